/*
 * Persists the signed-in user's profile, login and subscription state, permission flags, OTP and
 * network-check timestamps, saved volume levels and server-supplied settings in one private
 * SharedPreferences file. Every getter reads a single key with a fixed default, so a value never
 * written comes back as false, 0, an empty string, or the specific default noted on that getter.
 * Every setter writes one key through apply(), which updates the in-memory copy at once and saves
 * to disk in the background, so a read right after a set already sees the new value. Objects built
 * from different contexts of the app open the same file and see the same values.
 */
package in.weldalix.viplay.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class UserPrefs {


    /**
     * Kept only so the constructor can open the preferences file.
     */
    private Context context;
    /**
     * Package-private, so other classes in this package can read or edit the same file directly
     * without going through the typed accessors.
     */
    SharedPreferences preferences;
    /**
     * Name of the backing file; changing it starts from an empty file and leaves every earlier
     * saved value unread.
     */
    private String prefsFileName = "vi_play_prefs";
    /**
     * Each key string below is the name stored on disk. Renaming one makes its getter return the
     * default until the value is written again, and two accessors sharing one string would
     * overwrite each other's value.
     */
    private String userNumberKey = "user_number";
    private String loginKey = "login";
    private String mobileMigrateKey = "is_user_mobile_migrate";
    private String userCodeKey = "usercode";
    private String subscribedKey = "subscribed";
    private String pushTokenKey = "firebasepushtoken";
    private String profileImageKey = "user_profile_image";
    private String privacyUrlKey = "privacy_url";
    private String termsUrlKey = "terms_and_service_url";
    private String walkThroughKey = "walk_through_screen";
    private String threePermissionKey = "three_permission_allowed";
    private String lastCallingNumberKey = "last_calling_number";
    private String lastOtpAttemptKey = "last_otp_attempt";
    private String maxOtpAttemptTimeKey = "after_last_max_otp_attempt_time";
    private String firstNameKey = "user_first_name";
    private String lastNameKey = "user_last_name";
    private String superStoreIdKey = "super_store_id";
    private String managerStoreIdKey = "manager_store_id";
    private String notificationAccessKey = "notification_access";
    private String autoStartAccessKey = "auto_start_access";
    private String batteryOptimizeKey = "battery_optimize";
    private String drawOtherAppKey = "draw_other_app";
    private String modifySettingsKey = "modify_settings";
    private String contactPermissionKey = "contact_permission";
    private String readCallLogKey = "read_call_log_permission";
    private String storagePermissionKey = "storage_permission";
    private String digiadzEnableKey = "digiadz_enable";
    private String digiadzPublisherKey = "digiadz_publisher_key";
    private String userOnCallKey = "user_on_call";
    private String purchaseEventKey = "purchase_event";
    private String userRingtoneKey = "user_actual_ringtone";
    private String utmSourceKey = "utm_source";
    private String timeCycleKey = "time_cycle_network_check";
    private String previousRingVolumeKey = "previous_Ring_volume_level";
    private String previousMediaRingKey = "previous_media_ring_level";
    private String databaseUpgradedKey = "database_upgraded";


    /**
     * Opens the file in MODE_PRIVATE so only this app can read it; the SharedPreferences handle is
     * fetched once here and reused by every accessor.
     */
    public UserPrefs(Context context) {

        this.context = context;
        preferences = this.context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
    }




    public String getUtmSource()
    {
        // Unlike the other string getters, this falls back to "google" rather than an empty string
        // when no source has been saved.
        return preferences.getString(utmSourceKey, "google");
    }

    public void setUtmSource(String utmSource)
    {
        // apply() returns at once; if the process is killed before the background write finishes,
        // the value can be lost, which a blocking commit() would avoid at the cost of waiting on
        // disk.
        preferences.edit().putString(utmSourceKey, utmSource).apply();
    }


    /**
     * Both saved volume levels default to 0, so a caller restoring a level cannot tell "never
     * saved" from a saved level of 0.
     */
    public int getPreviousRingVolume() {
        return preferences.getInt(previousRingVolumeKey, 0);
    }

    public void setPreviousRingVolume(int previousRingVolume) {
        preferences.edit().putInt(previousRingVolumeKey, previousRingVolume).apply();
    }


    public int getPreviousMediaRingLevel() {
        return preferences.getInt(previousMediaRingKey, 0);
    }

    public void setPreviousMediaRingLevel(int previousMediaRingLevel) {
        preferences.edit().putInt(previousMediaRingKey, previousMediaRingLevel).apply();
    }


    /**
     * Boolean flags in this class all default to false, so a fresh install reads as not migrated,
     * not logged in, not on a call, not subscribed and with no access or permission recorded.
     */
    public boolean isUserMobileMigrate()
    {
        return preferences.getBoolean(mobileMigrateKey,false);
    }

    public void setUserMobileMigrate(boolean isMigrate)
    {
        preferences.edit().putBoolean(mobileMigrateKey,isMigrate).apply();
    }

    public void setDatabaseUpgraded(boolean isUpgraded)
    {
        preferences.edit().putBoolean(databaseUpgradedKey, isUpgraded).apply();
    }


    /**
     * No method here removes a key or clears the file; resetting any value means writing its
     * default explicitly, for example setLoggedIn(false) on logout.
     */
    public boolean isLoggedIn()
    {
        return preferences.getBoolean(loginKey,false);
    }

    public void setLoggedIn(boolean isLogin)
    {
        preferences.edit().putBoolean(loginKey,isLogin).apply();
    }


    /**
     * The flag survives process restarts, so a true left set stays true until some caller writes
     * false.
     */
    public boolean isUserOnCall()
    {
        return preferences.getBoolean(userOnCallKey,false);
    }

    public void setUserOnCall(boolean isUserOnCall)
    {
        preferences.edit().putBoolean(userOnCallKey,isUserOnCall).apply();
    }


    public void setPurchaseEvent(boolean isPurchaseEvent)
    {
        preferences.edit().putBoolean(purchaseEventKey,isPurchaseEvent).apply();
    }

    public boolean isDigiadzEnabled()
    {
        return preferences.getBoolean(digiadzEnableKey, false);
    }

    public void setDigiadzEnabled(boolean isDigiadzEnable)
    {
        preferences.edit().putBoolean(digiadzEnableKey, isDigiadzEnable).apply();
    }


    /**
     * Access and permission flags only record what the app last saved; they are not checked
     * against the system, so a permission revoked in Settings still reads true here until a caller
     * updates it.
     */
    public boolean isNotificationAccess()
    {
        return preferences.getBoolean(notificationAccessKey, false);
    }

    public void setNotificationAccess(boolean isNotificationAccess)
    {
        preferences.edit().putBoolean(notificationAccessKey, isNotificationAccess).apply();
    }


    public boolean isAutoStartAccess()
    {
        return preferences.getBoolean(autoStartAccessKey, false);
    }

    public void setAutoStartAccess(boolean isAutoStartAccess)
    {
        preferences.edit().putBoolean(autoStartAccessKey, isAutoStartAccess).apply();
    }


    public boolean isDrawOtherAppAllowed()
    {
        return preferences.getBoolean(drawOtherAppKey, false);
    }

    public void setDrawOtherAppAllowed(boolean isDrawOtherApp)
    {
        preferences.edit().putBoolean(drawOtherAppKey, isDrawOtherApp).apply();
    }


    public boolean isModifySettingsAllowed()
    {
        return preferences.getBoolean(modifySettingsKey, false);
    }

    public void setModifySettingsAllowed(boolean isModifySetting)
    {
        preferences.edit().putBoolean(modifySettingsKey, isModifySetting).apply();
    }


    public boolean isContactPermission()
    {
        return preferences.getBoolean(contactPermissionKey, false);
    }

    public void setContactPermission(boolean isContactPermission)
    {
        preferences.edit().putBoolean(contactPermissionKey, isContactPermission).apply();
    }

    public boolean isReadCallLogPermission() {
        return preferences.getBoolean(readCallLogKey, false);
    }

    public void setReadCallLogPermission(boolean isReadCallLog) {
        preferences.edit().putBoolean(readCallLogKey, isReadCallLog).apply();
    }

    public boolean isStoragePermission() {
        return preferences.getBoolean(storagePermissionKey, false);
    }

    public void setStoragePermission(boolean isStoragePermission) {
        preferences.edit().putBoolean(storagePermissionKey, isStoragePermission).apply();
    }

    public boolean isWalkThroughScreen() {
        return preferences.getBoolean(walkThroughKey, false);
    }

    public void setWalkThroughScreen(boolean isWalkThroughScreen) {
        preferences.edit().putBoolean(walkThroughKey, isWalkThroughScreen).apply();
    }

    public void setThreePermissionAllowed(boolean isThreePermissionAllowed) {
        preferences.edit().putBoolean(threePermissionKey, isThreePermissionAllowed).apply();
    }


    public String getDigiadzPublisher()
    {
        // Returns a fixed non-empty default when no publisher key has been saved, so callers
        // cannot detect the unset case by checking for an empty string.
        return preferences.getString(digiadzPublisherKey, "YOUR_DIGIADZ_PUBLISHER_KEY");
    }

    public void setUserRingtone(String ringtoneUri) {
        preferences.edit().putString(userRingtoneKey, ringtoneUri).apply();
    }

    /**
     * Holds whatever URI string the caller saved; an empty result means nothing has been stored.
     */
    public String getUserRingtone()
    {
        return preferences.getString(userRingtoneKey, "");
    }

    public void setDigiadzPublisher(String digiadzPublisher)
    {
        preferences.edit().putString(digiadzPublisherKey, digiadzPublisher).apply();
    }


    public long getLastOtpAttemptTime() {
        // The default 0 means no time has been saved, so any elapsed-time comparison against the
        // current time sees a very large gap.
        return preferences.getLong(lastOtpAttemptKey, 0);
    }

    public void setLastOtpAttemptTime(long lastOtpAttemptTime) {
        preferences.edit().putLong(lastOtpAttemptKey, lastOtpAttemptTime).apply();
    }

    /**
     * Kept under a separate key from the last attempt time; setting one never changes the other.
     */
    public long getMaxOtpAttemptTime() {
        return preferences.getLong(maxOtpAttemptTimeKey, 0);
    }

    public void setMaxOtpAttemptTime(long afterLastMaxOtpAttemptTime) {
        preferences.edit().putLong(maxOtpAttemptTimeKey, afterLastMaxOtpAttemptTime).apply();
    }

    /**
     * Like the OTP times, 0 means no check time has been saved yet.
     */
    public long getTimeCycleNetworkCheck() {
        return preferences.getLong(timeCycleKey, 0);
    }

    public void setTimeCycleNetworkCheck(long lastNetworkCheckTime) {
        preferences.edit().putLong(timeCycleKey, lastNetworkCheckTime).apply();
    }


    /**
     * Store ids default to 0, so a stored 0 and a missing id read the same.
     */
    public int getSuperStoreId() {
        return preferences.getInt(superStoreIdKey, 0);
    }

    public void setSuperStoreId(int superStoreId) {
        preferences.edit().putInt(superStoreIdKey, superStoreId).apply();
    }

    public int getManagerStoreId() {
        return preferences.getInt(managerStoreIdKey, 0);
    }

    public void setManagerStoreId(int managerStoreId) {
        preferences.edit().putInt(managerStoreIdKey, managerStoreId).apply();
    }



    /**
     * Name, number, code and URL getters return an empty string when unset; saving null through
     * putString removes the key, so that also reads back as empty rather than null.
     */
    public String getUserFirstName()
    {
        return preferences.getString(firstNameKey, "");
    }

    public void setUserFirstName(String firstName)
    {
        preferences.edit().putString(firstNameKey, firstName).apply();
    }

    public String getUserLastName()
    {
        return preferences.getString(lastNameKey, "");
    }

    public void setUserLastName(String lastName)
    {
        preferences.edit().putString(lastNameKey, lastName).apply();
    }

    public String getUserNumber() {
        return preferences.getString(userNumberKey, "");
    }

    public void setUserNumber(String userNumber) {
        preferences.edit().putString(userNumberKey, userNumber).apply();
    }


    /**
     * Each save overwrites the previous value, so only the most recent number is kept.
     */
    public String getLastCallingNumber()
    {
        return preferences.getString(lastCallingNumberKey, "");
    }
    public void setLastCallingNumber(String lastCallingNumber)
    {

        preferences.edit().putString(lastCallingNumberKey, lastCallingNumber).apply();
    }

    public String getPrivacyUrl()
    {
        return preferences.getString(privacyUrlKey, "");
    }
    public void setPrivacyUrl(String privacyUrl)
    {
        preferences.edit().putString(privacyUrlKey, privacyUrl).apply();
    }

    public String getTermsAndServiceUrl()
    {
        return preferences.getString(termsUrlKey, "");
    }
    public void setTermsAndServiceUrl(String termsAndServiceUrl)
    {
        preferences.edit().putString(termsUrlKey, termsAndServiceUrl).apply();
    }

    public void setUserCode(String user_code)
    {
        preferences.edit().putString(userCodeKey, user_code).apply();
    }

    public String getUserCode() {
        return preferences.getString(userCodeKey, "");
    }


    /**
     * Each new token replaces the previous one under the same key.
     */
    public  void setFirebasePushToken(String firebaseToken)
    {
        preferences.edit().putString(pushTokenKey, firebaseToken).apply();
    }

    /**
     * Default false, so a user reads as unsubscribed until a caller saves true.
     */
    public void setSubscribed(boolean subscriber) {
        preferences.edit().putBoolean(subscribedKey, subscriber).apply();
    }

    public boolean isSubscribed() {
        return preferences.getBoolean(subscribedKey, false);
    }

    /**
     * The image value is stored as an opaque string; nothing here checks its format.
     */
    public void setUserProfileImage(String userImage)
    {
        preferences.edit().putString(profileImageKey, userImage).apply();
    }
    public String getUserProfileImage()
    {
        return preferences.getString(profileImageKey, "");
    }
}
