// Stand-in for Facebook Audience Network's RewardedVideoAd.
package com.facebook.ads;

import android.content.Context;

import adstubs.MainThread;

public class RewardedVideoAd implements Ad {

    private RewardedVideoAdListener listener;
    private boolean loaded;

    public RewardedVideoAd(Context context, String placementId) {
    }

    /**
     * The reward data is ignored here; the Audience Network SDK uses it for server-side reward
     * callbacks.
     */
    public void setRewardData(RewardData rewardData) {
    }

    public void setAdListener(RewardedVideoAdListener adListener) {
        listener = adListener;
    }

    public void loadAd() {
        MainThread.post(() -> {
            loaded = true;
            listener.onAdLoaded(this);
        });
    }

    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        MainThread.post(() -> {
            listener.onLoggingImpression(this);
            listener.onRewardedVideoCompleted();
            listener.onRewardedVideoClosed();
        });
        return true;
    }

    public void destroy() {
        loaded = false;
    }

    public boolean isAdLoaded() {
        return loaded;
    }
}
