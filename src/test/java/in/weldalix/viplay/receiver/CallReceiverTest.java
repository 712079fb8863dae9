/*
 * Tests the app's incoming-call handling end to end under Robolectric: each step broadcasts a
 * phone-state intent, lets the app finish the work that broadcast started, and then looks for the
 * call overlay among the views held by the shadow window manager. setUp signs a user in, marks
 * them subscribed, allows overlays, writes a one-byte video and stores an unblocked contact row
 * for CALLER that points at it, so a ring from CALLER shows that video by default. Each test turns
 * off one of these conditions, or adds another, and sends idle after every ring, so the overlay is
 * gone and the audio is restored before the next step.
 */
package in.weldalix.viplay.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import in.weldalix.viplay.AppDriver;
import in.weldalix.viplay.R;
import in.weldalix.viplay.activity.LowMemoryActivity;
import in.weldalix.viplay.database.DatabaseManager;
import in.weldalix.viplay.database.model.ContactDetail2;
import in.weldalix.viplay.prefs.UserPrefs;
import in.weldalix.viplay.service.NotifListnerServiceTest;
import in.weldalix.viplay.utils.AppConstants;
import in.weldalix.viplay.utils.video.cache.VideoDataDirs;
import java.io.File;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The CallLog shadow stands in for TelecomManager so the swipe test can count how many times
 * endCall runs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NotifListnerServiceTest.CallLog.class)
public class CallReceiverTest {
    /**
     * CALLER keeps its spaces and country code; the same string is both stored in the contact row
     * and sent as the incoming number.
     */
    private static final String USER = "9876514001", CALLER = "+91 98111 22233";
    private final Application ctx = RuntimeEnvironment.getApplication();
    private AppDriver app;
    private UserPrefs prefs;
    private File video;

    @Before
    public void setUp() throws Exception {
        // app is kept so call() can let the app follow each broadcast, and so the low-memory test
        // can read the activity it lands on.
        app = AppDriver.signedIn(USER);
        prefs = new UserPrefs(ctx);
        // As DashboardActivity does when the server's status says "subscribed" (that flow is the dashboard's job).
        prefs.setSubscribed(true);
        ShadowSettings.setCanDrawOverlays(true);
        // One byte is enough, because the tests check only which file path the player is given and
        // whether the file exists, never playback.
        video = new File(VideoDataDirs.getVideoDataDir(ctx), "3101.mp4");
        video.getParentFile().mkdirs();
        Files.write(video.toPath(), new byte[] {1});
        // 0 leaves the contact unblocked; the blocked-contact step later calls tune(1) for the
        // same caller and then tune(0) again.
        tune(0);
    }

    /** The row SaveEntriesTask writes when the user sets the tune for the caller. */
    private void tune(int blocked) {
        new DatabaseManager(ctx).insertContact(new ContactDetail2("Asha", CALLER, "", "3101", video.getPath(), blocked, USER));
    }

    /** The phone-state broadcast; returns the call overlay then in the window manager, or null. */
    private View call(String state) {
        return call(state, CALLER);
    }

    private View call(String state, String number) {
        // Both extras are put on every broadcast, so idle also carries a number.
        ctx.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        // This runs before the window manager is read, so views added by work that the broadcast
        // started are already in the list.
        app.follow();
        ShadowWindowManagerImpl wm = Shadow.extract(ctx.getSystemService(Context.WINDOW_SERVICE));
        // Only the view that holds R.id.btn_pick counts as the overlay, so other windows are
        // skipped; null means no overlay is showing.
        for (View view : wm.getViews()) if (view.findViewById(R.id.btn_pick) != null) return view;
        return null;
    }

    private static String playing(View overlay) {
        // Reads the URI of the player's media source, so the tests can tell which file the overlay
        // chose to play.
        return ((SimpleExoPlayerView) overlay.findViewById(R.id.simpleplayer)).player.mediaSource.uri.toString();
    }

    @Test
    public void ringingShowsTheCallersVideoOverTheMutedRingAndIdleRemovesItAndRestoresTheAudio() throws Exception {
        AudioManager audio = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        // Known starting values (music 3, ring 5, a set ringtone) let the test see each one
        // changed while ringing and restored on idle.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        audio.setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        Settings.System.putString(ctx.getContentResolver(), Settings.System.RINGTONE, "content://media/internal/audio/media/7");

        View overlay = call(TelephonyManager.EXTRA_STATE_RINGING);
        assertEquals(video.getPath(), playing(overlay));
        assertTrue(audio.isStreamMute(AudioManager.STREAM_RING));
        // 5 × 15 / 7 ≈ 10.7, so the expected 11 is the ring level moved onto the music scale and
        // rounded to the nearest step.
        assertEquals(11, audio.getStreamVolume(AudioManager.STREAM_MUSIC)); // ring 5 of 7 on the music scale of 15
        assertNull(Settings.System.getString(ctx.getContentResolver(), Settings.System.RINGTONE));

        // Idle removes the overlay and puts back the music volume of 3 and the unmuted ring
        // stream.
        assertNull(call(TelephonyManager.EXTRA_STATE_IDLE));
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertFalse(audio.isStreamMute(AudioManager.STREAM_RING));
        assertEquals("content://media/internal/audio/media/7", Settings.System.getString(ctx.getContentResolver(), Settings.System.RINGTONE));

        File dance = new File(video.getParentFile(), "3102.mp4"); // the default tune, the row ContactsActivity writes
        Files.write(dance.toPath(), new byte[] {1});
        new DatabaseManager(ctx).insertDefaultRingtone(USER, "Dance", dance.getPath(), "3102");
        // This number has no contact row, so the overlay falls back to the default-ringtone row
        // and plays its file.
        assertEquals(dance.getPath(), playing(call(TelephonyManager.EXTRA_STATE_RINGING, "+91 97000 00001")));
        call(TelephonyManager.EXTRA_STATE_IDLE, "+91 97000 00001");
    }

