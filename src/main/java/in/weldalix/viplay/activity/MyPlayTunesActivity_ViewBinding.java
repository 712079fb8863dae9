/*
 * Binds the views of MyPlayTunesActivity to its package-visible fields by resource id, and clears
 * them again. The constructor runs once, on the UI thread, after the activity's layout has been
 * set. unbind reverses the binding and may be called only once.
 */
package in.weldalix.viplay.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.weldalix.viplay.R;

public class MyPlayTunesActivity_ViewBinding implements Unbinder {
  private MyPlayTunesActivity target;

  @UiThread
  public MyPlayTunesActivity_ViewBinding(MyPlayTunesActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent from the source view or
    // the view has another class, so a layout change fails at bind time rather than as a later
    // null.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView_playTune = Utils.findRequiredViewAsType(source, R.id.recyclerView_myplaytune, "field 'recyclerView_playTune'", RecyclerView.class);
    target.noPlayTunes = Utils.findRequiredViewAsType(source, R.id.txt_no_playTunes, "field 'noPlayTunes'", TextView.class);
    target.layoutEmptyTune = Utils.findRequiredViewAsType(source, R.id.layoutEmptyTune, "field 'layoutEmptyTune'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyPlayTunesActivity target = this.target;
    // target was nulled by the first unbind, so a second call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView_playTune = null;
    target.noPlayTunes = null;
    target.layoutEmptyTune = null;
  }
}
