/*
 * Reads call_action from the start Intent and, only when Android P or later and the runtime
 * permission allow it, answers or ends the ringing call through TelecomManager.
 */
package in.weldalix.viplay.service;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.telecom.TelecomManager;
import android.util.Log;

/**
 * Notification access for the call overlay, which also answers (call_action 1) or ends
 * (call_action 2) the ringing call when CallDisplayService starts it. Needs ANSWER_PHONE_CALLS.
 */
public class NotifListnerService extends NotificationListenerService {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null Intent, which the system may pass when restarting a service, counts as action 0
        // and does nothing.
        int action = intent != null ? intent.getIntExtra("call_action", 0) : 0;
        // An unknown nonzero action also passes this check and then calls neither method.
        if (action != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                && checkSelfPermission(Manifest.permission.ANSWER_PHONE_CALLS) == PackageManager.PERMISSION_GRANTED) {
            TelecomManager telecomManager = (TelecomManager) getSystemService(TELECOM_SERVICE);
            if (action == 1) telecomManager.acceptRingingCall();
            else if (action == 2) telecomManager.endCall();
        } else if (action != 0) {
            Log.e("NotifListnerService", "call_action " + action + ": ANSWER_PHONE_CALLS not granted");
        }
        // If the process is killed, the system does not restart the service to redeliver a pending
        // action.
        return START_NOT_STICKY;
    }
}
