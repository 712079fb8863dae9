/*
 * Plays a one-shot success animation once the code is verified, then, after redirectDelayMillis,
 * marks the user logged in and replaces the host activity with DashboardActivity. The redirect is
 * skipped if OtpAuthActivity.backPressed became true in the meantime; both this class and
 * FragmentEnterOtp reset that static flag to false when their views are created.
 */
package in.weldalix.viplay.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.mitaria.jetanalytics.EventTracker;

import in.weldalix.viplay.R;
import in.weldalix.viplay.activity.DashboardActivity;
import in.weldalix.viplay.activity.OtpAuthActivity;
import in.weldalix.viplay.prefs.UserPrefs;

public class FragmentOTPSuccess extends Fragment {
    @BindView(R.id.otp_success)
    LottieAnimationView otp_success;
    Handler handler;
    /**
     * Milliseconds between view creation and the redirect.
     */
    long redirectDelayMillis = 2000;
    private EventTracker analytics;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_otpsuccess, container, false);
        ButterKnife.bind(this, view);
        OtpAuthActivity.backPressed = false;
        analytics = EventTracker.getInstance();
        playSuccessAnimation();
        // The Handler is created on the main thread, so the delayed runnable runs there and can
        // start an activity.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // A back press during the wait leaves the user in this flow and not logged in;
                    // otherwise the logged-in flag is saved before the dashboard starts, and
                    // finishing the host removes this flow from the back stack.
                    if(!OtpAuthActivity.backPressed){
                        new UserPrefs(getActivity()).setLoggedIn(true);
                        Intent intent = new Intent(getActivity(), DashboardActivity.class);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
                        getActivity().finish();
                    }
                } catch (Exception e) {
                    Log.e("FragmentOTPSuccess", "run: ", e);
                }
            }
        }, redirectDelayMillis);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // This runs on every resume, so returning to this screen logs LoginSuccess again;
            // tracker failures are only logged.
            analytics.logEvent("Interaction", "Login_Action", "", "", "","",
                    "SCR_Login", "", "LoginSuccess", "");
        } catch (Exception e) {
            Log.e("FragmentOTPSuccess", "JetAnalytics: "+e);
        }
    }

    private void playSuccessAnimation(){
        // Loads verified.json from the app assets and plays it once, without looping.
        otp_success.setAnimation("verified.json");
        otp_success.loop(false);
        otp_success.playAnimation();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing every callback cancels a pending redirect, so it cannot fire after the fragment
        // is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


}
