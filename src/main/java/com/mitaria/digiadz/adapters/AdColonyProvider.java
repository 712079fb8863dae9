/*
 * Adapts the AdColony SDK to the shared ad-provider interface and serves two request types: 46
 * loads and shows from the video zone, and 77 from the rewarded zone. setConfig must run before
 * initialize, which passes the app and zone IDs to AdColony.configure and builds the ad options
 * used by later requests. fetchAds and showAd store the caller's callbacks and start AdColony
 * requests. One listener receives every SDK event, picks the type by matching the zone ID, and
 * relays the event to the stored callbacks. Both types share one held-interstitial field, so only
 * one ad is held at a time.
 */
package com.mitaria.digiadz.adapters;

import android.app.Activity;
import android.content.Context;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.adcolony.sdk.AdColonyUserMetadata;
import com.adcolony.sdk.AdColonyZone;
import com.google.gson.internal.LinkedTreeMap;
import com.mitaria.digiadz.api.AdResult;
import com.mitaria.digiadz.api.DigiAdz;
import com.mitaria.digiadz.internal.Utils;

import java.util.HashMap;

public class AdColonyProvider extends BaseAdProvider {
    /**
     * Holds the one loaded interstitial for either zone. A filled request sets it and its own
     * close clears it; its zone ID decides which type showAd may play it as.
     */
    private AdColonyInterstitial mAdColony;
    private Context mContext;
    private final String TAG = "AdColony";
    private final String UNIQUE_USER_ID = "unique_user_id";
    /**
     * The app and zone IDs are read by setConfig and stay empty strings until then.
     */
    private String REWARD_ZONE_ID = "";
    private String APP_ID = "";
    private String VIDEO_AD_ZONE_ID = "";
    /**
     * Per-type callbacks are stored by fetchAds and showAd and cleared by the detach methods, so
     * every listener path null-checks them before use.
     */
    private IAdProvider.FetchCallback fetchVideoCb, fetchRewardCb;
    private IAdProvider.ShowCallback showVideoCb, showRewardCb;
    /**
     * Per-type loaded flags read by isFetched. They become true only when a request for that zone
     * is filled, and are reset on not-filled, expiry, open, leaving the app or close.
     */
    private boolean fetchVid = false;
    private boolean fetchRew = false;
    /**
     * True from a rewarded request until its filled or not-filled result, which keeps fetchVideoAd
     * from removing the reward listener meanwhile.
     */
    private boolean rewardRequestPending = false;
    private AdColonyAdOptions ad_options;
    /**
     * Set at the start of initialize, before configure is called, and reported by isInitialized.
     */
    private boolean initialized = false;

    /**
     * The context is cast to Activity in initialize, so it must be an Activity for that call to
     * succeed.
     */
    AdColonyProvider(Context context) {
        mContext = context;
        fetchVid = false;
        fetchRew = false;
    }

