/*
 * Tests the My Play Tunes list, reached from the profile screen. The open helper signs in and asks
 * ApiService to report each given content id as a download, so the stub server records them. It
 * then taps the profile's My Tune row and returns the RecyclerView of the MyPlayTunesActivity that
 * follows. The row helper finds a list row by its title. One test checks per-tune contact counts
 * and that disabling a tune deletes its contacts locally; the other checks that enabling shows the
 * plans dialog until the server marks the user subscribed, and after that downloads the tune and
 * opens ContactsActivity.
 */
package in.weldalix.viplay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import in.weldalix.viplay.AppDriver;
import in.weldalix.viplay.R;
import in.weldalix.viplay.database.DatabaseManager;
import in.weldalix.viplay.database.model.ContactDetail2;
import in.weldalix.viplay.database.model.ContentRecord;
import in.weldalix.viplay.service.ApiService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MyPlayTunesActivityTest {

    /**
     * Set by open and reused by the tests to follow later screens, so open must run first.
     */
    private AppDriver app;
    /**
     * Local database on the test application, read to check stored tunes and contacts.
     */
    private DatabaseManager db;

    /** The server records the downloads; the profile caches the user's tunes and opens My Play Tunes. */
    private RecyclerView open(String number, String... downloads) throws Exception {
        app = AppDriver.signedIn(number);
        db = new DatabaseManager(RuntimeEnvironment.getApplication());
        // Each id is sent through the service as a download engagement, so the server holds the
        // user's tunes before the profile loads them.
        for (String id : downloads) {
            RuntimeEnvironment.getApplication().startService(new Intent(RuntimeEnvironment.getApplication(), ApiService.class)
                    .setAction("contentEngagementDownloads").putExtra("engagementType", "download").putExtra("InreplyContentId", id));
        }
        // Lets the started service calls finish before the profile screen opens.
        app.follow();
        app.launch(ProfileActivity.class, null).findViewById(R.id.rel_MyTune).performClick();
        Activity screen = app.follow();
        assertTrue(screen instanceof MyPlayTunesActivity);
        return screen.findViewById(R.id.recyclerView_myplaytune);
    }

    /**
     * Scans only the rows the RecyclerView has laid out; a title not among them ends in an
     * AssertionError that names it.
     */
    private static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.txt_play_tune_name)).getText().toString().equals(title)) return row;
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void listsTheServersTunesAndDisableRemovesTheTunesContacts() throws Exception {
        String number = "9876512001";
        RecyclerView list = open(number, "9001", "9002");
        // Stores tune 9001 locally for this user; here setName takes the content id and setUrl the
        // user's number, which the contact inserted next refers to.
        ContentRecord tune = new ContentRecord();
        tune.setName("9001");
        tune.setUrl(number);
        db.insertVideoInfo(tune);
        // One contact tied to content 9001 and this user, which the row should report as "1
        // Contact(s)".
        db.insertContact(new ContactDetail2("Asha", "9876500001", "", "9001", "", 0, number));
        // Rebinds the rows so they pick up the database rows just added.
        list.getAdapter().notifyDataSetChanged();
        AppDriver.settle(200);

        // Both downloaded ids are listed; the titles checked next come from the stub server.
        assertEquals(2, list.getChildCount());
        View set = row(list, "Sunrise Dance");
        assertEquals("1 Contact(s)", ((TextView) set.findViewById(R.id.txt_current_user)).getText().toString());
        // The tune with no contacts shows its enable panel.
        assertEquals(View.VISIBLE, row(list, "Monsoon Beats").findViewById(R.id.rel_enable_playtune_view).getVisibility());

        // Disable asks for confirmation, and only the positive button goes on to delete.
        set.findViewById(R.id.txt_disable_user).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.settle(200);
        // After confirming, no contacts remain for 9001 and the row switches back to its enable
        // panel.
        assertEquals(0, db.countContactsByVideo("9001"));
        assertEquals(View.VISIBLE, set.findViewById(R.id.rel_enable_playtune_view).getVisibility());
    }

    @Test
    public void enableOffersThePlansUntilSubscribedThenDownloadsAndOpensContacts() throws Exception {
        String number = "9876512002";
        RecyclerView list = open(number, "9003");
        View enable = row(list, "City Lights").findViewById(R.id.txt_enable_user);

        // While the user is not subscribed, enable opens the plans dialog instead of downloading,
        // so no VideoInfo record exists yet.
        enable.performClick();
        app.follow();
        Dialog plans = ShadowDialog.getLatestDialog();
        assertTrue(plans.isShowing() && plans.findViewById(R.id.subscribe_btn) != null);
        assertFalse(db.hasRecord("VideoInfo", "videoId", "9003", number));
        plans.dismiss();

        // Marking the user subscribed on the server and rebinding the list changes what the same
        // tap does.
        StubServer.get().backend.markSubscribed(number);
        list.getAdapter().notifyDataSetChanged();
        AppDriver.settle(200);
        // The row is looked up again because rebinding may have replaced the earlier view.
        row(list, "City Lights").findViewById(R.id.txt_enable_user).performClick();
        Activity contacts = app.follow();
        assertTrue(contacts instanceof ContactsActivity);
        // ContactsActivity receives a flag saying it came from this list, plus the local path of
        // the downloaded video.
        assertTrue(contacts.getIntent().getBooleanExtra("come_from_myplaytune", false));
        assertEquals(db.getVideoLocalUrl("9003"), contacts.getIntent().getStringExtra("video_url"));
        assertTrue(db.hasRecord("VideoInfo", "videoId", "9003", number));
    }
}
