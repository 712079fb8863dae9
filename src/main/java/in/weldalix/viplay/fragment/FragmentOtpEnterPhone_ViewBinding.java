/*
 * Binds and releases FragmentOtpEnterPhone's two view fields: the constructor looks up each id in
 * source and assigns it, failing if the view is absent or of another type, and unbind nulls them
 * again.
 */
package in.weldalix.viplay.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.weldalix.viplay.R;

public class FragmentOtpEnterPhone_ViewBinding implements Unbinder {
  private FragmentOtpEnterPhone target;

  public FragmentOtpEnterPhone_ViewBinding(FragmentOtpEnterPhone target, View source) {
    this.target = target;

    target.btn_continue = Utils.findRequiredViewAsType(source, R.id.btn_continue, "field 'btn_continue'", Button.class);
    target.edt_mobile = Utils.findRequiredViewAsType(source, R.id.edt_mobile, "field 'edt_mobile'", EditText.class);
  }

  @Override
  public void unbind() {
    FragmentOtpEnterPhone target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind call throw.
    this.target = null;

    target.btn_continue = null;
    target.edt_mobile = null;
  }
}
