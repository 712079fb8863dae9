/*
 * Runs the permission screen with every grant already in place and checks where it leads. Overlay
 * drawing and notification-listener access are set on the device first. The allow-access dialog's
 * button triggers a runtime permission request, and the test grants exactly what was asked and
 * passes the result back to the activity. The screen must then record all seven grants in
 * UserPrefs and go to sign-in; once the user is logged in, launching it again goes straight to the
 * dashboard.
 */
package in.weldalix.viplay.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.provider.Settings;
import in.weldalix.viplay.AppDriver;
import in.weldalix.viplay.R;
import in.weldalix.viplay.prefs.UserPrefs;
import in.weldalix.viplay.service.NotifListnerService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {

    @Test
    public void grantedPermissionsLeadOnToSignInOrTheDashboard() {
        // Starts the stub server before any screen makes requests.
        StubServer.get();
        Application app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(true);
        // Lists the app's listener service among the enabled notification listeners, so
        // notification access is already granted.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NotifListnerService.class).flattenToString());
        AppDriver driver = new AppDriver();
        Activity screen = driver.launch(PermissionActivity.class, null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_allow_access).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        shadowOf(app).grantPermissions(request.requestedPermissions);
        // A fresh int array is all zeros, and zero is PERMISSION_GRANTED, so every requested
        // permission is reported as granted.
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        assertTrue(driver.follow() instanceof OtpAuthActivity);

        UserPrefs prefs = new UserPrefs(app);
        assertTrue(prefs.isContactPermission() && prefs.isStoragePermission() && prefs.isReadCallLogPermission()
                && prefs.isModifySettingsAllowed() && prefs.isDrawOtherAppAllowed() && prefs.isNotificationAccess() && prefs.isAutoStartAccess());
        // With the user marked as logged in, the same screen skips sign-in.
        prefs.setLoggedIn(true);
        assertTrue(driver.launch(PermissionActivity.class, null) instanceof DashboardActivity);
    }
}
