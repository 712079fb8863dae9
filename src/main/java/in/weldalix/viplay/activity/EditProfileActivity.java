/*
 * Edits the user's first name, last name and profile photo, and sends them to the server in one
 * multipart update request. onCreate fills the form from UserPrefs, looks up the profile store
 * code from the application's store list, and wires up the photo and save controls. A photo picked
 * through PhotoCaptureActivity comes back to onActivityResult as a file path in capturedImagePath,
 * which submitProfile attaches when the user saves. submitProfile and its callbacks share
 * uploadInProgress so that only one save runs at a time. A save answered with statusOk writes the
 * names and any new photo URL to UserPrefs and closes the screen.
 */
package in.weldalix.viplay.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.mitaria.jetanalytics.JetAnalyticsCollector;

import in.weldalix.viplay.R;
import in.weldalix.viplay.api.ApiClient;
import in.weldalix.viplay.application.ViplayApplication;
import in.weldalix.viplay.customview.CircleImageView;
import in.weldalix.viplay.prefs.UserPrefs;
import in.weldalix.viplay.utils.AppConstants;
import in.weldalix.viplay.utils.DeviceUtils;
import in.weldalix.viplay.model.response.StorePageResponse;
import in.weldalix.viplay.model.response.UpdateProfileResponse;