    @Override
    public void setConfig(Object config) {
        // Expects a Gson tree map with keys app_Id, interstitial_Zone_Id and incentivized_Zone_Id.
        // A cast failure is printed, and any ID not yet assigned keeps its previous value.
        try {
            @SuppressWarnings("rawtypes")
            LinkedTreeMap conInfo = (LinkedTreeMap) config;
            APP_ID = (String) conInfo.get("app_Id");
            VIDEO_AD_ZONE_ID = (String) conInfo.get("interstitial_Zone_Id");
            REWARD_ZONE_ID = (String) conInfo.get("incentivized_Zone_Id");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void fetchAds(int type, IAdProvider.FetchCallback cb, int timeout, HashMap<String, String> params) {
        Utils.LogDebug(TAG, "fetch ads acalled");
        // With an ad already held, a new request is made only if that ad has expired. A live held
        // ad makes any requested type report not received at once.
        if (mAdColony != null) {
            if (mAdColony.isExpired()) {
                switch (type) {
                    case 46:
                        fetchVideoCb = cb;
                        fetchVideoAd();
                        break;
                    case 77:
                        fetchRewardCb = cb;
                        fetchRewardedAds();
                        break;
                    // Unknown type codes are reported as not received and start no request.
                    default:
                        if (cb != null) {
                            cb.onAdNotReceived(new AdResult.ResBuilder(type).adNetwork(TAG).build());
                        }
                        Utils.LogDebug(TAG, "Fetch : this type does not exist");
                }
            } else {
                if (cb != null) {
                    cb.onAdNotReceived(new AdResult.ResBuilder(type).adNetwork(TAG).build());
                }
            }


        } else {
            // No ad is held yet, so dispatch goes straight to the per-type request.
            switch (type) {
                case 46:
                    fetchVideoCb = cb;
                    fetchVideoAd();
                    break;
                case 77:
                    fetchRewardCb = cb;
                    fetchRewardedAds();
                    break;
                default:
                    if (cb != null) {
                        cb.onAdNotReceived(new AdResult.ResBuilder(type).adNetwork(TAG).build());
                    }
                    Utils.LogDebug(TAG, "Fetch : this type does not exist");
            }
        }

    }

    @Override
    public void showAd(int type, IAdProvider.ShowCallback cb) {
        // Shows only when the held ad's zone ID contains the zone for the requested type and the
        // ad has not expired. Otherwise nothing plays, and the callback is neither stored nor
        // called.
        if (mAdColony != null) {
            switch (type) {
                case 46:
                    if (mAdColony.getZoneID().contains(VIDEO_AD_ZONE_ID) && !mAdColony.isExpired()) {
                        showVideoCb = cb;
                        mAdColony.show();
                    }
                    break;
                case 77:
                    if (mAdColony.getZoneID().contains(REWARD_ZONE_ID) && !mAdColony.isExpired()) {
                        showRewardCb = cb;
                        mAdColony.show();
                    }
                    break;
                default:
                    Utils.LogDebug(TAG, "Show : this type does not exist");
            }
        }
    }

    /**
     * Each event picks the type by zone ID, checking the video zone before the rewarded zone. An
     * ad matching neither reaches no callback.
     */
    private AdColonyInterstitialListener mAdColonyListener = new AdColonyInterstitialListener() {
        @Override
        public void onRequestFilled(AdColonyInterstitial adColonyInterstitial) {
            // Both flags are cleared before one is set, so a new fill replaces the held ad and
            // marks only its own type as loaded.
            mAdColony = adColonyInterstitial;
            fetchVid = false;
            fetchRew = false;
            if (adColonyInterstitial.getZoneID().contains(VIDEO_AD_ZONE_ID)) {
                if (fetchVideoCb != null) {
                    fetchVideoCb.onAdReceived(new AdResult.ResBuilder(46).adNetwork(TAG).build());
                }
                fetchVid = true;
            } else if (adColonyInterstitial.getZoneID().contains(REWARD_ZONE_ID)) {
                if (fetchRewardCb != null) {
                    fetchRewardCb.onAdReceived(new AdResult.ResBuilder(77).adNetwork(TAG).build());
                }
                fetchRew = true;
                // The pending flag is released only by a rewarded-zone result, which lets later
                // video fetches drop the reward listener again.
                rewardRequestPending = false;
            }
            Utils.LogDebug(TAG, "onRequestFilled");
        }


        @Override
        public void onRequestNotFilled(AdColonyZone adColonyZone) {
            if (adColonyZone.getZoneID().contains(VIDEO_AD_ZONE_ID)) {
                if (fetchVideoCb != null) {
                    fetchVideoCb.onAdNotReceived(new AdResult.ResBuilder(46).adNetwork(TAG).build());
                }
                fetchVid = false;
            } else if (adColonyZone.getZoneID().contains(REWARD_ZONE_ID)) {
                if (fetchRewardCb != null) {
                    fetchRewardCb.onAdNotReceived(new AdResult.ResBuilder(77).adNetwork(TAG).build());
                }
                fetchRew = false;
                rewardRequestPending = false;
            }
            Utils.LogDebug(TAG, "onRequestNotFilled");
        }

        @Override
        public void onOpened(AdColonyInterstitial ad) {
            // Opening consumes the load, so isFetched turns false for that type while the ad is
            // still playing.
            if (ad.getZoneID().contains(VIDEO_AD_ZONE_ID)) {
                if (showVideoCb != null) {
                    showVideoCb.onAdShown(new AdResult.ResBuilder(46).adNetwork(TAG).build());
                }
                fetchVid = false;
            } else if (ad.getZoneID().contains(REWARD_ZONE_ID)) {
                if (showRewardCb != null) {
                    showRewardCb.onAdShown(new AdResult.ResBuilder(77).adNetwork(TAG).build());
                }
                fetchRew = false;
            }
            Utils.LogDebug(TAG, "onOpened");
        }

        @Override
        public void onExpiring(AdColonyInterstitial ad) {
            if (ad.getZoneID().contains(VIDEO_AD_ZONE_ID)) {
                if (fetchVideoCb != null) {
                    fetchVideoCb.onAdNotReceived(new AdResult.ResBuilder(46).adNetwork(TAG).build());
                }
                fetchVid = false;
            } else if (ad.getZoneID().contains(REWARD_ZONE_ID)) {
                if (fetchRewardCb != null) {
                    fetchRewardCb.onAdNotReceived(new AdResult.ResBuilder(77).adNetwork(TAG).build());
                }
                fetchRew = false;
            }
            Utils.LogDebug(TAG, "onExpiring");
        }

        @Override
        public void onLeftApplication(AdColonyInterstitial ad) {
            if (ad.getZoneID().contains(VIDEO_AD_ZONE_ID)) {
                if (showVideoCb != null) {
                    showVideoCb.onAdLeftApplication(new AdResult.ResBuilder(46).adNetwork(TAG).build());
                }
                fetchVid = false;
            } else if (ad.getZoneID().contains(REWARD_ZONE_ID)) {
                if (showRewardCb != null) {
                    showRewardCb.onAdLeftApplication(new AdResult.ResBuilder(77).adNetwork(TAG).build());
                }
                fetchRew = false;
            }
        }

        // Clicks and audio changes are only relayed to the matching show callback; they change no
        // state.
        @Override
        public void onClicked(AdColonyInterstitial ad) {
            if (ad.getZoneID().contains(VIDEO_AD_ZONE_ID)) {
                if (showVideoCb != null) {
                    showVideoCb.onAdClicked(new AdResult.ResBuilder(46).adNetwork(TAG).build());
                }
            } else if (ad.getZoneID().contains(REWARD_ZONE_ID)) {
                if (showRewardCb != null) {
                    showRewardCb.onAdClicked(new AdResult.ResBuilder(77).adNetwork(TAG).build());
                }
            }
        }

        @Override
        public void onAudioStopped(AdColonyInterstitial ad) {
            if (ad.getZoneID().contains(VIDEO_AD_ZONE_ID)) {
                if (showVideoCb != null) {
                    showVideoCb.onAudioStopped(new AdResult.ResBuilder(46).adNetwork(TAG).build());
                }
            } else if (ad.getZoneID().contains(REWARD_ZONE_ID)) {
                if (showRewardCb != null) {
                    showRewardCb.onAudioStopped(new AdResult.ResBuilder(77).adNetwork(TAG).build());
                }
            }
        }

        @Override
        public void onAudioStarted(AdColonyInterstitial ad) {
            if (ad.getZoneID().contains(VIDEO_AD_ZONE_ID)) {
                if (showVideoCb != null) {
                    showVideoCb.onAudioStarted(new AdResult.ResBuilder(46).adNetwork(TAG).build());
                }
            } else if (ad.getZoneID().contains(REWARD_ZONE_ID)) {
                if (showRewardCb != null) {
                    showRewardCb.onAudioStarted(new AdResult.ResBuilder(77).adNetwork(TAG).build());
                }
            }
        }

        @Override
        public void onClosed(AdColonyInterstitial ad) {
            // Clears the held ad only if it is the one closing, so a fill that arrived meanwhile
            // is kept. Closing is reported to the show callback as onAdCancelled.
            if (ad == mAdColony) {
                mAdColony = null;
            }
            if (ad.getZoneID().contains(VIDEO_AD_ZONE_ID)) {
                if (showVideoCb != null) {
                    showVideoCb.onAdCancelled(new AdResult.ResBuilder(46).adNetwork(TAG).build());
                }
                fetchVid = false;
            } else if (ad.getZoneID().contains(REWARD_ZONE_ID)) {
                if (showRewardCb != null) {
                    showRewardCb.onAdCancelled(new AdResult.ResBuilder(77).adNetwork(TAG).build());
                }
                fetchRew = false;
            }
        }
    };

    @Override
    public void detachFetchCallback() {
        // Both fetch callbacks are dropped together, so later fill results are only logged.
        fetchVideoCb = fetchRewardCb = null;
    }

    @Override
    public void detachShowCallback() {
        // Both show callbacks are dropped together, including the one that receives rewards.
        showVideoCb = showRewardCb = null;
    }

    @Override
    public void initialize() {
        // configure receives the zone IDs as they stand now, which is why setConfig has to come
        // first. The ad options built here are passed to every request.
        AdColonyAppOptions appOptions = new AdColonyAppOptions();
        initialized = true;
        AdColonyUserMetadata metadata = new AdColonyUserMetadata();
        ad_options = new AdColonyAdOptions().setUserMetadata(metadata);
        AdColony.configure((Activity) mContext, appOptions, APP_ID, REWARD_ZONE_ID, VIDEO_AD_ZONE_ID);
    }

    private void fetchVideoAd() {
        // The reward listener is attached only on the rewarded path, so it is dropped before a
        // video request unless a rewarded request is still pending.
        if (!rewardRequestPending) {
            AdColony.removeRewardListener();
        }
        // No request is made while an unexpired ad is held, whichever zone it came from.
        if (mAdColony == null || mAdColony.isExpired()) {
            AdColony.requestInterstitial(VIDEO_AD_ZONE_ID, mAdColonyListener, ad_options);
        }
    }

    private void fetchRewardedAds() {
        // The listener is set anew on each rewarded fetch. When AdColony grants a reward, the
        // listener reports type 77 to whichever show callback is stored at that moment.
        AdColony.setRewardListener(new AdColonyRewardListener() {
            @Override
            public void onReward(AdColonyReward adColonyReward) {
                if (showRewardCb != null) {
                    showRewardCb.onAdRewarded(new AdResult.ResBuilder(77).adNetwork(TAG).build());
                }
                Utils.LogDebug(TAG, "onReward");
            }

        });

        if (mAdColony == null || mAdColony.isExpired()) {
            // Pass the DigiAdz user id to AdColony before requesting the rewarded ad
            AdColony.getAppOptions().setUserID(DigiAdz.USER_ID);
            // Set before the request so that a video fetch made while this request is pending
            // keeps the reward listener.
            rewardRequestPending = true;
            AdColony.requestInterstitial(REWARD_ZONE_ID, mAdColonyListener, ad_options);
        }
    }

    @Override
    public boolean isFetched(int type) {
        boolean isLoaded = false;
        switch (type) {
            case 46:
                if (mAdColony != null) {
                    isLoaded = fetchVid;
                }
                break;
            case 77:
                if (mAdColony != null) {
                    isLoaded = fetchRew;
                }
                break;
        }
        return isLoaded;
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public String getName() {
        // The same name is tagged as the network on every result this provider reports.
        return TAG;
    }
}
