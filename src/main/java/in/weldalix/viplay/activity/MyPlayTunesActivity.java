/*
 * Shows the current user's saved play tunes in a list. Tapping one first checks the user's
 * subscription before the user can choose contacts for it. onContentData asks ApiService for the
 * subscription status, and subscriptionReceiver handles the local broadcasts that come back: it
 * goes on to setMyPlayTune, fetches plans and shows the plan dialog, or shows billing messages.
 * setMyPlayTune opens ContactsActivity at once when the video is already stored for this user;
 * otherwise it downloads it through DownloadManager, and onRetry then saves the record and opens
 * ContactsActivity. selectedContent and contentRecord are shared by all these steps, so each step
 * works on whichever item was tapped last.
 */
package in.weldalix.viplay.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import in.weldalix.viplay.R;
import in.weldalix.viplay.adapter.MyPlayTunesAdapter;
import in.weldalix.viplay.application.ViplayApplication;
import in.weldalix.viplay.database.DatabaseManager;
import in.weldalix.viplay.database.model.ContentRecord;
import in.weldalix.viplay.listener.ContentDataListener;
import in.weldalix.viplay.listener.PositionListener;
import in.weldalix.viplay.prefs.UserPrefs;
import in.weldalix.viplay.utils.AppConstants;
import in.weldalix.viplay.utils.DeviceUtils;
import in.weldalix.viplay.utils.download.core.DownloadManager;
import in.weldalix.viplay.utils.download.progress.listener.ProgressListener;
import in.weldalix.viplay.model.response.AppConfigResponse;
import in.weldalix.viplay.model.response.GetPlanResponse;
import in.weldalix.viplay.model.response.PortletDetailsResponse;
import in.weldalix.viplay.model.response.SubscriptionStatusResponseAirtel;
import in.weldalix.viplay.service.ApiService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own adapter item listener, download progress listener and retry listener for the
 * pending-status dialog, so all those callbacks arrive here and share the activity's fields.
 */
public class MyPlayTunesActivity extends BaseToolbarActivity implements PositionListener, ContentDataListener, ProgressListener {

