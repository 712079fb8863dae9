/*
 * Runs the app's network requests from queued intents and hands each result back to the screen
 * that asked for it. onHandleIntent reads the intent action and extras, then calls one of five
 * private methods. Each method builds a request with the same locale block and the ids held in
 * UserPrefs, then enqueues it through ApiClient's Retrofit service. The asynchronous callbacks
 * store data through DatabaseManager, send local broadcasts chosen by the requesting screen,
 * update preferences, record analytics events or show toasts. The screen field and the plan
 * purchase fields are shared state: onHandleIntent writes them and later callbacks read them.
 */
package in.weldalix.viplay.service;

import android.app.IntentService;
import android.app.Notification;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.mitaria.jetanalytics.JetAnalytics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import in.weldalix.viplay.R;
import in.weldalix.viplay.activity.SplashActivity;
import in.weldalix.viplay.application.ViplayApplication;
import in.weldalix.viplay.api.ApiClient;
import in.weldalix.viplay.database.DatabaseManager;
import in.weldalix.viplay.prefs.UserPrefs;
import in.weldalix.viplay.utils.AppConstants;
import in.weldalix.viplay.utils.DeviceUtils;
import in.weldalix.viplay.utils.NotificationHelper;
import in.weldalix.viplay.model.request.ContentEngagementRequest;
import in.weldalix.viplay.model.request.GetPlanRequest;
import in.weldalix.viplay.model.request.PurchasePlanRequest;
import in.weldalix.viplay.model.request.StorePageRequest;
import in.weldalix.viplay.model.request.SubscriptionStatusAirtel;
import in.weldalix.viplay.model.response.ContentEngagementResponse;
import in.weldalix.viplay.model.response.GetPlanResponse;
import in.weldalix.viplay.model.response.PurchasePlanResponse;
import in.weldalix.viplay.model.response.StorePageResponse;
import in.weldalix.viplay.model.response.SubscriptionStatusResponseAirtel;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * As an IntentService it handles intents one at a time on a worker thread. Requests are enqueued
 * rather than executed, so onHandleIntent returns before the response arrives, and later intents
 * may already have been handled by the time a callback runs.
 */
public class ApiService extends IntentService {

    /**
     * Created in onCreate, before any intent is handled. It receives the store pages and
     * subscription responses that the callbacks write, and it supplies the app config whose
     * subscription package id is parsed by the status, plan and purchase methods.
     */
    private DatabaseManager dataStore;
    /**
     * Assigned only on Android O and later, where it builds the foreground notification; below O
     * it stays null and nothing else reads it.
     */
    private NotificationHelper notificationBuilder;

    /**
     * Id passed to startForeground, which requires a non-zero id.
     */
    private static final int ONGOING_NOTIFICATION_ID = 1;

    public ApiService() {
        // The name given to the IntentService constructor names its worker thread.
        super("ApiService");

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // On O and later the service runs in the foreground, with a notification titled with the
        // app name and the R.string.notif_msg text. Below O this block is skipped and no
        // notification is posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationBuilder = new NotificationHelper(this);
            Notification notification = notificationBuilder.buildTextNotification(getResources().getString(R.string.app_name), getResources().getString(R.string.notif_msg)).build();
            startForeground(ONGOING_NOTIFICATION_ID, notification);
        }
        // Every path through onHandleIntent except the engagement calls reads the app config from
        // this object synchronously, so it must exist before the first intent is delivered.
        dataStore = new DatabaseManager(this);
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Delegates to IntentService, which queues the intent for onHandleIntent on the worker
        // thread and returns its default restart mode.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Callbacks compare this value case-insensitively with "Profileview", "video_view",
     * "dashboard_view", "myplaytune_view" or "subscription_view" to choose a broadcast action; an
     * empty value in the status callback means the status goes into UserPrefs instead. Each
     * status, plan or purchase intent overwrites it, so a callback sees the value current when its
     * response arrives, not necessarily the one its request was sent with. A missing "screen"
     * extra leaves it null.
     */
    String screen;

