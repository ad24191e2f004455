/*
 * Video ad adapter whose own refresh, reload and release are empty; the work sits in the listener.
 * Playability callbacks drive ready, which decides when the AdBase polling thread stops. When a
 * view ends, onVideoView grants the pending reward if the video was completed and shows a toast
 * through the launcher. It then clears the reward and reports a complete or half-watched event
 * through PlatformBridge.
 */
package smash.world.jungle.adventure.one.platform.ads;

import smash.world.jungle.adventure.one.AndroidLauncher;
import smash.world.jungle.adventure.one.audio.PlatformBridge;
import smash.world.jungle.adventure.one.audio.PlatformServices;
import smash.world.jungle.adventure.one.audio.PlayDataManager;
import smash.world.jungle.adventure.one.audio.Reward;
import smash.world.jungle.adventure.one.audio.RewardUtil;
import smash.world.jungle.adventure.one.constants.AdEvents;
import smash.world.jungle.adventure.one.resource.StringResource;

public final class VideoAd extends AdBase {
    /**
     * The listener holds the reward to grant; it has to be assigned before the view ends, since
     * onVideoView reads and then clears it.
     */
    public VideoAdListener listener = new VideoAdListener();

    public VideoAd(AndroidLauncher launcher) {
        super(launcher);

    }

    @Override
    public final void refresh() {

    }

    @Override
    public final void release() {
    }

    @Override
    public final void reload() {
    }

    private final class VideoAdListener {
        public Reward reward;

        private VideoAdListener() {
        }

        public final void onAdEnd(boolean paramBoolean) {

        }

        public final void onAdPlayableChanged(boolean playable) {
            // ready follows playability directly: true stops the polling thread in AdBase, false
            // keeps it refreshing if it has not already exited.
            VideoAd.this.ready = playable;
            VideoAd.this.stopped = false;
        }

        public final void onAdStart() {
        }

        public final void onAdUnavailable(String paramString) {
            VideoAd.this.stopped = false;
            VideoAd.this.ready = false;
        }

        /**
         * Only a completed view with a pending reward pays out. Gem and coin rewards add their
         * amount and format it into the toast; for example, a coin reward of 50 calls addCoins(50)
         * and shows reward_coin_toast filled with 50. Burger, cola, ball and speedboots pass the
         * name to addItem and show a fixed toast, while revive or any other type grants nothing
         * here.
         */
        public final void onVideoView(boolean isComplete, int paramInt1, int paramInt2) {
            if ((isComplete) && (this.reward != null)) {
                Reward current = this.reward;
                PlatformServices services = launcher;
                if (current != null) {
                    String name = RewardUtil.getRewardType(current);
                    int amount = 0;
                    if (name != null) {
                        amount = RewardUtil.getRewardAmount(current);
                        if ("gem".equals(name)) {
                            PlayDataManager.getInstance().addGems(amount);
                            services.showToast(String.format(StringResource.reward_gem_toast, new Object[]{amount}));
                        } else if ("coin".equals(name)) {
                            PlayDataManager.getInstance().addCoins(amount);
                            services.showToast(String.format(StringResource.reward_coin_toast, new Object[]{amount}));
                        } else if ("burger".equals(name)) {
                            PlayDataManager.getInstance().addItem(name);
                            services.showToast(StringResource.reward_burger_toast);
                        } else if ("cola".equals(name)) {
                            PlayDataManager.getInstance().addItem(name);
                            services.showToast(StringResource.reward_cole_toast);
                        } else if ("ball".equals(name)) {
                            PlayDataManager.getInstance().addItem(name);
                            services.showToast(StringResource.reward_baseball_toast);
                        } else if (!"revive".equals(name) && "speedboots".equals(name)) {
                            PlayDataManager.getInstance().addItem(name);
                            services.showToast(StringResource.reward_speedboots_toast);
                        }

                    }
                }

            }
            // Cleared at the end of every view, completed or not, so an abandoned view forfeits
            // the reward and a later view cannot grant it twice.
            this.reward = null;

            if (isComplete) {
                PlatformBridge.getInstance().openUrl(AdEvents.adShowVungleComplete);
            } else {
                PlatformBridge.getInstance().openUrl(AdEvents.adShowVungleHalf);
            }
        }

    }


}
