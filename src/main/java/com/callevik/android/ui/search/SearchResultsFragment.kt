/*
 * Shows search results by reusing a chat-list fragment. Its base list is driven by a
 * SearchResultsPresenter, which onCreate installs as chatListPresenter after copying the group
 * state across. newInstance stores the query inputs in fields and puts the group id and member
 * JSON in the arguments. getFullSearchQuery turns those fields into a quick filter and then into a
 * full search request through QuickFilterSearchBuilder. refreshResults empties the cached lists
 * and fetches the first page again, while several chat events and UI hooks are overridden to do
 * nothing or to hide their views.
 */
package com.callevik.android.ui.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import butterknife.BindArray
import com.fasterxml.jackson.core.JsonProcessingException
import com.callevik.android.R
import com.callevik.android.models.ModelChat
import com.callevik.android.models.ModelFilter
import com.callevik.android.models.ModelGroupMember
import com.callevik.android.ApplicationFile
import com.callevik.android.ui.chat.ChatListPresenter
import com.callevik.android.ui.chat.ChatListView
import app.events.ChatHolder
import app.events.ChatHolderThree
import app.events.ChatHolderTwo
import java.util.ArrayList
import java.util.HashMap
import java.util.UUID

/**
 * Lists the chats that match a search or a quick filter.
 */

class SearchResultsFragment : SearchResultsFragmentBase(), SearchView2 {

    @BindArray(R.array.name_colors_array)
    lateinit var chatBubbleColorCodes: Array<String>

    /**
     * Set only through newInstance. onResume dereferences it, along with title and subtitle, using
     * !!, so all three must be non-null by then.
     */
    private var filterListener: SearchRequestCallbacks? = null
    private var groupId2: UUID? = null
    private var title: String? = null
    private var subtitle: String? = null
    private var allowEdit = false
    private var isReadOnly = false
    private var showSearchBar = false
    private var userId: UUID? = null
    private var formId2: UUID? = null
    private var filterMap: HashMap<String, ModelFilter>? = null
    private var searchQueries: ArrayList<SearchQuery>? = null
    private var isUpdatable = false
    private var searchText: String = ""
    private var filterType: String? = ""

    /**
     * The filter type doubles as the search separator.
     */
    override fun getSearchSeparator(): String? = filterType

    /**
     * When hasTimestampRange holds, a chat search is built from the quick filter alone. Every
     * other case also passes the presenter's current chatList to the builder. For example, "CHATS"
     * with only a text query takes the second branch, and so does "FORMS" with a timestamp range.
     */
    override fun getFullSearchQuery(): FullSearchQueryDto {

            val searchQueryBuilder = QuickFilterSearchBuilder

            val quickFilter = searchQueryBuilder.createQuickFilter(
                    userId,
                    groupId2,
                    formId2,
                    filterType,
                    isUpdatable,
                    searchQueries,
                    searchText)

            var searchQuery: FullSearchQueryDto
            if (filterType == "CHATS" && searchQueryBuilder.hasTimestampRange(searchQueries)) {
                searchQuery = searchQueryBuilder.buildFullSearchQuery(quickFilter)
            } else {
                val chatList = searchResultsPresenter.chatList
                searchQuery = searchQueryBuilder.buildFullSearchQuery(quickFilter, chatList)
            }

            return searchQuery
    }

    val currentFilters: HashMap<*, *>?
        get() = filterMap

    /**
     * Reports filterMap as the current filters.
     */
    override fun getFilters(): HashMap<*, *>? = currentFilters

    override fun isGroupSearchEnabled(): Boolean = false

