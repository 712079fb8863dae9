// Stand-in for ironSource's IronSourceBannerLayout: a plain View holding the banner listener.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.view.View;

import com.ironsource.mediationsdk.sdk.BannerListener;

public class IronSourceBannerLayout extends View {

    private BannerListener listener;

    IronSourceBannerLayout(Activity activity) {
        super(activity);
    }

    /**
     * Ignored in this stub; ironSource uses it to choose the banner placement.
     */
    public void setPlacementName(String placementName) {
    }

    public void setBannerListener(BannerListener bannerListener) {
        listener = bannerListener;
    }

    BannerListener getBannerListener() {
        return listener;
    }
}
