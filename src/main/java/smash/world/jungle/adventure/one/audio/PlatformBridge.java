/*
 * Singleton that forwards each PlatformServices call to the implementation stored in its public
 * service field, so shared code reaches platform features through getInstance. service must be
 * assigned before the first call, because every forwarding method dereferences it directly.
 * onLevelComplete and onUserLevelChanged are shortcuts that log a fixed event name through the
 * same service.
 */
package smash.world.jungle.adventure.one.audio;

import com.badlogic.gdx.files.FileHandle;

import java.util.Locale;
import java.util.Map;

import smash.world.jungle.adventure.one.config2.FallbackHandler;
import smash.world.jungle.adventure.one.resource.WaitingSpinner;

/**
 * 平台相关操作转发
 */
public final class PlatformBridge implements PlatformServices {
    /**
     * Created eagerly when the class loads, so getInstance normally returns this object without
     * taking its null branch.
     */
    private static PlatformBridge instance = new PlatformBridge();
    /**
     * Null until set; while it is null, every forwarding method throws NullPointerException.
     */
    public PlatformServices service;
    public static PlatformBridge getInstance() {
        if (instance == null) {
            instance = new PlatformBridge();
        }
        return instance;
    }

    @Override
    public final void showAd(int guess) {
        service.showAd(guess);
    }

    @Override
    public final void showAdPlacement(int guess, WaitingSpinner sp) {
        service.showAdPlacement(guess, sp);
    }

    @Override
    public final void logEvent(String event, Map<String, String> params, int sum) {
        service.logEvent(event, params, sum);
    }

    @Override
    public final void recordValue(String key, FallbackHandler moreImportantFallback) {
        service.recordValue(key, moreImportantFallback);
    }

    @Override
    public final boolean tryShowAd(boolean playing, String extras, int guess) {
        return service.tryShowAd(playing, extras, guess);
    }

    @Override
    public final void hideAd(int guess) {
        service.hideAd(guess);
    }

    @Override
    public final void hideAdPlacement(int guess, WaitingSpinner sp) {
        service.hideAdPlacement(guess, sp);
    }

    @Override
    public final void openUrl(String url) {
        service.openUrl(url);
    }

    @Override
    public final boolean requestAd(boolean guess, String gap, int type) {
        return service.requestAd(guess, gap, type);
    }

    @Override
    public final String getString(String key) {
        return service.getString(key);
    }

    @Override
    public final void setOrientation(int orientation) {
        service.setOrientation(orientation);
    }

    @Override
    public final void vibrate(int milliseconds) {
        service.vibrate(milliseconds);
    }

    /**
     * KeyConfigReader reads its KeyConfig file through this, so the service decides where that
     * file lives.
     */
    @Override
    public final FileHandle getFileHandle(String fileName) {
        return service.getFileHandle(fileName);
    }

    @Override
    public final boolean isFeatureEnabled(int flag) {
        return service.isFeatureEnabled(flag);
    }

    /**
     * FileDownloader calls this when a download fails.
     */
    @Override
    public final void showToast(String msg) {
        service.showToast(msg);
    }

    @Override
    public final boolean isOnline2() {
        return service.isOnline2();
    }

    @Override
    public final boolean isSoundSupported() {
        return service.isSoundSupported();
    }

    @Override
    public final Locale getLocale() {
        return service.getLocale();
    }

    @Override
    public final void rateApp() {
        service.rateApp();
    }

    @Override
    public final void showWifiHint() {
        service.showWifiHint();
    }

    @Override
    public final boolean isAdReady() {
        return service.isAdReady();
    }

    /**
     * LifeRegenThread in PlayDataManager calls this from the regeneration thread when life first
     * reaches 0.5.
     */
    @Override
    public final void notifyLifeRestored() {
        service.notifyLifeRestored();
    }

    @Override
    public final boolean isNetworkAvailable() {
        return service.isNetworkAvailable();
    }

    /**
     * Sends the level id as the numeric sum with no parameter map, so level 7 logs LEVEL_COMPLETE
     * with sum 7.
     */
    public final void onLevelComplete(int levelId) {
        service.logEvent("LEVEL_COMPLETE", null, levelId);
    }

    /**
     * Same pattern under USER_LEVEL, so the two events differ only by name.
     */
    public final void onUserLevelChanged(int levelId) {
        service.logEvent("USER_LEVEL", null, levelId);
    }
}
