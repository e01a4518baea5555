/*
 * Lists the failed form submissions of one group as chats and requeues them for sending.
 * queryLocalChats replaces the chat list with the group's failed forms from the local database,
 * and resubmitAll walks that list. For each chat, the text is parsed as a form answer summary and
 * the stored answer and its form are attached. The chat is then marked QUEUED and handed to
 * ChatUtilities.sendChat. groupId must hold a UUID string before any query runs.
 */
package com.callevik.android.ui.form

import com.callevik.android.models.ModelChat
import com.callevik.android.models.ModelFormAnswer
import com.callevik.android.models.ModelFormAnswerSummary
import com.callevik.android.ApplicationFile
import com.callevik.android.ui.base.ToastView
import com.callevik.android.ui.chat.ChatListPresenter
import com.callevik.android.ui.chat.ChatListView
import navigation.AppContainer
import app.util3.AppUtils
import app.util3.ChatUtilities
import io.reactivex.disposables.CompositeDisposable
import java.sql.SQLException
import java.util.ArrayList
import java.util.UUID
import rx.schedulers.SchedulerProvider
import app.util.Checks

class FailedFormSubmissionsListPresenter<V : ChatListView> constructor(
        iView: ToastView,
        schedulerProvider: SchedulerProvider,
        compositeDisposable: CompositeDisposable
) : ChatListPresenter<V>(iView, schedulerProvider, compositeDisposable) {
    lateinit var groupId: String
    /**
     * This value is returned for every page request, whatever the lazy-loading flag is.
     */
    private var pageSize = 300

    /**
     * Returns null when the chat has no text or the text does not parse as a
     * ModelFormAnswerSummary. The chat is still queued in that case, only without an attached
     * answer or form.
     */
    private fun parseFormAnswerSummary(chat: ModelChat): ModelFormAnswerSummary? {
        var modelFormAnswerSummary: ModelFormAnswerSummary? = null
        try {
            val formAnswerSummaryText: String? = chat.text
            if (formAnswerSummaryText != null) {
                modelFormAnswerSummary = ApplicationFile.getInstance().objectMapper
                        .readValue(formAnswerSummaryText, ModelFormAnswerSummary::class.java)
            }
        } catch (e: Exception) {
            // text that is not a valid summary yields no summary
        }
        return modelFormAnswerSummary
    }

    /**
     * Synchronized on the presenter instance, so concurrent callers on this presenter attach data
     * to and queue one chat at a time.
     */
    @Synchronized
    private fun markChatQueued(chat: ModelChat, formAnswerSummary: ModelFormAnswerSummary?) {
        if (formAnswerSummary != null) {
            val answerDao = AppContainer.getInstance().getFormAnswerRepository()
            val modelFormAnswer: ModelFormAnswer? = answerDao.findByAnswerId(formAnswerSummary.answerId)
            if (modelFormAnswer != null) {
                chat.setModelFormAnswer(modelFormAnswer)
                // The form is looked up only when the stored answer records a formId.
                if (Checks.isNotNull(modelFormAnswer.formId)) {
                    val formDao = AppContainer.getInstance().getFormDao()
                    val modelForm = formDao.findByFormId(modelFormAnswer.formId)
                    chat.setModelForm(modelForm)
                }
            }
        }
        chat.status = "QUEUED"
        ChatUtilities.sendChat(chat, true)
    }

    fun resubmitAll() {
        if (Checks.hasItems(getChatList())) {
            for (chat in getChatList()) {
                // Each chat has its own try, so a failure on one chat is logged and the remaining
                // chats are still queued.
                try {
                    val formAnswerSummary = parseFormAnswerSummary(chat)

                    markChatQueued(chat, formAnswerSummary)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    AppUtils.logException(ex)
                }
            }
        }
    }

    /**
     * The page argument is ignored: the whole chat list is cleared and refilled with every failed
     * form of groupId. On an SQLException it returns an empty list, and the chat list stays
     * cleared.
     */
    override fun queryLocalChats(page: Int): List<ModelChat?>? {
        var chats: ArrayList<ModelChat?> = ArrayList<ModelChat?>()
        try {
            getChatList().clear()
            val chatDao = databaseHelper.getChatDao()
            chats = chatDao.getFailedFormsInGroup(UUID.fromString(groupId)) as ArrayList<ModelChat?>
        } catch (e: SQLException) {
            e.printStackTrace()
        }
        return chats
    }

    override fun getDefaultPageSize(isLazyLoading: Boolean): Int {
        return pageSize
    }
}
