/*
 * Sets the activity's package-private presenter field, which must be set before onCreate calls the
 * presenter.
 */
package com.callevik.android.ui.caseManagement;

public final class CaseManagementPresenterInjector {
    public static void injectPresenter(CaseManagementActivity target, CaseManagementPresenter<CaseManagementView> presenter) {
        target.presenter = presenter;
    }
}
