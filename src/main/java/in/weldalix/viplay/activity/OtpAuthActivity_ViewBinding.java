/*
 * Assigns OtpAuthActivity's continue button, number field and fragment container from the inflated
 * layout by id, failing at once if one is missing or has another class, and nulls them in unbind.
 * unbind may run only once; a second call throws because the target reference was already dropped.
 */
package in.weldalix.viplay.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.weldalix.viplay.R;

public class OtpAuthActivity_ViewBinding implements Unbinder {
  private OtpAuthActivity target;

  @UiThread
  public OtpAuthActivity_ViewBinding(OtpAuthActivity target, View source) {
    this.target = target;

    target.btn_continue = Utils.findRequiredViewAsType(source, R.id.btn_continue, "field 'btn_continue'", TextView.class);
    target.edt_mobile = Utils.findRequiredViewAsType(source, R.id.edt_mobile, "field 'edt_mobile'", EditText.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OtpAuthActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_continue = null;
    target.edt_mobile = null;
    target.container = null;
  }
}
