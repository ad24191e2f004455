/*
 * Timer task that prints a heartbeat line of one to ten asterisks each second, tagged with prefix
 * when one is set.
 */
package smash.world.jungle.adventure.one.audio;

import com.badlogic.gdx.utils.Timer;

/**
 * 心跳输出
 */
public class Heartbeat extends HeartbeatBase {
    private int cnt = -1;
    private String msg = "**********";
    public String prefix = null;
    @Override
    public void run() {
        // Starting at -1 makes the first run print one star; run 11 wraps back to one.
        cnt++;

        if (prefix != null) {
            System.out.print("[" + prefix + "]");
        }
        System.out.println("heartbeat " + msg.substring(0, (cnt % msg.length()) + 1));
    }

    @Override
    public void schedule(Timer timer) {
        timer.scheduleTask(this, 1, 1);
    }
}
