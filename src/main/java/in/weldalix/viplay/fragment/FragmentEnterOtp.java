/*
 * Runs the one-time-password step of sign-in. It shows the number saved in UserPrefs and fills the
 * code from an SMS caught through the Play services SMS Retriever, or lets the user type it, ask
 * for a resend, or go back to change the number. Submitting posts the code, with device and locale
 * details, through ApiClient; on success it stores the returned user data, resets the attempt
 * counters and hands control to the host through PositionListener. Resends are limited by an
 * attempt step kept in UserPrefs: each started countdown advances the step, and once it reaches
 * timeoutLimitMs the resend link is replaced by a message until retryDelayMinutes have passed. The
 * SMS receiver is registered in onStart and removed, along with the countdown, in onDestroy.
 */
package in.weldalix.viplay.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.mitaria.jetanalytics.EventTracker;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import in.weldalix.viplay.R;
import in.weldalix.viplay.activity.OtpAuthActivity;
import in.weldalix.viplay.api.ApiClient;
import in.weldalix.viplay.listener.PositionListener;
import in.weldalix.viplay.model.request.OtpRequest;
import in.weldalix.viplay.model.request.OtpVerifyRequest;
import in.weldalix.viplay.model.response.OtpResponse;
import in.weldalix.viplay.model.response.OtpVerifyResponse;
import in.weldalix.viplay.prefs.UserPrefs;
import in.weldalix.viplay.utils.AppConstants;
import in.weldalix.viplay.utils.DeviceUtils;
import in.weldalix.viplay.utils.KeyHashHelper;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * The host activity must implement PositionListener: onAttach casts to it, and the success path of
 * submitOtp calls it.
 */
public class FragmentEnterOtp extends Fragment {
    @BindView(R.id.text_detail)
    TextView text_detail;
    @BindView(R.id.btn_submit)
    Button btn_submit;
    @BindView(R.id.edt_otp)
    EditText mEditOTp;
    @BindView(R.id.text_resend_otp)
    TextView mTextResendOtp;
    @BindView(R.id.text_timer)
    TextView text_timer;
    @BindView(R.id.text_max_otp_attempt)
    TextView text_max_otp_attempt;
    @BindView(R.id.text_mobile_number)
    TextView text_mobile_number;
    @BindView(R.id.text_change_number)
    TextView mTextChangeNumber;
    /**
     * Created in onCreate, so onCreateView and every later callback find it set; startResendTimer
     * builds its own instance over the same preferences.
     */
    UserPrefs appPreferences;
    /**
     * Read from UserPrefs in onCreateView and used for the number label, the mail subject and the
     * resend request.
     */
    String mobileNumber;
    /**
     * Exact code length: the SMS receiver only fills codes with this many digits, and the text
     * watcher only enables submit at this length.
     */
    int otpLength = 6;
    /**
     * Holds the latest countdown started by startResendTimer, so onDestroy can cancel it before it
     * touches views.
     */
    private OtpResendTimer resendTimer;
    /**
     * Set in onAttach and used by changeSubmitButtonState to load the button drawables.
     */
    private Context context;
    private boolean menuVisible;
    private PositionListener authCallback;

