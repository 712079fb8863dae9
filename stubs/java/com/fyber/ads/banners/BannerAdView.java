// Stand-in for Fyber's BannerAdView: a plain View that reports loaded on the main thread.
package com.fyber.ads.banners;

import android.app.Activity;
import android.view.View;

import adstubs.MainThread;

public class BannerAdView extends View {

    private BannerAdListener listener;

    public BannerAdView(Activity activity) {
        super(activity);
    }

    public BannerAdView withListener(BannerAdListener bannerAdListener) {
        listener = bannerAdListener;
        return this;
    }

    public void load() {
        MainThread.post(() -> listener.onAdLoaded(new BannerAd()));
    }
}
