/*
 * Stores the given presenter directly in the fragment's presenter field.
 */
package com.callevik.android.ui.chat;

public final class PresenterInjector {

    public static void injectPresenter(CreatedTaskInstancesFragment fragment, CreatedTaskInstancesPresenter presenter) {
        fragment.presenter = presenter;
    }
}
