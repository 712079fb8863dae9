/*
 * Shows a list of videos, taken from the application object, in a full-screen swipeable pager, and
 * lets the user download the shown video to set it as a play-tune. Each page's fragment registers
 * its VideoView and playback controller through putVideoView. The activity reads those views back
 * by page position, pauses playback on a repeating timer while it is stopped, and resets the
 * current view when destroyed. initialize rebuilds the pager on every onStart, and the page
 * listener tracks the position the user has left. checkForDownload either opens ContactsActivity
 * with a stored local file, starts a DownloadManager task, or asks the server for à la carte
 * plans, while the ProgressListener callbacks update the button and finish the flow.
 */
package in.weldalix.viplay.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.mitaria.digiadz.api.DigiBannerAdz;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import in.weldalix.viplay.R;
import in.weldalix.viplay.adapter.PortletPagerAdapter;
import in.weldalix.viplay.api.ApiClient;
import in.weldalix.viplay.application.ViplayApplication;
import in.weldalix.viplay.customview.CustomViewPager;
import in.weldalix.viplay.database.DatabaseManager;
import in.weldalix.viplay.database.model.ContentRecord;
import in.weldalix.viplay.fragment.VideoViewFragment;
import in.weldalix.viplay.model.request.AlCarteRequest;
import in.weldalix.viplay.model.request.AlCarteResponse;
import in.weldalix.viplay.model.response.AppConfigResponse;
import in.weldalix.viplay.model.response.PortletDetailsResponse;
import in.weldalix.viplay.listener.PagerListener;
import in.weldalix.viplay.prefs.UserPrefs;
import in.weldalix.viplay.service.ApiService;
import in.weldalix.viplay.utils.AppConstants;
import in.weldalix.viplay.utils.DeviceUtils;
import in.weldalix.viplay.utils.Side;
import in.weldalix.viplay.utils.download.core.DownloadManager;
import in.weldalix.viplay.utils.download.progress.listener.ProgressListener;

import java.util.HashMap;
import java.util.List;

public class VideoViewActivity extends BaseToolbarActivity implements ProgressListener {
    /**
     * Static flag shared by all instances; this class only ever sets it to true, in its
     * initializer and in onDestroy.
     */
    public static boolean released = true;
    private final String TAG = "VideoViewActivity";
    /**
     * Page index tracked by the page listener. Inside onPageSelected it briefly holds the index of
     * the page being left, before onPreviousPage is called. getSavedVideoView builds its key from
     * it.
     */
    private int currentPosition;
    @BindView(R.id.viewPager)
    CustomViewPager viewPager;
    private PortletPagerAdapter pagerAdapter;
    private List<PortletDetailsResponse.DataBean.ContentDataBean> contentList;
    private PortletDetailsResponse portletDetails;
    private PagerListener playbackController;
    /**
     * Appended to a page position to form the videoViews key, so position 3 gives "3data".
     */
    private String keySuffix = "data", categoryTitle;
    /**
     * Static, so it can be reached without a reference to the activity. onCreate replaces it with
     * an empty map, which discards views registered by an earlier instance.
     */
    public static HashMap<String, VideoView> videoViews;
    @BindView(R.id.text_swipe_left)
    TextView text_swipe_left;
    @BindView(R.id.bannerViewHome)
    DigiBannerAdz bannerViewHome;

    /**
     * Counts page selections while banner ads apply. It starts at 1, resets to 0 when it equals
     * AppConstants.MAX_RETRY_COUNT, and is lowered by 3 after a pause, so it can go negative.
     */
    private int swipeCount = 1;
    /**
     * Set in onPause and cleared by the next initialize, which then applies the swipe-count
     * penalty.
     */
    private boolean wasPaused = false;
    /**
     * Page saved in onPause; initialize restores it only when it is greater than 0.
     */
    private int lastPosition;
    /**
     * Taken from the "cur_pos" extra. Only right swipes are allowed while the pager shows this
     * page.
     */
    public static int startPosition;
    @BindView(R.id.btn_close)
    ImageView btn_close;
    private DownloadManager downloadManager;

