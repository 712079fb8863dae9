/*
 * Defines the contract each ad network adapter implements: configure, initialize, fetch and show
 * by an integer format, with outcomes reported through callback objects that carry an AdResult.
 */
package com.mitaria.digiadz.adapters;

import com.mitaria.digiadz.api.AdResult;

import java.util.HashMap;

public interface IAdProvider {
    /**
     * Receives the outcome of fetchAds as an AdResult, either received or not received.
     */
    public interface FetchCallback {
        void onAdReceived(AdResult adResult);
        void onAdNotReceived(AdResult adResult);
    }

    /**
     * Receives display events after showAd, from shown or failed through click, cancel and reward.
     */
    public interface ShowCallback {
        void onAdShown(AdResult adResult);
        void onAdClicked(AdResult adResult);
        void onAdLeftApplication(AdResult adResult);
        void onAdCancelled(AdResult adResult);
        void onAdFailedtoShow(AdResult adResult);

        void onAdStarted(AdResult adResult);

        void onAudioStarted(AdResult adResult);

        void onAudioStopped(AdResult adResult);

        void onAdRewarded(AdResult adResult);
    }

    void setConfig(Object config);
    void initialize();
    void detachFetchCallback();
    void detachShowCallback();
    void fetchAds(int adFormat, FetchCallback callback, int userId, HashMap<String, String> contextMap);
    void showAd(int adFormat, ShowCallback callback);
    boolean isFetched(int adFormat);
    boolean isInitialized();
    String getName();
    boolean isEnabled();
    void setEnabled(boolean enabled);
}
