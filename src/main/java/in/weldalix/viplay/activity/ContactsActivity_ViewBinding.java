/*
 * Connects sixteen views of the contacts layout to fields of a ContactsActivity as a ButterKnife
 * Unbinder, and later disconnects them. The constructor looks up each view in source by id, checks
 * its type and stores it on target. unbind clears the same sixteen fields and the stored target.
 * The constructor runs once, and unbind may follow at most once.
 */
package in.weldalix.viplay.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.weldalix.viplay.R;

public class ContactsActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null value here is how unbind detects a
     * second call.
     */
    private ContactsActivity target;

    /**
     * source must already hold the inflated layout. Each lookup throws IllegalStateException,
     * naming the field through its description string, when the id is absent or the view has a
     * different type.
     */
    public ContactsActivity_ViewBinding(ContactsActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // The field toolbarWithTuneNameAndImage is filled from the id toolbarEmptyContact, so
        // searching the layout for the field name will not find it.
        target.toolbarWithTuneNameAndImage = Utils.findRequiredViewAsType(source, R.id.toolbarEmptyContact, "field 'toolbarWithTuneNameAndImage'", Toolbar.class);
        target.unique_contact_recyclerview = Utils.findRequiredViewAsType(source, R.id.unique_contact_recyclerview, "field 'unique_contact_recyclerview'", RecyclerView.class);
        target.recyclerPlayTuneContact = Utils.findRequiredViewAsType(source, R.id.recyclerPlayTuneContact, "field 'recyclerPlayTuneContact'", RecyclerView.class);
        target.btnSelectAll = Utils.findRequiredViewAsType(source, R.id.btnSelectAll, "field 'btnSelectAll'", Button.class);
        target.btnDoneSelection = Utils.findRequiredViewAsType(source, R.id.btnDoneSelection, "field 'btnDoneSelection'", Button.class);
        target.progress_bar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progress_bar'", ProgressBar.class);
        // searchView is bound as a plain EditText, so the view with this id must be an EditText or
        // a subclass of it.
        target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", EditText.class);
        target.lLayoutDefaultPlayTune = Utils.findRequiredViewAsType(source, R.id.lLayoutDefaultPlayTune, "field 'lLayoutDefaultPlayTune'", LinearLayout.class);
        target.layoutViewContactPlayTune = Utils.findRequiredViewAsType(source, R.id.layoutViewContactPlayTune, "field 'layoutViewContactPlayTune'", RelativeLayout.class);
        target.rl_noContact = Utils.findRequiredViewAsType(source, R.id.rl_noContact, "field 'rl_noContact'", RelativeLayout.class);
        target.rel_layout_main = Utils.findRequiredViewAsType(source, R.id.rel_layout_main, "field 'rel_layout_main'", RelativeLayout.class);
        target.layoutContactSelected = Utils.findRequiredViewAsType(source, R.id.layoutContactSelected, "field 'layoutContactSelected'", LinearLayout.class);
        target.textViewTileContact = Utils.findRequiredViewAsType(source, R.id.textViewTileContact, "field 'textViewTileContact'", TextView.class);
        target.textViewSelectContact = Utils.findRequiredViewAsType(source, R.id.textViewSelectContact, "field 'textViewSelectContact'", TextView.class);
        target.imgCollapseContact = Utils.findRequiredViewAsType(source, R.id.imgCollapseContact, "field 'imgCollapseContact'", ImageView.class);
    }

    @Override
    public void unbind() {
        ContactsActivity target = this.target;
        // A second unbind on the same binding fails here instead of nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, the activity's view fields are null, so any use of them after unbind throws
        // NullPointerException.
        target.toolbar = null;
        target.toolbarWithTuneNameAndImage = null;
        target.unique_contact_recyclerview = null;
        target.recyclerPlayTuneContact = null;
        target.btnSelectAll = null;
        target.btnDoneSelection = null;
        target.progress_bar = null;
        target.searchView = null;
        target.lLayoutDefaultPlayTune = null;
        target.layoutViewContactPlayTune = null;
        target.rl_noContact = null;
        target.rel_layout_main = null;
        target.layoutContactSelected = null;
        target.textViewTileContact = null;
        target.textViewSelectContact = null;
        target.imgCollapseContact = null;
    }
}
