/*
 * Pages through search results, building one VideoViewFragment for each result from the result's
 * content data and its position in the list.
 */
package in.weldalix.viplay.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import in.weldalix.viplay.fragment.VideoViewFragment;
import in.weldalix.viplay.model.response.SearchResponse;

import java.util.List;

public class SearchPagerAdapter extends FragmentPagerAdapter {
    List<SearchResponse.DataBean.ContentBean> contents;
    public SearchPagerAdapter(FragmentManager fm, List<SearchResponse.DataBean.ContentBean> contents) {
        super(fm);
        this.contents = contents;
    }

    @Override
    public Fragment getItem(int i) {



      // Only the content data of each result is handed on, not the result wrapper.
      return  VideoViewFragment.newSearchInstance(contents.get(i).getContent_data(), i);

    }

    @Override
    public int getCount() {
        // A null or empty list gives zero pages.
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
