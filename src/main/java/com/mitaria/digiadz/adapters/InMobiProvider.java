package com.mitaria.digiadz.adapters;

import android.content.Context;
import android.view.View;

import com.google.gson.internal.LinkedTreeMap;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.sdk.InMobiSdk;
import com.mitaria.digiadz.api.AdResult;
import com.mitaria.digiadz.internal.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Adapter that maps this library's numeric ad types onto InMobi. Types 23, 46 and 77 are
 * full-screen interstitials built once in initialize(); type 59 is a banner that is built again on
 * every loadBanner() call.
 */
public class InMobiProvider extends BaseAdProvider {
    private final String TAG = "InMobi";
    private boolean initialized = false;
    private Context mContext;
    private IAdProvider.ShowCallback showStaticCb;
    private IAdProvider.FetchCallback fetchStaticCb;
    private IAdProvider.FetchCallback fetchVideoCb;
    private IAdProvider.FetchCallback fetchRewardCb;
    private IAdProvider.FetchCallback fetchBannerCb;
    private IAdProvider.ShowCallback showVideoCb;
    private IAdProvider.ShowCallback showRewardCb;
    private IAdProvider.ShowCallback showBannerCb;

    /**
     * These IDs are static, so every InMobiProvider instance shares them, and a later setConfig()
     * call changes them for all instances. Until setConfig() succeeds they keep their initial
     * values.
     */
    private static String IN_MOBI_ACCOUNT_ID = "";
    private static Long BANNER_PLACEMENT_ID = 0L;
    private static Long INTERSTITIAL_PLACEMENT_ID = 0L;
    private static Long VIDEO_PLACEMENT_ID = 0L;
    private static Long REWARDED_VIDEO_PLACEMENT_ID = 0L;

    private InMobiInterstitial interstitialAd;
    private InMobiInterstitial interstitialVideoAd;
    private InMobiInterstitial interstitialRewardedAd;
    private InMobiBanner bannerAd;

