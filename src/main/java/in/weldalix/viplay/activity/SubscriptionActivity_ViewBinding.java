/*
 * Connects the activity's bound view fields to views in an inflated layout, and clears them again.
 * The constructor looks up each id under source and casts it to the field's type; a missing or
 * mistyped view makes it throw. unbind may run once: it nulls every field and the stored target,
 * and a second call throws IllegalStateException.
 */
package in.weldalix.viplay.activity;

import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.weldalix.viplay.R;

public class SubscriptionActivity_ViewBinding implements Unbinder {

    private SubscriptionActivity target;

    /**
     * The description strings passed in name the field in the exception message when a lookup
     * fails.
     */
    public SubscriptionActivity_ViewBinding(SubscriptionActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.subscription_menu = Utils.findRequiredViewAsType(source, R.id.subscription_menu, "field 'subscription_menu'", ImageView.class);
        target.txtPlanValue = Utils.findRequiredViewAsType(source, R.id.txt_plan_value, "field 'txtPlanValue'", TextView.class);
        target.txtSubscribedOn = Utils.findRequiredViewAsType(source, R.id.txt_subscribed_on, "field 'txtSubscribedOn'", TextView.class);
        target.txtSubscriptionState = Utils.findRequiredViewAsType(source, R.id.txt_subscription_state, "field 'txtSubscriptionState'", TextView.class);
        target.txtBenifit = Utils.findRequiredViewAsType(source, R.id.txt_benifit, "field 'txtBenifit'", TextView.class);
        target.subscription_info_layout = Utils.findRequiredViewAsType(source, R.id.subscription_info_layout, "field 'subscription_info_layout'", CardView.class);
        target.txtNoactiveSubscription = Utils.findRequiredViewAsType(source, R.id.txt_no_active_subscription, "field 'txtNoactiveSubscription'", LinearLayout.class);
        target.btnSubscribe = Utils.findRequiredViewAsType(source, R.id.btnSubscribe, "field 'btnSubscribe'", Button.class);
    }

    @Override
    public void unbind() {
        SubscriptionActivity target = this.target;
        // A cleared target means unbind already ran, so a repeated call fails here instead of
        // silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The stored target is cleared before the fields, so any later unbind call hits the check
        // above.
        this.target = null;

        target.toolbar = null;

        target.subscription_menu = null;
        target.txtPlanValue = null;
        target.txtSubscribedOn = null;
        target.txtSubscriptionState = null;
        target.txtBenifit = null;
        target.subscription_info_layout = null;
        target.txtNoactiveSubscription = null;
        target.btnSubscribe = null;
    }
}
