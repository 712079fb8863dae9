/*
 * Adapts the Fyber SDK to the provider interface. setConfig copies app credentials into static
 * fields, and initialize starts the SDK on the context cast to an Activity. fetchAds then requests
 * an interstitial (type 23) or a rewarded video (type 77); the request callbacks store the offer
 * Intent on success and clear it on failure. isFetched only tests whether that Intent is present,
 * and showAd launches it with startActivityForResult and reports the show straight away.
 * loadBanner separately builds and loads a BannerAdView and forwards its events to the banner
 * callbacks.
 */
package com.mitaria.digiadz.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fyber.Fyber;
import com.fyber.ads.AdFormat;
import com.fyber.ads.banners.BannerAd;
import com.fyber.ads.banners.BannerAdListener;
import com.fyber.ads.banners.BannerAdView;
import com.fyber.requesters.InterstitialRequester;
import com.fyber.requesters.RequestCallback;
import com.fyber.requesters.RequestError;
import com.fyber.requesters.RewardedVideoRequester;
import com.google.gson.internal.LinkedTreeMap;
import com.mitaria.digiadz.api.AdResult;
import com.mitaria.digiadz.api.DigiAdz;
import com.mitaria.digiadz.internal.Utils;

import java.util.HashMap;

public class FyberProvider extends BaseAdProvider {

    private final String TAG = "Fyber";
    /**
     * Becomes true only if the cast and the SDK start both return without throwing.
     */
    private boolean initialized = false;

    private Context mContext;
    /**
     * Set by initialize from mContext; fetchAds and showAd use it, so they depend on initialize
     * having succeeded.
     */
    private Activity activity;

    /**
     * Returned by the SDK start; fetchAds pushes the current user ID into it before every request.
     */
    private Fyber.Settings settings;
    private BannerAdView bannerAdView;
    /**
     * A non-null Intent means an offer is ready. The request callbacks set it on success and null
     * it on failure, isFetched tests it, and showAd launches it. showAd does not clear it, so
     * isFetched keeps answering true after a show until the next request's callback replaces it.
     */
    private Intent rewardedVideoIntent, interstitialIntent;
    /**
     * Each fetch, show or loadBanner call overwrites the matching field, and the SDK callbacks
     * read it when they fire, so only the latest caller per ad kind hears the outcome.
     */
    private FetchCallback fetchBannerCb, fetchStaticCb, fetchRewardCb, fetchVideoCb;
    private ShowCallback showBannerCb, showStaticCb, showRewardCb, showVideoCb;

    /**
     * Distinct request codes let the launching Activity's onActivityResult tell a returning
     * rewarded video from a returning interstitial.
     */
    protected static final int REWARDED_VIDEO_REQUEST_CODE = 5678;
    protected static final int INTERSTITIAL_REQUEST_CODE = 9012;
    /**
     * Static, so credentials set through any instance are shared by all of them and read by the
     * next initialize.
     */
    private static String appId ="";
    private static String securityToken ="";
    private static String fyberAPIUsername ="";
    private static String fyberAPIPassword ="";

    public FyberProvider(Context context){
        mContext = context;
    }

