/*
 * Connects PaymentActivity's view fields to views in a given root view and clears them again. The
 * constructor looks up each id and assigns the view straight to the activity's field, which is why
 * those fields are not private. unbind nulls the same fields and works only once.
 */
package in.weldalix.viplay.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.weldalix.viplay.R;

public class PaymentActivity_ViewBinding implements Unbinder {
    private PaymentActivity target;

    /**
     * Each lookup throws an exception naming the field if the id is missing or the view has
     * another type, so every bound id must exist in the layout.
     */
    public PaymentActivity_ViewBinding(PaymentActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.buttonProceedToPay = Utils.findRequiredViewAsType(source, R.id.buttonProceedToPay, "field 'buttonProceedToPay'", RelativeLayout.class);
        target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.textViewTitle, "field 'textViewTitle'", TextView.class);
        target.textViewDescription = Utils.findRequiredViewAsType(source, R.id.textViewDescription, "field 'textViewDescription'", TextView.class);
        target.textViewDownload = Utils.findRequiredViewAsType(source, R.id.textViewDownload, "field 'textViewDownload'", TextView.class);
        target.textViewSubscriptionPrice = Utils.findRequiredViewAsType(source, R.id.textViewSubscriptionPrice, "field 'textViewSubscriptionPrice'", TextView.class);
        target.imageViewThumb = Utils.findRequiredViewAsType(source, R.id.imageViewThumb, "field 'imageViewThumb'", ImageView.class);
    }

    @Override
    public void unbind() {
        PaymentActivity target = this.target;
        // A second call reaches this check because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to the views.
        target.toolbar = null;
        target.buttonProceedToPay = null;
        target.textViewTitle = null;
        target.textViewDescription = null;
        target.textViewDownload = null;
        target.textViewSubscriptionPrice = null;
        target.imageViewThumb = null;
    }
}
