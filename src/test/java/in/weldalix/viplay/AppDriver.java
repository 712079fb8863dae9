/*
 * Plays the Android system's part for the app under Robolectric, which records the activities and
 * services the app starts but runs none of them. follow loops: it settles the main looper, closes
 * finished activities, and takes the next started service, started activity and stopped service
 * from ShadowApplication, building and driving each. It stops once five rounds in a row bring
 * nothing new. open and close keep activities, stopped and callers in step, so lifecycle order and
 * activity results follow a device's, while current names the top activity. launch and signedIn
 * are the entry points; settle and sms are static helpers that need no driver.
 */
package in.weldalix.viplay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Looper;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import in.weldalix.viplay.activity.SplashActivity;
import in.weldalix.viplay.api.ApiClient;
import in.weldalix.viplay.model.request.OtpRequest;
import in.weldalix.viplay.model.request.OtpVerifyRequest;
import in.weldalix.viplay.prefs.UserPrefs;
import android.support.v4.content.LocalBroadcastManager;
import androidx.test.platform.app.InstrumentationRegistry;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import stubserver.StubServer;

/** Runs the app as Android would under Robolectric: it starts the services and activities the app asks for. */
public class AppDriver {

    /**
     * Running services keyed by class name; a second start of the same class reuses its
     * controller, as on a device.
     */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /** The app's activities, the one on top last, as in a task. */
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    /** Activities covered by another, paused and stopped until they show again. */
    private final Set<Activity> stopped = new HashSet<>();
    /** Each activity the app opened, and the one on top that started it. */
    private final Map<Activity, Activity> callers = new HashMap<>();
    /**
     * The activity on top, set by open and by close; after the last activity closes, it still
     * names that destroyed activity.
     */
    public Activity current;
    /** Every activity the app opened, in order, so that a test can read one that has since closed. */
    public final List<Activity> opened = new ArrayList<>();
    /** Screens outside the app (system settings) that the app opened. */
    public final List<Intent> outside = new ArrayList<>();

