/*
 * Saves form drafts on a private single-thread coroutine scope. createDraft pushes a signal into a
 * shared flow. setupDraftMechanism collects that flow with a 750 ms debounce, and for each settled
 * signal it may copy the current form answer into the draft chat, serialize a summary into the
 * chat's text and tell the attached view to refresh. attachView must be called before
 * setupDraftMechanism, because with no view the collector is never started. The flow keeps no
 * replay, so signals emitted while no collector is running are not kept.
 */
package com.callevik.android.ui.form.drafts

import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.databind.ObjectMapper
import com.callevik.android.models.ModelChat
import com.callevik.android.models.ModelForm
import com.callevik.android.models.ModelFormAnswerSummary
import com.callevik.android.ui.form.SubmitFormActivity
import com.callevik.android.ui.form.SubmitFormPresenter
import com.callevik.android.ui.form.SubmitFormView
import app.form.FormFragment
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import logging.Logger
import app.util.Checks

class DraftManager {

    /**
     * One thread runs every launch and collection here, so draft saves never overlap one another.
     */
    private val dispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    private val scope = CoroutineScope(dispatcher)
    /**
     * The payload carries nothing; createDraft always emits an empty string, and only the timing
     * of emissions drives saving.
     */
    private val draftChanges = MutableSharedFlow<String>()

    private var view: DraftedFormsView? = null


    /**
     * Only submit-form callers trigger a save. The emit runs in a launch so the caller is not
     * blocked while the collector is busy.
     */
    fun createDraft(isSubmitForm : Boolean) {
        Logger.log("patch Update Value: 1 createDraft called")
        if (isSubmitForm){
            Logger.log("patch Update Value: 2 createDraft called")
            scope.launch {
                draftChanges.emit("")
            }
        }
    }

    fun setupDraftMechanism(submitFormPresenter: SubmitFormPresenter<SubmitFormView>?,
                            fragment: FormFragment?,
                            answerModified: Boolean?,
                            currentFieldVersionId: String?,
                            draft: ModelChat?,
                            formModel: ModelForm?,
                            objectMapper: ObjectMapper?) {

        // The view is captured here, so a later detachView does not stop this collector from
        // calling the captured view.
        view?.let { attachedView ->
            scope.launch {
                // Waits for changes to settle for 750 ms; a newer change cancels a pending save.
                draftChanges.debounce(750).flatMapLatest {
                    flow {
                        Logger.log("patch Update Value: 1 setupDraftMechanism called")
                        // Saving proceeds when there is no presenter, when the answer is not
                        // empty, when there is no fragment, or when the fragment has real-time
                        // audit; otherwise the signal passes straight through.
                        if (submitFormPresenter == null
                                || !submitFormPresenter.isAnswerEmpty(SubmitFormActivity.formAnswer)
                                || (fragment == null
                                        || fragment.hasRealTimeAudit())
                        ) {
                            Logger.log("patch Update Value: 2 setupDraftMechanism called")
                            // A non-null answerModified accepted by Checks.not skips the save. A
                            // null answerModified always goes on to the save path.
                            if (answerModified != null && (Checks.not(answerModified))) {
                                emit(it)

                            } else {

                                if (currentFieldVersionId != null) {
                                    draft?.apply {
                                        // This replaces the answer stored under the current field
                                        // version with the activity's live answer. The cast needs
                                        // that answer to be a HashMap at runtime.
                                        val versionIdAndAnswerModel = this.fetchVersionIdAndAnswerModelForVersionId(
                                                currentFieldVersionId,
                                                null
                                        )
                                        versionIdAndAnswerModel?.answer = SubmitFormActivity.formAnswer.answer as HashMap<Any?, Any?>
                                    }
                                }

                                formModel?.let {
                                    draft?.let { chat: ModelChat ->
                                        it.apply {
                                            // The draft form is opened only when both the form
                                            // model and the draft are present.
                                            attachedView.openDraftForm(it, chat)
                                        }
                                    }

                                }

                                val modelFormAnswerSummary = ModelFormAnswerSummary(SubmitFormActivity.formAnswer, formModel)
                                try {
                                    draft?.apply {
                                        objectMapper?.let {
                                            // With no objectMapper, the draft text is left
                                            // unchanged.
                                            this.text = it.writeValueAsString(modelFormAnswerSummary)
                                        }
                                    }
                                } catch (e: JsonProcessingException) {
                                    // A serialization failure is only printed, and the view
                                    // updates below still run.
                                    e.printStackTrace()
                                }

                                // The order is refresh the list, open the answer, then hide
                                // progress, so progress stays visible until the draft has been
                                // reopened.
                                attachedView.onDraftsUpdated()

                                draft?.let {
                                    attachedView.openDraftAnswer(it, SubmitFormActivity.formAnswer)
                                }
                                attachedView.hideProgress()

                                // The original signal is passed on so the collector below logs
                                // success.
                                emit(it)
                            }
                        } else {

                            emit(it)
                        }

                    }
                }.collect { emittedVal: String ->
                    Logger.log("patch Update Value: setupDraftMechanism called success")
                }
            }
        }

    }

    /**
     * After this, createDraft launches into a cancelled scope and no collector runs.
     */
    fun release() {
        scope.cancel()
        dispatcher.close()
    }

    fun detachView() {
        view = null
    }

    fun attachView(view : DraftedFormsView){
        this.view = view
    }
}