    @Test
    public void swipingRejectLeftEndsTheCallThroughNotifListnerService() {
        // The permission is needed: NotifListnerServiceTest shows that without it no call is
        // ended.
        shadowOf(ctx).grantPermissions(Manifest.permission.ANSWER_PHONE_CALLS);
        // The counter is static and shared with other tests, so it is reset here before counting.
        NotifListnerServiceTest.CallLog.ended = 0;
        View reject = call(TelephonyManager.EXTRA_STATE_RINGING).findViewById(R.id.btn_reject);
        // A touch that goes down at x=300 and up at x=20 on the reject button is a 280-pixel swipe
        // to the left.
        reject.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 40, 0));
        reject.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 20, 40, 0));
        assertNull(call(TelephonyManager.EXTRA_STATE_IDLE));
        // Exactly one end means the swipe ended the call once and the idle broadcast did not end
        // it again.
        assertEquals(1, NotifListnerServiceTest.CallLog.ended);
    }

    @Test
    public void offlineForMoreThanAWeekUnsubscribesAndPostsTheSyncNotification() {
        shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // With no network and the last check 6 days ago, a ring still keeps the subscription.
        prefs.setTimeCycleNetworkCheck(System.currentTimeMillis() - 6 * AppConstants.oneDayMs);
        call(TelephonyManager.EXTRA_STATE_RINGING);
        assertTrue(prefs.isSubscribed());

        // At 8 days the idle broadcast already runs the check, so the week limit applies on idle
        // too, not only on ringing.
        prefs.setTimeCycleNetworkCheck(System.currentTimeMillis() - 8 * AppConstants.oneDayMs);
        call(TelephonyManager.EXTRA_STATE_IDLE);
        assertFalse(prefs.isSubscribed());
        // 12 is the notification id the test expects the sync notification to be posted under.
        assertNotNull(shadowOf((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(12));
    }

    @Test
    public void noOverlayUnsubscribedWithoutPermissionForABlockedContactOrAMissingFile() {
        // Each of the four cases below turns one condition off, rings, sends idle, then restores
        // the condition before the next case.
        prefs.setSubscribed(false);
        assertNull(call(TelephonyManager.EXTRA_STATE_RINGING));
        call(TelephonyManager.EXTRA_STATE_IDLE);
        prefs.setSubscribed(true);

        ShadowSettings.setCanDrawOverlays(false);
        assertNull(call(TelephonyManager.EXTRA_STATE_RINGING));
        call(TelephonyManager.EXTRA_STATE_IDLE);
        ShadowSettings.setCanDrawOverlays(true);

        tune(1);
        assertNull(call(TelephonyManager.EXTRA_STATE_RINGING));
        call(TelephonyManager.EXTRA_STATE_IDLE);

        tune(0);
        video.delete();
        assertNull(call(TelephonyManager.EXTRA_STATE_RINGING));
        call(TelephonyManager.EXTRA_STATE_IDLE);
        // After the ring whose file is missing, the user has no contact rows left, so that row is
        // removed and not only skipped.
        assertTrue(new DatabaseManager(ctx).getContactsByUserKeyedByMatcher(USER).isEmpty());
    }

    @Test
    public void aRingOnLowMemoryShowsNoOverlayThenTheCleanerClearsTheCache() throws Exception {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // Shifting left by 20 multiplies by 1,048,576: 4096 MiB in total and 100 MiB free, about
        // 2.4% of memory available.
        memory.totalMem = 4096L << 20;
        memory.availMem = 100L << 20;
        shadowOf((ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        File junk = new File(ctx.getCacheDir(), "junk");
        Files.write(junk.toPath(), new byte[] {1});

        assertNull(call(TelephonyManager.EXTRA_STATE_RINGING));
        call(TelephonyManager.EXTRA_STATE_IDLE);
        // The low-memory ring leaves LowMemoryActivity as the current screen, which is why the
        // cast holds here.
        LowMemoryActivity cleaner = (LowMemoryActivity) app.current;
        cleaner.findViewById(R.id.txt_clear_cache).performClick();
        // The wait lets the cache clearing finish before the file and the done view are checked.
        AppDriver.settle(1000);
        assertFalse(junk.exists());
        assertEquals(View.VISIBLE, cleaner.findViewById(R.id.ll_all_set_done).getVisibility());
    }
}
