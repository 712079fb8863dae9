// Stand-in for Google Mobile Ads' banner AdView: a plain View that reports loaded on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

import adstubs.MainThread;

public class AdView extends View {

    private AdListener listener = new AdListener();

    public AdView(Context context) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    /**
     * Always reports loaded; onAdFailedToLoad is never called here.
     */
    public void loadAd(AdRequest request) {
        MainThread.post(() -> listener.onAdLoaded());
    }

    public void destroy() {
    }
}
