/*
 * Event names for analytics, mostly ad tries, shows and no-fill results plus a few UI actions,
 * with a helper that logs a per-level max-death event through PlatformBridge.
 */
package smash.world.jungle.adventure.one.constants;

import java.util.HashMap;
import java.util.Map;

import smash.world.jungle.adventure.one.audio.PlatformBridge;

public final class AdEvents {
  public static String adTryStartappInter = "AD_TRY_STARTAPP_INTER";
  public static String adShowStartappInter = "AD_SHOW_STARTAPP_INTER";
  public static String adTryStartappBanner = "AD_TRY_STARTAPP_BANNER";
  public static String adShowStartappBanner = "AD_SHOW_STARTAPP_BANNER";
  public static String adNonet = "AD_NONET";
  public static String adShowNothing = "AD_SHOWNOTHING";
  public static String adTimegapShowNothing = "AD_TIMEGAP_SHOWNOTHING";
  public static String adTryVungle = "AD_TRY_VUNGLE";
  public static String adNofillVungle = "AD_NOFILL_VUNGLE";
  public static String adShowVungle = "AD_SHOW_VUNGLE";
  public static String adShowVungleComplete = "AD_SHOW_VUNGLE_COMPLETE";
  public static String adShowVungleHalf = "AD_SHOW_VUNGLE_HALF";
  public static String adFree = "AD_FREE";

  public static String uiAward = "UI_AWARD";
  public static String uiRate = "UI_RATE";

  public static String uiPause = "UI_PAUSE";
  public static String uiReplay = "UI_REPLAY";
  public static String playMaxDiePrefix = "PLAY_MAX_DIE_";

  /**
   * The level is appended to the prefix, so level 3 logs PLAY_MAX_DIE_3 with the mode under type.
   * playTime is scaled by 100 and truncated, so 12.345 s sends 1234.
   */
  public static void reportMaxDie(int level, String playMode, float playTime) {
    Map<String, String> params = new HashMap<String, String>();
    params.put("type", playMode);
    PlatformBridge.getInstance().logEvent(AdEvents.playMaxDiePrefix +
            level, params, (int)(playTime * 100));
  }
}
