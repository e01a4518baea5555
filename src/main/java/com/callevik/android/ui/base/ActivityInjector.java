/*
 * Contract the activity-level component uses to inject a BaseScreenActivity.
 */
package com.callevik.android.ui.base;

public interface ActivityInjector {
    void inject(BaseScreenActivity activity);
}
