// Stand-in for Vungle's VunglePub: no network; init, loads and plays answer through the listeners on
// the main thread.
package com.vungle.publisher;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import adstubs.MainThread;

public class VunglePub {

    private static final VunglePub instance = new VunglePub();
    private final AdConfig globalAdConfig = new AdConfig();
    private final List<VungleAdEventListener> listeners = new ArrayList<>();
    private final Set<String> playable = new HashSet<>();
    private boolean initialized;

    private VunglePub() {
    }

    public static VunglePub getInstance() {
        return instance;
    }

    /**
     * Always answers onSuccess and ignores appId and placements, while Vungle's init can end in
     * onFailure, for instance when there is no network.
     */
    public void init(Context context, String appId, String[] placements, final VungleInitListener listener) {
        MainThread.post(() -> {
            initialized = true;
            listener.onSuccess();
        });
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void clearAndSetEventListeners(VungleAdEventListener... eventListeners) {
        listeners.clear();
        listeners.addAll(Arrays.asList(eventListeners));
    }

    public AdConfig getGlobalAdConfig() {
        return globalAdConfig;
    }

    public void loadAd(final String placementId) {
        MainThread.post(() -> {
            playable.add(placementId);
            for (VungleAdEventListener listener : listeners) {
                listener.onAdAvailabilityUpdate(placementId, true);
            }
        });
    }

    public boolean isAdPlayable(String placementId) {
        return playable.contains(placementId);
    }

    public void playAd(final String placementId, AdConfig adConfig) {
        if (!playable.remove(placementId)) {
            return;
        }
        MainThread.post(() -> {
            for (VungleAdEventListener listener : listeners) {
                listener.onAdStart(placementId);
                listener.onAdEnd(placementId, true, false);
            }
        });
    }
}