    /** Robolectric keeps static fields from test to test: a new app gets a new LocalBroadcastManager, as on a device. */
    public AppDriver() {
        // Clearing the static mInstance makes the next getInstance build a fresh manager, with no
        // receivers left over from earlier tests.
        try {
            Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper for about millis, its clock keeping pace, letting other threads post their results. */
    public static void settle(long millis) {
        // Each round advances the looper clock 20 ms and also sleeps 20 ms of real time, so
        // delayed posts come due as other threads progress; settle(500) makes about 25 rounds.
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        } while (System.currentTimeMillis() < end);
        // A final idle runs whatever is already due without advancing the clock further.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The phone receives an SMS: Google Play services, which holds the SMS Retriever's send permission, broadcasts it. */
    public static void sms(String text) {
        // The broadcast must come from a package holding the SEND permission, so a Play services
        // package with that permission granted is installed and the intent is sent from its
        // context.
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        playServices.requestedPermissions = new String[] {"com.google.android.gms.auth.api.phone.permission.SEND"};
        playServices.requestedPermissionsFlags = new int[] {PackageInfo.REQUESTED_PERMISSION_GRANTED};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(playServices);
        try {
            RuntimeEnvironment.getApplication().createPackageContext(playServices.packageName, 0)
                    .sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                            .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                            .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, text));
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The app as a user leaves it after the start and the sign-in: the splash has stored the config, stores and pages
     * (it stops at the walkthrough), the backend has signed the number in, and the prefs hold what sign-in stores.
     */
    public static AppDriver signedIn(String number) throws IOException {
        StubServer server = StubServer.get();
        AppDriver app = new AppDriver();
        // launch already follows until the app is quiet; the loop below gives a splash still on
        // top up to three more follow rounds.
        app.launch(SplashActivity.class, null);
        // The splash leaves 2 s after its last page arrives, which may come late in a quiet spell
        for (int i = 0; i < 3 && app.current instanceof SplashActivity; i++) {
            app.follow();
        }
        // The OTP is requested and verified through ApiClient directly rather than through the UI,
        // and the server's backend supplies the code it issued for the number.
        OtpRequest request = new OtpRequest();
        request.setMobile(number);
        ApiClient.getService().requestOtp("application/json", request).execute();
        OtpVerifyRequest verify = new OtpVerifyRequest();
        verify.setMobile(number);
        verify.setOtp(server.backend.otpFor(number));
        UserPrefs prefs = new UserPrefs(RuntimeEnvironment.getApplication());
        prefs.setUserNumber(number);
        // execute is synchronous, so the user code from the verify response is stored before this
        // method returns.
        prefs.setUserCode(ApiClient.getService().verifyOtp("application/json", verify).execute().body().getData().getUserCode());
        prefs.setWalkThroughScreen(true);
        prefs.setLoggedIn(true);
        return app;
    }

    public Activity launch(Class<? extends Activity> cls, Intent intent) {
        // The app's own installed PackageInfo is given a signature if it has none, before any
        // activity runs.
        PackageInfo installed = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        if (installed.signatures == null) installed.signatures = new Signature[] {new Signature("0a")}; // an installed app is signed
        // A launch has no caller, so no result is delivered when the launched activity finishes.
        open(cls, intent, null);
        return follow();
    }

    /** As Android does, the activity on top pauses, the new one starts, then the covered one stops; CLEAR_TASK finishes the task. */
    private void open(Class<? extends Activity> cls, Intent intent, Activity caller) {
        // The activity below pauses and stops only if it is not already stopped, and stopped.add
        // serves as that check.
        ActivityController<? extends Activity> below = activities.isEmpty() ? null : activities.get(activities.size() - 1);
        boolean cover = below != null && stopped.add(below.get());
        if (cover) below.pause();
        // setup creates, starts and resumes the new activity between the pause and the stop of the
        // one below, the order Android uses.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        if (cover) below.stop();
        // With CLEAR_TASK, every earlier activity is finished, and the next follow round closes
        // them.
        if (intent != null && (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (ActivityController<? extends Activity> task : activities) task.get().finish();
        }
        // Remembering the caller lets close deliver a result when this activity finishes.
        if (caller != null) callers.put(controller.get(), caller);
        opened.add(controller.get());
        activities.add(controller);
        current = controller.get();
    }

    /**
     * Destroys a finished activity as Android does: when it was on top, the one below shows again (restarted and
     * resumed); the one that started it for a result gets its result.
     */
    private void close(ActivityController<? extends Activity> finished) {
        // An activity not in stopped was the visible top, so it is paused first; a covered one was
        // already paused and stopped.
        activities.remove(finished);
        boolean top = !stopped.remove(finished.get());
        if (top) finished.pause();
        ActivityController<? extends Activity> below = activities.isEmpty() ? null : activities.get(activities.size() - 1);
        // The activity below shows again only if the closed one was on top and the one below had
        // been stopped.
        boolean shows = top && below != null && stopped.remove(below.get());
        if (shows) below.restart();
        Activity caller = callers.remove(finished.get());
        if (caller != null && !caller.isDestroyed()) {
            Intent request = finished.getIntent();
            // Robolectric's instrumentation records each start's target and request code, and
            // startActivity without a result uses a negative request code, so that case gets no
            // result.
            Object started = ReflectionHelpers.callInstanceMethod(Shadow.extract(InstrumentationRegistry.getInstrumentation()),
                    "getTargetAndRequestCodeForIntent", ClassParameter.from(Intent.class, request));
            if (ReflectionHelpers.<Integer>getField(started, "requestCode") >= 0) {
                // The result arrives after restart and before resume, where onActivityResult falls
                // in the lifecycle on a device.
                shadowOf(caller).receiveResult(request, shadowOf(finished.get()).getResultCode(), shadowOf(finished.get()).getResultIntent());
            }
        }
        if (shows) below.resume();
        if (top) finished.stop();
        finished.destroy();
        // When nothing is left below, current keeps the destroyed activity, which callers can
        // detect with isDestroyed.
        if (below != null) current = below.get();
    }

    /**
     * Until the app stops asking for 2.5 s: runs each started service, destroys each stopped one, opens each started
     * activity of the app and closes each activity that finished. Returns the activity on top.
     */
    @SuppressWarnings("unchecked")
    public Activity follow() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // quiet counts consecutive 500 ms rounds that bring nothing new; five of them (2.5 s) end
        // the loop, and any new request resets the count to 0.
        for (int quiet = 0; quiet < 5; ) {
            settle(500);
            // Iterates over a copy because close removes entries from activities.
            for (ActivityController<? extends Activity> finished : new ArrayList<>(activities)) {
                if (finished.get().isFinishing()) close(finished);
            }
            // At most one service start, one activity start and one service stop are taken per
            // round; any more wait for later rounds.
            Intent service = app.getNextStartedService();
            Intent activity = app.getNextStartedActivity();
            Intent stopped = app.getNextStoppedService();
            // A stop for a service that was never started here is dropped.
            if (stopped != null && stopped.getComponent() != null && services.containsKey(stopped.getComponent().getClassName())) {
                services.remove(stopped.getComponent().getClassName()).destroy();
            }
            if (service == null && activity == null && stopped == null) {
                quiet++;
                continue;
            }
            quiet = 0;
            try {
                if (service != null && service.getComponent() != null) {
                    String name = service.getComponent().getClassName();
                    ServiceController<? extends Service> controller = services.get(name);
                    // A service is created once, then receives a startCommand with flags 0 and
                    // startId 1 for each start intent.
                    if (controller == null) {
                        controller = Robolectric.buildService((Class<? extends Service>) Class.forName(name), service).create();
                        services.put(name, controller);
                    }
                    controller.withIntent(service).startCommand(0, 1);
                }
                // Only the app's own activities are built; starts of other packages, such as
                // settings, camera or browser, go to outside for tests to answer.
                if (activity != null && activity.getComponent() != null
                        && activity.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                    Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(activity.getComponent().getClassName());
                    // current, the top when the start was seen, is recorded as the caller for any
                    // result.
                    open(cls, activity, current);
                } else if (activity != null) {
                    System.out.println("outside the app: " + activity);
                    outside.add(activity);
                }
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return current;
    }
}
