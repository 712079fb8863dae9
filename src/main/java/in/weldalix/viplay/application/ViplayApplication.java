/*
 * Application subclass that starts crash reporting and analytics when the process starts. It keeps
 * in-memory copies of portlet and search results, which screens pass to each other through its
 * setters and getters. Each call to the user, subscription, store and store-page getters reads
 * cached data through a new DatabaseManager. The three user getters each look up the same record,
 * keyed by the user number in UserPrefs, and keep the value in a field as well as returning it.
 * getStoreList flattens the cached store tree and, as a side effect, writes a manager store id to
 * UserPrefs.
 */
package in.weldalix.viplay.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.mitaria.digiadz.api.AdResult;
import com.mitaria.digiadz.api.DigiAdz;
import com.mitaria.digiadz.internal.DigiConfig;
import com.mitaria.jetanalytics.a_2;

import in.weldalix.viplay.database.DatabaseManager;
import in.weldalix.viplay.database.model.EntryRecord;
import in.weldalix.viplay.model.response.AppConfigResponse;
import in.weldalix.viplay.model.response.PortletDetailsResponse;
import in.weldalix.viplay.model.response.PortletsResponse;
import in.weldalix.viplay.model.response.SearchResponse;
import in.weldalix.viplay.model.response.StoreGroupSubGroupResponse;
import in.weldalix.viplay.model.response.StorePageResponse;
import in.weldalix.viplay.model.response.SubscriptionStatusResponseAirtel;
import in.weldalix.viplay.prefs.UserPrefs;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ViplayApplication extends Application {
    private static ViplayApplication instance;
    private List<HashMap<String, Integer>> storeList = new ArrayList<>();
    private PortletDetailsResponse portletDetails;
    private PortletsResponse portlets;
    private StoreGroupSubGroupResponse storeGroups;
    private List<PortletDetailsResponse.DataBean.ContentDataBean> portletContents;
    private List<SearchResponse.DataBean.ContentBean> searchContents;
    /**
     * Static, so onAppForeground and onAppBackground can change it without holding an instance.
     */
    private static boolean isForeground = false;
    private String userMobile = "", userEmail = "", userName = "";
    private EntryRecord userSessionInfo;
    private static final String TAG = ViplayApplication.class.getName();
    private a_2 analytics;
    public static void onAppForeground() {
        isForeground = true;
    }

    public static void onAppBackground() {
        isForeground = false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(TAG, "onCreate: ");
        // Crash reporting is set up before initAnalytics, so it is already active while analytics
        // setup runs.
        Fabric.with(this, new Crashlytics());
        initAnalytics(this);
    }

    /**
     * Uses the analytics authorization from the cached app config when one is stored, and the
     * default key string otherwise. The UserPrefs user code and UTM source are sent along with the
     * key. Any exception is logged and swallowed, so onCreate carries on.
     */
    public void initAnalytics(Context context) {
        String key = "key=YOUR_ANALYTICS_KEY";
        try {
            analytics = a_2.a();
            AppConfigResponse appConfigResponse = new DatabaseManager(context).getAppConfig();
            // The chain of getters below assumes every nested part of the config exists; a
            // NullPointerException there is caught by the handler below and logged.
            if (appConfigResponse != null)
                key = appConfigResponse.getData().getAnalyticsDetail().getAnalytics_authorization();

            analytics.a(context, key, "2.1", new String[]{
                    new UserPrefs(context).getUserCode(), new UserPrefs(context).getUtmSource()});
        } catch (Exception e) {
            Log.e(TAG, "initAnalytics: ", e);
        }
    }

    /**
     * instance is assigned only in this method, so the first call builds one with new and every
     * later call returns that same object.
     */
    public static ViplayApplication getInstance() {
        if (instance == null)
            instance = new ViplayApplication();

        return instance;
    }

    public List<PortletDetailsResponse.DataBean.ContentDataBean> getPortletContents() {
        return portletContents;
    }

    public void setPortletContents(List<PortletDetailsResponse.DataBean.ContentDataBean> portletContents) {
        this.portletContents = portletContents;
    }

    public List<SearchResponse.DataBean.ContentBean> getSearchContents() {
        return searchContents;
    }

    public void setSearchContents(List<SearchResponse.DataBean.ContentBean> searchContents) {
        this.searchContents = searchContents;
    }

    /**
     * Looks up the record stored under the UserPrefs user number and returns its user id, also
     * keeping it in userMobile. When no record exists it returns an empty string and leaves
     * userMobile unchanged.
     */
    public String getUserMobile(Context context) {
        UserPrefs userPrefs = new UserPrefs(context);
        DatabaseManager databaseManager = new DatabaseManager(context);
        userSessionInfo = databaseManager.getDefaultRingtone(userPrefs.getUserNumber());
        if (userSessionInfo != null) {
            userMobile = userSessionInfo.getUserId();
            return userMobile;
        } else {

            return "";
        }
    }

    /**
     * Same lookup as getUserMobile, but takes the record's label and keeps it in userEmail. It
     * returns an empty string when there is no record.
     */
    public String getUserEmail(Context context) {


        DatabaseManager databaseManager = new DatabaseManager(context);
        UserPrefs userPrefs = new UserPrefs(context);
        userSessionInfo = databaseManager.getDefaultRingtone(userPrefs.getUserNumber());
        if (userSessionInfo != null) {
            userEmail = userSessionInfo.getLabel();
            return userEmail;
        } else {

            return "";
        }


    }

    /**
     * Same lookup again, taking the record's extra value into userName. It returns an empty string
     * when there is no record.
     */
    public String getUserName(Context context) {


        DatabaseManager databaseManager = new DatabaseManager(context);
        UserPrefs userPrefs = new UserPrefs(context);
        userSessionInfo = databaseManager.getDefaultRingtone(userPrefs.getUserNumber());
        if (userSessionInfo != null) {
            userName = userSessionInfo.getExtra();
            return userName;
        } else {

            return "";
        }


    }

    public SubscriptionStatusResponseAirtel getSubscriptionStatus(Context context) {

        DatabaseManager databaseManager = new DatabaseManager(context);
        return databaseManager.getSubscriptionResponse();
    }

    /**
     * Rebuilds storeList from scratch on every call. It walks the cached groups, then their
     * sub-groups, then their stores, adding one single-entry map of display title to store id for
     * each store, in walk order. Duplicate titles stay as separate entries. For example, stores
     * "Pop" (id 4) and "Mgr Picks" (id 9) give [{Pop=4}, {Mgr Picks=9}] and set the manager store
     * id to 9.
     */
    public List<HashMap<String, Integer>> getStoreList(Context context) {
        DatabaseManager databaseManager = new DatabaseManager(context);
        storeGroups = databaseManager.getStoreResponse();
        storeList = new ArrayList<>();
        for (StoreGroupSubGroupResponse.DataBean.GroupsBean group : storeGroups.getData().getGroups()) {
            for (StoreGroupSubGroupResponse.DataBean.GroupsBean.SubGroupsBean subGroupsBean : group.getSub_groups()) {
                for (StoreGroupSubGroupResponse.DataBean.GroupsBean.SubGroupsBean.StoresBean storesBean : subGroupsBean.getStores()) {
                    HashMap<String, Integer> storesMap = new HashMap<>();
                    storesMap.put(storesBean.getDisplay_title(), storesBean.getStore_id());
                    storeList.add(storesMap);
                    // Each map holds only the key just put, so this checks that one title. When
                    // several titles start with "Mgr", the last one walked sets the stored id.
                    for (String name : storesMap.keySet()) {
                        if (name.startsWith("Mgr")) {
                            new UserPrefs(context).setManagerStoreId(storesMap.get(name));
                        }
                    }
                }
            }

        }

        return storeList;
    }

    public StorePageResponse getStorePage(Context context, String storeKey) {
        DatabaseManager databaseManager = new DatabaseManager(context);
        return databaseManager.getStorePageResponse(storeKey);
    }

    public PortletDetailsResponse getPortletDetails() {
        return portletDetails;
    }

    public void setPortletDetails(PortletDetailsResponse portletDetails) {
        this.portletDetails = portletDetails;
    }

    public PortletsResponse getPortlets() {
        return portlets;
    }

    public void setPortlets(PortletsResponse portlets) {
        this.portlets = portlets;
    }

    /**
     * Ads start only when UserPrefs marks them enabled. The production environment is set before
     * initialize is called. Any exception is printed and ads stay uninitialized.
     */
    public void initAds(Activity activity) {
        try {
            UserPrefs userPrefs = new UserPrefs(activity);
            if (userPrefs.isDigiadzEnabled()) {
                DigiConfig.BUILD_ENVIRONMENT = "prod";
                DigiAdz.initialize(activity, userPrefs.getDigiadzPublisher(), adListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passed to DigiAdz.initialize in initAds.
     */
    DigiAdz.DigiAdzListener adListener = new DigiAdz.DigiAdzListener() {
        @Override
        public void onAdClicked(AdResult adResult) {
        }

        @Override
        public void onAdClosed(AdResult adResult) {
        }

        @Override
        public void onAdFailed(AdResult adResult) {
        }

        @Override
        public void onAdFetched(AdResult adResult) {
        }

        @Override
        public void onAdReward(AdResult adResult) {
        }

        @Override
        public void onAdShown(AdResult adResult) {
        }

        @Override
        public void onInitSuccess(boolean b) {
        }
    };
}
