/*
 * Connects the Google Mobile Ads SDK to the provider interface by turning SDK listener events into
 * fetch and show callbacks. Each result is tagged with a type code: 77 for rewarded, 23 for
 * interstitial, 46 for video interstitial and 59 for banner. Calls must come in order: setConfig
 * stores the ad unit IDs, then initialize builds the shared AdRequest and the three ad objects
 * with their listeners. After that, fetchAds starts loads and showAd displays loaded ads. Both
 * store the caller's callback in a field that the listeners read when events arrive. Banners are
 * separate: loadBanner builds a fresh AdView with its own listener.
 */
package com.mitaria.digiadz.adapters;

import android.content.Context;
import android.view.View;

import com.google.gson.internal.LinkedTreeMap;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.mitaria.digiadz.api.AdResult;
import com.mitaria.digiadz.api.DigiAdz;
import com.mitaria.digiadz.internal.Utils;

import java.util.HashMap;

public class AdMobProvider extends BaseAdProvider {

    /**
     * These IDs are static, so every instance shares whatever the latest setConfig wrote. They
     * stay empty strings until configured.
     */
    private static String appAdUnitId = "";
    private static String bannerAdUnitId = "";
    private static String rewardedAdUnitId = "";
    private static String pubAdUnitId = "";
    private static String intersAdUnitId = "";
    private static String videoAdUnitId = "";
    /**
     * Used as the network name in every AdResult and as the log tag.
     */
    private final String TAG = "AdMob";
    private InterstitialAd mInterstitialAd;
    private InterstitialAd mVidInterstitial;
    private AdRequest adRequest;
    private AdView adView;
    private RewardedVideoAd mRewardedVideoAd;
    /**
     * Each callback field holds the most recent receiver for one ad type. A later fetchAds, showAd
     * or loadBanner for the same type replaces it, and earlier callers get no further events.
     */
    private IAdProvider.FetchCallback fetchRewardCb;
    private IAdProvider.FetchCallback fetchStaticCb;
    private IAdProvider.FetchCallback fetchVideoCb;
    private IAdProvider.ShowCallback showRewardCb;
    private IAdProvider.ShowCallback showStaticCb;
    private IAdProvider.ShowCallback showVideoCb;
    private IAdProvider.ShowCallback showBannerCb;
    private IAdProvider.FetchCallback fetchBannerCb;
    private Context mContext;
    /**
     * Becomes true only when initialize finishes creating all three ad objects.
     */
    private boolean initialized;

    /**
     * Only keeps the context; no SDK object exists until initialize runs.
     */
    AdMobProvider(Context context) {
        this.initialized = false;
        this.mContext = context;
    }

    @Override
    public String getName() {
        return "AdMob";
    }

