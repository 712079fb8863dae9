/*
 * Connects a DigiAdz ad exchange to a generic ad-provider interface, using the numeric ad types 23
 * (static interstitial), 46 (video) and 77 (rewarded). setConfig copies a parsed JSON map into
 * static exchange settings, and initialize registers one listener with the exchange. After that,
 * fetchAds and showAd store the caller's callback for that ad type and then ask the exchange to
 * act. The exchange reports back through the listener, which updates a per-type "fetched" flag and
 * forwards a result to whichever stored callback is still attached. Banners skip this path: the
 * banner view gets its callbacks directly.
 */
package com.mitaria.digiadz.adapters;

import android.content.Context;
import android.view.View;

import com.google.gson.internal.LinkedTreeMap;
import com.mitaria.digiadz.api.AdResult;
import com.mitaria.digiadz.exchange.BannerView;
import com.mitaria.digiadz.exchange.DigiAdXchange;
import com.mitaria.digiadz.internal.ConfigUtils;
import com.mitaria.digiadz.model.DigiAdzRewarded;

import java.util.HashMap;
import java.util.List;

public class DigiAdzProvider extends BaseAdProvider {

    /**
     * Returned by getName as the network name.
     */
    private final String TAG = "DigiAdz";
    private boolean initialized = false;
    /**
     * Scratch value that only isFetched writes and reads; it does not track state between calls.
     */
    private boolean fetched = false;
    /**
     * Per-type readiness flags: a fetched event sets one to true, while a show, reward or
     * load-failure event for that type sets it back to false.
     */
    private boolean fetchedRew = false;
    private boolean fetchedVid = false;
    private boolean fetchedSta = false;
    /**
     * Taken from the latest fetchAds call, whatever its type, and stamped into every result the
     * listener builds afterwards.
     */
    private int is_prime = 0;
    /**
     * The three show callbacks and three fetch callbacks, one of each per ad type, stay set until
     * the next call for that type or a detach call.
     */
    private IAdProvider.ShowCallback showRewardedCb;
    private IAdProvider.ShowCallback showStaticCb;
    private IAdProvider.ShowCallback showVideoCb;
    private IAdProvider.FetchCallback fetchRewardedCb;
    private IAdProvider.FetchCallback fetchStaticCb;
    private IAdProvider.FetchCallback fetchVideoCb;
    private Context mContext;
    private BannerView mBannerView;
    /**
     * The listener calls toString on this map for every result, so it must be non-null by the time
     * any event arrives.
     */
    private HashMap<String, String> optional_param_hashMap;

