/*
 * Shows a full-screen overlay window during an incoming call that loops the video chosen for the
 * caller, with swipe controls to answer or reject the call. onCreate sets things up in order: it
 * picks the video, purges stale records when the file is gone, clears the default ringtone, sets
 * the media volume from the saved ring level, adds the overlay and starts ExoPlayer.
 * onStartCommand then fills in the caller's name, which relies on the views created in onCreate.
 * Swipe callbacks hide the opposite button while dragging and, when a swipe ends, release the
 * player, remove the overlay, act on the call and stop the service.
 */
package in.weldalix.viplay.service;

import android.Manifest;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.provider.ContactsContract;
import android.telecom.TelecomManager;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.mitaria.digiadz.api.AdResult;
import com.mitaria.digiadz.api.DigiAdz;
import com.mitaria.digiadz.api.DigiBannerAdz;
import com.mitaria.digiadz.internal.DigiConfig;
import com.yqritc.scalablevideoview.ScalableVideoView;

import in.weldalix.viplay.R;
import in.weldalix.viplay.application.ViplayApplication;
import in.weldalix.viplay.database.DatabaseManager;
import in.weldalix.viplay.database.model.ContentRecord;
import in.weldalix.viplay.listener.SwipeTouchListener;
import in.weldalix.viplay.listener.RightToLeftTouchListener;
import in.weldalix.viplay.listener.SwipeListener;
import in.weldalix.viplay.prefs.UserPrefs;
import in.weldalix.viplay.utils.NotificationHelper;
import in.weldalix.viplay.model.response.AppConfigResponse;

import java.io.File;

/**
 * Deprecation warnings are suppressed for APIs such as the TYPE_SYSTEM_ERROR window type used
 * below Android O.
 */
@SuppressWarnings("deprecation")
public class CallDisplayService extends Service implements SwipeListener {

    private WindowManager windowManager;
    private ScalableVideoView scalableVideoView;
    private ViewGroup rootView;
    private ImageView answerButton, rejectButton, answerArrows, rejectArrows;
    private TextView callDetailView, callNumberView;
    private AudioManager audioManager;
    private DigiBannerAdz topBannerAd, bottomBannerAd;
    private ToggleButton volumeToggle;
    private NotificationHelper notificationHelper;
    private DatabaseManager contentCache;
    private UserPrefs prefs;
    private Uri ringtoneUri;
    private SimpleExoPlayer exoPlayer;
    /**
     * Passed to setPlayWhenReady before prepare, then overridden with true; releasePlayer writes
     * the player's last value back here.
     */
    private boolean playWhenReady = false;
    private int previousMediaVolume = 0;
    private int previousRingVolume = 0;
    /**
     * Media stream level computed in onCreate from the saved ring volume; it is also the value
     * given to the player when it is not muted.
     */
    private int targetRingVolume = 0;
    private float volumeRatio = 0;
    /**
     * Set from the "incoming_number" extra in onStartCommand.
     */
    private String incomingNumber = "";
    /**
     * Fixed at false here, so onCreate inflates the ExoPlayer layout and calls playExoVideo
     * instead of playScalableVideo.
     */
    private boolean useScalableView = false;

    @Override
    public void onCreate() {
        super.onCreate();

        // From Android O the service is put in the foreground with a text notification under id 1
        // before any other setup runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationHelper = new NotificationHelper(this);
            startForeground(1, notificationHelper.buildTextNotification(
                    getResources().getString(R.string.app_name), getResources().getString(R.string.notif_msg)).build());
        }
        prefs = new UserPrefs(this);

