/*
 * Walks the sign-in screen against the stub server in four ways: a number plus the code the server
 * issued, the code arriving by SMS, a profile supplied through a system property, and the failure
 * paths. The helpers chain together. signIn launches SplashActivity first so the configuration is
 * stored, then OtpAuthActivity. enter sets a field and returns the same screen, and click taps a
 * view and returns whatever activity follows. The profile property is cleared after every test so
 * later tests see the plain flow.
 */
package in.weldalix.viplay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;
import com.google.firebase.iid.FirebaseInstanceId;
import in.weldalix.viplay.AppDriver;
import in.weldalix.viplay.R;
import in.weldalix.viplay.prefs.UserPrefs;
import java.time.Duration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OtpAuthActivityTest {
    /**
     * Shared stub server; its backend issues codes and records users and registered devices.
     */
    private final StubServer server = StubServer.get();
    /**
     * Tracks the activities started during a test; follow returns the next one.
     */
    private final AppDriver app = new AppDriver();

    @After
    public void noTruecallerProfile() {
        // Without this, a profile set by one test would bring up its confirmation dialog in the
        // next.
        System.clearProperty("truecaller.profile");
    }

    /** The app after its start (config stored), on the sign-in screen. */
    private Activity signIn() {
        // The splash must run first, because sign-in needs the configuration it stores.
        app.launch(SplashActivity.class, null);
        return app.launch(OtpAuthActivity.class, null);
    }

    private Activity enter(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
        return screen;
    }

    private Activity click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        return app.follow();
    }

    @Test
    public void aNumberAndTheServersCodeSignInToTheDashboard() {
        Activity screen = enter(signIn(), R.id.edt_mobile, "9876580001");
        // Continue makes the server issue a code for the number; the test then reads that code
        // from the backend.
        click(screen, R.id.btn_continue);
        enter(screen, R.id.edt_otp, server.backend.otpFor("9876580001"));
        assertTrue(click(screen, R.id.btn_submit) instanceof DashboardActivity);

        UserPrefs prefs = new UserPrefs(screen);
        assertTrue(prefs.isLoggedIn());
        assertEquals(server.backend.users.get("9876580001"), prefs.getUserCode());
        // The device registered after sign-in must carry this device's Firebase token.
        String token = FirebaseInstanceId.getInstance().getToken();
        assertTrue(server.backend.devices.stream().anyMatch(d -> d.get("device_id").getAsString().equals(token)));
    }

    @Test
    public void theCodesSmsFillsTheFieldAndSignsInWithoutATap() {
        Activity screen = enter(signIn(), R.id.edt_mobile, "9876580004");
        click(screen, R.id.btn_continue);
        // A message whose number is too short to be the code is ignored: the screen stays and the
        // code field stays empty.
        assertTrue(sms("Your Viplay code is 12. Do not share.") instanceof OtpAuthActivity);
        assertEquals("", ((TextView) screen.findViewById(R.id.edt_otp)).getText().toString());

        String code = server.backend.otpFor("9876580004");
        // The issued code in the same wording fills the field and signs in without a submit tap.
        assertTrue(sms("Your Viplay code is " + code + ". Do not share.") instanceof DashboardActivity);
        assertEquals(server.backend.users.get("9876580004"), new UserPrefs(screen).getUserCode());
    }

    /** The phone receives an SMS, which the SMS Retriever hands to the app. */
    private Activity sms(String text) {
        AppDriver.sms(text);
        return app.follow();
    }

    @Test
    public void aTruecallerProfileSignsIn() {
        // Comma-separated first name, last name and number; the assertion below looks the user up
        // as 9876580002, the number without its +91 prefix.
        System.setProperty("truecaller.profile", "Asha,Rao,+919876580002");
        Activity screen = signIn();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(app.follow() instanceof DashboardActivity);
        assertEquals(server.backend.users.get("9876580002"), new UserPrefs(screen).getUserCode());
    }

    @Test
    public void errorPaths() {
        // Nine digits are too few, so continue stays disabled.
        Activity screen = enter(signIn(), R.id.edt_mobile, "987658000");
        assertFalse(screen.findViewById(R.id.btn_continue).isEnabled());

        click(enter(screen, R.id.edt_mobile, "9876580003"), R.id.btn_continue);
        // Picks a code that is sure to differ from the issued one.
        String wrong = server.backend.otpFor("9876580003").equals("000000") ? "111111" : "000000";
        assertTrue(click(enter(screen, R.id.edt_otp, wrong), R.id.btn_submit) instanceof OtpAuthActivity);
        assertEquals("Invalid OTP. Please try again.", ShadowToast.getTextOfLatestToast());

        // Counts the send requests so far, so that only the resends below are measured.
        int sent = server.requestsTo("/login/custom_1_0").size();
        for (int resend = 0; resend < 5; resend++) {
            // Advances the main looper's clock before each tap so that delayed work queued by the
            // screen runs. Five taps add only four requests, so the last one is refused; the limit
            // message then shows and the resend link is hidden.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(46));
            click(screen, R.id.text_resend_otp);
        }
        assertEquals(sent + 4, server.requestsTo("/login/custom_1_0").size());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.text_max_otp_attempt).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.text_resend_otp).getVisibility());

        // Changing the number and continuing sends nothing more: the limit still holds and the
        // user stays signed out.
        click(screen, R.id.text_change_number);
        click(screen, R.id.btn_continue);
        assertEquals(sent + 4, server.requestsTo("/login/custom_1_0").size());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.text_max_otp_attempt).getVisibility());
        assertFalse(new UserPrefs(screen).isLoggedIn());
    }
}
