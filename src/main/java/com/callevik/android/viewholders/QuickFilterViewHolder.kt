/*
 * Renders a tile's child navigation nodes as tappable pills in a flexbox row and turns pill taps
 * into search screens. bindNode clears the row, converts each child node to a ModelQuickFilter and
 * inflates one pill for it. A tap reloads the full quick filter from the repository and, based on
 * its filter type, routes through the holder's own SearchRequestCallbacks, which opens the search
 * activity with that filter's stored queries. A long press opens filter options only for filters
 * that are user or role owned, or group owned when the logged-in user is an admin of that group.
 */
package com.callevik.android.viewholders

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.google.android.flexbox.FlexboxLayout
import app.util.Checks
import com.callevik.android.R
import com.callevik.android.adapters.NodeTileAdapter
import com.callevik.android.models.ModelQuickFilter
import com.callevik.android.models.NavigationNode
import com.callevik.android.ui.search.QuickFilterSearchBuilder
import com.callevik.android.ui.search.SearchQuery
import com.callevik.android.ui.search.SearchRequestCallbacks
import com.callevik.android.types.ActivityNavigator
import navigation.AppContainer
import java.util.ArrayList
import java.util.UUID

internal class QuickFilterViewHolder(
    itemView: View,
    private val tilesAdapter: NodeTileAdapter
) : TileViewHolder(itemView, tilesAdapter) {

    /**
     * Only the id, name and group id are copied; the filter type, form id and queries are read
     * from the repository when the pill is tapped. UUID.fromString throws if the node's groupId is
     * not a valid UUID string.
     */
    private fun NavigationNode.toQuickFilter() = ModelQuickFilter().apply {
        quickFilterId = nodeId
        name = title
        groupId = UUID.fromString(this@toQuickFilter.groupId)
    }

    private val flexLayout = itemView.findViewById<FlexboxLayout>(R.id.pills_flexLayout)

    /**
     * Built once per holder and shared by every pill; only onAnswerSearchRequested and
     * onGroupSearchRequested have bodies, and every other callback does nothing.
     */
    private val searchCallback = createSearchCallback()

    private fun addPill(
        modelQuickFilter: ModelQuickFilter
    ) {
        val title = modelQuickFilter.name

        val mInflater = LayoutInflater.from(itemView.context)
        // Inflated with attachToRoot false so the layout params come from flexLayout, then added
        // to it explicitly below.
        val writeTextPillModel = mInflater.inflate(
            R.layout.pill_design_item,
            flexLayout, false
        ) as ConstraintLayout
        val pillTitle = writeTextPillModel.findViewById<TextView>(R.id.buttonText)
        pillTitle.setTextColor(ContextCompat.getColor(context!!, R.color.colorTextPrimary))
        pillTitle.background =
            ContextCompat.getDrawable(context, R.drawable.round_pill_white_background)
        flexLayout.addView(writeTextPillModel)
        pillTitle.text = title
        pillTitle.setOnClickListener {
            val container = AppContainer.holder.appComponent()
            // Each tap does a fresh lookup by id, because the pill's own model carries only id,
            // name and group.
            val modelQuickFilterPopulated = container.getQuickFilterRepository()
                .findById(modelQuickFilter.quickFilterId)
            val filterType = modelQuickFilterPopulated.filterType
            // A filter whose type is empty, or is neither "FORMS" nor "CHATS", ignores the tap.
            if (Checks.isNotEmpty(filterType)) {
                val isForms = filterType == "FORMS"
                if (isForms) {
                    val formId =
                        if (Checks.isNotNull(modelQuickFilterPopulated.formId)) modelQuickFilterPopulated.formId else null
                    val groupId = modelQuickFilterPopulated.groupId
                    val quickFilterId = modelQuickFilterPopulated.quickFilterId
                    // Expects the stored query to hold at least one top-level entry; the nested
                    // queries of that first entry are passed on, or null if the entry or its inner
                    // query is null.
                    searchCallback.onAnswerSearchRequested(
                        formId,
                        groupId,
                        quickFilterId,
                        false,
                        false,
                        modelQuickFilterPopulated.searchQuery.searchQueries[0]?.searchQuery?.searchQueries
                    )
                } else if (filterType == "CHATS") {

                    val groupId = modelQuickFilterPopulated.groupId
                    val quickFilterId = modelQuickFilterPopulated.quickFilterId
                    // Chat filters take the same path, but the group search sends no form id.
                    searchCallback.onGroupSearchRequested(
                        false, false, groupId, quickFilterId,
                        modelQuickFilterPopulated.searchQuery.searchQueries[0]?.searchQuery?.searchQueries
                    )
                }
            }
        }

        // Returning true consumes the long press and false lets it fall through. User or role
        // owned filters open options without any membership check, while group owned ones also
        // need an admin membership.
        pillTitle.setOnLongClickListener {
            val container = AppContainer.holder.appComponent()
            val quickFilterRepository = container.getQuickFilterRepository()
            val modelQuickFilterFromDb = quickFilterRepository
                .findById(modelQuickFilter.quickFilterId)
            // Looked up for the logged-in user in the filter's group; a null result means group
            // owned filters show no options.
            val groupMember = container.getGroupMemberDao()
                .getMemberOf(modelQuickFilterFromDb.groupId, container.preferences.loggedInUserId)
            val searchBuilder = QuickFilterSearchBuilder
            if (searchBuilder.isUserOrRoleOwned(modelQuickFilterFromDb)) {
                searchBuilder.showFilterOptions(
                    modelQuickFilterFromDb,
                    tilesAdapter.activity,
                    searchCallback,
                    tilesAdapter.fragmentManager
                )
                return@setOnLongClickListener true
            } else if (searchBuilder.isGroupOwned(modelQuickFilterFromDb)) {
                if (Checks.isNotNull(groupMember) && groupMember!!.isAdmin) {
                    searchBuilder.showFilterOptions(
                        modelQuickFilterFromDb,
                        tilesAdapter.activity,
                        searchCallback,
                        tilesAdapter.fragmentManager
                    )
                    return@setOnLongClickListener true
                }
            }
            return@setOnLongClickListener false
        }

    }

    override fun bindNode(
        node: NavigationNode?,
        position: Int
    ) {
        super.bindNode(node, position)
        // Holders are recycled, so pills from the previously bound node must be removed first or
        // they would pile up.
        flexLayout.removeAllViews()
        // map is used only for its side effect. A null node or null children leaves the row empty,
        // and a node with three children yields three pills in child order.
        node?.children?.map {
            addPill(it.toQuickFilter())
        }

    }


    private fun createSearchCallback(): SearchRequestCallbacks {
        return object : SearchRequestCallbacks {

            override fun onSearchCleared() {

            }

            override fun onQueryChanged(recentSearch: String) {

            }

            override fun onSearchStarted() {

            }

            override fun onFormSelected(isSelected: Boolean, formId: UUID?, formName: String) {

            }

            override fun setEmptyState(fullSearch: Boolean) {

            }

            override fun setLoadingState(isLoading: Boolean, paging: Boolean) {

            }

            override fun onAnswerSearchRequested(
                formId: UUID?,
                groupId: UUID?,
                quickFilterId: UUID?,
                showSearchComponent: Boolean,
                isAnswerOwned: Boolean,
                searchQueries: ArrayList<SearchQuery?>?
            ) {
                // Both navigating callbacks pass a fixed type string that matches the filterType
                // branch they came from, plus the same two true flags.
                ActivityNavigator().openSearchWithQueries(
                    context,
                    formId,
                    groupId,
                    quickFilterId,
                    showSearchComponent,
                    isAnswerOwned,
                    searchQueries,
                    "FORMS",
                    true,
                    true
                )
            }

            override fun onFilterChanged(
                toolbarTitle: String,
                toolbarSubtitle: String,
                allAnswersOwned: Boolean,
                allAnswersOfGroup: Boolean
            ) {

            }

            override fun onSearchRequested(
                groupId: UUID?,
                quickFilterId: UUID?,
                filterType: String,
                searchQueries: ArrayList<SearchQuery?>?
            ) {

            }

            override fun onFullSearchRequested(
                formId: UUID?,
                title: String,
                subtitle: String,
                groupId: UUID?,
                filterType: String,
                searchQueries: ArrayList<SearchQuery?>?,
                loadCentreAnswers: Boolean,
                isAnswerOwned: Boolean,
                showSearchComponent: Boolean
            ) {

            }

            override fun onGroupSearchRequested(
                showSearchComponent: Boolean,
                isAnswerOwned: Boolean,
                groupId: UUID?,
                quickFilterId: UUID?,
                searchQueries: ArrayList<SearchQuery?>?
            ) {
                ActivityNavigator().openSearchWithQueries(
                    context,
                    null,
                    groupId,
                    quickFilterId,
                    showSearchComponent,
                    isAnswerOwned,
                    searchQueries,
                    "CHATS",
                    true,
                    true
                )
            }

        }
    }

}
