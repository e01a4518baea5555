/*
 * Loads one group by id and turns it into the flat list of navigation tiles a grid view shows. The
 * tiles are ordered as failed submissions, then forms, then pending tasks, then actions, and the
 * list is diffed against what the view already holds. loadGroupData must run first, because it
 * fills the visibility and layout fields on this instance, and every builder reads those fields.
 * Each builder checks isViewReady and yields an empty list when the view is gone.
 * retryFailedSubmissions re-queues a group's failed chats and reloads the grid, and submitForm
 * posts an answer and shows popups or messages from the form's settings.
 */
package com.callevik.android.ui.chat.gridview.fragment

import androidx.recyclerview.widget.DiffUtil

import app.bridatro.BridaTro
import app.ui.diff.NavigationNodeDiffCallback
import app.util.Checks
import app.util3.AppUtils
import app.util3.ChatUtilities

import api.ApiClient
import api.DirectoryCallback
import api.FormApi

import com.callevik.android.Jackson.SPResult
import com.callevik.android.R
import navigation.AppContainer
import com.callevik.android.models.DisplayOrientationConfiguration
import com.callevik.android.models.FeatureVisibilityConfiguration
import com.callevik.android.models.GridViewLayoutConfiguration
import com.callevik.android.models.GridViewSettings
import com.callevik.android.models.ModelChat
import com.callevik.android.models.ModelForm
import com.callevik.android.models.ModelFormAnswer
import com.callevik.android.models.ModelFormAnswerSummary
import com.callevik.android.models.ModelGroup
import com.callevik.android.models.ModelGroupMember
import com.callevik.android.models.NavigationNode
import com.callevik.android.models.TileLayoutConfiguration
import com.callevik.android.ApplicationFile
import com.callevik.android.ui.base.BasePresenter
import com.callevik.android.ui.base.BaseScreenActivity
import com.callevik.android.ui.base.ToastView
import base.GroupGridView

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

import java.util.UUID

import rx.schedulers.SchedulerProvider

/**
 * Holds per-group configuration between calls: loadGroupData writes the settings fields and the
 * build methods read them, so one instance serves one grid at a time.
 */
