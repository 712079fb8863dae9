/*
 * Requests ads from a bid server and caches the winning creative on the device, for three ad
 * types: 23 (static interstitial), 46 (video) and 77 (rewarded video). Each fetch method builds a
 * JSON bid request from the static configuration fields with Gson and posts it through the shared
 * Volley queue to DigiConfig.BID_URL. The response's first bid supplies the notification and click
 * URLs, which are kept in static fields, and the media URLs, which DownloadFileFromURL fetches one
 * at a time into the app's files directory. Once the media file is stored, the registered
 * JetAdsListener gets onAdFetched, and the show methods can then launch the player activities with
 * the saved URLs. Two flags keep a second video or rewarded fetch from starting while one is still
 * in flight.
 */
package com.mitaria.digiadz.exchange;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.mitaria.digiadz.api.DigiAdz;
import com.mitaria.digiadz.internal.ConfigUtils;
import com.mitaria.digiadz.internal.DigiConfig;
import com.mitaria.digiadz.internal.HttpUtils;
import com.mitaria.digiadz.internal.Utils;
import com.mitaria.digiadz.model.DigiAdzRewarded;
import com.mitaria.digiadz.model.StaticRequest;
import com.mitaria.digiadz.model.StaticResponseBean;
import com.mitaria.digiadz.model.VideoRequest;
import com.mitaria.digiadz.model.VideoResponseBean;
import com.mitaria.digiadz.network.DigiVolleySingleton;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Every member is static, so the whole process shares one configuration, one listener and one
 * last-won bid per ad type, and any caller can change the targeting used by the next request.
 */
public final class DigiAdXchange {
    static String TAG = "DigiAdXchange";
    /**
     * Receives fetched, shown and failed events for every ad type. It may be null, and each call
     * site checks for null, so events raised while it is unset are dropped.
     */
    static JetAdsListener sJetAdsListener;
    public static String publisherName = "";
    /**
     * Each sub-path is appended to getFilesDir() when downloading, so a static ad zip lands at
     * filesDir + "/static/staticads.zip" and a rewarded video at filesDir +
     * "/reward/rewardedads.mp4".
     */
    static final String SUB_PATH_STATIC = "/static/";
    static final String SUB_PATH_VIDEO = "/video/";
    static final String SUB_PATH_REWARDED = "/reward/";
    static final String FILENAME_STATIC = "staticads.zip";
    static final String FILENAME_VIDEO = "videoads.mp4";
    static final String FILENAME_REWARDED = "rewardedads.mp4";

    /**
     * Holds the path last chosen by downloadFileToLocal. Each download task receives the string as
     * an argument when it is queued, so a later overwrite does not change where an earlier queued
     * task writes.
     */
    static String filename = "";
    /**
     * Used with bannerHeight as the size of the static interstitial impression (320 x 50 by
     * default). Video impressions use a fixed 600 x 400 instead.
     */
    static int bannerWidth = 320;
    /**
     * These URLs are written when a bid response parses and are read by the show methods. They
     * stay null until the first successful response for that type, and each new response for a
     * type overwrites the previous pair.
     */
    static String statNurl;
    static String statRurl;
    static String vidNurl;
    static String vidRurl;
    static String rewardedNurl;
    static String rewardedRurl;
    static int bannerHeight = 50;
    /**
     * interstitialVideoPlacementId and rewardedVideoPlacementId become the request id of video and
     * rewarded requests. Static requests take their id from ConfigUtils.getDigiReqId instead.
     */
    public static String bannerPlacementId = "";
    public static String interstitialVideoPlacementId = "";
    public static String rewardedVideoPlacementId = "";
    public static String staticInterstitialPlacementId = "";
    /**
     * The request beans get these lists by reference when a request is built, so a change made
     * before a fetch call shows up in the next serialized request. Static requests send an empty
     * list for the app category, and video requests send cat.
     */
    public static List bcat = new ArrayList();
    public static List badv = new ArrayList();
    public static List cat = new ArrayList();
    public static List videomimes = new ArrayList();
    public static List mimes = new ArrayList();
    public static List sdkapi = new ArrayList();
    public static List instlmimes = new ArrayList();
    public static List instlapi = new ArrayList();
    public static List instlattr = new ArrayList();
    public static List btype = new ArrayList();
    public static List battr = new ArrayList();
    public static List bannerapi = new ArrayList();
    public static List videoapi = new ArrayList();
    public static List videoattr = new ArrayList();
    public static List delivery = new ArrayList();
    public static List playbackmethod = new ArrayList();
    public static List protocols = new ArrayList();
    public static List extraparam = new ArrayList();
    /**
     * Sent as ext.publisherid, separately from publisher.id, which comes from
     * ConfigUtils.getPublisherId().
     */
    public static String digiAdzPublihserId = ""; //Publisher id
    public static String storeurl = "";
    public static String publisherdomain = "";

    public static String impid = "";
    public static String imptagid = "";
    public static int qagmediarating;
    public static int coppa;
    public static int bidfloor;  // published floor value
    public static int instl;

