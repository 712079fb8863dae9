/*
 * Builds a two-page fragment pager whose page count and tab titles both come from the titles
 * array: position 0 is a new FragmentDashboard and position 1 a new FragmentPreferences. The pager
 * calls getItem to create a page and getPageTitle for each tab label.
 */
package in.weldalix.viplay.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import in.weldalix.viplay.fragment.FragmentDashboard;
import in.weldalix.viplay.fragment.FragmentPreferences;

public class MainPagerAdapter extends FragmentPagerAdapter {

    private FragmentDashboard dashboardFragment;
    private FragmentPreferences preferencesFragment;

    /**
     * Its length sets getCount, and its order must match the cases in getItem, so adding a page
     * means changing both.
     */
    private String titles[] = new String[]{"Explore", "Preferences"};

    public MainPagerAdapter(FragmentManager fm, Context context) {
        super(fm);

    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0:
                dashboardFragment = FragmentDashboard.newInstance();
                return dashboardFragment;

            case 1:
                preferencesFragment = FragmentPreferences.newInstance();
               return preferencesFragment;

            default:
                return null;

        }

    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
