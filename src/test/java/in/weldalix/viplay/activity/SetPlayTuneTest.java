/*
 * Exercises Set as Play-Tune end to end for a signed-in, subscribed user, with contacts permission
 * and a fake contacts provider. setFromPlayer opens a category grid, taps an item into the player,
 * taps the button and returns the screen that follows. row forces a layout so the list's children
 * exist, and downloadReported checks the server's per-user tune map. The tests cover four cases: a
 * free video saved and set for picked contacts, a search result set for all callers, a paid video
 * whose purchase fails, and a download that fails once and then saves nothing when no contact is
 * picked.
 */
package in.weldalix.viplay.activity;

import static in.weldalix.viplay.AppDriver.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import in.weldalix.viplay.AppDriver;
import in.weldalix.viplay.R;
import in.weldalix.viplay.application.ViplayApplication;
import in.weldalix.viplay.database.DatabaseManager;
import in.weldalix.viplay.prefs.UserPrefs;
import java.io.File;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;

/** "Set as Play-Tune" from the players: download or à-la-carte payment, then the tune goes to contacts or to all. */
@RunWith(RobolectricTestRunner.class)
public class SetPlayTuneTest {
    /**
     * Signed-in number; contact values are looked up under it.
     */
    private static final String USER = "9876511000";
    private AppDriver app;
    private DatabaseManager db;

    /** The device's contacts, as the contacts provider answers a phone query. */
    public static class Contacts extends ContentProvider {
        public boolean onCreate() { return true; }
        /**
         * Every query gets the same three rows, whatever its uri, selection or order, with only
         * name and number columns.
         */
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{Phone.DISPLAY_NAME, Phone.NUMBER});
            cursor.addRow(new Object[]{"Asha", "+91 98111 22233"});
            cursor.addRow(new Object[]{"Bala", "98111 44455"});
            cursor.addRow(new Object[]{"Chitra", "98111 66677"});
            return cursor;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void signIn() throws Exception {
        // Runs before each test, so every test starts subscribed, with contacts readable and the
        // fake provider registered.
        app = AppDriver.signedIn(USER);
        StubServer.get().backend.markSubscribed(USER);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Registers the fake provider under the contacts authority, so the app's contact queries
        // reach it.
        Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
        db = new DatabaseManager(RuntimeEnvironment.getApplication());
    }

    /** Opens a video of the portlet's grid in the player and taps "Set as Play-Tune". */
    private Activity setFromPlayer(int portletId, int item) {
        // The extras pick the store, page and portlet whose grid is shown.
        Intent grid = new Intent(RuntimeEnvironment.getApplication(), CategoryActivity.class).putExtra("title", "Videos")
                .putExtra("storeId", 11).putExtra("pageId", 101).putExtra("portlet_id", portletId);
        row(app.launch(CategoryActivity.class, grid), R.id.recyclerView_category, item, R.id.category_img).performClick();
        app.follow().findViewById(R.id.btn_setPlayTune).performClick();
        return app.follow();
    }

