/*
 * Runs a pay-then-download screen for one video. onCreate reads the item from the intent, either a
 * search result list or a single portlet item depending on "viewType", and takes the first plan,
 * channel and price point of the offer, then submits a purchase. An accepted purchase arms a
 * 15-second PollTimer whose near-final tick asks for the payment status; "pending" or a non-OK
 * reply re-arms it while retryCount allows, and other outcomes end with a failure message and
 * finish(). On "subscribed" it picks a download URL by resolution and starts a download, or opens
 * ContactsActivity at once if the database already holds the video. The download listener
 * callbacks store the local path, save the record, report the download through ApiService and open
 * ContactsActivity; retryCount and pollTimer are shared by the network callbacks and the timer.
 */
package in.weldalix.viplay.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.mitaria.jetanalytics.JetAnalytics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import in.weldalix.viplay.R;
import in.weldalix.viplay.application.ViplayApplication;
import in.weldalix.viplay.database.DatabaseManager;
import in.weldalix.viplay.database.model.ContentRecord;
import in.weldalix.viplay.model.request.AlCarteResponse;
import in.weldalix.viplay.model.request.PaidTuneStatusRequest;
import in.weldalix.viplay.model.request.PurchasePlanRequest;
import in.weldalix.viplay.model.response.PaidTuneStatusResponse;
import in.weldalix.viplay.model.response.PortletDetailsResponse;
import in.weldalix.viplay.model.response.PurchasePlanResponse;
import in.weldalix.viplay.model.response.SearchResponse;
import in.weldalix.viplay.api.ApiClient;
import in.weldalix.viplay.prefs.UserPrefs;
import in.weldalix.viplay.service.ApiService;
import in.weldalix.viplay.utils.AppConstants;
import in.weldalix.viplay.utils.DeviceUtils;
import in.weldalix.viplay.utils.download.core.DownloadManager;
import in.weldalix.viplay.utils.download.progress.listener.ProgressListener;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Receives DownloadManager events as a ProgressListener, registered through downloadManager.init
 * in onCreate, so the download started by the save methods calls back into this activity.
 */
public class DownloadActivity extends AppCompatActivity implements ProgressListener {
    private static final String TAG = "DownloadActivity";

