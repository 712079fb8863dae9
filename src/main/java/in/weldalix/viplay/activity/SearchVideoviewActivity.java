/*
 * Plays search results as swipeable full-screen video pages and turns a chosen video into a
 * downloaded file for the contacts screen. The result list comes from the application instance and
 * feeds a SearchPagerAdapter. Each page fragment registers its VideoView through cacheVideoView,
 * keyed by page position, so lifecycle code can pause or reset the video on screen. The
 * set-play-tune button asks ApiService for subscription status. Given a video's content data,
 * checkForDownload chooses between opening ContactsActivity on a stored file, downloading at once,
 * or asking the server for pricing first. The download manager reports back through the
 * ProgressListener callbacks, and onComplete saves the record and moves on to ContactsActivity.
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
import in.weldalix.viplay.adapter.SearchPagerAdapter;
import in.weldalix.viplay.application.ViplayApplication;
import in.weldalix.viplay.customview.CustomViewPager;
import in.weldalix.viplay.database.DatabaseManager;
import in.weldalix.viplay.database.model.ContentRecord;
import in.weldalix.viplay.fragment.VideoViewFragment;
import in.weldalix.viplay.listener.PagerListener;
import in.weldalix.viplay.model.request.AlCarteRequest;
import in.weldalix.viplay.model.request.AlCarteResponse;
import in.weldalix.viplay.model.response.AppConfigResponse;
import in.weldalix.viplay.model.response.SearchResponse;
import in.weldalix.viplay.api.ApiClient;
import in.weldalix.viplay.prefs.UserPrefs;
import in.weldalix.viplay.service.ApiService;
import in.weldalix.viplay.utils.AppConstants;
import in.weldalix.viplay.utils.DeviceUtils;
import in.weldalix.viplay.utils.Side;
import in.weldalix.viplay.utils.download.core.DownloadManager;
import in.weldalix.viplay.utils.download.progress.listener.ProgressListener;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own download ProgressListener: initViews initialises downloadManager with this
 * activity, so every task started here reports to the callbacks below.
 */
public class SearchVideoviewActivity extends BaseToolbarActivity implements ProgressListener {

