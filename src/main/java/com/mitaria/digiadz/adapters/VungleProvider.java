/*
 * Adapts the Vungle SDK to the provider interface for video (46) and rewarded video (77)
 * placements. setConfig reads the app id and the two placement ids, collects them in a list and
 * calls initialize. initialize starts the SDK with that list and, on success, installs the event
 * listener and sets the initialized flag. fetchAds refuses requests until that flag is set, then
 * asks the SDK to load the matching placement, and the listener routes the resulting availability
 * updates to the stored fetch callbacks. showAd plays a placement only if the SDK reports it
 * playable, and start, end, click and reward events reach the stored show callbacks by matching
 * the placement id.
 */
package com.mitaria.digiadz.adapters;

import android.content.Context;

import com.google.gson.internal.LinkedTreeMap;
import com.mitaria.digiadz.api.AdResult;
import com.mitaria.digiadz.api.DigiAdz;
import com.mitaria.digiadz.internal.Utils;
import com.vungle.publisher.VungleAdEventListener;
import com.vungle.publisher.VungleInitListener;
import com.vungle.publisher.VunglePub;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Class responsible for integration of Digiadz SDK with Vungle SDK.
 */
public class VungleProvider extends BaseAdProvider {
    private final String TAG = "Vungle";

    /**
     * Static like the placement ids, so values read in setConfig are shared by every instance.
     */
    private static String app_id = "YOUR_VUNGLE_APP_ID";

    private static String DEFAULT_PLACEMENT_ID = "DEFAULT32590";
    private static String VIDEO_PLACEMENT_ID = "hgvgv";
    private static String REWARDED_PLACEMENT_ID = "fgfg";

    /**
     * Passed to the SDK at init; setConfig appends both placement ids on each call.
     */
    private ArrayList<String> placement_arrlist = new ArrayList<>();

    Context mContext;

    private boolean initialized = false;

    private IAdProvider.FetchCallback fetchVideoCb;
    private IAdProvider.FetchCallback fetchRewardCb;

    private IAdProvider.ShowCallback showVideoCb;
    private IAdProvider.ShowCallback showRewardCb;

