/*
 * Robolectric tests of the dashboard for several signed-in users. They cover the portlet list and
 * scheduled jobs, the plan dialog, the subscribed user's tune view, each subscription-status
 * branch and retrying from the no-network dialog. signIn must run before open and requests,
 * because it sets the user code that requests filters on. open keeps the controller so that close
 * can tear the screen down after every test. The status helper hands a parsed status answer
 * straight to the dashboard's receiver. The dialog and message helpers read whatever dialog is
 * showing at that moment.
 */
package in.weldalix.viplay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.job.JobScheduler;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.google.gson.Gson;
import in.weldalix.viplay.AppDriver;
import in.weldalix.viplay.R;
import in.weldalix.viplay.database.DatabaseManager;
import in.weldalix.viplay.database.model.ContentRecord;
import in.weldalix.viplay.model.response.SubscriptionStatusResponseAirtel;
import in.weldalix.viplay.prefs.UserPrefs;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

    private AppDriver app;
    private String userCode;
    private ActivityController<DashboardActivity> dashboard;

    private void signIn(String number) throws Exception {
        app = AppDriver.signedIn(number);
        // The user code is read right after sign-in because requests() matches every request body
        // against it.
        userCode = new UserPrefs(RuntimeEnvironment.getApplication()).getUserCode();
    }

    private DashboardActivity open() {
        dashboard = Robolectric.buildActivity(DashboardActivity.class).setup();
        // The activity comes from the controller, so the value follow() returns is not needed
        // here.
        app.follow();
        return dashboard.get();
    }

    @After
    public void close() {
        // The null check covers a test that fails before open() ever builds a dashboard.
        if (dashboard != null) dashboard.pause().stop().destroy();
    }

    /** This user's requests to path, with the given text (earlier tests' screens may still be listening). */
    private int requests(String path, String... with) {
        int n = 0;
        for (StubServer.Request r : StubServer.get().requestsTo(path)) {
            // A request counts only if its body carries this user's code and every extra text;
            // with no extra texts, every request of this user counts.
            boolean match = r.text().contains("\"userCode\":\"" + userCode + "\"");
            for (String text : with) match &= r.text().contains(text);
            if (match) n++;
        }
        return n;
    }

    private static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A latest dialog that is no longer showing counts as none. Callers that expect a dialog
        // then fail with a NullPointerException instead of reading a stale one.
        return d != null && d.isShowing() ? d : null;
    }

    private static String message() {
        // android.R.id.message is the view in which an AlertDialog shows its message text.
        return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void showsTheHomePortletsAndSchedulesTheJobs() throws Exception {
        signIn("9876509001");
        Activity a = open();
        RecyclerView grid = a.findViewById(R.id.recyclerView_dashboard);
        assertEquals(2, grid.getChildCount());
        assertEquals("Trending", ((TextView) grid.getChildAt(0).findViewById(R.id.portlet_title)).getText().toString());
        assertEquals("Devotional", ((TextView) grid.getChildAt(1).findViewById(R.id.portlet_title)).getText().toString());
        // Opening the dashboard must leave exactly three jobs pending with the scheduler.
        assertEquals(3, a.getSystemService(JobScheduler.class).getAllPendingJobs().size());
        shadowOf(a).clickMenuItem(R.id.action_search);
        assertEquals(SearchActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unsubscribedUserGetsThePlanDialogAndSubscribingAnswersUnpaid() throws Exception {
        signIn("9876509002");
        open();
        Dialog plans = dialog();
        assertEquals("Rs. 49 for 30 Days", ((TextView) plans.findViewById(R.id.price_txt_15_30)).getText().toString());
        assertEquals("Rs. 29 for 15 Days", ((TextView) plans.findViewById(R.id.price_txt_10_15)).getText().toString());
        plans.findViewById(R.id.check_15_30_price).performClick();
        plans.findViewById(R.id.subscribe_btn).performClick();
        app.follow();
        // "planId":1 with its trailing comma matches plan 1 only, not ids such as 10 or 12, so
        // this proves the checked 15/30 option sent plan 1.
        assertEquals(1, requests("/inApp/subscribe_1_1", "\"planId\":1,"));
        assertEquals("Payment not completed", ShadowToast.getTextOfLatestToast());
        assertFalse(new UserPrefs(RuntimeEnvironment.getApplication()).isSubscribed());
    }

    @Test
    public void subscribedUserGetsTheTuneView() throws Exception {
        String number = "9876509003";
        signIn(number);
        // The server marks the number subscribed before the screen opens, so the dashboard's own
        // checks find a subscribed user.
        StubServer.get().backend.markSubscribed(number);
        DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication());
        ContentRecord tune = new ContentRecord();
        tune.setName("9001");
        tune.setUrl(number);
        db.insertVideoInfo(tune);
        db.insertDefaultRingtone(number, "Morning Raga", "/tunes/video-data/9001.mp4", "9001");
        // Counted before opening, so the check further down can show that a subscribed user's
        // dashboard sent no plan request.
        int plans = requests("/inApp/plans_1_1");
        Activity a = open();
        assertTrue(new UserPrefs(a).isSubscribed());
        assertEquals(View.VISIBLE, a.findViewById(R.id.default_tune_layout).getVisibility());
        assertEquals("Default Vi-Tune: Morning Raga", ((TextView) a.findViewById(R.id.txt_default_tune)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tabs).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.bannerView).getVisibility());
        assertEquals(plans, requests("/inApp/plans_1_1"));
        a.findViewById(R.id.default_tune_layout).performClick();
        // Idling the main looper runs the work the click posted, so the tooltip popup is showing
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(tip.isShowing());
        ViewGroup content = (ViewGroup) tip.getContentView();
        boolean text = false;
        for (int i = 0; i < content.getChildCount(); i++) {
            // The |= keeps the flag true once any child TextView carries the tooltip text; the
            // child's position does not matter.
            text |= content.getChildAt(i) instanceof TextView
                    && ((TextView) content.getChildAt(i)).getText().toString().equals(a.getString(R.string.default_tool_tip));
        }
        assertTrue(text);
    }

    /** A status answer, as ApiService broadcasts it, to this dashboard's receiver alone. */
    private void status(String json) {
        // Gson parses the single-quoted, unquoted-key JSON the tests pass in into the response
        // object the receiver expects. follow() then runs whatever the chosen branch set off.
        dashboard.get().subscriptionReceiver.onReceive(dashboard.get(), new Intent("dashboardView_subscription")
                .putExtra("subscriptionPlan", "status")
                .putExtra("subscriptionstatusairtelservice", new Gson().fromJson(json, SubscriptionStatusResponseAirtel.class)));
        app.follow();
    }

    @Test
    public void eachSubscriptionStatusTakesItsBranch() throws Exception {
        signIn("9876509004");
        Activity a = open();
        dialog().dismiss();
        UserPrefs prefs = new UserPrefs(a);
        int plans = requests("/inApp/plans_1_1");
        status("{code:200,data:{subscription_status:'grace'}}");
        assertTrue(prefs.isSubscribed());
        // A grace status keeps the user subscribed and shows the grace message.
        assertEquals(a.getString(R.string.app_grace), message());
        for (String state : new String[] {"suspend", "parking"}) {
            // Each state is reached from grace, where the user is subscribed, so the assertFalse
            // below proves that suspend and parking clear the subscription.
            status("{code:200,data:{subscription_status:'grace'}}");
            status("{code:200,data:{subscription_status:'" + state + "'}}");
            assertFalse(prefs.isSubscribed());
            assertEquals(a.getString(R.string.app_parking_suspend), message());
        }
        // None of grace, suspend, parking or pending leads to a plan request.
        assertEquals(plans, requests("/inApp/plans_1_1"));
        status("{code:200,data:{subscription_status:'pending'}}");
        assertEquals(a.getString(R.string.subscription_pending), message());
        assertEquals(plans, requests("/inApp/plans_1_1"));
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        app.follow();
        assertEquals(plans + 1, requests("/inApp/plans_1_1"));
        status("{code:200,data:{subscription_status:'expired'}}");
        status("{code:500,message:'error'}");
        // expired and the code-500 error each request the plans once. Together with the button's
        // request that makes plans + 1 + 2 = plans + 3.
        assertEquals(plans + 3, requests("/inApp/plans_1_1"));
        // The dialog left on screen is the plan dialog, known by its subscribe button.
        assertTrue(dialog().findViewById(R.id.subscribe_btn) != null);
    }

    @Test
    public void refreshFromTheNoNetworkDialogChecksTheSubscriptionAgain() throws Exception {
        signIn("9876509005");
        open();
        dialog().dismiss();
        ConnectivityManager cm = dashboard.get().getSystemService(ConnectivityManager.class);
        // The online network info is kept so it can be put back before the retry.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // The network goes away while the screen is stopped, so restarting and resuming it sees no
        // connection and shows the no-network dialog.
        dashboard.pause().stop();
        shadowOf(cm).setActiveNetworkInfo(null);
        dashboard.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog offline = dialog();
        // The connection comes back before the retry click, so the status check the retry triggers
        // can go out.
        shadowOf(cm).setActiveNetworkInfo(online);
        int status = requests("/inApp/status_1_1");
        offline.findViewById(R.id.net_retry).performClick();
        app.follow();
        // The retry sends exactly one status request, and its answer for this unsubscribed user
        // ends in the plan dialog.
        assertEquals(status + 1, requests("/inApp/status_1_1"));
        assertTrue(dialog().findViewById(R.id.subscribe_btn) != null);
    }
}
