/*
 * Collects a name, email and message from the user and posts them through Retrofit, together with
 * a device and subscription summary. onCreate binds the views, prefills the name, attaches a
 * FieldWatcher to each field and picks the topic id from the cached app config. Each edit runs
 * that field's validator and then updateSubmitButton, which turns the button on only while email,
 * name and feedback pass. A click calls submitFeedback, which checks the form again, builds the
 * request and enqueues it. The submitting flag is set before the call and cleared in both
 * callbacks.
 */
package in.weldalix.viplay.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import in.weldalix.viplay.R;
import in.weldalix.viplay.api.ApiClient;
import in.weldalix.viplay.application.ViplayApplication;
import in.weldalix.viplay.database.DatabaseManager;
import in.weldalix.viplay.prefs.UserPrefs;
import in.weldalix.viplay.utils.AppConstants;
import in.weldalix.viplay.utils.DeviceUtils;
import in.weldalix.viplay.model.request.FeeddbackRequest;
import in.weldalix.viplay.model.response.AppConfigResponse;
import in.weldalix.viplay.model.response.FeedbackResponse;
import in.weldalix.viplay.model.response.SubscriptionStatusResponseAirtel;

import java.util.List;

public class FeedBackActivity extends BaseToolbarActivity
{
	/**
	 * Assigned by FeedBackActivity_ViewBinding when ButterKnife.bind runs in onCreate, and null
	 * before that call.
	 */
	@BindView(R.id.toolbar)
	Toolbar toolbar;

	@BindView(R.id.input_layout_fullname)
	TextInputLayout input_layout_fullname;
	@BindView(R.id.input_fullname)
	EditText editFullName;

	@BindView(R.id.input_layout_email)
	TextInputLayout input_layout_email;
	@BindView(R.id.input_email)
	EditText editEmail;

	@BindView(R.id.input_layout_feedback)
	TextInputLayout input_layout_feedback;
	@BindView(R.id.input_feedback)
	EditText editFeedBack;

	@BindView(R.id.btnSubmitFeedback)
	Button btnSubmit;

	private static final String TAG = FeedBackActivity.class.getName();

	/**
	 * Topic sent with the request; 51 is kept when no config is cached or no entry's topic equals
	 * exactly "Feedback".
	 */
	private int topicId = 51;
	private String pendingText = "";
	/**
	 * True from just before enqueue until either callback runs; while it is set, the click handler
	 * returns early, so a second tap cannot send a duplicate request.
	 */
	private boolean submitting = false;

	/**
	 * Filled in submitFeedback and written into the device info text; they stay empty strings when
	 * subscription or tune data is unavailable, and keep earlier values if the same screen submits
	 * again.
	 */
	private String subscriptionValidity="";
	private String subscriptionStatus="";
	private String totalTunes = "";
	private String enabledTunes ="";
	private DatabaseManager configStore;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		ButterKnife.bind(this);
		setSupportActionBar(toolbar);
		setupToolbar(FeedBackActivity.this, toolbar, getString(R.string.feedback), getResources().getColor(R.color.black), R.drawable.back);
		// Starts disabled; only changeButtonColor(true), reached through updateSubmitButton,
		// enables it again.
		btnSubmit.setEnabled(false);
		btnSubmit.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				// Both offline and already-sending cases show the no-internet snackbar and skip
				// submission.
				if (!DeviceUtils.isInternetAvailable(FeedBackActivity.this) || submitting) {
					DeviceUtils.showSnackbar(findViewById(android.R.id.content), getResources().getString(R.string.no_internet));
					return;
				}

