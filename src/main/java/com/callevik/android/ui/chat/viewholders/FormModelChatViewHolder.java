/*
 * Binds one chat item whose text holds a JSON form answer summary into a form bubble. bindView
 * parses the summary, loads the form's bubble settings into the hide flags and preview layout,
 * then styles the bubble by chat status and fills preview fields into either a plain row list or a
 * lazily inflated task layout. It also draws the priority and status pills, the comment strip,
 * date and unread dividers, and the action buttons. A long press or the menu icon opens an options
 * dialog whose entries copy, forward, delete, retry, export logs or open other screens. Per-bind
 * state lives in fields that clearView resets, and background lookups are added to the host's
 * CompositeDisposable.
 */
package com.callevik.android.ui.chat.viewholders;

import app.ui.click.ViewClicks;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindArray;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.JobStatus;
import com.birbit.android.jobqueue.TagConstraint;
import com.fueled.snippety.core.Snippety;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayout;
import com.callevik.android.FirstFieldObject;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.Jobs.FirstFieldConfigurationJob;
import com.callevik.android.R;
import com.callevik.android.adapters.LongPressChatAdapter;
import com.callevik.android.analytics.logger.CallevikLogger;
import com.callevik.android.enums.PaymentStates;
import com.callevik.android.forwardMessage.ActivityForwardMessage;
import com.callevik.android.models.Action;
import com.callevik.android.models.ActionButtonDisplayConfiguration;
import com.callevik.android.models.ChatBubbleOption;
import com.callevik.android.models.FormBubbleMetaDataVisibilityConfiguration;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelComment;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelFormAnswerDiff;
import com.callevik.android.models.ModelFormAnswerSummary;
import com.callevik.android.models.ModelFormAnswerVersion;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelPayment;
import com.callevik.android.models.ModelPoll;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.PreviewFieldConfigs;
import com.callevik.android.models.PriorityPreviewConfig;
import com.callevik.android.models.StatusPreviewConfig;
import com.callevik.android.types.ActivityNavigator;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.chat.ActivityChatScreen;
import com.callevik.android.ui.chat.ChatListFragment;
import com.callevik.android.ui.comments.CommentsActivity;
import com.callevik.android.ui.form.SubmitFormActivity;
import com.callevik.android.ui.htmlView.HTMLViewActivity;
import com.callevik.android.ui.poll.ShowResultActivity;

import actionbuttons.ActionButtons;
import api.ApiClient;
import api.ChatApi;
import api.DirectoryCallback;
import api.FormApi;
import api.ItemClickListener;
import api.LoggerApi;
import api.ResultCallback;
import api.ResultHandler;
import app.util3.AppUtils;
import app.util3.ChatTextUtils;
import app.util3.ChatUtilities;
import app.util3.CollectionUtils;
import app.util3.NotificationHelper;
import app.util3.UiUtils;
import navigation.AppContainer;
import ui.contract.ListCallback;
import app.datetime.DateUtils2;
import app.dialogs.SpinnerDialogFragment;
import flavor.AppFlavor;
import app.formfields.FormFieldUtils;
import chat.host.ChatHost;
import logging.Logger;
import spans.CustomTypefaceSpan;
import tasks.AsyncTaskBuilder;
import com.callevik.android.widgets.SpannableBuilder;
import app.util.Checks;
import app.util.ErrorMessageUtils;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * This is a view holder class to bind the data on the Custom form chat item views which
 * would use the Submit Form activity
 */
public class FormModelChatViewHolder extends AbstractChatViewHolder<ModelChat> {

    /**
     * bindActionButtons switches this container between row and column from the first action's
     * orientation, and clearView puts it back to row, so a column layout from one chat is not
     * carried into the next.
     */
    @BindView(R.id.flexboxLayoutFormActionButtons)
    FlexboxLayout flexboxLayoutFormActionButtons;

    /**
     * Palette indexed by getColorCodeForString. It is filled once in the constructor from
     * callback.getMemberNames(), and its length is used as a modulus, so an empty array would make
     * every colour lookup throw ArithmeticException.
     */
    String[] colorCodes;

    /**
     * These bound strings are both the titles shown in the long-press dialog and the keys the
     * click handler compares with equals(). The handler is an if-else chain, so if two resources
     * resolved to the same text, the first matching branch would always win.
     */
    @BindString(R.string.copy)
    String COPY;

    @BindString(R.string.retry)
    String RETRY;

    @BindString(R.string.reply)
    String REPLY;
    @BindString(R.string.add_people)
    String ADD_PEOPLE;

    @BindString(R.string.add_ledger_entry)
    String ADD_LEDGER;

    @BindString(R.string.chooseFieldsToPreview)
    String CHOOSE_PREVIEW_FIELDS;

    @BindString(R.string.copy_current_summary)
    String COPY_ANSWER;

    @BindString(R.string.copy_answer_to_clipboard)
    String COPY_ANSWER_TO_CLIPBOARD;

    @BindString(R.string.call)
    String CALL;

    @BindString(R.string.send_version_history_logs)
    String SEND_VERSION_HISTORY;

    @BindString(R.string.v_delete)
    String DELETE;

    @BindString(R.string.forward)
    String FORWARD;

    @BindString(R.string.stop_poll)
    String STOP;

    @BindString(R.string.show_all_votes)
    String SHOW_ALL_VOTES;

    @BindString(R.string.report)
    String REPORT;

    @BindString(R.string.comment)
    String COMMENT;

    @BindString(R.string.entity_status)
    String ENTITY_STATUS;

    @BindString(R.string.form_details)
    String FORM_DETAILS;

    @BindString(R.string.show_all_recipients)
    String SHOW_ALL_RECIPIENTS;

    /**
     * Text colours for priority and status pills. pickPillColor chooses one by label length modulo
     * this array's size, and a preview config's font colour, when present, replaces the pick.
     */
    @BindArray(R.array.project_status_colors)
    String[] formStatusPillColorCodes;

    /**
     * Background colours for the pills, chosen by the same length rule as the text colours so that
     * text and fill come from matching positions in the two arrays.
     */
    @BindArray(R.array.project_status_background_colors)
    String[] formStatusPillBackgroundColorCodes;

    @BindString(R.string.view_as_pdf)
    String VIEW_AS_PDF;

    @BindString(R.string.view_submission_details)
    String VIEW_SUBMISSION_DETAILS;

    @BindString(R.string.take_bulk_action)
    String TAKE_BULK_ACTION;

    /**
     * Stub for the task-style summary layout. It is inflated at most once; afterwards inflatedView
     * holds the inflated root and the stub no longer has a parent.
     */
    @BindView(R.id.inflatedSummaryViewStub)
    ViewStub viewStub;

    @BindString(R.string.current_assignees)
    String CURRENT_ASSIGNEES;

    /**
     * Strip above the bubble that bindMediaProgress shows only while media uploads for an unsent
     * chat are still pending.
     */
    @BindView(R.id.mediaFormProgressConstraintLayout2)
    public View mediaFormProgressConstraintLayout2;

    @BindView(R.id.media_progress_count_text_view)
    public TextView mediaProgressCountTextView;

    /**
     * Display names of the chat's current assignees, filled by a background lookup in bindView.
     * The options dialog offers CURRENT_ASSIGNEES only when this list has items, so a menu opened
     * before the lookup finishes does not show that entry.
     */
    private ArrayList currentAssignees = new ArrayList();

    /**
     * Used to bind the submitter details
     */
    @BindView(R.id.textview_answer_submission_details)
    TextView submittedByTextView;

    /**
     * Used to bind the form title
     */
    @BindView(R.id.form_title)
    TextView formTitleTextView;

    /**
     * Messages that are in error get this TextView for displaying the reason for failure
     */
    @BindView(R.id.errorTextView)
    TextView errorTextView;

    /**
     * Used to bind the labelled field value pairs of the form answer fields
     */
    @BindView(R.id.formAnswerLinearLayout)
    LinearLayout formAnswerLinearLayout;

    /**
     * Used to bind the status of the form
     */
    @BindView(R.id.common_btn_status)
    TextView statusButton;

    /**
     * Layout which contains form comments and unread count icon
     */
    @BindView(R.id.layoutFormComment)
    RelativeLayout layoutFormComment;

    /**
     * Used to bind the text for the last comment or No comments yet on the form if there
     * are no comments for the form submission
     */
    @BindView(R.id.txtFormComment)
    TextView commentTextView;

    /**
     * Used to bind the number of unread comments the user has not yet gone through
     */
    @BindView(R.id.unreadMessageCount)
    TextView unreadMessageCount;

    /**
     * Layout which shows the total comments count
     */
    @BindView(R.id.commenstCountLayout)
    LinearLayout commentsCountLayout;

    /**
     * Used to bind the text which shows total comments count
     */
    @BindView(R.id.totalComments)
    TextView totalComments;

    /**
     * Retry button which handle form submission failure
     */
    @BindView(R.id.retry_image_view_icon)
    ImageView retryImageView;

    /**
     * Icon shown when the submission has failed
     */
    @BindView(R.id.error_image_view_icon)
    ImageView errorIconImageView;

    /**
     * Arrow shown when there are no comments yet
     */
    @BindView(R.id.no_comments_arrow_image_view)
    ImageView noCommentsArrowImageView;

    /**
     * Message sender status icon
     */
    @BindView(R.id.img_vw_icon)
    ImageView imgVwStatus;

    /**
     * Message sender progressImageView
     */
    @BindView(R.id.progress_bar)
    ImageView progressImageView;

    /**
     * Message sender option imageview
     */
    @BindView(R.id.option_image_view)
    ImageView optionImageView;

    /**
     * Layout which displays the draft icon and the text data
     */
    @BindView(R.id.draftLayout)
    FrameLayout errorDraftLayout;

    /**
     * Used to bind the first action from amongst the pairs of action button
     */
    @BindView(R.id.common_btn_action_1)
    TextView actionButton1;

    /**
     * Linear layout which holds the bottom part of the the comment views
     */
    @BindView(R.id.commentsBottomLinearLayout)
    LinearLayout middleBubbleLayout;

    /**
     * Used to bind the second action from amongst the pairs of action button
     */
    @BindView(R.id.common_btn_action_2)
    TextView actionButton2;

    /**
     * Used to bind the third action from amongst the pairs of action button
     */
    @BindView(R.id.common_btn_action_3)
    TextView actionButton3;

    /**
     * Used to bind the fourth action from amongst the pairs of action button
     */
    @BindView(R.id.common_btn_action_4)
    TextView actionButton4;

    /**
     * Used to bind the fifth action from amongst the pairs of action button
     */
    @BindView(R.id.common_btn_action_5)
    TextView actionButton5;

    /**
     * Used to bind the sixth action from amongst the pairs of action button
     */
    @BindView(R.id.common_btn_action_6)
    TextView actionButton6;

    /**
     * Used to bind the seventh action from amongst the pairs of action button
     */
    @BindView(R.id.common_btn_action_7)
    TextView actionButton7;

    /**
     * Linear layout which would hold the action buttons
     */
    @BindView(R.id.common_btn_action_horizontal_view)
    LinearLayout actionButtonHorizontalView;

    /**
     * Divider between the action buttons and the other elements in the form model
     * bubble
     */
    @BindView(R.id.form_from_comment_divider)
    View actionButtonDivider;

    /**
     * Icon shown for drafts
     */
    @BindView(R.id.draft_imageview)
    ImageView draftIconImageView;

    /**
     * View shown while the form is in draft state
     */
    @BindView(R.id.draft_layout)
    View draftView;

    /**
     * Divider above the comments section
     **/
    @BindView(R.id.commentsDivider)
    View commentsDivider;

    /**
     * Layout which contains all the child items of the bubble that display the
     * form answer details
     */
    @BindView(R.id.primarylayout)
    RelativeLayout relativeLayoutConatiner;

    /**
     * Outer container of the bubble; its width is limited when the callback asks for it
     */
    @BindView(R.id.container_constraint_layout)
    LinearLayout mContainerConstraintLayout;

    /**
     * Used to bind the top divider TextView which would show the user the unread message
     * as the top message
     */
    @BindView(R.id.tv_unread)
    public TextView mUnreadTextView;

    /**
     * Contains the unread text which displays the unread text on the message
     */
    @BindView(R.id.divider_unread_message_layout)
    public LinearLayout mUnreadDividerContainerLinearLayout;

    /**
     * Text shown next to the loader while an action or submission is in progress
     */
    @BindView(R.id.performingTextView)
    TextView performingTextView;
    /**
     * Layout which shows the in-progress state of an action or submission
     */
    @BindView(R.id.performingActionLayout)
    RelativeLayout performingActionLayout;
    /**
     * Root layout whose margins are adjusted relative to the previous chat
     */
    @BindView(R.id.bottomActionLayout)
    FrameLayout parentLayout;

    /**
     * Pill showing the answer's priority. bindPriorityButton styles it and then pushes the bubble
     * down by half of its measured height so the pill overlaps the bubble's top edge.
     */
    @BindView(R.id.priorityStatusTextView)
    TextView priorityButton;

    /**
     * Shows the relative day for the date divider; updateDividers blanks it before
     * showDateDividerView writes the new day.
     */
    @BindView(R.id.juicyChips_date_divider_tv)
    public TextView mDateTextView;
    /**
     * Used to bind the date layout which contains the date divider
     * preceding the form models to describe the date of the form models
     */
    @BindView(R.id.date_divider_layout)
    public LinearLayout mDateDividerContainerLinearLayout;

    /**
     * Three-dot Lottie loader shown while a queued chat is performing an action or retrying a
     * submission.
     */
    @BindView(R.id.performingLoaderAnimation)
    LottieAnimationView performingLoaderAnimation;

    /**
     * Shown only when the chat's payment status equals the PENDING enum name; every other value,
     * null included, hides it.
     */
    @BindView(R.id.pending_payment_view)
    View pendingPaymentView;

    /**
     * Bubble background: applyStatusStyling tints it per status, the pill layout listeners set its
     * top margin, and playHighlightAnimation animates its tint.
     */
    @BindView(R.id.secondaryLayout)
    RelativeLayout bubbleBackgroundRelativeLayout;

    /**
     * Separator above the action and performing area. bindPerformingState and the ActionHost
     * callbacks toggle it, and the task layout path hides it afterwards.
     */
    @BindView(R.id.form_details_divider)
    View formDetailsDivider;

    /**
     * In the task layout this is hidden only when all four hide flags are set; clearView makes it
     * visible again for the next bind.
     */
    @BindView(R.id.form_details_layout)
    RelativeLayout formDetailsLayout;

    /**
     * Hidden together with formDetailsLayout in the task layout and restored by clearView.
     */
    @BindView(R.id.form_bottom_divider)
    View formDivider;

    /**
     * Preview layout name taken from the form's bubble setting. It is compared ignoring case with
     * Planned_Task_Layout to choose the stub path; null chooses the plain row list. It is only
     * overwritten when the setting is present, so clearView must null it to avoid inheriting the
     * previous chat's layout.
     */
    private String previewFieldLayout;

    /**
     * Visibility configuration from the form's bubble setting, kept so the hide flags below can be
     * read from it. It is reset to null in clearView.
     */
    private FormBubbleMetaDataVisibilityConfiguration bubbleMetaDataVisibility;

    /**
     * The four hide flags start false and are overwritten only when the configuration supplies a
     * non-null value, so a missing entry keeps the element visible.
     */
    private boolean hideFormName = false;

    private boolean hideCreatedOn = false;

    private boolean hideSubmittedBy = false;

    private boolean hideMenuIcon = false;
    /**
     * Root view of the inflated stub. It is null until the first task-layout bind, and later binds
     * set it visible or gone depending on the chosen layout.
     */
    View inflatedView;
    /**
     * Set at the end of bindView when any of the chat's actions allows bulk operation, and read by
     * the options dialog to add TAKE_BULK_ACTION. Only clearView sets it back to false.
     */
    boolean allowBulkAction;

