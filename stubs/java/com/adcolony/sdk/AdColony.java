// Stand-in for the AdColony SDK's entry point (com.adcolony.sdk.AdColony): no network; a request is
// filled on the main thread.
package com.adcolony.sdk;

import android.app.Activity;

import adstubs.MainThread;

public class AdColony {

    private static AdColonyAppOptions appOptions;
    static AdColonyRewardListener rewardListener;

    public static boolean configure(Activity activity, AdColonyAppOptions options, String appId, String... zoneIds) {
        appOptions = options;
        return true;
    }

    public static AdColonyAppOptions getAppOptions() {
        return appOptions;
    }

    public static boolean setRewardListener(AdColonyRewardListener listener) {
        rewardListener = listener;
        return true;
    }

    public static boolean removeRewardListener() {
        rewardListener = null;
        return true;
    }

    /**
     * Always fills at once on the main thread with no network, unlike AdColony, which can call
     * onRequestNotFilled.
     */
    public static boolean requestInterstitial(String zoneId, final AdColonyInterstitialListener listener, AdColonyAdOptions options) {
        final AdColonyInterstitial ad = new AdColonyInterstitial(zoneId, listener);
        MainThread.post(() -> listener.onRequestFilled(ad));
        return true;
    }
}
