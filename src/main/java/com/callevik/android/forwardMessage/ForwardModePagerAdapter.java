/*
 * Pager adapter whose tabs depend on the activity's mode string. Forwarding a chat or a form to a
 * group shows one groups tab. Picking a friend or colleague shows one colleagues tab. Selecting an
 * assignee shows group members and then colleagues. The caller fixes the page count, and pages
 * return fragments the activity already holds rather than new ones.
 */
package com.callevik.android.forwardMessage;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.callevik.android.R;

public class ForwardModePagerAdapter extends FragmentStatePagerAdapter {

    int pageCount;
    ActivityForwardMessage activity;

    /**
     * Positions beyond those the current mode defines fall through to a null title and a null
     * fragment.
     */
    public ForwardModePagerAdapter(FragmentManager fm, int pageCount, ActivityForwardMessage activity) {
        super(fm);
        this.pageCount = pageCount;
        this.activity = activity;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // activity.mode is read on every call, so the titles follow whatever mode the activity
        // holds at the time.
        switch (activity.mode){
            case "MODE_SELECT_FRIEND_COLLEAGUE": {
                switch (position){
                    case 0: return activity.getString(R.string.colleagues);
                }
                break;
            }
            case "MODE_FORWARD_CHAT": {
                switch (position){
                    case 0: return activity.getString(R.string.groups);
                }
                break;
            }

            case "SELECT_ASSIGNEE": {
                switch (position){
                    case 0: return activity.getString(R.string.group_members);
                    case 1: return activity.getString(R.string.colleagues);
                }
                break;
            }
            case "MODE_FORWARD_FORM_TO_GROUP": {
                switch (position){
                    case 0: return activity.getString(R.string.groups);
                }
                break;
            }
        }

        return  null;
    }

    @Override
    public Fragment getItem(int position) {

        // Fragments come from the activity's fields. For SELECT_ASSIGNEE, position 0 is group
        // members and position 1 is colleagues, matching the titles above.
        switch (activity.mode){
            case "MODE_SELECT_FRIEND_COLLEAGUE": {
                switch (position){
                    case 0: return activity.colleaguesFragment;
                }
                break;
            }
            case "MODE_FORWARD_CHAT": {
                switch (position){
                    case 0: return activity.groupsFragment;
                }
                break;
            }
            case "SELECT_ASSIGNEE": {
                switch (position){
                    case 0: return activity.groupMembersFragment;
                    case 1: return activity.colleaguesFragment;
                }
                break;
            }
            case "MODE_FORWARD_FORM_TO_GROUP": {
                switch (position){
                    case 0: return activity.groupsFragment;
                }
                break;
            }
        }

        return null;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

}
