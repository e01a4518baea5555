/*
 * Asks the user to confirm deleting a form, or discarding it when isDraft is set, through a
 * ConfirmBoxDialogFragment built with DialogBuilder. That fragment is shown on the fragment
 * manager of the application's current context cast to BaseActivity, not on the stored context. On
 * confirm, the chat's state picks the path: most chats are deleted directly from the local chat
 * store, their notification is cancelled and the activity is optionally finished. Only a sent chat
 * is handed to a JobDeleteForm on the primary job queue. deleteForm runs the same flow without a
 * view.
 */
package app.forms2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.View;

import app.formfields.DialogBuilder;
import app.util.Checks;
import app.util3.AppUtils;
import app.util3.NotificationHelper;

import com.callevik.android.Fragments.ConfirmBoxDialogFragment;
import com.callevik.android.Jobs.JobDeleteForm;
import com.callevik.android.R;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelFormAnswerSummary;
import com.callevik.android.models.TextConfiguration;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.base.BaseActivity;

import ui.contract.ActionCallback;

import navigation.AppContainer;

import java.sql.SQLException;

public class DeleteFormClickListener implements View.OnClickListener {

    ModelFormAnswerSummary form;
    Context context;
    ModelChat chat;
    /**
     * isDraft only changes the dialog wording; finishOnDelete applies only on the direct-delete
     * path.
     */
    boolean isDraft, finishOnDelete;

    public DeleteFormClickListener(ModelFormAnswerSummary form, ModelChat chat, boolean isDraft, boolean finishOnDelete, Context context) {
        this.form = form;
        this.context = context;
        this.chat = chat;
        this.isDraft = isDraft;
        this.finishOnDelete = finishOnDelete;
    }

    @SuppressLint("ResourceType")
    @Override
    public void onClick(View v) {
        String title = context.getString(R.string.would_you_like_to_delete_this_form);
        String okBtnText = context.getString(R.string.delete);

        if (isDraft) {
            title = context.getString(R.string.do_you_want_to_discard_this_draft);
            okBtnText = context.getString(R.string.discard);
        }

        String cancelBtnText = context.getString(R.string.cancel);
        int iconResId = R.drawable.ic_warning_filled;
        // getString on a colour resource yields its text form, and that string is what
        // createTextConfiguration receives as the colour.
        TextConfiguration textConfiguration = DialogBuilder.createTextConfiguration(context.getString(R.color.colorTextPrimary), "Small_Medium", "", "");

        // The warning icon is drawn at 60 by 60, and the confirm listener runs only when the
        // positive button is chosen.
        DialogBuilder dialogBuilder = new DialogBuilder()
                .withMessage(title, textConfiguration)
                .withDimensions(iconResId, 60, 60)
                .withPositiveText(okBtnText)
                .withNegativeText(cancelBtnText)
                .withConfirmListener(new ActionCallback() {
                    @Override
                    public void onAction() {

                        Log.d("deleting", "deleting");

                        boolean isSubmissionFailedState = ModelChat.isInSubmissionFailedState(chat);
                        boolean isTempDeleted = ModelChat.isInDraftState(chat);
                        boolean isNotSent = !ModelChat.isInSentState(chat);

                        // The queued job runs only for a chat that is in sent state and in neither
                        // failed nor draft state; every other chat is removed locally.
                        if (isSubmissionFailedState || isTempDeleted || isNotSent) {

                            try {
                                // keeps the SQLException catch valid for callees that don't declare it
                                if (false) {
                                    throw (SQLException) null;
                                }
                                Log.d("deleting", "deleting without job queue");
                                // Delete the chat directly
                                AppContainer.componentHolder.getComponent().getChatDao().deleteChat(chat);

                                // Cancel the chat's notification after deletion
                                if (Checks.isNotEmpty(chat.getChatId().toString())) {
                                    // The notification id is the hash of the chat id string cut to
                                    // its low 32 bits by intValue, so it can be negative; a result
                                    // of zero skips cancelling.
                                    int notificationID = AppUtils.sha256Hash(chat.getChatId().toString()).intValue();
                                    if (notificationID != 0) NotificationHelper.cancelNotification(notificationID);
                                }

                                // The instanceof check lets a non-activity context skip finishing
                                // instead of failing the cast.
                                if (finishOnDelete && context instanceof BaseActivity) {
                                    ((BaseActivity) context).finish();
                                }
                            } catch (java.sql.SQLException e) {
                                e.printStackTrace();
                            }


                        } else {
                            Log.d("deleting", "deleting with job queue");
                            // A sent form is passed with its chat to JobDeleteForm and queued
                            // through addJobInBackground, so this branch neither finishes the
                            // activity nor cancels a notification.
                            ApplicationFile.getInstance().getPrimaryJobQueue().addJobInBackground(new JobDeleteForm(form, chat));
                        }

                    }
                });

        // Show dialog fragment
        ConfirmBoxDialogFragment.show(dialogBuilder, ((BaseActivity) ApplicationFile.getInstance().getContext()).getSupportFragmentManager(), "");
    }

    /**
     * Triggers the confirmation without a click; passing null works because onClick never reads
     * its view.
     */
    public void deleteForm() {
        onClick(null);
    }
}
