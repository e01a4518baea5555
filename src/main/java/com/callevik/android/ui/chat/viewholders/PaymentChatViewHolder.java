/*
 * Binds a payment chat message and builds the long-press option list for the row. bindView parses
 * the payment JSON from the chat text and shows its message as the title and its currency as a
 * letter image. For members with the SUPERADMIN role it also shows whether the payment is already
 * in the ledger. A tap calls showChatOptions, which runs buildChatOptions. That method gathers
 * options by message type, member role, flavor and send state, and opens a spinner dialog only
 * when at least one option was added.
 */
package com.callevik.android.ui.chat.viewholders;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.R;
import com.callevik.android.adapters.LongPressChatAdapter;
import com.callevik.android.models.ChatBubbleOption;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelFormAnswerSummary;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelPayment;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.chat.ActivityChatScreen;

import api.ApiClient;
import api.FormApi;
import api.ResultHandler;

import chat.host.ChatHost;

import navigation.AppContainer;

import app.dialogs.SpinnerDialogFragment;

import flavor.AppFlavor;

import app.forms.FormCollector;

import app.util3.AppUtils;
import app.util3.CollectionUtils;
import app.util3.MediaImageLoader;
import app.util3.UiUtils;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PaymentChatViewHolder extends ContainerModelChatViewHolder2<ModelChat> {
    /**
     * Field initializers run after the superclass constructor returns, so the child views are
     * looked up from itemView once and reused on every later bind.
     */
    private View rootView = itemView;
    ConstraintLayout parentLayout = rootView.findViewById(R.id.parent_layout);
    final ImageView imageView = rootView.findViewById(R.id.image_view);
    final ImageButton cancelButton = rootView.findViewById(R.id.image_button_cancel_progress);
    TextView titleView = rootView.findViewById(R.id.topicTitleTextView);
    TextView fileInfoView = rootView.findViewById(R.id.text_view_file_info);
    final CircularProgressView progressView = rootView.findViewById(R.id.circular_progress_view);

    public PaymentChatViewHolder(View itemView, Context context, ChatHost chatListAdapterInterface) {
        super(itemView, context, chatListAdapterInterface);
    }

    @Override
    public void bindView(ModelChat model, int position, boolean isLastPosition) {
        super.bindView(model, position, isLastPosition);

        // Recycled rows may carry an earlier state, so visibility and text size are reset on each
        // bind before the payment is read.
        progressView.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        titleView.setTextSize(15.0F);

        parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes a null form answer summary, so buildChatOptions does no form-answer
                // lookup for this tap.
                showChatOptions(PaymentChatViewHolder.this, null, model);
            }
        });
        try {
            // The chat text holds the payment as JSON. A parse failure is logged, and the
            // title, info text and image are cleared.
            ModelPayment payment = ApplicationFile.getInstance().getObjectMapper().readValue(model.getText(), ModelPayment.class);
            // mContext must be an ActivityChatScreen or the cast throws. The role check here is an
            // exact, case-sensitive match on SUPERADMIN.
            if (((ActivityChatScreen)mContext).groupMember.getRole().equals("SUPERADMIN")) {
                fileInfoView.setVisibility(View.VISIBLE);
                // A non-null ledger entry id selects already_added_to_ledger, and a null id
                // selects tap_to_add_to_ledger.
                if (payment.getLedgerEntryId() != null) {
                    fileInfoView.setText(R.string.already_added_to_ledger);
                } else {
                    fileInfoView.setText(R.string.tap_to_add_to_ledger);

                }
            } else {
                fileInfoView.setVisibility(View.GONE);
            }
            titleView.setText(payment.getMessage());
            // With no currency the letter image shows "$". Otherwise the currency string itself is
            // passed to setLetterImage.
            if (payment.getCurrency() == null) {
                new MediaImageLoader();
                MediaImageLoader.setLetterImage(imageView, "$");
            } else {
                new MediaImageLoader();
                MediaImageLoader.setLetterImage(imageView, payment.getCurrency());

            }
        } catch (IOException e) {
            e.printStackTrace();
            titleView.setText(null);
            fileInfoView.setVisibility(View.GONE);
            imageView.setImageDrawable(null);
        }
    }

    // Downloads the missing form answer, stores it and then shows the options again
    private void fetchFormAnswer(final ModelFormAnswerSummary formAnswerSummary, ModelChat model) {
        ApiClient.enqueueWithCallback(ApiClient.getInstance().createService(FormApi.class).getAnswer(formAnswerSummary.getGroupId(), formAnswerSummary.getFormId(), formAnswerSummary.getAnswerId()), R.string.downloading_form_details, new ResultHandler() {
            @Override
            public void onSuccess(SPResult successResult) {
                UiUtils.showLongToast(ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.formanswer_not_found));
                AppUtils.dismissProgressDialog();
            }

            @Override
            public void onError(SPResult errorResult) {
                AppUtils.dismissProgressDialog();
                ModelFormAnswer formAnswer = ApplicationFile.getInstance().getObjectMapper().convertValue(errorResult.getResponse(), ModelFormAnswer.class);
                try {
                    AppContainer.getInstance().getFormAnswerRepository().getDao().create(formAnswer);
                    showChatOptions(PaymentChatViewHolder.this, formAnswerSummary, model);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fills options with ChatBubbleOption items, plus any linkable forms from FormCollector, in a
     * fixed order that the dialog keeps. Every step that needs the current group is skipped when
     * the activity has none, which leaves only the IMAGE and retry options.
     */
    private void buildChatOptions(ModelFormAnswerSummary formAnswerSummary, ModelChat model) {
        ArrayList<Object> options = new ArrayList<Object>();
        ModelGroup currentGroup = ((ActivityChatScreen)mContext).group;
        if (currentGroup != null) {
            UUID groupId = ((ActivityChatScreen) mContext).group.getGroupId();
            if(((ActivityChatScreen)mContext).group != null) {
                FormCollector.collectLinkableForms(((ActivityChatScreen) mContext).group.getGroupId(), formAnswerSummary, options);
            }

            List<UUID> recipients = model.getRecipients();
            // Looked up with the id from the host's getChatId(). The result decides below whether
            // delete is offered.
            ModelGroupMember currentMember = AppContainer.getInstance().getGroupMemberDao().getMember(currentGroup, this.mChatListAdapterInterface.getChatId());

            if (model.getType().equals("FORM")) {
                ModelFormAnswer formAnswer = null;
                // Without a summary formAnswer stays null, so delete is offered only for drafts or
                // failed submissions.
                if (formAnswerSummary != null) {
                    formAnswer = AppContainer.getInstance().getFormAnswerRepository().findByAnswerId(formAnswerSummary.getAnswerId());
                    if (formAnswer == null) {
                        // The answer is not stored yet. The download path calls showChatOptions
                        // again once the answer is saved, so this call shows nothing.
                        fetchFormAnswer(formAnswerSummary, model);
                        return;
                    }
                    AppContainer.getInstance().getFormDao().findByFormAndGroup(formAnswerSummary.getFormId(), formAnswerSummary.getGroupId());
                    // View as PDF is offered only for sent answers, and only outside the
                    // restricted and forwarding flavors.
                    if (ModelChat.isInSentState(model) && !AppFlavor.isRestrictedFlavor() && !AppFlavor.isForwardingFlavor()) {
                        options.add(new ChatBubbleOption(model.getChatId(), mContext.getString(R.string.view_as_pdf)));
                    }
                }
                // Drafts and failed submissions can always be deleted. Otherwise delete needs a
                // stored answer that does not disable it.
                if (ModelChat.isInDraftState(model) || ModelChat.isInSubmissionFailedState(model)) {
                    options.add(new ChatBubbleOption(model.getChatId(), mContext.getString(R.string.delete)));
                } else if (formAnswer != null && !formAnswer.isDisableDelete()) {
                    // A super admin may delete any such answer. Anyone else may delete only when
                    // the message has exactly one recipient, that recipient created the answer,
                    // and the creator equals the host's getChatId(). For example, recipients [A]
                    // with creator A and id A gives delete, while two recipients give none.
                    if (currentMember != null && currentMember.isSuperAdmin()) {
                        options.add(new ChatBubbleOption(model.getChatId(), mContext.getString(R.string.delete)));
                    } else if (recipients == null || recipients.size() != 1 || !recipients.get(0).equals(formAnswerSummary.getCreatedBy()) ||
                            !formAnswerSummary.getCreatedBy().equals(this.mChatListAdapterInterface.getChatId())) {
                    } else {
                        options.add(new ChatBubbleOption(model.getChatId(), mContext.getString(R.string.delete)));
                    }
                }
                if (AppFlavor.isForwardingFlavor()) {
                    options.add(new ChatBubbleOption(model.getChatId(), mContext.getString(R.string.forward)));
                }
            }
            // This lookup uses the logged-in user id from preferences, and the role check below
            // ignores case.
            ModelGroupMember currentMemeber1 = AppContainer.getInstance().getGroupMemberDao().getMemberOf(groupId, ApplicationFile.getInstance().getPreferences().getLoggedInUserId());
            if (model.getType().equals("PAYMENT") && currentMemeber1 != null) {
                if (currentMemeber1.getRole().equalsIgnoreCase("SUPERADMIN")) {
                    ModelPayment payment = null;
                    try {
                        // The payment JSON is parsed again here. Add to ledger appears only while
                        // the payment has no ledger entry, and a parse failure adds nothing.
                        payment = ApplicationFile.getInstance().getObjectMapper().readValue(model.getText(), ModelPayment.class);
                        if (payment.getLedgerEntryId() == null) {
                            options.add(new ChatBubbleOption(model.getChatId(), mContext.getString(R.string.add_to_ledger)));
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        if (model.getType().equals("IMAGE")) {
            options.add(new ChatBubbleOption(model.getChatId(), mContext.getString(R.string.copy)));
            options.add(new ChatBubbleOption(model.getChatId(), mContext.getString(R.string.forward)));
        }
        if (ModelChat.isInSubmissionFailedState(model)) {
            options.add(new ChatBubbleOption(model.getChatId(), mContext.getString(R.string.retry)));
        }
        // With an empty list no dialog opens, so tapping a row with no applicable options shows
        // nothing.
        if (CollectionUtils.isNotEmpty(options)) {
            SpinnerDialogFragment.showWithAdapter(new LongPressChatAdapter(mContext, R.layout.tab_longpress_chatlist, options), "Option list", null, null);
        }
    }

    /**
     * Static entry used by the click listener and the download callback to run buildChatOptions on
     * a given holder.
     */
    static void showChatOptions(PaymentChatViewHolder paymentChatViewHolder, ModelFormAnswerSummary formAnswerSummary, ModelChat model) {
        paymentChatViewHolder.buildChatOptions(formAnswerSummary, model);
    }

    @Override
    public void clearView() {
        // The holder keeps no state of its own, so clearing is left to the superclass.
        super.clearView();

    }
}
