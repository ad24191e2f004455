/*
 * Holds house ad settings. On construction it reports through the launcher's openUrl that its
 * parameters could not be fetched, using a distinct key when no network is available. The
 * constructor itself fetches nothing.
 */
package smash.world.jungle.adventure.one.platform.manager;

import smash.world.jungle.adventure.one.AndroidLauncher;
import smash.world.jungle.adventure.one.constants.ConfigKeys;

public final class HouseAdConfig {
    public int maxRetries = 20;
    public long lastRequestTime = 0L;
    public long intervalSeconds = 0L;
    private long lastFailTime = 0L;
    private boolean requesting = false;


    private AndroidLauncher launcher;

    public HouseAdConfig(AndroidLauncher launcher) {
        this.launcher = launcher;
        // The report differs by whether the launcher has a network. fullscreenGap is read but not used.
        if (!launcher.isNetworkAvailable()) {
            launcher.openUrl("HOUSEAD_CANNOT_GET_PARAM_NONET");
        } else {
            String fullscreenGap = ConfigKeys.fullscreenGap;

            launcher.openUrl("HOUSEAD_CANNOT_GET_PARAM");

        }
    }


}