    /**
     * The action is tested against each known name in separate if statements, case-insensitively,
     * so "SUBSCRIPTIONPLAN" reaches the plan branch as well.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent is ignored.
        if (intent != null) {
            try {
                // A null action makes the first equalsIgnoreCase throw; the outer catch only logs
                // it, and nothing is sent.
                final String action = intent.getAction();
                if (action.equalsIgnoreCase(AppConstants.storePagesKey)) {
                    try {
                        // getStoreList yields maps from page name to store id, and every entry of
                        // every map becomes one request. For example, a single map {"Home": 5,
                        // "Music": 7} enqueues two requests, for ids 5 and 7. All requests are in
                        // flight together, so their responses can arrive in any order.
                        List<HashMap<String, Integer>> storeList = ViplayApplication.getInstance().getStoreList(this);
                        for (HashMap<String, Integer> storeMap : storeList) {
                            Set<String> strings = storeMap.keySet();
                            for (String pageName : strings) {
                                Integer storeId = storeMap.get(pageName);
                                callStorePage(pageName, storeId);
                            }
                        }
                    } catch (Exception e) {
                        // An exception here stops the remaining pages of this intent, but the
                        // action checks below still run.
                        Log.e("ApiService", "onHandleIntent: ", e);
                    }

                }
                if (action.equalsIgnoreCase("subscriptionstatusairtelservice")) {
                    // screen is stored before the call because the response callback reads it.
                    // storeId falls back to 0 when the extra is absent.
                    screen = intent.getStringExtra("screen");
                    int storeId = intent.getIntExtra("storeId", 0);
                    callSubscriptionStatus(storeId);
                }
                if (action.equalsIgnoreCase("subscriptionPlan")) {
                    // Takes the same extras as the status action. The plan list reaches the screen
                    // as a broadcast marked "planDetail".
                    screen = intent.getStringExtra("screen");
                    int storeId = intent.getIntExtra("storeId", 0);
                    callGetPlan(storeId);
                }
                if (action.equalsIgnoreCase("SubscriptionConfirmDialog")) {
                    screen = intent.getStringExtra("screen");
                    // The "planId" extra is an index into the plan list, not a plan id. When it is
                    // absent it is 0, which selects the first plan.
                    int planIndex = intent.getIntExtra("planId", 0);
                    // The whole plan response arrives as a Serializable extra. If it is absent the
                    // cast gives null, the next line throws, and the outer catch logs it, so no
                    // purchase is attempted.
                    GetPlanResponse getPlanList = (GetPlanResponse) intent.getSerializableExtra("planReponse");
                    // Only the selected plan's first channel and that channel's first price point
                    // are used. For example, planIndex 1 takes the second plan's id; its first
                    // channel's id, event id and tag; and the value and currency of that channel's
                    // first price point. An index past the end of any list throws before the
                    // purchase.
                    planId = getPlanList.getData().getPlanDetails().get(planIndex).getPlanId();
                    channelId = getPlanList.getData().getPlanDetails().get(planIndex).getChannelList().get(0).getChannelId();
                    amount = getPlanList.getData().getPlanDetails().get(planIndex).getChannelList().get(0).getPricePointValue().get(0).getValue();
                    eventId = getPlanList.getData().getPlanDetails().get(planIndex).getChannelList().get(0).getChannelEventId();
                    // The command mode is set back to "USSD" on every purchase intent before
                    // callPurchasePlan copies it.
                    commandMode = "USSD";
                    unitType = getPlanList.getData().getUnitType();
                    channelTag = getPlanList.getData().getPlanDetails().get(planIndex).getChannelList().get(0).getChannelTag();
                    currency = getPlanList.getData().getPlanDetails().get(planIndex).getChannelList().get(0).getPricePointValue().get(0).getCurrency();
                    // This call must stay after all the assignments above, because
                    // callPurchasePlan reads the fields instead of taking parameters.
                    callPurchasePlan();
                }
                if (action.equalsIgnoreCase("contentEngagementDownloads")) {
                    // Integer ids fall back to 0 and string extras to null when absent; the values
                    // are passed straight into the request.
                    int storeId = intent.getIntExtra("storeId", 0);
                    String contentType = intent.getStringExtra("contentType");
                    String engagementType = intent.getStringExtra("engagementType");
                    String InreplyContentId = intent.getStringExtra("InreplyContentId");
                    int pageId = intent.getIntExtra("pageId", 0);
                    int packageId = intent.getIntExtra("packageId", 0);
                    int parentPackageId = intent.getIntExtra("parentPackageId", 0);
                    callContentEngagement(storeId, engagementType, InreplyContentId, contentType, pageId, packageId, parentPackageId);
                }
                // Handled exactly like the downloads branch; the two actions differ only in name.
                if (action.equalsIgnoreCase("contentEngagementView")) {
                    int storeId = intent.getIntExtra("storeId", 0);
                    String contentType = intent.getStringExtra("contentType");
                    String engagementType = intent.getStringExtra("engagementType");
                    String InreplyContentId = intent.getStringExtra("InreplyContentId");
                    int pageId = intent.getIntExtra("pageId", 0);
                    int packageId = intent.getIntExtra("packageId", 0);
                    int parentPackageId = intent.getIntExtra("parentPackageId", 0);
                    callContentEngagement(storeId, engagementType, InreplyContentId, contentType, pageId, packageId, parentPackageId);
                }
            } catch (Exception e) {
                // Catches anything thrown by a branch, such as the plan cast and index lookups or
                // config parsing in the call methods. A bad intent is logged and the service moves
                // on to the next queued one.
                Log.e("ApiService", "onHandleIntent: ", e);
            }
        }
    }


    /**
     * Store Page Api
     *
     * @param pageName
     * @param storeId
     */
    private void callStorePage(final String pageName, final Integer storeId) {
        // The page is saved in DatabaseManager under pageName only when the HTTP status matches
        // AppConstants.statusOk. The locale block here uses AppConstants country and language,
        // version "2.1", platform "android" and an empty segment, and every other request in this
        // class builds the same block.
        final StorePageRequest mStorePageRequest;
        Log.e("ApiService", "callApiStorePage: request for id " + storeId + " " + System.currentTimeMillis());
        mStorePageRequest = new StorePageRequest();
        StorePageRequest.LocaleBean mLocale = new StorePageRequest.LocaleBean();

        // The super store id comes from preferences; the store id comes from the store list entry.
        mStorePageRequest.setSuperStoreId(new UserPrefs(this).getSuperStoreId());
        mStorePageRequest.setStoreId(storeId);
        mLocale.setCountry(AppConstants.countryCode);
        mLocale.setLanguage(AppConstants.localeTag);
        mLocale.setVersion("2.1");
        mLocale.setPlatform("android");
        mLocale.setSegment("");
        mStorePageRequest.setLocale(mLocale);
        // enqueue returns at once, so the callbacks below run after onHandleIntent has moved on.
        Call<StorePageResponse> mCall = ApiClient.getService().getStorePageList("application/json", mStorePageRequest);
        mCall.enqueue(new Callback<StorePageResponse>() {
            @Override
            public void onResponse(Call<StorePageResponse> call, Response<StorePageResponse> response) {
                try
                {
                    // The page is stored only when response.code() equals AppConstants.statusOk. Any
                    // other value, or a null response, shows the generic error toast.
                    if (response != null && response.code() == AppConstants.statusOk) {
                        StorePageResponse mStorePageResponse = response.body();
                        // The row is keyed by pageName, so pages with distinct names are stored
                        // separately.
                        dataStore.insertStorePageResponse(mStorePageResponse, pageName);
                        // the home page being stored lets the splash screen move on
                        if (pageName.startsWith("Home")) {
                            Intent intent = new Intent("splash");
                            // setAction replaces the "splash" action given to the constructor, so
                            // a receiver must listen for SplashActivity.startActivityAction. Any
                            // page name beginning with "Home", such as "HomeTab", sends this
                            // broadcast.
                            intent.setAction(SplashActivity.startActivityAction);
                            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                        }
                        Log.e("ApiService", "callApiStorePage: response for id " + String.valueOf(storeId) + " " + System.currentTimeMillis());
                    } else {
                        DeviceUtils.showToast(ApiService.this, getString(R.string.some_thing_went_wrong));
                    }
                }catch (Exception e)
                {
                    Log.e("ApiService", "onResponse: ", e);
                }
            }

            @Override
            public void onFailure(Call<StorePageResponse> call, Throwable t) {
                try {
                    Log.i("ApiService", "onFailure: " + t.toString());
                    String exceptionName = t.toString();
                    // A timeout is detected by the exception's class name in its toString. For
                    // example, "java.net.SocketTimeoutException: timeout" contains the name and
                    // shows the slow-connection toast, while any other failure falls to the
                    // generic branch.
                    if (exceptionName.contains("SocketTimeoutException")) {
                        DeviceUtils.showToast(ApiService.this, getString(R.string.slow_internet_connection));
                    } else {
                        // The generic toast is skipped when call.isCanceled() returns true.
                        if (!call.isCanceled()) {
                            DeviceUtils.showToast(ApiService.this, getString(R.string.some_thing_went_wrong));
                        }
                    }
                } catch (Exception e) {
                    Log.e("ApiService", "onFailure: ", e);
                }
            }
        });


    }

