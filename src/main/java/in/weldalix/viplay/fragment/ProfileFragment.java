/*
 * Shows the user's profile menu as a vertical list built from page data the server returns, and
 * brings locally stored play-tune content in line with the server's subscription history.
 * onCreateView resolves the store ids that later requests send. Each onResume, when online, starts
 * two independent requests: the profile-pages reply builds the list through setupList, and the
 * history reply updates the database and deletes stale files. A tapped row comes back through
 * onResult into openPage. The receiver is registered in onCreate and unregistered in onDestroy,
 * and onPause re-arms its single refresh.
 */
package in.weldalix.viplay.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mitaria.jetanalytics.JetAnalytics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import in.weldalix.viplay.R;
import in.weldalix.viplay.activity.EditProfileActivity;
import in.weldalix.viplay.activity.FeedBackActivity;
import in.weldalix.viplay.activity.MyPlayTunesActivity;
import in.weldalix.viplay.activity.NotificationActivity;
import in.weldalix.viplay.activity.OtpAuthActivity;
import in.weldalix.viplay.activity.SubscriptionActivity;
import in.weldalix.viplay.activity.VIWebViewActivity;
import in.weldalix.viplay.adapter.ProfileAdapter;
import in.weldalix.viplay.api.ApiClient;
import in.weldalix.viplay.application.ViplayApplication;
import in.weldalix.viplay.database.DatabaseManager;
import in.weldalix.viplay.database.model.ContentRecord;
import in.weldalix.viplay.listener.RefreshListener;
import in.weldalix.viplay.listener.ResultListener;
import in.weldalix.viplay.model.request.MyPlaytuneRequest;
import in.weldalix.viplay.model.request.ProfileRequest;
import in.weldalix.viplay.model.response.PortletDetailsResponse;
import in.weldalix.viplay.model.response.ProfileResponse;
import in.weldalix.viplay.model.response.StorePageResponse;
import in.weldalix.viplay.prefs.UserPrefs;
import in.weldalix.viplay.service.ApiService;
import in.weldalix.viplay.utils.AppConstants;
import in.weldalix.viplay.utils.DeviceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Fragment that lists the profile pages returned by the server as rows. Rows go through
 * openPage(), which matches on each row's page name. A broadcast receiver registered in onCreate
 * triggers adapter.notifyDataSetChanged() at most once per onPause() call.
 */
public class ProfileFragment extends Fragment implements ResultListener {

    private static final String TAG = "in.weldalix.viplay.fragment.a";
    private RecyclerView recyclerView;

    /**
     * storeId comes from the last store-list key whose first word starts with "Profile" and stays
     * 0 when none matches. superStoreId is read from UserPrefs.
     */
    private int storeId,superStoreId;
    /**
     * Stays null until the first successful profile response, so every notify call on it is
     * guarded.
     */
    private ProfileAdapter adapter;
    /**
     * Holds the server's rows plus the footer row that setupList appends, in page_sequence order
     * once sorted.
     */
    private List<ProfileResponse.DataBean.MainBean> mainList;
    private StorePageResponse storePage;
    private int pageId;
    private int pageSequence;
    /**
     * Starts true, so the first broadcast refreshes the list even before any pause. The receiver
     * clears it and onPause sets it again.
     */
    boolean reloadOnBroadcast = true;


    /**
     * Only the first "subscription" broadcast after onPause() sets the flag reaches the adapter. Later
     * ones are ignored until onPause() runs again. Intents that are null are ignored entirely.
     */
    public BroadcastReceiver profileReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                Log.d(TAG, "onReceive: FragmentProfile");
                if (reloadOnBroadcast) {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    reloadOnBroadcast = false;
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the inflater does not apply the root element's layout_ attributes
        // from the layout file.
        View root = inflater.inflate(R.layout.fragment_profile, null);
        superStoreId = new UserPrefs(getActivity()).getSuperStoreId();
        try {
            // Each key is split on spaces and only its first word is tested. For "Profile Store",
            // the word "Profile" matches and that key's value becomes storeId. A later matching
            // key overwrites an earlier one.
            List<HashMap<String, Integer>> list = ViplayApplication.getInstance().getStoreList(getActivity());
            for (HashMap<String, Integer> hash : list) {
                for (String key : hash.keySet()) {
                    String[] storName = key.split(" ");
                    if (storName[0].startsWith("Profile")) {
                        storeId = hash.get(key);
                    }
                }
            }


            // Any exception here, such as an empty main list, is only logged. pageId and
            // pageSequence then keep their previous values, which are 0 on a new instance.
            storePage = ViplayApplication.getInstance().getStorePage(getActivity(), "Profile");
            pageId = storePage.getData().getMain().get(0).getPage_id();
            pageSequence = storePage.getData().getMain().get(0).getPage_sequence();
        } catch (Exception e) {
            Log.e(TAG, "onCreateView: ", e);
        }

        // Looked up here but configured only in setupList, once profile data arrives.
        recyclerView = root.findViewById(R.id.recycler_view_profile);
        return root;
    }

