/*
 * Connects PermissionActivity's view fields to views found under a root view, and later releases
 * them. The constructor fills seventeen fields with image views, text views, relative layouts and
 * a progress bar, each looked up by its id and checked against its expected class. unbind clears
 * the same seventeen fields after dropping its own reference to the activity, so it can run only
 * once per binding.
 */
package in.weldalix.viplay.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.weldalix.viplay.R;

public class PermissionActivity_ViewBinding implements Unbinder {
    /**
     * Held only between construction and unbind; null afterwards, which marks the binding as
     * cleared.
     */
    private PermissionActivity target;

    /**
     * Assigns directly into the activity's fields, so these fields must not be private; every id
     * must be in the inflated layout or the lookup throws.
     */
    public PermissionActivity_ViewBinding(PermissionActivity target, View source) {
        this.target = target;

        // The permission toggles are bound as ImageView, so the layout views with these ids must
        // be ImageView instances or subclasses.
        target.btn_modify_setting = Utils.findRequiredViewAsType(source, R.id.btn_modify_setting, "field 'btn_modify_setting'", ImageView.class);
        target.button_drawover_other = Utils.findRequiredViewAsType(source, R.id.button_drawover_other, "field 'button_drawover_other'", ImageView.class);
        target.button_notification_access = Utils.findRequiredViewAsType(source, R.id.button_notification_access, "field 'button_notification_access'", ImageView.class);
        target.iv_autostart = Utils.findRequiredViewAsType(source, R.id.iv_autostart, "field 'iv_autostart'", ImageView.class);
        target.txtPrivacyPolicy = Utils.findRequiredViewAsType(source, R.id.txtPrivacyPolicy, "field 'txtPrivacyPolicy'", TextView.class);
        target.txtTermsOfService = Utils.findRequiredViewAsType(source, R.id.txtTermsOfService, "field 'txtTermsOfService'", TextView.class);
        target.txtExit = Utils.findRequiredViewAsType(source, R.id.txtExit, "field 'txtExit'", TextView.class);
        // The RelativeLayout rows group each permission's toggle with its description text.
        target.modifySetting = Utils.findRequiredViewAsType(source, R.id.modifySetting, "field 'modifySetting'", RelativeLayout.class);
        target.rl_autostart_permission = Utils.findRequiredViewAsType(source, R.id.rl_autostart_permission, "field 'rl_autostart_permission'", RelativeLayout.class);
        target.text_modify_setting_text = Utils.findRequiredViewAsType(source, R.id.text_modify_setting_text, "field 'text_modify_setting_text'", TextView.class);
        target.drawoverOther = Utils.findRequiredViewAsType(source, R.id.drawoverOther, "field 'drawoverOther'", RelativeLayout.class);
        target.rl_autostart_permission_main = Utils.findRequiredViewAsType(source, R.id.rl_autostart_permission_main, "field 'rl_autostart_permission_main'", RelativeLayout.class);
        target.tv_autostart_details = Utils.findRequiredViewAsType(source, R.id.tv_autostart_details, "field 'tv_autostart_details'", TextView.class);
        target.text_drawover_details = Utils.findRequiredViewAsType(source, R.id.text_drawover_details, "field 'text_drawover_details'", TextView.class);
        target.notificationAccess = Utils.findRequiredViewAsType(source, R.id.notificationAccess, "field 'notificationAccess'", RelativeLayout.class);
        target.text_notification_access_details = Utils.findRequiredViewAsType(source, R.id.text_notification_access_details, "field 'text_notification_access_details'", TextView.class);
        // The progress bar is bound like every other field, as a required view of its exact type.
        target.prgBarPermission = Utils.findRequiredViewAsType(source, R.id.prgBarPermission, "field 'prgBarPermission'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        PermissionActivity target = this.target;
        // Throws on a second call, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The field is nulled before the views, so no later call can see a half-cleared binding as
        // still active.
        this.target = null;

        // Each field is cleared in turn, so the activity holds no view references once unbind
        // returns.
        target.btn_modify_setting = null;
        target.button_drawover_other = null;
        target.button_notification_access = null;
        target.iv_autostart = null;
        target.txtPrivacyPolicy = null;
        target.txtTermsOfService = null;
        target.txtExit = null;
        target.modifySetting = null;
        target.rl_autostart_permission = null;
        target.text_modify_setting_text = null;
        target.drawoverOther = null;
        target.rl_autostart_permission_main = null;
        target.tv_autostart_details = null;
        target.text_drawover_details = null;
        target.notificationAccess = null;
        target.text_notification_access_details = null;
        target.prgBarPermission = null;
    }
}
