// Stand-in for InMobi's InMobiInterstitial: a load reports received and succeeded, a show displays,
// completes the reward action and dismisses.
package com.inmobi.ads;

import android.content.Context;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import adstubs.MainThread;

public class InMobiInterstitial {

    public interface InterstitialAdListener2 {
        void onAdLoadSucceeded(InMobiInterstitial ad);

        void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus status);

        void onAdReceived(InMobiInterstitial ad);

        void onAdRewardActionCompleted(InMobiInterstitial ad, Map<Object, Object> rewards);

        void onAdDisplayFailed(InMobiInterstitial ad);

        void onAdWillDisplay(InMobiInterstitial ad);

        void onAdDisplayed(InMobiInterstitial ad);

        void onAdInteraction(InMobiInterstitial ad, Map<Object, Object> params);

        void onAdDismissed(InMobiInterstitial ad);

        void onUserLeftApplication(InMobiInterstitial ad);
    }

    private final InterstitialAdListener2 listener;
    private boolean ready;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdListener2 listener) {
        this.listener = listener;
    }

    public void load() {
        // Always succeeds here, unlike InMobi, whose load fetches an ad and can report
        // onAdLoadFailed.
        MainThread.post(() -> {
            ready = true;
            listener.onAdReceived(this);
            listener.onAdLoadSucceeded(this);
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (!ready) {
            return;
        }
        ready = false;
        MainThread.post(() -> {
            listener.onAdWillDisplay(this);
            listener.onAdDisplayed(this);
            // Every show completes the reward action with an empty reward map, while InMobi passes
            // the ad's reward data.
            listener.onAdRewardActionCompleted(this, new HashMap<>());
            listener.onAdDismissed(this);
        });
    }

    public JSONObject getAdMetaInfo() {
        // Always an empty object here; InMobi fills it with details of the loaded ad.
        return new JSONObject();
    }
}
