/*
 * Runs one static, shared waterfall that fetches ads of type 77 from a chosen provider and relays
 * fetch and show events to two optional listeners through Utils.runOnUiThread. initialize supplies
 * the network list, the parallel per-network load list and the serial executor. Each fetchAds call
 * resets the retry counters, steps the waterfall with loadNextAdNetwork, which calls initWaterfall
 * to choose and initialize a provider, and then calls fetchAd. A failed fetch comes back to
 * fetchCallback, which advances and fetches again until its retry limit, then reports a cycle
 * failure.
 */
package com.mitaria.digiadz.api;

import com.mitaria.digiadz.adapters.AdapterRack;
import com.mitaria.digiadz.adapters.BaseAdProvider;
import com.mitaria.digiadz.adapters.IAdProvider;
import com.mitaria.digiadz.internal.ConfigUtils;
import com.mitaria.digiadz.internal.Utils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * All state is static, so every caller shares one waterfall position, one provider and one pair of
 * listeners.
 */
public final class DigiIncentivizedAdz {
    private static final int COUNTER_INIT_VAL = 0;
    private static String TAG = DigiIncentivizedAdz.class.getSimpleName();
    /**
     * Package-level listener set by setRewardedListener; from fetchCallback it gets onAdFetched
     * only when the result's ad type is 77.
     */
    private static RewardedCallback sRewardCallback;
    /**
     * Public listener set by setRewardedAdListener; it receives every event that is forwarded.
     */
    private static RewardedCallback sRewardUserCb;
    private static boolean isPrime;
    /**
     * Created by initialize; provider fetches run on it one after another.
     */
    private static DigiSerialExecutor rewardXcutor;
    /**
     * sMaxload is how many fetch steps the current network gets before moving on, taken from the
     * load list and forced to at least 1; sMaxflag counts the steps used on it so far.
     */
    public static int sMaxload;
    public static int sMaxflag;

    /**
     * Index into both sAdNetworksList and sAdNetworksLoadList, which are read as parallel lists.
     */
    public static int sAdListCounter;
    private static int sConfigMaxLoad = 1;

    /**
     * Provider picked by initWaterfall; it stays as it was when no provider can be picked for the
     * current entry.
     */
    private static BaseAdProvider sRewardedProvider;
    /**
     * Counts wraps of the index back to 0; fetchAd(true) sets it to 0 when it starts a new fetch.
     */
    private static int sMaxRetries;
    private static ArrayList<String> sAdNetworksList;
    private static ArrayList<Integer> sAdNetworksLoadList;

    /**
     * Computed once in initialize; when false, loadNextAdNetwork does nothing and fetchAd reports
     * a cycle failure.
     */
    private static boolean isAnyAdNetworkPresent;
    /**
     * is_prime mirrors isPrime as 1 or 0 for the provider call and the AdResult text; both retry
     * counters start at 1 and are reset by each fetchAds call.
     */
    private static int prime_retry_counter = 1, retry_counter = 1, is_prime;
    /**
     * Extra parameters passed to the provider and turned into a string for the AdResults built
     * here; fetchAds replaces it on every call.
     */
    private static HashMap<String, String> optional_param_hashMap;
    private static String USER_ID_KEY = "user_id_key";


    /**
     * Keeps the boolean and its 1/0 form in step; every fetchAds overload calls this before the
     * waterfall moves.
     */
    private static void setIsPrime(boolean isPrime) {
        DigiIncentivizedAdz.isPrime = isPrime;
        if (DigiIncentivizedAdz.isPrime) {
            is_prime = 1;
        } else {
            is_prime = 0;
        }
    }

    public static void setRewardedAdListener(RewardedCallback userCb) {
        sRewardUserCb = userCb;
    }

    static void setRewardedListener(RewardedCallback rewardCb) {
        sRewardCallback = rewardCb;
    }

    /**
     * Values of zero or below are ignored, so the stored value stays positive.
     */
    static void setMaxLoad(int maxload) {
        if (maxload > 0) {
            sConfigMaxLoad = maxload;
        }
    }


