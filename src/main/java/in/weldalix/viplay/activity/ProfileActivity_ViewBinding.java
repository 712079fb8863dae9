/*
 * Assigns the toolbar and banner fields of ProfileActivity from a source view and clears them in
 * unbind; each lookup throws with the field named in the message if the id is missing or the view
 * has another type.
 */
package in.weldalix.viplay.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitaria.digiadz.api.DigiBannerAdz;

import in.weldalix.viplay.R;

public class ProfileActivity_ViewBinding implements Unbinder {
  private ProfileActivity target;

  public ProfileActivity_ViewBinding(ProfileActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.bannerViewHome = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'bannerViewHome'", DigiBannerAdz.class);
  }

  @Override
  public void unbind() {
    ProfileActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.bannerViewHome = null;
  }
}
