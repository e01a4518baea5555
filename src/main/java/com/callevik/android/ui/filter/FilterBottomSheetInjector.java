/*
 * Static helpers that write a presenter and a column adapter straight into a filter bottom sheet
 * fragment's fields; each call overwrites the previous value.
 */
package com.callevik.android.ui.filter;

public final class FilterBottomSheetInjector {

    public static void injectPresenter(FilterBottomSheetFragment filterBottomSheetFragment, FilterPresenter<Object> presenter) {
        filterBottomSheetFragment.presenter = presenter;
    }

    public static void injectFilterColumnAdapter(FilterBottomSheetFragment filterBottomSheetFragment,FilterColumnAdapter filterColumnAdapter)
    {
        filterBottomSheetFragment.filterAdapter=filterColumnAdapter;
    }

}
