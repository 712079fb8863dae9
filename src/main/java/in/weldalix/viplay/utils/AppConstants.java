/*
 * Holds shared numeric and string settings as public static fields: timeouts and intervals in
 * milliseconds, retry counts, page size, country values and status codes. None is final, so any
 * code can reassign them at runtime and every later reader sees the changed value.
 */
package in.weldalix.viplay.utils;

public class AppConstants {
    public static int MAX_RETRY_COUNT   = 3;

    public static long timeoutShortMs   = 45_000;
    public static long timeoutMediumMs  = 35_000;
    public static long timeoutLongMs    = 40_000;

    public static long oneSecondMs      = 1_000;
    public static long oneMinuteMs      = 60_000;
    /**
     * 60,000 ms × 120 = 7,200,000 ms, which is two hours.
     */
    public static long twoHoursMs      = 60_000 * 120;


    public static int pageSizeDefault   = 15;

    // ── Country/Locale ────────────────────────────────────────────
    public static String countryCode  = "IN";
    public static String localeTag    = "en-US";

    // ── Misc ──────────────────────────────────────────────────────
    public static String storePagesKey  = "getStorePages";
    public static String countryName    = "India";
    public static String dialingCode    = "+91 ";

    public static long timeoutExtraMs  = 45_000;
    public static long timeoutMaxMs   = 50_000;
    public static long timeoutLimitMs  = 55_000;
    public static long retryDelaySeconds = 5;
    public static long timestampA = 0L;
    public static long timestampB = 0L;
    public static long otpStepReset = 0L;
    public static long otpBlockTimeReset = 0L;
    public static long verifiedOtpAttemptTime = 0L;
    public static long retryDelayMinutes = 5;
    public static long timerIntervalMs = 1_000;
    /**
     * 60 × 1,440 × 1,000 = 86,400,000 ms; the int product fits without overflow, and oneWeekMs is
     * then 604,800,000 ms.
     */
    public static long oneDayMs  = 60 * 1_440 * 1_000;
    public static long oneWeekMs = oneDayMs * 7;
    public static int statusOk          = 200;

    public static int statusBadRequest  = 400;
    public static int statusForbidden   = 403;

    public static int codeCustomA        = 601;
    public static int codeCustomB        = 602;
    public static int codeCustomC        = 603;


}
