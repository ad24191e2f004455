/*
 * Holds a process-wide queue of FlyAxe projectiles behind a lazily created singleton, along with
 * default values for count, interval, scale and distance. resetActor and removeActor both take an
 * axe out of the queue. Both are synchronized on the pool and act only while the queue holds at
 * least one axe.
 */
package smash.world.jungle.adventure.one.config;

import com.badlogic.gdx.math.Rectangle;

import java.util.LinkedList;
import java.util.Queue;

import smash.world.jungle.adventure.one.actor.projectile.FlyAxe;

public final class ActorPool {
    private static ActorPool	instance;
    int                       maxCount;
    float                     interval;
    private float             scale;
    float                     distance;
    Queue<FlyAxe>             actorQueue;
    boolean                   ready;
    long                      startTime;

    public ActorPool() {
        this.maxCount = 2;
        this.interval = 15.0f;
        this.scale = 1.0f;
        this.distance = 200.0f;
        this.actorQueue = new LinkedList<FlyAxe>();
        this.ready = false;
        this.startTime = System.currentTimeMillis();
    }

    public static ActorPool getInstance() {
        if (ActorPool.instance == null) {
            ActorPool.instance = new ActorPool();
        }
        return ActorPool.instance;
    }

    /**
     * The axe stays on its stage. It is switched to the hit state, its animation restarts, and it
     * gets a fresh 50.4 x 41.6 hit box centred on its body's screen position. This happens even if
     * this axe was not queued, as long as the queue is non-empty.
     */
    public final synchronized void resetActor(final FlyAxe flyAxe) {
        if (this.actorQueue.size() > 0) {
            this.actorQueue.remove(flyAxe);
            flyAxe.state = smash.world.jungle.adventure.one.actor.projectile.FlyAxe.AxeState.STATE_HIT;
            flyAxe.animTime = 0.0f;
            flyAxe.hitBox = new Rectangle();
            flyAxe.hitBox.width = 50.4f;
            flyAxe.hitBox.height = 41.600002f;
            flyAxe.hitBox.x = flyAxe.transformToScreen(flyAxe.axeBody.getX())
                    - flyAxe.hitBox.width * 0.5f;
            flyAxe.hitBox.y = flyAxe.transformToScreen(flyAxe.axeBody.getY())
                    - flyAxe.hitBox.height * 0.5f;
        }
    }

    /**
     * The axe leaves both the queue and, through Actor.remove, its stage.
     */
    public final synchronized void removeActor(final FlyAxe flyAxe) {
        if (this.actorQueue.size() > 0) {
            this.actorQueue.remove(flyAxe);
            flyAxe.remove();
        }
    }
}
