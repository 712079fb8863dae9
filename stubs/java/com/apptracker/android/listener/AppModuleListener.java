// Stand-in for Leadbolt's AppModuleListener.
package com.apptracker.android.listener;

public interface AppModuleListener {
    void onModuleLoaded(String location);

    void onModuleFailed(String location, String error, boolean isCache);

    void onModuleClosed(String location, boolean isRewarded);

    void onModuleClicked(String location);

    void onModuleCached(String location);
}
