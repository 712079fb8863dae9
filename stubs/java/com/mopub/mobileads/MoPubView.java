// Stand-in for MoPub's banner MoPubView: a plain View that reports loaded on the main thread.
package com.mopub.mobileads;

import android.content.Context;
import android.view.View;

import adstubs.MainThread;

public class MoPubView extends View {

    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView banner);

        void onBannerExpanded(MoPubView banner);

        void onBannerCollapsed(MoPubView banner);
    }

    private BannerAdListener listener;

    public MoPubView(Context context) {
        super(context);
    }

    public void setBannerAdListener(BannerAdListener bannerAdListener) {
        listener = bannerAdListener;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd() {
        // Always reports loaded without fetching anything, since setAdUnitId ignores the ad unit
        // id.
        MainThread.post(() -> listener.onBannerLoaded(this));
    }

    public void destroy() {
    }
}
