/*
 * Static helper that stores a presenter in a quick-filter fragment's field, overwriting any
 * earlier value.
 */
package com.callevik.android.ui.filter;

public final class CreateQuickFilterInjector {

    public static void injectPresenter(CreateQuickFilterFragment fragment, CreateQuickFilterPresenter<CreateQuickFilterView> presenter) {
        fragment.createQuickFilterPresenter = presenter;
    }
}
