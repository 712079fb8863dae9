/*
 * Shows one banner ad inside a WebView. It sizes the slot from the screen, serializes an ad
 * request with Gson, posts it through a shared Volley queue, and loads the markup of the first bid
 * in the reply. The reply fills redir, impRedir and widthBanner. The WebView later reads these
 * when it scales the page, reports the impression and handles a click. The request is queued
 * before myWebView is created in the same method. Page scripts call back into Java through a
 * JavaScript bridge to report clicks and closing. Each step also reports to the fetch and show
 * callbacks or uploads an event.
 */
package com.mitaria.digiadz.exchange;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.mitaria.digiadz.adapters.IAdProvider;
import com.mitaria.digiadz.api.AdResult;
import com.mitaria.digiadz.internal.ConfigUtils;
import com.mitaria.digiadz.internal.DigiConfig;
import com.mitaria.digiadz.internal.HttpUtils;
import com.mitaria.digiadz.internal.Utils;
import com.mitaria.digiadz.model.BannerRequest;
import com.mitaria.digiadz.model.BannerResponse;
import com.mitaria.digiadz.network.DigiVolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BannerView extends FrameLayout {
    /**
     * Bridge name the page scripts use. The script strings injected in onPageFinished spell it out
     * literally, so changing only this constant breaks clicking and closing.
     */
    private static final String WEB_APP_INTERFACE = "Andbann";
    /**
     * Banner width is 88% of the shorter screen side divided by the dpi value.
     */
    private static final double BANNER_WIDTH_PERCENT = 0.88;
    /**
     * Banner height is the width divided by 6.4, so a width of 362 gives a height of 56 after
     * truncation.
     */
    private static final double BANNER_HEIGHT_RATIO = 6.4;
    /**
     * These are static, so every instance shares them and each new request overwrites them with
     * the size it computed. 320 by 50 holds only until the first request.
     */
    static int bannerWidth = 320;
    static int bannerHeight = 50;
    WebView myWebView;
    Context mContext;
    String TAG = "Digi Banner";
    /**
     * Click-through URL taken from the bid's rurl and opened by clickBanner. It stays empty until
     * a reply arrives.
     */
    String redir = "";
    /**
     * Impression URL taken from the bid's nurl and sent when the page finishes loading.
     */
    String impRedir = "";
    /**
     * Width the bid declares for its markup. The WebView divides its own width by this value to
     * set its initial zoom.
     */
    private int widthBanner = 0;
    private int heightBanner = 0;
    /**
     * Static like the sizes, so the last constructed view replaces these for all instances. The
     * request and page handlers use the callbacks captured as parameters instead.
     */
    static IAdProvider.ShowCallback sShowCb;
    static IAdProvider.FetchCallback sFetchCb;
    /**
     * Prime flag as text, attached to each reported event.
     */
    private String is_prime_str = "0";
    private HashMap<String, String> optional_param_hashMap;

    /**
     * Inflation constructor. It only centres the content and clears the background, and does not
     * request an ad; the other constructors chain here first.
     */
    @SuppressLint("ResourceType")
    public BannerView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        setForegroundGravity(Gravity.CENTER);
        setBackgroundResource(0);
    }

    /**
     * A constructor used to create the BannerView and request a banner ad.
     *
     * @param context      The context will be the Activity Context passed.
     * @param sFetchCb     The sFetchCb callback used to get the callbacks of the fetch events.
     * @param sShowCb      The sShowCb callback used to get the callbacks of the all events.
     * @param is_prime_str The is_prime_str passed to identify is prime wise.
     */
    public BannerView(Context context, final IAdProvider.FetchCallback sFetchCb, IAdProvider.ShowCallback sShowCb, int is_prime_str) {
        this(context, null);
        try {
            // An empty map stands in when no optional parameters are given.
            requestBannerWSAndDisplayBanner(context, sFetchCb, sShowCb, is_prime_str, new HashMap<String, String>());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A constructor used to create the BannerView and request a banner ad with optional params with is prime.
     *
     * @param context      The context will be the Activity Context passed.
     * @param sFetchCb     The sFetchCb callback used to get the callbacks of the fetch events.
     * @param sShowCb      The sShowCb callback used to get the callbacks of the all events.
     * @param is_prime_str The is_prime_str passed to identify is prime wise.
     */
    public BannerView(Context context, final IAdProvider.FetchCallback sFetchCb, IAdProvider.ShowCallback sShowCb, int is_prime_str, HashMap<String, String> optional_param_hashMap) {
        this(context, null);
        try {
            requestBannerWSAndDisplayBanner(context, sFetchCb, sShowCb, is_prime_str, optional_param_hashMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param context             The context will be the Activity Context passed.
     * @param sFetchCb            The sFetchCb callback used to get the callbacks of the fetch events.
     * @param sShowCb             The sShowCb callback used to get the callbacks of the all events.
     * @param is_prime_str        The is_prime_str passed to identify is prime wise.
     * @param optional_param_hash to store custom parameters
     */
    private void requestBannerWSAndDisplayBanner(Context context, final IAdProvider.FetchCallback sFetchCb, final IAdProvider.ShowCallback sShowCb, int is_prime_str, HashMap<String, String> optional_param_hash) {
        // Device size arrives as strings and is parsed here. A non-numeric value throws
        // NumberFormatException, which the calling constructor catches and prints, leaving the
        // view empty.
        int deviceWidth = Integer.valueOf(ConfigUtils.getDeviceWidth(context));
        int deviceHeight = Integer.valueOf(ConfigUtils.getDeviceHeight(context));
        float dpi = ConfigUtils.getDeviceDpi(context);
        // Starts with an empty map and keeps the caller's map only when one is passed, so later
        // toString calls never see null.
        optional_param_hashMap = new HashMap<>();
        if (optional_param_hash != null) {
            optional_param_hashMap = optional_param_hash;
        }
        try {
            this.is_prime_str = String.valueOf(is_prime_str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Uses the shorter side so the banner fits either orientation. For example, 1080 by 1920
        // at dpi 2.625 is portrait, giving width (int)(1080 / 2.625 * 0.88) = 362 and height
        // (int)(362 / 6.4) = 56.
        if (deviceWidth > deviceHeight) {
            bannerWidth = (int) ((deviceHeight / dpi) * BANNER_WIDTH_PERCENT);
            bannerHeight = (int) ((double) bannerWidth / BANNER_HEIGHT_RATIO);
        } else {
            bannerWidth = (int) ((deviceWidth / dpi) * BANNER_WIDTH_PERCENT);
            bannerHeight = (int) ((double) bannerWidth / BANNER_HEIGHT_RATIO);
        }
        BannerView.sFetchCb = sFetchCb;
        BannerView.sShowCb = sShowCb;
        // The request is queued here, before myWebView below is assigned. The reply handler loads
        // markup into myWebView, so that field must be set by the time the reply is delivered.
        uploadBannerRequest(context, setupBannerRequest(context, bannerWidth, bannerHeight, is_prime_str, optional_param_hashMap), sFetchCb, sShowCb, is_prime_str, optional_param_hashMap);
        mContext = context;
        myWebView = new WebView(context) {
            @Override
            protected void onSizeChanged(int w, int h, int ow, int oh) {
                // Zoom is the view's pixel width over the bid width, as a percentage. A 1080-pixel
                // view and a 320-wide bid give 337.5, which is set as 337. A zero width, as before
                // layout, is skipped.
                if (w != 0) {
                    Double initialScale = Double.valueOf(w) / Double.valueOf(widthBanner);
                    initialScale = initialScale * 100;
                    this.setInitialScale(initialScale.intValue());
                }
                super.onSizeChanged(w, h, ow, oh);
            }
        };
        WebSettings settings = myWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        myWebView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes drag events so the banner does not scroll, while taps
                // and other actions still reach the page.
                return event.getAction() == MotionEvent.ACTION_MOVE;
            }
        });
        // History, form data and cache are wiped and caching is turned off, so each load renders
        // the new markup afresh.
        myWebView.clearHistory();
        myWebView.clearFormData();
        myWebView.clearCache(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        myWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        myWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        myWebView.setBackgroundColor(Color.TRANSPARENT);
        myWebView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        // Exposes clickBanner and closeBanner to page scripts under the bridge name.
        myWebView.addJavascriptInterface(new WebAppInterface(context), WEB_APP_INTERFACE);
        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after the bid markup loads. It reports the impression to impRedir, tells
                // the show callback, then defines getClick and jetClose in the page so its scripts
                // can reach the bridge.
                HttpUtils.sendImpression(mContext, impRedir);
                AdResult adResult = new AdResult.ResBuilder(59, BannerView.this.is_prime_str, optional_param_hashMap.toString()).eventType("Fetch").adNetwork("DigiAdz").status(Utils.getStatusStr(true)).timestamp(System.currentTimeMillis() + "").message("").build();
                sShowCb.onAdShown(adResult);
                // Each javascript: URL runs in the already loaded page. These functions therefore
                // exist only after onPageFinished has fired.
                myWebView.loadUrl("javascript:function getClick() { Andbann.clickBanner();}");
                myWebView.loadUrl("javascript:function jetClose() { Andbann.closeBanner();}");
            }
        });

        // Fills the parent's width and takes the height of its content.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(myWebView, lp);
    }

    /**
     * Java side of the page bridge. WebView invokes these methods on its own background thread
     * rather than the UI thread, so view and activity work goes through Utils.runOnUiThread.
     */
    class WebAppInterface {
        Context mContext;

        /**
         * Instantiate the interface and set the context
         */
        WebAppInterface(Context c) {
            mContext = c;
        }


        @JavascriptInterface
        public void clickBanner() {
            Utils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        AdResult adResult = new AdResult.ResBuilder(59, is_prime_str, optional_param_hashMap.toString()).eventType("Click").adNetwork("DigiAdz").status(Utils.getStatusStr(true)).timestamp(System.currentTimeMillis() + "").message("").build();
                        // Uploads a Click event with success status, then opens the click URL.
                        // NEW_TASK allows starting from a context that is not an Activity, and
                        // CLEAR_TASK clears any task the target activity already has. A failure,
                        // such as no app handling the URL, is caught and printed.
                        HttpUtils.uploadEventsToServer(mContext, "{ \"data\":{\"AdEvents\":[" + adResult.toJsonString() + "],\"Type\":\"AdEvents\"}}");

                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(redir));
                        browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        mContext.startActivity(browserIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @JavascriptInterface
        public void closeBanner() {
            try {
                // Closing is reported as a Click event with failure status. The upload runs on the
                // bridge thread, and an exception there does not stop the removal below.
                AdResult adResult = new AdResult.ResBuilder(59, is_prime_str, optional_param_hashMap.toString()).eventType("Click").adNetwork("DigiAdz").status(Utils.getStatusStr(false)).timestamp(System.currentTimeMillis() + "").message("").build();
                HttpUtils.uploadEventsToServer(mContext, "{ \"data\":{\"AdEvents\":[" + adResult.toJsonString() + "],\"Type\":\"AdEvents\"}}");
            } catch (Exception e) {
                e.printStackTrace();
            }
            Utils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Children can only be removed on the UI thread, which is why this runs
                        // inside the posted Runnable.
                        removeAllViews();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Remove all banner layout
     */
    public void clearAll() {
        // Removes the children without requesting a layout pass, unlike removeAllViews.
        removeAllViewsInLayout();
    }

    private void animate(final WebView webView, Context context) {
        try {
            webView.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the serialized request and handles the reply. The sFetchCb and sShowCb parameters
     * receive the results, while the event payloads use the instance's prime flag and optional
     * map.
     */
    public void uploadBannerRequest
            (final Context context,
             String bannerViewRequest,
             final IAdProvider.FetchCallback sFetchCb,
             final IAdProvider.ShowCallback sShowCb,
             int is_prime_str,
             HashMap<String, String> optional_param_hashMap) {
        Utils.LogDebug(TAG, "BannerViewRequest= " + bannerViewRequest);
        JSONObject jsonobject = null;
        try {
            // A string that is not valid JSON leaves jsonobject null. Volley's JsonObjectRequest
            // then sends a GET with no body instead of a POST.
            jsonobject = new JSONObject(bannerViewRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            RequestQueue mRequestQueue = DigiVolleySingleton.getInstance(context).getRequestQueue();
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(DigiConfig.BID_URL, jsonobject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    if (response != null) {
                        try {
                            Utils.LogDebug(TAG + ": -success- ", response.toString());
                            String s = response.toString();
                            if (s != null) {
                                JSONObject jsonObject = new JSONObject(s);
                                Gson gson = new Gson();
                                BannerResponse bannerResponse = gson.fromJson(s, BannerResponse.class);
                                // Only the first bid of the first seat is used. An empty list
                                // throws, and the catch below reports onAdNotReceived with the
                                // exception message.
                                String adm = bannerResponse.getSeatbid().get(0).getBid().get(0).getAdm();
                                redir = bannerResponse.getSeatbid().get(0).getBid().get(0).getRurl();
                                impRedir = bannerResponse.getSeatbid().get(0).getBid().get(0).getNurl();
                                widthBanner = bannerResponse.getSeatbid().get(0).getBid().get(0).getW();
                                heightBanner = bannerResponse.getSeatbid().get(0).getBid().get(0).getH();
                                // Fetch success is reported before the markup loads; the show
                                // callback follows only when onPageFinished runs.
                                AdResult adResult = new AdResult.ResBuilder(59, BannerView.this.is_prime_str, BannerView.this.optional_param_hashMap.toString()).eventType("Fetch").adNetwork("DigiAdz").status(Utils.getStatusStr(true)).timestamp(System.currentTimeMillis() + "").message("").build();
                                sFetchCb.onAdReceived(adResult);
                                // The markup loads with a null base URL, so relative links in it
                                // have no page address to resolve against.
                                myWebView.loadDataWithBaseURL(null, adm, "text/html", "ISO_8859_1", null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (sFetchCb != null) {
                                sFetchCb.onAdNotReceived(new AdResult.ResBuilder(59, BannerView.this.is_prime_str, BannerView.this.optional_param_hashMap.toString()).message(e.getMessage() + "").adNetwork("DigiAdz").build());
                            }
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        Utils.LogDebug(TAG, "Banner Response Error : " + error.getMessage());
                        if (sFetchCb != null) {
                            sFetchCb.onAdNotReceived(new AdResult.ResBuilder(59, BannerView.this.is_prime_str, BannerView.this.optional_param_hashMap.toString()).message(error.getMessage() + "").adNetwork("DigiAdz").build());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }) {
                @Override
                protected Response<JSONObject> parseNetworkResponse(com.android.volley.NetworkResponse response) {
                    int responseCode = response.statusCode;
                    Utils.LogDebug(TAG, "Banner NetworkResponse status: " + responseCode);
                    // Only status 200 is parsed. Any other code reaching here, for example 204,
                    // becomes a VolleyError whose message is "204", and the error listener passes
                    // that message to onAdNotReceived.
                    if (responseCode == 200) {
                        return super.parseNetworkResponse(response);
                    }
                    return Response.error(new VolleyError(responseCode + ""));
                }

                @Override
                public Map<String, String> getHeaders() {
                    // Sends a JSON content type, an authorization key, and the current time in
                    // milliseconds under two header names.
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/json");
                    headers.put("Authorization", "Key=Jetabcdefghijklmnopqrstuvwxyz0123456789");
                    headers.put("TimeStamp", System.currentTimeMillis() + "");
                    headers.put("Marvels", System.currentTimeMillis() + "");
                    return headers;
                }

                @Override
                protected Map<String, String> getParams() {
                    // The body comes from the JSON object, so no form parameters are supplied.
                    Map<String, String> params = null;
                    return params;
                }
            };
            // Sets a 50-second timeout with one retry. Volley grows the timeout by itself times
            // the 1.0 multiplier, so the retry waits 100 seconds and a failure can take about 150
            // seconds to reach the error listener.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
            mRequestQueue.add(jsonObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Assembles app, publisher, device, impression, extension and user sections into one
     * BannerRequest and returns it as Gson JSON. Most values come from ConfigUtils, HttpUtils and
     * static fields of DigiAdXchange. The sections are inner classes, so each one is created
     * through the bannerRequest instance.
     */
    private static String setupBannerRequest
            (Context context, int width, int height, int is_prime_str, HashMap<String, String> optional_param_hashmap) {
        BannerRequest bannerRequest = new BannerRequest();
        BannerRequest.Publisher publisher;
        BannerRequest.App app = bannerRequest.new App();
        app.setBundle(ConfigUtils.getPackageName(context));
        app.setCat(DigiAdXchange.cat);
        app.setId(ConfigUtils.getAppId());
        app.setName(ConfigUtils.getAppName(context));
        publisher = bannerRequest.new Publisher();
        publisher.setDomain(ConfigUtils.getPackageName(context));
        publisher.setId(ConfigUtils.getPublisherId());
        publisher.setName(ConfigUtils.getAppName(context));
        app.setPublisher(publisher);
        app.setStoreurl(DigiAdXchange.storeurl);
        app.setVer(ConfigUtils.getAppVersion(context));
        bannerRequest.setApp(app);
        bannerRequest.setId(ConfigUtils.getDigiReqId(context));
        bannerRequest.setAt(DigiAdXchange.atValue);
        bannerRequest.setBadv(DigiAdXchange.badv);
        bannerRequest.setBcat(DigiAdXchange.bcat);
        BannerRequest.Device device;
        device = bannerRequest.new Device();
        device.setConnectiontype(HttpUtils.getConnType());
        device.setDevicetype(ConfigUtils.getFormFactor(context));
        device.setDnt(0);
        device.setFreebytes(ConfigUtils.getDeviceFreeBytes());
        BannerRequest.Geo geo;
        geo = bannerRequest.new Geo();
        // Geo fields are fixed values except the country, which is read from the device locale.
        geo.setCity("");
        geo.setCountry(ConfigUtils.getLocaleCountry(context));
        geo.setLat(35.012345);
        geo.setLon(-115.12345);
        geo.setMetro("803");
        geo.setRegion("");
        geo.setZip("");
        device.setGeo(geo);
        device.setIfa(ConfigUtils.getDeviceId(context));
        device.setIp(ConfigUtils.getIp());
        device.setJs(1);
        device.setLanguage(ConfigUtils.getLocaleLanguage(context));
        device.setMake(Build.PRODUCT);
        device.setModel(ConfigUtils.getDeviceModel());
        device.setOrientation(1);
        device.setOs(ConfigUtils.getPlatform());
        device.setOsv(ConfigUtils.getAndroidVersion());
        device.setScale(ConfigUtils.getDeviceDpi(context));
        device.setUa("WebKit");
        bannerRequest.setDevice(device);
        BannerRequest.Imp bimp;
        BannerRequest.Banner banner;
        // A single impression holds a single banner sized to the width and height computed from
        // the screen.
        bimp = bannerRequest.new Imp();
        bimp.setBidfloor(DigiAdXchange.bidfloor);
        bimp.setId(DigiAdXchange.impid);
        bimp.setInstl(DigiAdXchange.instl);
        bimp.setTagid(DigiAdXchange.imptagid);
        banner = bannerRequest.new Banner();
        banner.setApi(DigiAdXchange.bannerapi);
        banner.setBattr(DigiAdXchange.battr);
        banner.setBtype(DigiAdXchange.btype);
        banner.setMimes(DigiAdXchange.mimes);
        banner.setPos(DigiAdXchange.bannerpos);
        banner.setW(width);
        banner.setH(height);
        bimp.setBanner(banner);
        // The request carries a list of impressions, here with one entry.
        ArrayList<BannerRequest.Imp> binnerImpslist = new ArrayList<BannerRequest.Imp>();
        binnerImpslist.add(bimp);

        bannerRequest.setImp(binnerImpslist);
        BannerRequest.Ext ext;
        ext = bannerRequest.new Ext();
        ext.setAdgroupid(DigiAdXchange.adgroupid);
        ext.setAdrequestid(DigiAdXchange.adrequestid);
        ext.setAdspaceid(DigiAdXchange.adspaceid);
        ext.setAdvertiserid(DigiAdXchange.advertiserid);
        ext.setMode(DigiAdXchange.mode);
        ext.setPublisherid(DigiAdXchange.digiAdzPublihserId);
        ext.setSdkApi(DigiAdXchange.sdkapi);
        ext.setSdkType(DigiAdXchange.sdktype);
        ext.setSdkVersion("2.0.0");
        ext.setExtraparam(DigiAdXchange.extraparam);
        ext.setCoppa(DigiAdXchange.coppa);
        ext.setQagmediarating(DigiAdXchange.qagmediarating);
        // The extension carries the prime flag and the optional map's toString text. Callers
        // always pass a non-null map, so this call does not fail on null.
        ext.setIs_prime(is_prime_str);
        ext.setOptional_param_hashMap(optional_param_hashmap.toString());
        bannerRequest.setExt(ext);
        BannerRequest.User user;
        // User fields are set to constants rather than read from the device or the caller.
        user = bannerRequest.new User();
        user.setGender("M");
        user.setId("6576677");
        user.setYob(1992);
        bannerRequest.setUser(user);
        Gson gson = new Gson();
        return gson.toJson(bannerRequest);
    }

}
