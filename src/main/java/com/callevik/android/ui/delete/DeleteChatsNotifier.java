/*
 * Static notify methods, one for each DeleteChatsListener callback, each taking the listener to
 * call as its first argument and that callback's values after it; the class is final and keeps no
 * fields.
 */
package com.callevik.android.ui.delete;

import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.ui.search.SearchQuery;

import java.util.ArrayList;
import java.util.UUID;

public final class DeleteChatsNotifier
{

	public static void notifyPropertyFiltered(DeleteChatsListener listener, ModelSchemaProperty property, UUID groupId,
			SearchQuery searchQuery, ArrayList filteredChats, DeleteChatsListener deleteChatListener)
	{

	}

	public static void notifyIndexSelected(DeleteChatsListener listener, int index)
	{


	}

	public static void notifyQueriesUpdated(DeleteChatsListener listener, ArrayList queries)
	{

	}

	public static void notifyDeleteResults(DeleteChatsListener listener, ArrayList ids)
	{

	}
}
