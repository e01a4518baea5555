/*
 * Injection entry point that supplies a ReportDataActivity's dependencies.
 */
package com.callevik.android.ui.reports;

public interface ReportComponent {
    void injectInto(ReportDataActivity activity);
}
