/*
 * Keeps the user on this screen until a set of runtime and special permissions is granted, showing
 * each one's state as an active or inactive icon, and moves on once every stored flag is true.
 * onCreate writes the runtime grant results into UserPrefs through checkEachPermission and reads
 * seven flags back into fields. It then either navigates at once, or shows the explanatory dialog
 * and refreshes the special permissions with checkAllPermissions. Tapping a row opens the matching
 * system or vendor settings screen and starts a 500 ms poll on one of three Handlers. When a poll
 * sees the grant, it relaunches this activity with a cleared task so onCreate runs again, while
 * onRequestPermissionsResult and onActivityResult recheck the same flags before calling
 * proceedAfterPermissions.
 */
package in.weldalix.viplay.activity;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitaria.jetanalytics.AnalyticsTracker;
import com.tooltip.Tooltip;

import in.weldalix.viplay.R;
import in.weldalix.viplay.adapter.PermissionDetailAdapter;
import in.weldalix.viplay.prefs.UserPrefs;
import in.weldalix.viplay.utils.DeviceUtils;
import in.weldalix.viplay.utils.RomUtils;
import in.weldalix.viplay.model.PermissionDetailModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own click listener. onClick dispatches on view id for the two policy links, and on
 * view identity for the permission rows and their icons.
 */
public class PermissionActivity extends BaseToolbarActivity implements View.OnClickListener {
    private static final String TAG = "PermissionActivity";
    /**
     * Request code passed to startActivityForResult when the autostart screen is opened;
     * onActivityResult compares against it to mark autostart as granted.
     */
    private int autostartRequestCode = 98;

    @BindView(R.id.txtExit)
    TextView txtExit;
    @BindView(R.id.prgBarPermission)
    ProgressBar prgBarPermission;

    @BindView(R.id.button_drawover_other)
    ImageView button_drawover_other;
    @BindView(R.id.button_notification_access)
    ImageView button_notification_access;
    @BindView(R.id.btn_modify_setting)
    ImageView btn_modify_setting;
    @BindView(R.id.iv_autostart)
    ImageView iv_autostart;

    @BindView(R.id.text_modify_setting_text)
    TextView text_modify_setting_text;
    @BindView(R.id.text_drawover_details)
    TextView text_drawover_details;
    @BindView(R.id.text_notification_access_details)
    TextView text_notification_access_details;
    @BindView(R.id.tv_autostart_details)
    TextView tv_autostart_details;

    @BindView(R.id.modifySetting)
    RelativeLayout modifySetting;
    @BindView(R.id.drawoverOther)
    RelativeLayout drawoverOther;
    @BindView(R.id.notificationAccess)
    RelativeLayout notificationAccess;
    @BindView(R.id.rl_autostart_permission)
    RelativeLayout rl_autostart_permission;

    @BindView(R.id.rl_autostart_permission_main)
    RelativeLayout rl_autostart_permission_main;

    @BindView(R.id.txtPrivacyPolicy)
    TextView txtPrivacyPolicy;

    @BindView(R.id.txtTermsOfService)
    TextView txtTermsOfService;
    /**
     * Loaded from the stored autostart flag. It is forced true when no autostart screen resolves
     * (see onCreate) and whenever the autostart screen returns.
     */
    boolean autostartGranted;

    /**
     * Holds the tooltip currently on screen so showTooltip can dismiss it before creating the next
     * one.
     */
    private Tooltip tooltip;

    /**
     * Cached result of isAutostartAvailable. Only ever changes from false to true, so a later call
     * cannot reset it.
     */
    boolean autostartAvailable = false;
    /**
     * Loaded from the stored storage flag (isStoragePermission), not from PowerManager. It is one
     * of the seven flags that must all be true before the screen moves on.
     */
    boolean batteryUnrestricted;
    String packageName;
    /**
     * Mirrors of flags held in UserPrefs, and every decision reloads them from preferences first,
     * so the preferences are what counts. storageGranted takes the contact flag and
     * phoneStateGranted takes the read-call-log flag.
     */
    boolean drawOverlayGranted, writeSettingsGranted, notificationAccessGranted, phoneStateGranted, storageGranted;

    /**
     * Created once in onCreate; every permission check and navigation decision reads and writes
     * flags through it.
     */
    UserPrefs preferences;
    /**
     * permissionRequestCode (1) is the code passed to every requestPermissions call here, and the
     * value handled as case 1 in onRequestPermissionsResult.
     */
    int permissionRequestCode = 1,
            secondRequestCode = 2,
            thirdRequestCode = 3,
            fourthRequestCode = 4;

    /**
     * One Handler per polling loop, all created in setupRunnables. Clicks that post to them arrive
     * only after onCreate has returned, and onDestroy removes anything still queued.
     */
    private Handler overlayHandler, writeSettingsHandler, notificationHandler;
    /**
     * Carries the two-second delayed navigation started by proceedAfterPermissions.
     */
    Handler navigationHandler;

    /**
     * Each runnable polls one special permission every 500 ms until it is on, then relaunches this
     * activity.
     */
    private Runnable overlayCheckRunnable, writeSettingsCheckRunnable, notificationCheckRunnable;

    /**
     * Kept so a rationale dialog that is already showing can be dismissed before another is
     * created, which stops dialogs from stacking when one result reports several denials.
     */
    private AlertDialog rationaleDialog;

    /**
     * Same role as rationaleDialog, for the dialog that sends the user to app settings when no
     * system prompt can appear again.
     */
    private AlertDialog deniedDialog;

    /**
     * Shown by showRationaleDialog whenever a denied permission may still be asked for again.
     */
    private String rationaleMessage = "To play video ringtones on your device, we absolutely need some permissions.\n \n" +
            "Please be assured, we use your permissions very diligently and only to provide you a better experience.";

    /**
     * Shown by showDeniedDialog when a prompt would no longer appear, and from onActivityResult
     * when a runtime flag is still off.
     */
    private String deniedMessage = "Core features of Vi-Play will not function in absence of some permissions. " +
            "Please visit app permissions section of Vi-Play in Settings and grant the required permissions.";

