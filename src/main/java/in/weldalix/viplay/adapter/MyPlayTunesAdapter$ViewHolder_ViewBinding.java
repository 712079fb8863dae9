/*
 * Looks up the eleven views of a MyPlayTunesAdapter row (two layouts, one image and eight text
 * views) and stores them in the holder's fields; unbind nulls them all again. Each lookup throws
 * at once if the id is missing from the row view or the view has another type, and the message
 * names the field.
 */
package in.weldalix.viplay.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.weldalix.viplay.R;

public class MyPlayTunesAdapter$ViewHolder_ViewBinding implements Unbinder {
    private MyPlayTunesAdapter.ViewHolder holder;

    @UiThread
    public MyPlayTunesAdapter$ViewHolder_ViewBinding(MyPlayTunesAdapter.ViewHolder holder, View source) {
        // Keeps the holder so unbind can later clear the same fields.
        this.holder = holder;
        holder.txt_play_tune_name = Utils.findRequiredViewAsType(source, R.id.txt_play_tune_name, "field 'txt_play_tune_name'", TextView.class);
        holder.playtune_img = Utils.findRequiredViewAsType(source, R.id.playtune_img, "field 'playtune_img'", ImageView.class);
        holder.txt_category = Utils.findRequiredViewAsType(source, R.id.txt_category, "field 'txt_category'", TextView.class);
        holder.txt_subscription_on = Utils.findRequiredViewAsType(source, R.id.txt_subscription_on, "field 'txt_subscription_on'", TextView.class);
        holder.txt_enable_user = Utils.findRequiredViewAsType(source, R.id.txt_enable_user, "field 'txt_enable_user'", TextView.class);
        holder.txt_current_user = Utils.findRequiredViewAsType(source, R.id.txt_current_user, "field 'txt_current_user'", TextView.class);
        holder.txt_manage_user = Utils.findRequiredViewAsType(source, R.id.txt_manage_user, "field 'txt_manage_user'", TextView.class);
        holder.txt_disable_user = Utils.findRequiredViewAsType(source, R.id.txt_disable_user, "field 'txt_disable_user'", TextView.class);
        holder.txt_subscription_expire = Utils.findRequiredViewAsType(source, R.id.txt_subscription_expire, "field 'txt_subscription_expire'", TextView.class);
        // The enable and disable layouts are both bound here; the adapter shows one of them and
        // hides the other for each row.
        holder.rel_enable_playtune_view = Utils.findRequiredViewAsType(source, R.id.rel_enable_playtune_view, "field 'rel_enable_playtune_view'", RelativeLayout.class);
        holder.rel_disable_playtune_view = Utils.findRequiredViewAsType(source, R.id.rel_disable_playtune_view, "field 'rel_disable_playtune_view'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        MyPlayTunesAdapter.ViewHolder holder = this.holder;
        if (holder == null) {
            return;
        }
        // The holder reference is dropped before the fields are cleared, so a repeated unbind
        // finds null and returns without touching the holder.
        this.holder = null;
        holder.txt_play_tune_name = null;
        holder.playtune_img = null;
        holder.txt_category = null;
        holder.txt_subscription_on = null;
        holder.txt_enable_user = null;
        holder.txt_current_user = null;
        holder.txt_manage_user = null;
        holder.txt_disable_user = null;
        holder.txt_subscription_expire = null;
        holder.rel_enable_playtune_view = null;
        holder.rel_disable_playtune_view = null;
    }
}