    /**
     * Set to true just before a video or rewarded request is queued, and checked by the fetch
     * methods to skip duplicate calls. It is cleared on a parse failure, on a failed media
     * download, and, inside the listener null check, on a network error, a non-200 status or a
     * completed media download.
     */
    static boolean fetchingVid, fetchingRewardedVid;
    public static int instlpos;         //Ad position on the screen
    public static int bannerpos;
    public static int videopos;
    public static int boxingallowed;        //Whether or not in-banner video is allowed in the default state

    public static int maxduration;
    public static int maxextended;
    public static int minduration;
    public static int minbitrate;
    public static int maxbitrate;
    public static int startdelay;
    /**
     * Auction type for static requests only. Video and rewarded requests send a fixed 2.
     */
    public static int atValue;
    public static String mode = "";
    public static String adrequestid = "";
    public static String advertiserid = "";
    public static String adspaceid = "";
    public static String adgroupid = "";
    public static String sdktype = "";

    public static int linearity;
    static String staticSample = "{ \"id\": \"88ab87e839327c491521713912362\", \"seatbid\": [{ \"seat\": \"1\", \"bid\": [{ \"id\": \"88ab87e839327c491521713912362\", \"impid\": \"sampl3287\", \"price\": 3.0, \"rurl\": \"http://pixel.adexchange.example/trackaffiliate/click?aid=12345678&cid=959288137&crid=875730719&s1=7aa4ddbe-9417-4815-a210-1cde42859b41\", \"iurl\": \"https://cdn.adexchange.example/videos/744611046-878976175-959288137-875730719-600X400.zip\", \"adomain\": [\"\"], \"cid\": \"878976175\", \"crid\": \"875730719\", \"attr\": [], \"nurl\": \"http://pixel.adexchange.example/intellisdk/intelliauction?id=7aa4ddbe-9417-4815-a210-1cde42859b41&adgid=959288137&wp=3.0&cid=875730719\", \"w\": \"600\", \"h\": \"400\", \"zurl\": \"null\" }] }], \"bidid\": \"\", \"cur\": \"\", \"customdata\": \"\", \"nbr\": 0, \"ext\": { \"adgroupid\": \"959288137\", \"bidmodel\": \"cpm\", \"advertiserid\": \"744611046\", \"redirecturl\": \"http://localhost:8080/intellix/news?Id=7aa4ddbe-9417-4815-a210-1cde42859b41\" } }";


    /**
     * Replaces any earlier listener. Passing null stops all callbacks.
     */
    public static void setJetAdsListener(JetAdsListener listener) {
        sJetAdsListener = listener;
    }

    /**
     * Unlike the video fetches, this has no in-flight guard, so every call sends a new request,
     * and each response overwrites statNurl and statRurl.
     */
    public static void fetchInterstitialAd(Context context, int isPrime, HashMap<String, String> obj) {
        // Called with the same sub-path that downloadFileToLocal later writes the static zip into.
        Utils.createFilePath(context, SUB_PATH_STATIC);
        // A null obj throws a NullPointerException while the request is built, before anything is
        // sent, and it reaches the caller because this method catches nothing.
        String req = setupStaticRequest(context, isPrime, obj);
        // A request is passed to the ad exchange server
        uploadStaticRequest(context, req, 23);

    }

    public static void fetchVideoAd(Context context, int isPrime, HashMap<String, String> obj) {
        // A call made while a video fetch is in flight does nothing and produces no callback, so
        // callers must wait for onAdFetched or onAdLoadFailed before trying again.
        if (!fetchingVid) {
            Utils.createFilePath(context, SUB_PATH_VIDEO);
            String req = setupVideoRequest(context, isPrime, obj);
            // A request is passed to the ad exchange server
            uploadVideoORRewardedRequest(context, req, 46);
        }
    }

    public static void fetchRewardedAd(Context context, int isPrime, HashMap<String, String> obj) {
        // Same guard as fetchVideoAd, with its own flag, so a video fetch and a rewarded fetch can
        // run at the same time.
        if (!fetchingRewardedVid) {
            Utils.createFilePath(context, SUB_PATH_REWARDED);
            String req = setupRewrdedVideoRequest(context, isPrime, obj);
            // A request is passed to the ad exchange server
            uploadVideoORRewardedRequest(context, req, 77);
        }
    }

