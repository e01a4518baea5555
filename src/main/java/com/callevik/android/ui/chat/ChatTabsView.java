/*
 * Lets a chat tab screen enable or disable its tabs and exposes its sliding tab layout and pager
 * adapter.
 */
package com.callevik.android.ui.chat;

import com.callevik.android.adapters.ChatTabPagerAdapter;
import com.callevik.android.SlidingTabLayout;

public interface ChatTabsView {
    void setTabsEnabled(boolean enabled);

    SlidingTabLayout getTabLayout();

    ChatTabPagerAdapter getTabAdapter();
}
