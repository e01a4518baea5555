package com.callevik.android.ui.chat.gridview.fragment;

/**
 * The fragment's component is cast to this to fill the grid fragment's fields.
 */
public interface GroupGridViewFragmentEntryPoint {

    void injectGroupGridViewFragment(GroupGridViewFragment groupGridViewFragment);
}
