/*
 * Runs a static waterfall of video ad networks for ad type 46. initialize stores the network names
 * and per-network load counts, and fetchAds resets the retry counters, picks a provider through
 * loadNextAdNetwork and initWaterfall, then calls fetchAd. fetchAd either reports an ad the
 * provider already holds or queues a provider fetch on the serial executor. Fetch results return
 * through fetchCallback, which relays them to the internal and user listeners and, on failure,
 * moves to the next network until the retry limit ends the cycle. show hands showCallback to the
 * current provider, which forwards click, cancel and shown events to both listeners.
 */
package com.mitaria.digiadz.api;

import com.mitaria.digiadz.adapters.AdapterRack;
import com.mitaria.digiadz.adapters.BaseAdProvider;
import com.mitaria.digiadz.adapters.IAdProvider;
import com.mitaria.digiadz.internal.ConfigUtils;
import com.mitaria.digiadz.internal.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public final class DigiVideoAdz {
    /**
     * Number of consecutive fetches allowed on the current network, copied from the load list by
     * initWaterfall; a load of zero or below becomes 1.
     */
    public static int sMaxload = 1;
    /**
     * Shared index into both sAdNetworksList and sAdNetworksLoadList, so the two lists must line
     * up entry for entry.
     */
    public static int sAdListCounter;
    /**
     * Counts fetches made on the current index; loadNextAdNetwork compares it with sMaxload to
     * decide when to advance.
     */
    public static int sMaxflag;
    /**
     * Two listeners receive every relayed event: sVideoAdCallback is set by package code, and
     * sVideoAdUserCb is set through the public setter.
     */
    private static VideoAdCallback sVideoAdCallback, sVideoAdUserCb;
    /**
     * Holds one less than the last positive value given to setMaxLoad.
     */
    private static int sConfigMaxLoad = 1;
    /**
     * Counts how many times the index has wrapped from the last network back to 0; only a fetchAd
     * call with bReset set returns it to 0.
     */
    private static int sMaxRetries = 0;
    private static String TAG = "DigiVideoAdz";
    private static boolean isPrime;
    /**
     * Integer copy of isPrime (1 or 0), passed to providers and turned into the "1" or "0" string
     * in built results.
     */
    private static int is_prime;
    /**
     * Attempt counters for the current cycle; each starts at 1 and is reset after a success or a
     * cycle failure.
     */
    private static int prime_retry_counter = 1;
    private static int retry_counter = 1;
    private static final int COUNTER_INIT_VAL = 0;
    /**
     * Fetch requests run through this executor, which initialize replaces on each call.
     */
    private static DigiSerialExecutor vidAdXcutor;
    private static ArrayList<String> sAdNetworksList;
    private static ArrayList<Integer> sAdNetworksLoadList;
    private static HashMap<String,String> optional_param_hashMap;
    private static BaseAdProvider sVideoAdProvider;
    /**
     * Computed once in initialize; while false, fetching only reports a cycle failure and show
     * does nothing.
     */
    private static boolean isAnyAdNetworkPresent;

    /**
     * Keeps the boolean and integer forms of the prime flag in step, so always set it through this
     * method.
     */
    private static void setIsPrime(boolean is_prime) {
        DigiVideoAdz.isPrime = is_prime;
        if (is_prime) {
            DigiVideoAdz.is_prime = 1;
        } else {
            DigiVideoAdz.is_prime = 0;
        }
    }

    /**
     * Sets the DigiVideoAdzListener callback, used for reporting back
     * fetch, show, failure or click events for video ad.
     *
     * @param listener property represents an ad listener that performs action
     *                 when particular events occur for video content
     */
    public static void setVideoAdListener(VideoAdCallback listener){
        DigiVideoAdz.sVideoAdUserCb = listener;
    }

    /**
     * Set value to internal interface, used for ad fetch and show success/failure.
     *
     * @param callback
     *      Specify the callback listener to get Ad callback.
     */
    static void setsVideoAdCallbackListener(VideoAdCallback callback){
        sVideoAdCallback = callback;
    }

    /**
     * Zero or negative loads leave the old value; for example, 3 stores 2.
     */
    static void setMaxLoad(int load){
        if(load > 0)
            sConfigMaxLoad = load - 1;
    }

    /**
     * The lists are kept by reference, not copied, so later changes to them change the waterfall.
     */
    static void initialize(ArrayList<String> mAdNetworksList, ArrayList<Integer> mAdNetworkLoadList){
        vidAdXcutor = new DigiSerialExecutor(new DigiExecutor());
        sAdNetworksList = mAdNetworksList;
        sAdNetworksLoadList = mAdNetworkLoadList;
        isAnyAdNetworkPresent = checkAdNetworksPresent();
    }

    /**
     * An empty list, or one whose names have no adapter in AdapterRack, gives false; duplicate
     * names are each counted, but only a count above zero matters.
     */
    static boolean checkAdNetworksPresent(){
        int ad_cnt = 0;
        for (String ad_network: sAdNetworksList) {
            if(AdapterRack.sAdNetworkMap.containsKey(ad_network))
                ad_cnt++;
        }
        return ad_cnt > 0;
    }

    /**
     * Most events reach both listeners through Utils.runOnUiThread; the internal listener's
     * onAdCycleFailed after a failed fetch is called directly on the callback's thread.
     */
    public interface VideoAdCallback{

        void onAdFetched(final AdResult adResult);

        void onAdShown(final AdResult adResult);

        void onAdClicked(final AdResult adResult);

        void onAdCancelled(final AdResult adResult);

        void onAdFailed(final AdResult adResult);

        void onAdCycleFailed(final AdResult adResult);

        void onAdShowFailed(final AdResult adResult);
    }


    /**
     * Chooses sVideoAdProvider for the current index. In prime mode it always uses the "DigiAdz"
     * adapter and only takes the load from the index; if that adapter is absent, the previous
     * provider stays. Any exception, such as an index past the end of the load list, is printed
     * and leaves the provider unchanged.
     */
    private static void initWaterfall(){
        try {
            if(isPrime) {
                if(AdapterRack.sAdNetworkMap.containsKey("DigiAdz")) {
                    Utils.LogDebug(TAG, "VIDEO CHOSEN NETWORK >>  " + "DigiAdz");
                    int adload = sAdNetworksLoadList.get(sAdListCounter);

                    if(adload > 0)
                        sMaxload = adload;
                    else
                        sMaxload = 1;

                    sVideoAdProvider = AdapterRack.sAdNetworkMap.get("DigiAdz");
                    // Adapters are initialized lazily, on first selection.
                    if (!sVideoAdProvider.isInitialized())
                        sVideoAdProvider.initialize();
                }
            }else{
                String VideoAdNetwork = sAdNetworksList.get(sAdListCounter);

                if(AdapterRack.sAdNetworkMap.containsKey(VideoAdNetwork)) {
                    Utils.LogDebug(TAG, "VIDEO CHOSEN NETWORK >>  " + VideoAdNetwork);
                    int adload = sAdNetworksLoadList.get(sAdListCounter);

                    if(adload > 0)
                        sMaxload = adload;
                    else
                        sMaxload = 1;

                    sVideoAdProvider = AdapterRack.sAdNetworkMap.get(VideoAdNetwork);
                    if (!sVideoAdProvider.isInitialized())
                        sVideoAdProvider.initialize();
                } else {
                    // Skips a name with no adapter by advancing again; since sMaxload still holds
                    // the previous network's load, one skip can take several recursive calls
                    // before the index moves.
                    loadNextAdNetwork();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Initiates FETCH request for video ads.
     */
    public static void fetchAds() {
        // Starts a fresh non-prime cycle with empty optional parameters, advances the waterfall
        // once, then fetches with sMaxRetries reset.
        try {
            prime_retry_counter = 1;
            retry_counter = 1;
            setIsPrime(false);
            optional_param_hashMap = new HashMap<>();
            loadNextAdNetwork();
            fetchAd(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Initiates FETCH request for video ads.
     */
    public static void fetchAds(boolean is_prime)
    {
        try {
            retry_counter = 1;
            prime_retry_counter = 1;
            setIsPrime(is_prime);
            optional_param_hashMap  = new HashMap<>();
            loadNextAdNetwork();
            fetchAd(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The caller's map is used, by reference, only in prime mode and when non-null; otherwise an
     * empty map is sent.
     */
    public static void fetchAds(boolean is_prime,HashMap<String, String> call_back_prime_hashMap) {
        try {
            prime_retry_counter = 1;
            retry_counter = 1;
            setIsPrime(is_prime);
            optional_param_hashMap  = new HashMap<>();
            if (call_back_prime_hashMap != null && is_prime)
                optional_param_hashMap = call_back_prime_hashMap;

            loadNextAdNetwork();
            fetchAd(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * bReset is true only from the public fetchAds methods; retries pass false so sMaxRetries
     * keeps counting wraps within a cycle.
     */
    private static void fetchAd(final boolean bReset) {
        try {
            if (isAnyAdNetworkPresent) {
                // The current provider's show callback is detached before any new fetch, so a new
                // fetch starts with no show callback attached.
                if (sVideoAdProvider != null)
                    sVideoAdProvider.detachShowCallback();
                // If the provider already holds a fetched ad, no request is made. The internal
                // and user callbacks are told, with a result built here.
                if (!sVideoAdProvider.isFetched(46)) {
                    if (bReset)
                        sMaxRetries = COUNTER_INIT_VAL;
                    // The provider call runs on vidAdXcutor, and its outcome comes back through
                    // fetchCallback.
                    vidAdXcutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                sVideoAdProvider.fetchAds(46,fetchCallback,is_prime,optional_param_hashMap);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    if (sVideoAdProvider.isFetched(46)) {
                        Utils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (sVideoAdProvider != null) {
                                    // The result carries ad type 46, the prime flag as "1" or "0",
                                    // and the parameter map's toString form.
                                    AdResult result = new AdResult.ResBuilder(46, "" + is_prime, optional_param_hashMap.toString()).adNetwork(sVideoAdProvider.getName()).build();
                                    if (sVideoAdCallback != null)
                                        sVideoAdCallback.onAdFetched(result);
                                    if (sVideoAdUserCb != null)
                                        sVideoAdUserCb.onAdFetched(result);
                                }
                            }
                        });
                    }
                }
            }
            else {
                // The cycle failure names the provider only once one has been chosen.
                Utils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AdResult.ResBuilder builder = new AdResult.ResBuilder(46, "" + is_prime, optional_param_hashMap.toString());
                        if (sVideoAdProvider != null)
                            builder.adNetwork(sVideoAdProvider.getName());
                        AdResult result = builder.build();
                        if (sVideoAdCallback != null)
                            sVideoAdCallback.onAdCycleFailed(result);
                        if (sVideoAdUserCb != null)
                            sVideoAdUserCb.onAdCycleFailed(result);
                    }

                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Initiates SHOW request for video ads.
     */
    public static void show() {
        try {
            if (isAnyAdNetworkPresent) {
                if (sVideoAdProvider.isFetched(46))
                    sVideoAdProvider.showAd(46,showCallback);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Detaches the fetch callback from the outgoing provider before a new one is chosen, then
     * advances the index by the load counts and lets initWaterfall pick the provider.
     */
    private static void loadNextAdNetwork() {
        try {
            if (isAnyAdNetworkPresent) {
                if (sVideoAdProvider != null)
                    sVideoAdProvider.detachFetchCallback();

                // sMaxflag counts fetches on the current network, up to sMaxload. When the count
                // is reached, the index advances, and after the last entry it wraps to 0 and
                // sMaxRetries grows. With loads [2,1] the order is index 0, 0, 1, 0, 0, 1 and so
                // on. sMaxload starts at 1, so the first call stays on index 0.
                if (sMaxflag < sMaxload)
                    sMaxflag += 1;
                else {
                    sMaxflag = 1;
                    try {
                        if (sAdListCounter < sAdNetworksList.size() - 1){
                            sAdListCounter += 1;
                        }
                        else {
                            sAdListCounter = 0;
                            sMaxRetries += 1;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                initWaterfall();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Only click, cancel and shown events are forwarded, each posted separately to the UI thread
     * for each listener; the other events are received and dropped.
     */
    private static IAdProvider.ShowCallback showCallback = new IAdProvider.ShowCallback() {
        @Override
        public void onAdStarted(AdResult adResult) {
            if (sVideoAdCallback != null) {
            }
        }

        @Override
        public void onAudioStarted(AdResult adResult) {
            if (sVideoAdCallback != null) {
            }
        }

        @Override
        public void onAdLeftApplication(AdResult adResult) {
            if (sVideoAdCallback != null){
            }
        }

        @Override
        public void onAudioStopped(AdResult adResult) {
            if (sVideoAdCallback != null) {

            }
        }


        @Override
        public void onAdClicked(final AdResult adResult) {
            if (sVideoAdCallback != null) {
                Utils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sVideoAdCallback.onAdClicked(adResult);
                    }
                });
            }
            if(sVideoAdUserCb != null)
                Utils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sVideoAdUserCb.onAdClicked(adResult);
                    }
                });
        }

        @Override
        public void onAdCancelled(final AdResult adResult) {
            if (sVideoAdCallback != null)
            {
                Utils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sVideoAdCallback.onAdCancelled(adResult);
                    }
                });
            }
            if(sVideoAdUserCb != null)
                Utils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sVideoAdUserCb.onAdCancelled(adResult);
                    }
                });
        }


        @Override
        public void onAdShown(final AdResult adResult) {
            if (sVideoAdCallback != null)
            {
                Utils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sVideoAdCallback.onAdShown(adResult);
                    }
                });
            }
            if(sVideoAdUserCb != null)
                Utils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sVideoAdUserCb.onAdShown(adResult);
                    }
                });
        }

        @Override
        public void onAdFailedtoShow(AdResult adResult) {
            if (sVideoAdCallback != null) {
            }
        }

        @Override
        public void onAdRewarded(AdResult adResult) {
        }
    };
    /**
     * Relays fetch outcomes to both listeners and drives the retry loop after a failed fetch.
     */
    private static IAdProvider.FetchCallback fetchCallback = new IAdProvider.FetchCallback() {
        @Override
        public void onAdReceived(final AdResult adResult) {
            // A success resets only the counter for the current mode.
            if(isPrime)
                prime_retry_counter = 1;
            else
                retry_counter = 1;
            if(sVideoAdCallback != null)
                Utils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sVideoAdCallback.onAdFetched(adResult);
                    }
                });
            if(sVideoAdUserCb != null)
                Utils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sVideoAdUserCb.onAdFetched(adResult);
                    }
                });
        }


        @Override
        public void onAdNotReceived(final AdResult adResult) {
            if(sVideoAdCallback != null)
                Utils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sVideoAdCallback.onAdFailed(adResult);
                    }
                });
            if(sVideoAdUserCb != null)
                Utils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sVideoAdUserCb.onAdFailed(adResult);
                    }
                });
             // Setting the flag to the load makes the next loadNextAdNetwork advance at once
             // instead of retrying the same network: with loads [3,1] and a failure on index 0,
             // the next fetch goes to index 1.
             sMaxflag = sMaxload;
            if(isPrime) {
                // Failures of other ad types are relayed as failures but start no retry and no
                // cycle failure.
                if(adResult.getAdType() == 46){

                    // With a prime retry value of 3, the counter goes 1, 2, 3, allowing three
                    // fetches in all before the cycle fails; a value of 1 or less allows no retry.
                    if (prime_retry_counter < ConfigUtils.getPrime_retry_value()) {
                        prime_retry_counter = prime_retry_counter + 1;
                        // The retry is posted to the UI thread and passes false, so sMaxRetries is
                        // not reset.
                        Utils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadNextAdNetwork();
                                fetchAd(false);
                            }
                        });
                    } else {
                        // The counter is reset so the next prime cycle starts again with its full
                        // number of attempts.
                        if (sVideoAdCallback != null)
                            sVideoAdCallback.onAdCycleFailed(adResult);
                        prime_retry_counter = 1;
                        if(sVideoAdUserCb != null) {
                            Utils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    sVideoAdUserCb.onAdCycleFailed(adResult);
                                }
                            });
                        }
                    }
                }

            }
            else {
                if (adResult.getAdType() == 46) {

                    // A non-prime cycle allows as many fetches as there are list entries: with 3
                    // networks, the first fetch plus two retries, each on the next index. Names
                    // without an adapter are skipped inside initWaterfall and use no attempt.
                    if (retry_counter < sAdNetworksList.size()) {
                        retry_counter = retry_counter + 1;
                        Utils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadNextAdNetwork();
                                fetchAd(false);
                            }
                        });
                    } else {
                        // Unlike the user listener below, the internal listener is called
                        // directly, not through the UI thread.
                        if (sVideoAdCallback != null)
                            sVideoAdCallback.onAdCycleFailed(adResult);
                        retry_counter = 1;
                        if(sVideoAdUserCb != null) {
                            Utils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    sVideoAdUserCb.onAdCycleFailed(adResult);
                                }
                            });
                        }
                    }
                }
            }

        }

    };

}
