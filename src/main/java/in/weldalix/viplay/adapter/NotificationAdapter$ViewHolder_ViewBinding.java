/*
 * Assigns the three text views of a NotificationAdapter row into the holder and clears them on
 * unbind. The title and description fields come from the ids txt_title and txt_description, so a
 * rename of either a field or an id must keep these pairs in step. A missing view or one of the
 * wrong type throws at once.
 */
package in.weldalix.viplay.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.weldalix.viplay.R;

public class NotificationAdapter$ViewHolder_ViewBinding implements Unbinder {
    private NotificationAdapter.ViewHolder holder;

    @UiThread
    public NotificationAdapter$ViewHolder_ViewBinding(NotificationAdapter.ViewHolder holder, View source) {
        this.holder = holder;
        holder.txtNotificationTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtNotificationTitle'", TextView.class);
        holder.txtNotificationDescription = Utils.findRequiredViewAsType(source, R.id.txt_description, "field 'txtNotificationDescription'", TextView.class);
        holder.txt_date = Utils.findRequiredViewAsType(source, R.id.txt_date, "field 'txt_date'", TextView.class);
    }

    @Override
    public void unbind() {
        NotificationAdapter.ViewHolder holder = this.holder;
        if (holder == null) {
            return;
        }
        // Dropping the holder reference first makes later unbind calls return early.
        this.holder = null;
        holder.txtNotificationTitle = null;
        holder.txtNotificationDescription = null;
        holder.txt_date = null;
    }
}