    /**
     * Sends one engagement record with isModerated and hasAttachment fixed at "0" and the user
     * code and super store id taken from UserPrefs. The response is only logged: nothing is
     * stored, broadcast or shown.
     */
    private void callContentEngagement(int storeId, String engagementType, String inReplyContentId, String contentType, int pageId, int packageId, int parentPackageId) {
        final ContentEngagementRequest contentEngagementRequest = new ContentEngagementRequest();
        ContentEngagementRequest.LocaleBean mLocale = new ContentEngagementRequest.LocaleBean();
        mLocale.setCountry(AppConstants.countryCode);
        mLocale.setLanguage(AppConstants.localeTag);
        mLocale.setVersion("2.1");
        mLocale.setPlatform("android");
        mLocale.setSegment("");
        contentEngagementRequest.setLocale(mLocale);
        contentEngagementRequest.setSuperStoreId(new UserPrefs(this).getSuperStoreId());
        contentEngagementRequest.setUserCode(new UserPrefs(getApplicationContext()).getUserCode());
        contentEngagementRequest.setStoreId(storeId);
        contentEngagementRequest.setEngagementType(engagementType);
        contentEngagementRequest.setInreplyContentId(inReplyContentId);
        contentEngagementRequest.setContentType(contentType);
        contentEngagementRequest.setIsModerated("0");
        contentEngagementRequest.setHasAttachment("0");
        contentEngagementRequest.setPageId(pageId);
        contentEngagementRequest.setPackageId(packageId);
        contentEngagementRequest.setParentPackageId(parentPackageId);
        Call<ContentEngagementResponse> mCall = ApiClient.getService().likeShareComment("application/json", contentEngagementRequest);
        mCall.enqueue(new Callback<ContentEngagementResponse>() {
            @Override
            public void onResponse(Call<ContentEngagementResponse> call, Response<ContentEngagementResponse> response) {
                try {
                    ContentEngagementResponse contentEngagementResponse;
                    contentEngagementResponse = response.body();
                    // The code check only decides which log line is written; both lines print the
                    // server message.
                    if (contentEngagementResponse != null && contentEngagementResponse.getCode() == AppConstants.statusOk) {
                        Log.e("ApiService", "onResponse: callApiContentEngagement" + contentEngagementResponse.getMessage());
                    } else {
                        Log.e("ApiService", "onResponse: callApiContentEngagement" + contentEngagementResponse.getMessage());
                    }
                } catch (Exception e) {
                    Log.e("ApiService", "onResponse: callApiContentEngagement", e);
                }
            }

            @Override
            public void onFailure(Call<ContentEngagementResponse> call, Throwable t) {
                // Only timeouts show a toast. Any other failure, cancelled calls included, is only
                // logged.
                Log.e("ApiService", "onFailure: callApiContentEngagement", t);
                String exceptionName = t.toString();
                if (exceptionName.contains("SocketTimeoutException")) {
                    try {
                        DeviceUtils.showToast(ApiService.this, getString(R.string.slow_internet_connection));
                    } catch (Exception e) {
                        Log.e("ApiService", "onFailure: ", e);
                    }

                }
            }
        });


    }

