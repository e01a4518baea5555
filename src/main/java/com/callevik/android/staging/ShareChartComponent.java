/*
 * Injection entry point ShareChartBaseActivity calls to fill ShareChartActivity's dependencies.
 */
package com.callevik.android.staging;

public interface ShareChartComponent {
    void injectShareChartActivity(ShareChartActivity activity);
}
