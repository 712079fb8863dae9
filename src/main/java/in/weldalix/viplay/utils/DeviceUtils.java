/*
 * Static helpers for an Android app: carrier and device-id lookup, dialogs, toasts, snackbars and
 * progress indicators, keyboard control, phone, email and name text checks, network state,
 * installed-package checks, memory and storage sizes, time and unit conversions, and recursive
 * cache deletion. Most methods are independent and take the Context or Activity they need. The two
 * progress dialogs and the download helper live in static fields, so each show call and its
 * matching dismiss call work through that shared state. Dialog and toast methods create views and
 * need a Looper thread, normally the main thread; many calls catch exceptions and fall back to a
 * default instead of throwing.
 */
package in.weldalix.viplay.utils;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.StatFs;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import in.weldalix.viplay.R;
import in.weldalix.viplay.listener.PositionListener;
import in.weldalix.viplay.listener.RefreshListener;
import in.weldalix.viplay.listener.StateListener;
import in.weldalix.viplay.listener.TapListener;
import in.weldalix.viplay.customview.CustomProgressDialog;
import in.weldalix.viplay.utils.download.core.DownloadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;

public class DeviceUtils {
    /**
     * Shared across callers: showProgress overwrites it and dismissProgress clears it, so only the
     * most recently shown dialog can be dismissed through this class.
     */
    private static CustomProgressDialog progressDialog;
    private static CustomProgressDialog progressDialogWithCancel;
    /**
     * Created lazily by getStoreHelper and then reused for the life of the process.
     */
    private static DownloadManager storeHelper;


    private static String TAG = "c";


