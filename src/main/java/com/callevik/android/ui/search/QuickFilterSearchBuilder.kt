/*
 * Turns a saved quick filter into a search request and runs the dialogs for applying or deleting
 * it. buildFullSearchQuery calls buildBaseQueries to get the filter's own conditions, buildOrder
 * to get a descending sort, and buildSearchQueryDtos to wrap everything in one root AND query with
 * a resource reference. The CHATS or FORMS filter type picks the query type and keys at every
 * step. showFilterOptions either hands the filter's stored inner queries back through
 * SearchRequestCallbacks, or goes through delete confirmation, the API call, a short success
 * overlay and a GroupHolder event.
 */
package com.callevik.android.ui.search

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentManager
import api.ApiClient
import api.ChatApi
import de.greenrobot.event.EventBus as MessageBus
import navigation.AppContainer
import app.events.GroupHolder
import app.formfields.DialogBuilder
import app.util.Checks
import com.callevik.android.Fragments.ConfirmBoxDialogFragment
import com.callevik.android.Jackson.SPResult
import com.callevik.android.R
import com.callevik.android.models.MarginConfiguration
import com.callevik.android.models.ModelChat
import com.callevik.android.models.ModelGroup
import com.callevik.android.models.ModelQuickFilter
import com.callevik.android.ui.reports.ResourceReference
import java.util.UUID

/**
 * Builds full search queries from [ModelQuickFilter] objects and shows
 * the dialogs for editing and deleting saved quick filters.
 */
object QuickFilterSearchBuilder {

    /**
     * Wraps the given queries in a root AND query of the chat or form answer type.
     */
    private fun buildSearchQuery(
        isGroup: Boolean,
        searchQueries: ArrayList<SearchQuery>
    ): SearchQuery {
        // The root query carries no condition of its own; it only ANDs the child queries, so every
        // one of them must match.
        val rootQuery = SearchQuery()
        // The from field is cleared explicitly rather than left at the SearchQuery default.
        rootQuery.from = null
        if (isGroup) {
            rootQuery.type = SearchQuery.GROUP_CHAT
        } else {
            rootQuery.type = SearchQuery.FORM_ANSWER
        }
        rootQuery.operator = SearchQuery.AND
        rootQuery.setSearchQueries(searchQueries)
        return rootQuery
    }

    /**
     * Builds the base list of search queries from the filter configuration.
     */
    private fun buildBaseQueries(filter: ModelQuickFilter): ArrayList<SearchQuery> {
        // Queries come out in a fixed order: group id first, then the type filter or form id, then
        // the text query, then the saved child queries.
        val queries = ArrayList<SearchQuery>()
        val filterType = filter.filterType
        val searchText = filter.searchText
        val selectedFormId = filter.formId
        val childSearchQueries = filter.childSearchQueries

        // A filter type other than CHATS or FORMS adds no generated queries, so the list holds
        // only the child queries, or nothing at all.
        if (Checks.isNotEmpty(filterType) && Checks.stringsEqualIgnoreCase(filterType, "CHATS")) {
            val selectedGroupId = filter.groupId
            queries.add(buildGroupIdQuery(true, selectedGroupId))
            // Chat searches always get the fixed type filter, so chat entries outside the ten
            // listed types never match.
            queries.add(buildTypeFilter())
            if (Checks.isNotEmpty(searchText)) {
                queries.add(buildTextQuery(filter.searchText))
            }
        } else if (Checks.isNotEmpty(filterType) && Checks.stringsEqualIgnoreCase(filterType, "FORMS")) {
            val selectedGroupId = filter.groupId
            queries.add(buildGroupIdQuery(false, selectedGroupId))
            // The form id is optional: without it, a FORMS filter matches answers from every form
            // in the group.
            if (Checks.isNotNull(selectedFormId)) {
                queries.add(buildFormIdQuery(filter.formId))
            }
            if (Checks.isNotEmpty(searchText)) {
                queries.add(buildFormAnswerTextQuery(filter.searchText))
            }
        }

        // Child queries are appended as they are, after the generated ones, and are neither
        // deduplicated nor checked against them.
        if (Checks.hasItems(childSearchQueries)) {
            queries.addAll(childSearchQueries!!)
        }
        return queries
    }

