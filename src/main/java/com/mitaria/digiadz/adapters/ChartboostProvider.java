package com.mitaria.digiadz.adapters;

import android.app.Activity;
import android.content.Context;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.google.gson.internal.LinkedTreeMap;
import com.mitaria.digiadz.api.AdResult;
import com.mitaria.digiadz.api.DigiAdz;
import com.mitaria.digiadz.internal.Utils;

import java.util.HashMap;

/**
 * Adapter between the static Chartboost SDK and IAdProvider. It handles ad type 77 as rewarded
 * video and 23 as interstitial. The SDK state is global, so every instance shares the same cached
 * ads and delegate.
 */
public class ChartboostProvider extends BaseAdProvider{

    private Context mContext;
    private boolean initialized = false;
    private String chartBoostAppID = "";
    private String chartBoostAppSignature = "";
    private String chartBoostUserID = "";
    private String chartBoostUserSignature = "";


    /**
     * These fields are the only link between SDK events and callers. There is one per ad type, and
     * each fetchAds or showAd call replaces it. If two requests of the same type overlap, only the
     * latest caller hears the result.
     */
    private IAdProvider.FetchCallback fetchBannerCb;
    private IAdProvider.FetchCallback fetchVideoCb;
    private IAdProvider.FetchCallback fetchStaticCb;
    private IAdProvider.FetchCallback fetchRewardCb;
    private IAdProvider.ShowCallback showBannerCb;
    private IAdProvider.ShowCallback showVideoCb;
    private IAdProvider.ShowCallback showStaticCb;
    private IAdProvider.ShowCallback showRewardCb;


    private final String TAG = "ChartBoost";

    /**
     * The context is kept for initialize, which needs it to be an Activity.
     */
    public ChartboostProvider(Context context){
        mContext = context;
    }