    /**
     * Does nothing before setupList has created an adapter. Exceptions from the notify call are
     * logged, not thrown.
     */
    private void refreshAdapter() {
        try {
            if (adapter != null) adapter.notifyDataSetChanged();
        } catch (Exception e) {
            Log.e(TAG, "initProfile: ", e);
        }
    }

    /**
     * storeId is passed as 0 when onCreateView found no matching store.
     */
    private void startSubscriptionStatusService() {
        Intent intent = new Intent(getActivity(), ApiService.class);
        intent.putExtra("screen", "Profileview");
        intent.putExtra("storeId", storeId);
        intent.setAction("subscriptionstatusairtelservice");

        // From Android 8.0 (API 26), background apps may not start services freely, so the
        // foreground variant is used there. The platform then expects the service to call
        // startForeground promptly.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            getActivity().startForegroundService(intent);
        } else {
            getActivity().startService(intent);
        }
    }

    /**
     * Called only after a successful profile response has set mainList. When the device is online,
     * each call also restarts the subscription status service.
     */
    private void setupList() {
        if (DeviceUtils.isInternetAvailable(getActivity())) {
            startSubscriptionStatusService();
        }
        // Footer row; its sequence keeps it after the pages sent by the server
        ProfileResponse.DataBean.MainBean mainBean = new ProfileResponse.DataBean.MainBean();
        mainBean.setIs_ad_on(0);
        mainBean.setPage_activity_name("Profile_Bottom");
        mainBean.setPage_display_name("2.1");
        // The value grows with the server row count. With 4 server rows, the footer gets 50 + 4 =
        // 54 before it is added.
        mainBean.setPage_sequence(50 + mainList.size());
        mainList.add(mainBean);
        // Sorts ascending by page_sequence. Collections.sort is stable, so rows with equal
        // sequence keep the server's order.
        Collections.sort(mainList, new Comparator<ProfileResponse.DataBean.MainBean>() {
            @Override
            public int compare(ProfileResponse.DataBean.MainBean o1, ProfileResponse.DataBean.MainBean o2) {
                return compareBySequence(o1, o2);
            }

            public int compareBySequence(ProfileResponse.DataBean.MainBean app1, ProfileResponse.DataBean.MainBean app2) {

                // Integer.compare avoids the overflow that subtracting two large or opposite-sign
                // ints could cause.
                return Integer.compare(app1.getPage_sequence(), app2.getPage_sequence());
            }
        });

        // Each call creates a new layout manager and adapter, so a repeated fetch replaces the
        // list rather than merging rows.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Passing this as the listener makes row taps arrive at onResult.
        adapter = new ProfileAdapter(getActivity(), mainList, this);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.HORIZONTAL));
    }

    private void fetchProfile() {
        // The progress dialog is dismissed first in both callbacks, so it closes even when
        // handling the reply throws.
        DeviceUtils.showProgress(getActivity(), "Processing...", null);
        ProfileRequest.LocaleBean localeBean = new ProfileRequest.LocaleBean();
        ProfileRequest citiesRequest = new ProfileRequest();
        // Both ids come from onCreateView and the prefs. The locale block carries constants from
        // AppConstants plus a fixed version and platform.
        citiesRequest.setStoreId(storeId);
        citiesRequest.setSuperStoreId(superStoreId);
        localeBean.setCountry(AppConstants.countryCode);
        localeBean.setLanguage(AppConstants.localeTag);
        localeBean.setVersion("2.1");
        localeBean.setPlatform("android");
        localeBean.setSegment("");
        citiesRequest.setLocale(localeBean);

        ApiClient.getService().getStorePages("application/json", citiesRequest).enqueue(new Callback<ProfileResponse>() {
            @Override
            public void onResponse(Call<ProfileResponse> call, Response<ProfileResponse> response) {
                try {
                    DeviceUtils.dismissProgress();
                    // A null body makes the getCode call throw. The catch below only prints it, so
                    // no list is built and no toast appears.
                    ProfileResponse citiesResponse = response.body();
                    Log.d(TAG, "onResponse: ");
                    if (citiesResponse.getCode() == AppConstants.statusOk) {
                        // The server's list object is used directly, so setupList appends the
                        // footer row into it.
                        mainList = citiesResponse.getData().getMain();
                        setupList();
                    } else {
                        DeviceUtils.showToast(getActivity(), getString(R.string.some_thing_went_wrong));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ProfileResponse> call, Throwable t) {
                try {
                    DeviceUtils.dismissProgress();
                    Log.d(TAG, "onFailure: ");
                    // Timeouts are recognised by the exception's class name in toString(). Other
                    // failures show a toast only when the call was not cancelled.
                    if (t.toString().contains("SocketTimeoutException")) {
                        DeviceUtils.showToast(getActivity(), getString(R.string.slow_internet_connection));
                    } else if (!call.isCanceled()) {
                        DeviceUtils.showToast(getActivity(), getString(R.string.some_thing_went_wrong));
                    }
                } catch (Exception e) {
                    Log.e(TAG, "onFailure: ", e);
                }
            }
        });
    }

    /**
     * Matches on the exact page name, case-sensitive. A name matching no case opens nothing. A
     * null name makes the switch throw, which the outer catch prints.
     */
    private void openPage(ProfileResponse.DataBean.MainBean bean) {
        try {
            switch (bean.getPage_name()) {
                case "ProfilePage":
                    startActivity(new Intent(getActivity(), EditProfileActivity.class));
                    // The custom transition is applied right after starting the screen. The
                    // web-view cases below start without it.
                    getActivity().overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
                    break;
                case "Subscription":
                    Intent plansIntent = new Intent(getActivity(), SubscriptionActivity.class);
                    // The same resolved storeId is forwarded, so the plans screen sees 0 when none
                    // was found.
                    plansIntent.putExtra("storeId", storeId);
                    startActivity(plansIntent);
                    getActivity().overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
                    break;
                case "My Play Tunes":
                    startActivity(new Intent(getActivity(), MyPlayTunesActivity.class));
                    getActivity().overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
                    break;
                case "Notifications":
                    startActivity(new Intent(getActivity(), NotificationActivity.class));
                    getActivity().overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
                    break;
                case "Feedback":
                    startActivity(new Intent(getActivity(), FeedBackActivity.class));
                    getActivity().overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
                    break;
                case "FAQs":
                    try {
                        Intent viewIntent = new Intent(getActivity(), VIWebViewActivity.class);
                        // Uses only the first portlet's URL. An empty portlet list throws here,
                        // and the local catch prints it so nothing opens.
                        viewIntent.putExtra(VIWebViewActivity.EXTRA_URL, bean.getPortlets().get(0).getPortlet_url());
                        // The row's display name becomes the web view's heading. Terms and Privacy
                        // Policy below follow the same pattern.
                        viewIntent.putExtra(VIWebViewActivity.EXTRA_HEADING, bean.getPage_display_name());
                        startActivity(viewIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "Terms":
                    try {
                        Intent viewIntent = new Intent(getActivity(), VIWebViewActivity.class);
                        viewIntent.putExtra(VIWebViewActivity.EXTRA_URL, bean.getPortlets().get(0).getPortlet_url());
                        viewIntent.putExtra(VIWebViewActivity.EXTRA_HEADING, bean.getPage_display_name());
                        startActivity(viewIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "Privacy Policy":
                    try {
                        Intent viewIntent = new Intent(getActivity(), VIWebViewActivity.class);
                        viewIntent.putExtra(VIWebViewActivity.EXTRA_URL, bean.getPortlets().get(0).getPortlet_url());
                        viewIntent.putExtra(VIWebViewActivity.EXTRA_HEADING, bean.getPage_display_name());
                        startActivity(viewIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "Invite Friends":
                    try {
                        String storeUrl = getString(R.string.share_text);
                        // The share body is the localized share text, a space, then the store
                        // listing link.
                        String escapedShareBody = storeUrl + " " + "https://play.google.com/store/apps/details?id=in.weldalix.viplay";
                        Intent viewIntent = new Intent();
                        viewIntent.setAction(Intent.ACTION_SEND);
                        viewIntent.putExtra(Intent.EXTRA_TEXT, escapedShareBody);
                        viewIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.invite_subject_header));
                        viewIntent.setType("text/plain");
                        // The chooser lets the user pick the target app each time, with the app
                        // name in its title.
                        startActivity(Intent.createChooser(viewIntent, "Share " + getString(R.string.app_name)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "Rate us":
                    try {
                        // The URL comes from the first portlet, as in the web-view cases, but
                        // opens in an external viewer instead of VIWebViewActivity.
                        Uri uriUrl = Uri.parse(bean.getPortlets().get(0).getPortlet_url());
                        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                        // NO_HISTORY keeps the opened page out of the back stack. NEW_DOCUMENT
                        // with MULTIPLE_TASK opens it as a separate task.
                        launchBrowser.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                        startActivity(launchBrowser);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "Sign out":
                    try {

                        // Nothing is cleared until the dialog invokes the listener's onRefresh.
                        // Until then the session stays intact.
                        DeviceUtils.showActionDialog(getActivity(), getString(R.string.app_exit_confirm), R.string.yes, R.string.no, new RefreshListener() {
                            @Override
                            public void onRefresh() {
                                try {
                                    // Clears the user code and the logged-in and subscribed flags
                                    // through separate UserPrefs instances.
                                    new UserPrefs(getActivity()).setUserCode("");
                                    new UserPrefs(getActivity()).setLoggedIn(false);
                                    new UserPrefs(getActivity()).setSubscribed(false);
                                    try {
                                        // A failure to log the analytics event is caught here, so
                                        // sign-out still continues to the login screen.
                                        JetAnalytics.getInstance().logEvent("Interaction",
                                                "signout_action", "", "",
                                                "","", "SCR_Profile", "",
                                                "Sign Out",
                                                "");
                                    } catch (Exception e) {
                                        Log.e(TAG, "JetAnalytics: " + e);
                                    }

                                    Intent signOut = new Intent(getActivity(), OtpAuthActivity.class);
                                    // NEW_TASK with CLEAR_TASK empties the current task, so Back
                                    // cannot return to signed-in screens. The finish call then
                                    // ends the host activity.
                                    signOut.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(signOut);
                                    getActivity().finish();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResult(Object result) {
        try {
            // The adapter hands back the tapped row. A result of another type throws
            // ClassCastException, which is only printed.
            ProfileResponse.DataBean.MainBean bean = (ProfileResponse.DataBean.MainBean) result;
            openPage(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the user's subscription history and reconciles it with local storage. Failures are
     * only logged and leave local data as it was.
     */
    private void fetchMyPlaytunes() {

        MyPlaytuneRequest request = new MyPlaytuneRequest();
        MyPlaytuneRequest.LocaleBean locale = new MyPlaytuneRequest.LocaleBean();
        locale.setCountry(AppConstants.countryCode);
        locale.setLanguage(AppConstants.localeTag);
        locale.setVersion("2.1");
        locale.setPlatform("android");
        locale.setSegment("");
        request.setLocale(locale);
        // Both ids are read from prefs on each call, so a changed or cleared user code is picked
        // up at the next resume.
        request.setSuperStoreId(new UserPrefs(getActivity()).getSuperStoreId());
        request.setUserCode(new UserPrefs(getActivity()).getUserCode());

        ApiClient.getService().getSubscriptionHistory("application/json", request).enqueue(new Callback<PortletDetailsResponse>() {
            @Override
            public void onResponse(Call<PortletDetailsResponse> call, Response<PortletDetailsResponse> response) {
                try {
                    PortletDetailsResponse portletDetailsResponse = response.body();
                    // notifyDataSetChanged() below still runs when the body is null or the code is not
                    // statusOk. Only the stored content is left untouched in that case.
                    if (portletDetailsResponse != null && portletDetailsResponse.getCode() == AppConstants.statusOk) {

                        // The whole reply is kept on the application object before any database
                        // work, so it stays stored even if a later step throws.
                        ViplayApplication.getInstance().setPortletDetails(portletDetailsResponse);

                        // Stored content is keyed by the user's number. A null result means
                        // nothing is stored yet, and the else branch then only inserts the server
                        // list.
                        List<PortletDetailsResponse.DataBean.ContentDataBean> savedList = new DatabaseManager(getActivity()).getPlaytuneResponse(new UserPrefs(getActivity()).getUserNumber());
                        List<PortletDetailsResponse.DataBean.ContentDataBean> apiResponseList = portletDetailsResponse.getData().getContent_data();
                        if (savedList != null) {

                            // The server list is written before stale entries are pruned, so
                            // records below are read after the insert.
                            new DatabaseManager(getActivity()).insertPlaytuneResponse(apiResponseList, new UserPrefs(getActivity()).getUserNumber());

                            ArrayList<ContentRecord> records = new DatabaseManager(getActivity()).getVideoInfosByUser(new UserPrefs(getActivity()).getUserNumber());
                            HashMap<String, PortletDetailsResponse.DataBean.ContentDataBean> serverContentMap = new HashMap<>();
                            UserPrefs userPrefs = new UserPrefs(getActivity());

                            // Pruning runs only when the user has stored video records. Each
                            // record's name is compared with the server content ids.
                            if (records != null && records.size() > 0) {
                                try {
                                    // Maps each server content id to its item. A duplicate id
                                    // keeps the later item, which does not affect the presence
                                    // test.
                                    for (int i = 0; i < apiResponseList.size(); i++) {
                                        serverContentMap.put(apiResponseList.get(i).getId(), apiResponseList.get(i));
                                    }
                                    // Remove stored content that the server no longer returns
                                    for (int i = 0; i < records.size(); i++) {
                                        ContentRecord record = records.get(i);
                                        String id = record.getName();
                                        if (!serverContentMap.containsKey(id)) {

                                            // When the stale id equals the application's user
                                            // name, the user's default ringtone is reset to empty
                                            // values before the same deletions run.
                                            if (ViplayApplication.getInstance().getUserName(getActivity()).equalsIgnoreCase(id)) {
                                                new DatabaseManager(getActivity()).insertDefaultRingtone(userPrefs.getUserNumber(), "", "", "");
                                                new DatabaseManager(getActivity()).deleteVideoInfo(id, userPrefs.getUserNumber());
                                                new DatabaseManager(getActivity()).deleteContactByVideo(id, userPrefs.getUserNumber());
                                            } else {
                                                new DatabaseManager(getActivity()).deleteVideoInfo(id, userPrefs.getUserNumber());
                                                new DatabaseManager(getActivity()).deleteContactByVideo(id, userPrefs.getUserNumber());
                                            }
                                            // The record's type field holds the file path that is
                                            // removed from storage.
                                            deleteFile(record.getType());
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            try {
                                // An empty server list also clears all of the user's stored data,
                                // on top of any pruning above.
                                if (apiResponseList.size() == 0) {
                                    new DatabaseManager(getActivity()).clearUserData(new UserPrefs(getActivity()).getUserNumber());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // With nothing saved yet, the server list is stored as-is and no
                            // pruning or clearing runs.
                            new DatabaseManager(getActivity()).insertPlaytuneResponse(apiResponseList, new UserPrefs(getActivity()).getUserNumber());
                        }
                    }
                    if (adapter != null) adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    Log.e(TAG, "onResponse: ", e);
                }
            }

            @Override
            public void onFailure(Call<PortletDetailsResponse> call, Throwable t) {

                // Only logged. No toast is shown and stored content is left untouched.
                Log.i(TAG, "onFailure: callApiMyPlaytune " + t.toString());
            }
        });
    }

    /**
     * A missing file is skipped. The boolean from delete is ignored, and a failed delete leaves
     * the file in place silently.
     */
    private void deleteFile(String path) {

        try {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2100 refreshes the list. Other results pass through to the superclass
        // alone.
        if (requestCode == 2100) {

            refreshAdapter();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter();
        // The receiver reacts only to the local "subscription" action.
        intentFilter.addAction("subscription");
        // Must stay paired with the unregister in onDestroy(). Registering without it would leak the
        // receiver through LocalBroadcastManager.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(profileReceiver, intentFilter);

    }


    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Re-arms the receiver so the first broadcast after the next resume refreshes the list
        // again.
        reloadOnBroadcast = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            if (profileReceiver != null) {
                // Nulling the field makes a second onDestroy() call skip unregistering instead of
                // unregistering a receiver that is no longer registered.
                LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(profileReceiver);
                profileReceiver = null;
            }
        } catch (Exception e) {
            Log.e(TAG, "onDestroy: ", e );
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Redraws the current rows first, so they reflect changes made while the fragment was
            // paused before new data arrives.
            refreshAdapter();
            // Both requests are enqueued together, and their replies can arrive in either order.
            // The history reply's notify may reach the old adapter, or none if profile data never
            // arrived.
            if(DeviceUtils.isInternetAvailable(getActivity()))
            {
                fetchMyPlaytunes();
                fetchProfile();
            }
            else {
                // When offline, neither request runs and the existing list, if any, stays as it
                // was.
                DeviceUtils.showSnackbar(getActivity().findViewById(android.R.id.content),getResources().getString(R.string.no_internet));
            }
        } catch (Exception e) {
            Log.e(TAG, "onResume: ", e);
        }
    }
}
