/*
 * Reacts to outgoing-call and phone-state broadcasts. When a subscribed user gets a ringing call
 * that passes the overlay-permission and ringtone/contact checks, it mutes the ringer and starts
 * CallDisplayService. When the call is answered or goes idle, it stops that service, restores the
 * ring mute and the media volume, and may reset the default ringtone from preferences. The static
 * fields carry the previous call state from one broadcast to the next. Instance fields such as
 * audioManager only hold values set earlier within the same onReceive. After each handled
 * transition, checkSyncNeeded may clear the subscription flag if the device has stayed offline too
 * long.
 */
package in.weldalix.viplay.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import in.weldalix.viplay.R;
import in.weldalix.viplay.activity.LowMemoryActivity;
import in.weldalix.viplay.application.ViplayApplication;
import in.weldalix.viplay.database.DatabaseManager;
import in.weldalix.viplay.database.model.ContactDetail2;
import in.weldalix.viplay.prefs.UserPrefs;
import in.weldalix.viplay.utils.AppConstants;
import in.weldalix.viplay.utils.DeviceUtils;
import in.weldalix.viplay.utils.NotificationHelper;
import in.weldalix.viplay.service.CallDisplayService;

import java.util.Date;
import java.util.Map;

public class CallReceiver extends BroadcastReceiver {

    /**
     * Previous handled state; it is static so it survives between broadcasts. It starts at 0,
     * which is CALL_STATE_IDLE, so an initial IDLE broadcast is debounced away.
     */
    private static int lastCallState;
    private static int callState;
    private static boolean isIncomingCall;
    private static String phoneNumber;
    private static boolean isCallActive;
    /**
     * Set by the ringing branch when memory is short and read once at call end by
     * launchLowMemoryActivity.
     */
    private static boolean lowMemory;
    /**
     * Only assigned on a ringing broadcast; when it is non-empty, the per-contact check is skipped
     * and the call is handled directly.
     */
    private String defaultRingtone;
    private String normalizedNumber = "";
    private AudioManager audioManager;
    /**
     * Keyed by the matcher string; lookups use the last eight digits of the incoming number.
     */
    private Map<String, ContactDetail2> contactInfoMap;

