/*
 * Banner ad adapter whose refresh, reload and release do nothing; only its listener callbacks
 * change state. A received ad sets loaded and ready, which lets the AdBase polling thread exit. A
 * failed one clears both, so that thread, while still running, keeps requesting refreshes.
 */
package smash.world.jungle.adventure.one.platform.ads;

import android.view.View;

import smash.world.jungle.adventure.one.AndroidLauncher;

public final class BannerAd extends AdBase {
    public boolean loaded = false;

    public BannerAd(AndroidLauncher launcher) {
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

    private final class BannerAdListener {
        private BannerAdListener() {
        }

        public final void onClick(View view) {

        }

        public final void onFailedToReceiveAd(View view) {
            BannerAd.this.loaded = false;
            BannerAd.this.stopped = false;
            BannerAd.this.ready = false;
        }

        public final void onReceiveAd(View view) {
            BannerAd.this.loaded = true;
            BannerAd.this.ready = true;
            BannerAd.this.stopped = false;
        }
    }
}
