/*
 * Fills the two view fields of a CategoryAdapter row holder from the row view by id, and nulls
 * them on unbind, throwing if unbind is called twice. Both lookups are required, so a row layout
 * without category_img or category_title fails at bind time.
 */
package in.weldalix.viplay.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.weldalix.viplay.R;

public class CategoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CategoryAdapter.ViewHolder target;

  public CategoryAdapter$ViewHolder_ViewBinding(CategoryAdapter.ViewHolder target, View source) {
    this.target = target;

    target.category_img = Utils.findRequiredViewAsType(source, R.id.category_img, "field 'category_img'", ImageView.class);
    target.category_title = Utils.findRequiredViewAsType(source, R.id.category_title, "field 'category_title'", TextView.class);
  }

  @Override
  public void unbind() {
    CategoryAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.category_img = null;
    target.category_title = null;
  }
}
