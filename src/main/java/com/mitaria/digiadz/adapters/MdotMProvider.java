/*
 * Adapts the MdotM SDK to the provider interface using two separate MdotMInterstitial objects.
 * Type 23 goes to interstitial, type 77 goes to rewardedInterstitial, and a fetch of type 46 is
 * answered at once as not received. setConfig captures the app key, and initialize then builds the
 * shared request and both interstitials from the context, which must be an Activity. fetchAds and
 * showAd store the caller's callback in a field before calling the SDK, and the two anonymous
 * listeners later read those fields to turn SDK events into AdResult objects tagged with the
 * network name.
 */
package com.mitaria.digiadz.adapters;

import android.app.Activity;
import android.content.Context;

import com.google.gson.internal.LinkedTreeMap;
import com.mitaria.digiadz.api.AdResult;
import com.mitaria.digiadz.internal.Utils;
import com.mdotm.android.listener.MdotMAdEventListener;
import com.mdotm.android.model.MdotMAdRequest;
import com.mdotm.android.nativeads.MdotMNativeAd;
import com.mdotm.android.view.MdotMInterstitial;

import java.util.ArrayList;
import java.util.HashMap;

public class MdotMProvider extends BaseAdProvider{

    /**
     * Also serves as the network name returned by getName and attached to every AdResult built
     * here.
     */
    private final String TAG = "MdotM";
    /**
     * Each type has its own SDK object, so loading or showing one type leaves the other's ad
     * alone; the object's listener is passed at load time.
     */
    private MdotMInterstitial interstitial,rewardedInterstitial;
    private boolean initialized=false;
    private Context mContext;
    private MdotMAdRequest request;
    private Activity activity;
    private String appKey="";

    /**
     * Only the latest callback per type is kept, so if a second fetch of the same type arrives
     * before the SDK answers, any later result goes to the newer callback.
     */
    private IAdProvider.FetchCallback fetchBannerCb,fetchStaticCb,fetchRewardCb,fetchVideoCb;
    private IAdProvider.ShowCallback showBannerCb,showStaticCb,showRewardCb,showVideoCb;


    public MdotMProvider(Context context){
        mContext = context;

    }

