/*
 * Contract whose single method injects a FilterBottomSheetFragment; HiltFilterBottomSheetFragment
 * calls it once on attach.
 */
package com.callevik.android.ui.filter;

public interface FilterBottomSheetComponent {
    void injectFilterBottomSheet(FilterBottomSheetFragment filterBottomSheetFragment);
}
