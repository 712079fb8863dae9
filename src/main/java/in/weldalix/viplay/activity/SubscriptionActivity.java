/*
 * Shows the user's current subscription, read from the application's cached status, and runs the
 * subscribe and cancel flows from this screen. Subscribing goes through ApiService: the subscribe
 * button starts it with action "subscriptionPlan", and a local broadcast with extra "planDetail"
 * that arrives later opens the plan picker. Picking a plan starts the service again with
 * "SubscriptionConfirmDialog", and a later "confirmDialog" broadcast opens the confirmation
 * dialog. Cancelling runs from a popup menu through a yes/no prompt that reports back to
 * onPositionChanged, then a direct Retrofit call. updateSubscriptionUi must run before
 * cancelSubscription, because the cancel request is built from the status it stores.
 */
package in.weldalix.viplay.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitaria.jetanalytics.a_2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import in.weldalix.viplay.R;
import in.weldalix.viplay.api.ApiClient;
import in.weldalix.viplay.application.ViplayApplication;
import in.weldalix.viplay.database.DatabaseManager;
import in.weldalix.viplay.database.model.ContentRecord;
import in.weldalix.viplay.listener.PositionListener;
import in.weldalix.viplay.prefs.UserPrefs;
import in.weldalix.viplay.utils.AppConstants;
import in.weldalix.viplay.utils.DeviceUtils;
import in.weldalix.viplay.model.request.CancelSubscriptionRequest;
import in.weldalix.viplay.model.response.AppConfigResponse;
import in.weldalix.viplay.model.response.CancelSubscriptionResponse;
import in.weldalix.viplay.model.response.GetPlanResponse;
import in.weldalix.viplay.model.response.SubscriptionStatusResponseAirtel;
import in.weldalix.viplay.service.ApiService;

import java.util.List;

/**
 * Implements PositionListener so that the shared yes/no prompt in DeviceUtils can report the
 * user's answer back through onPositionChanged.
 */
public class SubscriptionActivity extends BaseToolbarActivity implements PositionListener {

