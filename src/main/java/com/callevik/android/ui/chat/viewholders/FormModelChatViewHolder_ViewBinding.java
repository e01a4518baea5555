/*
 * Binds a FormModelChatViewHolder to its inflated row, in the ButterKnife Unbinder style. The
 * constructor looks up each view by id and assigns it to the matching holder field, failing if a
 * view is missing or of the wrong class. It then loads two string arrays and the menu and action
 * labels from the row's resources into further fields. unbind clears only the view fields, and
 * only once. The string fields keep their values after unbind.
 */
package com.callevik.android.ui.chat.viewholders;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.flexbox.FlexboxLayout;
import com.callevik.android.R;

/**
 * Implements Unbinder directly, with no parent binding, so every field this holder needs from the
 * layout is bound here.
 */
public class FormModelChatViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the holder until unbind. The null afterwards marks the bindings as cleared.
   */
  private FormModelChatViewHolder target;

  public FormModelChatViewHolder_ViewBinding(FormModelChatViewHolder target, View source) {
    this.target = target;

    // Each required lookup throws IllegalStateException when the id is absent or the view is not
    // of the given class. The quoted field name appears in that message.
    target.mUnreadTextView = Utils.findRequiredViewAsType(source, R.id.unreadText, "field 'mUnreadTextView'", TextView.class);
    target.mUnreadDividerContainerLinearLayout = Utils.findRequiredViewAsType(source, R.id.unread_divider_container, "field 'mUnreadDividerContainerLinearLayout'", LinearLayout.class);
    target.mediaProgressCountTextView = Utils.findRequiredViewAsType(source, R.id.media_progress_count_text_view, "field 'mediaProgressCountTextView'", TextView.class);
    // Looked up without a class check, so any view type with this id is accepted.
    target.mediaFormProgressConstraintLayout2 = Utils.findRequiredView(source, R.id.media_form_progress_constraint_layout2, "field 'mediaFormProgressConstraintLayout2'");
    target.formDetailsLayout = Utils.findRequiredViewAsType(source, R.id.form_details_layout, "field 'formDetailsLayout'", RelativeLayout.class);
    // The divider, draftView, formDetailsDivider, actionButtonDivider, commentsDivider and
    // pendingPaymentView are bound the same untyped way.
    target.formDivider = Utils.findRequiredView(source, R.id.formDivider, "field 'formDivider'");
    target.mDateTextView = Utils.findRequiredViewAsType(source, R.id.dateText, "field 'mDateTextView'", TextView.class);
    target.mDateDividerContainerLinearLayout = Utils.findRequiredViewAsType(source, R.id.date_divider_container, "field 'mDateDividerContainerLinearLayout'", LinearLayout.class);
    target.parentLayout = Utils.findRequiredViewAsType(source, R.id.parent_layout, "field 'parentLayout'", FrameLayout.class);
    target.formTitleTextView = Utils.findRequiredViewAsType(source, R.id.formTitleTextView2, "field 'formTitleTextView'", TextView.class);
    target.submittedByTextView = Utils.findRequiredViewAsType(source, R.id.submittedByTextView, "field 'submittedByTextView'", TextView.class);
    // The cast type here is LinearLayout, so the view with id container_layout must be a
    // LinearLayout whatever the field name says.
    target.mContainerConstraintLayout = Utils.findRequiredViewAsType(source, R.id.container_layout, "field 'mContainerConstraintLayout'", LinearLayout.class);
    target.retryImageView = Utils.findRequiredViewAsType(source, R.id.retryImageView, "field 'retryImageView'", ImageView.class);
    // The status, progress and error icons use ids ending in Form, so this layout must declare
    // those ids rather than the plain names.
    target.imgVwStatus = Utils.findRequiredViewAsType(source, R.id.imgVwStatusForm, "field 'imgVwStatus'", ImageView.class);
    target.progressImageView = Utils.findRequiredViewAsType(source, R.id.progressImageViewForm, "field 'progressImageView'", ImageView.class);
    // Field name and id differ: optionImageView is bound to optionsImageView2.
    target.optionImageView = Utils.findRequiredViewAsType(source, R.id.optionsImageView2, "field 'optionImageView'", ImageView.class);
    target.layoutFormComment = Utils.findRequiredViewAsType(source, R.id.layout_form_comment, "field 'layoutFormComment'", RelativeLayout.class);
    target.statusButton = Utils.findRequiredViewAsType(source, R.id.common_btn_status, "field 'statusButton'", TextView.class);
    target.priorityButton = Utils.findRequiredViewAsType(source, R.id.common_btn_priority, "field 'priorityButton'", TextView.class);
    target.draftView = Utils.findRequiredView(source, R.id.draft_view, "field 'draftView'");
    target.errorTextView = Utils.findRequiredViewAsType(source, R.id.errorTextView, "field 'errorTextView'", TextView.class);
    target.formAnswerLinearLayout = Utils.findRequiredViewAsType(source, R.id.formAnswerLinearLayout, "field 'formAnswerLinearLayout'", LinearLayout.class);
    target.formDetailsDivider = Utils.findRequiredView(source, R.id.formDetailsDivider, "field 'formDetailsDivider'");
    target.actionButtonHorizontalView = Utils.findRequiredViewAsType(source, R.id.action_button_horizontal_view, "field 'actionButtonHorizontalView'", LinearLayout.class);
    // The action buttons sit in a FlexboxLayout from the Google flexbox library, which wraps them
    // onto new lines when a line is full.
    target.flexboxLayoutFormActionButtons = Utils.findRequiredViewAsType(source, R.id.flex_layout_form_action_buttons, "field 'flexboxLayoutFormActionButtons'", FlexboxLayout.class);
    // All seven action buttons are required views. A layout that drops any one of them fails
    // binding for the whole row.
    target.actionButton1 = Utils.findRequiredViewAsType(source, R.id.action_button_1, "field 'actionButton1'", TextView.class);
    target.actionButton2 = Utils.findRequiredViewAsType(source, R.id.action_button_2, "field 'actionButton2'", TextView.class);
    target.actionButton3 = Utils.findRequiredViewAsType(source, R.id.action_button_3, "field 'actionButton3'", TextView.class);
    target.actionButton4 = Utils.findRequiredViewAsType(source, R.id.action_button_4, "field 'actionButton4'", TextView.class);
    target.actionButton5 = Utils.findRequiredViewAsType(source, R.id.action_button_5, "field 'actionButton5'", TextView.class);
    target.actionButton6 = Utils.findRequiredViewAsType(source, R.id.action_button_6, "field 'actionButton6'", TextView.class);
    target.actionButton7 = Utils.findRequiredViewAsType(source, R.id.action_button_7, "field 'actionButton7'", TextView.class);
    target.commentTextView = Utils.findRequiredViewAsType(source, R.id.comment_text_view, "field 'commentTextView'", TextView.class);
    target.noCommentsArrowImageView = Utils.findRequiredViewAsType(source, R.id.no_comments_arrow, "field 'noCommentsArrowImageView'", ImageView.class);
    target.commentsCountLayout = Utils.findRequiredViewAsType(source, R.id.comments_count_layout, "field 'commentsCountLayout'", LinearLayout.class);
    target.bubbleBackgroundRelativeLayout = Utils.findRequiredViewAsType(source, R.id.bubble_background, "field 'bubbleBackgroundRelativeLayout'", RelativeLayout.class);
    target.errorIconImageView = Utils.findRequiredViewAsType(source, R.id.errorIconImageViewForm, "field 'errorIconImageView'", ImageView.class);
    target.performingTextView = Utils.findRequiredViewAsType(source, R.id.performingTextView, "field 'performingTextView'", TextView.class);
    // The loader is a Lottie animation view, so the layout must use that class for
    // performingLoaderAnimation.
    target.performingLoaderAnimation = Utils.findRequiredViewAsType(source, R.id.performingLoaderAnimation, "field 'performingLoaderAnimation'", LottieAnimationView.class);
    target.performingActionLayout = Utils.findRequiredViewAsType(source, R.id.performingActionLayout, "field 'performingActionLayout'", RelativeLayout.class);
    target.errorDraftLayout = Utils.findRequiredViewAsType(source, R.id.errorDraftLayout, "field 'errorDraftLayout'", FrameLayout.class);
    target.actionButtonDivider = Utils.findRequiredView(source, R.id.actionButtonDivider, "field 'actionButtonDivider'");
    target.commentsDivider = Utils.findRequiredView(source, R.id.commentsDivider, "field 'commentsDivider'");
    target.totalComments = Utils.findRequiredViewAsType(source, R.id.total_comments, "field 'totalComments'", TextView.class);
    target.unreadMessageCount = Utils.findRequiredViewAsType(source, R.id.unread_message_count, "field 'unreadMessageCount'", TextView.class);
    target.draftIconImageView = Utils.findRequiredViewAsType(source, R.id.draftIconImageViewForm, "field 'draftIconImageView'", ImageView.class);
    // The field name is used as spelled here, and the id relative_layout_container must exist.
    target.relativeLayoutConatiner = Utils.findRequiredViewAsType(source, R.id.relative_layout_container, "field 'relativeLayoutConatiner'", RelativeLayout.class);
    target.pendingPaymentView = Utils.findRequiredView(source, R.id.pendingPayment, "field 'pendingPaymentView'");
    // The field holds the ViewStub itself. After the stub is inflated Android removes it from the
    // hierarchy, so this reference then points to a detached stub.
    target.viewStub = Utils.findRequiredViewAsType(source, R.id.newFormBubble, "field 'viewStub'", ViewStub.class);
    target.middleBubbleLayout = Utils.findRequiredViewAsType(source, R.id.middleBubbleLayout, "field 'middleBubbleLayout'", LinearLayout.class);
    // Resources come from the row's own context, so its locale and configuration pick the strings
    // and colour arrays.
    Resources res = source.getContext().getResources();
    // Two colour code arrays are loaded for the status pill, one for text and one for background.
    // They are read as strings, not parsed here.
    target.formStatusPillColorCodes = res.getStringArray(R.array.form_status_pill_colors_array);
    target.formStatusPillBackgroundColorCodes = res.getStringArray(R.array.form_status_pill_background_colors_array);
    // Each label is read once per binding into a holder field. The holder uses these fields rather
    // than looking the strings up again.
    target.COPY_ANSWER = res.getString(R.string.copy_answer);
    target.COPY_ANSWER_TO_CLIPBOARD = res.getString(R.string.copy_answer_to_clipboard);
    target.VIEW_SUBMISSION_DETAILS = res.getString(R.string.view_submission_details);
    target.RETRY = res.getString(R.string.retry);
    target.FORWARD = res.getString(R.string.forward);
    target.ADD_PEOPLE = res.getString(R.string.add_people);
    target.COMMENT = res.getString(R.string.comment);
    target.REPLY = res.getString(R.string.reply);
    target.STOP = res.getString(R.string.stop);
    target.CALL = res.getString(R.string.call);
    target.COPY = res.getString(R.string.copy);
    target.SHOW_ALL_RECIPIENTS = res.getString(R.string.show_all_recipients);
    target.SEND_VERSION_HISTORY = res.getString(R.string.send_version_history);
    target.SHOW_ALL_VOTES = res.getString(R.string.show_all_votes);
    target.ENTITY_STATUS = res.getString(R.string.chat_status);
    target.REPORT = res.getString(R.string.report);
    target.CHOOSE_PREVIEW_FIELDS = res.getString(R.string.choose_preview_fields);
    target.TAKE_BULK_ACTION = res.getString(R.string.take_bulk_action);
    target.ADD_LEDGER = res.getString(R.string.add_to_ledger);
    // Every string resource named below must exist, or getString throws
    // Resources.NotFoundException while the row is bound.
    target.VIEW_AS_PDF = res.getString(R.string.view_as_pdf);
    target.DELETE = res.getString(R.string.delete);
    target.CURRENT_ASSIGNEES = res.getString(R.string.current_assignees);
    target.FORM_DETAILS = res.getString(R.string.form_details);
  }

  /**
   * Clears the holder's view fields so the row's views are no longer held through this holder.
   */
  @Override
  public void unbind() {
    FormModelChatViewHolder target = this.target;
    if (target == null) {
      // Calling unbind twice fails here.
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The binding's own reference is dropped first, then each view field is nulled.
    this.target = null;

    target.mUnreadTextView = null;
    target.mUnreadDividerContainerLinearLayout = null;
    target.mediaProgressCountTextView = null;
    target.mediaFormProgressConstraintLayout2 = null;
    target.formDetailsLayout = null;
    target.formDivider = null;
    target.mDateTextView = null;
    target.mDateDividerContainerLinearLayout = null;
    target.parentLayout = null;
    target.formTitleTextView = null;
    target.submittedByTextView = null;
    target.mContainerConstraintLayout = null;
    target.retryImageView = null;
    target.imgVwStatus = null;
    target.progressImageView = null;
    target.optionImageView = null;
    target.layoutFormComment = null;
    target.statusButton = null;
    target.priorityButton = null;
    target.draftView = null;
    target.errorTextView = null;
    target.formAnswerLinearLayout = null;
    target.formDetailsDivider = null;
    target.actionButtonHorizontalView = null;
    target.flexboxLayoutFormActionButtons = null;
    target.actionButton1 = null;
    target.actionButton2 = null;
    target.actionButton3 = null;
    target.actionButton4 = null;
    target.actionButton5 = null;
    target.actionButton6 = null;
    target.actionButton7 = null;
    target.commentTextView = null;
    target.noCommentsArrowImageView = null;
    target.commentsCountLayout = null;
    target.bubbleBackgroundRelativeLayout = null;
    target.errorIconImageView = null;
    target.performingTextView = null;
    target.performingLoaderAnimation = null;
    target.performingActionLayout = null;
    target.errorDraftLayout = null;
    target.actionButtonDivider = null;
    target.commentsDivider = null;
    target.totalComments = null;
    target.unreadMessageCount = null;
    target.draftIconImageView = null;
    target.relativeLayoutConatiner = null;
    target.pendingPaymentView = null;
    // None of the string and string-array fields loaded in the constructor are reset here, so they
    // keep their values after unbind.
    target.viewStub = null;
    target.middleBubbleLayout = null;
  }
}
