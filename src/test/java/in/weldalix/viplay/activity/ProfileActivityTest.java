/*
 * Tests the profile hub: its rows, the subscription status, the screen each row starts, and
 * signing out. It also checks the subscription-history sync, which runs once on creation and again
 * on resume. Rows are found by their visible text through a recursive view search that climbs to
 * the nearest view with a click listener, so the text may sit in the row or in any child of it.
 * The tall-screen qualifier gives the list room to lay out its rows.
 */
package in.weldalix.viplay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import in.weldalix.viplay.AppDriver;
import in.weldalix.viplay.R;
import in.weldalix.viplay.prefs.UserPrefs;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import stubserver.StubServer;

/** The profile hub: the "Profile" store's pages as rows, each opening its screen, and sign out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ProfileActivityTest {

    /**
     * Endpoint whose request count shows how many times the hub synced.
     */
    private static final String SYNC = "/inApp/getUserSubscriptionHistory_1_0";

    @Test
    public void hubListsThePagesShowsTheStatusOpensEachScreenAndSyncsOnResume() throws Exception {
        AppDriver app = AppDriver.signedIn("9876513001");
        StubServer server = StubServer.get();
        server.backend.markSubscribed("9876513001");
        // Baseline count; creating the hub should add exactly one.
        int syncs = server.requestsTo(SYNC).size();
        ActivityController<ProfileActivity> hub = Robolectric.buildActivity(ProfileActivity.class).setup();
        // Runs the hub's startup requests before the status text is read.
        app.follow();
        RecyclerView list = hub.get().findViewById(R.id.recycler_view_profile);

        assertEquals("Active", ((TextView) row(list, "Subscription").findViewById(R.id.txt_subscriptionStatus)).getText().toString());
        assertEquals(syncs + 1, server.requestsTo(SYNC).size());
        String[][] screens = {{"+91 9876513001", "EditProfileActivity"}, {"Subscription", "SubscriptionActivity"},
                {"My Play Tunes", "MyPlayTunesActivity"}, {"Notifications", "NotificationActivity"},
                {"Feedback", "FeedBackActivity"}, {"FAQs", "VIWebViewActivity"}, {"Privacy Policy", "VIWebViewActivity"}};
        // Each click is checked through the class name of the next started intent, without running
        // that screen; the row text is the assertion message. FAQs and Privacy Policy both start
        // the web view.
        for (String[] screen : screens) {
            row(list, screen[0]).performClick();
            assertEquals(screen[0], "in.weldalix.viplay.activity." + screen[1],
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        }
        // One row is followed for real, so the started screen is actually created.
        row(list, "Feedback").performClick();
        assertTrue(app.follow() instanceof FeedBackActivity);

        // A full pause, stop and restart cycle runs the second sync, giving syncs + 2.
        hub.pause().stop().restart().start().resume();
        app.follow();
        assertEquals(syncs + 2, server.requestsTo(SYNC).size());
    }

    @Test
    public void signOutAfterTheConfirmSignsTheUserOutAndOpensSignIn() throws Exception {
        AppDriver app = AppDriver.signedIn("9876513002");
        ProfileActivity hub = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        app.follow();
        // Log Out asks first; only the positive button signs out.
        row((RecyclerView) hub.findViewById(R.id.recycler_view_profile), "Log Out").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(app.follow() instanceof OtpAuthActivity);
        UserPrefs prefs = new UserPrefs(hub);
        assertFalse(prefs.isLoggedIn());
        // The stored user code reads back as empty after sign out.
        assertEquals("", prefs.getUserCode());
        assertTrue(hub.isFinishing());
    }

    /** The clickable row that shows the text. */
    private static View row(View view, String text) {
        // Depth-first search. On a match it climbs the parents until one has a click listener, so
        // the row is returned rather than its label.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            while (!view.hasOnClickListeners()) view = (View) view.getParent();
            return view;
        }
        // A view that is not a group ends the loop at once; the first match in child order wins,
        // and null means nothing in this subtree matched.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = row(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
