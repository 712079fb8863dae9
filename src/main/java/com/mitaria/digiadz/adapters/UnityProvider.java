/*
 * Adapts the Unity Ads SDK to the provider interface for two ad types, video (46) and rewarded
 * video (77). fetchAds stores the caller's callbacks and starts the SDK with the configured game
 * id. The nested listener then reports readiness, no-fill, start, click, finish and error events
 * through whichever stored fetch or show callback matches the placement. Placements are recognised
 * by case-insensitive comparison against three built-in zone names plus one supplied by setConfig.
 * The ready placement for each type is remembered in static fields that isFetched and the show
 * methods read. setConfig must run before the first fetchAds, because the constructor only sets up
 * the listener and metadata, while the SDK itself is started on fetch.
 */
package com.mitaria.digiadz.adapters;

import android.app.Activity;
import android.content.Context;

import com.google.gson.internal.LinkedTreeMap;
import com.mitaria.digiadz.api.AdResult;
import com.mitaria.digiadz.api.DigiAdz;
import com.mitaria.digiadz.internal.Utils;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.log.DeviceLog;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;
import com.unity3d.ads.metadata.MediationMetaData;
import com.unity3d.ads.metadata.MetaData;
import com.unity3d.ads.metadata.PlayerMetaData;
import com.unity3d.ads.misc.Utilities;

import java.util.HashMap;

public class UnityProvider extends BaseAdProvider {


    private final String TAG = "UnityAds";
    /**
     * Static, so the game id, zone names, remembered ready zone ids and the ordinal are shared by
     * every instance of this provider, and setConfig overwrites them for all.
     */
    private static String mGameId = "";
    private static String VID_ZONE1 = "video";
    private static String VID_ZONE2 = "defaultZone";
    private static String VID_ZONE3 = "defaultVideoAndPictureZone";
    /**
     * Replaced by the video_Integration_Id value in setConfig; if that key is absent it becomes
     * null, which equalsIgnoreCase treats as no match.
     */
    private static String VID_ZONE4 = "USERVIDZONE";


    private static String REW_ZONE1 = "rewardedVideo";
    private static String REW_ZONE2 = "rewardedVideoZone";
    private static String REW_ZONE3 = "incentivizedZone";
    /**
     * Replaced by the rewarded_Integration_Id value in setConfig, with the same null behaviour as
     * VID_ZONE4.
     */
    private static String REW_ZONE4 = "USERREWZONE";


    /**
     * Passed to MediationMetaData.setOrdinal and incremented after each show of either type, so
     * successive shows send 1, 2, 3 and so on.
     */
    private static int ordinal = 1;


    // ad type of the latest fetch request, reported back on errors
    private int mAdtype;

    // keep video,rewarded zone_id if ready
    private static String video_zone_id = "";
    private static String rewarded_zone_id = "";

    /**
     * Created in initialize and passed again to UnityAds.initialize in fetchAds, so initialize
     * must have run first.
     */
    private UnityAdsListener unityAdsListener;
    Context mContext;

    /**
     * Reflects only whether the local listener and metadata setup succeeded, not whether the SDK
     * itself has started.
     */
    private boolean initialized = false;

    /**
     * Holds the most recent fetch callback of any type and is used only by onUnityAdsError;
     * readiness and no-fill go to the typed fields below.
     */
    private IAdProvider.FetchCallback fetchCb;
    private IAdProvider.FetchCallback fetchVideoCb;
    private IAdProvider.FetchCallback fetchRewardCb;

    private IAdProvider.ShowCallback showVideoCb;
    private IAdProvider.ShowCallback showRewardCb;

    /**
     * Set to the requested type (46 or 77) on fetch and reset to 0 when a show starts, so the
     * no-fill fallback that matches by configured zone names fires only while a fetch is pending.
     */
    private static int lastAdVideoType;
    private static int lastAdRewardType;

    /**
     * Runs initialize at once, before any setConfig call, so the listener and metadata exist but
     * the SDK is not started until fetchAds.
     */
    UnityProvider(Context context) {
        mContext = context;
        initialize();

    }

