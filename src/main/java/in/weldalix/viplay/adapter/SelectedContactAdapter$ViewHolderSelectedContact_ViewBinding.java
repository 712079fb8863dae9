/*
 * Binds the three views of a ViewHolderSelectedContact by id from its item view, and clears them
 * again on unbind. The constructor fills the holder's fields and fails if a view is missing or of
 * the wrong type; unbind nulls those fields and drops the target, so a second unbind throws.
 */
package in.weldalix.viplay.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.weldalix.viplay.R;

public class SelectedContactAdapter$ViewHolderSelectedContact_ViewBinding implements Unbinder {
  private SelectedContactAdapter.ViewHolderSelectedContact target;

  public SelectedContactAdapter$ViewHolderSelectedContact_ViewBinding(
      SelectedContactAdapter.ViewHolderSelectedContact target, View source) {
    this.target = target;

    // The quoted field name is used in the error raised when the id is missing from the layout.
    target.imgUserContact = Utils.findRequiredViewAsType(source, R.id.imgUserContact, "field 'imgUserContact'",
        ImageView.class);
    target.imgRemove = Utils.findRequiredViewAsType(source, R.id.imgRemove, "field 'imgRemove'", ImageView.class
    );
    target.textUserContactName = Utils.findRequiredViewAsType(source, R.id.textUserContactName, "field 'textUserContactName'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectedContactAdapter.ViewHolderSelectedContact target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgUserContact = null;
    target.imgRemove = null;
    target.textUserContactName = null;
  }
}