    @Override
    public void setConfig(Object config) {

        try {
            // Expects the Gson map produced from the config JSON; a wrong type or non-string value
            // is caught and logged, and appKey keeps its previous value.
            appKey = (String) ((LinkedTreeMap) config).get("appKey");
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void initialize() {

       // If any step throws, including the Activity cast, initialized stays false and
       // isInitialized reports it.
       try {
           request = new MdotMAdRequest();
           // The single request is reused by both load calls, so setConfig has to run before
           // initialize for the key to be included.
           request.setAppKey(appKey);
           request.setTestMode("0");

           // Kept separately because showInterstitial needs the Activity each time an ad is shown.
           activity = (Activity)mContext;
           interstitial = new MdotMInterstitial(activity);
           rewardedInterstitial = new MdotMInterstitial(activity);
           initialized = true;
       }catch (Exception e)
       {
           e.printStackTrace();
       }
    }

    @Override
    public void detachFetchCallback() {
        // After this, load results reaching the listeners are dropped by their null checks.
        fetchStaticCb=fetchVideoCb=fetchRewardCb=null;
    }

    @Override
    public void detachShowCallback() {
        // Later show, click and dismiss events are dropped by the listeners' null checks.
        showStaticCb=showVideoCb=showRewardCb=null;
    }

    @Override
    public void fetchAds(int adType, IAdProvider.FetchCallback fetchCallback,int size, HashMap<String,String> ttl) {

        try {
            // Each case stores the callback before the load call, so the listener already finds it
            // even if the SDK answers during the call.
            switch (adType) {
                case 23:
                    fetchStaticCb = fetchCallback;
                    interstitial.loadInterstitial(interstitialInterface, request);
                    break;
                case 46:
                    fetchVideoCb = fetchCallback;
                    // No MdotM source backs type 46, so the caller learns right away that nothing
                    // was received; a null callback is skipped.
                    if (fetchCallback != null)
                        fetchCallback.onAdNotReceived(new AdResult.ResBuilder(adType).adNetwork(TAG).build());
                    break;
                case 77:
                    fetchRewardCb = fetchCallback;
                    rewardedInterstitial.loadInterstitial(rewardedInterface, request);
                    break;
                default:
                    Utils.LogDebug(TAG, "Show : this type doesnt exist");
                    break;
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void showAd(int adType, IAdProvider.ShowCallback showCallback) {

        try{

        // Type 46 only records the callback and calls no SDK method; unknown types report
        // onAdFailedtoShow immediately.
        switch (adType) {
            case 77:
                showRewardCb = showCallback;
                rewardedInterstitial.showInterstitial(activity);
                break;
            case 23:
                showStaticCb = showCallback;
                interstitial.showInterstitial(activity);
                break;
            case 46:
                showVideoCb = showCallback;
                break;
            default:
                if (showCallback != null) {
                    showCallback.onAdFailedtoShow(new AdResult.ResBuilder(adType)
                            .adNetwork(getName()).build());
                }
        }

        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isFetched(int adType) {
        // Stays false for type 46 and for unknown types.
        boolean fetched = false;
        switch (adType) {
            case 77:
                // Reads the SDK's public ready flag on the matching interstitial object.
                fetched = rewardedInterstitial.isInterstitialReady;
                break;
            case 23:
                fetched = interstitial.isInterstitialReady;
                break;
            case 46:
                break;
            default:
                Utils.LogDebug(TAG, "Fetch : this type does not exist");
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

    /**
     * Forwards type-23 events: load success or failure to fetchStaticCb, and click, dismiss,
     * leave-application and shown events to showStaticCb; the remaining events are ignored.
     */
    MdotMAdEventListener interstitialInterface=new MdotMAdEventListener() {
        @Override
        public void onReceiveInterstitialAd() {
            if (fetchStaticCb != null)
                fetchStaticCb.onAdReceived(new AdResult.ResBuilder(23).adNetwork(TAG).build());
        }

        @Override
        public void onFailedToReceiveInterstitialAd() {
            if (fetchStaticCb != null)
                fetchStaticCb.onAdNotReceived(new AdResult.ResBuilder(23).adNetwork(TAG).build());
        }

        @Override
        public void onInterstitialAdClick() {
            if (showStaticCb != null)
                showStaticCb.onAdClicked(new AdResult.ResBuilder(23).adNetwork(TAG).build());
        }

        @Override
        public void onInterstitialDismiss() {
            // Dismissal is reported to the caller as a cancellation.
            if (showStaticCb != null)
                showStaticCb.onAdCancelled(new AdResult.ResBuilder(23).adNetwork(TAG).build());
        }

        @Override
        public void onLeaveApplicationFromInterstitial() {
            if (showStaticCb != null)
                showStaticCb.onAdLeftApplication(new AdResult.ResBuilder(23).adNetwork(TAG).build());
        }

        @Override
        public void willShowInterstitial() {

        }

        @Override
        public void didShowInterstitial() {
            if (showStaticCb != null)
                showStaticCb.onAdShown(new AdResult.ResBuilder(23).adNetwork(TAG).build());
        }

        @Override
        public void onDismissScreen() {

        }

        @Override
        public void onReceiveNativeAd(ArrayList<MdotMNativeAd> arrayList) {

        }

        @Override
        public void onFailedToReceiveNativeAd() {

        }

        @Override
        public void onNativeAdClick() {

        }

        @Override
        public void onRewardedVideoComplete(boolean b, String s) {

        }
    };


    /**
     * Same mapping as interstitialInterface but for type 77 and the reward callbacks, with the
     * rewarded-video event also handled.
     */
    MdotMAdEventListener rewardedInterface=new MdotMAdEventListener() {
        @Override
        public void onReceiveInterstitialAd() {
            if (fetchRewardCb != null)
                fetchRewardCb.onAdReceived(new AdResult.ResBuilder(77).adNetwork(TAG).build());
        }

        @Override
        public void onFailedToReceiveInterstitialAd() {
            if (fetchRewardCb != null)
                fetchRewardCb.onAdNotReceived(new AdResult.ResBuilder(77).adNetwork(TAG).build());
        }

        @Override
        public void onInterstitialAdClick() {
            if (showRewardCb != null)
                showRewardCb.onAdClicked(new AdResult.ResBuilder(77).adNetwork(TAG).build());
        }

        @Override
        public void onInterstitialDismiss() {
            if (showRewardCb != null)
                showRewardCb.onAdCancelled(new AdResult.ResBuilder(77).adNetwork(TAG).build());
        }

        @Override
        public void onLeaveApplicationFromInterstitial() {
            if (showRewardCb != null)
                showRewardCb.onAdLeftApplication(new AdResult.ResBuilder(77).adNetwork(TAG).build());
        }

        @Override
        public void willShowInterstitial() {

        }

        @Override
        public void didShowInterstitial() {
            if (showRewardCb != null)
                showRewardCb.onAdShown(new AdResult.ResBuilder(77).adNetwork(TAG).build());
        }

        @Override
        public void onDismissScreen() {

        }

        @Override
        public void onReceiveNativeAd(ArrayList<MdotMNativeAd> arrayList) {

        }

        @Override
        public void onFailedToReceiveNativeAd() {

        }

        @Override
        public void onNativeAdClick() {

        }

        @Override
        public void onRewardedVideoComplete(boolean b, String s) {
            // A reward is reported only when the SDK passes true; the string argument is not used.
            if (b && showRewardCb != null)
                showRewardCb.onAdRewarded(new AdResult.ResBuilder(77).adNetwork(TAG).build());
        }
    };

}
