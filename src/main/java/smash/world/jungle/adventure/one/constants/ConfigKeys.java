/*
 * String keys for configuration lookups, such as the full-screen gap, the active switches and the
 * pic and icon URLs; the fields are public mutable statics rather than constants.
 */
package smash.world.jungle.adventure.one.constants;

public final class ConfigKeys {
    public static String fullscreenGap = "FULLSCREEN_GAP";
    public static String activeInter = "active_inter";
    public static String activeReward = "active_reward";

    public static String activeFullVer = "active_fullVer";

    public static String activeMap = "active_map";

    public static String pknKey = "pkn";
    public static String picUrl = "picURL";

    public static String pknMapKey = "pknMap";
    public static String iconUrl = "iconURL";
}
