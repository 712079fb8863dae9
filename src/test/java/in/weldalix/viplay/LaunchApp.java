package in.weldalix.viplay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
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
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import stubserver.StubServer;

/**
 * Starts the app from the command line under Robolectric, against the replacement server:
 *   mvn -q test -Dtest=LaunchApp [-Dsteps="click:id;type:id=text;enter:id;allow;ring:number;..."]
 * Launches the manifest's launcher activity, follows the screens and services the app starts until one waits for
 * the user, then does each step and follows again. Prints the view tree and saves target/screenshots/<Activity>.png,
 * or, while the call overlay shows, the overlay's as Overlay.png.
 * With -Dsteps=- (and -DforkCount=0, so that stdin reaches it) it reads the steps line by line after each screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {
    private ShadowActivity.PermissionsRequest answered;
    private int toasts;

    @Test
    public void run() throws Exception {
        System.out.println("replacement server at " + StubServer.get().url());
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        AppDriver app = new AppDriver();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = app.launch(cls, launch);
        BufferedReader stdin = "-".equals(System.getProperty("steps")) ? new BufferedReader(new InputStreamReader(System.in)) : null;
        String line = stdin == null ? System.getProperty("steps", "") : "";
        while (line != null) {
            for (String step : line.split(";")) {
                if (step.trim().isEmpty()) continue;
                String[] kv = step.trim().split(":", 2);
                if (kv[0].equals("allow")) {
                    allow(app, activity);
                } else if (kv[0].equals("ring")) {
                    ShadowSettings.setCanDrawOverlays(true); // as the user allows it in the system settings
                    activity.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                            .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                            .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, kv[1]));
                } else {
                    String[] idText = kv[1].split("=", 2);
                    View view = find(activity, idText[0]);
                    if (view == null) System.out.println("no view #" + idText[0]);
                    else if (kv[0].equals("type")) ((TextView) view).setText(idText[1]);
                    else if (kv[0].equals("enter")) ((TextView) view).onEditorAction(((TextView) view).getImeOptions() & EditorInfo.IME_MASK_ACTION);
                    else System.out.println("click " + idText[0] + " -> " + view.performClick());
                }
                activity = app.follow();
            }
            show(activity);
            if (stdin == null) break;
            System.out.print("steps (empty to stop)> ");
            System.out.flush();
            line = stdin.readLine();
            if (line != null && line.trim().isEmpty()) line = null;
        }
    }

    /** The system's side of "allow": grants the runtime permissions last asked for and the access each settings screen opened asks for. */
    private void allow(AppDriver app, Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request != null && request != answered) {
            answered = request;
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
            int[] granted = new int[request.requestedPermissions.length];
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        }
        for (Intent screen : app.outside) {
            if (Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(screen.getAction())) ShadowSettings.setCanDrawOverlays(true);
            if (Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS.equals(screen.getAction())) {
                Settings.Secure.putString(activity.getContentResolver(), "enabled_notification_listeners",
                        new ComponentName(activity, NotifListnerService.class).flattenToString());
            }
        }
        app.outside.clear();
    }

    /** A view by id name (the app's, else android's), in the dialog on top if one shows, else in the activity. */
    private static View find(Activity activity, String name) {
        Resources res = activity.getResources();
        int id = res.getIdentifier(name, "id", activity.getPackageName());
        if (id == 0) id = res.getIdentifier(name, "id", "android");
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
        return view != null ? view : activity.findViewById(id);
    }

    private void show(Activity activity) throws IOException {
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("=== toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
        }
        View root = activity.getWindow().getDecorView();
        String name = activity.getClass().getName();
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
        for (View view : windows.getViews()) {
            if (((WindowManager.LayoutParams) view.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                root = view;
                name = "Overlay";
            }
        }
        System.out.println("=== view tree of " + name);
        dump(root, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("=== dialog on top");
            dump(dialog.getWindow().getDecorView(), 0);
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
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
                sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException ignored) {
                sb.append(" #").append(Integer.toHexString(v.getId()));
            }
        }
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
