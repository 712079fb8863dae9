/*
 * Adapts the IronSource mediation SDK to the library's provider interface for interstitial (23),
 * rewarded video (77) and banner (59) ads. setConfig must run first to fill the app key and
 * placement fields. initialize then casts the stored context to an Activity and starts the SDK for
 * all four ad units. fetchAds, showAd and loadBanner record the caller's callbacks in per-type
 * fields and ask the SDK to load or show. The SDK reports back through the listener objects, which
 * turn each event into an AdResult and forward it to whichever stored callback is non-null, while
 * isFetched queries the SDK directly instead of any local flag.
 */
package com.mitaria.digiadz.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.internal.LinkedTreeMap;
import com.ironsource.mediationsdk.EBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.mitaria.digiadz.api.AdResult;
import com.mitaria.digiadz.api.DigiAdz;
import com.mitaria.digiadz.internal.Utils;

import java.util.HashMap;

public class IronSourceProvider extends BaseAdProvider {
    /**
     * Expected to be an Activity; initialize casts it into the activity field, which loadBanner
     * and the advertiser-id task then use.
     */
    private Context mContext;
    private final String TAG = "IronSource";
    /**
     * Stays null until initialize has run its cast, so a banner requested before that is created
     * with a null activity.
     */
    private Activity activity;
    /**
     * All start empty; setConfig overwrites them and leaves any of them null when its key is
     * absent from the config map.
     */
    private String ironSourceAppKey = "", ironSourceInterstitialPlacementID = "", ironSourceRewardedVideoPlacementID = "", ironSourceSecretKey = "", ironSourceAPIUsername = "", ironSourceBannerPlacementID = "";
    /**
     * Set only after every step of initialize has completed without an exception.
     */
    private boolean initialized = false;
    private boolean isInerstitialReady = false;
    /**
     * The listeners read these fields at event time, so replacing or clearing one redirects or
     * silences later SDK events for that ad type.
     */
    private IAdProvider.FetchCallback fetchBannerCb, fetchRewardCb, fetchStaticCb, fetchVideoCb;
    /**
     * showAd stores the caller's callback here even after reporting an immediate failure, so later
     * listener events still reach it.
     */
    private ShowCallback showBannerCb, showRewardCb, showStaticCb, showVideoCb;

    // Ad type codes: 23 interstitial, 77 rewarded video, 59 banner
    RewardedVideoListener mRewardedVideoListener = new RewardedVideoListener() {
        @Override
        public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
            // Concatenating with an empty string turns a null SDK error message into the text null
            // instead of passing null to the builder.
            if (showRewardCb != null) {
                showRewardCb.onAdFailedtoShow(new AdResult.ResBuilder(77).adNetwork("IronSource").message("" + ironSourceError.getErrorMessage()).build());
            }
            Utils.LogDebug(TAG, "Video status: FailedToLoad " + ironSourceError.getErrorMessage());
        }

        @Override
        public void onRewardedVideoAdOpened() {

        }

        @Override
        public void onRewardedVideoAdClosed() {
            // Closing is reported as cancelled whether or not onRewardedVideoAdRewarded fired
            // before it; the reward is delivered by its own event below.
            if (showRewardCb != null) {
                showRewardCb.onAdCancelled(new AdResult.ResBuilder(77).adNetwork("IronSource").build());
            }
            Utils.LogDebug(TAG, "Rewarded status: RewardedVideoAdClosed ");
        }

        @Override
        public void onRewardedVideoAdStarted() {
            if (showRewardCb != null) {
                showRewardCb.onAdShown(new AdResult.ResBuilder(77).adNetwork("IronSource").build());
            }
            Utils.LogDebug(TAG, "Video status: onAdShown");
        }

        @Override
        public void onRewardedVideoAdEnded() {

        }

        @Override
        public void onRewardedVideoAdRewarded(Placement placement) {
            // This is the only path by which a rewarded show callback learns the user earned the
            // reward.
            if (showRewardCb != null) {
                showRewardCb.onAdRewarded(new AdResult.ResBuilder(77).adNetwork("IronSource").build());
            }
            Utils.LogDebug(TAG, "Rewarded status: onRewarded ");

        }

        @Override
        public void onRewardedVideoAdClicked(Placement placement) {
            if (showRewardCb != null) {
                showRewardCb.onAdClicked(new AdResult.ResBuilder(77).adNetwork("IronSource").build());
            }
            Utils.LogDebug(TAG, "Video status: AdOpened");
        }

