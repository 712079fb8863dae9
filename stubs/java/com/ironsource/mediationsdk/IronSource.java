// Stand-in for ironSource's IronSource mediation API: no network; interstitial loads, the rewarded
// video that init makes available, shows and banner loads answer through the listeners on the main
// thread.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;

import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.Arrays;

import adstubs.MainThread;

public class IronSource {

    public enum AD_UNIT {
        OFFERWALL,
        INTERSTITIAL,
        REWARDED_VIDEO,
        BANNER
    }

    private static InterstitialListener interstitialListener;
    private static RewardedVideoListener rewardedVideoListener;
    private static boolean interstitialReady;
    private static boolean rewardedVideoAvailable;

    /**
     * The app key is ignored and nothing is fetched; listing REWARDED_VIDEO is enough to make a
     * rewarded video available, and in this stub it stays available after every show.
     */
    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
        if (Arrays.asList(adUnits).contains(AD_UNIT.REWARDED_VIDEO)) {
            MainThread.post(() -> {
                rewardedVideoAvailable = true;
                if (rewardedVideoListener != null) {
                    rewardedVideoListener.onRewardedVideoAvailabilityChanged(true);
                }
            });
        }
    }

    public static void onResume(Activity activity) {
    }

    public static void setDynamicUserId(String userId) {
    }

    public static void setUserId(String userId) {
    }

    public static String getAdvertiserId(Context context) {
        // Always null in this stub; ironSource returns the device's advertising id.
        return null;
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    /**
     * Always reports ready, unlike ironSource, which loads over the network and can call
     * onInterstitialAdLoadFailed.
     */
    public static void loadInterstitial() {
        MainThread.post(() -> {
            interstitialReady = true;
            if (interstitialListener != null) {
                interstitialListener.onInterstitialAdReady();
            }
        });
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static void showInterstitial() {
        if (!interstitialReady) {
            return;
        }
        interstitialReady = false;
        MainThread.post(() -> {
            interstitialListener.onInterstitialAdOpened();
            interstitialListener.onInterstitialAdShowSucceeded();
            interstitialListener.onInterstitialAdClosed();
        });
    }

    public static void setRewardedVideoListener(final RewardedVideoListener listener) {
        rewardedVideoListener = listener;
        if (rewardedVideoAvailable) {
            MainThread.post(() -> listener.onRewardedVideoAvailabilityChanged(true));
        }
    }

    public static boolean isRewardedVideoAvailable() {
        return rewardedVideoAvailable;
    }

    public static void showRewardedVideo() {
        if (!rewardedVideoAvailable || rewardedVideoListener == null) {
            return;
        }
        MainThread.post(() -> {
            rewardedVideoListener.onRewardedVideoAdOpened();
            rewardedVideoListener.onRewardedVideoAdStarted();
            rewardedVideoListener.onRewardedVideoAdEnded();
            rewardedVideoListener.onRewardedVideoAdRewarded(new Placement());
            rewardedVideoListener.onRewardedVideoAdClosed();
        });
    }

    public static IronSourceBannerLayout createBanner(Activity activity, EBannerSize size) {
        return new IronSourceBannerLayout(activity);
    }

    public static void loadBanner(final IronSourceBannerLayout banner) {
        MainThread.post(() -> banner.getBannerListener().onBannerAdLoaded());
    }
}
