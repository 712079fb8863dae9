/*
 * Tests the dashboard's Preferences tab, which lists the device's contacts and lets a signed-in
 * user assign one of their downloaded tunes to a contact. Contacts is a content provider
 * registered under the contacts authority. openPreferences signs in, registers that provider,
 * grants READ_CONTACTS if asked to, stores two tune records, opens the dashboard and selects the
 * second tab. One test assigns a tune and reads the assignment back from the database. The other
 * grants the permission only when the tab requests it, then checks that the list fills.
 */
package in.weldalix.viplay.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import in.weldalix.viplay.AppDriver;
import in.weldalix.viplay.R;
import in.weldalix.viplay.activity.DashboardActivity;
import in.weldalix.viplay.database.DatabaseManager;
import in.weldalix.viplay.database.model.ContactDetail2;
import in.weldalix.viplay.database.model.ContentRecord;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class FragmentPreferencesTest {

    /** The device's contacts: one person. */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * The uri, projection, selection and sort order are ignored, so every contacts query gets
         * the same single row of name and number.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{Phone.DISPLAY_NAME, Phone.NUMBER});
            c.addRow(new Object[]{"Ravi", "+91 98765 40001"});
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** A user with two downloaded tunes opens the dashboard's Preferences tab. */
    private Activity openPreferences(String number, boolean contactsAllowed) throws Exception {
        AppDriver app = AppDriver.signedIn(number);
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // Granting before launch lets the tab read contacts at once; without the grant, the tab
        // requests the permission, as the second test checks.
        if (contactsAllowed) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        for (String id : new String[]{"9001", "9002"}) {
            // The fields are set the way the screen and database read them back: setName holds the
            // id, setId the title shown, setType the file path and setUrl the signed-in number, as
            // the assertions below confirm.
            ContentRecord tune = new ContentRecord();
            tune.setName(id);
            tune.setId("Tune " + id);
            tune.setType("/tunes/" + id + ".mp4");
            tune.setUrl(number);
            new DatabaseManager(RuntimeEnvironment.getApplication()).insertVideoInfo(tune);
        }
        Activity dashboard = app.launch(DashboardActivity.class, null);
        ((TabLayout) dashboard.findViewById(R.id.tabs)).getTabAt(1).select();
        // Gives the tab's fragment time to load the contacts and tunes before the caller looks at
        // its views.
        AppDriver.settle(500);
        return dashboard;
    }

    @Test
    public void assignsATuneToAContact() throws Exception {
        String number = "9876512101";
        Activity dashboard = openPreferences(number, true);
        RecyclerView contacts = dashboard.findViewById(R.id.unique_contact_recyclerview);
        View contact = contacts.getChildAt(0);
        assertEquals("Ravi", ((TextView) contact.findViewById(R.id.contact_name)).getText().toString());

        // The first tap opens the contact's row.
        contact.findViewById(R.id.checkBox).performClick();
        AppDriver.settle(300);
        // a search binds the open row again, closed; a tap opens it once more
        ((TextView) dashboard.findViewById(R.id.searchView)).setText("Ravi");
        AppDriver.settle(300);
        // The row is looked up again because the search has bound the list anew.
        contact = contacts.getChildAt(0);
        contact.findViewById(R.id.checkBox).performClick();
        AppDriver.settle(300);
        RecyclerView tunes = contact.findViewById(R.id.recyclerPlayTune);
        assertEquals(View.VISIBLE, tunes.getVisibility());
        // Both stored tunes are listed; the second is the one with id 9002.
        assertEquals(2, tunes.getChildCount());
        View tune = tunes.getChildAt(1);
        assertEquals("Tune 9002", ((TextView) tune.findViewById(R.id.textViewPlayTuneName)).getText().toString());
        tune.findViewById(R.id.layout_root_rt).performClick();
        AppDriver.settle(500);

        // The contact is stored under its number with the spaces removed, so "+91 98765 40001"
        // becomes "+919876540001".
        ContactDetail2 row = new DatabaseManager(RuntimeEnvironment.getApplication()).getContactsByUser(number).get("+919876540001");
        assertEquals("9002", row.getVideoId());
        assertEquals("/tunes/9002.mp4", row.getVideoUrl());
    }

    @Test
    public void listsTheContactsOnceReadContactsIsGrantedAtItsRequest() throws Exception {
        Activity dashboard = openPreferences("9876512102", false);
        // Without the grant, the tab asks for READ_CONTACTS; the test grants it on the shadow and
        // then delivers the result with the request's own code, as the system would.
        ShadowActivity.PermissionsRequest request = shadowOf(dashboard).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_CONTACTS, request.requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        dashboard.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        AppDriver.settle(500);
        // The single contact from the provider now appears in the list.
        assertEquals(1, ((RecyclerView) dashboard.findViewById(R.id.unique_contact_recyclerview)).getChildCount());
    }
}