        // Any exception that escapes the steps below is logged by the outer catch, and onCreate
        // ends with only what was set up so far; later steps that need views or the player then do
        // nothing or fail inside their own catches.
        try {
            Log.e("CallDisplayService", "onCreate: ");
            setTheme(R.style.AppThemeCallDisplay);
            contentCache = new DatabaseManager(this);
            UserPrefs userPrefs = new UserPrefs(this);
            // The number comes from prefs, not from the start intent; the intent's number is only
            // read later in onStartCommand.
            String phoneNumber = userPrefs.getLastCallingNumber();
            ContentValues contact = contentCache.getContactValues(phoneNumber, userPrefs.getUserNumber());
            String videoPath;
            // The contact's own video is used only when the stored row has a VideoUrl and its
            // Phone matches the calling number under PhoneNumberUtils.compare; otherwise the path
            // from getUserEmail is the fallback.
            if (contact.containsKey("VideoUrl") && PhoneNumberUtils.compare(phoneNumber, contact.getAsString("Phone"))) {
                videoPath = contact.getAsString("VideoUrl");
                boolean isBlock = contact.getAsInteger("isBlocked") == 1;
                // A blocked contact ends onCreate before the ringtone, volume or overlay are
                // touched, so no video screen is shown for that call.
                if (isBlock) {
                    return;
                }
                if (videoPath == null) {
                    videoPath = ViplayApplication.getInstance().getUserEmail(this);
                }
            } else {
                videoPath = ViplayApplication.getInstance().getUserEmail(this);
            }
            Log.e("CallDisplayService", "onCreate: Video path:-  " + videoPath);
            File file = new File(videoPath);
            // When the video file is missing, its name is taken as the text between "video-data/"
            // and the first dot, e.g. ".../video-data/abc.mp4" gives "abc". The name's records are
            // then purged and the overlay is not shown.
            if (!file.exists()) {
                try {
                    String[] parts = videoPath.split("video-data/")[1].split("\\.");
                    // If the missing video is the one matching getUserName, the default ringtone
                    // row is reset with empty values before the contact and video rows for that
                    // name are deleted.
                    if (ViplayApplication.getInstance().getUserName(CallDisplayService.this).equalsIgnoreCase(parts[0])) {
                        new DatabaseManager(this).insertDefaultRingtone(new UserPrefs(this).getUserNumber(), "", "", "");
                        new DatabaseManager(this).deleteContactByVideo(parts[0], userPrefs.getUserNumber());
                        new DatabaseManager(this).deleteVideoInfo(parts[0], new UserPrefs(this).getUserNumber());
                    } else {
                        new DatabaseManager(this).deleteContactByVideo(parts[0], userPrefs.getUserNumber());
                        new DatabaseManager(this).deleteVideoInfo(parts[0], new UserPrefs(this).getUserNumber());

                    }
                    Log.e("CallDisplayService", "onCreate: " + parts[0] + " This video is not exist in cache so deleted");
                    return;
                } catch (Exception ignore) {
                    Log.e("CallDisplayService", "onCreate: ", ignore);
                    return;
                }
            }

            ringtoneUri = RingtoneManager.getActualDefaultRingtoneUri(getApplicationContext(),
                    RingtoneManager.TYPE_RINGTONE);
            // The current default ringtone URI is stored in prefs before the next step sets the
            // default to none.
            if (ringtoneUri != null) {
                try {
                    userPrefs.setUserRingtone(ringtoneUri.toString());
                    Ringtone ringTone = RingtoneManager.getRingtone(getApplicationContext(), ringtoneUri);
                    // Fetching the title only serves the log; a failure there is logged and setup
                    // continues.
                    Log.e("CallDisplayService", "onCreate: Default ringtone " + ringTone.getTitle(CallDisplayService.this));
                } catch (Exception ignore) {
                    Log.e("CallDisplayService", "onCreate: Default ringtone title not found");
                }
            }
            RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, null);
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            previousRingVolume = userPrefs.getPreviousRingVolume();
            previousMediaVolume = userPrefs.getPreviousMediaRingLevel();
            Log.e("CallDisplayService", "Previous    Ring Volume " + previousRingVolume + "  Media Vol  " + previousMediaVolume);

            // map the saved ring volume onto the media stream's range
            int mediaMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int ringMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
            // volumeRatio is set here but not read by the code below.
            volumeRatio = mediaMax / ringMax;
            // Integer division plus one step when the ranges don't divide evenly. Example: media
            // max 15, ring max 7, saved ring level 5 gives 15/7 = 2, 15%7 = 1, so 5*2+1 = 11; with
            // equal maxima the level is copied unchanged.
            targetRingVolume = previousRingVolume * (mediaMax / ringMax) + (mediaMax % ringMax != 0 ? 1 : 0);
            // Flags of 0 change the media stream level without showing the system volume UI.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, targetRingVolume, 0);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (!useScalableView)
                rootView = (ViewGroup) inflater.inflate(R.layout.caller_display_ui_exo, null);

            windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
            int LAYOUT_FLAG;
            // Together the two tests cover every API level from O up, where overlay windows must
            // use TYPE_APPLICATION_OVERLAY; older levels use TYPE_SYSTEM_ERROR.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1 || Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
            }

            // The window fills the screen, shows over the lock screen and is not focusable, so it
            // does not take key input while still receiving touches on its buttons.
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    LAYOUT_FLAG,
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                            | WindowManager.LayoutParams.FLAG_FULLSCREEN
                            | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSPARENT);

            layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            // The overlay is locked to portrait whatever the device orientation.
            layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            layoutParams.x = 0;
            layoutParams.y = 0;
            windowManager.addView(rootView, layoutParams);

            answerButton = rootView.findViewById(R.id.btn_pick);
            rejectButton = rootView.findViewById(R.id.btn_reject);
            rejectArrows = rootView.findViewById(R.id.rejectCallArrows);
            answerArrows= rootView.findViewById(R.id.answerCallArrows);
            callDetailView = rootView.findViewById(R.id.text_callDetail);
            callNumberView = rootView.findViewById(R.id.text_callNumber);
            volumeToggle = rootView.findViewById(R.id.volumnToggleButton);
            topBannerAd = rootView.findViewById(R.id.bannerviewTop);
            bottomBannerAd = rootView.findViewById(R.id.bannerviewBottom);

            // Both listeners report to this service through SwipeListener: the answer button
            // registers a left-to-right drag and the reject button a right-to-left drag, ending in
            // onSwipeEnd with the direction.
            answerButton.setOnTouchListener(new SwipeTouchListener(this,this));
            rejectButton.setOnTouchListener(new RightToLeftTouchListener(this,this));
            if (useScalableView)
                playScalableVideo(videoPath);
            else
                playExoVideo(videoPath);

            // Checking the toggle mutes the player, and unchecking restores targetRingVolume; a
            // failure, such as having no player, is printed and ignored.
            volumeToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton v, boolean checked) {
                    try {
                        if (checked) {
                            exoPlayer.setVolume(0.0F);
                        } else {
                            exoPlayer.setVolume((float) targetRingVolume);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            try {
                // The ad SDK is started only when enabled in prefs; its init callback in
                // adListener shows and loads the top banner on success.
                if (userPrefs.isDigiadzEnabled()) {
                    DigiConfig.BUILD_ENVIRONMENT = "prod";
                    DigiAdz.initialize(this, userPrefs.getDigiadzPublisher(), adListener);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            ContentRecord info;
            // The analytics client is set up with the authorization from the stored app config, or
            // with a fixed fallback string when none is stored. The video record is then found by
            // the same name parsing used above.
            try {
                com.mitaria.jetanalytics.a_2 mAd = com.mitaria.jetanalytics.a_2.a();
                AppConfigResponse appConfigResponse = new DatabaseManager(this).getAppConfig();
                mAd.a(this, appConfigResponse != null ? appConfigResponse.getData().getAnalyticsDetail().getAnalytics_authorization() : "key=YOUR_ANALYTICS_KEY",
                        "2.1", new String[]{new UserPrefs(this).getUserCode(),
                                new UserPrefs(this).getUtmSource()});
                String[] parts = videoPath.split("video-data/")[1].split("\\.");
                info = new DatabaseManager(this).getVideoInfo(parts[0]);
            } catch (Exception e) {
                e.printStackTrace();
                // Without a video record, onCreate stops here, so the page-visit event and the
                // direct banner load below are skipped, while the overlay and video keep running.
                return;
            }
            try {
                // Logs the incoming-call screen visit with the id and name of the video record
                // that is playing.
                com.mitaria.jetanalytics.a_2.a().a("Page Visit", "", "", info.getId(), info.getName(), "", "SCR_CALL", "", "CALL_INCOMING", "");
            } catch (Exception e) {
                Log.e("CallDisplayService", "onCreate: ", e);
            }

            // Loads the top banner directly, separate from the load that adListener triggers after
            // a successful SDK init.
            try {
                if (userPrefs.isDigiadzEnabled()) {
                    topBannerAd.setVisibility(View.VISIBLE);
                    topBannerAd.loadBanner();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            Log.e("CallDisplayService", "onCreate: ", e);
        }
    }

    /**
     * Looks up the display name for the number through ContactsContract.PhoneLookup and returns
     * the first match, or the number itself when there is no match or no cursor. It also sets the
     * number line: a found name shows the number beneath it, while an unknown caller leaves that
     * line empty so the number is not shown twice.
     */
    public String lookupContactName(String phoneNumber) {
        Uri uri = Uri.withAppendedPath(
                ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(phoneNumber)
        );

        String[] projection = butterknife.internal.Utils.arrayOf(new String[]{
                ContactsContract.PhoneLookup._ID,
                ContactsContract.PhoneLookup.DISPLAY_NAME});

        Cursor cursor = getContentResolver().query(uri, projection, null,
                null, null);
        String contactName = phoneNumber;
        try {
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    // getCount above zero ensures this move lands on the first row before the name
                    // column is read.
                    cursor.moveToNext();
                    contactName = cursor.getString(cursor
                            .getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        try {
            if (!phoneNumber.equals(contactName))
                callNumberView.setText(phoneNumber);
            else
                callNumberView.setText("");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contactName;
    }

    /**
     * Only onInitSuccess acts: when init succeeds and prefs still enable ads, it shows and loads
     * the top banner, and every other callback is empty. The field is built with the service, but
     * the callback runs after onCreate has set prefs.
     */
    DigiAdz.DigiAdzListener adListener = new DigiAdz.DigiAdzListener() {
        @Override
        public void onInitSuccess(boolean b) {
            try {
                if (b && prefs.isDigiadzEnabled()) {
                    topBannerAd.setVisibility(View.VISIBLE);
                    topBannerAd.loadBanner();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAdFetched(AdResult adResult) {

        }

        @Override
        public void onAdShown(AdResult adResult) {

        }

        @Override
        public void onAdFailed(AdResult adResult) {

        }

        @Override
        public void onAdClicked(AdResult adResult) {

        }

        @Override
        public void onAdClosed(AdResult adResult) {

        }

        @Override
        public void onAdReward(AdResult adResult) {

        }
    };


    /**
     * Alternative to playExoVideo, used only when useScalableView is true; any exception is logged
     * and leaves the overlay without video.
     */
    private void playScalableVideo(String videoPath) {
        try {
            scalableVideoView = rootView.findViewById(R.id.simpleplayer);
            Uri uri = Uri.parse(videoPath);
            scalableVideoView.a(this, uri);
            scalableVideoView.setLooping(true);
            scalableVideoView.a(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    scalableVideoView.b();
                }
            });
            if (prefs.isUserOnCall()) {
                exoPlayer.setVolume((float) targetRingVolume);
            } else {
                exoPlayer.setVolume((float) targetRingVolume);
            }
        } catch (Exception e) {
            Log.e("CallDisplayService", "playerScalableView: ", e);
        }
    }

    /**
     * Plays the local video through ExoPlayer in the overlay's simpleplayer view, cropped to fill
     * the screen with RESIZE_MODE_ZOOM. It assigns the exoPlayer field that the volume toggle and
     * releasePlayer depend on, and an exception leaves that field unset.
     */
    private void playExoVideo(String videoPath) {
        try {
            Log.e("CallDisplayService", "playerViewCustom: Default RingTone " + ViplayApplication.getInstance().getUserEmail(this));

            Uri uri = Uri.parse(videoPath);
            SimpleExoPlayerView rootView = this.rootView.findViewById(R.id.simpleplayer);

            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
            AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "mediaPlayerSample"));
            ExtractorMediaSource mediaSource = new ExtractorMediaSource(uri, dataSourceFactory,
                    extractorsFactory, null, null);

            rootView.requestFocus();
            DefaultTrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
            rootView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
            exoPlayer = ExoPlayerFactory.newSimpleInstance(this, trackSelector);
            rootView.setPlayer(exoPlayer);
            // Repeat mode 1 is ExoPlayer's REPEAT_MODE_ONE, so the single clip loops for as long
            // as the call screen is up.
            exoPlayer.setRepeatMode(1);
            exoPlayer.setPlayWhenReady(playWhenReady);
            exoPlayer.prepare(mediaSource);
            // Setting true after prepare means playback always starts once the source is ready,
            // whatever the earlier playWhenReady value was.
            exoPlayer.setPlayWhenReady(true);

            // When prefs say the user is already on a call, the video plays muted; otherwise it
            // uses the level derived from the ring volume.
            if (prefs.isUserOnCall()) {
                exoPlayer.setVolume(0.0F);
            } else {
                exoPlayer.setVolume((float) targetRingVolume);

            }
        } catch (Exception e) {
            Log.e("CallDisplayService", "playerViewCustom: ", e);
        }
    }

    /**
     * Does nothing when no player was created; any exception is logged.
     */
    public void releasePlayer() {
        try {
            if (exoPlayer != null) {
                exoPlayer.release();
                playWhenReady = exoPlayer.getPlayWhenReady();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("CallDisplayService", "releasePlayer: ", e);
        }
    }


    /**
     * The service is only started, never bound, so no binder is returned.
     */
    @Override
    public IBinder onBind(Intent intent) {
        Log.e("CallDisplayService", "onBind: ");
        return null;
    }


    /**
     * A right swipe answers and any other direction ignores the call. In both cases the player is
     * released and the overlay removed before the call action, and nothing happens when rootView
     * is null. After removeView the view has no window token, so onDestroy skips removing it a
     * second time.
     */
    @Override
    public void onSwipeEnd(boolean rightDirection) {
        Log.e("CallDisplayService", "onSlideSucess: ");
        try {
            if (rightDirection) {
                if (rootView != null) {
                    releasePlayer();
                    windowManager.removeView(rootView);
                    answerCall(getApplicationContext());
                    stopSelf();
                }
            } else {
                if (rootView != null) {
                    releasePlayer();
                    windowManager.removeView(rootView);
                    ignoreCall(getApplicationContext());
                    stopSelf();
                }
            }
        } catch (Exception e) {
            Log.e("CallDisplayService", "onSlideSucess: ", e);
        }
    }

    /**
     * While a swipe is in progress, the opposite button and its arrows are hidden so only the
     * dragged control shows; they return once onGoing is false.
     */
    @Override
    public void onSwipeUpdate(boolean isRightSwipe, boolean onGoing) {
        Log.e("CallDisplayService", "onSlidingInProgress: ");
        if (isRightSwipe) {
            if (onGoing) {
                rejectButton.setVisibility(View.INVISIBLE);
                rejectArrows.setVisibility(View.INVISIBLE);
            }
            else{
                rejectButton.setVisibility(View.VISIBLE);
                rejectArrows.setVisibility(View.VISIBLE);
            }
        } else{
            if (onGoing) {
                answerButton.setVisibility(View.INVISIBLE);
                answerArrows.setVisibility(View.INVISIBLE);
            }
            else {
                answerButton.setVisibility(View.VISIBLE);
                answerArrows.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("CallDisplayService", "onStartCommand: ");
        try {
            // callDetailView is null when onCreate returned early, for example for a blocked
            // caller or a missing file, and then the intent is not read at all.
            if (callDetailView != null) {
                incomingNumber = (String) intent.getExtras().get("incoming_number");
                String nameStr = lookupContactName(incomingNumber);
                callDetailView.setText(nameStr);
            }
        } catch (Exception e) {
            Log.e("CallDisplayService", "onStartCommand: ", e);
        }
        // START_NOT_STICKY keeps the system from recreating the service after it is killed.
        // getExtras on a null intent throws, and the catch above logs it.
        return START_NOT_STICKY;
    }

    /**
     * Ignoring is delegated to NotifListnerService by starting it with call_action 2; errors are
     * logged.
     */
    private void ignoreCall(Context context) {
        try {
            Intent serviceIntent = new Intent(context, NotifListnerService.class);
            serviceIntent.putExtra("call_action", 2);
            startService(serviceIntent);
        } catch (Exception e) {
            Log.e("CallDisplayService", "ignoreCallAidl: ", e);
        }
    }

    /**
     * Answers in one of three ways by API level. On O and up it uses
     * TelecomManager.acceptRingingCall and returns silently without ANSWER_PHONE_CALLS. Below M it
     * starts NotifListnerService with call_action 1. From M up to O it looks for the telecom media
     * session.
     */
    private void answerCall(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            TelecomManager tm = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
            if (android.support.v4.app.ActivityCompat.checkSelfPermission(this, Manifest.permission.ANSWER_PHONE_CALLS) != PackageManager.PERMISSION_GRANTED) {

                return;
            }
            tm.acceptRingingCall();
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

                Intent serviceIntent = new Intent(context, NotifListnerService.class);
                serviceIntent.putExtra("call_action", 1);
                startService(serviceIntent);

            } else {
                MediaSessionManager manager = (MediaSessionManager) getApplicationContext().getSystemService(Context.MEDIA_SESSION_SERVICE);

                try {
                    // answer by sending a headset-hook press to the telecom media session
                    for (MediaController controller : manager.getActiveSessions(new ComponentName(getApplicationContext(), NotifListnerService.class))) {
                        if ("com.android.server.telecom".equals(controller.getPackageName())) {
                            controller.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
                            break;
                        }
                    }
                } catch (SecurityException se) {
                    Log.e("CallDisplayService", "Permission error. Access to notification not granted to the app.");
                } catch (Exception ignore) {
                    Log.e("CallDisplayService", "answerCall: ", ignore);
                }
            }
        }
    }

    /**
     * The overlay is removed only while it is still attached, i.e. its window token is non-null;
     * then the player is released and the view and window references are cleared.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (windowManager != null) {
                if (rootView.getWindowToken() != null) {
                    windowManager.removeView(rootView);
                    releasePlayer();
                    rootView = null;
                    windowManager = null;

                }
            }
            stopSelf();

        } catch (Exception e) {
            Log.e("CallDisplayService", "onDestroy: ", e);
        }
    }
}
