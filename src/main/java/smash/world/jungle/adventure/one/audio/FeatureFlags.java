/*
 * Global mutable switches read at run time; PlayDataManager checks cheatMode after loading and
 * adds 10000 coins and 10000 gems when it is set.
 */
package smash.world.jungle.adventure.one.audio;

/**
 * 功能控制标志
 */
public final class FeatureFlags {
    static public boolean showAds = true;
    static public boolean showRewards = true;

    static public boolean cheatMode = false;
    static public boolean analyticsEnabled = true;
    static public boolean notificationsEnabled = true;
}
