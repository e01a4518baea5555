/*
 * Assigns a ready ReportPresenter to the activity's presenter field, replacing any earlier one.
 */
package com.callevik.android.ui.reports;

public final class ReportPresenterInjector {
    public static void injectPresenter(ReportDataActivity activity, ReportPresenter<ReportView> presenter) {
        activity.presenter = presenter;
    }
}
