/*
 * Hosts a banner ad and drives a waterfall across the configured ad networks until one fills or
 * the cycle fails. The waterfall position, the per-network load counts and the chosen provider are
 * static, so every banner instance shares them. initialize() must run first to set the network
 * list and load counts. Each loadBanner call then advances the position through loadNextAdNetwork,
 * which calls initWaterfall to pick and initialize a provider, and finally loadBannerParam places
 * the provider's view in this layout. The fetch callback either retries, moves to the next
 * network, or reports a cycle failure. Prime mode uses only the DigiAdz provider and retries it up
 * to a configured count.
 */
package com.mitaria.digiadz.api;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mitaria.digiadz.adapters.AdapterRack;
import com.mitaria.digiadz.adapters.BaseAdProvider;
import com.mitaria.digiadz.adapters.DigiAdzProvider;
import com.mitaria.digiadz.adapters.IAdProvider;
import com.mitaria.digiadz.internal.ConfigUtils;
import com.mitaria.digiadz.internal.Utils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Widget that hosts a banner ad loaded through the network waterfall
 */
public class DigiBannerAdz extends FrameLayout {
    static final String TAG = "DigiBannerAdz";
    private static final int COUNTER_INIT_VAL = 0;
    /**
     * Provider for the current waterfall position, shared by all instances and replaced by
     * initWaterfall.
     */
    private static BaseAdProvider sBaseAdProvider;
    /**
     * Maximum loads per network, indexed in parallel with sAdNetworksList.
     */
    private static ArrayList<Integer> sAdNetworksLoadList;
    private static ArrayList<String> sAdNetworksList;
    /**
     * Cached in initialize(); when false, load requests report a cycle failure instead of loading.
     */
    private static boolean isAnyAdNetworkPresent;
    /**
     * Load limit for the current network, taken from the load list and raised to at least 1.
     */
    public static int sMaxload = 1;
    /**
     * Number of loads made on the current network; once it reaches sMaxload, the next advance
     * moves to another network.
     */
    public static int sMaxflag;
    /**
     * Index into sAdNetworksList of the network now in use.
     */
    public static int sAdListCounter = 0;
    private static int sConfigMaxLoad = 1;
    private static int sMaxRetries = 0;
    private BannerAdCallback bannerAdCallback;

