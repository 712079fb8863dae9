// Stand-in for Unity Ads' UnityAds: no network; initializing makes the project's default placements,
// "video" and "rewardedVideo", ready, and a show starts and completes, all reported on the main thread.
package com.unity3d.ads;

import android.app.Activity;

import com.unity3d.ads.misc.Utilities;

import java.util.HashSet;
import java.util.Set;

public final class UnityAds {

    public enum PlacementState {
        READY,
        NO_FILL
    }

    public enum FinishState {
        ERROR,
        SKIPPED,
        COMPLETED
    }

    public enum UnityAdsError {
        INTERNAL_ERROR
    }

    private static final String[] DEFAULT_PLACEMENTS = {"video", "rewardedVideo"};
    private static IUnityAdsListener listener;
    private static boolean initialized;
    private static final Set<String> ready = new HashSet<>();

    private UnityAds() {
    }

    public static void setListener(IUnityAdsListener unityAdsListener) {
        listener = unityAdsListener;
    }

    /**
     * Does nothing here, while in Unity Ads it switches the SDK's debug logging.
     */
    public static void setDebugMode(boolean debugMode) {
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * gameId and testMode are ignored here, while Unity Ads uses them to load that game's
     * placements and to serve test ads.
     */
    public static void initialize(Activity activity, String gameId, IUnityAdsListener unityAdsListener, boolean testMode) {
        listener = unityAdsListener;
        initialized = true;
        for (final String placementId : DEFAULT_PLACEMENTS) {
            Utilities.runOnUiThread(() -> {
                ready.add(placementId);
                listener.onUnityAdsReady(placementId);
            });
        }
    }

    public static boolean isReady(String placementId) {
        return ready.contains(placementId);
    }

    public static void show(Activity activity, final String placementId) {
        Utilities.runOnUiThread(() -> {
            listener.onUnityAdsStart(placementId);
            listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
        });
    }
}
