/*
 * Adapts the MoPub SDK to the provider interface: type 23 through a MoPubStatic instance, type 77
 * through the static MoPubRewarded helper, and banners, reported as type 59, through a MoPubView
 * created on each load. The constructor probes the classpath for each SDK part, and fetch and show
 * refuse types whose part is absent. setConfig copies phone or tablet ad unit ids into static
 * fields, and initialize passes them to the helpers, so the calls must come in that order. The
 * helpers hold the callbacks their listeners actually call, so this class mirrors them and clears
 * both copies when detaching.
 */
package com.mitaria.digiadz.adapters;

import android.content.Context;
import android.view.View;

import com.google.gson.internal.LinkedTreeMap;
import com.mitaria.digiadz.api.AdResult;
import com.mitaria.digiadz.internal.ConfigUtils;
import com.mitaria.digiadz.internal.Utils;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

import java.util.HashMap;

public class MoPubProvider extends BaseAdProvider{

    private final String TAG = "MoPub";
    /**
     * The three enabled flags are set once in the constructor and never change; fetched is only a
     * scratch value for isFetched.
     */
    private boolean initialized=false,fetched=false,rewardedEnabled=false,staticEnabled=false,bannerEnabled=false;
    Context mContext ;
    private IAdProvider.FetchCallback fetchBannerCb,fetchStaticCb,fetchRewardCb;
    private IAdProvider.ShowCallback showBannerCb,showStaticCb,showRewardCb;
    /**
     * Static so the rewarded SDK is set up only once across all provider instances.
     */
    private static boolean sRewardedVideoInitialized;
    MoPubStatic mMoPubStatic;
    /**
     * Static and shared by all instances; setConfig writes them, and initialize and loadBanner
     * read them.
     */
    private static String BANNER_API_KEY="", INTERSTITIAL_API_KEY="", REWARDED_API_KEY="";

    MoPubView mMoPubView;

    MoPubProvider(Context context){
        this.mContext = context;
        rewardedEnabled = hasMoPubRewarded();
        staticEnabled=hasMoPubStatic();
        bannerEnabled=hasMoPubBanner();

    }

