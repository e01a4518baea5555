/*
 * Shows a form's failed submissions in the shared chat-list screen, with paging, the bottom bar,
 * the scroll-down button, group search, unread counts and live chat events all turned off.
 * onCreate hands the group id from the arguments to failedFormSubmissionsListPresenter and then
 * makes it the base class's chatListPresenter, so that field must be set before onCreate runs.
 * newInstance builds the arguments this path reads. The empty state is fixed to a "no failed
 * submissions" message, whatever the base class asks for.
 */
package com.callevik.android.ui.form

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import app.events.ChatHolder

import com.fasterxml.jackson.core.JsonProcessingException
import com.callevik.android.R
import com.callevik.android.ui.chat.ChatListView
import com.callevik.android.ui.chat.ChatsLoadedCallback

import navigation.AppContainer

import java.util.UUID

class FailedFormSubmissionsListFragment : FormChatListFragmentBase() {

    /**
     * Declared lateinit, so reading it in onCreate before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var failedFormSubmissionsListPresenter: FailedFormSubmissionsListPresenter<ChatListView>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        // Without arguments the method stops after the toast, so neither the group id nor
        // chatListPresenter is set here.
        if (bundle == null) {
            showLongToastRes(R.string.incomplete_information)
            return
        }
        // Setting the group id.
        val groupId = bundle.getSerializable("groupId")
        // The id is stored as its string form, so a UUID becomes its hyphenated text; when it is
        // null, the presenter keeps whatever groupId it already had.
        if (groupId != null) {
            failedFormSubmissionsListPresenter.groupId = groupId.toString()
        }
        failedFormSubmissionsListPresenter.setCanLoadMore(false)
        // Assigned only after the presenter is configured, because the base class drives the list
        // through chatListPresenter.
        chatListPresenter = failedFormSubmissionsListPresenter
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        mBottomViewLinearLayout.visibility = View.GONE
        return view
    }

    @SuppressLint("ResourceType")
    override fun showEmptyState(labelResId: Int, iconResId: Int, subtitleResId: Int) {
        recyclerView.showEmptyViewWithSubtext(
            R.string.no_failed_submissions, R.drawable.ic_drafts_fragment_empty_image,
            R.string.all_forms_have_been_successfully_submitted
        )
    }

    override fun requestInitialPage() {}
    override fun onChatEventA(newServerChatEvent: ChatHolder) {

    }

    override fun isGroupSearchEnabled(): Boolean {
        return false
    }

    override fun getPresenterView(): AppContainer {
        return vhComponent
    }

    override fun updateDownFabVisibility() {
        downFabFrameLayout.visibility = View.GONE
    }

    override fun setUnreadCount(pendingNumber: Int?, isScrollRequired: Boolean) {}
    override fun getListener(): ChatsLoadedCallback? {
        return null
    }

    companion object Factory {
        /**
         * A null groupId is stored as null, and onCreate then skips setting it on the presenter.
         */
        fun newInstance(groupId: UUID?): FailedFormSubmissionsListFragment {
            val fragment = FailedFormSubmissionsListFragment()
            try {
                val args = Bundle()
                args.putSerializable("groupId", groupId)
                args.putBoolean("open_group_chat", true)
                fragment.setArguments(args)
            } catch (e: JsonProcessingException) {
                e.printStackTrace()
            }
            return fragment
        }
    }
}