				// Exceptions while building or sending are printed and swallowed, so the screen
				// stays open with no message.
				try {
					submitFeedback();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		try {
			UserPrefs prefs = new UserPrefs(this);
			editFullName.setText(prefs.getUserFirstName()+" "+prefs.getUserLastName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Attached after the name is prefilled, so that setText does not run validators and show
		// errors before the user types.
		bindTextWatchers();

		// Look up the id of the "Feedback" topic in the cached app config
		configStore = new DatabaseManager(FeedBackActivity.this);
		// A null result leaves topicId at its default.
		AppConfigResponse appconfig = configStore.getAppConfig();
		if(appconfig != null)
		{
			// Linear scan where the first case-sensitive match wins; e.g. entries [Bug:12,
			// Feedback:57] set topicId to 57.
			for  (int i = 0; i < appconfig.getData().getFeedback().size() ; i++) {
				if(appconfig.getData().getFeedback().get(i).getTopic().equals("Feedback")){
					topicId = appconfig.getData().getFeedback().get(i).getId();
					break;
				}
			}
		}
	}

	/**
	 * Each watcher keeps its own EditText so afterTextChanged can dispatch on that view's id.
	 */
	private void bindTextWatchers() {
		editFullName.addTextChangedListener(new FieldWatcher(editFullName));
		editEmail.addTextChangedListener(new FieldWatcher(editEmail));
		editFeedBack.addTextChangedListener(new FieldWatcher(editFeedBack));
	}

	/**
	 * Because && short-circuits, a failing email skips validateFullName and leaves the name's
	 * error state as it was. The feedback length here is untrimmed, so "  " enables the button,
	 * while submitFeedback trims it to "" and returns without sending.
	 */
	private boolean updateSubmitButton() {
		if (validateEmail() && validateFullName() && editFeedBack.getText().toString().length() > 0) {
			changeButtonColor(FeedBackActivity.this, true);
			return true;
		} else {
			changeButtonColor(FeedBackActivity.this, false);
			return false;
		}
	}

	/**
	 * Input is trimmed first. On failure the layout shows the error text; on success
	 * setErrorEnabled(false) removes the error and the space it took.
	 */
	private boolean validateFullName() {
		if (editFullName.getText().toString().trim().isEmpty() || !DeviceUtils.isValidName(editFullName.getText().toString().trim())) {
			input_layout_fullname.setError(getString(R.string.err_msg_name));
			return false;
		} else {
			input_layout_fullname.setErrorEnabled(false);
		}

		return true;
	}

	/**
	 * Called only from the feedback watcher; its result gates neither the button nor the submit,
	 * which check for non-empty length instead.
	 */
	private boolean validateFeedback() {
		if (editFeedBack.getText().toString().trim().isEmpty() || !DeviceUtils.isValidName(editFeedBack.getText().toString().trim())) {
			input_layout_feedback.setError(getString(R.string.feedback_can_not_empty));
			return false;
		} else {
			input_layout_feedback.setErrorEnabled(false);
		}

		return true;
	}

	/**
	 * Uses the same set-or-clear error pattern on the email layout as the name check.
	 */
	private boolean validateEmail() {
		String email = editEmail.getText().toString().trim();
		if (email.isEmpty() || !DeviceUtils.isValidEmail(email)) {
			input_layout_email.setError(getString(R.string.err_msg_email));
			return false;
		} else {
			input_layout_email.setErrorEnabled(false);
		}

		return true;
	}

	/**
	 * Checks connectivity and the form again before sending. All three fields are sent trimmed.
	 */
	private void submitFeedback() {
		if (!DeviceUtils.isInternetAvailable(FeedBackActivity.this)) {
			DeviceUtils.showToast(FeedBackActivity.this, getString(R.string.no_internet));
			return;
		}

		String email = editEmail.getText().toString().trim();
		String name = editFullName.getText().toString().trim();
		String feedback = editFeedBack.getText().toString().trim();

		// Same gate as updateSubmitButton but with trimmed feedback; a whitespace-only message
		// stops here silently, before the progress dialog appears.
		if (!validateEmail() || !validateFullName() || feedback.length() <= 0) {
			return;
		}

		// Dismissed in onResponse or onFailure.
		DeviceUtils.showProgress(this,"Processing...",null);
		FeeddbackRequest.LocaleBean localeBean =new FeeddbackRequest.LocaleBean();
		FeeddbackRequest feeddbackRequest = new FeeddbackRequest();
		feeddbackRequest.setEmail(email);
		feeddbackRequest.setFeedback(feedback);
		feeddbackRequest.setFull_name(name);
		feeddbackRequest.setSuperStoreId(new UserPrefs(FeedBackActivity.this).getSuperStoreId());
		feeddbackRequest.setTopicId(topicId);
		feeddbackRequest.setUserCode(new UserPrefs(FeedBackActivity.this).getUserCode());
		// Subscription fields are filled only when the cached message equals "User is subscribed",
		// ignoring case; validity becomes "<valid_from> - <valid_till>".
		SubscriptionStatusResponseAirtel subscriptionStatusResponseAirtel = ViplayApplication.getInstance().
				getSubscriptionStatus(FeedBackActivity.this);
		if (subscriptionStatusResponseAirtel!=null && subscriptionStatusResponseAirtel.getMessage().equalsIgnoreCase("User is subscribed")){
			subscriptionStatus = subscriptionStatusResponseAirtel.getData().getSubscription_status();
			subscriptionValidity= (subscriptionStatusResponseAirtel.getData().getValid_from()+
					" - "+subscriptionStatusResponseAirtel.getData().getValid_till());
		}

		// totalTunes is the size of the cached list for the user's number as a decimal string, and
		// stays empty when the list is null.
		List allAirtelTunes = new DatabaseManager(FeedBackActivity.this)
				.getPlaytuneResponse(new UserPrefs(FeedBackActivity.this).getUserNumber());
		if(allAirtelTunes != null) {
			totalTunes ="" + allAirtelTunes.size();
		}
		// Distinct videos for the user's number, plus one when the application returns a non-empty
		// user name; e.g. 3 videos and a name give "4".
		int enabledCount = new DatabaseManager(FeedBackActivity.this)
				.countDistinctVideos(new UserPrefs(FeedBackActivity.this).getUserNumber());
		String firstName = ViplayApplication.getInstance().getUserName(FeedBackActivity.this);
		if (firstName != null && !firstName.isEmpty()){
			enabledCount = enabledCount+1;
			enabledTunes =""+enabledCount;
		}else {
			enabledTunes =""+enabledCount;
		}
		// One string of "Key : value" pairs joined with the HTML tag </br>; storage and RAM
		// figures are in MB.
		feeddbackRequest.setDevice_info("App Version Name : 2.1"+
				"</br>Version Release : "+Build.VERSION.RELEASE+"</br>Brand : "+Build.BRAND+
				"</br>Hardware : "+Build.HARDWARE+"</br>Manufacturer : "+Build.MANUFACTURER+
				"</br>Model : "+Build.MODEL+"</br>Product : "+Build.PRODUCT+
				"</br>Total Internal storage : "+DeviceUtils.getTotalStorageMb(FeedBackActivity.this)+
				" MB</br>Available Internal storage : "+DeviceUtils.getAvailableStorageMb(FeedBackActivity.this)+
				" MB</br>Total RAM Memory : "+DeviceUtils.getTotalMemoryMb(FeedBackActivity.this)
				+" MB</br>Available RAM Memory : "+DeviceUtils.getAvailableMemoryMb(FeedBackActivity.this)+
				" MB</br>Subscription : "+subscriptionValidity+
				"</br>Subscription Status : "+subscriptionStatus+
				"</br>Total Vi-Tunes : "+totalTunes+
				"</br>Enabled Vi-Tunes : "+enabledTunes);
		localeBean.setCountry(AppConstants.countryCode);
		localeBean.setLanguage(AppConstants.localeTag);
		localeBean.setVersion("2.1");
		localeBean.setPlatform("android");
		localeBean.setSegment("");
		feeddbackRequest.setLocale(localeBean);
		// Set just before enqueue, so the early returns above never leave it stuck at true.
		submitting = true;
		Call<FeedbackResponse> call = ApiClient.getService().postFeedback("application/json", feeddbackRequest);
		// Retrofit on Android runs these callbacks on the main thread, so they can update views
		// directly.
		call.enqueue(new Callback<FeedbackResponse>() {
			@Override
			public void onResponse(Call<FeedbackResponse> call, Response<FeedbackResponse> response) {
				try {
					submitting = false;
					DeviceUtils.dismissProgress();
					FeedbackResponse feedbackResponse = response.body();
					// For a non-2xx reply, body() is null, so getCode throws and the catch below
					// ends the handler without a toast.
					if (feedbackResponse.getCode() == AppConstants.statusOk) {
						// Clearing fires the watchers, which mark each field invalid just before
						// finish closes the screen.
						editFullName.setText("");
						editEmail.setText("");
						editFeedBack.setText("");
						DeviceUtils.showToast(FeedBackActivity.this, feedbackResponse.getMessage());
						finish();
					} else {
						DeviceUtils.showToast(FeedBackActivity.this,getString(R.string.some_thing_went_wrong));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Call<FeedbackResponse> call, Throwable t) {
				try {
					submitting = false;
					DeviceUtils.dismissProgress();
					// Timeouts are detected from the throwable's string form; a cancelled call
					// that is not a timeout gets no toast.
					if (t.toString().contains("SocketTimeoutException")) {
						DeviceUtils.showToast(FeedBackActivity.this, getString(R.string.slow_internet_connection));
					} else if (!call.isCanceled()) {
						DeviceUtils.showToast(FeedBackActivity.this, getString(R.string.some_thing_went_wrong));
					}
				} catch (Exception e) {
					Log.e(TAG, "onFailure: ", e);
				}
			}
		});
	}

	/**
	 * Changes enabled state and styling together: red background, white text and enabled, or gray
	 * background, dark-gray text and disabled. mContext is used only by setViewBackground.
	 */
	private void changeButtonColor(Context mContext, Boolean bIsEnable) {
		try {
			if (bIsEnable) {
				DeviceUtils.setViewBackground(mContext, btnSubmit, R.drawable.rounded_red_button);
				btnSubmit.setTextColor(getResources().getColor(R.color.white));
				btnSubmit.setEnabled(true);
			} else {
				DeviceUtils.setViewBackground(mContext, btnSubmit, R.drawable.rounded_gray_button);
				btnSubmit.setTextColor(getResources().getColor(R.color.darkgray));
				btnSubmit.setEnabled(false);
			}
		} catch (Exception e) {
			Log.e(TAG, "changeButtonColor: ", e);
		}
	}


	/**
	 * Routes each edit to the matching validator by the watched view's id, then refreshes the
	 * button; any other id does nothing.
	 */
	private class FieldWatcher implements TextWatcher {
		private View view;

		private FieldWatcher(View view) {
			this.view = view;
		}

		@Override
		public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable editable) {
			switch (view.getId()) {
				case R.id.input_fullname:
					validateFullName();
					updateSubmitButton();
					break;
				case R.id.input_email:
					validateEmail();
					updateSubmitButton();
					break;
				case R.id.input_feedback:
					validateFeedback();
					updateSubmitButton();
					break;
			}
		}
	}
}
