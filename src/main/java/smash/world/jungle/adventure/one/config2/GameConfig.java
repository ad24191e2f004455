/*
 * Holds remote-controlled settings as static fields. load fills four flags and four strings from
 * PlatformBridge, then starts background downloads for the URLs the flags enable. getServerAsset
 * returns the downloaded file, or null when nothing was started or the download has not yet
 * finished.
 */
package smash.world.jungle.adventure.one.config2;

import smash.world.jungle.adventure.one.audio.PlatformBridge;
import smash.world.jungle.adventure.one.constants.ConfigKeys;

public final class GameConfig {

	public static ResourceLoader bannerLoader;
	public static boolean soundEnabled = false;
    public static String serverUrl;
	public static ResourceLoader serverLoader;
	public static boolean musicEnabled = false;
	public static String storeId;
	public static boolean analyticsEnabled = false;
	public static String apiHost;
	public static String bannerUrl;
	public static boolean adsEnabled = false;

    /**
     * Only the value "1", after trimming spaces, counts as true. A missing key or any other text
     * is false.
     */
    private static Boolean readFlag(String key) {
        final String raw = PlatformBridge.getInstance().getString(key);
        return Boolean.valueOf(raw != null && "1".equals(raw.trim()));
    }

    /**
     * A missing key gives an empty string, so the URL fields are never null after load.
     */
    private static String readString(String key) {
        final String raw = PlatformBridge.getInstance().getString(key);
        return raw != null ? raw.trim() : "";
    }

    /**
     * Reads the flags and URLs, then starts the downloads that the flags enable.
     */
    public static void load() {
        soundEnabled = readFlag(ConfigKeys.activeInter);
        musicEnabled = readFlag(ConfigKeys.activeReward);
        adsEnabled = readFlag(ConfigKeys.activeFullVer);
        analyticsEnabled = readFlag(ConfigKeys.activeMap);
        storeId = readString(ConfigKeys.pknKey);
        serverUrl = readString(ConfigKeys.picUrl);
        apiHost = readString(ConfigKeys.pknMapKey);
        bannerUrl = readString(ConfigKeys.iconUrl);

        // Any one of the three flags starts the server download. The banner file is fetched only
        // when analyticsEnabled is set.
        if (adsEnabled || soundEnabled || musicEnabled) {
            serverLoader = new ResourceLoader(serverUrl);
            serverLoader.start();
        }
        if (analyticsEnabled) {
            bannerLoader = new ResourceLoader(bannerUrl);
            bannerLoader.start();
        }
    }

	/**
	 * The asset is written by the loader thread, so this can return null while the download is
	 * still running.
	 */
	public static com.badlogic.gdx.files.FileHandle getServerAsset() {
		if (serverLoader != null)
			return serverLoader.asset;
		return null;
	}
}
