/*
 * Shows the stored notifications for the current user's number in a vertical list, or an
 * empty-state layout when there are none. On creation it binds the views, sets up the toolbar and
 * reads the list from NotificationDao. Only when the list is non-empty does it call
 * updateReadStatus with "1" for that same number. Page-visit start and exit events go to the
 * analytics client from onCreate and onDestroy.
 */
package in.weldalix.viplay.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitaria.jetanalytics.AnalyticsClient;

import in.weldalix.viplay.R;
import in.weldalix.viplay.adapter.NotificationAdapter;
import in.weldalix.viplay.database.NotificationDao;
import in.weldalix.viplay.model.NotificationBean;
import in.weldalix.viplay.prefs.UserPrefs;

import java.util.ArrayList;

public class NotificationActivity extends BaseToolbarActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerView_notification)
    RecyclerView recyclerView_notification;
    @BindView(R.id.empty_notification_layout)
    LinearLayout emptyNotificationLayout;
    NotificationAdapter adapter;
    private ArrayList<NotificationBean> notifications;
    private NotificationDao store;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        // ButterKnife.bind must come after setContentView, because it looks the annotated ids up
        // in the inflated layout; called earlier, the required-view checks would fail.
        ButterKnife.bind(this);
        setupToolbar(this, toolbar, getString(R.string.notification), getResources().getColor(R.color.black), R.drawable.back);
        store = new NotificationDao(this);
        notifications = store.getNotifications(new UserPrefs(this).getUserNumber());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(NotificationActivity.this);
        recyclerView_notification.setLayoutManager(linearLayoutManager);
        adapter = new NotificationAdapter(NotificationActivity.this,notifications);
        recyclerView_notification.setAdapter(adapter);
        // The branch uses the adapter's count, so it matches what the list shows. An empty list
        // shows the empty layout and never touches the store's read status.
        if (adapter.getItemCount() > 0){
            emptyNotificationLayout.setVisibility(View.GONE);
            store.updateReadStatus(new UserPrefs(NotificationActivity.this).getUserNumber(),"1");
        } else {
            emptyNotificationLayout.setVisibility(View.VISIBLE);
        }

        // Analytics failures are caught and logged, so a logging error cannot abort the screen's
        // creation.
        try {
            AnalyticsClient.getInstance().logEvent("Page Visit", "", "", "", "", "", "Notification List", "", "Start", "");
        } catch (Exception e) {
            Log.e("NotificationActivity", "JetAnalytics: " + e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try{
            AnalyticsClient.getInstance().logEvent("Page Visit", "", "", "", "", "", "Notification List", "", "Exit", "");
        }catch (Exception e){
            Log.e("NotificationActivity", "JetAnalytics: " + e);
        }

    }
}