    /**
     * The request's package id and parent package id are both the subscription package id from the
     * app config; the store id comes from the intent.
     */
    private void callSubscriptionStatus(int storeId) {
        // A non-numeric config value throws NumberFormatException here, before any request is
        // built, and onHandleIntent's catch logs it.
        int packageId = Integer.parseInt(dataStore.getAppConfig().getData().getApp_subscription_pkg_id());
        final SubscriptionStatusAirtel subscriptionStatus = new SubscriptionStatusAirtel();
        SubscriptionStatusAirtel.LocaleBean mLocale = new SubscriptionStatusAirtel.LocaleBean();
        mLocale.setCountry(AppConstants.countryCode);
        mLocale.setLanguage(AppConstants.localeTag);
        mLocale.setVersion("2.1");
        mLocale.setPlatform("android");
        mLocale.setSegment("");
        subscriptionStatus.setLocale(mLocale);
        subscriptionStatus.setSuperStoreId(new UserPrefs(this).getSuperStoreId());
        subscriptionStatus.setUserCode(new UserPrefs(getApplicationContext()).getUserCode());
        subscriptionStatus.setPackageId(packageId);
        subscriptionStatus.setParentPackageId(packageId);
        subscriptionStatus.setStoreId(storeId);
        Call<SubscriptionStatusResponseAirtel> mCall = ApiClient.getService().getSubscriptionStatus("application/json", subscriptionStatus);
        mCall.enqueue(new Callback<SubscriptionStatusResponseAirtel>() {
            @Override
            public void onResponse(Call<SubscriptionStatusResponseAirtel> call, Response<SubscriptionStatusResponseAirtel> response) {
                try {
                    SubscriptionStatusResponseAirtel mSubscriptionStatusResponseAirtel;
                    mSubscriptionStatusResponseAirtel = response.body();
                    if (mSubscriptionStatusResponseAirtel != null) {
                        // Every non-null body is stored, whatever its code, before it is routed by
                        // screen.
                        dataStore.insertSubscriptionResponse(mSubscriptionStatusResponseAirtel);
                        // the status goes to the screen that asked for it
                        if (screen.equalsIgnoreCase("Profileview")) {
                            Intent intent = new Intent("subscription");
                            intent.setAction("subscription");
                            intent.putExtra("subscriptionstatusairtelservice", mSubscriptionStatusResponseAirtel);
                            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                        } else if (screen.equalsIgnoreCase("video_view")) {
                            Intent intent = new Intent("videoView_subscription");
                            intent.setAction("videoView_subscription");
                            intent.putExtra("subscriptionPlan", "status");
                            intent.putExtra("subscriptionstatusairtelservice", mSubscriptionStatusResponseAirtel);
                            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                        } else if (screen.equalsIgnoreCase("dashboard_view")) {

                            Intent intent = new Intent("dashboardView_subscription");
                            intent.setAction("dashboardView_subscription");
                            intent.putExtra("subscriptionPlan", "status");
                            intent.putExtra("subscriptionstatusairtelservice", mSubscriptionStatusResponseAirtel);
                            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                        } else if (screen.equalsIgnoreCase("myplaytune_view")) {

                            Intent intent = new Intent("myplaytuneView_subscription");
                            intent.setAction("myplaytuneView_subscription");
                            intent.putExtra("subscriptionPlan", "status");
                            intent.putExtra("subscriptionstatusairtelservice", mSubscriptionStatusResponseAirtel);
                            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                        } else if (screen.isEmpty()) {
                            // the status job: the flag the screens set from the status follows it too
                            String state = mSubscriptionStatusResponseAirtel.getData() != null ? mSubscriptionStatusResponseAirtel.getData().getSubscription_status() : "";
                            new UserPrefs(getApplicationContext()).setSubscribed(mSubscriptionStatusResponseAirtel.getCode() == AppConstants.statusOk
                                    && ("subscribed".equals(state) || "grace".equals(state)));
                        }
                    } else {
                        Log.e("ApiService", "onResponse: callApiGetSubscriptionStatusAirtelService " + mSubscriptionStatusResponseAirtel.getMessage());
                    }
                } catch (Exception e) {
                    Log.e("ApiService", "onResponse: callApiGetSubscriptionStatusAirtelService", e);
                }
            }

            @Override
            public void onFailure(Call<SubscriptionStatusResponseAirtel> call, Throwable t) {
                // Failures are only logged. No toast or broadcast is sent, so a screen waiting for
                // the status receives nothing.
                try {
                    Log.i("ApiService", "onFailure: callApiGetSubscriptionStatusAirtelService" + t.toString());
                } catch (Exception e) {
                    Log.e("ApiService", "onFailure: ", e);
                }
            }
        });
    }

