/*
 * Connects FragmentOTPSuccess's animation field to the otp_success view and clears it again on
 * unbind.
 */
package in.weldalix.viplay.fragment;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;

import in.weldalix.viplay.R;

public class FragmentOTPSuccess_ViewBinding implements Unbinder {
  private FragmentOTPSuccess target;

  @UiThread
  public FragmentOTPSuccess_ViewBinding(FragmentOTPSuccess target, View source) {
    this.target = target;

    // Fails with the quoted field name if the layout lacks otp_success or that view is not a
    // LottieAnimationView.
    target.otp_success = Utils.findRequiredViewAsType(source, R.id.otp_success, "field 'otp_success'", LottieAnimationView.class);
  }

  @Override
  public void unbind() {
    FragmentOTPSuccess target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.otp_success = null;
  }
}
