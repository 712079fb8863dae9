/*
 * Pages through a list of portlet content entries, building one VideoViewFragment for each entry
 * and passing it the entry together with its position.
 */
package in.weldalix.viplay.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import in.weldalix.viplay.fragment.VideoViewFragment;
import in.weldalix.viplay.model.response.PortletDetailsResponse;

import java.util.List;

public class PortletPagerAdapter extends FragmentPagerAdapter {
    List<PortletDetailsResponse.DataBean.ContentDataBean> contents;
    public PortletPagerAdapter(FragmentManager fm, List<PortletDetailsResponse.DataBean.ContentDataBean> contents) {
        super(fm);
        this.contents = contents;
    }

    @Override
    public Fragment getItem(int i) {



      // The index is in range because the pager asks only for positions below getCount.
      return VideoViewFragment.newCategoryInstance(contents.get(i), i);

    }

    @Override
    public int getCount() {
        // A null or empty list gives zero pages, so the pager shows nothing instead of failing.
        int count = 0;
        try {
            if (contents != null && contents.size() > 0) {
                count = contents.size();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return count;
    }
}
