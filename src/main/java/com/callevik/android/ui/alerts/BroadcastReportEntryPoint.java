/*
 * Declares the hook through which the generated component injects a BroadcastReportActivity.
 */
package com.callevik.android.ui.alerts;

public interface BroadcastReportEntryPoint {
    void inject(BroadcastReportActivity activity);
}
