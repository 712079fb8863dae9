/*
 * Runs the launch screen: it plays a logo animation and, when the device is online, requests the
 * app configuration, caches it through DatabaseManager and UserPrefs, then shows a maintenance
 * notice, an update prompt or a blocked-app notice, or makes the next request. That request
 * fetches store groups using the super store id saved from the configuration, caches them and
 * starts ApiService with the store-pages action. The move to IntroActivity or PermissionActivity
 * happens only when a local broadcast with startActivityAction reaches the receiver registered in
 * onStart. When offline, a retry dialog calls back into onTap, which repeats the connectivity
 * check.
 */
package in.weldalix.viplay.activity;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import in.weldalix.viplay.R;
import in.weldalix.viplay.api.ApiClient;
import in.weldalix.viplay.application.ViplayApplication;
import in.weldalix.viplay.database.DatabaseManager;
import in.weldalix.viplay.listener.TapListener;
import in.weldalix.viplay.prefs.UserPrefs;
import in.weldalix.viplay.utils.AppConstants;
import in.weldalix.viplay.utils.DeviceUtils;
import in.weldalix.viplay.utils.DialogHelper;
import in.weldalix.viplay.model.request.AppConfigRequest;
import in.weldalix.viplay.model.request.StoreGroupSubGroupRequest;
import in.weldalix.viplay.model.response.AppConfigResponse;
import in.weldalix.viplay.model.response.StoreGroupSubGroupResponse;
import in.weldalix.viplay.service.ApiService;

/**
 * This activity is used to show the splash and load the app and configuration data and
 * save it locally to database
 */

