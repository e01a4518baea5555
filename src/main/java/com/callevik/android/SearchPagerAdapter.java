package com.callevik.android;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.callevik.android.models.ModelGroup;

/**
 * Pages of the search screen's results, one per tab, in the order given.
 */
public class SearchPagerAdapter extends FragmentStatePagerAdapter {
    private final int numOfTabs;
    private final ModelGroup group;
    private final Fragment[] pages;

    public SearchPagerAdapter(FragmentManager fm, int numOfTabs, ModelGroup group, Fragment... pages) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.numOfTabs = numOfTabs;
        this.group = group;
        this.pages = pages;
    }

    @Override
    public Fragment getItem(int position) {
        return pages[position];
    }

    @Override
    public int getCount() {
        return Math.min(numOfTabs, pages.length);
    }
}