    @Override
    public void setConfig(Object config) {
        // The cast sits outside the try, so a config of another type throws to the caller; a
        // missing key just stores null.
        LinkedTreeMap configMap = (LinkedTreeMap) config;
        try {
            // For example, on a tablet the banner id comes from bannerAdUnitId$Tablet, and on a
            // phone from bannerAdUnitId$Phone.
            if(ConfigUtils.isTablet(mContext)) {
                BANNER_API_KEY = (String) configMap.get("bannerAdUnitId$Tablet");
                REWARDED_API_KEY = (String) configMap.get("incentivizedVideoAdUnitId$Tablet");
                INTERSTITIAL_API_KEY = (String) configMap.get("interstitialAdUnitId$Tablet");
            }
            else {
                BANNER_API_KEY = (String) configMap.get("bannerAdUnitId$Phone");
                REWARDED_API_KEY = (String) configMap.get("incentivizedVideoAdUnitId$Phone");
                INTERSTITIAL_API_KEY = (String) configMap.get("interstitialAdUnitId$Phone");
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void showAd(int adType, IAdProvider.ShowCallback showCallback) {
            // Disabled and unknown types are only logged, and the show callback is not invoked.
            switch (adType) {
                case 77:
                    if (!rewardedEnabled) {
                        Utils.LogDebug(TAG, "Show : SDK Component not present.");
                        break;
                    }
                    showRewardCb = showCallback;
                    showRewardedVideoAd(showRewardCb);
                    break;
                case 23:
                    if (!staticEnabled) {
                        Utils.LogDebug(TAG, "Show : SDK Component not present.");
                        break;
                    }
                    showStaticCb = showCallback;
                    showInterstitialAd(showStaticCb);
                    break;
                default:
                    Utils.LogDebug(TAG, "Show : this type does not exist");
                    break;
            }
    }

    private void fetchStaticAd(IAdProvider.FetchCallback fetchCallback) {
        // mMoPubStatic is created only in initialize, so initialize must run before the first
        // fetch or show of type 23.
        mMoPubStatic.loadStaticAd(fetchCallback);
    }
    private void showInterstitialAd(IAdProvider.ShowCallback showCallback) {
        mMoPubStatic.showStaticAd(showCallback);
    }
    private void fetchRewardedVideoAd(IAdProvider.FetchCallback fetchCallback) {
        MoPubRewarded.loadRewarded(fetchCallback);
    }
    private void showRewardedVideoAd(IAdProvider.ShowCallback showCallback) {
        MoPubRewarded.showRewarded( showCallback);
    }

    @Override
    public void fetchAds(int adType, IAdProvider.FetchCallback fetchCallback,int size, HashMap<String,String> ttl) {
            // Example: adType 77 with the rewarded classes missing skips both branches and gets
            // onAdNotReceived with the message "SDK Component not present."
            if (adType == 23 && staticEnabled) {
                fetchStaticCb = fetchCallback;
                fetchStaticAd(fetchStaticCb);
            } else if (adType == 77 && rewardedEnabled) {
                fetchRewardCb = fetchCallback;
                fetchRewardedVideoAd(fetchRewardCb);
            } else {
                if(fetchCallback!=null) {
                    fetchCallback.onAdNotReceived(new AdResult.ResBuilder(adType)
                            .adNetwork(getName())
                            .message("SDK Component not present.")
                            .build());
                }
                Utils.LogDebug(TAG,"Fetch : this type does not exist");
            }
    }

    @Override
    public void initialize() {

        // A new interstitial wrapper is built on every initialize call; the rewarded setup is
        // guarded so it runs once.
        if(staticEnabled)
            mMoPubStatic = new MoPubStatic(mContext,INTERSTITIAL_API_KEY);

        if (rewardedEnabled && !sRewardedVideoInitialized) {
            MoPubRewarded.init(mContext,REWARDED_API_KEY);
            sRewardedVideoInitialized = true;
        }
        initialized = true;
    }

    @Override
    public void detachFetchCallback() {
        // The helpers' listeners read their own static fields, so those must be cleared too for
        // late results to be dropped.
        fetchStaticCb=fetchRewardCb=MoPubStatic.fetchStaticCb=MoPubRewarded.fetchRewardCb=null;
    }

    @Override
    public void detachShowCallback() {
        showStaticCb=showRewardCb=MoPubStatic.showStaticCb=MoPubRewarded.showRewardCb=null;
    }

    @Override
    public boolean isFetched(int adType) {
        // Reset on each call so disabled or unknown types report false.
        fetched=false;
        if (adType == 23 && staticEnabled) {
            fetched= mMoPubStatic.hasStaticAd();
        } else if (adType == 77 && rewardedEnabled) {
            fetched = MoPubRewarded.hasRewardedVid();
        }
        return fetched;
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public String getName() {
        return TAG;
    }

    @Override
    public void unloadBanner() {
        // Only the most recently created banner is referenced, so only it can be destroyed here.
        if(mMoPubView!=null)
            mMoPubView.destroy();
    }

    @Override
    public View loadBanner(IAdProvider.FetchCallback fetchCallback, IAdProvider.ShowCallback showCallback,int size) {
        try {
            fetchBannerCb = fetchCallback;
            showBannerCb = showCallback;

            // The view is returned at once and fills in later; the listener is attached before
            // loadAd so load events reach the stored callbacks.
            if (bannerEnabled) {
                mMoPubView = new MoPubView(mContext);

                mMoPubView.setBannerAdListener(bannerAdListener);
                mMoPubView.setAdUnitId(BANNER_API_KEY);
                mMoPubView.loadAd();
                return mMoPubView;
            } else {
                if (!bannerEnabled && fetchBannerCb != null) {
                    fetchBannerCb.onAdNotReceived(new AdResult.ResBuilder(59)
                            .adNetwork(getName())
                            .build());
                }
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        // Null means no banner view: either the component is absent or an exception was caught.
        return null;
    }

    /**
     * A successful load reports both received to the fetch callback and shown to the show
     * callback; a failure passes the error code as the message; a click goes to the show callback;
     * expand and collapse are ignored.
     */
    MoPubView.BannerAdListener bannerAdListener = new MoPubView.BannerAdListener()
    {
        @Override
        public void onBannerLoaded(MoPubView banner)
        {
            if(fetchBannerCb!=null){
                fetchBannerCb.onAdReceived(new AdResult.ResBuilder(59)
                        .adNetwork(getName())
                        .build());
            }

            Utils.LogDebug(TAG,"BannerLoaded status: Loaded");

            if(showBannerCb!=null){
                showBannerCb.onAdShown(new AdResult.ResBuilder(59)
                        .adNetwork(getName())
                        .build());
            }
        }

        @Override
        public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode)
        {
            if(fetchBannerCb!=null){
                fetchBannerCb.onAdNotReceived(new AdResult.ResBuilder(59)
                        .adNetwork(getName())
                        .message(errorCode.toString())
                        .build());
            }
            Utils.LogDebug(TAG,"BannerLoaded status: Failed= " + errorCode);
        }

        @Override
        public void onBannerClicked(MoPubView banner)
        {
            if(showBannerCb!=null){
                showBannerCb.onAdClicked(new AdResult.ResBuilder(59)
                        .adNetwork(getName())
                        .build());
            }
        }

        @Override
        public void onBannerExpanded(MoPubView banner)
        {
        }

        @Override
        public void onBannerCollapsed(MoPubView banner)
        {
        }
    };


    /**
     * Each probe returns true only if the class loads; a ClassNotFoundException is printed and
     * yields false.
     */
    private boolean hasMoPubRewarded(){
        try {
            Class.forName("com.mopub.mobileads.MoPubRewardedVideos");
            return true;
        } catch(ClassNotFoundException e){
            e.printStackTrace();
        }
        return false;
    }

    private boolean hasMoPubStatic() {
        try {
            Class.forName("com.mopub.mobileads.MoPubInterstitial");
            return  true;
        } catch(ClassNotFoundException e){
            e.printStackTrace();
        }
        return false;
    }

    // Check banner class
    private boolean hasMoPubBanner() {
        // All three classes must load; the first one that fails stops the check and disables
        // banners.
        try {
            Class.forName("com.mopub.mobileads.CustomEventBannerAdapter");
            Class.forName("com.mopub.mobileads.HtmlBanner");
            Class.forName("com.mopub.mobileads.HtmlBannerWebView");
            return true;
        } catch(ClassNotFoundException e){
            e.printStackTrace();
        }
        return false;
    }
 }
