// Stand-in for Facebook Audience Network's InterstitialAd (obfuscated h): a(j) sets the listener, a()
// loads, b() is isAdLoaded, c() shows.
package com.facebook.ads;

import android.content.Context;

import adstubs.MainThread;

public class h implements a_2 {

    private j listener;
    private boolean loaded;

    public h(Context context, String placementId) {
    }

    public void a(j adListener) {
        listener = adListener;
    }

    public void a() {
        MainThread.post(() -> {
            loaded = true;
            listener.onAdLoaded(this);
        });
    }

    public boolean b() {
        return loaded;
    }

    public boolean c() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        MainThread.post(() -> {
            listener.onInterstitialDisplayed(this);
            listener.onLoggingImpression(this);
            listener.onInterstitialDismissed(this);
        });
        return true;
    }
}
