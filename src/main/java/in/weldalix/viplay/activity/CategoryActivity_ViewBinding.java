/*
 * Connects CategoryActivity's annotated fields to views inside source. The constructor looks up
 * each id, requires the view to exist and casts it to the field's type, and unbind drops the
 * activity reference and sets the three fields to null.
 */
package in.weldalix.viplay.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;

import com.mitaria.digiadz.api.DigiBannerAdz;

import in.weldalix.viplay.R;

public class CategoryActivity_ViewBinding implements Unbinder {
    private CategoryActivity target;

    public CategoryActivity_ViewBinding(CategoryActivity target, View source) {
        this.target = target;

        target.toolbar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.recyclerView_category = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.recyclerView_category, "field 'recyclerView_category'", RecyclerView.class);
        target.bannerViewHome=butterknife.internal.Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'bannerViewHome'", DigiBannerAdz.class);
    }

    @Override
    public void unbind() {
        CategoryActivity target = this.target;
        // A second unbind finds target already null and throws rather than passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.recyclerView_category = null;
        target.bannerViewHome = null;
    }
}
