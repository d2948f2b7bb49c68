/*
 * Feeds a ViewPager the given fragments in list order, with each tab title taken by the same index
 * from a separate titles list.
 */
package cn.com.telvotec.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the station screen (charge points, details, articles) with their tab titles.
 */
public class PoleTableAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private List<String> titles;

    public PoleTableAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes from fragments alone, so titles may be shorter or null.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A missing title gives "" instead of an index error. Three fragments with two titles
        // leaves the third tab unnamed.
        if (titles == null || position >= titles.size()) {
            return "";
        }
        return titles.get(position);
    }
}
