/*
 * Builds and holds the ad objects for the launcher: an AdTracker, a HouseAdConfig, and the banner
 * and video adapters, which are also kept in adapters in that order. Constructing it has side
 * effects: HouseAdConfig reports its status through openUrl at once, and each adapter starts its
 * own polling thread. The handler runs on the main looper and only logs which of the four known
 * message codes arrived.
 */
package smash.world.jungle.adventure.one.platform.manager;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import smash.world.jungle.adventure.one.AndroidLauncher;
import smash.world.jungle.adventure.one.audio.Reward;
import smash.world.jungle.adventure.one.platform.ads.AdBase;
import smash.world.jungle.adventure.one.platform.ads.BannerAd;
import smash.world.jungle.adventure.one.platform.ads.VideoAd;

public final class AdManager {
    /**
     * The four message codes are final fields with constant initializers, so they can serve as
     * case labels; senders must use these what values.
     */
    public final int msgVideoAd = 23;
    public BannerAd bannerAd;
    public ArrayList<AdBase> adapters = new ArrayList<AdBase>();
    public HouseAdConfig houseAd;
    public VideoAd videoAd;
    public AndroidLauncher launcher;
    public final int msgShowBanner = 41;
    public final int msgHideBanner = 45;
    public final int msgShowBanner1 = 42;
    public Handler handler;
    public AdTracker tracker;

    public AdManager(AndroidLauncher launcher) {
        this.launcher = launcher;
        this.tracker = new AdTracker(launcher);
        this.houseAd = new HouseAdConfig(launcher);
        this.bannerAd = new BannerAd(launcher);
        this.videoAd = new VideoAd(launcher);
        this.adapters.add(this.bannerAd);
        this.adapters.add(this.videoAd);
        this.handler = new Handler(this.launcher.getMainLooper()) {

            @Override
            public final void handleMessage(Message msg) {
                try {
                    // getData creates an empty Bundle when none was attached, so a message without
                    // rewardMsg yields null here. A value that is not a Reward throws
                    // ClassCastException, which is caught below and skips the switch.
                    Reward reward = (Reward) msg.getData().get("rewardMsg");
                    switch (msg.what) {

                        case msgVideoAd:
                            System.out.println("VideoVungle");
                            break;
                        case msgHideBanner:
                            System.out.println("Hidebanner");
                            break;

                        case msgShowBanner:
                            System.out.println("Showbanner");
                            break;
                        case msgShowBanner1:
                            System.out.println("Showbanner1");
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        };


    }


}