    @Override
    public void setConfig(Object config) {
        // A config that is not a map, or a non-String value, throws; the exception is caught and
        // printed, and the fields not yet reached keep their old values. A missing key is stored
        // as null.
        try {
            LinkedTreeMap rootJson = (LinkedTreeMap) config;
            appId = (String) rootJson.get("fyberAppID");
            securityToken = (String) rootJson.get("fyberAppSecurityToken");
            fyberAPIUsername = (String) rootJson.get("fyberAPIUsername");
            fyberAPIPassword = (String) rootJson.get("fyberAPIPassword");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public String getName() {
        return "Fyber";
    }


    @Override
    public void initialize(){
        // When the context is not an Activity, the cast throws ClassCastException. It is caught,
        // initialized stays false and settings stays null, which later makes fetchAds fail inside
        // its own catch.
        try {
            activity = (Activity) mContext;
            settings = Fyber.with(appId, activity)
                    .withUserId(DigiAdz.USER_ID)
                    .withSecurityToken(securityToken)
                    // Start the SDK with the given appId
                    .start();
            initialized = true;
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    /**
     * Banner callbacks are left untouched; only the static, reward and video fetch slots are
     * cleared.
     */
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



    //---------> Start Banner <-----------
    @Override
    public View loadBanner(FetchCallback fetchCallback, ShowCallback showCallback, int coreId) {
        // Casts mContext again instead of using the activity field, so this path does not depend
        // on initialize having run.
        try {
            fetchBannerCb = fetchCallback;
            showBannerCb = showCallback;
            Activity activity = (Activity) mContext;
            bannerAdView = new BannerAdView(activity)
                    .withListener(new BannerAdListener() {
                        @Override
                        public void onAdLoaded(BannerAd bannerAd) {
                            // A successful load reports both onAdReceived and onAdShown together;
                            // no other event in this listener reports the show.
                            Utils.LogDebug(TAG, "Banner successfully loaded");
                            if (fetchBannerCb != null) {
                                AdResult result = new AdResult.ResBuilder(59).adNetwork(getName()).build();
                                fetchBannerCb.onAdReceived(result);
                            }

                            if (showBannerCb != null) {
                                AdResult result = new AdResult.ResBuilder(59).adNetwork(getName()).build();
                                showBannerCb.onAdShown(result);
                            }
                        }

                        @Override
                        public void onAdError(BannerAd bannerAd, String s) {
                            // Something went wrong with the request.
                            Utils.LogDebug(TAG, "Something went wrong with the request: " + s);
                            // Concatenating with an empty string turns a null description into the
                            // text "null" instead of passing null to message.
                            if (fetchBannerCb != null) {
                                AdResult result = new AdResult.ResBuilder(59).adNetwork(getName())
                                        .message("" + s).build();
                                fetchBannerCb.onAdNotReceived(result);
                            }
                        }

                        @Override
                        public void onAdClicked(BannerAd bannerAd) {
                            Utils.LogDebug(TAG, "User clicked on banner");
                            if (showBannerCb != null) {
                                AdResult result = new AdResult.ResBuilder(59).adNetwork(getName()).build();
                                showBannerCb.onAdClicked(result);
                            }
                        }

                        // Leaving the app through the banner is reported as onAdCancelled.
                        @Override
                        public void onAdLeftApplication(BannerAd bannerAd) {
                            Utils.LogDebug(TAG, "User directed out of app by banner");
                            if (showBannerCb != null) {
                                AdResult result = new AdResult.ResBuilder(59).adNetwork(getName()).build();
                                showBannerCb.onAdCancelled(result);
                            }
                        }
                    });
            // Load an offer into the BannerAdView
            bannerAdView.load();
        }catch (Exception e){
            e.printStackTrace();
        }
        // Returned even after a caught exception. If the BannerAdView could not be built, this is
        // the previous banner, or null.
        return bannerAdView;
    }
    //---------> Finish Banner <-----------



    @Override
    public void fetchAds(int type, FetchCallback callback, int coreId, HashMap<String,String> personalInfo) {
        // Each request first pushes the current DigiAdz.USER_ID into the settings, so a user
        // change since initialize is picked up. coreId and personalInfo are not read. If
        // initialize failed, settings is null; the NullPointerException is caught and printed, and
        // the callback is never told.
        try {
            switch (type) {
                case 23: {
                    fetchStaticCb = callback;
                    settings.updateUserId(DigiAdz.USER_ID);
                    // The outcome arrives later in requestCallback, which stores or clears
                    // interstitialIntent and then informs fetchStaticCb.
                    InterstitialRequester.create(requestCallback).request(activity);

                    break;
                }
                case 77: {
                    fetchRewardCb = callback;
                    settings.updateUserId(DigiAdz.USER_ID);

                    // Create the Fyber RewardVideoRequest and Request an Offer
                    RewardedVideoRequester.create(requestCallbackReWarded).request(activity);
                    break;
                }
                // Unknown types fail immediately with a result carrying the requested type.
                default: {
                    if (callback != null) {
                        AdResult result = new AdResult.ResBuilder(type).adNetwork(getName()).build();
                        callback.onAdNotReceived(result);
                    }
                    Utils.LogDebug(TAG, "Fetch:this type doesnt exist");
                    break;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void showAd(int type, ShowCallback callback) {
        try {
            // Both branches report onAdShown right after launching the Activity, not from an SDK
            // event. With no stored Intent, neither the launch nor any callback happens.
            if (type == 77) {
                showRewardCb = callback;

                if (rewardedVideoIntent != null) {
                    // Launch the rewarded video; the result comes back through onActivityResult
                    activity.startActivityForResult(rewardedVideoIntent, REWARDED_VIDEO_REQUEST_CODE);
                }

                // Checks the Intent again because the launch above is conditional, so a missing
                // offer reports nothing.
                if (rewardedVideoIntent != null && showRewardCb != null) {
                    AdResult result = new AdResult.ResBuilder(77).adNetwork(getName()).build();
                    showRewardCb.onAdShown(result);
                }
            } else if (type == 23) {
                // Mirrors the rewarded path, and also logs the show.
                showStaticCb = callback;
                if (interstitialIntent != null) {
                    activity.startActivityForResult(interstitialIntent, INTERSTITIAL_REQUEST_CODE);
                    if (showStaticCb != null) {
                        AdResult result = new AdResult.ResBuilder(23).adNetwork(getName()).build();
                        showStaticCb.onAdShown(result);
                    }
                    Utils.LogDebug(TAG,"Interstitial status: "+"Show");
                }
            } else {
                // Any other type reports onAdFailedtoShow at once.
                if (callback != null) {
                    AdResult result = new AdResult.ResBuilder(type).adNetwork(getName()).build();
                    callback.onAdFailedtoShow(result);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean isFetched(int type) {
        // The stored Intent is the whole test. For example, after onAdNotAvailable nulls
        // interstitialIntent, isFetched(23) returns false. Unknown types log and return false.
        switch (type){
            case 23:{
                if(interstitialIntent !=null)
                    return true;
                break;
            }
            case 77:{
                if(rewardedVideoIntent !=null)
                    return true;
                break;
            }
            default:{
                Utils.LogDebug(TAG,"Fetch : this type does not exist");
                break;
            }
        }
        return false;
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }



    /**
     * Handles rewarded requests only. Success stores the Intent for showAd, and both failure paths
     * clear it, so isFetched(77) is already false when fetchRewardCb hears about the failure.
     */
    RequestCallback requestCallbackReWarded = new RequestCallback() {
        // onAdAvailable() will be called on a successful response from the Fyber SDK
        @Override
        public void onAdAvailable(Intent intent) {
            try {
                rewardedVideoIntent = intent;
                Utils.LogDebug(TAG, "Offers are available");
                if (fetchRewardCb != null) {
                    AdResult result = new AdResult.ResBuilder(77).adNetwork(getName()).build();
                    fetchRewardCb.onAdReceived(result);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // onAdNotAvailable() will be called if there is no ad available from Fyber
        @Override
        public void onAdNotAvailable(AdFormat adFormat) {
            try {
                rewardedVideoIntent = null;
                Utils.LogDebug(TAG, "No ad available");
                if (fetchRewardCb != null) {
                    // No-ad results carry a fixed message, while request errors carry the SDK's
                    // own description.
                    AdResult result = new AdResult.ResBuilder(77).adNetwork(getName()).message("No ad available").build();
                    fetchRewardCb.onAdNotReceived(result);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // onRequestError() will be called if the Fyber SDK encounters an error
        @Override
        public void onRequestError(RequestError requestError) {
            try {
                rewardedVideoIntent = null;
                Utils.LogDebug(TAG, "Something went wrong with the request: " + requestError.getDescription());
                if (fetchRewardCb != null) {
                    AdResult result = new AdResult.ResBuilder(77).adNetwork(getName())
                            .message(requestError.getDescription()).build();
                    fetchRewardCb.onAdNotReceived(result);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };


    /**
     * Same contract as requestCallbackReWarded, but for interstitials: it fills or clears
     * interstitialIntent and reports to fetchStaticCb with type 23.
     */
    RequestCallback requestCallback = new RequestCallback() {
        // onAdAvailable() will be called on a successful response from the Fyber SDK
        @Override
        public void onAdAvailable(Intent intent) {
            try {
                // A new offer replaces any earlier Intent, including one that was already launched
                // by showAd.
                interstitialIntent = intent;
                Utils.LogDebug(TAG, "Offers are available");
                if (fetchStaticCb != null) {
                    AdResult result = new AdResult.ResBuilder(23).adNetwork(getName()).build();
                    fetchStaticCb.onAdReceived(result);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // onAdNotAvailable() will be called if there is no ad available from Fyber
        @Override
        public void onAdNotAvailable(AdFormat adFormat) {
            try {
                interstitialIntent = null;
                Utils.LogDebug(TAG, "No ad available");
                if (fetchStaticCb != null) {
                    AdResult result = new AdResult.ResBuilder(23).adNetwork(getName()).message("No ad available").build();
                    fetchStaticCb.onAdNotReceived(result);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // onRequestError() will be called if the Fyber SDK encounters an error
        @Override
        public void onRequestError(RequestError requestError) {
            try {
                interstitialIntent = null;
                Utils.LogDebug(TAG, "Something went wrong with the request: " + requestError.getDescription());
                if (fetchStaticCb != null) {
                    AdResult result = new AdResult.ResBuilder(23).adNetwork(getName())
                            .message(requestError.getDescription()).build();
                    fetchStaticCb.onAdNotReceived(result);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };

}
