// Stand-in for Facebook Audience Network's banner AdView: a plain View.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import adstubs.MainThread;

public class AdView extends View implements Ad {

    private AdListener listener;

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    /**
     * Always loads here; the real SDK fetches and can fail.
     */
    public void loadAd() {
        MainThread.post(() -> {
            listener.onAdLoaded(this);
            listener.onLoggingImpression(this);
        });
    }

    public void destroy() {
    }
}
