/*
 * Callback contract through which the search UI reports query edits, clearing, form selection,
 * filter changes, and loading and empty states. It also asks for searches of four kinds: a plain
 * text search, an answer search, a group search, and a full search that adds chat text, sender,
 * form and chat type. Each of the four request methods carries its own arguments plus a list of
 * SearchQuery clauses.
 */
package com.callevik.android.ui.search;

import java.util.ArrayList;
import java.util.UUID;

public interface SearchRequestCallbacks {
    void onSearchStarted();
    void onQueryChanged(final String query);
    void onSearchCleared();
    void onFormSelected(final boolean formSelected, final UUID formId, final String formName);
    void setLoadingState(final boolean setLoadingState, final boolean showNoSearchResundFound);
    void onSearchRequested(final UUID groupId, final UUID memberId, final String localText,
                           final ArrayList<SearchQuery> searchQueries);
    void onFilterChanged(final String filterKey, final String filterValue, final boolean removeFilter,
                         final boolean newSearch);
    void onAnswerSearchRequested(final UUID groupId, final UUID memberId, final UUID answerId,
                                 final boolean clearExistingFilters, final boolean setFocusOnEditText,
                                 final ArrayList<SearchQuery> searchQueries);
    void onGroupSearchRequested(final boolean isSearchCounter, final boolean setFocusOnEditText,
                                final UUID groupId, final UUID memberId, final ArrayList<SearchQuery> searchQueries);
    void setEmptyState(final boolean setEmptyState);
    void onFullSearchRequested(final UUID groupId, final String chatText, final String from,
                               final UUID formId, final String chatType, final ArrayList<SearchQuery> searchQueries,
                               final boolean isSearchCounter, final boolean setFocusOnEditText,
                               final boolean scrollToBottom);
}