    private static final String TAG = "SearchVideoviewActivity";
    @BindView(R.id.btn_setPlayTune)
    RelativeLayout btn_setPlayTune;
    @BindView(R.id.btn_close)
    ImageView btn_close;
    @BindView(R.id.viewpager)
    CustomViewPager viewPager;
    @BindView(R.id.txt_set_play_tune)
    TextView txt_set_play_tune;
    @BindView(R.id.download_progress)
    ProgressBar download_progress;
    @BindView(R.id.text_swipe_left)
    TextView text_swipe_left;
    @BindView(R.id.bannerView)
    DigiBannerAdz bannerViewHome;
    /**
     * Shared across instances; it is recreated empty in each onCreate and filled by cacheVideoView
     * with keys such as "2data" for page 2.
     */
    public static HashMap<String, VideoView> videoViewMap;
    /**
     * currentPage follows the page last selected; savedPosition is the page showing when the
     * activity last paused, and initViews restores it only when it is above zero.
     */
    private int currentPage = 0, savedPosition;
    public static boolean isDestroyed = true;
    /**
     * Appended to the page position to form map keys, so page 0 maps to "0data".
     */
    private String keySuffix = "data";
    private List<SearchResponse.DataBean.ContentBean> contentList;
    private List<SearchResponse.DataBean.ContentBean.ContentDataBean> contentDataList;
    /**
     * Page the activity was opened on, read from the "cur_pos" extra; at this page swiping is
     * limited to Side.right.
     */
    public static int initialPosition;
    private DownloadManager downloadManager;
    private UserPrefs userPreferences;
    /**
     * Built in checkForDownload and read by onComplete and onError, so checkForDownload must run
     * before any download callback uses it.
     */
    private ContentRecord downloadItem;
    private DatabaseManager databaseHelper;
    private SearchPagerAdapter pagerAdapter;
    /**
     * The fragment that last registered its video view; onPause and page changes notify it.
     */
    private PagerListener videoFragment;
    /**
     * isBackPressed stops onComplete from opening the next screen after the user has left;
     * wasPaused makes the next initViews lower swipeCount.
     */
    private boolean isBackPressed, wasPaused = false;
    private String categoryTitle, thumbImageUrl;
    private AppConfigResponse appConfig;
    /**
     * Counts page selections by unsubscribed users toward the next banner reload; starting at 1
     * makes the first reload come one selection sooner than later ones.
     */
    private int swipeCount = 1;
    /**
     * Created anew in each onStop; stopPlaybackWatcher removes callbacks only from the current
     * instance.
     */
    private Handler handler;
    private Runnable pauseCheckRunnable;
    /**
     * Kept so initViews, which runs on every onStart, can remove the old listener before adding a
     * new one; otherwise each page event would be handled once per past start.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, which is why these calls
        // come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_serach_videoview);
        ButterKnife.bind(this);
        // Replacing the static map drops any views cached by an earlier instance.
        videoViewMap = new HashMap<>();
        categoryTitle = getIntent().getStringExtra("title");
        databaseHelper = new DatabaseManager(this);
        // The app config read here supplies the subscription package id that requestAlCarte
        // parses.
        appConfig = databaseHelper.getAppConfig();
    }

    /**
     * Called by page fragments to register their VideoView. An existing entry for the same
     * position is replaced, so the map holds at most one view per page. The caller is also kept as
     * the fragment to notify on pause and page changes.
     */
    public void cacheVideoView(PagerListener fragment, VideoView videoView, int currentPosition) {
        videoFragment = fragment;
        Log.d(TAG, "" + currentPosition);
        String key = currentPosition + keySuffix;
        try {
            if (videoViewMap.containsKey(key))
                videoViewMap.remove(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            videoViewMap.put(key, videoView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the view of the page the ViewPager shows now; returns null if that page has not
     * registered yet.
     */
    public VideoView getCurrentVideoView() {
        String key = viewPager.getCurrentItem() + keySuffix;
        return videoViewMap.get(key);
    }

    /**
     * Uses currentPage, which onPageSelected updates, rather than asking the pager.
     */
    public VideoView getTrackedVideoView() {
        String key = currentPage + keySuffix;
        return videoViewMap.get(key);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Views and the adapter are rebuilt on every start, not only on create, so returning from
        // another screen reloads the search list.
        try {
            initViews();
        } catch (Exception e) {
            Log.d(TAG, "onStart", e);
        }
        // Ends the pause loop begun in onStop now that the activity is visible again.
        stopPlaybackWatcher();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // onStop runs on the UI thread, so this Handler posts to the main looper.
        handler = new Handler();
        // The view is captured now; if it is null, each run throws inside the loop, the exception
        // is caught, and the loop reposts itself anyway.
        startPlaybackWatcher(getCurrentVideoView());
    }

    // While the activity is stopped, keeps pausing the given video every 500 ms.
    private void startPlaybackWatcher(final VideoView videoView) {
        try {
            // The runnable reposts itself after every check, including after an exception, so it
            // keeps running until stopPlaybackWatcher removes it.
            pauseCheckRunnable = new Runnable() {
                public void run() {
                    try {
                        // The check moves onto the UI thread before it touches the view.
                        runOnUiThread(new Runnable() {


                            @Override
                            public void run() {
                                try {
                                    if (videoView.isPlaying()) {
                                        videoView.pause();
                                    }
                                    handler.postDelayed(pauseCheckRunnable, 500);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    handler.postDelayed(pauseCheckRunnable, 500);
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            handler.postDelayed(pauseCheckRunnable, 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing before the first onStop, when handler is still null.
     */
    private void stopPlaybackWatcher() {
        try {
            if (handler != null)
                handler.removeCallbacks(pauseCheckRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecked on every resume, so a change to the ad or subscription preference takes effect
        // when the user returns.
        updateBannerVisibility();
    }

    /**
     * Shows and loads the banner only when ads are enabled and the user is not subscribed; in
     * every other case the banner is hidden.
     */
    private void updateBannerVisibility() {
        try {
            UserPrefs userPrefs = new UserPrefs(this);
            if (userPrefs.isDigiadzEnabled() && !userPrefs.isSubscribed()) {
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
    protected void onPause() {
        super.onPause();
        try {
            // The page is saved before the fragment is told, so initViews can restore it on the
            // next start.
            savedPosition = viewPager.getCurrentItem();
            // If no fragment has registered yet, videoFragment is null and the exception is
            // caught; wasPaused is still set below.
            videoFragment.onNextPage();
        } catch (Exception e) {
            e.printStackTrace();
        }
        wasPaused = true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set after the default handling, which normally finishes the activity; onComplete checks
        // it so a download that finishes afterward does not open ContactsActivity.
        isBackPressed = true;
    }

    /**
     * Wires the buttons, the download manager and the pager. Runs on each onStart, so everything
     * here is created again each time; any exception aborts the rest of the setup and is only
     * logged.
     */
    private void initViews() {
        try {
            userPreferences = new UserPrefs(this);
            downloadManager = DeviceUtils.getStoreHelper(this);
            // Passing this activity as the listener routes download events to onStart2, onComplete
            // and onError below.
            downloadManager.init(this, "downloadManager/cache/", 1, this);
            btn_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
            btn_setPlayTune.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ---- For Button Multiple Click Handle -----
                    btn_setPlayTune.setEnabled(false);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            btn_setPlayTune.setEnabled(true);
                        }
                    }, 2500);
                    // ---- For Button Multiple Click Handle -----
                    if (DeviceUtils.isInternetAvailable(SearchVideoviewActivity.this)) {
                        // Sets a static flag on VideoViewFragment before the service request; with
                        // no connection the click does nothing beyond the disable.
                        VideoViewFragment.awaitingSubscriptionStatus = true;
                        startApiService("subscriptionstatusairtelservice");
                    }
                }
            });

            initialPosition = getIntent().getIntExtra("cur_pos", 0);
            // An empty or null list makes updateSwipeHint and the page callbacks fail quietly in
            // their catch blocks.
            contentList = ViplayApplication.getInstance().getSearchContents();
            if (pageChangeListener != null) {
                viewPager.removeOnPageChangeListener(pageChangeListener);
            }
            pagerAdapter = new SearchPagerAdapter(getSupportFragmentManager(), contentList);
            pagerAdapter.notifyDataSetChanged();
            viewPager.setAdapter(pagerAdapter);
            // The new listener is attached only later, so this jump does not trigger
            // onPageSelected, and currentPage is set by hand below.
            viewPager.setCurrentItem(initialPosition);
            viewPager.setAllowedSwipeDirection(Side.right);
            // Keeps one page on each side of the current one alive.
            viewPager.setOffscreenPageLimit(1);
            currentPage = initialPosition;
            updateSwipeHint(initialPosition);

            pageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Reloads the banner after a number of swipes for users that see ads
                    try {
                        UserPrefs prefs = new UserPrefs(SearchVideoviewActivity.this);
                        if (!prefs.isSubscribed()) {
                            // swipeCount rises by one per selection. When it reaches
                            // AppConstants.MAX_RETRY_COUNT it resets to 0 and the banner reloads,
                            // so after the first reload the next one takes exactly that many
                            // selections.
                            swipeCount++;
                            if (swipeCount == AppConstants.MAX_RETRY_COUNT) {
                                swipeCount = 0;
                                updateBannerVisibility();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // currentPage is adjusted here but overwritten with position right after
                        // onPreviousPage. The adjusted value lasts only if onPreviousPage throws,
                        // for example when no fragment has registered.
                        if (position < currentPage) {
                            currentPage = position + 1;
                        } else {
                            if (currentPage != 0) {
                                currentPage = position - 1;
                            }
                        }
                        // Tells the last registered fragment that the page changed, before
                        // currentPage moves on.
                        videoFragment.onPreviousPage();
                        currentPage = position;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.e(TAG, "onPageSelected: " + position + " current position " + initialPosition);
                    // Swipe direction depends only on whether the selected page is the starting
                    // one. For example, when opened at 4, page 4 allows Side.right only, while
                    // pages 3 and 5 allow Side.all.
                    if (position == initialPosition) {
                        viewPager.setAllowedSwipeDirection(Side.right);
                    } else {
                        viewPager.setAllowedSwipeDirection(Side.all);
                    }
                    updateSwipeHint(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            };
            viewPager.addOnPageChangeListener(pageChangeListener);

            try {
                // Position 0 is never restored this way, and the pager then stays on
                // initialPosition. When savedPosition differs from the current item, this call
                // fires onPageSelected, since the listener is attached by now.
                if (savedPosition > 0) {
                    viewPager.setCurrentItem(savedPosition);
                    if (savedPosition == initialPosition) {
                        viewPager.setAllowedSwipeDirection(Side.right);
                    } else {
                        viewPager.setAllowedSwipeDirection(Side.all);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (wasPaused) {
                try {
                    // After a pause the counter drops by three, which delays the next banner
                    // reload by three selections. It can go below zero, and the equality check in
                    // onPageSelected is still reached by counting up.
                    swipeCount = swipeCount - 3;
                    wasPaused = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            Log.e(TAG, "intiView: ", e);
        }
    }

    /**
     * Hides the swipe hint on the last page, since there is nothing further to swipe to; with 10
     * results it is hidden only at position 9.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDestroyed = true;
        try {
            // Resets the view of the page showing at destroy time; a missing view gives a caught
            // exception.
            getCurrentVideoView().reset();
        } catch (Exception e) {
            e.printStackTrace();
        }
        stopPlaybackWatcher();
    }

    /**
     * Uses only the first entry of contentDataList. A stored download takes priority. Otherwise a
     * free package, free content in a paid package, or purchased content starts a download.
     * Anything else asks for pricing when online, or shows a snackbar when offline. The package's
     * paid flags come from the page the pager shows now.
     */
    public void checkForDownload(List<SearchResponse.DataBean.ContentBean.ContentDataBean> contentDataList) {
        try {
            this.contentDataList = contentDataList;
            String videoUrl = "";
            //----- Jet Analytics -----
            try {
                String language = "";
                // Falls back to "Language-" when the metadata has no language; any failure in this
                // block is logged and the check continues.
                language = this.contentDataList.get(0).getMetadata().getContent_language() != null ?

                        this.contentDataList.get(0).getMetadata().getContent_language() : "Language-";
                com.mitaria.jetanalytics.a_2.a().a("Interaction", "", categoryTitle, this.contentDataList.get(0).getContent_title(), this.contentDataList.get(0).getId(),
                        this.contentDataList.get(0).getStore_id() + "", "SCR_Play_Tune", "", "Click_Set_As_PlayTune", "", language,
                        "Circle- ", this.contentDataList.get(0).getMetadata().getLabel(), this.contentDataList.get(0).getMetadata().getGenre());
            } catch (Exception e) {
                Log.e(TAG, "JetAnalytics: " + e);
            }
            //----- Jet Analytics -----
            downloadItem = new ContentRecord();
            // Only the first thumbnail of the first content entry is used, here and in the intents
            // that follow.
            thumbImageUrl = contentDataList.get(0).getEntities().getVideo().getThumb_image().get(0);
            // The record's name holds the content id and its id holds the title. The name also
            // becomes the file name, so content id 123 is saved as "123.mp4".
            downloadItem.setName(contentDataList.get(0).getId());
            downloadItem.setId(contentDataList.get(0).getContent_title());
            downloadItem.setImage(thumbImageUrl);
            // The record's url field holds the user's number, the same value passed to hasRecord
            // below.
            downloadItem.setUrl(new UserPrefs(SearchVideoviewActivity.this).getUserNumber());


            boolean isSongDownloaded = databaseHelper.hasRecord("VideoInfo", "videoId", contentDataList.get(0).getId(), new UserPrefs(SearchVideoviewActivity.this).getUserNumber());
            Log.e(TAG, "checkForDownload: Song downloaded or not - " + isSongDownloaded);
            boolean flag = true;
            // Only the first media_url's list of downloading URLs is used; if either list is
            // empty, the exception leaves the method through the outer catch.
            int urlCount = contentDataList.get(0).getEntities().getVideo().getMedia_url().get(0).getDownloading_url().size();
            try {
                // Picks the first entry whose resolution is 720p, 640p, 480p or 360p, so list
                // order decides, not quality. For example, [1080p, 480p, 720p] picks 480p at index
                // 1, while [1080p, 240p] matches nothing and falls back to the last entry, 240p.
                for (int i = 0; i < urlCount; i++) {
                    if (contentDataList.get(0).getEntities().getVideo().getMedia_url().get(0).getDownloading_url().get(i).getResolution().equalsIgnoreCase("720p")) {
                        videoUrl = contentDataList.get(0).getEntities().getVideo().getMedia_url().get(0).getDownloading_url().get(i).getUrl();
                        flag = true;
                        break;
                    } else if (contentDataList.get(0).getEntities().getVideo().getMedia_url().get(0).getDownloading_url().get(i).getResolution().equalsIgnoreCase("640p")) {
                        videoUrl = contentDataList.get(0).getEntities().getVideo().getMedia_url().get(0).getDownloading_url().get(i).getUrl();
                        flag = true;
                        break;
                    } else if (contentDataList.get(0).getEntities().getVideo().getMedia_url().get(0).getDownloading_url().get(i).getResolution().equalsIgnoreCase("480p")) {
                        videoUrl = contentDataList.get(0).getEntities().getVideo().getMedia_url().get(0).getDownloading_url().get(i).getUrl();
                        flag = true;
                        break;
                    } else if (contentDataList.get(0).getEntities().getVideo().getMedia_url().get(0).getDownloading_url().get(i).getResolution().equalsIgnoreCase("360p")) {
                        videoUrl = contentDataList.get(0).getEntities().getVideo().getMedia_url().get(0).getDownloading_url().get(i).getUrl();
                        flag = true;
                        break;
                    } else {
                        flag = false;
                        videoUrl = "";
                    }
                }
                // flag is false only when no entry matched; with an empty list the loop never
                // runs, flag stays true, and videoUrl stays empty.
                if (flag == false) {
                    videoUrl = contentDataList.get(0).getEntities().getVideo().getMedia_url().get(0).getDownloading_url().get(urlCount - 1).getUrl();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A stored download skips the paid checks entirely; an empty stored path only logs a
            // message and leaves the user on this screen.
            if (isSongDownloaded) {
                String downloadPath = databaseHelper.getVideoLocalUrl(contentDataList.get(0).getId());
                if (!downloadPath.isEmpty()) {
                    final Intent intent = new Intent(this, ContactsActivity.class);
                    intent.putExtra("video_id", downloadItem.getName());
                    intent.putExtra("video_url", downloadPath);
                    intent.putExtra("video_title", contentDataList.get(0).getContent_title());
                    intent.putExtra("video_thumbImage", thumbImageUrl);
                    intent.putExtra("video_category", categoryTitle);
                    intent.putExtra("come_from_myplaytune", false);
                    intent.putExtra("is_for_block_user", 0);
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
                    // This screen closes once ContactsActivity is started with the stored file.
                    finish();
                    return;
                } else {
                    Log.e(TAG, "checkForDownload: Default ringtone is Empty");
                }
            } else if (contentList.get(viewPager.getCurrentItem()).getPackage_information().getIs_paid() == 0) {
                Log.e(TAG, "checkForDownload: Downloading    video Url " + videoUrl);
                int taskId = downloadManager.addTask(downloadItem.getName() + ".mp4", videoUrl, 1, true, true);
                downloadManager.startTask(taskId);
            } else if (contentList.get(viewPager.getCurrentItem()).getPackage_information().getIs_paid() == 1 &&

                    contentDataList.get(0).getCharging_info().getIs_paid() == 0) {
                Log.e(TAG, "checkForDownload: Downloading    video Url " + videoUrl);
                int taskId = downloadManager.addTask(downloadItem.getName() + ".mp4", videoUrl, 1, true, true);
                downloadManager.startTask(taskId);
            } else if (contentList.get(viewPager.getCurrentItem()).getPackage_information().getIs_paid() == 1 &&

                    contentDataList.get(0).getCharging_info().getIs_paid() == 1
                    && contentDataList.get(0).getCharging_info().getIs_purchased() != 0
                    && contentDataList.get(0).getCharging_info().getIs_purchased() == 1) {
                Log.e(TAG, "checkForDownload: Downloading    video Url " + videoUrl);
                int taskId = downloadManager.addTask(downloadItem.getName() + ".mp4", videoUrl, 1, true, true);
                downloadManager.startTask(taskId);
            } else if (DeviceUtils.isInternetAvailable(this)) {
                requestAlCarte(contentDataList);
            } else {
                DeviceUtils.showSnackbar(findViewById(android.R.id.content),
                        getResources().getString(R.string.no_internet));
            }
        } catch (Exception e) {
            Log.e(TAG, "checkForDownload: ", e);
        }
    }

    @Override
    public void onStart2(final long taskId) {
        Log.e(TAG, "OnDownloadStarted: " + taskId);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    txt_set_play_tune.setText("Downloading Play-Tune");
                    download_progress.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    Log.e(TAG, "run: ", e);
                }
            }
        });
    }

    @Override
    public void onProgress(final long taskId, double percent, long downloadLength) {
        Log.e(TAG, "onDownloadProcess: Taskid : " + taskId + " Percent " + percent + " downloadLength " + downloadLength);
    }

    @Override
    public void onRetry(long taskId) {

    }

    @Override
    public void onComplete(final long taskId) {
        Log.e(TAG, "OnDownloadCompleted: " + taskId);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    download_progress.setVisibility(View.GONE);
                    txt_set_play_tune.setText("Set as Play-Tune");
                    databaseHelper.insertVideoInfo(downloadItem);
                    Intent intentHitEventApi = new Intent(SearchVideoviewActivity.this, ApiService.class);
                    intentHitEventApi.setAction("contentEngagementDownloads");
                    intentHitEventApi.putExtra("storeId", contentDataList.get(0).getStore_id());
                    intentHitEventApi.putExtra("contentType", contentDataList.get(0).getContent_type());
                    intentHitEventApi.putExtra("pageId", contentDataList.get(0).getPage_id());
                    // Package ids come from the page showing when the download finishes, not
                    // necessarily the page that started it.
                    intentHitEventApi.putExtra("packageId", contentList.get(viewPager.getCurrentItem()).getPackage_information().getPackage_id());
                    intentHitEventApi.putExtra("parentPackageId", contentList.get(viewPager.getCurrentItem()).getPackage_information().getParent_package_id());
                    intentHitEventApi.putExtra("engagementType", "download");
                    intentHitEventApi.putExtra("InreplyContentId", contentDataList.get(0).getId());
                    // On Android 8.0 and later the service is started with startForegroundService,
                    // which requires the service to call startForeground soon after it starts.
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        startForegroundService(intentHitEventApi);
                    } else {
                        startService(intentHitEventApi);
                    }

                    if (!isBackPressed) {
                        final Intent intent = new Intent(SearchVideoviewActivity.this, ContactsActivity.class);
                        intent.putExtra("video_id", downloadItem.getName());
                        // The file location passed on is the record's type, which onError fills
                        // from the message the download manager reports.
                        intent.putExtra("video_url", downloadItem.getType());
                        intent.putExtra("video_title", contentDataList.get(0).getContent_title());
                        intent.putExtra("video_thumbImage", thumbImageUrl);
                        intent.putExtra("video_category", categoryTitle);
                        intent.putExtra("come_from_myplaytune", false);
                        intent.putExtra("is_for_block_user", 0);
                        startActivity(intent);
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
    public void onCancel(long taskId) {

    }

    @Override
    public void onSkip(long taskId) {

    }

    @Override
    public void onError(long taskId, String errorMsg) {
        Log.e(TAG, "OnDownloadbuildLocation: " + errorMsg);
        try {
            downloadItem.setType(errorMsg);
        } catch (Exception e) {
            Log.e(TAG, "OnDownloadbuildLocation: ", e);
        }
    }

    /**
     * Asks the server for the price of the current package. It sends a locale block, the current
     * page's package id, and the first content entry's plan, store and page ids. A positive price
     * opens PaymentActivity; otherwise the same resolution choice as in checkForDownload runs and
     * the download starts here.
     */
    private void requestAlCarte(final List<SearchResponse.DataBean.ContentBean.ContentDataBean> contentDataList) {
        // parseInt throws on a non-numeric config value before the progress dialog is shown, and
        // the exception reaches the catch in checkForDownload.
        int plan_id = Integer.parseInt(appConfig.getData().getApp_subscription_pkg_id());
        DeviceUtils.showProgress(SearchVideoviewActivity.this, "Processing...", null);
        AlCarteRequest alCarteAlbumRequest = new AlCarteRequest();
        AlCarteRequest.LocaleBean alCarteAlbumLocaleBean = new AlCarteRequest.LocaleBean();
        alCarteAlbumLocaleBean.setCountry(AppConstants.countryCode);
        alCarteAlbumLocaleBean.setLanguage(AppConstants.localeTag);
        alCarteAlbumLocaleBean.setVersion("2.1");
        alCarteAlbumLocaleBean.setPlatform("android");
        alCarteAlbumLocaleBean.setSegment("");
        alCarteAlbumRequest.setLocale(alCarteAlbumLocaleBean);
        alCarteAlbumRequest.setPackageId(contentList.get(viewPager.getCurrentItem()).getPackage_information().getPackage_id());
        alCarteAlbumRequest.setParentPackageId(0);
        alCarteAlbumRequest.setPlanId(contentDataList.get(0).getCharging_info().getPlan_id());
        alCarteAlbumRequest.setStoreId(contentDataList.get(0).getStore_id());
        alCarteAlbumRequest.setSuperStoreId(new UserPrefs(this).getSuperStoreId());
        alCarteAlbumRequest.setUserCode(new UserPrefs(this).getUserCode());
        alCarteAlbumRequest.setPageId(contentDataList.get(0).getPage_id());
        ApiClient.getService().getAlCartePlans("application/json", alCarteAlbumRequest).enqueue(new Callback<AlCarteResponse>() {
            @Override
            public void onResponse(Call<AlCarteResponse> call, Response<AlCarteResponse> response) {
                try {
                    AlCarteResponse alCarteCategoryResponse = response.body();
                    // The dialog is dismissed before the body is checked, so it closes on success
                    // and error alike.
                    DeviceUtils.dismissProgress();
                    if (alCarteCategoryResponse != null && alCarteCategoryResponse.getCode() == AppConstants.statusOk) {
                        // The price is read from the first plan, its first channel and its first
                        // price point; any empty list throws and ends in the catch, which shows
                        // the generic error toast.
                        int planId = alCarteCategoryResponse.getData().getPlanDetails().get(0).getChannelList().get(0).getPricePointValue().get(0).getValue();
                        if (planId > 0) {
                            Intent intent = new Intent(SearchVideoviewActivity.this, PaymentActivity.class);
                            intent.putExtra("videoContent", (Serializable) contentDataList);
                            intent.putExtra("alacarteContent", alCarteCategoryResponse);
                            intent.putExtra("viewType", "SearchVideo");
                            intent.putExtra("title", categoryTitle);
                            startActivity(intent);
                            overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
                            SearchVideoviewActivity.this.finish();
                        } else {
                            // Same first-match resolution choice as in checkForDownload.
                            String videoUrl = "";
                            boolean flag = true;
                            int urlCount = contentDataList.get(0).getEntities().getVideo().getMedia_url().get(0).getDownloading_url().size();
                            try {
                                for (int i = 0; i < urlCount; i++) {
                                    if (contentDataList.get(0).getEntities().getVideo().getMedia_url().get(0).getDownloading_url().get(i).getResolution().equalsIgnoreCase("720p")) {
                                        videoUrl = contentDataList.get(0).getEntities().getVideo().getMedia_url().get(0).getDownloading_url().get(i).getUrl();
                                        flag = true;
                                        break;
                                    } else if (contentDataList.get(0).getEntities().getVideo().getMedia_url().get(0).getDownloading_url().get(i).getResolution().equalsIgnoreCase("640p")) {
                                        videoUrl = contentDataList.get(0).getEntities().getVideo().getMedia_url().get(0).getDownloading_url().get(i).getUrl();
                                        flag = true;
                                        break;
                                    } else if (contentDataList.get(0).getEntities().getVideo().getMedia_url().get(0).getDownloading_url().get(i).getResolution().equalsIgnoreCase("480p")) {
                                        videoUrl = contentDataList.get(0).getEntities().getVideo().getMedia_url().get(0).getDownloading_url().get(i).getUrl();
                                        flag = true;
                                        break;
                                    } else if (contentDataList.get(0).getEntities().getVideo().getMedia_url().get(0).getDownloading_url().get(i).getResolution().equalsIgnoreCase("360p")) {
                                        videoUrl = contentDataList.get(0).getEntities().getVideo().getMedia_url().get(0).getDownloading_url().get(i).getUrl();
                                        flag = true;
                                        break;
                                    } else {
                                        flag = false;
                                        videoUrl = "";
                                    }
                                }
                                if (flag == false) {
                                    videoUrl = contentDataList.get(0).getEntities().getVideo().getMedia_url().get(0).getDownloading_url().get(urlCount - 1).getUrl();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Log.e(TAG, "checkForDownload: Downloading    video Url " + videoUrl);
                            // downloadItem was built by the checkForDownload call that led to this
                            // request.
                            int taskId = downloadManager.addTask(downloadItem.getName() + ".mp4", videoUrl, 1, true, true);
                            downloadManager.startTask(taskId);
                        }
                    } else {
                        DeviceUtils.showToast(SearchVideoviewActivity.this, SearchVideoviewActivity.this.getResources().getString(R.string.some_thing_went_wrong));
                        Log.e(TAG, "onResponse: Error " + (alCarteCategoryResponse != null ? alCarteCategoryResponse.getMessage() : null));
                    }
                } catch (Exception e) {
                    DeviceUtils.showToast(SearchVideoviewActivity.this, SearchVideoviewActivity.this.getResources().getString(R.string.some_thing_went_wrong));
                    Log.e(TAG, "onResponse: callApiGetAlcarte", e);
                }
            }

            @Override
            public void onFailure(Call<AlCarteResponse> call, Throwable t) {
                try {
                    DeviceUtils.dismissProgress();
                    // Timeouts are recognised by the exception's text rather than its type; a
                    // canceled call shows no toast.
                    if (t.toString().contains("SocketTimeoutException")) {
                        try {
                            DeviceUtils.showToast(SearchVideoviewActivity.this, getString(R.string.slow_internet_connection));
                        } catch (Exception e) {
                            Log.e(TAG, "onFailure: ", e);
                        }
                    } else if (!call.isCanceled()) {
                        DeviceUtils.showToast(SearchVideoviewActivity.this, SearchVideoviewActivity.this.getResources().getString(R.string.some_thing_went_wrong));
                    }
                    Log.i(TAG, "onFailure: callApiGetAlcarte", t);
                } catch (Exception e) {
                    Log.e(TAG, "onFailure: ", e);
                }
            }
        });
    }

    /**
     * Starts ApiService with the given action, the "video_view" screen tag and a store id. The id
     * is the value of a key starting with "Home" in the application's store list. Later matches
     * overwrite earlier ones, so the last match found wins; the id stays 0 if nothing matches or
     * the lookup throws.
     */
    public void startApiService(String serviceType) {
        int storeId = 0;
        try {
            ViplayApplication viplayApplication = ViplayApplication.getInstance();
            List<HashMap<String, Integer>> stores = viplayApplication.getStoreList(SearchVideoviewActivity.this);
            for (HashMap<String, Integer> store : stores) {
                for (String key : store.keySet()) {
                    if (key.startsWith("Home"))
                        storeId = store.get(key);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "startApiService: ", e);
        }

        Intent intent = new Intent(this, ApiService.class);
        intent.putExtra("screen", "video_view");
        intent.putExtra("storeId", storeId);
        intent.setAction(serviceType);
        // Same version split as in onComplete, for the same foreground-service rule.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }

    @Override
    public void onPause2(long downloadId) {

    }

    @Override
    public void onResume2(long downloadId) {

    }
}
