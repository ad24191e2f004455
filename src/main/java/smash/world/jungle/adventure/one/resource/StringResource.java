/*
 * Holds the display strings and a few settings as public static fields.
 * PathLoader.loadStringResouceByLocal overwrites each one from StringConfig, leaving null where
 * neither section has the key. VideoAd passes an int to String.format with the gem and coin
 * toasts.
 */
package smash.world.jungle.adventure.one.resource;

public class StringResource {
    public static String video_ad_toast = "";
    public static String video_not_ready_toast = "";
    public static String noti_life_full = "";
    public static String noti_longtimenosee = "";
    public static String reward_gem_toast = "";
    public static String reward_coin_toast = "";
    public static String reward_burger_toast = "";
    public static String reward_baseball_toast = "";
    public static String reward_cole_toast = "";
    public static String wifi_hint = "";
    public static String reward_speedboots_toast = "";
    public static String worldmapSelect = "";
    public static String maxLevel = "0";
    public static String rateURL = "market://details?id=smash.world.jungle.adventure.one";
}