    /**
     * Used for resources, toasts and starting screens. Several option branches cast it to
     * Activity, so those paths assume the holder was created with an Activity context.
     */
    protected final Context context;
    /**
     * Host that supplies the group, the member, neighbouring chats, disposables, unread counts and
     * data access, and receives open, mark-read and remove requests.
     */
    protected final ChatHost callback;

    /**
     * Input the parameters to the constructor to help the view holder be passed on the
     * data as controller param variables
     *
     * @param view     To set the view which contains the view data to
     *                 display the values passed on the constructor
     * @param context  To be used to display the toast data passed
     *                 on the view
     * @param callback To be called in case of failures or execution of action click
     *                 listeners on the tap of the action buttons
     */
    public FormModelChatViewHolder(View view, Context context, ChatHost callback) {
        super(view);
        // Binding has to come first, because it fills every annotated view, string and array used
        // below and in each bind.
        ButterKnife.bind(this, view);
        this.context = context;
        this.callback = callback;
        // Read only once, so a change to the host's list later on does not affect colours already
        // being chosen by this holder.
        this.colorCodes = callback.getMemberNames();
    }

    /**
     * Returns the seven action TextViews in slot order 1 to 7, which is the order
     * ActionButtons.bindActionButtons receives them in. The loop with a switch produces the same
     * list as seven direct add calls.
     */
    private List<TextView> getActionButtons() {
        List<TextView> actionButtons = new ArrayList<>();
        for (int i = 1; i <= 7; ++i) {
            switch (i) {
                case 1: {

                    actionButtons.add(actionButton1);
                    break;
                }

                case 2: {
                    actionButtons.add(actionButton2);
                    break;
                }


                case 3: {
                    actionButtons.add(actionButton3);
                    break;
                }


                case 4: {
                    actionButtons.add(actionButton4);
                    break;
                }

                case 5: {
                    actionButtons.add(actionButton5);
                    break;
                }

                case 6: {
                    actionButtons.add(actionButton6);
                    break;
                }

                case 7: {
                    actionButtons.add(actionButton7);
                    break;
                }
            }
        }

        return actionButtons;
    }