    @BindView(R.id.animationView)
    LottieAnimationView animationView;
    @BindView(R.id.detail_layout)
    RelativeLayout detail_layout;
    @BindView(R.id.txt_payment_status)
    TextView txt_payment_status;
    @BindView(R.id.txtViewSongTitle)
    TextView txtViewSongTitle;
    @BindView(R.id.txtViewSongType)
    TextView txtViewSongType;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.imgViewPaymentSuccess)
    ImageView imgViewPaymentSuccess;
    @BindView(R.id.imgDownloadSuccess)
    ImageView imgDownloadSuccess;

    /**
     * Built by savePortletAndDownload or saveSearchAndDownload only after a "subscribed" status.
     * It gets its type from onError and is written to the database in onRetry, so both callbacks
     * need one of the save methods to have run first.
     */
    private ContentRecord downloadInfo;
    private DownloadManager downloadManager;
    private PortletDetailsResponse.DataBean.ContentDataBean portletContent;
    private List<SearchResponse.DataBean.ContentBean.ContentDataBean> searchContents;
    private String category;

    /**
     * Sent unchanged as the purchase request's cmode and never reassigned.
     */
    private String cmode = "USSD";
    /**
     * planId through currency are copied in onCreate from the first plan, its first channel and
     * that channel's first price point. They are sent with the purchase, and planId is sent again
     * with every status check.
     */
    private int planId;
    private String channelEventId;
    private int amount;
    private int channelId;
    private String channelTag;
    private String currency;
    private String unitType;
    private String viewType;
    /**
     * Kept for the analytics calls, which read the store id and price point value from it again.
     */
    private AlCarteResponse alCarteResponse;
    /**
     * Thumbnail URLs for the two content sources, set by the matching save method and passed to
     * ContactsActivity as "video_thumbImage".
     */
    private String portletThumbImage;
    private String searchThumbImage;

    private DatabaseManager dbHelper;
    /**
     * Counts status polls. The first accepted purchase raises it from 0 to 1, each re-armed poll
     * adds one, and a pending or non-OK reply that arrives while it is above 3 ends the flow.
     * Trace: checks run at 1, 2, 3 and 4, and the fourth pending reply (4 > 3) shows the timeout,
     * so about four 15-second waits in all.
     */
    private int retryCount = 0;
    /**
     * Latest countdown. onDestroy cancels it so a pending tick cannot start a status call after
     * the screen is gone.
     */
    private PollTimer pollTimer;

    /**
     * Reads all inputs from the intent and starts the purchase. The intent must carry "viewType",
     * "portletContent" of the type that matches it, and "alacarteContent" with at least one plan,
     * channel and price point; otherwise the calls below throw during creation. "title" may be
     * absent and is then just passed on as null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the display awake during the purchase and polling, which can take about a minute.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_download);
        // Binding must come before startProcessingAnimation and the text updates below, since they
        // use the bound views.
        ButterKnife.bind(this);
        startProcessingAnimation();
        dbHelper = new DatabaseManager(this);
        // The manager gets this activity as its listener here, before any task is added in the
        // save methods.
        downloadManager = DeviceUtils.getStoreHelper(this);
        downloadManager.init(this, "downloadManager/cache/", 1, this);

        category = getIntent().getStringExtra("title");

        viewType = getIntent().getStringExtra("viewType");
        // For "SearchVideo" (matched without case) the extra is a list and only its first element
        // is used everywhere. Any other value is read as a single portlet item.
        if (viewType.equalsIgnoreCase("SearchVideo")){
            searchContents = (List<SearchResponse.DataBean.ContentBean.ContentDataBean>) getIntent().getSerializableExtra("portletContent");
            txtViewSongTitle.setText(searchContents.get(0).getContent_title());
            txtViewSongType.setText(searchContents.get(0).getContent_type());
        }else {
            portletContent = (PortletDetailsResponse.DataBean.ContentDataBean) getIntent().getSerializableExtra("portletContent");
            txtViewSongTitle.setText(portletContent.getContent_title());
            txtViewSongType.setText(portletContent.getContent_type());
        }
        alCarteResponse = (AlCarteResponse) getIntent().getSerializableExtra("alacarteContent");

        // Every lookup takes index 0, so an empty plan, channel or price point list throws here.
        planId = alCarteResponse.getData().getPlanDetails().get(0).getPlanId();
        channelEventId = alCarteResponse.getData().getPlanDetails().get(0).getChannelList().get(0).getChannelEventId();
        amount = alCarteResponse.getData().getPlanDetails().get(0).getChannelList().get(0).getPricePointValue().get(0).getValue();
        channelId = alCarteResponse.getData().getPlanDetails().get(0).getChannelList().get(0).getChannelId();
        channelTag = alCarteResponse.getData().getPlanDetails().get(0).getChannelList().get(0).getChannelTag();
        currency =  alCarteResponse.getData().getPlanDetails().get(0).getChannelList().get(0).getPricePointValue().get(0).getCurrency();
        unitType =  alCarteResponse.getData().getUnitType();


        txt_payment_status.setText("Your request is being processed...");

        // Without a connection only a snackbar is shown; no purchase is sent, no timer starts, and
        // the screen stays on the processing animation.
        if (DeviceUtils.isInternetAvailable(this)) {
            callPurchasePlan();
        } else {
            DeviceUtils.showSnackbar(findViewById(android.R.id.content), getResources().getString(R.string.no_internet));
        }
    }

    /**
     * Loops the processing animation until a result branch hides the view.
     */
    private void startProcessingAnimation(){
        animationView.setAnimation("payment_processing.json");
        animationView.loop(true);
        animationView.playAnimation();
    }

    /**
     * Builds the purchase request from the chosen content, the plan fields copied in onCreate and
     * the stored user identifiers, then sends it asynchronously. Only the response callback moves
     * the flow on to polling.
     */
    private void callPurchasePlan() {

        PurchasePlanRequest purchasePlanRequest = new PurchasePlanRequest();
        PurchasePlanRequest.LocaleBean bean = new PurchasePlanRequest.LocaleBean();
        bean.setCountry(AppConstants.countryCode);
        bean.setLanguage(AppConstants.localeTag);
        bean.setVersion("2.1");
        bean.setPlatform("android");
        bean.setSegment("");
        purchasePlanRequest.setLocale(bean);
        // Package ids come from application-wide state and not from the intent. For search they
        // come from the entry at SearchVideoviewActivity.initialPosition, so that list and index
        // must still match the item being bought.
        if (viewType.equalsIgnoreCase("SearchVideo")){
            purchasePlanRequest.setContentType(searchContents.get(0).getContent_type());
            purchasePlanRequest.setPageId(searchContents.get(0).getPage_id());
            purchasePlanRequest.setStoreId(searchContents.get(0).getStore_id());
            // Integer.parseInt throws NumberFormatException on a non-numeric id, before any
            // request is made.
            purchasePlanRequest.setContentId(Integer.parseInt(searchContents.get(0).getId()));
            purchasePlanRequest.setParentPackageId(ViplayApplication.getInstance().getSearchContents().get(SearchVideoviewActivity.initialPosition).getPackage_information().getParent_package_id());
            purchasePlanRequest.setPackageId(ViplayApplication.getInstance().getSearchContents().get(SearchVideoviewActivity.initialPosition).getPackage_information().getPackage_id());

        }else {
            purchasePlanRequest.setContentType(portletContent.getContent_type());
            purchasePlanRequest.setPageId(portletContent.getPage_id());
            purchasePlanRequest.setStoreId(portletContent.getStore_id());
            purchasePlanRequest.setContentId(Integer.parseInt(portletContent.getId()));
            purchasePlanRequest.setParentPackageId( ViplayApplication.getInstance().getPortletDetails().getData().getPackage_information().getParent_package_id());
            purchasePlanRequest.setPackageId(ViplayApplication.getInstance().getPortletDetails().getData().getPackage_information().getPackage_id());


        }

        // A new UserPrefs is made for each value. Both values are read again in
        // checkPaidTuneStatus, so the user must not change between the two calls.
        purchasePlanRequest.setSuperStoreId(new UserPrefs(this).getSuperStoreId());
        purchasePlanRequest.setUserCode(new UserPrefs(this).getUserCode());
        purchasePlanRequest.setEventId(channelEventId );
        purchasePlanRequest.setAmount(amount);
        purchasePlanRequest.setChannelId(channelId);
        purchasePlanRequest.setChannelTag(channelTag);
        purchasePlanRequest.setCmode(cmode);
        purchasePlanRequest.setCurrency(currency);
        purchasePlanRequest.setPlanId(planId);
        purchasePlanRequest.setUnitType(unitType);

        // Retrofit runs the callback on the main thread, so the view updates inside it need no
        // runOnUiThread.
        Call<PurchasePlanResponse> call = ApiClient.getService().subscribe("application/json", purchasePlanRequest);
        call.enqueue(new Callback<PurchasePlanResponse>() {
            @Override
            public void onResponse(Call<PurchasePlanResponse> call, Response<PurchasePlanResponse> response) {
                try {
                    PurchasePlanResponse purchasePlanResponse = response.body();
                    DeviceUtils.dismissProgress();
                    // An OK code only means the request was accepted. Whether the payment went
                    // through is learned later through checkPaidTuneStatus.
                    if (purchasePlanResponse != null && purchasePlanResponse.getCode() == AppConstants.statusOk) {
                        // This guard starts the timer only for the first accepted reply. Raising
                        // retryCount to 1 afterwards makes the next startPollTimer show its first
                        // progress message.
                        if (retryCount == 0) {
                            startPollTimer(15000L);
                            retryCount++;
                        }

                    }else if (purchasePlanResponse != null && purchasePlanResponse.getCode() == 401){
                        // A 401 code shows the failure text, closes the screen after 2.5 seconds
                        // and shows the payment_pending toast for 7 seconds.
                        txt_payment_status.setText("Payment Failed!");
                        animationView.setVisibility(View.GONE);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 2500);
                        DeviceUtils.showToastForDuration(DownloadActivity.this, getResources().getString(R.string.payment_pending), 7000);
                        Log.e(TAG, "onResponse: callApiPlanPurchase " + purchasePlanResponse.getMessage());
                    } else {
                        // Any other reply, including a non-OK code, gets the generic failure text
                        // and toast and closes after 2.5 seconds.
                        txt_payment_status.setText("Payment Failed!");
                        animationView.setVisibility(View.GONE);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 2500);
                        DeviceUtils.showToast(DownloadActivity.this, getResources().getString(R.string.some_thing_went_wrong));
                        Log.e(TAG, "onResponse: callApiPlanPurchase " + purchasePlanResponse.getMessage());
                    }
                } catch (Exception e) {
                    // Any exception in the handling above only schedules finish() and logs it.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 2500);
                    Log.e(TAG, "onResponse: callApiPlanPurchase ", e);
                }
            }

            // On a transport failure nothing is retried and finish() is not scheduled. A timeout
            // hides the animation and shows a slow-connection toast; other failures only dismiss
            // the progress dialog and log.
            @Override
            public void onFailure(Call<PurchasePlanResponse> call, Throwable t) {
                // The timeout is found by matching the exception's text, so any Throwable whose
                // toString holds "SocketTimeoutException" takes this path.
                if (t.toString().contains("SocketTimeoutException")) {
                    try {
                        animationView.setVisibility(View.GONE);
                        DeviceUtils.showToast(DownloadActivity.this, getString(R.string.slow_internet_connection));
                    } catch (Exception e) {
                        Log.e(TAG, "onFailure: ", e);
                    }
                }
                DeviceUtils.dismissProgress();
                Log.i(TAG, "onFailure: callApiPlanPurchase " + t.toString());
            }
        });
    }

    /**
     * Asks the server for the purchase status of the same content, user and plan, and picks one of
     * four outcomes: success with download, re-poll, timeout or failure. It runs from
     * PollTimer.onTick, so each call follows one countdown.
     */
    private void checkPaidTuneStatus() {
        PaidTuneStatusRequest paidTuneStatusRequest = new PaidTuneStatusRequest();
        PaidTuneStatusRequest.LocaleBean bean = new PaidTuneStatusRequest.LocaleBean();
        bean.setCountry(AppConstants.countryCode);
        bean.setLanguage(AppConstants.localeTag);
        bean.setVersion("2.1");
        bean.setPlatform("android");
        bean.setSegment("");
        paidTuneStatusRequest.setLocale(bean);
        // parentPackageId is fixed at 0 here, while the purchase request sends the real parent
        // package id.
        paidTuneStatusRequest.setParentPackageId(0);
        paidTuneStatusRequest.setSuperStoreId(new UserPrefs(this).getSuperStoreId());
        paidTuneStatusRequest.setPlanId(planId);
        paidTuneStatusRequest.setUserCode(new UserPrefs(this).getUserCode());
        if (viewType.equalsIgnoreCase("SearchVideo")){
            paidTuneStatusRequest.setPackageId(ViplayApplication.getInstance().getSearchContents().get(SearchVideoviewActivity.initialPosition).getPackage_information().getPackage_id());
            paidTuneStatusRequest.setStoreId(searchContents.get(0).getStore_id());
            paidTuneStatusRequest.setContentId(Integer.parseInt(searchContents.get(0).getId()));

        }else {
            paidTuneStatusRequest.setPackageId(ViplayApplication.getInstance().getPortletDetails().getData().getPackage_information().getPackage_id());
            paidTuneStatusRequest.setStoreId(portletContent.getStore_id());
            paidTuneStatusRequest.setContentId(Integer.parseInt(portletContent.getId()));
        }
        // Same main-thread callback as the purchase call. Any UI work in it happens after the
        // 15-second wait.
        Call<PaidTuneStatusResponse> call = ApiClient.getService().getEventStatus("application/json", paidTuneStatusRequest);
        call.enqueue(new Callback<PaidTuneStatusResponse>() {
            @Override
            public void onResponse(Call<PaidTuneStatusResponse> call, Response<PaidTuneStatusResponse> response) {
                try {
                    PaidTuneStatusResponse purchasePlanResponse = response.body();
                    DeviceUtils.dismissProgress();
                    // The status text is compared exactly, with case, against "subscribed" and
                    // "pending". Any other value counts as a final failure.
                    if (purchasePlanResponse != null && purchasePlanResponse.getCode() == AppConstants.statusOk) {
                        if (purchasePlanResponse.getData().getSubscription_status().equals("subscribed")) {
                            // Each analytics block sits in its own try, so a missing metadata
                            // field or logging error cannot stop the UI update and download below.
                            // The language label falls back to "Language- " when the content has
                            // no language.
                            if (viewType.equalsIgnoreCase("SearchVideo")) {
                                try {
                                    String content_language_label = "Language- ";
                                    if (searchContents.get(0).getMetadata().getContent_language() != null) {
                                        content_language_label = searchContents.get(0).getMetadata().getContent_language();
                                    }

                                    JetAnalytics.getInstance().logEvent("Interaction", "Purchase_action", getIntent().getStringExtra("title"), searchContents.get(0).getContent_title(), searchContents.get(0).getId(),
                                            alCarteResponse.getData().getStoreId() + ""
                                            , "SCR_Download_Alacarte", alCarteResponse.getData().getPlanDetails().get(0).getChannelList().get(0).getPricePointValue().get(0).getValue() + "",
                                            "Subscription Success", "", content_language_label,"Circle- ",
                                            searchContents.get(0).getMetadata().getLabel(), searchContents.get(0).getMetadata().getGenre());

                                } catch (Exception e) {
                                    Log.e(TAG, "JetAnalytics: " + e);
                                }
                            }else {
                                try {
                                    String content_language_label = "Language- ";
                                    if (portletContent.getMetadata().getContent_language() != null) {
                                        content_language_label = portletContent.getMetadata().getContent_language();
                                    }

                                    JetAnalytics.getInstance().logEvent("Interaction", "Purchase_action", getIntent().getStringExtra("title"), portletContent.getContent_title(), portletContent.getId(),
                                            alCarteResponse.getData().getStoreId() + ""
                                            , "SCR_Download_Alacarte", alCarteResponse.getData().getPlanDetails().get(0).getChannelList().get(0).getPricePointValue().get(0).getValue() + "",
                                            "Subscription Success", "", content_language_label, "Circle- ",
                                            portletContent.getMetadata().getLabel(), portletContent.getMetadata().getGenre());

                                } catch (Exception e) {
                                    Log.e(TAG, "JetAnalytics: " + e);
                                }
                            }

                            // On success the animation gives way to the details layout. The
                            // download then begins, or the stored copy is opened if the video was
                            // saved earlier.
                            txt_payment_status.setText("Payment Successful");
                            imgViewPaymentSuccess.setImageResource(R.drawable.payment_success);
                            animationView.setVisibility(View.GONE);
                            detail_layout.setVisibility(View.VISIBLE);
                            if (viewType.equalsIgnoreCase("SearchVideo")) {
                                saveSearchAndDownload(searchContents);
                            }else {
                                savePortletAndDownload(portletContent);
                            }

                        } else if (purchasePlanResponse.getData().getSubscription_status().equals("pending")) {
                            // Pending past the retry limit reports a timeout: it logs a
                            // "Subscription Failure" event, shows "Your request Timed out!" and
                            // closes after 2.5 seconds.
                            if (retryCount > 3) {
                                DeviceUtils.dismissProgress();
                                if (viewType.equalsIgnoreCase("SearchVideo")) {
                                    try {
                                        String content_language_label = "Language- ";
                                        if (searchContents.get(0).getMetadata().getContent_language() != null) {
                                            content_language_label = searchContents.get(0).getMetadata().getContent_language();
                                        }

                                        JetAnalytics.getInstance().logEvent("Interaction", "Purchase_action", getIntent().getStringExtra("title"), searchContents.get(0).getContent_title(), searchContents.get(0).getId(),
                                                alCarteResponse.getData().getStoreId() + ""
                                                , "SCR_Download_Alacarte", alCarteResponse.getData().getPlanDetails().get(0).getChannelList().get(0).getPricePointValue().get(0).getValue() + "",
                                                "Subscription Failure", "Your request Timed out!", content_language_label, "Circle- ",
                                                searchContents.get(0).getMetadata().getLabel(), searchContents.get(0).getMetadata().getGenre());

                                    } catch (Exception e) {
                                        e.printStackTrace();

                                    }
                                }else {
                                    try {
                                        String content_language_label = "Language- ";
                                        if (portletContent.getMetadata().getContent_language() != null) {
                                            content_language_label = portletContent.getMetadata().getContent_language();
                                        }

                                        JetAnalytics.getInstance().logEvent("Interaction", "Purchase_action", getIntent().getStringExtra("title"), portletContent.getContent_title(), portletContent.getId(),
                                                alCarteResponse.getData().getStoreId() + ""
                                                , "SCR_Download_Alacarte", alCarteResponse.getData().getPlanDetails().get(0).getChannelList().get(0).getPricePointValue().get(0).getValue() + "",
                                                "Subscription Failure", "Your request Timed out!", content_language_label, "Circle- ",
                                                portletContent.getMetadata().getLabel(), portletContent.getMetadata().getGenre());

                                    } catch (Exception e) {
                                        Log.e(TAG, "JetAnalytics: " + e);

                                    }
                                }

                                txt_payment_status.setText("Your request Timed out!");
                                animationView.setVisibility(View.GONE);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                }, 2500);
                            } else {
                                // Pending within the limit waits another 15 seconds.
                                // startPollTimer reads retryCount before it is raised, so the
                                // message matches the poll about to run.
                                startPollTimer(15000L);
                                retryCount++;
                            }
                        } else {
                            // Any status other than subscribed or pending ends the flow at once,
                            // whatever the value of retryCount.
                            if (viewType.equalsIgnoreCase("SearchVideo")) {
                                try {
                                    String content_language_label = "Language- ";
                                    if (searchContents.get(0).getMetadata().getContent_language() != null) {
                                        content_language_label = searchContents.get(0).getMetadata().getContent_language();
                                    }

                                    JetAnalytics.getInstance().logEvent("Interaction", "Purchase_action", getIntent().getStringExtra("title"), searchContents.get(0).getContent_title(), searchContents.get(0).getId(),
                                            alCarteResponse.getData().getStoreId() + ""
                                            , "SCR_Download_Alacarte", alCarteResponse.getData().getPlanDetails().get(0).getChannelList().get(0).getPricePointValue().get(0).getValue() + "",
                                            "Subscription Failure", "Payment Failed!", content_language_label, "Circle- ",
                                            searchContents.get(0).getMetadata().getLabel(), searchContents.get(0).getMetadata().getGenre());

                                } catch (Exception e) {
                                    Log.e(TAG, "JetAnalytics: " + e);
                                }
                            }else {
                                try {
                                    String content_language_label = "Language- ";
                                    if (portletContent.getMetadata().getContent_language() != null) {
                                        content_language_label = portletContent.getMetadata().getContent_language();
                                    }

                                    JetAnalytics.getInstance().logEvent("Interaction", "Purchase_action", getIntent().getStringExtra("title"), portletContent.getContent_title(), portletContent.getId(),
                                            alCarteResponse.getData().getStoreId() + ""
                                            , "SCR_Download_Alacarte", alCarteResponse.getData().getPlanDetails().get(0).getChannelList().get(0).getPricePointValue().get(0).getValue() + "",
                                            "Subscription Failure", "Payment Failed!", content_language_label, "Circle- ",
                                            portletContent.getMetadata().getLabel(), portletContent.getMetadata().getGenre());

                                } catch (Exception e) {
                                    Log.e(TAG, "JetAnalytics: " + e);
                                }
                            }

                            // Same close sequence as the other failure paths: text, hidden
                            // animation, then finish() after 2500 ms.
                            txt_payment_status.setText("Payment Failed!");
                            animationView.setVisibility(View.GONE);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 2500);
                        }

                    } else {
                        // A null body or non-OK code is treated like "pending": it is retried
                        // until retryCount exceeds 3 and then ends as "Payment Failed!".
                        if (retryCount > 3) {
                            if (viewType.equalsIgnoreCase("SearchVideo")) {
                                try {
                                    String content_language_label = "Language- ";
                                    if (searchContents.get(0).getMetadata().getContent_language() != null) {
                                        content_language_label = searchContents.get(0).getMetadata().getContent_language();
                                    }

                                    JetAnalytics.getInstance().logEvent("Interaction", "Purchase_action", getIntent().getStringExtra("title"), searchContents.get(0).getContent_title(), searchContents.get(0).getId(),
                                            alCarteResponse.getData().getStoreId() + ""
                                            , "SCR_Download_Alacarte", alCarteResponse.getData().getPlanDetails().get(0).getChannelList().get(0).getPricePointValue().get(0).getValue() + "",
                                            "Subscription Failure", "Payment Failed!", content_language_label, "Circle- ",
                                            searchContents.get(0).getMetadata().getLabel(), searchContents.get(0).getMetadata().getGenre());

                                } catch (Exception e) {
                                    Log.e(TAG, "JetAnalytics: " + e);
                                }
                            } else {
                                try {
                                    String content_language_label = "Language- ";
                                    if (portletContent.getMetadata().getContent_language() != null) {
                                        content_language_label = portletContent.getMetadata().getContent_language();
                                    }

                                    JetAnalytics.getInstance().logEvent("Interaction", "Purchase_action", getIntent().getStringExtra("title"), portletContent.getContent_title(), portletContent.getId(),
                                            alCarteResponse.getData().getStoreId() + ""
                                            , "SCR_Download_Alacarte", alCarteResponse.getData().getPlanDetails().get(0).getChannelList().get(0).getPricePointValue().get(0).getValue() + "",
                                            "Subscription Failure", "Payment Failed!", content_language_label, "Circle- ",
                                            portletContent.getMetadata().getLabel(), portletContent.getMetadata().getGenre());

                                } catch (Exception e) {
                                    Log.e(TAG, "JetAnalytics: " + e);
                                }
                            }

                            DeviceUtils.dismissProgress();
                            txt_payment_status.setText("Payment Failed!");
                            animationView.setVisibility(View.GONE);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 2500);
                        } else {
                            // Re-arms polling for a non-OK reply, using the same counter that
                            // pending replies use.
                            startPollTimer(15000L);
                            retryCount++;
                        }
                        // Logs on both the failure and retry paths, and guards against a null
                        // body.
                        Log.e(TAG, "onResponse: callApiPlanPurchase " + (purchasePlanResponse != null ? purchasePlanResponse.getMessage() : null));
                    }
                } catch (Exception e) {
                    // Any exception while handling the status, for example a null data object, is
                    // treated as a failed payment.
                    txt_payment_status.setText("Payment Failed!");
                    animationView.setVisibility(View.GONE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 2500);
                    Log.e(TAG, "onResponse: callApiPlanPurchase ", e);
                }
            }

            // Transport failures do not re-arm the timer, so polling stops after one of them. The
            // animation is hidden and the screen stays open without calling finish().
            @Override
            public void onFailure(Call<PaidTuneStatusResponse> call, Throwable t) {
                try {
                    if (t.toString().contains("SocketTimeoutException")) {
                        try {
                            DeviceUtils.showToast(DownloadActivity.this, getString(R.string.slow_internet_connection));
                        } catch (Exception e) {
                            Log.e(TAG, "onFailure:  ", e);
                        }
                    } else {
                        // The generic error toast is shown only when call.isCanceled() is false.
                        if (!call.isCanceled())
                            DeviceUtils.showToast(DownloadActivity.this, getString(R.string.some_thing_went_wrong));
                    }
                    // These run after either toast, or with no toast when the call was cancelled.
                    animationView.setVisibility(View.GONE);
                    DeviceUtils.dismissProgress();
                    Log.i(TAG, "onFailure: callApiPlanPurchase " + t.toString());
                } catch (Exception e) {
                    Log.e(TAG, "onFailure: ", e);
                }
            }
        });
    }

    /**
     * Shows a progress message chosen by retryCount, then starts a new countdown that ticks every
     * AppConstants.oneSecondMs. At 0 the "being processed" text stays, and at 3 or more the last
     * message stays. The result is always true and callers ignore it.
     */
    private boolean startPollTimer(long timeInsMillisecond) {

        // Example: the first re-poll runs with retryCount 1 and shows "Contacting the operator…",
        // and the next with 2 shows "Just a few more seconds…".
        if (retryCount == 1) {
            txt_payment_status.setText("Contacting the operator…");
        } else if (retryCount == 2) {
            txt_payment_status.setText("Just a few more seconds…");
        }

        // The new timer replaces the reference, so onDestroy only cancels the latest countdown.
        pollTimer = new PollTimer(timeInsMillisecond, AppConstants.oneSecondMs);
        pollTimer.start();
        return true;
    }

    /**
     * A countdown used only as a delay. onFinish does nothing, and the status check is made from
     * onTick near the end.
     */
    public class PollTimer extends CountDownTimer {
        public PollTimer(long totalTime, long interval) {
            super(totalTime, interval);
        }

        @Override
        public void onFinish() {

        }

        /**
         * Fires once per interval on the main thread. The seconds left are truncated, so the check
         * runs on the tick with 1000 to 1999 ms left, which for a 15000 ms timer is about 14
         * seconds after the start.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            try {
                long second = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished);
                Log.e(TAG, "onTick: second :- " + second);
                // The second test means one status call per countdown. If the device is offline on
                // that tick, no call is made and nothing re-arms the timer.
                if (second == 1) {
                    if (DeviceUtils.isInternetAvailable(DownloadActivity.this)) {
                        checkPaidTuneStatus();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Runs only when a countdown was ever started. It cancels it so no later tick calls
     * checkPaidTuneStatus, and also sets the failure text and posts a finish().
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // pollTimer stays set after a successful payment too, so this branch also runs when
            // the activity leaves normally after a download.
            if (pollTimer != null) {
                pollTimer.cancel();
                txt_payment_status.setText("Payment Failed!");
                animationView.setVisibility(View.GONE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 2500);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "onDestroy: ", e);
        }
    }

    /**
     * Takes a portlet item whose status is "subscribed", fills downloadInfo and chooses a download
     * URL. It then either adds and starts a download or, if this user already has the video, opens
     * ContactsActivity with the stored path. Every exception is caught and logged, which leaves
     * the screen as it is.
     */
    private void savePortletAndDownload(PortletDetailsResponse.DataBean.ContentDataBean data) {
        try {
            portletContent = data;
            downloadInfo = new ContentRecord();
            // The first thumbnail is used, so an item with no thumbnail throws here and goes to
            // the outer catch.
            portletThumbImage = data.getEntities().getVideo().getThumb_image().get(0);
            // The content id becomes the record's name and later the file name "<id>.mp4" and the
            // "video_id" extra. The user number is stored in the url field.
            downloadInfo.setName(data.getId());
            downloadInfo.setId(data.getContent_title());
            downloadInfo.setImage(portletThumbImage);
            downloadInfo.setUrl(new UserPrefs(this).getUserNumber());

            // Takes the first 720p/640p/480p/360p url, otherwise the last one
            String metaInfoUrl = "";
            boolean flag = false;
            // Only the first media_url entry's downloading URLs are searched.
            int size = portletContent.getEntities().getVideo().getMedia_url().get(0).getDownloading_url().size();
            try {
                // The loop takes the first entry in list order whose resolution is any of the
                // four, not the highest one. Example: [1080p, 480p, 720p] gives the 480p URL at
                // index 1, and [1080p, 240p] matches none, so the last URL (240p) is used.
                for (int res = 0; res < size; res++) {
                    if (portletContent.getEntities().getVideo().getMedia_url().get(0).getDownloading_url().get(res).getResolution().equalsIgnoreCase("720p")) {
                        metaInfoUrl = portletContent.getEntities().getVideo().getMedia_url().get(0).getDownloading_url().get(res).getUrl();
                        flag = true;
                        break;
                    } else if (portletContent.getEntities().getVideo().getMedia_url().get(0).getDownloading_url().get(res).getResolution().equalsIgnoreCase("640p")) {
                        metaInfoUrl = portletContent.getEntities().getVideo().getMedia_url().get(0).getDownloading_url().get(res).getUrl();
                        flag = true;
                        break;
                    } else if (portletContent.getEntities().getVideo().getMedia_url().get(0).getDownloading_url().get(res).getResolution().equalsIgnoreCase("480p")) {
                        metaInfoUrl = portletContent.getEntities().getVideo().getMedia_url().get(0).getDownloading_url().get(res).getUrl();
                        flag = true;
                        break;
                    } else if (portletContent.getEntities().getVideo().getMedia_url().get(0).getDownloading_url().get(res).getResolution().equalsIgnoreCase("360p")) {
                        metaInfoUrl = portletContent.getEntities().getVideo().getMedia_url().get(0).getDownloading_url().get(res).getUrl();
                        flag = true;
                        break;
                    }
                }
                // With an empty list, size - 1 is -1 and get throws. The inner catch leaves
                // metaInfoUrl as the empty string, and it goes on to addTask unchanged.
                if (!flag) {
                    metaInfoUrl = portletContent.getEntities().getVideo().getMedia_url().get(0).getDownloading_url().get(size - 1).getUrl();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Looks for a saved copy by content id and the current user's number, so another user
            // on the same device downloads again.
            boolean mIsPresentVideo = dbHelper.hasRecord("VideoInfo", "videoId", data.getId(),new UserPrefs(this).getUserNumber());
            if (!mIsPresentVideo) {
                Log.e(TAG, "checkForDownload: Downloading    video Url " + metaInfoUrl);
                // The task name sets the local file name. Completion and the local path come back
                // through onRetry and onError.
                int downloadId = downloadManager.addTask(downloadInfo.getName() + ".mp4", metaInfoUrl, 1, true, true);
                downloadManager.startDownload(downloadId);
            } else {
                Log.e(TAG, "checkForDownload: Video already downloaded");
                String localPath = dbHelper.getVideoLocalUrl(data.getId());
                // If the stored path is empty, neither branch runs and the screen stays on the
                // success view.
                if (!localPath.isEmpty()) {
                    Intent intent = new Intent(this, ContactsActivity.class);
                    intent.putExtra("video_id", downloadInfo.getName());
                    intent.putExtra("video_url", localPath);
                    intent.putExtra("video_title", data.getContent_title());
                    intent.putExtra("video_thumbImage", portletThumbImage);
                    intent.putExtra("video_category", category);
                    intent.putExtra("come_from_myplaytune", false);
                    intent.putExtra("is_for_block_user", 0);
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
                    finish();
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "checkForDownload: ", e);
        }
    }
    /**
     * Same flow as savePortletAndDownload, but for a search result list, where only the first
     * element is used for the record, the URL choice and the database check.
     */
    private void saveSearchAndDownload(List<SearchResponse.DataBean.ContentBean.ContentDataBean> data) {
        try {
            searchContents = data;
            downloadInfo = new ContentRecord();
            searchThumbImage = data.get(0).getEntities().getVideo().getThumb_image().get(0);
            downloadInfo.setName(data.get(0).getId());
            downloadInfo.setId(data.get(0).getContent_title());
            downloadInfo.setImage(searchThumbImage);
            downloadInfo.setUrl(new UserPrefs(this).getUserNumber());

            // Takes the first 720p/640p/480p/360p url, otherwise the last one
            String metaInfoUrl = "";
            boolean flag = false;
            // Resolution choice works exactly as in the portlet method: the first of
            // 720p/640p/480p/360p in list order, otherwise the last URL, and an empty list leaves
            // the URL empty.
            int size = searchContents.get(0).getEntities().getVideo().getMedia_url().get(0).getDownloading_url().size();
            try {
                for (int res = 0; res < size; res++) {
                    if (searchContents.get(0).getEntities().getVideo().getMedia_url().get(0).getDownloading_url().get(res).getResolution().equalsIgnoreCase("720p")) {
                        metaInfoUrl = searchContents.get(0).getEntities().getVideo().getMedia_url().get(0).getDownloading_url().get(res).getUrl();
                        flag = true;
                        break;
                    } else if (searchContents.get(0).getEntities().getVideo().getMedia_url().get(0).getDownloading_url().get(res).getResolution().equalsIgnoreCase("640p")) {
                        metaInfoUrl = searchContents.get(0).getEntities().getVideo().getMedia_url().get(0).getDownloading_url().get(res).getUrl();
                        flag = true;
                        break;
                    } else if (searchContents.get(0).getEntities().getVideo().getMedia_url().get(0).getDownloading_url().get(res).getResolution().equalsIgnoreCase("480p")) {
                        metaInfoUrl = searchContents.get(0).getEntities().getVideo().getMedia_url().get(0).getDownloading_url().get(res).getUrl();
                        flag = true;
                        break;
                    } else if (searchContents.get(0).getEntities().getVideo().getMedia_url().get(0).getDownloading_url().get(res).getResolution().equalsIgnoreCase("360p")) {
                        metaInfoUrl = searchContents.get(0).getEntities().getVideo().getMedia_url().get(0).getDownloading_url().get(res).getUrl();
                        flag = true;
                        break;
                    }
                }
                if (!flag) {
                    metaInfoUrl = searchContents.get(0).getEntities().getVideo().getMedia_url().get(0).getDownloading_url().get(size - 1).getUrl();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Keyed by the first result's id and the current user number, as in the portlet case.
            boolean mIsPresentVideo = dbHelper.hasRecord("VideoInfo", "videoId", data.get(0).getId(),new UserPrefs(this).getUserNumber());
            if (!mIsPresentVideo) {
                Log.e(TAG, "checkForDownload: Downloading    video Url " + metaInfoUrl);
                int downloadId = downloadManager.addTask(downloadInfo.getName() + ".mp4", metaInfoUrl, 1, true, true);
                downloadManager.startDownload(downloadId);
            } else {
                Log.e(TAG, "checkForDownload: Video already downloaded");
                String localPath = dbHelper.getVideoLocalUrl(data.get(0).getId());
                if (!localPath.isEmpty()) {
                    Intent intent = new Intent(this, ContactsActivity.class);
                    intent.putExtra("video_id", downloadInfo.getName());
                    intent.putExtra("video_url", localPath);
                    intent.putExtra("video_title", data.get(0).getContent_title());
                    intent.putExtra("video_thumbImage", searchThumbImage);
                    intent.putExtra("video_category", category);
                    intent.putExtra("come_from_myplaytune", false);
                    intent.putExtra("is_for_block_user", 0);
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
                    finish();
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "checkForDownload: ", e);
        }
    }

    /**
     * No action on these download events. Only onRetry and onError do work in this activity.
     */
    @Override
    public void onStart2(long downloadId) {

    }

    @Override
    public void onProgress(long downloadId, double progress, long totalBytes) {

    }

    @Override
    public void onPause2(long downloadId) {

    }

    @Override
    public void onResume2(long downloadId) {

    }

    @Override
    public void onSkip(long downloadId) {

    }

    @Override
    public void onComplete(long downloadId) {

    }

    @Override
    public void onCancel(long downloadId){

    }

    // Called once the download has finished
    @Override
    public void onRetry(long downloadId){
        // Posts its work to the UI thread because it changes views and starts activities, and the
        // listener may call it from a download thread.
        Log.e(TAG, "OnDownloadCompleted: ");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
                imgDownloadSuccess.setVisibility(View.VISIBLE);
                // The record is saved only at this point, so a later hasRecord check finds the
                // video only after a finished download. Its type must already hold the path from
                // onError.
                dbHelper.insertVideoInfo(downloadInfo);
                // Reports the download to the server through ApiService. The extras name the
                // content of the current viewType.
                Intent asa = new Intent(DownloadActivity.this, ApiService.class);
                asa.setAction("contentEngagementDownloads");
                asa.putExtra("engagementType", "download");
                if (viewType.equalsIgnoreCase("SearchVideo")){
                    asa.putExtra("storeId", searchContents.get(0).getStore_id());
                    asa.putExtra("contentType", searchContents.get(0).getContent_type());
                    asa.putExtra("InreplyContentId", searchContents.get(0).getId());
                }else {
                    asa.putExtra("storeId", portletContent.getStore_id());
                    asa.putExtra("contentType", portletContent.getContent_type());
                    asa.putExtra("InreplyContentId", portletContent.getId());

                }
                // From API 26 a background-started service must be launched with
                // startForegroundService.
                if (Build.VERSION.SDK_INT >= 26) {
                    startForegroundService(asa);
                } else {
                    startService(asa);
                }
                // "video_url" is the local path stored by onError through downloadInfo.getType().
                // This activity then finishes, so ContactsActivity replaces it on the back stack.
                Intent intent = new Intent(DownloadActivity.this, ContactsActivity.class);
                intent.putExtra("video_id", downloadInfo.getName());
                intent.putExtra("video_url", downloadInfo.getType());
                intent.putExtra("video_category", category);
                if (viewType.equalsIgnoreCase("SearchVideo")){
                    intent.putExtra("video_thumbImage", searchThumbImage);
                    intent.putExtra("video_title", searchContents.get(0).getContent_title());
                }else {
                    intent.putExtra("video_title", portletContent.getContent_title());
                    intent.putExtra("video_thumbImage", portletThumbImage);
                }
                intent.putExtra("come_from_myplaytune", false);
                intent.putExtra("is_for_block_user", 0);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
                finish();
            }
        });
    }

    // Receives the local path of the downloaded file
    @Override
    public void onError(long downloadId, String s){
        // Keeps the path in downloadInfo's type field, where onRetry reads it for the database row
        // and the "video_url" extra. It must run after a save method has created downloadInfo.
        Log.e(TAG, "OnDownloadbuildLocation: "+s);
        downloadInfo.setType(s);
    }

}
