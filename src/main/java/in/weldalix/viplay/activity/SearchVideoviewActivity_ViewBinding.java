/*
 * Looks up seven views of SearchVideoviewActivity by id, casting each to its field's type,
 * including the custom pager and the banner view, and assigns them to the activity's fields;
 * unbind sets the same seven back to null. A missing or mistyped view throws during construction
 * with the field name in the message, so the constructor never returns with one of these fields
 * left unset.
 */
package in.weldalix.viplay.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitaria.digiadz.api.DigiBannerAdz;

import in.weldalix.viplay.R;
import in.weldalix.viplay.customview.CustomViewPager;

public class SearchVideoviewActivity_ViewBinding implements Unbinder {
  private SearchVideoviewActivity target;

  public SearchVideoviewActivity_ViewBinding(SearchVideoviewActivity target, View source) {
    this.target = target;

    target.btn_close = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'btn_close'", ImageView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", CustomViewPager.class);
    target.btn_setPlayTune = Utils.findRequiredViewAsType(source, R.id.btn_setPlayTune, "field 'btn_setPlayTune'", RelativeLayout.class);
    target.txt_set_play_tune = Utils.findRequiredViewAsType(source, R.id.txt_set_play_tune, "field 'txt_set_play_tune'", TextView.class);
    target.text_swipe_left = Utils.findRequiredViewAsType(source, R.id.text_swipe_left, "field 'text_swipe_left'", TextView.class);
    target.download_progress = Utils.findRequiredViewAsType(source, R.id.download_progress, "field 'download_progress'", ProgressBar.class);
    target.bannerViewHome = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'bannerViewHome'", DigiBannerAdz.class);
  }

  @Override
  public void unbind() {
    SearchVideoviewActivity target = this.target;
    // The target reference is dropped before the fields are cleared, so unbind can succeed only
    // once; later calls throw IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_close = null;
    target.viewPager = null;
    target.btn_setPlayTune = null;
    target.txt_set_play_tune = null;
    target.text_swipe_left = null;
    target.download_progress = null;
    target.bannerViewHome = null;
  }
}
