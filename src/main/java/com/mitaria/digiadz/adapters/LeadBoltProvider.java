/*
 * Adapts the Leadbolt AppTracker SDK to the provider interface for interstitial (23) and rewarded
 * video (77) ads. setConfig stores the API key, and initialize registers one module listener and
 * starts a session. fetchAds and showAd record the caller's callback per type before asking the
 * SDK to cache or display a module named by a location code. The listener tells the two ad types
 * apart by whether the module name contains the interstitial or the reward code, and forwards
 * cache, show, click, close and failure events to the matching stored callback.
 */
package com.mitaria.digiadz.adapters;

import android.content.Context;

import com.apptracker.android.listener.AppModuleListener;
import com.apptracker.android.track.AppTracker;
import com.google.gson.internal.LinkedTreeMap;
import com.mitaria.digiadz.api.AdResult;
import com.mitaria.digiadz.api.DigiAdz;
import com.mitaria.digiadz.internal.Utils;

import java.util.HashMap;

public class LeadBoltProvider extends BaseAdProvider {
    Context mContext;
    private final String TAG = "Leadbolt";
    private static final String LOCATION_CODE_REWARD = "reward";
    private static final String LOCATION_CODE_INT = "inapp";
    /**
     * Static, so a setConfig call on any instance changes the key used by every instance that
     * initializes afterwards.
     */
    private static String APP_API_KEY = "";
    private boolean initialized = false;
    /**
     * Used only as scratch space by isFetched, which resets it on each call.
     */
    private boolean fetched = false;
    private IAdProvider.FetchCallback fetchRewardCb, fetchStaticCb;
    private ShowCallback showRewardCb, showStaticCb;


    /**
     * Package-private, so only code in this package can create the provider; the application
     * context derived from this context is passed to every SDK call that takes one.
     */
    LeadBoltProvider(Context context) {
        mContext = context;


    }

    @Override
    public void setConfig(Object object) {
        try {
            // A non-map object or non-string value throws, is printed and leaves the previous key
            // in place; a missing key sets it to null.
            LinkedTreeMap jsonObject = (LinkedTreeMap) object;
            APP_API_KEY = (String) jsonObject.get("appApiKey");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initialize() {
        // The listener is set before the session starts, so module events from that point on reach
        // the callbacks below.
        AppTracker.setModuleListener(leadboltListener);
        AppTracker.startSession(mContext.getApplicationContext(), APP_API_KEY);
        // These targeting values are fixed and sent for every user rather than read from the
        // config.
        AppTracker.setAgeRange("18-25");
        AppTracker.setGender("Male");
        initialized = true;

    }

    @Override
    public void detachFetchCallback() {
        fetchRewardCb = null;
        fetchStaticCb = null;
    }

    @Override
    public void detachShowCallback() {
        showStaticCb = null;
        showRewardCb = null;
    }


    // Ad type codes: 23 interstitial, 77 rewarded video
    private AppModuleListener leadboltListener = new AppModuleListener() {
        @Override
        public void onModuleLoaded(String module) {
            // The interstitial code is tested first, so a module name containing both inapp and
            // reward is treated as interstitial. A name containing neither code is only logged.
            Utils.LogDebug(TAG, " onModuleLoaded**: " + module + " - " + LOCATION_CODE_INT);
            if (module.contains(LOCATION_CODE_INT)) {
                if (showStaticCb != null) {
                    showStaticCb.onAdShown(new AdResult.ResBuilder(23).adNetwork("Leadbolt").build());
                }
            } else if (module.contains(LOCATION_CODE_REWARD)) {
                if (showRewardCb != null) {
                    showRewardCb.onAdShown(new AdResult.ResBuilder(77).adNetwork("Leadbolt").build());
                }
            }

        }

        @Override
        public void onModuleFailed(String module, String error, boolean needToTrackFailure) {
            Utils.LogDebug(TAG, " onModuleFailed==: " + module + " - " + LOCATION_CODE_INT);
            // Failures the SDK marks as not needing tracking are only logged; tracked ones go to
            // the fetch callback for the matching type, not to any show callback.
            if (needToTrackFailure) {
                if (module.contains(LOCATION_CODE_INT)) {
                    if (fetchStaticCb != null) {
                        fetchStaticCb.onAdNotReceived(new AdResult.ResBuilder(23).adNetwork("Leadbolt").message(error).build());
                    }
                } else if (module.contains(LOCATION_CODE_REWARD)) {
                    if (fetchRewardCb != null) {
                        fetchRewardCb.onAdNotReceived(new AdResult.ResBuilder(77).adNetwork("Leadbolt").message(error).build());
                    }
                }
            }

        }

        @Override
        public void onModuleClicked(String module) {

            if (module.contains(LOCATION_CODE_INT)) {
                // Copied to a final local so the posted Runnable uses the callback present at
                // click time, even if detachShowCallback clears the field before it runs. Rewarded
                // clicks are instead delivered directly on the calling thread.
                final ShowCallback clickCb = showStaticCb;
                if (clickCb != null) {
                    Utils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            clickCb.onAdClicked(new AdResult.ResBuilder(23).adNetwork("Leadbolt").build());
                        }
                    });

                }
            } else if (module.contains(LOCATION_CODE_REWARD)) {
                if (showRewardCb != null) {
                    showRewardCb.onAdClicked(new AdResult.ResBuilder(77).adNetwork("Leadbolt").build());
                }
            }
            // toast only writes a debug log entry.
            toast("Ad clicked");
        }

