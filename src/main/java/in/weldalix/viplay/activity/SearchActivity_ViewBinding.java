/*
 * Assigns the six bound views of SearchActivity from the given source view and sets them back to
 * null in unbind. Each lookup puts the field's description in the exception raised when the id is
 * absent or the view has another type. Because the toolbar is bound here during onCreate,
 * setupToolbar can look up the arrow, field and clear button inside it right afterwards.
 */
package in.weldalix.viplay.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.weldalix.viplay.R;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbarSearch, "field 'toolbar'", Toolbar.class);
    target.prgBarSearch = Utils.findRequiredViewAsType(source, R.id.prgBarSearch, "field 'prgBarSearch'", ProgressBar.class);
    target.txtResultFoundFor = Utils.findRequiredViewAsType(source, R.id.txtResultFoundFor, "field 'txtResultFoundFor'", TextView.class);
    target.txt_searchCount = Utils.findRequiredViewAsType(source, R.id.txt_searchCount, "field 'txt_searchCount'", TextView.class);
    target.linearLayoutNoResult = Utils.findRequiredViewAsType(source, R.id.linearLayoutNoResult, "field 'linearLayoutNoResult'", LinearLayout.class);
    target.mSearchRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_search, "field 'mSearchRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    // Unbind can succeed only once: target is cleared on the first call, so a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.prgBarSearch = null;
    target.txtResultFoundFor = null;
    target.txt_searchCount = null;
    target.linearLayoutNoResult = null;
    target.mSearchRecyclerView = null;
  }
}
