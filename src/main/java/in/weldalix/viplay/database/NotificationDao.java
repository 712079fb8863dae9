/*
 * Each method opens its own database through open(), runs one query or update, and closes it in
 * finally, so no connection is held between calls. Rows are looked up by the userMobile they were
 * stored with.
 */
package in.weldalix.viplay.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import in.weldalix.viplay.model.NotificationBean;

import java.util.ArrayList;

/**
 * The user's notifications, in their own table of the app database (created here on first use).
 * isRead is "0" for unread and "1" for read.
 */
public class NotificationDao {
    private final Context context;

    public NotificationDao(Context context) {
        this.context = context;
    }

    private SQLiteDatabase open() {
        SQLiteDatabase db = new AppDatabaseHelper(context).getWritableDatabase();
        // Runs on every open, so the table exists before any query, even if the database was
        // created without it.
        db.execSQL("CREATE TABLE IF NOT EXISTS Notifications(userMobile TEXT, title TEXT, description TEXT, date TEXT, isRead TEXT DEFAULT '0')");
        return db;
    }

    public ArrayList<NotificationBean> getNotifications(String userMobile) {
        ArrayList<NotificationBean> list = new ArrayList<>();
        SQLiteDatabase db = open();
        // Newest rows come first, by insertion order. isRead is not selected, so read and unread
        // notifications come back alike.
        try (Cursor c = db.rawQuery("select title, description, date from Notifications where userMobile = ? order by rowid desc", new String[]{userMobile})) {
            while (c.moveToNext()) {
                list.add(new NotificationBean(c.getString(0), c.getString(1), c.getString(2)));
            }
        } finally {
            db.close();
        }
        return list;
    }

    public void updateReadStatus(String userMobile, String isRead) {
        SQLiteDatabase db = open();
        try {
            ContentValues values = new ContentValues();
            values.put("isRead", isRead);
            // Sets isRead on every row of that user, not on a single notification.
            db.update("Notifications", values, "userMobile = ?", new String[]{userMobile});
        } finally {
            db.close();
        }
    }

    public int getNotificationCount(String userMobile, String isRead) {
        SQLiteDatabase db = open();
        try {
            // isRead is matched as text, so pass "0" or "1"; the long count is cast to int.
            return (int) DatabaseUtils.queryNumEntries(db, "Notifications", "userMobile = ? and isRead = ?", new String[]{userMobile, isRead});
        } finally {
            db.close();
        }
    }
}
