/*
 * Adapts the Facebook ads SDK to the provider interface. setConfig copies three placement IDs from
 * a parsed JSON map into static fields, and initialize builds the interstitial and rewarded video
 * objects from those IDs. fetchAds, showAd and isFetched then drive those objects by type: 23 goes
 * to the interstitial and 77 to rewarded video. loadBanner builds a fresh banner view from the
 * banner ID on each call. Callbacks passed in are kept in fields, and the SDK listeners forward
 * load results to the fetch callbacks and display, click and close events to the show callbacks,
 * each as an AdResult tagged with the type and getName(). Calls must come in that order:
 * setConfig, then initialize, then fetching and showing.
 */
package com.mitaria.digiadz.adapters;

import android.content.Context;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardData;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.google.gson.internal.LinkedTreeMap;
import com.mitaria.digiadz.api.AdResult;
import com.mitaria.digiadz.api.DigiAdz;
import com.mitaria.digiadz.internal.Utils;

import java.util.HashMap;

public class FacebookProvider extends BaseAdProvider {

    private final String TAG = "FaceBook";
    /**
     * Set only at the end of initialize, and nothing here resets it to false.
     */
    private boolean initialized = false;

    Context mContext;
    /**
     * The three placement IDs are static, so every instance shares them, and a later setConfig on
     * any instance changes what the next initialize or loadBanner uses.
     */
    private static String BANNER_PLM_KEY ="";
    private static String REWARDED_PLM_KEY ="";
    private static String INTERSTITIAL_PLM_KEY ="";
    /**
     * Each fetch, show or loadBanner call overwrites the matching field, so only the latest
     * callback per ad kind receives listener events. A null field makes the listener skip that
     * report and only log.
     */
    private FetchCallback fetchBannerCb, fetchStaticCb, fetchRewardCb;
    private ShowCallback showBannerCb, showStaticCb, showRewardCb;

    /**
     * Replaced on every loadBanner and destroyed by unloadBanner, which leaves the field pointing
     * at the destroyed view.
     */
    private AdView adView;
    /**
     * Both stay null until initialize runs. fetchAds, showAd and isFetched for types 23 and 77
     * dereference them without a check, so calling those first throws NullPointerException.
     */
    private InterstitialAd interstitialAd;
    private RewardedVideoAd rewardedVideoAd;

    /**
     * The context is used to build every SDK object and to report completed videos.
     */
    FacebookProvider(Context context){
        mContext = context;
    }


