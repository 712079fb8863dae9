/*
 * Binds the name, number, tune name and toggle views of a ContactsAdapter row holder by id, and
 * nulls them on unbind. Every lookup is required, so a missing view or a wrong type fails while
 * binding. A second unbind throws because target is already cleared.
 */
package in.weldalix.viplay.adapter;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.weldalix.viplay.R;

public class ContactsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ContactsAdapter.ViewHolder target;

  public ContactsAdapter$ViewHolder_ViewBinding(ContactsAdapter.ViewHolder target, View source) {
    this.target = target;

    target.contact_name = Utils.findRequiredViewAsType(source, R.id.contact_name, "field 'contact_name'", TextView.class);
    target.contact_number = Utils.findRequiredViewAsType(source, R.id.contact_number, "field 'contact_number'", TextView.class);
    target.tune_name = Utils.findRequiredViewAsType(source, R.id.tune_name, "field 'tune_name'", TextView.class);
    // The toggle field addRemoveButton is bound from the checkBox id, so its name and id differ.
    target.addRemoveButton = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'addRemoveButton'", ToggleButton.class);
  }

  @Override
  public void unbind() {
    ContactsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contact_name = null;
    target.contact_number = null;
    target.tune_name = null;
    target.addRemoveButton = null;
  }
}
