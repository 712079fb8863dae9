/*
 * Plays one HLS video per pager page inside either a category host or a search host, and runs a
 * subscription flow around that playback. The factory methods put the view type, the content and
 * the pager position into the arguments. setUserVisibleHint reads the view type and calls
 * onResume, which fills the title and view count and loads the stream. The ExoMedia callbacks then
 * start the host's current VideoView, report a view engagement to ApiService, and show a replay
 * button when playback ends. Subscription replies arrive as local broadcasts that update
 * UserPrefs, hand content to the host, or open the plan and confirm dialogs. The static content
 * fields and awaitingSubscriptionStatus are shared by every page.
 */
package in.weldalix.viplay.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.devbrackets.android.exomedia.listener.OnBufferUpdateListener;
import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;

import com.facebook.network.connectionclass.ConnectionClassManager;
import com.facebook.network.connectionclass.ConnectionQuality;
import com.facebook.network.connectionclass.DeviceBandwidthSampler;

import in.weldalix.viplay.R;
import in.weldalix.viplay.activity.SearchVideoviewActivity;
import in.weldalix.viplay.activity.VIWebViewActivity;
import in.weldalix.viplay.activity.VideoViewActivity;
import in.weldalix.viplay.application.ViplayApplication;
import in.weldalix.viplay.listener.PagerListener;
import in.weldalix.viplay.listener.PositionListener;
import in.weldalix.viplay.prefs.UserPrefs;
import in.weldalix.viplay.utils.AppConstants;
import in.weldalix.viplay.utils.DeviceUtils;
import in.weldalix.viplay.model.response.GetPlanResponse;
import in.weldalix.viplay.model.response.PortletDetailsResponse;
import in.weldalix.viplay.model.response.SearchResponse;
import in.weldalix.viplay.model.response.SubscriptionStatusResponseAirtel;
import in.weldalix.viplay.service.ApiService;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as its own listener for ExoMedia buffer, completion and prepared events, for bandwidth
 * changes from the connection-class library, for the pending-status dialog (PositionListener) and
 * for pager moves (PagerListener).
 */
