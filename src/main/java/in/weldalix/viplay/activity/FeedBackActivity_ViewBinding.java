/*
 * ButterKnife binding for FeedBackActivity: the constructor finds each annotated view by id under
 * source and assigns it to the activity's field, and unbind nulls them all. findRequiredViewAsType
 * throws, naming the field, when an id is missing or has the wrong type.
 */
package in.weldalix.viplay.activity;

import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.weldalix.viplay.R;

public class FeedBackActivity_ViewBinding implements Unbinder {
  private FeedBackActivity target;

  public FeedBackActivity_ViewBinding(FeedBackActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.input_layout_fullname = Utils.findRequiredViewAsType(source, R.id.input_layout_fullname, "field 'input_layout_fullname'", TextInputLayout.class);
    target.editFullName = Utils.findRequiredViewAsType(source, R.id.input_fullname, "field 'editFullName'", EditText.class);
    target.input_layout_email = Utils.findRequiredViewAsType(source, R.id.input_layout_email, "field 'input_layout_email'", TextInputLayout.class);
    target.editEmail = Utils.findRequiredViewAsType(source, R.id.input_email, "field 'editEmail'", EditText.class);
    target.input_layout_feedback = Utils.findRequiredViewAsType(source, R.id.input_layout_feedback, "field 'input_layout_feedback'", TextInputLayout.class);
    target.editFeedBack = Utils.findRequiredViewAsType(source, R.id.input_feedback, "field 'editFeedBack'", EditText.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btnSubmitFeedback, "field 'btnSubmit'", Button.class);
  }

  @Override
  public void unbind() {
    FeedBackActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.input_layout_fullname = null;
    target.editFullName = null;
    target.input_layout_email = null;
    target.editEmail = null;
    target.input_layout_feedback = null;
    target.editFeedBack = null;
    target.btnSubmit = null;
  }
}