    /**
     * The local named superStoreId holds the subscription package id from the app config and fills
     * both package ids. The real super store id comes from UserPrefs, and the store id from the
     * intent.
     */
    private void callGetPlan(int storeId) {
        final GetPlanRequest getPlanRequest = new GetPlanRequest();
        GetPlanRequest.LocaleBean mLocale = new GetPlanRequest.LocaleBean();
        String superStoreId = dataStore.getAppConfig().getData().getApp_subscription_pkg_id();
        // A non-numeric config value throws here, and onHandleIntent logs it; no request is sent.
        int mSuperStoreId = Integer.parseInt(superStoreId);
        mLocale.setCountry(AppConstants.countryCode);
        mLocale.setLanguage(AppConstants.localeTag);
        mLocale.setVersion("2.1");
        mLocale.setPlatform("android");
        mLocale.setSegment("");
        getPlanRequest.setLocale(mLocale);
        getPlanRequest.setSuperStoreId(new UserPrefs(this).getSuperStoreId());
        getPlanRequest.setParentPackageId(mSuperStoreId);
        getPlanRequest.setPackageId(mSuperStoreId);
        getPlanRequest.setUserCode(new UserPrefs(this).getUserCode());
        getPlanRequest.setStoreId(storeId);

        Call<GetPlanResponse> mCall = ApiClient.getService().getPlans("application/json", getPlanRequest);
        mCall.enqueue(new Callback<GetPlanResponse>() {
            @Override
            public void onResponse(Call<GetPlanResponse> call, Response<GetPlanResponse> response) {
                try {
                    GetPlanResponse getPlanResponse;
                    getPlanResponse = response.body();
                    // The progress indicator is dismissed before the code check, so it is cleared
                    // for success and error responses alike.
                    DeviceUtils.dismissProgress();
                    if (getPlanResponse != null && getPlanResponse.getCode() == AppConstants.statusOk) {

                        // Each matching screen gets subscriptionPlan "planDetail" plus the full
                        // response under "planDetail". Any other screen value, including
                        // "Profileview", sends no broadcast.
                        if (screen.equalsIgnoreCase("dashboard_view")) {
                            Intent intent = new Intent("dashboardView_subscription");
                            intent.putExtra("subscriptionPlan", "planDetail");
                            intent.putExtra("planDetail", getPlanResponse);
                            intent.setAction("dashboardView_subscription");
                            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                        } else if (screen.equalsIgnoreCase("video_view")) {
                            Intent intent = new Intent("videoView_subscription");
                            intent.putExtra("subscriptionPlan", "planDetail");
                            intent.putExtra("planDetail", getPlanResponse);
                            intent.setAction("videoView_subscription");
                            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                        } else if (screen.equalsIgnoreCase("myplaytune_view")) {
                            Intent intent = new Intent("myplaytuneView_subscription");
                            intent.putExtra("subscriptionPlan", "planDetail");
                            intent.putExtra("planDetail", getPlanResponse);
                            intent.setAction("myplaytuneView_subscription");
                            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                        } else if (screen.equalsIgnoreCase("subscription_view")) {
                            Intent intent = new Intent("subscriptionView_subscription");
                            intent.putExtra("subscriptionPlan", "planDetail");
                            intent.putExtra("planDetail", getPlanResponse);
                            intent.setAction("subscriptionView_subscription");
                            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                        }
                    } else {
                        // A body that is null or carries a code other than statusOk shows the
                        // generic toast.
                        DeviceUtils.showToast(ApiService.this, getString(R.string.some_thing_went_wrong));
                        Log.e("ApiService", "onResponse: callApiGetPlanDetail" + getPlanResponse.getMessage());
                    }
                } catch (Exception e) {
                    Log.e("ApiService", "onResponse: callApiGetPlanDetail", e);
                }
            }

            @Override
            public void onFailure(Call<GetPlanResponse> call, Throwable t) {
                try {
                    String exceptionName = t.toString();
                    // Failure handling matches the store page call: a timeout shows the
                    // slow-connection toast, and other failures show the generic toast unless the
                    // call was cancelled.
                    if (exceptionName.contains("SocketTimeoutException")) {
                        DeviceUtils.showToast(ApiService.this, getString(R.string.slow_internet_connection));
                    } else {
                        if (!call.isCanceled()) {
                            DeviceUtils.showToast(ApiService.this, getString(R.string.some_thing_went_wrong));
                        }
                    }
                    Log.i("ApiService", "onFailure: callApiGetPlanDetail" + t.toString());
                } catch (Exception e) {
                    Log.e("ApiService", "onFailure: ", e);
                }
            }


        });
    }