    /**
     * Built once in onCreate around an empty list; refreshPlayTunes later swaps in the database
     * content through setContentList.
     */
    MyPlayTunesAdapter adapter;
    DatabaseManager databaseManager;
    /**
     * Store id sent with every ApiService request from startApiService; it stays 0 when no store
     * key starting with "Home" is found.
     */
    int storeId;
    /**
     * Record for the download in progress: built in checkForDownload, possibly given a type in
     * onError, and inserted in onRetry.
     */
    ContentRecord contentRecord;
    List<ContentRecord> playTuneList;
    /**
     * Replaced by the database result on each refresh, so it can become null when that lookup
     * returns null.
     */
    List<PortletDetailsResponse.DataBean.ContentDataBean> contentDataList;
    ContentDataListener contentDataListener;
    /**
     * The item last tapped. The subscription, download and contacts steps all read it, so a second
     * tap before they finish changes what they act on.
     */
    PortletDetailsResponse.DataBean.ContentDataBean selectedContent;
    @BindView(R.id.layoutEmptyTune)
    LinearLayout layoutEmptyTune;
    @BindView(R.id.noPlayTunes)
    TextView noPlayTunes;
    /**
     * Computed once in onCreate from the screen size and used for both dialogs.
     */
    private int dialogHeight,dialogWidth,screenHeight, screenWidth;
    @BindView(R.id.recyclerView_playTune)
    RecyclerView recyclerView_playTune;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private AppConfigResponse appConfig;
    private RelativeLayout subscribeButton;
    private TextView skipText,subscriptionText,termsText;
    private DownloadManager downloadManager;
    private TextView price10To15Text, price15To30Text;
    private CheckBox check15To30,check10To15;
    /**
     * Index into the plan details list matching the checked box; sent with the
     * SubscriptionConfirmDialog request.
     */
    private int planId;
    private Dialog subscriptionDialog;
    private GetPlanResponse planResponse;
    private String thumbImage;
    /**
     * Set once the user backs out, so a download that completes later does not open
     * ContactsActivity.
     */
    private boolean isBackPressed;
    private Display display;
    /**
     * Holds this activity so the pending-status dialog, created inside the receiver, can call back
     * into onPositionChanged.
     */
    private PositionListener positionListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_play_tunes);
        ButterKnife.bind(this);
        setupToolbar(this, toolbar, getString(R.string.my_play_tunes), getResources().getColor(R.color.black), R.drawable.back);
        positionListener=MyPlayTunesActivity.this;
        databaseManager = new DatabaseManager(this);
        // Read once here; the parking and suspend cases in the receiver later read their recharge
        // flags from it.
        appConfig = databaseManager.getAppConfig();
        try {
            // Every map in the store list is scanned, and each key starting with "Home" overwrites
            // storeId, so the last match wins. Any failure is only logged and storeId keeps its
            // previous value, 0 on a fresh start.
            List<HashMap<String, Integer>> storesDetailList = ViplayApplication.getInstance().getStoreList(this);
            for (HashMap<String, Integer> map : storesDetailList) {
                for (String key : map.keySet())
                    if (key.startsWith("Home"))
                        storeId = map.get(key);
            }
        }catch (Exception e){
            Log.e("MyPlayTunesActivity", "onCreate: ",e );
        }
        // The manager gets this activity as its progress listener, so every task's events reach
        // the download callbacks further down; it must be set up here before checkForDownload adds
        // a task.
        downloadManager = DeviceUtils.getStoreHelper(this);
        downloadManager.init(this, "downloadManager/cache/", 1, this);
        // Because the listener is this activity, adapter item taps land in onContentData.
        contentDataListener = this;
        contentDataList = new ArrayList<>();
        playTuneList = databaseManager.getVideoInfosByUser(new UserPrefs(this).getUserNumber());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView_playTune.setLayoutManager(linearLayoutManager);
        // The adapter starts with the still empty list; it is filled by refreshPlayTunes from
        // onResume, which always follows onCreate.
        adapter = new MyPlayTunesAdapter(this, contentDataList, contentDataListener);
        recyclerView_playTune.setAdapter(adapter);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        display = wm.getDefaultDisplay();

        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        // In portrait the dialog takes 6/7 of the width and 4/5 of the height, so 1080 by 1920
        // gives 925 by 1536 (integer division drops remainders). Landscape and square screens use
        // 6/9 of the width, so 1920 by 1080 gives 1280 by 864.
        if (screenHeight>screenWidth) {
            dialogWidth = (6 * screenWidth) / 7;
            dialogHeight = (4 * screenHeight) / 5;
        } else {
            dialogWidth = (6 * screenWidth) / 9;
            dialogHeight = (4 * screenHeight) / 5;
        }
        // registering the local broadcast receiver for subscription events
        LocalBroadcastManager.getInstance(this).registerReceiver(subscriptionReceiver, new IntentFilter("myplaytuneView_subscription"));

    }

    //starting service
    private void startApiService(String calledFor) {
        try {
            // Every request carries the screen tag and storeId, and the action names the request.
            // Only the SubscriptionConfirmDialog action also carries the chosen planId and the
            // kept plan response.
            Intent intent = new Intent(this, ApiService.class);
            intent.putExtra("screen",  "myplaytune_view");
            intent.putExtra("storeId",storeId);
            intent.setAction(calledFor);
            if (calledFor.equalsIgnoreCase("SubscriptionConfirmDialog"))
            {intent.putExtra("planId",planId);intent.putExtra("planReponse",planResponse);}
            // From Android O the service is started as a foreground service, which the platform
            // expects to call startForeground soon after. A failure to start is only logged, so
            // the caller gets no sign of it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                startForegroundService(intent);
            else
                startService(intent);
        } catch (Exception e) {
            Log.e("MyPlayTunesActivity", "startApiService: ",e );
        }
    }

    @Override
    protected void onResume() {
        // Reloads on every resume, which covers the first display after onCreate and each return
        // from ContactsActivity. A failed reload is only logged and leaves the previous list on
        // screen.
        super.onResume();
        try {
            refreshPlayTunes();
        }catch (Exception e){
            Log.e("MyPlayTunesActivity", "onResume: ",e );
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The flag is set after the activity has started finishing; onRetry reads it to skip
        // opening ContactsActivity.
        isBackPressed = true;
    }

    //refreshing Play Tunes
    private void refreshPlayTunes() {
        // Reads the tunes stored for the current user number. When this returns null the adapter
        // keeps its previous list and no analytics event is sent.
        contentDataList = databaseManager.getPlaytuneResponse(new UserPrefs(this).getUserNumber());
        if (contentDataList != null) {
            adapter.setContentList(contentDataList);
            adapter.notifyDataSetChanged();
            // A tune counts as enabled when its id equals the user name, or when
            // countContactsByVideo returns more than zero for it; all others are disabled. For
            // example, 5 tunes where one has the user name as id and two have contacts give 3
            // enabled and 2 disabled.
            int enableCount = 0;
            for (int i = 0; i <contentDataList.size() ; i++) {
                if (contentDataList.get(i).getId().equalsIgnoreCase(ViplayApplication.getInstance().getUserName(MyPlayTunesActivity.this)) )
                    enableCount = enableCount + 1;
                else if (databaseManager.countContactsByVideo(contentDataList.get(i).getId()) > 0) {
                    enableCount = enableCount + 1;
                }
            }
            int disableCount = contentDataList.size() - enableCount;

            // send analytics to jetanalytics
            try {
                // The page-start event carries the total, disabled and enabled counts; a failure
                // is only logged.
                com.mitaria.jetanalytics.a_2.a().a("Page Visit", "", "Total play tune- " + contentDataList.size(), "Disabled tune- " + disableCount, "Enabled tune- " + enableCount, "", "SCR_MyPlayTunes", "", "Start", "");
            }catch (Exception e){
                Log.e("MyPlayTunesActivity", "JetAnalytics: "+e );
            }
        }
        // The empty state follows the adapter's count rather than contentDataList, so it stays
        // correct when the lookup returned null.
        if (adapter.getItemCount()>0) {
            noPlayTunes.setVisibility(View.GONE);
            layoutEmptyTune.setVisibility(View.GONE);
        } else {
            noPlayTunes.setVisibility(View.VISIBLE);
            layoutEmptyTune.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onContentData(PortletDetailsResponse.DataBean.ContentDataBean contentData) {
        // Only stores the tapped item and asks for its subscription status. Opening or downloading
        // happens later in setMyPlayTune, once the receiver gets a subscribed or grace status.
        try {
            selectedContent = contentData;
             // checking subscription of user
            startApiService ("subscriptionstatusairtelservice");
        }catch (Exception e){
            Log.e("MyPlayTunesActivity", "ItemClicked: ",e );
        }
    }

    /**
     * Called only from the receiver for the subscribed and grace states, and always acts on
     * selectedContent.
     */
    private void setMyPlayTune() {
        try{
            // checking of database playtune already exist or not if not then download it
            if (databaseManager.hasRecord("VideoInfo", "videoId", selectedContent.getId(),new UserPrefs(MyPlayTunesActivity.this).getUserNumber())) {
                // The stored record is matched by video id and the user's number. Only the first
                // thumbnail is used; an empty thumbnail list throws and the error is only logged.
                thumbImage = selectedContent.getEntities().getVideo().getThumb_image().get(0);
                String vidUrl = databaseManager.getVideoLocalUrl(selectedContent.getId());
                Intent intent = new Intent(MyPlayTunesActivity.this, ContactsActivity.class);
                intent.putExtra("video_id", selectedContent.getId());
                intent.putExtra("video_url", vidUrl);
                intent.putExtra("video_title", selectedContent.getContent_title());
                intent.putExtra("video_thumbImage", thumbImage);
                intent.putExtra("video_category", selectedContent.getPortlet_title());
                intent.putExtra("come_from_myplaytune", true);
                intent.putExtra("is_for_block_user", 0);
                // Request code 100 makes onActivityResult redraw the adapter when the user comes
                // back.
                startActivityForResult(intent, 100);
            } else {
                // The progress dialog stays up until onResume2 or onRetry dismisses it on the UI
                // thread.
                DeviceUtils.showProgressWithCancel(MyPlayTunesActivity.this, "Downloading Vi-Tune",false);
                checkForDownload();
            }
        }catch (Exception e){
            Log.e("MyPlayTunesActivity", "setMyplayTune: ",e );
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only redraws the current list; the database reload happens in onResume, which the
        // platform runs after this callback.
        if (requestCode == 100 && adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // The page exit event is sent before the receiver is unregistered; its failure does
            // not stop the unregister.
            com.mitaria.jetanalytics.a_2.a().a("Page Visit", "", "", "", "", "", "SCR_MyPlayTunes", "", "Exit", "");
        }catch (Exception e){
            Log.e("MyPlayTunesActivity", "JetAnalytics: "+e );
        }
        try {
            // The null check and reset make any later pass through here skip the unregister call.
            if (subscriptionReceiver!=null)
            {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(subscriptionReceiver);
                subscriptionReceiver=null;
            }
        } catch (Exception e) {
            Log.e("MyPlayTunesActivity", "onDestroy: ",e );
        }
    }



    //downloading of playtune separately and adding in database
    private void checkForDownload() {
        try {
            // Builds contentRecord for the tapped item, picks one download url, then adds and
            // starts a task named after the video id.
            int count = 0;
            boolean isExist = false;
            String url = "";
            // passing name to downloader id as Video ID and id as Video Title name and image as Thumbimage
            contentRecord = new ContentRecord();
            thumbImage=selectedContent.getEntities().getVideo().getThumb_image().get(0);
            contentRecord.setName(selectedContent.getId());
            contentRecord.setId(selectedContent.getContent_title());
            contentRecord.setImage(thumbImage);
            // The record's url field holds the user number, which ties the stored tune to this
            // user.
            contentRecord.setUrl(new UserPrefs(MyPlayTunesActivity.this).getUserNumber());
            // Only the first media url entry is used; count is the number of downloadable variants
            // it lists.
            count = selectedContent.getEntities().getVideo().getMedia_url().get(0).getDownloading_url().size();
            //downloads the video according to availability of resolution
            try {
                // Entries are tried in list order, and the first whose resolution is any of 720p,
                // 640p, 480p or 360p is taken, ignoring case. So the response order decides, not
                // the resolution: for [360p, 720p] the 360p url is used.
                for(int i=0; i<count; i++) {
                    if (selectedContent.getEntities().getVideo().getMedia_url().get(0).getDownloading_url().get(i).getResolution().equalsIgnoreCase("720p")) {
                        url = selectedContent.getEntities().getVideo().getMedia_url().get(0).getDownloading_url().get(i).getUrl();
                        isExist = true;
                        break;
                    } else if (selectedContent.getEntities().getVideo().getMedia_url().get(0).getDownloading_url().get(i).getResolution().equalsIgnoreCase("640p")) {
                        url = selectedContent.getEntities().getVideo().getMedia_url().get(0).getDownloading_url().get(i).getUrl();
                        isExist = true;
                        break;
                    } else if (selectedContent.getEntities().getVideo().getMedia_url().get(0).getDownloading_url().get(i).getResolution().equalsIgnoreCase("480p")) {
                        url = selectedContent.getEntities().getVideo().getMedia_url().get(0).getDownloading_url().get(i).getUrl();
                        isExist = true;
                        break;
                    } else if (selectedContent.getEntities().getVideo().getMedia_url().get(0).getDownloading_url().get(i).getResolution().equalsIgnoreCase("360p")) {
                        url = selectedContent.getEntities().getVideo().getMedia_url().get(0).getDownloading_url().get(i).getUrl();
                        isExist = true;
                        break;
                    }
                }
                // With no match the last entry is used. With an empty list the lookup at count - 1
                // throws, is caught below, and url stays empty.
                if (!isExist){
                        // no known resolution found, take the last url
                        url = selectedContent.getEntities().getVideo().getMedia_url().get(0).getDownloading_url().get(count - 1).getUrl();
                }

            }catch (Exception e){
                e.printStackTrace();
            }
            Log.e("MyPlayTunesActivity", "checkForDownload: Downloading    video Url " + url);
            // The file name is the record's name, which holds the video id, plus ".mp4".
            java.lang.String fileName_hide = contentRecord.getName() + ".mp4";
            // addTask returns the task id, and startDownload needs that same id.
            int downloadid = downloadManager.addTask(fileName_hide, url, 1, true, true);
            downloadManager.startDownload(downloadid);
        }catch (Exception e){
            Log.e("MyPlayTunesActivity", "checkForDownload: ",e );
        }
    }

    @Override
    public void onStart2(long tag) {
        try{
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }catch (Exception e){
            Log.e("MyPlayTunesActivity", "OnDownloadStarted: ",e );
        }    }

    @Override
    public void onProgress(long tag, double progress, long downloadedBytes) {
       // nothing to do with progress
    }

    @Override
    public void onPause2(long tag) {
        // nothing to do on pause
    }

    /**
     * runOnUiThread posts the dismissal to the main thread when the callback arrives on another
     * thread, and runs it at once when already on the main thread.
     */
    @Override
    public void onResume2(long tag) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DeviceUtils.dismissProgressWithCancel();
                }
            });
        }catch (Exception e){
            Log.e("MyPlayTunesActivity", "OnDownloadFinished: ",e );
        }
    }

    @Override
    public void onComplete(long tag) {
      // nothing to do
    }

    @Override
    public void onCancel(long tag) {
            // nothing to do on cancel
    }

    /**
     * This callback finishes a download: it dismisses the progress dialog, stores contentRecord,
     * reports the download to ApiService, and opens ContactsActivity unless the user has backed
     * out.
     */
    @Override
    public void onRetry(long tag) {
        // action done on download COnpleted
        try {
            Log.e("MyPlayTunesActivity", "OnDownloadCompleted: ");
            runOnUiThread(new Runnable() {
               @Override
               public void run() {

               DeviceUtils.dismissProgressWithCancel();
               //storing it into database
               // contentRecord stores the download data
               databaseManager.insertVideoInfo(contentRecord);

               //starting service and call analytics on download
                  try {
                      // The engagement report takes its ids from the tapped item and from the
                      // package information held by the application. A failure here, such as
                      // missing portlet details, is only logged and does not stop the contacts
                      // step below.
                      Intent intentDownload = new Intent(MyPlayTunesActivity.this, ApiService.class);
                      intentDownload.setAction("contentEngagementDownloads");
                      intentDownload.putExtra("storeId",selectedContent.getStore_id());
                      intentDownload.putExtra("contentType",selectedContent.getContent_type());
                      intentDownload.putExtra("engagementType","download");
                      intentDownload.putExtra("InreplyContentId",selectedContent.getId());
                      intentDownload.putExtra("pageId",selectedContent.getPage_id());
                      intentDownload.putExtra("packageId",ViplayApplication.getInstance().getPortletDetails().getData().getPackage_information().getPackage_id());
                      intentDownload.putExtra("parentPackageId",ViplayApplication.getInstance().getPortletDetails().getData().getPackage_information().getParent_package_id());
                      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                          startForegroundService(intentDownload);
                      } else {
                          startService(intentDownload);
                      }
                  }catch (Exception e){
                      Log.e("MyPlayTunesActivity", "run: ",e );
                  }
                   // open contacts intent for Playtune
                  try {
                      // The local url is read after the insert above, so ContactsActivity receives
                      // what was stored for this download.
                      if (!isBackPressed) {
                          String vidUrl = databaseManager.getVideoLocalUrl(selectedContent.getId());
                          Intent intent = new Intent(MyPlayTunesActivity.this, ContactsActivity.class);
                          intent.putExtra("video_id", selectedContent.getId());
                          intent.putExtra("video_url", vidUrl);
                          intent.putExtra("video_title", selectedContent.getContent_title());
                          intent.putExtra("video_thumbImage",thumbImage);
                          intent.putExtra("video_category", selectedContent.getPortlet_title());
                          intent.putExtra("come_from_myplaytune", true);
                          intent.putExtra("is_for_block_user", 0);
                          startActivityForResult(intent, 100);
                      }
                  }catch (Exception e){
                      Log.e("MyPlayTunesActivity", "run: ",e );
                  }

               }
           });

            }catch (Exception e){
                 Log.e("MyPlayTunesActivity", "OnDownloadCompleted: ",e );
           }
       }

    /**
     * If no download has been set up yet, contentRecord is null; the setter then throws and the
     * error is only logged.
     */
    @Override
    public void onError(long tag, String location) {
        try {
            Log.e("MyPlayTunesActivity", "OnDownloadbuildLocation: " + location);
            // The download location goes into the record's type. It reaches the database only if
            // this callback runs before onRetry inserts contentRecord.
            contentRecord.setType(location);
        }catch (Exception e){
            Log.e("MyPlayTunesActivity", "OnDownloadbuildLocation: ",e );
        }    }

    @Override
    public void onSkip(long tag) {
        //do nothing
    }

    //Plans Dialog to show user
    private void showSubscriptionDialog(GetPlanResponse response) {
        try {
            // Kept so that a later SubscriptionConfirmDialog request can send it along with
            // planId.
            planResponse=response;
            subscriptionDialog = new Dialog(this);
            subscriptionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            subscriptionDialog.setContentView(R.layout.subscription);
            subscribeButton = subscriptionDialog.findViewById(R.id.subscribe_btn);
            skipText = subscriptionDialog.findViewById(R.id.txt_skip);
            subscriptionText = subscriptionDialog.findViewById(R.id.txt_subscription);
            termsText=subscriptionDialog.findViewById(R.id.txtTermsOfService);
            price10To15Text = subscriptionDialog.findViewById(R.id.price_txt_10_15);
            price15To30Text = subscriptionDialog.findViewById(R.id.price_txt_15_30);
            check15To30=subscriptionDialog.findViewById(R.id.check_15_30_price);
            check10To15=subscriptionDialog.findViewById(R.id.check_10_15_price);
            // Plan index 1 fills the first price text and index 0 the second, so the response must
            // list at least two plans. Each price is the first price point of that plan's first
            // channel, shown as "Rs. value for duration type".
            price10To15Text.setText("Rs. " + response.getData().getPlanDetails().get(1).getChannelList().get(0).getPricePointValue().get(0).getValue() +" for " + response.getData().getPlanDetails().get(1).getPlanDuration() + " "
                    + response.getData().getPlanDetails().get(1).getPlanDurType());
            price15To30Text.setText("Rs. " + response.getData().getPlanDetails().get(0).getChannelList().get(0).getPricePointValue().get(0).getValue() +" for " + response.getData().getPlanDetails().get(0).getPlanDuration() + " "
                    + response.getData().getPlanDetails().get(0).getPlanDurType());
            skipText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    subscriptionDialog.dismiss();
                }
            });

            // Subscribe acts only when a box is checked: the 15-to-30 box sends planId 0 and the
            // 10-to-15 box sends planId 1, matching the plan index each price text came from. The
            // dialog is dismissed first, and without internet only a snackbar is shown.
            subscribeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (check15To30.isChecked()){
                        planId=0;
                        subscriptionDialog.dismiss();
                        if (DeviceUtils.isInternetAvailable(MyPlayTunesActivity.this)) {
                            DeviceUtils.showProgress(MyPlayTunesActivity.this, "Processing...", null);
                            startApiService("SubscriptionConfirmDialog");
                        } else
                            DeviceUtils.showSnackbar(findViewById(android.R.id.content), getResources().getString(R.string.no_internet));
                    }else if (check10To15.isChecked())
                    {
                        planId=1;
                        subscriptionDialog.dismiss();
                        if (DeviceUtils.isInternetAvailable(MyPlayTunesActivity.this)) {
                            DeviceUtils.showProgress(MyPlayTunesActivity.this, "Processing...", null);
                            startApiService("SubscriptionConfirmDialog");
                        } else
                            DeviceUtils.showSnackbar(findViewById(android.R.id.content), getResources().getString(R.string.no_internet));
                    }

                }
            });
            termsText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Open the Terms of Service link
                    try
                    {
                        Intent intent = new Intent(MyPlayTunesActivity.this, VIWebViewActivity.class);
                        intent.putExtra(VIWebViewActivity.EXTRA_URL, new UserPrefs(MyPlayTunesActivity.this).getTermsAndServiceUrl());
                        intent.putExtra(VIWebViewActivity.EXTRA_HEADING, getString(R.string.terms_of_service));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // selected the plan
            check10To15.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicking a box enables the subscribe button only when that box ends up
                    // checked, and clears the other box, so at most one plan is selected at a
                    // time.
                    if (check10To15.isChecked()) {
                        changeButtonColor(true);

                    } else
                        changeButtonColor(false);

                    if (check15To30.isChecked())
                        check15To30.setChecked(false);
                }
            });
            check15To30.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same handling as the box above, with the two boxes swapped.
                    if (check15To30.isChecked()) {
                        changeButtonColor(true);

                    } else
                        changeButtonColor(false);
                    if (check10To15.isChecked())
                        check10To15.setChecked(false);
                }
            });
            // Uses the size computed in onCreate; the window must be sized after setContentView
            // for the layout to take effect.
            Window window = subscriptionDialog.getWindow();
            window.setLayout(dialogWidth,dialogHeight);
            window.setGravity(Gravity.CENTER);
            subscriptionDialog.show();
        }catch (Exception e){
            Log.e("MyPlayTunesActivity", "subscription: ",e );
        }
    }

    /**
     * Switches the subscribe button between its red enabled look and its gray disabled look. The
     * enabled flag is what stops clicks; the colours only show the state.
     */
    private void changeButtonColor(Boolean success) {
        try {
            if (success) {
                DeviceUtils.setViewBackground(MyPlayTunesActivity.this, subscribeButton, R.drawable.rounded_red_button);
                subscriptionText.setTextColor(getResources().getColor(R.color.white));
                subscribeButton.setEnabled(true);

            } else {
                DeviceUtils.setViewBackground(MyPlayTunesActivity.this, subscribeButton, R.drawable.rounded_gray_button);
                subscriptionText.setTextColor(getResources().getColor(R.color.darkgray));
                subscribeButton.setEnabled(false);
            }
        }catch (Exception e){
            Log.e("MyPlayTunesActivity", "changeButtonColor: ",e );
        }
    }


    // shows success subscription message
    private void showSubscriptionConfirm() {
        try {
            // A new dialog is built on every call; OK only dismisses it.
            final Dialog alert = new Dialog(this);
            alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alert.setContentView(R.layout.subscription_confirm);

            final TextView okText = alert.findViewById(R.id.txt_ok);
            okText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alert.dismiss();
                }
            });
            Window window = alert.getWindow();
            window.setLayout(dialogWidth,dialogHeight);
            window.setGravity(Gravity.CENTER);
            alert.show();
        }catch (Exception e){
            Log.e("MyPlayTunesActivity", "subscriptionConfirm: ",e );
        }
    }

    // requests the subscription plans again
    @Override
    public void onPositionChanged(int position) {
        // The position value is ignored; any call re-requests the plans, whose reply reaches the
        // receiver as planDetail.
        if (DeviceUtils.isInternetAvailable(this)) {
            startApiService("subscriptionPlan");
        }else
            DeviceUtils.showSnackbar(findViewById(android.R.id.content), getResources().getString(R.string.no_internet));

    }

    //Broadcast Listener for subscription
    public BroadcastReceiver subscriptionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // One broadcast carries one subscriptionPlan value: status, planDetail or
                // confirmDialog. Each is tested in its own if, ignoring case. A missing
                // subscriptionPlan extra makes the comparison throw, and the error is only logged.
                if (intent.getAction().equalsIgnoreCase("myplaytuneView_subscription")) {
                    Log.e("MyPlayTunesActivity", "onReceive: Subscription Receiver intent received");
                    // getting status response
                    if (intent.getStringExtra("subscriptionPlan").equalsIgnoreCase("status"))
                {
                    Log.e("MyPlayTunesActivity", "onReceive: Subscription stutus API call done");

                    SubscriptionStatusResponseAirtel subscriptionstatusAriel = (SubscriptionStatusResponseAirtel) intent.getSerializableExtra("subscriptionstatusairtelservice");
                    // The status is used only when the response and its data are present and the
                    // code equals AppConstants.statusOk. Anything else is handled like
                    // unsubscribed in the else branch below.
                    if (subscriptionstatusAriel != null && subscriptionstatusAriel.getData() != null && subscriptionstatusAriel.getCode()==AppConstants.statusOk) {
                        // Subscribed and grace mark the user subscribed and go on to setMyPlayTune
                        // with the tapped item. Every other state marks the user not subscribed.
                        // Unsubscribed and unknown states fetch plans when online. Parking and
                        // suspend show a billing message only when the config's recharge flag for
                        // that state is 1. Pending shows a dialog with a retry option.
                        switch (subscriptionstatusAriel.getData().getSubscription_status()) {
                            case "subscribed":
                                Log.e("MyPlayTunesActivity", "onReceive: user is in subscribed state");
                                new UserPrefs(MyPlayTunesActivity.this).setSubscribed(true);

                                setMyPlayTune();

                                break;
                            case "unsubscribed":
                                Log.e("MyPlayTunesActivity", "onReceive: user is in unsubscribed state");
                                new UserPrefs(MyPlayTunesActivity.this).setSubscribed(false);
                                if (DeviceUtils.isInternetAvailable(MyPlayTunesActivity.this)) {
                                    // if the user is unsubscribed fetch the plans first
                                    startApiService("subscriptionPlan");
                                }
                                break;

                            case "grace":
                                Log.e("MyPlayTunesActivity", "onReceive: user is in Grace state");
                                new UserPrefs(MyPlayTunesActivity.this).setSubscribed(true);
                                setMyPlayTune();
                                break;
                            case "parking":
                                Log.e("MyPlayTunesActivity", "onReceive: user is in parking state");
                                new UserPrefs(MyPlayTunesActivity.this).setSubscribed(false);
                                // appConfig was loaded in onCreate; if its billing config is
                                // missing, this access throws and the receiver only logs it.
                                if (appConfig.getData().getBillingConfig().getParking().getRecharge() == 1) {
                                    DeviceUtils.showBillingGraceDialog(MyPlayTunesActivity.this, getResources().getString(R.string.app_parking_suspend), R.string.ok);
                                }
                                break;
                            case "pending":
                                Log.e("MyPlayTunesActivity", "onReceive: user is in pending state");
                                new UserPrefs(MyPlayTunesActivity.this).setSubscribed(false);
                                // The dialog gets this activity as its listener, whose
                                // onPositionChanged re-requests the plans when online.
                                DeviceUtils.showOptionDialog(MyPlayTunesActivity.this, getResources().getString(R.string.subscription_pending), R.string.ok, R.string.retry, positionListener);
                                break;
                            case "suspend":
                                Log.e("MyPlayTunesActivity", "onReceive: user is in suspend state");
                                new UserPrefs(MyPlayTunesActivity.this).setSubscribed(false);
                                if (appConfig.getData().getBillingConfig().getSuspend().getRecharge() == 1) {
                                    DeviceUtils.showBillingGraceDialog(MyPlayTunesActivity.this, getResources().getString(R.string.app_parking_suspend), R.string.ok);
                                }
                                break;
                            default:
                                Log.e("MyPlayTunesActivity", "onReceive: user is in " + subscriptionstatusAriel.getData().getSubscription_status() + " state");
                                new UserPrefs(MyPlayTunesActivity.this).setSubscribed(false);
                                if (DeviceUtils.isInternetAvailable(MyPlayTunesActivity.this)) {
                                    // if the user is unsubscribed fetch the plans first
                                    startApiService("subscriptionPlan");
                                }
                                break;
                        }

                    }
                    else
                    {
                        new UserPrefs(MyPlayTunesActivity.this).setSubscribed(false);
                        if (DeviceUtils.isInternetAvailable(MyPlayTunesActivity.this)) {
                            // if the user is unsubscribed fetch the plans first
                            startApiService("subscriptionPlan");
                        }
                    }
                    }
                    // getting plans
                    if (intent.getStringExtra("subscriptionPlan").equalsIgnoreCase("planDetail")) {
                        Log.e("MyPlayTunesActivity", "onReceive: Plan detail");
                        // The plan dialog opens only when the message equals Success, ignoring
                        // case; any other message shows nothing.
                        GetPlanResponse getPlanResponse = (GetPlanResponse) intent.getSerializableExtra("planDetail");
                        if (getPlanResponse.getMessage().equalsIgnoreCase("Success"))
                            showSubscriptionDialog(getPlanResponse);


                    }
                    // Subscription Dialog message
                    if (intent.getStringExtra("subscriptionPlan").equalsIgnoreCase("confirmDialog")) {
                        Log.e("MyPlayTunesActivity", "onReceive: Subscription confirm");
                        showSubscriptionConfirm();
                    }
                }


            } catch (Exception e) {
                Log.e("MyPlayTunesActivity", "onReceive: ",e );
            }

        }
    };


}