    private static View row(Activity activity, int list, int position, int child) {
        RecyclerView view = activity.findViewById(list);
        // Measures and lays out at a fixed phone size so the RecyclerView creates children;
        // getChildAt then indexes those laid-out rows.
        view.measure(0, 0);
        view.layout(0, 0, 1080, 1920);
        return view.getChildAt(position).findViewById(child);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean downloadReported(String contentId) {
        // The server keeps tunes per user code, and a user with no entry has no map, which counts
        // as not reported.
        Map<String, String> tunes = StubServer.get().backend.tunes.get(new UserPrefs(RuntimeEnvironment.getApplication()).getUserCode());
        return tunes != null && tunes.containsKey(contentId);
    }

    @Test
    public void freeVideoIsDownloadedAndSetForTwoPickedContacts() {
        Activity contacts = setFromPlayer(501, 0);
        assertTrue(contacts instanceof ContactsActivity);
        // The downloaded video's local path, which must name a file on disk.
        String path = db.getVideoLocalUrl("9001");
        assertTrue(path, new File(path).isFile());
        assertTrue(downloadReported("9001"));

        // Picks the first two contacts, settling after each tap; the button text then counts two.
        row(contacts, R.id.unique_contact_recyclerview, 0, R.id.checkBox).performClick();
        settle(300);
        row(contacts, R.id.unique_contact_recyclerview, 1, R.id.checkBox).performClick();
        settle(300);
        assertEquals("Set for 2 Contact(s)", text(contacts, R.id.btnDoneSelection));
        contacts.findViewById(R.id.btnDoneSelection).performClick();
        app.follow();
        assertTrue(contacts.isFinishing());
        // What the call overlay reads for an incoming number
        assertEquals(path, db.getContactValues("+919811122233", USER).getAsString("VideoUrl"));
        assertEquals(path, db.getContactValues("+919811144455", USER).getAsString("VideoUrl"));
        assertFalse(db.getContactValues("+919811166677", USER).containsKey("VideoUrl"));
    }

    @Test
    public void searchResultIsSetForAllCallersAsTheDefaultTune() {
        Activity dashboard = app.launch(DashboardActivity.class, null);
        shadowOf(dashboard).clickMenuItem(R.id.action_search);
        EditText keyword = app.follow().findViewById(R.id.editSearchView);
        keyword.setText("Monsoon");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        row(app.follow(), R.id.recycler_view_search, 0, R.id.itemLayout).performClick();
        app.follow().findViewById(R.id.btn_setPlayTune).performClick();
        Activity contacts = app.follow();

        // Select all followed by done sets the tune as the default for every caller.
        contacts.findViewById(R.id.btnSelectAll).performClick();
        settle(300);
        contacts.findViewById(R.id.btnDoneSelection).performClick();
        app.follow();
        assertTrue(contacts.isFinishing());
        ViplayApplication viplay = ViplayApplication.getInstance();
        // The default tune is read through the application's getters as they stand: getUserEmail
        // returns the local path, getUserName the content id and getUserMobile the title.
        assertEquals(db.getVideoLocalUrl("9002"), viplay.getUserEmail(contacts));
        assertEquals("9002", viplay.getUserName(contacts));
        assertEquals("Monsoon Beats", viplay.getUserMobile(contacts));
    }

    @Test
    public void paidVideoGoesToPaymentAndThePurchaseAnswersUnpaid() {
        Activity payment = setFromPlayer(502, 1);
        assertTrue(payment instanceof PaymentActivity);
        // The price label is for content 9102, the second item in portlet 502's grid.
        assertEquals("Rs. 10 for 30 Days", text(payment, R.id.textViewSubscriptionPrice));

        payment.findViewById(R.id.buttonProceedToPay).performClick();
        app.follow();
        // Gives the purchase attempt, its answer and the follow-up screens time to run.
        settle(3000);
        // The download screen reports the failed purchase and closes, as the player did: the grid shows again
        assertTrue(app.follow() instanceof CategoryActivity);
        // The download screen is no longer on top, so it is read as the last entry in the list of
        // opened activities.
        Activity download = app.opened.get(app.opened.size() - 1);
        assertTrue(download instanceof DownloadActivity);
        assertEquals("Payment Failed!", text(download, R.id.txt_payment_status));
        assertEquals(download.getString(R.string.payment_pending), ShadowToast.getTextOfLatestToast());
        assertTrue(download.isFinishing());
        // No local file is recorded for the unpaid video.
        assertTrue(db.getVideoLocalUrl("9102").isEmpty());
    }

    @Test
    public void failedDownloadStaysOnThePlayerAndNoPickedContactSavesNothing() throws Exception {
        // Used by the route below: getAndSet returns the old value, so the first request gets 503
        // and every later one gets 200 with the video bytes.
        final AtomicBoolean failed = new AtomicBoolean();
        final byte[] video = StubServer.data("video.mp4");
        StubServer.get().route("/media/video/9003.mp4",
                r -> failed.getAndSet(true) ? new StubServer.Reply(200, "video/mp4", video) : StubServer.Reply.status(503));
        Activity player = setFromPlayer(501, 2);
        // The failed download leaves the user on the player, with no local path and no download
        // reported.
        assertTrue(player instanceof VideoViewActivity);
        assertTrue(db.getVideoLocalUrl("9003").isEmpty());
        assertFalse(downloadReported("9003"));

        // The second tap downloads successfully and opens contacts.
        player.findViewById(R.id.btn_setPlayTune).performClick();
        Activity contacts = app.follow();
        View done = contacts.findViewById(R.id.btnDoneSelection);
        // Done shows only while a contact is checked: hidden at first, shown after checking a row,
        // hidden again after unchecking the same row.
        assertEquals(View.GONE, done.getVisibility());
        row(contacts, R.id.unique_contact_recyclerview, 0, R.id.checkBox).performClick();
        settle(300);
        assertEquals(View.VISIBLE, done.getVisibility());
        row(contacts, R.id.unique_contact_recyclerview, 0, R.id.checkBox).performClick();
        settle(300);
        assertEquals(View.GONE, done.getVisibility());
        // Done was never pressed, so no contact was saved for the user.
        assertTrue(db.getContactsByUser(USER).isEmpty());
    }
}
