/*
 * Adapts the HyprMediate SDK to the IAdProvider contract for two ad formats, 23 and 77. setConfig
 * must run before initialize, which passes the stored key and placement values to the SDK and
 * registers one listener. fetchAds and showAd then store the caller's callback and trigger the
 * SDK, whose answers arrive later through that listener. The shared field globalAdType is set by
 * every fetch and show call, and the listener uses it to pick which stored callback gets an event,
 * so the most recent call decides the routing. Every SDK call sits in a try block that only prints
 * the stack trace.
 */
package com.mitaria.digiadz.adapters;

import android.app.Activity;
import android.content.Context;

import com.google.gson.internal.LinkedTreeMap;
import com.hyprmx.mediate.HyprMediate;
import com.hyprmx.mediate.HyprMediateError;
import com.hyprmx.mediate.HyprMediateListener;
import com.hyprmx.mediate.HyprMediateReward;
import com.mitaria.digiadz.api.AdResult;
import com.mitaria.digiadz.api.DigiAdz;
import com.mitaria.digiadz.internal.Utils;

import java.util.HashMap;

public class HyprMxProvider extends BaseAdProvider {
    private final String TAG = "HyprMX";
    private IAdProvider.FetchCallback fetchStaticCb;
    private IAdProvider.FetchCallback fetchBannerCb;
    private IAdProvider.FetchCallback fetchVideoCb;
    private IAdProvider.FetchCallback fetchRewardCb;

    private IAdProvider.ShowCallback showStaticCb;
    private IAdProvider.ShowCallback showBannerCb;
    private IAdProvider.ShowCallback showVideoCb;
    private IAdProvider.ShowCallback showRewardCb;

    /**
     * Expected to be an Activity, because initialize casts it; any other Context makes the cast
     * throw and leaves initialized false.
     */
    private Context mContext;

    /**
     * Set only after the SDK initialize call returns without throwing; isInitialized reports it.
     */
    private boolean initialized = false;
    private String hyprAPIToken = "";
    private String hyprUserId = "";
    private String hyprMXDistributorID="";
    /**
     * Starts at 0, which matches neither format. Until the first fetch or show, the listener drops
     * availability answers and sends errors to fetchStaticCb, which is still null at that point.
     */
    private int globalAdType=0;

    public HyprMxProvider(Context context) {
        mContext = context;
    }

