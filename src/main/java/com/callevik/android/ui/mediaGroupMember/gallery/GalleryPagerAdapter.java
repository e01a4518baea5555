/*
 * Pager adapter that serves fragments and tab titles from two parallel lists in the order they
 * were added. addFragment appends to both lists together, so one position always picks a matching
 * fragment and title.
 */
package com.callevik.android.ui.mediaGroupMember.gallery;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

class GalleryPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public GalleryPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public int getCount() {
        // The count includes only fragments added so far, so addFragment calls belong before the
        // adapter is attached.
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position outside 0 to getCount() minus 1 throws IndexOutOfBoundsException here and in
        // getItem.
        return titles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

}