    /**
     * Launches the interstitial activity with ad type 23 and the URLs saved from the last static
     * response. The extras use the lowercase keys "nurl" and "rurl", while the video activities
     * get "Nurl" and "Rurl", so a receiving activity must read the matching key.
     */
    public static void showInterstitialAd(Context context) {
        try {
            Utils.LogDebug(TAG, "showInterstitialAd");
            Intent intent;
            intent = new Intent(context, DigiInterstitialAdActivity.class);
            intent.putExtra("AdType", 23);
            intent.putExtra("nurl", statNurl);
            intent.putExtra("rurl", statRurl);
            Utils.LogDebug(TAG, "showInterstitialAd AdType: " + 23 + " nurl: " + statNurl + " rurl: " + statRurl);
            // onAdShown fires as soon as startActivity returns, meaning when the launch was
            // requested. If the launch throws, the error is only printed and no callback is made.
            context.startActivity(intent);
            if (sJetAdsListener != null) {
                sJetAdsListener.onAdShown(23);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the shared video player with ad type 46 and the URLs from the last video response.
     * Call it only after onAdFetched(46), because the player reads the media the download step
     * wrote.
     */
    public static void showVideoAd(Context context) {
        try {
            Intent intent;
            intent = new Intent(context, VideoPlayActivity.class);
            intent.putExtra("AdType", 46);
            intent.putExtra("Nurl", vidNurl);
            intent.putExtra("Rurl", vidRurl);
            context.startActivity(intent);
            if (sJetAdsListener != null) {
                sJetAdsListener.onAdShown(46);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same player activity as showVideoAd and tells the two apart only by AdType 77. The
     * Nurl passed here already carries the reward query parameters added when the response was
     * parsed.
     */
    public static void showRewardedAd(Context context) {
        try {
            Intent intent;
            intent = new Intent(context, VideoPlayActivity.class);
            intent.putExtra("AdType", 77);
            intent.putExtra("Nurl", rewardedNurl);
            intent.putExtra("Rurl", rewardedRurl);
            context.startActivity(intent);
            if (sJetAdsListener != null) {
                sJetAdsListener.onAdShown(77);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps ad type and zip flag to a relative target path. For example, 46 with isZip true gives
     * "/video/staticads.zip" and with isZip false gives "/video/videoads.mp4". Any other ad type
     * leaves filename as the previous call set it.
     */
    private static void downloadFileToLocal(Context context, int adType, String url, boolean isZip) {
        switch (adType) {
            case 23:
                filename = SUB_PATH_STATIC + FILENAME_STATIC;
                break;
            case 46:
                if (isZip)
                    filename = SUB_PATH_VIDEO + FILENAME_STATIC;
                else
                    filename = SUB_PATH_VIDEO + FILENAME_VIDEO;
                break;
            case 77:
                if (isZip)
                    filename = SUB_PATH_REWARDED + FILENAME_STATIC;
                else
                    filename = SUB_PATH_REWARDED + FILENAME_REWARDED;
                break;
        }
        DownloadFileFromURL downloadFileFromURL = new DownloadFileFromURL(context, adType, isZip);
        // The serial executor runs queued tasks one at a time in submission order. A video
        // response therefore finishes downloading its zip before the video file starts, and tasks
        // from different ad types also wait for each other.
        downloadFileFromURL.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, url, filename);

    }

    /**
     * Posts a video (46) or rewarded (77) bid request. On a 200 reply it saves the first bid's
     * URLs and queues the zip and media downloads, and every failure path reports through
     * onAdLoadFailed with the same ad type.
     */
    public static void uploadVideoORRewardedRequest(Context context, String request, final int adType) {
        Utils.LogDebug(TAG, "uploadVideoRequest* " + request);
        // The flag is set before the request is queued so re-entry is blocked at once. Any other
        // adType sets no flag.
        if (adType == 46) {
            fetchingVid = true;
        } else if (adType == 77) {
            fetchingRewardedVid = true;
        }

        // If the request string does not parse, the object stays null. The Volley constructor used
        // below sends POST only for a non-null body and otherwise sends GET.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(request);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            RequestQueue requestQueue = DigiVolleySingleton.getInstance(context).getRequestQueue();
            JsonObjectRequest jsonobject = new JsonObjectRequest(DigiConfig.BID_URL, jsonObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {

                            // A null response produces no callback and leaves the in-flight flag
                            // set.
                            if (response != null) {
                                try {
                                    Utils.LogDebug(TAG, response.toString());
                                    JSONObject jsonObject;
                                    VideoResponseBean jsonResponseBean;
                                    Gson gson;
                                    // Volley's parsed object is turned back into a string so that
                                    // Gson can map it onto the response bean.
                                    String jsonResponse = response.toString();
                                    Utils.LogDebug(TAG, adType + " Succe***ss" + jsonResponse);
                                    String iurl, zurl;
                                    if (adType == 46) {
                                        if (jsonResponse != null) {
                                            jsonObject = new JSONObject(jsonResponse);
                                            gson = new Gson();
                                            jsonResponseBean = gson.fromJson(jsonResponse,
                                                    VideoResponseBean.class);
                                            // Only seatbid[0].bid[0] is read. An empty or missing
                                            // seatbid or bid list throws, and the catch below
                                            // turns that into onAdLoadFailed.
                                            iurl = jsonResponseBean.getSeatbid().get(0)
                                                    .getBid().get(0).getIurl();
                                            vidNurl = jsonResponseBean.getSeatbid().get(0)
                                                    .getBid().get(0).getNurl();
                                            vidRurl = jsonResponseBean.getSeatbid().get(0)
                                                    .getBid().get(0).getRurl();
                                            Utils.LogDebug(TAG, iurl);

                                            zurl = jsonResponseBean.getSeatbid().get(0)
                                                    .getBid().get(0).getZurl();
                                            Utils.LogDebug(TAG, zurl);

                                            // The zip is queued before the video, and the zip's
                                            // completion raises no callback. Only the non-zip
                                            // download that follows reports onAdFetched or failure
                                            // and clears fetchingVid.
                                            downloadFileToLocal(context, 46, zurl, true);
                                            downloadFileToLocal(context, 46, iurl, false);
                                        }
                                    } else if (adType == 77) {
                                        if (jsonResponse != null) {
                                            jsonObject = new JSONObject(jsonResponse);
                                            gson = new Gson();
                                            jsonResponseBean = gson.fromJson(jsonResponse,
                                                    VideoResponseBean.class);
                                            iurl = jsonResponseBean.getSeatbid().get(0)
                                                    .getBid().get(0).getIurl();
                                            rewardedNurl = jsonResponseBean.getSeatbid().get(0)
                                                    .getBid().get(0).getNurl();
                                            // The reward data is appended unchanged, starting with
                                            // '&', so it extends a query string already in the
                                            // bid's nurl. For example, "…?id=7" becomes
                                            // "…?id=7&reward_name=<currency
                                            // name>&reward_currency=<amount>&reward_verifier=…&user_id=…&device_id=…".
                                            String rewardinfo = "&reward_name=" + ConfigUtils.getRewardCurrencyName()
                                                    + "&reward_currency=" +
                                                    ConfigUtils.getRewardAmount() + "&reward_verifier=" + ConfigUtils.getRewardVerifier() + "&user_id=" + DigiAdz.USER_ID + "&device_id=" + ConfigUtils.getDeviceId(context);
                                            rewardedNurl = rewardedNurl + rewardinfo;
                                            rewardedRurl = jsonResponseBean.getSeatbid().get(0)
                                                    .getBid().get(0).getRurl();
                                            Utils.LogDebug(TAG, iurl);

                                            zurl = jsonResponseBean.getSeatbid().get(0)
                                                    .getBid().get(0).getZurl();
                                            Utils.LogDebug(TAG, zurl);

                                            downloadFileToLocal(context, 77, zurl, true);
                                            downloadFileToLocal(context, 77, iurl, false);
                                        }
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    if (adType == 77) {
                                        fetchingRewardedVid = false;
                                    } else if (adType == 46) {
                                        fetchingVid = false;
                                    }
                                    if (sJetAdsListener != null) {
                                        sJetAdsListener.onAdLoadFailed(adType, "" + e.getMessage());
                                    }
                                }
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Volley delivers this on the main thread after its retries run out.
                            // The matching flag is cleared only inside the listener null check.
                            try {
                                Utils.LogDebug(TAG, "Video Response error " + error.getMessage());
                                error.printStackTrace();
                                if (sJetAdsListener != null) {
                                    if (adType == 77) {
                                        sJetAdsListener.onAdLoadFailed(77, "" + error.getMessage());
                                        fetchingRewardedVid = false;
                                    } else if (adType == 46) {
                                        sJetAdsListener.onAdLoadFailed(46, "" + error.getMessage());
                                        fetchingVid = false;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }) {
                // Volley calls this on its network thread, so the non-200 callbacks below run off
                // the main thread, unlike the other listener calls. A 200 reply is parsed
                // normally. Any other status, for example 204, reports its number as the reason,
                // such as "204".
                @Override
                protected Response<JSONObject> parseNetworkResponse(com.android.volley.NetworkResponse response) {
                    Utils.LogDebug(TAG, adType + " Response status " + response.statusCode);
                    int status = response.statusCode;

                    if (status == 200)

                        return super.parseNetworkResponse(response);

                    if (sJetAdsListener != null) {
                        if (adType == 77) {
                            sJetAdsListener.onAdLoadFailed(77, "" + status);
                            fetchingRewardedVid = false;
                        } else if (adType == 46) {
                            sJetAdsListener.onAdLoadFailed(46, "" + status);
                            fetchingVid = false;
                        }
                    }
                    return null;
                }

                // Declares a JSON body to the bid server.
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/json");
                    return headers;
                }

                // The body comes from the JSON object passed to the constructor, so no form
                // parameters are supplied.
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = null;
                    return params;
                }
            };

            // 50-second timeout and one retry. Volley grows the timeout by the multiplier, so the
            // retry waits 50000 + 50000 × 1.0 = 100000 ms, and a dead server takes about 150 s to
            // report an error.
            jsonobject.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
            requestQueue.add(jsonobject);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds and serializes the video bid request from the static configuration. Each nested bean
     * is an inner class, so it is created through a fresh VideoRequest instance.
     * setupRewrdedVideoRequest repeats this builder almost line for line, so a change here usually
     * needs the same change there.
     */
    private static String setupVideoRequest(Context context, int isPrime, HashMap<String, String> optional_param_hashMap) {
        VideoRequest videoRequest = new VideoRequest();
        VideoRequest.Imp imp;

        VideoRequest.App app = (new VideoRequest()).new App();
        app.setBundle(ConfigUtils.getPackageName(context));
        app.setCat(cat);
        app.setId(ConfigUtils.getAppId());
        app.setName(ConfigUtils.getAppName(context));
        VideoRequest.Publisher publisher = (new VideoRequest()).new Publisher();
        publisher.setDomain(ConfigUtils.getPackageName(context));
        publisher.setId(ConfigUtils.getPublisherId());
        publisher.setName(ConfigUtils.getAppName(context));
        app.setPublisher(publisher);
        app.setStoreurl(storeurl);
        app.setVer(ConfigUtils.getAppVersion(context));
        videoRequest.setApp(app);
        // The request id is the configured interstitial video placement id, so an empty placement
        // id sends an empty id.
        videoRequest.setId(interstitialVideoPlacementId);
        // Video requests fix the auction type at 2, while static requests use atValue.
        videoRequest.setAt(2);
        videoRequest.setBadv(badv);
        new ArrayList();
        videoRequest.setBcat(bcat);
        VideoRequest.Device device = (new VideoRequest()).new Device();
        device.setConnectiontype(HttpUtils.getConnType());
        device.setDevicetype(ConfigUtils.getFormFactor(context));
        device.setDnt(0);
        // Only the country comes from the device locale. The coordinates, metro code and the empty
        // city, region and zip are literals, so every device sends the same values.
        VideoRequest.Geo geo = (new VideoRequest()).new Geo();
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
        device.setMake(android.os.Build.PRODUCT);
        device.setModel(ConfigUtils.getDeviceModel());
        device.setOrientation(1);
        device.setFreebytes(ConfigUtils.getDeviceFreeBytes());
        device.setOs(ConfigUtils.getPlatform());
        device.setOsv(ConfigUtils.getAndroidVersion());
        device.setScale(ConfigUtils.getDeviceDpi(context).floatValue());
        device.setUa("WebKit");
        videoRequest.setDevice(device);
        imp = (new VideoRequest()).new Imp();
        imp.setBidfloor(bidfloor);
        imp.setId(impid);
        imp.setInstl(instl);
        imp.setTagid(imptagid);
        VideoRequest.Video video = (new VideoRequest()).new Video();
        video.setApi(videoapi);
        video.setBattr(battr);
        video.setBoxingallowed(boxingallowed);
        video.setDelivery(delivery);
        // Video impressions have a fixed 600 x 400 size that does not depend on bannerWidth or
        // bannerHeight.
        video.setH(400);
        video.setLinearity(linearity);
        video.setMaxbitrate(maxbitrate);
        video.setMaxduration(maxduration);
        video.setMaxextended(maxextended);
        video.setMimes(videomimes);
        video.setMinbitrate(minbitrate);
        video.setMinduration(minduration);
        video.setPlaybackmethod(playbackmethod);
        video.setPos(videopos);
        video.setProtocols(protocols);
        video.setStartdelay(startdelay);
        video.setW(600);
        imp.setVideo(video);
        // Each request carries exactly one impression.
        ArrayList imps = new ArrayList();
        imps.add(imp);
        videoRequest.setImp(imps);
        VideoRequest.Ext ext = (new VideoRequest()).new Ext();
        ext.setAdgroupid(adgroupid);
        ext.setAdrequestid(adrequestid);
        ext.setAdspaceid(adspaceid);
        ext.setAdvertiserid(advertiserid);
        ext.setMode(mode);
        ext.setPublisherid(digiAdzPublihserId);
        ext.setSdkApi(sdkapi);
        ext.setSdkType(sdktype);
        ext.setSdkVersion("2.0.0");
        ext.setExtraparam(extraparam);
        ext.setCoppa(coppa);
        ext.setQagmediarating(qagmediarating);
        ext.setIs_prime(isPrime);
        // The map is sent as HashMap.toString(), for example "{k1=v1, k2=v2}", as one string
        // rather than a JSON object, and its entry order is the HashMap's iteration order.
        ext.setOptional_param_hashMap(optional_param_hashMap.toString());
        videoRequest.setExt(ext);

        // The user block is built from literal values rather than from data about the device user.
        VideoRequest.User user = (new VideoRequest()).new User();
        user.setGender("M");
        user.setId("6576677");
        user.setYob(1992);
        videoRequest.setUser(user);
        Gson gson = new Gson();
        String requestStr1 = gson.toJson(videoRequest);
        return requestStr1;
    }

    /**
     * Same as setupVideoRequest, except that the request id comes from rewardedVideoPlacementId
     * and the impression's media object goes in through setRewarded instead of setVideo.
     */
    private static String setupRewrdedVideoRequest(Context context, int isPrime, HashMap<String, String> optional_param_hashMap) {
        VideoRequest videoRequest = new VideoRequest();
        VideoRequest.Imp imp;

        VideoRequest.App app = (new VideoRequest()).new App();
        app.setBundle(ConfigUtils.getPackageName(context));
        app.setCat(cat);
        app.setId(ConfigUtils.getAppId());
        app.setName(ConfigUtils.getAppName(context));
        VideoRequest.Publisher publisher = (new VideoRequest()).new Publisher();
        publisher.setDomain(ConfigUtils.getPackageName(context));
        publisher.setId(ConfigUtils.getPublisherId());
        publisher.setName(ConfigUtils.getAppName(context));
        app.setPublisher(publisher);
        app.setStoreurl(storeurl);
        app.setVer(ConfigUtils.getAppVersion(context));
        videoRequest.setApp(app);
        videoRequest.setId(rewardedVideoPlacementId);
        videoRequest.setAt(2);
        videoRequest.setBadv(badv);
        new ArrayList();
        videoRequest.setBcat(bcat);
        VideoRequest.Device device = (new VideoRequest()).new Device();
        device.setConnectiontype(HttpUtils.getConnType());
        device.setDevicetype(ConfigUtils.getFormFactor(context));
        device.setDnt(0);
        VideoRequest.Geo geo = (new VideoRequest()).new Geo();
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
        device.setMake(android.os.Build.PRODUCT);
        device.setModel(ConfigUtils.getDeviceModel());
        device.setOrientation(1);
        device.setFreebytes(ConfigUtils.getDeviceFreeBytes());
        device.setOs(ConfigUtils.getPlatform());
        device.setOsv(ConfigUtils.getAndroidVersion());
        device.setScale(ConfigUtils.getDeviceDpi(context).floatValue());
        device.setUa("WebKit");
        videoRequest.setDevice(device);
        imp = (new VideoRequest()).new Imp();
        imp.setBidfloor(bidfloor);
        imp.setId(impid);
        imp.setInstl(instl);
        imp.setTagid(imptagid);
        // A VideoRequest.Rewarded object filled with the same video limits as a plain video
        // impression.
        VideoRequest.Rewarded video = (new VideoRequest()).new Rewarded();
        video.setApi(videoapi);
        video.setBattr(battr);
        video.setBoxingallowed(boxingallowed);
        video.setDelivery(delivery);
        video.setH(400);
        video.setLinearity(linearity);
        video.setMaxbitrate(maxbitrate);
        video.setMaxduration(maxduration);
        video.setMaxextended(maxextended);
        video.setMimes(videomimes);
        video.setMinbitrate(minbitrate);
        video.setMinduration(minduration);
        video.setPlaybackmethod(playbackmethod);
        video.setPos(videopos);
        video.setProtocols(protocols);
        video.setStartdelay(startdelay);
        video.setW(600);
        imp.setRewarded(video);
        ArrayList imps = new ArrayList();
        imps.add(imp);
        videoRequest.setImp(imps);
        VideoRequest.Ext ext = (new VideoRequest()).new Ext();
        ext.setAdgroupid(adgroupid);
        ext.setAdrequestid(adrequestid);
        ext.setAdspaceid(adspaceid);
        ext.setAdvertiserid(advertiserid);
        ext.setMode(mode);
        ext.setPublisherid(digiAdzPublihserId);
        ext.setSdkApi(sdkapi);
        ext.setSdkType(sdktype);
        ext.setSdkVersion("2.0.0");
        ext.setExtraparam(extraparam);
        ext.setCoppa(coppa);
        ext.setQagmediarating(qagmediarating);
        ext.setIs_prime(isPrime);
        ext.setOptional_param_hashMap(optional_param_hashMap.toString());
        videoRequest.setExt(ext);

        VideoRequest.User user = (new VideoRequest()).new User();
        user.setGender("M");
        user.setId("6576677");
        user.setYob(1992);
        videoRequest.setUser(user);
        Gson gson = new Gson();
        String requestStr1 = gson.toJson(videoRequest);
        return requestStr1;
    }

    /**
     * Builds the static interstitial request. Compared with the video builders, it sends an empty
     * app category, takes its id from ConfigUtils.getDigiReqId and its auction type from atValue,
     * and describes the creative with the banner size and the instl* lists.
     */
    private static String setupStaticRequest(Context context, int isPrime, HashMap<String, String> optional_param_hashMap) {
        StaticRequest request = new StaticRequest();
        StaticRequest.Imp imp;

        StaticRequest.App app = (new StaticRequest()).new App();
        app.setBundle(ConfigUtils.getPackageName(context));
        app.setCat(new ArrayList());
        app.setId(ConfigUtils.getAppId());
        app.setName(ConfigUtils.getAppName(context));
        StaticRequest.Publisher publisher = (new StaticRequest()).new Publisher();
        publisher.setDomain(ConfigUtils.getPackageName(context));
        publisher.setId(ConfigUtils.getPublisherId());
        publisher.setName(ConfigUtils.getAppName(context));
        app.setPublisher(publisher);
        app.setStoreurl(storeurl);
        app.setVer(ConfigUtils.getAppVersion(context));
        request.setApp(app);
        request.setId(ConfigUtils.getDigiReqId(context));
        request.setAt(atValue);
        request.setBadv(badv);
        request.setBcat(bcat);
        StaticRequest.Device device = (new StaticRequest()).new Device();
        device.setConnectiontype(HttpUtils.getConnType());
        device.setDevicetype(ConfigUtils.getFormFactor(context));
        device.setDnt(0);
        StaticRequest.Geo geo = (new StaticRequest()).new Geo();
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
        device.setMake(android.os.Build.PRODUCT);
        device.setModel(ConfigUtils.getDeviceModel());
        device.setOrientation(1);
        device.setOs(ConfigUtils.getPlatform());
        device.setOsv(ConfigUtils.getAndroidVersion());
        device.setScale(ConfigUtils.getDeviceDpi(context).floatValue());
        device.setUa("WebKit");
        device.setFreebytes(ConfigUtils.getDeviceFreeBytes());
        request.setDevice(device);
        imp = (new StaticRequest()).new Imp();
        imp.setBidfloor(bidfloor);
        imp.setId(impid);
        // This still reads the static instl field, because the local variable of the same name is
        // declared only on the next line.
        imp.setInstl(instl);
        imp.setTagid(imptagid);
        // From here on, instl means this local StaticAd and hides the static int field of the same
        // name.
        StaticRequest.StaticAd instl = (new StaticRequest()).new StaticAd();
        instl.setApi(instlapi);
        instl.setBattr(instlattr);
        instl.setBtype(btype);
        // The creative size is bannerWidth x bannerHeight, 320 x 50 unless the static fields are
        // changed.
        instl.setH(bannerHeight);
        instl.setMimes(instlmimes);
        instl.setPos(instlpos);
        instl.setW(bannerWidth);
        imp.setStaticAd(instl);
        ArrayList imps = new ArrayList();
        imps.add(imp);
        request.setImp(imps);
        StaticRequest.Ext ext = (new StaticRequest()).new Ext();
        ext.setAdgroupid(adgroupid);
        ext.setAdrequestid(adrequestid);
        ext.setAdspaceid(adspaceid);
        ext.setAdvertiserid(advertiserid);
        ext.setMode(mode);
        ext.setPublisherid(digiAdzPublihserId);
        ext.setSdkApi(sdkapi);
        ext.setSdkType(sdktype);
        ext.setSdkVersion("2.0.0");
        ext.setExtraparam(extraparam);
        ext.setCoppa(coppa);
        ext.setQagmediarating(qagmediarating);
        ext.setIs_prime(isPrime);
        ext.setOptional_param_hashMap(optional_param_hashMap.toString());
        request.setExt(ext);
        StaticRequest.User user = (new StaticRequest()).new User();
        user.setGender("M");
        user.setId("6576677");
        user.setYob(1992);
        request.setUser(user);
        Gson gson = new Gson();
        String requestStr = gson.toJson(request);
        return requestStr;
    }

    /**
     * Posts a static interstitial bid request. Unlike the video path, it keeps no in-flight flag,
     * and it turns non-200 replies into Volley errors so that they reach the ErrorListener.
     */
    public static void uploadStaticRequest(Context context, String request, final int adType) {
        Utils.LogDebug(TAG, "uploadStaticRequest* " + request);

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(request);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            RequestQueue requestQueue = DigiVolleySingleton.getInstance(context).getRequestQueue();
            JsonObjectRequest jsonobject = new JsonObjectRequest(DigiConfig.BID_URL, jsonObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {

                            if (response != null) {
                                try {
                                    Utils.LogDebug(TAG, response.toString());
                                    StaticResponseBean jsonResponseBean;
                                    Gson gson;
                                    String jsonResponse = response.toString();
                                    Utils.LogDebug(TAG, "Succe***ss" + jsonResponse);
                                    String zurl;

                                    gson = new Gson();
                                    jsonResponseBean = gson.fromJson(jsonResponse,
                                            StaticResponseBean.class);
                                    // The static path downloads zurl rather than iurl. It is
                                    // queued with isZip false, yet onPostExecute still unzips it
                                    // because of the ad type 23 branch.
                                    zurl = jsonResponseBean.getSeatbid().get(0)
                                            .getBid().get(0).getZurl();
                                    Utils.LogDebug(TAG, zurl);
                                    statNurl = jsonResponseBean.getSeatbid().get(0)
                                            .getBid().get(0).getNurl();
                                    statRurl = jsonResponseBean.getSeatbid().get(0)
                                            .getBid().get(0).getRurl();
                                    // With isZip false, the download's completion fires
                                    // onAdFetched(23), or onAdLoadFailed(23, "download failed") if
                                    // it returns null.
                                    downloadFileToLocal(context, 23, zurl, false);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    if (sJetAdsListener != null) {
                                        sJetAdsListener.onAdLoadFailed(23, "" + e.getMessage());
                                    }
                                }
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Failures reported here include transport errors and the status
                            // errors built in parseNetworkResponse below.
                            Utils.LogDebug(TAG, "Video Response error" + error.getMessage());
                            error.printStackTrace();
                            if (sJetAdsListener != null) {
                                sJetAdsListener.onAdLoadFailed(23, "" + error.getMessage());
                            }
                        }
                    }) {
                @Override
                protected Response<JSONObject> parseNetworkResponse(com.android.volley.NetworkResponse response) {
                    Utils.LogDebug(TAG, "Static Response status" + response.statusCode);
                    int status = response.statusCode;
                    // A non-200 reply becomes an error whose message is the status number, so a
                    // 204 arrives as onAdLoadFailed(23, "204").
                    if (status == 200)
                        return super.parseNetworkResponse(response);
                    return Response.error(new VolleyError("" + status));
                }

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/json");
                    return headers;
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = null;
                    return params;
                }
            };

            // Same retry policy as the video request: a 50 s timeout, then one 100 s retry.
            jsonobject.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
            requestQueue.add(jsonobject);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * adType in each callback is 23 for static interstitials, 46 for video and 77 for rewarded
     * video, matching the values passed through the fetch and show methods.
     */
    public interface JetAdsListener {
        void onAdFetched(int adType);

        void onAdShown(int adType);

        void onAdLoadFailed(int adType, String reason);

        void onAdRewarded(int adType, DigiAdzRewarded rewardedAdz);
    }

    /**
     * Copies one URL to a path relative to the app files directory. Argument 0 is the source URL
     * and argument 1 is the relative path. The result is that path on success or null on any
     * failure, and onPostExecute turns it into unzip steps and listener calls.
     */
    private static class DownloadFileFromURL extends AsyncTask<String, String, String> {
        boolean isZip = false;
        /**
         * Holds the context weakly, so a task still queued does not keep an Activity alive. If the
         * context is collected first, get() returns null and the download fails with a caught
         * exception.
         */
        private final WeakReference<Context> myContextRef;
        private int adtype;

        public DownloadFileFromURL(Context context, int adtype, boolean isZip) {
            myContextRef = new WeakReference<Context>(context);
            this.adtype = adtype;
            this.isZip = isZip;
            Utils.LogDebug(TAG, "writer start");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utils.LogDebug(TAG, "onPreExecute");
        }


        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {
                Utils.LogDebug(TAG, "Downloading " + f_url[0]);
                URL url = new URL(f_url[0]);
                // The bytes are read through url.openStream() below, which opens its own
                // connection, and the content length is not used.
                URLConnection conection = url.openConnection();
                conection.connect();

                conection.getContentLength();
                InputStream input = new BufferedInputStream(url.openStream(),
                        8192);

                // The target is getFilesDir() plus the relative path, for example
                // <filesDir>/video/videoads.mp4. FileOutputStream truncates any earlier file
                // there, so each fetch replaces the cached creative.
                OutputStream output = new FileOutputStream(myContextRef.get().getFilesDir() + f_url[1]);
                byte data[] = new byte[1024];
                // Copies in 1 KB chunks until read returns -1 at end of stream.
                while ((count = input.read(data)) != -1) {
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                /* close the input stream. */
                input.close();

            } catch (Exception e) {
                Utils.LogDebug("Error: ", e.getMessage());
                return null;
            }

            return f_url[1];
        }

        /**
         * Runs on the main thread after the download. A failed non-zip download clears the
         * matching flag and reports "download failed". A failed zip download is not reported
         * through the listener, so the outcome of the paired media download is what callers see.
         */
        @Override
        protected void onPostExecute(String fileName) {
            String dir = "";
            if (fileName == null && !isZip) {
                if (adtype == 46) {
                    fetchingVid = false;
                } else if (adtype == 77) {
                    fetchingRewardedVid = false;
                }
                if (sJetAdsListener != null) {
                    sJetAdsListener.onAdLoadFailed(adtype, "download failed");
                }
                return;
            }
            if (adtype == 23) {
                Utils.LogDebug(TAG, "Downloaded " + fileName);
                try {
                    // The static zip is extracted into /static/, the same directory that holds the
                    // zip.
                    Utils.unzip(new File(myContextRef.get().getFilesDir().getPath() + fileName)
                            , new File(myContextRef.get().getFilesDir().getPath() + SUB_PATH_STATIC));
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } else if (isZip) {
                if (adtype == 46) {
                    dir = SUB_PATH_VIDEO;
                    Utils.LogDebug(TAG, "Downloaded " + fileName + " * " + dir);

                } else if (adtype == 77) {
                    dir = SUB_PATH_REWARDED;
                    Utils.LogDebug(TAG, "Downloaded " + fileName + " * " + dir);

                }

                // Extracts the video or rewarded zip into its ad's directory. An IOException is
                // only printed, so the later media download still reports success.
                try {
                    Utils.unzip(new File(myContextRef.get().getFilesDir().getPath() + fileName)
                            , new File(myContextRef.get().getFilesDir().getPath() + dir));
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            // Only non-zip downloads reach onAdFetched, meaning the static zip and the video or
            // rewarded media file. A static unzip error was only printed above, so onAdFetched(23)
            // still fires. Clearing the flags here depends on a listener being set.
            if (sJetAdsListener != null && !isZip) {
                sJetAdsListener.onAdFetched(adtype);
                if (adtype == 46) {
                    fetchingVid = false;
                } else if (adtype == 77) {
                    fetchingRewardedVid = false;
                }
            }
        }
    }
}
