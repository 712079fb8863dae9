package in.weldalix.viplay.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;

import com.mitaria.digiadz.api.DigiBannerAdz;

import in.weldalix.viplay.R;

public class CategoryActivity_ViewBinding implements Unbinder {
    private CategoryActivity target;

    /**
     * Binds the three views by id. bannerViewHome comes from R.id.bannerView, not an id named
     * after the field, so renaming that layout id means updating this line.
     */
    public CategoryActivity_ViewBinding(CategoryActivity target, View source) {
        this.target = target;

        target.toolbar = butterknife.a.a_2.a(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.recyclerView_category = butterknife.a.a_2.a(source, R.id.recyclerView_category, "field 'recyclerView_category'", RecyclerView.class);
        target.bannerViewHome=butterknife.a.a_2.a(source, R.id.bannerView, "field 'bannerViewHome'", DigiBannerAdz.class);
    }


}