    /**
     * DigiAdzProvider constructor
     *
     * @param mContext Given context from application
     */
    public DigiAdzProvider(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Reads the DigiAdz configuration values into the exchange settings
     *
     * @param value object for assigning DigiAdz values
     */
    @Override
    public void setConfig(Object value) {
        try {
            // Gson parses JSON into LinkedTreeMap, and any other object type makes this cast throw
            // into the catch below.
            LinkedTreeMap config = (LinkedTreeMap) value;
            // All these assignments share one try block, so a missing or mistyped key stops the
            // method at that line. Fields above it keep their new values, and fields below it keep
            // their previous ones.
            DigiAdXchange.digiAdzPublihserId = (String) config.get("digiAdzPublihserId");
            DigiAdXchange.bannerPlacementId = (String) config.get("bannerPlacementId");
            DigiAdXchange.interstitialVideoPlacementId = (String) config.get("interstitialVideoPlacementId");
            DigiAdXchange.staticInterstitialPlacementId = (String) config.get("staticInterstitialPlacementId");
            DigiAdXchange.rewardedVideoPlacementId = (String) config.get("rewardedVideoPlacementId");

            DigiAdXchange.publisherName = (String) config.get("publisherName");
            // Gson reads JSON numbers as Double, so each one is cast to Double and then truncated
            // to int. For example, a bidfloor of 0.75 becomes 0 and 2.9 becomes 2. If a numeric
            // key is absent, get returns null and intValue throws.
            DigiAdXchange.atValue = ((Double) config.get("at")).intValue();
            DigiAdXchange.bidfloor = ((Double) config.get("bidfloor")).intValue();
            DigiAdXchange.instl = ((Double) config.get("instl")).intValue();
            DigiAdXchange.bannerpos = ((Double) config.get("bannerpos")).intValue();
            DigiAdXchange.impid = (String) config.get("impid");
            DigiAdXchange.imptagid = (String) config.get("imptagid");
            DigiAdXchange.publisherdomain = (String) config.get("publisherdomain");
            DigiAdXchange.mode = (String) config.get("mode");
            DigiAdXchange.advertiserid = (String) config.get("advertiserid");
            DigiAdXchange.adgroupid = (String) config.get("adgroupid");
            DigiAdXchange.adspaceid = (String) config.get("adspaceid");
            DigiAdXchange.sdktype = (String) config.get("sdktype");
            DigiAdXchange.boxingallowed = ((Double) config.get("boxingallowed")).intValue();
            DigiAdXchange.videopos = ((Double) config.get("videopos")).intValue();
            DigiAdXchange.startdelay = ((Double) config.get("startdelay")).intValue();
            DigiAdXchange.linearity = ((Double) config.get("linearity")).intValue();
            DigiAdXchange.maxbitrate = ((Double) config.get("maxbitrate")).intValue();
            DigiAdXchange.maxduration = ((Double) config.get("maxduration")).intValue();
            DigiAdXchange.maxextended = ((Double) config.get("maxextended")).intValue();
            DigiAdXchange.minbitrate = ((Double) config.get("minbitrate")).intValue();
            DigiAdXchange.minduration = ((Double) config.get("minduration")).intValue();
            // Array values arrive as Gson lists and are stored without converting their element
            // types.
            DigiAdXchange.bcat = (List) config.get("bcat");
            DigiAdXchange.badv = (List) config.get("badv");
            DigiAdXchange.cat = (List) config.get("cat");
            DigiAdXchange.videomimes = (List) config.get("videomimes");
            DigiAdXchange.mimes = (List) config.get("mimes");
            DigiAdXchange.sdkapi = (List) config.get("sdkapi");
            DigiAdXchange.btype = (List) config.get("btype");
            DigiAdXchange.battr = (List) config.get("battr");
            DigiAdXchange.bannerapi = (List) config.get("bannerapi");
            DigiAdXchange.videoapi = (List) config.get("videoapi");
            DigiAdXchange.videoattr = (List) config.get("videoattr");
            DigiAdXchange.delivery = (List) config.get("delivery");
            DigiAdXchange.playbackmethod = (List) config.get("playbackmethod");
            DigiAdXchange.protocols = (List) config.get("protocols");
            DigiAdXchange.instlmimes = (List) config.get("instlmimes");
            DigiAdXchange.adrequestid = (String) config.get("adrequestid");
            DigiAdXchange.storeurl = (String) config.get("storeurl");
            DigiAdXchange.instlpos = ((Double) config.get("instlpos")).intValue();
            DigiAdXchange.instlapi = (List) config.get("instlapi");
            DigiAdXchange.instlattr = (List) config.get("instlattr");
            DigiAdXchange.coppa = ((Double) config.get("coppa")).intValue();
            DigiAdXchange.qagmediarating = ((Double) config.get("qagmediarating")).intValue();
            DigiAdXchange.extraparam = (List) config.get("extraparam");

            // The reward settings are optional: each is read only when its key is present, unlike
            // the keys above.
            if (config.containsKey("rewardAmount")) {
                ConfigUtils.setRewardAmount((Double) config.get("rewardAmount"));
            }
            if (config.containsKey("rewardCurrencyName")) {
                ConfigUtils.setRewardCurrencyName((String) config.get("rewardCurrencyName"));
            }
            if (config.containsKey("rewardVerifier")) {
                ConfigUtils.setRewardVerifier((String) config.get("rewardVerifier"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Showing the Ads according to the Ad type (23 static interstitial, 46 video, 77 rewarded)
     *
     * @param adType   Integer value object for assigning Ad type
     * @param callback Provided ShowCallback instance of Callback
     */
    @Override
    public void showAd(int adType, IAdProvider.ShowCallback callback) {

        // The callback is stored before the exchange call so that the listener can find it when
        // the shown event fires. Any other type is ignored, and its callback is never stored.
        if (adType == 23) {
            showStaticCb = callback;
            DigiAdXchange.showInterstitialAd(mContext);
        } else if (adType == 46) {
            showVideoCb = callback;
            DigiAdXchange.showVideoAd(mContext);
        } else if (adType == 77) {
            showRewardedCb = callback;
            DigiAdXchange.showRewardedAd(mContext);
        }
    }

    @Override
    public void detachFetchCallback() {
        // After detaching, the listener still updates the fetched flags but drops the results,
        // because every callback use is guarded by a null check.
        fetchRewardedCb = null;
        fetchStaticCb = null;
        fetchVideoCb = null;
    }

    @Override
    public void detachShowCallback() {
        // Same as detachFetchCallback, but for the show callbacks: shown and rewarded events still
        // reset the flags.
        showRewardedCb = null;
        showStaticCb = null;
        showVideoCb = null;
    }

    /**
     * Fetching the Ad according to the Ad type
     *
     * @param adType   Integer value object for assigning Ad
     * @param callback provided FetchCallback instance of Callback
     */
    @Override
    public void fetchAds(int adType, IAdProvider.FetchCallback callback, int is_prime, HashMap<String, String> optional_param_hashMap) {
        // These fields are shared across all ad types, so a fetch of one type changes the is_prime
        // and map that later events of every type report. For example, fetching 77 with is_prime 1
        // and then 23 with 0 makes the rewarded result carry "0".
        this.is_prime = is_prime;
        this.optional_param_hashMap =new HashMap<>();
        this.optional_param_hashMap = optional_param_hashMap;
        // As in showAd, the callback is saved before the fetch starts so that the listener can
        // route onAdFetched or onAdLoadFailed to it. Unknown types do nothing.
        if (adType == 23) {
            fetchStaticCb = callback;
            DigiAdXchange.fetchInterstitialAd(mContext, is_prime, this.optional_param_hashMap);
        } else if (adType == 46) {
            fetchVideoCb = callback;
            fetchVideoAd(is_prime, this.optional_param_hashMap);
        } else if (adType == 77) {
            fetchRewardedCb = callback;
            fetchRewardedAds(is_prime, this.optional_param_hashMap);
        }

    }

    /**
     * Setting up for the initialization of network
     */
    @Override
    public void initialize() {
        // Until this runs, the listener is not registered with the exchange, so fetch and show
        // results never reach the stored callbacks or the flags.
        DigiAdXchange.setJetAdsListener(jetAdsListener);
        initialized = true;
    }

    /**
     * Interstitial video Ad fetching method
     */
    private void fetchVideoAd(int is_prime, HashMap<String, String> optional_param_hashMap) {
        // Passes the request straight to the exchange, using the is_prime and map that fetchAds
        // has just stored.
        DigiAdXchange.fetchVideoAd(mContext, is_prime, optional_param_hashMap);
    }

    /**
     * Rewarded video Ad fetching method
     */
    private void fetchRewardedAds(int is_prime, HashMap<String, String> optional_param_hashMap) {
        // Same delegation as fetchVideoAd, but to the exchange's rewarded fetch.
        DigiAdXchange.fetchRewardedAd(mContext, is_prime, optional_param_hashMap);
    }

    /**
     * giving important information to the callback about the advertisement
     **/
    private DigiAdXchange.JetAdsListener jetAdsListener = new DigiAdXchange.JetAdsListener() {
        /**
         * An Ad of the given type was shown
         * @param type integer value for Ad showing type
         */
        @Override
        public void onAdShown(int type) {
            // A shown ad is used up, so its flag goes false and isFetched reports it not ready
            // until a new fetch completes.
            switch (type) {
                case 23:
                    fetchedSta = false;
                    if (showStaticCb != null) {
                        // Each result carries the type, is_prime turned into a string (1 becomes
                        // "1"), the map's toString text (such as "{k=v}") and the network name.
                        showStaticCb.onAdShown(new AdResult.ResBuilder(type, ""+is_prime, optional_param_hashMap.toString())
                                .adNetwork("DigiAdz")
                                .build());
                    }
                    break;
                case 77:
                    fetchedRew = false;
                    if (showRewardedCb != null) {
                        showRewardedCb.onAdShown(new AdResult.ResBuilder(type, ""+is_prime, optional_param_hashMap.toString())
                                .adNetwork("DigiAdz")
                                .build());
                    }

                    break;
                case 46:
                    fetchedVid = false;
                    if (showVideoCb != null) {
                        showVideoCb.onAdShown(new AdResult.ResBuilder(type, ""+is_prime, optional_param_hashMap.toString())
                                .adNetwork("DigiAdz")
                                .build());
                    }
                    break;
            }
        }

        /**
         * Rewarded Ad gave the user its reward
         * @param type integer value for Ad showing type
         * @param digiAdzRewarded DigiAdz Rewarded class instance
         */
        @Override
        public void onAdRewarded(int type, DigiAdzRewarded digiAdzRewarded) {
            // Only type 77 is handled here, and reward events for any other type are dropped.
            switch (type) {
                case 77:
                    // The flag is cleared again here as well, in case the reward event is the only
                    // one that arrives.
                    fetchedRew = false;
                    if (showRewardedCb != null) {
                        // Same result as for a show event, plus the reward object from the
                        // exchange.
                        showRewardedCb.onAdRewarded(new AdResult.ResBuilder(type, ""+is_prime, optional_param_hashMap.toString())
                                .adNetwork("DigiAdz")
                                .adDigiAdzReward(digiAdzRewarded)
                                .build());
                    }
                    break;
            }
        }


        /**
         * An Ad of the given type was fetched
         * @param type integer value for Ad showing type
         */
        @Override
        public void onAdFetched(int type) {
            // A successful fetch marks that type ready and then notifies the fetch callback if one
            // is attached.
            switch (type) {
                case 23:
                    fetchedSta = true;
                    if (fetchStaticCb != null) {
                        fetchStaticCb.onAdReceived(new AdResult.ResBuilder(type, ""+is_prime, optional_param_hashMap.toString())
                                .adNetwork("DigiAdz")
                                .build());
                    }
                    break;
                case 77:
                    fetchedRew = true;
                    if (fetchRewardedCb != null) {
                        fetchRewardedCb.onAdReceived(new AdResult.ResBuilder(type, ""+is_prime, optional_param_hashMap.toString())
                                .adNetwork("DigiAdz")
                                .build());
                    }
                    break;
                case 46:
                    fetchedVid = true;
                    if (fetchVideoCb != null) {
                        fetchVideoCb.onAdReceived(new AdResult.ResBuilder(type, ""+is_prime, optional_param_hashMap.toString())
                                .adNetwork("DigiAdz")
                                .build());
                    }
                    break;
            }
        }

        /**
         * An Ad of the given type failed to load
         * @param type integer value for Ad showing type
         */
        @Override
        public void onAdLoadFailed(int type, String message) {
            // A failure clears the flag, so an ad fetched earlier no longer counts as ready. The
            // exchange's message is passed on in the result.
            switch (type) {
                case 23:
                    fetchedSta = false;
                    if (fetchStaticCb != null) {
                        fetchStaticCb.onAdNotReceived(new AdResult.ResBuilder(type, ""+is_prime, optional_param_hashMap.toString())
                                .message(message)
                                .adNetwork("DigiAdz")
                                .build());
                    }
                    break;
                case 77:
                    fetchedRew = false;
                    if (fetchRewardedCb != null) {
                        fetchRewardedCb.onAdNotReceived(new AdResult.ResBuilder(type, ""+is_prime, optional_param_hashMap.toString())
                                .message(message)
                                .adNetwork("DigiAdz")
                                .build());
                    }
                    break;
                case 46:
                    fetchedVid = false;
                    if (fetchVideoCb != null) {
                        fetchVideoCb.onAdNotReceived(new AdResult.ResBuilder(type, ""+is_prime, optional_param_hashMap.toString())
                                .message(message)
                                .adNetwork("DigiAdz")
                                .build());
                    }
                    break;
            }
        }
    };

    /**
     * For getting a boolean value whether the Ad Fetched or not
     *
     * @param type integer value for Ad showing type
     * @return boolean value for check the Ad is fetched by using Ad type
     */
    @Override
    public boolean isFetched(int type) {
        // Reset first so that an unknown type returns false and not the last answer.
        fetched = false;
        switch (type) {
            case 23:
                fetched = fetchedSta;
                break;
            case 77:
                fetched = fetchedRew;
                break;
            case 46:
                fetched = fetchedVid;
                break;
        }
        return fetched;
    }

    @Override
    public void unloadBanner() {
        // Only drops this provider's reference, and the view is not touched here.
        mBannerView = null;
    }

    /**
     * The banner gets the callbacks and is_prime directly, so banner events bypass the listener
     * and the fetched flags.
     */
    @Override
    public View loadBanner(IAdProvider.FetchCallback fetchCallback, IAdProvider.ShowCallback showCallback, int is_prime){
        // Each call makes a new view and replaces the one held before.
        mBannerView = new BannerView(mContext, fetchCallback, showCallback, is_prime);
        return mBannerView;
    }

    /**
     * Same as the three-argument overload, but it also passes the optional parameter map through
     * to the banner.
     */
    @Override
    public View loadBanner(IAdProvider.FetchCallback fetchCallback, IAdProvider.ShowCallback showCallback, int is_prime, HashMap<String, String> optional_param_hashMap){
        mBannerView = new BannerView(mContext, fetchCallback, showCallback, is_prime, optional_param_hashMap);
        return mBannerView;
    }

    /**
     * For getting whether the provider has been initialized
     *
     * @return boolean call back for getting the initialization is done or not
     */
    @Override
    public boolean isInitialized() {
        // Only initialize sets this, so it stays true for the life of the object.
        return initialized;
    }

    /**
     * For getting the Ad network name
     *
     * @return Ad network name
     */
    @Override
    public String getName() {
        return TAG;
    }
}
