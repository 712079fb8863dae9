/*
 * ButterKnife binding for LowMemoryActivity: the constructor looks up the close icon, the two info
 * texts, the cancel and clear actions and the three state layouts by id, and unbind nulls each
 * field.
 */
package in.weldalix.viplay.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.weldalix.viplay.R;

public class LowMemoryActivity_ViewBinding implements Unbinder {
  private LowMemoryActivity target;

  /**
   * findRequiredViewAsType throws, naming the field, if an id is absent from the layout or the
   * view has another type, so the fields are non-null once bind returns.
   */
  public LowMemoryActivity_ViewBinding(LowMemoryActivity target, View source) {
    this.target = target;

    target.close_memory_view = Utils.findRequiredViewAsType(source, R.id.close_memory_view, "field 'close_memory_view'", ImageView.class);
    target.text_memory_cleaner = Utils.findRequiredViewAsType(source, R.id.text_memory_cleaner, "field 'text_memory_cleaner'", TextView.class);
    target.text_clear_recent = Utils.findRequiredViewAsType(source, R.id.text_clear_recent, "field 'text_clear_recent'", TextView.class);
    target.txt_cancel_clear = Utils.findRequiredViewAsType(source, R.id.txt_cancel_clear, "field 'txt_cancel_clear'", TextView.class);
    target.txt_clear_cache = Utils.findRequiredViewAsType(source, R.id.txt_clear_cache, "field 'txt_clear_cache'", TextView.class);
    target.ll_info_view_action = Utils.findRequiredViewAsType(source, R.id.ll_info_view_action, "field 'll_info_view_action'", LinearLayout.class);
    target.ll_all_set_done = Utils.findRequiredViewAsType(source, R.id.ll_all_set_done, "field 'll_all_set_done'", LinearLayout.class);
    target.ll_progress_cleaner = Utils.findRequiredViewAsType(source, R.id.ll_progress_cleaner, "field 'll_progress_cleaner'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LowMemoryActivity target = this.target;
    // Clearing target on the first call makes a second unbind throw instead of silently nulling
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.close_memory_view = null;
    target.text_memory_cleaner = null;
    target.text_clear_recent = null;
    target.txt_cancel_clear = null;
    target.txt_clear_cache = null;
    target.ll_info_view_action = null;
    target.ll_all_set_done = null;
    target.ll_progress_cleaner = null;
  }
}
