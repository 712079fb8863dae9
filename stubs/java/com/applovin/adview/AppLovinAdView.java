// Stand-in for AppLovin's banner AppLovinAdView: a plain View that reports received and displayed.
package com.applovin.adview;

import android.content.Context;
import android.view.View;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;

import adstubs.MainThread;

public class AppLovinAdView extends View {

    private AppLovinAdLoadListener loadListener;
    private AppLovinAdDisplayListener displayListener;

    public AppLovinAdView(AppLovinAdSize size, Context context) {
        super(context);
    }

    public void setAdLoadListener(AppLovinAdLoadListener listener) {
        loadListener = listener;
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        displayListener = listener;
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
    }

    public void setAdViewEventListener(AppLovinAdViewEventListener listener) {
    }

    /**
     * Always succeeds with no network, and never calls the click or event listeners, unlike
     * AppLovin's view.
     */
    public void loadNextAd() {
        MainThread.post(() -> {
            AppLovinAd ad = new AppLovinAd() {
            };
            if (loadListener != null) {
                loadListener.adReceived(ad);
            }
            if (displayListener != null) {
                displayListener.adDisplayed(ad);
            }
        });
    }
}