    @Override
    public void setConfig(Object config) {
        try {
            // A config that is not a LinkedTreeMap throws ClassCastException, which is caught and
            // printed, leaving every field at its prior value.
            LinkedTreeMap unity = (LinkedTreeMap) config;
            mGameId = (String) unity.get("game_Id");
            VID_ZONE4 = (String) unity.get("video_Integration_Id");
            REW_ZONE4 = (String) unity.get("rewarded_Integration_Id");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showAd(int adType, IAdProvider.ShowCallback showCb) {

        // A show whose zone is not ready returns without any callback, and an unknown type is only
        // printed.
        switch (adType) {
            case 46: // video
                showVideoCb = showCb;
                // Clearing the pending-fetch marker stops later no-fill events for configured
                // video names from reaching the fetch callback.
                lastAdVideoType = 0;
                showVideoAd();
                break;

            case 77: // rewarded video
                showRewardCb = showCb;
                lastAdRewardType = 0;
                showRewardedVideoAd();
                break;

            default:
                System.out.println("this type doesnt exist");
                break;
        }


    }

    /**
     * This method to fetch an ad
     *
     * @param adType  type of the ad to fetch
     * @param fetchCb Callback method to return which ad has been fetched to the user
     */
    @Override
    public void fetchAds(int adType, IAdProvider.FetchCallback fetchCb, int tagFor,HashMap<String, String> fetchData) {
        this.fetchCb = fetchCb;
        // Remembered so that a later SDK error can be reported with this type.
        mAdtype = adType;



        if (adType == 46) {
            this.fetchVideoCb = fetchCb;
            lastAdVideoType = adType;

        } else if (adType == 77) {
            this.fetchRewardCb = fetchCb;
            lastAdRewardType = adType;

        } else {
            // Unknown types are answered at once, but the SDK start below still runs.
            if (fetchCb != null)
                fetchCb.onAdNotReceived(new AdResult.ResBuilder(adType).adNetwork(getName()).build());

        }

        // Starts the SDK only the first time; after that, readiness arrives through the listener.
        // The cast requires the constructor's context to be an Activity.
        if (!UnityAds.isInitialized())
            UnityAds.initialize((Activity) mContext, mGameId, unityAdsListener, false);

    }

    /**
     * Initialize the Third party sdk class
     */
    @Override
    public void initialize() {
        // NoClassDefFoundError is caught separately because it is an Error, not an Exception, and
        // is raised when the SDK classes are absent at runtime.
        try {
            unityAdsListener = new UnityAdsListener();
            UnityAds.setListener(unityAdsListener);
            UnityAds.setDebugMode(false);

            MediationMetaData mediationMetaData = new MediationMetaData(mContext);

            mediationMetaData.setName("mediationPartner");
            mediationMetaData.setVersion("v12345");
            mediationMetaData.commit();

            MetaData metaData = new MetaData(mContext);
            metaData.set("test.debugOverlayEnabled", true);
            metaData.commit();

            initialized = true;
        } catch (Exception e) {
            e.printStackTrace();
            initialized = false;
        }catch (NoClassDefFoundError e) {
            e.printStackTrace();
            initialized = false;
        }
    }

    @Override
    public void detachFetchCallback() {
        // Clears only the typed fetch callbacks; fetchCb stays set, so onUnityAdsError can still
        // report.
        fetchVideoCb = null;
        fetchRewardCb = null;

    }

    @Override
    public void detachShowCallback() {
        showVideoCb = null;
        showRewardCb = null;
    }

    /**
     * It checks whether an ad is fetched previously or not before showing it
     */

    @Override
    public boolean isFetched(int adType) {

        // Returns false for any other type, and before any ready event it asks the SDK about an
        // empty zone id.
        boolean adFetched = false;
        if (adType == 46) {

            adFetched = isAutoReloaded(video_zone_id);
        } else if (adType == 77) {

            adFetched = isAutoReloaded(rewarded_zone_id);

        }
        return adFetched;
    }

    private boolean isAutoReloaded(String zone_id) {
        // Readiness is queried from the SDK on every call rather than cached locally.
        return UnityAds.isReady(zone_id);
    }

    /**
     * Checks whether the sdk is initialized or not
     */
    @Override
    public boolean isInitialized() {
        return initialized;
    }




    /**
     * Sends the user id as server id and the next ordinal before showing; the metadata is
     * committed only when the zone is ready, so the ordinal advances only on actual shows.
     */
    private void showVideoAd() {
        if (UnityAds.isReady(video_zone_id)) {
            PlayerMetaData playerMetaData2 = new PlayerMetaData(mContext);
            playerMetaData2.setServerId(DigiAdz.USER_ID);
            playerMetaData2.commit();

            MediationMetaData mediationMetaData = new MediationMetaData(mContext);
            mediationMetaData.setOrdinal(ordinal++);
            mediationMetaData.commit();

            UnityAds.show((Activity) mContext, video_zone_id);
        }
    }

    /**
     * Same steps as showVideoAd, applied to the remembered rewarded zone.
     */
    private void showRewardedVideoAd() {
        if (UnityAds.isReady(rewarded_zone_id)) {

            PlayerMetaData playerMetaData = new PlayerMetaData(mContext);
            playerMetaData.setServerId(DigiAdz.USER_ID);
            playerMetaData.commit();

            MediationMetaData mediationMetaData = new MediationMetaData(mContext);
            mediationMetaData.setOrdinal(ordinal++);
            mediationMetaData.commit();

            UnityAds.show((Activity) mContext, rewarded_zone_id);

        }
    }

    /**
     * Routes SDK events to the stored callbacks by placement name, checking the rewarded zone
     * before the video zone.
     */
    private class UnityAdsListener implements IUnityAdsExtendedListener {


        @Override
        public void onUnityAdsClick(String s) {
            toast("click", s);

            // Before any ready event both remembered ids are empty, so a non-empty placement name
            // matches neither and no callback fires.
            if (rewarded_zone_id.contains(s)) {
                if (showRewardCb != null)
                    showRewardCb.onAdClicked(new AdResult.ResBuilder(77).adNetwork(getName()).build());
            } else if (video_zone_id.contains(s)) {
                if (showVideoCb != null)
                    showVideoCb.onAdClicked(new AdResult.ResBuilder(46).adNetwork(getName()).build());
            }

        }

        @Override
        public void onUnityAdsPlacementStateChanged(String s, UnityAds.PlacementState placementState, UnityAds.PlacementState placementState1) {

            toast("pcmchange", s + " - " + placementState + " - " + placementState1);


            // A transition counts as no fill if the new state is NO_FILL.
            if (placementState1.ordinal() == UnityAds.PlacementState.NO_FILL.ordinal()) {

                if (rewarded_zone_id.contains(s)) {
                    if (fetchRewardCb != null)
                        fetchRewardCb.onAdNotReceived(new AdResult.ResBuilder(77).adNetwork(getName()).build());
                } else if (video_zone_id.contains(s)) {
                    if (fetchVideoCb != null)
                        fetchVideoCb.onAdNotReceived(new AdResult.ResBuilder(46).adNetwork(getName()).build());
                } else if (lastAdRewardType == 77 && isZone(s, REW_ZONE1, REW_ZONE2, REW_ZONE3, REW_ZONE4)) {
                    if (fetchRewardCb != null)
                        fetchRewardCb.onAdNotReceived(new AdResult.ResBuilder(77).adNetwork(getName()).build());
                } else if (lastAdVideoType == 46 && isZone(s, VID_ZONE1, VID_ZONE2, VID_ZONE3, VID_ZONE4)) {
                    if (fetchVideoCb != null)
                        fetchVideoCb.onAdNotReceived(new AdResult.ResBuilder(46).adNetwork(getName()).build());
                }


            }
        }

        @Override
        public void onUnityAdsReady(final String zoneId) {

            // Remembering the zone and calling the fetch callback are posted to the UI thread, so
            // the callbacks run there and the log line below may be written first.
            Utilities.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Video names are checked first, so a name configured in both lists counts as
                    // video.
                    if (zoneId.equalsIgnoreCase(VID_ZONE1) || zoneId.equalsIgnoreCase(VID_ZONE2) || zoneId.equalsIgnoreCase(VID_ZONE3) || zoneId.equalsIgnoreCase(VID_ZONE4)) {
                        video_zone_id = zoneId;
                        if (fetchVideoCb != null)

                            fetchVideoCb.onAdReceived(new AdResult.ResBuilder(46).adNetwork(getName()).build());
                    } else if (zoneId.equalsIgnoreCase(REW_ZONE1) || zoneId.equalsIgnoreCase(REW_ZONE2) || zoneId.equalsIgnoreCase(REW_ZONE3) || zoneId.equalsIgnoreCase(REW_ZONE4)) {
                        rewarded_zone_id = zoneId;
                        if (fetchRewardCb != null)

                            fetchRewardCb.onAdReceived(new AdResult.ResBuilder(77).adNetwork(getName()).build());
                    }
                }
            });

            toast("Ready", zoneId);
        }

