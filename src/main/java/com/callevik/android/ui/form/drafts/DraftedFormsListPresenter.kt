/*
 * Presenter for the drafts list that replaces the base chat query with one DAO call for the draft
 * forms of a given group and form name. formName and groupId must be set before the first query,
 * and groupId must parse as a UUID.
 */
package com.callevik.android.ui.form.drafts

import rx.schedulers.SchedulerProvider
import com.callevik.android.models.ModelChat
import com.callevik.android.ui.base.ToastView
import com.callevik.android.ui.chat.ChatListPresenter
import com.callevik.android.ui.chat.ChatListView
import io.reactivex.disposables.CompositeDisposable
import java.sql.SQLException
import java.util.ArrayList
import java.util.UUID

class DraftedFormsListPresenter<V : ChatListView>(
        iView: ToastView,
        schedulerProvider: SchedulerProvider,
        compositeDisposable: CompositeDisposable) : ChatListPresenter<V>(iView, schedulerProvider, compositeDisposable) {
    lateinit var formName: String
    lateinit var groupId: String
    /**
     * The same size is returned for the first page and for every later page.
     */
    private var pageSize = 300
    /**
     * chatList is cleared before the query. An SQLException gives back the empty list.
     */
    override fun queryLocalChats( limit: Int): List<ModelChat> {
        val chats: ArrayList<ModelChat> = ArrayList()
        try {
            chatList.clear()
            return navigation.AppContainer.getInstance().getChatDao().getDraftForms(UUID.fromString(groupId), formName) as ArrayList<ModelChat>
        } catch (e: SQLException) {
            e.printStackTrace()
        }
        return chats
    }

    override fun getDefaultPageSize(isFirstPage: Boolean): Int {
        return pageSize
    }
}
