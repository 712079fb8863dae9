/*
 * Checks the notifications screen against rows written straight into the app's SQLite table. The
 * test sets the signed-in number and uses the store helper to write two notifications for that
 * user and one for another number. It then confirms through NotificationDao that both of the
 * user's rows start unread. Opening NotificationActivity must list only the user's two rows, with
 * the last inserted first, and hide the empty panel. It must also mark them read while leaving the
 * other number's count alone.
 */
package in.weldalix.viplay.activity;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import in.weldalix.viplay.R;
import in.weldalix.viplay.database.AppDatabaseHelper;
import in.weldalix.viplay.database.NotificationDao;
import in.weldalix.viplay.prefs.UserPrefs;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The notifications list: the signed-in user's notifications, marked read once shown. */
@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {

    @Test
    public void storedNotificationsAreListedAndMarkedRead() {
        Context context = RuntimeEnvironment.getApplication();
        // The activity takes the user from UserPrefs, so the number must be set before the
        // activity is built.
        new UserPrefs(context).setUserNumber("9876513401");
        NotificationDao dao = new NotificationDao(context);
        // The table starts with nothing for this number, so the counts below come only from the
        // rows written here.
        assertEquals(0, dao.getNotifications("9876513401").size());
        SQLiteDatabase db = new AppDatabaseHelper(context).getWritableDatabase();
        store(db, "9876513401", "Welcome", "Set your first video tune");
        store(db, "9876513401", "New tunes", "Fresh videos this week");
        store(db, "9876513402", "Other", "Someone else's");
        // The direct writes are finished and their handle closed before the dao and the activity
        // read the table.
        db.close();
        // With "0" as the second argument the count covers rows not yet read; both new rows count,
        // and the other number's row does not.
        assertEquals(2, dao.getNotificationCount("9876513401", "0"));

        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView_notification);
        assertEquals(2, list.getAdapter().getItemCount());
        // The row inserted last is shown first.
        assertEquals("New tunes", ((TextView) list.getChildAt(0).findViewById(R.id.txt_title)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.empty_notification_layout).getVisibility());
        // Showing the list marks this user's rows read, while the other number still has its one
        // unread row.
        assertEquals(0, dao.getNotificationCount("9876513401", "0"));
        assertEquals(1, dao.getNotificationCount("9876513402", "0"));
    }

    /**
     * Writes the columns the screen shows and sets no read-state column, yet the count above shows
     * the row starts unread.
     */
    private static void store(SQLiteDatabase db, String user, String title, String description) {
        ContentValues row = new ContentValues();
        row.put("userMobile", user);
        row.put("title", title);
        row.put("description", description);
        row.put("date", "15 Dec 2026");
        db.insert("Notifications", null, row);
    }
}
