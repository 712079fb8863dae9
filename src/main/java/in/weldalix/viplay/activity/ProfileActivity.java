/*
 * Hosts the profile screen: on each start it puts a new ProfileFragment into the profile container
 * when the device is online, or otherwise opens a retry dialog that calls back into onTap, which
 * repeats the same check. The activity passes itself to that dialog as the TapListener held in the
 * listener field, so retries continue until a connection is found or the dialog is left. Banner
 * visibility is recomputed from UserPrefs on every resume, and the a_2 calls marked "Start" and
 * "Exit" bracket each visible period in onStart and onStop.
 */
package in.weldalix.viplay.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitaria.digiadz.api.DigiBannerAdz;
import com.mitaria.jetanalytics.a_2;

import in.weldalix.viplay.R;
import in.weldalix.viplay.listener.TapListener;
import in.weldalix.viplay.prefs.UserPrefs;
import in.weldalix.viplay.utils.DeviceUtils;
import in.weldalix.viplay.fragment.ProfileFragment;

public class ProfileActivity extends BaseToolbarActivity implements TapListener{

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.bannerView)
    DigiBannerAdz bannerViewHome;
    private TapListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // listener is set here, before onStart runs, so the retry dialog opened there never
        // receives null.
        listener = this;
        setupToolbar(this, toolbar, getString(R.string.profile),getResources().getColor(R.color.black),R.drawable.back);
    }
    /**
     * The banner is made visible and asked to load only when the ad flag is on and the user is not
     * subscribed; both other cases use GONE so it takes no layout space. Any exception is printed
     * and the banner keeps its current visibility.
     */
    private void updateBannerVisibility() {
        try {
            UserPrefs preference = new UserPrefs(this);
            if (preference.isDigiadzEnabled()) {
                if (!preference.isSubscribed()) {
                    bannerViewHome.setVisibility(View.VISIBLE);
                    bannerViewHome.loadBanner();
                } else {
                    bannerViewHome.setVisibility(View.GONE);
                }
            } else {
                bannerViewHome.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every start, so coming back to this activity swaps in a fresh
        // ProfileFragment rather than keeping the old one.
        if(DeviceUtils.isInternetAvailable(this)){
            showFragment(new ProfileFragment(),"Profile");
        }else {
            DeviceUtils.showInternetRetryDialog(this,listener);
        }
        try {
            a_2.a().a("Page Visit","","","","","","SCR_Profile","","Start"
                    , "");
        } catch (Exception e) {
            Log.e("ProfileActivity","JetAnalytics: "+e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateBannerVisibility();
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            a_2.a().a("Page Visit","","","","","","SCR_Profile","","Exit"
                    , "");
        } catch (Exception e) {
            Log.e("ProfileActivity","JetAnalytics: "+e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void showFragment(Fragment fragment,String tag){
        // replace removes whatever fragment the container holds before adding the new one, so
        // repeated starts or retries never stack profiles.
        getSupportFragmentManager().beginTransaction().replace(R.id.containerProfile, fragment).commit();
    }

    @Override
    public void onTap() {
        if(DeviceUtils.isInternetAvailable(this)){
            showFragment(new ProfileFragment(),"Profile");
        }else {
            DeviceUtils.showInternetRetryDialog(this,listener);
        }
    }
}
