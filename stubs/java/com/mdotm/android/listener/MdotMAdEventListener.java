// Stand-in for MdotM's MdotMAdEventListener.
package com.mdotm.android.listener;

import com.mdotm.android.nativeads.MdotMNativeAd;

import java.util.ArrayList;

public interface MdotMAdEventListener {
    void onReceiveInterstitialAd();

    void onFailedToReceiveInterstitialAd();

    void onInterstitialAdClick();

    void onInterstitialDismiss();

    void onLeaveApplicationFromInterstitial();

    void willShowInterstitial();

    void didShowInterstitial();

    void onDismissScreen();

    void onReceiveNativeAd(ArrayList<MdotMNativeAd> nativeAds);

    void onFailedToReceiveNativeAd();

    void onNativeAdClick();

    void onRewardedVideoComplete(boolean completed, String reward);
}
