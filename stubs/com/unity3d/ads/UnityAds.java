// Stand-in for Unity Ads: once initialized every placement is ready; a shown video draws nothing
// and tells the listener that it started and ran to its end.
package com.unity3d.ads;

import android.app.Activity;

public final class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { NOT_INITIALIZED, SHOW_ERROR }

    private static IUnityAdsListener listener;

    public static void initialize(Activity activity, String gameId, IUnityAdsListener adsListener) {
        listener = adsListener;
    }

    public static boolean isReady(String placementId) {
        return listener != null;
    }

    public static void show(Activity activity, String placementId) {
        if (listener == null) return;
        listener.onUnityAdsStart(placementId);
        // Both callbacks fire inside show, whereas Unity Ads reports them later as the video
        // plays.
        listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
    }
}
