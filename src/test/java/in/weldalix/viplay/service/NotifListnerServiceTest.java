/*
 * Starts NotifListnerService with a call_action extra and counts, through the CallLog shadow of
 * TelecomManager, how often it answers or ends the ringing call. The counts show that action 2
 * ends the call and action 1 answers it, and that nothing happens until ANSWER_PHONE_CALLS is
 * granted. CallReceiverTest uses the same shadow to count ended calls.
 */
package in.weldalix.viplay.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.telecom.TelecomManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelecomManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = NotifListnerServiceTest.CallLog.class)
public class NotifListnerServiceTest {

    /** ShadowTelecomManager records neither answering nor ending; this one counts both. */
    @Implements(TelecomManager.class)
    public static class CallLog extends ShadowTelecomManager {
        /**
         * The counters are static, so they are shared across tests and every user resets them
         * first.
         */
        public static int accepted, ended;

        @Implementation
        @Override
        protected void acceptRingingCall() {
            accepted++;
        }

        @Implementation
        @Override
        public boolean endCall() {
            ended++;
            // Always reports success, as if the call had ended.
            return true;
        }
    }

    private void start(int action) {
        Intent intent = new Intent().putExtra("call_action", action);
        // The service is created and given a single start command, with flags 0 and start id 1.
        Robolectric.buildService(NotifListnerService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void callActionAnswersOrEndsTheRingingCallOnlyWithPermission() {
        CallLog.accepted = CallLog.ended = 0;
        start(2);
        // Without the permission, action 2 leaves the count at zero.
        assertEquals(0, CallLog.ended);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ANSWER_PHONE_CALLS);
        start(2);
        start(1);
        // After the grant, action 2 ends the call once and action 1 answers it once.
        assertEquals(1, CallLog.ended);
        assertEquals(1, CallLog.accepted);
    }
}
