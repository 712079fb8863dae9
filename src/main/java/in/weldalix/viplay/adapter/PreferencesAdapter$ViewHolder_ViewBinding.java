/*
 * Looks up the five views of a contact row in the source view and stores them in the holder's
 * fields, then nulls them on unbind. Utils.findRequiredViewAsType throws when an id is missing or
 * belongs to another view type, so the row layout must contain every one. unbind works once; a
 * second call throws IllegalStateException.
 */
package in.weldalix.viplay.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.weldalix.viplay.R;

public class PreferencesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PreferencesAdapter.ViewHolder target;

  public PreferencesAdapter$ViewHolder_ViewBinding(PreferencesAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.contact_name = Utils.findRequiredViewAsType(source, R.id.contact_name, "field 'contact_name'", TextView.class);
    target.contact_number = Utils.findRequiredViewAsType(source, R.id.contact_number, "field 'contact_number'", TextView.class);
    // expand_view is found under the checkBox id, so that id must belong to a ToggleButton.
    target.expand_view = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'expand_view'", ToggleButton.class);
    target.recyclerPlayTune = Utils.findRequiredViewAsType(source, R.id.recyclerPlayTune, "field 'recyclerPlayTune'", RecyclerView.class);
    target.linear_layout = Utils.findRequiredViewAsType(source, R.id.linear_layout, "field 'linear_layout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PreferencesAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contact_name = null;
    target.contact_number = null;
    target.expand_view = null;
    target.recyclerPlayTune = null;
    target.linear_layout = null;
  }
}
