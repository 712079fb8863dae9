/*
 * Holds process-wide values in static fields. The getters that take a context read Android
 * services, while the plain setters store values from the config for later reads. Those values
 * start as empty strings, except the retry value at 3 and the reward amount at 0.0. Nothing is
 * persisted, so every value resets when the process restarts.
 */
package com.mitaria.digiadz.internal;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.Locale;
import java.util.UUID;

/**
 * Device and app details for requests and events, and the values kept from the config. Getters
 * that take a context cache what they read, so later calls may pass null.
 */
public class ConfigUtils {
    private static String deviceId;
    private static String packageName = "";
    private static String appVersion = "";
    private static String userCode = "";
    private static String ip = "";
    private static String country = "";
    private static String appId = "";
    private static String authkey = "";
    private static String publisherId = "";
    private static int prime_retry_value = 3;
    private static double rewardAmount;
    private static String rewardCurrencyName = "";
    private static String rewardVerifier = "";

    /**
     * Synchronized so that two first calls cannot pick different ids. ANDROID_ID is used when
     * present, and a random UUID otherwise, kept only in memory. Until a call passes a context,
     * the result is the empty string.
     */
    public static synchronized String getDeviceId(Context context) {
        if (deviceId == null && context != null) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (deviceId == null) {
                deviceId = UUID.randomUUID().toString();
            }
        }
        return deviceId == null ? "" : deviceId;
    }

    /**
     * Every call with a context overwrites the stored name. With null it returns the last stored
     * name, which is empty if none was stored.
     */
    public static String getPackageName(Context context) {
        if (context != null) {
            packageName = context.getPackageName();
        }
        return packageName;
    }

    /**
     * Not cached: with a context it asks PackageManager every time. It falls back to the value
     * from setAppVersion only when the context is null or the package is not found.
     */
    public static String getAppVersion(Context context) {
        if (context == null) {
            return appVersion;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return appVersion;
        }
    }

    public static void setAppVersion(String appVersion) {
        ConfigUtils.appVersion = appVersion;
    }

    /**
     * Needs a non-null context; loadLabel resolves the application label through PackageManager.
     */
    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * Returns DisplayMetrics.density, a scale factor against 160 dpi (2.0 on a 320 dpi screen),
     * not a dpi count.
     */
    public static Float getDeviceDpi(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static String getDeviceWidth(Context context) {
        return String.valueOf(context.getResources().getDisplayMetrics().widthPixels);
    }

    public static String getDeviceHeight(Context context) {
        return String.valueOf(context.getResources().getDisplayMetrics().heightPixels);
    }

    /**
     * Bytes available to the app on the data partition, as a decimal string.
     */
    public static String getDeviceFreeBytes() {
        return String.valueOf(new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes());
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceType() {
        return Build.DEVICE;
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getPlatform() {
        return "android";
    }

    public static String getSdkPlatform() {
        return "android";
    }

    /**
     * The mask keeps only the size bits of screenLayout. LARGE and XLARGE count as tablet; SMALL,
     * NORMAL and UNDEFINED count as phone.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static String getFormFactor(Context context) {
        return isTablet(context) ? "tablet" : "phone";
    }

    /**
     * The context is not read. Country and language come from the default locale, so either can be
     * an empty string.
     */
    public static String getLocaleCountry(Context context) {
        return Locale.getDefault().getCountry();
    }

    public static String getLocaleLanguage(Context context) {
        return Locale.getDefault().getLanguage();
    }

    /**
     * Every type not listed, such as UMTS or HSPA, falls through to 3G, and so does any type added
     * after these cases.
     */
    public static String getNetworkClass(int networkType) {
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return "Unknown";
            default:
                return "3G";
        }
    }

    /**
     * Returns a fresh random UUID on every call; the context is not read.
     */
    public static String getDigiReqId(Context context) {
        return UUID.randomUUID().toString();
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 10 dp at density 2.625 gives
     * 26.25 + 0.5 = 26.75, so 26. Truncation goes toward zero, so negative inputs round up
     * instead.
     */
    public static int getPixelsFromDPs(Context context, int dps) {
        return (int) (dps * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The setters store whatever they are given, null included, so a getter can return null after
     * a null is set, even though the fields start as empty strings.
     */
    public static String getUserCode() {
        return userCode;
    }

    public static void setUserCode(String userCode) {
        ConfigUtils.userCode = userCode;
    }

    public static String getIp() {
        return ip;
    }

    public static void setIp(String ip) {
        ConfigUtils.ip = ip;
    }

    public static String getCountry() {
        return country;
    }

    public static void setCountry(String country) {
        ConfigUtils.country = country;
    }

    public static String getAppId() {
        return appId;
    }

    public static void setAppId(String appId) {
        ConfigUtils.appId = appId;
    }

    public static String getAuthkey() {
        return authkey;
    }

    public static void setAuthkey(String authkey) {
        ConfigUtils.authkey = authkey;
    }

    public static String getPublisherId() {
        return publisherId;
    }

    public static void setPublisherId(String publisherId) {
        ConfigUtils.publisherId = publisherId;
    }

    public static int getPrime_retry_value() {
        return prime_retry_value;
    }

    public static void setPrime_retry_value(int prime_retry_value) {
        ConfigUtils.prime_retry_value = prime_retry_value;
    }

    public static double getRewardAmount() {
        return rewardAmount;
    }

    public static void setRewardAmount(double rewardAmount) {
        ConfigUtils.rewardAmount = rewardAmount;
    }

    public static String getRewardCurrencyName() {
        return rewardCurrencyName;
    }

    public static void setRewardCurrencyName(String rewardCurrencyName) {
        ConfigUtils.rewardCurrencyName = rewardCurrencyName;
    }

    public static String getRewardVerifier() {
        return rewardVerifier;
    }

    public static void setRewardVerifier(String rewardVerifier) {
        ConfigUtils.rewardVerifier = rewardVerifier;
    }
}
