/*
 * Binds FragmentPreferences' six view fields from the inflated layout and clears them again. The
 * constructor looks up each id in source and assigns it with the expected type, throwing if a view
 * is missing or of another type; the description string names the field in that error. unbind
 * clears target first, so a second call throws, then nulls every field.
 */
package in.weldalix.viplay.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.weldalix.viplay.R;

public class FragmentPreferences_ViewBinding implements Unbinder {
  private FragmentPreferences target;

  public FragmentPreferences_ViewBinding(FragmentPreferences target, View source) {
    this.target = target;

    target.contact_recyclerview = Utils.findRequiredViewAsType(source, R.id.unique_contact_recyclerview, "field 'contact_recyclerview'", RecyclerView.class);
    target.btnDoneSelection = Utils.findRequiredViewAsType(source, R.id.btnDoneSelection, "field 'btnDoneSelection'", Button.class);
    target.rl_noContact = Utils.findRequiredViewAsType(source, R.id.rl_noContact, "field 'rl_noContact'", RelativeLayout.class);
    target.progress_bar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progress_bar'", ProgressBar.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", EditText.class);
    target.searchButton = Utils.findRequiredViewAsType(source, R.id.searchButton, "field 'searchButton'", ImageView.class);
  }

  @Override
  public void unbind() {
    FragmentPreferences target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the views of the discarded layout.
    target.contact_recyclerview = null;
    target.btnDoneSelection = null;
    target.rl_noContact = null;
    target.progress_bar = null;
    target.searchView = null;
    target.searchButton = null;
  }
}