    private final VunglePub vunglePub = VunglePub.getInstance();
    /**
     * Events are routed by whether the placement id contains the rewarded id, checked first, and
     * then the video id, so rewarded wins if both match.
     */
    private final VungleAdEventListener vungleDefaultListener = new VungleAdEventListener() {

        @Override
        public void onAdEnd(final String placementReferenceId, boolean wasSuccessfulView, boolean wasCallToActionClicked) {
            // A successful view reports completion for its type; only the rewarded placement also
            // calls onAdRewarded, and any other placement counts as video.
            if (wasSuccessfulView) {
                if (placementReferenceId.contains(REWARDED_PLACEMENT_ID)) {
                    Utils.sendVideoCompleted(mContext, 77, getName());
                    if (showRewardCb != null)
                        showRewardCb.onAdRewarded(new AdResult.ResBuilder(77).adNetwork(getName()).build());
                } else {
                    Utils.sendVideoCompleted(mContext, 46, getName());
                }

            }
            // Independently of the view result, a click reports onAdClicked and no click reports
            // onAdCancelled; for example, a completed rewarded view without a click produces
            // onAdRewarded followed by onAdCancelled.
            if (wasCallToActionClicked) {
                if (placementReferenceId.contains(REWARDED_PLACEMENT_ID)) {
                    if (showRewardCb != null)
                        showRewardCb.onAdClicked(new AdResult.ResBuilder(77).adNetwork(getName()).build());
                } else if (placementReferenceId.contains(VIDEO_PLACEMENT_ID)) {
                    if (showVideoCb != null)
                        showVideoCb.onAdClicked(new AdResult.ResBuilder(46).adNetwork(getName()).build());
                }
            } else {
                // ad closed without a click
                if (placementReferenceId.contains(REWARDED_PLACEMENT_ID)) {
                    if (showRewardCb != null)
                        showRewardCb.onAdCancelled(new AdResult.ResBuilder(77).adNetwork(getName()).build());
                } else if (placementReferenceId.contains(VIDEO_PLACEMENT_ID)) {
                    if (showVideoCb != null)
                        showVideoCb.onAdCancelled(new AdResult.ResBuilder(46).adNetwork(getName()).build());
                }
            }

            Utils.LogDebug(TAG, "onAdEnd: " + placementReferenceId +
                    " ,wasSuccessfulView: " + wasSuccessfulView +
                    " ,wasCallToActionClicked: " + wasCallToActionClicked);
        }

        @Override
        public void onAdStart(final String placementReferenceId) {
            Utils.LogDebug(TAG, "onrewAdStart: " + placementReferenceId + " - " + REWARDED_PLACEMENT_ID);
            Utils.LogDebug(TAG, "onrewAdStart: " + placementReferenceId + " - " + VIDEO_PLACEMENT_ID);
            // Reports the ad as shown on the matching show callback; the two log lines above only
            // print the configured ids for comparison.
            if (placementReferenceId.contains(REWARDED_PLACEMENT_ID)) {
                if (showRewardCb != null)
                    showRewardCb.onAdShown(new AdResult.ResBuilder(77).adNetwork(getName()).build());
            } else if (placementReferenceId.contains(VIDEO_PLACEMENT_ID)) {
                if (showVideoCb != null)
                    showVideoCb.onAdShown(new AdResult.ResBuilder(46).adNetwork(getName()).build());
            }

        }

        @Override
        public void onUnableToPlayAd(String placementReferenceId, String reason) {

        }

        @Override
        public void onAdAvailabilityUpdate(String placementReferenceId, boolean isAdAvailable) {
            Utils.LogDebug(TAG, isAdAvailable + " onrewAdUpd: " + placementReferenceId + " - " + REWARDED_PLACEMENT_ID);
            Utils.LogDebug(TAG, isAdAvailable + "onrewAdUpd: " + placementReferenceId + " - " + VIDEO_PLACEMENT_ID);

            // Each update is sent to the matching fetch callback as received or not received; ids
            // matching neither placement are ignored.
            if (isAdAvailable) {
                if (placementReferenceId.contains(REWARDED_PLACEMENT_ID)) {
                    if (fetchRewardCb != null)
                        fetchRewardCb.onAdReceived(new AdResult.ResBuilder(77).adNetwork(getName()).build());
                } else if (placementReferenceId.contains(VIDEO_PLACEMENT_ID)) {
                    if (fetchVideoCb != null)
                        fetchVideoCb.onAdReceived(new AdResult.ResBuilder(46).adNetwork(getName()).build());
                }
            } else {
                if (placementReferenceId.contains(REWARDED_PLACEMENT_ID)) {
                    if (fetchRewardCb != null)
                        fetchRewardCb.onAdNotReceived(new AdResult.ResBuilder(77).adNetwork(getName()).build());
                } else if (placementReferenceId.contains(VIDEO_PLACEMENT_ID)) {
                    if (fetchVideoCb != null)
                        fetchVideoCb.onAdNotReceived(new AdResult.ResBuilder(46).adNetwork(getName()).build());
                }
            }
        }
    };

    /**
     * The SDK is not started here but from setConfig, so isInitialized stays false until
     * configuration and a successful init.
     */
    VungleProvider(Context context) {
        mContext = context;
    }

