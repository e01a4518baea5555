/*
 * Contract the activity's Hilt component implements to inject the group grid view activity.
 */
package com.callevik.android.ui.chat.gridview;

public interface GroupGridViewActivityInjector {
    void inject(GroupGridViewActivity activity);
}