    /**
     * Requested as one batch by the detail dialog's allow button and by the rationale dialog's
     * Proceed button. hasAllPermissions checks this same array before a repeat request.
     */
    String[] permissions = new String[]{
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.ANSWER_PHONE_CALLS,
            "android.permission.BIND_NOTIFICATION_LISTENER_SERVICE",
            "android.permission.SYSTEM_ALERT_WINDOW",
            "android.permission.WRITE_SETTINGS"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, since window features cannot be added once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_permission);

        // Binds the @BindView fields; every later step that touches a view depends on this having
        // run.
        ButterKnife.bind(this);
        Log.e(TAG, "onCreate: ");
        preferences = new UserPrefs(this);

        // Cached for the package URIs used by the overlay and battery-optimization intents.
        packageName = getPackageName();

        setupClickListeners();

        // When no vendor autostart screen resolves, the row is hidden and autostart is stored as
        // granted. Without that, the seven-flag check below could never pass on such a device.
        if (!isAutostartAvailable()) {
            rl_autostart_permission_main.setVisibility(View.GONE);
            new UserPrefs(PermissionActivity.this).setAutoStartAccess(true);
        }

        // Writes the current runtime grants into UserPrefs before the next lines read the flags
        // back. Reversing the order would read values left from an earlier run.
        checkEachPermission();

        notificationAccessGranted = preferences.isNotificationAccess();
        writeSettingsGranted = preferences.isModifySettingsAllowed();
        drawOverlayGranted = preferences.isDrawOtherAppAllowed();
        storageGranted = preferences.isContactPermission();
        phoneStateGranted = preferences.isReadCallLogPermission();
        batteryUnrestricted = preferences.isStoragePermission();
        autostartGranted = preferences.isAutoStartAccess();

        // Only the granted state is drawn here; the overlay, write-settings and notification icons
        // are drawn by checkAllPermissions.
        if (autostartGranted) {
            DeviceUtils.setViewBackground(this, iv_autostart, R.drawable.permission_active);
        }

        // All seven flags true means the screen is skipped: DashboardActivity opens when the
        // stored login flag is set, and OtpAuthActivity opens otherwise. finish removes this
        // activity from the back stack.
        if (notificationAccessGranted && drawOverlayGranted && writeSettingsGranted && storageGranted && phoneStateGranted && batteryUnrestricted && autostartGranted) {
            if (preferences.isLoggedIn()) {
                startActivity(new Intent(PermissionActivity.this, DashboardActivity.class));
                finish();
                overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
            } else {
                startActivity(new Intent(PermissionActivity.this, OtpAuthActivity.class));
                finish();
                overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
            }
        } else {
            // The explanatory dialog appears only while one of the four core runtime permissions
            // is missing; missing special permissions alone do not show it.
            if (!hasRequiredPermissions()) {
                showPermissionDetailDialog();
            }

            // Refreshes write-settings, overlay and notification-listener state and icons, and may
            // itself call proceedAfterPermissions.
            checkAllPermissions();
        }

