/*
 * Exercises the subscription screen for two users: one subscribed on the stub backend, one with no
 * stored status. For the subscribed user, the profile screen is opened first so a status is
 * stored; the screen then shows the plan, and cancelling through the overflow menu sends a record
 * to the backend's cancel list and switches the view to "no active subscription". For the other
 * user, cancel sends nothing and shows an error toast, and the plan picker posts a subscribe
 * request that ends unpaid.
 */
package in.weldalix.viplay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import in.weldalix.viplay.AppDriver;
import in.weldalix.viplay.R;
import in.weldalix.viplay.prefs.UserPrefs;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;

/** The subscription screen: the current plan from the stored status, cancel, and the plan picker. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionActivityTest {

    @Test
    public void showsThePlanAndCancelReachesTheServer() throws Exception {
        // Each test signs in with its own number so the server's per-user state does not carry
        // over between tests.
        AppDriver app = AppDriver.signedIn("9876513201");
        StubServer server = StubServer.get();
        // The server marks the user subscribed, and opening the profile screen stores that status,
        // which the subscription screen then reads.
        server.backend.markSubscribed("9876513201");
        app.launch(ProfileActivity.class, null);
        // The screen is built directly, so this variable holds the instance whose views are
        // checked.
        SubscriptionActivity screen = Robolectric.buildActivity(SubscriptionActivity.class).setup().get();
        assertEquals("49/30Days", ((TextView) screen.findViewById(R.id.txt_plan_value)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.subscription_info_layout).getVisibility());

        List<JsonObject> cancels = server.backend.cancels;
        int before = cancels.size();
        screen.findViewById(R.id.subscription_menu).performClick();
        // The menu opens as a popup window whose content is a list. Item 0 leads to the cancel
        // confirmation.
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.performItemClick(null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // settle gives the cancel request and its response time to run before the counts are read.
        AppDriver.settle(1500);

        assertEquals(before + 1, cancels.size());
        // The new cancel is at the old list size, so earlier entries from other tests are not
        // read.
        JsonObject cancel = cancels.get(before);
        assertEquals(new UserPrefs(screen).getUserCode(), cancel.get("userCode").getAsString());
        assertEquals(1, cancel.get("planId").getAsInt());
        assertEquals(View.GONE, screen.findViewById(R.id.subscription_info_layout).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txt_no_active_subscription).getVisibility());
    }

    @Test
    public void withNoStatusStoredCancelSendsNothingAndThePlanPickerStaysUnpaid() throws Exception {
        AppDriver app = AppDriver.signedIn("9876513202");
        StubServer server = StubServer.get();
        SubscriptionActivity screen = Robolectric.buildActivity(SubscriptionActivity.class).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txt_no_active_subscription).getVisibility());
        int cancels = server.backend.cancels.size();
        // This calls onPositionChanged directly with 105. With no stored status, no cancel reaches
        // the backend and a generic error toast is shown.
        screen.onPositionChanged(105);
        AppDriver.settle(500);
        assertEquals(cancels, server.backend.cancels.size());
        assertEquals(screen.getString(R.string.some_thing_went_wrong), ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.btnSubscribe).performClick();
        // follow runs what the subscribe tap starts, after which the plan picker is the latest
        // dialog.
        app.follow();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertEquals("Rs. 29 for 15 Days", ((TextView) picker.findViewById(R.id.price_txt_10_15)).getText().toString());
        // This selects the 15-day price option before subscribing.
        picker.findViewById(R.id.check_10_15_price).performClick();
        picker.findViewById(R.id.subscribe_btn).performClick();
        app.follow();
        // The last subscribe request is the one this test sent. Its JSON body carries planId 2 for
        // the chosen option.
        List<StubServer.Request> buys = server.requestsTo("/inApp/subscribe_1_1");
        assertEquals(2, JsonParser.parseString(buys.get(buys.size() - 1).text()).getAsJsonObject().get("planId").getAsInt());
        assertEquals("Payment not completed", ShadowToast.getTextOfLatestToast());
        // An unpaid purchase leaves the stored subscription flag false.
        assertFalse(new UserPrefs(screen).isSubscribed());
    }
}