    private static Date callStartTime;
    private DatabaseManager contactStore;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Log.e("CallReceiver", "onReceive:  " + intent.getAction());
            // Outgoing-call broadcasts only store the dialled number; no state handling happens
            // for them.
            if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
                phoneNumber = intent.getExtras().getString("android.intent.extra.PHONE_NUMBER");
            } else {
                String stateStr = intent.getExtras().getString(TelephonyManager.EXTRA_STATE);
                String number = intent.getExtras().getString(TelephonyManager.EXTRA_INCOMING_NUMBER);

                // A state broadcast without a number is dropped entirely, so lastCallState is not
                // updated for it.
                if (null == number)
                    return;

                // An unrecognised state string leaves 0, which equals CALL_STATE_IDLE, so it is
                // treated as idle.
                int state = 0;
                if (stateStr.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                    state = TelephonyManager.CALL_STATE_IDLE;
                } else if (stateStr.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                    state = TelephonyManager.CALL_STATE_OFFHOOK;
                } else if (stateStr.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                    state = TelephonyManager.CALL_STATE_RINGING;
                }

                Log.e("CallReceiver", "onReceive:  state" + state);
                Log.e("CallReceiver", "onReceive:  number" + number);

                // 1 is CALL_STATE_RINGING; only a ringing call goes through the subscription and
                // contact gating.
                if (state == 1) {
                    UserPrefs userPrefs = new UserPrefs(context);
                    audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    // Volumes are saved before anything is muted, so the idle branches can later
                    // restore the media level from preferences.
                    userPrefs.setPreviousRingVolume(audioManager.getStreamVolume(AudioManager.STREAM_RING));
                    userPrefs.setPreviousMediaRingLevel(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

                    defaultRingtone = ViplayApplication.getInstance().getUserEmail(context);
                    contactStore = new DatabaseManager(context);
                    normalizedNumber = DeviceUtils.lastEightDigits(number);
                    contactInfoMap = contactStore.getContactsByUserKeyedByMatcher((new UserPrefs(context)).getUserNumber());

                    Log.e("CallReceiver", "onReceive:  defaultRingtone " + defaultRingtone);
                    // On Marshmallow and later, nothing at all happens without overlay permission,
                    // not even a lastCallState update.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (Settings.canDrawOverlays(context)) {
                            Log.e("CallReceiver", "onReceive:  canDrawOverlays");
                            if (new UserPrefs(context).isSubscribed()) {
                                Log.e("CallReceiver", "onReceive:  getUserSubscribedOrNot");
                                if (!defaultRingtone.isEmpty()) {
                                    Log.e("CallReceiver", "onReceive:  defaultRingtone");
                                    handleCallState(context, state, number);
                                } else if (null != contactInfoMap && contactInfoMap.size() > 0) {
                                    Log.e("CallReceiver", "onReceive:  contactInfoList");
                                    if (!normalizedNumber.isEmpty()) {
                                        Log.e("CallReceiver", "onReceive:  phoneNumberMatcher");
                                        // The contact must be present under its eight-digit key
                                        // and also belong to the stored user number before the
                                        // display starts.
                                        if (contactInfoMap.containsKey(normalizedNumber)) {
                                            ContactDetail2 contactInfo2 = contactInfoMap.get(normalizedNumber);
                                            if ((null != contactInfo2) && contactInfo2.getUserMobile().equalsIgnoreCase((new UserPrefs(context)).getUserNumber())) {
                                                Log.e("CallReceiver", "onReceive:  contactInfoList.containsKey");
                                                handleCallState(context, state, number);
                                            }
                                        }
                                    }
                                }

                            } else {
                                // For an unsubscribed user, ringing is still recorded, so the
                                // following OFFHOOK or IDLE broadcast is treated as coming from
                                // RINGING and runs the stop-and-restore path.
                                lastCallState = state;
                            }

                        }
                    } else { //If Android OS is less then Marshmallow
                        if (new UserPrefs(context).isSubscribed()) {
                            if (!defaultRingtone.isEmpty()) {
                                handleCallState(context, state, number);
                            } else if (null != contactInfoMap && contactInfoMap.size() > 0) {
                                if (!normalizedNumber.isEmpty()) {
                                    if (contactInfoMap.containsKey(normalizedNumber)) {
                                        Log.e("CallReceiver", "onReceive:  If Android OS is less then Marshmallow:  phoneNumberMatcher");
                                        ContactDetail2 contactInfo2 = contactInfoMap.get(normalizedNumber);
                                        if ((null != contactInfo2) && (contactInfo2.getUserMobile().equalsIgnoreCase((new UserPrefs(context)).getUserNumber()))) {
                                            Log.e("CallReceiver", "onReceive: If Android OS is less then Marshmallow:  contactInfoList.containsKey");
                                            handleCallState(context, state, number);
                                        }
                                    }
                                }
                            }
                        } else {
                            lastCallState = state;
                        }
                    }

                } else {
                    // Non-ringing states skip all gating, so cleanup runs even when the ringing
                    // phase was filtered out.
                    handleCallState(context, state, number);
                }
            }
        } catch (Exception ex) {
            // Any failure here, such as a null action, missing extras or a null state string, is
            // only logged.
            Log.e("CallReceiver", "onReceive Exception: ", ex);
        }
    }

    public void handleCallState(Context context, int state, String number) {
        UserPrefs userPrefs = new UserPrefs(context);
        Uri uri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE);
        // Repeated broadcasts for the same state return early, so each transition is handled once.
        if (lastCallState == state) {
            //No change, debounce extras
            return;
        }

        callState = state;
        switch (state) {

            case TelephonyManager.CALL_STATE_RINGING:
                isIncomingCall = true;
                callStartTime = new Date();
                phoneNumber = number;
                Log.e("CallReceiver", "onIncomingCallStarted: " + number);

                // Ringing right after OFFHOOK means a second call arrived during an active one;
                // the flag records that.
                if (lastCallState == TelephonyManager.CALL_STATE_OFFHOOK) {
                    userPrefs.setUserOnCall(true);
                } else {
                    userPrefs.setUserOnCall(false);
                }
                // Recorded before the memory check because the early return below skips the
                // assignment at the end of the method.
                lastCallState = state;

                try {
                    Long totalMemory = DeviceUtils.getTotalMemoryMb(context);
                    Long availableMemory = DeviceUtils.getAvailableMemoryMb(context);
                    int memoryPercent = getMemoryPercent(totalMemory);
                    // Example: total 4096 MB gives 12 percent, and 4096 * 12 / 100 is 491 after
                    // long division. With 400 MB available, lowMemory is set, a toast shows and
                    // the method returns. The ringer then stays unmuted, no service starts and
                    // checkSyncNeeded does not run.
                    int threshHoldMem = (int) (totalMemory * memoryPercent / 100);
                    if (availableMemory < threshHoldMem) {
                        lowMemory = true;
                        Toast.makeText(context, context.getString(R.string.low_memory_msg), Toast.LENGTH_LONG).show();
                        return;
                    }
                } catch (Exception ignored) {
                    Log.e("CallReceiver", "Memory check block: " + number);
                }
                lowMemory = false;
                // audioManager was assigned in onReceive's ringing path, which is the only route
                // into this case. The mute is undone in the idle branches.
                audioManager.setStreamMute(AudioManager.STREAM_RING, true);
                Intent intent = new Intent(context, CallDisplayService.class);
                userPrefs.setLastCallingNumber(number);
                intent.putExtra("incoming_number", number);
                // API 26 and later require startForegroundService for a service started from a
                // background receiver.
                if (Build.VERSION.SDK_INT >= 26)
                    context.startForegroundService(intent);
                else
                    context.startService(intent);
                break;

            case TelephonyManager.CALL_STATE_OFFHOOK:
                // OFFHOOK without preceding RINGING is taken as an outgoing call; only the start
                // time and direction are recorded.
                if (lastCallState != TelephonyManager.CALL_STATE_RINGING) {
                    isIncomingCall = false;
                    callStartTime = new Date();
                    Log.e("CallReceiver", "onOutgoingCallStarted: " + number);
                    new Intent(context, CallDisplayService.class);
                    int sdkVersion = Build.VERSION.SDK_INT;
                } else if (lastCallState == TelephonyManager.CALL_STATE_RINGING) { // Connected Call
                    // RINGING followed by OFFHOOK means the call was answered, so the display
                    // service is stopped.
                    context.stopService(new Intent(context, CallDisplayService.class));
                }
                isCallActive = true;
                break;

            case TelephonyManager.CALL_STATE_IDLE:
                // RINGING followed by IDLE is a missed or rejected call.
                if (lastCallState == TelephonyManager.CALL_STATE_RINGING) {
                    Log.e("CallReceiver", "onMissedCall: " + number);
                    context.stopService(new Intent(context, CallDisplayService.class));
                    // The default ringtone is rewritten from the stored user ringtone only when
                    // the system reports none.
                    if (uri == null) {
                        RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE,
                                Uri.parse(userPrefs.getUserRingtone()));
                        Log.e("CallReceiver", "onCallStateChanged: user actual tune Set");
                    }
                    // Shows the low-memory screen only if the ringing branch bailed out for
                    // memory.
                    launchLowMemoryActivity(context);
                    try {
                        UserPrefs userPrefs1 = new UserPrefs(context);
                        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                        // Flag 0 applies the saved media level without showing volume UI; unmuting
                        // the ring stream reverses the mute set while ringing.
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, userPrefs1.getPreviousMediaRingLevel(), 0);
                        audioManager.setStreamMute(AudioManager.STREAM_RING, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("CallReceiver", "releasePlayer: ", e);
                    }
                } else if (lastCallState == TelephonyManager.CALL_STATE_OFFHOOK) {
                    context.stopService(new Intent(context, CallDisplayService.class));
                    if (uri == null) {
                        RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE,
                                Uri.parse(userPrefs.getUserRingtone()));
                        Log.e("CallReceiver", "onCallStateChanged: user actual tune Set");
                    }
                    if (isIncomingCall) {
                        launchLowMemoryActivity(context);
                        try {
                            UserPrefs userPrefs1 = new UserPrefs(context);
                            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, userPrefs1.getPreviousMediaRingLevel(), 0);
                            audioManager.setStreamMute(AudioManager.STREAM_RING, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("CallReceiver", "releasePlayer: ", e);
                        }
                    }

                    //Incoming call end
                    Log.e("CallReceiver", "onIncomingCallEnded: " + number);

                } else {
                    context.stopService(new Intent(context, CallDisplayService.class));
                    if (uri == null) {
                        RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE,
                                Uri.parse(userPrefs.getUserRingtone()));
                        Log.e("CallReceiver", "onCallStateChanged: user actual tune Set");
                    }
                    Log.e("CallReceiver", "onOutgoingCallEnded: " + number);
                }
                break;
        }
        // Runs after every switch case, so the flag is false once this method returns.
        isCallActive = false;
        lastCallState = state;
        // Reached after every handled transition except the low-memory early return.
        checkSyncNeeded(context);
    }

    /**
     * Maps total RAM in MB to the percentage that counts as low free memory. Examples: 2048 gives
     * 11, 4096 gives 12, 6000 gives 13, 16384 gives 15. Totals at or below 1024, and the exact
     * boundaries 3072, 5120 and 8192, keep 10.
     */
    private int getMemoryPercent(Long totalMBytes) {
        int percntAvail = 10;
        try {
            // A null total throws on unboxing inside the try, and the method then returns 10.
            if (totalMBytes >= 1024) {
                if (totalMBytes > 1024 && totalMBytes < 3072)
                    percntAvail = 11;
                else if (totalMBytes > 3072 && totalMBytes < 5120)
                    percntAvail = 12;
                else if (totalMBytes > 5120 && totalMBytes < 8192)
                    percntAvail = 13;
                else if (totalMBytes > 8192)
                    percntAvail = 15;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return percntAvail;
    }

    private void launchLowMemoryActivity(Context context) {
        // The flag is cleared before launching, so the screen appears at most once per low-memory
        // ringing event.
        if (lowMemory) {
            try {
                lowMemory = false;
                Intent intent = new Intent(context, LowMemoryActivity.class);
                // NEW_TASK is required when starting an activity from a non-activity context such
                // as a receiver.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                context.startActivity(intent);
            } catch (Exception e) {
                Log.e("CallReceiver", "LowMemory Activity", e);
            }
        }
    }

    /**
     * Each connected check stamps the current time. When offline, the gap since the last stamp is
     * compared with AppConstants.oneWeekMs.
     */
    private void checkSyncNeeded(Context context) {
        try {
            UserPrefs userPrefs = new UserPrefs(context);
            if (DeviceUtils.isNetworkConnected(context)) {
                userPrefs.setTimeCycleNetworkCheck(System.currentTimeMillis());
            } else {
                long curTime = System.currentTimeMillis();
                long diffTime = curTime - userPrefs.getTimeCycleNetworkCheck();
                // Example: a last stamp eight days ago while still offline exceeds a week. The
                // subscription is then cleared, so onReceive stops showing the display for later
                // ringing calls until it is set again elsewhere.
                if (diffTime > AppConstants.oneWeekMs) {
                    userPrefs.setSubscribed(false);

                    Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
                    NotificationHelper notificationHelper;
                    NotificationHelper notificationHelper1 = notificationHelper = new NotificationHelper(context);
                    NotificationCompat.Builder notification = notificationHelper.buildPictureNotification(bitmap,
                            "SampleApp sync needed",
                            "Dear user, your SampleClips need to re-synced. Please click here to continue enjoying SampleApp services.",
                            "", "");
                    // A fixed id of 12 means repeated posts replace the earlier notification
                    // instead of stacking.
                    notificationHelper1.getNotificationManager().notify(12, notification.build());
                }

            }
        } catch (Exception e) {
            // Failures here are logged at debug level and never interrupt call handling.
            Log.d("CallReceiver", "networkConnectionCheck", e);
        }
    }

}