        /*
         *  On click listeners for tooltip dialogs
         * */
        text_modify_setting_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTooltip(text_modify_setting_text, getString(R.string.modify_settings));
            }
        });

        text_drawover_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTooltip(text_drawover_details, getString(R.string.draw_other_access));
            }
        });

        text_notification_access_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTooltip(text_notification_access_details, getString(R.string.notifcatons_access));
            }
        });

        tv_autostart_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTooltip(tv_autostart_details, getString(R.string.auto_start_tooltip));
            }
        });

        // Built after the flag checks; nothing above posts to these handlers, and the clicks that
        // do post to them can only arrive after onCreate returns.
        setupRunnables();
    }

    /**
     * Asks PowerManager whether this package is exempt from battery optimizations. Below API 23
     * there is no such exemption, so it returns true.
     */
    public boolean isIgnoringBatteryOptimizations(Context context) {
        // Android 6 (API 23) and above
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        String pkgName = context.getPackageName();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!pm.isIgnoringBatteryOptimizations(pkgName))
                return false;
        }
        return true;
    }

    /**
     * Builds the three handler and runnable pairs. Each runnable checks one special permission and
     * reposts itself 500 ms later while the permission is off. Once it is on, the runnable
     * restarts this activity's own intent with NEW_TASK and CLEAR_TASK, so a fresh instance runs
     * onCreate and picks up the new state.
     */
    private void setupRunnables() {
        overlayHandler = new Handler();
        overlayCheckRunnable = new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "run: Check for overlay permission");
                AppOpsManager appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);

                // Below API 23 the runnable neither relaunches nor reposts, so the loop ends after
                // one run.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW.equals(appOpsManager)
                            && packageName.equals(getPackageName())) {
                        if (!Settings.canDrawOverlays(PermissionActivity.this)) {
                            // Reposting this same runnable keeps the loop going. In either branch,
                            // polling continues every 500 ms until canDrawOverlays returns true.
                            overlayHandler.postDelayed(this, 500);
                        } else {
                            Intent intent = getIntent();
                            // getIntent returns this activity's own launch intent, so the flags
                            // are added to that object. CLEAR_TASK destroys the current instance,
                            // and its onDestroy then clears any queued callbacks.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);

                            // Drops any copy of the runnable still queued so the relaunch happens
                            // once.
                            overlayHandler.removeCallbacks(overlayCheckRunnable);
                        }
                    } else {
                        if (!Settings.canDrawOverlays(PermissionActivity.this)) {
                            overlayHandler.postDelayed(this, 500);
                        } else {
                            Intent intent = getIntent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);

                            overlayHandler.removeCallbacks(overlayCheckRunnable);
                        }
                    }
                }
            }
        };

        writeSettingsHandler = new Handler();
        writeSettingsCheckRunnable = new Runnable() {
            @Override
            public void run() {
                // Below API 23 nothing runs and the loop stops.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Settings.System.canWrite(PermissionActivity.this)) {
                        Intent intent = getIntent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);

                        writeSettingsHandler.removeCallbacks(writeSettingsCheckRunnable);
                    } else {
                        writeSettingsHandler.postDelayed(this, 500);
                    }
                }
            }
        };

        notificationHandler = new Handler();
        notificationCheckRunnable = new Runnable() {
            @Override
            public void run() {
                boolean isOpen = false;

                try {
                    // The secure setting lists the enabled listener components in a single string.
                    // If it is null, contains throws; the catch leaves isOpen false, so polling
                    // continues.
                    String notificationListeners = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");

                    // Matches the app's package prefix as a substring, so any enabled listener
                    // component from this package counts as granted.
                    isOpen = notificationListeners.contains("in.weldalix.viplay");
                } catch (Exception e) {
                    Log.e(TAG, "run: ", e);
                }

                try {
                    Log.e(TAG, "run: Check for notification permission");
                    if (isOpen) {
                        Intent intent = getIntent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);

                        notificationHandler.removeCallbacks(notificationCheckRunnable);
                    } else {
                        // Not yet enabled: check again in 500 ms. The loop ends only on success or
                        // when onDestroy removes the callback.
                        notificationHandler.postDelayed(this, 500);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "run: ", e);
                }
            }
        };
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Stops all three polls. Without this, a queued runnable could still fire and start this
     * activity after the instance is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (overlayHandler != null) {
            overlayHandler.removeCallbacks(overlayCheckRunnable);
        }

        if (writeSettingsHandler != null) {
            writeSettingsHandler.removeCallbacks(writeSettingsCheckRunnable);
        }

        if (notificationHandler != null) {
            notificationHandler.removeCallbacks(notificationCheckRunnable);
        }
    }

    /**
     * Writes runtime grant state into UserPrefs. Several permissions share one flag, and after the
     * first check in a group only a grant writes, so each flag is the OR of its group. Storage
     * equals READ or WRITE external storage, and read-call-log equals READ_PHONE_STATE or
     * CALL_PHONE or ANSWER_PHONE_CALLS. For example, READ denied but WRITE granted leaves storage
     * true.
     */
    private void checkEachPermission() {
        if (ActivityCompat.checkSelfPermission(PermissionActivity.this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            Log.e(TAG, "hasPermissionOnebyOne: READ_CONTACTS Permission required");
            preferences.setContactPermission(false);
        } else {
            preferences.setContactPermission(true);
            Log.e(TAG, "hasPermissionOnebyOne: READ_CONTACTS Permission not required");
        }

        if (ActivityCompat.checkSelfPermission(PermissionActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            Log.e(TAG, "hasPermissionOnebyOne: READ_EXTERNAL_STORAGE Permission required");
            preferences.setStoragePermission(false);
        } else {
            preferences.setStoragePermission(true);
            Log.e(TAG, "hasPermissionOnebyOne: READ_EXTERNAL_STORAGE Permission not required");
        }

        // A denial here writes nothing, leaving the value set by the READ_EXTERNAL_STORAGE check.
        if (ActivityCompat.checkSelfPermission(PermissionActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            Log.e(TAG, "hasPermissionOnebyOne: WRITE_EXTERNAL_STORAGE Permission required");
        } else {
            preferences.setStoragePermission(true);
            Log.e(TAG, "hasPermissionOnebyOne: WRITE_EXTERNAL_STORAGE Permission not required");
        }

        if (ActivityCompat.checkSelfPermission(PermissionActivity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            Log.e(TAG, "hasPermissionOnebyOne: READ_PHONE_STATE Permission required");
            preferences.setReadCallLogPermission(false);
        } else {
            preferences.setReadCallLogPermission(true);
            Log.e(TAG, "hasPermissionOnebyOne: READ_PHONE_STATE Permission not required");
        }

        // As with storage, a denial leaves the value set by the READ_PHONE_STATE check; a grant
        // turns the shared flag on.
        if (ActivityCompat.checkSelfPermission(PermissionActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            Log.e(TAG, "hasPermissionOnebyOne: CALL_PHONE Permission required");
        } else {
            preferences.setReadCallLogPermission(true);
            Log.e(TAG, "hasPermissionOnebyOne: CALL_PHONE Permission not required");
        }

        if (ActivityCompat.checkSelfPermission(PermissionActivity.this, Manifest.permission.ANSWER_PHONE_CALLS) != PackageManager.PERMISSION_GRANTED) {
            Log.e(TAG, "hasPermissionOnebyOne: ANSWER_PHONE_CALLS Permission required");
        } else {
            preferences.setReadCallLogPermission(true);
            Log.e(TAG, "hasPermissionOnebyOne: ANSWER_PHONE_CALLS Permission not required");
        }

        // These three checks only log. The state of these permissions is read by
        // checkAllPermissions through Settings and the secure listener setting.
        if (ActivityCompat.checkSelfPermission(PermissionActivity.this, "android.permission.SYSTEM_ALERT_WINDOW") != PackageManager.PERMISSION_GRANTED) {
            Log.e(TAG, "hasPermissionOnebyOne: SYSTEM_ALERT_WINDOW Permission required");
        } else {
            Log.e(TAG, "hasPermissionOnebyOne: SYSTEM_ALERT_WINDOW Permission not required");
        }

        if (ActivityCompat.checkSelfPermission(PermissionActivity.this, "android.permission.WRITE_SETTINGS") != PackageManager.PERMISSION_GRANTED) {
            Log.e(TAG, "hasPermissionOnebyOne: WRITE_SETTINGS Permission required");
        } else {
            Log.e(TAG, "hasPermissionOnebyOne: WRITE_SETTINGS Permission not required");
        }

        if (ActivityCompat.checkSelfPermission(PermissionActivity.this, "android.permission.BIND_NOTIFICATION_LISTENER_SERVICE") != PackageManager.PERMISSION_GRANTED) {
            Log.e(TAG, "hasPermissionOnebyOne: BIND_NOTIFICATION_LISTENER_SERVICE Permission required");
        } else {
            Log.e(TAG, "hasPermissionOnebyOne: BIND_NOTIFICATION_LISTENER_SERVICE Permission not required");
        }
    }

    /**
     * True only when all four core runtime permissions are granted, returning at the first missing
     * one. Call and answer permissions and the special permissions are not part of this check.
     */
    private boolean hasRequiredPermissions() {
        if (ActivityCompat.checkSelfPermission(PermissionActivity.this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }

        if (ActivityCompat.checkSelfPermission(PermissionActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }

        if (ActivityCompat.checkSelfPermission(PermissionActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }

        if (ActivityCompat.checkSelfPermission(PermissionActivity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }

        return true;
    }

    /**
     * Reads the three special permissions from the system and stores each in its field and in
     * UserPrefs. The icon is enabled only while the permission is missing, so it can be tapped,
     * and gets the active or inactive background. The method then reloads all seven flags and
     * proceeds when every one is true. An exception stops it where it happens, so later steps,
     * including the proceed check, are skipped.
     */
    private void checkAllPermissions() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.System.canWrite(PermissionActivity.this)) {
                    writeSettingsGranted = false;
                    preferences.setModifySettingsAllowed(false);
                    // The icon stays tappable only while the permission is missing; once granted
                    // it is disabled below.
                    btn_modify_setting.setEnabled(true);
                    DeviceUtils.setViewBackground(this, btn_modify_setting, R.drawable.permission_inactive);
                } else {
                    writeSettingsGranted = true;
                    preferences.setModifySettingsAllowed(true);
                    DeviceUtils.setViewBackground(this, btn_modify_setting, R.drawable.permission_active);
                    btn_modify_setting.setEnabled(false);
                }
            } else {
                // Before API 23 there is no runtime switch to query, so the permission is recorded
                // as granted.
                writeSettingsGranted = true;
                preferences.setModifySettingsAllowed(true);
                DeviceUtils.setViewBackground(this, btn_modify_setting, R.drawable.permission_active);
                btn_modify_setting.setEnabled(false);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(PermissionActivity.this)) {
                    drawOverlayGranted = false;
                    preferences.setDrawOtherAppAllowed(false);
                    button_drawover_other.setEnabled(true);
                    DeviceUtils.setViewBackground(this, button_drawover_other, R.drawable.permission_inactive);
                } else {
                    drawOverlayGranted = true;
                    preferences.setDrawOtherAppAllowed(true);
                    button_drawover_other.setEnabled(false);
                    DeviceUtils.setViewBackground(this, button_drawover_other, R.drawable.permission_active);
                }
            } else {
                drawOverlayGranted = true;
                preferences.setDrawOtherAppAllowed(true);
                button_drawover_other.setEnabled(false);
                DeviceUtils.setViewBackground(this, button_drawover_other, R.drawable.permission_active);
            }

            // A null listener string makes contains throw, and the catch then skips the rest of
            // the method, including the proceed check.
            String notificationListeners = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
            boolean isOpen = notificationListeners.contains("in.weldalix.viplay");

            if (!isOpen) {
                notificationAccessGranted = false;
                preferences.setNotificationAccess(false);
                button_notification_access.setEnabled(true);
                DeviceUtils.setViewBackground(this, button_notification_access, R.drawable.permission_inactive);
            } else {
                notificationAccessGranted = true;
                preferences.setNotificationAccess(true);
                button_notification_access.setEnabled(false);
                DeviceUtils.setViewBackground(this, button_notification_access, R.drawable.permission_active);
            }

            // Reloaded after writing so the decision uses the stored values, including autostart
            // and the runtime flags that checkEachPermission and the result handlers set.
            notificationAccessGranted = preferences.isNotificationAccess();
            writeSettingsGranted = preferences.isModifySettingsAllowed();
            drawOverlayGranted = preferences.isDrawOtherAppAllowed();
            storageGranted = preferences.isContactPermission();
            phoneStateGranted = preferences.isReadCallLogPermission();
            batteryUnrestricted = preferences.isStoragePermission();
            autostartGranted = preferences.isAutoStartAccess();

            if (notificationAccessGranted && drawOverlayGranted && writeSettingsGranted && storageGranted && phoneStateGranted && batteryUnrestricted && autostartGranted) {
                proceedAfterPermissions();
            }
        } catch (Exception e) {
            Log.e(TAG, "checkAllPermissionList: ", e);
        }
    }

    /**
     * Picks a vendor autostart-settings component from Build.MANUFACTURER, compared
     * case-insensitively, and asks PackageManager whether any activity resolves it. The result is
     * cached in autostartAvailable, and an exception leaves the cached value unchanged.
     */
    private boolean isAutostartAvailable() {
        try {
            String manufacturer = android.os.Build.MANUFACTURER.toLowerCase();
            Intent intent = new Intent();
            if ("xiaomi".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
            } else if ("oppo".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.coloros.safecenter",
                        "com.coloros.safecenter.permission.startup.StartupAppListActivity"));
                intent.setComponent(new ComponentName("com.oppo.safe",
                        "com.oppo.safe.permission.startup.StartupAppListActivity"));
                intent.setComponent(new ComponentName("com.coloros.safe",
                        "com.coloros.safe.permission.startupapp.StartupAppListActivity"));
                intent.setComponent(new ComponentName("com.coloros.safe",
                        "com.coloros.safe.permission.startup.StartupAppListActivity"));
                intent.setComponent(new ComponentName("com.coloros.safecenter",
                        "com.coloros.safecenter.startupapp.StartupAppListActivity"));
            } else if ("vivo".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.vivo.permissionmanager",
                        "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"));
            } else if ("Letv".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.letv.android.letvsafe",
                        "com.letv.android.letvsafe.AutobootManageActivity"));
            } else if ("Honor".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.huawei.systemmanager",
                        "com.huawei.systemmanager.optimize.process.ProtectActivity"));
            }

            // MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT, the set an
            // ordinary startActivity call would consider.
            List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent,
                    PackageManager.MATCH_DEFAULT_ONLY);
            if (list.size() > 0) {
                autostartAvailable = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return autostartAvailable;
    }

    /**
     * Builds the same manufacturer-specific component as isAutostartAvailable and starts it for a
     * result with autostartRequestCode, but only when PackageManager resolves it; otherwise the
     * tap does nothing. Failures are logged and swallowed.
     */
    private void openAutostartSettings() {
        try {
            Intent intent = new Intent();
            String manufacturer = android.os.Build.MANUFACTURER;

            if ("xiaomi".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
            } else if ("oppo".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.coloros.safecenter",
                        "com.coloros.safecenter.permission.startup.StartupAppListActivity"));
                intent.setComponent(new ComponentName("com.oppo.safe",
                        "com.oppo.safe.permission.startup.StartupAppListActivity"));
                intent.setComponent(new ComponentName("com.coloros.safe",
                        "com.coloros.safe.permission.startupapp.StartupAppListActivity"));
                intent.setComponent(new ComponentName("com.coloros.safe",
                        "com.coloros.safe.permission.startup.StartupAppListActivity"));
                intent.setComponent(new ComponentName("com.coloros.safecenter",
                        "com.coloros.safecenter.startupapp.StartupAppListActivity"));
            } else if ("vivo".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.vivo.permissionmanager",
                        "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"));
            } else if ("Letv".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.letv.android.letvsafe",
                        "com.letv.android.letvsafe.AutobootManageActivity"));
            } else if ("Honor".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.huawei.systemmanager",
                        "com.huawei.systemmanager.optimize.process.ProtectActivity"));
            }

            // Resolved before the category and flags are added, so the check matches the one
            // isAutostartAvailable makes.
            List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent,
                    PackageManager.MATCH_DEFAULT_ONLY);

            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

            if (list.size() > 0) {
                // The return lands in onActivityResult, which marks autostart granted for this
                // request code.
                startActivityForResult(intent, autostartRequestCode);
            }
        } catch (Exception e) {
            Log.e("exc", String.valueOf(e));
        }
    }

    /**
     * Exit finishes the activity and then reports an exit event; the analytics call is wrapped so
     * a tracker failure cannot break the click. Every other row and icon goes to this activity's
     * onClick.
     */
    private void setupClickListeners() {
        txtExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                try {
                    AnalyticsTracker.getInstance().trackEvent("Interaction", "App_Exited", "", "", "", "", "SCR_Permissions", "", "Mandatory permissions not given", "");
                } catch (Exception ex) {
                    Log.e(TAG, "onClick: ", ex);
                }
            }
        });

        button_drawover_other.setOnClickListener(this);
        button_notification_access.setOnClickListener(this);
        btn_modify_setting.setOnClickListener(this);
        iv_autostart.setOnClickListener(this);

        // The rows are registered as well as their icons, so tapping anywhere on a row starts the
        // same flow as tapping its icon.
        modifySetting.setOnClickListener(this);
        drawoverOther.setOnClickListener(this);
        notificationAccess.setOnClickListener(this);
        rl_autostart_permission.setOnClickListener(this);
        txtPrivacyPolicy.setOnClickListener(this);
        txtTermsOfService.setOnClickListener(this);
    }

    /**
     * Handles the batch request made with permissionRequestCode, checking contacts, then phone
     * state, then storage. A denial shows the rationale dialog while the system can still prompt,
     * and the denied dialog once it cannot. A grant stores the flag and proceeds if all seven
     * flags are now true. Checks after a denial still run, so the dismiss before each show keeps
     * only one dialog visible.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        Log.d(TAG, "Permission callback called-------");

        switch (requestCode) {

            case 1: {

                // Pre-filled with 0, which equals PERMISSION_GRANTED, so any of these permissions
                // absent from the result counts as granted. The three keys checked below are
                // always present, so get never returns null for them.
                HashMap<String, Integer> permissionResultMap = new HashMap<>();
                permissionResultMap.put(Manifest.permission.READ_CONTACTS, 0);
                permissionResultMap.put(Manifest.permission.READ_PHONE_STATE, 0);
                permissionResultMap.put(Manifest.permission.CALL_PHONE, 0);
                permissionResultMap.put(Manifest.permission.ANSWER_PHONE_CALLS, 0);
                permissionResultMap.put(Manifest.permission.READ_EXTERNAL_STORAGE, 0);
                permissionResultMap.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, 0);

                try {
                    // Fill with actual results from user
                    if (grantResults.length > 0) {
                        // Indexes grantResults by the position in permissions; the system returns
                        // the two arrays in matching order.
                        for (int i = 0; i < permissions.length; i++) {
                            permissionResultMap.put(permissions[i], grantResults[i]);
                        }
                        // Check for contacts
                        if (permissionResultMap.get(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_DENIED) {
                            // Contacts permission denied
                            Log.e(TAG, "READ_CONTACTS permissions are not granted ask again ");

                            // True when the user denied without choosing not to be asked again, so
                            // asking again can still show a system prompt.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(PermissionActivity.this, Manifest.permission.READ_CONTACTS)) {
                                //show the dialog
                                if (rationaleDialog != null && rationaleDialog.isShowing()) {
                                    rationaleDialog.dismiss();
                                }
                                showRationaleDialog(this, rationaleMessage, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (which == Dialog.BUTTON_POSITIVE) {
                                            // Requests the full array again only if something in
                                            // it is still missing.
                                            if (!hasAllPermissions(PermissionActivity.this, PermissionActivity.this.permissions)) {
                                                ActivityCompat.requestPermissions(PermissionActivity.this, PermissionActivity.this.permissions, permissionRequestCode);
                                            }
                                        }
                                    }
                                });
                            } else {
                                if (deniedDialog != null && deniedDialog.isShowing()) {
                                    deniedDialog.dismiss();
                                }
                                // No prompt would appear, so the user is directed to the app's
                                // permission settings instead.
                                showDeniedDialog(this, deniedMessage);
                            }
                        } else {
                            // Contacts permission granted
                            Log.e(TAG, "onRequestPermissionsResult: Contact permission granted");
                            // The contact grant is written here; the other two flags are re-read
                            // from preferences, not taken from this result.
                            preferences.setContactPermission(true);
                            storageGranted = preferences.isContactPermission();
                            phoneStateGranted = preferences.isReadCallLogPermission();
                            batteryUnrestricted = preferences.isStoragePermission();

                            if (notificationAccessGranted && drawOverlayGranted && writeSettingsGranted && storageGranted && batteryUnrestricted && phoneStateGranted && autostartGranted) {
                                proceedAfterPermissions();

                                // Returns without running the remaining checks, because navigation
                                // has already been scheduled.
                                return;
                            }
                        }


                        if (permissionResultMap.get(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_DENIED) {
                            // Phone state permission denied
                            preferences.setReadCallLogPermission(false);
                            Log.e(TAG, "READ_PHONE_STATE permissions are not granted ask again ");
                            if (ActivityCompat.shouldShowRequestPermissionRationale(PermissionActivity.this, Manifest.permission.READ_PHONE_STATE)) {
                                // show dialog request again
                                if (rationaleDialog != null && rationaleDialog.isShowing()) {
                                    rationaleDialog.dismiss();
                                }
                                showRationaleDialog(this, rationaleMessage, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (which == Dialog.BUTTON_POSITIVE) {
                                            if (!hasAllPermissions(PermissionActivity.this, PermissionActivity.this.permissions)) {
                                                ActivityCompat.requestPermissions(PermissionActivity.this, PermissionActivity.this.permissions, permissionRequestCode);
                                            }
                                        }
                                    }
                                });
                            } else {
                                if (deniedDialog != null && deniedDialog.isShowing()) {
                                    deniedDialog.dismiss();
                                }
                                showDeniedDialog(this, deniedMessage);
                            }
                        } else {
                            // Phone permission granted
                            preferences.setReadCallLogPermission(true);
                            // The phone-state grant is stored above; the shared flag may already
                            // have been true from the call permissions in checkEachPermission.
                            Log.e(TAG, "READ_PHONE_STATE permissions are  granted  ");

                            storageGranted = preferences.isContactPermission();
                            phoneStateGranted = preferences.isReadCallLogPermission();
                            batteryUnrestricted = preferences.isStoragePermission();

                            if (notificationAccessGranted && drawOverlayGranted && writeSettingsGranted && storageGranted && batteryUnrestricted && phoneStateGranted && autostartGranted) {
                                proceedAfterPermissions();

                                return;
                            }
                        }

                        if (permissionResultMap.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                            // Storage permission denied
                            preferences.setStoragePermission(false);
                            Log.e(TAG, "READ_EXTERNAL_STORAGE permissions are not granted ask again ");
                            if (ActivityCompat.shouldShowRequestPermissionRationale(PermissionActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                // show dialog request again
                                if (rationaleDialog != null && rationaleDialog.isShowing()) {
                                    rationaleDialog.dismiss();
                                }
                                showRationaleDialog(this, rationaleMessage, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (which == Dialog.BUTTON_POSITIVE) {
                                            if (!hasAllPermissions(PermissionActivity.this, PermissionActivity.this.permissions)) {
                                                ActivityCompat.requestPermissions(PermissionActivity.this, PermissionActivity.this.permissions, permissionRequestCode);
                                            }
                                        }
                                    }
                                });
                            } else {
                                if (deniedDialog != null && deniedDialog.isShowing()) {
                                    deniedDialog.dismiss();
                                }
                                showDeniedDialog(this, deniedMessage);
                            }
                        } else {
                            // Storage permission granted
                            preferences.setStoragePermission(true);
                            Log.e(TAG, "READ_EXTERNAL_STORAGE permissions are  granted");

                            storageGranted = preferences.isContactPermission();
                            phoneStateGranted = preferences.isReadCallLogPermission();
                            batteryUnrestricted = preferences.isStoragePermission();

                            // Once the three runtime flags are true, the battery-optimization
                            // exemption request opens if the app is not exempt yet. The package
                            // URI scopes the request to this app.
                            if (storageGranted && phoneStateGranted && batteryUnrestricted) {
                                if (!isIgnoringBatteryOptimizations(PermissionActivity.this)) {
                                    Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                                    intent.setData(android.net.Uri.parse("package:" + packageName));
                                    startActivity(intent);
                                }
                            }

                            // No return is needed here, since this is the last check.
                            if (notificationAccessGranted && drawOverlayGranted && writeSettingsGranted && storageGranted && batteryUnrestricted && phoneStateGranted && autostartGranted) {
                                proceedAfterPermissions();
                            }
                        }
                    }
                } catch (Exception exp) {
                    Log.d(TAG, "onRequestPermissionsResult", exp);
                }
            }
        }
    }

    /**
     * Non-cancelable with only a Proceed button, so the user leaves it only by pressing Proceed,
     * which runs the given listener. The dialog is stored in rationaleDialog so callers can
     * dismiss it later.
     */
    private void showRationaleDialog(Context context, String message, DialogInterface.OnClickListener proceedClickListener) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(message);
            builder.setPositiveButton("Proceed", proceedClickListener);
            builder.setCancelable(false);
            rationaleDialog = builder.create();
            rationaleDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Logs an analytics event, then shows an OK-only dialog and stores it in deniedDialog. A
     * tracker failure is caught so the dialog still appears.
     */
    private void showDeniedDialog(Context context, String message) {
        try {
            AnalyticsTracker.getInstance().trackEvent("Denied Permission Dialog opened", "Permissions_denied", "", "", "", "", "SCR_Permissions", "", "Permissions denied", "");
        } catch (Exception ex) {
            Log.e(TAG, "showSimpleDialog: ", ex);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        deniedDialog = builder.create();
        deniedDialog.show();

        // Made non-cancelable after show, so back and outside taps do not close it and OK is the
        // only way out.
        deniedDialog.setCancelable(false);
    }

    /**
     * Returns false at the first permission not granted. A null context or null array skips the
     * loop and returns true, and so does an empty array.
     */
    public static boolean hasAllPermissions(Context context, String... permissions) {
        if ((context != null) && (permissions != null)) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * The switch handles only the two policy links. The if blocks below compare the clicked view
     * with each icon and its row, so either one starts the same flow. Each permission row opens
     * its settings screen and, where a poll exists, starts the matching 500 ms check.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txtPrivacyPolicy:
                try {
                    Intent intent = new Intent(PermissionActivity.this, VIWebViewActivity.class);
                    // The URLs come from UserPrefs; a launch failure is printed and ignored.
                    intent.putExtra(VIWebViewActivity.EXTRA_URL, new UserPrefs(PermissionActivity.this).getPrivacyUrl());
                    intent.putExtra(VIWebViewActivity.EXTRA_HEADING, getString(R.string.privacy_policy));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.txtTermsOfService:
                try {
                    Intent intent = new Intent(PermissionActivity.this, VIWebViewActivity.class);
                    intent.putExtra(VIWebViewActivity.EXTRA_URL, new UserPrefs(PermissionActivity.this).getTermsAndServiceUrl());
                    intent.putExtra(VIWebViewActivity.EXTRA_HEADING, getString(R.string.terms_of_service));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

        // Below API 23 write-settings is already recorded as granted, so nothing opens.
        if ((view == btn_modify_setting || view == modifySetting) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            openMiuiPermissionEditor();
        }

        if (view == button_notification_access || view == notificationAccess) {
            Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);

            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

            // Started from the application context, which requires FLAG_ACTIVITY_NEW_TASK; that
            // flag is set above.
            this.getApplicationContext().startActivity(intent);

            // Polling starts right after the launch; the runnable relaunches this activity once
            // the listener is enabled.
            notificationHandler.postDelayed(notificationCheckRunnable, 500);
        }

        if (view == button_drawover_other || view == drawoverOther) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Already granted: the tap does nothing.
                if (!Settings.canDrawOverlays(PermissionActivity.this)) {
                    Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                    // The package URI makes the settings screen open on this app's overlay switch.
                    intent.setData(Uri.fromParts("package", packageName, null));

                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

                    this.getApplicationContext().startActivity(intent);
                    overlayHandler.postDelayed(overlayCheckRunnable, 500);
                }
            }
        }

        if (view == iv_autostart || view == rl_autostart_permission) {
            openAutostartSettings();
        }
    }

    /**
     * Runs for any returning activity, not just the autostart screen. It refreshes the special
     * permissions, reloads the runtime flags, and shows the denied dialog when all three special
     * permissions are on but a runtime flag is still off. For autostartRequestCode it then marks
     * autostart granted, whatever the resultCode, and proceeds if all seven flags are true.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.e(TAG, "onActivityResult: requestCode " + requestCode + " resultCode " + resultCode + " data " + data);
        // Fills the notification, overlay and write-settings fields that the checks below rely on;
        // it may also start navigation by itself.
        checkAllPermissions();

        try {
            storageGranted = preferences.isContactPermission();
            phoneStateGranted = preferences.isReadCallLogPermission();
            batteryUnrestricted = preferences.isStoragePermission();
            autostartGranted = preferences.isAutoStartAccess();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The denied dialog appears only after every special permission is on, so it does not
            // interrupt the settings round trips still under way.
            if (notificationAccessGranted && drawOverlayGranted && writeSettingsGranted) {
                if (!phoneStateGranted || !batteryUnrestricted || !storageGranted) {
                    if (deniedDialog != null && deniedDialog.isShowing()) {
                        deniedDialog.dismiss();
                    }
                    showDeniedDialog(this, deniedMessage);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (requestCode == autostartRequestCode) {
                // Stored through a new UserPrefs instance; both instances work on the same
                // preferences, as the reload in checkAllPermissions relies on.
                DeviceUtils.setViewBackground(this, iv_autostart, R.drawable.permission_active);
                new UserPrefs(PermissionActivity.this).setAutoStartAccess(true);
                autostartGranted = true;

                if (notificationAccessGranted && drawOverlayGranted && writeSettingsGranted && storageGranted && batteryUnrestricted && phoneStateGranted && autostartGranted) {
                    proceedAfterPermissions();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the progress bar and hides exit. After 2000 ms it logs an analytics event, stores the
     * three-permission flag, opens OtpAuthActivity and finishes. It always opens OtpAuthActivity;
     * the login check made in onCreate is not repeated here.
     */
    private void proceedAfterPermissions() {
        prgBarPermission.setVisibility(View.VISIBLE);
        txtExit.setVisibility(View.GONE);

        navigationHandler = new Handler();
        navigationHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    AnalyticsTracker.getInstance().trackEvent("Page visit", "", "", "", "", "", "SCR_Permissions", "", "Permissions Granted", "");
                } catch (Exception e) {
                    Log.e(TAG, "run: ", e);
                }

                // Written before leaving so the stored state records that this screen was
                // completed.
                preferences.setThreePermissionAllowed(true);

                Intent intent = new Intent(PermissionActivity.this, OtpAuthActivity.class);
                startActivity(intent);
                finish();

                overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
            }
        }, 2000L);
    }

    /**
     * Dismisses any previous tooltip first, so only one is on screen at a time. The new tooltip
     * closes when tapped and is cancelable.
     */
    private void showTooltip(View anchor, String message) {
        if (tooltip != null) {
            tooltip.dismiss();
        }

        tooltip = new Tooltip.Builder(anchor)
                .setText(message)
                .setBackgroundColor(getResources().getColor(R.color.tool_tip_color))
                .setTextColor(getResources().getColor(R.color.white))
                .setCancelable(true)
                .setCornerRadius(R.dimen.dp20)
                .setDismissOnClick(true)
                .show();
    }

    /**
     * Picks the write-settings screen from getMiuiVersion. Version 8 and up opens
     * PermissionsEditorActivity, 6 to 7 opens AppPermissionsEditorActivity, 5 opens the standard
     * app details screen, and -1 opens the platform write-settings page. Values 0 to 4 match no
     * branch, so nothing opens. A failed launch falls back to openWriteSettingsPage, and every
     * launch starts the write-settings poll.
     */
    private void openMiuiPermissionEditor() {
        if (getMiuiVersion() >= 8) {
            try {
                // Targets the vendor permission editor by explicit class name and passes this
                // app's package name as extra_pkgname.
                Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
                intent.putExtra("extra_pkgname", getPackageName());

                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

                startActivity(intent);

                // Posted only after startActivity returns, so a launch failure goes straight to
                // the catch and its fallback.
                writeSettingsHandler.postDelayed(writeSettingsCheckRunnable, 500);
            } catch (Exception e) {
                Log.e(TAG, "onDisplayPopupPermission: ", e);

                openWriteSettingsPage();
            }
        } else if (getMiuiVersion() >= 6 && getMiuiVersion() <= 7) {
            try {
                Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                intent.putExtra("extra_pkgname", getPackageName());

                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

                startActivity(intent);

                writeSettingsHandler.postDelayed(writeSettingsCheckRunnable, 500);
            } catch (Exception e) {
                Log.e(TAG, "onDisplayPopupPermission: ", e);

                openWriteSettingsPage();
            }
        } else if (getMiuiVersion() == 5) {
            try {
                String PACKAGE_URL_SCHEME = "package";

                String packageName = getPackageName();
                // For this version the app details screen is opened, with the package passed as a
                // package-scheme URI.
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts(PACKAGE_URL_SCHEME, packageName, null);

                intent.setData(uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                startActivity(intent);

                writeSettingsHandler.postDelayed(writeSettingsCheckRunnable, 500);
            } catch (Exception e) {
                Log.e(TAG, "onDisplayPopupPermission: ", e);

                openWriteSettingsPage();
            }
        } else if (getMiuiVersion() == -1) {
            // -1 covers non-matching manufacturers and unreadable version values, which get the
            // platform page directly.
            openWriteSettingsPage();
        }
    }

    /**
     * Opens the platform write-settings screen for this package and starts the 500 ms poll, which
     * relaunches the activity once Settings.System.canWrite is true.
     */
    private void openWriteSettingsPage() {
        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(), null));

        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

        startActivity(intent);

        writeSettingsHandler.postDelayed(writeSettingsCheckRunnable, 500);
    }

    /**
     * Returns -1 unless Build.MANUFACTURER matches the name checked here. Otherwise it reads the
     * ro.miui.ui.version.name system property through RomUtils and parses everything after its
     * first character; for example, a value of V12 gives 12. A missing property or a remainder
     * that does not parse gives -1.
     */
    private static int getMiuiVersion() {
        if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
            String version = RomUtils.getSystemProperty("ro.miui.ui.version.name");
            if (version != null) {
                try {
                    // substring(1) drops the leading character; a parse failure is logged and
                    // falls through to -1.
                    return Integer.parseInt(version.substring(1));
                } catch (Exception e) {
                    Log.e(TAG, "get miui version code error, version : " + version);
                }
            }
        }
        return -1;
    }

    /**
     * Shows a non-cancelable dialog listing each permission with its icon and reason. Exit
     * dismisses it and finishes the activity. Allow dismisses it and requests the whole
     * permissions array, with the result arriving in onRequestPermissionsResult. Any exception,
     * including one from mismatched list resources, is logged and no dialog appears.
     */
    private void showPermissionDetailDialog() {
        try {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            int width = display.getWidth();
            int height = display.getHeight();
            int dialogWidth;
            int dialogHeight;
            if (height > width) {
                dialogWidth = width * 6 / 6;
            } else {
                dialogWidth = width * 6 / 9;
                dialogHeight = height * 4 / 5;
            }

            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_permission_detail);

            RecyclerView rv_permission_detail = dialog.findViewById(R.id.rv_permission_detail);
            TextView tv_exit_app = dialog.findViewById(R.id.tv_exit_app);
            TextView tv_allow_access = dialog.findViewById(R.id.tv_allow_access);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            // The adapter receives the list built from resources; its row count equals the number
            // of permission names.
            PermissionDetailAdapter permissionDetailAdapter = new PermissionDetailAdapter(buildPermissionDetailList());

            rv_permission_detail.setLayoutManager(linearLayoutManager);
            rv_permission_detail.setAdapter(permissionDetailAdapter);

            tv_exit_app.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                    finish();
                }
            });

            tv_allow_access.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                    // The result comes back in onRequestPermissionsResult as case 1.
                    ActivityCompat.requestPermissions(PermissionActivity.this, permissions, permissionRequestCode);
                }
            });

            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.show();
            // Made non-cancelable so back or outside taps cannot get past the two buttons.
            dialog.setCancelable(false);
        } catch (Exception e) {
            Log.e(TAG, "permissionDialog: ", e);
        }
    }

    /**
     * Zips two string arrays and a six-entry icon table by index, with permission_name setting the
     * count. permission_detail needs at least as many entries, and permission_name at most six;
     * otherwise the index goes out of range and the exception reaches showPermissionDetailDialog's
     * catch.
     */
    private ArrayList<PermissionDetailModel> buildPermissionDetailList() {
        ArrayList<PermissionDetailModel> permissionDetailList = new ArrayList<>();

        Resources res = getResources();

        String permissionNames[] = res.getStringArray(R.array.permission_name);
        String permissionDetails[] = res.getStringArray(R.array.permission_detail);
        // Order must match the permission_name array, since the same index selects the name, the
        // detail and the icon.
        int permissionLogo[] = {
                R.drawable.access_contacts,
                R.drawable.storage,
                R.drawable.manage_calls,
                R.drawable.draw_over,
                R.drawable.notification_access,
                R.drawable.modify_settings
        };

        for (int i = 0; i < permissionNames.length; i++) {
            permissionDetailList.add(new PermissionDetailModel(permissionNames[i], permissionDetails[i], permissionLogo[i]));
        }

        return permissionDetailList;
    }
}