    /**
     * Numeric form of isPrime (1 or 0) that setPrime keeps in step and that is passed to providers
     * and result builders.
     */
    private int is_prime = 0;
    private boolean isPrime = false;
    /**
     * Non-prime fetch failures in a row, compared against the network count to decide when a whole
     * cycle has failed.
     */
    private int loadFaildCount = 0;
    private HashMap<String, String> optional_param_hashMap = new HashMap<>();
    /**
     * Prime attempt number, starting at 1 and reset to 1 on success or when a cycle fails.
     */
    private int prime_retry_counter = 1;
    /**
     * Receives fetch outcomes from the provider. A success resets the retry state of the current
     * mode and notifies both the instance listener and the global DigiAdz listener.
     */
    IAdProvider.FetchCallback fetchCallback = new IAdProvider.FetchCallback() {
        @Override
        public void onAdReceived(AdResult adResult) {
            if (isPrime) {
                prime_retry_counter = 1;
            } else {
                loadFaildCount = 0;
            }
            if (bannerAdCallback != null)
                bannerAdCallback.onAdFetched(adResult);
            if (DigiAdz.bannerCallback != null)
                DigiAdz.bannerCallback.onAdFetched(adResult);
        }

        // A failure is reported only to the global listener's onAdFailed, and the container is
        // cleared on the UI thread. Retries below apply only to banner results, ad type 59.
        @Override
        public void onAdNotReceived(AdResult adResult) {
            if (DigiAdz.bannerCallback != null)
                DigiAdz.bannerCallback.onAdFailed(adResult);
            Utils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        unloadBanner();
                                    }
                                }
            );
            // Mark the current network's load count as used up so the next load moves on
            sMaxflag = sMaxload;
            // Prime retries stay on the same provider and do not call loadNextAdNetwork. For
            // example, with a retry value of 3: attempt 1 fails and becomes 2 with a reload;
            // attempt 2 fails and becomes 3 with a reload; attempt 3 fails, so 3<3 is false and
            // the cycle fails.
            if (isPrime && adResult.getAdType() == 59) {
                if (prime_retry_counter < ConfigUtils.getPrime_retry_value()) {
                    prime_retry_counter++;
                    Utils.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                loadBannerParam(false, isPrime, optional_param_hashMap);
                                            }
                                        }
                    );
                } else {
                    prime_retry_counter = 1;
                    if (bannerAdCallback != null)
                        bannerAdCallback.onAdCycleFailed(adResult);
                    if (DigiAdz.bannerCallback != null)
                        DigiAdz.bannerCallback.onAdCycleFailed(adResult);
                    Utils.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                unloadBanner();
                                            }
                                        }
                    );
                }
            } else if (adResult.getAdType() == 59) {
                // Because sMaxflag was set to sMaxload above, loadNextAdNetwork below moves on to
                // the next network instead of retrying the same one.
                loadFaildCount++;
                // With 3 networks, the first two failures advance and reload; the third makes the
                // count 3, which is not below 3, so onAdCycleFailed is sent.
                if (loadFaildCount < sAdNetworksList.size()) {
                    Utils.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Utils.Log("loadNextAdNetwork");
                                                loadNextAdNetwork(isPrime);
                                                loadBannerParam(false, isPrime, optional_param_hashMap);

                                            }
                                        }
                    );
                } else {
                    if (bannerAdCallback != null)
                        bannerAdCallback.onAdCycleFailed(adResult);
                    if (DigiAdz.bannerCallback != null)
                        DigiAdz.bannerCallback.onAdCycleFailed(adResult);
                }
            }
        }
    };
    /**
     * Only show and click events are forwarded; the other display events are ignored for banners.
     */
    IAdProvider.ShowCallback showCallback = new IAdProvider.ShowCallback() {
        @Override
        public void onAudioStarted(AdResult adResult) {

        }

        @Override
        public void onAudioStopped(AdResult adResult) {

        }

        @Override
        public void onAdStarted(AdResult adResult) {

        }

        @Override
        public void onAdShown(AdResult adResult) {
            Utils.LogDebug("Show Result", adResult.getAdNetwork());
            if (DigiAdz.bannerCallback != null)
                DigiAdz.bannerCallback.onAdShown(adResult);
        }

        @Override
        public void onAdCancelled(AdResult adResult) {

        }

        @Override
        public void onAdRewarded(AdResult adResult) {

        }

        @Override
        public void onAdFailedtoShow(AdResult adResult) {

        }

        @Override
        public void onAdClicked(AdResult adResult) {
            if (bannerAdCallback != null)
                bannerAdCallback.onAdClicked(adResult);
            if (DigiAdz.bannerCallback != null)
                DigiAdz.bannerCallback.onAdClicked(adResult);
        }

        @Override
        public void onAdLeftApplication(AdResult adResult) {

        }
    };

    public DigiBannerAdz(Context context) {
        this(context, null);
    }

    public DigiBannerAdz(Context context, AttributeSet attrs) {
        super(context, attrs);
        setForegroundGravity(Gravity.CENTER);
    }

    /**
     * Any exception, such as when no provider has been chosen yet, is printed and swallowed, and
     * the remaining steps are skipped.
     */
    public void unloadBanner() {
        try {
            sBaseAdProvider.unloadBanner();
            removeAllViews();
            invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadBannerViewVisible() {
        try {
            setVisibility(VISIBLE);
            invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadBannerViewNotVisible() {
        try {
            setVisibility(GONE);
            invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the per-instance listener, which is notified alongside the global
     * DigiAdz.bannerCallback.
     */
    public void setDigiBannerListener(BannerAdCallback bannerAdCallback) {
        this.bannerAdCallback = bannerAdCallback;
    }

    /**
     * Sets the maximum times a network is tried to load in the waterfall
     *
     * @param maxLoad The maximum number of times an adapter request is made
     */
    public static void setMaxLoad(int maxLoad) {
        // Stores one less than the given value; for example, 3 becomes 2. Zero or negative values
        // leave the setting unchanged.
        if (maxLoad > 0)
            sConfigMaxLoad = maxLoad - 1;
    }

    /**
     * Initializes Banner cycle
     *
     * @param adNetworksList  list of networks in waterfall
     * @param adLoadCountList list containing the max number of loads for each network
     */
    static void initialize(ArrayList<String> adNetworksList, ArrayList<Integer> adLoadCountList) {
        // Must run before any loadBanner, because the waterfall methods index into these lists.
        // Both lists are kept by reference.
        sAdNetworksList = adNetworksList;
        sAdNetworksLoadList = adLoadCountList;
        isAnyAdNetworkPresent = checkAdNetworksPresent();
    }

    /**
     * @return true if there is at least one network of the waterfall present in the adapter map
     */
    static boolean checkAdNetworksPresent() {
        // Example: with the list [A, B] and only B registered in AdapterRack, count is 1 and the
        // method returns true.
        int count = 0;
        for (String adNetworkName : sAdNetworksList) {
            if (AdapterRack.sAdNetworkMap.containsKey(adNetworkName)) {
                count++;
            }
        }
        return count > 0;
    }

    /**
     * Selects and initializes the provider for the current position in the waterfall
     */
    private void initWaterfall(boolean prime) {
        // Sets sMaxload and sBaseAdProvider for the index sAdListCounter and initializes the
        // provider only once. Exceptions are printed and swallowed, which leaves the previous
        // provider in place.
        try {
            Utils.LogDebug(TAG, "Waterfall model status: " + !prime);
            Utils.LogDebug(TAG, "Prime banner status: " + prime);
            if (isAnyAdNetworkPresent) {
                if (prime) {
                    Utils.LogDebug(TAG, " Network: " + "DigiAdz");
                    // In prime mode the DigiAdz provider is used, but with the load count at the
                    // current index. If DigiAdz is not registered, the method falls back to the
                    // normal waterfall at that same index.
                    if (AdapterRack.sAdNetworkMap.containsKey("DigiAdz")) {
                        int loadNum = sAdNetworksLoadList.get(sAdListCounter);
                        sMaxload = loadNum > 0 ? loadNum : 1;
                        sBaseAdProvider = AdapterRack.sAdNetworkMap.get("DigiAdz");
                        if (!sBaseAdProvider.isInitialized()) {
                            sBaseAdProvider.initialize();
                        }
                    } else {
                        initWaterfall(false);
                    }
                } else {
                    String networkName = sAdNetworksList.get(sAdListCounter);
                    Utils.LogDebug(TAG, " Network: " + networkName);
                    if (AdapterRack.sAdNetworkMap.containsKey(networkName)) {
                        int loadNum = sAdNetworksLoadList.get(sAdListCounter);
                        // A configured count of 0 or less is treated as 1, so every network gets
                        // at least one load.
                        sMaxload = loadNum > 0 ? loadNum : 1;
                        sBaseAdProvider = AdapterRack.sAdNetworkMap.get(networkName);
                        if (!sBaseAdProvider.isInitialized()) {
                            sBaseAdProvider.initialize();
                        }
                    } else {
                        // A network that is not registered triggers another advance, which calls
                        // back into initWaterfall. The two methods repeat until they reach a
                        // registered network.
                        loadNextAdNetwork(prime);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Starts a new non-prime cycle: it clears the failure count, advances the waterfall and loads
     * with the retry counter reset.
     */
    public void loadBanner() {
        try {
            loadFaildCount = 0;
            setPrime(false);
            loadNextAdNetwork(false);
            loadBannerParam(true, false, optional_param_hashMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadBanner(boolean isPrime) {
        try {
            loadFaildCount = 0;
            setPrime(isPrime);
            loadNextAdNetwork(isPrime);
            loadBannerParam(true, isPrime, optional_param_hashMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadBanner(boolean isPrime, HashMap<String, String> optional_param_hashMap) {
        try {
            loadFaildCount = 0;
            // The new map is stored only for prime requests with a non-null map; otherwise the
            // previously stored map, empty at first, is reused.
            if (optional_param_hashMap != null && isPrime) {
                this.optional_param_hashMap = optional_param_hashMap;
            }
            setPrime(isPrime);
            loadNextAdNetwork(isPrime);
            loadBannerParam(true, isPrime, this.optional_param_hashMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads a banner from the current provider into the container
     */
    private void loadBannerParam(boolean resetRetryCount, boolean is_prime, HashMap<String, String> optional_param_hashMap) {
        // resetRetryCount is true only for calls from loadBanner, so retries from the fetch
        // callback keep sMaxRetries. Any old banner view is removed before the new one is
        // requested.
        try {
            if (isAnyAdNetworkPresent) {
                if (resetRetryCount)
                    sMaxRetries = COUNTER_INIT_VAL;
                // Clear existing ad container
                unloadBanner();

                View banner;
                // The parameter map is passed only when prime is requested and the current
                // provider is a DigiAdzProvider. The prime value given to the provider always
                // comes from the is_prime field, not from the boolean argument.
                if (is_prime && sBaseAdProvider != null && sBaseAdProvider instanceof DigiAdzProvider) {

                    banner = sBaseAdProvider.loadBanner(fetchCallback, showCallback, this.is_prime, optional_param_hashMap);

                } else {
                    banner = sBaseAdProvider.loadBanner(fetchCallback, showCallback, this.is_prime);

                }
                // A provider may return no view; when it returns one, the view fills the width and
                // wraps its height.
                if (banner != null)
                    addView(banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            } else {
                // Without any registered network, both listeners get a cycle failure of type 59 on
                // the UI thread. The global listener's result also carries the Show event, a
                // Failed status and the current time.
                Utils.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Utils.Log("No Banner Ad Networks.Please add some network with Banner Support.");
                                            try {
                                                if (bannerAdCallback != null)
                                                    bannerAdCallback.onAdCycleFailed(new AdResult.ResBuilder(59, DigiBannerAdz.this.is_prime + "", optional_param_hashMap.toString()).build());

                                                AdResult show_reward_resultBuilder = new AdResult.ResBuilder(59, DigiBannerAdz.this.is_prime + "", optional_param_hashMap.toString())
                                                        .eventType("Show")
                                                        .adNetwork("NO NETWORK").status("Failed").timestamp(System.currentTimeMillis() + "").message("Ad Cycle Failed").build();
                                                if (DigiAdz.bannerCallback != null)
                                                    DigiAdz.bannerCallback.onAdCycleFailed(show_reward_resultBuilder);

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    }
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public boolean isPrime() {
        return isPrime;
    }

    /**
     * Keeps the boolean and numeric prime flags consistent; both must be set before
     * loadNextAdNetwork runs.
     */
    private void setPrime(boolean prime) {
        this.isPrime = prime;
        if (isPrime) {
            is_prime = 1;
        } else {
            is_prime = 0;
        }
    }

    /**
     * Fetches the next network in the list if applicable.
     */
    private void loadNextAdNetwork(boolean prime) {
        // Trace with sMaxload 2, starting from sMaxflag 0: the calls give 1 and then 2 on the same
        // network. The next call resets the count to 1 and advances the index. A failed fetch
        // forces an advance by setting sMaxflag to sMaxload first.
        try {
            if (isAnyAdNetworkPresent) {
                if (sMaxflag < sMaxload) {
                    // Increment the number of times ad has been retried
                    sMaxflag++;
                } else {
                    sMaxflag = 1;
                    try {
                        // When the last index is passed, the index wraps to 0 and sMaxRetries
                        // counts one full pass of the waterfall.
                        if (sAdListCounter < sAdNetworksList.size() - 1) {
                            // Go to the next network in the waterfall
                            sAdListCounter++;
                        } else {
                            // If waterfall is at the end, start over again; increment retry counter
                            sAdListCounter = 0;
                            sMaxRetries++;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                Log.d(TAG, "loadNextAdNetwork sMaxflag" + sMaxflag);
                Log.d(TAG, "loadNextAdNetwork sMaxload" + sMaxload);
                // Restart the waterfall
                initWaterfall(prime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * In the code shown, onAdFetched, onAdCycleFailed and onAdClicked are the only methods called
     * on the instance listener.
     */
    public interface BannerAdCallback {
        /**
         * Banner Ad supported network could not fetch Ad
         *
         * @param adResult the middleware ad response
         */
        void onAdFailed(AdResult adResult);

        /**
         * Ad fetched by banner Ad supported network
         *
         * @param adResult the middleware ad response
         */
        void onAdFetched(AdResult adResult);

        /**
         * Banner Ad Cycle Fail, after all the retries exhausted
         *
         * @param adResult the middleware ad response
         */
        void onAdCycleFailed(AdResult adResult);

        /**
         * Banner Ad Show Fail
         *
         * @param adResult the middleware ad response
         */
        void onAdShowFailed(AdResult adResult);

        /**
         * Banner Ad Show success
         *
         * @param adResult the middleware ad response
         */
        void onAdShown(AdResult adResult);

        /**
         * Ad was clicked
         *
         * @param adResult the middleware ad response
         */
        void onAdClicked(AdResult adResult);

        /**
         * Ad has been cancelled
         *
         * @param adResult the middleware ad response
         */
        void onAdCancelled(AdResult adResult);

    }
}
