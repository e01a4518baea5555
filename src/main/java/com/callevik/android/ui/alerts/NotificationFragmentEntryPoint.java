/*
 * Declares how the generated component injects a NotificationFragment's dependencies.
 */
package com.callevik.android.ui.alerts;

public interface NotificationFragmentEntryPoint {
    void inject(NotificationFragment fragment);
}
