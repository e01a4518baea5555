/*
 * Contract a component implements to inject SearchResultsActivity's members.
 */
package com.callevik.android.ui.search;

public interface SearchResultsActivityInjector {
    void injectActivity(SearchResultsActivity searchResultsActivity);
}
