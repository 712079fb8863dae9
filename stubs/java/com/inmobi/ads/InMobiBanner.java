// Stand-in for InMobi's InMobiBanner: a plain View that reports loaded on the main thread.
package com.inmobi.ads;

import android.content.Context;
import android.view.View;

import java.util.Map;

import adstubs.MainThread;

public class InMobiBanner extends View {

    public interface BannerAdListener {
        void onAdLoadSucceeded(InMobiBanner ad);

        void onAdLoadFailed(InMobiBanner ad, InMobiAdRequestStatus status);

        void onAdDisplayed(InMobiBanner ad);

        void onAdDismissed(InMobiBanner ad);

        void onAdInteraction(InMobiBanner ad, Map<Object, Object> params);

        void onUserLeftApplication(InMobiBanner ad);

        void onAdRewardActionCompleted(InMobiBanner ad, Map<Object, Object> rewards);
    }

    private BannerAdListener listener;

    public InMobiBanner(Context context, long placementId) {
        super(context);
    }

    public void setListener(BannerAdListener bannerAdListener) {
        listener = bannerAdListener;
    }

    public void load() {
        // Always reports success, unlike InMobi, whose load requests an ad and can call
        // onAdLoadFailed instead.
        MainThread.post(() -> listener.onAdLoadSucceeded(this));
    }
}
