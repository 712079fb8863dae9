/*
 * ButterKnife binding for IntroActivity: the constructor assigns the pager and next-button views
 * by id and unbind nulls them. A missing or mistyped id throws when the activity binds, and a
 * second unbind throws IllegalStateException.
 */
package in.weldalix.viplay.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jude.rollviewpager.RollPagerView;

import in.weldalix.viplay.R;

public class IntroActivity_ViewBinding implements Unbinder {
  private IntroActivity target;

  public IntroActivity_ViewBinding(IntroActivity target, View source) {
    this.target = target;

    target.mRollPagerView = Utils.findRequiredViewAsType(source, R.id.rollpagerview, "field 'mRollPagerView'", RollPagerView.class);
    target.btn_NextScreen = Utils.findRequiredViewAsType(source, R.id.btn_NextScreen, "field 'btn_NextScreen'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    IntroActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRollPagerView = null;
    target.btn_NextScreen = null;
  }
}