    /**
     * This method fetches the answer when failed to load locally.
     */
    private void fetchAnswerThenShowOptions(ModelForm.SubModelForm model, ModelFormAnswerSummary answerSummary, ModelChat chat, boolean selectionMode, boolean showRetry) {
        // Requests the answer by group, form and answer id from the summary, with
        // downloading_form_details as the wait message. onSuccess only shows the
        // formanswer_not_found toast. onError converts the response into a ModelFormAnswer, stores
        // it and rebuilds the options dialog.
        ApiClient.enqueueWithCallback(ApiClient.getInstance().createService(FormApi.class).getAnswer(answerSummary.getGroupId(), answerSummary.getFormId(), answerSummary.getAnswerId()), R.string.downloading_form_details, new ResultHandler() {
            @Override
            public void onSuccess(SPResult result) {
                UiUtils.showLongToast(context.getString(R.string.formanswer_not_found));
                AppUtils.dismissProgressDialog();
            }

            @Override
            public void onError(SPResult result) {
                AppUtils.dismissProgressDialog();
                // convertValue maps the response object onto ModelFormAnswer. A SQLException from
                // create is only printed, and in that case the options dialog is never shown.
                ModelFormAnswer answer = ApplicationFile.getInstance().getObjectMapper().convertValue(result.getResponse(), ModelFormAnswer.class);
                try {
                    AppContainer.componentHolder.getComponent().getFormAnswerRepository().getDao().create(answer);
                    // Re-entry relies on findByAnswerId now finding the stored row; otherwise
                    // showChatBubbleOptions starts another fetch.
                    showChatBubbleOptions(model, answerSummary, chat, selectionMode, showRetry);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows up the popup which shows the chat bubble options, like Copy
     */
    private void showChatBubbleOptions(ModelForm.SubModelForm model, ModelFormAnswerSummary answerSummary,
                                       ModelChat chat, boolean selectionMode, boolean showRetry) {
        // Options are shown in the order they are added here, so moving an add call changes the
        // menu order.
        final ArrayList<ChatBubbleOption> options = new ArrayList();
        ModelGroupMember groupMember = callback.getGroupMember();

        // Outside selection mode the full menu is built. In selection mode only VIEW_AS_PDF is
        // added before the REPORT entry that every menu gets.
        if (Checks.not(selectionMode)) {

            // Form, payment and delete options apply only to chats that belong to a group; image,
            // retry, reply and preview options below do not need a group.
            if (Checks.isNotNull(chat.getGroupId())) {
                List<UUID> recipients = chat.getRecipients();
                if (chat.getType().equals("FORM")) {
                    // VIEW_SUBMISSION_DETAILS is offered only when the form disables opening the
                    // submission on tap, so the menu gives back the route that openFormAnswer
                    // refuses in that case.
                    if (model != null && model.getFormSetting() != null && model.getFormSetting().getFormBubbleSetting() != null) {
                        if (model.getFormSetting().getFormBubbleSetting().isDisableViewSubmissionOnTap() != null) {
                            if (model.getFormSetting().getFormBubbleSetting().isDisableViewSubmissionOnTap()) {
                                options.add(new ChatBubbleOption(chat.getChatId(), VIEW_SUBMISSION_DETAILS));
                            }
                        }
                    }
                    // COPY_ANSWER appears for every form chat. Its handler duplicates the stored
                    // answer into a new one and opens it for editing.
                    options.add(new ChatBubbleOption(chat.getChatId(), COPY_ANSWER));
                    // ENTITY_STATUS is added only for BROADCAST mode; a null mode skips it.
                    if (chat.getMode() != null) {
                        if (chat.getMode().equals("BROADCAST")) {
                            options.add(new ChatBubbleOption(chat.getChatId(), ENTITY_STATUS));
                        }
                    }
                    // Needs the stored answer. When the answer is missing locally, the options
                    // gathered so far are dropped and fetchAnswerThenShowOptions downloads it and
                    // calls this method again.
                    if (answerSummary != null) {
                        ModelFormAnswer answer = AppContainer.componentHolder.getComponent().getFormAnswerRepository().findByAnswerId(answerSummary.getAnswerId());
                        if (answer == null) {
                            this.fetchAnswerThenShowOptions(model, answerSummary, chat, selectionMode, showRetry);
                            return;
                        } else if (ModelChat.isInSentState(chat) && !AppFlavor.isLimited() && !AppFlavor.isFullAccess()) {
                            options.add(new ChatBubbleOption(chat.getChatId(), VIEW_AS_PDF));
                        }
                    }
                    // Depends on the background assignee lookup from bindView having returned at
                    // least one name.
                    if (Checks.hasItems(currentAssignees)) {
                        options.add(new ChatBubbleOption(chat.getChatId(), CURRENT_ASSIGNEES));
                    }
                    // Delete requires the chat to exist on the server, the form not to disable
                    // delete, and either a super-admin member or the sole-recipient rule below.
                    if (ModelChat.isChatExistOnServer(chat)) {
                        if (model != null) {
                            if (!model.getDisableDelete()) {
                                if (groupMember != null && groupMember.isSuperAdmin()) {
                                    options.add(new ChatBubbleOption(chat.getChatId(), DELETE));
                                } else if ((recipients != null && recipients.size() == 1) && (recipients.get(0).equals(answerSummary.getCreatedBy())) && answerSummary.getCreatedBy().equals(callback.getChatId())) {
                                    options.add(new ChatBubbleOption(chat.getChatId(), DELETE));
                                }
                            }
                        }
                    } else if (!ModelChat.isInDraftState(chat)) {
                        ModelChat.isInSubmissionFailedState(chat);
                    }
                    // FORWARD is only offered in the full-access flavor.
                    if (AppFlavor.isFullAccess()) {
                        options.add(new ChatBubbleOption(chat.getChatId(), FORWARD));
                    }
                    // The clipboard export and version-history upload are added for every form
                    // chat, whatever its state.
                    options.add(new ChatBubbleOption(chat.getChatId(), COPY_ANSWER_TO_CLIPBOARD));
                    options.add(new ChatBubbleOption(chat.getChatId(), SEND_VERSION_HISTORY));

                    // allowBulkAction comes from the previous bindView, which found an action
                    // allowing bulk operation.
                    if (allowBulkAction) {
                        options.add(new ChatBubbleOption(chat.getChatId(), TAKE_BULK_ACTION));
                    }
                }
                // For payments, super admins get ADD_LEDGER only while the payment parsed from the
                // chat text has no ledger entry id. If parsing fails, the option is skipped and
                // the exception is printed.
                if (chat.getType().equals("PAYMENT")) {
                    if (groupMember != null && groupMember.getRole().equalsIgnoreCase("SUPERADMIN")) {
                        try {
                            ModelPayment modelPayment = ApplicationFile.getInstance().getObjectMapper().readValue(chat.getText(), ModelPayment.class);

                            if (modelPayment.getLedgerEntryId() == null) {
                                options.add(new ChatBubbleOption(chat.getChatId(), ADD_LEDGER));
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // Image chats get COPY and FORWARD whether or not they belong to a group.
            if (chat.getType().equals("IMAGE")) {
                options.add(new ChatBubbleOption(chat.getChatId(), COPY));
                options.add(new ChatBubbleOption(chat.getChatId(), FORWARD));
            }

            // A failed submission always offers RETRY. A queued chat can offer it too, from the
            // showRetry check below.
            if (ModelChat.isInSubmissionFailedState(chat)) {
                options.add(new ChatBubbleOption(chat.getChatId(), RETRY));
            }
            // Mode decides the follow-up entry: sent TOPIC chats get COMMENT and sent CHAT chats
            // get REPLY. The comparison ignores case and needs a non-null mode.
            if (Checks.isNotNull(chat.getMode()) && Checks.stringsEqualIgnoreCase(chat.getMode(), "TOPIC") && ModelChat.isInSentState(chat)) {
                options.add(new ChatBubbleOption(chat.getChatId(), COMMENT));
            } else if (Checks.isNotNull(chat.getMode()) && Checks.stringsEqualIgnoreCase(chat.getMode(), "CHAT") && ModelChat.isInSentState(chat)) {
                options.add(new ChatBubbleOption(chat.getChatId(), REPLY));
            }
            // showRetry is true from the long-press path and false from the menu icon, so a queued
            // chat offers RETRY only on a long press.
            if (ModelChat.isInQueuedState(chat) && showRetry) {
                options.add(new ChatBubbleOption(chat.getChatId(), RETRY));
            }

            // Admins get ADD_PEOPLE on sent chats unless the flavor is limited.
            if (Checks.isNotNull(groupMember)) {
                if (groupMember.isAdmin() || groupMember.isAdmin()) {
                    if (ModelChat.isInSentState(chat)) {
                        if (!AppFlavor.isLimited()) {
                            options.add(new ChatBubbleOption(chat.getChatId(), ADD_PEOPLE));
                        }
                    }
                }
            }

            // CHOOSE_PREVIEW_FIELDS is added outside selection mode for every chat type, and its
            // handler parses the chat text as a form summary.
            options.add(new ChatBubbleOption(chat.getChatId(), CHOOSE_PREVIEW_FIELDS));

        } else {
            options.add(new ChatBubbleOption(chat.getChatId(), VIEW_AS_PDF));

        }


        // Added in every path that reaches this point, so the option list is never empty when the
        // dialog is built.
        options.add(new ChatBubbleOption(chat.getChatId(), REPORT));

        if (CollectionUtils.isNotEmpty(options)) {
            // Each row is drawn by LongPressChatAdapter. The click handler reads the
            // ChatBubbleOption back from the ListView's adapter and dispatches on its title.
            SpinnerDialogFragment.showWithAdapter(new LongPressChatAdapter(context, R.layout.tab_longpress_chatlist, (ArrayList) options),
                    "Option list",
                    null,
                    new ItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id, SpinnerDialogFragment blockingDialogFragment, Object selectedObject) {
                            ChatBubbleOption itemClicked = (ChatBubbleOption) ((ListView) adapterView).getAdapter().getItem(position);
                            // clipboardText starts empty. Outside the COPY branch it is the
                            // default action string passed to SubmitFormActivity when the stored
                            // answer has no action.
                            ModelFormAnswerSummary summary = null;
                            String clipboardText = "";
                            // Shows the assignee names gathered by bindView in a simple list
                            // titled with the Users_on_whom_action string.
                            if (CURRENT_ASSIGNEES.equals(itemClicked.getOptionTitle())) {
                                SpinnerDialogFragment.showSimpleListWithCallback(currentAssignees, context.getResources().getString(R.string.Users_on_whom_action), true, null);
                            } else if (TAKE_BULK_ACTION.equals(itemClicked.getOptionTitle())) {
                                if (model != null) {
                                    if (chat.getActions() != null) {
                                        // Opens the bulk action screen with the value of the
                                        // chat's first action; a null action list shows a toast
                                        // instead.
                                        new ActivityNavigator().openBulkAction(context, model.getFormId(), model.getGroupId(), chat.getActions().get(0).getValue());
                                    } else {
                                        Toast.makeText(context, "Unable to Take Bulk Action on this Form", Toast.LENGTH_LONG).show();
                                    }
                                }
                            } else if (DELETE.equals(itemClicked.getOptionTitle())) {
                                // Deletion is delegated to the host's removeChat.
                                removeChatLocally(chat);
                            } else if (REPORT.equals(itemClicked.getOptionTitle())) {
                                // The REPORT entry calls callback.markRead with this chat and
                                // nothing else.
                                callback.markRead(chat);
                            } else if (COPY.equals(itemClicked.getOptionTitle())) {
                                // The copied text depends on the type: FORM formats the parsed
                                // summary, PAYMENT uses the payment message, and any other type
                                // copies the raw chat text. A parse failure leaves the empty
                                // string, which is still placed on the clipboard.
                                if (chat.getType().equals("FORM")) {
                                    try {
                                        ModelFormAnswerSummary modelFormAnswer = ApplicationFile.getInstance().getObjectMapper().readValue(chat.getText(), ModelFormAnswerSummary.class);
                                        clipboardText = ChatTextUtils.formatFormSummary(modelFormAnswer);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                } else if (chat.getType().equals("PAYMENT")) {
                                    try {
                                        ModelPayment payment = ApplicationFile.getInstance().getObjectMapper().readValue(chat.getText(), ModelPayment.class);
                                        clipboardText = payment.getMessage();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    clipboardText = chat.getText();
                                }
                                ClipboardManager clipboard = (ClipboardManager)
                                        context.getSystemService(Context.CLIPBOARD_SERVICE);
                                // The same string is used as both the clip label and the clip
                                // text.
                                ClipData clip = ClipData.newPlainText(clipboardText, clipboardText);
                                clipboard.setPrimaryClip(clip);
                            } else if (CALL.equals(itemClicked.getOptionTitle())) {
                                ActivityNavigator.makePhoneCall(context, chat.getSenderPhone());
                            } else if (ENTITY_STATUS.equals(itemClicked.getOptionTitle())) {
                                launchGroupAction(context, chat.getGroupId(), chat.getChatId());
                            } else if (RETRY.equals(itemClicked.getOptionTitle())) {
                                // Retries with the summary captured when the dialog was built.
                                if (Checks.isNotNull(chat)) {
                                    retrySubmission(chat, answerSummary);
                                }
                            } else if (SHOW_ALL_RECIPIENTS.equals(itemClicked.getOptionTitle())) {
                                ArrayList<String> recipients = new ArrayList<>();
                                // Keeps only recipients who are known members of the chat's group,
                                // are not the logged-in user, have the role USER exactly, and are
                                // not the sender. Their user names are listed in a dialog whose
                                // row taps do nothing.
                                for (UUID senderId : chat.getRecipients()) {
                                    ModelGroupMember member = AppContainer.componentHolder.getComponent().getGroupMemberDao().getMemberOf(chat.getGroupId(), senderId);
                                    if (member != null) {
                                        if (!member.getUserId().equals(ApplicationFile.getInstance().getPreferences().getLoggedInUserId())) {
                                            if (member.getRole().equals("USER")) {
                                                if (Checks.not(member.getUserId().equals(chat.getFromUserId()))) {
                                                    recipients.add(member.getUserName());
                                                }
                                            }
                                        }
                                    }
                                }

                                SpinnerDialogFragment.showListWithSelection(
                                        recipients,
                                        SHOW_ALL_RECIPIENTS,
                                        SHOW_ALL_RECIPIENTS,
                                        true,
                                        new ItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id, SpinnerDialogFragment blockingDialogFragment, Object selectedObject) {

                                            }
                                        },
                                        false
                                );
                            } else if (COMMENT.equals(itemClicked.getOptionTitle())) {
                                // Comments open only for TOPIC chats that are sent or already on
                                // the server.
                                if (ModelChat.isInSentState(chat) || ModelChat.isChatExistOnServer(chat)) {
                                    if (Checks.stringsEqualIgnoreCase(chat.getMode(), "TOPIC")) {
                                        CommentsActivity.startWithChat(context, chat.getChatId());
                                    }
                                }
                            } else if (STOP.equals(itemClicked.getOptionTitle())) {
                                stopPoll(chat);
                            } else if (SHOW_ALL_VOTES.equals(itemClicked.getOptionTitle())) {
                                showPollVoters(chat);
                            } else if (VIEW_AS_PDF.equals(itemClicked.getOptionTitle())) {
                                // Opens HTMLViewActivity with the summary's name as the title and
                                // the chat id. Any exception, including a parse failure, is only
                                // printed.
                                try {
                                    ModelFormAnswerSummary modelFormAnswerSummary = ApplicationFile.getInstance().getObjectMapper().readValue(chat.getText(), ModelFormAnswerSummary.class);
                                    Intent intent = new Intent(context, HTMLViewActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("title", modelFormAnswerSummary.getName());
                                    bundle.putString("chatId", chat.getChatId().toString());
                                    intent.putExtras(bundle);
                                    context.startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (ADD_PEOPLE.equals(itemClicked.getOptionTitle())) {
                                // Starts the assignee picker for a result with request code 1002.
                                // The result goes to the hosting Activity's onActivityResult, not
                                // to this holder.
                                Intent intentAssignees = new Intent(context, ActivityForwardMessage.class);
                                intentAssignees.putExtra("groupId", callback.getGroup().getGroupId().toString());
                                intentAssignees.putExtra("MODE", "SELECT_ASSIGNEE");
                                intentAssignees.putExtra("CHAT_ID", chat.getChatId().toString());
                                ((Activity) context).startActivityForResult(intentAssignees, 1002);
                            } else if (CHOOSE_PREVIEW_FIELDS.equals(itemClicked.getOptionTitle())) {
                                // If parsing fails, summary stays null; otherwise the form is
                                // looked up by the summary's form id and passed to
                                // chooseFieldsToPreview.
                                try {
                                    summary = ApplicationFile.getInstance().getObjectMapper().readValue(chat.getText(), ModelFormAnswerSummary.class);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                ModelForm modelForm = AppContainer.componentHolder.getComponent().getFormDao().findByFormId(summary.getFormId());
                                chooseFieldsToPreview(modelForm);
                            } else if (COPY_ANSWER.equals(itemClicked.getOptionTitle())) {
                                // Copies the stored answer's answer map, priority and status into
                                // a new answer, saves it, and opens SubmitFormActivity in
                                // CREATING_ANSWER mode on that copy, so the user edits a
                                // duplicate. The lookup uses the chat's id as the answer id.
                                AppContainer.AppComponentHolder componentHolder = AppContainer.componentHolder;
                                ModelFormAnswer answer = componentHolder.getComponent().getFormAnswerRepository().findByAnswerId(chat.getChatId());
                                if (Checks.isNotNull(answer)) {
                                    String actionString = clipboardText;
                                    try {
                                        if (Checks.isNotNull(answer.getAction())) {
                                            // The stored action is serialised to JSON so the form
                                            // screen receives it as a string; with no action, the
                                            // empty clipboardText is passed.
                                            actionString = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(answer.getAction());
                                        }
                                        ModelFormAnswer copyFormAnswer = new ModelFormAnswer((LinkedHashMap<String, Object>) answer.getAnswer(), answer.getFormId(), answer.getFormId());
                                        copyFormAnswer.setPriority(answer.getPriority());
                                        copyFormAnswer.setStatus(answer.getStatus());
                                        componentHolder.getComponent().getFormAnswerRepository().save(copyFormAnswer);

                                        SubmitFormActivity.launch(
                                                new SubmitFormActivity.IntentBuilder(SubmitFormActivity.FormOpenMode.CREATING_ANSWER,
                                                        ((Activity) context),
                                                        answer.getGroupId(),
                                                        answer.getFormId())
                                                        .setAnswerId(copyFormAnswer.getAnswerId())
                                                        .setActionString(actionString)
                                        );
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else if (FORWARD.equals(itemClicked.getOptionTitle())) {
                                try {
                                    ModelFormAnswerSummary modelFormAnswer = ApplicationFile.getInstance().getObjectMapper().readValue(chat.getText(), ModelFormAnswerSummary.class);
                                    ActivityForwardMessage.start(((Activity) context), "MODE_FORWARD_FORM_TO_GROUP", modelFormAnswer);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } else if (COPY_ANSWER_TO_CLIPBOARD.equals(itemClicked.getOptionTitle())) {

                                // Serialises a map holding the stored answer and the chat to JSON
                                // and copies it. A missing answer or a serialisation error is
                                // reported in a toast.
                                ModelFormAnswer answer = AppContainer.componentHolder.getComponent().getFormAnswerRepository().findByAnswerId(chat.getChatId());
                                if (answer == null) {
                                    UiUtils.showLongToast("Answer is null");
                                } else {
                                    try {
                                        HashMap<String, Object> map = new HashMap<>();
                                        map.put("answer", answer);
                                        map.put("chat", chat);

                                        String text = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(map);
                                        ChatTextUtils.copyToClipboard(ApplicationFile.getInstance().getApplicationContext(), text);
                                        UiUtils.showLongToast("Copied!");
                                    } catch (Exception e) {
                                        UiUtils.showLongToast(e.getMessage());
                                        e.printStackTrace();
                                    }
                                }
                            } else if (SEND_VERSION_HISTORY.equals(itemClicked.getOptionTitle())) {
                                // Needs the sub-form for its form id. Without it, the handler
                                // toasts and returns before any work starts.
                                if (model == null) {
                                    UiUtils.showLongToast("ModelForm is null!");
                                    return;
                                }
                                // Adding the task to the host's disposables ties its lifetime to
                                // the host. History loading runs in doInBackground and the upload
                                // starts in onPostExecute.
                                callback.getDisposables().add(
                                        new AsyncTaskBuilder<Pair<ModelChat, ModelForm.SubModelForm>, HashMap<String, Object>>()
                                                .run(new AsyncTaskBuilder.LoaderCallbacks<Pair<ModelChat, ModelForm.SubModelForm>, HashMap<String, Object>>(new Pair<>(chat, model)) {

                                                    @Override
                                                    public void onPreExecute() {
                                                        super.onPreExecute();
                                                        ApiClient.showMessage("Sending Logs Please wait... It may take a while.");
                                                    }

                                                    @Override
                                                    public HashMap<String, Object> doInBackground(Pair<ModelChat, ModelForm.SubModelForm> data) {
                                                        AppContainer.AppComponentHolder component = AppContainer.componentHolder;
                                                        // Version and diff rows are looked up by the chat's
                                                        // hash UUID and the form id. The chat and model are
                                                        // read from the enclosing scope; the Pair passed in
                                                        // holds the same two objects.
                                                        List<ModelFormAnswerVersion> versionObjs = component.getComponent().getFormAnswerVersionRepository().findByHashAndForm(chat.getHashUUID(), model.getFormId());
                                                        List<ModelFormAnswerDiff> modifiedDiffObjs = component.getComponent().getFormAnswerDiffRepository().findByHashAndForm(chat.getHashUUID(), model.getFormId());
                                                        ModelFormAnswer answer = component.getComponent().getFormAnswerRepository().findByAnswerId(chat.getChatId());

                                                        // The body keys version_history, diff_history, chat
                                                        // and answer become the JSON sent to the log
                                                        // endpoint.
                                                        HashMap<String, Object> body = new HashMap<>();
                                                        body.put("version_history", versionObjs);
                                                        body.put("diff_history", modifiedDiffObjs);
                                                        body.put("chat", chat);
                                                        body.put("answer", answer);

                                                        return body;
                                                    }

                                                    @Override
                                                    public void onPostExecute(HashMap<String, Object> body) {
                                                        super.onPostExecute(body);
                                                        try {
                                                            String body2 = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(body);
                                                            // The log line is the fixed prefix, CallevikLogger
                                                            // meta info and the serialised body joined with " ::
                                                            // ". Each of the three callbacks only shows a toast.
                                                            ApiClient.enqueueWithListener(ApiClient.getInstance().createService(LoggerApi.class).postClientLogs("A/CALLEVIK_TAG: Answer :: " + CallevikLogger.getMetaInfo() + " :: " + body2),
                                                                    "Sending Logs Please wait... It may take a while.",
                                                                    new DirectoryCallback() {
                                                                        @Override
                                                                        public void onFailure(Throwable t) {
                                                                            UiUtils.showLongToast("Log Sending failed due to internet!");
                                                                        }

                                                                        @Override
                                                                        public void onSuccess(SPResult data) {
                                                                            UiUtils.showLongToast("Log Sending failed!");
                                                                        }

                                                                        @Override
                                                                        public void onError(SPResult data) {
                                                                            UiUtils.showLongToast("Log Sent Successful!");
                                                                        }
                                                                    });
                                                        } catch (Exception e) {
                                                            AppUtils.logException(e);
                                                        }
                                                    }

                                                    @Override
                                                    public void onError(Throwable error) {
                                                        AppUtils.logException(new Exception(error));
                                                    }
                                                })
                                );

                            } else if (VIEW_SUBMISSION_DETAILS.equals(itemClicked.getOptionTitle())) {
                                // Opens the stored answer read-only in SubmitFormActivity, which
                                // is the route offered when tap-to-open is disabled. The action
                                // string is built the same way as for COPY_ANSWER.
                                AppContainer.AppComponentHolder component = AppContainer.componentHolder;
                                ModelFormAnswer answer = component.getComponent().getFormAnswerRepository().findByAnswerId(chat.getChatId());
                                component.getComponent().getFormDao().findByFormAndGroup(answer.getFormId(), answer.getGroupId());
                                try {
                                    String actionString = clipboardText;
                                    if (Checks.isNotNull(answer.getAction())) {
                                        actionString = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(answer.getAction());
                                    }
                                    SubmitFormActivity.launch(
                                            new SubmitFormActivity.IntentBuilder(SubmitFormActivity.FormOpenMode.READING_ANSWER,
                                                    ((Activity) context),
                                                    answer.getGroupId(),
                                                    answer.getFormId())
                                                    .setAnswerId(answer.getAnswerId())
                                                    .setActionString(actionString)
                                    );
                                } catch (Exception e) {
                                    // A non-empty exception message is shown through
                                    // ErrorMessageUtils; otherwise the generic some_error_occurred
                                    // string is shown.
                                    e.printStackTrace();
                                    if (Checks.isNotEmpty(e.getMessage())) {
                                        Toast.makeText(context, ErrorMessageUtils.getErrorMessage(e), Toast.LENGTH_LONG).show();
                                    } else {
                                        Toast.makeText(context, R.string.some_error_occurred, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } else if (FORM_DETAILS.equals(itemClicked.getOptionTitle())) {
                                // Builds "Label - value" lines for the chat, form, group, answer
                                // and parent answer ids, skipping any that are null. The dialog
                                // opens only when at least one line was added.
                                AppContainer.AppComponentHolder component = AppContainer.componentHolder;
                                ModelFormAnswer answer = component.getComponent().getFormAnswerRepository().findByAnswerId(chat.getChatId());
                                ModelForm form = component.getComponent().getFormDao().findByFormAndGroup(answer.getFormId(), answer.getGroupId());

                                ArrayList<String> detailsList = new ArrayList<>();
                                if (Checks.isNotNull(chat)) {
                                    if (Checks.isNotNull(chat.getChatId())) {
                                        detailsList.add("Chat Id - " + chat.getChatId());
                                    }
                                }

                                if (Checks.isNotNull(form)) {
                                    if (Checks.isNotNull(form.getFormId())) {
                                        detailsList.add("Form Id - " + form.getFormId());
                                    }
                                    if (Checks.isNotNull(form.getGroupId())) {
                                        detailsList.add("Group Id - " + form.getGroupId());
                                    }
                                }

                                if (Checks.isNotNull(answer)) {
                                    if (Checks.isNotNull(answer.getAnswerId())) {
                                        detailsList.add("Answer Id - " + answer.getAnswerId());
                                    }
                                    if (Checks.isNotNull(answer.getParentFormAnswerId())) {
                                        detailsList.add("Form Parent Answer Id - " + answer.getParentFormAnswerId());
                                    }
                                }

                                if (Checks.hasItems(detailsList)) {
                                    SpinnerDialogFragment.showSimpleListWithCallback(
                                            detailsList,
                                            context.getResources().getString(R.string.form_details),
                                            false,
                                            new ItemClickListener() {
                                                @Override
                                                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id, SpinnerDialogFragment blockingDialogFragment, Object selectedObject) {
                                                    // Tapping a row copies only that one "Label - value"
                                                    // line.
                                                    ChatTextUtils.copyToClipboard(ApplicationFile.getInstance().getApplicationContext(), detailsList.get(position));
                                                }
                                            }
                                    );
                                }
                            }
                        }
                    });

        }

    }

    /**
     * Parse the ModelFormAnswerSummary from a ModelChat
     */
    private ModelFormAnswerSummary parseSummary(ModelChat data) {
        // Returns null when the text is null or is not valid summary JSON, and swallows the parse
        // error. bindView uses the result straight away, so the bubbles bound here are expected to
        // carry summary JSON.
        ModelFormAnswerSummary answerSummary = null;
        try {
            if (data.getText() != null) {
                answerSummary = ApplicationFile.getInstance().getObjectMapper().readValue(data.getText(), ModelFormAnswerSummary.class);
            }
        } catch (Exception e) {
            // unparsable text leaves the summary null
        }
        return answerSummary;
    }

    /**
     * Sets the TextView's size and wraps the value in a typeface span and colour from the field's
     * preview configs, defaulting to Small, Regular and colorTextPrimary. For example, configs
     * that set only fontColor keep Small and Regular but use that colour. An unparsable colour
     * string makes Color.parseColor throw.
     */
    private CharSequence buildPreviewText(String value,
                                          FirstFieldObject firstFieldObject, Context context, TextView textView) {

        String fontSize;
        String fontWeight;
        int color = context.getResources().getColor(R.color.colorTextPrimary);
        if (Checks.isNotNull(firstFieldObject.getPreviewFieldConfigs())) {
            final PreviewFieldConfigs previewFieldConfigs = firstFieldObject.getPreviewFieldConfigs();
            fontSize = Checks.isNotEmpty(previewFieldConfigs.getFontSize()) ? previewFieldConfigs.getFontSize() : "Small";
            fontWeight = Checks.isNotEmpty(previewFieldConfigs.getFontWeight()) ? previewFieldConfigs.getFontWeight() : "Regular";
            if (Checks.isNotEmpty(previewFieldConfigs.getFontColor())) {
                color = Color.parseColor(previewFieldConfigs.getFontColor());
            }
        } else {
            fontSize = "Small";
            fontWeight = "Regular";
        }

        SpannableBuilder builder = new SpannableBuilder();
        String fontFamily = ChatTextUtils.getFontFamily(fontWeight);
        // Size goes on the whole TextView rather than in the span, so the last field bound into a
        // view decides its text size.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, ChatTextUtils.toFontSize(fontSize));
        builder.openSpan(new CustomTypefaceSpan(Typeface.create(fontFamily, Typeface.NORMAL)))
                .append(value, new Snippety().textColor(color))
                .closeSpan();
        return builder.build();
    }

    /**
     * Maps Small to 13, Medium to 15 and Large to 18 sp, ignoring case. Any other label falls back
     * to 15, the same as Medium.
     */
    private int fontSizeForLabel(String label) {
        if (Checks.stringsEqualIgnoreCase(label, "Small")) {
            return 13;
        }

        if (Checks.stringsEqualIgnoreCase(label, "Medium")) {
            return 15;
        }

        if (Checks.stringsEqualIgnoreCase(label, "Large")) {
            return 18;
        }
        return 15;
    }

    /**
     * Hashes name plus id when an id is present, otherwise the name alone. With no id and an empty
     * name it stays #000000. The same pair always yields the same colour.
     */
    private int colorForSender(String senderName, UUID senderId) {
        String colorCode = "#000000";
        if (Checks.isNotNull(senderId)) {
            colorCode = getColorCodeForString(senderName + senderId);
        } else if (Checks.isNotEmpty(senderName)) {
            colorCode = getColorCodeForString(senderName);
        }
        return Color.parseColor(colorCode);
    }

    /**
     * Picks by label length, so labels of equal length share a colour. With six colours, "Open"
     * and "Done" (length 4) both get index 4, and "Closed" (length 6) wraps to index 0. A null
     * status throws, so callers check emptiness first.
     */
    String pickPillColor(String status) {
        int length = status.length();
        return formStatusPillColorCodes[length % formStatusPillColorCodes.length];
    }

    /**
     * Uses the same length rule on the background array, so a status keeps matching text and fill
     * colours when both arrays have the same size.
     */
    String pickPillBackgroundColor(String status) {
        int length = status.length();
        return formStatusPillBackgroundColorCodes[length % formStatusPillBackgroundColorCodes.length];
    }

    /**
     * Method which would clear the data on the form model chat and show the data on the
     * new view holder chat request ie clear previous stored data to show
     * current data which keeps on changing states
     */
    @Override
    public void clearView() {
        // Resets all per-bind state. The hide flags, layout name, visibility config and bulk flag
        // are only ever set to non-default values during a bind, so without this a recycled holder
        // would keep the previous chat's choices.
        currentAssignees = new ArrayList();
        bubbleMetaDataVisibility = null;
        previewFieldLayout = null;
        hideFormName = false;
        hideCreatedOn = false;
        hideSubmittedBy = false;
        hideMenuIcon = false;
        // The task layout may have hidden these two views; bindView relies on them being visible
        // by default.
        formDetailsLayout.setVisibility(View.VISIBLE);
        formDivider.setVisibility(View.VISIBLE);
        flexboxLayoutFormActionButtons.setFlexDirection(FlexDirection.ROW);
        allowBulkAction = false;
    }

    /**
     * This is a method which would be used to retrieve color from the string passed
     * for the operation  and assign a new one depending on string processing and value
     * return
     *
     * @param name To be processed to assign
     */
    String getColorCodeForString(String name) {
        // Sums the UTF-16 code units of name and takes the sum modulo the palette size. For
        // example, "Bob" gives 66 + 111 + 98 = 275, and with 8 colours 275 % 8 = 3 selects
        // colorCodes[3]. Anagrams such as "ab" and "ba" always get the same colour.
        int symbol = 0;
        int length = name.length();

        for (int i = 0; i < length; i++)
            symbol += Character.valueOf(name.charAt(i));//get character code

        return colorCodes[symbol % colorCodes.length];
    }

    /**
     * Shows a multi-select of every preview field option in the form schema, preselected with the
     * current preview list. On confirm it stores the list, marks the form as having chosen preview
     * fields, persists it and enqueues FirstFieldConfigurationJob for the form.
     */
    public void chooseFieldsToPreview(final ModelForm form) {
        SpinnerDialogFragment.showMultiSelect(ModelForm.getAllPreviewFieldOptionList(form.getSchema()),
                form.getPreviewFieldList(),
                context.getString(R.string.select_fields_to_preview),
                "",
                false, new ListCallback() {
                    @Override
                    public void onItemsLoaded(ArrayList list) {
                        form.setPreviewFieldList(list);
                        form.setSelectedForPreviewField(true);
                        try {
                            // A SQLException is only printed; the job is still enqueued with the
                            // in-memory form.
                            AppContainer.componentHolder.getComponent().getFormDao().getDao().createOrUpdate(form);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }

                        FirstFieldConfigurationJob.enqueue(ApplicationFile.getInstance().getApplicationContext(), form, false);
                    }
                });
    }

    /**
     * Method which would bind the view the user choose
     *
     * @param data          chat whose form answer is shown
     * @param position      adapter position of the chat
     * @param selectionMode whether the list is in selection mode
     */
    @Override
    public void bindView(final ModelChat data, final int position, final boolean selectionMode) {
        // A chat without a status is skipped entirely and keeps whatever the view last showed. The
        // status switches further down cannot take null.
        if (data.getStatus() == null) {
            return;
        }

        // When the host has more chats, the bubble is limited to 80% of the screen width, for
        // example 864 px on a 1080 px screen. A failed cast of the layout params is ignored.
        if (callback.hasMoreChats()) {
            try {
                ViewGroup.MarginLayoutParams marginParams = (RecyclerView.LayoutParams) mContainerConstraintLayout.getLayoutParams();
                marginParams.width = (int) (UiUtils.getScreenWidth(context) * 0.8);
                mContainerConstraintLayout.setLayoutParams(marginParams);
            } catch (Exception e) {

            }
        }
        // In selection mode, or when the host has more chats, dividers are hidden and the outer
        // margins are zeroed. Otherwise both depend on the previous chat in the list.
        if (Checks.isTrue(selectionMode) || callback.hasMoreChats()) {
            hideUnreadDividerView();
            hideDateDividerView();
            UiUtils.setDpMargins(parentLayout, context, 0, 0, 0, 0);
        } else {
            updateDividers(data, position);
            updateBubbleMargins(data, position);
        }
        //update the progress bar at top of the form bubble
        bindMediaProgress(data, mediaProgressCountTextView);
        // The parsed summary is dereferenced just below, so a chat whose text is not summary JSON
        // fails here.
        final ModelFormAnswerSummary answerSummary = parseSummary(data);
        // The sub-form carries the bubble settings that drive the hide flags, preview layout, pill
        // styling and tap behaviour.
        ModelForm.SubModelForm model = AppContainer.componentHolder.getComponent().getFormDao().findSubModelForm(answerSummary.getFormId(), answerSummary.getGroupId());

        if (Checks.isNotNull(model)) {
            if (Checks.isNotNull(model.getFormSetting()) && Checks.isNotNull(model.getFormSetting().getFormBubbleSetting()) && Checks.isNotNull(model.getFormSetting().getFormBubbleSetting().getFormBubbleMetaDataVisibilityConfiguration())) {
                bubbleMetaDataVisibility = model.getFormSetting().getFormBubbleSetting().getFormBubbleMetaDataVisibilityConfiguration();
            }
        }

        // The flags must be loaded before bindSubmittedBy, applyStatusStyling and the layout
        // choice, which all read them.
        if (Checks.isNotNull(bubbleMetaDataVisibility)) {
            if (Checks.isNotNull(bubbleMetaDataVisibility.isHideFormName())) {
                hideFormName = bubbleMetaDataVisibility.isHideFormName();
            }
            if (Checks.isNotNull(bubbleMetaDataVisibility.isHideSubmittedBy())) {
                hideSubmittedBy = bubbleMetaDataVisibility.isHideSubmittedBy();
            }
            if (Checks.isNotNull(bubbleMetaDataVisibility.isHideCreatedOn())) {
                hideCreatedOn = bubbleMetaDataVisibility.isHideCreatedOn();
            }
            if (Checks.isNotNull(bubbleMetaDataVisibility.isHideMenuIcon())) {
                hideMenuIcon = bubbleMetaDataVisibility.isHideMenuIcon();
            }
        }

        // A final alias so the click listeners below can capture the sub-form.
        final ModelForm.SubModelForm form = model;
        if (hideFormName) {
            formTitleTextView.setVisibility(View.GONE);
        } else {
            formTitleTextView.setVisibility(View.VISIBLE);
            // Shows the localised form name or an empty string. This branch dereferences the
            // model, so the form must exist locally whenever the name is not hidden.
            formTitleTextView.setText(Checks.isNotEmpty(model.getLocalisedName()) ? model.getLocalisedName() : "");
            // A unique sequence is appended after a space, so "Inspection" with sequence 12
            // becomes "Inspection 12".
            if (answerSummary.getUniqueSequence() != null) {
                formTitleTextView.setText(formTitleTextView.getText().toString() + " " + answerSummary.getUniqueSequence());
            }
        }

        // Both calls read the hide flags loaded above. applyStatusStyling also sets the option
        // icon, comment strip and retry views for the current status.
        bindSubmittedBy(data);
        applyStatusStyling(data);


        // For chats not yet sent, the summary's answer id is replaced with the chat id, so retry
        // and open look up the local answer by the chat id.
        if (!ModelChat.isInSentState(data)) {
            answerSummary.setAnswerId(data.getChatId());
        }

        // The retry icon listener is set only outside selection mode. In a group chat it shows
        // selection_not_allowed instead of retrying.
        if (Checks.not(selectionMode)) {
            retryImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback.isGroupChat()) {
                        Toast.makeText(context, context.getResources().getString(R.string.selection_not_allowed), Toast.LENGTH_LONG).show();
                        return;
                    }
                    retrySubmission(data, answerSummary);
                }
            });
        }

        // With the menu icon hidden no listener is set. The menu path passes showRetry false, so
        // queued chats get no RETRY entry from it.
        if (!hideMenuIcon) {
            optionImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback.isGroupChat()) {
                        Toast.makeText(context, context.getResources().getString(R.string.selection_not_allowed), Toast.LENGTH_LONG).show();
                        return;
                    }
                    showChatBubbleOptions(form, answerSummary, data, selectionMode, false);
                }
            });
        }

        ModelChat.isInDraftState(data);
        data.getChatId();

        // Taps always open the answer. Long presses open the options only outside selection mode,
        // and in selection mode the menu icon is hidden.
        bindTapToOpen(data, answerSummary, selectionMode);
        if (Checks.not(selectionMode)) {
            bindSelectionClick(form, itemView, answerSummary, data, selectionMode);
        } else {
            hideOptionIcon();
        }


        // Resolves assignee ids to member names off the main thread. Members that are not found or
        // have no name are skipped, errors are ignored, and the result replaces currentAssignees
        // on completion.
        callback.getDisposables().add(
                new AsyncTaskBuilder<String, ArrayList>()
                        .run(new AsyncTaskBuilder.LoaderCallbacks<String, ArrayList>() {

                            @Override
                            public ArrayList doInBackground(String whom) {
                                ArrayList<String> list = new ArrayList();
                                if (Checks.hasItems(data.getCurrentAssignees())) {
                                    for (UUID uuid : data.getCurrentAssignees()) {
                                        ModelGroupMember groupMember = AppContainer.componentHolder.getComponent().getGroupMemberDao().getMemberOf(data.getGroupId(), uuid);
                                        if (Checks.isNotNull(groupMember)) {
                                            if (Checks.isNotEmpty(groupMember.getGroupMemberName())) {
                                                list.add(groupMember.getGroupMemberName());
                                            }
                                        }
                                    }
                                }

                                return list;
                            }

                            @Override
                            public void onPostExecute(ArrayList assignees) {
                                super.onPostExecute(assignees);
                                currentAssignees = assignees;

                            }

                            @Override
                            public void onError(Throwable e) {

                            }
                        }));

        // Actions are passed as null, so ActionButtons gets no performer ids from this path.
        bindPerformingState(data, answerSummary, selectionMode, null);
        if (data.getPaymentStatus() != null && data.getPaymentStatus().equals(PaymentStates.PENDING.toString())) {
            pendingPaymentView.setVisibility(View.VISIBLE);
        } else {
            pendingPaymentView.setVisibility(View.GONE);
        }

        // Like the hide flags, the layout name is kept only when the setting is present; clearView
        // resets it to null.
        if (Checks.isNotNull(model)) {
            if (Checks.isNotNull(model.getFormSetting()) && Checks.isNotNull(model.getFormSetting().getFormBubbleSetting()) && Checks.isNotNull(model.getFormSetting().getFormBubbleSetting().getPreviewFieldLayout())) {
                previewFieldLayout = model.getFormSetting().getFormBubbleSetting().getPreviewFieldLayout();
            }
        }

        // Task layout path: the plain row list is emptied and hidden, and the stub layout takes
        // its place and shows its own status pill.
        if (Checks.stringsEqualIgnoreCase(previewFieldLayout, "Planned_Task_Layout")) {
            formAnswerLinearLayout.removeAllViews();
            formAnswerLinearLayout.setVisibility(View.GONE);
            if (inflatedView != null) {
                inflatedView.setVisibility(View.VISIBLE);
            }

            // Example: if only hideMenuIcon is false, the details layout and divider stay visible;
            // they are hidden only when all four flags are true.
            if (hideFormName && hideCreatedOn && hideSubmittedBy && hideMenuIcon) {
                formDetailsLayout.setVisibility(View.GONE);
                formDivider.setVisibility(View.GONE);
            } else {
                formDetailsLayout.setVisibility(View.VISIBLE);
                formDivider.setVisibility(View.VISIBLE);
            }
            // Runs after bindPerformingState, so in the task layout it overrides a divider that a
            // queued or failed state may have shown.
            formDetailsDivider.setVisibility(View.GONE);
            showFormFieldsViewStub(answerSummary, data, form, this.context);
        } else {
            // Plain path: the stub layout is hidden if it was inflated by an earlier bind, and the
            // comment block is anchored below the row list.
            if (inflatedView != null) {
                inflatedView.setVisibility(View.GONE);
            }
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) middleBubbleLayout.getLayoutParams();
            layoutParams.addRule(RelativeLayout.BELOW, R.id.formAnswerLinearLayout);
            middleBubbleLayout.setLayoutParams(layoutParams);
            // Rows are rebuilt from scratch, then the pills are bound onto the bubble's own status
            // and priority views.
            bindFormAnswerFields(answerSummary, data, form, context);
            bindPriorityAndStatus(answerSummary, form, statusButton);
        }

        // Comments are bound first with an unread count of zero. observeCommentCount rebinds with
        // the real count only when it is positive.
        bindComments(data, model, 0);
        // Any exception from subscribing to the unread count is ignored, so the bubble still
        // finishes binding.
        try {
            observeCommentCount(data, model);
        } catch (Exception e) {

        }


        // The comment strip opens the comments screen. In selection mode it gets no listener and
        // its background is removed.
        if (Checks.not(selectionMode)) {
            layoutFormComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (callback.isGroupChat()) {
                        Toast.makeText(context, context.getResources().getString(R.string.selection_not_allowed), Toast.LENGTH_LONG).show();
                        return;
                    }

                    // Failed submissions that never reached the server have no comments to open.
                    if (ModelChat.isInSubmissionFailedState(data) && Checks.not(ModelChat.isChatExistOnServer(data))) {
                        return;
                    }

                    // The setting that disables opening the submission on tap also blocks opening
                    // comments from the strip.
                    if (form.getFormSetting() != null && form.getFormSetting().getFormBubbleSetting() != null) {
                        if (form.getFormSetting().getFormBubbleSetting().isDisableViewSubmissionOnTap() != null) {
                            if (form.getFormSetting().getFormBubbleSetting().isDisableViewSubmissionOnTap()) {
                                return;
                            }
                        }
                    }

                    CommentsActivity.startWithChat(context, data.getChatId());
                }
            });
        } else {
            layoutFormComment.setBackground(null);
        }

        displayHighlight(data);

        // Checks off the main thread whether a queued chat has been waiting too long; see
        // scheduleLateJobCheck.
        scheduleLateJobCheck(data, answerSummary);

        // Stops at the first action that allows bulk operation. The flag is never set false here,
        // which is why clearView resets it.
        if (data.getActions() != null) {
            for (Action action : data.getActions()) {
                if (action.isAllowBulkOperation()) {
                    allowBulkAction = true;
                    break;
                }
            }
        }
    }

    private void hideOptionIcon() {
        optionImageView.setVisibility(View.GONE);
    }

    /**
     * Default colours come from the length-based picks; a priority config for this value overrides
     * size, weight and colours, and without one the defaults are Medium and Regular. This method
     * reads form.getPriorities without a null check, so it assumes the sub-form exists.
     */
    private void bindPriorityButton(ModelFormAnswerSummary answerSummary, ModelForm.SubModelForm form) {

        String priorityFontSize;
        String priorityFontWeight;
        String priorityFontColor = pickPillColor(answerSummary.getPriority());
        String priorityBackgroundColor = pickPillBackgroundColor(answerSummary.getPriority());

        if (Checks.isNotNull(form) && Checks.isNotNull(form.getFormSetting()) && Checks.isNotNull(form.getFormSetting().getFormBubbleSetting()) && Checks.isNotNull(form.getFormSetting().getFormBubbleSetting().getPriorityPreviewConfig(answerSummary.getPriority()))) {
            PriorityPreviewConfig priorityPreviewConfig = form.getFormSetting().getFormBubbleSetting().getPriorityPreviewConfig(answerSummary.getPriority());
            priorityFontSize = Checks.isNotEmpty(priorityPreviewConfig.getFontSize()) ? priorityPreviewConfig.getFontSize() : "Medium";
            priorityFontWeight = Checks.isNotEmpty(priorityPreviewConfig.getFontWeight()) ? priorityPreviewConfig.getFontWeight() : "Regular";
            if (Checks.isNotEmpty(priorityPreviewConfig.getFontColor())) {
                priorityFontColor = priorityPreviewConfig.getFontColor();
            }

            if (Checks.isNotEmpty(priorityPreviewConfig.getBackgroundColor())) {
                priorityBackgroundColor = priorityPreviewConfig.getBackgroundColor();
            }

        } else {
            priorityFontSize = "Medium";
            priorityFontWeight = "Regular";
        }

        // A temporary schema property is built only to reuse its enum localisation, mapping the
        // stored priority to its localised label from the form's priority lists.
        ModelSchemaProperty property = new ModelSchemaProperty();
        property.setDescription("string_list");
        property.setType("string");
        property.setRequiredField(true);
        property.setEnumList(form.getPriorities());
        property.setLocalisedPriorities(form.getLocalisedPriorities());
        property.setFieldCompositeKey("priority*");

        String localisedPriority = property.getLocalisedFromOriginalEnumValue(answerSummary.getPriority());

        SpannableBuilder builder = new SpannableBuilder();
        // Shows the raw priority when no localised label is found.
        builder.openSpan(new CustomTypefaceSpan(Typeface.create(ChatTextUtils.getFontFamily(priorityFontWeight), Typeface.NORMAL)))
                .append((!Checks.isNotEmpty(localisedPriority) ? answerSummary.getPriority() : localisedPriority), new Snippety().textColor(Color.parseColor(priorityFontColor)))
                .closeSpan();

        priorityButton.setVisibility(View.VISIBLE);
        priorityButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSizeForLabel(priorityFontSize));
        priorityButton.setText(builder.build());
        GradientDrawable drawableStatus = new GradientDrawable();
        // Corners of 24 dp give the pill shape; the status pill uses the same radius outside the
        // task layout.
        drawableStatus.setCornerRadius(UiUtils.dpToPixels(24f, context));
        drawableStatus.setColor(Color.parseColor(priorityBackgroundColor));
        priorityButton.setBackground(drawableStatus);
        // The margins depend on the pill's measured height, which is known only after layout, so a
        // one-shot global layout listener removes itself on its first call.
        priorityButton.getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                priorityButton
                                        .getViewTreeObserver()
                                        .removeOnGlobalLayoutListener(this);

                                FrameLayout.LayoutParams params =
                                        (FrameLayout.LayoutParams) bubbleBackgroundRelativeLayout.getLayoutParams();
                                // For a 40 px pill the bubble gets a 20 px top margin and the
                                // inner layout 20 + 8 = 28 px. The 10 and 3 values are raw pixels,
                                // not dp.
                                params.setMargins(10,
                                        priorityButton.getMeasuredHeight() / 2,
                                        10, 3
                                );
                                bubbleBackgroundRelativeLayout.setLayoutParams(params);

                                RelativeLayout.LayoutParams primarylayout =
                                        (RelativeLayout.LayoutParams) relativeLayoutConatiner.getLayoutParams();
                                primarylayout.setMargins(0, priorityButton.getMeasuredHeight() / 2 + 8,
                                        0, 0
                                );
                                relativeLayoutConatiner.setLayoutParams(primarylayout);
                            }
                        });


    }

    /**
     * With no priority, the status view's width cap is lifted and the priority pill is hidden.
     * With no status, the passed status view is hidden.
     */
    private void bindPriorityAndStatus(ModelFormAnswerSummary answerSummary, ModelForm.SubModelForm form, TextView statusButton) {
        if (Checks.isNotEmpty(answerSummary.getPriority())) {
            bindPriorityButton(answerSummary, form);
        } else {
            // bindFormSummaryFields sets its own 150 dp cap on the stub's status view after this
            // call, so the stub's cap still applies.
            statusButton.setMaxWidth(Integer.MAX_VALUE);
            priorityButton.setVisibility(View.GONE);
        }

        if (Checks.isNotEmpty(answerSummary.getStatus())) {
            bindStatusButton(answerSummary, form, statusButton);
        } else {
            statusButton.setVisibility(View.GONE);
        }

    }


    /**
     * Follows the same override order as the priority pill, using the status config for this value
     * and the form's status lists for localisation.
     */
    private void bindStatusButton(ModelFormAnswerSummary answerSummary, ModelForm.SubModelForm form, TextView statusButton) {
        String statusFontSize;
        String statusFontWeight;
        String statusFontColor = pickPillColor(answerSummary.getStatus());
        String statusBackgroundColor = pickPillBackgroundColor(answerSummary.getStatus());

        if (Checks.isNotNull(form) && Checks.isNotNull(form.getFormSetting()) && Checks.isNotNull(form.getFormSetting().getFormBubbleSetting()) && Checks.isNotNull(form.getFormSetting().getFormBubbleSetting().getStatusPreviewConfig(answerSummary.getStatus()))) {
            StatusPreviewConfig statusPreviewConfig = form.getFormSetting().getFormBubbleSetting().getStatusPreviewConfig(answerSummary.getStatus());
            statusFontSize = Checks.isNotEmpty(statusPreviewConfig.getFontSize()) ? statusPreviewConfig.getFontSize() : "Medium";
            statusFontWeight = Checks.isNotEmpty(statusPreviewConfig.getFontWeight()) ? statusPreviewConfig.getFontWeight() : "Regular";
            if (Checks.isNotEmpty(statusPreviewConfig.getFontColor())) {
                statusFontColor = statusPreviewConfig.getFontColor();
            }

            if (Checks.isNotEmpty(statusPreviewConfig.getBackgroundColor())) {
                statusBackgroundColor = statusPreviewConfig.getBackgroundColor();
            }

        } else {
            statusFontSize = "Medium";
            statusFontWeight = "Regular";
        }

        ModelSchemaProperty property = new ModelSchemaProperty();
        property.setDescription("string_list");
        property.setType("string");
        property.setRequiredField(true);
        property.setEnumList(form.getStatuses());
        property.setLocalisedStatuses(form.getLocalisedStatuses());
        property.setFieldCompositeKey("status*");

        String localisedStatus = property.getLocalisedFromOriginalEnumValue(answerSummary.getStatus());

        SpannableBuilder builder = new SpannableBuilder();
        builder.openSpan(new CustomTypefaceSpan(Typeface.create(ChatTextUtils.getFontFamily(statusFontWeight), Typeface.NORMAL)))
                .append((!Checks.isNotEmpty(localisedStatus) ? answerSummary.getStatus() : localisedStatus), new Snippety().textColor(Color.parseColor(statusFontColor)))
                .closeSpan();

        statusButton.setText(builder.build());
        statusButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSizeForLabel(statusFontSize));
        statusButton.setVisibility(View.VISIBLE);
        GradientDrawable drawable = new GradientDrawable();
        // The task layout gets 5 dp corners and the other layout 24 dp; the name is compared
        // ignoring case.
        if (Checks.stringsEqualIgnoreCase(previewFieldLayout, "Planned_Task_layout")) {
            drawable.setCornerRadius(UiUtils.dpToPixels(5f, this.context));
        } else {
            drawable.setCornerRadius(UiUtils.dpToPixels(24f, this.context));
        }

        drawable.setColor(Color.parseColor(statusBackgroundColor));
        statusButton.setBackground(drawable);

        // Only the bubble's own status view shifts the bubble margins. The stub's txtStatus passed
        // from bindFormSummaryFields skips this.
        if (statusButton.getId() == R.id.common_btn_status) {
            statusButton.getViewTreeObserver()
                    .addOnGlobalLayoutListener(
                            new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    statusButton
                                            .getViewTreeObserver()
                                            .removeOnGlobalLayoutListener(this);
                                    FrameLayout.LayoutParams params =
                                            (FrameLayout.LayoutParams) bubbleBackgroundRelativeLayout.getLayoutParams();
                                    params.setMargins(10,
                                            statusButton.getMeasuredHeight() / 2,
                                            10, 3
                                    );
                                    bubbleBackgroundRelativeLayout.setLayoutParams(params);

                                    RelativeLayout.LayoutParams primarylayout =
                                            (RelativeLayout.LayoutParams) relativeLayoutConatiner.getLayoutParams();
                                    primarylayout.setMargins(0, statusButton.getMeasuredHeight() / 2 + 8,
                                            0, 0
                                    );
                                    relativeLayoutConatiner.setLayoutParams(primarylayout);
                                }
                            });
        }
    }

    @SuppressLint("StringFormatInvalid")
    private void bindPerformingState(ModelChat data, ModelFormAnswerSummary answerSummary, boolean selectionMode, ArrayList<String> actions) {

        // Each case sets the divider, loader and action row visibility for one status, because a
        // recycled view may carry another status's state.
        switch (data.getStatus()) {
            case "QUEUED": {
                final StringBuilder builder = new StringBuilder();
                // A queued chat performing an action shows performing_action with the action's
                // value, plus a retry attempt suffix once retries have started.
                if (Checks.isNotNull(data.getActionValue())) {
                    formDetailsDivider.setVisibility(View.VISIBLE);
                    performingActionLayout.setVisibility(View.VISIBLE);
                    performingLoaderAnimation.setVisibility(View.VISIBLE);
                    // The loader asset is set and restarted on every bind of a queued chat.
                    performingLoaderAnimation.setAnimation("three_dot_loader.json");
                    performingLoaderAnimation.playAnimation();

                    builder.append(context.getString(R.string.performing_action, data.getActionValue().getValue()));
                    if (data.getRetriedCount() > 0) {
                        // A total of zero or less is shown as 1. For example, 2 retries with a
                        // total of 0 pass "2" and "1" to retry_attempt.
                        int total = data.getTotalRetryCount() > 0 ? data.getTotalRetryCount() : 1;
                        builder.append("... ")
                                .append(context.getString(R.string.retry_attempt, String.valueOf(data.getRetriedCount()), String.valueOf(total)));
                    }

                    performingTextView.setText(builder);
                } else if (data.getRetriedCount() > 0) {
                    formDetailsDivider.setVisibility(View.VISIBLE);
                    performingActionLayout.setVisibility(View.VISIBLE);
                    performingLoaderAnimation.setVisibility(View.VISIBLE);
                    performingLoaderAnimation.setAnimation("three_dot_loader.json");
                    performingLoaderAnimation.playAnimation();
                    builder.append(context.getString(R.string.submitting_data_to_server));
                    int total = data.getTotalRetryCount() > 0 ? data.getTotalRetryCount() : 1;
                    String retryAttemptsValue = builder
                            .append(" ")
                            .append(context.getString(R.string.retry_attempt, String.valueOf(data.getRetriedCount()), String.valueOf(total)))
                            .toString();
                    performingTextView.setText(retryAttemptsValue);
                }
                // Action buttons stay hidden for every queued chat.
                actionButtonHorizontalView.setVisibility(View.GONE);
                break;
            }
            // Hides everything first; bindActionButtons then shows the action row through
            // showActions when actions exist.
            case "SENT": {
                formDetailsDivider.setVisibility(View.GONE);
                actionButtonHorizontalView.setVisibility(View.GONE);
                performingActionLayout.setVisibility(View.GONE);
                performingLoaderAnimation.setVisibility(View.GONE);
                bindActionButtons(
                        data,
                        answerSummary,
                        selectionMode,
                        actions,
                        false);
                break;
            }
            case "DRAFT":
            case "SUBMISSION_FAILED": {
                performingActionLayout.setVisibility(View.GONE);
                performingLoaderAnimation.setVisibility(View.GONE);
                // Drafts and failures that exist only locally get the retry, edit and discard
                // buttons. Those already on the server get their normal actions.
                if (Checks.not(ModelChat.isChatExistOnServer(data))) {
                    formDetailsDivider.setVisibility(View.VISIBLE);
                    actionButtonHorizontalView.setVisibility(View.VISIBLE);
                    bindFailedActions(data, answerSummary, selectionMode);
                } else {
                    bindActionButtons(
                            data,
                            answerSummary,
                            selectionMode,
                            actions,
                            false);
                }
                break;
            }
            // Any other status hides the divider, action row and loader.
            default: {
                formDetailsDivider.setVisibility(View.GONE);
                actionButtonHorizontalView.setVisibility(View.GONE);
                performingActionLayout.setVisibility(View.GONE);
                performingLoaderAnimation.setVisibility(View.GONE);
                break;
            }
        }
    }

    @SuppressLint("StringFormatInvalid")
    private void bindMediaProgress(ModelChat data, TextView mediaProgress) {
        // Shows progress only when media exist, not all of them are uploaded, and the chat is
        // neither sent nor failed.
        if (data.getTotalMediaCount() != 0 && data.getUploadedMediaCount() != data.getTotalMediaCount()
                && !ModelChat.isInSentState(data) && !ModelChat.isInSubmissionFailedState(data)) {
            mediaProgress.setVisibility(View.VISIBLE);
            mediaFormProgressConstraintLayout2.setVisibility(View.VISIBLE);
            // Shows the item currently uploading as uploaded + 1; with 2 of 5 uploaded it passes
            // "3" and "5".
            mediaProgress.setText(context.getString(R.string.uploading_media_out_of,
                    String.valueOf(data.getUploadedMediaCount() + 1), String.valueOf(data.getTotalMediaCount())));
        } else {
            mediaProgress.setVisibility(View.GONE);
            mediaFormProgressConstraintLayout2.setVisibility(View.GONE);

        }
    }

    private void bindComments(ModelChat data, ModelForm.SubModelForm model, int commentUnreadCount) {
        CharSequence linkedComment;
        SpannableBuilder builder = new SpannableBuilder();
        // With comments, the latest one is shown with the sender's name coloured by a hash of the
        // name plus group id, followed by the comment's HTML converted to plain text.
        if (Checks.isNonZero(data.getCommentCount())) {
            ModelComment comment = getModelComment(data.getLatestComment());
            if (Checks.isNotNull(comment) && Checks.isNotEmpty(comment.getCommentText())) {
                // A null display name becomes empty, so the comment still shows without a name.
                String userName = getUserName(comment.getFromUserId(), comment.getFromPhone(), comment.getName(), context);
                if (userName == null) {
                    userName = "";
                }

                CharSequence sequence = Html.fromHtml(comment.getCommentText());
                builder.openSpan(new CustomTypefaceSpan(Typeface.create("sans-serif-medium", Typeface.NORMAL)));
                builder.append(userName, new Snippety().textColor(
                        Color.parseColor(getColorCodeForString(userName + data.getGroupId().toString())))
                )
                        .closeSpan()
                        .append(" ").append(sequence.toString(),
                        new Snippety().textColor(ContextCompat.getColor(context, R.color.colorTextPrimary))
                );

                // When allCommentsSent is true and the comment is not marked retry, an
                // ab_solid_shadow_holo image follows only if the comment's status is not SENT. In
                // every other case ic_error_16dp follows.
                if (!Checks.not(data.isAllCommentsSent()) && !comment.getRetry()) {
                    if (Checks.not(comment.getStatus().equals("SENT"))) {
                        builder.append(" ").appendStyle(
                                new Snippety().image(ContextCompat.getDrawable(context, R.drawable.ab_solid_shadow_holo))
                        );
                    }
                } else {
                    builder.append(" ").appendStyle(
                            new Snippety().image(ContextCompat.getDrawable(context, R.drawable.ic_error_16dp)));
                }
            }

            linkedComment = builder.build();
            commentTextView.setVisibility(View.VISIBLE);
            commentTextView.setText(linkedComment);
            commentsCountLayout.setVisibility(View.VISIBLE);
            // The total count is shown even when the comment text is hidden by the hideComments
            // setting below.
            totalComments.setText(context.getString(R.string.total_comments, String.valueOf(data.getCommentCount())));
            noCommentsArrowImageView.setVisibility(View.GONE);
            if (Checks.isNotNull(model)) {
                if (Checks.isNotNull(model.getFormSetting()) && Checks.isNotNull(model.getFormSetting().getFormBubbleSetting()) && Checks.isNotNull(model.getFormSetting().getFormBubbleSetting().isHideComments()) && Checks.isTrue(model.getFormSetting().getFormBubbleSetting().isHideComments())) {
                    commentTextView.setVisibility(View.GONE);
                }
            }
        } else {
            // With no comments, the strip shows no_comments_yet with its arrow and hides the
            // count.
            commentsCountLayout.setVisibility(View.GONE);
            commentTextView.setVisibility(View.VISIBLE);
            commentTextView.setText(R.string.no_comments_yet);
            noCommentsArrowImageView.setVisibility(View.VISIBLE);
        }

        // Example: 3 unread shows "3 " followed by text_new; zero hides the badge.
        if (Checks.isNonZero(commentUnreadCount)) {
            unreadMessageCount.setText(commentUnreadCount + " " + context.getString(R.string.text_new));
            unreadMessageCount.setVisibility(View.VISIBLE);
        } else {
            unreadMessageCount.setVisibility(View.GONE);
        }
    }

    /**
     * The title shows unless the field's configs set showTitle false or the localised name is
     * empty. The value is formatted by FormFieldUtils and, when empty, is either hidden or
     * replaced with a placeholder.
     */
    private void bindFieldValue(TextView firstFieldNameTextView, TextView firstFieldValueTextView, FirstFieldObject firstFieldObject, Context context, ModelChat chat, ModelForm.SubModelForm model, int position) {

        boolean isTitleVisible = true;
        if (Checks.isNotNull(firstFieldObject.getPreviewFieldConfigs())) {
            final PreviewFieldConfigs previewFieldConfigs = firstFieldObject.getPreviewFieldConfigs();
            if (Checks.isNotNull(previewFieldConfigs.isShowTitle())) {
                isTitleVisible = previewFieldConfigs.isShowTitle();
            }
        }

        if (Checks.isNotEmpty(firstFieldObject.getFirstFieldLocalisedName()) && isTitleVisible) {
            firstFieldNameTextView.setText(firstFieldObject.getFirstFieldLocalisedName());
        } else {
            firstFieldNameTextView.setVisibility(View.GONE);
        }

        // The same value TextView is passed in so that formatFieldValue can work on it directly.
        Object fieldValue = FormFieldUtils.formatFieldValue(null, context,
                firstFieldObject.getFirstFieldValue(), firstFieldObject, chat, callback, firstFieldValueTextView);


        // Assumes formatFieldValue never returns null, because its result is converted to a string
        // without a check.
        if (Checks.isNotEmpty(fieldValue.toString())) {
            // Multimedia values are appended to the text already in the view, without the preview
            // font styling.
            if (Checks.stringsEqualIgnoreCase(firstFieldObject.getFirstFieldDescription(), "multimedia") && fieldValue instanceof CharSequence) {
                firstFieldValueTextView.setText(firstFieldValueTextView.getText() + "" + ((CharSequence) fieldValue));
            } else {
                // In the task layout the second field gets a separator suffix, so "Due" becomes
                // "Due - ".
                if (Checks.stringsEqualIgnoreCase(previewFieldLayout, "Planned_task_layout") && position == 2) {
                    //separator after the second field
                    fieldValue = fieldValue + " - ";
                }
                firstFieldValueTextView.setText(buildPreviewText(fieldValue.toString(), firstFieldObject, context, firstFieldValueTextView));
            }

        } else if (Checks.isNotNull(model) && Checks.isNotNull(model.getFormSetting()) && Checks.isNotNull(model.getFormSetting().getFormBubbleSetting()) && Checks.isNotNull(model.getFormSetting().getFormBubbleSetting().isHideEmptyFields()) && Checks.isTrue(model.getFormSetting().getFormBubbleSetting().isHideEmptyFields())) {
            firstFieldNameTextView.setVisibility(View.GONE);
            firstFieldValueTextView.setVisibility(View.GONE);
        } else {
            firstFieldValueTextView.setText("----");
        }
    }

    private void bindActionButtons(ModelChat data,
                                   ModelFormAnswerSummary answerSummary,
                                   boolean selectionMode,
                                   ArrayList<String> competentPerformerIds,
                                   boolean nonSelectable
    ) {
        boolean isVertical = false;
        // Orientation is taken only from the first action. VERTICAL gives a column layout,
        // HORIZONTAL or an empty value gives a row, and any other string leaves the current
        // direction.
        if (Checks.hasItems(data.getActions())) {
            Action action = data.getActions().get(0);
            if (Checks.isNotNull(action.getActionButtonDisplayConfiguration())) {
                final ActionButtonDisplayConfiguration actionButtonDisplayConfiguration = action.getActionButtonDisplayConfiguration();
                if (Checks.isNotEmpty(actionButtonDisplayConfiguration.getOrientation())) {
                    String orientation = actionButtonDisplayConfiguration.getOrientation();
                    if (orientation.equals("HORIZONTAL")) {
                        flexboxLayoutFormActionButtons.setFlexDirection(FlexDirection.ROW);
                    } else if (orientation.equals("VERTICAL")) {
                        flexboxLayoutFormActionButtons.setFlexDirection(FlexDirection.COLUMN);
                        isVertical = true;
                    }
                } else {
                    flexboxLayoutFormActionButtons.setFlexDirection(FlexDirection.ROW);
                }
            }
        }

        // ActionButtons fills the seven slots and reports back through ActionHost: a load failure
        // hides the divider and row, and showActions toggles them by whether any actions came
        // back.
        ActionButtons.bindActionButtons(
                data,
                context,
                callback.getGroup(),
                callback.getGroupMember(),
                answerSummary,
                selectionMode,
                competentPerformerIds,
                isVertical,
                new ActionButtons.ActionHost() {
                    @Override
                    public void onLoadFailed() {
                        formDetailsDivider.setVisibility(View.GONE);
                        actionButtonHorizontalView.setVisibility(View.GONE);
                    }

                    @Override
                    public void showActions(List<Action> actions) {
                        // An empty list hides the divider and loader but leaves the action row as
                        // it was, which the SENT case has already hidden.
                        if (Checks.isEmptyList(actions)) {
                            formDetailsDivider.setVisibility(View.GONE);
                            performingActionLayout.setVisibility(View.GONE);
                            performingLoaderAnimation.setVisibility(View.GONE);
                        } else {
                            formDetailsDivider.setVisibility(View.VISIBLE);
                            actionButtonHorizontalView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public io.reactivex.disposables.CompositeDisposable getDisposables() {
                        return callback.getDisposables();
                    }

                    @Override
                    public AppContainer getDataSource() {
                        return callback.getManager();
                    }
                },
                getActionButtons(),
                nonSelectable,
                false,
                null);
    }

    private void bindFormAnswerFields(ModelFormAnswerSummary answerSummary, ModelChat chat, ModelForm.SubModelForm model, Context context) {
        formAnswerLinearLayout.setVisibility(View.VISIBLE);
        // Clearing first stops rows from a recycled bind from piling up.
        formAnswerLinearLayout.removeAllViews();

        if (answerSummary != null) {
            int formFieldCount = 0;
            // With no selected list the summary carries a single legacy first field, bound at
            // index 0. Otherwise each selected field gets a 1-based index.
            if (answerSummary.getSelected() == null) {
                FirstFieldObject firstFieldObject = createFirstFieldObject(answerSummary.getFirstField(), answerSummary.getFirstFieldType(), answerSummary.getFirstFieldValue());
                addFieldView(context, chat, model, firstFieldObject, formFieldCount);
            } else {
                if (Checks.hasItems(answerSummary.getFirstFieldObjectArrayList())) {
                    for (FirstFieldObject firstFieldObject : answerSummary.getFirstFieldObjectArrayList()) {
                        formFieldCount += 1;
                        addFieldView(context, chat, model, firstFieldObject, formFieldCount);
                    }
                }
            }
        }
    }

    /**
     * This method parses the string value to a {@link ModelComment} object
     **/
    private ModelComment getModelComment(String latestCommet) {
        // Returns null for an empty string or unparsable JSON, and bindComments then shows no
        // latest-comment text.
        if (Checks.isNotEmpty(latestCommet)) {
            try {
                return ApplicationFile.getInstance().getObjectMapper()
                        .readValue(latestCommet, ModelComment.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Slot 1 is a retry button only when an error message exists. Slots 2 and 3 are always edit
     * and discard, and slots 4 to 7 are hidden. Each action is built for the logged-in user.
     */
    private void bindFailedActions(ModelChat data, ModelFormAnswerSummary answerSummary, boolean selectionMode) {
        if (Checks.isNotEmpty(data.getFormSubmissionErrorMessage())) {
            setActionButtonVisibility(1, View.VISIBLE);
            ActionButtons.bindButton(
                    actionButton1,
                    Action.getRetryActionButton(ApplicationFile.getInstance().getPreferences().getLoggedInUserId(), context),
                    data,
                    callback.getGroup(),
                    answerSummary,
                    selectionMode,
                    null,
                    false,
                    false,
                    context,
                    null);
        } else {
            setActionButtonVisibility(1, View.GONE);
        }

        setActionButtonVisibility(2, View.VISIBLE);
        ActionButtons.bindButton(actionButton2, Action.getEditActionButton(ApplicationFile.getInstance().getPreferences().getLoggedInUserId(), context), data, callback.getGroup(), answerSummary, selectionMode, null, false, false, context, null);

        setActionButtonVisibility(3, View.VISIBLE);
        ActionButtons.bindButton(actionButton3, Action.getDiscardActionButton(ApplicationFile.getInstance().getPreferences().getLoggedInUserId(), context), data, callback.getGroup(), answerSummary, selectionMode, null, false, false, context, null);

        // The loop runs for slots 4, 5, 6 and 7; the upper bound of 8 is exclusive.
        for (int i = 4; i < 8; ++i) {
            setActionButtonVisibility(i, View.GONE);
        }
    }

    /**
     * Slot numbers outside 1 to 7 match no case and are ignored.
     */
    private void setActionButtonVisibility(int i, int visibility) {
        switch (i) {
            case 1:
                actionButton1.setVisibility(visibility);
                break;
            case 2:
                actionButton2.setVisibility(visibility);
                break;
            case 3:
                actionButton3.setVisibility(visibility);
                break;
            case 4:
                actionButton4.setVisibility(visibility);
                break;
            case 5:
                actionButton5.setVisibility(visibility);
                break;
            case 6:
                actionButton6.setVisibility(visibility);
                break;
            case 7:
                actionButton7.setVisibility(visibility);
                break;
        }
    }

    /**
     * This method is responsible for updating option icon
     */
    private void updateOptionIcon() {
        // Shows or hides the menu icon from hideMenuIcon, which the QUEUED styling skips so that
        // queued chats always hide it.
        if (hideMenuIcon) {
            hideOptionIcon();
        } else {
            optionImageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Closes the poll on the server, marks the returned poll stopped, stores it on the chat and
     * saves the chat, then passes the chat to NotificationHelper. Exceptions there are only
     * printed. The chat must carry a poll.
     */
    private void stopPoll(ModelChat data) {
        ApiClient.enqueueWithExecutor(ApiClient.getInstance().createService(ChatApi.class).closePoll(data.getPoll().getPollId().toString()), "", new ResultCallback() {
            @Override
            public void execute(SPResult returnData) {
                ModelPoll poll = ApplicationFile.getInstance().getObjectMapper().convertValue(returnData.getResponse(), ModelPoll.class);
                poll.setStopPoll(true);
                data.setPoll(poll);
                callback.getManager().getChatDao().saveChat(data);
                try {
                    NotificationHelper.handleGroupChatMessage(null, data, Boolean.FALSE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Both checks run on every bind. showUnreadDivider may pin ChatListFragment.pendingChatId as a
     * side effect, so calling it again later returns the same answer for the pinned chat.
     */
    private void updateDividers(ModelChat data, int position) {
        boolean showUnread = showUnreadDivider(position, data);
        boolean showDate = showDateDivider(position, data);
        if (showUnread && showDate) {
            mUnreadTextView.setText("");
            mDateTextView.setText("");
            showUnreadDividerView();
            showDateDividerView(data);
        } else if (showUnread) {
            mUnreadTextView.setText("");
            mDateTextView.setText("");
            showUnreadDividerView();
            hideDateDividerView();
        } else if (showDate) {
            mUnreadTextView.setText("");
            mDateTextView.setText("");
            hideUnreadDividerView();
            showDateDividerView(data);
        } else {
            hideUnreadDividerView();
            hideDateDividerView();
        }
    }

    private boolean showDateDivider(int position, ModelChat data) {
        // The first item always gets a date divider. Later items get one only when both local
        // timestamps are positive and fall on different days.
        if (position == 0) {
            return true;
        }

        if (position < 0) {
            return false;
        }

        // Neighbours come from the host by adapter position, so the result depends on the host's
        // current list.
        ModelChat previous = callback.getChatAt(position - 1);
        if (previous == null) {
            return false;
        }

        if (data.getLocalTimestamp() != null && data.getLocalTimestamp() > 0
                && previous.getLocalTimestamp() != null && previous.getLocalTimestamp() > 0) {
            return Checks.not(DateUtils2.isSameDay(new Date(data.getLocalTimestamp()), new Date(previous.getLocalTimestamp())));
        }

        return false;
    }

    /**
     * Writes the relative day for the chat's local timestamp before showing the container.
     */
    private void showDateDividerView(final ModelChat data) {
        Date date = new Date(data.getLocalTimestamp());
        mDateTextView.setText(DateUtils2.getRelativeDay(date.getTime(), context));
        mDateDividerContainerLinearLayout.setVisibility(View.VISIBLE);
    }

    private void hideDateDividerView() {
        mDateDividerContainerLinearLayout.setVisibility(View.GONE);
    }

    private void hideUnreadDividerView() {
        mUnreadDividerContainerLinearLayout.setVisibility(View.GONE);
    }

    private boolean showUnreadDivider(int position, ModelChat data) {
        // ChatListFragment.pendingChatId is static and pins the unread divider to one chat, so it
        // stays there across binds and holders.
        if (ChatListFragment.pendingChatId != null) {
            if (ChatListFragment.pendingChatId.equals(data.getChatId())) {
                return true;
            }
        }

        // Position 0 never shows the divider unless it is the pinned chat.
        if (position == 0) {
            return false;
        }

        if (position < 0) {
            return false;
        }

        ModelChat previous = callback.getChatAt(position - 1);

        if (previous == null) {
            return false;
        }

        boolean show = false;
        // The divider marks the boundary where an unseen chat follows a seen one.
        if (data.isUnseen() && Checks.not(previous.isUnseen())) {
            show = true;
        }

        // The first chat that crosses the boundary while nothing is pinned claims the pin. For
        // example, with [seen, seen, unseen, unseen] and no pin, position 2 claims it and position
        // 3 returns false.
        if (show && ChatListFragment.pendingChatId == null) {
            ChatListFragment.pendingChatId = data.getChatId();
            return true;
        }

        return false;

    }

    private void showUnreadDividerView() {
        mUnreadDividerContainerLinearLayout.setVisibility(View.VISIBLE);
        mUnreadTextView.setText(context.getString(R.string.text_unread_message));
    }

    private void updateBubbleMargins(ModelChat data, int position) {
        // The first item and any item without a resolvable previous chat get zero margins.
        if (position <= 0) {
            UiUtils.setDpMargins(parentLayout, context, 0, 0, 0, 0);
            return;
        }

        ModelChat prev = callback.getChatAt(position - 1);
        if (prev == null || data == null) {
            UiUtils.setDpMargins(parentLayout, context, 0, 0, 0, 0);
            return;
        }

        // A 25 dp top gap is added only between two form bubbles with no date or unread divider
        // between them; a divider already separates them.
        if (Checks.stringsEqualIgnoreCase(prev.getType(), "FORM")) {
            boolean showDivider = showDateDivider(position, data);
            boolean showUnreadDivider = showUnreadDivider(position, data);
            if (!showDivider && !showUnreadDivider) {
                UiUtils.setDpMargins(parentLayout, context, 0, 25, 0, 0);
            } else {
                UiUtils.setDpMargins(parentLayout, context, 0, 0, 0, 0);
            }
        } else {
            UiUtils.setDpMargins(parentLayout, context, 0, 0, 0, 0);
        }
    }

    /**
     * Fetches the poll's voters and passes them to ShowResultActivity as a string list extra. The
     * cast assumes the response converts to a list of strings.
     */
    private void showPollVoters(ModelChat data) {
        ApiClient.enqueueWithExecutor(
                ApiClient.getInstance().createService(ChatApi.class).getPollVotes(data.getPoll().getPollId().toString()),
                ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.text_loading_votes_details),
                new ResultCallback() {
                    @Override
                    public void execute(SPResult returnData) {
                        List voters = ApplicationFile.getInstance().getObjectMapper().convertValue(returnData.getResponse(), List.class);
                        Intent intent = new Intent(context, ShowResultActivity.class);
                        intent.putStringArrayListExtra("votersList", (ArrayList<String>) voters);
                        context.startActivity(intent);
                    }
                });
    }

    /**
     * Delegates to ChatUtilities using the user id, phone and stored name, and can return null,
     * which callers check.
     */
    public String getUserName(UUID userId, String userPhone, String userName, Context context) {
        return ChatUtilities.getSenderDisplayNameWithContext(userId, userPhone, userName, context);
    }

    public LinearLayout getContainerLayout() {
        return mContainerConstraintLayout;
    }

    /**
     * Runs checkPendingJobStatus on a new thread, so the job manager queries do not block the
     * caller's thread.
     */
    private void startSubmissionJob(final ModelChat data) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                checkPendingJobStatus(data);
            }
        }).start();
    }

    private void checkPendingJobStatus(ModelChat data) {
        JobStatus mainJobStatus, childJobStatus;
        JobManager jobManager = ApplicationFile.getInstance().getPrimaryJobQueue();
        // Does nothing without a job manager or a job id.
        if (Checks.isNotNull(jobManager) && Checks.isNotEmpty(data.getJobId())) {
            mainJobStatus = jobManager.getJobStatus(data.getJobId());
            // When a media job exists, it is cancelled and the chat is marked failed only if both
            // statuses read before the cancel were UNKNOWN.
            if (Checks.isNotNull(data.getMediaJobId())) {
                childJobStatus = jobManager.getJobStatus(data.getMediaJobId());
                //Cancel media job in case we have unfinished
                jobManager.cancelJobsInBackground(
                        null,
                        TagConstraint.ANY,
                        data.getMediaJobId()
                );
                // For example, main UNKNOWN with media RUNNING leaves the chat as it is; both
                // UNKNOWN sets submission_failed and saves the chat.
                if (Checks.isNotNull(mainJobStatus) && mainJobStatus == JobStatus.UNKNOWN) {
                    if (Checks.isNotNull(childJobStatus) && childJobStatus == JobStatus.UNKNOWN) {
                        data.setFormSubmissionErrorMessage(ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.submission_failed));
                        data.setStatus("SUBMISSION_FAILED");
                        callback.getManager().getChatDao().saveChat(data);
                    }
                }
            } else {
                //Cancel job in case it is still in a queue
                jobManager.cancelJobsInBackground(null,
                        TagConstraint.ANY,
                        data.getJobId()
                );
                // Without a media job, the main job is cancelled and an UNKNOWN status read before
                // the cancel marks the chat failed.
                if (Checks.isNotNull(mainJobStatus) && mainJobStatus == JobStatus.UNKNOWN) {
                    data.setFormSubmissionErrorMessage(ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.submission_failed));
                    data.setStatus("SUBMISSION_FAILED");
                    callback.getManager().getChatDao().saveChat(data);
                }
            }
        }
    }

    /**
     * Starts the background check that cancels the old job, reattaches the stored answer and its
     * form when found, then sets QUEUED and sends the chat again. The method is synchronized on
     * the holder.
     */
    private synchronized void retrySubmission(ModelChat data, ModelFormAnswerSummary answerSummary) {
        Logger.log("SendChatJob", "JOB Cancel called due retry button clicked!");
        startSubmissionJob(data);
        ModelFormAnswer answer = null;
        if (Checks.isNotNull(answerSummary) && Checks.isNotNull(answerSummary.getAnswerId())) {
            answer = AppContainer.componentHolder.getComponent().getFormAnswerRepository().findByAnswerId(answerSummary.getAnswerId());
        }
        if (Checks.isNotNull(answer)) {
            data.setModelFormAnswer(answer);
            if (Checks.isNotNull(answer.getFormId())) {
                data.setModelForm(AppContainer.componentHolder.getComponent().getFormDao().findByFormId(answer.getFormId()));
            }
        }
        // The status is set before sendChat so that the chat is sent in the queued state.
        data.setStatus("QUEUED");
        ChatUtilities.sendChat(data, true);
    }

    private void applyStatusStyling(ModelChat data) {
        boolean self = data.fromSelf();

        String senderName = getUserName(data.getFromUserId(), data.getSenderPhone(), data.getSenderName(), context);
        colorForSender(senderName, data.getGroupId());

        // Each case sets the full set of status views, because a recycled holder may still show
        // another status.
        switch (data.getStatus()) {
            case "DRAFT": {
                actionButtonDivider.setVisibility(View.VISIBLE);
                errorDraftLayout.setVisibility(View.VISIBLE);
                errorTextView.setVisibility(View.GONE);
                draftView.setVisibility(View.VISIBLE);
                // The draft icon hides only when both created-on and submitted-by are hidden,
                // which is also when bindSubmittedBy hides the whole submitter line.
                if (hideCreatedOn && hideSubmittedBy) {
                    draftIconImageView.setVisibility(View.GONE);
                } else {
                    draftIconImageView.setVisibility(View.VISIBLE);
                }
                // SRC_ATOP tint colours the bubble background in the status colour, keeping the
                // drawable's shape.
                bubbleBackgroundRelativeLayout.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.draftColor));
                bubbleBackgroundRelativeLayout.setBackgroundTintMode(PorterDuff.Mode.SRC_ATOP);
                retryImageView.setVisibility(View.GONE);
                errorIconImageView.setVisibility(View.GONE);
                layoutFormComment.setVisibility(View.GONE);
                commentsDivider.setVisibility(View.GONE);

                updateOptionIcon();

                if (self) {
                    imgVwStatus.setVisibility(View.GONE);
                    progressImageView.setVisibility(View.GONE);
                } else {
                    imgVwStatus.setVisibility(View.GONE);
                    progressImageView.setVisibility(View.GONE);
                }
                break;
            }
            // Failures show the error icon, retry icon and error text, tint the bubble with
            // errorColor, and hide the comment strip.
            case "SUBMISSION_FAILED": {

                actionButtonDivider.setVisibility(View.VISIBLE);
                errorDraftLayout.setVisibility(View.VISIBLE);
                errorTextView.setVisibility(View.VISIBLE);
                if (Checks.isNotEmpty(data.getFormSubmissionErrorMessage())) {
                    errorTextView.setText(data.getFormSubmissionErrorMessage());
                }
                draftView.setVisibility(View.GONE);
                draftIconImageView.setVisibility(View.GONE);
                bubbleBackgroundRelativeLayout.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.errorColor));
                bubbleBackgroundRelativeLayout.setBackgroundTintMode(PorterDuff.Mode.SRC_ATOP);
                retryImageView.setVisibility(View.VISIBLE);
                errorIconImageView.setVisibility(View.VISIBLE);
                layoutFormComment.setVisibility(View.GONE);
                commentsDivider.setVisibility(View.GONE);

                updateOptionIcon();

                imgVwStatus.setVisibility(View.GONE);
                progressImageView.setVisibility(View.GONE);
                break;
            }
            // Queued chats always hide the menu icon, even when the form does not hide it, and
            // show the progress image only for the sender's own chats.
            case "QUEUED": {
                actionButtonDivider.setVisibility(View.GONE);
                errorDraftLayout.setVisibility(View.GONE);
                draftView.setVisibility(View.GONE);
                draftIconImageView.setVisibility(View.GONE);
                bubbleBackgroundRelativeLayout.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.formUploadingColor));
                bubbleBackgroundRelativeLayout.setBackgroundTintMode(PorterDuff.Mode.SRC_ATOP);
                layoutFormComment.setVisibility(View.GONE);
                commentsDivider.setVisibility(View.GONE);

                hideOptionIcon();

                retryImageView.setVisibility(View.GONE);
                errorIconImageView.setVisibility(View.GONE);

                if (self) {
                    imgVwStatus.setVisibility(View.GONE);
                    progressImageView.setVisibility(View.VISIBLE);
                } else {
                    imgVwStatus.setVisibility(View.GONE);
                    progressImageView.setVisibility(View.GONE);
                }
                break;
            }
            // Sent chats get a white bubble, the Ebonclay title colour and a tinted menu icon for
            // both sender and receiver, and are the only status that shows the comment strip.
            case "SENT": {
                actionButtonDivider.setVisibility(View.GONE);
                errorDraftLayout.setVisibility(View.GONE);
                errorTextView.setVisibility(View.GONE);
                draftView.setVisibility(View.GONE);
                draftIconImageView.setVisibility(View.GONE);
                if (self) {
                    formTitleTextView.setTextColor(ContextCompat.getColorStateList(context, R.color.Ebonclay));
                    optionImageView.setColorFilter(ContextCompat.getColor(context, R.color.GreyAlpha80), PorterDuff.Mode.SRC_ATOP);
                    bubbleBackgroundRelativeLayout.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.white));
                    bubbleBackgroundRelativeLayout.setBackgroundTintMode(PorterDuff.Mode.SRC_ATOP);
                } else {
                    formTitleTextView.setTextColor(ContextCompat.getColorStateList(context, R.color.Ebonclay));
                    optionImageView.setColorFilter(ContextCompat.getColor(context, R.color.GreyAlpha80), PorterDuff.Mode.SRC_ATOP);
                    bubbleBackgroundRelativeLayout.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.white));
                    bubbleBackgroundRelativeLayout.setBackgroundTintMode(PorterDuff.Mode.SRC_ATOP);
                }
                retryImageView.setVisibility(View.GONE);
                errorIconImageView.setVisibility(View.GONE);


                layoutFormComment.setVisibility(View.VISIBLE);
                commentsDivider.setVisibility(View.VISIBLE);

                updateOptionIcon();

                if (self) {
                    imgVwStatus.setVisibility(View.GONE);
                    progressImageView.setVisibility(View.GONE);
                } else {
                    imgVwStatus.setVisibility(View.GONE);
                    progressImageView.setVisibility(View.GONE);
                }
                break;
            }

            // Any other status gets the white bubble with the draft, error, retry and comment
            // views hidden.
            default: {
                actionButtonDivider.setVisibility(View.GONE);
                errorDraftLayout.setVisibility(View.GONE);
                errorTextView.setVisibility(View.GONE);
                draftView.setVisibility(View.GONE);
                draftIconImageView.setVisibility(View.GONE);
                bubbleBackgroundRelativeLayout.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.white));
                bubbleBackgroundRelativeLayout.setBackgroundTintMode(PorterDuff.Mode.SRC_ATOP);
                retryImageView.setVisibility(View.GONE);
                errorIconImageView.setVisibility(View.GONE);


                layoutFormComment.setVisibility(View.GONE);
                commentsDivider.setVisibility(View.GONE);

                updateOptionIcon();

                imgVwStatus.setVisibility(View.GONE);
                progressImageView.setVisibility(View.GONE);
                break;
            }
        }
    }

    private void playHighlightAnimation(ModelChat data) {
        int colorFrom = context.getResources().getColor(R.color.transparent_blue);
        int colorTo = context.getResources().getColor(R.color.white);
        final RelativeLayout bubbleBrackgroungRelativeLayout = bubbleBackgroundRelativeLayout;
        // ArgbEvaluator blends each ARGB channel from transparent_blue to white over 2600 ms.
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
        colorAnimation.setDuration(2600);
        colorAnimation.addUpdateListener(new TintUpdateListener(this, bubbleBrackgroungRelativeLayout));
        colorAnimation.start();
        // HighlightClearListener is attached after start() has already notified start listeners,
        // so it sees only the later events such as the end.
        colorAnimation.addListener(new HighlightClearListener(this, data));
    }

    /**
     * On an IO thread: if the form and answer exist locally, the chat is older than 4 hours, and
     * it is queued but not a draft, startSubmissionJob runs the cancel-and-check. The emitted chat
     * is ignored and errors are printed.
     */
    private void scheduleLateJobCheck(ModelChat data, ModelFormAnswerSummary summary) {
        callback.getDisposables().add(
                io.reactivex.Observable.just(data)
                        .flatMap(new io.reactivex.functions.Function<ModelChat, io.reactivex.ObservableSource<ModelChat>>() {
                            @Override
                            public io.reactivex.ObservableSource<ModelChat> apply(ModelChat saved) {
                                AppContainer.AppComponentHolder component = AppContainer.componentHolder;
                                ModelForm form = component.getComponent().getFormDao().findByFormAndGroup(summary.getFormId(), summary.getGroupId());
                                if (Checks.isNull(form)) {
                                    return io.reactivex.Observable.just(saved);
                                }
                                ModelFormAnswer answer = component.getComponent().getFormAnswerRepository().findByAnswerId(summary.getAnswerId());
                                if (Checks.isNull(answer)) {
                                    return io.reactivex.Observable.just(saved);
                                }

                                // Chats younger than the 4-hour threshold end the check here.
                                if (Checks.not(DateUtils2.isOlderThanHours(saved.getLocalTimestamp(), 4.0F))) {
                                    return io.reactivex.Observable.just(saved);
                                }

                                if (ModelChat.isInQueuedState(saved) && Checks.not(ModelChat.isInDraftState(saved))) {
                                    Logger.log("SendChatJob", "JOB Cancel called due to late in queue!");
                                    startSubmissionJob(saved);
                                }

                                return io.reactivex.Observable.just(saved);
                            }
                        })
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(
                                new io.reactivex.functions.Consumer<ModelChat>() {
                                    @Override
                                    public void accept(ModelChat data) {
                                    }
                                },
                                new io.reactivex.functions.Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) {
                                        throwable.printStackTrace();
                                    }
                                }
                        )
        );
    }

    /**
     * Own chats show their local timestamp and others their server timestamp; a missing or
     * non-positive value gives an empty time.
     */
    private void bindSubmittedBy(ModelChat data) {
        String senderName = getUserName(data.getFromUserId(), data.getSenderPhone(), data.getSenderName(), context);

        String relativeTime = "";
        if (data.fromSelf()) {
            if (data.getLocalTimestamp() != null && data.getLocalTimestamp() > 0) {
                relativeTime = callback.getPresenter().formatTime(new Date(data.getLocalTimestamp()));
            }
        } else {
            if (data.getServerTimestamp() != null && data.getServerTimestamp() > 0) {
                relativeTime = callback.getPresenter().formatTime(new Date(data.getServerTimestamp()));
            }
        }
        if (Checks.isNotNull(senderName)) {
            // If both flags are set the line is hidden. If only submitted-by is hidden, the time
            // is shown alone, or nothing when there is no time. If only created-on is hidden, the
            // name is shown alone.
            if (hideSubmittedBy || hideCreatedOn) {
                if (hideSubmittedBy && hideCreatedOn) {
                    submittedByTextView.setVisibility(View.GONE);
                } else if (hideSubmittedBy) {
                    if (Checks.isNotEmpty(relativeTime)) {
                        submittedByTextView.setVisibility(View.VISIBLE);
                        if (data.getStatus().equals("DRAFT")) {
                            submittedByTextView.setText(context.getString(R.string.drafted_at, relativeTime));
                        } else {
                            submittedByTextView.setText(context.getString(R.string.submitted_at, relativeTime));
                        }
                    } else {
                        submittedByTextView.setVisibility(View.GONE);
                    }
                } else if (hideCreatedOn) {
                    submittedByTextView.setVisibility(View.VISIBLE);
                    if (data.getStatus().equals("DRAFT")) {
                        submittedByTextView.setText(context.getString(R.string.drafted_by, senderName));
                    } else {
                        submittedByTextView.setText(context.getString(R.string.submitted_by, senderName));
                    }
                }
            } else {
                // With neither hidden, the line shows name and time, or the name alone when there
                // is no time; drafts use the drafted_ strings.
                submittedByTextView.setVisibility(View.VISIBLE);
                if (Checks.isNotEmpty(relativeTime)) {
                    if (data.getStatus().equals("DRAFT")) {
                        submittedByTextView.setText(context.getString(R.string.drafted_by_at, senderName, relativeTime));
                    } else {
                        submittedByTextView.setText(context.getString(R.string.submitted_by_at, senderName, relativeTime));
                    }

                } else {
                    if (data.getStatus().equals("DRAFT")) {
                        submittedByTextView.setText(context.getString(R.string.drafted_by, senderName));
                    } else {
                        submittedByTextView.setText(context.getString(R.string.submitted_by, senderName));
                    }
                }
            }

        } else {
            submittedByTextView.setVisibility(View.GONE);
        }
    }

    private void openFormAnswer(boolean selectionMode, ModelFormAnswerSummary answerSummary, Void unused) {
        // Outside selection mode, a tap ends any selection in progress on the chat screen.
        if (Checks.not(selectionMode)) {
            if (context instanceof ActivityChatScreen) {
                ((ActivityChatScreen) context).selectionInProgress = false;
            }
        }

        // An admin host opens the answer through callback.openChat, and a group chat only gets a
        // toast; neither reaches SubmitFormActivity.
        if (callback.isAdmin()) {
            callback.openChat(answerSummary.getGroupId(), answerSummary.getFormId(), answerSummary.getAnswerId());
            return;
        } else if (callback.isGroupChat()) {
            Toast.makeText(context, context.getResources().getString(R.string.selection_not_allowed), Toast.LENGTH_LONG).show();
            return;
        }

        // Uses the full form from the local database to read the tap setting; a disabled tap
        // returns silently with nothing opened.
        ModelForm model = AppContainer.componentHolder.getComponent().getFormDao().findByFormAndGroup(answerSummary.getFormId(), answerSummary.getGroupId());
        try {
            String actionString = "";
            if (Checks.isNotNull(answerSummary.getAction())) {
                actionString = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(answerSummary.getAction());
            }
            if (model != null && model.getFormSetting() != null) {
                if (model.getFormSetting().getFormBubbleSetting() != null) {
                    if (model.getFormSetting().getFormBubbleSetting().isDisableViewSubmissionOnTap() != null) {
                        if (model.getFormSetting().getFormBubbleSetting().isDisableViewSubmissionOnTap()) {
                            return;
                        }
                    }
                }
            }
            // Opens the answer read-only with the summary's serialised action, or an empty string
            // when the summary has none.
            SubmitFormActivity.launch(
                    new SubmitFormActivity.IntentBuilder(SubmitFormActivity.FormOpenMode.READING_ANSWER,
                            ((Activity) context),
                            answerSummary.getGroupId(),
                            answerSummary.getFormId())
                            .setAnswerId(answerSummary.getAnswerId())
                            .setActionString(actionString)
            );
        } catch (Exception e) {
            e.printStackTrace();
            if (Checks.isNotEmpty(e.getMessage())) {
                Toast.makeText(context, ErrorMessageUtils.getErrorMessage(e), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(context, R.string.some_error_occurred, Toast.LENGTH_LONG).show();
            }

        }
    }

    private void bindTapToOpen(ModelChat data, ModelFormAnswerSummary answerSummary, boolean selectionMode) {
        // throttleFirst passes the first click and drops any further clicks within 400 ms, so a
        // double tap opens the answer once.
        ViewClicks.clicks(itemView)
                .throttleFirst(400L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(unused -> this.openFormAnswer(selectionMode, answerSummary, null));
    }

    private void bindSelectionClick(ModelForm.SubModelForm model, View itemView, ModelFormAnswerSummary answerSummary, ModelChat data, boolean selectionMode) {
        // Long presses open the options with showRetry true, which is the only path that offers
        // RETRY for queued chats.
        ViewClicks.longClicks(itemView)
                .subscribe(
                        unused -> {
                                if (callback.isGroupChat()) {
                                    Toast.makeText(context, context.getResources().getString(R.string.selection_not_allowed), Toast.LENGTH_LONG).show();
                                    return;
                                }
                                showChatBubbleOptions(model, answerSummary, data, selectionMode, true);
                        }
                );
    }

    private void displayHighlight(ModelChat data) {
        if (data.showHighlight()) {
            // The handler uses the looper of the calling thread. The highlight starts 250 ms after
            // the bind.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    playHighlightAnimation(data);
                }
            }, 250);
        }
    }

    private void showFormFieldsViewStub(ModelFormAnswerSummary answerSummary,
                                        ModelChat chat,
                                        ModelForm.SubModelForm model, Context context) {
        // Inflation calls this listener, which records the root and binds the summary fields.
        viewStub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub viewStub, View inflatedView) {
                FormModelChatViewHolder.this.inflatedView = inflatedView;
                bindFormSummaryFields(answerSummary, chat, model, context);
            }
        });
        try {
            // On the first call, inflate succeeds and the stub leaves its parent. On later calls
            // inflate throws IllegalStateException because the stub has no parent, and the
            // exception is ignored.
            inflatedView = viewStub.inflate();
        } catch (Exception e) {

        }
        // A stub still attached here has not been replaced, so inflation is tried again. A
        // detached stub means inflatedView already exists and only needs binding, which also
        // happens after the first inflation.
        if (viewStub.getParent() != null) {
            inflatedView = viewStub.inflate();
        } else {
            bindFormSummaryFields(answerSummary, chat, model, context);
        }

    }

    private void bindFormSummaryFields(ModelFormAnswerSummary answerSummary, ModelChat chat, ModelForm.SubModelForm model, Context context) {
        if (answerSummary != null) {
            int formFieldCount = 0;
            // All five slots are hidden first, so a chat with fewer fields does not keep rows from
            // the previous bind.
            inflatedView.findViewById(R.id.fieldValue5).setVisibility(View.GONE);
            inflatedView.findViewById(R.id.fieldValue4).setVisibility(View.GONE);
            inflatedView.findViewById(R.id.fieldValue3).setVisibility(View.GONE);
            inflatedView.findViewById(R.id.fieldValue2).setVisibility(View.GONE);
            inflatedView.findViewById(R.id.fieldValue1).setVisibility(View.GONE);

            // A legacy single field is bound at slot 1. Selected fields fill slots from 1 upward,
            // and any beyond the fifth are dropped by bindFieldView.
            if (answerSummary.getSelected() == null) {
                final FirstFieldObject firstFieldObject = createFirstFieldObject(answerSummary.getFirstField(), answerSummary.getFirstFieldType(), answerSummary.getFirstFieldValue());
                formFieldCount += 1;
                bindFieldView(inflatedView, firstFieldObject, context, chat, model, formFieldCount);
            } else {
                if (Checks.hasItems(answerSummary.getFirstFieldObjectArrayList())) {
                    for (final FirstFieldObject firstFieldObject : answerSummary.getFirstFieldObjectArrayList()) {
                        formFieldCount += 1;
                        bindFieldView(inflatedView, firstFieldObject, context, chat, model, formFieldCount);
                    }
                }
            }
            TextView statusButtonTextView = (TextView) inflatedView.findViewById(R.id.txtStatus);
            // The stub's own status view is used here, so the bubble's margin adjustment for
            // status pills does not run in this layout.
            bindPriorityAndStatus(answerSummary, model, statusButtonTextView);
            // The 150 dp cap is applied after binding, so it also overrides the unlimited width
            // that bindPriorityAndStatus sets when there is no priority.
            statusButtonTextView.setMaxWidth(UiUtils.dpToPixels(150.0F, context));
            // bindPriorityAndStatus may have shown the bubble-level priority pill; both bubble
            // pills are hidden because this layout shows the status itself.
            statusButton.setVisibility(View.GONE);
            priorityButton.setVisibility(View.GONE);

        }
    }

    private void bindFieldView(View view, FirstFieldObject firstFieldObject, Context context,
                               ModelChat chat, ModelForm.SubModelForm model, int fieldItemPosition) {
        // Positions above 5 are ignored. Positions 1 to 5 map to the five slots, and the default
        // case throws for any other value.
        if (fieldItemPosition > 5) {
            return;
        }

        final View itemLayout;
        TextView firstFieldNameTextView;
        TextView firstFieldValueTextView;

        switch (fieldItemPosition) {
            case 1:
                itemLayout = view.findViewById(R.id.fieldValue1);
                itemLayout.setVisibility(View.VISIBLE);
                break;
            case 2:
                itemLayout = view.findViewById(R.id.fieldValue2);
                itemLayout.setVisibility(View.VISIBLE);
                break;
            case 3:
                itemLayout = view.findViewById(R.id.fieldValue3);
                itemLayout.setVisibility(View.VISIBLE);
                break;
            case 4:
                itemLayout = view.findViewById(R.id.fieldValue4);
                itemLayout.setVisibility(View.VISIBLE);
                break;
            case 5:
                itemLayout = view.findViewById(R.id.fieldValue5);
                itemLayout.setVisibility(View.VISIBLE);
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + fieldItemPosition);
        }

        firstFieldNameTextView = (TextView) itemLayout.findViewById(R.id.txtFieldTitle);
        firstFieldValueTextView = (TextView) itemLayout.findViewById(R.id.txtFieldValue);

        firstFieldNameTextView.setVisibility(View.VISIBLE);
        firstFieldValueTextView.setVisibility(View.VISIBLE);

        // Slots 1 to 3 never show a title. Slots 4 and 5 show one unless bindFieldValue hides it,
        // for example because showTitle is false.
        if (fieldItemPosition <= 3) {
            firstFieldNameTextView.setVisibility(View.GONE);
        }

        bindFieldValue(firstFieldNameTextView, firstFieldValueTextView, firstFieldObject, context, chat, model, fieldItemPosition);
        // The title colour and font are applied after bindFieldValue, so they replace any styling
        // set there.
        firstFieldNameTextView.setTextColor(context.getResources().getColor(R.color.color_chat_bubble_layout_title));
        firstFieldNameTextView.setTypeface(Typeface.create(ChatTextUtils.getFontFamily("Medium"), Typeface.NORMAL));
    }

    /**
     * Wraps the legacy single first field of a summary, storing its type as the field description,
     * so it can go through the same binding as the selected fields.
     */
    private FirstFieldObject createFirstFieldObject(String firstField, String firstFieldType, Object fieldValue) {
        FirstFieldObject firstFieldObject = new FirstFieldObject();
        firstFieldObject.setFirstFieldKey(firstField);
        firstFieldObject.setFirstFieldDescription(firstFieldType);
        firstFieldObject.setFirstFieldValue(fieldValue);
        return firstFieldObject;
    }

    private void addFieldView(Context context, ModelChat chat, ModelForm.SubModelForm model, FirstFieldObject firstFieldObject, int fieldItemPosition) {
        // Inflating with a null parent and then calling addView gives the row the LinearLayout's
        // default layout params instead of those on the XML root.
        View itemView = LayoutInflater.from(context).inflate(R.layout.form_dashboard_info_layout, null, false);
        formAnswerLinearLayout.addView(itemView);

        TextView firstFieldNameTextView = (TextView) itemView.findViewById(R.id.textFieldName);
        TextView firstFieldValueTextView = (TextView) itemView.findViewById(R.id.textField);
        bindFieldValue(firstFieldNameTextView, firstFieldValueTextView, firstFieldObject, context, chat, model, fieldItemPosition);
    }

    /**
     * Subscribes on IO to the host's unread count for the chat and rebinds comments on the main
     * thread whenever a positive count arrives. A zero or null count leaves the earlier bind as it
     * is.
     */
    private void observeCommentCount(final ModelChat data, final ModelForm.SubModelForm model) {
        callback.getDisposables().add(
                callback.getUnreadCount(data.getChatId())
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(
                                new io.reactivex.functions.Consumer<Integer>() {
                                    @Override
                                    public void accept(Integer count) {
                                        if (count != null && count > 0) {
                                            bindComments(data, model, count);
                                        }
                                    }
                                },
                                new io.reactivex.functions.Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) {
                                        throwable.printStackTrace();
                                    }
                                }
                        )
        );
    }

    /**
     * Delegates to ActivityNavigator to open the entity status screen for this group and chat.
     */
    private void launchGroupAction(Context context, UUID groupId, UUID chatId) {
        ActivityNavigator.openEntityStatus(context, groupId, chatId);
    }

    private void removeChatLocally(ModelChat chat) {
        callback.removeChat(chat);
    }
}
