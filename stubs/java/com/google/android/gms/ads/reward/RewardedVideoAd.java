// Stand-in for Google Mobile Ads' RewardedVideoAd: a load reports loaded, a show opens, plays, rewards
// and closes.
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

import adstubs.MainThread;

public class RewardedVideoAd {

    private RewardedVideoAdListener listener;
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void setUserId(String userId) {
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        MainThread.post(() -> {
            loaded = true;
            listener.onRewardedVideoAdLoaded();
        });
    }

    /**
     * Plays nothing: opened, started, rewarded, closed fire at once; real AdMob plays the video
     * first.
     */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        MainThread.post(() -> {
            listener.onRewardedVideoAdOpened();
            listener.onRewardedVideoStarted();
            listener.onRewarded(new RewardItem() {
            });
            listener.onRewardedVideoAdClosed();
        });
    }
}