    @Override
    public void setConfig(Object config) {
        // A config that is not a Gson LinkedTreeMap throws here and is swallowed, keeping the
        // previous values. A missing key sets the field to null, and a non-string value throws
        // part way through, after the earlier fields are already assigned.
        try {
            LinkedTreeMap inputConfig = (LinkedTreeMap) config;
            hyprAPIToken = (String) inputConfig.get("hyprMXAPIKey");
            // The placement ID is stored as the user ID that initialize passes to the SDK.
            hyprUserId = (String) inputConfig.get("hyprMXPlacementID");
            hyprMXDistributorID = (String) inputConfig.get("hyprMXDistributorID");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void initialize() {
        try {

            Activity activity = (Activity)mContext;


            // One listener serves both formats; its branches read globalAdType when the event
            // arrives, not when the request was made.
            HyprMediate.getInstance().initialize(activity, hyprAPIToken, hyprUserId, new HyprMediateListener() {
                @Override
                public void hyprMediateCanShowAd(boolean canShowAd) {
                    // Answers the checkInventory call made by fetchAds. Any globalAdType other
                    // than 23 or 77 drops the answer without calling back.
                    if(globalAdType==23){
                        if (canShowAd) {
                            Utils.LogDebug(TAG, "HYPRMediate can show an ad.");
                            // Ad has loaded so you can show it now
                            if(fetchStaticCb!=null)
                            {
                                AdResult adResult = new AdResult.ResBuilder(23)
                                        .adNetwork("HyprMX")
                                        .build();
                                fetchStaticCb.onAdReceived(adResult);
                            }


                            Utils.LogDebug(TAG, "Interstitial status: AdLoaded ");
                        } else {

                            if(fetchStaticCb!=null)
                            {
                                AdResult adResult = new AdResult.ResBuilder(23)
                                        .adNetwork("HyprMX")
                                        .build();
                                fetchStaticCb.onAdNotReceived(adResult);
                            }
                            Utils.LogDebug(TAG, "HYPRMediate does not have an ad to show.");
                        }
                    }
                    else if(globalAdType==77){
                        if (canShowAd) {
                            Utils.LogDebug(TAG, "HYPRMediate can show an ad.");
                            // Ad has loaded so you can show it now
                            if(fetchRewardCb!=null)
                            {
                                AdResult adResult = new AdResult.ResBuilder(77)
                                        .adNetwork("HyprMX")
                                        .build();
                                fetchRewardCb.onAdReceived(adResult);
                            }


                            Utils.LogDebug(TAG, "Rewarded status: RewardedVideoAdLoaded");
                        } else {

                            // A false answer reports not-received with an empty message, while the
                            // error path below carries the SDK description.
                            if(fetchRewardCb!=null)
                            {
                                AdResult adResult = new AdResult.ResBuilder(77)
                                        .adNetwork("HyprMX")
                                        .message("")
                                        .build();
                                fetchRewardCb.onAdNotReceived(adResult);
                            }
                            Utils.LogDebug(TAG, "Rewarded status: RewardedVideoAdFailedToLoad ");
                        }
                    }

                }

                @Override
                public void hyprMediateErrorOccurred(HyprMediateError hyprMediateError) {
                    // Errors go to the rewarded fetch callback while globalAdType is 77 and
                    // otherwise to the interstitial fetch callback, with the SDK description as
                    // the message.
                    if(globalAdType==77)
                    {
                        if(fetchRewardCb!=null)
                        {
                            AdResult adResult = new AdResult.ResBuilder(77)
                                    .adNetwork("HyprMX")
                                    .message(""+hyprMediateError.errorDescription())
                                    .build();
                            fetchRewardCb.onAdNotReceived(adResult);
                        }
                    }
                    else if(fetchStaticCb!=null)
                    {
                        AdResult adResult = new AdResult.ResBuilder(23)
                                .adNetwork("HyprMX")
                                .message(""+hyprMediateError.errorDescription())
                                .build();
                        fetchStaticCb.onAdNotReceived(adResult);
                    }
                    Utils.LogDebug(TAG, "Interstitial status: Failed "+hyprMediateError.errorDescription());
                }

                @Override
                public void hyprMediateRewardDelivered(HyprMediateReward reward) {
                    // Rewards are passed on only while globalAdType is 77; otherwise the event is
                    // dropped.
                    if(globalAdType==77) {
                        if(showRewardCb!=null) {
                            AdResult adResult = new AdResult.ResBuilder(77).adNetwork("HyprMX").build();
                            showRewardCb.onAdRewarded(adResult);
                        }
                        Utils.LogDebug(TAG, "Rewarded status: onRewarded ");
                    }
                }

                @Override
                public void hyprMediateStartedDisplaying() {
                    // Besides onAdRewarded, this is the only ShowCallback event the listener
                    // raises.
                    if(globalAdType==23) {
                        if (showStaticCb != null) {
                            AdResult adResult = new AdResult.ResBuilder(23).adNetwork("HyprMX").build();
                            showStaticCb.onAdShown(adResult);
                        }
                        Utils.LogDebug(TAG, "Interstitial status: Show");
                    }else if(globalAdType==77) {
                        if(showRewardCb!=null) {
                            AdResult adResult = new AdResult.ResBuilder(77).adNetwork("HyprMX").build();
                            showRewardCb.onAdShown(adResult);
                        }
                        Utils.LogDebug(TAG, "Video status: onAdShown");
                    }
                }

                @Override
                public void hyprMediateFinishedDisplaying() {

                }
            });
            initialized = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void detachFetchCallback() {
        // Clears the stored fetch callbacks so later listener events find null and skip them; the
        // listener itself stays registered with the SDK.
        fetchStaticCb = null;
        fetchVideoCb = null;
        fetchRewardCb = null;
    }

    @Override
    public void detachShowCallback() {
        showStaticCb = null;
        showVideoCb = null;
        showRewardCb = null;
    }

    @Override
    public void fetchAds(int adFormat, IAdProvider.FetchCallback callback, int userId, HashMap<String, String> contextMap) {
        try {
            // Set before the switch, so even an unknown format changes how later listener events
            // are routed; for example, after format 5 an SDK error goes to fetchStaticCb.
            globalAdType=adFormat;

            switch (adFormat) {
                case 23:
                    fetchStaticCb = callback;
                    // Returns before inventory is known; the result comes back through
                    // hyprMediateCanShowAd or hyprMediateErrorOccurred.
                    HyprMediate.getInstance().checkInventory();

                    break;

                case 77:
                    fetchRewardCb = callback;
                    // The SDK user ID is refreshed from DigiAdz.USER_ID before each format-77
                    // inventory check.
                    HyprMediate.getInstance().setUserId(DigiAdz.USER_ID);
                    HyprMediate.getInstance().checkInventory();

                    break;

                // Unknown formats fail at once on the caller's thread, echoing the requested
                // format in the result.
                default:
                    if (callback != null) {
                        AdResult adResult = new AdResult.ResBuilder(adFormat)
                                .adNetwork("HyprMX")
                                .build();
                        callback.onAdNotReceived(adResult);
                    }
                    Utils.LogDebug(TAG, "Fetch:this type doesnt exist");
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void showAd(int adFormat, IAdProvider.ShowCallback callback) {
        try {
            // This assignment decides which show callback receives the display and reward events
            // for this call.
            globalAdType=adFormat;

            switch (adFormat) {
                case 23:
                    showStaticCb = callback;
                    // Neither isFetched nor the last availability answer is checked before asking
                    // the SDK to show.
                    HyprMediate.getInstance().showAd();
                    break;

                case 77:
                    showRewardCb = callback;
                    HyprMediate.getInstance().showAd();
                    break;


                default:
                    // Only unknown formats reach onAdFailedtoShow; if the SDK throws in the cases
                    // above, the exception is printed and no callback fires.
                    if (callback != null) {
                        AdResult adResult = new AdResult.ResBuilder(adFormat)
                                .adNetwork("HyprMX")
                                .build();
                        callback.onAdFailedtoShow(adResult);
                    }
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean isFetched(int adFormat) {
        // Returns true for every format, including unknown ones, which are only logged; the last
        // availability answer is not consulted.
        switch (adFormat) {
            case 23:
                break;

            case 77:
                break;

            default:
                Utils.LogDebug(TAG, "Fetch : this type does not exist");
                break;
        }

        return true;
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public String getName() {
        return "HyprMX";
    }
}
