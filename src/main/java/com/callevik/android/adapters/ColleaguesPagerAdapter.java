/*
 * Backs a ViewPager with exactly one contacts page and forwards search text to that page as a
 * message.
 */
package com.callevik.android.adapters;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.callevik.android.ui.Contacts.ContactsFragment;
import ui.contract.MessageView;

/**
 * Single-page pager that returns one ContactsFragment, created in the constructor or taken
 * from the page the fragment manager restored.
 */
public class ColleaguesPagerAdapter extends FragmentPagerAdapter {

    public ContactsFragment contactsFragment;

    public ColleaguesPagerAdapter(FragmentManager fm) {
        super(fm);
        contactsFragment = ContactsFragment.newInstance("colleagues", true);
    }


    /**
     * getItem ignores position, so any index reaches the same fragment. That fragment must
     * implement MessageView, or the cast throws.
     */
    public void searchColleagues(String message, int position) {

        ((MessageView) getItem(position)).showMessage(message);
    }

    @Override
    public int getCount() {
        // The count is fixed at one, so the pager never asks for a second page.
        return 1;
    }

    @Override
    public Fragment getItem(int position) {
        return contactsFragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // After a restore, the fragment manager may return the fragment it saved instead of the
        // one built in the constructor.
        Object item = super.instantiateItem(container, position);
        // Reassigning keeps contactsFragment pointing at the page actually on screen, so
        // searchColleagues reaches the visible fragment.
        contactsFragment = (ContactsFragment) item;
        return item;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "Colleagues";
    }
}
