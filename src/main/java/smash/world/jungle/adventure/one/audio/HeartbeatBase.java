/*
 * Timer task whose run and schedule do nothing, for subclasses to override.
 */
package smash.world.jungle.adventure.one.audio;

import com.badlogic.gdx.utils.Timer;

public class HeartbeatBase extends Timer.Task{
    @Override
    public void run() {

    }

    public void schedule(Timer timer) {

    }
}