    /**
     * Filters search queries for FORM_ANSWER type.
     */
    private fun filterFormQueries(queries: ArrayList<SearchQuery>?): ArrayList<SearchQuery> {
        // Keeps the saved form conditions a user set, dropping the ones buildBaseQueries builds
        // again from the filter's own fields.
        val filtered = ArrayList<SearchQuery>()
        if (Checks.hasItems(queries)) {
            for (query in queries!!) {
                if (!Checks.isNotEmpty(query.key)) continue
                val key = query.key
                // GROUP_ID and FORM_ID are dropped because buildBaseQueries adds them again from
                // groupId and formId.
                if (key == SearchQuery.GROUP_ID) continue
                if (key == SearchQuery.FORM_ID) continue
                // CREATED_ON survives only as a RANGE. A LESS_THAN query on that key, such as the
                // one buildTimestampQuery builds, is discarded.
                if (key == SearchQuery.CREATED_ON) {
                    if (query.operator == SearchQuery.RANGE) {
                        filtered.add(query)
                    }
                } else {
                    filtered.add(query)
                }
            }
        }
        return filtered
    }

    /**
     * Filters search queries for GROUP_CHAT type.
     */
    private fun filterChatQueries(queries: ArrayList<SearchQuery>?): ArrayList<SearchQuery> {
        // Unlike the form filter, this is an allow-list: only text, sender, timestamp-range and
        // type queries survive, and any other key is dropped.
        val filtered = ArrayList<SearchQuery>()
        if (Checks.hasItems(queries)) {
            for (query in queries!!) {
                if (!Checks.isNotEmpty(query.key)) continue
                val key = query.key
                if (key == SearchQuery.TEXT) {
                    filtered.add(query)
                } else if (key == "fromUserId") {
                    filtered.add(query)
                } else if (key == SearchQuery.TIME_STAMP) {
                    if (query.operator == SearchQuery.RANGE) {
                        filtered.add(query)
                    }
                } else if (key == SearchQuery.TYPE) {
                    // Only a TYPE query with one to eight values is kept. With 8 values it stays;
                    // with 9 or more, or with none, it is dropped.
                    if (Checks.hasItems(query.stringValues) && query.stringValues.size <= 8) {
                        filtered.add(query)
                    }
                }
            }
        }
        return filtered
    }

    /**
     * Builds a full query for search execution.
     */
    fun buildFullSearchQuery(filter: ModelQuickFilter): FullSearchQueryDto {
        // Has no pagination bound, so the search runs from the newest results.
        val full = FullSearchQueryDto()
        val queries = buildBaseQueries(filter)
        val type = filter.filterType
        full.order = buildOrder(type)
        full.searchQueries = buildSearchQueryDtos(queries, filter)
        return full
    }

    /**
     * Builds a full query and appends a timestamp LESS_THAN filter for pagination.
     * The timestamp is taken from the first chat in the provided list.
     */
    fun buildFullSearchQuery(
        filter: ModelQuickFilter,
        chats: List<ModelChat>
    ): FullSearchQueryDto {
        val full = FullSearchQueryDto()
        val queries = buildBaseQueries(filter)
        // The bound is added after the base and child queries, so it ends up last inside the AND.
        val timestampQuery = buildTimestampQuery(filter.filterType, chats)
        queries.add(timestampQuery)
        val filterType = filter.filterType
        full.order = buildOrder(filterType)
        full.searchQueries = buildSearchQueryDtos(queries, filter)
        return full
    }

    /**
     * Builds the order clause for the search query.
     */
    private fun buildOrder(filterType: String): ArrayList<Order> {
        // Always returns exactly one order, with direction DESC. For a type other than CHATS or
        // FORMS its key is left unset.
        val orders = ArrayList<Order>()
        val order = Order()
        if (Checks.isNotEmpty(filterType) && Checks.stringsEqualIgnoreCase(filterType, "CHATS")) {
            order.key = SearchQuery.TIME_STAMP
        } else if (Checks.isNotEmpty(filterType) && Checks.stringsEqualIgnoreCase(filterType, "FORMS")) {
            order.key = SearchQuery.CREATED_ON
        }
        order.direction = "DESC"
        orders.add(order)
        return orders
    }

