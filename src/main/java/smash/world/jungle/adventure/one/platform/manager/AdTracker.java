/*
 * Thin wrapper over the launcher: track passes the event string unchanged to openUrl, and isActive
 * answers the launcher's network check.
 */
package smash.world.jungle.adventure.one.platform.manager;

import smash.world.jungle.adventure.one.AndroidLauncher;

// Reports ad events to the launcher's event sink
public final class AdTracker {
    private final AndroidLauncher launcher;

    public AdTracker(AndroidLauncher launcher) {
        this.launcher = launcher;
    }

    public final void track(String event) {
        launcher.openUrl(event);
    }

    public final boolean isActive() {
        return launcher.isNetworkAvailable();
    }
}