    @Override
    public void setConfig(Object config) {
        // A config that is not a LinkedTreeMap, or a non-String value, throws; the exception is
        // caught and printed, and keys not yet reached keep their old values. Assignments run in
        // order, so a failed cast on the rewarded key leaves the banner key already updated. A key
        // missing from the map is stored as null.
        try {
            LinkedTreeMap rootJson = (LinkedTreeMap) config;
            BANNER_PLM_KEY = (String) rootJson.get("facebookBannerPlacementID");
            REWARDED_PLM_KEY = (String) rootJson.get("facebookRewardedVideoPlacementID");
            INTERSTITIAL_PLM_KEY = (String) rootJson.get("facebookInterstitialPlacementID");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public String getName() {
        return "FaceBook";
    }

    /**
     * Only the interstitial and rewarded fetch callbacks are cleared; fetchBannerCb keeps whatever
     * loadBanner set.
     */
    @Override
    public void detachFetchCallback() {
        fetchRewardCb = null;
        fetchStaticCb = null;
    }

    /**
     * Only the interstitial and rewarded show callbacks are cleared; showBannerCb keeps whatever
     * loadBanner set.
     */
    @Override
    public void detachShowCallback() {
        showRewardCb = null;
        showStaticCb = null;
    }


    @Override
    public void fetchAds(int type, FetchCallback callback, int coreId, HashMap<String,String> personalInfo) {
        // coreId and personalInfo are not read. Any other type gets an immediate onAdNotReceived
        // carrying that same type; for example, a request with 59 yields a result built with 59.
        switch (type){
            case 23: {
                fetchStaticCb = callback;
                fetchInterstitalAd();
                break;
            }
            case 77:{
                fetchRewardCb = callback;
                fetchRewardedVideoAd();
                break;
            }
            default:{
                if (callback != null) {
                    AdResult result = new AdResult.ResBuilder(type).adNetwork(getName()).build();
                    callback.onAdNotReceived(result);
                }
                Utils.LogDebug(TAG,"Fetch:this type doesnt exist");
                break;
            }
        }
    }

    @Override
    public void showAd(int type, ShowCallback callback) {
        // Unlike fetchAds, an unknown type only logs, and the callback is never called.
        switch (type){
            case 23: {
                showStaticCb = callback;
                showInterstitialAd();
                break;
            }
            case 77:{
                showRewardCb = callback;
                showRewardedVideoAd();
                break;
            }
            default:{
                Utils.LogDebug(TAG,"Show:this type doesnt exist");
                break;
            }
        }
    }



    /**
     * A single listener serves the interstitial. Load outcomes go to fetchStaticCb and display
     * events go to showStaticCb, and every result is tagged 23.
     */
    private InterstitialAdListener iadl = new InterstitialAdListener() {
        @Override
        public void onInterstitialDisplayed(Ad Ad) {
            if (showStaticCb != null) {
                AdResult result = new AdResult.ResBuilder(23).adNetwork(getName()).build();
                showStaticCb.onAdShown(result);
            }
            Utils.LogDebug(TAG,"Interstitial status: "+"Displayed");
        }

        @Override
        public void onInterstitialDismissed(Ad Ad) {
            if (showStaticCb != null) {
                AdResult result = new AdResult.ResBuilder(23).adNetwork(getName()).build();
                showStaticCb.onAdCancelled(result);
            }
            Utils.LogDebug(TAG,"Interstitial status: "+"Dismissed");
        }

        // Errors always go to the fetch callback, never the show callback, with the SDK's error
        // text as the message.
        @Override
        public void onError(Ad Ad, AdError adError) {
            if (fetchStaticCb != null) {
                AdResult result = new AdResult.ResBuilder(23).adNetwork(getName())
                        .message(adError.getErrorMessage()).build();
                fetchStaticCb.onAdNotReceived(result);
            }
            Utils.LogDebug(TAG,"Interstitial status: "+"onError"+adError);
        }

        @Override
        public void onAdLoaded(Ad ad) {
            if (fetchStaticCb != null) {
                AdResult result = new AdResult.ResBuilder(23).adNetwork(getName()).build();
                fetchStaticCb.onAdReceived(result);
            }
            Utils.LogDebug(TAG,"Interstitial status: "+"AdLoaded");
        }

        @Override
        public void onAdClicked(Ad ad) {
            if (showStaticCb != null) {
                AdResult result = new AdResult.ResBuilder(23).adNetwork(getName()).build();
                showStaticCb.onAdClicked(result);
            }
            Utils.LogDebug(TAG,"Interstitial status: "+"AdClicked");
        }

        // Impressions are not forwarded for interstitials; onInterstitialDisplayed already reports
        // the show.
        @Override
        public void onLoggingImpression(Ad ad) {

        }
    };


    /**
     * Rewarded results use type 77. Unlike the interstitial, the show is reported on the
     * impression log rather than on a display event.
     */
    private RewardedVideoAdListener rewardedVideoAdListener = new RewardedVideoAdListener() {
        @Override
        public void onError(Ad ad, AdError error) {
            // Rewarded video ad failed to load
            if (fetchRewardCb != null) {
                AdResult result = new AdResult.ResBuilder(77).adNetwork(getName())
                        .message(error.getErrorMessage()).build();
                fetchRewardCb.onAdNotReceived(result);
            }
            Utils.LogDebug(TAG,"VideoAd status: "+"AdError" + error);
        }

        @Override
        public void onAdLoaded(Ad ad) {
            // Rewarded video ad is loaded and ready to be displayed
            if (fetchRewardCb != null) {
                AdResult result = new AdResult.ResBuilder(77).adNetwork(getName()).build();
                fetchRewardCb.onAdReceived(result);
            }
            Utils.LogDebug(TAG,"VideoAd status: "+"AdLoaded");
        }

        @Override
        public void onAdClicked(Ad ad) {
            // Rewarded video ad clicked
            if (showRewardCb != null) {
                AdResult result = new AdResult.ResBuilder(77).adNetwork(getName()).build();
                showRewardCb.onAdClicked(result);
            }
            Utils.LogDebug(TAG,"VideoAd status: "+"AdClicked");
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            // Rewarded Video ad impression
            if (showRewardCb != null) {
                AdResult result = new AdResult.ResBuilder(77).adNetwork(getName()).build();
                showRewardCb.onAdShown(result);
            }
            Utils.LogDebug(TAG,"VideoAd status: "+"LoggingImpression");
        }

        @Override
        public void onRewardedVideoCompleted() {
            // Rewarded Video View Complete - the video has been played to the end.
            showToast("VideoAd Video View Complete");
            // Completion both passes onAdRewarded with an empty status to the show callback and
            // reports the finished video through Utils.sendVideoCompleted with this context, type
            // 77 and the network name.
            if (showRewardCb != null) {
                AdResult result = new AdResult.ResBuilder(77).adNetwork(getName()).status("").build();
                showRewardCb.onAdRewarded(result);
            }
            // Report the completed video
            Utils.sendVideoCompleted(mContext,77,getName(),100);


        }

        // No flag links this to onRewardedVideoCompleted, so a close after completion is still
        // reported as onAdCancelled.
        @Override
        public void onRewardedVideoClosed() {
            // The Rewarded Video ad was closed
            showToast("VideoAd Video Closed");
            if (showRewardCb != null) {
                AdResult result = new AdResult.ResBuilder(77).adNetwork(getName()).build();
                showRewardCb.onAdCancelled(result);
            }
        }

        // Despite its name it only writes a debug log under TAG.
        private void showToast(String message){
            Utils.LogDebug(TAG,message);
        }
    };







    /**
     * Re-attaches iadl before each load. The outcome arrives later in iadl's onAdLoaded or
     * onError, which is where fetchStaticCb hears about it.
     */
    private void fetchInterstitalAd(){
        //Fetch Ad
        interstitialAd.setAdListener(iadl);
        interstitialAd.loadAd();

    }


    /**
     * Shows only when the SDK reports a loaded ad; otherwise nothing happens and no show callback
     * fires, so callers check isFetched(23) first.
     */
    private void showInterstitialAd(){
        if(interstitialAd.isAdLoaded()){
            interstitialAd.show();
        }
    }


    /**
     * The reward data pairs the current DigiAdz.USER_ID with a fixed reward name and is set before
     * every load, so a changed user ID takes effect on the next fetch.
     */
    private void fetchRewardedVideoAd(){
        rewardedVideoAd.setRewardData(new RewardData(DigiAdz.USER_ID, "YOUR_REWARD"));
        rewardedVideoAd.setAdListener(rewardedVideoAdListener);
        rewardedVideoAd.loadAd();
    }

    /**
     * There is no isAdLoaded check here, unlike the interstitial path; whether anything appears is
     * left to the SDK.
     */
    private void showRewardedVideoAd(){
        rewardedVideoAd.show();
    }


    /**
     * Reads the placement IDs as they stand now, so setConfig must run first for the configured
     * IDs to be used. Each call builds a new InterstitialAd with iadl attached.
     */
    @Override
    public void initialize() {
        // Instantiate an InterstitialAd object.
        interstitialAd = new InterstitialAd(mContext, INTERSTITIAL_PLM_KEY);
        interstitialAd.setAdListener(iadl);

        // Instantiate a RewardedVideoAd object.
        if (rewardedVideoAd != null){
            // On a repeated initialize the old rewardedVideoAd goes through destroy() and is dropped.
            // Only the new instance, built from the current REWARDED_PLM_KEY, is held.
            rewardedVideoAd.destroy();
            rewardedVideoAd = null;
        }
        rewardedVideoAd = new RewardedVideoAd(mContext, REWARDED_PLM_KEY);
        rewardedVideoAd.setAdListener(rewardedVideoAdListener);

        // Reached only after both SDK objects exist and have their listeners attached.
        initialized = true;
    }

    @Override
    public boolean isFetched(int type) {
        // Delegates to the SDK's loaded flag for types 23 and 77, and answers false for any other
        // type without logging.
        if(type == 23)
            return interstitialAd.isAdLoaded();
        else if(type == 77)
            return rewardedVideoAd.isAdLoaded();
        return false;
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }



    //-----> Banner start <---------------

    @Override
    public void unloadBanner() {
        // Before any loadBanner, adView is null; the NullPointerException is caught and only a
        // stack trace is printed.
        try {
            adView.destroy();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public View loadBanner(FetchCallback fetchCallback, ShowCallback showCallback, int coreId) {
        // Each call builds a new AdView at the fixed 50-dp banner height from the shared banner ID
        // and replaces the stored banner callbacks. The previous AdView is not destroyed here;
        // that is left to unloadBanner.
        try {
            fetchBannerCb = fetchCallback;
            showBannerCb = showCallback;
            adView = new AdView(mContext,BANNER_PLM_KEY, AdSize.BANNER_HEIGHT_50);


            // Banner results use type 59. The listener reads fetchBannerCb and showBannerCb when
            // each event fires, so a later loadBanner also redirects events from older banners to
            // the new callbacks.
            AdListener adListener = new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    if (fetchBannerCb != null) {
                        AdResult result = new AdResult.ResBuilder(59).adNetwork(getName())
                                .message(adError.getErrorMessage()).build();
                        fetchBannerCb.onAdNotReceived(result);
                    }
                    Utils.LogDebug(TAG, "Banner status: " + adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    if (fetchBannerCb != null) {
                        AdResult result = new AdResult.ResBuilder(59).adNetwork(getName()).build();
                        fetchBannerCb.onAdReceived(result);
                    }

                    Utils.LogDebug(TAG, "Banner status: " + "AdLoaded");
                }

                @Override
                public void onAdClicked(Ad ad) {
                    if (showBannerCb != null) {
                        AdResult result = new AdResult.ResBuilder(59).adNetwork(getName()).build();
                        showBannerCb.onAdClicked(result);
                    }

                    Utils.LogDebug(TAG, "Banner status: " + "AdClicked");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    if (showBannerCb != null) {
                        AdResult result = new AdResult.ResBuilder(59).adNetwork(getName()).build();
                        showBannerCb.onAdShown(result);
                    }

                    Utils.LogDebug(TAG, "Banner status: " + "LoggingImpression");
                }
            };

            // Set the listeners
            adView.setAdListener(adListener);

            // Initiate a request to load an ad.
            adView.loadAd();
        }catch (Exception e){
            e.printStackTrace();
        }
        // Returned even after a caught exception. If the AdView constructor threw, this is still
        // the previous banner, or null if none was ever built.
        return adView;
    }
    //-----> Banner finish <---------------


    private void toast(String message){
    }

}
