/*
 * Exercises the local database manager against the Robolectric application context, with USER
 * stored in prefs as the current user. It covers config and store responses stored as single
 * replaceable entries, contacts stored per user and matched on their last eight digits, and one
 * default-ringtone row per user that clearUserData empties. It also checks migration of contacts
 * with no owner to the current user. The tests for the two background tasks poll with short sleeps
 * until the task's effects appear.
 */
package in.weldalix.viplay.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.os.Looper;

import com.google.gson.Gson;

import in.weldalix.viplay.database.model.ContactDetail2;
import in.weldalix.viplay.database.model.ContentRecord;
import in.weldalix.viplay.database.model.EntryRecord;
import in.weldalix.viplay.database.tasks.MigrationTask;
import in.weldalix.viplay.database.tasks.SaveEntriesTask;
import in.weldalix.viplay.listener.PageListener;
import in.weldalix.viplay.model.response.AppConfigResponse;
import in.weldalix.viplay.model.response.StoreGroupSubGroupResponse;
import in.weldalix.viplay.prefs.UserPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {
    /**
     * A second user checks that every lookup and clean-up is scoped to its user.
     */
    private static final String USER = "9000000001";
    private static final String OTHER = "9000000002";
    private final Gson gson = new Gson();
    private Context context;
    private DatabaseManager db;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        db = new DatabaseManager(context);
        // MigrationTask gives ownerless contacts to this stored number.
        new UserPrefs(context).setUserNumber(USER);
    }

    @Test
    public void storesAndReadsBackConfigAndStoreResponses() {
        // A fresh database has no config. The second insert replaces the first, so "1001" is read
        // back.
        assertNull(db.getAppConfig());
        db.insertAppConfig(gson.fromJson("{\"code\":200,\"data\":{\"app_subscription_pkg_id\":\"1\"}}", AppConfigResponse.class));
        db.insertAppConfig(gson.fromJson("{\"code\":200,\"data\":{\"app_subscription_pkg_id\":\"1001\"}}", AppConfigResponse.class));
        assertEquals("1001", db.getAppConfig().getData().getApp_subscription_pkg_id());

        db.insertStoreResponse(gson.fromJson("{\"code\":200,\"data\":{\"groups\":[{\"sub_groups\":[{\"stores\":["
                + "{\"store_id\":11,\"display_title\":\"Home\"},{\"store_id\":13,\"display_title\":\"Mgr\"}]}]}]}}",
                StoreGroupSubGroupResponse.class));
        // The nested groups, sub-groups and stores come back in the order they were inserted.
        List<StoreGroupSubGroupResponse.DataBean.GroupsBean.SubGroupsBean.StoresBean> stores =
                db.getStoreResponse().getData().getGroups().get(0).getSub_groups().get(0).getStores();
        assertEquals(2, stores.size());
        assertEquals("Mgr", stores.get(1).getDisplay_title());
        assertEquals(13, stores.get(1).getStore_id());
    }

    @Test
    public void savedContactsAreMatchedByTheirLastEightDigits() throws Exception {
        final List<String> events = new ArrayList<>();
        HashMap<String, String> entries = new HashMap<>();
        entries.put("+91 98765-43210", "Asha");
        // The task reports through onPageSelected before its work and onPageScrolled after it,
        // both with the passed 100. The events record that order.
        new SaveEntriesTask(context, new PageListener() {
            public void onPageSelected(int position) { events.add("before " + position); }
            public void onPageScrolled(int position) { events.add("after " + position); }
        }, entries, "9001", "/v/9001.mp4", 100).execute("");
        // The loop polls for up to 200 rounds of 10 ms, idling the main looper each time so the
        // task's posted callbacks run.
        for (int i = 0; i < 200 && events.size() < 2; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("[before 100, after 100]", events.toString());

        // "0098765 43210" and the stored "+91 98765-43210" share the last eight digits 76543210,
        // so they match. The phone is stored with separators removed.
        ContentValues row = db.getContactValues("0098765 43210", USER);
        assertEquals("+919876543210", row.getAsString("Phone"));
        assertEquals("/v/9001.mp4", row.getAsString("VideoUrl"));
        assertEquals(USER, row.getAsString("userMobile"));
        // The same number under another user gives empty values, not a row.
        assertEquals(0, db.getContactValues("98765 43210", OTHER).size());
        // This map is keyed by the eight-digit matcher.
        assertEquals("Asha", db.getContactsByUserKeyedByMatcher(USER).get("76543210").name);

        // the same phone saved again replaces its row
        db.insertContact(new ContactDetail2("Asha", "+91-98765-43210", "", "9002", "/v/9002.mp4", 0, USER));
        // "+91-98765-43210" matches the existing row, which now holds video 9002 instead of a
        // second row being added.
        assertEquals("9002", db.getContactValues("9876543210", USER).getAsString("VideoId"));
        assertEquals(1, db.getAllContacts().size());
    }

    @Test
    public void defaultRingtoneRowAndUserCleanUp() {
        db.insertDefaultRingtone(USER, "Tune 1", "/v/9001.mp4", "9001");
        db.insertDefaultRingtone(USER, "Tune 2", "/v/9002.mp4", "9002");
        // The record's getters return, in order, the title, URL and id passed to the second
        // insert, which replaced the first.
        EntryRecord tune = db.getDefaultRingtone(USER);
        assertEquals("Tune 2", tune.getUserId());
        assertEquals("/v/9002.mp4", tune.getLabel());
        assertEquals("9002", tune.getExtra());

        for (String user : new String[]{USER, OTHER}) {
            db.insertContact(new ContactDetail2("A", user + "5", "", "9002", "/v/9002.mp4", 0, user));
            ContentRecord video = new ContentRecord();
            // Across the two users the video id column is 9002 plus the user, and setUrl carries
            // the owning user, as the hasRecord checks below show.
            video.setName("9002" + user);
            video.setUrl(user);
            video.setType("/v/9002.mp4");
            db.insertVideoInfo(video);
        }
        db.insertDefaultRingtone(OTHER, "Tune 2", "/v/9002.mp4", "9002");
        // Only USER's contacts, video rows and ringtone are cleared. OTHER's rows must survive.
        db.clearUserData(USER);

        // After clean-up the ringtone row still reads back, with an empty id.
        assertEquals("", db.getDefaultRingtone(USER).getExtra());
        assertTrue(db.getContactsByUser(USER).isEmpty());
        assertTrue(db.getVideoInfosByUser(USER).isEmpty());
        assertEquals("9002", db.getDefaultRingtone(OTHER).getExtra());
        assertEquals(1, db.getContactsByUser(OTHER).size());
        assertFalse(db.hasRecord("VideoInfo", "videoId", "9002" + USER, USER));
        assertTrue(db.hasRecord("VideoInfo", "videoId", "9002" + OTHER, OTHER));
    }

    @Test
    public void migrationGivesOwnerlessContactsToTheCurrentUser() throws Exception {
        // The contact is inserted with an empty owner.
        db.insertContact(new ContactDetail2("B", "9811122233", "", "9001", "/v/9001.mp4", 0, ""));
        new MigrationTask(context).execute();
        Map<String, ContactDetail2> mine = db.getContactsByUser(USER);
        // The migration runs in the background, so this polls for up to 200 rounds of 10 ms until
        // the contact shows up under USER.
        for (int i = 0; i < 200 && mine.isEmpty(); i++) {
            Thread.sleep(10);
            mine = db.getContactsByUser(USER);
        }
        assertEquals("B", mine.get("9811122233").getName());
    }
}
