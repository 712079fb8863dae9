// Stand-in for AdColony's AdColonyInterstitial: a show opens, rewards (when a reward listener is set)
// and closes; a shown ad is expired.
package com.adcolony.sdk;

import adstubs.MainThread;

public class AdColonyInterstitial {

    private final String zoneId;
    private final AdColonyInterstitialListener listener;
    private boolean expired;

    AdColonyInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        this.zoneId = zoneId;
        this.listener = listener;
    }

    public String getZoneID() {
        return zoneId;
    }

    public boolean isExpired() {
        return expired;
    }

    /**
     * Shows nothing: one post gives open, a reward if a listener was set, and close, with no ad on
     * screen.
     */
    public boolean show() {
        if (expired) {
            return false;
        }
        expired = true;
        final AdColonyRewardListener rewardListener = AdColony.rewardListener;
        MainThread.post(() -> {
            listener.onOpened(this);
            if (rewardListener != null) {
                rewardListener.onReward(new AdColonyReward());
            }
            listener.onClosed(this);
        });
        return true;
    }
}