    /**
     * Must run before fetchAds, since it builds the executor and sets the lists that
     * loadNextAdNetwork and initWaterfall read.
     */
    static void initialize(ArrayList<String> adNetworksList, ArrayList<Integer> adNetworksLoadList) {
        rewardXcutor = new DigiSerialExecutor(new DigiExecutor());
        sAdNetworksList = adNetworksList;
        sAdNetworksLoadList = adNetworksLoadList;
        // The first advance in loadNextAdNetwork moves the index onto the first network.
        sAdListCounter = COUNTER_INIT_VAL - 1;
        isAnyAdNetworkPresent = checkAdNetworksPresent();
    }

    /**
     * True when at least one listed key has an adapter in AdapterRack.sAdNetworkMap; duplicate
     * keys are counted again, but only "more than zero" matters.
     */
    private static boolean checkAdNetworksPresent() {
        int count = 0;
        for (String key : sAdNetworksList) {
            if (AdapterRack.sAdNetworkMap.containsKey(key)) {
                count++;
            }
        }
        return count > 0;
    }

    /**
     * Prime mode always picks the "DigiAdz" adapter but still reads its load count from the
     * current list index. Non-prime mode picks the adapter named at the current index.
     */
    private static void initWaterfall() {
        try {
            if (isPrime) {
                if (isAnyAdNetworkPresent && AdapterRack.sAdNetworkMap.containsKey("DigiAdz")) {
                    String chnNetwork = "DigiAdz";
                    Utils.LogDebug(TAG, "REWARD CHOSEN NETWORK>> " + chnNetwork);

                    // A load of 0 or less becomes 1, so sMaxflag can always reach sMaxload.
                    int maxLoadValue = sAdNetworksLoadList.get(sAdListCounter);
                    if (maxLoadValue > 0) {
                        sMaxload = maxLoadValue;
                    } else {
                        sMaxload = 1;
                    }

                    sRewardedProvider = AdapterRack.sAdNetworkMap.get(chnNetwork);
                    if (!sRewardedProvider.isInitialized()) {
                        sRewardedProvider.initialize();
                    }
                }
            } else if (isAnyAdNetworkPresent) {
                final String chnNtwk = sAdNetworksList.get(sAdListCounter);

                if (AdapterRack.sAdNetworkMap.containsKey(chnNtwk)) {
                    Utils.LogDebug(TAG, "REWARD CHOSEN NETWORK>> " + chnNtwk);

                    int maxLoadValue = sAdNetworksLoadList.get(sAdListCounter);
                    if (maxLoadValue > 0) {
                        sMaxload = maxLoadValue;
                    } else {
                        sMaxload = 1;
                    }

                    sRewardedProvider = AdapterRack.sAdNetworkMap.get(chnNtwk);
                    if (!sRewardedProvider.isInitialized()) {
                        sRewardedProvider.initialize();
                    }
                } else {
                    // A listed key with no adapter is skipped by stepping again. Each pass adds
                    // one to sMaxflag until it reaches sMaxload, so the index moves only after
                    // those passes.
                    loadNextAdNetwork();
                }
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }


    /**
     * Always non-prime, with an empty parameter map.
     */
    public static void fetchAds() {
        try {
            prime_retry_counter = 1;
            retry_counter = 1;
            optional_param_hashMap = new HashMap<>();
            setIsPrime(false);
            loadNextAdNetwork();
            fetchAd(true);
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }


    public static void fetchAds(boolean isPrime) {
        try {
            prime_retry_counter = 1;
            retry_counter = 1;
            optional_param_hashMap = new HashMap<>();
            setIsPrime(isPrime);
            loadNextAdNetwork();
            fetchAd(true);
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    public static void fetchAds(boolean isPrime, HashMap<String, String> data) {
        try {
            prime_retry_counter = 1;
            retry_counter = 1;
            optional_param_hashMap = new HashMap<>();
            // The caller's map object itself is kept, and only in prime mode; otherwise the map is
            // empty.
            if (data != null && isPrime) {
                optional_param_hashMap = data;
            }
            setIsPrime(isPrime);
            loadNextAdNetwork();
            fetchAd(true);
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }


    /**
     * The counter for the current mode goes back to 1 on success, so later failures get a full set
     * of retries.
     */
    private static IAdProvider.FetchCallback fetchCallback = new IAdProvider.FetchCallback() {

        @Override
        public void onAdReceived(final AdResult adResult) {
            if (isPrime) {
                prime_retry_counter = 1;
            } else {
                retry_counter = 1;
            }
            if (adResult.getAdType() == 77 && sRewardCallback != null) {
                Utils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sRewardCallback.onAdFetched(adResult);
                    }
                });
            }
            if (sRewardUserCb != null) {
                Utils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sRewardUserCb.onAdFetched(adResult);
                    }
                });
            }
        }

        @Override
        public void onAdNotReceived(final AdResult adResult) {

            if (sRewardCallback != null) {
                Utils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sRewardCallback.onAdFailed(adResult);
                    }
                });
            }
            if (sRewardUserCb != null) {
                Utils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sRewardUserCb.onAdFailed(adResult);
                    }
                });
            }
            // Making the flag equal to the load makes the next loadNextAdNetwork move to the next
            // network instead of fetching again from the one that failed.
            sMaxflag = sMaxload;
            if (isPrime && adResult.getAdType() == 77) {
                // With a prime retry value of 3, failures 1 and 2 raise the counter to 2 and 3 and
                // retry, and failure 3 ends the cycle, so 3 fetches in all.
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
                    if (sRewardCallback != null) {
                        sRewardCallback.onAdCycleFailed(adResult);
                    }
                    if (sRewardUserCb != null) {
                        Utils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                sRewardUserCb.onAdCycleFailed(adResult);
                            }
                        });
                    }
                }
            } else if (adResult.getAdType() == 77) {
                // With 2 networks, failures at counter 1 and 2 retry, and the third failure, at
                // counter 3, ends the cycle: one more fetch than there are networks.
                if (retry_counter <= sAdNetworksList.size()) {
                    retry_counter++;
                    Utils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadNextAdNetwork();
                            fetchAd(false);
                        }
                    });

                } else {
                    if (sRewardCallback != null) {
                        sRewardCallback.onAdCycleFailed(adResult);
                    }
                    // Reset here so a later cycle starts over; the prime counter is reset only by
                    // fetchAds or a success.
                    retry_counter = 1;
                    if (sRewardUserCb != null) {
                        Utils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                sRewardUserCb.onAdCycleFailed(adResult);
                            }
                        });
                    }
                }
            }
        }
    };

    /**
     * Nothing is fetched and no listener hears anything when networks exist but no provider has
     * been chosen.
     */
    private static void fetchAd(boolean resetRetry) {
        try {
            if (isAnyAdNetworkPresent) {
                if (sRewardedProvider != null) {
                    sRewardedProvider.detachShowCallback();
                    // An ad the provider already holds is reported as fetched right away instead
                    // of being fetched again.
                    if (!sRewardedProvider.isFetched(77)) {
                        if (resetRetry) {
                            // Only the first fetch of a fetchAds call clears the wrap count;
                            // retries from fetchCallback pass false and keep it.
                            sMaxRetries = 0;
                        }
                        rewardXcutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    sRewardedProvider.fetchAds(77, fetchCallback, is_prime, optional_param_hashMap);
                                } catch (Exception exc) {
                                    exc.printStackTrace();
                                }
                            }
                        });
                    } else {
                        Utils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (sRewardedProvider != null) {
                                        AdResult result = new AdResult.ResBuilder(77, "" + is_prime, optional_param_hashMap.toString())
                                                .adNetwork(sRewardedProvider.getName())
                                                .build();
                                        if (sRewardCallback != null)
                                            sRewardCallback.onAdFetched(result);
                                        if (sRewardUserCb != null)
                                            sRewardUserCb.onAdFetched(result);
                                    }
                                } catch (Exception exc) {
                                    exc.printStackTrace();
                                }
                            }
                        });
                    }
                }
            } else {
                // With no usable network, the cycle failure names the provider only if one was
                // chosen earlier.
                Utils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AdResult.ResBuilder builder = new AdResult.ResBuilder(77, "" + is_prime, optional_param_hashMap.toString());
                        if (sRewardedProvider != null)
                            builder.adNetwork(sRewardedProvider.getName());
                        AdResult result = builder.build();
                        if (sRewardCallback != null)
                            sRewardCallback.onAdCycleFailed(result);
                        if (sRewardUserCb != null)
                            sRewardUserCb.onAdCycleFailed(result);
                    }
                });
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    /**
     * Does nothing unless networks are present and the current provider reports a fetched type-77
     * ad; results arrive through showCallback.
     */
    public static void show() {
        try {
            if (isAnyAdNetworkPresent && sRewardedProvider.isFetched(77)) {
                sRewardedProvider.showAd(77, showCallback);
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    /**
     * Forwards shown, rewarded, cancelled and clicked events to both listeners, each posted
     * through Utils.runOnUiThread.
     */
    private static IAdProvider.ShowCallback showCallback = new IAdProvider.ShowCallback() {

        public void onAdShown(final AdResult adResult) {
            if (sRewardCallback != null) {
                Utils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sRewardCallback.onAdShown(adResult);
                    }
                });
            }
            if (sRewardUserCb != null) {
                Utils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sRewardUserCb.onAdShown(adResult);
                    }
                });
            }

        }

        // Provider rewards are passed on as onAdReward.
        public void onAdRewarded(final AdResult adResult) {
            if (sRewardCallback != null) {
                Utils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sRewardCallback.onAdReward(adResult);
                    }
                });
            }
            if (sRewardUserCb != null) {
                Utils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sRewardUserCb.onAdReward(adResult);
                    }
                });
            }
        }

        // Not forwarded to the listeners
        @Override
        public void onAdFailedtoShow(AdResult adResult) {
        }


        // Not forwarded to the listeners
        @Override
        public void onAdStarted(AdResult adResult) {
        }

        // Not forwarded to the listeners
        @Override
        public void onAdLeftApplication(AdResult adResult) {
        }

        public void onAdCancelled(final AdResult adResult) {
            if (sRewardCallback != null) {
                Utils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sRewardCallback.onAdCancelled(adResult);
                    }
                });
            }
            if (sRewardUserCb != null) {
                Utils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sRewardUserCb.onAdCancelled(adResult);
                    }
                });
            }
        }


        public void onAdClicked(final AdResult adResult) {
            if (sRewardCallback != null) {
                Utils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sRewardCallback.onAdClicked(adResult);
                    }
                });
            }
            if (sRewardUserCb != null) {
                Utils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sRewardUserCb.onAdClicked(adResult);
                    }
                });
            }
        }

        // Not forwarded to the listeners
        @Override
        public void onAudioStarted(AdResult adResult) {
        }

        // Not forwarded to the listeners
        @Override
        public void onAudioStopped(AdResult adResult) {
        }
    };

    /**
     * Waterfall step. sMaxflag counts how many fetches the current network has had. Once it
     * reaches sMaxload, the index moves to the next network, wrapping to 0 and bumping
     * sMaxRetries. With sMaxload 2, the flag goes 1, 2 on one network and then the index advances.
     * At the first fetch both are 0, so the index advances at once onto the first network.
     */
    private static void loadNextAdNetwork() {
        try {
            // Moves the fetch callback off the old provider before another one can be chosen.
            if (isAnyAdNetworkPresent) {
                if (sRewardedProvider != null) {
                    sRewardedProvider.detachFetchCallback();
                }
                if (sMaxflag < sMaxload) {
                    sMaxflag++;
                } else {
                    sMaxflag = COUNTER_INIT_VAL + 1;
                    try {
                        if (sAdListCounter < sAdNetworksList.size() - 1) {
                            sAdListCounter++;
                        } else {
                            sAdListCounter = COUNTER_INIT_VAL;
                            sMaxRetries++;
                        }
                    } catch (Exception exc) {
                        exc.printStackTrace();
                    }
                }
                initWaterfall();
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }


    /**
     * Implemented by both listener slots. Calls from this class go through Utils.runOnUiThread,
     * except that fetchCallback calls onAdCycleFailed on the internal listener directly on the
     * thread that reports the failure.
     */
    public interface RewardedCallback {

        void onAdReward(AdResult adResult);

        void onAdShowFailed(AdResult adResult);

        void onAdCycleFailed(AdResult adResult);

        void onAdShown(AdResult adResult);

        void onAdClicked(AdResult adResult);

        void onAdFailed(AdResult adResult);

        void onAdFetched(AdResult adResult);

        void onAdCancelled(AdResult adResult);
    }


}
