/*
 * Creates and upgrades the app's local SQLite file, vi-playDB.sqlite, at schema version 2.
 * onCreate builds nine tables: contacts with their video data, downloaded video info, per-user
 * default ringtone data, and BLOB caches for app config, store, store-page, playtune and
 * subscription responses. onUpgrade handles only the move from version 1 to 2. It adds the
 * userMobile column to ContactDetail and records the upgrade in UserPrefs.
 */
package in.weldalix.viplay.database;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import in.weldalix.viplay.prefs.UserPrefs;

public class AppDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Kept so that onUpgrade can reach UserPrefs.
     */
    private final Context context;

    public AppDatabaseHelper(Context context) {
        // Opening a file at version 1 triggers onUpgrade; opening when no file exists triggers
        // onCreate.
        super(context, "vi-playDB.sqlite", null, 2);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        /*========Contact Table Creation query... =================*/
        db.execSQL("create table ContactDetail(Phone TEXT PRIMARY KEY, PhoneMatcher TEXT NOT NULL, Name TEXT NOT NULL," +
                " VideoId TEXT NOT NULL, PicUrl TEXT NOT NULL, VideoUrl TEXT NOT NULL,  userMobile TEXT NOT NULL,  isBlocked INTEGER DEFAULT 0);");

        /*=========Video Info table query ================*/
        db.execSQL("CREATE TABLE IF NOT EXISTS VideoInfo(videoId TEXT PRIMARY KEY, userMobile TEXT, "
                + "videoTitle TEXT, videoThumbImage TEXT, LocalUrl TEXT NOT NULL  )");

        /*=========AppConfigInfo table query================*/
        db.execSQL("CREATE TABLE IF NOT EXISTS AppConfigInfo(appconfig_response BLOB )");

        /*=========Store Response Info table query================*/
        db.execSQL("CREATE TABLE IF NOT EXISTS StoreResponseInfo(store_response BLOB )");

        /*=========StorePage Response Info table query================*/
        db.execSQL("CREATE TABLE IF NOT EXISTS StorePageResponseInfo(store_key TEXT, store_page_response BLOB )");

        /*=========defaultRingTone  Info table query================*/
        db.execSQL("CREATE TABLE IF NOT EXISTS defaultRingToneInfo(userMobile TEXT PRIMARY KEY, " +
                "defaultRingtoneName TEXT, defaultRingtonePath TEXT, defaultRingtoneId TEXT )");

        /*=========MY PLAYTUNE  Info table query================*/
        db.execSQL("CREATE TABLE IF NOT EXISTS MyPlaytuneResponseInfo(usermobile TEXT PRIMARY KEY, "
                + "myplaytune_response BLOB )");

        /*=========PAID PLAYTUNE  Info table query================*/
        db.execSQL("CREATE TABLE IF NOT EXISTS PaidPlaytuneResponseInfo(usermobile TEXT PRIMARY KEY, "
                + "piadplaytune_response BLOB )");

        /*=========Subscription response    Info table query================*/
        db.execSQL("CREATE TABLE IF NOT EXISTS subscriptionResponseInfo(subscription_response BLOB )");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String upgradeQuery;
        UserPrefs userPrefs = new UserPrefs(context);
        // Any other pair of versions falls through and changes nothing.
        if (oldVersion == 1 && newVersion == 2) {
            // The flag is set before the ALTER runs, so it stays set even if the statement then
            // throws.
            userPrefs.setDatabaseUpgraded(true);
            // SQLite refuses to add a NOT NULL column without a default, so existing contact rows
            // get the current user number. sqlEscapeString wraps it as an SQL literal, so 98765
            // becomes '98765'.
            upgradeQuery = "ALTER TABLE  ContactDetail ADD COLUMN userMobile TEXT NOT NULL DEFAULT "
                    + DatabaseUtils.sqlEscapeString(userPrefs.getUserNumber());
            Log.e("vi-playDB.sqlite", "Query: " + upgradeQuery);
            db.execSQL(upgradeQuery);
        }
    }
}