    @Override
    public void setConfig(Object conf) {
        try {
            // A config that is not a LinkedTreeMap throws ClassCastException, which is caught and
            // printed, leaving every ID unchanged. A missing key stores null. If a value is not a
            // String, the assignments before it remain.
            LinkedTreeMap keyValues = (LinkedTreeMap) conf;
            bannerAdUnitId = (String) keyValues.get("bannerAdUnitId");
            rewardedAdUnitId = (String) keyValues.get("incentivizedVideoAdUnitId");
            pubAdUnitId = (String) keyValues.get("publisherId");
            appAdUnitId = (String) keyValues.get("adMobAppId");
            intersAdUnitId = (String) keyValues.get("staticAdUnitId");
            videoAdUnitId = (String) keyValues.get("videoAdUnitId");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each type code is routed to one ad object: 77 to the rewarded ad, 23 to mInterstitialAd, 46
     * to mVidInterstitial. A known type whose ad is not loaded, like an unknown type, gets
     * onAdFailedtoShow.
     */
    @Override
    public void showAd(int type, final IAdProvider.ShowCallback cb) {
        try {
            if (type == 77 && mRewardedVideoAd != null && mRewardedVideoAd.isLoaded()) {
                // The callback is stored before show() so that open, reward, click and close
                // events from this display reach cb.
                showRewardCb = cb;
                mRewardedVideoAd.show();
            } else if (type == 23 && mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                showStaticCb = cb;
                mInterstitialAd.show();
            } else if (type == 46 && mVidInterstitial != null && mVidInterstitial.isLoaded()) {
                showVideoCb = cb;
                mVidInterstitial.show();
            } else {
                if (cb != null)
                    cb.onAdFailedtoShow(new AdResult.ResBuilder(type).adNetwork(TAG).build());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Load outcomes go to fetchRewardCb and display events go to showRewardCb. Each is read at
     * event time, so a detached (null) callback silently drops the event.
     */
    private RewardedVideoAdListener rewardedVideoAdListener = new RewardedVideoAdListener() {
        @Override
        public void onRewardedVideoAdLoaded() {
            if (fetchRewardCb != null) {
                fetchRewardCb.onAdReceived(new AdResult.ResBuilder(77).adNetwork(TAG).build());
            }
            Utils.LogDebug(TAG, "Rewarded status: RewardedVideoAdLoaded");
        }

        @Override
        public void onRewardedVideoAdOpened() {
            if (showRewardCb != null) {
                showRewardCb.onAdShown(new AdResult.ResBuilder(77).adNetwork(TAG).build());
            }
        }

        @Override
        public void onRewardedVideoStarted() {

        }

        @Override
        public void onRewardedVideoAdClosed() {
            if (showRewardCb != null) {
                // Closing always reports onAdCancelled, whether or not onRewarded fired first. A
                // receiver cannot read cancellation alone as "no reward".
                showRewardCb.onAdCancelled(new AdResult.ResBuilder(77).adNetwork(TAG).build());
            }
            Utils.LogDebug(TAG, "Rewarded status: RewardedVideoAdClosed ");
        }

        @Override
        public void onRewarded(RewardItem rewardItem) {
            if (showRewardCb != null) {
                showRewardCb.onAdRewarded(new AdResult.ResBuilder(77).adNetwork(TAG).build());
            }
            Utils.LogDebug(TAG, "Rewarded status: onRewarded ");
        }

        @Override
        public void onRewardedVideoAdLeftApplication() {
            // Leaving the app is reported to the caller as a click.
            if (showRewardCb != null) {
                showRewardCb.onAdClicked(new AdResult.ResBuilder(77).adNetwork(TAG).build());
            }
            Utils.LogDebug(TAG, "Rewarded status: VideoAdLeftApplication ");
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int i) {
            if (fetchRewardCb != null) {
                // The SDK error code travels as text; for example, code 3 becomes the message "3".
                fetchRewardCb.onAdNotReceived(new AdResult.ResBuilder(77).adNetwork(TAG).message(i + "").build());
            }
            Utils.LogDebug(TAG, "Rewarded status: RewardedVideoAdFailedToLoad " + i);
        }
    };

    /**
     * Routes interstitial (type 23) events to fetchStaticCb and showStaticCb.
     */
    private AdListener interAdListener = new AdListener() {
        @Override
        public void onAdFailedToLoad(int errorCode) {
            if (fetchStaticCb != null) {
                fetchStaticCb.onAdNotReceived(new AdResult.ResBuilder(23).adNetwork(TAG)
                        .message(errorCode + "").build());
            }
            Utils.LogDebug(TAG, "Interstitial status: Failed " + errorCode);
        }

        @Override
        public void onAdLeftApplication() {
            Utils.LogDebug(TAG, "Interstitial status: AdLeftApplication ");
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
            if (showStaticCb != null) {
                showStaticCb.onAdShown(new AdResult.ResBuilder(23).adNetwork(TAG).build());
            }
            Utils.LogDebug(TAG, "Interstitial status: AdOpened");
        }

        @Override
        public void onAdClosed() {
            if (showStaticCb != null) {
                showStaticCb.onAdCancelled(new AdResult.ResBuilder(23).adNetwork(TAG).build());
            }
            Utils.LogDebug(TAG, "Interstitial status: AdClosed ");
        }

        @Override
        public void onAdLoaded() {
            // Receipt is reported only when isLoaded confirms the ad; otherwise fetchStaticCb
            // hears nothing from this event.
            if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                if (fetchStaticCb != null) {
                    fetchStaticCb.onAdReceived(new AdResult.ResBuilder(23).adNetwork(TAG).build());
                }
                Utils.LogDebug(TAG, "Interstitial status: AdLoaded ");
            }
        }
    };

    /**
     * Mirrors interAdListener for the video interstitial, type 46, using the video callbacks.
     */
    private AdListener videoAdListener = new AdListener() {
        @Override
        public void onAdFailedToLoad(int errorCode) {
            if (fetchVideoCb != null)
                fetchVideoCb.onAdNotReceived(new AdResult.ResBuilder(46).adNetwork(TAG)
                        .message(errorCode + "").build());
            Utils.LogDebug(TAG, "Video status: FailedToLoad " + errorCode);
        }

        @Override
        public void onAdLeftApplication() {
            Utils.LogDebug(TAG, "Video status: AdLeftApplication");
        }

        @Override
        public void onAdOpened() {
            if (showVideoCb != null) {
                showVideoCb.onAdShown(new AdResult.ResBuilder(46).adNetwork(TAG).build());
            }
            Utils.LogDebug(TAG, "Video status: AdOpened");
        }

        @Override
        public void onAdClosed() {
            if (showVideoCb != null) {
                showVideoCb.onAdCancelled(new AdResult.ResBuilder(46).adNetwork(TAG).build());
            }
            Utils.LogDebug(TAG, "Video status: AdClosed");
        }

        @Override
        public void onAdLoaded() {
            // Same confirmation as the interstitial: no onAdReceived unless mVidInterstitial
            // reports loaded.
            if (mVidInterstitial != null && mVidInterstitial.isLoaded()) {
                if (fetchVideoCb != null) {
                    fetchVideoCb.onAdReceived(new AdResult.ResBuilder(46).adNetwork(TAG).build());
                }
                Utils.LogDebug(TAG, "Video status: AdLoaded");
            }
        }
    };

    @Override
    public void fetchAds(int type, IAdProvider.FetchCallback cb, int timeout, HashMap<String, String> params) {
        // Requires initialize to have run. Before that the ad objects are null, and the resulting
        // exception is caught and printed after cb has already been stored.
        try {
            switch (type) {
                case 77:
                    fetchRewardCb = cb;
                    // When the rewarded ad is already loaded, no load starts and no event follows,
                    // so the new cb never gets onAdReceived; callers can use isFetched instead.
                    // Only isLoaded is checked here, so a call during a load issues loadAd again.
                    if (!mRewardedVideoAd.isLoaded()) {
                        // DigiAdz.USER_ID is attached before every rewarded load.
                        mRewardedVideoAd.setUserId(DigiAdz.USER_ID);
                        mRewardedVideoAd.loadAd(rewardedAdUnitId, adRequest);
                    }
                    break;

                case 23:
                    fetchStaticCb = cb;
                    // A load starts only when the ad is neither loading nor loaded. In either of
                    // those states the new callback waits for the pending load's event, or gets
                    // none if the ad is already loaded.
                    if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {
                        mInterstitialAd.loadAd(adRequest);
                    }
                    break;

                case 46:
                    fetchVideoCb = cb;
                    if (!mVidInterstitial.isLoading() && !mVidInterstitial.isLoaded()) {
                        mVidInterstitial.loadAd(adRequest);
                    }
                    break;

                default:
                    // An unknown type is only logged; no callback is stored or notified.
                    Utils.LogDebug(TAG, "Show : this type doesnt exist");
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initialize() {

        // initialize the Ad SDK with app id

        MobileAds.initialize(mContext, appAdUnitId);
        adRequest = new AdRequest.Builder().build();
        initializeRewardedAd();
        initializeVideoAd();
        initializeInterstitialAd();

        // If any setup step throws, the exception propagates and initialized stays false.
        initialized = true;

    }

    @Override
    public void detachFetchCallback() {
        fetchRewardCb = null;
        fetchStaticCb = null;
        fetchVideoCb = null;
    }

    @Override
    public void detachShowCallback() {
        showRewardCb = null;
        showStaticCb = null;
        showVideoCb = null;
    }

    @Override
    public boolean isFetched(int type) {
        switch (type) {
            case 77:

                return mRewardedVideoAd != null && mRewardedVideoAd.isLoaded();
            case 23:

                return mInterstitialAd != null && mInterstitialAd.isLoaded();

            case 46:

                return mVidInterstitial != null && mVidInterstitial.isLoaded();

            default:
                Utils.LogDebug(TAG, "Fetch : this type does not exist");
                return false;
        }
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    private void initializeRewardedAd() {
        // The rewarded ad is obtained from MobileAds rather than constructed, and its ad unit ID
        // is supplied on each loadAd call instead.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(mContext);
        mRewardedVideoAd.setRewardedVideoAdListener(rewardedVideoAdListener);
    }

    private void initializeInterstitialAd() {
        mInterstitialAd = new InterstitialAd(mContext);
        // The ID is read now, so a later setConfig does not change this already-created ad.
        mInterstitialAd.setAdUnitId(intersAdUnitId);
        mInterstitialAd.setAdListener(interAdListener);
    }

    private void initializeVideoAd() {
        mVidInterstitial = new InterstitialAd(mContext);
        mVidInterstitial.setAdUnitId(videoAdUnitId);
        mVidInterstitial.setAdListener(videoAdListener);

    }

    @Override
    public void unloadBanner() {
        try {
            if (adView != null)
                adView.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View loadBanner(IAdProvider.FetchCallback fetchcb, IAdProvider.ShowCallback showCb, int adType) {
        try {
            fetchBannerCb = fetchcb;
            showBannerCb = showCb;
            adView = new AdView(mContext);
            // A fresh listener is attached before loadAd so that load events from this request
            // reach the stored banner callbacks.
            adView.setAdListener(createAdListener());
            adView.setAdUnitId(bannerAdUnitId);
            adView.setAdSize(AdSize.BANNER);
            adView.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adView;
    }

    /**
     * Builds banner (type 59) listeners that read fetchBannerCb and showBannerCb at event time.
     */
    private AdListener createAdListener() {
        return new AdListener() {
            @Override
            public void onAdFailedToLoad(int errCode) {
                if (fetchBannerCb != null) {
                    fetchBannerCb.onAdNotReceived(new AdResult.ResBuilder(59).adNetwork(TAG).message(errCode + "").build());
                }
                Utils.LogDebug(TAG, "Status: FailedToLoad onAdFailedToLoad  " + errCode);
            }

            @Override
            public void onAdLeftApplication() {
                Utils.LogDebug(TAG, "Status: AdLeftApplication onAdLeftApplication ");
            }

            @Override
            public void onAdOpened() {
                // For a banner, opening means the user tapped it, so it is reported as a click
                // rather than as a show.
                if (showBannerCb != null) {
                    showBannerCb.onAdClicked(new AdResult.ResBuilder(59).adNetwork(TAG).build());
                }
            }

            @Override
            public void onAdClosed() {
                if (showBannerCb != null) {
                    showBannerCb.onAdCancelled(new AdResult.ResBuilder(59).adNetwork(TAG).build());
                }
                Utils.LogDebug(TAG, "Status: AdClosed onAdClosed ");
            }

            @Override
            public void onAdLoaded() {
                if (fetchBannerCb != null) {
                    fetchBannerCb.onAdReceived(new AdResult.ResBuilder(59).adNetwork(TAG).build());
                }
                Utils.LogDebug(TAG, "Status: AdLoaded onAdLoaded ");
                if (showBannerCb != null) {
                    showBannerCb.onAdShown(new AdResult.ResBuilder(59).adNetwork(TAG).build());
                }
                Utils.LogDebug(TAG, "Status: AdOpened onAdOpened ");
            }
        };
    }

}
