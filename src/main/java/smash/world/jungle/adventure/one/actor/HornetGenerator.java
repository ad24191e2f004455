/*
 * Spawns hornets from a pool of four, and only while the span set by the map object's Start and
 * End properties overlaps the window from the screen edge to edge+25. Each act call checks a
 * random timer of 600 to 2000 ms. When the timer expires, it takes the first pooled hornet, picks
 * a launch speed and start point from the player's current movement, and adds the hornet to the
 * stage. Hornets hand themselves back through recycleObject, which returns them to the pool and
 * restarts the timer if the pool had run dry.
 */
package smash.world.jungle.adventure.one.actor;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import smash.world.jungle.adventure.one.config.MapObject;
import smash.world.jungle.adventure.one.config.PlayerController;

public class HornetGenerator extends GameActor {
    private float startPosition,endPosition;
    private int maxNumOnScreen;
    private float maxHorizontalVelocity, maxVerticalVelocity;
    private long minDeltaMillis, maxDeltaMillis;

    private long startMillis;
    private long deltaMillis;
    /**
     * Hornets waiting to be launched, taken from the front and returned at the back; each holds a
     * reference to this generator so it can come back.
     */
    private Array<Hornet> hornetsOnScreen;

    public HornetGenerator(MapObject obj) {
        startPosition = Float.MIN_VALUE;
        endPosition = Float.MAX_VALUE;
        maxNumOnScreen = 4;
        maxHorizontalVelocity = 10;
        maxVerticalVelocity = 16;
        minDeltaMillis = 600;
        maxDeltaMillis = 2000;
        hornetsOnScreen = new Array<Hornet>();

        for (int i = 0; i < maxNumOnScreen; i++) {
            // Pooled hornets start at y -50, 34 by 34, and get their real speed and position only
            // when launched.
            MapObject newObj = new MapObject(new Vector2(0, -50), new Vector2(34, 34), "Hornet");
            Hornet hornet = new Hornet(newObj);
            hornet.setGenerator(this);
            hornetsOnScreen.add(hornet);
        }
        if (obj.properties.containsKey("Start"))
            startPosition = Float.parseFloat((String) obj.properties.get("Start"))*32/32;
        if (obj.properties.containsKey("End"))
            endPosition = Float.parseFloat((String) obj.properties.get("End"))*32/32;

        startMillis = System.currentTimeMillis();
        deltaMillis = MathUtils.random(minDeltaMillis, maxDeltaMillis);
    }

    @Override
    public void act(float delta) {
        // Spawning needs endPosition >= edge and startPosition <= edge+25; e.g. with the edge at
        // 100, a span of 90 to 110 spawns but one starting at 130 does not.
        if (!((endPosition<WorldUtils.getScreenEdgePosition())||(startPosition>(WorldUtils.getScreenEdgePosition()+ 25)))) {
            if (System.currentTimeMillis()-startMillis>deltaMillis) {
                Hornet hornet = hornetsOnScreen.get(0);
                hornetsOnScreen.removeIndex(0);

                Vector2 movementSpeed;
                Vector2 initPosition;
                // While the player stands, jumps up or walks left, the hornet may fly either way.
                // It starts on the side it flies away from: a positive x speed starts in the left
                // half of the window, any other in the right half.
                if(PlayerController.getInstance().isStanding()||PlayerController.getInstance().isJumpingUp()||PlayerController.getInstance().isWalkingLeft()){
                    movementSpeed = new Vector2(MathUtils.random(-1*maxHorizontalVelocity, maxHorizontalVelocity), maxVerticalVelocity);
                    if(movementSpeed.x>0){
                        initPosition = new Vector2(MathUtils.random(WorldUtils.getScreenEdgePosition(), WorldUtils.getScreenEdgePosition()+12.5f), -2);
                    }else{
                        initPosition = new Vector2(MathUtils.random(WorldUtils.getScreenEdgePosition()+12.5f, WorldUtils.getScreenEdgePosition()+25), -2);
                    }
                }else{
                    // In any other player state the hornet flies rightward at 3 to
                    // maxHorizontalVelocity and may start anywhere across the window.
                    initPosition = new Vector2(MathUtils.random(WorldUtils.getScreenEdgePosition(), WorldUtils.getScreenEdgePosition()+25), -2);
                    movementSpeed = new Vector2(MathUtils.random(3, maxHorizontalVelocity), maxVerticalVelocity);
                }

                hornet.reset();
                hornet.setMovementSpeed(movementSpeed);
                hornet.setInitPosition(initPosition);
                getStage().addActor(hornet);

                startMillis = System.currentTimeMillis();
                // With the pool empty the wait becomes Long.MAX_VALUE, so the elapsed-time test
                // cannot pass until recycleObject restarts the timer.
                deltaMillis = hornetsOnScreen.size>0?MathUtils.random(minDeltaMillis, maxDeltaMillis):Long.MAX_VALUE;
            }
        }
    }

    public void recycleObject(Hornet object) {
        // If the number of objects on screen is zero, then
        // reset the timer and wait the specified number of seconds before
        // setting a new object into motion.
        if (hornetsOnScreen.size == 0) {
            // The pool is still empty here, so the delay restarts from the moment the first hornet
            // comes back rather than from the last launch.
            startMillis = System.currentTimeMillis();
            deltaMillis = MathUtils.random(minDeltaMillis, maxDeltaMillis);
        }
        hornetsOnScreen.add(object);
    }
}
