package com.callevik.android.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.callevik.android.ui.Contacts.ContactsFragment;
import ui.contract.MessageView;

/**
 * Single-page pager that always returns the same ContactsFragment, created once in the
 * constructor.
 */
public class ColleaguesPagerAdapter extends FragmentPagerAdapter {

    public ContactsFragment contactsFragment;

    public ColleaguesPagerAdapter(FragmentManager fm) {
        super(fm);
        contactsFragment = ContactsFragment.newInstance("colleagues", true);
    }


    /**
     * Passes the search text to the page fragment. That fragment must implement MessageView or the
     * cast fails.
     */
    public void searchColleagues(String message, int position) {

        ((MessageView) getItem(position)).showMessage(message);
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Fragment getItem(int position) {
        return contactsFragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "Colleagues";
    }
}
