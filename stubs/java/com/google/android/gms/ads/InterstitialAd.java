// Stand-in for Google Mobile Ads' InterstitialAd: a load reports loaded, a show opens and closes.
package com.google.android.gms.ads;

import android.content.Context;

import adstubs.MainThread;

public class InterstitialAd {

    private AdListener listener = new AdListener();
    private boolean loading;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Always loads, with or without a unit ID; the real SDK needs one and may fail.
     */
    public void loadAd(AdRequest request) {
        loading = true;
        MainThread.post(() -> {
            loading = false;
            loaded = true;
            listener.onAdLoaded();
        });
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        MainThread.post(() -> {
            listener.onAdOpened();
            listener.onAdClosed();
        });
    }
}