    public InMobiProvider(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Must run before initialize(), because the interstitials read the placement IDs only when
     * they are constructed. Any exception stops the remaining assignments and is only printed.
     * Fields assigned before the failure keep their new values, and later fields keep their
     * previous ones.
     */
    @Override
    public void setConfig(Object settings) {
        try {
            // A settings object of another type throws ClassCastException here, so none of the
            // fields change.
            LinkedTreeMap config = (LinkedTreeMap) settings;
            IN_MOBI_ACCOUNT_ID = (String) config.get("inMobiAccountID");
            // Appending "" turns the value into a string before parsing. For example, 12345
            // becomes "12345" and then 12345L. A missing key yields "null", which makes
            // Long.valueOf throw NumberFormatException, so this placement ID and the ones after it
            // are not updated.
            BANNER_PLACEMENT_ID = Long.valueOf(config.get("bannerPlacementID") + "");
            INTERSTITIAL_PLACEMENT_ID = Long.valueOf(config.get("staticPlacementID") + "");
            VIDEO_PLACEMENT_ID = Long.valueOf(config.get("videoPlacementID") + "");
            REWARDED_VIDEO_PLACEMENT_ID = Long.valueOf(config.get("rewardedVideoPlacementID") + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Call this once, after setConfig(). Each call constructs new interstitial objects, and any
     * interstitials loaded earlier are dropped.
     */
    @Override
    public void initialize() {
        // The SDK is initialised before any InMobiInterstitial is constructed below.
        InMobiSdk.init(mContext, IN_MOBI_ACCOUNT_ID);
        InMobiSdk.setGender(InMobiSdk.Gender.MALE);
        InMobiSdk.setAge(20);
        InMobiSdk.setAgeGroup(InMobiSdk.AgeGroup.BETWEEN_18_AND_24);
        initializeInterstitialAd();
        initializeRewardedAd();
        initializeVideoAd();
        // This is set even if an interstitial constructor threw, because each initialize* method
        // catches its own exception. That leaves the ad field null, and the null checks in
        // fetchAds, showAd and isFetched handle it.
        initialized = true;
    }

    /**
     * On failure interstitialAd stays null, so later fetches and shows of type 23 do nothing.
     */
    private void initializeInterstitialAd() {
        try {
            interstitialAd = new InMobiInterstitial(mContext, INTERSTITIAL_PLACEMENT_ID, interstitialAdListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initializeVideoAd() {
        try {
            interstitialVideoAd = new InMobiInterstitial(mContext, VIDEO_PLACEMENT_ID, interstitialVideoAdListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initializeRewardedAd() {
        try {
            interstitialRewardedAd = new InMobiInterstitial(mContext, REWARDED_VIDEO_PLACEMENT_ID, interstitialRewardedAdListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only the interstitial fetch callbacks are cleared. fetchBannerCb is kept until the next
     * loadBanner() call replaces it.
     */
    @Override
    public void detachFetchCallback() {
        fetchRewardCb = null;
        fetchStaticCb = null;
        fetchVideoCb = null;
    }

    /**
     * Only the interstitial show callbacks are cleared. showBannerCb is kept until the next
     * loadBanner() call replaces it.
     */
    @Override
    public void detachShowCallback() {
        showRewardCb = null;
        showStaticCb = null;
        showVideoCb = null;
    }

    // Ad type codes: 23 static interstitial, 46 video, 77 rewarded video, 59 banner
    @Override
    public void fetchAds(int adType, IAdProvider.FetchCallback callback, int timeout, HashMap<String, String> metaData) {
        // Results arrive asynchronously through the matching listener. Nothing is delivered to the
        // callback from inside this method.
        try {
            switch (adType) {
                case 23:
                    // The callback is stored before load() so that it is already in place when the
                    // listener fires. If interstitialAd is null, the callback is still stored but
                    // no result ever reaches it.
                    fetchStaticCb = callback;
                    if (interstitialAd != null)
                        interstitialAd.load();
                    break;

                case 46:
                    fetchVideoCb = callback;
                    if (interstitialVideoAd != null)
                        interstitialVideoAd.load();
                    break;

                case 77:
                    fetchRewardCb = callback;
                    if (interstitialRewardedAd != null)
                        interstitialRewardedAd.load();
                    break;
                // Type 59 ends up here too. Banners are loaded only through loadBanner().
                default:
                    Utils.LogDebug(TAG, "FetchAds : this type doesnt exist");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For a known type, the callback is stored only when the ad is ready. Otherwise it gets
     * onAdFailedtoShow, and any earlier callback for that type stays attached.
     */
    @Override
    public void showAd(int adType, IAdProvider.ShowCallback callback) {
        try {
            if (adType == 77 && interstitialRewardedAd != null && interstitialRewardedAd.isReady()) {
                showRewardCb = callback;
                interstitialRewardedAd.show();
            } else if (adType == 23 && interstitialAd != null && interstitialAd.isReady()) {
                showStaticCb = callback;
                interstitialAd.show();
            } else if (adType == 46 && interstitialVideoAd != null && interstitialVideoAd.isReady()) {
                showVideoCb = callback;
                interstitialVideoAd.show();
            } else {
                // An unknown type, or a known type that is not ready, is reported as a failure
                // straight away.
                if (callback != null)
                    callback.onAdFailedtoShow(new AdResult.ResBuilder(adType).adNetwork("InMobi").build());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false for 59, for any unknown type, and for an interstitial that was never
     * constructed.
     */
    @Override
    public boolean isFetched(int adType) {
        boolean isReady = false;
        switch (adType) {
            case 23:
                isReady = interstitialAd != null && interstitialAd.isReady();
                break;

            case 46:
                isReady = interstitialVideoAd != null && interstitialVideoAd.isReady();
                break;

            case 77:
                isReady = interstitialRewardedAd != null && interstitialRewardedAd.isReady();
                break;

            default:
                Utils.LogDebug(TAG, "Fetch : this type does not exist");
        }
        return isReady;
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Each call replaces bannerAd and both banner callbacks, so listener events are reported to
     * the latest callbacks only.
     */
    @Override
    public View loadBanner(IAdProvider.FetchCallback loadCallback, IAdProvider.ShowCallback callback, int placementId) {
        try {
            this.fetchBannerCb = loadCallback;
            this.showBannerCb = callback;
            // Always uses BANNER_PLACEMENT_ID from setConfig(), not a per-call value.
            bannerAd = new InMobiBanner(mContext, BANNER_PLACEMENT_ID);
            // The listener is attached before load() so that the load result reaches
            // fetchBannerCb.
            bannerAd.setListener(bannerAdListener);
            bannerAd.load();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the constructor throws on the first call, this returns null. On later calls it
        // returns the previous banner, because the assignment did not happen.
        return bannerAd;
    }

    @Override
    public String getName() {
        return "InMobi";
    }

    /**
     * Listener for type 23. Field initializers run before any method can be called, so this is
     * non-null by the time initialize() passes it. Fetch success is reported from onAdReceived,
     * not onAdLoadSucceeded.
     */
    InMobiInterstitial.InterstitialAdListener2 interstitialAdListener = new InMobiInterstitial.InterstitialAdListener2() {
        @Override
        public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial) {
            // Called when an ad has been successfully loaded.
            Utils.LogDebug(TAG, "InMobiInterstitial status: onAdLoadSucceeded " + inMobiInterstitial.getAdMetaInfo());
        }

        /**
         * Notification that an ad could not be loaded (or downloaded).
         * @param inMobiInterstitial The instance of {@code InMobiInterstitial} that sent the callback.
         * @param inMobiAdRequestStatus Request Status Object containing the details about failure
         */
        @Override
        public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus) {
            // Called when an interstitial failed to load.
            Utils.LogDebug(TAG, "InMobiInterstitial status: onAdLoadFailed " + inMobiAdRequestStatus.getMessage());
            if (fetchStaticCb != null) {
                fetchStaticCb.onAdNotReceived(new AdResult.ResBuilder(23).adNetwork("InMobi").message(inMobiAdRequestStatus.getMessage() + "").build());
            }
        }

        /**
         * Notification that an ad was downloaded (but not displayed) by the SDK.
         *
         * @param inMobiInterstitial The instance of {@code InMobiInterstitial} that sent the callback.
         */
        @Override
        public void onAdReceived(InMobiInterstitial inMobiInterstitial) {
            Utils.LogDebug(TAG, "InMobiInterstitial status: onAdReceived " + inMobiInterstitial.getAdMetaInfo());

            // This is the only place where a type 23 fetch is reported as successful.
            if (fetchStaticCb != null) {
                fetchStaticCb.onAdReceived(new AdResult.ResBuilder(23).adNetwork("InMobi").build());
            }
        }

        /**
         * Notification that an ad completed a reward action.
         *
         * @param inMobiInterstitial The instance of {@code InMobiInterstitial} that sent the callback.
         * @param map                {@code Map} form of the rewards.
         */
        @Override
        public void onAdRewardActionCompleted(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
            Utils.LogDebug(TAG, "InMobiInterstitial status: onAdLoadSucceeded " + inMobiInterstitial.getAdMetaInfo());
        }

        /**
         * Notification for when an ad display failed
         *
         * @param inMobiInterstitial The instance of {@code InMobiInterstitial} that sent the callback.
         */
        @Override
        public void onAdDisplayFailed(InMobiInterstitial inMobiInterstitial) {
            Utils.LogDebug(TAG, "InMobiInterstitial status: onAdDisplayFailed " + inMobiInterstitial.getAdMetaInfo());
            if (showStaticCb != null) {
                showStaticCb.onAdFailedtoShow(new AdResult.ResBuilder(23).adNetwork("InMobi").build());
            }
        }

        /**
         * Notification that an ad is shown and about to appear on the screen.
         *
         * @param inMobiInterstitial The instance of {@code InMobiInterstitial} that sent the callback.
         */

        @Override
        public void onAdWillDisplay(InMobiInterstitial inMobiInterstitial) {
            // Called when an interstitial is about to be shown.
            Utils.LogDebug(TAG, "InMobiInterstitial status: onAdWillDisplay " + inMobiInterstitial.getAdMetaInfo());

        }

        /**
         * Notification that an ad is displayed on the screen.
         *
         * @param inMobiInterstitial The instance of {@code InMobiInterstitial} that sent the callback.
         */
        @Override
        public void onAdDisplayed(InMobiInterstitial inMobiInterstitial) {
            // Called when an interstitial has been presented.
            Utils.LogDebug(TAG, "InMobiInterstitial status: onAdDisplayed " + inMobiInterstitial.getAdMetaInfo());

        }

        /**
         * Notification that an ad interaction occurred.
         *
         * @param inMobiInterstitial The instance of {@code InMobiInterstitial} that sent the callback.
         * @param params             {@code Map} form of the interaction parameters.
         */
        @Override
        public void onAdInteraction(InMobiInterstitial inMobiInterstitial, Map<Object, Object> params) {
            Utils.LogDebug(TAG, "InMobiInterstitial status: onAdInteraction " + inMobiInterstitial.getAdMetaInfo());
            if (showStaticCb != null && showStaticCb != null)
                showStaticCb.onAdClicked(new AdResult.ResBuilder(23).adNetwork("InMobi").build());

        }

        /**
         * Notification that an ad's full screen view has been dismissed.
         *
         * @param inMobiInterstitial The instance of {@code InMobiInterstitial} that sent the callback.
         */
        @Override
        public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
            Utils.LogDebug(TAG, "InMobiInterstitial status: onAdDismissed " + inMobiInterstitial.getAdMetaInfo());
            // Dismissal is reported to the caller as onAdCancelled.
            if (showStaticCb != null)
                showStaticCb.onAdCancelled(new AdResult.ResBuilder(23).adNetwork("InMobi").build());
        }

        /**
         * Notification that the user has left the application.
         *
         * @param inMobiInterstitial The instance of {@code InMobiInterstitial} that sent the callback.
         */
        @Override
        public void onUserLeftApplication(InMobiInterstitial inMobiInterstitial) {
            Utils.LogDebug(TAG, "InMobiInterstitial status: onUserLeftApplication " + inMobiInterstitial.getAdMetaInfo());

        }


    };

    /**
     * Listener for type 46. Fetch success is reported from onAdReceived, and a shown ad is
     * reported from onAdDisplayed.
     */
    InMobiInterstitial.InterstitialAdListener2 interstitialVideoAdListener = new InMobiInterstitial.InterstitialAdListener2() {

        @Override
        public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial) {
            Utils.LogDebug(TAG, "InMobiVideoInterstitial status: onAdLoadSucceeded");
        }

        /**
         * Notification that an ad could not be loaded (or downloaded).
         * @param inMobiInterstitial The instance of {@code InMobiInterstitial} that sent the callback.
         * @param inMobiAdRequestStatus Request Status Object containing the details about failure
         */
        @Override
        public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus) {
            Utils.LogDebug(TAG, "InMobiVideoInterstitial status: onAdLoadFailed");

            // Called when an interstitial failed to load.
            if (fetchVideoCb != null)
                fetchVideoCb.onAdNotReceived(new AdResult.ResBuilder(46).adNetwork("InMobi").message(inMobiAdRequestStatus.getMessage() + "").build());
        }

        /**
         * Notification that an ad was downloaded (but not displayed) by the SDK.
         *
         * @param inMobiInterstitial The instance of {@code InMobiInterstitial} that sent the callback.
         */
        @Override
        public void onAdReceived(InMobiInterstitial inMobiInterstitial) {
            Utils.LogDebug(TAG, "InMobiVideoInterstitial status: onAdReceived");
            // This is the only place where a type 46 fetch is reported as successful.
            if (fetchVideoCb != null)
                fetchVideoCb.onAdReceived(new AdResult.ResBuilder(46).adNetwork("InMobi").build());
        }

        /**
         * Notification that an ad completed a reward action.
         *
         * @param inMobiInterstitial The instance of {@code InMobiInterstitial} that sent the callback.
         * @param map                {@code Map} form of the rewards.
         */
        @Override
        public void onAdRewardActionCompleted(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
            Utils.LogDebug(TAG, "InMobiVideoInterstitial status: onAdRewardActionCompleted");

        }

        /**
         * Notification for when an ad display failed
         *
         * @param inMobiInterstitial The instance of {@code InMobiInterstitial} that sent the callback.
         */
        @Override
        public void onAdDisplayFailed(InMobiInterstitial inMobiInterstitial) {
            Utils.LogDebug(TAG, "InMobiVideoInterstitial status: onAdDisplayFailed");
            if (showVideoCb != null)
                showVideoCb.onAdFailedtoShow(new AdResult.ResBuilder(46).adNetwork("InMobi").build());

        }

        /**
         * Notification that an ad is shown and about to appear on the screen.
         *
         * @param inMobiInterstitial The instance of {@code InMobiInterstitial} that sent the callback.
         */
        @Override
        public void onAdWillDisplay(InMobiInterstitial inMobiInterstitial) {
            // Called when an interstitial is about to be shown.
            Utils.LogDebug(TAG, "InMobiVideoInterstitial status: onAdWillDisplay");
        }

        /**
         * Notification that an ad is displayed on the screen.
         *
         * @param inMobiInterstitial The instance of {@code InMobiInterstitial} that sent the callback.
         */
        @Override
        public void onAdDisplayed(InMobiInterstitial inMobiInterstitial) {
            // Called when an interstitial has been presented.
            Utils.LogDebug(TAG, "InMobiVideoInterstitial status: onAdDisplayed");

            if (showVideoCb != null)
                showVideoCb.onAdShown(new AdResult.ResBuilder(46).adNetwork("InMobi").build());

        }

        /**
         * Notification that an ad interaction occurred.
         *
         * @param inMobiInterstitial The instance of {@code InMobiInterstitial} that sent the callback.
         * @param map                {@code Map} form of the interaction parameters.
         */
        @Override
        public void onAdInteraction(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
            Utils.LogDebug(TAG, "InMobiVideoInterstitial status: onAdInteraction");
            if (showVideoCb != null)
                showVideoCb.onAdClicked(new AdResult.ResBuilder(46).adNetwork("InMobi").build());
        }

        /**
         * Notification that an ad's full screen view has been dismissed.
         *
         * @param interstitial The instance of {@code InMobiInterstitial} that sent the callback.
         */
        @Override
        public void onAdDismissed(InMobiInterstitial interstitial) {
            Utils.LogDebug(TAG, "InMobiVideoInterstitial status: onAdDismissed");
            // Dismissal is reported as onAdCancelled, just as for type 23.
            if (showVideoCb != null)
                showVideoCb.onAdCancelled(new AdResult.ResBuilder(46).adNetwork("InMobi").build());

        }

        /**
         * Notification that the user has left the application.
         *
         * @param inMobiInterstitial The instance of {@code InMobiInterstitial} that sent the callback.
         */
        @Override
        public void onUserLeftApplication(InMobiInterstitial inMobiInterstitial) {
            Utils.LogDebug(TAG, "InMobiVideoInterstitial status: onUserLeftApplication");

        }


    };

    /**
     * Listener for type 77. Unlike 23 and 46, fetch success is reported from onAdLoadSucceeded,
     * and onAdReceived only logs.
     */
    InMobiInterstitial.InterstitialAdListener2 interstitialRewardedAdListener = new InMobiInterstitial.InterstitialAdListener2() {

        @Override
        public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial) {
            Utils.LogDebug(TAG, "InMobiRewardedInterstitial status: onAdLoadSucceeded");
            // This is the only place where a type 77 fetch is reported as successful.
            if (fetchRewardCb != null)
                fetchRewardCb.onAdReceived(new AdResult.ResBuilder(77).adNetwork("InMobi").build());
        }

        /**
         * Notification that an ad could not be loaded (or downloaded).
         * @param inMobiInterstitial The instance of {@code InMobiInterstitial} that sent the callback.
         * @param inMobiAdRequestStatus Request Status Object containing the details about failure
         */
        @Override
        public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus) {
            Utils.LogDebug(TAG, "InMobiRewardedInterstitial status: onAdLoadFailed");

            // Called when an interstitial failed to load.
            if (fetchRewardCb != null)
                fetchRewardCb.onAdNotReceived(new AdResult.ResBuilder(77).adNetwork("InMobi").message(inMobiAdRequestStatus.getMessage() + "").build());
        }

        /**
         * Notification that an ad was downloaded (but not displayed) by the SDK.
         *
         * @param inMobiInterstitial The instance of {@code InMobiInterstitial} that sent the callback.
         */
        @Override
        public void onAdReceived(InMobiInterstitial inMobiInterstitial) {
            Utils.LogDebug(TAG, "InMobiRewardedInterstitial status: onAdReceived");

        }

        /**
         * Notification that an ad completed a reward action.
         *
         * @param inMobiInterstitial The instance of {@code InMobiInterstitial} that sent the callback.
         * @param map                {@code Map} form of the rewards.
         */
        @Override
        public void onAdRewardActionCompleted(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
            // The reward map is not passed on. Every reward action produces one onAdRewarded call
            // with an empty result of type 77.
            if (showRewardCb != null)
                showRewardCb.onAdRewarded(new AdResult.ResBuilder(77).adNetwork("InMobi").build());
            Utils.LogDebug(TAG, "InMobiRewardedInterstitial status: onAdRewardActionCompleted");

        }

        /**
         * Notification for when an ad display failed
         *
         * @param inMobiInterstitial The instance of {@code InMobiInterstitial} that sent the callback.
         */
        @Override
        public void onAdDisplayFailed(InMobiInterstitial inMobiInterstitial) {
            Utils.LogDebug(TAG, "InMobiRewardedInterstitial status: onAdDisplayFailed");
            if (showRewardCb != null)
                showRewardCb.onAdFailedtoShow(new AdResult.ResBuilder(77).adNetwork("InMobi").build());
        }

        /**
         * Notification that an ad is shown and about to appear on the screen.
         *
         * @param inMobiInterstitial The instance of {@code InMobiInterstitial} that sent the callback.
         */
        @Override
        public void onAdWillDisplay(InMobiInterstitial inMobiInterstitial) {
            // Called when an interstitial is about to be shown.
            Utils.LogDebug(TAG, "InMobiRewardedInterstitial status: onAdWillDisplay");
            // For type 77, onAdShown fires when the ad is about to appear, not in onAdDisplayed.
            if (showRewardCb != null)
                showRewardCb.onAdShown(new AdResult.ResBuilder(77).adNetwork("InMobi").build());
        }

        /**
         * Notification that an ad is displayed on the screen.
         *
         * @param inMobiInterstitial The instance of {@code InMobiInterstitial} that sent the callback.
         */
        @Override
        public void onAdDisplayed(InMobiInterstitial inMobiInterstitial) {
            // Called when an interstitial has been presented.
            Utils.LogDebug(TAG, "InMobiRewardedInterstitial status: onAdDisplayed");

        }

        /**
         * Notification that an ad interaction occurred.
         *
         * @param inMobiInterstitial The instance of {@code InMobiInterstitial} that sent the callback.
         * @param map                {@code Map} form of the interaction parameters.
         */
        @Override
        public void onAdInteraction(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
            Utils.LogDebug(TAG, "InMobiRewardedInterstitial status: onAdInteraction");
            if (showRewardCb != null)
                showRewardCb.onAdClicked(new AdResult.ResBuilder(77).adNetwork("InMobi").build());

        }

        /**
         * Notification that an ad's full screen view has been dismissed.
         *
         * @param inMobiInterstitial The instance of {@code InMobiInterstitial} that sent the callback.
         */
        @Override
        public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
            // Dismissal is reported as onAdCancelled, after any onAdRewarded that came before it.
            if (showRewardCb != null)
                showRewardCb.onAdCancelled(new AdResult.ResBuilder(77).adNetwork("InMobi").build());
            Utils.LogDebug(TAG, "InMobiRewardedInterstitial status: onAdDismissed");

        }

        /**
         * Notification that the user has left the application.
         *
         * @param inMobiInterstitial The instance of {@code InMobiInterstitial} that sent the callback.
         */
        @Override
        public void onUserLeftApplication(InMobiInterstitial inMobiInterstitial) {
            Utils.LogDebug(TAG, "InMobiRewardedInterstitial status: onUserLeftApplication");

        }

    };

    /**
     * Listener shared by every banner built in loadBanner(). It reports to whichever banner
     * callbacks were stored last.
     */
    InMobiBanner.BannerAdListener bannerAdListener = new InMobiBanner.BannerAdListener() {
        @Override
        public void onAdLoadSucceeded(InMobiBanner inMobiBanner) {
            Utils.LogDebug(TAG, "Banner status: AdLoadSucceeded");
            if (fetchBannerCb != null)
                fetchBannerCb.onAdReceived(new AdResult.ResBuilder(59).adNetwork("InMobi").build());
        }

        /**
         * Notification that an ad could not be loaded (or downloaded).
         *
         * @param inMobiBanner          The instance of {@code InMobiBanner} that sent the callback.
         * @param inMobiAdRequestStatus Request Status Object containing the details about failure.
         */
        @Override
        public void onAdLoadFailed(InMobiBanner inMobiBanner, InMobiAdRequestStatus inMobiAdRequestStatus) {
            Utils.LogDebug(TAG, "Banner status: AdLoadFailed " + inMobiAdRequestStatus.getMessage());
            if (fetchBannerCb != null)
                fetchBannerCb.onAdNotReceived(new AdResult.ResBuilder(59).adNetwork("InMobi").message(inMobiAdRequestStatus.getMessage() + "").build());

        }

        /**
         * Notification that an ad is displayed on the screen.
         *
         * @param inMobiBanner the banner ad for which the callback is received
         */
        @Override
        public void onAdDisplayed(InMobiBanner inMobiBanner) {
            Utils.LogDebug(TAG, "Banner status: AdDisplayed");
            if (showBannerCb != null)
                showBannerCb.onAdShown(new AdResult.ResBuilder(59).adNetwork("InMobi").build());
        }

        /**
         * Notification that an ad's full screen view has been dismissed.
         *
         * @param inMobiBanner the banner ad for which the callback is received
         */
        @Override
        public void onAdDismissed(InMobiBanner inMobiBanner) {
            // Banner dismissal is only logged, so no callback is told about it.
            Utils.LogDebug(TAG, "Banner status: AdDismissed");

        }

        /**
         * Notification that an ad interaction occurred.
         *
         * @param inMobiBanner the banner ad for which the callback is received
         * @param map          {@code Map} form of the interaction parameters.
         */
        @Override
        public void onAdInteraction(InMobiBanner inMobiBanner, Map<Object, Object> map) {
            Utils.LogDebug(TAG, "Banner status: AdInteraction");
            if (showBannerCb != null)
                showBannerCb.onAdClicked(new AdResult.ResBuilder(59).adNetwork("InMobi").build());

        }

        /**
         * Notification that the user has left the application.
         *
         * @param inMobiBanner The instance of {@code InMobiBanner} that sent the callback.
         */
        @Override
        public void onUserLeftApplication(InMobiBanner inMobiBanner) {
            Utils.LogDebug(TAG, "Banner status: UserLeftApplication");
        }

        /**
         * Notification that an ad completed a reward action.
         *
         * @param inMobiBanner The instance of {@code InMobiBanner} that sent the callback.
         * @param map          {@code Map} form of rewards.
         */

        @Override
        public void onAdRewardActionCompleted(InMobiBanner inMobiBanner, Map<Object, Object> map) {
            Utils.LogDebug(TAG, "Banner status: AdRewardActionCompleted ");
        }
    };

}
