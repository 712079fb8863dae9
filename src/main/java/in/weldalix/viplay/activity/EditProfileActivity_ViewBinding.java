/*
 * Connects the ten views of the edit-profile form to package-private fields of
 * EditProfileActivity. ButterKnife.bind(this) in that activity's onCreate creates this binding
 * after setContentView, so every id below must be in activity_edit_profile or its lookup throws.
 * unbind clears the same fields and the stored activity.
 */
package in.weldalix.viplay.activity;

import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.weldalix.viplay.R;
import in.weldalix.viplay.customview.CircleImageView;

public class EditProfileActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; a null value makes a repeated unbind throw.
     */
    private EditProfileActivity target;

    public EditProfileActivity_ViewBinding(EditProfileActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.input_layout_fname = Utils.findRequiredViewAsType(source, R.id.input_layout_fname, "field 'input_layout_fname'", TextInputLayout.class);
        // The EditText fields editFName, editLName and editPhone are filled from the ids
        // input_fname, input_lname and input_phone. The TextInputLayout wrappers have names equal
        // to their ids.
        target.editFName = Utils.findRequiredViewAsType(source, R.id.input_fname, "field 'editFName'", EditText.class);
        target.input_layout_lname = Utils.findRequiredViewAsType(source, R.id.input_layout_lname, "field 'input_layout_lname'", TextInputLayout.class);
        target.editLName = Utils.findRequiredViewAsType(source, R.id.input_lname, "field 'editLName'", EditText.class);
        target.input_layout_phone = Utils.findRequiredViewAsType(source, R.id.input_layout_phone, "field 'input_layout_phone'", TextInputLayout.class);
        target.editPhone = Utils.findRequiredViewAsType(source, R.id.input_phone, "field 'editPhone'", EditText.class);
        // The view with this id must be a CircleImageView, the app's own view type; the activity
        // gives it a click listener and loads photos into it with Glide.
        target.imgUserProfile = Utils.findRequiredViewAsType(source, R.id.imgUserProfile, "field 'imgUserProfile'", CircleImageView.class);
        target.btnSaveProfile = Utils.findRequiredViewAsType(source, R.id.btnSaveProfile, "field 'btnSaveProfile'", Button.class);
        target.textChangePhoto = Utils.findRequiredViewAsType(source, R.id.textChangePhoto, "field 'textChangePhoto'", TextView.class);
    }

    @Override
    public void unbind() {
        EditProfileActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.input_layout_fname = null;
        target.editFName = null;
        target.input_layout_lname = null;
        target.editLName = null;
        target.input_layout_phone = null;
        target.editPhone = null;
        target.imgUserProfile = null;
        target.btnSaveProfile = null;
        target.textChangePhoto = null;
    }
}