    /**
     * Returns "NA" below Android M, when the lookup throws, or when the carrier name comes back
     * empty.
     */
    public static String getSimCarrierName(Context context)
    {
        String simCarrierName = "NA";
        try {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //Active SIM subscriptions; the last carrier name is kept
                SubscriptionManager subscriptionManager = SubscriptionManager.from(context);
                // If this returns null, the size() call throws and the catch leaves the default
                // "NA" in place.
                List<SubscriptionInfo> subInfoList = subscriptionManager.getActiveSubscriptionInfoList();
                for (int i = 0; i < subInfoList.size(); i++) {
                    SubscriptionInfo subscriptionInfo = subInfoList.get(i);
                    // Concatenating with "" turns the CharSequence into a String; a null carrier
                    // name becomes the text "null", which passes the empty check below.
                    simCarrierName = "" + subscriptionInfo.getCarrierName();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!simCarrierName.isEmpty()) {
            return simCarrierName;
        } else {
            return "NA";
        }
    }

    public static void showInternetRetryDialog(Context context, TapListener listener)
    {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        int dialogWidth, dialogHeight, screenWidth, screenHeight;

        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        // Portrait uses 6/7 of the width and 4/9 of the height; landscape uses 6/9 and 4/5, with
        // integer division truncating. For 1080×1920: 6·1080/7 = 925 and 4·1920/9 = 853; for
        // 1920×1080: 1280 and 864.
        if (screenHeight > screenWidth) {
            dialogWidth = (6 * screenWidth) / 7;
            dialogHeight = (4 * screenHeight) / 9;
        } else {
            dialogWidth = (6 * screenWidth) / 9;
            dialogHeight = (4 * screenHeight) / 5;
        }

        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.check_internet);
            TextView retryTextView = (TextView) dialog.findViewById(R.id.net_retry);
            retryTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before onTap runs, so the listener starts with it
                    // already closed.
                    dialog.dismiss();
                    listener.onTap();
                }
            });
            Window window = dialog.getWindow();
            window.setLayout(dialogWidth, dialogHeight);
            window.setGravity(Gravity.CENTER);
            dialog.show();
            // Outside touches no longer close the dialog, but the back key still can, and that
            // path does not call the listener.
            dialog.setCanceledOnTouchOutside(false);
        } catch (Exception e) {
            Log.e(TAG, "subscriptionConfirm: ", e);
        }
    }

    public static void setViewBackground(Context context, View view, int drawable)
    {
        // Below API 16 only the older setBackgroundDrawable exists; both branches resolve the
        // drawable through ContextCompat.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackgroundDrawable(ContextCompat.getDrawable(context, drawable));
        } else {
            view.setBackground(ContextCompat.getDrawable(context, drawable));
        }
    }

    public static void hideKeyboard(Activity activity)
    {
        try {
            InputMethodManager inputManager = (InputMethodManager)
                    activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Only hides when an input connection is active. If nothing has focus,
            // getCurrentFocus() is null, the exception is caught, and the call does nothing.
            if (inputManager.isAcceptingText()) {
                inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showKeyboard(Activity activity)
    {
        try {
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // This toggles, so calling it while the keyboard is already shown can hide it instead;
            // SHOW_FORCED keeps a shown keyboard up until it is hidden explicitly.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                    InputMethodManager.HIDE_IMPLICIT_ONLY);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The positive button reports 105 to the listener; the negative button only closes the dialog
     * and sends no callback. Nothing is caught here, so a failure to show propagates to the
     * caller.
     */
    public static void showConfirmDialog(Activity activity, String message, int positiveText, int negativeText, PositionListener listener)
    {

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(activity);
        builder.setMessage(message);
        // Set before show(), which is when the builder creates the dialog, so back presses and
        // outside touches cannot close it and only a button can.
        builder.setCancelable(false);
        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                listener.onPositionChanged(105);
            }
        });
        builder.setNegativeButton(negativeText,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        builder.show();
        builder.setCancelable(false);

    }

    /*To show dialog with an action on the positive button; the negative button only dismisses
     * @param : message: text message to be shown on dialog
     * @param : positiveText: positive button text to show
     * @param : negativeText: negative button text to show
     */
    public static void showActionDialog(Activity activity, String message, int positiveText, int negativeText, final RefreshListener listener)
    {

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(activity);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                listener.onRefresh();
            }
        });
        builder.setNegativeButton(negativeText,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        builder.show();
        builder.setCancelable(false);

    }

    /*To show dialog with show hide button and action without cancel
     * @param : message: text message to be shown on dialog
     * @param : positiveText: positive button text to show
     * @param : negativeText: negative button text to show
     */
    public static void showTwoChoiceDialog(Activity activity, String message, int positiveText, int negativeText, final StateListener listener)
    {
        // Both buttons call the listener, onShow for positive and onHide for negative, so every
        // close reports one of the two.
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(activity);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                listener.onShow();
            }
        });
        builder.setNegativeButton(negativeText,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                listener.onHide();
            }
        });
        builder.show();
        builder.setCancelable(false);

    }
    public static void showBillingGraceDialog(Context context, String message, int positiveText )
    {
        try {
            // Creating or showing an AlertDialog from a non-Activity context throws; the catch
            // logs that instead of crashing, and the single button only closes the dialog.
            final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
            builder.setMessage(message);
            builder.setCancelable(false);
            builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            builder.show();
            builder.setCancelable(false);
        } catch (Exception e) {
            Log.e(TAG, "showBillingGraceDialog: ", e);
        }
    }

    /**
     * Unlike showConfirmDialog, here the negative button carries the action by reporting 1 to the
     * listener, while the positive button only closes. The negative path needs no explicit dismiss
     * because an AlertDialog closes itself after any button click.
     */
    public static void showOptionDialog(Context context, String message, int positiveText, int negativeText, final PositionListener listener )
    {
        final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(negativeText,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                listener.onPositionChanged(1);
            }
        });
        builder.show();
        builder.setCancelable(false);
    }
    /**
     * Takes a String and strips common phone formatting characters from it
     */
    public static String stripPhoneFormatting(String phoneString) {
        // Removes twelve characters, one replace each; "+" and "." remain, so "(+91) 98-765"
        // becomes "+9198765". A null argument throws on the first replace.
        phoneString = phoneString.replace("(", "");
        phoneString = phoneString.replace(")", "");
        phoneString = phoneString.replace("-", "");
        phoneString = phoneString.replace(" ", "");
        phoneString = phoneString.replace("*", "");
        phoneString = phoneString.replace("#", "");
        phoneString = phoneString.replace("@", "");
        phoneString = phoneString.replace("^", "");
        phoneString = phoneString.replace("_", "");
        phoneString = phoneString.replace("&", "");
        phoneString = phoneString.replace("$", "");
        phoneString = phoneString.replace("!", "");

        return phoneString;
    }

    /**
     * Takes String of any length and retrieves the last eight characters after stripping formatting
     * Useful for matching phone numbers when formatting may be different
     */
    public static String lastEightDigits(String phoneNumber)
    {
        String formattedNumber="";
        // A null or empty number returns "" without stripping.
        if (phoneNumber != null && !phoneNumber.isEmpty()) {

            formattedNumber = stripPhoneFormatting(phoneNumber);
            try {
                // "+91 98765-43210" strips to "+919876543210" (13 chars), and substring(5) gives
                // "76543210". Input shorter than eight characters makes the index negative; the
                // exception is caught and the whole stripped string is returned.
                formattedNumber = formattedNumber.substring(formattedNumber.length() - 8);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return formattedNumber;
    }

    /*To show toast for given interval of time
    * @param : context: application context
    * @param : message: text message
    * @param : time: time in mili seconds
    */
    public static void showToastForDuration(Context context, String message, int time)
    {
        try {
            final Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
            toast.show();
            // The timer shows the toast again every 1,000 ms until time elapses, then cancels it,
            // so a time of 5,000 keeps it up for about five seconds. A time shorter than
            // LENGTH_LONG ends the toast early through cancel().
            new CountDownTimer(time, 1000L){
                @Override
                public void onTick(long millisUntilFinished) {
                    toast.show();
                }
                @Override
                public void onFinish() {
                    toast.cancel();
                }
            }.start();
        } catch (Exception e) {
            Log.e(TAG, "showToast: ", e);
        }

    }
    public static void showToast(Context context, String message)
    {
        try
        {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Log.e(TAG, "showToast: ", e);
        }
    }

    public static void showSnackbar(View view, String message)
    {
        // -1 is the short duration
        Snackbar.make(view, message, -1)
                .setAction("Action", null).show();
    }

    public static void showProgress(Context context, String message, String shopName)
    {

        if (context != null) {
            try {
                // A new dialog is built on each call and replaces the static reference, so a
                // dialog from an earlier call that is still showing can no longer be reached by
                // dismissProgress. A null context returns silently.
                progressDialog = new CustomProgressDialog(context);
                progressDialog.createWithMessage(context, message);
                if (!progressDialog.isShowing()) {
                    // The back key can cancel it, but outside touches cannot.
                    progressDialog.setCancelable(true);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();
                }
            } catch (Exception e) {
                Log.e(TAG, "showProgress: ", e);
            }
        }
    }

    public static void showProgressWithCancel(Context context, String message, boolean cancellable)
    {
        if (context != null) {
            try {
                // Uses its own static field, so this dialog and the one from showProgress can be
                // open and dismissed independently; cancellable decides whether the back key
                // closes it.
                progressDialogWithCancel = new CustomProgressDialog(context);
                progressDialogWithCancel.createWithMessage(context, message);
                if (!progressDialogWithCancel.isShowing()) {
                    progressDialogWithCancel.setCancelable(cancellable);
                    progressDialogWithCancel.show();
                }
            } catch (Exception e) {
                Log.e(TAG, "showProgressWithCancel: ", e);
            }
        }
    }



    public static void dismissProgress()
    {
        try
        {
            if (progressDialog != null) {
                // The reference is cleared only after a showing dialog is dismissed; a dialog that
                // is not showing keeps its reference until the next show call replaces it.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void dismissProgressWithCancel()
    {
        try
        {

            if (progressDialogWithCancel != null) {
                if (progressDialogWithCancel.isShowing()) {
                    progressDialogWithCancel.dismiss();
                    progressDialogWithCancel = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getDeviceId(Context context)
    {
        String deviceId = "" ;
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

        // Without READ_PHONE_STATE this returns null rather than "", so callers must handle null;
        // TelephonyManager may also return null.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

            return null;
        }
        deviceId = telephonyManager.getDeviceId();
        return deviceId;
    }


    public static DownloadManager getStoreHelper(Context appContext)
    {
        if (storeHelper == null) {
            // Built from the application context, so the cached instance does not keep the first
            // caller's Activity alive; later calls get the same instance whatever context they
            // pass.
            storeHelper = new DownloadManager(appContext.getApplicationContext());
        }
        return storeHelper;
    }

    public static boolean isNetworkConnected(Context context)
    {
        ConnectivityManager conMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // True means an active network reports connected, not that any server is reachable; this
        // is the same test as isInternetAvailable, with debug logging added.
        NetworkInfo networkInfo = conMgr.getActiveNetworkInfo();

        if (networkInfo != null) {
            Log.d(TAG, " Network is connected : " + networkInfo.isConnected());
            return networkInfo.isConnected();
        } else {
            Log.d(TAG, " Network info is null");
            return  false;
        }

    }

    public static boolean isValidEmail(String emailAddress) {
        String REGEX = "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" +
                "\\@" +
                "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
                "(" +
                "\\." +
                "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" +
                ")+";
        Pattern pattern = Pattern.compile(REGEX);
        boolean represent = pattern.matcher(emailAddress).matches();
        return  represent;
    }

    /*To check valid name
     * @param: name: name
     * @return: boolean: true or false: if valid or not
     */

    public static boolean isValidName(String mName)
    {
        Pattern name = Pattern.compile("[a-zA-Z-_\\s']{1,50}"); // letters, hyphen, underscore, whitespace and apostrophe
        Matcher matcherName = name.matcher(mName);
        // matches() requires the whole name to fit, so an empty string, 51 characters, or any
        // digit makes it fail.
        return matcherName.matches();
    }


    /*This method will check internet is available or not
     * @param: mContext: Application context
     * @return : boolean : true or false for internet availability
     * */
    public static boolean isInternetAvailable(Context mContext)
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

        // False when there is no active network.
        return (activeNetwork != null &&  activeNetwork.isConnected());
    }

    public static Boolean containsInstalledApp(List<String> localApps, Context context)
    {

        List<String> installedList = getInstalledPackageNames(context);
        Boolean isInstalled = false;
        // Turns true once any listed package is among the installed ones. The break leaves only
        // the inner loop, so the outer loop keeps scanning, but the result stays true. An empty
        // list gives false.
        for (String appPackageName : localApps)
        {
            for (String installedPackage : installedList)
            {
                if (installedPackage.equals(appPackageName))
                {
                    isInstalled = true;
                    break;
                }
            }

        }
        return isInstalled;
    }

    public static List<String> getInstalledPackageNames(Context context)
    {

        // From Android 11 this list is limited by package visibility, so packages the app has not
        // declared interest in may be left out.
        List<ApplicationInfo> applications = context.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);

        List<String> installedList = new ArrayList<>();
        for (ApplicationInfo applicationInfo : applications)
        {
            installedList.add(applicationInfo.packageName);
        }
        new JSONArray(installedList);
        return installedList;

    }

    /**
     * Get the last saved with difference of currentdate in minutes
     */
    public static long getMinutesSince(long mLastSavedTimeMillis) {
        // Whole minutes, truncated: a timestamp 150,000 ms ago gives 2. A future timestamp gives a
        // negative count, and an input of 0 gives minutes since the epoch.
        long timeDiff = (Calendar.getInstance().getTimeInMillis() - mLastSavedTimeMillis);
        long minutes
                = TimeUnit.MILLISECONDS.toMinutes(timeDiff);
        Log.d("TimeDifference", "minutes:: " + minutes);
        return minutes;
    }

    public static float dpToPx(float valueInDp){
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // densityDpi / 160 is the scale, so at 480 dpi 16 dp × 3 = 48 px. The value is rounded to
        // a whole pixel before being returned as a float, and it uses the system display metrics
        // rather than a particular context's.
        int px = Math.round(valueInDp * (metrics.densityDpi / 160f));
        return px;
    }

    /*-----------------Check Available memory------------*/
    public static long getAvailableMemoryMb( Context context ) {

        long memoryMb = 0;
        try {
            ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
            ActivityManager activityManager = (ActivityManager) context.getSystemService( Context.ACTIVITY_SERVICE );
            activityManager.getMemoryInfo( memInfo );
            long availableMemoryBytes = memInfo.availMem;
            // 1,048,576 = 1024 × 1024 bytes per MB; integer division truncates, so 1,572,864 bytes
            // gives 1. Returns 0 if the lookup throws.
            memoryMb = availableMemoryBytes / ( 1048576L );
        } catch (Exception e) {
            e.printStackTrace();
        }

        return memoryMb;
    }

    public static long getTotalMemoryMb( Context context ) {

        long memoryMb = 0;
        try {
            ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
            ActivityManager activityManager = (ActivityManager) context.getSystemService( Context.ACTIVITY_SERVICE );
            activityManager.getMemoryInfo( memInfo );
            long totalMemoryBytes = memInfo.totalMem;
            memoryMb = totalMemoryBytes / ( 1048576L );
        } catch (Exception e) {
            e.printStackTrace();
        }
        return memoryMb;
    }

    public static long getAvailableStorageMb( Context context ) {

        long memoryMb = 0;
        try {
            // Measures the primary external storage volume, where available blocks × block size
            // gives free bytes. For example, 262,144 blocks of 4,096 bytes is 1,073,741,824 bytes,
            // or 1,024 MB; the result is 0 if the lookup throws.
            StatFs statFs1 = new StatFs( Environment.getExternalStorageDirectory().getPath() );
            long blocks = statFs1.getAvailableBlocksLong();
            long blkSize = statFs1.getBlockSizeLong();
            memoryMb = ( blkSize * blocks ) / ( 1048576L );
            Log.e( "", "Available MB : " + memoryMb );
        } catch (Exception e) {
            e.printStackTrace();
        }

        return memoryMb;
    }

    public static long getTotalStorageMb( Context context ) {

        long memoryMb = 0;
        try {
            StatFs statFs1 = new StatFs( Environment.getExternalStorageDirectory().getPath() );
            // Uses the total block count instead of available blocks, so the result is the full
            // size of the volume.
            long blocks = statFs1.getBlockCountLong();
            long blkSize = statFs1.getBlockSizeLong();
            memoryMb = ( blkSize * blocks ) / ( 1048576L );
            Log.e( "", "Total MB : " + memoryMb );
        } catch (Exception e) {
            e.printStackTrace();
        }
        return memoryMb;
    }


    /*---------------Clear Cache--------------*/
    public static void clearCache( Context context ) {
        try {
            // Deletes the cache directory itself as well as its contents; any exception is
            // ignored.
            File dir = context.getCacheDir();
            if ( dir != null ) {
                deleteRecursive( dir );
            }
        } catch (Exception e) { }
    }

    public static boolean deleteRecursive( File fileOrDirectory ) {
        // Depth-first: a directory's children are deleted before the directory, because
        // File.delete() fails on a non-empty directory. The first failure stops the walk and
        // returns false, leaving the rest in place. Null, or a path that is neither a file nor a
        // directory, returns false.
        if ( fileOrDirectory != null && fileOrDirectory.isDirectory() ) {
            String[] children = fileOrDirectory.list();
            for ( int i = 0; i < children.length; i++ ) {
                boolean success = deleteRecursive( new File( fileOrDirectory, children[i] ) );
                if ( !success ) {
                    return false;
                }
            }
            return fileOrDirectory.delete();
        } else if ( fileOrDirectory != null && fileOrDirectory.isFile() ) {
            return fileOrDirectory.delete();
        } else return false;
    }

}
