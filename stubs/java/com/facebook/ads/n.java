// Stand-in for Facebook Audience Network's RewardedVideoAd (obfuscated n): a(m) sets the reward data,
// a(o) the listener, a() loads, b() shows, c() destroys, d() is isAdLoaded.
package com.facebook.ads;

import android.content.Context;

import adstubs.MainThread;

public class n implements a_2 {

    private o listener;
    private boolean loaded;

    public n(Context context, String placementId) {
    }

    public void a(m rewardData) {
    }

    public void a(o adListener) {
        listener = adListener;
    }

    public void a() {
        MainThread.post(() -> {
            loaded = true;
            listener.onAdLoaded(this);
        });
    }

    public boolean b() {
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

    public void c() {
        loaded = false;
    }

    public boolean d() {
        return loaded;
    }
}
