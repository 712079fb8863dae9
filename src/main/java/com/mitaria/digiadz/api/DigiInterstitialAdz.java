/*
 * Runs a static waterfall of interstitial ad providers: the network list and per-network load
 * counts are stored at initialize, and each fetch request walks that list. loadNextAdNetwork moves
 * a shared cursor (sAdListCounter, sMaxflag) and hands off to initWaterfall, which resolves the
 * provider from AdapterRack.sAdNetworkMap. fetchAd then asks that provider for a type 23 ad.
 * Results come back through fetchCallback, which retries on the next network until a retry limit
 * is reached, and through showCallback. Both relay events to two listeners, mostly posted through
 * Utils.runOnUiThread. initialize must run before any fetch or show, because those paths read the
 * lists and the executor it sets.
 */
package com.mitaria.digiadz.api;

import com.mitaria.digiadz.adapters.AdapterRack;
import com.mitaria.digiadz.adapters.BaseAdProvider;
import com.mitaria.digiadz.adapters.IAdProvider;
import com.mitaria.digiadz.internal.ConfigUtils;
import com.mitaria.digiadz.internal.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public final class DigiInterstitialAdz {
    /**
     * Listener set through the public setInterstitialListener; events go to it after
     * sStaticAdCallback.
     */
    private static InterstitialCallback sStaticAdUserCb = null;
    /**
     * Package-level listener set by setInterstitialCallbackListener; it receives every event
     * before sStaticAdUserCb.
     */
    private static InterstitialCallback sStaticAdCallback = null;
    /**
     * Number of consecutive fetch rounds the current network serves before the cursor moves on;
     * initWaterfall sets it from the load list, with a minimum of 1.
     */
    public static int sMaxload = 1;
    /**
     * Written by setMaxLoad as the requested value minus one.
     */
    private static int sConfigMaxLoad = 1;
    /**
     * Created in initialize; provider fetches are submitted to it rather than called on the
     * caller's thread.
     */
    private static DigiSerialExecutor staticXcutor;
    /**
     * Only used to number the debug log line of each fetchAds call.
     */
    private static int countFetch = 1;
    /**
     * Parallel to sAdNetworksLoadList: the same index gives a network key and its load count.
     */
    private static ArrayList<String> sAdNetworksList;
    private static ArrayList<Integer> sAdNetworksLoadList;
    /**
     * Index into both lists for the current network; it wraps from the last entry back to 0.
     */
    public static int sAdListCounter = 0;
    private static final int COUNTER_INIT_VAL = 0;
    private static String TAG = DigiInterstitialAdz.class.getSimpleName();
    /**
     * False when none of the configured names exist in AdapterRack.sAdNetworkMap; fetchAd then
     * reports a cycle failure straight away.
     */
    private static boolean isAnyAdNetworkPresent = false;
    /**
     * Rounds the current network has served so far, compared against sMaxload in
     * loadNextAdNetwork.
     */
    public static int sMaxflag = 0;
    /**
     * Counts full passes over the list; it is reset on an initial fetch and otherwise only logged.
     */
    private static int sMaxRetries = 0;
    /**
     * When true, fetchAds does nothing, and fetching is driven by initWaterfall and by onAdShown.
     */
    private static boolean sAutoFetch = false;
    /**
     * Provider chosen by initWaterfall; fetchAd and show both act on it.
     */
    private static BaseAdProvider sStaticAdProvider = null;
    private static boolean isPrime = false;
    /**
     * Integer form of isPrime, passed to the provider and written into AdResult as a string.
     */
    private static int is_prime = 0;
    /**
     * Prime and non-prime modes keep separate failure counters starting at 1; each is reset by
     * fetchAds and after a success.
     */
    private static int prime_retry_counter = 1;
    private static int retry_counter = 1;
    /**
     * Extra parameters forwarded with each provider fetch; fetchAds replaces it on every call.
     */
    private static HashMap<String, String> optional_param_hashMap;

    /**
     * Keeps isPrime and is_prime in step, so true maps to 1 and false to 0.
     */
    private static void setIsPrime(boolean isPrime) {
        DigiInterstitialAdz.isPrime = isPrime;
        if (isPrime == true)
            is_prime = 1;
        else
            is_prime = 0;
    }

    public interface InterstitialCallback {

        /**
         * Fired after a provider delivers an ad, and also at once when fetchAd finds an ad already
         * fetched.
         */
        void onAdFetched(AdResult result);

        void onAdFailed(AdResult result);

        /**
         * Called when ad fetch repeatedly fails
         */
        void onAdCycleFailed(AdResult result);

        void onAdShown(AdResult result);

        void onAdCancelled(AdResult result);

        void onAdClicked(AdResult result);

        void onAdShowFailed(AdResult result);

    }

    /**
     * Relays show events from the provider; only cancel, shown and click reach the listeners.
     */
    private static IAdProvider.ShowCallback showCallback = new IAdProvider.ShowCallback() {
        @Override
        public void onAdStarted(AdResult result) {
            if (null != sStaticAdCallback) {
                InterstitialCallback cb = sStaticAdCallback;
            }
        }

        @Override
        public void onAdRewarded(AdResult result) {

        }

        @Override
        public void onAdCancelled(final AdResult adResult) {
            if (null != sStaticAdCallback)
                Utils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sStaticAdCallback.onAdCancelled(adResult);
                    }
                });
            if (null != sStaticAdUserCb)
                Utils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sStaticAdUserCb.onAdCancelled(adResult);
                    }
                });
        }

        @Override
        public void onAdLeftApplication(AdResult result) {
            if (null != sStaticAdCallback) {
                InterstitialCallback cb = sStaticAdCallback;
            }
        }

        @Override
        public void onAudioStarted(AdResult result) {
            if (null != sStaticAdCallback) {
                InterstitialCallback cb = sStaticAdCallback;
            }
        }

        @Override
        public void onAudioStopped(AdResult result) {
            if (null != sStaticAdCallback) {
                InterstitialCallback cb = sStaticAdCallback;
            }
        }

        @Override
        public void onAdShown(final AdResult adResult) {

            if (null != sStaticAdCallback) {
                Utils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sStaticAdCallback.onAdShown(adResult);
                    }
                });
            }

            if (null != sStaticAdUserCb) {
                Utils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sStaticAdUserCb.onAdShown(adResult);
                    }
                });
            }

            if (sAutoFetch)
                fetchAd(true);
        }

        @Override
        public void onAdFailedtoShow(AdResult result) {
            if (null != sStaticAdCallback) {
                InterstitialCallback cb = sStaticAdCallback;
            }
        }

        @Override
        public void onAdClicked(final AdResult adResult) {
            if (null != sStaticAdCallback)
                Utils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sStaticAdCallback.onAdClicked(adResult);
                    }
                });

            if (null != sStaticAdUserCb) {
                Utils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sStaticAdUserCb.onAdClicked(adResult);
                    }
                });
            }
        }
    };

    /**
     * Receives provider fetch results and drives the retry loop across networks.
     */
    private static IAdProvider.FetchCallback fetchCallback = new IAdProvider.FetchCallback() {
        @Override
        public void onAdReceived(final AdResult adResult) {
            // A success ends the current failure streak, so only the active mode's counter goes
            // back to 1.
            if (isPrime == true)
                prime_retry_counter = 1;
            else
                retry_counter = 1;

            // Results of any other ad type are dropped here, apart from the counter reset above.
            if (adResult.getAdType() == 23) {

                if (null != sStaticAdCallback)
                    Utils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sStaticAdCallback.onAdFetched(adResult);
                        }
                    });
                if (null != sStaticAdUserCb)
                    Utils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sStaticAdUserCb.onAdFetched(adResult);
                        }
                    });

            }
        }

        @Override
        public void onAdNotReceived(final AdResult adResult) {
            if (null != sStaticAdCallback)
                Utils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sStaticAdCallback.onAdFailed(adResult);
                    }
                });
            if (null != sStaticAdUserCb)
                Utils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sStaticAdUserCb.onAdFailed(adResult);
                    }
                });

            // Setting sMaxflag to sMaxload makes the next loadNextAdNetwork skip the remaining
            // rounds for this network and move to the next one.
            sMaxflag = sMaxload;
            if (isPrime && (adResult.getAdType() == 23)) { //fetch loop is repeated up to the configured prime retry value if prime is true

                // In prime mode the number of attempts is capped by
                // ConfigUtils.getPrime_retry_value() rather than by the list size.
                if (prime_retry_counter < ConfigUtils.getPrime_retry_value()) {

                    prime_retry_counter++;
                    Utils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadNextAdNetwork();
                            fetchAd(false);
                        }
                    });
                } else {
                    // The package listener is called directly on the callback's thread here, while
                    // the user listener gets a posted call.
                    if (null != sStaticAdCallback)
                        sStaticAdCallback.onAdCycleFailed(adResult);
                    prime_retry_counter = 1;
                    if (null != sStaticAdUserCb)
                        Utils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                sStaticAdUserCb.onAdCycleFailed(adResult);
                            }
                        });
                }

            }
            else if (adResult.getAdType() == 23 && (!isPrime)) {
                // One attempt per listed network: with 3 networks the counter goes 1→2→3 over two
                // failures, and the third failure (3 < 3 false) reports onAdCycleFailed and resets
                // it to 1.
                if (retry_counter < sAdNetworksList.size()) {
                    retry_counter++;
                    Utils.LogDebug(TAG, "sMaxRetries: " + sMaxRetries + " DigiConfig.MAX_LOOP_RETRIES: 3");
                    Utils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadNextAdNetwork();
                            fetchAd(false);
                        }
                    });
                } else {
                    if (null != sStaticAdCallback)
                        sStaticAdCallback.onAdCycleFailed(adResult);

                    retry_counter = 1;
                    if (null != sStaticAdUserCb)
                        Utils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                sStaticAdUserCb.onAdCycleFailed(adResult);
                            }
                        });
                }
            }
        }
    };

    public static void setInterstitialListener(InterstitialCallback callback) {
        sStaticAdUserCb = callback;
    }

    static void setInterstitialCallbackListener(InterstitialCallback callback) {
        sStaticAdCallback = callback;
    }

    static void setAutoFetch(boolean autoFetch) {
        sAutoFetch = autoFetch;
    }

    static void setMaxLoad(int maxLoad) {
        // Values of zero or less leave the stored value unchanged; for example, 3 is stored as 2.
        if (maxLoad > 0)
            sConfigMaxLoad = maxLoad - 1;
    }

    /**
     * Must be called before any fetch or show: it builds the executor, keeps references to both
     * lists and computes isAnyAdNetworkPresent.
     */
    static void initialize(ArrayList<String> networks, ArrayList<Integer> loadlists) {
        staticXcutor = new DigiSerialExecutor(new DigiExecutor());
        sAdNetworksList = networks;
        sAdNetworksLoadList = loadlists;
        isAnyAdNetworkPresent = checkAdNetworksPresent();
    }

    /**
     * True if at least one configured network name has a registered provider.
     */
    private static boolean checkAdNetworksPresent() {
        int validNetworks = 0;
        for (String net : sAdNetworksList) {
            if (AdapterRack.sAdNetworkMap.containsKey(net))
                validNetworks++;
        }
        return validNetworks > 0 ? true : false;
    }

    /**
     * Resolves the provider for the current cursor position, initializes it if needed, and fetches
     * right away only in auto-fetch mode.
     */
    private static void initWaterfall() {
        try {
            if (isPrime) {
                // Prime mode always uses the "DigiAdz" provider but still takes its load count
                // from the current list index; if that key is absent, the previous provider is
                // kept.
                if (AdapterRack.sAdNetworkMap.containsKey("DigiAdz")) {
                    int currentLoadCount = (sAdNetworksLoadList.get(sAdListCounter));
                    if (currentLoadCount > 0) {
                        sMaxload = currentLoadCount;
                    } else {
                        sMaxload = 1;
                    }
                    sStaticAdProvider = AdapterRack.sAdNetworkMap.get("DigiAdz");
                    if (!sStaticAdProvider.isInitialized()) {
                        sStaticAdProvider.initialize();
                    }
                }
            } else {
                String network = sAdNetworksList.get(sAdListCounter);
                if (AdapterRack.sAdNetworkMap.containsKey(network)) {
                    int currentLoadCount = (sAdNetworksLoadList.get(sAdListCounter));
                    // A load count of zero or below is treated as 1, so every network serves at
                    // least one round.
                    if (currentLoadCount > 0) {
                        sMaxload = currentLoadCount;
                    } else {
                        sMaxload = 1;
                    }
                    sStaticAdProvider = AdapterRack.sAdNetworkMap.get(network);
                    if (!sStaticAdProvider.isInitialized()) {
                        sStaticAdProvider.initialize();
                    }
                } else {
                    // Unregistered names are skipped by advancing again; since
                    // isAnyAdNetworkPresent is true, a registered entry is reached within one
                    // pass.
                    loadNextAdNetwork();
                }
            }
            if (sAutoFetch)
                fetchAd(false);


        } catch (
                Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a non-prime fetch cycle with empty optional parameters; with auto-fetch on, only the
     * counters are reset.
     */
    public static void fetchAds() {

        try {
            Utils.LogDebug(TAG, "Interstitial Fetch: " + countFetch);
            countFetch++;
            prime_retry_counter = 1;
            retry_counter = 1;
            if (!sAutoFetch) {
                setIsPrime(false);
                optional_param_hashMap = new HashMap<String, String>();
                loadNextAdNetwork();
                fetchAd(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as fetchAds() but lets the caller choose prime mode.
     */
    public static void fetchAds(boolean isPrime) {

        try {
            Utils.LogDebug(TAG, "Interstitial Fetch: " + countFetch);
            prime_retry_counter = 1;
            retry_counter = 1;
            countFetch++;

            if (!sAutoFetch) {
                setIsPrime(isPrime);
                optional_param_hashMap = new HashMap<String, String>();
                loadNextAdNetwork();
                fetchAd(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void fetchAds(boolean isPrime, HashMap<String, String> option_param_hashMap) {

        try {
            Utils.LogDebug(TAG, "Interstitial Fetch: " + countFetch);
            countFetch++;
            prime_retry_counter = 1;
            retry_counter = 1;
            if (!sAutoFetch) {
                setIsPrime(isPrime);
                optional_param_hashMap = new HashMap<String, String>();
                // Caller parameters are used only for prime fetches; otherwise the provider
                // receives a new empty map.
                if (option_param_hashMap != null && isPrime == true)
                    optional_param_hashMap = option_param_hashMap;

                loadNextAdNetwork();
                fetchAd(true);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests a type 23 ad from the current provider, or reports an immediate fetch or cycle
     * failure to the listeners.
     */
    private static void fetchAd(final boolean initialFetchRequest) {
        try {
            if (isAnyAdNetworkPresent) {
                if (null != sStaticAdProvider) {
                    // Outside auto-fetch the provider's show callback is detached before each
                    // fetch; in auto-fetch mode show() does this instead.
                    if (!sAutoFetch)
                        sStaticAdProvider.detachShowCallback();
                    if (!sStaticAdProvider.isFetched(23)) {
                        // An initial request starts a new pass count; retries from fetchCallback
                        // pass false and keep it.
                        if (initialFetchRequest)
                            sMaxRetries = 0;
                        staticXcutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                sStaticAdProvider.fetchAds(23, fetchCallback, is_prime, optional_param_hashMap);
                            }
                        });
                    } else if (!sAutoFetch) {
                        // The provider already holds an ad, so a fetched event is built locally
                        // with the provider's name instead of fetching again.
                        Utils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (sStaticAdProvider != null) {
                                    AdResult result = new AdResult
                                            .ResBuilder(23, "" + is_prime, optional_param_hashMap.toString())
                                            .adNetwork(sStaticAdProvider.getName())
                                            .build();
                                    if (null != sStaticAdCallback)
                                        sStaticAdCallback.onAdFetched(result);
                                    if (null != sStaticAdUserCb)
                                        sStaticAdUserCb.onAdFetched(result);
                                }
                            }
                        });
                    }
                }
            } else {
                //Cycle failed
                Utils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The network name is attached only when a provider has been chosen.
                        AdResult result = (sStaticAdProvider != null)
                                ? new AdResult
                                    .ResBuilder(23, "" + is_prime, optional_param_hashMap.toString())
                                    .adNetwork(sStaticAdProvider.getName())
                                    .build()
                                : new AdResult
                                    .ResBuilder(23, "" + is_prime, optional_param_hashMap.toString())
                                    .build();
                        if (null != sStaticAdCallback)
                            sStaticAdCallback.onAdCycleFailed(result);
                        if (null != sStaticAdUserCb)
                            sStaticAdUserCb.onAdCycleFailed(result);
                    }
                });
            }


        } catch (
                Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Displays the current provider's ad only if it reports one fetched; otherwise the call has no
     * effect and no listener is told.
     */
    public static void show() {
        try {


            if (isAnyAdNetworkPresent && (null != sStaticAdProvider)) {
                if (sAutoFetch)
                    sStaticAdProvider.detachShowCallback();
                if (sStaticAdProvider.isFetched(23))
                    sStaticAdProvider.showAd(23, showCallback);
            }

        } catch (
                Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Advances the waterfall cursor and re-resolves the provider; the old provider's fetch
     * callback is detached first.
     */
    private static void loadNextAdNetwork() {
        try {
            if (isAnyAdNetworkPresent) {
                if (null != sStaticAdProvider) {
                    sStaticAdProvider.detachFetchCallback();
                }
                // Stays on the same network until it has served sMaxload rounds. Example: the
                // first fetch moves sMaxflag from 0 to 1 and index 0 is used; with a load of 2 the
                // next fetch makes it 2 on index 0, and the one after resets it to 1 and moves to
                // index 1.
                if (sMaxflag < sMaxload) {
                    sMaxflag += 1;
                } else {
                    sMaxflag = 1;
                    try {
                        // Moving past the last entry wraps to index 0 and counts one more full
                        // pass in sMaxRetries.
                        if (sAdListCounter < (sAdNetworksList.size()) - 1) {
                            sAdListCounter++;
                        } else {
                            sAdListCounter = 0;
                            sMaxRetries++;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                initWaterfall();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