    /**
     * Purchase parameters copied from the chosen plan in onHandleIntent and read by
     * callPurchasePlan. amount is read again in the callbacks to build the analytics labels, so a
     * later purchase intent changes the label an earlier response reports.
     */
    int planId, channelId, amount;
    String unitType, eventId, channelTag, commandMode = "USSD", currency;

    /**
     * Sends the purchase for the plan values held in the fields. The store id is the manager store
     * id from preferences, not the id from any intent, and both package ids are the parsed
     * subscription package id from the app config.
     */
    private void callPurchasePlan() {
        final PurchasePlanRequest purchasePlanRequest = new PurchasePlanRequest();
        PurchasePlanRequest.LocaleBean mLocale = new PurchasePlanRequest.LocaleBean();
        String superStoreId = dataStore.getAppConfig().getData().getApp_subscription_pkg_id();
        int mSuperStoreId = Integer.parseInt(superStoreId);
        mLocale.setCountry(AppConstants.countryCode);
        mLocale.setLanguage(AppConstants.localeTag);
        mLocale.setVersion("2.1");
        mLocale.setPlatform("android");
        mLocale.setSegment("");
        purchasePlanRequest.setLocale(mLocale);
        purchasePlanRequest.setSuperStoreId(new UserPrefs(this).getSuperStoreId());
        purchasePlanRequest.setStoreId(new UserPrefs(this).getManagerStoreId());
        purchasePlanRequest.setUserCode(new UserPrefs(this).getUserCode());
        purchasePlanRequest.setParentPackageId(mSuperStoreId);
        purchasePlanRequest.setPackageId(mSuperStoreId);

        purchasePlanRequest.setEventId(eventId);
        purchasePlanRequest.setAmount(amount);
        purchasePlanRequest.setChannelId(channelId);
        purchasePlanRequest.setChannelTag(channelTag);
        purchasePlanRequest.setCmode(commandMode);
        purchasePlanRequest.setCurrency(currency);
        purchasePlanRequest.setPlanId(planId);
        purchasePlanRequest.setUnitType(unitType);
        // Page id is fixed at 0 and content type is empty, because a purchase is not tied to a
        // content item.
        purchasePlanRequest.setPageId(0);
        purchasePlanRequest.setContentType("");
        // Sets the same user code already set a few lines above, so the value sent is unchanged.
        purchasePlanRequest.setUserCode(new UserPrefs(this).getUserCode());
        Call<PurchasePlanResponse> mCall = ApiClient.getService().subscribe("application/json", purchasePlanRequest);
        mCall.enqueue(new Callback<PurchasePlanResponse>() {
            @Override
            public void onResponse(Call<PurchasePlanResponse> call, Response<PurchasePlanResponse> response) {
                try {
                    PurchasePlanResponse purchasePlanResponse;
                    purchasePlanResponse = response.body();
                    DeviceUtils.dismissProgress();
                    if (purchasePlanResponse != null && purchasePlanResponse.getCode() == AppConstants.statusOk) {
                        // The purchase-event flag is cleared on every response body, success or
                        // not; the failure branch clears it too.
                        new UserPrefs(ApiService.this).setPurchaseEvent(false);
                        try {
                            // A general success event is recorded first, then a screen-specific
                            // one below with its own screen label. Each analytics call has its own
                            // try, so an analytics error cannot block the broadcast.
                            JetAnalytics.getInstance().custom("Interaction", "Subscribe_action", "", "", "", "",
                                    "SCR_Susbcription_dialog", "Amount_" + amount, "Subscription Success", new UserPrefs(ApiService.this).getUtmSource());
                        } catch (Exception e) {
                            Log.e("ApiService", "onResponse: ", e);
                        }
                        // Success broadcasts carry only subscriptionPlan "confirmDialog" and no
                        // payload. A screen value that is not listed gets the general analytics
                        // event but no broadcast.
                        if (screen.equalsIgnoreCase("dashboard_view")) {
                            Intent intent = new Intent("dashboardView_subscription");
                            intent.putExtra("subscriptionPlan", "confirmDialog");
                            intent.setAction("dashboardView_subscription");
                            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                            try {
                                JetAnalytics.getInstance().custom("Interaction", "Subscribe_action", "", "", "", "",
                                        "SCR_Susbcription_dialog_home", "Amount_" + amount, "Subscription Success", new UserPrefs(ApiService.this).getUtmSource());
                            } catch (Exception e) {
                                Log.e("ApiService", "onResponse: ", e);
                            }
                        } else if (screen.equalsIgnoreCase("video_view")) {
                            Intent intent = new Intent("videoView_subscription");
                            intent.putExtra("subscriptionPlan", "confirmDialog");
                            intent.setAction("videoView_subscription");
                            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                            try {
                                JetAnalytics.getInstance().custom("Interaction", "Subscribe_action", "", "", "", "",
                                        "SCR_Susbcription_DialogPlayer", "Amount_" + amount, "Subscription Success", new UserPrefs(ApiService.this).getUtmSource());
                            } catch (Exception e) {
                                Log.e("ApiService", "onResponse: ", e);
                            }
                        } else if (screen.equalsIgnoreCase("myplaytune_view")) {
                            Intent intent = new Intent("myplaytuneView_subscription");
                            intent.putExtra("subscriptionPlan", "confirmDialog");
                            intent.setAction("myplaytuneView_subscription");
                            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                            try {
                                JetAnalytics.getInstance().custom("Interaction", "Subscribe_action", "", "", "", "",
                                        "SCR_MyPlayTune", "Amount_" + amount, "Subscription Success", new UserPrefs(ApiService.this).getUtmSource());
                            } catch (Exception e) {
                                Log.e("ApiService", "onResponse: ", e);
                            }
                        } else if (screen.equalsIgnoreCase("subscription_view")) {
                            Intent intent = new Intent("subscriptionView_subscription");
                            intent.putExtra("subscriptionPlan", "confirmDialog");
                            intent.setAction("subscriptionView_subscription");
                            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                            try {
                                JetAnalytics.getInstance().custom("Interaction", "Subscribe_action", "", "", "", "",
                                        "SCR_Subscription_Main", "Amount_" + amount, "Subscription Success", new UserPrefs(ApiService.this).getUtmSource());
                            } catch (Exception e) {
                                Log.e("ApiService", "onResponse: ", e);
                            }
                        }
                    } else {
                        new UserPrefs(ApiService.this).setPurchaseEvent(false);
                        try {
                            // Failure events report the server message and the SIM carrier name in
                            // the last two arguments, where success events report the UTM source.
                            if (screen.equalsIgnoreCase("dashboard_view")) {
                                try {
                                    JetAnalytics.getInstance().custom("Interaction", "Subscribe_action", "", "", "", "",
                                            "SCR_Susbcription_dialog_home", "Amount- " + amount, "Subscription Failure",
                                            purchasePlanResponse.getMessage(), DeviceUtils.getSimCarrierName(ApiService.this));
                                } catch (Exception e) {
                                    Log.e("ApiService", "onResponse: ", e);
                                }
                            } else if (screen.equalsIgnoreCase("video_view")) {
                                try {
                                    JetAnalytics.getInstance().custom("Interaction", "Subscribe_action", "", "", "", "",
                                            "SCR_Susbcription_DialogPlayer", "Amount- " + amount, "Subscription Failure",
                                            purchasePlanResponse.getMessage(), DeviceUtils.getSimCarrierName(ApiService.this));
                                } catch (Exception e) {
                                    Log.e("ApiService", "onResponse: ", e);
                                }
                            } else if (screen.equalsIgnoreCase("myplaytune_view")) {
                                try {
                                    JetAnalytics.getInstance().custom("Interaction", "Subscribe_action", "", "", "", "",
                                            "SCR_MyPlayTunes", "Amount- " + amount, "Subscription Failure",
                                            purchasePlanResponse.getMessage(), DeviceUtils.getSimCarrierName(ApiService.this));
                                } catch (Exception e) {
                                    Log.e("ApiService", "onResponse: ", e);
                                }
                            } else if (screen.equalsIgnoreCase("subscription_view")) {
                                try {
                                    JetAnalytics.getInstance().custom("Interaction", "Subscribe_action", "", "", "", "",
                                            "SCR_Susbcription_Main", "Amount- " + amount, "Subscription Failure",
                                            purchasePlanResponse.getMessage(), DeviceUtils.getSimCarrierName(ApiService.this));
                                } catch (Exception e) {
                                    Log.e("ApiService", "onResponse: ", e);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A body with code 400 shows the server's own message as the toast; any
                        // other code, or a null body, shows the generic text.
                        if (purchasePlanResponse != null && purchasePlanResponse.getCode() == 400) {
                            DeviceUtils.showToast(ApiService.this, purchasePlanResponse.getMessage());
                        } else {
                            DeviceUtils.showToast(ApiService.this, getString(R.string.some_thing_went_wrong));
                        }
                        Log.e("ApiService", "onResponse: callApiPlanPurchase " + purchasePlanResponse.getMessage());
                    }
                } catch (Exception e) {
                    Log.e("ApiService", "onResponse: callApiPlanPurchase ", e);
                }
            }

            @Override
            public void onFailure(Call<PurchasePlanResponse> call, Throwable t) {
                try {
                    // The progress indicator is also dismissed when the request fails outright,
                    // before the toast is chosen.
                    DeviceUtils.dismissProgress();
                    String exceptionName = t.toString();
                    if (exceptionName.contains("SocketTimeoutException")) {
                        DeviceUtils.showToast(ApiService.this, getString(R.string.slow_internet_connection));
                    } else {
                        // Cancelled calls show no toast; only the log line below is written.
                        if (!call.isCanceled()) {
                            DeviceUtils.showToast(ApiService.this, getString(R.string.some_thing_went_wrong));
                        }
                    }
                    Log.i("ApiService", "onFailure: callApiPlanPurchase " + t.toString());
                } catch (Exception e) {
                    Log.e("ApiService", "onFailure: ", e);
                }
            }
        });
    }
}
