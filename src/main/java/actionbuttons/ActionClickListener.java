/*
 * Handles a click on one bound action button by dispatching on the action's kind. Retry and
 * payment buttons are checked first, then discard and report. Next come form-opening actions:
 * real-time audit, review, full edit, or any action with fields. Last come assign,
 * current-assignee, modify-status and task. Every branch except retry, payment and form-opening
 * requires partialEditMode to be false, and a click that matches no branch does nothing. Queuing
 * actions either go straight to the chat store and sender, or first ask for a remark through
 * RemarksCallback or SubmitRemarksCallback, which read this listener's fields.
 */
package actionbuttons;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.callevik.android.Fragments.InputDialogFragment;
import com.callevik.android.R;
import com.callevik.android.models.Action;
import com.callevik.android.models.ActionValue;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelFormAnswerSummary;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.NavigationNode;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.base.BaseActivity;
import com.callevik.android.ui.base.BaseScreenActivity;
import com.callevik.android.ui.form.SubmitFormActivity;
import com.callevik.android.ui.main.assignee.ActivityAssignee;
import com.callevik.android.ui.reports.fragment.ReportDataDialog;

import api.StringCallback;

import app.dialogs.SpinnerDialogFragment;
import app.forms2.FormActionClickListener;
import app.util3.ChatUtilities;
import app.util3.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;

import navigation.AppContainer;

import static app.util.Checks.not;

class ActionClickListener implements View.OnClickListener {

    final Action action;
    final ModelChat chat;
    final ModelFormAnswerSummary summary;
    final ActionButtons.ActionHost host;
    /**
     * The unwrapped context from bindButton. The branches read resources from it, and depending on
     * the branch cast it to BaseScreenActivity or check it against BaseActivity or
     * SubmitFormActivity.
     */
    final Context context;
    /**
     * True when the buttons are shown for an edit. It turns off discard, report, assign,
     * current-assignee, modify-status and task handling.
     */
    final boolean partialEditMode;
    final boolean finishOnAction;
    final ModelGroup group;
    /**
     * The assignee names shown as-is in the current-assignee list dialog.
     */
    final ArrayList currentAssignees;

    ActionClickListener(
                        final Action actionObject,
                        final ModelChat chatObject,
                        final ModelFormAnswerSummary formObject,
                        final ActionButtons.ActionHost actionHost,
                        final Context weakContext,
                        final boolean isCalledForEditAction,
                        final boolean finishActivityOnAction,
                        final ModelGroup group,
                        final ArrayList currentAssigneeList) {
        this.action = actionObject;
        this.chat = chatObject;
        this.summary = formObject;
        this.host = actionHost;
        this.context = weakContext;
        this.partialEditMode = isCalledForEditAction;
        this.finishOnAction = finishActivityOnAction;
        this.group = group;
        this.currentAssignees = currentAssigneeList;
    }