    @BindView(R.id.btn_setPlayTune)
    RelativeLayout btn_setPlayTune;
    @BindView(R.id.download_progress)
    ProgressBar download_progress;

    @BindView(R.id.txt_set_play_tune)
    TextView txt_set_play_tune;
    private DatabaseManager localStore;
    private PortletDetailsResponse.DataBean.ContentDataBean currentContent;
    private String thumbImage;
    /**
     * Built in checkForDownload. onError fills its type, and onRetry stores it in the database and
     * passes its fields to ContactsActivity.
     */
    private ContentRecord tuneInfo;
    private UserPrefs userPrefs;
    private AppConfigResponse appConfig;
    /**
     * Set once back is pressed, so a download that finishes afterwards does not open
     * ContactsActivity.
     */
    private boolean backPressed;
    /**
     * Handler and runnable of the pause loop that runs while the activity is stopped. The handler
     * is created anew in each onStop.
     */
    private Handler progressHandler;
    private Runnable progressRunnable;
    /**
     * Kept so that initialize, which runs on every onStart, can remove the previous listener
     * before adding a new one.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView adds content, or the platform
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_video_play);
        ButterKnife.bind(this);
        // The progress bar stays hidden until onStart2 reports that a download has started.
        download_progress.setVisibility(View.GONE);
        videoViews = new HashMap<>();
        categoryTitle = getIntent().getStringExtra("title");
        localStore = new DatabaseManager(this);
        // Read once here; requestAlaCarte reads the subscription package id from it.
        appConfig = localStore.getAppConfig();

    }

    /**
     * Stores the video view of a page so it can be controlled from this activity
     *
     * @param videoView the video view of the page
     * @param position  for saving the videoview into hashmap
     */
    public void putVideoView(PagerListener controller, VideoView videoView, int position) {
        // The controller is overwritten on every call. It ends up belonging to whichever page
        // registered last, which is not necessarily the page on screen.
        this.playbackController = controller;
        Log.d(TAG, "" + position);
        // Position 2 gives key "2data". The view registered last for a position is the one kept.
        String key = "" + position + keySuffix;
        try {
            if (videoViews.containsKey(key)) {
                videoViews.remove(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            videoViews.put(key, videoView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @return the current videoView
     */
    public VideoView getCurrentVideoView() {
        // Keyed by the pager's current item. Returns null if that page has not registered a view
        // yet.
        String key = "" + viewPager.getCurrentItem() + keySuffix;
        return videoViews.get(key);
    }

    /**
     * @return the video view saved for the tracked current position
     */
    public VideoView getSavedVideoView() {
        // Uses currentPosition instead of the pager item. While onPreviousPage runs, that index is
        // the page just left, so a lookup made then returns that page's view.
        String key = "" + currentPosition + keySuffix;
        return videoViews.get(key);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-evaluates and reloads the banner on every resume.
        updateBannerVisibility();
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            // The pager and buttons are rebuilt on each start. A failure is only logged, so the
            // screen may show without pages.
            initialize();
        } catch (Exception e) {
            Log.d(TAG, "onStart", e);
        }
        // Cancels the pause loop that onStop started, so playback can run again.
        stopKeepAlive();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // onStop runs on the UI thread, so this handler posts to the main looper. stopKeepAlive
        // removes the callback from this same handler.
        progressHandler = new Handler();
        // If no page registered a view for the current item, videoView is null. The loop then
        // fails inside its try block and keeps reposting.
        startKeepAlive(getCurrentVideoView());
    }

    /**
     * Every 500 ms, pauses the given view if it is playing, then reposts itself. Playback
     * therefore stays paused while the activity is stopped, until stopKeepAlive removes the
     * callback.
     */
    private void startKeepAlive(final VideoView videoView) {
        try {
            progressRunnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (videoView.isPlaying()) {
                                        videoView.pause();
                                    }
                                    // Reposting after both success and failure keeps the loop
                                    // alive until it is removed.
                                    progressHandler.postDelayed(progressRunnable, 500);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // A failing view, including a null one, does not end the loop.
                                    progressHandler.postDelayed(progressRunnable, 500);
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            progressHandler.postDelayed(progressRunnable, 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing before the first onStop, because the handler is still null then.
     */
    private void stopKeepAlive() {
        try {
            if (progressHandler != null) {
                progressHandler.removeCallbacks(progressRunnable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Saves the page so initialize can return to it. onNextPage is sent to the last
            // registered controller, and a null controller only logs a trace.
            lastPosition = viewPager.getCurrentItem();
            playbackController.onNextPage();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        wasPaused = true;
    }

    private void updateBannerVisibility() {
        try {
            UserPrefs prefs = new UserPrefs(this);
            // The banner is shown and reloaded only when ads are enabled and the user is not
            // subscribed; otherwise it is removed from layout.
            if (prefs.isDigiadzEnabled() && !prefs.isSubscribed()) {
                bannerViewHome.setVisibility(View.VISIBLE);
                bannerViewHome.loadBanner();
            } else {
                bannerViewHome.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The flag is set after the superclass handles back, which for an activity normally
        // finishes it. onRetry reads the flag later.
        super.onBackPressed();
        backPressed = true;
    }

    /**
     * Sets up the download manager, the buttons and the pager
     */
    private void initialize() {
        userPrefs = new UserPrefs(this);
        // The download manager is fetched and initialised again on every start, with this activity
        // as its progress listener.
        downloadManager = DeviceUtils.getStoreHelper(this);
        downloadManager.init(this, "downloadManager" + "/" + "cache" + "/", 1, this);
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoViewActivity.this.onBackPressed();
            }
        });

        btn_setPlayTune.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disables the button for 2500 ms so repeated taps within that time start no extra
                // service calls.
                btn_setPlayTune.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        btn_setPlayTune.setEnabled(true);
                    }
                }, 2500);
                // When offline the tap does nothing beyond the temporary disable. When online it
                // sets the fragment's static flag before asking ApiService for the subscription
                // status.
                if (DeviceUtils.isInternetAvailable(VideoViewActivity.this)) {
                    VideoViewFragment.awaitingSubscriptionStatus = true;
                    startApiService("subscriptionstatusairtelservice");
                }
            }
        });

        startPosition = getIntent().getIntExtra("cur_pos", 0);
        // Both the pager data and portletDetails come from the application object, so they must be
        // set there before this activity starts.
        portletDetails = ViplayApplication.getInstance().getPortletDetails();
        contentList = ViplayApplication.getInstance().getPortletContents();
        // Without this removal every onStart would add another listener, and each page change
        // would run the logic several times.
        if (pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        // A new adapter on every start recreates the pages, and their fragments register their
        // views again.
        pagerAdapter = new PortletPagerAdapter(getSupportFragmentManager(), contentList);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(startPosition);
        viewPager.setAllowedSwipeDirection(Side.right);
        // Keeps one neighbouring page on each side alive, so their fragments' views stay in
        // videoViews.
        viewPager.setOffscreenPageLimit(1);
        currentPosition = startPosition;

        updateSwipeHint(startPosition);

        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                try {
                    // When ads apply, every page selection counts toward the banner refresh.
                    // Starting at 1, the banner reloads on the selection that brings the count to
                    // MAX_RETRY_COUNT, and counting then restarts from 0.
                    if (userPrefs.isDigiadzEnabled() && !userPrefs.isSubscribed()) {
                        swipeCount++;
                        if (swipeCount == AppConstants.MAX_RETRY_COUNT) {
                            swipeCount = 0;
                            updateBannerVisibility();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                /* releasing the previous videoview */
                try {
                    // Sets currentPosition to the page being left for a one-page move. From 4 to 3
                    // it becomes 4, and from 4 to 5 it becomes 4. Going from 0 to 1 it stays 0,
                    // which is already the page left.
                    if (position < currentPosition) {
                        currentPosition = position + 1;
                    } else if (currentPosition != 0) {
                        currentPosition = position - 1;
                    }
                    // Sent to the last registered controller. After this call the tracked position
                    // moves to the new page.
                    playbackController.onPreviousPage();
                    currentPosition = position;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e(TAG, "onPageSelected: " + position + " current position " + startPosition);
                // On the starting page only swiping to the right is allowed
                if (position == startPosition) {
                    viewPager.setAllowedSwipeDirection(Side.right);
                } else {
                    viewPager.setAllowedSwipeDirection(Side.all);
                }
                updateSwipeHint(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
        try {
            // Returns to the page saved in onPause. setCurrentItem triggers onPageSelected when
            // the item changes. A saved page of 0 is not restored, so the pager stays on
            // startPosition.
            if (lastPosition > 0) {
                viewPager.setCurrentItem(lastPosition);
                if (lastPosition == startPosition) {
                    viewPager.setAllowedSwipeDirection(Side.right);
                } else {
                    viewPager.setAllowedSwipeDirection(Side.all);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // After a pause, 3 is taken off the swipe count. A count of 2 becomes -1, so more
        // selections are needed before the banner refresh.
        if (wasPaused) {
            try {
                swipeCount = swipeCount - 3;
                wasPaused = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hides the swipe hint on the last page. An empty list gives size minus 1 = -1, which no
     * position matches, so the hint stays visible.
     */
    private void updateSwipeHint(int position) {
        try {
            if (position == contentList.size() - 1) {
                text_swipe_left.setVisibility(View.INVISIBLE);
            } else {
                text_swipe_left.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Entry point for setting a play-tune. Builds the record, chooses a download URL, then opens
     * ContactsActivity for a stored file, starts a download, or goes through the à la carte flow.
     * Any failure is logged and the method stops there.
     */
    public void checkForDownload(final PortletDetailsResponse.DataBean.ContentDataBean content) {
        try {
            currentContent = content;
            try {
                // Falls back to a fixed label when the content has no language.
                String language = content.getMetadata().getContent_language() != null ? content.getMetadata().getContent_language() : "Language-";
                // Analytics failures are caught on their own, so they never block the download
                // flow.
                com.mitaria.jetanalytics.AnalyticsTracker.getInstance()
                        .trackEvent("Interaction", "PlayTune_set_attempt", categoryTitle, content.getContent_title(), content.getId(), "" + content.getStore_id(), "SCR_PlayTune_Player", ""
                                , "Click_Set_As_PlayTune", "", language, "Circle-" + " ", content.getMetadata().getLabel(), content.getMetadata().getGenre());

            } catch (Exception e) {
                Log.e(TAG, "JetAnalytics: " + e);
            }

            // The record's name holds the content id and its id holds the title. The download file
            // is named after the content id, so id "42" gives "42.mp4".
            tuneInfo = new ContentRecord();
            // Takes the first thumbnail. An empty list throws, which is caught by the outer
            // handler and stops the whole method.
            thumbImage = content.getEntities().getVideo().getThumb_image().get(0);
            tuneInfo.setName(content.getId());
            tuneInfo.setId(content.getContent_title());
            tuneInfo.setImage(thumbImage);
            tuneInfo.setUrl(new UserPrefs(this).getUserNumber());
            // Checks for a stored record matching this content id and the user's number.
            boolean isRecordExists = localStore.hasRecord("VideoInfo", "videoId", content.getId(), new UserPrefs(this).getUserNumber());
            Log.e(TAG, "checkForDownload: Song downloaded or not - " + isRecordExists);

            // The first 720p, 640p, 480p or 360p entry wins, else the last one
            String url = "";
            boolean is_found = false;
            // Each entry is tested against all four resolutions in list order. For [1080p, 480p,
            // 720p] the 480p entry is chosen, and for [1080p, 240p] none match, so the last one
            // (240p) is used. An empty list throws at index -1, which is caught, and url stays
            // empty.
            int size = currentContent.getEntities().getVideo().getMedia_url().get(0).getDownloading_url().size();
            try {
                for (int i = 0; i < size; i++) {
                    if (currentContent.getEntities().getVideo().getMedia_url().get(0).getDownloading_url().get(i).getResolution().equalsIgnoreCase("720p")) {
                        url = currentContent.getEntities().getVideo().getMedia_url().get(0).getDownloading_url().get(i).getUrl();
                        is_found = true;
                        break;
                    } else if (currentContent.getEntities().getVideo().getMedia_url().get(0).getDownloading_url().get(i).getResolution().equalsIgnoreCase("640p")) {
                        url = currentContent.getEntities().getVideo().getMedia_url().get(0).getDownloading_url().get(i).getUrl();
                        is_found = true;
                        break;
                    } else if (currentContent.getEntities().getVideo().getMedia_url().get(0).getDownloading_url().get(i).getResolution().equalsIgnoreCase("480p")) {
                        url = currentContent.getEntities().getVideo().getMedia_url().get(0).getDownloading_url().get(i).getUrl();
                        is_found = true;
                        break;
                    } else if (currentContent.getEntities().getVideo().getMedia_url().get(0).getDownloading_url().get(i).getResolution().equalsIgnoreCase("360p")) {
                        url = currentContent.getEntities().getVideo().getMedia_url().get(0).getDownloading_url().get(i).getUrl();
                        is_found = true;
                        break;
                    }
                }
                if (!is_found) {
                    url = currentContent.getEntities().getVideo().getMedia_url().get(0).getDownloading_url().get(size - 1).getUrl();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // When a record exists, the stored local path is used and nothing is downloaded.
            if (isRecordExists) {
                String url_text = localStore.getVideoLocalUrl(content.getId());
                // An empty stored path is only logged, and the user sees no feedback.
                if (!url_text.isEmpty()) {
                    Intent i = new Intent(this, ContactsActivity.class);
                    i.putExtra("video_id", tuneInfo.getName());
                    i.putExtra("video_url", url_text);
                    i.putExtra("video_title", currentContent.getContent_title());
                    i.putExtra("video_thumbImage", thumbImage);
                    i.putExtra("video_category", categoryTitle);
                    i.putExtra("come_from_myplaytune", false);
                    i.putExtra("is_for_block_user", 0);
                    startActivity(i);
                    overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
                    // Finishing removes this screen from the back stack, so back from
                    // ContactsActivity does not return here.
                    finish();
                } else {
                    Log.e(TAG, "checkForDownload: Default ringtone is Empty");
                }

            } else {

                // Downloads directly when the package is free, when a paid package has free
                // content, or when paid content is marked purchased. Anything else goes to the à
                // la carte request when online, or shows a no-internet snackbar.
                if (portletDetails.getData().getPackage_information().getIs_paid() == 0) {
                    Log.e(TAG, "checkForDownload: Downloading    video Url " + url);
                    // addTask returns the id that startTask then needs. Completion is reported
                    // later through onRetry.
                    int tuneDownloadId = downloadManager.addTask(tuneInfo.getName() + ".mp4", url, 1, true, true);
                    downloadManager.startTask(tuneDownloadId);
                } else if (portletDetails.getData().getPackage_information().getIs_paid() == 1 && content.getCharging_info().getIs_paid() == 0) {
                    Log.e(TAG, "checkForDownload: Downloading    video Url " + url);
                    int tuneDownloadId = downloadManager.addTask(tuneInfo.getName() + ".mp4", url, 1, true, true);
                    downloadManager.startTask(tuneDownloadId);
                } else if (portletDetails.getData().getPackage_information().getIs_paid() == 1 && content.getCharging_info().getIs_paid() == 1
                        && content.getCharging_info().getIs_purchased() != 0 && content.getCharging_info().getIs_purchased() == 1) {
                    Log.e(TAG, "checkForDownload: Downloading    video Url " + url);
                    int tuneDownloadId = downloadManager.addTask(tuneInfo.getName() + ".mp4", url, 1, true, true);
                    downloadManager.startTask(tuneDownloadId);
                } else {
                    if (DeviceUtils.isInternetAvailable(this)) {
                        requestAlaCarte(content);
                    } else {
                        DeviceUtils.showSnackbar(findViewById(android.R.id.content), getResources().getString(R.string.no_internet));
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "checkForDownload: ", e);
        }
    }

    @Override
    public void onStart2(long downloadId) {
        // The listener may be called off the UI thread, so view changes are posted with
        // runOnUiThread.
        Log.e(TAG, "OnDownloadStarted: " + downloadId);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                txt_set_play_tune.setText("Downloading Play-Tune");
                if (download_progress.getVisibility() == View.GONE) {
                    download_progress.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onPause2(long downloadId) {
        Log.e(TAG, "OnDownloadPaused: " + downloadId);
    }

    @Override
    public void onProgress(long downloadId, double progress, long totalBytes) {
        // Progress is only logged; the progress bar is not updated from here.
        Log.e(TAG, "onDownloadProcess: Taskid : " + downloadId + " Percent " + progress + " downloadLength " + totalBytes);
    }

    @Override
    public void onResume2(long downloadId) {
        Log.e(TAG, "OnDownloadFinished: " + downloadId);
    }

    @Override
    public void onComplete(long downloadId) {
        Log.e(TAG, "OnDownloadRebuildStart: " + downloadId);
    }

    @Override
    public void onCancel(long downloadId) {
        Log.e(TAG, "OnDownloadRebuildFinished: " + downloadId);
    }

    /**
     * This callback does the completion work. It hides the progress bar, stores the record,
     * reports a download engagement to ApiService, and opens ContactsActivity unless back was
     * pressed.
     */
    @Override
    public void onRetry(long downloadId) {
        Log.e(TAG, "OnDownloadCompleted: " + downloadId);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    download_progress.setVisibility(View.GONE);
                    txt_set_play_tune.setText("Set as Play-Tune");
                    // Storing the record makes the next checkForDownload for this content take the
                    // local-file branch.
                    localStore.insertVideoInfo(tuneInfo);

                    Intent intent = new Intent(VideoViewActivity.this, ApiService.class);
                    intent.setAction("contentEngagementDownloads");
                    intent.putExtra("storeId", currentContent.getStore_id());
                    intent.putExtra("pageId", currentContent.getPage_id());
                    intent.putExtra("packageId", portletDetails.getData().getPackage_information().getPackage_id());
                    intent.putExtra("parentPackageId", portletDetails.getData().getPackage_information().getParent_package_id());
                    intent.putExtra("contentType", currentContent.getContent_type());
                    intent.putExtra("engagementType", "download");
                    intent.putExtra("InreplyContentId", currentContent.getId());
                    // From Android O, background service starts are restricted, so a foreground
                    // start is used, and the service must then call startForeground.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        startForegroundService(intent);
                    } else {
                        // Pre-O behavior.
                        startService(intent);
                    }

                    if (!backPressed) {
                        Intent i = new Intent(VideoViewActivity.this, ContactsActivity.class);
                        i.putExtra("video_id", tuneInfo.getName());
                        // The URL passed on is the record's type, which this class sets only in
                        // onError.
                        i.putExtra("video_url", tuneInfo.getType());
                        i.putExtra("video_title", currentContent.getContent_title());
                        i.putExtra("video_thumbImage", thumbImage);
                        i.putExtra("video_category", categoryTitle);
                        i.putExtra("come_from_myplaytune", false);
                        i.putExtra("is_for_block_user", 0);
                        startActivity(i);
                        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
                        finish();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "run: ", e);
                }
            }
        });

    }

    @Override
    public void onError(long l, String errorMsg) {
        // Stores the received string in the record's type, where onRetry later reads it as the
        // video URL. Before the first checkForDownload the record is null, and the exception is
        // caught.
        Log.e(TAG, "OnDownloadbuildLocation: " + errorMsg);
        try {
            tuneInfo.setType(errorMsg);
        } catch (Exception e) {
            Log.e(TAG, "OnDownloadbuildLocation: ", e);
        }
    }

    @Override
    public void onSkip(long downloadId) {
        Log.e(TAG, "connectionLost: " + downloadId);
    }

    /**
     * Builds a plan request from the content and stored user data, shows a progress dialog, and
     * sends it asynchronously. Each callback dismisses the dialog.
     */
    private void requestAlaCarte(final PortletDetailsResponse.DataBean.ContentDataBean content) {
        // A non-numeric id throws here, before the dialog is shown. The exception propagates to
        // checkForDownload's handler.
        Integer.parseInt(appConfig.getData().getApp_subscription_pkg_id());
        DeviceUtils.showProgress(this, "Processing...", null);
        AlCarteRequest request = new AlCarteRequest();
        AlCarteRequest.LocaleBean locale = new AlCarteRequest.LocaleBean();
        locale.setCountry(AppConstants.countryCode);
        locale.setLanguage(AppConstants.localeTag);
        locale.setVersion("2.1");
        locale.setPlatform("android");
        locale.setSegment("");
        request.setLocale(locale);
        request.setPackageId(portletDetails.getData().getPackage_information().getPackage_id());
        // The parent package id is always sent as 0.
        request.setParentPackageId(0);
        request.setPlanId(content.getCharging_info().getPlan_id());
        request.setStoreId(content.getStore_id());
        request.setSuperStoreId(new UserPrefs(this).getSuperStoreId());
        request.setUserCode(new UserPrefs(this).getUserCode());
        request.setPageId(content.getPage_id());
        ApiClient.getService().getAlCartePlans("application/json", request).enqueue(new Callback<AlCarteResponse>() {
            @Override
            public void onResponse(Call<AlCarteResponse> call, Response<AlCarteResponse> response) {
                try {
                    AlCarteResponse alCarteResponse = response.body();
                    DeviceUtils.dismissProgress();
                    // Only a response carrying AppConstants.statusOk continues. Anything else
                    // shows a generic error toast.
                    if (alCarteResponse != null && alCarteResponse.getCode() == AppConstants.statusOk) {

                        // Reads the price from the first plan's first channel's first price point.
                        // A value of 0 or less is treated as free and downloaded directly, and any
                        // other value goes to payment.
                        if (alCarteResponse.getData().getPlanDetails().get(0).getChannelList().get(0).getPricePointValue().get(0).getValue() <= 0) {

                            // The first 720p, 640p, 480p or 360p entry wins, else the last one
                            String url = "";
                            boolean is_found = false;
                            // Uses currentContent, which checkForDownload set to the same object
                            // passed in as content.
                            int size = currentContent.getEntities().getVideo().getMedia_url().get(0).getDownloading_url().size();
                            try {
                                for (int i = 0; i < size; i++) {
                                    if (currentContent.getEntities().getVideo().getMedia_url().get(0).getDownloading_url().get(i).getResolution().equalsIgnoreCase("720p")) {
                                        url = currentContent.getEntities().getVideo().getMedia_url().get(0).getDownloading_url().get(i).getUrl();
                                        is_found = true;
                                        break;
                                    } else if (currentContent.getEntities().getVideo().getMedia_url().get(0).getDownloading_url().get(i).getResolution().equalsIgnoreCase("640p")) {
                                        url = currentContent.getEntities().getVideo().getMedia_url().get(0).getDownloading_url().get(i).getUrl();
                                        is_found = true;
                                        break;
                                    } else if (currentContent.getEntities().getVideo().getMedia_url().get(0).getDownloading_url().get(i).getResolution().equalsIgnoreCase("480p")) {
                                        url = currentContent.getEntities().getVideo().getMedia_url().get(0).getDownloading_url().get(i).getUrl();
                                        is_found = true;
                                        break;
                                    } else if (currentContent.getEntities().getVideo().getMedia_url().get(0).getDownloading_url().get(i).getResolution().equalsIgnoreCase("360p")) {
                                        url = currentContent.getEntities().getVideo().getMedia_url().get(0).getDownloading_url().get(i).getUrl();
                                        is_found = true;
                                        break;
                                    }
                                }
                                if (!is_found) {
                                    url = currentContent.getEntities().getVideo().getMedia_url().get(0).getDownloading_url().get(size - 1).getUrl();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            Log.e(TAG, "checkForDownload: Downloading    video Url " + url);
                            // Reuses the record built in checkForDownload, so the file is named
                            // after the same content id.
                            int tuneDownloadId = downloadManager.addTask(tuneInfo.getName() + ".mp4", url, 1, true, true);
                            downloadManager.startTask(tuneDownloadId);

                        } else {
                            Intent i = new Intent(VideoViewActivity.this, PaymentActivity.class);
                            // Both extras are passed in the Intent, so these model types must be
                            // Serializable or Parcelable.
                            i.putExtra("videoContent", content);
                            i.putExtra("alacarteContent", alCarteResponse);
                            i.putExtra("title", categoryTitle);
                            i.putExtra("viewType", "CategoryVideo");
                            startActivity(i);
                            overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
                            // Finishing hands the flow to PaymentActivity, so back from payment
                            // does not return to this screen.
                            finish();
                        }
                    } else {
                        DeviceUtils.showToast(VideoViewActivity.this, getResources().getString(R.string.some_thing_went_wrong));
                        Log.e(TAG, "onResponse: Error " + alCarteResponse.getMessage());
                    }
                } catch (Exception e) {
                    DeviceUtils.showToast(VideoViewActivity.this, getResources().getString(R.string.some_thing_went_wrong));
                    Log.e(TAG, "onResponse: callApiGetAlcarte", e);
                }
            }

            @Override
            public void onFailure(Call<AlCarteResponse> call, Throwable t) {
                try {
                    DeviceUtils.dismissProgress();
                    // A timeout is detected by matching the exception's text, and gets its own
                    // slow-connection message.
                    if (t.toString().contains("SocketTimeoutException")) {
                        try {
                            DeviceUtils.showToast(VideoViewActivity.this, getString(R.string.slow_internet_connection));
                        } catch (Exception ex) {
                            Log.e(TAG, "onFailure: ", ex);
                        }
                    } else {
                        // A cancelled call shows no toast.
                        if (!call.isCanceled()) {
                            DeviceUtils.showToast(VideoViewActivity.this, getResources().getString(R.string.some_thing_went_wrong));
                        }
                    }
                    Log.i(TAG, "onFailure: callApiGetAlcarte", t);
                } catch (Exception e) {
                    Log.e(TAG, "onFailure: ", e);
                }
            }
        });
    }

    public void startApiService(String action) {
        int storeId = 0;
        try {
            // Looks for keys beginning with "Home" across all maps in the list, and the last match
            // found wins. If nothing matches or the lookup throws, storeId stays 0.
            for (HashMap<String, Integer> mapItem : ViplayApplication.getInstance().getStoreList(this)) {
                for (String key : mapItem.keySet()) {
                    if (key.startsWith("Home")) {
                        storeId = mapItem.get(key);
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "startApiService: ", e);
        }
        Intent intent = new Intent(this, ApiService.class);
        intent.putExtra("screen", "video_view");
        intent.putExtra("storeId", storeId);
        intent.setAction(action);
        // The same foreground-start rule as for the download report applies to this service call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            // Pre-O behavior.
            startService(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Marks playback released, then resets the current view. If no view is registered, the
        // null is caught.
        released = true;
        try {
            getCurrentVideoView().reset();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Also stops a pause loop that may still be pending from the last onStop.
        stopKeepAlive();
    }
}
