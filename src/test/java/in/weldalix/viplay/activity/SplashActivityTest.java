/*
 * Tests the app's splash flow through AppDriver against the stub server's backend config. On a
 * first run, the splash stores the Home and Profile store pages, starts the ad SDK and opens the
 * walkthrough. The walkthrough leads to the permission screen, and later launches go straight
 * there. Update, maintenance, blocked-app and offline settings keep the flow on the splash. The
 * tests edit server.backend.config in place, and resetConfig writes the saved copy's keys back
 * after each test and between scenarios within one. AppDriver.launch returns the activity the flow
 * ends on, and follow returns the next one after a dialog action.
 */
package in.weldalix.viplay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mitaria.jetanalytics.a_2;
import in.weldalix.viplay.AppDriver;
import in.weldalix.viplay.R;
import in.weldalix.viplay.database.DatabaseManager;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * The stub server is shared, so config edits must be reset or they would reach other tests.
     */
    private final StubServer server = StubServer.get();
    /**
     * Deep copy taken when the test instance is built, before any test edits the config.
     */
    private final JsonObject saved = server.backend.config.deepCopy();

    @After
    public void resetConfig() {
        // Re-adds each saved key, overwriting any value a test set for it.
        for (Map.Entry<String, JsonElement> e : saved.entrySet()) server.backend.config.add(e.getKey(), e.getValue());
    }

    @Test
    public void firstRunStoresPagesStartsAdsAndOpensWalkthrough() {
        // Counts ad SDK config requests before launch, so a rise shows the splash started the ad
        // SDK.
        int adConfigs = server.requestsTo("/sdk/config/").size();
        Activity screen = new AppDriver().launch(SplashActivity.class, null);
        assertTrue(screen instanceof IntroActivity);
        DatabaseManager db = new DatabaseManager(screen);
        // Both store pages must already be in the local database when the splash hands over.
        assertNotNull(db.getStorePageResponse("Home"));
        assertNotNull(db.getStorePageResponse("Profile"));
        assertTrue(server.requestsTo("/sdk/config/").size() > adConfigs);
    }

    @Test
    public void walkthroughNextOpensPermissionScreenAndLaterStartsSkipIt() {
        AppDriver app = new AppDriver();
        Activity intro = app.launch(SplashActivity.class, null);
        // a_2.events is kept across launches, so reading from this index gets the first event the
        // click logs; element 8 holds its label.
        int from = a_2.events.size();
        intro.findViewById(R.id.btn_NextScreen).performClick();
        // the page shown is the first, whatever pages the pager built beside it
        assertEquals("Skipped on Walkthrough 1", a_2.events.get(from)[8]);
        assertTrue(app.follow() instanceof PermissionActivity);
        // A new launch of the splash goes straight to the permission screen, so passing the
        // walkthrough once is remembered.
        assertTrue(app.launch(SplashActivity.class, null) instanceof PermissionActivity);
    }

    @Test
    public void forcedUpdateMaintenanceAndBlockedAppStopTheFlow() {
        // Version 2.2 with force_update set to 1 keeps the splash open behind an update dialog
        // that cannot be cancelled and has no visible negative button.
        server.backend.config.addProperty("version", "2.2");
        server.backend.config.addProperty("force_update", "1");
        // Store page requests are counted before the three stop cases, and none of them may add
        // one.
        int storeCalls = server.requestsTo("/store/get_1_0").size();
        assertTrue(new AppDriver().launch(SplashActivity.class, null) instanceof SplashActivity);
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        assertFalse(shadowOf(update).isCancelable());
        assertEquals(View.GONE, update.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        resetConfig();

        // With the maintenance flag set, the snackbar text is the config's own
        // maintenance_message.
        server.backend.config.addProperty("maintenance", 1);
        assertEquals(saved.get("maintenance_message").getAsString(), stopMessage());
        resetConfig();

        JsonArray blocked = new JsonArray();
        blocked.add("com.example.blocked");
        server.backend.config.add("blockApps", blocked);
        // Installs a package whose name is on blockApps, so the splash finds it among the
        // installed apps and shows the block message.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.blocked";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.block_app_message), stopMessage());
        assertEquals(storeCalls, server.requestsTo("/store/get_1_0").size());
    }

    @Test
    public void optionalUpdateSkipAndNoInternetRetryGoOn() {
        // Version 2.2 without force_update gives a dialog whose negative button skips the update
        // and goes on to the walkthrough.
        server.backend.config.addProperty("version", "2.2");
        AppDriver app = new AppDriver();
        app.launch(SplashActivity.class, null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(app.follow() instanceof IntroActivity);
        resetConfig();

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The live network info is saved so it can be restored after the offline launch.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, the splash stays open with a retry dialog; the network is
        // restored before the retry tap, so the retry goes through to the walkthrough.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertTrue(app.launch(SplashActivity.class, null) instanceof SplashActivity);
        shadowOf(cm).setActiveNetworkInfo(online);
        ShadowDialog.getLatestDialog().findViewById(R.id.net_retry).performClick();
        assertTrue(app.follow() instanceof IntroActivity);
    }

    /** Starts the splash and returns the text of the snackbar it shows (a short one, so caught as it is added). */
    private static String stopMessage() {
        List<String> shown = new ArrayList<>();
        // onActivityPostCreated runs after the activity's onCreate, when the content view exists,
        // so the listener is set on it for each activity created from here on.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityPostCreated(Activity a, Bundle b) {
                ((ViewGroup) a.findViewById(android.R.id.content)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                    @Override public void onChildViewAdded(View parent, View child) {
                        // Added views that are not snackbars have no snackbar_text view and are
                        // ignored.
                        TextView text = child.findViewById(android.support.design.R.id.snackbar_text);
                        if (text != null) shown.add(text.getText().toString());
                    }
                    @Override public void onChildViewRemoved(View parent, View child) { }
                });
            }
            @Override public void onActivityCreated(Activity a, Bundle b) { }
            @Override public void onActivityStarted(Activity a) { }
            @Override public void onActivityResumed(Activity a) { }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivityStopped(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            @Override public void onActivityDestroyed(Activity a) { }
        });
        assertTrue(new AppDriver().launch(SplashActivity.class, null) instanceof SplashActivity);
        // Several snackbars would be joined by a bar into one string, which cannot equal a single
        // expected message.
        return String.join("|", shown);
    }
}