    /**
     * SmsBroadcastReceiver
     */
    private BroadcastReceiver smsReceiver = new BroadcastReceiver() {
        // Counts SMS_RETRIEVED broadcasts seen by this receiver; it is used only in the log line
        // below.
        int count = 0;
        public String code;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
                count++;
                Log.e("SmsBrReceiver ", "SmsBrReceiver " + count + "   "+ System.currentTimeMillis());
                Bundle extras = intent.getExtras();
                // Missing extras give a null status, and any status other than SUCCESS, such as a
                // timeout, falls through and does nothing.
                Status status = extras == null ? null : (Status) extras.get(SmsRetriever.EXTRA_STATUS);
                if (status != null && status.getStatusCode() == CommonStatusCodes.SUCCESS) {
                    try {
                        // Get SMS message contents
                        String message =
                                (String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);

                        // The SMS must contain a period: the text is split at periods and only the
                        // first piece is searched for digits; without a period sn has one element,
                        // reading sn[1] throws, and the catch below logs it, so nothing is filled.
                        String[] sn = message.split("\\.");
                        Log.e("FragmentEnterOtp", "onReceive: message received");
                        Log.e("FragmentEnterOtp", "onReceive: " +sn[1]);

                        // All non-digits in the first sentence are stripped and the digits that
                        // remain are joined, e.g. "Your code is 123456. Valid 5 min" gives 123456,
                        // while "Code 123456 for 2 users." gives 1234562, seven digits, which the
                        // length check below rejects.
                        String digits = sn[0].replaceAll("[^0-9]", "");

                        // Extract the OTP number from the message
                        // We must know message format
                        code = digits;

                        // If length of OTP is correct
                        if (code.length() == otpLength) {
                            // Fill the text into the EditText.
                            mEditOTp.setText(code);
                            // submitOtp reads mEditOTp rather than code, so the text set just
                            // above is what gets sent, with no tap needed.
                            submitOtp();
                            btn_submit.setEnabled(false);
                            changeSubmitButtonState(true);
                            mEditOTp.clearFocus();
                            DeviceUtils.hideKeyboard(getActivity());
                        }
                        Log.d("receiver", "Got message");

                    } catch (Exception e) {
                        Log.e("FragmentEnterOtp", "onReceive: ", e);
                    }
                }
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appPreferences = new UserPrefs(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_enter_otp, container, false);
        ButterKnife.bind(this, view);
        // Clears the static flag that FragmentOTPSuccess checks before redirecting, so a back
        // press recorded earlier does not cancel a later redirect.
        OtpAuthActivity.backPressed = false;
        mEditOTp.clearFocus();
        DeviceUtils.hideKeyboard(getActivity());

        mobileNumber = appPreferences.getUserNumber();
        text_detail.setText(getString(R.string.otp_txt_desc));

        // Submit starts disabled; the text watcher enables it once otpLength characters are
        // present.
        btn_submit.setEnabled(false);

        text_mobile_number.setText(AppConstants.dialingCode + mobileNumber);
        mTextChangeNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openChangeNumber();
            }
        });
        // If the colon is the last character, the span start passes the end, setSpan throws, and
        // the catch leaves the text without a link.
        try {
            Spannable wordtoSpan = new SpannableString(text_max_otp_attempt.getText());
            // The link runs from two characters after the first colon to the end: in "Contact:
            // help" the colon is at index 7, so the span starts at 9 and covers "help"; with no
            // colon, indexOf gives -1 and the span starts at 1.
            wordtoSpan.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View textView) {
                    try {
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                        // Opens a mail app with the user's number in the subject; if no app
                        // handles the intent, startActivity throws and the catch only prints it.
                        intent.setData(Uri.parse("mailto:support@helpdesk.example?subject=SMS issues-"+ mobileNumber));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, (text_max_otp_attempt.getText().toString().indexOf(":")+2), text_max_otp_attempt.getText().length(), 0);
            // LinkMovementMethod is what lets the ClickableSpan receive taps.
            text_max_otp_attempt.setMovementMethod(LinkMovementMethod.getInstance());
            text_max_otp_attempt.setText(wordtoSpan);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Three cases on the stored attempt step: for any step other than timeoutLimitMs, a
        // countdown starts and advances the step; at the limit with at least retryDelayMinutes
        // since the block began, both values are reset and a countdown starts; otherwise the user
        // is still blocked and only the max-attempt message shows. Opening this screen therefore
        // counts as an attempt.
        if(appPreferences.getLastOtpAttemptTime() != AppConstants.timeoutLimitMs){
            disableResendButton();
            startResendTimer();
        }else if(appPreferences.getLastOtpAttemptTime() == AppConstants.timeoutLimitMs &&
                DeviceUtils.getMinutesSince(appPreferences.getMaxOtpAttemptTime()) >= AppConstants.retryDelayMinutes){
            // These are the same reset values a successful verification writes in submitOtp.
            appPreferences.setLastOtpAttemptTime(AppConstants.otpStepReset);
            appPreferences.setMaxOtpAttemptTime(AppConstants.otpBlockTimeReset);
            disableResendButton();
            startResendTimer();
        }else{
            text_max_otp_attempt.setVisibility(View.VISIBLE);
            mTextResendOtp.setVisibility(View.GONE);
        }

        // Runs in every case, so the resend link stays disabled until a countdown's onFinish
        // enables it; in the blocked case the link is hidden anyway.
        disableResendButton();
        mTextResendOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    EventTracker.getInstance().logEvent("Interaction", "sms_resend_Action", "", "", "",
                            "", "SCR_Login", "", "Click_Resend", "");
                } catch (Exception e) {
                    Log.e("FragmentEnterOtp", "JetAnalytics: "+e);
                }
                // Resend is attempted only with a connection; otherwise a snackbar on the
                // activity's content view says so.
                if (DeviceUtils.isInternetAvailable(getActivity()))
                    resendOtp();
                else
                    DeviceUtils.showSnackbar(getActivity().findViewById(android.R.id.content), getResources().getString(R.string.no_internet));
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DeviceUtils.isInternetAvailable(getActivity()))
                    submitOtp();
                else
                    DeviceUtils.showSnackbar(getActivity().findViewById(android.R.id.content), getResources().getString(R.string.no_internet));
            }
        });

        mEditOTp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
               try {
                   // Only length is checked, not content: five characters keep submit gray and
                   // disabled, a sixth enables it in red and hides the keyboard, and deleting one
                   // disables it again.
                   if (s.toString().length() == otpLength) {
                       changeSubmitButtonState(true);
                       mEditOTp.clearFocus();
                       DeviceUtils.hideKeyboard(getActivity());
                   }
                   else
                       changeSubmitButtonState(false);
               } catch (Exception e) {
                   Log.e("FragmentEnterOtp", "afterTextChanged: ", e);
               }
            }
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Get an instance of SmsRetrieverClient, used to start listening for a matching
        Log.e("FragmentEnterOtp", "onStart: " + new KeyHashHelper(getActivity()).getKeyHashes());
        // Starts a listen window in Play services; a matching SMS arrives later as the broadcast
        // handled by smsReceiver. Both task listeners only log, so if the start fails, typing the
        // code is the only way in.
        SmsRetrieverClient client = SmsRetriever.getClient((Activity) getActivity());
        // SMS message
        Task<Void> task = client.startSmsRetriever();
        // Add a listener to both outcomes of the Task; both only log
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Log.i("addOnSuccessListener", "onSuccess");
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Log.i("addOnSuccessListener", "onFailure");
            }
        });

        IntentFilter filter = new IntentFilter();
        filter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION);
        // Registered on the host activity rather than the fragment, so it has to be unregistered
        // explicitly, which onDestroy does.
        getActivity().registerReceiver(smsReceiver, filter,
                "com.google.android.gms.auth.api.phone.permission.SEND", null);
    }

    @Override
    public void onPause() {
        super.onPause();
        mEditOTp.clearFocus();
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        if (visible) {
            menuVisible = true;
        } else {
            menuVisible = false;
        }
    }

    /**
     * Keeps the button's look and enabled state together: true gives the red drawable with white
     * text and enables it, false the gray drawable with dark gray text and disables it. Any
     * failure, such as a missing context, is only logged.
     */
    private void changeSubmitButtonState(Boolean newState){
        try {
            if(newState){
                DeviceUtils.setViewBackground(context, btn_submit, R.drawable.rounded_red_button);
                btn_submit.setTextColor(getResources().getColor(R.color.white));
                btn_submit.setEnabled(true);
            } else {
                DeviceUtils.setViewBackground(context, btn_submit, R.drawable.rounded_gray_button);
                btn_submit.setTextColor(getResources().getColor(R.color.darkgray));
                btn_submit.setEnabled(false);
            }
        } catch (Exception e) {
            Log.e("FragmentEnterOtp", "changeButtonColor: ",e);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // context is stored before the cast, so it is kept even when the host is not a
            // PositionListener; in that case the cast throws, is logged, and authCallback stays
            // null.
            this.context = context;
            authCallback = (PositionListener) context;
        } catch (Exception e) {
            Log.e("FragmentEnterOtp", "onAttach: ", e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // smsReceiver is set to null after unregistering, so a repeated call skips it;
            // unregistering a receiver that was never registered throws and is logged.
            if(smsReceiver != null){
                getActivity().unregisterReceiver(smsReceiver );
                smsReceiver = null;
            }
        } catch (Exception e) {
            Log.e("FragmentEnterOtp", "onDestroy: ", e);
        }
        try {
            // Cancelling stops onTick and onFinish from touching views after the fragment is gone.
            if (resendTimer != null)
                resendTimer.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After this, a verify response that arrives late fails in the success branch of
        // submitOtp, and that exception is caught and logged instead of reaching a detached host.
        authCallback = null;
    }

    /**
     * Verify Otp
     */
    private void submitOtp() {
        // The field is read and trimmed here; the mobile number is taken from UserPrefs, not from
        // mobileNumber.
        final String otp = mEditOTp.getText().toString();
        final OtpVerifyRequest otpVerifyRequest = new OtpVerifyRequest();
        final OtpVerifyRequest.LocaleBean localeBean = new OtpVerifyRequest.LocaleBean();
        localeBean.setCountry(AppConstants.countryCode);
        localeBean.setLanguage(AppConstants.localeTag);
        localeBean.setVersion("2.1");
        localeBean.setPlatform("android");
        localeBean.setSegment("");
        otpVerifyRequest.setMobile(appPreferences.getUserNumber());
        otpVerifyRequest.setOtp(otp.trim());
        otpVerifyRequest.setDevice_id(FirebaseInstanceId.getInstance().getToken());
        otpVerifyRequest.setDevice_unique_id(DeviceUtils.getDeviceId(getActivity()));
        otpVerifyRequest.setSuperStoreId(new UserPrefs(getActivity()).getSuperStoreId());
        otpVerifyRequest.setPlatform("android");
        otpVerifyRequest.setLocation(AppConstants.countryName);
        otpVerifyRequest.setLoginType(4);
        otpVerifyRequest.setLanguageId("");
        otpVerifyRequest.setUserCode("");
        otpVerifyRequest.setLocale(localeBean);
        // The call runs asynchronously; on Android, Retrofit delivers both callbacks on the main
        // thread, so they update views directly.
        ApiClient.getService().verifyOtp("application/json",otpVerifyRequest).enqueue(new Callback<OtpVerifyResponse>() {
            @Override
            public void onResponse(Call<OtpVerifyResponse> call, Response<OtpVerifyResponse> response) {
                try {
                    OtpVerifyResponse otpVerifyResponse = response.body();
                    // Success needs a body whose code equals statusOk. The user code and profile
                    // picture are then saved, the attempt step and block time are reset so limits
                    // start fresh, and the host is called with the value 101.
                    if(otpVerifyResponse != null && otpVerifyResponse.getCode() == AppConstants.statusOk){
                        appPreferences.setUserCode(otpVerifyResponse.getData().getUserCode());
                        appPreferences.setUserProfileImage(otpVerifyResponse.getData().getUserProfile().getProfile_pic_url());
                        appPreferences.setLastOtpAttemptTime(AppConstants.otpStepReset);
                        appPreferences.setMaxOtpAttemptTime(AppConstants.otpBlockTimeReset);
                        authCallback.onPositionChanged(101);
                    } else {
                        try {
                            EventTracker.getInstance().logEvent("Interaction", "Login_Action", "", "", "", "",
                                    "SCR_Login", "", "LoginFailure", "");
                        } catch (Exception e) {
                            Log.e("FragmentEnterOtp", "onResponse: ",e);
                        }
                        // Any other outcome re-enables submit. Codes 400, 621, 622 and 623 show
                        // the server's own message; everything else, including a null body from an
                        // HTTP error, shows a generic message.
                        btn_submit.setEnabled(true);
                        if(otpVerifyResponse != null && otpVerifyResponse.getCode()== 400)
                            DeviceUtils.showToast(getActivity(), otpVerifyResponse.getMessage());
                        else if(otpVerifyResponse != null && otpVerifyResponse.getCode() == 621)
                            DeviceUtils.showToast(getActivity(), otpVerifyResponse.getMessage());
                        else if(otpVerifyResponse != null && otpVerifyResponse.getCode() == 622)
                            DeviceUtils.showToast(getActivity(), otpVerifyResponse.getMessage());
                        else if(otpVerifyResponse != null && otpVerifyResponse.getCode() == 623)
                            DeviceUtils.showToast(getActivity(), otpVerifyResponse.getMessage());
                        else
                            DeviceUtils.showToast(getActivity(), getString(R.string.some_thing_went_wrong));
                    }
                } catch (Exception e) {
                    Log.e("FragmentEnterOtp", "onResponse: ", e);
                }
            }

            @Override
            public void onFailure(Call<OtpVerifyResponse> call, Throwable t) {
                try {
                    btn_submit.setEnabled(true);
                    // A timeout is detected from the throwable's text; a cancelled call shows
                    // nothing, and any other failure shows the generic message.
                    if (t.toString().contains("SocketTimeoutException"))
                        DeviceUtils.showToast(getActivity(), getString(R.string.slow_internet_connection));
                    else if(!call.isCanceled())
                        DeviceUtils.showToast(getActivity(), getString(R.string.some_thing_went_wrong));
                } catch (Exception e) {
                    Log.e("FragmentEnterOtp", "onFailure: ", e);
                }
            }
        });
    }

    /**
     * Resend Otp
     */
    private void resendOtp() {
        // The link is disabled and the countdown started before any request; when startResendTimer
        // returns false the step is at its limit, the block message is shown, and no request is
        // sent.
        disableResendButton();
        if (!startResendTimer())
            return;
        // The progress dialog is dismissed in both callbacks below.
        DeviceUtils.showProgress(getActivity(), "Please wait...", null);
        OtpRequest otpRequest = new OtpRequest();
        OtpRequest.LocaleBean localeBean = new OtpRequest.LocaleBean();
        localeBean.setCountry(AppConstants.countryCode);
        localeBean.setLanguage(AppConstants.localeTag);
        localeBean.setVersion("2.1");
        localeBean.setPlatform("android");
        localeBean.setSegment("");
        otpRequest.setMobile(mobileNumber);
        otpRequest.setDevice_id(FirebaseInstanceId.getInstance().getToken());
        otpRequest.setDevice_unique_id(DeviceUtils.getDeviceId(getActivity()));
        otpRequest.setSuperStoreId(new UserPrefs(getActivity()).getSuperStoreId());
        otpRequest.setPlatform("android");
        otpRequest.setLocation(AppConstants.countryName);
        otpRequest.setLoginType(4);
        otpRequest.setLanguageId("");
        otpRequest.setUserCode("");
        otpRequest.setLocale(localeBean);
        ApiClient.getService().requestOtp("application/json", otpRequest).enqueue(new Callback<OtpResponse>() {
            @Override
            public void onResponse(Call<OtpResponse> call, Response<OtpResponse> response) {
                DeviceUtils.dismissProgress();
                OtpResponse otpResponse = response.body();
                if(otpResponse != null && otpResponse.getCode() == AppConstants.statusOk){
                    // The number is written back to UserPrefs only after the server accepts the
                    // request.
                    appPreferences.setUserNumber(mobileNumber);
                    DeviceUtils.showToast(getActivity(), otpResponse.getMessage());
                } else if (isAdded()) {
                    DeviceUtils.showToast(getActivity(), getString(R.string.some_thing_went_wrong));
                }
            }

            @Override
            public void onFailure(Call<OtpResponse> call, Throwable t) {
                try {
                    DeviceUtils.dismissProgress();
                    if (t.toString().contains("SocketTimeoutException"))
                        DeviceUtils.showToast(getActivity(), getString(R.string.slow_internet_connection));
                    else if(!call.isCanceled())
                        DeviceUtils.showToast(getActivity(), getString(R.string.some_thing_went_wrong));
                } catch (Exception e) {
                    Log.e("FragmentEnterOtp", "onFailure: ", e);
                }
            }
        });
    }

    private void openChangeNumber(){
        try {
            // The flag 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE, so the entry named Enter_OTP
            // is removed too and the screen shown before it returns; if no such entry exists,
            // nothing is popped.
            getFragmentManager().popBackStack("Enter_OTP", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
   }

    /**
     * Disbale resend button after successfull send
     */
    private void disableResendButton() {
        try {
            // isAdded guards getResources, which throws when the fragment is not attached.
            if(isAdded()){
                mTextResendOtp.setEnabled(false);
                mTextResendOtp.setTextColor(getResources().getColor(R.color.resend_otp));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void enableResendButton() {
        try {
            if(isAdded()) {
                mTextResendOtp.setEnabled(true);
                mTextResendOtp.setTextColor(getResources().getColor(R.color.darkred));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Start timer for otp time
     */
    private boolean startResendTimer() {
        boolean status = false;
        UserPrefs appPreferences = new UserPrefs(getActivity());
        // The stored value is a step on a fixed ladder: zero or less becomes timeoutMediumMs, then
        // timeoutLongMs, timeoutExtraMs, timeoutMaxMs and timeoutLimitMs. Starting from 0, five
        // calls start countdowns and the sixth reaches the limit branch. A positive value that
        // matches no step is stored again unchanged.
        long timeoutPeriod = appPreferences.getLastOtpAttemptTime();
        if(timeoutPeriod <= 0)
            timeoutPeriod = AppConstants.timeoutMediumMs;
        else if(timeoutPeriod == AppConstants.timeoutMediumMs)
            timeoutPeriod = AppConstants.timeoutLongMs;
        else if(timeoutPeriod == AppConstants.timeoutLongMs)
            timeoutPeriod = AppConstants.timeoutExtraMs;
        else if(timeoutPeriod == AppConstants.timeoutExtraMs)
            timeoutPeriod = AppConstants.timeoutMaxMs;
        else if(timeoutPeriod == AppConstants.timeoutMaxMs)
            timeoutPeriod = AppConstants.timeoutLimitMs;
        else if(timeoutPeriod == AppConstants.timeoutLimitMs){
            // At the limit no countdown runs: the resend link is hidden, the block start time is
            // saved for the retryDelayMinutes check in onCreateView, and false tells resendOtp not
            // to send.
            text_max_otp_attempt.setVisibility(View.VISIBLE);
            mTextResendOtp.setVisibility(View.GONE);
            appPreferences.setMaxOtpAttemptTime(Calendar.getInstance().getTimeInMillis());
            return status;
        }
        appPreferences.setLastOtpAttemptTime(timeoutPeriod);
        // The stored step only counts attempts; every countdown shown lasts timeoutShortMs,
        // whatever the step.
        timeoutPeriod = AppConstants.timeoutShortMs;
        // Each call replaces resendTimer, and ticks come every timerIntervalMs.
        resendTimer = new OtpResendTimer(timeoutPeriod,AppConstants.timerIntervalMs);
        resendTimer.start();
        status = true;
        return status;
    }

    /**
     * CountDownTimer
     */
    public class OtpResendTimer extends CountDownTimer {

        /**
         * Shows the time left in text_timer on each tick and re-enables resend when it ends; it is
         * created on the main thread, so its callbacks run there and may update views.
         */
        public OtpResendTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millis) {
            try{
                long seconds = millis / 1000;
                long minutes = TimeUnit.MILLISECONDS.toMinutes(millis);
                long seconds1 = TimeUnit.MILLISECONDS.toSeconds(millis);
                final StringBuilder resultBuffer = new StringBuilder();
                // Each part below 10 gets a leading zero, e.g. 5,000 ms gives 0 minutes and 5
                // seconds, shown as 00:05, and 45,000 ms shows 00:45.
                if(minutes <= 9)
                    resultBuffer.append("0" + minutes);
                else
                    resultBuffer.append(minutes);
                if(seconds1 <= 9)
                    resultBuffer.append(":" + "0" + seconds1);
                else
                    resultBuffer.append(":" + seconds1);
                text_timer.setText(resultBuffer.toString());
            }catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFinish() {
            try{
                // The link becomes tappable again and the label is emptied; the step stored by
                // startResendTimer decides whether the next tap starts another countdown or
                // blocks.
                enableResendButton();
                text_timer.setText("");
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
