/*
 * Fills FragmentDashboard's recyclerView_dashboard from the root view passed in when ButterKnife
 * binds the fragment, and unbind sets that field back to null. The binding keeps its target only
 * until the first unbind, so a second unbind throws IllegalStateException.
 */
package in.weldalix.viplay.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.weldalix.viplay.R;

public class FragmentDashboard_ViewBinding implements Unbinder {
  private FragmentDashboard target;

  public FragmentDashboard_ViewBinding(FragmentDashboard target, View source) {
    this.target = target;

    target.recyclerView_dashboard = Utils.findRequiredViewAsType(source, R.id.recyclerView_dashboard, "field 'recyclerView_dashboard'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FragmentDashboard target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView_dashboard = null;
  }
}