class GroupGridViewFragmentPresenter<V : GroupGridView> internal constructor(
    iView: ToastView,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) :
    BasePresenter<V>(iView, schedulerProvider, compositeDisposable) {
    /**
     * Effective grid settings, taken from the company config and then replaced by the group's own
     * "groupGridViewSettings" when that key is present.
     */
    private var gridViewSettings: GridViewSettings? = null
    private var gridViewLayoutConfiguration: GridViewLayoutConfiguration? = null
    /**
     * Each tile layout below is copied out of gridViewLayoutConfiguration by loadGridViewSettings
     * and only overwritten when the new configuration carries a value, so otherwise it keeps what
     * an earlier call set.
     */
    private var formTileLayout: TileLayoutConfiguration? = null
    private var timelineTileLayout: TileLayoutConfiguration? = null
    private var learningCenterTileLayout: TileLayoutConfiguration? = null
    private var schedulerTileLayout: TileLayoutConfiguration? = null
    private var pendingActionsTileLayout: TileLayoutConfiguration? = null
    private var failedSubmissionsTileLayout: TileLayoutConfiguration? = null
    /**
     * Set by loadGroupData before its pipeline starts; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mGroupId: UUID
    /**
     * Null means no visibility rules are known; the builders then show every tile, and a flag
     * hides its tile only when it is exactly false.
     */
    private var featureVisibilityConfiguration: FeatureVisibilityConfiguration? = null
    /**
     * How many forms fit before the forms node gets a "view more" flag, when no form ids are
     * configured and the width is not FULL. For example, 5 forms against this limit of 4 sets the
     * flag.
     */
    private var defaultFormsLimit: Int = 4
    /**
     * Limit used instead of defaultFormsLimit when the form tile width is "FULL". For example, 3
     * forms are more than 2, so "view more" is shown.
     */
    private var fullWidthFormsLimit: Int = 2

    /**
     * Node ids are generated once per presenter, so every reload gives these fixed tiles the same
     * ids when the new list is compared with the old one.
     */
    private val formsNodeId = UUID.randomUUID()
    private val actionsNodeId = UUID.randomUUID()
    private val pendingTasksNodeId = UUID.randomUUID()
    private val conversationsNodeId = UUID.randomUUID()
    private val learningCenterNodeId = UUID.randomUUID()
    private val failedSubmissionsNodeId = UUID.randomUUID()

    /**
     * Returns a LABEL header followed by the action tiles as siblings in the same list. If no
     * action qualifies, it returns an empty list, so a header never appears alone.
     */
    private fun buildActionNodes(group: ModelGroup): ArrayList<NavigationNode> {
        var actions: NavigationNode
        val mainActionNode: ArrayList<NavigationNode> = ArrayList()
        val actionNodeList: ArrayList<NavigationNode> = ArrayList()
        if (isViewReady) {

            // The header uses the fixed actionsNodeId so it keeps its identity across reloads.
            actions = NavigationNode(
                group.companyId, actionsNodeId, group.groupId,
                view.getString(R.string.text_key_actions), "", true, "LABEL", false
            )

            actions.groupId = group.groupId.toString()
            // Children stay empty; the action tiles are appended after the header rather than
            // nested under it.
            actions.children = ArrayList()
            mainActionNode.add(actions)
            var viewTimelineText: String? = null
            var viewTimelineTileDescription: String? = null
            var exploreConversationText: String? = null
            var exploreConversationTileDescription: String? = null
            var learningCenterText: String? = null
            var learningCenterTileDescription: String? = null
            var createScheduleText: String? = null
            var createScheduleDescription: String? = null
            // The default text depends on the global showChatAndFormSeparately switch, and a
            // non-empty localised name from the timeline layout overrides it below.
            viewTimelineText = if (ChatUtilities.showChatAndFormSeparately)
                view.getString(R.string.view_submissions)
            else
                view.getString(R.string.text_view_timeline)
            viewTimelineTileDescription = view.getString(R.string.explore_all_submissions_and_chats_in_the_group)
            exploreConversationText = view.getString(R.string.conversations)
            exploreConversationTileDescription =
                view.getString(R.string.start_communication_and_see_previous_conversations)
            learningCenterText = view.getString(R.string.text_learning_center)
            learningCenterTileDescription = view.getString(R.string.all_the_guides_and_tutorials_will_be_available_here)
            createScheduleText = view.getString(R.string.create_schedule)
            createScheduleDescription = view.getString(R.string.define_schedule_for_recurring_tasks)
            // Each layout override applies name and description separately, so a layout with only
            // a name keeps the default description.
            if (Checks.isNotNull(timelineTileLayout)) {
                if (Checks.isNotEmpty(timelineTileLayout?.localisedTileName)) {
                    viewTimelineText = timelineTileLayout!!.localisedTileName
                }
                if (Checks.isNotEmpty(timelineTileLayout?.localisedTileDescription)) {
                    viewTimelineTileDescription = timelineTileLayout!!.localisedTileDescription
                }
            }
            if (Checks.isNotNull(learningCenterTileLayout)) {
                if (Checks.isNotEmpty(learningCenterTileLayout?.localisedTileName)) {
                    learningCenterText = learningCenterTileLayout!!.localisedTileName
                }
                if (Checks.isNotEmpty(learningCenterTileLayout?.localisedTileDescription)) {
                    learningCenterTileDescription = learningCenterTileLayout!!.localisedTileDescription
                }
            }
            if (Checks.isNotNull(schedulerTileLayout)) {
                if (Checks.isNotEmpty(schedulerTileLayout?.localisedTileName)) {
                    createScheduleText = schedulerTileLayout!!.localisedTileName
                }
                if (Checks.isNotEmpty(schedulerTileLayout?.localisedTileDescription)) {
                    createScheduleDescription = schedulerTileLayout!!.localisedTileDescription
                }
            }
            // Tile shown when there is no visibility config or timelineView is anything but false,
            // including null.
            if (Checks.isNull(featureVisibilityConfiguration) || featureVisibilityConfiguration?.timelineView != false) {
                actionNodeList.add(
                    NavigationNode(
                        group.companyId, group.groupId,
                        group.groupId, viewTimelineText, viewTimelineTileDescription, true, "GROUP", false
                    )
                        .apply { this.groupId = group.groupId.toString() })
            }
            // The conversations tile depends only on the global switch and has no visibility flag
            // of its own.
            if (ChatUtilities.showChatAndFormSeparately) {
                actionNodeList.add(
                    NavigationNode(
                        group.companyId, group.groupId,
                        group.groupId, exploreConversationText, exploreConversationTileDescription,
                        true, "GROUP_CONVERSATIONS", false
                    ).apply { this.groupId = group.groupId.toString() })
            }
            if (Checks.isNull(featureVisibilityConfiguration) || featureVisibilityConfiguration?.mediaDirectory != false) {
                actionNodeList.add(
                    NavigationNode(
                        group.companyId, learningCenterNodeId, group.groupId, learningCenterText,
                        learningCenterTileDescription, true, "LEARNING_CENTER", false
                    ).apply { this.groupId = group.groupId.toString() })
            }

            // The scheduler tile needs both the taskCreation flag and admin or super-admin
            // membership of the logged-in user.
            if (Checks.isNull(featureVisibilityConfiguration) || featureVisibilityConfiguration?.taskCreation != false) {
                try {
                    // Any exception from the member lookup is printed and swallowed, so a failed
                    // lookup only leaves out the scheduler tile.
                    val groupMember: ModelGroupMember = databaseHelper.getGroupMemberDao()
                        .getMemberOf(
                            group.groupId,
                            ApplicationFile.getInstance().preferences.loggedInUserId
                        )
                    if (groupMember.isAdmin || groupMember.isSuperAdmin) {
                        actionNodeList.add(
                            NavigationNode(
                                group.companyId,
                                groupMember.userId, group.groupId,
                                createScheduleText, createScheduleDescription, true, "SCHEDULER", false
                            ).apply { this.groupId = group.groupId.toString() })
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // mainActionNode already holds the header, so the header is returned only when at least
        // one action tile exists.
        if (Checks.hasItems(actionNodeList)) {
            mainActionNode.addAll(actionNodeList)
            return mainActionNode
        }

        return ArrayList()

    }

    /**
     * Reads the chat text as JSON into a form answer summary with the shared Jackson ObjectMapper.
     * It returns null when the text is null or cannot be parsed, so callers can tell plain chats
     * from form submissions.
     */
    private fun parseFormAnswerSummary(entry: ModelChat): ModelFormAnswerSummary? {
        try {
            val text = entry.text
            if (text != null) {
                return ApplicationFile.getInstance()
                    .objectMapper.readValue(text, ModelFormAnswerSummary::class.java)
            }
        } catch (e: Exception) {
            // Text that is not a form answer summary is treated as having none
        }
        return null
    }

    /**
     * Builds at most one PENDING_TASKS tile. It is left out only when a visibility config exists
     * and assignedTask is exactly false.
     */
    private fun buildPendingTaskNodes(group: ModelGroup): ArrayList<NavigationNode> {
        val pendingTasksNodeList = ArrayList<NavigationNode>()
        if (isViewReady) {
            if (!Checks.isNull(featureVisibilityConfiguration) && featureVisibilityConfiguration?.assignedTask == false) {
                return pendingTasksNodeList
            }
            try {
                //Pending tasks node
                var pendingTasksText: String? = view.getString(R.string.text_your_pending_actions)
                // A non-empty localised name from the pending-actions layout replaces the default
                // label; the description is always empty.
                if (Checks.isNotNull(pendingActionsTileLayout)) {
                    if (Checks.isNotEmpty(pendingActionsTileLayout?.localisedTileName)) {
                        pendingTasksText = pendingActionsTileLayout!!.localisedTileName
                    }
                }
                pendingTasksNodeList.add(
                    NavigationNode(
                        group.companyId, pendingTasksNodeId, group.groupId, pendingTasksText,
                        "", false, "PENDING_TASKS", false
                    )
                        .apply { this.groupId = group.groupId.toString() })
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        return pendingTasksNodeList
    }

    /**
     * Locked on the presenter instance, so two retries from different threads cannot interleave
     * while enriching and sending chats.
     */
    @Synchronized
    private fun queueChatSubmission(entry: ModelChat, summary: ModelFormAnswerSummary?) {
        // chat refers to the same object as entry, so the fields set below change the caller's
        // chat.
        var chat = entry
        // Without a summary the chat is queued as it is. With one, the stored answer and its form
        // are attached when the repositories find them.
        if (summary != null) {
            val component = AppContainer.HOLDER
            val answer: ModelFormAnswer? = component.get().getFormAnswerRepository().findByAnswerId(summary.answerId)
            if (answer != null) {
                chat.modelFormAnswer = answer
                if (Checks.isNotNull(answer.formId)) {
                    chat.modelForm =
                        component.get().getFormDao().findByFormId(answer.formId)
                }
            }
        }
        // Marks the chat as queued before handing it to the sender, with true as the second
        // argument.
        chat.status = "QUEUED"
        ChatUtilities.sendChat(chat, true)
    }

    /**
     * Group-level settings take precedence. The company config is applied first and the group's
     * "groupFeatureVisibilityConfiguration" entry, when present, is converted with Jackson and
     * replaces it.
     */
    private fun loadFeatureVisibility(group: ModelGroup) {
        val companyConfig = ApplicationFile.getInstance().preferences.modelCompanyConfig
        // When companyConfig is null this block is skipped and the previous value stays; when
        // groupSettings is null the field becomes null.
        companyConfig?.apply {
            val groupSettings = this.groupSettings
            this@GroupGridViewFragmentPresenter.featureVisibilityConfiguration =
                groupSettings?.featureVisibilityConfiguration
        }

        if (group.settings != null && group.settings["groupFeatureVisibilityConfiguration"] != null) {
            this.featureVisibilityConfiguration = ApplicationFile.getInstance()
                .objectMapper.convertValue(
                    group.settings["groupFeatureVisibilityConfiguration"],
                    FeatureVisibilityConfiguration::class.java
                )
        }
    }

    /**
     * Resolves grid settings the same way as feature visibility (company first, then group
     * override), then copies each tile layout into its own field for the builders.
     */
    private fun loadGridViewSettings(group: ModelGroup) {
        val companyConfig = ApplicationFile.getInstance().preferences.modelCompanyConfig
        if (companyConfig != null) {
            val groupSettings = companyConfig.groupSettings
            this.gridViewSettings = groupSettings?.gridViewSettings
        }
        if (group.settings != null && group.settings["groupGridViewSettings"] != null) {
            this.gridViewSettings = ApplicationFile.getInstance()
                .objectMapper.convertValue(
                    group.settings["groupGridViewSettings"],
                    GridViewSettings::class.java
                )
        }
        // The layout configuration is only replaced when the resolved settings carry one; a
        // missing one leaves the earlier value in place.
        if (Checks.isNotNull(gridViewSettings) && Checks.isNotNull(gridViewSettings?.gridViewLayoutConfiguration)) {
            gridViewLayoutConfiguration = gridViewSettings!!.gridViewLayoutConfiguration
        }
        if (Checks.isNotNull(gridViewLayoutConfiguration)) {
            if (Checks.isNotNull(gridViewLayoutConfiguration?.formTileLayoutConfiguration)) {
                formTileLayout = gridViewLayoutConfiguration!!.formTileLayoutConfiguration
            }
            if (Checks.isNotNull(gridViewLayoutConfiguration?.timelineTileLayoutConfiguration)) {
                timelineTileLayout = gridViewLayoutConfiguration!!.timelineTileLayoutConfiguration
            }
            if (Checks.isNotNull(gridViewLayoutConfiguration?.learningCenterTileLayoutConfiguration)) {
                learningCenterTileLayout = gridViewLayoutConfiguration!!.learningCenterTileLayoutConfiguration
            }
            if (Checks.isNotNull(gridViewLayoutConfiguration?.schedulerTileLayoutConfiguration)) {
                schedulerTileLayout = gridViewLayoutConfiguration!!.schedulerTileLayoutConfiguration
            }
            if (Checks.isNotNull(gridViewLayoutConfiguration?.pendingActionsTileLayoutConfiguration)) {
                pendingActionsTileLayout = gridViewLayoutConfiguration!!.pendingActionsTileLayoutConfiguration
            }

            if (Checks.isNotNull(gridViewLayoutConfiguration?.failedSubmissionsTileConfiguration)) {
                failedSubmissionsTileLayout = gridViewLayoutConfiguration!!.failedSubmissionsTileConfiguration
            }

        }
    }

    /**
     * Returns one FAILED_SUBMISSIONS tile whose title includes the count. For example, 3 failed
     * chats format the count string with 3.
     */
    private fun buildFailedSubmissionsNodes(
        group: ModelGroup,
        pendingSubmissions: ArrayList<ModelChat>
    ): Collection<NavigationNode> {
        val pendingTasksNodeList = ArrayList<NavigationNode>()
        if (isViewReady) {
            var retrySubmissionCount = pendingSubmissions.size
            // The retry-all button is shown only when the failed-submissions layout asks for it;
            // without a layout it defaults to false.
            val showRetryButton =
                failedSubmissionsTileLayout?.isShowRetryButtonOnFailedSubmissionsTile ?: false
            //Failed submissions node
            var failedSubmissions = NavigationNode(
                group.companyId,
                failedSubmissionsNodeId,
                group.groupId,
                view.getString(
                    R.string.failed_submissions_count,
                    retrySubmissionCount
                ),
                view.getString(R.string.you_have_some_forms_which_were_not_submitted),
                true,
                "FAILED_SUBMISSIONS",
                false
            )
            failedSubmissions.groupId = group.groupId.toString()
            failedSubmissions.setShowRetryAllButton(showRetryButton)
            pendingTasksNodeList.add(failedSubmissions)
        }
        return pendingTasksNodeList
    }

    /**
     * Queries the group's failed form chats and adds the tile only when there is at least one, so
     * a group with none gets no failed-submissions tile.
     */
    private fun getFailedSubmissionNodes(group: ModelGroup): Collection<NavigationNode> {

        val nodeList = ArrayList<NavigationNode>()
        //Failed submissions
        val pendingSubmissions: ArrayList<ModelChat> =
            databaseHelper.getChatDao().getFailedFormsInGroup(UUID.fromString(group.groupId.toString()))
        if (Checks.hasItems(pendingSubmissions)) {
            nodeList.addAll(buildFailedSubmissionsNodes(group, pendingSubmissions))
        }
        return nodeList
    }

    /**
     * Builds a NODE tile whose children are one FORM_SUBMISSION tile per accessible form. It
     * returns an empty list when no forms come back.
     */
    private fun buildFormNodes(group: ModelGroup): ArrayList<NavigationNode> {
        val nodeList = ArrayList<NavigationNode>()
        val formNodeList = ArrayList<NavigationNode>()
        if (isViewReady) {
            var submitFormText: String? = view.getString(R.string.text_add_a_new_submission)
            var formTileConfigList: ArrayList<TileLayoutConfiguration>? = null
            var displayOrientationConfiguration: DisplayOrientationConfiguration? = null
            var formIdsFromConfig: ArrayList<UUID> = ArrayList()
            var isFormWidthHalf = false
            var isFormWidthFull = false
            var tileWidthValue: String? = null

            if (Checks.isNotNull(formTileLayout) && Checks.isNotEmpty(formTileLayout?.localisedTileName)) {
                submitFormText = formTileLayout!!.localisedTileName
            }
            if (Checks.isNotNull(formTileLayout) && Checks.hasItems(formTileLayout?.childrenTilesConfig)) {
                formTileConfigList = formTileLayout?.childrenTilesConfig
            }
            // Without a configured orientation the forms node gets a new configuration with
            // widthPercentage "50.0".
            displayOrientationConfiguration = if (Checks.isNotNull(formTileLayout) &&
                Checks.isNotNull(formTileLayout?.displayOrientationConfiguration)
            ) {
                formTileLayout?.displayOrientationConfiguration
            } else {
                DisplayOrientationConfiguration()
                    .apply {
                        widthPercentage = "50.0"
                    }
            }
            // The tile width is read only from a non-empty tileWidth; only the values "HALF" and
            // "FULL" set the flags.
            if (Checks.isNotNull(formTileLayout) && Checks.isNotEmpty(formTileLayout?.tileWidth)) {
                tileWidthValue = formTileLayout?.tileWidth
                isFormWidthHalf = tileWidthValue.equals("HALF")
                if (!isFormWidthHalf) {
                    isFormWidthFull = tileWidthValue.equals("FULL")
                }
            }
            // Collects the ids of the configured child tiles. A uniqueId that is not a valid UUID
            // makes UUID.fromString throw, and the error propagates out of this method.
            if (Checks.hasItems(formTileConfigList)) {
                val tileCount = formTileConfigList!!.size
                for (index in 0 until tileCount) {
                    val tileLayoutConfiguration: TileLayoutConfiguration =
                        formTileConfigList[index]
                    if (Checks.isNotNull(tileLayoutConfiguration) && Checks.isNotEmpty(
                            tileLayoutConfiguration.uniqueId
                        )
                    ) {
                        formIdsFromConfig.add(UUID.fromString(tileLayoutConfiguration.uniqueId))
                    }
                }
            }
            //Load forms submission nodes
            val groupMember: ModelGroupMember = databaseHelper.getGroupMemberDao()
                .getMemberOf(
                    group.groupId,
                    ApplicationFile.getInstance().preferences.loggedInUserId
                )
            val forms: MutableList<ModelForm>
            // With configured ids, only those forms that pass the access filter are listed;
            // without them, the member's form summaries for the group are listed.
            if (Checks.hasItems(formIdsFromConfig)) {
                forms =
                    databaseHelper.getFormDao().filterAccessible(groupMember, group.groupId, formIdsFromConfig)
            } else {
                forms = databaseHelper.getFormDao().listFormSummaries(groupMember, group.groupId)
            }
            // The total form count for the member decides the "view more" flag, separately from
            // how many tiles are built.
            val formsCount =
                databaseHelper.getFormDao().countForms(groupMember, group.groupId)
            if (Checks.hasItems(forms)) {
                var index = 0
                for (form in forms) {
                    var childConfig: TileLayoutConfiguration? = null
                    // Child tile configs are matched by position. For example, with 2 configs and
                    // 3 forms, the third form gets a null config.
                    if (Checks.hasItems(formTileConfigList) && formTileConfigList!!.size - 1 >= index) {
                        childConfig = formTileConfigList[index]
                    }
                    val formNavigationItem = NavigationNode(
                        form.companyId,
                        form.formId,
                        form.groupId,
                        form.localisedName,
                        "",
                        childConfig,
                        null,
                        "FORM_SUBMISSION",
                        false
                    )
                    formNavigationItem.groupId = form.groupId.toString()
                    formNavigationItem.formId = form.formId
                    formNodeList.add(formNavigationItem)
                    index++
                }

            }

            if (Checks.hasItems(formNodeList)) {
                // The parent tile passes null for the group id argument and carries the form tile
                // layout and the resolved orientation.
                var formsNode = NavigationNode(
                    group.companyId, formsNodeId, null,
                    submitFormText, "", formTileLayout, displayOrientationConfiguration, "NODE", false
                )
                formsNode.children = formNodeList
                // With a count of zero no "view more" is shown. With configured ids it shows when
                // the count exceeds the number of ids, for example 6 forms against 4 ids.
                // Otherwise the limit is 2 for FULL width and 4 in all other cases.
                if (Checks.isNonZero(formsCount)) {
                    if (Checks.hasItems(formIdsFromConfig)) {
                        if (formsCount > formIdsFromConfig.size) {
                            formsNode.showViewMoreForForms(true)
                        } else {
                            formsNode.showViewMoreForForms(false)
                        }
                    } else {
                        if (isFormWidthFull) {
                            if (formsCount > fullWidthFormsLimit) {
                                formsNode.showViewMoreForForms(true)
                            } else {
                                formsNode.showViewMoreForForms(false)
                            }
                        } else {
                            if (formsCount > defaultFormsLimit) {
                                formsNode.showViewMoreForForms(true)
                            } else {
                                formsNode.showViewMoreForForms(false)
                            }
                        }
                    }
                } else {
                    formsNode.showViewMoreForForms(false)
                }
                nodeList.add(formsNode)
            }
        }
        return nodeList
    }

    /**
     * Posts the answer through FormApi, showing the processing message while the call runs.
     */
    fun submitForm(context: BaseScreenActivity, modelForm: ModelForm, answer: ModelFormAnswer?) {
        ApiClient.enqueueWithListener(
            ApiClient.getInstance().createService(FormApi::class.java).createFormAnswers(answer, false),
            R.string.processing_please_wait,
            object : DirectoryCallback {
                // A transport failure is only printed; no popup or message is shown.
                override fun onFailure(t: Throwable) {
                    t.printStackTrace()
                }

                // Each callback does nothing once the view is gone, and it walks the form settings
                // chain with null checks. When neither configuration branch matches, nothing is
                // shown.
                override fun onSuccess(result: SPResult) {
                    if (isViewReady) {
                        if (Checks.isNotNull(modelForm.formSetting)) {
                            if (Checks.isNotNull(modelForm.formSetting.submitButtonConfiguration) && Checks.isNotNull(
                                    modelForm.formSetting.submitButtonConfiguration.buttonConfig
                                ) && Checks.isNotNull(
                                    modelForm.formSetting.submitButtonConfiguration.buttonConfig.onFailureConfig
                                )
                            ) {
                                val popupConfiguration =
                                    modelForm.formSetting.submitButtonConfiguration.buttonConfig.onFailureConfig
                                BridaTro.showNonDismissablePopup(context, popupConfiguration)
                            } else if (Checks.isNotNull(modelForm.formSetting.failureFieldConfig)) {
                                BridaTro.showErrorSnackbar(
                                    context,
                                    modelForm.formSetting.failureFieldConfig
                                )
                            }
                        }
                    }
                }

                override fun onError(result: SPResult) {
                    if (isViewReady) {
                        if (Checks.isNotNull(modelForm.formSetting)) {
                            if (Checks.isNotNull(modelForm.formSetting.submitButtonConfiguration) && Checks.isNotNull(
                                    modelForm.formSetting.submitButtonConfiguration.buttonConfig
                                ) && Checks.isNotNull(
                                    modelForm.formSetting.submitButtonConfiguration.buttonConfig.onSuccessConfig
                                )
                            ) {
                                val popupConfiguration =
                                    modelForm.formSetting.submitButtonConfiguration.buttonConfig.onSuccessConfig
                                BridaTro.showSuccessPopup(
                                    context,
                                    popupConfiguration,
                                    modelForm,
                                    result
                                )
                            } else if (Checks.isNotNull(modelForm.formSetting.successFieldConfig)) {
                                BridaTro.showSuccessMessage(context, modelForm, result)
                            }
                        }
                    }
                }

            })


    }

    /**
     * Takes a group id as a string and does nothing for null. A string that is not a UUID throws
     * before the try block, so it is not caught here.
     */
    fun retryFailedSubmissions(entry: String?) {
        entry?.let {
            val uuid = UUID.fromString(it)
            val chatList = databaseHelper.getChatDao().getFailedFormsInGroup(uuid)
            // Each chat is handled in its own try, so one failing chat is logged and the rest are
            // still queued.
            for (chat in chatList) {
                chat?.let {
                    try {
                        val summary = parseFormAnswerSummary(it)
                        queueChatSubmission(chat, summary)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        AppUtils.logException(e)
                    }
                }

            }
            // Reloading afterwards rebuilds the tiles, so the failed-submissions count reflects
            // the chats just queued.
            loadGroupData(uuid)
        }
    }

    /**
     * Loads the group, resolves its settings, builds the tiles, diffs them against the view's
     * current nodes and delivers both to the view. Any exception along the way, such as a
     * malformed configured form id, reaches the error callback, which hides the progress bar.
     */
    fun loadGroupData(groupId: UUID) {
        if (isViewReady)
            view.showProgressBar()
        this.mGroupId = groupId
        // In RxJava only the subscribeOn nearest the source takes effect, so the group load runs
        // on io. Each observeOn then moves the later steps: applyGroupSettings runs on
        // computation, tile building and diffing run on io, and both subscribe callbacks run on
        // computation.
        disposables.add(Observable.just(this.mGroupId)
            .flatMap { id: UUID ->
                val modelGroup = AppContainer.getInstance().getGroupRepository().getGroup(id)
                // Visibility and layout fields must be filled here, before the builders further
                // down read them.
                loadFeatureVisibility(modelGroup)
                loadGridViewSettings(modelGroup)
                Observable.just(modelGroup)
            }
            .subscribeOn(scheduler.io())
            .observeOn(scheduler.computation())
            .map { group: ModelGroup ->
                if (isViewReady) {
                    // Group settings are applied to the view before the tiles arrive.
                    view.applyGroupSettings(group)
                }
                group
            }
            .subscribeOn(scheduler.computation())
            .observeOn(scheduler.io())
            .flatMap { group ->
                val navigationNodes = ArrayList<NavigationNode>()
                //Failed submissions
                navigationNodes.addAll(getFailedSubmissionNodes(group))
                //Build form submission nodes
                navigationNodes.addAll(buildFormNodes(group))

                //Build Pending Task Nodes
                navigationNodes.addAll(buildPendingTaskNodes(group))

                // Actions come last; together with the calls above this fixes the tile order.
                navigationNodes.addAll(buildActionNodes(group))
                Observable.just(navigationNodes)
            }
            .flatMap { navigationNodes: ArrayList<NavigationNode> ->
                val diffResult = DiffUtil.calculateDiff(
                    NavigationNodeDiffCallback(view.getNavigationNodes(), navigationNodes)
                )
                // The new list is paired with its diff so the view can replace its nodes and apply
                // the diff in one step.
                Observable.just(Pair(navigationNodes, diffResult))
            }
            .subscribeOn(scheduler.io())
            .observeOn(scheduler.computation())
            .subscribe(
                { diffResult: Pair<ArrayList<NavigationNode>, DiffUtil.DiffResult> ->
                    if (isViewReady) {
                        view.hideProgressBar()
                        view.updateNavigationNodes(
                            diffResult.first,
                            diffResult.second
                        )
                    }
                }
            ) { throwable: Throwable? ->
                if (isViewReady) {
                    view.hideProgressBar()
                    view.onError(throwable)
                }
            })
    }

    /**
     * True only while a view is attached and its fragment is added. It is checked again at each
     * step because the work runs on background schedulers.
     */
    private val isViewReady: Boolean
        get() = isViewAttached && view.isFragmentAdded()
}
