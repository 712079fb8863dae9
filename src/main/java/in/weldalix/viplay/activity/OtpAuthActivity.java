/*
 * Runs phone-number login in two ways. It first tries a profile share through the Truecaller SDK;
 * otherwise the user types a ten-digit number and an OTP is requested over Retrofit. A shared
 * profile is confirmed in a two-choice dialog, with this activity as its listener: onShow verifies
 * the number directly, and onHide falls back to manual entry. onPositionChanged drives the
 * fragment flow, where 100 pushes the OTP-entry fragment and 101 replaces it with the success
 * fragment. UserPrefs holds the shared state (number, OTP timing values, user code), and the
 * static backPressed flag is cleared in onStart and set on every back press.
 */
package in.weldalix.viplay.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.iid.FirebaseInstanceId;
import com.mitaria.jetanalytics.AnalyticsClient;
import com.truecaller.android.sdk.ITrueCallback;
import com.truecaller.android.sdk.TrueError;
import com.truecaller.android.sdk.TrueProfile;
import com.truecaller.android.sdk.TrueSDK;
import com.truecaller.android.sdk.TrueSdkScope;

import in.weldalix.viplay.R;
import in.weldalix.viplay.fragment.FragmentEnterOtp;
import in.weldalix.viplay.fragment.FragmentOTPSuccess;
import in.weldalix.viplay.listener.PositionListener;
import in.weldalix.viplay.listener.StateListener;
import in.weldalix.viplay.model.request.OtpRequest;
import in.weldalix.viplay.model.request.OtpVerifyRequest;
import in.weldalix.viplay.model.response.OtpResponse;
import in.weldalix.viplay.model.response.OtpVerifyResponse;
import in.weldalix.viplay.api.ApiClient;
import in.weldalix.viplay.prefs.UserPrefs;
import in.weldalix.viplay.utils.AppConstants;
import in.weldalix.viplay.utils.DeviceUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OtpAuthActivity extends BaseToolbarActivity implements ITrueCallback, PositionListener, StateListener {

    @BindView(R.id.btn_continue)
    TextView btn_continue;
    @BindView(R.id.edt_mobile)
    EditText edt_mobile;
    @BindView(R.id.container)
    RelativeLayout container;
    /**
     * This flag is static, so all instances share it and it can be read without an activity
     * reference.
     */
    public static boolean backPressed = false;
    /**
     * This is the request code matched in onRequestPermissionsResult; results for any other code
     * go only to super.
     */
    int permissionRequestCode = 1;
    /**
     * Set in onSuccessProfileShared and read in onShow, so onShow relies on a profile having been
     * shared first.
     */
    private TrueProfile trueProfile;
    /**
     * Kept so that step 101 can remove the OTP-entry fragment before showing success; it is set to
     * null after removal.
     */
    private FragmentEnterOtp enterOtpFragment;
    private FragmentOTPSuccess otpSuccessFragment;
    private UserPrefs preferences;
    private boolean loginInProgress;
    private AnalyticsClient analytics;
    String[] requiredPermissions = new String[] {Manifest.permission.RECEIVE_SMS,
            Manifest.permission.READ_SMS};
    /**
     * Only a number of exactly this many characters enables the continue button in the text
     * watcher.
     */
    int mobileLength = 10;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_auth);
        ButterKnife.bind(this);
        analytics = AnalyticsClient.getInstance();
        preferences = new UserPrefs(this);
        // The SDK must be initialised before getInstance is used below. This activity serves as
        // both the context and the callback for profile results.
        TrueSDK.init(new TrueSdkScope.Builder(this, this)
                .consentMode(4)
                .consentTitleOption(3)
                .footerType(2)
                .build());

        // When the SDK is usable, results arrive in onSuccessProfileShared or
        // onFailureProfileShared. Otherwise the SMS permissions are requested, or, if already
        // held, focus and the keyboard go to the number field.
        if (TrueSDK.getInstance().isUsable()) {
            TrueSDK.getInstance().getUserProfile(this);
        } else {
            if (!hasPermissions(OtpAuthActivity.this, requiredPermissions)) {
                ActivityCompat.requestPermissions(this,requiredPermissions,permissionRequestCode);
            } else {
                edt_mobile.requestFocus();
                DeviceUtils.showKeyboard(this);
            }
        }
        // The button starts disabled. The watcher is attached only after setText, so the stored
        // number does not trigger it; the length check here enables the button for a stored
        // ten-character number.
        btn_continue.setEnabled(false);
        String strPhone = new UserPrefs(this).getUserNumber();
        edt_mobile.setText(strPhone);
        if (strPhone.length() == 10) {
            updateContinueButton(true);
        }
        edt_mobile.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            // Runs after every edit. For example, typing the tenth digit enables the button, drops
            // focus and hides the keyboard. Deleting back to nine digits, or typing an eleventh,
            // disables the button again.
            public void afterTextChanged(Editable s) {
                try {
                    String mobile = s.toString();

                    if (mobile.length() == mobileLength) {
                        updateContinueButton(true);
                        edt_mobile.clearFocus();
                        DeviceUtils.hideKeyboard(OtpAuthActivity.this);
                    } else {
                        updateContinueButton(false);
                    }
                } catch (Exception e) {
                    Log.e("OtpAuthActivity", "afterTextChanged: ", e);
                }
            }
        });

        // The analytics event with the typed number is sent before the connectivity check, so it
        // is logged even when no request goes out.
        btn_continue.setOnClickListener(v -> {
            try {
                analytics.logEventWithSource("Interaction", "", "", "", "", "", "SCR_Login", "", edt_mobile.getText().toString(), new UserPrefs(this).getUtmSource(), DeviceUtils.getSimCarrierName(this));
            } catch (Exception e) {
                Log.e("OtpAuthActivity", "JetAnalytics: " + e);
            }
            if (DeviceUtils.isInternetAvailable(OtpAuthActivity.this)) {
                requestOtp(edt_mobile.getText().toString());
            } else {
                DeviceUtils.showSnackbar(findViewById(android.R.id.content), getResources().getString(R.string.no_internet));
            }
        });

        container.setOnClickListener(v -> {
            //To prevent touching from underlying layers
        });
    }


    @Override
    protected void onStart() {
        super.onStart();
        backPressed = false;
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
    }

    protected void onResume() {
        super.onResume();
        try {
            analytics.logEvent("Page Visit", "", "", "", "", "", "SCR_Login", "", "Start", "");
        } catch (Exception e) {
            Log.e("OtpAuthActivity", "JetAnalytics: " + e);
        }
    }

    /**
     * Hides the keyboard whenever the screen leaves the foreground, then logs the page exit.
     */
    protected void onPause() {
        super.onPause();
        edt_mobile.clearFocus();
        DeviceUtils.hideKeyboard(this);
        try {
            analytics.logEvent("Page Visit", "", "", "", "", "", "SCR_Login", "", "Exit", "");
        } catch (Exception e) {
            Log.e("OtpAuthActivity", "JetAnalytics: " + e);
        }
    }

    /**
     * Returns false at the first permission not granted. A null context, a null array or an empty
     * list all skip the check and return true.
     */
    public static boolean hasPermissions(Context context, String ... permissions) {
        if (context != null && permissions != null) {
            for (String permission: permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,@NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Focus and keyboard are given whether the permissions were granted or denied;
        // grantResults is never inspected.
        if (requestCode == permissionRequestCode) {
            edt_mobile.requestFocus();
            DeviceUtils.showKeyboard(this);
        }
    }

    /**
     * Switches between the red enabled style and the gray disabled style. Because setEnabled is
     * the last call, an exception in the styling calls leaves the previous enabled state in place.
     */
    private void updateContinueButton(Boolean isNumberEntered) {
        try {
            if (isNumberEntered) {
                DeviceUtils.setViewBackground(this, btn_continue, R.drawable.rounded_red_button);
                btn_continue.setTextColor(getResources().getColor(R.color.white));
                btn_continue.setEnabled(true);
            } else {
                DeviceUtils.setViewBackground(this, btn_continue, R.drawable.rounded_gray_button);
                btn_continue.setTextColor(getResources().getColor(R.color.darkgray));
                btn_continue.setEnabled(false);
            }

        } catch (Exception e) {
            Log.e("OtpAuthActivity", "changeButtonColor: ", e);
        }
    }

    /**
     * Adding to the back stack lets a back press pop this fragment and restore the earlier content
     * of R.id.container.
     */
    private void showFragment(Fragment fragment, String tag) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.addToBackStack(tag);
        fragmentTransaction.replace(R.id.container, fragment).commit();
    }

    /**
     * Pops the top back-stack entry, then removes the given fragment in a separate transaction.
     */
    private void replaceFragment(Fragment fragment, String tag) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        getSupportFragmentManager().popBackStack();
        fragmentTransaction.remove(fragment).commit();
    }

    @Override
    public void onPositionChanged(int position) {
        // Position 100 pushes a new OTP-entry fragment. Position 101 first removes any OTP-entry
        // fragment still held, then pushes the success fragment. Any other value does nothing.
        switch (position){
            case 100:
                try {
                    enterOtpFragment = new FragmentEnterOtp();
                    showFragment(enterOtpFragment, "Enter_OTP");
                } catch (Exception e) {
                    Log.e("OtpAuthActivity", "ItemClicked: ", e);
                }
                break;
            case 101:
                try {
                    if( enterOtpFragment != null){
                        replaceFragment(enterOtpFragment, "Enter_OTP");
                        enterOtpFragment = null;
                    }
                    otpSuccessFragment = new FragmentOTPSuccess();
                    showFragment(otpSuccessFragment, "SUCCESS");
                } catch (Exception e) {
                    Log.e("OtpAuthActivity", "ItemClicked: ", e);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // backPressed is set before anything else. With fragments on the back stack, only the top
        // one is popped. Otherwise the stored number is cleared unless the user is logged in, and
        // the activity finishes.
        backPressed = true;
        try {
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getSupportFragmentManager().popBackStack();
            } else {
                if(!preferences.isLoggedIn()){
                    preferences.setUserNumber("");
                }
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Either skips the network and goes straight to OTP entry, or sends a new OTP request. The
     * callback stores the number and shows step 100 only on a successful response.
     */
    private void requestOtp(String strMobile) {
        UserPrefs userPrefs = new UserPrefs(this);
        long lastOtpAttemptTime = userPrefs.getLastOtpAttemptTime();
        // The skip applies only when the stored last-attempt value equals
        // AppConstants.timeoutLimitMs and DeviceUtils.getMinutesSince for the stored max-attempt
        // time is below AppConstants.retryDelaySeconds. In that case the number is stored and the
        // OTP-entry step is shown without a request.
        if( lastOtpAttemptTime == AppConstants.timeoutLimitMs){
            long currentTime = DeviceUtils.getMinutesSince(userPrefs.getMaxOtpAttemptTime());
            if (currentTime < AppConstants.retryDelaySeconds) {
                userPrefs.setUserNumber(strMobile);
                onPositionChanged(100);
                return;
            }
        }
        // The request carries the locale details, the Firebase instance token as device_id, a
        // separate device id, the stored super-store id and login type 4. verifyOtp builds the
        // same shape.
        OtpRequest otpRequest = new OtpRequest();
        OtpRequest.LocaleBean localeBean = new OtpRequest.LocaleBean();
        localeBean.setCountry(AppConstants.countryCode);
        localeBean.setLanguage(AppConstants.localeTag);
        localeBean.setVersion("2.1");
        localeBean.setPlatform("android");
        localeBean.setSegment("");
        otpRequest.setMobile(strMobile);
        otpRequest.setDevice_id(FirebaseInstanceId.getInstance().getToken());
        otpRequest.setDevice_unique_id(DeviceUtils.getDeviceId(this));
        otpRequest.setSuperStoreId(new UserPrefs(this).getSuperStoreId());
        otpRequest.setPlatform("android");
        otpRequest.setLocation(AppConstants.countryName);
        otpRequest.setLoginType(4);
        otpRequest.setLanguageId("");
        otpRequest.setUserCode("");
        otpRequest.setLocale(localeBean);
        Call<OtpResponse> call = ApiClient.getService().requestOtp("application/json",otpRequest);
        // Retrofit runs these callbacks on the main thread, which lets them show toasts and
        // fragments. Both callbacks dismiss any progress indicator first.
        call.enqueue(new Callback<OtpResponse>(){

            @Override
            public void onResponse(Call<OtpResponse> call, Response<OtpResponse> response) {
                DeviceUtils.dismissProgress();
                OtpResponse apiResponse = response.body();
                // Success needs a parsed body whose code equals AppConstants.statusOk. An HTTP
                // error leaves the body null and falls to the failure toast, with no number
                // stored.
                if (apiResponse != null && apiResponse.getCode() == AppConstants.statusOk) {
                    try {
                        AnalyticsClient.getInstance().logEvent("Interaction", "Otp_sent", "", "", "", "", "SCR_Login", "", "Otp_success", "");
                    } catch (Exception e) {
                        Log.e("OtpAuthActivity", "onResponse: ", e);
                    }
                    userPrefs.setUserNumber(strMobile);
                    onPositionChanged(100);
                    DeviceUtils.showToast(OtpAuthActivity.this, apiResponse.getMessage());
                } else {
                    try {
                        AnalyticsClient.getInstance().logEvent("Interaction", "Otp_failed", "", "", "", "", "SCR_Login", "", "Otp_failure", "");
                    } catch (Exception e) {
                        Log.e("OtpAuthActivity", "onResponse: ", e);
                    }
                    DeviceUtils.showToast(OtpAuthActivity.this,getString(R.string.some_thing_went_wrong));
                }
            }

            @Override
            public void onFailure(Call<OtpResponse> call, Throwable t){
                DeviceUtils.dismissProgress();
                // Only timeouts, recognised from the throwable's string form, show a message;
                // other failures just dismiss the progress.
                if (t.toString().contains("SocketTimeoutException")) {
                    try {
                        DeviceUtils.showToast(OtpAuthActivity.this,getString(R.string.slow_internet_connection));
                    } catch (Exception e) {
                        Log.e("OtpAuthActivity", "onFailure: ", e);
                    }
                }
            }
        });
    }

    /**
     * Every activity result is forwarded to the SDK, so it can complete a profile request it
     * started.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        TrueSDK.getInstance().onActivityResultObtained(this,resultCode, data);
    }

    /**
     * Keeps the profile for onShow and asks for confirmation in a two-choice dialog that reports
     * back to this activity.
     */
    @Override
    public void onSuccessProfileShared(@NonNull TrueProfile trueProfile) {

        Log.e("OtpAuthActivity", "onSuccessProfileShared: ");
        this.trueProfile = trueProfile;
        DeviceUtils.showTwoChoiceDialog(this, getResources().getString(R.string.otp_airtel_mobile_text), R.string.otp_proceed, R.string.otp_back, this);
    }

    /**
     * Falls back to manual entry, the same path onCreate takes when the SDK is not usable.
     */
    @Override
    public void onFailureProfileShared(@NonNull TrueError trueError) {
        Log.e("OtpAuthActivity", "onFailureProfileShared: Verification Failed - Reason: " + trueError.getErrorType());

        if (!hasPermissions(OtpAuthActivity.this, requiredPermissions)) {
            ActivityCompat.requestPermissions(this,requiredPermissions,permissionRequestCode);
        } else {
            edt_mobile.requestFocus();
            DeviceUtils.showKeyboard(this);
        }
    }

    @Override
    public void onOtpRequired() {
        Log.e("OtpAuthActivity", "onOtpRequired: ");
    }
    /**
     * Posts the number in an OtpVerifyRequest, using the device id for both device fields. On
     * success it stores the returned user code and profile picture URL plus the two OTP timing
     * constants, then moves to step 101.
     */
    private void verifyOtp(String strMobile){
        OtpVerifyRequest otpVerifyRequest = new OtpVerifyRequest();
        OtpVerifyRequest.LocaleBean localeBean = new OtpVerifyRequest.LocaleBean();
        localeBean.setCountry(AppConstants.countryCode);
        localeBean.setLanguage(AppConstants.localeTag);
        localeBean.setVersion("2.1");
        localeBean.setPlatform("android");
        localeBean.setSegment("");
        otpVerifyRequest.setMobile(strMobile);
        otpVerifyRequest.setOtp("111111".trim());
        otpVerifyRequest.setDevice_id(DeviceUtils.getDeviceId(this));
        otpVerifyRequest.setDevice_unique_id(DeviceUtils.getDeviceId(this));
        otpVerifyRequest.setSuperStoreId(new UserPrefs(this).getSuperStoreId());
        otpVerifyRequest.setPlatform("android");
        otpVerifyRequest.setLocation(AppConstants.countryName);
        otpVerifyRequest.setLoginType(4);
        otpVerifyRequest.setLanguageId("");
        otpVerifyRequest.setUserCode("");
        otpVerifyRequest.setLocale(localeBean);
        Call<OtpVerifyResponse> call = ApiClient.getService().verifyOtp("application/json",otpVerifyRequest);
        call.enqueue(new Callback<OtpVerifyResponse>() {
            @Override
            public void onResponse(Call<OtpVerifyResponse> call, Response<OtpVerifyResponse> response) {
                try {
                    OtpVerifyResponse otpVerifyResponse = response.body();
                    // Success here is the literal 200 rather than AppConstants.statusOk. If
                    // getData or getUserProfile returns null, the exception reaches the outer
                    // catch, which only logs, so neither a step change nor a toast follows.
                    if (otpVerifyResponse != null && otpVerifyResponse.getCode() == 200) {

                        new UserPrefs(OtpAuthActivity.this).setUserCode(otpVerifyResponse.getData().getUserCode());
                        new UserPrefs(OtpAuthActivity.this).setUserProfileImage(otpVerifyResponse.getData().getUserProfile().getProfile_pic_url());
                        // These two writes set the values that requestOtp compares on its next
                        // call.
                        new UserPrefs(OtpAuthActivity.this).setLastOtpAttemptTime(AppConstants.verifiedOtpAttemptTime);
                        new UserPrefs(OtpAuthActivity.this).setMaxOtpAttemptTime(AppConstants.timestampA);
                        onPositionChanged(101);
                        try {
                            AnalyticsClient.getInstance().logEvent("Interaction", "Truecaller_Login", "", "", "", "", "SCR_Login", "", "Login_success", "");
                        } catch (Exception e) {
                            Log.e("OtpAuthActivity", "onResponse: ", e);
                        }
                    } else {
                        try {
                            AnalyticsClient.getInstance().logEvent("Interaction", "Truecaller_Login", "", "", "", "", "SCR_Login", "", "Login_failure", "");
                        } catch (Exception e) {
                            Log.e("OtpAuthActivity", "onResponse: ", e);
                        }
                        DeviceUtils.showToast(OtpAuthActivity.this, getString(R.string.some_thing_went_wrong));
                    }
                } catch (Exception e) {
                    Log.e("OtpAuthActivity", "onResponse: ", e);
                }
            }

            @Override
            public void onFailure(Call<OtpVerifyResponse> call, Throwable t) {
                try {
                    // The timeout check comes first, so a timeout shows the slow-connection
                    // message even on a cancelled call. Any other failure on a cancelled call
                    // shows nothing.
                    if (t.toString().contains("SocketTimeoutException")) {
                        DeviceUtils.showToast(OtpAuthActivity.this, getString(R.string.slow_internet_connection));
                    } else if (!call.isCanceled()) {
                        DeviceUtils.showToast(OtpAuthActivity.this, getString(R.string.some_thing_went_wrong));
                    }
                } catch (Exception e) {
                    Log.e("OtpAuthActivity", "onFailure: ", e);
                }
            }
        });
    }
    @Override
    public void onShow() {
        String mobile = trueProfile.phoneNumber;
        Log.e("OtpAuthActivity", "onSuccesProfileShared: Phone number - "+ mobile);
        // Strips the first three characters when the number contains "+91"; for example, "+91"
        // followed by ten digits leaves just the ten digits.
        if(mobile.contains("+91")){
            mobile = mobile.substring(3, mobile.length());
        }
        String fName = trueProfile.firstName;
        Log.e("OtpAuthActivity", "onSuccesProfileShared: " + "phone number: " + mobile + "\nfirst name: " + fName + "\n");
        try {
            analytics.logEventWithSource("Interaction", "Truecaller_Login", "", "", "", "", "SCR_Login", "", mobile, new UserPrefs(this).getUtmSource(), DeviceUtils.getSimCarrierName(this));
        } catch (Exception e) {
            Log.e("OtpAuthActivity", "onPositiveListner: ", e);
        }
        // The number is saved before the connectivity check, so it stays stored even when
        // verification is not attempted.
        new UserPrefs(this).setUserNumber(mobile);
        if(DeviceUtils.isInternetAvailable(OtpAuthActivity.this)) {
            loginInProgress = true;
            verifyOtp(mobile );
        } else {
            DeviceUtils.showToast(OtpAuthActivity.this, getResources().getString(R.string.please_check_internet_connection));
        }
    }

    /**
     * Declining the dialog leads to the same manual-entry path as a failed profile share.
     */
    @Override
    public void onHide() {
        loginInProgress = false;
        if (!hasPermissions(OtpAuthActivity.this, requiredPermissions)) {
            ActivityCompat.requestPermissions(this,requiredPermissions,permissionRequestCode);
        } else {
            edt_mobile.requestFocus();
            DeviceUtils.showKeyboard(this);
        }
    }
}
