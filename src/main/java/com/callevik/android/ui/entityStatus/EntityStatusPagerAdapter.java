/*
 * Supplies the tabs of the delivery-status pager: delivered, seen and, only when the chat has
 * media, opened. getPageTitle and getItem map the same positions 0 to 2 to a title and to a new
 * fragment. getCount decides whether position 2 is ever requested.
 */
package com.callevik.android.ui.entityStatus;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.callevik.android.R;
import com.callevik.android.models.ModelChat;

import app.util.Checks;

public class EntityStatusPagerAdapter extends FragmentPagerAdapter {

    private Context context;
    private Bundle arguments;
    private ModelChat chat;

    public EntityStatusPagerAdapter(final Context context, final FragmentManager fm, final Bundle arguments, final ModelChat managedChat) {
        super(fm);
        this.arguments = arguments;
        this.chat = managedChat;
        this.context = context;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions outside 0 to 2 get a null title.
        if (position == 0) {
            return context.getString(R.string.delivered);
        } else if (position == 1) {
            return context.getString(R.string.seen);
        } else if (position == 2) {
            return context.getString(R.string.opened);
        }
        return null;
    }

    @Override
    public Fragment getItem(int position) {
        // Each fragment receives the same arguments Bundle instance; positions outside 0 to 2 fall
        // through to null.
        switch (position) {
            case 0:
                final DeliveredStatusFragment deliveredStatusFragment = new DeliveredStatusFragment();
                deliveredStatusFragment.setArguments(arguments);
                return deliveredStatusFragment;
            case 1:
                final SeenStatusFragment seenStatusFragment = new SeenStatusFragment();
                seenStatusFragment.setArguments(arguments);
                return seenStatusFragment;
            case 2:
                final OpenStausFragment openStatusFragment = new OpenStausFragment();
                openStatusFragment.setArguments(arguments);
                return openStatusFragment;

            default:
                break;
        }

        return null;
    }

    // The "opened" tab is shown only when the chat has media.
    @Override
    public int getCount() {
        // For example, a chat whose media list is empty yields 2, so the pager never asks for
        // position 2; chat must be non-null here.
        if (Checks.isEmptyList(chat.getMedia())) {
            return 2;
        } else {
            return 3;
        }
    }
}
