/*
 * Declares the single entry point that fills a DashboardActivity's dependencies.
 */
package com.callevik.android.ui.dashboard;

public interface DashboardActivityInjector {
    void inject(DashboardActivity activity);
}
