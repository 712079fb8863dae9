/*
 * Looks up the five views of a search result row in the source view and stores them in the
 * holder's fields, then nulls them on unbind. Utils.findRequiredViewAsType throws when an id is
 * missing or belongs to another view type, so the item layout must contain all five. unbind works
 * once; a second call throws IllegalStateException, and after it the holder keeps no view
 * references.
 */
package in.weldalix.viplay.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.weldalix.viplay.R;

public class SearchAdapter$SearchViewHolder_ViewBinding implements Unbinder {
  private SearchAdapter.SearchViewHolder target;

  public SearchAdapter$SearchViewHolder_ViewBinding(SearchAdapter.SearchViewHolder target,
      View source) {
    this.target = target;

    target.txtViewTitle = Utils.findRequiredViewAsType(source, R.id.txtViewTitle, "field 'txtViewTitle'", TextView.class);
    target.txtViewTitleDesc = Utils.findRequiredViewAsType(source, R.id.txtViewTitleDesc, "field 'txtViewTitleDesc'", TextView.class);
    target.txtViewDownload = Utils.findRequiredViewAsType(source, R.id.txtViewDownload, "field 'txtViewDownload'", TextView.class);
    target.imageViewThumb = Utils.findRequiredViewAsType(source, R.id.imageViewThumb, "field 'imageViewThumb'", ImageView.class);
    target.itemLayout = Utils.findRequiredViewAsType(source, R.id.itemLayout, "field 'itemLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SearchAdapter.SearchViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtViewTitle = null;
    target.txtViewTitleDesc = null;
    target.txtViewDownload = null;
    target.imageViewThumb = null;
    target.itemLayout = null;
  }
}
