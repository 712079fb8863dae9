// Stand-in for MoPub's MoPubRewardedVideos: no network; loads and shows answer through the listener
// on the main thread.
package com.mopub.mobileads;

import android.app.Activity;

import com.mopub.common.MoPubReward;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import adstubs.MainThread;

public class MoPubRewardedVideos {

    private static MoPubRewardedVideoListener listener;
    private static final Set<String> loaded = new HashSet<>();

    public static void initializeRewardedVideo(Activity activity, List<Class<? extends CustomEventRewardedVideo>> networksToInit) {
    }

    public static void setRewardedVideoListener(MoPubRewardedVideoListener rewardedVideoListener) {
        listener = rewardedVideoListener;
    }

    public static void loadRewardedVideo(final String adUnitId, MoPubRewardedVideoManager.RequestParameters requestParameters) {
        // Always succeeds and ignores the request parameters, while MoPub can report
        // onRewardedVideoLoadFailure.
        MainThread.post(() -> {
            loaded.add(adUnitId);
            listener.onRewardedVideoLoadSuccess(adUnitId);
        });
    }

    public static boolean hasRewardedVideo(String adUnitId) {
        return loaded.contains(adUnitId);
    }

    public static void showRewardedVideo(final String adUnitId) {
        if (!loaded.remove(adUnitId)) {
            return;
        }
        MainThread.post(() -> {
            listener.onRewardedVideoStarted(adUnitId);
            listener.onRewardedVideoCompleted(Collections.singleton(adUnitId), new MoPubReward());
            listener.onRewardedVideoClosed(adUnitId);
        });
    }
}