    /**
     * Branch order decides the outcome. An ASSIGN or TASK action that has fields is caught by the
     * form-opening branch, because that test comes first.
     */
    @Override
    public void onClick(final View view) {
        if(action.isRetryActionButton()) {
            ActionButtons.retryAction(chat,summary,host);
        } else if (action.isPaymentActionButton()) {
            // The chat is set as the application's current chat before the payment form flow
            // starts.
            ApplicationFile.getInstance().setCurrentChat(chat);
            new FormActionClickListener(
                    context,
                    chat.getFormAnswerSummaryObject(),
                    chat,
                    action,
                    partialEditMode,
                    host
            ).onClick(null);
        }
        else if (not(partialEditMode) &&
                action.getActionType() != null &&
                action.getActionType().equals("DISCARD")) {
            // Discard passes isDraft true to submitFormAnswer, which parses the chat's summary and
            // runs the delete flow.
            ActionButtons.submitFormAnswer(
                    chat,
                    context,
                    true,
                    finishOnAction
            );
        } else if (not(partialEditMode) &&
                action.getActionType() != null &&
                action.getActionType().equals("REPORT")) {
            // A report needs a configuration with a report id and a stored navigation node for
            // that id, and each missing piece shows its own toast. The answer is looked up by the
            // chat id. If it or its answer map is missing, the click ends without any message. The
            // cast below needs context to be a BaseScreenActivity.
            if(action.getFormReportConfiguration() != null) {
                if (action.getFormReportConfiguration().getReportId() == null) {
                    Toast.makeText(view.getContext(), R.string.text_report_id_not_found, Toast.LENGTH_LONG)
                            .show();
                    return;
                }
                NavigationNode node = AppContainer.Companion.getInstance()
                        .getNavigationNodeRepository()
                        .findByNodeId(action.getFormReportConfiguration().getReportId());
                if (node != null) {
                    ModelFormAnswer formAnswer = AppContainer.Companion.getInstance().getFormAnswerRepository()
                            .findByAnswerId(chat.getChatId());
                    if (formAnswer != null && formAnswer.getAnswer() != null) {
                        ReportDataDialog.showReportDataDialog(
                                (BaseScreenActivity) context,
                                node,
                                (HashMap<String, Object>) formAnswer.getAnswer()
                        );
                    }
                } else {
                    Toast.makeText(view.getContext(), R.string.text_report_not_found, Toast.LENGTH_LONG)
                            .show();
                }
            } else {
                Toast.makeText(view.getContext(), R.string.text_form_report_configuration_not_found, Toast.LENGTH_LONG)
                        .show();
            }
        } else if (action.isRealTimeAudit()
                || action.isReviewActionButton() || action.isEditFullForm()
                || action.getFields() != null) {
            new FormActionClickListener(
                    context,
                    chat.getFormAnswerSummaryObject(),
                    chat,
                    action,
                    partialEditMode,
                    host
            ).onClick(null);
            // The current screen is closed after the form flow starts, but only when
            // finishOnAction is set and the context is a BaseActivity.
            if (finishOnAction && context instanceof BaseActivity) ((BaseActivity) context).finish();
        } else if (not(partialEditMode) &&
                action.getActionType() != null &&
                action.getActionType().equals("ASSIGN") &&
                action.getFields() == null) {
            // Assign needs a non-empty assignee master list, or only a toast is shown.
            if (CollectionUtils.isEmpty(action.getAssigneeList())) {
                Toast.makeText(context, context.getResources().getString(R.string.text_no_assignee_master_list_provided), Toast.LENGTH_LONG)
                        .show();
            } else if(action.getRemark() && group != null) {
                // This path reads group directly, so it is taken only when group is non-null. The
                // assignee screen opens from the remark dialog's callback, not on the click
                // itself.
                InputDialogFragment.show(new StringCallback() {
                    @Override
                    public void onResult(String remark) {
                        Intent intent = new Intent(context, ActivityAssignee.class);
                        Bundle args = new Bundle();
                        args.putSerializable("actionObject", action);
                        args.putSerializable("modelChat", chat);
                        intent.putExtra("companyId", group.getCompanyId().toString());
                        intent.putExtra("groupId", summary.getGroupId().toString());
                        intent.putExtra("formId", summary.getFormId().toString());
                        intent.putExtra("answerId", summary.getAnswerId().toString());
                        intent.putExtra("chatId", chat.getChatId().toString());
                        intent.putExtras(args);
                        context.startActivity(intent);
                        // finish form answer submission activity on assign action click
                        if (context instanceof SubmitFormActivity)
                            ((SubmitFormActivity) context).finish();
                    }
                }, context, "Assign", "Enter Remarks");
            } else {
                // summary and every id read below must be non-null, because each one is
                // converted with toString. Without a group, the summary's stored group gives the
                // company id.
                Intent intent = new Intent(context, ActivityAssignee.class);
                Bundle args = new Bundle();
                args.putSerializable("actionObject", action);
                args.putSerializable("modelChat", chat);
                // For example, with group null and summary group id G, the company id comes from
                // findGroup(G). That lookup must return a group.
                intent.putExtra("companyId", (group != null ? group : AppContainer.Companion.getInstance().getGroupRepository().findGroup(summary.getGroupId())).getCompanyId().toString());
                intent.putExtra("groupId", summary.getGroupId().toString());
                intent.putExtra("formId", summary.getFormId().toString());
                intent.putExtra("answerId", summary.getAnswerId().toString());
                intent.putExtra("chatId", chat.getChatId().toString());
                intent.putExtras(args);
                context.startActivity(intent);
                // finish form answer submission activity on assign action click
                if (context instanceof SubmitFormActivity)
                    ((SubmitFormActivity) context).finish();
            }
        } else if (not(partialEditMode) &&
                action.getActionType() != null &&
                action.getActionType().equals("CURRENT_ASSIGNEE")) {
            // Shows the assignee names given to bindActionButtons under a fixed title, with no
            // callback passed.
            SpinnerDialogFragment.showSimpleListWithCallback(
                    currentAssignees,
                    context.getResources().getString(R.string.Users_on_whom_action),
                    true,
                    null
            );
        } else if (not(partialEditMode) &&
                (action.getActionType() != null) &&
                (action.getActionType().equals("MODIFY_STATUS")) &&
                (action.getFields() == null)) {
            // With remarks on, the remark dialog hands its text to RemarksCallback, which queues
            // the action. Otherwise the action is queued at once with no remark.
            if (action.getRemark()) {
                InputDialogFragment.showFromApplication(new RemarksCallback(this),
                        action.getLocalisedActionText(),
                        context.getString(R.string.please_enter_remarks));
            } else {
                ActionButtons.queueActionWithRemark(context, action, chat, null);
            }
        } else if (not(partialEditMode) &&
                (action.getActionType() != null) &&
                (action.getActionType().equals("TASK")) &&
                (action.getFields() == null)) {
            // With remarks on, SubmitRemarksCallback queues the task with the entered text.
            if(action.getRemark()) {
                InputDialogFragment.show(new SubmitRemarksCallback(this),
                        context,
                        action.getLocalisedActionText(),
                        "Enter Remarks");
            } else {
                // Without a remark, this runs the same steps as queueAction, inline, with a null
                // remark.
                ActionValue value = new ActionValue();
                value.setValue(action.getValue());
                value.setRemark(null);
                value.setActionType(action.getActionType());
                chat.setActionValue(value);
                chat.setAction(action);
                chat.setStatus("QUEUED");
                AppContainer.Companion.getInstance().getChatDao().saveChat(chat);
                ChatUtilities.sendChat(chat, false);

                if (context instanceof SubmitFormActivity)
                    ((SubmitFormActivity) context).finish();
            }
        }
    }
}
