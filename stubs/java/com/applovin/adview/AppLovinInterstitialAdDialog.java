// Stand-in for AppLovin's AppLovinInterstitialAdDialog: a show displays the ad and hides it again.
package com.applovin.adview;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;

import adstubs.MainThread;

public class AppLovinInterstitialAdDialog {

    private AppLovinAdDisplayListener displayListener;
    private boolean showing;

    AppLovinInterstitialAdDialog() {
    }

    public void setAdLoadListener(AppLovinAdLoadListener listener) {
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        displayListener = listener;
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Shows nothing: it reports displayed and then hidden at once, and never calls load or click
     * listeners.
     */
    public void show() {
        showing = true;
        MainThread.post(() -> {
            AppLovinAd ad = new AppLovinAd() {
            };
            if (displayListener != null) {
                displayListener.adDisplayed(ad);
            }
            showing = false;
            if (displayListener != null) {
                displayListener.adHidden(ad);
            }
        });
    }
}