    /**
     * Creates a new quick filter model from the provided field values.
     */
    fun createQuickFilter(
        selectedFormId: UUID?,
        selectedGroupId: UUID?,
        quickFilterId: UUID?,
        filterType: String?,
        hasChildSearchQuery: Boolean,
        childSearchQueries: ArrayList<SearchQuery>?,
        searchText: String
    ): ModelQuickFilter {
        // Only copies values into the model and validates none of them; quickFilterId may be null.
        val filter = ModelQuickFilter()
        filter.formId = selectedFormId
        filter.groupId = selectedGroupId
        filter.filterType = filterType
        filter.childSearchQueries = childSearchQueries
        filter.searchText = searchText
        filter.quickFilterId = quickFilterId
        // updatable is taken straight from hasChildSearchQuery, not worked out from
        // childSearchQueries.
        filter.updatable = hasChildSearchQuery
        return filter
    }

    /**
     * Builds the resource reference for the search request.
     */
    private fun buildResourceReference(filter: ModelQuickFilter): ResourceReference {
        // groupId is copied even when null, while formId is set only when present, so a chat
        // filter's reference carries just the group.
        val resourceReference = ResourceReference()
        resourceReference.groupId = filter.groupId
        if (Checks.isNotNull(filter.formId)) {
            resourceReference.formId = filter.formId
        }
        return resourceReference
    }

    /**
     * Builds the top-level search query DTO list.
     */
    private fun buildSearchQueryDtos(
        queries: ArrayList<SearchQuery>,
        filter: ModelQuickFilter
    ): ArrayList<SearchQueryDto> {
        val searchQueries = ArrayList<SearchQueryDto>()
        // The list always holds exactly one DTO.
        searchQueries.add(buildSearchQueryDto(queries, filter))
        return searchQueries
    }

    /**
     * Picks a GROUP_CHAT or FORM_ANSWER root from the filter type. For any other type searchQuery
     * stays unset, but the resource reference is still attached.
     */
    private fun buildSearchQueryDto(
        queries: ArrayList<SearchQuery>,
        filter: ModelQuickFilter
    ): SearchQueryDto {
        val filterType = filter.filterType
        val searchQueryDto = SearchQueryDto()
        if (Checks.isNotEmpty(filterType) && Checks.stringsEqualIgnoreCase(filterType, "CHATS")) {
            searchQueryDto.searchQuery = buildSearchQuery(true, queries)
        } else if (Checks.isNotEmpty(filterType) && Checks.stringsEqualIgnoreCase(filterType, "FORMS")) {
            searchQueryDto.searchQuery = buildSearchQuery(false, queries)
        }
        searchQueryDto.resourceReference = buildResourceReference(filter)
        return searchQueryDto
    }

    /**
     * Builds a timestamp LESS_THAN search query for pagination.
     */
    private fun buildTimestampQuery(filterType: String, chats: List<ModelChat>): SearchQuery {
        // Serves as a cursor: only results strictly older than the given timestamp match.
        val query = SearchQuery()
        query.operator = SearchQuery.LESS_THAN
        if (Checks.isNotEmpty(filterType) && Checks.stringsEqualIgnoreCase(filterType, "CHATS")) {
            query.type = SearchQuery.GROUP_CHAT
            // Chats are bounded on TIME_STAMP and forms on CREATED_ON, which are the same keys
            // buildOrder sorts on.
            query.key = SearchQuery.TIME_STAMP
        } else if (Checks.isNotEmpty(filterType) && Checks.stringsEqualIgnoreCase(filterType, "FORMS")) {
            query.type = SearchQuery.FORM_ANSWER
            query.key = SearchQuery.CREATED_ON
        }
        if (Checks.hasItems(chats)) {
            // The bound is the server timestamp of chats[0], turned into a string. For example, a
            // first chat stamped 1700000000000 gives the value "1700000000000".
            query.value = chats[0].getServerTimestamp().toString()
        } else {
            // An empty list falls back to the current epoch milliseconds, which matches everything
            // older than now.
            query.value = System.currentTimeMillis().toString()
        }
        return query
    }