    @Override
    public void setConfig(Object obj) {

        try{
            // The config object is cast and read by key. If the cast or a lookup throws, the error
            // is only printed, and the ID and signature keep their previous values.
            LinkedTreeMap server = (LinkedTreeMap) obj;
            chartBoostAppID= (String) server.get("chartBoostAppID");
            chartBoostAppSignature= (String) server.get("chartBoostAppSignature");

        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void initialize() {

        try{
            // mContext must be an Activity. Any other Context makes this cast throw, the exception
            // is caught, initialized stays false and none of the SDK start calls run. The delegate
            // below is still installed, because it sits in its own try block.
            Activity activity = (Activity)mContext;
            // The app ID and signature come from setConfig, so setConfig has to run before this
            // for the SDK to start with configured values.
            Chartboost.startWithAppId(activity, chartBoostAppID, chartBoostAppSignature);
            // The user id is set only after the SDK has been started with the app ID.
            Chartboost.setCustomId(DigiAdz.USER_ID);
            // The host Activity's lifecycle is replayed to the SDK in order: create, then start,
            // then resume. Keep this order, and keep it after startWithAppId.
            Chartboost.onCreate(activity);
            Chartboost.onStart(activity);
            Chartboost.onResume(activity);
            // This is set only after every call above returns without throwing, so isInitialized
            // reports false if any step failed.
            initialized = true;
        }catch(Exception e){
            e.printStackTrace();
        }

        try {
            // The SDK delegate is a single global listener. Every load, show, click and close
            // event for every location comes through here. Events are routed to callers only
            // through the callback fields, keyed by ad type, never by location.
            Chartboost.setDelegate(new ChartboostDelegate() {

                /**
                 * Called before the Interstitial associated with the given location is
                 * requested
                 *
                 * @param location The requested location
                 * @return whether the request should be allowed to proceed or not. Default
                 * behavior is to proceed.
                 */
                @Override
                public boolean shouldRequestInterstitial(String location) {
                    return super.shouldRequestInterstitial(location);
                }

                /**
                 * Called before the Interstitial associated with the given location is
                 * displayed.
                 *
                 * @param location The requested location
                 * @return whether the display should be allowed to proceed or not. Default
                 * behavior is to proceed.
                 */
                @Override
                public boolean shouldDisplayInterstitial(String location) {
                    return super.shouldDisplayInterstitial(location);
                }

                /**
                 * Called when the Interstitial associated with the given location has been
                 * successfully cached.
                 *
                 * @param location The requested location
                 */
                @Override
                public void didCacheInterstitial(String location) {
                    // Every delegate hook checks for null because detachFetchCallback and
                    // detachShowCallback can clear these fields while the SDK still has events
                    // pending. Those events are then dropped.
                    if(fetchStaticCb != null) {
                        fetchStaticCb.onAdReceived(new AdResult.ResBuilder(23).adNetwork("ChartBoost").build());
                    }
                    Utils.LogDebug(TAG,"Interstitial status: "+"AdLoaded ");
                    super.didCacheInterstitial(location);
                }

                /**
                 * Called when the Interstitial associated with the given location has failed
                 * to cache, due to insufficient network or no fill.
                 *
                 * @param location The requested location
                 * @param error    The reason for the error
                 */
                @Override
                public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
                    if(fetchStaticCb != null) {
                        // The message is the name of the SDK error enum constant, so callers
                        // receive a name rather than a description.
                        fetchStaticCb.onAdNotReceived(new AdResult.ResBuilder(23).adNetwork("ChartBoost").message(""+error.name()).build());
                    }
                    Utils.LogDebug(TAG,"Interstitial status: "+"Failed "+error.name());
                    super.didFailToLoadInterstitial(location, error);
                }

                /**
                 * Called before the Interstitial associated with the given location is
                 * dismissed.
                 */
                @Override
                public void didDismissInterstitial(String location)
                {
                    super.didDismissInterstitial(location);
                }

                /**
                 * Called after the Interstitial associated with the given location has been
                 * dismissed.
                 *
                 * @param location The requested location
                 */
                @Override
                public void didCloseInterstitial(String location) {
                    // Closing an interstitial is always reported as onAdCancelled, whether or not
                    // the user viewed or clicked it.
                    if(showStaticCb != null) {
                        showStaticCb.onAdCancelled(new AdResult.ResBuilder(23).adNetwork("ChartBoost").build());
                    }
                    Utils.LogDebug(TAG,"Interstitial status: "+"AdClosed ");
                    super.didCloseInterstitial(location);
                }

                /**
                 * Called after the Interstitial associated with the given location has been
                 * clicked.
                 *
                 * @param location The requested location
                 */
                @Override
                public void didClickInterstitial(String location) {
                    if(showStaticCb != null) {
                        showStaticCb.onAdClicked(new AdResult.ResBuilder(23).adNetwork("ChartBoost").build());
                    }
                    Utils.LogDebug(TAG,"Interstitial status: "+"AdOpened");
                    super.didClickInterstitial(location);
                }

                /**
                 * Called after the Interstitial associated with the given location has been
                 * shown on screen.
                 *
                 * @param location The requested location
                 */
                @Override
                public void didDisplayInterstitial(String location) {
                    if(showStaticCb != null) {
                        showStaticCb.onAdShown(new AdResult.ResBuilder(23).adNetwork("ChartBoost").build());
                    }
                    Utils.LogDebug(TAG,"Interstitial status: "+"Show");
                    super.didDisplayInterstitial(location);
                }

                /**
                 * Called before the More-Apps associated with the given location is
                 * requested
                 *
                 * @param location The requested location
                 * @return whether the request should be allowed to proceed or not. Default
                 * behavior is to proceed.
                 */
                @Override
                public boolean shouldRequestMoreApps(String location) {
                    return super.shouldRequestMoreApps(location);
                }

                /**
                 * Called when the More-Apps associated with the given location has been
                 * successfully cached.
                 *
                 * @param location The requested location
                 */
                @Override
                public void didCacheMoreApps(String location) {
                    super.didCacheMoreApps(location);
                }

                /**
                 * Called before the More-Apps associated with the given location is
                 * displayed.
                 *
                 * @param location The requested location
                 * @return whether the display should be allowed to proceed or not. Default
                 * behavior is to proceed.
                 */
                @Override
                public boolean shouldDisplayMoreApps(String location) {
                    return super.shouldDisplayMoreApps(location);
                }

                /**
                 * Called when the More-Apps associated with the given location has failed
                 * to cache, due to insufficient network or no fill.
                 *
                 * @param location The requested location
                 * @param error    The reason for the error
                 */
                @Override
                public void didFailToLoadMoreApps(String location, CBError.CBImpressionError error) {
                    super.didFailToLoadMoreApps(location, error);
                }

                /**
                 * Called before the MoreApps associated with the given location is
                 * dismissed.
                 *
                 * @param location The requested location
                 */
                @Override
                public void didDismissMoreApps(String location) {
                    super.didDismissMoreApps(location);
                }

                /**
                 * Called after the MoreApps associated with the given location has been
                 * dismissed.
                 *
                 * @param location The requested location
                 */
                @Override
                public void didCloseMoreApps(String location) {
                    super.didCloseMoreApps(location);
                }

                /**
                 * Called after the MoreApps associated with the given location has been
                 * clicked.
                 *
                 * @param location The requested location
                 */
                @Override
                public void didClickMoreApps(String location) {
                    super.didClickMoreApps(location);
                }

                /**
                 * Called after the MoreApps associated with the given location has been
                 * shown on screen.
                 *
                 * @param location The requested location
                 */
                @Override
                public void didDisplayMoreApps(String location) {
                    super.didDisplayMoreApps(location);
                }

                /**
                 * Called when the an error has occured during an impression click, and
                 * the impression was not able to open
                 *
                 * @param location The requested location
                 * @param error    The reason for the error
                 */
                @Override
                public void didFailToRecordClick(String location, CBError.CBClickError error) {
                    super.didFailToRecordClick(location, error);
                }

                /**
                 * Called before the Rewarded Video is displayed
                 *
                 * @param location The requested location
                 * @return whether the display should be allowed to proceed. Default
                 * behavior is to proceed.
                 */
                @Override
                public boolean shouldDisplayRewardedVideo(String location) {
                    return super.shouldDisplayRewardedVideo(location);
                }

                /**
                 * Called when the Rewarded Video associated with the given location has
                 * been successfully cached.
                 *
                 * @param location The requested location
                 */
                @Override
                public void didCacheRewardedVideo(String location) {
                    if(fetchRewardCb != null) {
                        fetchRewardCb.onAdReceived(new AdResult.ResBuilder(77).adNetwork("ChartBoost").build());
                    }
                    Utils.LogDebug(TAG,"Rewarded status: "+"RewardedVideoAdLoaded");

                    super.didCacheRewardedVideo(location);
                }

                /**
                 * Called when the Rewarded Video associated with the given location has
                 * failed to cache, due to insufficient network or no fill.
                 *
                 * @param location The requested location
                 * @param error    The reason for the error
                 */
                @Override
                public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
                    if(fetchRewardCb != null) {
                        fetchRewardCb.onAdNotReceived(new AdResult.ResBuilder(77).adNetwork("ChartBoost").message(""+error.name()).build());
                    }
                    Utils.LogDebug(TAG,"Rewarded status: "+"RewardedVideoAdFailedToLoad "+error.name());
                    super.didFailToLoadRewardedVideo(location, error);
                }

                /**
                 * Called before the Rewarded Video associated with the given location is
                 * dismissed.
                 *
                 * @param location The requested location
                 */
                @Override
                public void didDismissRewardedVideo(String location) {
                    super.didDismissRewardedVideo(location);
                }

                /**
                 * Called after the Rewarded Video associated with the given location has
                 * been dismissed.
                 *
                 * @param location The requested location
                 */
                @Override
                public void didCloseRewardedVideo(String location) {
                    if(showRewardCb != null) {
                        showRewardCb.onAdCancelled(new AdResult.ResBuilder(77).adNetwork("ChartBoost").build());
                    }
                    Utils.LogDebug(TAG,"Rewarded status: "+"RewardedVideoAdClosed ");
                    super.didCloseRewardedVideo(location);
                }

                /**
                 * Called after the Rewarded Video associated with the given location has
                 * been clicked.
                 *
                 * @param location The requested location
                 */
                @Override
                public void didClickRewardedVideo(String location) {
                    if(showRewardCb != null) {
                        showRewardCb.onAdClicked(new AdResult.ResBuilder(77).adNetwork("ChartBoost").build());
                    }
                    Utils.LogDebug(TAG,"Rewarded status: "+"Rewarded video has been clicked. ");

                    super.didClickRewardedVideo(location);
                }

                /**
                 * Called when the user completes the Rewarded Video associated with the
                 * given location.
                 *
                 * @param location The requested location
                 */
                @Override
                public void didCompleteRewardedVideo(String location, int reward) {
                    // Only the completion is forwarded. The reward amount from the SDK does not
                    // appear in the AdResult, which carries just the type and network.
                    if(showRewardCb != null) {
                        showRewardCb.onAdRewarded(new AdResult.ResBuilder(77).adNetwork("ChartBoost").build());
                    }
                    Utils.LogDebug(TAG,"Rewarded status: "+"onRewarded ");
                    super.didCompleteRewardedVideo(location, reward);
                }

                /**
                 * Called after the Rewarded Video associated with the given location has
                 * been seen by the user.
                 *
                 * @param location The requested location
                 */
                @Override
                public void didDisplayRewardedVideo(String location) {
                    super.didDisplayRewardedVideo(location);
                }

                /**
                 * Called before a video is displayed for the given location
                 * @param location The requested location
                 */
                @Override
                public void willDisplayVideo(String location) {
                    // The rewarded "shown" event is reported here, before the video appears, and
                    // not from didDisplayRewardedVideo. This hook has no ad-type check, so any
                    // video display at any location reaches showRewardCb.
                    if(showRewardCb != null) {
                        showRewardCb.onAdShown(new AdResult.ResBuilder(77).adNetwork("ChartBoost").build());
                    }
                    super.willDisplayVideo(location);
                }

                /**
                 * Called when the In-app associated with the given location has been
                 * successfully cached.
                 *
                 * @param location The requested location
                 */
                @Override
                public void didCacheInPlay(String location) {
                    super.didCacheInPlay(location);
                }

                /**
                 * Called when the In-app associated with the given location has failed to
                 * cache, due to insufficient network or no fill.
                 *
                 * @param location The requested location
                 * @param error    The reason for the error
                 */
                @Override
                public void didFailToLoadInPlay(String location, CBError.CBImpressionError error) {
                    super.didFailToLoadInPlay(location, error);
                }

                /**
                 * Called after the SDK has been initialized.
                 */
                @Override
                public void didInitialize() {
                    super.didInitialize();
                }
            });
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    /**
     * This clears the fetch callbacks so that later load results are ignored. Ads already
     * requested from the SDK stay cached.
     */
    @Override
    public void detachFetchCallback() {
        fetchRewardCb = null;
        fetchStaticCb = null;
        fetchVideoCb = null;
    }

    /**
     * This clears the show callbacks so that later display, click, close and reward events are
     * ignored.
     */
    @Override
    public void detachShowCallback() {
        showRewardCb = null;
        showStaticCb = null;
        showVideoCb = null;
    }


    /**
     * Results arrive asynchronously through the delegate, not from this method. Any SDK exception
     * is caught and printed, and the callback is then never told.
     */
    @Override
    public void fetchAds(int adType, IAdProvider.FetchCallback fetchCallback, int adSize, HashMap<String, String> requestParams) {
        try{
            switch (adType){
                case 77://RewardedVideoAd:
                    fetchRewardCb = fetchCallback;
                    // The custom id is pushed again before each rewarded request. DigiAdz.USER_ID
                    // is read at every call, so a value changed after initialize still reaches the
                    // SDK.
                    Chartboost.setCustomId(DigiAdz.USER_ID);
                    // "Game Over" must match the location used in showRewardedVideo and
                    // hasRewardedVideo. Otherwise the video cached here is not the one that gets
                    // shown or checked.
                    Chartboost.cacheRewardedVideo("Game Over");
                    break;
                case 46://VideoAd:
                    fetchVideoCb = fetchCallback;
                    if(fetchCallback != null)
                        fetchCallback.onAdNotReceived(new AdResult.ResBuilder(adType).adNetwork("ChartBoost").build());
                    break;
                case 23://StaticAd:
                    fetchStaticCb = fetchCallback;
                    // "Default" must match the location used in showInterstitial and
                    // hasInterstitial. Otherwise the cached interstitial is not the one that gets
                    // shown or checked.
                    Chartboost.cacheInterstitial("Default");
                    break;
                default:
                    // An unsupported type fails at once, with no message, and a null callback is
                    // tolerated.
                    if(fetchCallback != null)
                        fetchCallback.onAdNotReceived(new AdResult.ResBuilder(adType).adNetwork("ChartBoost").build());
                    Utils.LogDebug(TAG,"Fetch:this type doesnt exist");

            }

        }catch(Exception e){
            e.printStackTrace();
        }
    }


    /**
     * As with fetching, outcomes arrive through the delegate. An SDK exception here is only
     * printed, and the caller gets no failure event.
     */
    @Override
    public void showAd(int adType, IAdProvider.ShowCallback showCallback) {

        try{
            if(adType == 77){
                showRewardCb = showCallback;
                Chartboost.setCustomId(DigiAdz.USER_ID);
                Chartboost.showRewardedVideo("Game Over");

            }else if(adType == 23){
                showStaticCb = showCallback;
                Chartboost.showInterstitial("Default");
            }else{
                // Any type other than 77 or 23 fails at once, and a null callback is tolerated.
                if(showCallback != null)
                    showCallback.onAdFailedtoShow(new AdResult.ResBuilder(adType).adNetwork("ChartBoost").build());
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The SDK is queried directly instead of tracking load events, so this reflects the SDK cache
     * even after the callbacks are detached.
     */
    @Override
    public boolean isFetched(int adType) {
        boolean fetched = false;

        switch (adType){
            case 77://RewardedVideoAd:
                fetched = Chartboost.hasRewardedVideo("Game Over");
                break;
            case 23://StaticAd:
                fetched = Chartboost.hasInterstitial("Default");
                break;
            // Any other type reports false.
            default:
                Utils.LogDebug(TAG,"Fetch : this type does not exist");

        }
        return fetched;
    }

    @Override
    public boolean isInitialized() {
         return initialized;
    }

    /**
     * This is the same label that every AdResult from this adapter carries as its ad network.
     */
    @Override
    public String getName() {
        return TAG;
    }
}
