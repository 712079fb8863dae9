// Stand-in for the Chartboost SDK's static Chartboost API: no network; caching and showing answer
// through the delegate on the main thread.
package com.chartboost.sdk;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

import adstubs.MainThread;

public class Chartboost {

    private static ChartboostDelegate delegate = new ChartboostDelegate() {
    };
    private static final Set<String> interstitials = new HashSet<>();
    private static final Set<String> rewardedVideos = new HashSet<>();

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
    }

    public static void setCustomId(String customId) {
    }

    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    public static void cacheInterstitial(final String location) {
        MainThread.post(() -> {
            interstitials.add(location);
            delegate.didCacheInterstitial(location);
        });
    }

    public static boolean hasInterstitial(String location) {
        return interstitials.contains(location);
    }

    /**
     * Never asks the delegate's shouldDisplayInterstitial before showing, whereas the Chartboost
     * SDK does and skips the show when it returns false.
     */
    public static void showInterstitial(final String location) {
        if (!interstitials.remove(location)) {
            return;
        }
        MainThread.post(() -> {
            delegate.didDisplayInterstitial(location);
            delegate.didDismissInterstitial(location);
            delegate.didCloseInterstitial(location);
        });
    }

    public static void cacheRewardedVideo(final String location) {
        MainThread.post(() -> {
            rewardedVideos.add(location);
            delegate.didCacheRewardedVideo(location);
        });
    }

    public static boolean hasRewardedVideo(String location) {
        return rewardedVideos.contains(location);
    }

    public static void showRewardedVideo(final String location) {
        if (!rewardedVideos.remove(location)) {
            return;
        }
        MainThread.post(() -> {
            delegate.willDisplayVideo(location);
            delegate.didDisplayRewardedVideo(location);
            // The reward passed is always 0; the Chartboost SDK passes the reward amount set up
            // for the location.
            delegate.didCompleteRewardedVideo(location, 0);
            delegate.didDismissRewardedVideo(location);
            delegate.didCloseRewardedVideo(location);
        });
    }
}