    /**
     * Returns true if the list contains a timestamp RANGE query.
     */
    fun hasTimestampRange(queries: ArrayList<SearchQuery>?): Boolean {
        // Returns on the first match; null, empty or RANGE-free lists give false. Only TIME_STAMP
        // counts, not CREATED_ON.
        if (Checks.hasItems(queries)) {
            for (query in queries!!) {
                if (Checks.isNotEmpty(query.key)
                    && query.key == SearchQuery.TIME_STAMP
                    && query.operator == SearchQuery.RANGE
                ) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Exact match on the form id as a string, scoped to form answers.
     */
    private fun buildFormIdQuery(selectedFormId: UUID): SearchQuery {
        val query = SearchQuery()
        query.operator = SearchQuery.EQUALS
        query.key = SearchQuery.FORM_ID
        query.value = selectedFormId.toString()
        query.type = SearchQuery.FORM_ANSWER
        return query
    }

    /**
     * Builds a text search query for group chats.
     */
    private fun buildTextQuery(text: String): SearchQuery {
        val query = SearchQuery()
        query.key = SearchQuery.TEXT
        query.operator = SearchQuery.CONTAINS
        query.type = SearchQuery.GROUP_CHAT
        // Text is lower-cased with Kotlin's locale-independent lowercase, so "Report" becomes
        // "report" whatever the device locale is.
        query.value = text.lowercase()
        return query
    }

    /**
     * Builds a text search query for form answers using answerAsString.
     */
    private fun buildFormAnswerTextQuery(text: String): SearchQuery {
        val query = SearchQuery()
        query.operator = SearchQuery.CONTAINS
        query.key = SearchQuery.ANSWER_AS_STRING
        query.value = text.lowercase()
        // Answer text is matched on a dictionary type, not on FORM_ANSWER like the other form
        // queries.
        query.type = SearchQuery.FORM_ANSWER_DICTIONARY
        return query
    }

    /**
     * Builds a group ID filter query.
     */
    private fun buildGroupIdQuery(isGroupChat: Boolean, selectedGroupId: UUID): SearchQuery {
        // Exact match on the group, typed as a chat or a form answer so that it fits under the
        // matching root query.
        val groupIdQuery = SearchQuery()
        groupIdQuery.operator = SearchQuery.EQUALS
        groupIdQuery.key = SearchQuery.GROUP_ID
        groupIdQuery.value = selectedGroupId.toString()
        if (isGroupChat) {
            groupIdQuery.type = SearchQuery.GROUP_CHAT
        } else {
            groupIdQuery.type = SearchQuery.FORM_ANSWER
        }
        return groupIdQuery
    }

    /**
     * Builds a type filter for supported group chat types.
     */
    private fun buildTypeFilter(): SearchQuery {
        // Ten chat types in all; an IN query matches any one of them.
        val types = ArrayList<String>()
        types.add("AUDIO")
        types.add("TEXT")
        types.add("FILE")
        types.add("IMAGE")
        types.add("CONTACT")
        types.add("LOCATION")
        types.add("POLL")
        types.add("NOTIFICATION")
        types.add("VIDEO")
        types.add("LINK")

        val typeFilter = SearchQuery()
        typeFilter.operator = SearchQuery.IN
        typeFilter.type = SearchQuery.GROUP_CHAT
        // The key is the literal "type" string rather than a SearchQuery constant.
        typeFilter.key = "type"
        typeFilter.setStringValues(types)
        return typeFilter
    }

    /**
     * Unlike the other type checks in this object, the comparisons here are exact and
     * case-sensitive: "forms" returns null. Any other or null type also returns null, not an empty
     * list.
     */
    fun filterQueries(filterType: String?, queries: ArrayList<SearchQuery>?): ArrayList<SearchQuery>? {
        if (filterType == "FORMS") {
            return filterFormQueries(queries)
        } else if (filterType == "CHATS") {
            return filterChatQueries(queries)
        }
        return null
    }

    /**
     * Shows confirmation dialog for deleting a quick filter.
     */
    @SuppressLint("ResourceType")
    private fun showDeleteConfirmation(filter: ModelQuickFilter, context: Context, fragmentManager: FragmentManager) {
        // Group-owned filters get the extra warning that deletion affects every group member;
        // other filters show only the title.
        val isGroupOwned = Checks.stringsEqualIgnoreCase(filter.ownershipType, "GROUP")
        val title = context.getString(R.string.do_you_want_to_delete_this_saved_filter)
        val message = context.getString(R.string.this_filter_is_visible_to_all_the_group_members_it_will_be_deleted_for_all_the_users)
        val positiveText = context.getString(R.string.delete)
        val negativeText = context.getString(R.string.cancel)

        // Colors are read as strings with getString, which the ResourceType lint check flags; the
        // annotation silences that.
        val titleStyle = DialogBuilder.createTextConfiguration(context.getString(R.color.colorTextPrimary),"Medium","","")
        val contentTextStyle = DialogBuilder.createTextConfiguration(context.getString(R.color.colorTextPrimary),"Extra_Small","","")
        val contentBackgroundStyle = DialogBuilder.createBackgroundConfiguration(context.getString(R.color.Yellow500Alpha10),context.getString(R.color.Yellow700),0)

        val dialog = DialogBuilder()
            .withTitleAndStyle(title, titleStyle)
            .withPositiveText(positiveText)
            .withNegativeText(negativeText)
            .withDimensions(R.drawable.ic_warning_filled, 60, 60)
            .withConfirmListener{
                // Only a confirmed dialog triggers the API delete; cancelling does nothing.
                deleteQuickFilter(filter, context, fragmentManager)
            }

        if (isGroupOwned) {
            dialog.withMessageStyle(message, contentTextStyle, contentBackgroundStyle)
        }

        ConfirmBoxDialogFragment.show(dialog, fragmentManager, "")
    }

    /**
     * Shows success overlay after quick filter deletion.
     */
    private fun showDeleteSuccess(context: Context, fragmentManager: FragmentManager) {
        // Margins in the units DialogBuilder expects; the larger bottom margin lifts the overlay
        // off the screen edge.
        val margin = MarginConfiguration().apply {
            left = 20
            top = 0
            right = 20
            bottom = 60
        }
        val successMessage = context.getString(R.string.quick_filter_deleted_successfully)

        val successDialog = ConfirmBoxDialogFragment.show(
            DialogBuilder()
                .setTitle(successMessage)
                .withMargin(margin)
                .withCloseButton(false)
                .withMaxLines(R.raw.sign_up_success_anim),
            fragmentManager,
            ""
        )
        // Dismissal is posted on the main looper 1500 ms later, so the overlay closes by itself
        // without a close button.
        Handler(Looper.getMainLooper()).postDelayed({ dismissDialog(successDialog) }, 1500)
    }

    private fun dismissDialog(dialog: ConfirmBoxDialogFragment) {
        dialog.dismiss()
    }

    /**
     * Applies a quick filter by requesting a form answer or group chat search.
     */
    private fun applyFilter(
        quickFilter: ModelQuickFilter,
        searchRequestCallbacks: SearchRequestCallbacks?
    ) {
        // The filter's stored search query is used, not one rebuilt by buildFullSearchQuery. Only
        // the first DTO's inner queries are handed on.
        val filterType = quickFilter.filterType
        if (Checks.isNotEmpty(filterType)) {
            // The comparisons are exact, so a type that differs only in case does nothing.
            if (filterType == "FORMS") {
                val selectedFormId = if (Checks.isNotNull(quickFilter.formId)) quickFilter.formId else null
                // With null callbacks, nothing is requested.
                searchRequestCallbacks?.let { callbacks ->
                    val dtos = quickFilter.searchQuery.searchQueries
                    var strings: ArrayList<SearchQuery>? = null
                    // If the first DTO or its search query is null, the callbacks get null instead
                    // of a query list.
                    if (dtos[0] != null) {
                        val query = dtos[0].searchQuery
                        if (query != null) {
                            strings = query.searchQueries

                        }
                    }
                    // The two true flags are passed unchanged to the callback, and their meaning
                    // is defined by the SearchRequestCallbacks implementation.
                    callbacks.onAnswerSearchRequested(
                        selectedFormId,
                        quickFilter.groupId,
                        quickFilter.quickFilterId,
                        true,
                        true,
                        strings
                    )
                }
            } else if (filterType == "CHATS") {
                searchRequestCallbacks?.let { callbacks: SearchRequestCallbacks ->
                    val dtos = quickFilter.searchQuery.searchQueries
                    var strings: ArrayList<SearchQuery>? = null
                    if (dtos[0] != null) {
                        val query = dtos[0].searchQuery
                        if (query != null) {
                            strings = query.searchQueries

                        }
                    }
                    // The chat callback takes the flags first and has no form id, unlike
                    // onAnswerSearchRequested.
                    callbacks.onGroupSearchRequested(
                        true,
                        true,
                        quickFilter.groupId,
                        quickFilter.quickFilterId,
                        strings
                    )

                }

            }
        }
    }

    /**
     * Handles result after delete quick filter confirmation.
     */
    private fun onDeleteResult(
        context: Context,
        fragmentManager: FragmentManager,
        quickFilter: ModelQuickFilter,
        result: SPResult,
    ) {
        // The success overlay is shown whatever the result holds, since result is never read here.
        showDeleteSuccess( context, fragmentManager)

        val groupUuid = quickFilter.groupId
        if (groupUuid != null) {
            // The group is looked up in the local repository; if it is missing, no event is
            // posted.
            val group: ModelGroup? = AppContainer.getInstance().getGroupRepository().getGroup(groupUuid)
            if (group != null) {
                // Posts the group on the default bus, so that subscribers to GroupHolder receive
                // the group the deleted filter belonged to.
                MessageBus.getDefault().post(GroupHolder(group))
            }
        }
    }

    /**
     * Shows a dialog with edit and delete options for the quick filter.
     */
    @SuppressLint("ResourceType")
    fun showFilterOptions(quickFilter: ModelQuickFilter, context: Context, searchRequestCallbacks: SearchRequestCallbacks?, fragmentManager: FragmentManager) {
        // Color values are read with getString here as well, hence the same lint suppression.
        val title = context.getString(R.string.select_an_option)
        val editText = context.getString(R.string.edit_filter)
        val deleteText = context.getString(R.string.delete_filter)

        val titleStyle = DialogBuilder.createTextConfiguration(context.getString(R.color.colorTextPrimary), "Medium", "", "")
        val primaryButtonStyle = DialogBuilder.createButtonConfiguration(editText,context.getString(R.color.Yellow700), "", "", 0,"Small")
        val secondaryButtonStyle = DialogBuilder.createButtonConfiguration(deleteText,context.getString(R.color.colorTertiary), "", "", 0,"Small")

        val dialog = DialogBuilder()
            .withTitleAndStyle(title,titleStyle)
            .withPrimaryButton(primaryButtonStyle)
            .withSecondaryButton(secondaryButtonStyle)
            .withDimensions(R.drawable.ic_warning_filled, 60, 60)
            .withConfirmListener {
                // The confirm listener re-applies the filter through the callbacks; editing
                // happens in whatever screen those callbacks open.
                applyFilter(quickFilter, searchRequestCallbacks)
            }
            .withActionListener {
                // The action listener opens a second dialog; nothing is deleted until that one is
                // confirmed.
                showDeleteConfirmation(quickFilter, context, fragmentManager)
            }

        ConfirmBoxDialogFragment.show(dialog, fragmentManager, "")
    }


    /**
     * Checks if the quick filter is owned by a group.
     */
    fun isGroupOwned(quickFilter: ModelQuickFilter): Boolean =
        Checks.stringsEqualIgnoreCase(quickFilter.ownershipType, "GROUP")

    /**
     * Checks if the quick filter is owned by a user or role.
     */
    fun isUserOrRoleOwned(quickFilter: ModelQuickFilter): Boolean =
        Checks.stringsEqualIgnoreCase(quickFilter.ownershipType, "USER") ||
            Checks.stringsEqualIgnoreCase(quickFilter.ownershipType, "ROLE")

    /**
     * Deletes the quick filter via the chat API.
     */
    fun deleteQuickFilter(quickFilter: ModelQuickFilter, context: Context, fragmentManager: FragmentManager) {
        // The delete request is identified by company, ownership type, owner and filter id, all
        // taken from the model as they are.
        val call = ApiClient.getInstance()
            .createService(ChatApi::class.java)
            .deleteFilter(quickFilter.companyId,quickFilter.ownershipType,quickFilter.ownerId,quickFilter.quickFilterId)

        // The string is a label for the executor. onDeleteResult runs with whatever result comes
        // back, and this code never checks it.
        ApiClient.enqueueWithExecutor(call, "Deleting quick filter") { result ->
            onDeleteResult(context, fragmentManager, quickFilter, result)
        }
    }
}