    /**
     * The value of the "subscriptionPlan" extra picks the branch. "planDetail" carries a
     * serialized GetPlanResponse, shown only when its message equals "Success" ignoring case.
     * "confirmDialog" opens the confirmation dialog. The outer action check repeats the filter
     * this receiver is registered with in onCreate.
     */
    public BroadcastReceiver subscriptionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("subscriptionView_subscription")) {
                Log.e("SubscriptionActivity", "onReceive: Subscription Receiver intent received");
                if (intent.getStringExtra("subscriptionPlan").equalsIgnoreCase("planDetail")) {
                    Log.e("SubscriptionActivity", "onReceive: Plan detail");
                    GetPlanResponse planResponse = (GetPlanResponse) intent.getSerializableExtra("planDetail");
                    if (planResponse.getMessage().equalsIgnoreCase("Success")) {
                        showPlanDialog(planResponse);
                    }
                }
                if (intent.getStringExtra("subscriptionPlan").equalsIgnoreCase("confirmDialog")) {
                    Log.e("SubscriptionActivity", "onReceive: Subscription confirm");
                    showConfirmDialog();
                }
            }
        }
    };
    private String defaultText = "";
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private int storeId;
    @BindView(R.id.btnSubscribe)
    Button btnSubscribe;
    @BindView(R.id.txt_plan_value)
    TextView txtPlanValue;
    @BindView(R.id.txt_subscribed_on)
    TextView txtSubscribedOn;
    @BindView(R.id.txt_subscription_state)
    TextView txtSubscriptionState;
    @BindView(R.id.txt_benifit)
    TextView txtBenifit;
    @BindView(R.id.subscription_menu)
    ImageView subscription_menu;
    @BindView(R.id.txt_no_active_subscription)
    LinearLayout txtNoactiveSubscription;
    @BindView(R.id.subscription_info_layout)
    CardView subscription_info_layout;
    private AppConfigResponse appConfig;
    /**
     * Loaded once in onCreate for the current user's number. After a successful cancel, the entry
     * for each of these names is deleted from the store.
     */
    private List<ContentRecord> subscribedChannels;
    private PositionListener resultListener;
    private Dialog planDialog;
    private TextView price15to30Text, price10to15Text, termsText, subscriptionText, skipText;
    private RelativeLayout subscribeLayout;
    private CheckBox check10to15Box, check15to30Box;
    /**
     * dialogWidth and dialogHeight are computed once in onCreate and sized into both dialogs.
     * selectedPlanIndex is 0 or 1, an index into the plan details, set by the plan dialog and sent
     * to the service.
     */
    private int screenWidth, screenHeight, dialogWidth, dialogHeight, selectedPlanIndex;
    private Display display;
    /**
     * The last plan list shown. It is sent to the service together with selectedPlanIndex when a
     * plan is confirmed.
     */
    private GetPlanResponse planResponse;
    /**
     * Set by updateSubscriptionUi. While it is null or has no data, cancelSubscription only shows
     * an error toast.
     */
    private SubscriptionStatusResponseAirtel subscriptionStatus;
    private DatabaseManager subscriptionStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must follow setContentView, so that the bound views exist. Every
        // @BindView field is null until it runs, and updateSubscriptionUi below writes to those
        // fields.
        setContentView(R.layout.activity_subscription);
        ButterKnife.bind(this);
        subscriptionStore = new DatabaseManager(this);
        subscribedChannels = subscriptionStore.getVideoInfosByUser(new UserPrefs(this).getUserNumber());
        setupToolbar(this, toolbar, getString(R.string.text_subscription), getResources().getColor(R.color.black), R.drawable.back);
        resultListener = this;
        // Read once here and sent both in the cancel request and in every ApiService intent.
        storeId = new UserPrefs(this).getManagerStoreId();
        appConfig = subscriptionStore.getAppConfig();
        // Dialog sizes come from the raw display size. Portrait 1080x1920 gives 1080*6/7 = 925 by
        // 1920*4/5 = 1536; landscape 1920x1080 gives 1920*6/9 = 1280 by 1080*4/5 = 864.
        display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        if (screenHeight > screenWidth) {
            dialogWidth = (screenWidth * 6) / 7;
            dialogHeight = (screenHeight * 4) / 5;
        } else {
            dialogWidth = (screenWidth * 6) / 9;
            dialogHeight = (screenHeight * 4) / 5;
        }
        // Registered with LocalBroadcastManager, so only in-process broadcasts reach it. onDestroy
        // unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(subscriptionReceiver, new IntentFilter("subscriptionView_subscription"));
        updateSubscriptionUi();
        // Any exception from the a_2 page-visit call is logged and swallowed, so the screen still
        // opens.
        try {
            a_2.a().a("Page Visit", "", "", "", "", "", "SCR_Susbcription_Main", "", "Start", "");
        } catch (Exception exp) {
            Log.e("SubscriptionActivity", "JetAnalytics: " + exp);
        }
    }

    @Override
    public void onPositionChanged(int position) {
        // 105: cancellation confirmed in the prompt
        if (position == 105) {
            // Without a connection no request is sent, and only a snackbar on the content view
            // shows.
            if (DeviceUtils.isInternetAvailable(this)) {
                cancelSubscription();
            } else {
                DeviceUtils.showSnackbar(this.findViewById(android.R.id.content), getResources().getString(R.string.no_internet));
            }
        }
    }

    /**
     * Sends the unsubscription request built from the status loaded in updateSubscriptionUi. With
     * no status data there is nothing to cancel, and only the error toast shows.
     */
    private void cancelSubscription() {
        if (subscriptionStatus == null || subscriptionStatus.getData() == null) {
            DeviceUtils.showToast(this, getResources().getString(R.string.some_thing_went_wrong));
            return;
        }
        // Read fresh from the store rather than from the appConfig field. The same id is sent as
        // both the package id and the parent package id.
        int packageId = Integer.parseInt(subscriptionStore.getAppConfig().getData().getApp_subscription_pkg_id());
        // This progress is closed in both onResponse and onFailure.
        DeviceUtils.showProgress(this, "Processing...", null);
        CancelSubscriptionRequest request = new CancelSubscriptionRequest();

        // Locale values are fixed apart from the country and language taken from AppConstants.
        CancelSubscriptionRequest.LocaleBean localeBean = new CancelSubscriptionRequest.LocaleBean();
        localeBean.setCountry(AppConstants.countryCode);
        localeBean.setLanguage(AppConstants.localeTag);
        localeBean.setVersion("2.1");
        localeBean.setPlatform("android");
        localeBean.setSegment("");
        request.setLocale(localeBean);
        request.setStoreId(storeId);
        request.setSuperStoreId(new UserPrefs(this).getSuperStoreId());
        // The channel, event and plan ids come from the status loaded by updateSubscriptionUi. The
        // mode "USSD" and unit type "UNSUBSCRIPTION" are constants.
        request.setChannelId(subscriptionStatus.getData().getChannel_id());
        request.setChannelTag(subscriptionStatus.getData().getChannel_tag());
        request.setCmode("USSD");
        request.setEventId(subscriptionStatus.getData().getEvent_id());
        request.setPackageId(packageId);
        request.setParentPackageId(packageId);
        request.setUnitType("UNSUBSCRIPTION");
        request.setUserCode(new UserPrefs(this).getUserCode());
        request.setPlanId(subscriptionStatus.getData().getPlan_id());

        // enqueue returns at once. Retrofit on Android delivers these callbacks on the main
        // thread, which the view changes below rely on.
        Call<CancelSubscriptionResponse> call = ApiClient.getService().unsubscribe("application/json", request);
        call.enqueue(new Callback<CancelSubscriptionResponse>() {
            @Override
            public void onResponse(Call<CancelSubscriptionResponse> apiCall, Response<CancelSubscriptionResponse> apiResponse) {
                try {
                    CancelSubscriptionResponse cancelSubscriptionResponse = apiResponse.body();

                    // The progress is dismissed before the body is checked, so it closes for every
                    // response. That includes HTTP error responses, whose body is null.
                    DeviceUtils.dismissProgress();
                    // Success requires a non-null body whose code equals AppConstants.statusOk.
                    // Anything else ends in the generic error toast.
                    if (cancelSubscriptionResponse != null && cancelSubscriptionResponse.getCode() == AppConstants.statusOk) {
                        try {
                            a_2.a().a("Interaction", "Cancelation_Action", "", "", "", "", "SCR_Susbcription_Main", "Plan " + subscriptionStatus.getData().getEvent_id(), "Click Cancel Subscription", "");
                        } catch (Exception exp) {
                            Log.e("SubscriptionActivity", "JetAnalytics: " + exp);
                        }

                        // On success the purchase-event flag is set, the user's default ringtone
                        // row is written with empty values, and each subscribed channel record is
                        // removed. Then the info card is swapped for the no-subscription panel.
                        // The cached status is not reloaded.
                        new UserPrefs(SubscriptionActivity.this).setPurchaseEvent(true);
                        subscriptionStore.insertDefaultRingtone(new UserPrefs(SubscriptionActivity.this).getUserNumber(), "", "", "");
                        for (ContentRecord videoInfo1 : subscribedChannels) {
                            subscriptionStore.deleteContactByVideo(videoInfo1.getName(), new UserPrefs(SubscriptionActivity.this).getUserNumber());
                        }
                        subscription_info_layout.setVisibility(View.GONE);
                        txtNoactiveSubscription.setVisibility(View.VISIBLE);
                    } else {
                        DeviceUtils.showToast(SubscriptionActivity.this, getResources().getString(R.string.some_thing_went_wrong));
                    }
                } catch (Exception ex) {
                    Log.e("SubscriptionActivity", "onResponse: callApiCancelSubscription", ex);
                }
            }

            @Override
            public void onFailure(Call<CancelSubscriptionResponse> apiCall, Throwable t) {
                try {
                    // Timeouts are detected by matching the throwable's string form, which starts
                    // with its class name. For example, "java.net.SocketTimeoutException: timeout"
                    // matches.
                    if (t.toString().contains("SocketTimeoutException")) {
                        DeviceUtils.showToast(SubscriptionActivity.this, getString(R.string.slow_internet_connection));
                    } else {
                        // A call that was cancelled fails without any toast. The progress is still
                        // dismissed below.
                        if (!apiCall.isCanceled())
                            DeviceUtils.showToast(SubscriptionActivity.this, getResources().getString(R.string.some_thing_went_wrong));
                    }
                    Log.i("SubscriptionActivity", "onFailure: callApiCancelSubscription", t);
                    DeviceUtils.dismissProgress();
                } catch (Exception e) {
                    Log.e("SubscriptionActivity", "onFailure: ", e);
                }
            }
        });
    }

    /**
     * Matching on the status string is case-sensitive. "grace", "parking", "subscribed" and
     * "suspend" each fill the same plan, date and benefit texts; only "parking" colours the
     * benefits red. Any other status, a code other than statusOk, null data or a null response
     * hides the info card and shows the no-subscription panel. The menu and subscribe listeners
     * are attached in every case.
     */
    private void updateSubscriptionUi() {
        subscriptionStatus = ViplayApplication.getInstance().getSubscriptionStatus(this);
        if (subscriptionStatus != null) {
            if (subscriptionStatus.getData() != null && subscriptionStatus.getCode() == AppConstants.statusOk) {
                switch (subscriptionStatus.getData().getSubscription_status()) {
                    case "grace":
                        Log.e("SubscriptionActivity", "initUi:  subscription-status: grace");
                        txtNoactiveSubscription.setVisibility(View.GONE);
                        // Value, duration and type are joined without spaces. Value "49", duration
                        // "30" and type "days" give "49/30days".
                        txtPlanValue.setText(subscriptionStatus.getData().getPlan_value() + "/" + subscriptionStatus.getData().getPlan_duration() + subscriptionStatus.getData().getPlan_duration_type());
                        txtSubscribedOn.setText(getResources().getString(R.string.subscription_on) + " " + subscriptionStatus.getData().getValid_from());
                        txtBenifit.setText(subscriptionStatus.getData().getBenifits());
                        txtBenifit.setTextColor(getResources().getColor(R.color.gray));
                        break;

                    case "parking":
                        Log.e("SubscriptionActivity", "initUi: subscription-status: parking");
                        txtNoactiveSubscription.setVisibility(View.GONE);
                        txtPlanValue.setText(subscriptionStatus.getData().getPlan_value() + "/" + subscriptionStatus.getData().getPlan_duration() + subscriptionStatus.getData().getPlan_duration_type());
                        txtSubscribedOn.setText(getResources().getString(R.string.subscription_on) + " " + subscriptionStatus.getData().getValid_from());
                        txtBenifit.setText(subscriptionStatus.getData().getBenifits());
                        txtBenifit.setTextColor(getResources().getColor(R.color.red));
                        break;

                    case "subscribed":
                        Log.e("SubscriptionActivity", "initUi: subscription-status: subscribed");
                        txtNoactiveSubscription.setVisibility(View.GONE);
                        txtPlanValue.setText(subscriptionStatus.getData().getPlan_value() + "/" + subscriptionStatus.getData().getPlan_duration() + subscriptionStatus.getData().getPlan_duration_type());
                        txtSubscribedOn.setText(getResources().getString(R.string.subscription_on) + " " + subscriptionStatus.getData().getValid_from());
                        txtBenifit.setText(subscriptionStatus.getData().getBenifits());
                        txtBenifit.setTextColor(getResources().getColor(R.color.gray));
                        break;

                    case "suspend":
                        Log.e("SubscriptionActivity", "initUi: subscription-status: suspend");
                        txtNoactiveSubscription.setVisibility(View.GONE);
                        txtPlanValue.setText(subscriptionStatus.getData().getPlan_value() + "/" + subscriptionStatus.getData().getPlan_duration() + subscriptionStatus.getData().getPlan_duration_type());
                        txtSubscribedOn.setText(getResources().getString(R.string.subscription_on) + " " + subscriptionStatus.getData().getValid_from());
                        txtBenifit.setText(subscriptionStatus.getData().getBenifits());
                        txtBenifit.setTextColor(getResources().getColor(R.color.gray));
                        break;

                    // Any status not listed above, including one that differs only in case, is
                    // treated as no active subscription.
                    default:
                        Log.e("SubscriptionActivity", "initUi: subscription-status: " + subscriptionStatus.getData().getSubscription_status());
                        subscription_info_layout.setVisibility(View.GONE);
                        txtNoactiveSubscription.setVisibility(View.VISIBLE);
                        break;
                }
            } else {
                subscription_info_layout.setVisibility(View.GONE);
                txtNoactiveSubscription.setVisibility(View.VISIBLE);
            }
        } else {
            subscription_info_layout.setVisibility(View.GONE);
            txtNoactiveSubscription.setVisibility(View.VISIBLE);
            Log.e("SubscriptionActivity", "initUi: Subscription status response is null ");
        }

        // Each tap builds a new popup from R.menu.menu_subscription, anchored to the tapped view
        // and aligned to its end.
        subscription_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popup = new PopupMenu(SubscriptionActivity.this, view);

                popup.setGravity(Gravity.END);
                popup.getMenuInflater().inflate(R.menu.menu_subscription, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // The clicked item is not inspected, so any item opens the cancellation
                        // prompt. The answer comes back through resultListener to
                        // onPositionChanged.
                        DeviceUtils.showConfirmDialog(SubscriptionActivity.this, getResources().getString(R.string.cancelation_prompt), R.string.yes, R.string.no, resultListener);
                        return true;
                    }
                });
                popup.show();
            }
        });

        btnSubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // This progress stays up until showPlanDialog dismisses it when the
                    // "planDetail" broadcast arrives.
                    DeviceUtils.showProgress(SubscriptionActivity.this, "Please wait...", null);
                    startApiService("subscriptionPlan");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Index 1 of the plan details fills the 10-15 row and index 0 fills the 15-30 row, matching
     * selectedPlanIndex 1 and 0 below. Each of those two plans needs a channel with a price point;
     * otherwise the exception is caught and logged, and no dialog shows, although the progress is
     * already dismissed.
     */
    private void showPlanDialog(GetPlanResponse planResponse) {
        try {
            DeviceUtils.dismissProgress();
            this.planResponse = planResponse;
            planDialog = new Dialog(this);
            planDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            planDialog.setContentView(R.layout.subscription);
            subscribeLayout = planDialog.findViewById(R.id.subscribe_btn);
            skipText = planDialog.findViewById(R.id.txt_skip);
            subscriptionText = planDialog.findViewById(R.id.txt_subscription);
            termsText = planDialog.findViewById(R.id.txtTermsOfService);
            price10to15Text = planDialog.findViewById(R.id.price_txt_10_15);
            price15to30Text = planDialog.findViewById(R.id.price_txt_15_30);
            check15to30Box = planDialog.findViewById(R.id.check_15_30_price);
            check10to15Box = planDialog.findViewById(R.id.check_10_15_price);

            // A price point value "10", duration "15" and type "days" give "Rs. 10 for 15 days".
            price10to15Text.setText("Rs. " + planResponse.getData().getPlanDetails().get(1).getChannelList().get(0).getPricePointValue().get(0).getValue() + " for " + planResponse.getData().getPlanDetails().get(1).getPlanDuration() + " " + planResponse.getData().getPlanDetails().get(1).getPlanDurType());
            price15to30Text.setText("Rs. " + planResponse.getData().getPlanDetails().get(0).getChannelList().get(0).getPricePointValue().get(0).getValue() + " for " + planResponse.getData().getPlanDetails().get(0).getPlanDuration() + " " + planResponse.getData().getPlanDetails().get(0).getPlanDurType());

            skipText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    planDialog.dismiss();
                }
            });
            // With neither box checked a click does nothing. The dialog is dismissed before the
            // connectivity check, so when offline it closes and only a snackbar shows.
            subscribeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (check15to30Box.isChecked()) {
                        selectedPlanIndex = 0;
                        planDialog.dismiss();
                        if (DeviceUtils.isInternetAvailable(SubscriptionActivity.this)) {
                            DeviceUtils.showProgress(SubscriptionActivity.this, "Processing...", null);
                            startApiService("SubscriptionConfirmDialog");
                        } else {
                            DeviceUtils.showSnackbar(SubscriptionActivity.this.findViewById(android.R.id.content), getResources().getString(R.string.no_internet));
                        }
                    } else if (check10to15Box.isChecked()) {
                        selectedPlanIndex = 1;
                        planDialog.dismiss();
                        if (DeviceUtils.isInternetAvailable(SubscriptionActivity.this)) {
                            DeviceUtils.showProgress(SubscriptionActivity.this, "Processing...", null);
                            startApiService("SubscriptionConfirmDialog");
                        } else {
                            DeviceUtils.showSnackbar(SubscriptionActivity.this.findViewById(android.R.id.content), getResources().getString(R.string.no_internet));
                        }
                    }
                }
            });
            termsText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent intent = new Intent(SubscriptionActivity.this, VIWebViewActivity.class);
                        // The URL comes from user preferences; any exception while starting the
                        // web view is printed and the dialog stays open.
                        intent.putExtra(VIWebViewActivity.EXTRA_URL, new UserPrefs(SubscriptionActivity.this).getTermsAndServiceUrl());
                        intent.putExtra(VIWebViewActivity.EXTRA_HEADING, getString(R.string.terms_of_service));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // The two boxes behave as a pair where at most one stays checked. Clicking one sets
            // the button style from its own state and unchecks the other. If 15-30 is checked and
            // the user taps 10-15, then 10-15 becomes checked, the button turns red and enabled,
            // and 15-30 is cleared.
            check10to15Box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (check10to15Box.isChecked()) {
                        changeButtonColor(true);
                    } else {
                        changeButtonColor(false);
                    }
                    if (check15to30Box.isChecked()) {
                        check15to30Box.setChecked(false);
                    }
                }
            });
            check15to30Box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (check15to30Box.isChecked()) {
                        changeButtonColor(true);
                    } else {
                        changeButtonColor(false);
                    }
                    if (check10to15Box.isChecked()) {
                        check10to15Box.setChecked(false);
                    }
                }
            });

            // The layout is applied to the window before show, using the size computed in
            // onCreate.
            Window window = planDialog.getWindow();

            window.setLayout(dialogWidth, dialogHeight);
            window.setGravity(Gravity.CENTER);
            planDialog.show();
        } catch (Exception ex) {
            Log.e("SubscriptionActivity", "subscription: ", ex);
        }
    }

    /**
     * Every intent carries the "subscription_view" screen tag and storeId, and the action names
     * the request. Only "SubscriptionConfirmDialog" also carries the chosen plan index and the
     * plan response.
     */
    private void startApiService(String action) {
        Intent intent = new Intent(this, ApiService.class);
        intent.putExtra("screen", "subscription_view");
        intent.putExtra("storeId", storeId);
        intent.setAction(action);
        if (action.equalsIgnoreCase("SubscriptionConfirmDialog")) {
            intent.putExtra("planId", selectedPlanIndex);
            intent.putExtra("planReponse", planResponse);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Use this check to determine whether a foreground service or a background service should be used.
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }

    /**
     * Uses the same size as the plan dialog. OK only dismisses it; the subscription status shown
     * on screen is not refreshed.
     */
    private void showConfirmDialog() {
        try {
            final Dialog confirmDialog = new Dialog(this);
            confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            confirmDialog.setContentView(R.layout.subscription_confirm);
            TextView ok = confirmDialog.findViewById(R.id.txt_ok);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    confirmDialog.dismiss();
                }
            });
            Window window = confirmDialog.getWindow();

            window.setLayout(dialogWidth, dialogHeight);
            window.setGravity(Gravity.CENTER);
            confirmDialog.show();
        } catch (Exception ex) {
            Log.e("SubscriptionActivity", "subscriptionConfirm: ", ex);
        }
    }

    /**
     * Checked means a red background, white text and an enabled subscribe area. Unchecked means
     * gray, dark gray text and a disabled area that ignores clicks.
     */
    private void changeButtonColor(Boolean isChecked) {
        try {
            if (isChecked) {
                DeviceUtils.setViewBackground(this, subscribeLayout, R.drawable.rounded_red_button);
                subscriptionText.setTextColor(getResources().getColor(R.color.white));
                subscribeLayout.setEnabled(true);
            } else {
                DeviceUtils.setViewBackground(this, subscribeLayout, R.drawable.rounded_gray_button);
                subscriptionText.setTextColor(getResources().getColor(R.color.darkgray));
                subscribeLayout.setEnabled(false);
            }
        } catch (Exception ex) {
            Log.e("SubscriptionActivity", "changeButtonColor: ", ex);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The a_2 exit event mirrors the start event in onCreate, and any exception from it is
        // logged only.
        try {
            a_2.a().a("Page Visit", "", "", "", "", "", "SCR_Susbcription_Main", "", "Exit", "");
        } catch (Exception exp) {
            Log.e("SubscriptionActivity", "JetAnalytics: " + exp);
        }
        try {
            if (subscriptionReceiver != null) {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(subscriptionReceiver);
                // Nulling the field makes a repeated pass through this block skip the unregister
                // call.
                subscriptionReceiver = null;
            }
        } catch (Exception ex) {
            Log.e("SubscriptionActivity", "onDestroy: ", ex);
        }

    }
}
