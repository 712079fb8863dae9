/*
 * Connects FragmentEnterOtp's view fields to the views of its inflated layout and clears them
 * again on unbind. Each lookup finds the view by id, checks its type and fails with the quoted
 * field name in the message if the view is missing.
 */
package in.weldalix.viplay.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.weldalix.viplay.R;

public class FragmentEnterOtp_ViewBinding implements Unbinder {
  private FragmentEnterOtp target;

  @UiThread
  public FragmentEnterOtp_ViewBinding(FragmentEnterOtp target, View source) {
    this.target = target;

    target.btn_submit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btn_submit'", Button.class);
    target.mEditOTp = Utils.findRequiredViewAsType(source, R.id.edt_otp, "field 'mEditOTp'", EditText.class);
    target.mTextResendOtp = Utils.findRequiredViewAsType(source, R.id.text_resend_otp, "field 'mTextResendOtp'", TextView.class);
    target.text_detail = Utils.findRequiredViewAsType(source, R.id.text_detail, "field 'text_detail'", TextView.class);
    target.text_timer = Utils.findRequiredViewAsType(source, R.id.text_timer, "field 'text_timer'", TextView.class);
    target.text_max_otp_attempt = Utils.findRequiredViewAsType(source, R.id.text_max_otp_attempt, "field 'text_max_otp_attempt'", TextView.class);
    target.text_mobile_number = Utils.findRequiredViewAsType(source, R.id.text_mobile_number, "field 'text_mobile_number'", TextView.class);
    target.mTextChangeNumber = Utils.findRequiredViewAsType(source, R.id.text_change_number, "field 'mTextChangeNumber'", TextView.class);
  }

  @Override
  public void unbind() {
    FragmentEnterOtp target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_submit = null;
    target.mEditOTp = null;
    target.mTextResendOtp = null;
    target.text_detail = null;
    target.text_timer = null;
    target.text_max_otp_attempt = null;
    target.text_mobile_number = null;
    target.mTextChangeNumber = null;
  }
}
