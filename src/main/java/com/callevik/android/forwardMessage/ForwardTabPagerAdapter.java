/*
 * Pager adapter with one tab per entry in types. Each title comes from the entry's type. Each page
 * is a new ForwardFragment built with that type plus the shared search query, member list,
 * group-mode and single-selection flags and search contact. A null or empty type list gives no
 * tabs.
 */
package com.callevik.android.forwardMessage;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.util.Checks;

import com.callevik.android.R;
import com.callevik.android.models.SearchContactPOJO;

import java.util.ArrayList;

public class ForwardTabPagerAdapter extends FragmentPagerAdapter {

    private Context context;
    /**
     * Raw lists; each entry of types is cast to String when read, so every entry must be a String.
     */
    private ArrayList types;
    private ArrayList members;
    private boolean isGroupMode;
    private boolean isSingle;
    private String searchQuery;
    private SearchContactPOJO searchContact;

    /**
     * Example: "MODEL_CONTACT" gives the contacts title and "MODEL_ASSIGNEE_GROUP_MEMBER" the
     * group members title. Any unlisted type falls back to the groups title.
     */
    private String getTitleForType(String type) {
        switch(type) {
            case "MODEL_GROUP":
                return context.getString(R.string.groups);
            case "MODEL_CONTACT":
                return context.getString(R.string.contacts);
            case "MODEL_ASSIGNEE_GROUP_MEMBER":
                return context.getString(R.string.group_members);
            default:
                return context.getString(R.string.groups);
        }
    }

    public ForwardTabPagerAdapter(Context context, FragmentManager manager, ArrayList types, String searchQuery,
                                  ArrayList members, boolean isGroupMode, boolean isSingle, SearchContactPOJO searchContact) {
        super(manager);
        this.context = context;
        this.types = types;
        this.members = members;
        this.isGroupMode = isGroupMode;
        this.isSingle = isSingle;
        this.searchContact = searchContact;
        this.searchQuery = searchQuery;
    }

    @Override
    public int getCount() {
        return Checks.hasItems(types)? types.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getTitleForType((String) types.get(position));
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter keeps the fragments it creates, so this runs only when no fragment
        // for the position is held yet. Pages already created keep the arguments they were given.
        return ForwardFragment.newInstance((String) types.get(position), searchQuery, members, isGroupMode, isSingle, searchContact);
    }

}