public class SplashActivity extends AppCompatActivity implements TapListener {
    /**
     * Intent action the local receiver listens for; a broadcast carrying it is the only path in
     * this class to openNextScreen.
     */
    public static String startActivityAction = "action.startActivity";
    private DatabaseManager appConfigStore;
    /**
     * Always holds this activity; it is handed to the retry dialog so a tap comes back to onTap.
     */
    private TapListener connectionListener;
    private UserPrefs preferences;
    private ProgressBar progressBar;
    private LottieAnimationView animationView;
    /**
     * Milliseconds openNextScreen waits after the broadcast before starting the next activity, so
     * a broadcast arriving at time t opens the next screen at about t + 2000.
     */
    private long splashDelay = 2000;
    private TextView poweredByText;
    private com.mitaria.jetanalytics.AnalyticsTracker analytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Any exception during setup is only printed, which leaves the splash on screen with no
        // request started.
        try {
            // The title feature has to be requested before setContentView, or the platform throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.activity_splash);
            progressBar=findViewById(R.id.progress_bar);
            poweredByText=findViewById(R.id.textPoweredBy);
            initFirebase();
            // Analytics must be initialised before getInstance below, because onResume and onPause
            // use the instance it returns.
            ViplayApplication.getInstance().initAnalytics((Context) this);
            analytics = com.mitaria.jetanalytics.AnalyticsTracker.getInstance();
            appConfigStore = new DatabaseManager(SplashActivity.this);
            preferences = new UserPrefs(this);
            connectionListener = this;
            initAnimationView();
            playLogoAnimation();
            // When offline, the progress bar is hidden and no request is made until the retry
            // dialog reports a tap.
            if (DeviceUtils.isInternetAvailable(this)) {
                Log.e("SplashActivity", "API CALL REQUEST TIME - " + System.currentTimeMillis());

                fetchAppConfig();
            } else {
                progressBar.setVisibility(View.GONE);
                DeviceUtils.showInternetRetryDialog(SplashActivity.this, connectionListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Slot six of the event array names the screen and slot eight marks entry; onPause
            // sends the same array with "Exit" in that slot.
            analytics.trackEvent(SplashActivity.this, "Page Visit", new String[]{"", "", "", "", "", "SCR_Splash", "", "Start", ""});

        } catch (Exception e) {
            Log.e("SplashActivity", "onResume: ", e);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            analytics.trackEvent(SplashActivity.this, "Page Visit", new String[]{"", "", "", "", "", "SCR_Splash", "", "Exit", ""});

        } catch (Exception e) {
            Log.e("SplashActivity", "onPause: ", e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // The receiver field is set to null after unregistering, so this block runs at most
            // once per instance.
            if (startActivityReceiver != null) {
                android.support.v4.content.LocalBroadcastManager.getInstance(this).unregisterReceiver(startActivityReceiver);
                startActivityReceiver = null;
            }
        } catch (Exception e) {
            Log.e("SplashActivity", "onPause: ", e);
        }
    }
    @Override
    protected void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter();
        filter.addAction(startActivityAction);
        // The receiver is registered again on every start, so a broadcast is caught only while the
        // activity has passed onStart and is not yet destroyed.
        android.support.v4.content.LocalBroadcastManager.getInstance(this).registerReceiver(startActivityReceiver, filter);
    }

    public BroadcastReceiver startActivityReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any non-null intent that matches the filter triggers navigation; extras are not
            // read.
            if (intent != null) {
                Log.d("SplashActivity", "onReceive: StartAvtivity");
                openNextScreen();
            }

        }
    };

    private void fetchAppConfig() {
       // The locale carries the country and language from AppConstants plus fixed version "2.1",
       // platform "android" and an empty segment; fetchStoreGroups builds the same values.
       AppConfigRequest.LocaleBean localeBean = new AppConfigRequest.LocaleBean();
        AppConfigRequest request = new AppConfigRequest();
        request.setPackage_name("in.weldalix.viplay");
        request.setPlatformType("android");
        localeBean.setCountry(AppConstants.countryCode);
        localeBean.setLanguage(AppConstants.localeTag);
        localeBean.setVersion("2.1");
        localeBean.setPlatform("android");
        localeBean.setSegment("");
        request.setLocale(localeBean);

        Call<AppConfigResponse> apiCall = ApiClient.getService().startApp("application/json", request);
        apiCall.enqueue(new Callback<AppConfigResponse>() {
            @Override
            public void onResponse(Call<AppConfigResponse> call, Response<AppConfigResponse> response) {
                Log.d("SplashActivity", "onResponse: callApiAppConfig");
                AppConfigResponse appConfigResponse = response.body();
                // A null body, which Retrofit returns for non-2xx responses, or a code other than
                // statusOk, falls to the generic error toast and the flow stops there.
                if (appConfigResponse != null && appConfigResponse.getCode() == AppConstants.statusOk) {
                    appConfigStore.insertAppConfig(appConfigResponse);
                    UserPrefs preferences = new UserPrefs(SplashActivity.this);
                    preferences.setPrivacyUrl(appConfigResponse.getData().getHelpUrls().getPrivacy_url());
                    preferences.setTermsAndServiceUrl(appConfigResponse.getData().getHelpUrls().getTerms_url());
                    // fetchStoreGroups later reads this id back from UserPrefs, so store groups
                    // can be requested only after this save.
                    preferences.setSuperStoreId(appConfigResponse.getData().getSuperStoreId());
                    if(appConfigResponse.getData().getSplashPoweredBy().getText()!=null)
                    poweredByText.setText(appConfigResponse.getData().getSplashPoweredBy().getText());
                    // Any non-zero maintenance flag shows the server message and halts; no version
                    // check or store-group request follows.
                    if (appConfigResponse.getData().getMaintenanceSettings().getMaintenanceFlag() != 0) {
                        DeviceUtils.showSnackbar(findViewById(android.R.id.content), appConfigResponse.getData().getMaintenanceSettings().getMaintenanceMessage());
                    } else {
                        try {
                            // Dots are removed so the versions compare as plain numbers; a
                            // non-numeric value throws inside this try, is printed, and nothing
                            // further happens.
                            String currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName.replace(".", "");
                            String serverVersion = appConfigResponse.getData().getVersion().getAndroid().replace(".", "");
                            // Pad the installed version with one zero when the server version has more digits
                            if (currentVersion.length()<serverVersion.length()){
                                currentVersion = currentVersion +"0";
                            }
                            // Equal or lower server versions skip the dialog and continue to the
                            // block-app check.
                            if (Double.parseDouble(serverVersion) > Double.parseDouble(currentVersion)) {
                                showUpdateDialog(appConfigResponse);
                            } else {
                                // If any app in the server's block list is installed, only a
                                // snackbar is shown and the flow stops.
                                if (DeviceUtils.containsInstalledApp(appConfigResponse.getData().getBlockApps(), SplashActivity.this.getApplicationContext())) {
                                    DeviceUtils.showSnackbar(findViewById(android.R.id.content), getString(R.string.block_app_message));
                                } else {
                                    try {
                                        // Ads are enabled and initialised only when both the ad
                                        // config and its publisher id are present; otherwise the
                                        // flag is stored as false.
                                        if (appConfigResponse.getData().getDiziAdzConfig() != null && appConfigResponse.getData().getDiziAdzConfig().getPublisher_id() != null) {
                                            preferences.setDigiadzEnabled(true);
                                            preferences.setDigiadzPublisher(appConfigResponse.getData().getDiziAdzConfig().getPublisher_id());
                                            ViplayApplication.getInstance().initAds(SplashActivity.this);
                                        } else {
                                            preferences.setDigiadzEnabled(false);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Reached whether or not ad setup threw, because that
                                    // exception is caught just above.
                                    fetchStoreGroups();
                              }
                            }
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    DeviceUtils.showToast(SplashActivity.this, getString(R.string.some_thing_went_wrong));
                }
            }

            @Override
            public void onFailure(Call<AppConfigResponse> call, Throwable t) {
                try {
                    Log.d("SplashActivity", "onFailure: callApiAppConfig ");
                    // A timeout is recognised by the exception's text containing the class name,
                    // and it gets the slow-connection toast instead of the generic one.
                    if (t.toString().contains("SocketTimeoutException")) {
                        try{
                            DeviceUtils.showToast(SplashActivity.this, getString(R.string.slow_internet_connection));
                        }catch (Exception e){
                            Log.e("SplashActivity", "onFailure: ",e );
                        }
                    } else {
                        // No toast is shown when call.isCanceled() is true.
                        if(!call.isCanceled()){
                            DeviceUtils.showToast(SplashActivity.this, getString(R.string.some_thing_went_wrong));
                        }

                    }
                } catch (Exception e) {
                    Log.e("SplashActivity", "onFailure: ", e);
                }
            }
        });
    }

    private void fetchStoreGroups() {
        StoreGroupSubGroupRequest groupRequest = new StoreGroupSubGroupRequest();
        StoreGroupSubGroupRequest.LocaleBean localeBean = new StoreGroupSubGroupRequest.LocaleBean();
        localeBean.setCountry(AppConstants.countryCode);
        localeBean.setLanguage(AppConstants.localeTag);
        localeBean.setVersion("2.1");
        localeBean.setPlatform("android");
        localeBean.setSegment("");
        groupRequest.setLocale(localeBean);
        // Reads the super store id that fetchAppConfig stored; calling this first would send
        // whatever value UserPrefs already held.
        groupRequest.setSuperStoreId(new UserPrefs(this).getSuperStoreId());

        Call<StoreGroupSubGroupResponse> apiCall = ApiClient.getService().getStoreGroupSubGroup("application/json", groupRequest);
        apiCall.enqueue(new Callback<StoreGroupSubGroupResponse>() {
            @Override
            public void onResponse(Call<StoreGroupSubGroupResponse> call, Response<StoreGroupSubGroupResponse> response) {
                try {
                    StoreGroupSubGroupResponse apiResponse=response.body();
                    if(apiResponse!=null&& apiResponse.getCode() == AppConstants.statusOk){
                        // The response is cached before the service starts, so whatever ApiService
                        // does with the store-pages action runs after these groups are stored.
                        appConfigStore.insertStoreResponse(apiResponse);
                        Log.e("SplashActivity", "API RESPONSE TIME - " + System.currentTimeMillis());
                        Intent intent = new Intent(SplashActivity.this, ApiService.class);
                        intent.setAction(AppConstants.storePagesKey);
                        // From API 26, starting a service while the app may be in the background
                        // requires startForegroundService, and that service must then call
                        // startForeground promptly or the platform stops it.
                        if (Build.VERSION.SDK_INT >= 26) {
                            startForegroundService(intent);
                        }else {
                            startService(intent);
                        }

                    }
                    else {
                        // A null body or a non-OK code shows the generic toast and starts no
                        // service, leaving the splash without navigation.
                        DeviceUtils.showToast(SplashActivity.this, getString(R.string.some_thing_went_wrong));
                    }

                } catch (Exception e) {
                    Log.e("SplashActivity", "onResponse: callApiStore", e);
                }
            }

            @Override
            public void onFailure(Call<StoreGroupSubGroupResponse> call, Throwable t) {
                try {
                    Log.i("SplashActivity", "onFailure: callApiStore" + t.toString());
                    if (t.toString().contains("SocketTimeoutException")) {
                        DeviceUtils.showToast(SplashActivity.this,  getString(R.string.slow_internet_connection));
                    } else {
                        // A cancelled call gets no toast; any other failure that is not a timeout
                        // shows the generic message.
                        if(!call.isCanceled()){
                            DeviceUtils.showToast(SplashActivity.this, getString(R.string.some_thing_went_wrong));
                        }
                    }
                } catch (Exception e) {
                    Log.e("SplashActivity", "onFailure: ", e);
                }
            }
        });
    }

    private void openNextScreen() {
        // The Handler binds to the calling thread's looper; the receiver's onReceive is where this
        // is called from.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // With the walkthrough flag unset the intro screens open first; once set, the app
                // goes straight to PermissionActivity.
                if (!preferences.isWalkThroughScreen()) {
                    Intent i = new Intent(SplashActivity.this, IntroActivity.class);
                    SplashActivity.this.startActivity(i);
                    SplashActivity.this.finish();
                    // The transition override comes right after startActivity and finish so the
                    // custom animations replace the default ones.
                    overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
                } else {
                    startActivity(new Intent(SplashActivity.this, PermissionActivity.class));
                    SplashActivity.this.finish();
                    overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
                }

            }
        }, splashDelay);

    }

    private void playLogoAnimation() {

        try {
            // Lottie resolves this name in the app's assets; loop(false) plays the logo a single
            // time.
            animationView.setAnimation("logo.json");
            animationView.loop(false);
            animationView.playAnimation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initAnimationView() {
        animationView = findViewById(R.id.animation_view);
    }

    private void initFirebase() {
        FirebaseMessaging.getInstance().a( "ViplayProdAndroid");
        // The token is only logged; nothing else here stores or sends it.
        Log.d("SplashActivity", "Firebase token " + FirebaseInstanceId.getInstance().getToken());
    }

    private void showUpdateDialog(AppConfigResponse response) {
        String updateText = response.getData().getVersion().getUpdate_text();
        String forceUpdate = response.getData().getVersion().getForce_update();
        boolean isNegativeButtonVisible;
        // Only a force_update value of exactly "1" hides the skip button; "0", any other text or
        // null keeps it visible.
        if ("0".equals(forceUpdate) || !("1".equals(forceUpdate))) {
            isNegativeButtonVisible = true;
        } else {
            isNegativeButtonVisible = false;
        }
        // A missing server text falls back to the bundled update string.
        if (updateText == null) {
            updateText = getString(R.string.update_text);
        }
        try {
            // Both the title and the positive button use the update header string, and the
            // negative button reads "skip" when visible.
            DialogHelper.showConfirmDialog(this, getString(R.string.update_header), "", updateText, getString(R.string.update_header), getString(R.string.skip), isNegativeButtonVisible, new DialogHelper.DialogCallback() {
                @Override
                public void onConfirm() {
                    try {
                        // The event records the fixed build version "2.1" beside the server's
                        // Android version.
                        analytics.trackEvent(SplashActivity.this, "Intraction", new String[]{"AppUpdate_Action", "2.1", response.getData().getVersion().getAndroid(), "", "", "SCR_Update", "", "update", ""});
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("market://details?id=in.weldalix.viplay"));
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=in.weldalix.viplay")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onButtonClick(DialogInterface dialog, int which) {
                    // This repeats the block-app, ad setup and store-group steps of the no-update
                    // path, so the flow can go on without updating.
                    if (DeviceUtils.containsInstalledApp(response.getData().getBlockApps(), SplashActivity.this.getApplicationContext())) {
                        DeviceUtils.showSnackbar(findViewById(android.R.id.content), getString(R.string.block_app_message));
                    } else {
                        try {
                            if (response.getData().getDiziAdzConfig() != null && response.getData().getDiziAdzConfig().getPublisher_id() != null) {
                                preferences.setDigiadzEnabled(true);
                                preferences.setDigiadzPublisher(response.getData().getDiziAdzConfig().getPublisher_id());
                                ViplayApplication.getInstance().initAds(SplashActivity.this);
                            } else {
                                preferences.setDigiadzEnabled(false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        fetchStoreGroups();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTap() {
        // Connectivity is checked again on each tap, so the retry dialog reappears until the
        // device is online.
        if (DeviceUtils.isInternetAvailable(SplashActivity.this)) {
            fetchAppConfig();
            // The bar is shown again because the offline branch of onCreate or an earlier tap hid
            // it.
            progressBar.setVisibility(View.VISIBLE);
        }else {
            progressBar.setVisibility(View.GONE);
            DeviceUtils.showInternetRetryDialog(SplashActivity.this, connectionListener);
        }
    }

}
