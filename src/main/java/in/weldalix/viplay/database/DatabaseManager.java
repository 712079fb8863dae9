/*
 * Caches app data in a local SQLite database, in three groups of tables: contact-to-video
 * assignments (ContactDetail), downloaded video records (VideoInfo) with a per-user default
 * ringtone, and whole server responses stored as Java-serialized blobs. Every public method opens
 * its own connection through open(), runs one or more statements, and releases it through close2()
 * in a finally block, so calls need no set-up and no order between them. Response caches mostly
 * keep a single row: the insert deletes the table's rows first, and the getter reads the last row
 * the cursor returns. Contacts are looked up either by their full stripped number or by an
 * 8-character suffix kept in the PhoneMatcher column.
 */
package in.weldalix.viplay.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import butterknife.internal.Utils;
import in.weldalix.viplay.database.model.ContactDetail2;
import in.weldalix.viplay.database.model.ContentRecord;
import in.weldalix.viplay.database.model.EntryRecord;
import in.weldalix.viplay.utils.DeviceUtils;
import in.weldalix.viplay.model.response.AppConfigResponse;
import in.weldalix.viplay.model.response.PortletDetailsResponse;
import in.weldalix.viplay.model.response.StoreGroupSubGroupResponse;
import in.weldalix.viplay.model.response.StorePageResponse;
import in.weldalix.viplay.model.response.SubscriptionStatusResponseAirtel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DatabaseManager {

    /**
     * Used only as the prefix of the debug log lines written after inserts.
     */
    private String tag = DatabaseManager.class.getCanonicalName();

    public long lastRowId = 0;

    private Context context;
    /**
     * Replaced on every open(); it is only usable between a method's open() call and the close2()
     * in its finally block.
     */
    private SQLiteDatabase database;


    /**
     * A new helper is created on every open(), and close2() closes it, so no connection outlives a
     * single public call.
     */
    private AppDatabaseHelper helper;

    /**
     * Only keeps the context; no database is touched until a method calls open().
     */
    public DatabaseManager(Context context) {
        this.context = context;

    }

    /**
     * Builds a fresh helper from the stored context and takes a writable database from it. Returns
     * this so calls can be chained, though every method here calls it for its side effect only.
     */
    public DatabaseManager open() {

        helper = new AppDatabaseHelper(context);

        database = helper.getWritableDatabase();

        return this;

    }

    /**
     * Closes the helper opened by the most recent open(). Errors while closing are printed and
     * swallowed, so a failed close never hides the result the calling method already has.
     */
    private void close2() {
        try {
            helper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes everything stored for one user from the contact, video and default-ringtone tables,
     * in that order; each statement binds the number as a parameter. Cached response tables are
     * not touched. Any failure is logged, and statements already run stay applied, because they
     * are not wrapped in a transaction.
     */
    public void clearUserData(String userMobile) {
        try {
            open();
            database.execSQL("delete from ContactDetail where userMobile = ?", new Object[]{userMobile});
            database.execSQL("delete from VideoInfo where userMobile = ?", new Object[]{userMobile});
            database.execSQL("delete from defaultRingToneInfo where userMobile = ?", new Object[]{userMobile});
            Log.e("DBManager", "Delete data myTuneClearSavedData");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("DBManager", "myTuneClearSavedData DataFromDataBase: ", e);
        } finally {
            close2();
        }
    }

    /* Code to insert data in contact detail table of the app DB */
    public long insertContact(ContactDetail2 contact) {
        // Stays -1 if the insert fails, even when the fallback update below succeeds, so callers
        // get -1 both for a failure and for an existing row that was overwritten.
        long id = -1;

        try {
            open();
            String matcher = DeviceUtils.stripPhoneFormatting(contact.getPhone());
            // contacts are matched on the last 8 digits of the number
            try {
                // For a stripped number such as 9876543210 this keeps 76543210. If the number has
                // fewer than 8 characters, substring gets a negative start and throws; the
                // exception is caught and the full number is kept as the matcher (e.g. 12345 stays
                // 12345).
                matcher = matcher.substring(matcher.length() - 8);
            } catch (Exception e) {
                e.printStackTrace();
            }

            ContentValues initialValues2 = new ContentValues();

            initialValues2.put("Name", contact.getName());
            // The number is stored in the same stripped form that the fallback update uses as its
            // key, so that update finds rows written by this method.
            initialValues2.put("Phone", DeviceUtils.stripPhoneFormatting(contact.getPhone()));
            initialValues2.put("PhoneMatcher", matcher);
            initialValues2.put("PicUrl", contact.getPicUrl());
            initialValues2.put("userMobile", contact.getUserMobile());
            initialValues2.put("VideoId", contact.getVideoId());
            initialValues2.put("VideoUrl", contact.getVideoUrl());
            initialValues2.put("isBlocked", contact.getIsBlocked());

            //insert contact value into db
            id = database.insert("ContactDetail", null, initialValues2);
            Log.e("DBInsert", "  new Row inserted " + id);
            // SQLiteDatabase.insert returns -1 instead of throwing when the row cannot be added,
            // for example on a constraint clash. In that case the same values overwrite every
            // ContactDetail row whose Phone equals the stripped number.
            if (id == -1) {
                final long updatedRows = database.update("ContactDetail", initialValues2, "Phone=?", Utils.arrayOf(new String[]{DeviceUtils.stripPhoneFormatting(contact.getPhone())}));
                Log.e("DBInsert", "  no of  Rows updated " + updatedRows);
            }
            Log.d(tag + " insert ", " " + id);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            close2();
        }
        return id;
    }

    /**
     * Returns the LocalUrl of the first VideoInfo row with this id. Returns an empty string, never
     * null, when there is no row or the query fails, so callers test for emptiness rather than
     * null.
     */
    public String getVideoLocalUrl(String videoId) {
        String url = "";

        try {

            open();
            String myQuery = "select LocalUrl from VideoInfo where videoId=?";
            // String.valueOf on a null id yields the text "null", so a null argument searches for
            // that literal string instead of failing.
            Cursor cursor = database.rawQuery(myQuery, new String[]{String.valueOf(videoId)}, null);
            if (cursor != null)
            {
                if (cursor.moveToNext()) {

                    url = cursor.getString(cursor.getColumnIndex("LocalUrl"));


                }
                cursor.close();
            }
        } catch (Exception e) {
            Log.e("DBManager", "getVideoLocalUrlById: ", e);
        } finally {
            close2();
        }

        return url;
    }

    /**
     * Always returns a ContentRecord, never null; when no row matches or the query fails, its
     * fields are left unset.
     */
    public ContentRecord getVideoInfo(String videoId) {
        ContentRecord videoInfo = new ContentRecord();
        try {
            open();
            String myQuery = "select * from VideoInfo where videoId=?";
            Cursor cursor = database.rawQuery(myQuery, new String[]{String.valueOf(videoId)}, null);
            if (cursor != null)
            {
                if (cursor.moveToNext()) {

                    // ContentRecord fields hold VideoInfo columns crosswise: type holds LocalUrl,
                    // url holds userMobile, name holds videoId, id holds videoTitle and image
                    // holds videoThumbImage. insertVideoInfo and getVideoInfosByUser use the same
                    // mapping, so any change must be made in all three.
                    videoInfo.setType(cursor.getString(cursor.getColumnIndex("LocalUrl")));
                    videoInfo.setUrl(cursor.getString(cursor.getColumnIndex("userMobile")));
                    videoInfo.setName(cursor.getString(cursor.getColumnIndex("videoId")));
                    videoInfo.setId(cursor.getString(cursor.getColumnIndex("videoTitle")));
                    videoInfo.setImage(cursor.getString(cursor.getColumnIndex("videoThumbImage")));
                }
                cursor.close();
            }
        } catch (Exception e) {
            Log.e("DBManager", "getVideoLocalUrlById: ", e);
        } finally {
            close2();
        }

        return videoInfo;
    }

    /*this is code to save app caching app config*/
    public void insertAppConfig(final AppConfigResponse appConfigResponse) {
        try {
            open();
            // Clearing the table first keeps a single cached row. The delete runs before
            // serialization, so if serialize or insert then fails, the table is left empty and
            // getAppConfig returns null.
            database.execSQL("delete from AppConfigInfo");
            ContentValues initialValues = new ContentValues();
            // Java serialization needs the response and every object it references to be
            // Serializable; otherwise an IOException is thrown and caught below.
            final byte[] serializedAppMenuDetail = serialize(appConfigResponse);
            initialValues.put("appconfig_response", serializedAppMenuDetail);
            database.insert("AppConfigInfo", null, initialValues);
            Log.e("DBManager", "insertAppconfig: App config data inserted");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("DBManager", "insertAppconfig: ", e);
        } finally {
            close2();
        }
    }

    /**
     * open() is called outside the try, so an exception while opening reaches the caller, and
     * close2() is not called for it. Returns null when the table is empty, the blob is null, or
     * deserialization or the cast fails.
     */
    public AppConfigResponse getAppConfig(){
        open();
        AppConfigResponse appConfigResponse = null;
        Cursor cursor = null;
        try {
            String query = "select * from AppConfigInfo";
            cursor = database.rawQuery(query, null);
            if (cursor != null && cursor.getCount() > 0) {
                // Normally there is one row because of the delete-then-insert in insertAppConfig;
                // if there are several, the last row in cursor order wins.
                cursor.moveToLast();
                final byte[] blob = cursor.getBlob(cursor.getColumnIndex("appconfig_response"));
                if (blob != null) {
                    // A blob written from a different class, or from an incompatible version of
                    // it, fails here with ClassNotFoundException, InvalidClassException or
                    // ClassCastException. All of these end in the catch below, and the method
                    // returns null.
                    appConfigResponse = (AppConfigResponse) deserialize(blob);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(cursor!=null){
                cursor.close();
            }
            close2();
        }

        return appConfigResponse;
    }

    /*this is code to save store response*/
    public void insertStoreResponse(final StoreGroupSubGroupResponse response) {
        try {
            open();
            // Same single-row pattern as the app config cache: delete all rows, then insert the
            // new blob. A serialization failure therefore leaves the table empty.
            database.execSQL("delete from StoreResponseInfo");
            ContentValues initialValues = new ContentValues();
            final byte[] serializedResponse = serialize(response);
            initialValues.put("store_response", serializedResponse);
            database.insert("StoreResponseInfo", null, initialValues);
            Log.e("DBManager", "insertStoreResponse: store data inserted");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("DBManager", "insertStoreResponse: ", e);
        } finally {
            close2();
        }
    }

    /**
     * Mirrors getAppConfig for the store response. open() is outside the try, and the method
     * returns null for an empty table or an unreadable blob.
     */
    public StoreGroupSubGroupResponse getStoreResponse(){
        open();
        StoreGroupSubGroupResponse appConfigResponse = null;
        Cursor cursor = null;
        try {
            String query = "select * from StoreResponseInfo";
            cursor = database.rawQuery(query, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToLast();
                final byte[] blob = cursor.getBlob(cursor.getColumnIndex("store_response"));
                if (blob != null) {
                    appConfigResponse = (StoreGroupSubGroupResponse) deserialize(blob);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(cursor!=null){
                cursor.close();
            }
            close2();
        }

        return appConfigResponse;
    }
    /*this is code to save store page response*/
    public void insertStorePageResponse(final StorePageResponse response, final String storeKey) {
        try {
            open();
            // Unlike the other caches, nothing is deleted here, so every call adds another row for
            // the key and older rows for the same key stay in the table.
            ContentValues initialValues = new ContentValues();
            final byte[] serializedResponse = serialize(response);
            initialValues.put("store_key", storeKey);
            initialValues.put("store_page_response", serializedResponse);
            database.insert("StorePageResponseInfo", null, initialValues);
            Log.e("DBManager", "insertStorePageResponse: store data inserted foe key "+storeKey);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("DBManager", "insertStorePageResponse: ", e);
        } finally {
            close2();
        }
    }

    /**
     * Reads the blob cached for one store key. Returns null if that key has no rows or the blob
     * cannot be deserialized.
     */
    public StorePageResponse getStorePageResponse(final String storeKey){
        open();
        StorePageResponse appConfigResponse = null;
        Cursor cursor = null;
        try {
            String query = "SELECT * FROM StorePageResponseInfo  where store_key=?";
            cursor = database.rawQuery(query, new String[]{storeKey});
            if (cursor != null && cursor.getCount() > 0) {
                // Several rows can share a key, so the last one in cursor order is taken. The
                // query has no ORDER BY, so which row that is depends on SQLite's scan order, not
                // on an explicit rule.
                cursor.moveToLast();
                final byte[] blob = cursor.getBlob(cursor.getColumnIndex("store_page_response"));
                if (blob != null) {
                    appConfigResponse = (StorePageResponse) deserialize(blob);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(cursor!=null){
                cursor.close();
            }
            close2();
        }

        return appConfigResponse;
    }

    /*this is code to save subscription response*/
    public void insertSubscriptionResponse(final SubscriptionStatusResponseAirtel appConfigResponse) {
        try {
            open();
            // Single-row cache again: all rows are removed before the new serialized subscription
            // status is inserted.
            database.execSQL("delete from subscriptionResponseInfo");
            ContentValues initialValues = new ContentValues();
            final byte[] serializedAppMenuDetail = serialize(appConfigResponse);
            initialValues.put("subscription_response", serializedAppMenuDetail);
            database.insert("subscriptionResponseInfo", null, initialValues);
            Log.e("DBManager", "insertSubscriptionResponse: store data inserted");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("DBManager", "insertSubscriptionResponse: ", e);
        } finally {
            close2();
        }
    }

    /**
     * Returns the cached subscription status, or null when none is stored or it cannot be
     * deserialized. As in the other getters, a failure in open() propagates.
     */
    public SubscriptionStatusResponseAirtel getSubscriptionResponse(){
        open();
        SubscriptionStatusResponseAirtel subscriptionStatusResponseAirtel = null;
        Cursor cursor = null;
        try {
            String query = "select * from subscriptionResponseInfo";
            cursor = database.rawQuery(query, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToLast();
                final byte[] blob = cursor.getBlob(cursor.getColumnIndex("subscription_response"));
                if (blob != null) {
                    subscriptionStatusResponseAirtel = (SubscriptionStatusResponseAirtel) deserialize(blob);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(cursor!=null){
                cursor.close();
            }
            close2();
        }

        return subscriptionStatusResponseAirtel;
    }


    public void insertPlaytuneResponse(List<PortletDetailsResponse.DataBean.ContentDataBean> response, String usermobile) {
        try {
            open();
            // The delete has no user filter, so caching a list for one user discards any list
            // cached for another. The table holds at most one user's list at a time.
            database.execSQL("delete from PaidPlaytuneResponseInfo");
            ContentValues initialValues = new ContentValues();
            initialValues.put("usermobile", usermobile);
            // The list object itself is serialized, so both the list implementation and every
            // ContentDataBean in it must be serializable.
            final byte[] serializedAppMenuDetail = serialize(response);
            initialValues.put("piadplaytune_response", serializedAppMenuDetail);
            database.insert("PaidPlaytuneResponseInfo", null, initialValues);
            Log.e("DBManager", "insertMyPlaytuneResponse: store data inserted");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("DBManager", "insertMyPlaytuneResponse: ", e);
        } finally {
            close2();
        }
    }

    /**
     * Returns null when the cached row belongs to a different user, because the single row is
     * filtered by usermobile. The unchecked cast trusts that the blob was written by
     * insertPlaytuneResponse.
     */
    public List<PortletDetailsResponse.DataBean.ContentDataBean> getPlaytuneResponse(String usermobile){
        open();
        List<PortletDetailsResponse.DataBean.ContentDataBean> myplaytune = null;
        Cursor cursor = null;
        try {
            String query = "select * from PaidPlaytuneResponseInfo where usermobile = ?";
            cursor = database.rawQuery(query, new String[]{usermobile});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToLast();
                final byte[] blob = cursor.getBlob(cursor.getColumnIndex("piadplaytune_response"));
                if (blob != null) {
                    myplaytune = (List<PortletDetailsResponse.DataBean.ContentDataBean>) deserialize(blob);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("DBManager", "getMyplaytuneResponse: ", e);
        } finally {
            if(cursor!=null){
                cursor.close();
            }
            close2();
        }

        return myplaytune;
    }

    /*this is code to save default ringtone info*/
    public void insertDefaultRingtone(String userMobile, String defaultRingtoneName, String defaultRingtonePath, String defaultRingtoneId) {
        try {
            open();
            // Deleting the user's rows before inserting keeps at most one default ringtone per
            // user.
            database.execSQL("delete from defaultRingToneInfo where userMobile = ?", new Object[]{userMobile});
            ContentValues initialValues = new ContentValues();
            initialValues.put("userMobile", userMobile);
            initialValues.put("defaultRingtoneName", defaultRingtoneName);
            initialValues.put("defaultRingtonePath", defaultRingtonePath);
            initialValues.put("defaultRingtoneId", defaultRingtoneId);
            database.insert("defaultRingToneInfo", null, initialValues);
            Log.e("DBManager", "insertDefaultRingtone: defaultRingtone inserted");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("DBManager", "insertDefaultRingtoneInfo: ", e);
        } finally {
            close2();
        }
    }

    /**
     * Returns a non-null EntryRecord whenever the query succeeds, even with no rows; its fields
     * are then unset. Returns null only if the query throws before the record is created.
     */
    public EntryRecord getDefaultRingtone(String userMobile) {

        open();
        EntryRecord defaultRingTone = null;
        Cursor cursor = null;
        try {
            String query = "select * from defaultRingToneInfo where userMobile = ?";
            cursor = database.rawQuery(query, new String[]{userMobile});
            if (cursor != null) {
                defaultRingTone = new EntryRecord();
                // With several rows, each pass overwrites the fields, so the last row wins. Name
                // goes to userId, path to label and id to extra, and readers must use this
                // mapping.
                while (cursor.moveToNext()) {
                    defaultRingTone.setUserId(cursor.getString(cursor.getColumnIndex("defaultRingtoneName")));
                    defaultRingTone.setLabel(cursor.getString(cursor.getColumnIndex("defaultRingtonePath")));
                    defaultRingTone.setExtra(cursor.getString(cursor.getColumnIndex("defaultRingtoneId")));
                }
            }
        } catch (Exception e) {
            Log.e("DBManager", "getDefaultRingtoneInfo: ", e);
        } finally {
            if (cursor != null)
                cursor.close();
            close2();
        }

        return defaultRingTone;
    }

    public long insertVideoInfo(ContentRecord contentRecord) {
        long id = -1;
        try {
            open();
            ContentValues initialValues2 = new ContentValues();
            // Writes ContentRecord fields into columns with the crosswise mapping that
            // getVideoInfo reads back: name into videoId, url into userMobile, id into videoTitle,
            // type into LocalUrl.
            initialValues2.put("videoId", contentRecord.getName());
            initialValues2.put("userMobile", contentRecord.getUrl());
            initialValues2.put("videoTitle", contentRecord.getId());
            initialValues2.put("videoThumbImage", contentRecord.getImage());
            initialValues2.put("LocalUrl", contentRecord.getType());


            //insert VideoInfo value into db
            id = database.insert("VideoInfo", null, initialValues2);
            Log.d(tag + " insert ", " " + id);
            // On insert failure, the same values overwrite rows with the same videoId. id is then
            // reassigned to the number of rows updated, so the return value is a row id after an
            // insert, a row count after an update, and -1 on an exception.
            if (id == -1) {

                // Appending an empty string turns a null name into the text "null", so a null id
                // updates rows whose videoId is literally "null".
                id = database.update("VideoInfo", initialValues2, "videoId=?", Utils.arrayOf(new String[]{contentRecord.name + ""}));
                Log.e("DBInsert", " VideoInfo  no of  Rows updated " + id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close2();
        }
        return id;
    }
    /**
     * Turns an object into bytes with Java serialization for the blob columns; deserialize
     * reverses it. Throws IOException for objects that are not serializable.
     */
    public byte[] serialize(Object obj) throws IOException {
        final ByteArrayOutputStream b = new ByteArrayOutputStream();
        final ObjectOutputStream o = new ObjectOutputStream(b);
        o.writeObject(obj);
        return b.toByteArray();
    }
    /**
     * Rebuilds an object from bytes written by serialize. The caller must cast it to the type that
     * was stored, and a class missing at runtime raises ClassNotFoundException.
     */
    public Object deserialize(byte[] bytes) throws IOException, ClassNotFoundException {
        final ByteArrayInputStream b = new ByteArrayInputStream(bytes);
        final ObjectInputStream o = new ObjectInputStream(b);
        return o.readObject();
    }

    /**
     * Looks up one contact of a user by the 8-character suffix of the given number, derived the
     * same way as in insertContact. Returns an empty ContentValues, never null, when nothing
     * matches or the query fails.
     */
    public ContentValues getContactValues(String phone, String userMobile) {

        ContentValues values = new ContentValues();
        String matcher = DeviceUtils.stripPhoneFormatting(phone);
        try {
            matcher = matcher.substring(matcher.length() - 8);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Cursor c = null;
        try {
            open();
            final String myQuery = "select * from ContactDetail where userMobile = ? AND PhoneMatcher = ?";
            c = database.rawQuery(myQuery, new String[]{userMobile, matcher});
            // Only the first matching row is copied. PhoneMatcher and PicUrl are not included, and
            // isBlocked is read as an int.
            if (c != null && c.moveToNext()) {
                values = new ContentValues();
                values.put("Phone", c.getString(c.getColumnIndex("Phone")));
                values.put("VideoId", c.getString(c.getColumnIndex("VideoId")));
                values.put("VideoUrl", c.getString(c.getColumnIndex("VideoUrl")));
                values.put("Name", c.getString(c.getColumnIndex("Name")));
                values.put("isBlocked", c.getInt(c.getColumnIndex("isBlocked")));
                values.put("userMobile", c.getString(c.getColumnIndex("userMobile")));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
            close2();
        }

        return values;

    }

    /**
     * Maps stripped phone to name for all users' contacts assigned to the video. Two rows with the
     * same Phone collapse into one entry, and the later row's name wins.
     */
    public HashMap<String, String> getContactNamesByVideo(String videoId) {
        final HashMap<String, String> contactDetails = new HashMap<String, String>();
        Cursor c = null;

        try {
            open();
            final String myQuery = "select * from ContactDetail  where VideoId = ?";
            c = database.rawQuery(myQuery, Utils.arrayOf(new String[]{"" + videoId}));
            if (c != null) {
                while (c.moveToNext()) {
                    ContactDetail2 contactDetail = new ContactDetail2();
                    contactDetail.phone = c.getString(c.getColumnIndex("Phone"));
                    contactDetail.name = c.getString(c.getColumnIndex("Name"));
                    contactDetails.put(contactDetail.phone, contactDetail.name);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
            close2();
        }

        return contactDetails;

    }

    /**
     * Counts ContactDetail rows for the video across all users by taking the size of a select *
     * result. Returns 0 when the query fails.
     */
    public int countContactsByVideo(String videoId) {
        int count = 0;
        Cursor c = null;

        try {
            open();
            final String myQuery = "select * from ContactDetail  where VideoId = ?";
            c = database.rawQuery(myQuery, Utils.arrayOf(new String[]{"" + videoId}));
            if (c != null) {
                count = c.getCount();
                c.close();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
            close2();
        }

        return count;

    }

    /**
     * Returns every contact, from all users, assigned to the video. Returns an empty list, never
     * null, on no match or error; PhoneMatcher is not filled in.
     */
    public ArrayList<ContactDetail2> getContactsByVideo(String videoId) {

        final ArrayList<ContactDetail2> contactDetails = new ArrayList<ContactDetail2>();
        Cursor c = null;

        try {
            open();
            String myQuery = "select * from ContactDetail  where VideoId = ?";
            c = database.rawQuery(myQuery, Utils.arrayOf(new String[]{"" + videoId}));
            if (c != null) {
                while (c.moveToNext()) {
                    ContactDetail2 contactDetail = new ContactDetail2();
                    contactDetail.phone = c.getString(c.getColumnIndex("Phone"));
                    contactDetail.videoId = c.getString(c.getColumnIndex("VideoId"));
                    contactDetail.videoUrl = c.getString(c.getColumnIndex("VideoUrl"));
                    contactDetail.name = c.getString(c.getColumnIndex("Name"));
                    contactDetail.userMobile = c.getString(c.getColumnIndex("userMobile"));
                    contactDetail.isBlocked = c.getInt(c.getColumnIndex("isBlocked"));
                    contactDetail.picUrl = c.getString(c.getColumnIndex("PicUrl"));
                    contactDetails.add(contactDetail);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
            close2();
        }

        return contactDetails;

    }

    /**
     * Keys the user's contacts by stripped Phone. Rows sharing a Phone collapse, and the later row
     * in cursor order replaces the earlier one.
     */
    public Map<String, ContactDetail2> getContactsByUser(String userMobile) {
        Cursor c = null;
        final ArrayList<ContactDetail2> contactDetails = new ArrayList<ContactDetail2>();
        final Map<String, ContactDetail2> contactsKeyedbyPhone = new HashMap<String, ContactDetail2>();
        try {
            open();
            final String myQuery = "select * from ContactDetail where userMobile = ?";
            c = database.rawQuery(myQuery, new String[]{userMobile});
            if (c != null) {
                while (c.moveToNext()) {
                    ContactDetail2 contactDetail = new ContactDetail2();
                    contactDetail.phone = c.getString(c.getColumnIndex("Phone"));
                    contactDetail.phoneMatcher = c.getString(c.getColumnIndex("PhoneMatcher"));
                    contactDetail.videoId = c.getString(c.getColumnIndex("VideoId"));
                    contactDetail.videoUrl = c.getString(c.getColumnIndex("VideoUrl"));
                    contactDetail.name = c.getString(c.getColumnIndex("Name"));
                    contactDetail.userMobile = c.getString(c.getColumnIndex("userMobile"));
                    contactDetail.isBlocked = c.getInt(c.getColumnIndex("isBlocked"));
                    contactDetail.picUrl = c.getString(c.getColumnIndex("PicUrl"));
                    contactsKeyedbyPhone.put(contactDetail.phone, contactDetail);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
            close2();
        }
        return contactsKeyedbyPhone;
    }
    /**
     * Reads every ContactDetail row for all users into a list. Unlike the keyed variants,
     * duplicates are kept.
     */
    public ArrayList<ContactDetail2> getAllContacts() {

        Cursor c = null;
        final ArrayList<ContactDetail2> contactDetails = new ArrayList<ContactDetail2>();

        try {
            open();
            final String query = "select * from ContactDetail";
            c = database.rawQuery(query, null);
            if (c != null) {
                while (c.moveToNext()) {
                    ContactDetail2 contactDetail = new ContactDetail2();
                    contactDetail.phone = c.getString(c.getColumnIndex("Phone"));
                    contactDetail.phoneMatcher = c.getString(c.getColumnIndex("PhoneMatcher"));
                    contactDetail.videoId = c.getString(c.getColumnIndex("VideoId"));
                    contactDetail.videoUrl = c.getString(c.getColumnIndex("VideoUrl"));
                    contactDetail.name = c.getString(c.getColumnIndex("Name"));
                    contactDetail.userMobile = c.getString(c.getColumnIndex("userMobile"));
                    contactDetail.isBlocked = c.getInt(c.getColumnIndex("isBlocked"));
                    contactDetail.picUrl = c.getString(c.getColumnIndex("PicUrl"));
                    contactDetails.add(contactDetail);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
            close2();
        }

        return contactDetails;

    }

    /**
     * Keys the user's contacts by the 8-character suffix. Numbers that differ only before their
     * last 8 characters collide: 919876543210 and 9876543210 both map to 76543210, and only the
     * later row is kept.
     */
    public Map<String, ContactDetail2> getContactsByUserKeyedByMatcher(String userMobile) {
        Cursor c = null;
        final ArrayList<ContactDetail2> contactDetails = new ArrayList<ContactDetail2>();
        final Map<String, ContactDetail2> contactsKeyedbyMatcher = new HashMap<>();
        try {
            open();
            String query = "select * from ContactDetail where userMobile = ?";
            c = database.rawQuery(query, new String[]{userMobile});
            if (c != null) {
                while (c.moveToNext()) {
                    ContactDetail2 contactDetail = new ContactDetail2();
                    contactDetail.phone = c.getString(c.getColumnIndex("Phone"));
                    contactDetail.phoneMatcher = c.getString(c.getColumnIndex("PhoneMatcher"));
                    contactDetail.videoId = c.getString(c.getColumnIndex("VideoId"));
                    contactDetail.videoUrl = c.getString(c.getColumnIndex("VideoUrl"));
                    contactDetail.name = c.getString(c.getColumnIndex("Name"));
                    contactDetail.userMobile = c.getString(c.getColumnIndex("userMobile"));
                    contactDetail.isBlocked = c.getInt(c.getColumnIndex("isBlocked"));
                    contactDetail.picUrl = c.getString(c.getColumnIndex("PicUrl"));
                    contactsKeyedbyMatcher.put(contactDetail.phoneMatcher, contactDetail);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
            close2();
        }
        return contactsKeyedbyMatcher;
    }

    /**
     * open() is outside the try, as in the cached-response getters, so opening failures propagate.
     * Fields are filled with the same crosswise mapping as getVideoInfo.
     */
    public ArrayList<ContentRecord> getVideoInfosByUser(String userMobile) {
        open();
        Cursor c = null;
        final ArrayList<ContentRecord> contentRecords = new ArrayList<ContentRecord>();
        try {
            final String myQuery = "select * from VideoInfo where userMobile = ?";
            c = database.rawQuery(myQuery, new String[]{userMobile});
            if (c != null) {
                while (c.moveToNext()) {
                    ContentRecord contentRecord = new ContentRecord();
                    contentRecord.name = c.getString(c.getColumnIndex("videoId"));
                    contentRecord.type = c.getString(c.getColumnIndex("LocalUrl"));
                    contentRecord.url = c.getString(c.getColumnIndex("userMobile"));
                    contentRecord.id = c.getString(c.getColumnIndex("videoTitle"));
                    contentRecord.image = c.getString(c.getColumnIndex("videoThumbImage"));
                    contentRecords.add(contentRecord);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
            close2();
        }

        return contentRecords;

    }

    /**
     * Reports whether the named table has a row whose given column equals value for the given
     * user. The table and column are placed into the SQL text, while value and userId are bound
     * parameters. The return inside try still runs the finally block, so the helper is closed on
     * every path.
     */
    public boolean hasRecord(String query, String idName, String value, String userId) {

        open();
        final String myQuery = "Select * from " + query + " where " + idName + " = ? and " + "userMobile" + " = ?";
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(myQuery, new String[]{value, userId});

            if (cursor.getCount() > 0) {
                cursor.close();
                return true;
            } else
                cursor.close();
            return false;

        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            close2();
        }
        // a failed lookup is treated as an existing record
        return true;
    }

    /**
     * Counts the distinct VideoId values among the user's contacts. SQL DISTINCT treats NULLs as
     * equal, so contacts without a video add one to the count, not one each. Returns 0 when the
     * query fails.
     */
    public int countDistinctVideos(String userId) {
        open();
        final String myQuery = "Select DISTINCT VideoId  from ContactDetail where userMobile = ?";
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(myQuery, new String[]{userId});
            if (cursor != null) {
                int count = cursor.getCount();
                cursor.close();
                return count;
            }

        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            close2();
        }
        return 0;
    }


    /**
     * Removes the user's contacts assigned to the given video; rows for other users or videos
     * stay.
     */
    public void deleteContactByVideo(String videoId, String mobileNumber) {
        try {
            open();
            String deleteQuery = "delete from ContactDetail where userMobile = ? AND VideoId = ?";
            database.execSQL(deleteQuery, new Object[]{mobileNumber, videoId});
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            close2();
        }
    }

    /**
     * Deletes by the 8-character suffix and without a user filter, so every user's contact whose
     * number ends in the same 8 characters is removed. The suffix is derived as in insertContact,
     * so short numbers match on their full text.
     */
    public void deleteContactByPhone(String phone) {
        try {
            String matcher = DeviceUtils.stripPhoneFormatting(phone);
            try {
                matcher = matcher.substring(matcher.length() - 8);
            } catch (Exception e) {
                e.printStackTrace();
            }
            open();
            String deleteQuery = "delete from ContactDetail where PhoneMatcher = ?";
            database.execSQL(deleteQuery, new Object[]{matcher});
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            close2();
        }
    }


    /**
     * Empties ContactDetail for all users; VideoInfo and the cached responses are kept.
     */
    public void deleteAllContacts() {
        try {
            open();
            String deleteQuery = "delete from ContactDetail";
            database.execSQL(deleteQuery);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            close2();
        }
    }

    /**
     * Removes one video record for one user only. Contacts that reference the video in
     * ContactDetail are left in place.
     */
    public void deleteVideoInfo(String videoId, String userId) {

        try {
            open();
            String deleteQuery = "delete from VideoInfo where videoId = ? and userMobile = ?";
            database.execSQL(deleteQuery, new Object[]{videoId, userId});
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            close2();
        }
    }


}