public class VideoViewFragment extends Fragment implements OnBufferUpdateListener,
        OnCompletionListener, OnPreparedListener, ConnectionClassManager.ConnectionClassStateChangeListener, PositionListener, PagerListener {
    /**
     * Read once in onCreate, and used only to size the dialogs.
     */
    private Display display;

    /**
     * These views, and the checkboxes and texts below, belong to the plan dialog and are looked up
     * again each time showSubscriptionDialog builds a new one.
     */
    private RelativeLayout subscribeButton;
    private CheckBox checkbox10To15, checkbox15To30;
    private TextView price10To15Text, price15To30Text, termsText, skipText;
    private TextView downloadCountText;
    private TextView titleText, subscriptionText;
    private TextView replayButton;
    /**
     * Filled in onCreate from the default display, before any dialog can be shown.
     */
    private int screenWidth;
    private int screenHeight;
    private View rootView;
    /**
     * Shared by the plan dialog and the confirm dialog: four fifths of the screen height, with a
     * width that depends on orientation.
     */
    private int dialogHeight;
    private int dialogWidth;
    /**
     * This page's own view, handed to the host in onCreateView. Starting, pausing and restarting
     * go through the host's accessors instead, so they can land on a different page's view.
     */
    private VideoView videoView;
    private Dialog subscriptionDialog;
    /**
     * Kept from the last plan reply so that startApiService can attach it to a
     * "SubscriptionConfirmDialog" request.
     */
    private GetPlanResponse planResponse;
    /**
     * Index into the plan list. 0 is the plan shown in the 15To30 row and 1 is the plan shown in
     * the 10To15 row.
     */
    private int selectedPlanIndex;
    /**
     * Either "CategoryVideo" or "SearchVideo". It is null until the first visible
     * setUserVisibleHint call.
     */
    private String viewType;
    private PortletDetailsResponse.DataBean.ContentDataBean currentContent;
    /**
     * Static and shared by every page. onResume() overwrites it each time a category page becomes
     * visible, and the receiver replays from it rather than from an instance field.
     */
    public static PortletDetailsResponse.DataBean.ContentDataBean categoryContent;
    /**
     * The whole result list is kept, but only element 0 is ever read.
     */
    private List<SearchResponse.DataBean.ContentBean.ContentDataBean> currentSearchContents;
    /**
     * Like categoryContent, it is replaced on every visible search page resume, and the receiver
     * hands it to the host.
     */
    public static List<SearchResponse.DataBean.ContentBean.ContentDataBean> searchContents;
    /**
     * Always this fragment. It is passed to the pending-status option dialog so that the dialog's
     * callback reaches onPositionChanged.
     */
    private PositionListener dialogListener;
    /**
     * Status replies are handled only while this is true, and the receiver sets it back to false
     * after one reply. This class never sets it to true.
     */
    public static boolean awaitingSubscriptionStatus;
    /**
     * Set true in onPrepared and false in onCompletion.
     */
    boolean videoPrepared=false;
    /**
     * Latest percent from onBufferingUpdate. setupVideoView resets it to 0 so that the five-second
     * check only measures the new video.
     */
    private int bufferPercent = 0;

    public VideoViewFragment() {
        // Required empty public constructor
    }
    /**
     * Packs the view type "CategoryVideo", the single content item and the position into the
     * arguments. onResume reads the content back, and onCreateView and onPrepared read the
     * position.
     */
    public static VideoViewFragment newCategoryInstance(PortletDetailsResponse.DataBean.ContentDataBean content, int position) {
        VideoViewFragment viewFragment = new VideoViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("viewType", "CategoryVideo");
        bundle.putSerializable("content", content);
        bundle.putInt("position", position);
        viewFragment.setArguments(bundle);
        return viewFragment;
    }
    /**
     * The list is stored as a Serializable, so a List implementation that isn't Serializable
     * throws ClassCastException here. Only the list's first element is played.
     */
    public static VideoViewFragment newSearchInstance(List<SearchResponse.DataBean.ContentBean.ContentDataBean> content, int position) {
        VideoViewFragment viewFragment = new VideoViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("viewType", "SearchVideo");
        bundle.putInt("position", position);
        bundle.putSerializable("content", (Serializable) content);
        viewFragment.setArguments(bundle);
        return viewFragment;
    }

    /**
     * Starts bandwidth sampling and sizes the dialogs. It may also register the subscription
     * receiver, depending on a static flag on the host.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Failures here are only printed. onDestroy removes the listener and stops sampling again.
        try {
            ConnectionClassManager.getInstance().register(this);
            DeviceBandwidthSampler.getInstance().startSampling();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            display = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            screenWidth = display.getWidth();
            screenHeight = display.getHeight();
            // Integer math multiplies before it divides. Portrait 1080x1920 gives 1080*6/7 = 925
            // wide and 1920*4/5 = 1536 high. Landscape 1920x1080 gives 1920*6/9 = 1280 wide and
            // 1080*4/5 = 864 high.
            if (screenHeight > screenWidth) {
                dialogWidth = screenWidth * 6 / 7;
                dialogHeight = screenHeight * 4 / 5;
            } else {
                dialogWidth = screenWidth * 6 / 9;
                dialogHeight = screenHeight * 4 / 5;
            }
            dialogListener = this;
            // Only the fragment that finds the host flag true registers. Clearing the flag keeps
            // sibling pages in the same host from adding a second receiver, so one fragment's
            // receiver handles broadcasts for the whole pager and acts on the static content
            // fields.
            if (getActivity() instanceof VideoViewActivity && VideoViewActivity.released) {
                LocalBroadcastManager.getInstance(getActivity()).registerReceiver(subscriptionReceiver, new IntentFilter("videoView_subscription"));
                VideoViewActivity.released = false;
            }
            // The same one-receiver-per-host rule, keyed on the search host's static isDestroyed
            // flag.
            if(getActivity() instanceof SearchVideoviewActivity && SearchVideoviewActivity.isDestroyed) {
                LocalBroadcastManager.getInstance(getActivity()).registerReceiver(subscriptionReceiver, new IntentFilter("videoView_subscription"));
                SearchVideoviewActivity.isDestroyed = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_video_view, container, false);
        videoView = (VideoView) rootView.findViewById(R.id.videoView);
        titleText = (TextView) rootView.findViewById(R.id.text_video_title);
        downloadCountText = (TextView) rootView.findViewById(R.id.text_download_count);
        // Stays hidden until onCompletion shows it, and onPrepared hides it again.
        replayButton=(TextView)rootView.findViewById(R.id.video_replay);
        replayButton.setVisibility(View.GONE);
        // Lets the ExoMedia view request and give up audio focus for its own playback.
        videoView.setHandleAudioFocus(true);
        try {
            // Hands this page's view and pager position to the host. A host of any other type gets
            // nothing, and all later host lookups in this class also skip it.
            if(getActivity() instanceof VideoViewActivity) {
                ((VideoViewActivity)getActivity()).putVideoView(this,videoView,getArguments().getInt("position"));
            }else if(getActivity() instanceof SearchVideoviewActivity){
                ((SearchVideoviewActivity)getActivity()).cacheVideoView(this, videoView, getArguments().getInt("position"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootView;
    }
    /**
     * Wires the listeners before setVideoURI so that the prepared, buffer and completion callbacks
     * for this stream reach the fragment. It then schedules a single buffer check five seconds
     * later.
     */
    private void setupVideoView(String videoUrl) {
        try {
            Log.e("FragmentVideoView", "setupVideoView: "+videoUrl);
            // When onResume runs before onCreateView, the view is still null and nothing loads,
            // but the delayed check below is still scheduled.
            if (this.videoView != null) {
                bufferPercent = 0;
                videoView.setOnPreparedListener(this);
                videoView.setOnCompletionListener(this);
                videoView.setOnBufferUpdateListener(this);
                videoView.setVideoURI(Uri.parse(videoUrl));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // new Handler() binds to the calling thread's Looper. Calls arrive from onResume on
            // the main thread, so checkBufferProgress runs there 5000 ms later. Each load
            // schedules its own check.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkBufferProgress();
                }
            }, 5000);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Dispatches on the "subscriptionPlan" extra: "status" handles a status reply, "planDetail"
     * opens the plan dialog and "confirmDialog" opens the confirmation. The three checks are
     * independent and case-insensitive.
     */
    private BroadcastReceiver subscriptionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("videoView_subscription")) {
                SubscriptionStatusResponseAirtel subscriptionStatusResponse;
                GetPlanResponse planDetailRespone;
                Log.e("FragmentVideoView", "onReceive: Subscription Receiver intent received");
                // Status replies count only while awaitingSubscriptionStatus is set. Otherwise the
                // response is read and dropped.
                if (intent.getStringExtra("subscriptionPlan").equalsIgnoreCase("status")) {
                    Log.e("FragmentVideoView", "onReceive: Subscription stutus API call done");
                    subscriptionStatusResponse = (SubscriptionStatusResponseAirtel) intent.getSerializableExtra("subscriptionstatusairtelservice");
                    if (awaitingSubscriptionStatus) {
                        // A reply is usable only when it has data and a code equal to
                        // AppConstants.statusOk. Anything else falls to the else branch, which
                        // marks the user unsubscribed and asks for plans.
                        if (subscriptionStatusResponse != null && subscriptionStatusResponse.getData() != null && subscriptionStatusResponse.getCode()==AppConstants.statusOk) {
                            String status = subscriptionStatusResponse.getData().getSubscription_status();
                            try {
                                // A null status makes the String switch throw
                                // NullPointerException. The catch below logs it, UserPrefs stays
                                // as it was, and the flag is still cleared afterwards.
                                switch (status) {
                                    // Grace counts as subscribed. The content is then passed to
                                    // the host that matches the view type: categoryContent for the
                                    // category host and searchContents for the search host.
                                    case "grace":
                                        Log.e("FragmentVideoView", "onReceive: user is in Grace state");
                                        new UserPrefs(getActivity()).setSubscribed(true);
                                        // Both values hold whichever page resumed last, not
                                        // necessarily the page whose receiver is running.
                                        if (viewType.equalsIgnoreCase("CategoryVideo")) {
                                            ((VideoViewActivity) getActivity()).checkForDownload(categoryContent);
                                        }
                                        if (viewType.equalsIgnoreCase("SearchVideo")) {
                                            ((SearchVideoviewActivity) getActivity()).checkForDownload(searchContents);
                                        }
                                        break;
                                    // Unsubscribed only fetches plans, and only when online.
                                    // Offline, nothing further happens for this reply.
                                    case "unsubscribed":
                                        Log.e("FragmentVideoView", "onReceive: user is in unsubscribed state");
                                        new UserPrefs(getActivity()).setSubscribed(false);
                                        new UserPrefs(getActivity()).setSubscribed(false);
                                        if (DeviceUtils.isInternetAvailable(getActivity())) {
                                            startApiService("subscriptionPlan");
                                        }
                                        break;
                                    // Suspend and parking store false but still go to
                                    // checkForDownload, the same as subscribed. Whatever happens
                                    // next is decided by the host reading UserPrefs.
                                    case "suspend":
                                        Log.e("FragmentVideoView", "onReceive: user is in suspend state");
                                        new UserPrefs(getActivity()).setSubscribed(false);
                                        new UserPrefs(getActivity()).setSubscribed(false);
                                        if (viewType.equalsIgnoreCase("CategoryVideo")) {
                                            ((VideoViewActivity) getActivity()).checkForDownload(categoryContent);
                                        }
                                        if (viewType.equalsIgnoreCase("SearchVideo")) {
                                            ((SearchVideoviewActivity) getActivity()).checkForDownload(searchContents);
                                        }
                                        break;
                                    case "subscribed":
                                        Log.e("FragmentVideoView", "onReceive: user is in subscribed state");
                                        new UserPrefs(getActivity()).setSubscribed(true);
                                        if (viewType.equalsIgnoreCase("CategoryVideo")) {
                                            ((VideoViewActivity) getActivity()).checkForDownload(categoryContent);
                                        }
                                        if (viewType.equalsIgnoreCase("SearchVideo")) {
                                            ((SearchVideoviewActivity) getActivity()).checkForDownload(searchContents);
                                        }
                                        break;
                                    case "parking":
                                        Log.e("FragmentVideoView", "onReceive: user is in parking state");
                                        new UserPrefs(getActivity()).setSubscribed(false);
                                        new UserPrefs(getActivity()).setSubscribed(false);
                                        if (viewType.equalsIgnoreCase("CategoryVideo")) {
                                            ((VideoViewActivity) getActivity()).checkForDownload(categoryContent);
                                        }
                                        if (viewType.equalsIgnoreCase("SearchVideo")) {
                                            ((SearchVideoviewActivity) getActivity()).checkForDownload(searchContents);
                                        }
                                        break;
                                    // Pending shows an OK/Retry dialog with this fragment as its
                                    // listener, then pauses the current video.
                                    case "pending":
                                        /*
                                          Pending : - show subscription pending display
                                         */
                                        Log.e("FragmentVideoView", "onReceive: user is in unsubscribed state");
                                        new UserPrefs(getActivity()).setSubscribed(false);
                                        new UserPrefs(getActivity()).setSubscribed(false);
                                        DeviceUtils.showOptionDialog(getActivity(), getResources().getString(R.string.subscription_pending), R.string.ok, R.string.retry, dialogListener);
                                        pauseVideo();
                                        break;
                                    // Any unlisted status is handled like unsubscribed: the flag
                                    // is stored as false and plans are requested when online.
                                    default:
                                        Log.e("FragmentVideoView", "onReceive: user is in " + status + " state");
                                        new UserPrefs(getActivity()).setSubscribed(false);
                                        new UserPrefs(getActivity()).setSubscribed(false);
                                        if (DeviceUtils.isInternetAvailable(getActivity())) {
                                            startApiService("subscriptionPlan");
                                        }
                                }
                            } catch (Exception e) {
                                Log.d("FragmentVideoView", "onReceive", e);
                            }
                        } else {
                            new UserPrefs(getActivity()).setSubscribed(false);
                            if (DeviceUtils.isInternetAvailable(getActivity())) {
                                startApiService("subscriptionPlan");
                            }
                        }
                        // Runs after every handled reply, whether or not a plan request went out,
                        // so a later status broadcast is ignored until the flag is set again.
                        awaitingSubscriptionStatus = false;
                    }
                }
                // The dialog opens only when the reply's message equals "Success", ignoring case.
                if (intent.getStringExtra("subscriptionPlan").equalsIgnoreCase("planDetail")) {
                    Log.e("FragmentVideoView", "onReceive: Plan detail");
                    planDetailRespone = (GetPlanResponse) intent.getSerializableExtra("planDetail");
                    if (planDetailRespone.getMessage().equalsIgnoreCase("Success")) {
                        showSubscriptionDialog(planDetailRespone);
                    }
                }
                if (intent.getStringExtra("subscriptionPlan").equalsIgnoreCase("confirmDialog")) {
                    Log.e("FragmentVideoView", "onReceive: Subscription confirm");
                    // Shown by itself, without checking any reply data.
                    showSubscriptionConfirm();
                }
            }
        }
    };

    @Override
    public void onPause() {
        // Calls pause() on the host's current VideoView, the same call pauseVideo makes once
        // isPlaying() is true.
        super.onPause();
        // A host of any other type means nothing is paused. A missing current view throws, and the
        // error is only printed.
        try {
            if(getActivity() instanceof VideoViewActivity) {
                ((VideoViewActivity)getActivity()).getCurrentVideoView().pause();
            }else if(getActivity() instanceof SearchVideoviewActivity){
                ((SearchVideoviewActivity)getActivity()).getCurrentVideoView().pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Undoes onCreate: it unregisters the receiver and ends bandwidth sampling.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Every page runs this, including pages that never registered. LocalBroadcastManager
            // returns without effect for a receiver it doesn't hold. Nulling the field makes the
            // unregister run at most once per instance.
            if (subscriptionReceiver != null) {
                LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(subscriptionReceiver);
                subscriptionReceiver = null;
            }
        }catch (Exception e){
            Log.e("FragmentVideoView", "onDestroy: ", e);
        }
        try{
            // Pairs with the register() and startSampling() calls in onCreate.
            ConnectionClassManager.getInstance().remove(this);
            DeviceBandwidthSampler.getInstance().stopSampling();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Loads the page's video. It returns at once unless getUserVisibleHint() is true, and also returns if it
     * throws. The content is re-read from the arguments on every call.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            // The pager also resumes pages that are off screen. Their hint is false, so only the
            // visible page loads a stream.
            if (!getUserVisibleHint()) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            if (viewType.equalsIgnoreCase("CategoryVideo")) {
                // The category page plays the single ContentDataBean from its arguments and
                // publishes it to the static field for the receiver.
                currentContent = (PortletDetailsResponse.DataBean.ContentDataBean) getArguments().getSerializable("content");
                categoryContent=currentContent;
                try {
                    if (currentContent != null) {
                        Log.e("FragmentVideoView", "setUserVisibleHint: " + currentContent.getContent_title());
                        // Either view is null when this runs before onCreateView. In that case
                        // only the stream setup below is attempted.
                        if ((titleText != null) && (downloadCountText != null)) {
                            titleText.setText(currentContent.getContent_title());
                            // A view count of 120 shows as "120 Views".
                            downloadCountText.setText(currentContent.getEngagement().getView_count() + " Views");
                        }
                        // The stream is the HLS URL of the first media_url entry. A null link
                        // anywhere in this chain, or an empty list, throws into the catch below,
                        // and no video is set.
                        setupVideoView(currentContent.getEntities().getVideo().getMedia_url().get(0).getStreaming_url().getHls());
                    } else {
                        Log.e("FragmentVideoView", "setUserVisibleHint: Video info is empty");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("FragmentVideoView", "setUserVisibleHint: ", e);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (viewType.equalsIgnoreCase("SearchVideo")) {
                // Same flow as the category branch, but always reads element 0 of the list. An
                // empty list throws IndexOutOfBoundsException into the catch, and nothing loads.
                currentSearchContents = (List<SearchResponse.DataBean.ContentBean.ContentDataBean>) getArguments().getSerializable("content");
                searchContents=currentSearchContents;
                try {
                    if (currentSearchContents != null) {
                        Log.e("FragmentVideoView", "setUserVisibleHint: " + currentSearchContents.get(0).getContent_title());
                        if ((titleText != null) && (downloadCountText != null)) {
                            titleText.setText(currentSearchContents.get(0).getContent_title());
                            downloadCountText.setText(currentSearchContents.get(0).getEngagement().getView_count() + " Views");
                        }
                        setupVideoView(currentSearchContents.get(0).getEntities().getVideo().getMedia_url().get(0).getStreaming_url().getHls());
                    } else {
                        Log.e("FragmentVideoView", "setUserVisibleHint: Video info is empty");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("FragmentVideoView", "setUserVisibleHint: ", e);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs five seconds after a stream is set. A buffer still at 0 shows the slow-connection toast
     * at once. Otherwise it asks the sampler for the current quality, and only POOR shows the
     * toast. For example, buffer 12 with MODERATE quality shows nothing.
     */
    private void checkBufferProgress() {
        try {
            if (bufferPercent == 0) {
                Toast.makeText(getActivity(), "Slow Internet connection. Please wait while the Vi-Tune is loading...", Toast.LENGTH_LONG).show();
            } else {
                onBandwidthStateChange(ConnectionClassManager.getInstance().getCurrentBandwidthQuality());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //**********This method runs when the fragment's user-visible hint changes**************
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // viewType must be read before onResume() runs. It is read only here, so until the first
            // visible call it is null, onResume()'s equalsIgnoreCase calls throw into their catches, and
            // nothing loads.
            viewType=getArguments().getString("viewType");
        	// Runs the same loading path as the lifecycle resume. Because the hint was just set
        	// true, the visibility check inside passes.
        	onResume();
        }
    }
    //**********This method runs when song is prepared to play*********
    @Override
    public void onPrepared() {
        // Starts the host's current view, not necessarily this fragment's, then sends one
        // "contentEngagementView" request with engagement type "view" for this page's content.
        Log.e("FragmentVideoView", "onPrepared: song is ready to Play");
        videoPrepared=true;
        try {
            if(getActivity() instanceof VideoViewActivity) {
                ((VideoViewActivity)getActivity()).getCurrentVideoView().start();
            }else if(getActivity() instanceof SearchVideoviewActivity){
                ((SearchVideoviewActivity)getActivity()).getCurrentVideoView().start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Hides a replay button left over from an earlier completion.
        if(replayButton.getVisibility()== View.VISIBLE)replayButton.setVisibility(View.GONE);
        if (viewType.equalsIgnoreCase("CategoryVideo")) {
            try {
                Intent engageIntent = new Intent(getActivity(), ApiService.class);
                engageIntent.setAction("contentEngagementView");
                // The content ids come from this page's item. The package ids come from the
                // application's portlet details.
                engageIntent.putExtra("storeId", currentContent.getStore_id());
                engageIntent.putExtra("contentType", currentContent.getContent_type());
                engageIntent.putExtra("engagementType","view");
                engageIntent.putExtra("InreplyContentId",currentContent.getId());
                engageIntent.putExtra("pageId",currentContent.getPage_id());
                engageIntent.putExtra("packageId",ViplayApplication.getInstance().getPortletDetails().getData().getPackage_information().getPackage_id());
                engageIntent.putExtra("parentPackageId",ViplayApplication.getInstance().getPortletDetails().getData().getPackage_information().getParent_package_id());
                // From Android 8.0 (API 26), a service started in the background must go through
                // startForegroundService, and that service must then call startForeground.
                if (Build.VERSION.SDK_INT >= 26) {
                    getActivity().startForegroundService(engageIntent);
                } else getActivity().startService(engageIntent);
            } catch (Exception e) {
                Log.e("FragmentVideoView", "onPrepared: ", e);
            }
        }
        if (viewType.equalsIgnoreCase("SearchVideo")) {
            try {
                Intent engageIntent = new Intent(getActivity(), ApiService.class);
                engageIntent.setAction("contentEngagementView");
                engageIntent.putExtra("storeId",currentSearchContents.get(0).getStore_id() );
                engageIntent.putExtra("contentType", currentSearchContents.get(0).getContent_type());
                engageIntent.putExtra("engagementType","view");
                engageIntent.putExtra("InreplyContentId",currentSearchContents.get(0).getId());
                engageIntent.putExtra("pageId",currentSearchContents.get(0).getPage_id());
                // The package ids come from the application's search list at this page's position.
                // A position outside that list throws, the error is logged, and no engagement is
                // sent.
                engageIntent.putExtra("packageId",ViplayApplication.getInstance().getSearchContents().get(getArguments().getInt("position")).getPackage_information().getPackage_id());
                engageIntent.putExtra("parentPackageId",ViplayApplication.getInstance().getSearchContents().get(getArguments().getInt("position")).getPackage_information().getParent_package_id());
                if (Build.VERSION.SDK_INT >= 26) {
                    getActivity().startForegroundService(engageIntent);
                } else getActivity().startService(engageIntent);
            } catch (Exception e) {
                Log.e("FragmentVideoView", "onPrepared: ", e);
            }
        }
    }
    //**********This method runs when song is Completed******************
    @Override
    public void onCompletion() {
        // Marks the video as no longer prepared and shows the replay button.
        Log.e("FragmentVideoView", "onCompletion: song completed");
        videoPrepared=false;
        replayButton.setVisibility(View.VISIBLE);
        // The listener is set again on each completion. A tap hides the button and calls restart()
        // on the host's current VideoView.
        replayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replayButton.setVisibility(View.GONE);
                try {
                    if(getActivity() instanceof VideoViewActivity) {
                        ((VideoViewActivity)getActivity()).getCurrentVideoView().restart();
                    }else if(getActivity() instanceof SearchVideoviewActivity){
                        ((SearchVideoviewActivity)getActivity()).getCurrentVideoView().restart();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds a new plan dialog on each plan reply, stores the reply for the confirm request, fills
     * two price rows and pauses playback. Plan index 1 fills the 10To15 row and index 0 fills the
     * 15To30 row.
     */
    private void showSubscriptionDialog(GetPlanResponse planDetailRespone) {
        // Failures of the call below are only logged, and the dialog is still built.
        try {
            com.mitaria.jetanalytics.a_2.a().a("Page Visit", "", "", "", "", "",  "SCR_Susbcription_DialogPlayer", "", "Start", "");
        } catch (Exception e) {
            Log.e("FragmentVideoView", "JetAnalytics: " + e);
        }
        planResponse = planDetailRespone;
        subscriptionDialog = new Dialog(getActivity());
        subscriptionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        subscriptionDialog.setContentView(R.layout.subscription);
        subscribeButton = subscriptionDialog.
                findViewById(R.id.subscribe_btn);
        skipText = subscriptionDialog.findViewById(R.id.txt_skip);
        termsText = subscriptionDialog.findViewById(R.id.txtTermsOfService);
        subscriptionText = subscriptionDialog.
                findViewById(R.id.txt_subscription);
        price10To15Text = subscriptionDialog.findViewById(R.id.price_txt_10_15);
        price15To30Text = subscriptionDialog.findViewById(R.id.price_txt_15_30);
        checkbox15To30 = subscriptionDialog.findViewById(R.id.check_15_30_price);
        checkbox10To15 = subscriptionDialog.findViewById(R.id.check_10_15_price);
        // With a price value of 10, a duration of 7 and a type of "Days", the row reads "Rs. 10
        // for 7 Days". The reply needs at least two plan details, each with a first channel and a
        // first price point. Otherwise IndexOutOfBoundsException is thrown before the dialog
        // shows.
        price10To15Text.setText("Rs. " + planDetailRespone.getData().getPlanDetails().get(1).getChannelList().get(0).getPricePointValue().get(0).getValue() + " for " + planDetailRespone.getData().getPlanDetails().get(1).getPlanDuration() + " " + planDetailRespone.getData().getPlanDetails().get(1).getPlanDurType());
        price15To30Text.setText("Rs. " + planDetailRespone.getData().getPlanDetails().get(0).getChannelList().get(0).getPricePointValue().get(0).getValue() + " for " + planDetailRespone.getData().getPlanDetails().get(0).getPlanDuration() + " " + planDetailRespone.getData().getPlanDetails().get(0).getPlanDurType());
        // Skip only dismisses. No request is sent and the video stays paused.
        skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    com.mitaria.jetanalytics.a_2.a().a("Interaction", "Subscriptiondelayed_action", "", "", "", "",  "SCR_Susbcription_DialogPlayer", "", "Exit", "");
                } catch (Exception e) {
                    Log.e("FragmentVideoView", "JetAnalytics: " + e);
                }
                subscriptionDialog.dismiss();
            }
        });
        // Opens the in-app web view at the terms URL stored in UserPrefs, with the terms heading.
        // Failures are only printed.
        termsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Intent termsIntent = new Intent(getActivity(), VIWebViewActivity.class);
                    termsIntent.putExtra(VIWebViewActivity.EXTRA_URL, new UserPrefs(getActivity()).getTermsAndServiceUrl());
                    termsIntent.putExtra(VIWebViewActivity.EXTRA_HEADING, getString(R.string.terms_of_service));
                    startActivity(termsIntent);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        // The chosen index must be set before startApiService runs, because that method copies it
        // into the request. With neither box checked, a tap does nothing.
        subscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    com.mitaria.jetanalytics.a_2.a().a("Interaction", "Subscribe_action", "", "", "", "",  "SCR_Susbcription_DialogPlayer", "", "Click_Subscribe_Now", "");
                } catch (Exception e) {
                    Log.e("FragmentVideoView", "JetAnalytics: " + e);
                }
                if (checkbox15To30.isChecked()) {
                    selectedPlanIndex = 0;
                    subscriptionDialog.dismiss();
                    DeviceUtils.showProgress(getActivity(), "Processing...", null);
                    startApiService("SubscriptionConfirmDialog");

                } else if (checkbox10To15.isChecked()) {
                    selectedPlanIndex = 1;
                    subscriptionDialog.dismiss();
                    DeviceUtils.showProgress(getActivity(), "Processing...", null);
                    startApiService("SubscriptionConfirmDialog");
                }
            }
        });
        // The two boxes act as a single choice. setChecked fires OnCheckedChangeListener, not
        // OnClickListener, so unchecking the other box doesn't loop back here. Unchecking the only
        // checked box disables the subscribe button.
        checkbox10To15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkbox10To15.isChecked()) {
                    updateSubscribeButton(true);
                } else {
                    updateSubscribeButton(false);
                }
                if (checkbox15To30.isChecked()) {
                    checkbox15To30.setChecked(false);
                }
            }
        });
        // Mirror of the handler above: it enables or disables the button from this box and clears
        // the 10To15 box.
        checkbox15To30.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkbox15To30.isChecked()) {
                    updateSubscribeButton(true);
                } else {
                    updateSubscribeButton(false);
                }
                if (checkbox10To15.isChecked()) {
                    checkbox10To15.setChecked(false);
                }
            }
        });
        // Uses the size computed in onCreate.
        Window window = subscriptionDialog.getWindow();
        window.setLayout(dialogWidth, dialogHeight);
        window.setGravity(Gravity.CENTER);
        subscriptionDialog.show();
        pauseVideo();
    }

    /**
     * Shows a confirmation that setCancelable(false) keeps open against back presses and outside
     * touches, so only OK closes it. Playback is paused while it shows.
     */
    private void showSubscriptionConfirm() {
        try {
            final Dialog subscriptionConfirm = new Dialog(getActivity());
            subscriptionConfirm.requestWindowFeature(Window.FEATURE_NO_TITLE);
            subscriptionConfirm.setContentView(R.layout.subscription_confirm);
            TextView okText = subscriptionConfirm.findViewById(R.id.txt_ok);
            okText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    subscriptionConfirm.dismiss();
                }
            });
            Window window = subscriptionConfirm.getWindow();
            window.setLayout(dialogWidth, dialogHeight);
            window.setGravity(Gravity.CENTER);
            subscriptionConfirm.setCancelable(false);
            subscriptionConfirm.show();
            pauseVideo();
        } catch (Exception e) {
            Log.e("FragmentVideoView", "subscriptionConfirm: ", e);
        }
    }

    /**
     * Enabled uses a red background with white text. Disabled uses gray with dark-gray text, and
     * button taps are ignored.
     */
    private void updateSubscribeButton(Boolean isEnabled) {
        try {
            if (isEnabled) {
                DeviceUtils.setViewBackground(getActivity(), subscribeButton, R.drawable.rounded_red_button);
                subscriptionText.setTextColor(getResources().getColor(R.color.white));
                subscribeButton.setEnabled(true);
            } else {
                DeviceUtils.setViewBackground(getActivity(), subscribeButton, R.drawable.rounded_gray_button);
                subscriptionText.setTextColor(getResources().getColor(R.color.darkgray));
                subscribeButton.setEnabled(false);
            }
        } catch (Exception e) {
            Log.e("FragmentVideoView", "changeButtonColor: ", e);
        }
    }

    /**
     * Builds an ApiService request whose action is the given string, for example
     * "subscriptionPlan" or "SubscriptionConfirmDialog". The request is tagged with screen
     * "video_view" and a store id taken from the stored store list.
     */
    public void startApiService(String what) {
        // To get Store ID
        int storeIdSubscriptionPlan = 0;
        try {
            // Every key starting with "Home" overwrites the previous id, so the last match in
            // iteration order wins. For example, the list [{Home:5}, {Home2:9}] gives 9. With no
            // match, or if the lookup throws, the id stays 0.
            for (HashMap<String, Integer> map : ViplayApplication.getInstance().getStoreList(getActivity())) {
                for (String key : map.keySet()) {
                    if (key.startsWith("Home"))
                    {
                        storeIdSubscriptionPlan = map.get(key);
                    }
                }
            }
        }catch (Exception e){
            Log.e("FragmentVideoView", "startApiService: ",e);
        }
        Intent apiSubscription = new Intent(getActivity(), ApiService.class);
        apiSubscription.putExtra("screen", "video_view");
        apiSubscription.putExtra("storeId",storeIdSubscriptionPlan);
        apiSubscription.setAction(what);
        // Only the confirm request carries the selected plan index and the stored plan reply from
        // showSubscriptionDialog.
        if (what.equalsIgnoreCase("SubscriptionConfirmDialog")) {
            apiSubscription.putExtra("planId", selectedPlanIndex);
            apiSubscription.putExtra("planReponse", planResponse);
        }
        if (Build.VERSION.SDK_INT >= 26) {
            getActivity().startForegroundService(apiSubscription);
        } else getActivity().startService(apiSubscription);
    }
    /**
     * A host of any other type means no pause. A null current view throws, and the error is only
     * printed.
     */
    private void pauseVideo() {
        try {
            if(getActivity() instanceof VideoViewActivity) {
                VideoView videoView = ((VideoViewActivity) getActivity()).getCurrentVideoView();
                // pause() is called only when isPlaying() is true. This acts on the host's current
                // VideoView, which may not be this fragment's own.
                if(videoView.isPlaying())videoView.pause();
            }else if(getActivity() instanceof SearchVideoviewActivity){
                VideoView videoView = ((SearchVideoviewActivity) getActivity()).getCurrentVideoView();
                if(videoView.isPlaying())videoView.pause();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Pauses the view the host returns when it is playing, and leaves it loaded. With an unknown
     * host the view stays null, the isPlaying call throws, and the catch only prints.
     */
    @Override
    public void onNextPage() {
        VideoView videoView=null;
        try{
            if(getActivity() instanceof VideoViewActivity) {
                videoView=((VideoViewActivity) getActivity()).getSavedVideoView();
            }else if(getActivity() instanceof SearchVideoviewActivity) {
                videoView=((SearchVideoviewActivity) getActivity()).getTrackedVideoView();
            }
            if (videoView.isPlaying()) videoView.pause();
        }catch (Exception e){
            e.printStackTrace();}
    }
    @Override
    public void onPreviousPage() {
        // Unlike onNextPage, this always resets the view the host returns, so that stream has to
        // be set again before it can play.
        VideoView videoView=null;
        try{
            if(getActivity() instanceof VideoViewActivity) {
                videoView=((VideoViewActivity) getActivity()).getSavedVideoView();
            }else if(getActivity() instanceof SearchVideoviewActivity) {
                videoView=((SearchVideoviewActivity) getActivity()).getTrackedVideoView();
            }
            // reset() runs in both branches. pause() comes first only when isPlaying() is true.
            if (videoView.isPlaying()) {
                videoView.pause();
                videoView.reset();
            }
            else videoView.reset();
        }catch (Exception e){
            e.printStackTrace();}
}

    /**
     * The downloadType argument is ignored. Online, it asks for plans, which come back as a
     * "planDetail" broadcast. Offline, it shows the no-internet snackbar on the activity's content
     * view.
     */
    @Override
    public void onPositionChanged(int downloadType) {
        if (DeviceUtils.isInternetAvailable(getActivity())) {
            startApiService("subscriptionPlan");
        } else {
            DeviceUtils.showSnackbar(getActivity().findViewById(android.R.id.content), getResources().getString(R.string.no_internet));
        }
    }

    /**
     * Called by the bandwidth library and directly from checkBufferProgress. runOnUiThread runs
     * the toast at once on the main thread and posts it from any other thread. A null quality
     * makes the enum switch throw NullPointerException, which is caught, and no toast shows.
     */
    @Override
    public void onBandwidthStateChange(ConnectionQuality speed) {
        try {
            switch (speed) {
                case POOR:
                    try {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getActivity(), "Slow Internet connection. Please wait while the Vi-Tune is loading...", Toast.LENGTH_LONG).show();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBufferingUpdate(int percent) {
        // Buffer progress, checked by checkBufferProgress() five seconds after a video is set
        bufferPercent = percent;
    }
}
