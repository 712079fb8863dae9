/*
 * Initializes an ad SDK and relays its ad events. initialize stores a weakly held context, the
 * publisher key and the listener, then builds a device registration model and posts it to a
 * segregator endpoint, whose reply can override the events, register and config URLs. If
 * SharedPreferences already marks the device registered, the config is fetched at once; otherwise
 * a register call runs first and fetches the config when it succeeds. A successful config is
 * parsed into per-type network lists for the rewarded, video, interstitial and banner loaders,
 * callbacks are wired, and the events URL is refreshed before the listener hears
 * onInitSuccess(true). After that, the static callbacks forward each ad event to the listener and
 * upload it inside an AdEvents JSON envelope.
 */
package com.mitaria.digiadz.api;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.mitaria.digiadz.adapters.AdapterRack;
import com.mitaria.digiadz.internal.ConfigUtils;
import com.mitaria.digiadz.internal.DigiConfig;
import com.mitaria.digiadz.internal.HttpUtils;
import com.mitaria.digiadz.internal.Utils;
import com.mitaria.digiadz.model.ConfigBean;
import com.mitaria.digiadz.model.EnvironmentConfigModel;
import com.mitaria.digiadz.model.RegisterModel;
import com.mitaria.digiadz.network.DigiVolleySingleton;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state and methods are static, so the whole process shares one configuration.
 */
public final class DigiAdz {

    // VARIABLES --Start

    private static final String TAG = "DigiAdz";
    /**
     * Selects the events-URL branch of uploadRegisterRequest. It only needs to differ from
     * TYPE_REGISTER.
     */
    private static final int TYPE_GET_CONFIG = 11;
    /**
     * Selects the registration branch of uploadRegisterRequest. Success in that branch marks the
     * device registered and fetches the config.
     */
    private static final int TYPE_REGISTER = 12;
    /**
     * Held weakly, so get() returns null once the context is collected. Every network and config
     * call below reads the context through get() and then receives that null.
     */
    private static WeakReference<Context> mContext;
    /**
     * Set by the first initialize call and reused by the register and config requests, including
     * the config refetch on later initialize calls.
     */
    private static String mPublisherKey;
    /**
     * Target of forwarded ad events and init results. Each forwarder checks it for null, so a null
     * listener suppresses callbacks but not the ad event uploads.
     */
    private static DigiAdzListener digiAdzListener;
    /**
     * Turns true only inside the UI-thread runnable after a successful config with a listener set.
     * Until then, every initialize call reruns the full registration path.
     */
    private static boolean initialized;
    /**
     * Public and mutable; setUserId replaces the default held here.
     */
    public static String USER_ID = "1098765432";

    /**
     * Passes the code straight to ConfigUtils, the same store that initialize fills from its
     * optional userCode argument.
     */
    public static void setUserCode(String userCode) {
        ConfigUtils.setUserCode(userCode);
    }

    public static void setUserId(String userId) {
        USER_ID = userId;
    }

    /**
     * Bridges rewarded-ad events to the shared senders below. setupListeners registers it with
     * DigiIncentivizedAdz after a successful config.
     */
    private static DigiIncentivizedAdz.RewardedCallback rewardedCallback = new DigiIncentivizedAdz.RewardedCallback() {
        @Override
        public void onAdFetched(AdResult result) {
            sendOnAdFetched(result);
        }

        @Override
        public void onAdShown(AdResult result) {
            sendOnAdShown(result);
        }

        @Override
        public void onAdFailed(AdResult result) {
            sendOnAdFailed(result);
        }

        // Show failures are neither forwarded to the listener nor uploaded.
        @Override
        public void onAdShowFailed(AdResult result) {

        }

        // Rewards go only to the listener; no event is uploaded for them.
        @Override
        public void onAdReward(AdResult result) {
            if (digiAdzListener != null) {
                digiAdzListener.onAdReward(result);
            }
        }

        @Override
        public void onAdCycleFailed(AdResult result) {
            sendOnAdCycleFailed(result);
        }

        // A cancelled rewarded ad reaches the listener as onAdClosed and is uploaded with the
        // AdCompleted event type.
        @Override
        public void onAdCancelled(AdResult result) {
            sendOnAdClosed(result);
        }

        @Override
        public void onAdClicked(AdResult result) {
            sendOnAdClicked(result);
        }

    };

