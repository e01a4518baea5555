/*
 * Callback told to apply filters, given the fragment that asks.
 */
package com.callevik.android.ui.filter;

import androidx.annotation.NonNull;

public interface FormsApplyFiltersListener {
    void onApplyFilters(@NonNull FormsApplyFiltersFragment formsApplyFiltersFragment);
}