        @Override
        public void onUnityAdsStart(String s) {
            DeviceLog.debug("onUnityAdsStart: " + s);
            toast("Start", s);

            if (rewarded_zone_id.contains(s)) {
                if (showRewardCb != null)

                    showRewardCb.onAdShown(new AdResult.ResBuilder(77).adNetwork(getName()).build());
            } else if (video_zone_id.contains(s)) {
                if (showVideoCb != null)

                    showVideoCb.onAdShown(new AdResult.ResBuilder(46).adNetwork(getName()).build());
            }
        }

        @Override
        public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
            Utils.LogDebug(TAG, "FINISHED***" + finishState);
            // A completed rewarded zone grants the reward and reports completion; completion of
            // any other placement is reported as video completion, with no show callback.
            if (finishState.ordinal() == UnityAds.FinishState.COMPLETED.ordinal()) {
                if (rewarded_zone_id.contains(s)) {

                    if (showRewardCb != null)
                        showRewardCb.onAdRewarded(new AdResult.ResBuilder(77).adNetwork(getName()).build());

                    Utils.sendVideoCompleted(mContext, 77, getName());
                }else{
                    Utils.sendVideoCompleted(mContext, 46,getName());

                }
            } else if (finishState.ordinal() == UnityAds.FinishState.SKIPPED.ordinal()) {
                if (rewarded_zone_id.contains(s)) {
                    if (showRewardCb != null)
                        showRewardCb.onAdCancelled(new AdResult.ResBuilder(77).adNetwork(getName()).build());
                } else {
                    if (showVideoCb != null)
                        showVideoCb.onAdCancelled(new AdResult.ResBuilder(46).adNetwork(getName()).build());

                }

            }

            DeviceLog.debug("onUnityAdsFinish: " + s + " - " + finishState);
            toast("Finish", s + " " + finishState);
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
            DeviceLog.debug("onUnityAdsError: " + unityAdsError + " - " + s);
            toast("Error", unityAdsError + " " + s);

            // Uses the latest fetch's type and the SDK message, regardless of which request caused
            // the error.
            if (fetchCb != null)
                fetchCb.onAdNotReceived(new AdResult.ResBuilder(mAdtype).adNetwork(getName()).message(s).build());

        }

        /**
         * Case-insensitive match against four names; a null name never matches.
         */
        private boolean isZone(String s, String z1, String z2, String z3, String z4) {
            return s.equalsIgnoreCase(z1) || s.equalsIgnoreCase(z2) || s.equalsIgnoreCase(z3) || s.equalsIgnoreCase(z4);
        }

        private void toast(String state, String message) {

            // Only writes a debug log line, with the state prefixed to the message.
            Utils.LogDebug(TAG, state + message);
        }
    }

    /**
     * Method to get the name of the ad provider
     *
     * @return name of the ad provider
     */
    @Override
    public String getName() {
        return "UnityAds";
    }


}