    /**
     * Only the first element of userCode is used, and it is optional. Before a successful config,
     * each call stores new arguments and restarts registration. Afterwards the arguments are
     * ignored and only the config is refetched with the stored key. Every exception is printed and
     * swallowed, so failures show up only through onInitSuccess(false) or not at all.
     */
    public static void initialize(Context appContext, String publisherKey, DigiAdzListener listener, String... userCode) {
        try {
            if (!initialized) {
                mContext = new WeakReference<>(appContext);
                mPublisherKey = publisherKey;
                digiAdzListener = listener;

                // The device IP is recorded before the registration request is queued.
                ConfigUtils.setIp(HttpUtils.getDeviceIpAddress(mContext.get()));

                try {
                    // With no varargs, userCode is an empty array and the check skips. An
                    // explicitly null array throws here and is caught just below.
                    if (userCode.length >= 1) {
                        ConfigUtils.setUserCode(userCode[0]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // Only queues the segregator request and returns; registration and the config
                    // fetch continue in Volley callbacks.
                    initConfigPacket();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Runs after initConfigPacket has queued its request, so the locale country
                // replaces any network country that initConfigPacket stored.
                ConfigUtils.setCountry(ConfigUtils.getLocaleCountry(mContext.get()));
                ConfigUtils.setAppVersion(ConfigUtils.getAppVersion(mContext.get()));
            } else {
                // Already initialized: only the config is refetched. On success this reruns
                // setupSequence and resets the listeners and the events URL.
                getConfig(mPublisherKey);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Parses the config JSON with Gson and pushes the loader settings into ConfigUtils, DigiConfig
     * and each ad-type class. Any exception, such as a missing data, loader or adtypes object,
     * aborts the rest and is only logged, so ad types after the failing step stay unconfigured.
     */
    private static void setupSequence(String config) {

        try {
            ConfigBean bean = new Gson().fromJson(config, ConfigBean.class);

            ArrayList<ConfigBean.Network> networkArrayList = bean.getData().getNetworks();

            // The config carries the auth key, so its body is not logged
            Utils.LogDebug(TAG, "SetupSequence");
            // Built from the full networks list before any per-type loader is set up.
            AdapterRack adapterRack = new AdapterRack(DigiAdz.mContext.get(), networkArrayList);
            int maxload = bean.getData().getLoader().getMaxLoad();
            boolean isAutoFetchEnabled = bean.getData().getLoader().getAfe();
            ConfigUtils.setAppId(bean.getData().getLoader().getAppId());
            String authKey = bean.getData().getLoader().getAuthkey();
            if (authKey != null && !authKey.isEmpty()) {
                ConfigUtils.setAuthkey(authKey);
            }

            String digiadz_bid_url = bean.getData().getLoader().getDigiadz_bid_url();
            // Only a value longer than four characters replaces BID_URL. For example, a
            // four-character value is ignored and a nine-character one is taken.
            if (digiadz_bid_url != null && !digiadz_bid_url.isEmpty() && digiadz_bid_url.length() > 4) {
                DigiConfig.BID_URL = digiadz_bid_url;
            }

            int prime_retry_counter = bean.getData().getLoader().getPrime_retry_counter();
            // Zero or negative counters leave the ConfigUtils value unchanged.
            if (prime_retry_counter > 0) {
                ConfigUtils.setPrime_retry_value(prime_retry_counter);
            }


            /* Rewarded Networks */
            ArrayList<ConfigBean.Incentivized> incentivizedArrayList = bean.getData().getLoader().getAdtypes().getIncentivized();
            // Sorting uses ConfigBean's own ordering. Names and loads are then copied in that
            // order, so index i of both lists describes the same network; the video, static and
            // banner blocks below follow the same pattern.
            Collections.sort(incentivizedArrayList);
            ArrayList<String> rewardedNetworkList = new ArrayList<>();
            ArrayList<Integer> rewardedLoadList = new ArrayList<>();
            for (ConfigBean.Incentivized incentivized : incentivizedArrayList) {
                rewardedNetworkList.add(incentivized.getNetwork());
                rewardedLoadList.add(incentivized.getLoad());
            }
            // The shared maxload from the loader block is applied before the rewarded lists are
            // handed over.
            DigiIncentivizedAdz.setMaxLoad(maxload);
            DigiIncentivizedAdz.initialize(rewardedNetworkList, rewardedLoadList);


            /* Video Networks */
            ArrayList<ConfigBean.Video> videoArrayList = bean.getData().getLoader().getAdtypes().getVideo();
            Collections.sort(videoArrayList);
            ArrayList<String> videoNetworkList = new ArrayList<>();
            ArrayList<Integer> videoLoadList = new ArrayList<>();
            for (ConfigBean.Video video : videoArrayList) {
                videoNetworkList.add(video.getNetwork());
                videoLoadList.add(video.getLoad());
            }
            DigiVideoAdz.setMaxLoad(maxload);
            DigiVideoAdz.initialize(videoNetworkList, videoLoadList);


            /* Interstitial Networks */
            ArrayList<ConfigBean.StaticAds> staticArrayList = bean.getData().getLoader().getAdtypes().getStatic();
            Collections.sort(staticArrayList);
            ArrayList<String> staticNetworkList = new ArrayList<>();
            ArrayList<Integer> staticLoadList = new ArrayList<>();
            for (ConfigBean.StaticAds staticAds : staticArrayList) {
                staticNetworkList.add(staticAds.getNetwork());
                staticLoadList.add(staticAds.getLoad());
            }
            DigiInterstitialAdz.setMaxLoad(maxload);
            // Interstitials are the only ad type that receives the auto-fetch flag from the loader
            // block.
            DigiInterstitialAdz.setAutoFetch(isAutoFetchEnabled);
            DigiInterstitialAdz.initialize(staticNetworkList, staticLoadList);


            /* Banner Networks */
            ArrayList<ConfigBean.Banner> bannerArrayList = bean.getData().getLoader().getAdtypes().getBanner();
            Collections.sort(bannerArrayList);
            ArrayList<String> bannerNetworkList = new ArrayList<>();
            ArrayList<Integer> bannerLoadList = new ArrayList<>();
            for (ConfigBean.Banner banner : bannerArrayList) {
                bannerNetworkList.add(banner.getNetwork());
                bannerLoadList.add(banner.getLoad());
            }
            // Banners get the same sorted name and load lists but no auto-fetch flag.
            DigiBannerAdz.initialize(bannerNetworkList, bannerLoadList);
            DigiBannerAdz.setMaxLoad(maxload);

        } catch (Exception e) {
            Log.d("Setup: ", e.getMessage());
        }
    }

    /**
     * Stores the publisher key in ConfigUtils, then sends a GET to CONFIG_URL_START with the
     * publisher, package, device, country, Android version, platform and SDK version as query
     * parameters. The segregator response can replace CONFIG_URL_START, and that override applies
     * only when this runs after getDigiUrlRequest's callback.
     */
    private static void getConfig(final String publisherKey) {
        try {
            ConfigUtils.setPublisherId(publisherKey);
            String url = DigiConfig.CONFIG_URL_START + "?publisher_id=" + publisherKey + "&app_package=" + ConfigUtils.getPackageName(mContext.get())
                    + "&deviceId=" + ConfigUtils.getDeviceId(mContext.get()) + "&country=" + ConfigUtils.getLocaleCountry(mContext.get())
                    + "&version=" + ConfigUtils.getAndroidVersion() + "&platform=" + ConfigUtils.getPlatform() + "&sdk_version=2.0.0";
            Utils.LogDebug("upl*", url);
            RequestQueue requestQueue = DigiVolleySingleton.getInstance(mContext.get()).getRequestQueue();
            // method 0 = GET
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(0,
                    url, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(final JSONObject response) {
                            // A null response ends here silently: there is no listener call and no
                            // status report.
                            if (response != null) {
                                try {
                                    String res = response.toString();

                                    Utils.LogDebug("GetConfig", "Response Success");
                                    JSONObject jsonObject = new JSONObject(res);
                                    // getString throws JSONException when status is missing; the
                                    // catch below reports that as a failed config.
                                    String status = jsonObject.getString("status");
                                    // Any status containing the character 1 counts as success,
                                    // e.g. "1"; "0" goes to the failure branch.
                                    if (status.contains("1")) {
                                        // Order matters here. setupSequence stores the auth key
                                        // that setupEventsUrl puts in its body and that the
                                        // request headers read. The listeners are wired only after
                                        // the ad-type classes are initialized.
                                        setupSequence(response.toString());
                                        setupListeners();
                                        setupEventsUrl();

                                        // Both the success status report and the initialized flag
                                        // depend on a listener being set. initialized flips on the
                                        // UI thread after onInitSuccess(true) runs.
                                        if (digiAdzListener != null) {
                                            Utils.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    digiAdzListener.onInitSuccess(true);
                                                    initialized = true;
                                                }
                                            });
                                            Utils.sendConfigStatus(mContext.get(), true, "Success: response status " + status);
                                        }
                                    } else {
                                        if (digiAdzListener != null) {
                                            digiAdzListener.onInitSuccess(false);
                                        }
                                        Utils.sendConfigStatus(mContext.get(), false, "Failure: response status " + status);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Utils.sendConfigStatus(mContext.get(), false, "JSONException" + e.getMessage());
                                }
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network errors and timeouts that remain after the retry land here with
                    // onInitSuccess(false), and initialized stays false.
                    if (digiAdzListener != null) {
                        digiAdzListener.onInitSuccess(false);
                    }
                    Utils.LogDebug(TAG, "Error.Response " + error.getMessage());
                    Utils.sendConfigStatus(mContext.get(), false, error.getMessage());
                }
            }
            );
            // One retry with backoff 1.0: the first attempt waits 7500 ms and the retry 7500 +
            // 7500×1.0 = 15000 ms, so up to about 22.5 s pass before onErrorResponse.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                    7500, 1,
                    1.0F));
            requestQueue.add(jsonObjectRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the rewarded, video and interstitial ad types get their callbacks here.
     */
    private static void setupListeners() {
        DigiIncentivizedAdz.setRewardedListener(rewardedCallback);
        DigiVideoAdz.setsVideoAdCallbackListener(videoAdCallback);
        DigiInterstitialAdz.setInterstitialCallbackListener(interstitialCallback);
    }

    /**
     * Builds the body by string concatenation, so it needs the auth key that setupSequence stored.
     * The url field of the response becomes EVENTS_URL.
     */
    private static void setupEventsUrl() {
        String adInfoJsonObject = "{ \"deviceId\":\"" + ConfigUtils.getDeviceId(mContext.get())
                + "\", \"packageName\":\"" + mContext.get().getPackageName()
                + "\", \"platform\":\"" + "android"
                + "\", \"authKey\":\"" + ConfigUtils.getAuthkey() + "\", \"sdk_version\":\"2.0.0\"}";
        uploadRegisterRequest(mContext.get(), adInfoJsonObject, TYPE_GET_CONFIG);
    }

    /**
     * Notifies the listener first. It then rebuilds the result as a Fetch/Success event stamped
     * with the current millis and a blank message, and uploads it as a one-element AdEvents array.
     * Exceptions from either step are printed and swallowed.
     */
    static void sendOnAdFetched(AdResult result) {
        try {
            if (digiAdzListener != null) {
                digiAdzListener.onAdFetched(result);
            }

            AdResult adResult = new AdResult.ResBuilder(result.getAdType(), result.getIs_prime(), result.getOptional_param_hashMap())
                    .eventType("Fetch")
                    .adNetwork(result.getAdNetwork())
                    .status("Success")
                    .timestamp("" + System.currentTimeMillis())
                    .message("")
                    .build();
            HttpUtils.uploadEventsToServer(mContext.get(), "{ \"data\":{\"AdEvents\":[" + adResult.toJsonString() + "],\"Type\":\"AdEvents\"}}");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same shape as sendOnAdFetched, but with the Show event type and the original message kept.
     */
    static void sendOnAdShown(AdResult result) {
        try {
            if (digiAdzListener != null) {
                digiAdzListener.onAdShown(result);
            }

            AdResult adResult = new AdResult.ResBuilder(result.getAdType(), result.getIs_prime(), result.getOptional_param_hashMap())
                    .eventType("Show")
                    .adNetwork(result.getAdNetwork())
                    .status("Success")
                    .timestamp("" + System.currentTimeMillis())
                    .message(result.getMessage())
                    .build();
            HttpUtils.uploadEventsToServer(mContext.get(), "{ \"data\":{\"AdEvents\":[" + adResult.toJsonString() + "],\"Type\":\"AdEvents\"}}");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posted to the UI thread through Utils.runOnUiThread. The listener sees an ordinary
     * onAdFailed, while the uploaded event names ALL NETWORKS with the fixed message Ad Cycle
     * Failed, which separates it from a single network's failure.
     */
    static void sendOnAdCycleFailed(final AdResult ares) {
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (digiAdzListener != null) {
                        digiAdzListener.onAdFailed(ares);
                    }

                    AdResult adResult = new AdResult.ResBuilder(ares.getAdType(), ares.getIs_prime(), ares.getOptional_param_hashMap())
                            .eventType("Fetch")
                            .adNetwork("ALL NETWORKS")
                            .status("Failed")
                            .timestamp("" + System.currentTimeMillis())
                            .message("Ad Cycle Failed")
                            .build();

                    HttpUtils.uploadEventsToServer(mContext.get(), "{ \"data\":{\"AdEvents\":[" + adResult.toJsonString() + "],\"Type\":\"AdEvents\"}}");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * Per-network failure: posted to the UI thread, forwarded as onAdFailed, and uploaded as
     * Fetch/Failed with the network and message taken from the result.
     */
    static void sendOnAdFailed(final AdResult ares) {
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (digiAdzListener != null) {
                        digiAdzListener.onAdFailed(ares);
                    }

                    AdResult adResult = new AdResult.ResBuilder(ares.getAdType(), ares.getIs_prime(), ares.getOptional_param_hashMap())
                            .eventType("Fetch")
                            .adNetwork(ares.getAdNetwork())
                            .message(ares.getMessage())
                            .status("Failed")
                            .timestamp("" + System.currentTimeMillis())
                            .build();

                    HttpUtils.uploadEventsToServer(mContext.get(), "{ \"data\":{\"AdEvents\":[" + adResult.toJsonString() + "],\"Type\":\"AdEvents\"}}");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * There is no try block here, so an exception from the listener, the builder or the upload
     * reaches the callback that reported the click.
     */
    static void sendOnAdClicked(AdResult result) {
        if (digiAdzListener != null) {
            digiAdzListener.onAdClicked(result);
        }

        AdResult adResult = new AdResult.ResBuilder(result.getAdType(), result.getIs_prime(), result.getOptional_param_hashMap())
                .eventType("Click")
                .adNetwork(result.getAdNetwork())
                .status("Success")
                .timestamp("" + System.currentTimeMillis())
                .message(result.getMessage())
                .build();
        HttpUtils.uploadEventsToServer(mContext.get(), "{ \"data\":{\"AdEvents\":[" + adResult.toJsonString() + "],\"Type\":\"AdEvents\"}}");

    }

    /**
     * Every bridge's onAdCancelled lands here. The listener gets onAdClosed, and the upload uses
     * the AdCompleted event type.
     */
    static void sendOnAdClosed(AdResult result) {
        try {
            if (digiAdzListener != null) {
                digiAdzListener.onAdClosed(result);
            }

            AdResult adResult = new AdResult.ResBuilder(result.getAdType(), result.getIs_prime(), result.getOptional_param_hashMap())
                    .eventType("AdCompleted")
                    .adNetwork(result.getAdNetwork())
                    .status("Success")
                    .timestamp("" + System.currentTimeMillis())
                    .message(result.getMessage())
                    .build();
            HttpUtils.uploadEventsToServer(mContext.get(), "{ \"data\":{\"AdEvents\":[" + adResult.toJsonString() + "],\"Type\":\"AdEvents\"}}");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Video events use the same senders as rewarded ones, but this callback has no reward method.
     */
    private static DigiVideoAdz.VideoAdCallback videoAdCallback = new DigiVideoAdz.VideoAdCallback() {
        @Override
        public void onAdFetched(AdResult res) {
            sendOnAdFetched(res);

        }

        @Override
        public void onAdShown(AdResult res) {
            sendOnAdShown(res);

        }

        @Override
        public void onAdFailed(AdResult res) {
            sendOnAdFailed(res);

        }

        @Override
        public void onAdShowFailed(AdResult res) {

        }

        @Override
        public void onAdCycleFailed(AdResult res) {
            sendOnAdCycleFailed(res);
        }

        @Override
        public void onAdCancelled(AdResult res) {
            sendOnAdClosed(res);
        }

        @Override
        public void onAdClicked(AdResult res) {
            sendOnAdClicked(res);
        }
    };


    /**
     * Interstitial bridge, registered by setupListeners; each event maps to the same sender as in
     * the other bridges.
     */
    private static DigiInterstitialAdz.InterstitialCallback interstitialCallback = new DigiInterstitialAdz.InterstitialCallback() {
        @Override
        public void onAdFetched(AdResult res) {
            sendOnAdFetched(res);
        }

        @Override
        public void onAdShown(AdResult res) {
            sendOnAdShown(res);
        }

        @Override
        public void onAdFailed(AdResult res) {
            sendOnAdFailed(res);
        }

        @Override
        public void onAdClicked(AdResult res) {
            sendOnAdClicked(res);
        }

        @Override
        public void onAdCancelled(AdResult res) {
            sendOnAdClosed(res);
        }

        @Override
        public void onAdCycleFailed(AdResult res) {
            sendOnAdCycleFailed(res);
        }

        @Override
        public void onAdShowFailed(AdResult res) {

        }
    };


    /**
     * Package-visible, unlike the other three bridges; its event-to-sender mapping matches theirs.
     */
    static DigiBannerAdz.BannerAdCallback bannerCallback = new DigiBannerAdz.BannerAdCallback() {
        @Override
        public void onAdFetched(AdResult res) {
            sendOnAdFetched(res);
        }

        @Override
        public void onAdShown(AdResult res) {
            sendOnAdShown(res);
        }

        @Override
        public void onAdFailed(AdResult res) {
            sendOnAdFailed(res);
        }

        @Override
        public void onAdClicked(AdResult res) {
            sendOnAdClicked(res);
        }

        @Override
        public void onAdShowFailed(AdResult res) {

        }

        @Override
        public void onAdCycleFailed(AdResult res) {
            sendOnAdCycleFailed(res);
        }

        @Override
        public void onAdCancelled(AdResult res) {
            sendOnAdClosed(res);
        }
    };


    /**
     * Fills a RegisterModel with device, app, locale and SDK details plus the publisher key. It
     * then hands the model to getDigiUrlRequest, which posts it to the register URL only if the
     * device is not yet marked registered.
     */
    private static void initConfigPacket() {
        // Stays empty unless the phone-state branch below reads a network type; the value becomes
        // the connection_type field.
        String networkName = "";

        RegisterModel registerRequestModel = new RegisterModel();

        registerRequestModel.device_dpi = ConfigUtils.getDeviceDpi(mContext.get());
        registerRequestModel.app_version = ConfigUtils.getAppVersion(mContext.get());
        registerRequestModel.device_model = ConfigUtils.getDeviceModel();
        registerRequestModel.device_free_bytes = ConfigUtils.getDeviceFreeBytes();
        registerRequestModel.device_type = ConfigUtils.getDeviceType();
        registerRequestModel.android_version = ConfigUtils.getAndroidVersion();
        registerRequestModel.platform = ConfigUtils.getPlatform();
        registerRequestModel.locale_country = ConfigUtils.getLocaleCountry(mContext.get());
        registerRequestModel.sdk_platform = ConfigUtils.getSdkPlatform();
        registerRequestModel.app_name = ConfigUtils.getAppName(mContext.get());
        registerRequestModel.device_width = ConfigUtils.getDeviceWidth(mContext.get());
        registerRequestModel.device_form_factor = ConfigUtils.getFormFactor(mContext.get());
        registerRequestModel.device_height = ConfigUtils.getDeviceHeight(mContext.get());
        registerRequestModel.locale_lang = ConfigUtils.getLocaleLanguage(mContext.get());
        // advertising_id and device_id both take the value from ConfigUtils.getDeviceId.
        registerRequestModel.advertising_id = ConfigUtils.getDeviceId(mContext.get());
        registerRequestModel.device_id = ConfigUtils.getDeviceId(mContext.get());
        registerRequestModel.sdk_version = "2.0.0";
        registerRequestModel.publisher_sdk_key = mPublisherKey;
        registerRequestModel.tracking_enabled = true;
        registerRequestModel.extras = "";

        TelephonyManager tm;
        // Telephony data is read only when the stored context is an Activity; any other context
        // leaves connection_type empty.
        if (mContext.get() instanceof Activity) {
            Activity activity = (Activity) mContext.get();
            tm = (TelephonyManager) mContext.get().getSystemService(Context.TELEPHONY_SERVICE);


            // From Android M, READ_PHONE_STATE is a runtime permission, and without the grant the
            // network type and country are skipped. Before M, both are read without a check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    if (activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                        networkName = ConfigUtils.getNetworkClass(tm.getNetworkType());
                        // The network country overrides the ConfigUtils country until initialize
                        // sets the locale country right after this method returns.
                        ConfigUtils.setCountry(tm.getNetworkCountryIso());

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                networkName = ConfigUtils.getNetworkClass(tm.getNetworkType());
                ConfigUtils.setCountry(tm.getNetworkCountryIso());
            }
        }

        // All three package fields carry the host app's package name.
        registerRequestModel.external_package = ConfigUtils.getPackageName(mContext.get());
        registerRequestModel.for_game_package = ConfigUtils.getPackageName(mContext.get());
        registerRequestModel.game_package = ConfigUtils.getPackageName(mContext.get());
        registerRequestModel.connection_type = networkName;

        // Queues the segregator request; registration or the config fetch follows in its response
        // callback.
        getDigiUrlRequest(mContext.get(), mPublisherKey, registerRequestModel);
    }

    /**
     * TYPE_REGISTER posts to REGISTER_URL and TYPE_GET_CONFIG to the analytics conf endpoint; any
     * other value leaves the URL empty.
     */
    private static void uploadRegisterRequest(final Context context, String adInfoJsonObject, final int type) {
        // Stays null if the string is not valid JSON. Volley then sends the request as a GET with
        // no body.
        JSONObject requestJson = null;
        try {
            requestJson = new JSONObject(adInfoJsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {

            String url = "";
            if (type == TYPE_REGISTER) {
                url = DigiConfig.REGISTER_URL;
            } else if (type == TYPE_GET_CONFIG) {
                url = "https://analytics.adnetwork.example/analytics/conf/sdk/1.0";
            }

            RequestQueue requestQueue = DigiVolleySingleton.getInstance(context).getRequestQueue();


            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                    url, requestJson,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            if (null != response) {
                                try {
                                    String res = response.toString();
                                    if (null != res) {
                                        if (type == TYPE_REGISTER) {
                                            JSONObject resp = new JSONObject(res);
                                            String resultToaster = resp.getString("message");
                                            // A Success or Duplicate Entry message stores the
                                            // registered flag and fetches the config. Any other
                                            // message leaves the flag false, so the next
                                            // initialize registers again.
                                            if (resultToaster.contains("Success") || resultToaster.contains("Duplicate Entry")) {
                                                // Uses the same preference file and key that
                                                // getDigiUrlRequest reads to decide whether to skip
                                                // registration.
                                                SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("DigiAdzPref", Context.MODE_PRIVATE);
                                                SharedPreferences.Editor editor = preferences.edit();
                                                editor.putBoolean("registered", true);
                                                editor.apply();
                                                getConfig(mPublisherKey);
                                                // Uploads a Register/Success event built with the
                                                // one-argument ResBuilder, with no network set.
                                                AdResult testAdResult = new AdResult.ResBuilder(11)
                                                        .eventType("Register")
                                                        .status("Success")
                                                        .timestamp("" + System.currentTimeMillis())
                                                        .message("")
                                                        .build();
                                                HttpUtils.uploadEventsToServer(context, "{ \"data\":{\"AdEvents\":[" + testAdResult.toJsonString() + "],\"Type\":\"AdEvents\"}}");

                                            }
                                        } else if (type == TYPE_GET_CONFIG) {
                                            JSONObject resp = new JSONObject(res);
                                            // A missing url field throws and is only logged.
                                            // Backslashes are stripped, so an escaped value like
                                            // a\/b becomes a/b.
                                            String adInfoJsonObject = resp.getString("url");
                                            if (adInfoJsonObject != null && !adInfoJsonObject.isEmpty()) {
                                                DigiConfig.EVENTS_URL = adInfoJsonObject.replace("\\", "");
                                            }

                                        }
                                    }


                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Utils.LogDebug(TAG, "JsonException in register");
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    try {
                        Utils.sendConfigStatus(context, false, error.getMessage());
                        Utils.Log("COULD NOT INITIALIZE:WRONG DATA");
                        error.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            }
            ) {

                // JsonObjectRequest sends the JSON body itself, so form params play no part.
                @Override
                protected Map<String, String> getParams() {
                    return null;
                }

                // Reads the auth key at send time, so requests sent before setupSequence carry
                // whatever ConfigUtils held then. timestamp and Marvels both get the current
                // millis.
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = null;
                    try {
                        params = new HashMap<>();
                        params.put("Content-Type", "application/json");
                        params.put("Authorization", ConfigUtils.getAuthkey());
                        params.put("timestamp", System.currentTimeMillis() + "");
                        params.put("Marvels", System.currentTimeMillis() + "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return params;
                }
            };


            // The first attempt waits 50000 ms and the single retry 50000 + 50000×1.0 = 100000 ms,
            // so up to about 150 s pass before the error callback.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0F));

            requestQueue.add(jsonObjectRequest);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Posts the device id, package, platform, build environment, publisher id and SDK version to
     * the segregator endpoint. On status 1 the response may override the events, register and
     * config-start URLs. The stored registered flag then decides between getConfig and
     * registration, whatever the status was.
     */
    private static void getDigiUrlRequest(final Context context, String publisherId, RegisterModel registerRequestModel) {

        JSONObject digiUrlRequestObject = new JSONObject();
        try {
            digiUrlRequestObject.put("deviceId", ConfigUtils.getDeviceId(context));
            digiUrlRequestObject.put("packageName", ConfigUtils.getPackageName(context));
            digiUrlRequestObject.put("platform", ConfigUtils.getPlatform());
            digiUrlRequestObject.put("environment", DigiConfig.BUILD_ENVIRONMENT);
            digiUrlRequestObject.put("publisherId ", publisherId);
            digiUrlRequestObject.put("sdk_version", "2.0.0");

            Utils.LogDebug(TAG, "DigiUrlRequest param: " + digiUrlRequestObject.toString());

            RequestQueue requestQueue = DigiVolleySingleton.getInstance(context).getRequestQueue();
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                    "https://pixel.adnetwork.example/segregator/1.0", digiUrlRequestObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {

                            Utils.LogDebug(TAG, "DigiUrlRequest Response: " + response);
                            if (null != response) {
                                try {
                                    String resString = response.toString();

                                    EnvironmentConfigModel environmentConfigModel = new Gson().fromJson(resString, EnvironmentConfigModel.class);

                                    // equals rather than contains: only an exact "1" applies the
                                    // URL overrides. A null status throws and is only logged,
                                    // which stops the flow before registration or config.
                                    if (environmentConfigModel.getStatus().equals("1")) {
                                        String eventApiUrl = environmentConfigModel.getEvent_api_url();
                                        // Each URL is taken only when it is longer than four
                                        // characters; a null or shorter value keeps the current
                                        // DigiConfig value.
                                        if (eventApiUrl != null && eventApiUrl.length() > 4) {
                                            DigiConfig.EVENTS_URL = eventApiUrl;
                                            Utils.LogDebug(TAG, "EVENTS_URL : " + DigiConfig.EVENTS_URL);
                                        }

                                        String registerApiUrl = environmentConfigModel.getRegister_api_url();
                                        if (registerApiUrl != null && registerApiUrl.length() > 4) {
                                            DigiConfig.REGISTER_URL = registerApiUrl;
                                            Utils.LogDebug(TAG, "REGISTER_URL : " + DigiConfig.REGISTER_URL);
                                        }

                                        String startApiUrl = environmentConfigModel.getStart_api_url();
                                        if (startApiUrl != null && startApiUrl.length() > 4) {
                                            DigiConfig.CONFIG_URL_START = startApiUrl;
                                            Utils.LogDebug(TAG, "CONFIG_URL_START : " + DigiConfig.CONFIG_URL_START);
                                        }

                                    }


                                    SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("DigiAdzPref", Context.MODE_PRIVATE);
                                    boolean registered = preferences.getBoolean("registered", false);
                                    // Must run after the overrides above, because getConfig reads
                                    // CONFIG_URL_START and registration reads REGISTER_URL.
                                    if (registered) {
                                        getConfig(mPublisherKey);
                                    } else {
                                        // The RegisterModel is serialized here, and
                                        // uploadRegisterRequest parses it back into the POST body.
                                        uploadRegisterRequest(context, registerRequestModel.toJsonString(), TYPE_REGISTER);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Utils.LogDebug(TAG, "JsonException in register");
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                // A failed segregator call stops initialization. Neither registration nor the
                // config fetch is attempted, and the listener is not told.
                @Override
                public void onErrorResponse(VolleyError error) {

                    try {
                        Utils.sendConfigStatus(context, false, error.getMessage());
                        Utils.Log("COULD NOT INITIALIZE:WRONG DATA");
                        error.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            }
            ) {

                @Override
                protected Map<String, String> getParams() {
                    return null;
                }

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<>();
                    params.put("Content-Type", "application/json");
                    params.put("Authorization", ConfigUtils.getAuthkey());
                    params.put("timestamp", System.currentTimeMillis() + "");
                    params.put("Marvels", System.currentTimeMillis() + "");
                    return params;
                }
            };

            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0F));

            requestQueue.add(jsonObjectRequest);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Implemented by the host app. The ad callbacks receive the AdResult as the ad-type class
     * reported it, and each runs before the matching event upload.
     */
    public interface DigiAdzListener {
        /**
         * true arrives on the UI thread after setupSequence. false comes from a status without a 1
         * or a failed config request. A null body, a JSON error, or a segregator or register
         * failure produces no call at all.
         */
        void onInitSuccess(boolean status);

        void onAdReward(AdResult result);

        void onAdFetched(AdResult res);

        void onAdShown(AdResult res);

        /**
         * Called both for a single network's failure and for a whole failed ad cycle.
         */
        void onAdFailed(AdResult res);

        void onAdClicked(AdResult res);

        /**
         * Called when any wired ad type reports a cancellation.
         */
        void onAdClosed(AdResult res);
    }
}
