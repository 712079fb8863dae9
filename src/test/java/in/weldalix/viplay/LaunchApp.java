/*
 * Runs the app interactively under Robolectric against StubServer. run launches the manifest's
 * launcher activity through AppDriver, then performs each step of -Dsteps or of each stdin line,
 * calling follow after every step so new screens and services run before the next one. After each
 * line of steps it prints the view tree and saves a screenshot. Steps act as the user (click, tap,
 * type, enter, swipe, back) or as the system (allow, photo, jobs, sms, ring, hangup, lowmem).
 * answered and toasts carry state between steps so that nothing is answered or printed twice.
 */
package in.weldalix.viplay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import in.weldalix.viplay.service.NotifListnerService;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowTelecomManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import stubserver.StubServer;

/**
 * Starts the app from the command line under Robolectric, against the replacement server:
 *   mvn -q test -Dtest=LaunchApp [-Dsteps="click:id;tap:text;type:id=text;enter:id;swipe:id=right;back;allow;photo:file;jobs;sms:text;ring:number;hangup:number;lowmem;..."]
 * Launches the manifest's launcher activity, follows the screens and services the app starts until one waits for
 * the user, then does each step and follows again. Prints the view tree and saves target/screenshots/<Activity>.png,
 * or, while the call overlay shows, the overlay's as Overlay.png.
 * With -Dsteps=- (and -DforkCount=0, so that stdin reaches it) it reads the steps line by line after each screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = LaunchApp.Phone.class)
public class LaunchApp {
    /** The phone's side of a call the app answers or ends: it says so and sends the PHONE_STATE broadcast for it. */
    @Implements(TelecomManager.class)
    public static class Phone extends ShadowTelecomManager {
        /**
         * The number from the last ring step; it is static so the shadow, which Robolectric
         * creates, can read it.
         */
        static String ringing;

        @Implementation
        @Override
        protected void acceptRingingCall() {
            System.out.println("the phone answered the call from " + ringing);
            // Answering is reported as the OFFHOOK phone-state broadcast carrying the ringing
            // number.
            RuntimeEnvironment.getApplication().sendBroadcast(phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, ringing));
        }

        @Implementation
        @Override
        public boolean endCall() {
            System.out.println("the phone ended the call from " + ringing);
            // Ending sends the IDLE broadcast, and returning true reports that the call was ended.
            RuntimeEnvironment.getApplication().sendBroadcast(phoneState(TelephonyManager.EXTRA_STATE_IDLE, ringing));
            return true;
        }
    }

    /**
     * Builds the PHONE_STATE_CHANGED broadcast that ring, hangup and the Phone shadow send.
     */
    private static Intent phoneState(String state, String number) {
        return new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
    }

    /**
     * The permission request allow last granted, so a repeated allow does not answer the same
     * request twice.
     */
    private ShadowActivity.PermissionsRequest answered;
    /**
     * The number of toasts already printed; show prints a toast only when the count has grown.
     */
    private int toasts;

    @Test
    public void run() throws Exception {
        System.out.println("replacement server at " + StubServer.get().url());
        // The launcher intent comes from the manifest, so whichever activity it names is the one
        // started.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        AppDriver app = new AppDriver();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = app.launch(cls, launch);
        // "-" means read steps from stdin; otherwise the property's value is the single line of
        // steps, empty when the property is unset.
        BufferedReader stdin = "-".equals(System.getProperty("steps")) ? new BufferedReader(new InputStreamReader(System.in)) : null;
        String line = stdin == null ? System.getProperty("steps", "") : "";
        while (line != null) {
            for (String step : line.split(";")) {
                if (step.trim().isEmpty()) continue;
                // Splits only at the first colon, so a step's argument may itself contain colons.
                String[] kv = step.trim().split(":", 2);
                if (kv[0].equals("allow")) {
                    allow(app, activity);
                } else if (kv[0].equals("back")) {
                    // Back goes to a showing dialog before the activity, as the system routes it.
                    Dialog dialog = dialogOnTop();
                    if (dialog != null) dialog.onBackPressed();
                    else activity.onBackPressed();
                } else if (kv[0].equals("tap")) {
                    tap(activity, kv[1]);
                } else if (kv[0].equals("photo")) {
                    photo(app, kv[1]);
                } else if (kv[0].equals("jobs")) {
                    jobs(activity);
                } else if (kv[0].equals("sms")) {
                    AppDriver.sms(kv[1]);
                } else if (kv[0].equals("ring")) {
                    ShadowSettings.setCanDrawOverlays(true); // as the user allows it in the system settings
                    Phone.ringing = kv[1];
                    activity.sendBroadcast(phoneState(TelephonyManager.EXTRA_STATE_RINGING, kv[1]));
                } else if (kv[0].equals("hangup")) {
                    activity.sendBroadcast(phoneState(TelephonyManager.EXTRA_STATE_IDLE, kv[1]));
                } else if (kv[0].equals("lowmem")) {
                    ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
                    // Reports 100 MiB available of 4096 MiB total, since a shift by 20 multiplies
                    // by 1 MiB.
                    memory.totalMem = 4096L << 20;
                    memory.availMem = 100L << 20;
                    shadowOf(activity.getSystemService(ActivityManager.class)).setMemoryInfo(memory);
                } else {
                    // Remaining steps take id=text; only type and swipe read the part after "=".
                    String[] idText = kv[1].split("=", 2);
                    View view = find(activity, idText[0]);
                    // type and enter act even on a hidden or disabled field, while click and
                    // swipe, which stand for touches, first check that the view is shown and
                    // enabled; enter fires the field's declared IME action.
                    if (view == null) System.out.println("no view #" + idText[0]);
                    else if (kv[0].equals("type")) ((TextView) view).setText(idText[1]);
                    else if (kv[0].equals("enter")) ((TextView) view).onEditorAction(((TextView) view).getImeOptions() & EditorInfo.IME_MASK_ACTION);
                    else if (!view.isShown()) System.out.println(idText[0] + " isn't shown: the touch does nothing");
                    else if (!view.isEnabled()) System.out.println(idText[0] + " is disabled: the touch does nothing");
                    else if (kv[0].equals("swipe")) swipe(view, idText[1].equals("right"));
                    else System.out.println("click " + idText[0] + " -> " + view.performClick());
                }
                // Each step is followed until the app is quiet, and the resulting top activity is
                // the target of the next step.
                activity = app.follow();
            }
            show(activity);
            if (stdin == null) break;
            System.out.print("steps (empty to stop)> ");
            System.out.flush();
            line = stdin.readLine();
            // An empty line or the end of input stops the loop.
            if (line != null && line.trim().isEmpty()) line = null;
        }
    }

    /** The system's side of "allow": grants the runtime permissions last asked for and the access each settings screen opened asks for. */
    private void allow(AppDriver app, Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Each permission in the request is granted, and the zero-filled array passes
        // PERMISSION_GRANTED, which is 0, for each one.
        if (request != null && request != answered) {
            answered = request;
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
            int[] granted = new int[request.requestedPermissions.length];
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        }
        // Each settings screen the app opened gets what it asks for: overlay drawing, or this
        // app's notification listener being enabled.
        for (Intent screen : app.outside) {
            if (Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(screen.getAction())) ShadowSettings.setCanDrawOverlays(true);
            if (Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS.equals(screen.getAction())) {
                Settings.Secure.putString(activity.getContentResolver(), "enabled_notification_listeners",
                        new ComponentName(activity, NotifListnerService.class).flattenToString());
            }
        }
        app.outside.removeIf(screen -> picker(screen) == null); // a camera or gallery waits for its photo
    }

    /**
     * Touches what shows this text, in the dialog on top if one shows, else on the screen laid out whole (long lists
     * too): the text's own clickable view or row, or, in a list's item, the item's clickable view.
     */
    private static void tap(Activity activity, String text) {
        Dialog dialog = dialogOnTop();
        View root = (dialog != null ? dialog.getWindow() : activity.getWindow()).getDecorView();
        int width = root.getWidth();
        int height = root.getHeight();
        // The root is laid out 20 screens tall so that rows of long lists exist and can be found
        // without scrolling; for example, a 1280 px height becomes 25600 px.
        root.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height * 20, MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height * 20);
        View target = null;
        // Walks up from the matching text view to the first clickable ancestor; at a non-clickable
        // list item it takes that item's first clickable descendant instead.
        for (View view = shows(root, text, width); view != null && target == null; view = (View) view.getParent()) {
            if (view.isClickable()) target = view;
            else if (view.getParent() instanceof RecyclerView) target = clickable(view);
            // Stops at the root, whose parent is not a View.
            if (!(view.getParent() instanceof View)) break;
        }
        if (target == null) System.out.println("nothing to tap shows \"" + text + "\"");
        else if (!target.isEnabled()) System.out.println("\"" + text + "\" is disabled: the touch does nothing");
        else System.out.println("tap \"" + text + "\" -> " + target.getClass().getSimpleName() + " " + target.performClick());
        // Requests a new layout so the next pass restores the real screen height.
        root.requestLayout();
    }

    /** The first shown text view with this text (case aside) across the screen's width, not on a pager's other pages. */
    private static View shows(View view, String text, int width) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Views positioned outside 0 to width horizontally, such as a pager's other pages, are
        // skipped along with their children.
        if (!view.isShown() || at[0] < 0 || at[0] >= width) return null;
        // The text is trimmed and compared ignoring case, so " LOGIN " matches "login".
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().equalsIgnoreCase(text)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shows(((ViewGroup) view).getChildAt(i), text, width);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Depth-first search that returns the view itself if it is clickable, else its first clickable
     * descendant, else null.
     */
    private static View clickable(View view) {
        if (view.isClickable()) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = clickable(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** The camera or gallery the app last opened answers with this picture: the camera writes it to the uri it was given, the gallery returns its uri. */
    private static void photo(AppDriver app, String file) throws IOException {
        // Searches newest first, so the picker the app opened last is the one that answers.
        for (int i = app.outside.size() - 1; i >= 0; i--) {
            Intent screen = app.outside.get(i);
            Intent asked = picker(screen);
            if (asked == null) continue;
            if (MediaStore.ACTION_IMAGE_CAPTURE.equals(asked.getAction())) {
                // The camera writes the file to the EXTRA_OUTPUT uri the app supplied and returns
                // no data.
                try (OutputStream out = app.current.getContentResolver().openOutputStream((Uri) asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
                    Files.copy(Paths.get(file), out);
                }
                // The result is delivered against the intent as it was started, chooser included,
                // so the request code matches.
                shadowOf(app.current).receiveResult(screen, Activity.RESULT_OK, null);
            } else {
                // The gallery's copy goes into the public Pictures directory, replacing any file
                // of the same name, and its file uri is returned as data.
                File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                pictures.mkdirs();
                File picture = new File(pictures, new File(file).getName());
                Files.copy(Paths.get(file), picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
                shadowOf(app.current).receiveResult(screen, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
            }
            // Once answered, the screen is removed, so a later photo step goes to an earlier
            // picker if one is open.
            app.outside.remove(i);
            return;
        }
        System.out.println("no camera or gallery is open");
    }

    /** The camera or gallery request an outside screen (or the chooser of one) stands for, else null. */
    private static Intent picker(Intent screen) {
        // A chooser is unwrapped to the intent it offers; only image capture, pick and get-content
        // count as pickers.
        Intent asked = Intent.ACTION_CHOOSER.equals(screen.getAction()) ? (Intent) screen.getParcelableExtra(Intent.EXTRA_INTENT) : screen;
        return Arrays.asList(MediaStore.ACTION_IMAGE_CAPTURE, Intent.ACTION_PICK, Intent.ACTION_GET_CONTENT).contains(asked.getAction()) ? asked : null;
    }

    /** As JobScheduler does once their conditions hold: runs each job the app has scheduled, with the extras it gave. */
    @SuppressWarnings("unchecked")
    private static void jobs(Activity activity) throws ClassNotFoundException {
        for (JobInfo job : activity.getSystemService(JobScheduler.class).getAllPendingJobs()) {
            System.out.println("job " + job.getId() + ": " + job.getService().getClassName());
            // Each job's service is built, created and bound fresh, then onStartJob receives
            // parameters carrying the job id and extras, with the other arguments null or false.
            JobService service = Robolectric.buildService((Class<? extends JobService>) Class.forName(job.getService().getClassName())).create().bind().get();
            service.onStartJob(new JobParameters(null, null, job.getId(), job.getExtras(), null, null, 0, false, false, false, null, null, null));
        }
    }

    /** A finger presses the view, drags it across the screen to its right or left edge and lets go. */
    private static void swipe(View view, boolean right) {
        View root = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Starts at the view's centre and ends at the root's right edge (width minus 1) or at x 0,
        // keeping the same height.
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f, end = right ? root.getWidth() - 1 : 0;
        System.out.println("swipe " + (right ? "right" : "left") + " from " + view.getResources().getResourceEntryName(view.getId()));
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves 20 ms apart cover the distance in equal steps, so going from x 180 to 719 adds
        // about 54 px per move; the up comes 220 ms after the down.
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE, x + (end - x) * i / 10, y, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_UP, end, y, 0));
    }

    /** A view by id name (the app's, else android's), in the call overlay or the dialog on top if one shows, else in the activity. */
    private static View find(Activity activity, String name) {
        Resources res = activity.getResources();
        // getIdentifier returns 0 when no such id exists, so the android package is tried next.
        int id = res.getIdentifier(name, "id", activity.getPackageName());
        if (id == 0) id = res.getIdentifier(name, "id", "android");
        View overlay = overlay(activity);
        // Looks in the overlay first, then the dialog on top, then the activity, so a showing call
        // overlay takes the step.
        View view = overlay != null ? overlay.findViewById(id) : null;
        Dialog dialog = dialogOnTop();
        if (view == null && dialog != null) view = dialog.findViewById(id);
        return view != null ? view : activity.findViewById(id);
    }

    /** The latest dialog if it still shows, else null. */
    private static Dialog dialogOnTop() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The call overlay's view if it shows, else null. */
    private static View overlay(Activity activity) {
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
        for (View view : windows.getViews()) {
            // Only a window of type TYPE_APPLICATION_OVERLAY counts as the call overlay.
            if (((WindowManager.LayoutParams) view.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) return view;
        }
        return null;
    }

    private void show(Activity activity) throws IOException {
        // After the last activity closes, AppDriver still returns it destroyed, so there is
        // nothing to draw.
        if (activity.isDestroyed()) {
            System.out.println("=== no screen of the app is open: " + activity.getClass().getSimpleName() + ", the last one, finished");
            return;
        }
        // Only the latest toast is printed, even if several appeared since the last screen.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("=== toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
        }
        View root = overlay(activity);
        String name = root != null ? "Overlay" : activity.getClass().getName();
        if (root == null) root = activity.getWindow().getDecorView();
        System.out.println("=== view tree of " + name);
        dump(root, 0);
        Dialog dialog = dialogOnTop();
        if (dialog != null) {
            System.out.println("=== dialog on top");
            dump(dialog.getWindow().getDecorView(), 0);
        }
        // The bitmap takes the root's current size; when the overlay shows, its root is drawn
        // instead of the activity's.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The file is named after the simple class name, so each activity keeps one screenshot,
        // overwritten each time it is shown.
        File out = new File("target/screenshots", name.substring(name.lastIndexOf('.') + 1) + ".png");
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("=== screenshot " + out.getPath());
    }

    private static void dump(View v, int depth) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < depth; i++) sb.append("  ");
        sb.append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                // getResourceEntryName throws for ids that are not resources, and those are
                // printed in hex instead.
                sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException ignored) {
                sb.append(" #").append(Integer.toHexString(v.getId()));
            }
        }
        // Bounds print as [left,top widthxheight], relative to the parent.
        sb.append(" [").append(v.getLeft()).append(',').append(v.getTop()).append(' ')
                .append(v.getWidth()).append('x').append(v.getHeight()).append(']');
        if (v.getVisibility() != View.VISIBLE) sb.append(" hidden");
        if (v instanceof TextView) sb.append(" \"").append(((TextView) v).getText()).append('"');
        System.out.println(sb);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), depth + 1);
        }
    }
}
