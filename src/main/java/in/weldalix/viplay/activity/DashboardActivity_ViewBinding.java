/*
 * Connects six views of the dashboard layout to fields of a DashboardActivity, among them the tab
 * strip, the custom view pager and a banner view, and clears them again in unbind. Each lookup
 * must find its id and a view of the field's type, and unbind may run only once.
 */
package in.weldalix.viplay.activity;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitaria.digiadz.api.DigiBannerAdz;

import in.weldalix.viplay.R;
import in.weldalix.viplay.customview.CustomViewPager;

public class DashboardActivity_ViewBinding implements Unbinder {
    private DashboardActivity target;

    public DashboardActivity_ViewBinding(DashboardActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
        // The field viewPager is filled from the id viewpager, and bannerViewHome below from
        // bannerView, so these field names differ from their layout ids.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", CustomViewPager.class);
        target.txt_default_tune = Utils.findRequiredViewAsType(source, R.id.txt_default_tune, "field 'txt_default_tune'", TextView.class);
        target.default_tune_layout = Utils.findRequiredViewAsType(source, R.id.default_tune_layout, "field 'default_tune_layout'", RelativeLayout.class);
        target.bannerViewHome = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'bannerViewHome'", DigiBannerAdz.class);
    }

    @Override
    public void unbind() {
        DashboardActivity target = this.target;
        // Guards against a second unbind on the same binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.tabs = null;
        target.viewPager = null;
        target.txt_default_tune = null;
        target.default_tune_layout = null;
        target.bannerViewHome = null;
    }
}
