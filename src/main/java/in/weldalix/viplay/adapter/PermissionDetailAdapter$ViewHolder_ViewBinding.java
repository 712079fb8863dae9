/*
 * Binds the icon and two text views of a PermissionDetailAdapter row into its holder by id and
 * clears them on unbind. A missing view or a view of another type makes the lookup throw, naming
 * the field.
 */
package in.weldalix.viplay.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.weldalix.viplay.R;

public class PermissionDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
    private PermissionDetailAdapter.ViewHolder holder;

    @UiThread
    public PermissionDetailAdapter$ViewHolder_ViewBinding(PermissionDetailAdapter.ViewHolder holder, View source) {
        // Stored so unbind can clear the same holder's fields later.
        this.holder = holder;
        holder.permisson_img = Utils.findRequiredViewAsType(source, R.id.permisson_img, "field 'permisson_img'", ImageView.class);
        holder.tv_permission_name = Utils.findRequiredViewAsType(source, R.id.tv_permission_name, "field 'tv_permission_name'", TextView.class);
        holder.tv_permission_detail = Utils.findRequiredViewAsType(source, R.id.tv_permission_detail, "field 'tv_permission_detail'", TextView.class);
    }

    @Override
    public void unbind() {
        PermissionDetailAdapter.ViewHolder holder = this.holder;
        if (holder == null) {
            return;
        }
        // The reference is nulled before the fields, so calling unbind twice does nothing the
        // second time.
        this.holder = null;
        holder.permisson_img = null;
        holder.tv_permission_name = null;
        holder.tv_permission_detail = null;
    }
}