import java.io.File;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditProfileActivity extends BaseToolbarActivity {

    /**
     * ****************************
     * Class instance variables
     ******************************
     */

    private static final String LOG_TAG = EditProfileActivity.class.getName();
    /**
     * Read from UserPrefs.getSuperStoreId in onCreate and sent as the user id part of the update
     * request.
     */
    private int userId;
    private StorePageResponse storePage;
    /**
     * Stays 0 when no store-list key starts with "Profile" or when the lookup throws.
     */
    private int profileCode;
    /**
     * Taken from the first main entry of the Profile store page; both stay 0 if that page or entry
     * cannot be read.
     */
    private int pageId, pageSequence;


    /**
     * ****************************
     * UI Instance variables
     ******************************
     */

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.input_layout_fname)
    TextInputLayout input_layout_fname;

    @BindView(R.id.input_fname)
    EditText editFName;

    @BindView(R.id.input_layout_lname)
    TextInputLayout input_layout_lname;

    @BindView(R.id.input_lname)
    EditText editLName;

    @BindView(R.id.input_layout_phone)
    TextInputLayout input_layout_phone;

    @BindView(R.id.input_phone)
    EditText editPhone;

    @BindView(R.id.imgUserProfile)
    CircleImageView imgUserProfile;

    @BindView(R.id.btnSaveProfile)
    Button btnSaveProfile;

    @BindView(R.id.textChangePhoto)
    TextView textChangePhoto;

    /**
     * Static, so every instance of this screen shares it. onCreate resets it to null so that a
     * path picked on an earlier visit is not uploaded again.
     */
    public static String capturedImagePath;

    /**
     * True from just before the request is enqueued until either callback runs; while it is true,
     * the save button does nothing.
     */
    private boolean uploadInProgress = false;

    /**
     * ****************************
     * Overridden Methods
     ******************************
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        // Binding must follow setContentView, because the views are looked up in the layout that
        // call inflates.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        setupToolbar(this, toolbar, getString(R.string.edit_profile), getResources().getColor(R.color.black), R.drawable.close_black);

        capturedImagePath = null;
        UserPrefs userPrefs = new UserPrefs(this);
        userId = userPrefs.getSuperStoreId();
        editFName.setText(userPrefs.getUserFirstName());
        editLName.setText(userPrefs.getUserLastName());

        try {
            // Scans every map in the store list. When several keys start with "Profile", the last
            // one visited wins, and the order within each HashMap is unspecified. Example: maps
            // {"Profile_1": 12} then {"Profile_2": 40} give profileCode 40.
            for (HashMap<String, Integer> map : ViplayApplication.getInstance().getStoreList(EditProfileActivity.this)) {
                for (String key : map.keySet()) {
                    if (key.startsWith("Profile")) {
                        profileCode = map.get(key);
                    }
                }
            }
            storePage = ViplayApplication.getInstance().getStorePage(EditProfileActivity.this, "Profile");
            // An empty main list or missing data throws here. The exception is only logged, so
            // profileCode keeps any value found above while pageId and pageSequence stay 0.
            pageId = storePage.getData().getMain().get(0).getPage_id();
            pageSequence = storePage.getData().getMain().get(0).getPage_sequence();
        } catch (Exception exception) {
            Log.e(LOG_TAG, "onCreate: ", exception);
        }


        try {
            String number = new UserPrefs(EditProfileActivity.this).getUserNumber();
            // The number is shown with AppConstants.dialingCode in front. submitProfile never
            // reads this field, so editing it changes nothing on the server.
            editPhone.setText(AppConstants.dialingCode + number);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //Add text watchers
        setupTextWatchers();

        // Both the photo and the change-photo text open the same camera-or-gallery dialog.
        imgUserProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImagePickerDialog();
            }
        });

        textChangePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImagePickerDialog();
            }
        });

        btnSaveProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // Analytics has its own try, so a failure there is only logged and the save
                    // still goes ahead.
                    JetAnalyticsCollector.getInstance().setClickEvent("Interaction","Profile_Save_Action","","","","","SCR_Profile","","Profile Save","");
                }catch (Exception e){
                    Log.e(LOG_TAG, "JetAnalytics: " + e);
                }
                try {
                    // Repeated taps while a save is pending send no extra request.
                    if (!uploadInProgress)
                        submitProfile();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        //show profile image
        try {
            UserPrefs prefs = new UserPrefs(EditProfileActivity.this);
            loadProfileImage(imgUserProfile, prefs.getUserProfileImage());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The same requestCode is stored under the given extra key and also used as the request code
     * for the result, so the started activity receives whichever of 1111 or 2222 was chosen.
     */
    public void openPhotoCapture(int requestCode, String extra) {
        try {
            Intent photoCaptureIntent = new Intent(EditProfileActivity.this, PhotoCaptureActivity.class);
            photoCaptureIntent.putExtra(extra, requestCode);
            startActivityForResult(photoCaptureIntent, requestCode);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * ****************************
     * Private Methods
     ******************************
     */

    private void setupTextWatchers() {
        editFName.addTextChangedListener(new FieldTextWatcher(editFName));
        editLName.addTextChangedListener(new FieldTextWatcher(editLName));
        editPhone.addTextChangedListener(new FieldTextWatcher(editPhone));
    }

    /**
     * Does nothing for a null or empty URL, leaving whatever the view already shows. Otherwise
     * user_default is drawn while Glide loads, and again if loading fails.
     */
    private void loadProfileImage(android.widget.ImageView imgUserProfile, String profileUrl) {
        try {
            if (profileUrl != null && profileUrl.length() > 0) {
                com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions();
                options.placeholder(R.drawable.user_default);
                options.error(R.drawable.user_default);

                Glide.with(EditProfileActivity.this).load(profileUrl).apply(options).into(imgUserProfile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Handles the image picked from the camera or the gallery in PhotoCaptureActivity
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result codes 1111 and 2222 are handled, the same numbers used as request codes for
        // camera and gallery. Any other result leaves capturedImagePath unchanged.
        if (resultCode == 1111 || resultCode == 2222) {
            try {

                // Get the image path from the intent and show the image
                capturedImagePath = data.getStringExtra("ImageFilePath");
                Glide.with(EditProfileActivity.this).load(capturedImagePath).into(imgUserProfile);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void submitProfile() {
        // Checked first, so without a connection nothing is validated or shown as in progress.
        if (!DeviceUtils.isNetworkConnected(EditProfileActivity.this)) {
            DeviceUtils.showToast(EditProfileActivity.this, getString(R.string.no_internet));
            return;
        }

        String strFirstName = "";
        String strLastName = "";
        try {

            // Names are trimmed, so a field of only spaces counts as empty and is sent as an empty
            // string.
            if (!TextUtils.isEmpty(editFName.getText().toString().trim())) {
                strFirstName = editFName.getText().toString().trim();
            }

            if (!TextUtils.isEmpty(editLName.getText().toString().trim())) {
                strLastName = editLName.getText().toString().trim();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Rejects the save only when both names are blank and no photo was picked. Example: first
        // name "  ", last name "" and capturedImagePath null show please_enter_detail and send
        // nothing.
        if (TextUtils.isEmpty(strFirstName) &&
                TextUtils.isEmpty(strLastName) &&
                capturedImagePath == null) {

            DeviceUtils.showToast(EditProfileActivity.this, getString(R.string.please_enter_detail));
            return;
        }

        MultipartBody.Part imageBodyPart = null;
        // A picked photo is sent as a file part named "profile" with the file's own name. A null
        // or empty path falls through to the empty part below.
        if (capturedImagePath != null && capturedImagePath.length() > 0) {
            File file = new File(capturedImagePath);
            RequestBody body = RequestBody.create(MediaType.parse("image/*"), file);
            imageBodyPart = MultipartBody.Part.createFormData("profile", file.getName(), body);
        } else {
            // Without a photo, an empty "profile" part with an empty file name is still sent, so
            // updateProfile gets the same list of parts in both cases.
            imageBodyPart = MultipartBody.Part.createFormData("profile", "", RequestBody.create(MediaType.parse("image/*"), ""));
        }

        // Shown before the request is built; each callback dismisses it.
        DeviceUtils.showProgress(EditProfileActivity.this, "Processing...", null);

        RequestBody userId_body = RequestBody.create(MediaType.parse("text/plain"), (this.userId + ""));
        RequestBody profileCode_body = RequestBody.create(MediaType.parse("text/plain"), profileCode + "");
        RequestBody usercode_body = RequestBody.create(MediaType.parse("text/plain"), new UserPrefs(EditProfileActivity.this).getUserCode());
        // The full name is first and last joined by one space, even when one of them is empty:
        // "Asha" and "" give "Asha ".
        RequestBody offering_body = RequestBody.create(MediaType.parse("text/plain"), strFirstName + " " + strLastName);
        RequestBody dp_url_body = RequestBody.create(MediaType.parse("text/plain"), "");
        RequestBody gender_body = RequestBody.create(MediaType.parse("text/plain"),"");
        RequestBody language_body = RequestBody.create(MediaType.parse("text/plain"), "");
        // The country is sent as the fixed text India here, while meta_data carries
        // AppConstants.countryCode.
        RequestBody country_body = RequestBody.create(MediaType.parse("text/plain"), "India");
        RequestBody address_body = RequestBody.create(MediaType.parse("text/plain"), "");
        RequestBody op_code = RequestBody.create(MediaType.parse("text/plain"), "modify");

        // Metadata goes as a JSON part. If a put throws, the error is logged and the keys after it
        // are left out.
        JSONObject dataObject = new JSONObject();
        try {
            dataObject.put("version", "2.1");
            dataObject.put("platform", "android");
            dataObject.put("country", AppConstants.countryCode);
            dataObject.put("language", AppConstants.localeTag);
            dataObject.put("segment", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody meta_data_body = RequestBody.create(MediaType.parse("application/json"), dataObject.toString());

        // The parts are passed by position, so their order must match the parameters of
        // updateProfile.
        Call<UpdateProfileResponse> apiCall = ApiClient.getService().updateProfile(
                imageBodyPart, userId_body,
                profileCode_body, usercode_body,
                offering_body, dp_url_body,
                gender_body, language_body,
                country_body,
                address_body, op_code, meta_data_body);


        // Set only once the call exists, just before enqueue; the save button checks it.
        uploadInProgress = true;
        apiCall.enqueue(new Callback<UpdateProfileResponse>() {
            @Override
            public void onResponse(Call<UpdateProfileResponse> apiCall, Response<UpdateProfileResponse> serverResponse) {
                try {

                    // The flag is cleared and the dialog dismissed before the body is read. If the
                    // body is null and the code below throws, the screen can still save again.
                    uploadInProgress = false;
                    DeviceUtils.dismissProgress();
                    UpdateProfileResponse updateProfileResponse = serverResponse.body();
                    Log.d(LOG_TAG, "onResponse: ");
                    if (updateProfileResponse.getCode() == AppConstants.statusOk) {
                        //store the updated name locally and close
                        try {
                            UserPrefs userPrefs = new UserPrefs(EditProfileActivity.this);
                            // Stores the field text as typed, not the trimmed values that were
                            // sent.
                            userPrefs.setUserFirstName(editFName.getText().toString());
                            userPrefs.setUserLastName(editLName.getText().toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The returned photo URL replaces the saved one only when it is non-empty;
                        // an empty URL from the server keeps the old one.
                        if (updateProfileResponse.getData().getUserProfile().getProfile_pic_url().length() > 0) {
                            UserPrefs prefs = new UserPrefs(EditProfileActivity.this);
                            prefs.setUserProfileImage(updateProfileResponse.getData().getUserProfile().getProfile_pic_url());
                        }

                        DeviceUtils.showToast(EditProfileActivity.this, "Profile updated successfully");
                        // The screen closes only on statusOk; on any other code the form stays
                        // open for another try.
                        EditProfileActivity.this.finish();

                    } else if (updateProfileResponse.getCode() == 604) {
                        DeviceUtils.showToast(EditProfileActivity.this, updateProfileResponse.getMessage());
                    } else {
                        DeviceUtils.showToast(EditProfileActivity.this, getString(R.string.some_thing_went_wrong));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<UpdateProfileResponse> apiCall, Throwable t) {
                uploadInProgress = false;
                DeviceUtils.dismissProgress();
                // Only a timeout, detected from the exception's text, produces a message. Any
                // other failure just closes the progress dialog and re-enables saving.
                if (t.toString().contains("SocketTimeoutException")) {
                    try {
                        DeviceUtils.showToast(EditProfileActivity.this, getString(R.string.slow_internet_connection));
                    } catch (Exception e) {
                        Log.e(LOG_TAG, "onFailure: ", e);
                    }

                }
            }
        });

    }

    private void showImagePickerDialog() {
        try {
            View view = LayoutInflater.from(EditProfileActivity.this).inflate(R.layout.item_image_call, null);
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(EditProfileActivity.this);
            builder.setView(view);

            final TextView takePhotoText = view.findViewById(R.id.txtTakePhoto);
            final TextView chooseGalleryText = view.findViewById(R.id.txtChooseFromGallery);
            final android.support.v7.app.AlertDialog dialog = builder.create();
            // Click listeners are attached in onShow, once the dialog's view is displayed.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(final DialogInterface dialogInterface) {
                    takePhotoText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // txtTakePhoto uses code 1111 and txtChooseFromGallery uses 2222;
                            // onActivityResult accepts exactly these two.
                            openPhotoCapture(1111,
                                    PhotoCaptureActivity.requestCodeExtra);
                            // Dismissed after capture starts, so the dialog is gone when the user
                            // returns.
                            dialogInterface.dismiss();
                        }
                    });

                    chooseGalleryText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openPhotoCapture(2222,
                                    PhotoCaptureActivity.requestCodeExtra);
                            dialogInterface.dismiss();
                        }
                    });
                }
            });

            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ****************************
     * Inner classes and Interfaces
     ******************************
     */

    private class FieldTextWatcher implements TextWatcher {

        /**
         * The field being watched; afterTextChanged switches on its id.
         */
        private View view;

        private FieldTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        public void afterTextChanged(Editable editable) {

            switch (view.getId()) {
                case R.id.input_layout_fname:
                    break;
            }
        }
    }
}
