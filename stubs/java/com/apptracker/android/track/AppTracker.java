// Stand-in for Leadbolt's AppTracker: no network; caching and showing a module answer through the
// module listener on the main thread. A module cached for a user id is a rewarded one.
package com.apptracker.android.track;

import android.content.Context;

import com.apptracker.android.listener.AppModuleListener;

import java.util.HashMap;
import java.util.Map;

import adstubs.MainThread;

public class AppTracker {

    private static AppModuleListener listener;
    private static final Map<String, Boolean> cached = new HashMap<>();

    public static void setModuleListener(AppModuleListener moduleListener) {
        listener = moduleListener;
    }

    public static void startSession(Context context, String apiKey) {
    }

    public static void setAgeRange(String ageRange) {
    }

    public static void setGender(String gender) {
    }

    public static void loadModuleToCache(Context context, String location) {
        cache(location, false);
    }

    public static void loadModuleToCache(Context context, String location, String userId) {
        cache(location, true);
    }

    private static void cache(final String location, final boolean rewarded) {
        MainThread.post(() -> {
            cached.put(location, rewarded);
            listener.onModuleCached(location);
        });
    }

    public static boolean isAdReady(String location) {
        return cached.containsKey(location);
    }

    /**
     * Shows nothing: it reports loaded then closed at once, rewarded only for a module cached with
     * a user id.
     */
    public static void loadModule(Context context, final String location) {
        final boolean rewarded = Boolean.TRUE.equals(cached.remove(location));
        MainThread.post(() -> {
            listener.onModuleLoaded(location);
            listener.onModuleClosed(location, rewarded);
        });
    }
}