    /**
     * Must be assigned before onCreate, because onCreate reads it first.
     */
    lateinit var searchResultsPresenter: SearchResultsPresenter<SearchView2>

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // These copies have to happen before the final assignment, since after it
        // chatListPresenter is the search presenter itself. The group goes into both group and
        // group9.
        searchResultsPresenter.unreadCount = chatListPresenter.unreadCount
        searchResultsPresenter.isGroupChat = chatListPresenter.isGroupChat
        searchResultsPresenter.group = chatListPresenter.group
        searchResultsPresenter.group9 = chatListPresenter.group
        searchResultsPresenter.groupMember = chatListPresenter.groupMember
        chatListPresenter = searchResultsPresenter as ChatListPresenter<ChatListView>
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        // The base layout's bottom view is hidden every time the view is created.
        mBottomViewLinearLayout.visibility = View.GONE
        return view
    }

    override fun onResume() {
        super.onResume()

        // Each resume reports a non-empty state, the title and subtitle, the search bar flag, and
        // the edit and update flags to the listener.
        filterListener!!.setEmptyState(false)
        filterListener!!.onFilterChanged(title!!, subtitle!!, showSearchBar, false)
        filterListener!!.setLoadingState(allowEdit, isUpdatable)
    }

    override fun showEmptyState(title: Int, icon: Int, message: Int) {
        // The arguments are ignored, so every empty state shows the no-result message and icon.
        recyclerView.showEmptyViewWithSubtext(R.string.no_result_found, R.drawable.no_search_results_found, R.string.please_start_a_new_search)

    }

    /**
     * Chat update events and the initial page request do nothing here, so they leave the results
     * list as it is.
     */
    override fun onChatEventA(eventUpdateChat: ChatHolder?) {}

    override fun onChatEventF(eventLocalChatDataChanged: ChatHolderTwo?) {}

    override fun onChatEventG(eventReceiveLocalUpdatedChat: ChatHolderThree) {}

    override fun scrollToBottom() {}

    override fun showReplyPreview(modelChat: ModelChat) {}

    override fun requestInitialPage() {}

    override fun updateDownFabVisibility() {
        // The scroll-down button is always hidden, whatever the scroll position.
        downFabFrameLayout.visibility = View.GONE
    }

    fun setUpdatable(updatable: Boolean) {
        isUpdatable = updatable
    }

    /**
     * Clears the fragment's chats and the presenter's chatList and loadedChatIds, sets
     * lastTimestamp to the current time, clears the loading flag, and then requests a page with
     * true.
     */
    fun refreshResults() {
        if (searchResultsPresenter != null) {
            chats.clear()
            searchResultsPresenter.chatList.clear()
            searchResultsPresenter.loadedChatIds.clear()
            searchResultsPresenter.lastTimestamp = System.currentTimeMillis()
            searchResultsPresenter.setLoading(false)
            searchResultsPresenter.fetchPage(true)
        }
    }

    companion object {

        /**
         * groupId2 goes both into the arguments under "groupId" and into a field. Every other
         * input is kept only in fields, which are not restored if the system recreates the
         * fragment from its arguments.
         */
        fun newInstance(groupId2: UUID?, userId: UUID?, formId2: UUID?,
                        searchQueries: ArrayList<SearchQuery>?, filterType: String?,
                        isUpdatable: Boolean, showEditableUI: Boolean, isReadOnly: Boolean, title: String?,
                        subtitle: String, searchText: String, showSearchBar: Boolean, groupMember: ModelGroupMember?,
                        filterListener: SearchRequestCallbacks?): SearchResultsFragment {

            val fragment = SearchResultsFragment()

                val arguments = Bundle()
                arguments.putSerializable("groupId", groupId2)
            try {
                // This can throw JsonProcessingException. In that case the member JSON is left out
                // of the arguments.
                arguments.putString("bundleModelGroupMember", ApplicationFile.getInstance().getObjectMapper().writeValueAsString(groupMember))
            } catch (e: JsonProcessingException) {
                e.printStackTrace()
            }
                // Results fragments always set this flag to true.
                arguments.putBoolean("open_group_chat", true)
                fragment.arguments = arguments
                fragment.title = title
                fragment.subtitle = subtitle
                fragment.allowEdit = showEditableUI
                fragment.isReadOnly = isReadOnly
                fragment.groupId2 = groupId2
                fragment.userId = userId
                fragment.searchQueries = searchQueries
                fragment.isUpdatable = isUpdatable
                fragment.formId2 = formId2
                fragment.filterType = filterType
                fragment.searchText = searchText
                fragment.showSearchBar = showSearchBar
                fragment.filterListener = filterListener

            return fragment
        }
    }
}
