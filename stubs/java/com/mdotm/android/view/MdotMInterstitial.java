// Stand-in for MdotM's MdotMInterstitial: a load reports received, a show shows, completes the video
// and dismisses.
package com.mdotm.android.view;

import android.app.Activity;

import com.mdotm.android.listener.MdotMAdEventListener;
import com.mdotm.android.model.MdotMAdRequest;

import adstubs.MainThread;

public class MdotMInterstitial {

    public boolean isInterstitialReady;
    private MdotMAdEventListener listener;

    public MdotMInterstitial(Activity activity) {
    }

    /**
     * Unlike the real SDK, no ad is fetched or displayed here; each load posts a success callback.
     */
    public void loadInterstitial(MdotMAdEventListener adEventListener, MdotMAdRequest request) {
        listener = adEventListener;
        MainThread.post(() -> {
            isInterstitialReady = true;
            listener.onReceiveInterstitialAd();
        });
    }

    public void showInterstitial(Activity activity) {
        if (!isInterstitialReady) {
            return;
        }
        isInterstitialReady = false;
        MainThread.post(() -> {
            listener.willShowInterstitial();
            listener.didShowInterstitial();
            listener.onRewardedVideoComplete(true, "");
            listener.onInterstitialDismiss();
        });
    }
}