        @Override
        public void onModuleClosed(String module, boolean isRewarded) {

            Utils.LogDebug(TAG, " onModuleClosed: " + module + " - " + LOCATION_CODE_INT);
            if (module.contains(LOCATION_CODE_INT)) {
                if (showStaticCb != null) {
                    showStaticCb.onAdCancelled(new AdResult.ResBuilder(23).adNetwork("Leadbolt").build());
                }
            } else if (module.contains(LOCATION_CODE_REWARD)) {
                if (showRewardCb != null) {
                    showRewardCb.onAdCancelled(new AdResult.ResBuilder(77).adNetwork("Leadbolt").build());
                }
            }

            // The reward flag is checked apart from the module name, so the reward fires after the
            // cancel event and goes to showRewardCb even when the closed module matched the
            // interstitial code.
            if (isRewarded) {
                if (showRewardCb != null) {
                    showRewardCb.onAdRewarded(new AdResult.ResBuilder(77).adNetwork("Leadbolt").build());
                }
            }
        }

        @Override
        public void onModuleCached(String module) {

            Utils.LogDebug(TAG, " onVIDwAdUpd: " + module + " - " + LOCATION_CODE_INT);
            Utils.LogDebug(TAG, " onrewAdUpd: " + module + " - " + LOCATION_CODE_REWARD);
            // A cached module counts as a successful fetch, so the matching fetch callback is told
            // the ad was received.
            if (module.contains(LOCATION_CODE_INT)) {
                if (fetchStaticCb != null) {
                    fetchStaticCb.onAdReceived(new AdResult.ResBuilder(23).adNetwork("Leadbolt").build());
                }
            } else if (module.contains(LOCATION_CODE_REWARD)) {
                if (fetchRewardCb != null) {
                    fetchRewardCb.onAdReceived(new AdResult.ResBuilder(77).adNetwork("Leadbolt").build());
                }
            }

        }
    };

    /**
     * Each case stores the callback before calling loadModule, so events raised during that call
     * reach it. No isAdReady check is made first, and for an unknown type the callback is never
     * notified.
     */
    @Override
    public void showAd(int adType, final ShowCallback showCallback) {
        switch (adType) {
            case 77: {
                showRewardCb = showCallback;
                showRewardedVideoAd();
                break;
            }
            case 23: {
                showStaticCb = showCallback;
                showStaticAd();
                break;
            }
            default: {
                Utils.LogDebug(TAG, "Show : this type does not exist");
                break;
            }
        }
    }


    private void fetchStaticAd() {
        String loc = LOCATION_CODE_INT;
        AppTracker.loadModuleToCache(mContext.getApplicationContext(), loc);
    }

    private void showStaticAd() {
        String loc = LOCATION_CODE_INT;
        AppTracker.loadModule(mContext.getApplicationContext(), loc);
    }

    private void fetchRewardedVideoAd() {
        String loc = LOCATION_CODE_REWARD;
        // Only the rewarded cache request passes the library user id.
        AppTracker.loadModuleToCache(mContext.getApplicationContext(), loc, DigiAdz.USER_ID);
    }

    private void showRewardedVideoAd() {
        String loc = LOCATION_CODE_REWARD;
        AppTracker.loadModule(mContext.getApplicationContext(), loc);
    }


    /**
     * Unlike showAd, an unknown type is answered through the callback with a not-received result
     * carrying no message.
     */
    @Override
    public void fetchAds(int adType, FetchCallback fetchCallback, int updatedAdtype, HashMap<String, String> params) {
        switch (adType) {
            case 77: {
                fetchRewardCb = fetchCallback;
                fetchRewardedVideoAd();
                break;
            }
            case 23: {
                fetchStaticCb = fetchCallback;
                fetchStaticAd();
                break;
            }
            default: {
                if (fetchCallback != null) {
                    fetchCallback.onAdNotReceived(new AdResult.ResBuilder(adType).adNetwork("Leadbolt").build());
                }
                Utils.LogDebug(TAG, "Fetch : this type does not exist");
                break;
            }
        }
    }

    /**
     * Asks the SDK whether the module for the type's location code is ready; unknown types return
     * false.
     */
    @Override
    public boolean isFetched(int adType) {
        fetched = false;
        switch (adType) {
            case 23:
                fetched = AppTracker.isAdReady(LOCATION_CODE_INT);
                break;
            case 77:
                fetched = AppTracker.isAdReady(LOCATION_CODE_REWARD);
                break;
        }
        return fetched;
    }

    @Override
    public boolean isInitialized() {
        return this.initialized;
    }

    private void toast(String message) {
        Utils.LogDebug(TAG, message);
    }

    @Override
    public String getName() {
        return "Leadbolt";
    }
}
