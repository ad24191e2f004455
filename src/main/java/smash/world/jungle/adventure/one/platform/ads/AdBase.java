package smash.world.jungle.adventure.one.platform.ads;

import android.os.Handler;
import android.os.Message;

import smash.world.jungle.adventure.one.AndroidLauncher;

/**
 * Shared state for ad slots. Subclasses change ready and stopped from their callbacks, and the
 * refresh thread exits once either of them is true.
 */
public abstract class AdBase {
    private final int refreshMessage = 1;
    AndroidLauncher launcher;
    boolean ready;
    Handler handler;
    boolean stopped;

    public AdBase(AndroidLauncher launcher) {
        this.launcher = launcher;
        // The handler runs on the main looper, so refresh is always called on the UI thread even
        // though the request comes from the background thread.
        handler = new Handler(launcher.getMainLooper()) {
            @Override
            public final void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        AdBase.this.refresh();
                }
            }
        };
        // Started from the constructor, so polling begins before the subclass constructor body
        // runs.
        new AdBase.RefreshThread().start();
    }

    public abstract void refresh();

    public abstract void reload();

    public abstract void release();

    public void resume() {
    }

    public void pause() {
    }

    // Asks the main thread to refresh every 10 seconds until the ad is ready or stopped.
    final class RefreshThread extends Thread {
        RefreshThread() {
        }

        @Override
        public final void run() {
            // Polls every 10 seconds. It posts a refresh only while the launcher has a network,
            // and it returns only once ready or stopped becomes true.
            while (true)
                if ((ready) || (stopped)) return;
                else {
                    if ((launcher.isNetworkAvailable()) && (handler != null))
                        handler.sendEmptyMessage(1);
                    // An interrupt only cuts the wait short; it does not end the loop.
                    try {
                        Thread.sleep(10000L);
                    } catch (InterruptedException e) {
                    }
                }
        }
    }
}
