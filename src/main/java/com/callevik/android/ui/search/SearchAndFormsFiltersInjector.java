/*
 * Contract a component implements to inject SearchAndFormsFiltersFragment's members.
 */
package com.callevik.android.ui.search;

public interface SearchAndFormsFiltersInjector {
    void injectFragment(final SearchAndFormsFiltersFragment searchFiltersFragment);
}