    @Override
    public void setConfig(Object config) {
        try {
            // A config that is not a LinkedTreeMap throws ClassCastException, which is caught and
            // printed, so initialize is not reached.
            LinkedTreeMap vungle = (LinkedTreeMap) config;
            app_id = (String) vungle.get("vungleAppId");
            VIDEO_PLACEMENT_ID = (String) vungle.get("videoPlacementId");
            REWARDED_PLACEMENT_ID = (String) vungle.get("incentivizedPlacementId");
            placement_arrlist.add(VIDEO_PLACEMENT_ID);
            placement_arrlist.add(REWARDED_PLACEMENT_ID);

            // Called after the placements are listed, since the SDK receives the list at init.
            initialize();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showAd(int adType, IAdProvider.ShowCallback showCb) {
        // No callback fires when the placement is not playable or the type is unknown.
        switch (adType) {
            case 46: // video
                showVideoCb = showCb;
                showVideoAd();
                break;

            case 77: // rewarded video
                showRewardCb = showCb;
                showRewardedVideoAd();
                break;
            default:
                System.out.println("this type doesnt exist");
                break;
        }
    }

    /**
     * It is responsible to fetch an Ad from the third party provider
     *
     * @param adType  type of the ad to fetch
     * @param fetchCb Callback method to return which ad has been fetched to the user
     */
    @Override
    public void fetchAds(int adType, IAdProvider.FetchCallback fetchCb, int tagFor,HashMap<String, String> fetchData) {
        // Until init succeeds, every request, including known types, is answered at once with
        // onAdNotReceived.
        if (initialized) {

            switch (adType) {

                case 46:
                    // The callback is stored before loading, so the availability update from that
                    // load can find it.
                    this.fetchVideoCb = fetchCb;
                    fetchVideoAd();

                    break;
                case 77:
                    this.fetchRewardCb = fetchCb;
                    fetchRewardedVideoAd();
                    break;

                // for unknown type Ad.
                default:
                    if (fetchCb != null)
                        fetchCb.onAdNotReceived(new AdResult.ResBuilder(adType).adNetwork(getName()).build());
                    System.out.println("this type doesnt exist");
                    break;
            }
        } else {
            if (fetchCb != null)
                fetchCb.onAdNotReceived(new AdResult.ResBuilder(adType).adNetwork(getName()).build());
        }

    }

    /**
     * Initializes the Vungle sdk with the configured placements
     */

    @Override
    public void initialize() {
        Utils.LogDebug(TAG, "initialize STARTED");
        // Skipped when the SDK already reports itself initialized, in which case this provider's
        // flag is not changed here; the outcome arrives later through the listener below.
        if (!vunglePub.isInitialized()) {
            vunglePub.init(mContext, app_id, placement_arrlist.toArray(new String[placement_arrlist.size()]), new VungleInitListener() {
                @Override
                public void onSuccess() {
                    Utils.LogDebug(TAG, "initialize success");

                    // Replaces any earlier listeners, so this provider's listener receives the SDK
                    // ad events.
                    vunglePub.clearAndSetEventListeners(vungleDefaultListener);
                    initialized = true;
                }

                @Override
                public void onFailure(Throwable throwable) {
                    Utils.LogDebug(TAG, "initialize onFailure");
                    initialized = false;
                }
            });
        }

    }


    @Override
    public void detachFetchCallback() {
        // After clearing, availability updates still arrive but reach no callback.
        fetchRewardCb = null;
        fetchVideoCb = null;
    }

    @Override
    public void detachShowCallback() {
        showVideoCb = null;
        showRewardCb = null;
    }

    private void fetchVideoAd() {
        // Does nothing before the SDK is initialized; the load result arrives later through
        // onAdAvailabilityUpdate.
        if (vunglePub != null && vunglePub.isInitialized()) {
            Utils.LogDebug(TAG, "FETCHVIDEOAD");
            vunglePub.loadAd(VIDEO_PLACEMENT_ID);
        }
    }

    private void showVideoAd() {
        // Playing is skipped silently when the placement has no ad ready, so showAd gives no
        // callback in that case.
        if (vunglePub.isAdPlayable(VIDEO_PLACEMENT_ID)) {
            vunglePub.playAd(VIDEO_PLACEMENT_ID, null);
        }
    }

    private void fetchRewardedVideoAd() {
        if (vunglePub != null && vunglePub.isInitialized()) {
            try {
                Utils.LogDebug(TAG, "FETCREWARD==OAD");
                // The user id is set on the global ad config before loading; an exception from
                // either call is caught and printed, and if the config call throws, the load is
                // skipped.
                vunglePub.getGlobalAdConfig().setIncentivizedUserId(DigiAdz.USER_ID);
                vunglePub.loadAd(REWARDED_PLACEMENT_ID);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private void showRewardedVideoAd() {
        if (vunglePub.isAdPlayable(REWARDED_PLACEMENT_ID)) {
            vunglePub.playAd(REWARDED_PLACEMENT_ID, null);
        }
    }


    /**
     * A flag to check whether fetched ads should be shown
     */

    @Override
    public boolean isFetched(int adType) {

        // Returns false for unknown types and before SDK init; otherwise it reports the SDK's
        // current playability for the placement.
        boolean adFetched = false;
        Utils.LogDebug(TAG, "isFetchedCHECJED");
        if (adType == 46) {
            if (vunglePub != null && vunglePub.isInitialized()) {
                adFetched = vunglePub.isAdPlayable(VIDEO_PLACEMENT_ID);

            }
        } else if (adType == 77) {
            if (vunglePub != null && vunglePub.isInitialized())
                adFetched = vunglePub.isAdPlayable(REWARDED_PLACEMENT_ID);
        }
        Utils.LogDebug(TAG, "isFetchECJED" + adFetched);
        return adFetched;
    }

    /**
     * Check whether third party sdk is initialized or not
     */
    @Override
    public boolean isInitialized() {
        // Set by the init callback, so it reads false until that asynchronous success arrives.
        return initialized;
    }


    /**
     * Method to get the name of the ad provider
     *
     * @return name of the ad provider
     */
    @Override
    public String getName() {
        return "Vungle";
    }
}
