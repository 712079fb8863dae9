// Stand-in for HyprMX's HyprMediate: no network; inventory checks and shows answer through the
// listener on the main thread.
package com.hyprmx.mediate;

import android.app.Activity;

import adstubs.MainThread;

public class HyprMediate {

    private static final HyprMediate instance = new HyprMediate();
    private HyprMediateListener listener;

    private HyprMediate() {
    }

    public static HyprMediate getInstance() {
        return instance;
    }

    public void initialize(Activity activity, String apiToken, String userId, HyprMediateListener hyprMediateListener) {
        listener = hyprMediateListener;
    }

    public void setUserId(String userId) {
    }

    public void checkInventory() {
        // Always reports an ad as available; HyprMX asks its servers and can answer false.
        MainThread.post(() -> listener.hyprMediateCanShowAd(true));
    }

    public void showAd() {
        MainThread.post(() -> {
            listener.hyprMediateStartedDisplaying();
            listener.hyprMediateRewardDelivered(new HyprMediateReward());
            listener.hyprMediateFinishedDisplaying();
        });
    }
}
