/*
 * Lists the saved draft submissions of one form in a chat-style list and shows a button to start a
 * new submission when that list is empty. newInstance packs the group id, form id and form name
 * into the arguments. onCreate reads them back, loads the form from the form DAO, passes the name
 * and group to DraftedFormsListPresenter and installs that presenter as chatListPresenter. After
 * that, an updated-chat event either refreshes a draft row through the base class or removes a
 * chat that is no longer a draft. Server chat events, unread counts, the down button and the
 * bottom bar are ignored or hidden.
 */
package com.callevik.android.ui.form.drafts

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import navigation.AppContainer
import app.events.ChatHolder
import app.events.ChatHolderThree
import app.formfields.FormFieldUtils
import app.util3.UiUtils
import com.fasterxml.jackson.core.JsonProcessingException
import com.callevik.android.R
import com.callevik.android.models.ModelChat
import com.callevik.android.models.ModelForm
import com.callevik.android.models.TitleDisplayConfiguration
import com.callevik.android.ui.chat.ChatListView
import com.callevik.android.ui.chat.ChatsLoadedCallback
import java.util.UUID

class DraftedFormsFragment : DraftedFormsListBaseFragment() {
    /**
     * Assigned in onCreate only when a formId argument is present. onAddSubmissionClick checks
     * isInitialized, so without a form id the empty-state button does nothing.
     */
    private lateinit var modelForm: ModelForm
    /**
     * lateinit and not assigned in this class, so it must be set before onCreate, which writes
     * formName and groupId into it.
     */
    lateinit var draftedFormsListPresenter: DraftedFormsListPresenter<ChatListView>
    @SuppressLint("ResourceType")
    override fun showEmptyState(messageTitle: Int, drawable: Int, message: Int) {
        val params = TitleDisplayConfiguration()
        params.setText(getString(R.string.text_add_a_new_submission))
        // Colours are handed over as strings read with getString on colour resources, which is
        // what the ResourceType suppression covers.
        params.setFontColor(getString(R.color.white))
        params.setBackgroundColor(getString(R.color.Green500))
        recyclerView.showEmptyViewWithAction(R.string.drafts_discarded_successfully, R.drawable.ic_drafts_fragment_empty_image, R.string.all_drafts_have_been_successfully_cleared, params)
        val button = recyclerView.emptyView?.findViewById<View>(R.id.action_button_with_drawable_start)
        button?.setOnClickListener { onAddSubmissionClick() }
    }

    private fun onAddSubmissionClick() {
        if (!::modelForm.isInitialized) return
        FormFieldUtils.openSubmitForm(modelForm, null, UiUtils.unwrapContext(context))
    }

    /**
     * A null chat is ignored. A chat whose status is null or anything other than DRAFT is removed
     * from the list with false as the second argument; only drafts go on to the base handler.
     */
    override fun onChatEventG(eventReceiveLocalUpdatedChat: ChatHolderThree) {
        val chat = eventReceiveLocalUpdatedChat.chat ?: return
        if (!isDraftChat(chat)) draftedFormsListPresenter.removeChat(eventReceiveLocalUpdatedChat.chat, false) else {
            super.onChatEventG(eventReceiveLocalUpdatedChat)
        }
    }

    private fun isDraftChat(modelChat: ModelChat): Boolean {
        // Kotlin's == already yields false for a null status. The match is exact and
        // case-sensitive, so "draft" does not count.
        return modelChat.status != null && modelChat.status == "DRAFT"
    }

    /**
     * Ignored, so new server chats do not reach this list through this handler.
     */
    override fun onChatEventA(newServerChatEvent: ChatHolder) {
    }

    /**
     * Nothing is requested from the server here; rows come from the presenter's local draft query.
     */
    override fun requestInitialPage() {}
    override fun setUnreadCount(unreadCount: Int?, isSilent: Boolean) {
    }

    override fun getPresenterView(): AppContainer {
        return dataManager
    }

    override fun getListener(): ChatsLoadedCallback? {
        return null
    }

    override fun isGroupSearchEnabled(): Boolean {
        return false
    }

    /**
     * Hidden every time the base asks for the visibility to be updated.
     */
    override fun updateDownFabVisibility() {
        downFabFrameLayout.visibility = View.GONE
    }

    /**
     * Without arguments this shows a toast and returns, so this class does not set
     * chatListPresenter. groupId may be any Serializable and becomes a string through toString.
     * formId must be a UUID or the cast throws.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle == null) {
            showLongToastRes(R.string.incomplete_information)
            return
        }
        val formName = bundle.getString("formName")
        val groupId = bundle.getSerializable("groupId")
        val formId = bundle.getSerializable("formId") as UUID?
        if (null != formId) {
            modelForm = dataManager.formDao.findByFormId(formId)
        }
        if (null != formName) {
            draftedFormsListPresenter.formName = formName
        }
        if (null != groupId) {
            draftedFormsListPresenter.groupId = groupId.toString()
        }
        // All drafts come from one local query, so further pages are never asked for.
        draftedFormsListPresenter.setCanLoadMore(false)
        chatListPresenter = draftedFormsListPresenter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Done after super.onCreateView has returned the view, so the base layout's bottom bar
        // stays hidden on this screen.
        mBottomViewLinearLayout.visibility = View.GONE
        return view
    }

    companion object {
        /**
         * Any of the three values may be null. They are stored under the keys onCreate reads,
         * together with open_group_chat set to true, which this class itself does not read.
         */
        fun newInstance(groupId: UUID?, formId: UUID?, formName: String?): DraftedFormsFragment {
            val fragment = DraftedFormsFragment()
            try {
                val bundle = Bundle()
                bundle.putSerializable("groupId", groupId)
                bundle.putSerializable("formId", formId)
                bundle.putString("formName", formName)
                bundle.putBoolean("open_group_chat", true)
                fragment.arguments = bundle
            } catch (e: JsonProcessingException) {
                e.printStackTrace()
            }
            return fragment
        }
    }
}
