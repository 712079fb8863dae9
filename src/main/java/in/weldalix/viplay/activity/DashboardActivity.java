/*
 * Runs the home screen: a tab pager whose tabs and swiping unlock only when the user has stored
 * records, a default-tune strip, a banner for unsubscribed users, and the subscription flow. On
 * create it loads app config, migrates data for subscribed users, finds the store id, schedules
 * three persisted jobs, may ask to skip battery optimization, and starts ApiService to check
 * subscription status. ApiService answers through a local broadcast that subscriptionReceiver
 * handles. A status reply maps a state string to UI changes and the stored subscribed flag, and
 * may start a plan fetch. A plan reply opens the plan dialog, whose checked box decides
 * selectedPlanIndex, and a confirm reply opens a confirmation dialog.
 */
package in.weldalix.viplay.activity;

import android.app.Dialog;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitaria.digiadz.api.DigiBannerAdz;

import in.weldalix.viplay.R;
import in.weldalix.viplay.adapter.MainPagerAdapter;
import in.weldalix.viplay.application.ViplayApplication;
import in.weldalix.viplay.customview.CustomViewPager;
import in.weldalix.viplay.database.DatabaseManager;
import in.weldalix.viplay.database.NotificationDao;
import in.weldalix.viplay.database.model.ContentRecord;
import in.weldalix.viplay.database.tasks.MigrationTask;
import in.weldalix.viplay.listener.PositionListener;
import in.weldalix.viplay.listener.TapListener;
import in.weldalix.viplay.model.response.AppConfigResponse;
import in.weldalix.viplay.model.response.GetPlanResponse;
import in.weldalix.viplay.model.response.SubscriptionStatusResponseAirtel;
import in.weldalix.viplay.prefs.UserPrefs;
import in.weldalix.viplay.service.ApiService;
import in.weldalix.viplay.service.BackgroundAppJobScheduler;
import in.weldalix.viplay.service.MyPlayTuneJobScheduler;
import in.weldalix.viplay.service.SubscriptionJobScheduler;
import in.weldalix.viplay.utils.AppConstants;
import in.weldalix.viplay.utils.DeviceUtils;
import in.weldalix.viplay.utils.Side;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class DashboardActivity extends BaseToolbarActivity implements PositionListener, TapListener {
    /**
     * Log tag for the activity's own messages; the job scheduling logs use the job class names or
     * fixed tags instead.
     */
    private final String TAG = DashboardActivity.class.getSimpleName();
    /**
     * The bound views are null until ButterKnife.bind runs in onCreate, so nothing may touch them
     * before that call.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.viewPager)
    CustomViewPager viewPager;
    @BindView(R.id.tabs)
    TabLayout tabs;
    @BindView(R.id.txt_default_tune)
    TextView txt_default_tune;
    @BindView(R.id.default_tune_layout)
    RelativeLayout default_tune_layout;
    private MenuItem searchMenuItem;
    private MenuItem secondaryMenuItem;
    /**
     * Records stored for the current user number; a non-empty list is what unlocks the tabs and
     * swiping in updateTuneView.
     */
    private List<ContentRecord> categories;
    private DatabaseManager dbHelper;
    /**
     * Refilled on every updateTuneView call; an empty value keeps the default-tune strip hidden
     * even for subscribed users.
     */
    private String defaultTuneName="";
    @BindView(R.id.bannerViewHome)
    DigiBannerAdz bannerViewHome;
    /**
     * Holds the last tooltip so showToolTip can dismiss it before showing a new one, keeping at
     * most one on screen.
     */
    private com.tooltip.Tooltip toolTip;
    private Display display;
    /**
     * The dialog and its views are rebuilt by each showPlanDialog call; updateSubscribeButton
     * reads subscribeButton and subscriptionText, so it only works once a dialog has been built.
     */
    private Dialog subscriptionDialog;
    private TextView skipText;
    private TextView subscriptionText;
    private TextView termsText;
    private RelativeLayout subscribeButton;
    private TextView price1530Text;
    private TextView price1015Text;
    private CheckBox price1530CheckBox;
    private CheckBox price1015CheckBox;
    /**
     * Pixel sizes set by calculateLayoutSize; until it has run, dialogWidth and dialogHeight are
     * zero and a dialog would get a zero-size layout.
     */
    private int screenWidth;
    private int screenHeight;
    private int dialogWidth;
    private int dialogHeight;
    /**
     * Both point back to this activity and are handed to DeviceUtils dialogs, so their callbacks
     * land in onPositionChanged and onTap.
     */
    private PositionListener retryListener;
    private TapListener refreshListener;
    private AppConfigResponse appConfig;
    /**
     * Stays 0, the int default, when no store key starts with "Home"; it goes to ApiService in
     * every request and into the job extras.
     */
    int storeId;
    /**
     * 0 selects the first plan detail and 1 the second, matching the texts set on the two price
     * views in showPlanDialog.
     */
    private int selectedPlanIndex= 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up the bound views in it.
        setContentView(R.layout.activity_dashboard);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        retryListener = this;
        refreshListener = this;
        dbHelper = new DatabaseManager(this);
        // Read once per creation; the receiver later reads its billing config to decide whether
        // recharge notices are shown.
        appConfig = dbHelper.getAppConfig();
        try {
            // Uses the stored flag from the previous session, since the status check started below
            // has not answered yet; a failure here is only logged and creation goes on.
            boolean isSubscription = new UserPrefs(this).isSubscribed();
            if (isSubscription) {
                runDataMigration();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ViplayApplication.getInstance().initAnalytics((Context) this);
        try {
            // Every key starting with "Home" in every map overwrites storeId, so the last match
            // wins: maps [{HomeA=3}, {HomeB=7}] give 7. Within one map the order follows HashMap
            // iteration.
            List<HashMap<String, Integer>> storeList = ViplayApplication.getInstance().getStoreList(this);
            for (HashMap<String, Integer> iterateMap : storeList) {
                Set<String> keys = iterateMap.keySet();
                for (String k : keys) {
                    if (k.startsWith("Home")) {
                        storeId = iterateMap.get(k);
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "onCreate: ", e);
        }
        // Runs after the store lookup so the job extras carry the found storeId rather than 0.
        scheduleJobs();
        try {
            // isBatteryOptimizationIgnored returns true below API 23, so the system request screen
            // is only opened on 6.0 and later when the app is not yet exempt. A failure to open it
            // is caught and creation continues.
            if (!isBatteryOptimizationIgnored(DashboardActivity.this)){
                Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Offline, no status check is made here; onStart shows the retry dialog, and its onTap
        // callback starts the check later.
        if (DeviceUtils.isInternetAvailable(DashboardActivity.this)) {
            startApiService("subscriptionstatusairtelservice");
        }
        // The receiver stays registered for the activity's whole life and is removed in onDestroy.
        LocalBroadcastManager.getInstance(DashboardActivity.this).registerReceiver(subscriptionReceiver, new IntentFilter("dashboardView_subscription"));
    }

    /**
     * Starts MigrationTask; if the start throws, the error is logged and the dashboard loads
     * without migration.
     */
    private void runDataMigration() {
        try {
            Log.d(TAG, "callDataMigration");
            MigrationTask migrationTask = new MigrationTask(this);
            migrationTask.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows and loads the banner only when banners are enabled and the stored flag says not
     * subscribed; otherwise the view is gone. Called on resume and after each handled status so
     * the banner follows the latest flag.
     */
    private void setupBanner()
    {
        try
        {
            UserPrefs userPrefs = new UserPrefs(this);
            if (userPrefs.isDigiadzEnabled() && !userPrefs.isSubscribed())
            {
                bannerViewHome.setVisibility(View.VISIBLE);
                bannerViewHome.loadBanner();
            } else {
                bannerViewHome.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // The tune strip, banner and badge are refreshed each time the screen comes back, for
        // example after returning from the profile screen.
        super.onResume();
        try {
            com.mitaria.jetanalytics.a_2.a().a("Page Visit", "",
                    "", "", "", "", "SCR_Category", "",
                    "Start", new UserPrefs(this).getUtmSource());
        } catch (Exception e) {
            Log.e(TAG, "JetAnalytics: " + e);
        }
        updateTuneView();
        setupBanner();
        // onCreateOptionsMenu calls this as well, once the profile item exists; any exception here
        // is caught inside updateProfileBadge.
        updateProfileBadge();
    }

    @Override
    public void onBackPressed() {
        // On the second tab, back returns to the first with animation instead of leaving; on any
        // other tab it finishes the activity.
        if (tabs.getSelectedTabPosition() == 1) {
            viewPager.setCurrentItem(0, true);
        } else {
            finish();
        }
    }

    /**
     * Unlocks tabs and swiping when the user has stored records, and locks them otherwise. The
     * default-tune strip needs records, a non-empty name and the stored subscribed flag. Toolbar
     * elevation is 0 with tabs shown and 10 without them.
     */
    private void updateTuneView() {
        try {
            defaultTuneName = ViplayApplication.getInstance().getUserMobile(this);
            categories = dbHelper.getVideoInfosByUser(new UserPrefs(this).getUserNumber());
            if (categories != null && categories.size() > 0) {
                if (!defaultTuneName.isEmpty() && new UserPrefs(this).isSubscribed()) {
                    txt_default_tune.setText("Default Vi-Tune: " + defaultTuneName);
                    default_tune_layout.setVisibility(View.VISIBLE);
                } else {
                    default_tune_layout.setVisibility(View.GONE);
                }
                tabs.setVisibility(View.VISIBLE);
                viewPager.setAllowedSwipeDirection(Side.all);
                try {
                    toolbar.setElevation(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                tabs.setVisibility(View.GONE);
                default_tune_layout.setVisibility(View.GONE);
                viewPager.setAllowedSwipeDirection(Side.none);
                try {
                    toolbar.setElevation(10);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Set on each call, replacing the earlier listener; a tap shows the explanatory
            // tooltip anchored on the tune text.
            default_tune_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showToolTip(txt_default_tune, getString(R.string.default_tool_tip));
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "preferenceView: ", e);
        }
    }

    /**
     * Sizes dialogs from the default display: portrait takes 6/7 of the width and landscape 6/9,
     * and both take 4/5 of the height. Multiplying before dividing keeps integer precision;
     * 1080x1920 gives 925x1536 and 1920x1080 gives 1280x864.
     */
    private void calculateLayoutSize()
    {
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        // A square screen, where height equals width, takes the landscape branch.
        if (screenHeight > screenWidth){
            dialogWidth = ((screenWidth * 6) / 7);
            dialogHeight = ((screenHeight * 4) / 5);
        } else {
            dialogWidth = ((screenWidth * 6) / 9);
            dialogHeight = ((screenHeight * 4) / 5);
        }
        // Also rebuilds the pager, so each online onStart or retry installs a fresh
        // MainPagerAdapter.
        setupViewPager(viewPager);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Offline, the layout and pager are not built; the retry dialog calls onTap through
        // refreshListener, which does both once the connection is back.
        if (DeviceUtils.isInternetAvailable(DashboardActivity.this)) {
            calculateLayoutSize();
        } else {
            DeviceUtils.showInternetRetryDialog(DashboardActivity.this,refreshListener);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The call is wrapped so that any exception from it is only logged and stopping goes on.
        try {
            com.mitaria.jetanalytics.a_2.a().a("Page Visit", "", "", "", "", "", "SCR_Category", "", "Exit", "");
        } catch (Exception e) {
            Log.e(TAG, "JetAnalytics: " + e);
        }

        if ((searchMenuItem != null && searchMenuItem.isActionViewExpanded()) ) {
            searchMenuItem.collapseActionView();
            secondaryMenuItem.setVisible(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Nulling the field after unregistering means a second pass skips the unregister call.
            if (subscriptionReceiver != null) {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(subscriptionReceiver);
                subscriptionReceiver = null;
            }
        } catch (Exception e) {
            Log.e(TAG, "onDestroy: ", e);
        }
    }

    /**
     * Every request carries the screen name and storeId, and the action names what the service
     * should do. A plan confirmation also carries the chosen index and the plan response kept by
     * showPlanDialog. On API 26 and later the service starts in the foreground, and the platform
     * then expects it to call startForeground shortly after.
     */
    private void startApiService(String actionValue) {
        Intent serviceIntent = new Intent(DashboardActivity.this, ApiService.class);
        serviceIntent.putExtra("screen", "dashboard_view");
        serviceIntent.putExtra("storeId", storeId);
        serviceIntent.setAction(actionValue);
        if (actionValue.equalsIgnoreCase("SubscriptionConfirmDialog")) {
            serviceIntent.putExtra("planId", selectedPlanIndex);
            serviceIntent.putExtra("planReponse", planResponse);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(serviceIntent);
        } else {
            startService(serviceIntent);
        }
    }

    /**
     * setupWithViewPager builds the tabs from the adapter's pages and keeps tab selection and page
     * position in step.
     */
    private void setupViewPager(ViewPager viewPager)
    {
        MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager(), DashboardActivity.this);
        viewPager.setAdapter(adapter);
        tabs.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_dashboard, menu);
        // Kept so updateProfileBadge can swap the icon later; the badge is refreshed right away
        // for the new menu.
        profileMenuItem = menu.findItem(R.id.action_profile);
        updateProfileBadge();
        return true;
    }

    private MenuItem profileMenuItem;
    /**
     * Asks NotificationDao for a count for the user number with the filter "0"; any count above
     * zero shows the badge icon and zero shows the plain one. On any exception the icon is left as
     * it was.
     */
    private void updateProfileBadge() {
        try {
            NotificationDao notitificationDao = new NotificationDao(DashboardActivity.this);
            int unreadCount = notitificationDao.getNotificationCount(new UserPrefs(DashboardActivity.this).getUserNumber(), "0");
            if (unreadCount > 0) {
                profileMenuItem.setIcon(R.drawable.profile_badge);
            } else {
                profileMenuItem.setIcon(R.drawable.profile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The profile screen opens with custom enter and exit animations, while search uses
            // the default transition.
            case R.id.action_profile:
                startActivity(new Intent(DashboardActivity.this, ProfileActivity.class));
                overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
                return true;

            case R.id.action_search:
                startActivity(new Intent(DashboardActivity.this, SearchActivity.class));
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Kept after the dialog is shown so startApiService can send it with the plan confirmation.
     */
    private GetPlanResponse planResponse;
    /**
     * Builds a fresh plan dialog each time. Price texts read plan detail 1 into the 10_15 view and
     * plan detail 0 into the 15_30 view, each using the first channel's first price point, such as
     * "Rs. 30 for 30 days". Fewer than two plan details makes get throw, and the outer catch logs
     * it so no dialog appears.
     */
    private void showPlanDialog(GetPlanResponse planResponseIn) {
        try {
            try {
                com.mitaria.jetanalytics.a_2.a().a("Page Visit", "",
                        "", "", "", "", "SCR_Susbcription_dialog_home", "",
                        "Start", "");
            } catch (Exception e) {
                Log.e(TAG, "JetAnalytics: " + e);
            }
            planResponse = planResponseIn;
            subscriptionDialog = new Dialog(DashboardActivity.this);
            subscriptionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            subscriptionDialog.setContentView(R.layout.subscription);
            subscribeButton = (RelativeLayout) subscriptionDialog.findViewById(R.id.subscribe_btn);
            skipText = (TextView) subscriptionDialog.findViewById(R.id.txt_skip);
            subscriptionText = (TextView) subscriptionDialog.findViewById(R.id.txt_subscription);
            termsText = (TextView) subscriptionDialog.findViewById(R.id.txtTermsOfService);
            price1015Text = (TextView) subscriptionDialog.findViewById(R.id.price_txt_10_15);
            price1530Text = (TextView) subscriptionDialog.findViewById(R.id.price_txt_15_30);
            price1530CheckBox = (CheckBox) subscriptionDialog.findViewById(R.id.check_15_30_price);
            price1015CheckBox = (CheckBox) subscriptionDialog.findViewById(R.id.check_10_15_price);
            price1015Text.setText("Rs. " + planResponseIn.getData().getPlanDetails().get(1).getChannelList().get(0).getPricePointValue().get(0).getValue() + " for " + planResponseIn.getData().getPlanDetails().get(1).getPlanDuration() + " " + planResponseIn.getData().getPlanDetails().get(1).getPlanDurType());
            price1530Text.setText("Rs. " + planResponseIn.getData().getPlanDetails().get(0).getChannelList().get(0).getPricePointValue().get(0).getValue() + " for " + planResponseIn.getData().getPlanDetails().get(0).getPlanDuration() + " " + planResponseIn.getData().getPlanDetails().get(0).getPlanDurType());
            // Not now only closes the dialog; no request is made, so the plan dialog returns only
            // with a new status or plan reply.
            skipText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try
                    {
                        com.mitaria.jetanalytics.a_2.a().a("Interaction", "Subscriptiondelayed_action",
                                "", "", "", "", "SCR_Susbcription_dialog_home",
                                "", "Click_Not_Now", "");
                    } catch (Exception e) {
                        Log.e(TAG, "JetAnalytics: " + e);
                    }
                    subscriptionDialog.dismiss();
                }
            });
            subscribeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try
                    {
                        com.mitaria.jetanalytics.a_2.a().a("Interaction", "Subscribe_action",
                                "", "", "", "", "SCR_Susbcription_dialog_home",
                                "", "Click_Subscribe_Now", new UserPrefs(DashboardActivity.this).getUtmSource());
                    } catch (Exception e) {
                        Log.e(TAG, "JetAnalytics: " + e);
                    }
                    // With neither box checked, the tap does nothing and the dialog stays open.
                    if (price1530CheckBox.isChecked()) {
                        selectedPlanIndex = 0;
                        subscriptionDialog.dismiss();
                        if (DeviceUtils.isInternetAvailable(DashboardActivity.this)) {
                            // The progress indicator stays until another part of the flow clears
                            // it, normally after the service replies with the confirm broadcast.
                            DeviceUtils.showProgress(DashboardActivity.this, "Processing...",null);
                            startApiService("SubscriptionConfirmDialog");
                        } else
                            DeviceUtils.showSnackbar(findViewById(android.R.id.content), getResources().getString(R.string.no_internet));
                    } else if (price1015CheckBox.isChecked()) {
                        selectedPlanIndex = 1;
                        subscriptionDialog.dismiss();
                        if (DeviceUtils.isInternetAvailable(DashboardActivity.this)) {
                            DeviceUtils.showProgress(DashboardActivity.this, "Processing...", null);
                            startApiService("SubscriptionConfirmDialog");
                        } else
                            DeviceUtils.showSnackbar(findViewById(android.R.id.content), getResources().getString(R.string.no_internet));
                    }
                }
            });
            // Opens the in-app web view with the terms URL stored in preferences and a localized
            // heading.
            termsText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent i = new Intent(DashboardActivity.this, VIWebViewActivity.class);
                        i.putExtra(VIWebViewActivity.EXTRA_URL, new UserPrefs(DashboardActivity.this).getTermsAndServiceUrl());
                        i.putExtra(VIWebViewActivity.EXTRA_HEADING, getString(R.string.terms_of_service));
                        startActivity(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // The two boxes act as a radio pair: checking one unchecks the other, and the button
            // is enabled only while the clicked box ends up checked. Clearing the checked box with
            // a tap disables the button, so no plan can be submitted.
            price1015CheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (price1015CheckBox.isChecked()) {
                        updateSubscribeButton(true);
                    } else {
                        updateSubscribeButton(false);
                    }
                    if (price1530CheckBox.isChecked()) {
                        price1530CheckBox.setChecked(false);
                    }
                }
            });
            // Same rule as the other box, with the roles swapped.
            price1530CheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (price1530CheckBox.isChecked()) {
                        updateSubscribeButton(true);
                    } else {
                        updateSubscribeButton(false);
                    }
                    if (price1015CheckBox.isChecked()) {
                        price1015CheckBox.setChecked(false);
                    }
                }
            });
            // Uses the sizes from the last calculateLayoutSize run, centered in the window.
            Window window = subscriptionDialog.getWindow();
            window.setLayout(dialogWidth, dialogHeight);
            window.setGravity(Gravity.CENTER);
            subscriptionDialog.show();
        } catch (Exception e) {
            Log.e(TAG, "subscription: ", e);
        }
    }

    /**
     * Shows a simple confirmation whose OK text only dismisses it, sized like the plan dialog.
     */
    private void showSubscriptionConfirm() {
        try {
            Dialog subscriptionConfirm = new Dialog(DashboardActivity.this);
            subscriptionConfirm.requestWindowFeature(Window.FEATURE_NO_TITLE);
            subscriptionConfirm.setContentView(R.layout.subscription_confirm);
            TextView okText = (TextView) subscriptionConfirm.findViewById(R.id.txt_ok);
            okText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    subscriptionConfirm.dismiss();
                }
            });
            Window window = subscriptionConfirm.getWindow();
            window.setLayout(dialogWidth, dialogHeight);
            window.setGravity(Gravity.CENTER);
            subscriptionConfirm.show();
        } catch (Exception e) {
            Log.e(TAG, "subscriptionConfirm: ", e);
        }
    }

    /**
     * Enabled shows a red background with white text, disabled shows gray with dark gray text;
     * errors, for example before any dialog exists, are only logged.
     */
    private void updateSubscribeButton(Boolean isSelected) {
        try {
            if (isSelected) {
                DeviceUtils.setViewBackground(DashboardActivity.this, subscribeButton, R.drawable.rounded_red_button);
                subscriptionText.setTextColor(getResources().getColor(R.color.white));
                subscribeButton.setEnabled(true);
            } else {
                DeviceUtils.setViewBackground(DashboardActivity.this, subscribeButton, R.drawable.rounded_gray_button);
                subscriptionText.setTextColor(getResources().getColor(R.color.darkgray));
                subscribeButton.setEnabled(false);
            }
        } catch (Exception e) {
            Log.e(TAG, "changeButtonColor: ", e);
        }
    }

    /**
     * The background job is scheduled first; the two daily jobs then share one delay and one set
     * of extras. The delay is the time from now to 23:00 today plus AppConstants.twoHoursMs. At
     * 20:00 the first part is three hours, and after 23:00 it is negative.
     */
    private void scheduleJobs() {
        // It runs before the try below, so a failure inside it is not caught by that handler.
        scheduleBackgroundJob();
        try {
            Calendar midnight = Calendar.getInstance();
            midnight.setTimeInMillis(System.currentTimeMillis());
            // Only hour, minute and second are set, so the target keeps the current day and the
            // current milliseconds.
            midnight.set(Calendar.HOUR_OF_DAY, 23);
            midnight.set(Calendar.MINUTE, 0);
            midnight.set(Calendar.SECOND, 0);
            long midnightMillis = midnight.getTimeInMillis() + AppConstants.twoHoursMs;
            long timecheck = midnightMillis - System.currentTimeMillis();
            Log.d("JobSchedulerTime", "" + midnightMillis);
            Log.d("JobSchedulerTimeDelay", "" + timecheck);

            JobScheduler jobScheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
            ComponentName serviceComponent = new ComponentName(DashboardActivity.this, MyPlayTuneJobScheduler.class);
            ComponentName serviceComponentSubscription = new ComponentName(DashboardActivity.this, SubscriptionJobScheduler.class);
            PersistableBundle extras = new PersistableBundle();
            extras.putInt("superStoreID", new UserPrefs(this).getSuperStoreId());
            extras.putInt("storeID", storeId);
            // Scheduling with a job id already in use replaces the earlier job, so each onCreate
            // resets both delays rather than adding jobs. Persisted jobs survive a reboot only if
            // the app holds the boot-completed permission.
            JobInfo myPlayTuneJob = new JobInfo.Builder(MyPlayTuneJobScheduler.myPlayTuneJobId, serviceComponent)
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                    .setMinimumLatency(timecheck)
                    .setPersisted(true)
                    .setRequiresDeviceIdle(false)
                    .setRequiresCharging(false)
                    .setExtras(extras)
                    .build();
            JobInfo SubsJob = new JobInfo.Builder(SubscriptionJobScheduler.jobId, serviceComponentSubscription)
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                    .setMinimumLatency(timecheck)
                    .setPersisted(true)
                    .setRequiresDeviceIdle(false)
                    .setRequiresCharging(false)
                    .setExtras(extras)
                    .build();
            String componentMyPlayTune = MyPlayTuneJobScheduler.class.getSimpleName();
            String componentSubscription = SubscriptionJobScheduler.class.getSimpleName();
            // Each result is only logged; a job that fails to schedule is not retried here.
            int resultMyPlayTune = jobScheduler.schedule(myPlayTuneJob);
            if (resultMyPlayTune == JobScheduler.RESULT_SUCCESS) {
                Log.d(componentMyPlayTune, "Job scheduled!");
            } else {
                Log.d(componentMyPlayTune, "Job not scheduled");
            }
            int resultSubscription = jobScheduler.schedule(SubsJob);
            if (resultSubscription == JobScheduler.RESULT_SUCCESS) {
                Log.d(componentSubscription, "Job scheduled!");
            } else {
                Log.d(componentSubscription, "Job not scheduled");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Schedules the background job with no network need, a minimum delay of
     * AppConstants.oneMinuteMs, and a requirement that the device be idle. It carries the same
     * store extras as the daily jobs and replaces any earlier job with the same id.
     */
    private void scheduleBackgroundJob() {
        JobScheduler jobScheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
        ComponentName backgroundJob = new ComponentName(DashboardActivity.this, BackgroundAppJobScheduler.class);
        PersistableBundle extras = new PersistableBundle();
        extras.putInt("superStoreID", new UserPrefs(this).getSuperStoreId());
        extras.putInt("storeID", storeId);
        JobInfo backgroundJobInfo = new JobInfo.Builder(BackgroundAppJobScheduler.backgroundJobId, backgroundJob)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_NONE)
                .setMinimumLatency(AppConstants.oneMinuteMs)
                .setPersisted(true)
                .setRequiresDeviceIdle(true)
                .setRequiresCharging(false)
                .setExtras(extras)
                .build();
        String componentBackground = BackgroundAppJobScheduler.class.getSimpleName();
        int resultBackground = jobScheduler.schedule(backgroundJobInfo);
        if (resultBackground == JobScheduler.RESULT_SUCCESS) {
            Log.d(componentBackground, "Job scheduled!");
        } else {
            Log.d(componentBackground, "Job not scheduled");
        }
    }

    /**
     * Dispatches on the "subscriptionPlan" extra: "status" handles a status reply, "planDetail"
     * opens the plan dialog, and "confirmDialog" shows the confirmation. Each is its own if, so
     * only the one matching the extra runs.
     */
    public BroadcastReceiver subscriptionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("dashboardView_subscription")) {
                Log.e(TAG, "onReceive: Subscription Receiver intent received");
                if (intent.getStringExtra("subscriptionPlan").equalsIgnoreCase("status")) {
                    Log.e(TAG, "onReceive: Subscription stutus API call done");
                    SubscriptionStatusResponseAirtel airtelSubscriptionStatusResponse = (SubscriptionStatusResponseAirtel) intent.getSerializableExtra("subscriptionstatusairtelservice");
                    // A valid reply needs a body, data, and code equal to statusOk. Anything else
                    // counts as not subscribed and triggers a plan fetch.
                    if (airtelSubscriptionStatusResponse != null && airtelSubscriptionStatusResponse.getData() != null && airtelSubscriptionStatusResponse.getCode() == AppConstants.statusOk) {
                        // A null state string makes the string switch throw a
                        // NullPointerException, which the catch below logs, and no UI change
                        // follows.
                        String stateString = airtelSubscriptionStatusResponse.getData().getSubscription_status();
                        // State codes: 0 grace, 1 parking, 2 subscribed, 3 suspend, 4 unsubscribed, 5 pending, -1 anything else
                        int subscriptionState = -1;
                        try {
                            switch (stateString) {
                                case "suspend":
                                    subscriptionState = 3;
                                    break;

                                case "subscribed":
                                    subscriptionState = 2;
                                    break;

                                case "parking":
                                    subscriptionState = 1;
                                    break;

                                case "pending":
                                    subscriptionState = 5;
                                    break;

                                case "grace":
                                    subscriptionState = 0;
                                    break;

                                case "unsubscribed":
                                    subscriptionState = 4;
                                    break;

                                default:
                                    break;
                            }

                            // Handle actions based on the determined state
                            switch (subscriptionState) {
                                // Suspend, unsubscribed, parking and pending all hide the tabs,
                                // lock swiping, and clear the subscription flag. Only the first
                                // two differ in the follow-up: suspend shows the recharge notice
                                // only when billing config sets recharge to 1.
                                case 3:
                                    Log.e(TAG, "onReceive: user is in suspend state");
                                    tabs.setVisibility(View.GONE);
                                    default_tune_layout.setVisibility(View.GONE);
                                    viewPager.setAllowedSwipeDirection(Side.none);
                                    new UserPrefs(DashboardActivity.this).setSubscribed(false);
                                    new UserPrefs(DashboardActivity.this).setSubscribed(false);
                                    // The suspend notice is shown only when the suspend recharge
                                    // value in the app config is 1.
                                    if (appConfig.getData().getBillingConfig().getSuspend().getRecharge()==1)
                                    {
                                        DeviceUtils.showBillingGraceDialog(DashboardActivity.this, getResources().getString(R.string.app_parking_suspend), R.string.ok);
                                    }
                                    //Show the banner.
                                    setupBanner();
                                    break;

                                // Unsubscribed starts a plan fetch when online; its planDetail
                                // reply leads to the plan dialog.
                                case 4:
                                    Log.e(TAG, "onReceive: user is in unsubscribed state");
                                    tabs.setVisibility(View.GONE);
                                    default_tune_layout.setVisibility(View.GONE);
                                    viewPager.setAllowedSwipeDirection(Side.none);
                                    new UserPrefs(DashboardActivity.this).setSubscribed(false);
                                    new UserPrefs(DashboardActivity.this).setSubscribed(false);
                                    if (DeviceUtils.isInternetAvailable(DashboardActivity.this)) {
                                        startApiService("subscriptionPlan");
                                    }
                                    //Show the banner.
                                    setupBanner();
                                    break;

                                // updateTuneView then unlocks the tabs only if the user also has
                                // stored records.
                                case 2:
                                    Log.e(TAG, "onReceive: user is in subscribed state");
                                    new UserPrefs(DashboardActivity.this).setSubscribed(true);
                                    updateTuneView();
                                    //Show the banner.
                                    setupBanner();
                                    break;

                                // Uses the parking recharge value and the same message text as
                                // suspend.
                                case 1:
                                    Log.e(TAG, "onReceive: user is in parking state");
                                    tabs.setVisibility(View.GONE);
                                    default_tune_layout.setVisibility(View.GONE);
                                    viewPager.setAllowedSwipeDirection(Side.none);
                                    new UserPrefs(DashboardActivity.this).setSubscribed(false);
                                    new UserPrefs(DashboardActivity.this).setSubscribed(false);
                                    if (appConfig.getData().getBillingConfig().getParking().getRecharge()==1)
                                    {
                                        DeviceUtils.showBillingGraceDialog(DashboardActivity.this, getResources().getString(R.string.app_parking_suspend), R.string.ok);
                                    }
                                    //Show the banner.
                                    setupBanner();
                                    break;

                                case 0:
                                    Log.e(TAG, "onReceive: user is in Grace state");
                                    // Grace counts as subscribed.
                                    new UserPrefs(DashboardActivity.this).setSubscribed(true);
                                    updateTuneView();
                                    // Shows the grace message only when the grace recharge value
                                    // is 1; the tabs stay unlocked because grace counts as
                                    // subscribed.
                                    if (appConfig.getData().getBillingConfig().getGrace().getRecharge()==1)
                                    {
                                        DeviceUtils.showBillingGraceDialog(DashboardActivity.this, getResources().getString(R.string.app_grace), R.string.ok);
                                    }
                                    //Show the banner.
                                    setupBanner();
                                    break;

                                // Shows a dialog with OK and retry. retryListener is this
                                // activity, whose onPositionChanged starts a plan fetch.
                                case 5:
                                    Log.e(TAG, "onReceive: user is in pending state");
                                    tabs.setVisibility(View.GONE);
                                    default_tune_layout.setVisibility(View.GONE);
                                    viewPager.setAllowedSwipeDirection(Side.none);
                                    new UserPrefs(DashboardActivity.this).setSubscribed(false);
                                    new UserPrefs(DashboardActivity.this).setSubscribed(false);
                                    DeviceUtils.showOptionDialog(DashboardActivity.this, getResources().getString(R.string.subscription_pending), R.string.ok, R.string.retry, retryListener);
                                    //Show the banner.
                                    setupBanner();
                                    break;

                                // Any unknown state string is handled like unsubscribed: it locks
                                // the UI, clears the flag and fetches plans when online.
                                default:
                                    Log.e(TAG, "onReceive: user is in " + stateString + " state");
                                    new UserPrefs(DashboardActivity.this).setSubscribed(false);
                                    new UserPrefs(DashboardActivity.this).setSubscribed(false);
                                    tabs.setVisibility(View.GONE);
                                    default_tune_layout.setVisibility(View.GONE);
                                    viewPager.setAllowedSwipeDirection(Side.none);
                                    if (DeviceUtils.isInternetAvailable(DashboardActivity.this)) {
                                        startApiService("subscriptionPlan");
                                    }
                                    //Show the banner.
                                    setupBanner();
                                    break;
                            }
                        } catch (Exception e) {
                            Log.d(TAG, "subscriptionStatus", e);
                        }
                    } else {
                        // An invalid reply locks the UI and fetches plans like the unsubscribed
                        // case, but does not call setupBanner, so the banner keeps its last state
                        // until the next resume.
                        Log.e(TAG, "onReceive: User is not subscribed");
                        tabs.setVisibility(View.GONE);
                        default_tune_layout.setVisibility(View.GONE);
                        viewPager.setAllowedSwipeDirection(Side.none);
                        new UserPrefs(DashboardActivity.this).setSubscribed(false);
                        if (DeviceUtils.isInternetAvailable(DashboardActivity.this)) {
                            startApiService("subscriptionPlan");
                        }
                    }
                }
                if (intent.getStringExtra("subscriptionPlan").equalsIgnoreCase("planDetail")) {
                    Log.e(TAG, "onReceive: Plan detail");
                    GetPlanResponse planResponse = (GetPlanResponse) intent.getSerializableExtra("planDetail");
                    // The plan dialog opens only when the reply message equals "Success", ignoring
                    // case; any other message is dropped without notice.
                    if (planResponse.getMessage().equalsIgnoreCase("Success")) {
                        showPlanDialog(planResponse);
                    }
                }
                if (intent.getStringExtra("subscriptionPlan").equalsIgnoreCase("confirmDialog")) {
                    Log.e(TAG, "onReceive: Subscription confirm");
                    showSubscriptionConfirm();
                }
            }
        }
    };

    /**
     * The position value is ignored; any call starts a plan fetch when online, and nothing happens
     * offline.
     */
    @Override
    public void onPositionChanged(int position) {
        if (DeviceUtils.isInternetAvailable(DashboardActivity.this)) {
            startApiService("subscriptionPlan");
        }
    }

    @Override
    public void onTap() {
        if (DeviceUtils.isInternetAvailable(DashboardActivity.this)) {
            startApiService("subscriptionstatusairtelservice");
            calculateLayoutSize();
        } else {
            DeviceUtils.showInternetRetryDialog(DashboardActivity.this,refreshListener);
        }
    }

    /**
     * Dismisses any tooltip still showing, then builds a cancelable tooltip that closes on tap and
     * is anchored on the given view.
     */
    private void showToolTip(View view, String message) {
        if (toolTip != null) {
            toolTip.dismiss();
        }
        toolTip = new com.tooltip.Tooltip.Builder(view)
                .setText(message)
                .setBackgroundColor(getResources().getColor(R.color.tool_tip_color))
                .setTextColor(getResources().getColor(R.color.white))
                .setCancelable(true)
                .setCornerRadius(R.dimen.dp20)
                .setDismissOnClick(true)
                .show();
    }

    /**
     * Below API 23 there is no battery optimization whitelist to check, so the method returns
     * true. On 23 and later it returns whether the package is on the power manager's ignore list.
     */
    public boolean isBatteryOptimizationIgnored(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(POWER_SERVICE);
        final String packageName = context.getPackageName();

        if (Build.VERSION.SDK_INT >= 23) { // M || Android 6.0
            if (!pm.isIgnoringBatteryOptimizations(packageName)) return false; // Not in the White-list
        }
        return true; // Android 5.1 or in the White-list
    }
}
