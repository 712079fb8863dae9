/*
 * Fills a DashboardAdapter row holder's image and title fields from its row view, and unbind later
 * clears them. Each lookup fails at once if the view with that id is missing or has the wrong
 * type, and the error names the field.
 */
package in.weldalix.viplay.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.weldalix.viplay.R;

public class DashboardAdapter$ViewHolder_ViewBinding implements Unbinder {
    private DashboardAdapter.ViewHolder holder;

    @UiThread
    public DashboardAdapter$ViewHolder_ViewBinding(DashboardAdapter.ViewHolder holder, View source) {
        this.holder = holder;
        holder.portlet_img = Utils.findRequiredViewAsType(source, R.id.portlet_img, "field 'portlet_img'", ImageView.class);
        holder.portlet_title = Utils.findRequiredViewAsType(source, R.id.portlet_title, "field 'portlet_title'", TextView.class);
    }

    @Override
    public void unbind() {
        DashboardAdapter.ViewHolder holder = this.holder;
        if (holder == null) {
            return;
        }
        // Clearing the stored holder first makes a second unbind call return early.
        this.holder = null;
        holder.portlet_img = null;
        holder.portlet_title = null;
    }
}
