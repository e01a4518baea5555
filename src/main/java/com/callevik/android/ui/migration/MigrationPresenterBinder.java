/*
 * Assigns the presenter directly to the activity's package-visible presenter field.
 */
package com.callevik.android.ui.migration;

public final class MigrationPresenterBinder {
    public static void bindPresenter(MigrationActivity activity, MigrationPresenter<MigrationView> presenter) {
        activity.presenter = presenter;
    }
}
