package com.callevik.android.ui.createGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * The three steps of creating a group: company and type, name, info and image, then members. The
 * pages are kept by FragmentPagerAdapter, so the host finds them by their "android:switcher" tags.
 */
public class GroupPagerAdapter extends FragmentPagerAdapter {

    public GroupPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new GroupFragment_1();
            case 1:
                return new GroupFragment_2();
            default:
                return new GroupFragment_3();
        }
    }

    @Override
    public int getCount() {
        return 3;
    }
}