        @Override
        public void onRewardedVideoAvailabilityChanged(boolean isAvailable) {
            // The SDK calls this on each availability change, so one fetch callback can receive
            // several received and not-received reports over time. A false value is reported with
            // an empty message because no error object comes with it.
            if (isAvailable) {
                if (fetchRewardCb != null) {
                    fetchRewardCb.onAdReceived(new AdResult.ResBuilder(77).adNetwork("IronSource").build());
                }
                Utils.LogDebug(TAG, "Rewarded status: RewardedVideoAdLoaded");

            } else {
                if (fetchRewardCb != null) {
                    fetchRewardCb.onAdNotReceived(new AdResult.ResBuilder(77).adNetwork("IronSource").message("").build());
                }
                Utils.LogDebug(TAG, "Rewarded status: RewardedVideoAdFailedToLoad ");
            }

        }
    };
    InterstitialListener mInterstitialListener = new InterstitialListener() {
        @Override
        public void onInterstitialAdReady() {
            isInerstitialReady = true;
            // A ready interstitial is reported to the fetch callback registered by fetchAds for
            // type 23.
            if (fetchStaticCb != null) {
                fetchStaticCb.onAdReceived(new AdResult.ResBuilder(23).adNetwork("IronSource").build());
            }
            Utils.LogDebug(TAG, "Interstitial status: AdLoaded ");
        }

        @Override
        public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
            if (fetchStaticCb != null) {
                fetchStaticCb.onAdNotReceived(new AdResult.ResBuilder(23).adNetwork("IronSource").message("" + ironSourceError.getErrorMessage()).build());
            }

            Utils.LogDebug(TAG, "Interstitial status: Failed " + ironSourceError.getErrorMessage());

        }

        // Opening counts as shown, and onInterstitialAdShowSucceeded below forwards nothing, so
        // callers learn of a successful show only from this event.
        @Override
        public void onInterstitialAdOpened() {
            if (showStaticCb != null) {
                showStaticCb.onAdShown(new AdResult.ResBuilder(23).adNetwork("IronSource").build());
            }
            Utils.LogDebug(TAG, "Interstitial status: Show");
        }

        @Override
        public void onInterstitialAdClosed() {
            if (showStaticCb != null) {
                showStaticCb.onAdCancelled(new AdResult.ResBuilder(23).adNetwork("IronSource").build());
            }
            Utils.LogDebug(TAG, "Interstitial status: AdClosed ");
        }

        @Override
        public void onInterstitialAdShowSucceeded() {

        }

        @Override
        public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
            // Show failures carry the SDK's error text, unlike the immediate failure showAd
            // reports when no interstitial is ready.
            if (showStaticCb != null) {
                showStaticCb.onAdFailedtoShow(new AdResult.ResBuilder(23).adNetwork("IronSource").message("" + ironSourceError.getErrorMessage()).build());
            }
        }

        @Override
        public void onInterstitialAdClicked() {
            if (showStaticCb != null) {
                showStaticCb.onAdClicked(new AdResult.ResBuilder(23).adNetwork("IronSource").build());
            }
            Utils.LogDebug(TAG, "Interstitial status: AdOpened");
        }

    };
    private IronSourceBannerLayout mIronSourceBannerLayout;

    /**
     * Only keeps the context; nothing is read from or sent to the SDK until setConfig and
     * initialize run.
     */
    public IronSourceProvider(Context context) {
        mContext = context;

    }

    @Override
    public void setConfig(Object object) {
        try {
            // A non-map object or a non-string value throws ClassCastException, which is printed.
            // Fields assigned before the failing key keep their new values and the rest keep their
            // old ones, so a bad banner placement value still leaves the new app key in place.
            LinkedTreeMap jsonObject = (LinkedTreeMap) object;
            ironSourceAppKey = (String) jsonObject.get("ironSourceAppKey");
            ironSourceBannerPlacementID = (String) jsonObject.get("ironSourceBannerPlacementID");
            ironSourceInterstitialPlacementID = (String) jsonObject.get("ironSourceInterstitialPlacementID");
            ironSourceRewardedVideoPlacementID = (String) jsonObject.get("ironSourceRewardedVideoPlacementID");
            ironSourceSecretKey = (String) jsonObject.get("ironSourceSecretKey");
            ironSourceAPIUsername = (String) jsonObject.get("ironSourceAPIUsername");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initialize() {
        try {
            // If the context is not an Activity this cast throws, the error is printed and
            // initialized stays false.
            activity = (Activity) mContext;
            IronSource.init(activity, ironSourceAppKey, IronSource.AD_UNIT.OFFERWALL, IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.REWARDED_VIDEO, IronSource.AD_UNIT.BANNER);
            // Passes the library-wide user id to the SDK; fetchAds repeats this for rewarded video
            // so a user id set after initialize is also sent.
            IronSource.setDynamicUserId(DigiAdz.USER_ID);
            // Runs the SDK's integration check, which reports its findings to the log.
            IntegrationHelper.validateIntegration(activity);
            IronSource.onResume(activity);
            initialized = true;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Each of these helpers starts the SDK for a single ad unit with the stored app key, printing
     * any exception; initialize instead starts all four units in one call.
     */
    private void initRewardedVideo(Activity activity) {
        try {
            IronSource.init(activity, ironSourceAppKey, IronSource.AD_UNIT.REWARDED_VIDEO);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initInterstitial(Activity activity) {
        try {
            IronSource.init(activity, ironSourceAppKey, IronSource.AD_UNIT.INTERSTITIAL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initOfferWall(Activity activity) {
        try {
            IronSource.init(activity, ironSourceAppKey, IronSource.AD_UNIT.OFFERWALL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initBanner(Activity activity) {
        try {
            IronSource.init(activity, ironSourceAppKey, IronSource.AD_UNIT.BANNER);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a new banner layout on each call, replacing the previous one, wires its listener and
     * starts loading. The view is returned at once, so the caller can place it before the load
     * result arrives through fetchBannerCb. If any step throws, the exception is printed and
     * whatever layout the field last held is returned, which is null when a first call fails in
     * createBanner.
     */
    @Override
    public View loadBanner(IAdProvider.FetchCallback fetchCallback, ShowCallback showCallback, int adType) {
        try {
            fetchBannerCb = fetchCallback;
            showBannerCb = showCallback;
            mIronSourceBannerLayout = IronSource.createBanner(activity, EBannerSize.BANNER);
            mIronSourceBannerLayout.setPlacementName("Startup");
            // Load outcomes go to the fetch callback and screen events to the show callback,
            // matching how the interstitial and rewarded listeners split their events.
            mIronSourceBannerLayout.setBannerListener(new BannerListener() {
                @Override
                public void onBannerAdLoaded() {
                    if (fetchBannerCb != null) {
                        fetchBannerCb.onAdReceived(new AdResult.ResBuilder(59)
                                .adNetwork("IronSource")
                                .build());
                    }
                    Utils.LogDebug(TAG, "Status: AdLoaded onAdLoaded ");
                }

                @Override
                public void onBannerAdLoadFailed(IronSourceError ironSourceError) {
                    // Concatenating with an empty string keeps a null error message from reaching
                    // the builder as null.
                    if (fetchBannerCb != null) {
                        fetchBannerCb.onAdNotReceived(new AdResult.ResBuilder(59)
                                .adNetwork("IronSource")
                                .message("" + ironSourceError.getErrorMessage())
                                .build());
                    }
                    Utils.LogDebug(TAG, "Status: FailedToLoad onAdFailedToLoad  " + ironSourceError.getErrorMessage());

                }

                @Override
                public void onBannerAdClicked() {
                    if (showBannerCb != null) {
                        showBannerCb.onAdClicked(new AdResult.ResBuilder(59)
                                .adNetwork("IronSource")
                                .build());
                    }

                }

                @Override
                public void onBannerAdScreenPresented() {
                    if (showBannerCb != null) {
                        showBannerCb.onAdShown(new AdResult.ResBuilder(59)
                                .adNetwork("IronSource")
                                .build());
                    }
                    Utils.LogDebug(TAG, "Status: AdOpened onAdOpened ");

                }

                @Override
                public void onBannerAdScreenDismissed() {
                    if (showBannerCb != null) {
                        showBannerCb.onAdCancelled(new AdResult.ResBuilder(59)
                                .adNetwork("IronSource")
                                .build());
                    }
                    Utils.LogDebug(TAG, "Status: AdClosed onAdClosed ");
                }

                @Override
                public void onBannerAdLeftApplication() {

                }
            });
            IronSource.loadBanner(mIronSourceBannerLayout);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return mIronSourceBannerLayout;
    }

    /**
     * Clears the interstitial, rewarded and video fetch callbacks, so later SDK events for those
     * types are dropped by the listeners' null checks.
     */
    @Override
    public void detachFetchCallback() {
        fetchRewardCb = null;
        fetchStaticCb = null;
        fetchVideoCb = null;
    }

    /**
     * Clears the matching show callbacks, so close, click and reward events arriving afterwards
     * are dropped.
     */
    @Override
    public void detachShowCallback() {
        showRewardCb = null;
        showStaticCb = null;
        showVideoCb = null;
    }

    /**
     * Dispatches on adType to start a load. Any exception from the SDK is printed and the callback
     * is not notified.
     */
    @Override
    public void fetchAds(int adType, FetchCallback fetchCallback, int updatedAdtype, HashMap<String, String> params) {
        try {

            isInerstitialReady = false;
            switch (adType) {
                case 23: {
                    fetchStaticCb = fetchCallback;
                    // The listener registered here routes the ready or failed result to
                    // fetchStaticCb, stored just above.
                    IronSource.loadInterstitial();
                    IronSource.setInterstitialListener(mInterstitialListener);
                    break;
                }

                case 77: {
                    // No load is requested for rewarded video. The result reaches fetchRewardCb
                    // only through onRewardedVideoAvailabilityChanged once the listener is set,
                    // and an already available video is not reported to the callback here.
                    fetchRewardCb = fetchCallback;
                    IronSource.setDynamicUserId(DigiAdz.USER_ID);
                    boolean isRewarded = IronSource.isRewardedVideoAvailable();
                    if (isRewarded) {
                        isInerstitialReady = true;
                    }
                    IronSource.setRewardedVideoListener(mRewardedVideoListener);
                    break;

                }

                // Unknown types, including the banner type 59, are answered immediately with a
                // not-received result carrying no message.
                default:
                    if (fetchCallback != null) {
                        fetchCallback.onAdNotReceived(new AdResult.ResBuilder(adType).adNetwork("IronSource").build());
                    }
                    Utils.LogDebug(TAG, "Fetch:this type doesnt exist");
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Checks readiness with the SDK before showing. Types other than 23, 46 and 77 fail at once
     * through the given callback, and exceptions are printed without notifying it.
     */
    @Override
    public void showAd(int adType, ShowCallback showCallback) {

        try {

            switch (adType) {
                case 23: {
                    // If no interstitial is ready, nothing is shown and the failure is reported.
                    // The callback is also stored for later events.
                    if (IronSource.isInterstitialReady()) {
                        IronSource.showInterstitial();
                    } else if (showCallback != null) {
                        showCallback.onAdFailedtoShow(new AdResult.ResBuilder(adType).adNetwork("IronSource").build());
                    }
                    showStaticCb = showCallback;
                    break;
                }

                // Type 46 only records the callback; nothing is shown and this method sends it no
                // event.
                case 46: {
                    showVideoCb = showCallback;
                    break;
                }


                case 77: {
                    // Follows the same pattern as type 23: an unavailable video fails immediately
                    // with no message, and the callback is kept for later listener events.
                    if (IronSource.isRewardedVideoAvailable()) {
                        IronSource.showRewardedVideo();
                    } else if (showCallback != null) {
                        showCallback.onAdFailedtoShow(new AdResult.ResBuilder(adType).adNetwork("IronSource").build());
                    }
                    showRewardCb = showCallback;
                    break;
                }

                default: {
                    if (showCallback != null) {
                        showCallback.onAdFailedtoShow(new AdResult.ResBuilder(adType)
                                .adNetwork("IronSource")
                                .build());
                    }

                    break;
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Answers from the SDK's live state, so the result can change between calls without any fetch.
     * Any type other than 23 or 77, including 59, logs and returns false.
     */
    @Override
    public boolean isFetched(int adType) {
        boolean fetched = false;

        switch (adType) {
            case 77: {
                fetched = IronSource.isRewardedVideoAvailable();
                break;
            }

            case 23: {
                fetched = IronSource.isInterstitialReady();
                break;
            }

            default: {
                Utils.LogDebug(TAG, "Fetch : this type does not exist");
                break;
            }

        }
        return fetched;
    }

    @Override
    public boolean isInitialized() {
        return this.initialized;
    }

    /**
     * Reads the advertising id on a background thread, since that lookup should not run on the
     * main thread. The result then comes back on the main thread, where it is set as the SDK user
     * id only when it is non-null and non-empty.
     */
    private void startIronSourceInitTask() {
        try {
            new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... param) {
                    String adId = IronSource.getAdvertiserId(activity);
                    return adId;
                }

                @Override
                protected void onPostExecute(String id) {
                    try {
                        if (!TextUtils.isEmpty(id)) {
                            IronSource.setUserId(id);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.execute();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getName() {
        return "IronSource";
    }

}
