/*
 * Declares four callbacks: a property filter with its group id, current query, full query list and
 * a listener to pass on; a chosen menu index; a replaced query list; and a raw list of ids.
 */
package com.callevik.android.ui.delete;

import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.ui.search.SearchQuery;

import java.util.ArrayList;
import java.util.UUID;

public interface DeleteChatsListener
{
	void onPropertyFiltered(ModelSchemaProperty property, UUID groupId, SearchQuery searchQuery,
			ArrayList<SearchQuery> queries, DeleteChatsListener listener);

	void onIndexSelected(int menuIndex);

	void onQueriesUpdated(ArrayList<SearchQuery> queries);

	void onDeleteResults(ArrayList ids);
}
