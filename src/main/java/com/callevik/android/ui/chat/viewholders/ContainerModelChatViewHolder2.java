/*
 * Binds one ModelChat into a chat-list row: the unread and date dividers, the sender header, the
 * time, the delivery status and retry icon, a preview of the replied-to chat, the comment summary
 * with its badges, the recipients notice, the selection background and the long-press menu.
 * bindView is the entry point for each row; it runs these steps in a fixed order, because later
 * steps read isMyChat, arrayListUUID and the divider result set by earlier ones. The row talks to
 * the list through the ChatHost interface, which supplies chats, positions, the search subject,
 * disposables and selection callbacks. The holder is reused across rows, so each step either sets
 * or clears every view and listener it touches. The static ChatListFragment.pendingChatId is
 * shared by all rows and decides which single chat carries the unread divider.
 */
package com.callevik.android.ui.chat.viewholders;

import app.ui.click.ViewClicks;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.fueled.snippety.core.Snippety;
import com.callevik.android.Jobs.JobDownloadMedia;
import com.callevik.android.R;
import com.callevik.android.adapters.LongPressChatAdapter;
import com.callevik.android.models.ChatBubbleOption;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelComment;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.ui.CircularProgress.DownloadProgressView;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.chat.ChatListFragment;
import com.callevik.android.ui.chat.ChatSearchUtils;
import com.callevik.android.ui.chat.ParentChat;
import com.callevik.android.ui.chat.ParentChatSender;
import com.callevik.android.ui.comments.CommentsActivity;

import app.util.Checks;
import app.dialogs.SpinnerDialogFragment;
import app.util3.CollectionUtils;
import app.util3.DateUtils2;
import app.util3.MediaImageLoader;
import app.util3.MediaProgressManager;
import app.util3.UiUtils;
import app.util3.ChatUtilities;
import api.ItemClickListener;
import chat.host.ChatHost;
import navigation.AppContainer;
import flavor.AppFlavor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * One instance is recycled for many chats, so per-bind state (isMyChat, arrayListUUID) is
 * overwritten on each bindView, while the search observer and its cached term live as long as the
 * holder.
 */
public class ContainerModelChatViewHolder2<M> extends AbstractChatViewHolder<ModelChat> {

    /**
     * These views are injected by ButterKnife.bind in the constructor, so they are usable in any
     * method once construction finishes.
     */
    @BindView(R.id.unreadText) public TextView mUnreadTextView;
    @BindView(R.id.dateText) public TextView mDateTextView;
    @BindView(R.id.unread_divider_container) public LinearLayout mUnreadDividerContainerLinearLayout;
    @BindView(R.id.date_divider_container) public LinearLayout mDateDividerContainerLinearLayout;
    @BindView(R.id.date_time_text_view) public TextView mDateTimeTextView;
    @BindView(R.id.sender_name_text_view) public TextView mSenderNameTextView;
    @BindView(R.id.dotTextViewWithSenderName) public TextView dotTextViewWithSenderName;
    @BindView(R.id.container_layout) LinearLayout mContainerLayout;

    @BindView(R.id.imgVwStatus) ImageView imgVwStatus;
    @BindView(R.id.progressImageView) ImageView progressImageView;
    @BindView(R.id.retryImageView) ImageView retryImageView;

    @BindView(R.id.bubble_background) FrameLayout bubbleBackground;
    @BindView(R.id.header_layout) RelativeLayout headerLayout;
    @BindView(R.id.outer_bubble) LinearLayout outerBubbleBackground;
    @BindView(R.id.chat_reply_layout) View chatReplyLayout;
    @BindView(R.id.reply_chat_image_view) ImageView replyChatImageView;
    @BindView(R.id.download_progress_view) DownloadProgressView downloadProgressViewForRepliedMedia;
    @BindView(R.id.repliedCommentMessageTxt) TextView repliedCommentMessageTxt;
    @BindView(R.id.repliedUserNameText) TextView repliedUserNameText;
    @BindView(R.id.errorTextView) TextView errorTextView;

    @BindView(R.id.comment_text_view) TextView commentTextView;
    @BindView(R.id.recipient_text_view) TextView recipientTextView;
    @BindView(R.id.broadcast_layout) RelativeLayout mBroadcastLinearLayout;

    /**
     * These resource strings are injected together with the views; they label the long-press menu
     * entries and title the recipients dialog.
     */
    @BindString(R.string.reply) String REPLY;
    @BindString(R.string.comment) String COMMENT;
    @BindString(R.string.copy) String COPY;
    @BindString(R.string.forward) String FORWARD;
    @BindString(R.string.share) String SHARE;
    @BindString(R.string.delete_for_everyone) String DELETE_FOR_EVERYONE;
    @BindString(R.string.stop) String STOP;
    @BindString(R.string.show_all_votes) String SHOW_ALL_VOTES;
    @BindString(R.string.show_all_recipients) String SHOW_ALL_RECIPIENTS;
    @BindString(R.string.call) String CALL;
    @BindString(R.string.chat_status) String ENTITY_STATUS;
    @BindString(R.string.report) String REPORT;

    protected final Context mContext;
    protected final ChatHost mChatListAdapterInterface;
    private final DateUtils2 utilitiesDateTime;
    /**
     * This palette comes from the host's getMemberNames. getColorCodeForString indexes it and
     * Color.parseColor parses each entry, so it must be non-empty and hold colour strings such as
     * "#RRGGBB".
     */
    public String[] chatBubbleColorCodes;
    /**
     * Rebuilt at the start of every bindView from the host's getChats(). Membership of a chat id
     * in this list chooses the selected background, and the click and long-press handlers use it
     * to decide which way to toggle selection.
     */
    private ArrayList<UUID> arrayListUUID;
    /**
     * Set in bindView before any helper that reads it. It picks the accent or green tint for the
     * reply icon and label, and it hides the header for the user's own chats.
     */
    protected boolean isMyChat;
    /**
     * Captured from the layout before any bind changes the bubble. This lets incoming chats
     * restore the original background after the holder showed an outgoing or failed chat.
     */
    private final Drawable defaultBubbleBackground;

    public ContainerModelChatViewHolder2(View itemView, Context context, ChatHost ChatAdapterInterface) {
        super(itemView);
        // Binding has to come first, because the next line reads bubbleBackground, which is only
        // injected by this call.
        ButterKnife.bind(this, itemView);
        defaultBubbleBackground = bubbleBackground.getBackground();
        mContext = context;
        mChatListAdapterInterface = ChatAdapterInterface;
        utilitiesDateTime = ChatAdapterInterface.getPresenter();
        this.chatBubbleColorCodes = ChatAdapterInterface.getMemberNames();
    }

    /**
     * Shared by the search subscription and later rebinds: the text to highlight, the last term
     * received and whether the subscription already exists.
     */
    private SpannableString commentSearchText;
    private String commentSearchTerm;
    private boolean commentSearchObserverAttached;

    /**
     * The subscriber reads the commentSearchText field rather than the parameter, so after a
     * rebind each new term is applied to the newest text, not to the text of the chat bound when
     * the subscription was made.
     */
    private void attachCommentTextViewWithSearchObserver(final SpannableString commentText) {
        // One observer a holder: a rebind only swaps the text it highlights and redraws it with the
        // last term.
        commentSearchText = commentText;
        if (commentSearchObserverAttached) {
            // Before the first emission the term is null, and the plain text the caller already
            // set stays on screen.
            if (commentSearchTerm != null) {
                commentTextView.setText(ChatSearchUtils.highlightMatches(commentText, commentSearchTerm), TextView.BufferType.SPANNABLE);
            }
            return;
        }
        // The flag is set before subscribing, so even a subject that emits at once during
        // subscribe finds the observer already marked as attached.
        commentSearchObserverAttached = true;
        mChatListAdapterInterface.getQuerySubject().
                subscribe(new io.reactivex.functions.Consumer<String>() {
                              @Override
                              public void accept(String currentTerm) {
                                  // The term is cached so the early-return path above can
                                  // re-highlight fresh text right away, without waiting for the
                                  // next emission.
                                  commentSearchTerm = currentTerm;
                                  commentTextView.setText(ChatSearchUtils.highlightMatches(commentSearchText, currentTerm), TextView.BufferType.SPANNABLE);
                              }
                          },
                        new io.reactivex.functions.Consumer<Throwable>() {

                            @Override
                            public void accept(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        });
    }

    /**
     * Returns true only when the chat above exists, both sender ids are non-null and equal, and
     * the chat above is not a FORM, ABOUT_GROUP or NOTIFICATION row. bindView uses this to merge
     * consecutive messages under one header; for example, two TEXT chats from the same user at
     * positions 4 and 5 give true at position 5.
     */
    private boolean checkIfSameSenderAbove(int listPosition) {
        //If there is no chat above just return false.
        if (listPosition <= 0) {
            return false;
        }

        //Otherwise check if the current chat and chat above belongs to same sender
        final ModelChat currentChat = mChatListAdapterInterface.getChatAt(listPosition);
        final ModelChat chatAbove = mChatListAdapterInterface.getChatAt(listPosition - 1);
        if (chatAbove == null) {
            return false;
        }
        return Checks.isTrue(chatAbove.getFromUserId() != null && currentChat.getFromUserId() != null && currentChat.getFromUserId().equals(chatAbove.getFromUserId()) &&
                Checks.stringsDiffer(chatAbove.getType(), "FORM") && Checks.stringsDiffer(chatAbove.getType(), "ABOUT_GROUP")
                && Checks.stringsDiffer(chatAbove.getType(), "NOTIFICATION"));
    }

    /**
     * Precondition: groupId is non-null, because toString is called on it. The colour key is the
     * name followed by the group id, the same key setUserName builds, so a sender gets the same
     * colour here as in the header.
     */
    private void displayComment(String senderName, String commentText, UUID groupId) {
        String colorCodeForString = getColorCodeForString(senderName + groupId.toString());

        Spanned newCommentText = Html.fromHtml(senderName + " " + commentText);
        SpannableString finalCommentText = new SpannableString(newCommentText);
        // The colour and style spans cover the first senderName.length() characters. That range is
        // correct only while Html.fromHtml leaves the name's length unchanged.
        finalCommentText.setSpan(new ForegroundColorSpan(Color.parseColor(colorCodeForString)), 0, senderName.length(), 0);
        finalCommentText.setSpan(new StyleSpan(Typeface.NORMAL), 0, senderName.length(), 0);
        commentTextView.setText(finalCommentText, TextView.BufferType.SPANNABLE);
        // The highlighted copy is built from this spanned text, so the sender colour survives
        // search highlighting.
        attachCommentTextViewWithSearchObserver(finalCommentText);
    }

    /**
     * Works only when the chat's highlight flag is set, as scrollToParentChatAndHighlight sets it.
     * After 200 ms the row background fades from transparent blue to transparent, and the flag is
     * then cleared and saved so the flash does not replay on later binds.
     */
    private void displayHighlight(final ModelChat chat) {
        if (chat.showHighlight()) {
            final Handler handler = new Handler();
            handler.postDelayed(() -> {
                final View containerLayout = mContainerLayout;
                int colorFrom = mContext.getResources().getColor(R.color.transparent_blue);
                int colorTo = mContext.getResources().getColor(R.color.transparent);
                final ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
                // 200 * 15 gives a fade of 3000 ms.
                colorAnimation.setDuration(200 * 15);
                colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        // Each frame writes the colour ArgbEvaluator produced; the final frame
                        // leaves the container fully transparent.
                        containerLayout.setBackgroundColor((int) animator.getAnimatedValue());
                    }
                });
                colorAnimation.start();

                // The end listener is added after start(), which still works because the animation
                // only ends after it has run for its full duration.
                colorAnimation.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // The cleared flag is saved on the io scheduler, so the database write
                        // stays off the main thread.
                        io.reactivex.Observable.just(chat).map(chat1 -> {
                            chat1.setHighlight(false);
                            mChatListAdapterInterface.getManager().getChatDao().saveChat(chat1);
                            return chat1;
                        })
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .subscribe(chat1 -> discard(chat1), Throwable::printStackTrace);
                    }

                    // The saved chat is not needed; this empty consumer only gives the
                    // subscription a success callback next to the error one.
                    private void discard(final ModelChat chat) {}
                });
            }, 200);
        }
    }

    /**
     * Fills the reply preview. The parent is looked up in the local chat DAO first, because the
     * stored copy carries newer media and archive state; the ParentChat snapshot is the fallback
     * for media, sender and text.
     */
    private void displayRepliedParentChat(ModelChat chat) {
        ParentChat parentChat = chat.getParentChat();
        if (Checks.isNotNull(parentChat)) {
            // This lookup runs synchronously on the calling thread for every bind of a reply.
            ModelChat parentModelChat = AppContainer.instance.getServices().getChatDao().findByChatId(parentChat.getChatId());

            MediaAnswer parentChatMediaInfo = null;
            // Local media wins; the snapshot's media is used only when there is no stored parent
            // chat or it has no media answer.
            if (Checks.isNotNull(parentModelChat) && Checks.isNotNull(parentModelChat.getMediaAnswer())) {
                parentChatMediaInfo = parentModelChat.getMediaAnswer();
            } else if (Checks.isNotNull(parentChat.getMediaInfo())) {
                parentChatMediaInfo = parentChat.getMediaInfo();
            }

            ParentChatSender parentChatSender = parentChat.getParentChatSender();
            if (Checks.isNotNull(parentModelChat)) {
                // The parent is shown as "you" under the same test bindView uses for isMyChat: the
                // sender id equals the host's getChatId.
                setUserNameText(parentModelChat.getFromUserId() != null &&
                    parentModelChat.getFromUserId().equals(mChatListAdapterInterface.getChatId()),
                        parentModelChat, repliedUserNameText);
            } else if (Checks.isNotNull(parentChatSender) && Checks.isNotEmpty(parentChatSender.getUserName())) {
                // Without a stored parent, the name comes from the snapshot sender and is coloured
                // with the group id key, like other sender names.
                setUserName(repliedUserNameText, parentChat.getParentChatSender().getUserName(), chat.getGroupId());
            }

            chatReplyLayout.setVisibility(View.VISIBLE);
            // A switch on a String throws a NullPointerException for a null value, so the parent
            // type must be non-null here.
            switch (parentChat.getType()) {

                case "LINK":
                case "TEXT":
                    replyChatImageView.setVisibility(View.GONE);
                    downloadProgressViewForRepliedMedia.setVisibility(View.GONE);

                    // Order of choice: live text of a stored, non-archived parent; then an italic
                    // deleted notice for an archived stored parent; then the snapshot text; then
                    // empty. htmlEncode followed by fromHtml shows any markup in the message as
                    // literal text.
                    if (Checks.isNotNull(parentModelChat) && Checks.isNotNull(parentModelChat.getText()) && Checks.not(parentModelChat.isArchived())) {
                        repliedCommentMessageTxt.setText(Html.fromHtml(TextUtils.htmlEncode(parentModelChat.getText())));
                    } else if (Checks.isNotNull(parentModelChat) && Checks.isTrue(parentModelChat.isArchived())) {
                        String deletedText = mContext.getString(R.string.this_message_has_been_deleted);
                        Spannable wordToSpan = new SpannableString(deletedText);
                        // SPAN_EXCLUSIVE_INCLUSIVE spans the whole notice, so the italic also
                        // covers text appended at its end.
                        wordToSpan.setSpan(new StyleSpan(Typeface.ITALIC), 0, deletedText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        repliedCommentMessageTxt.setText(wordToSpan, TextView.BufferType.SPANNABLE);
                    } else if (Checks.isNotNull(parentChat.getText())) {
                        repliedCommentMessageTxt.setText(Html.fromHtml(TextUtils.htmlEncode(parentChat.getText())));
                    } else {
                        repliedCommentMessageTxt.setText("");
                    }
                    break;

                case "AUDIO":
                    replyChatImageView.setVisibility(View.VISIBLE);
                    downloadProgressViewForRepliedMedia.setVisibility(View.GONE);
                    repliedCommentMessageTxt.setText(parentChat.getLocalisedType(mContext));
                    replyChatImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_audio));
                    // The 4 dp padding on each side insets the static icon inside the thumbnail
                    // frame; the same inset is used for location, contact and file icons.
                    replyChatImageView.setPadding(UiUtils.dpToPixels(4, mContext), UiUtils.dpToPixels(4, mContext),
                            UiUtils.dpToPixels(4, mContext), UiUtils.dpToPixels(4, mContext));
                    break;

                case "LOCATION":
                    replyChatImageView.setVisibility(View.VISIBLE);
                    downloadProgressViewForRepliedMedia.setVisibility(View.GONE);
                    repliedCommentMessageTxt.setText(parentChat.getLocalisedType(mContext));
                    replyChatImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_location));
                    replyChatImageView.setPadding(UiUtils.dpToPixels(4, mContext), UiUtils.dpToPixels(4, mContext),
                            UiUtils.dpToPixels(4, mContext), UiUtils.dpToPixels(4, mContext));
                    break;

                case "IMAGE":
                    replyChatImageView.setVisibility(View.VISIBLE);
                    repliedCommentMessageTxt.setText(parentChat.getLocalisedType(mContext));
                    // parentChatMediaInfo may be null here when neither the stored parent nor the
                    // snapshot has media; it is passed to the loader as it is.
                    loadImageUsingGlideForImage(replyChatImageView, parentChatMediaInfo);
                    break;

                case "VIDEO":
                    replyChatImageView.setVisibility(View.VISIBLE);
                    repliedCommentMessageTxt.setText(parentChat.getLocalisedType(mContext));
                    loadImageUsingGlideForVideo(replyChatImageView, parentChatMediaInfo);
                    break;

                case "CONTACT":
                    replyChatImageView.setVisibility(View.VISIBLE);
                    downloadProgressViewForRepliedMedia.setVisibility(View.GONE);
                    repliedCommentMessageTxt.setText(parentChat.getLocalisedType(mContext));
                    replyChatImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_contact_48));
                    replyChatImageView.setPadding(UiUtils.dpToPixels(4, mContext), UiUtils.dpToPixels(4, mContext),
                            UiUtils.dpToPixels(4, mContext), UiUtils.dpToPixels(4, mContext));
                    break;

                case "FILE":
                    // Document
                    replyChatImageView.setVisibility(View.VISIBLE);
                    downloadProgressViewForRepliedMedia.setVisibility(View.GONE);
                    // The FILE branch dereferences parentChatMediaInfo and its content type, so a
                    // FILE parent needs media info with a non-null content type.
                    repliedCommentMessageTxt.setText(parentChatMediaInfo.getName());
                    // contains, rather than equals, lets types with parameters such as ";
                    // charset=..." still match. The checks run in order PDF, Word, Excel,
                    // PowerPoint, and anything else gets the generic file icon.
                    if (parentChatMediaInfo.getContentType().contains("application/pdf")) {
                        replyChatImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_pdf));
                    } else if (parentChatMediaInfo.getContentType().contains("application/msword") ||
                            parentChatMediaInfo.getContentType().contains("application/vnd.openxmlformats-officedocument.wordprocessingml.document")) {
                        replyChatImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_word));
                    } else if (parentChatMediaInfo.getContentType().contains("application/vnd.ms-excel") ||
                            parentChatMediaInfo.getContentType().contains("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")) {
                        replyChatImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_excel));
                    } else if (parentChatMediaInfo.getContentType().contains("application/vnd.ms-powerpoint") ||
                            parentChatMediaInfo.getContentType().contains("application/vnd.openxmlformats-officedocument.presentationml.presentation")) {
                        replyChatImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_ppt));
                    } else {
                        replyChatImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_file));
                    }
                    replyChatImageView.setPadding(UiUtils.dpToPixels(4, mContext), UiUtils.dpToPixels(4, mContext),
                            UiUtils.dpToPixels(4, mContext), UiUtils.dpToPixels(4, mContext));
                    break;

                default:
                    break;
            }
        } else {
            // A chat that is not a reply hides the preview, so a reused holder does not show the
            // previous chat's parent.
            if (chatReplyLayout != null) {
                chatReplyLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Applies one visibility value to the reply preview, comment summary, recipients notice and
     * broadcast layout at once.
     */
    public void hideReplyAndRecipientsAndCommentSection(int visibility) {
        chatReplyLayout.setVisibility(visibility);
        commentTextView.setVisibility(visibility);
        recipientTextView.setVisibility(visibility);
        mBroadcastLinearLayout.setVisibility(visibility);
    }

    /**
     * Only the comment summary row is toggled; bindView shows it for topic-mode group chats and
     * hides it otherwise.
     */
    public void hideShowReplySectionAndHandleBubbleWidth(final int visibility) {
        commentTextView.setVisibility(visibility);
    }

    /**
     * Picks one of four states. Incoming: no status views, default background. Sent: tick icon
     * with the sent or deleted background. Submission failed: retry icon, optional error text,
     * error background. Anything else: progress icon, as for a chat still sending.
     */
    private void displaySentIconAndChatProgressAndRetryIcon(final ModelChat chat, boolean expired) {
        if (Checks.not(chat.fromSelf())) {
            progressImageView.setVisibility(View.GONE);
            imgVwStatus.setVisibility(View.GONE);
            retryImageView.setVisibility(View.GONE);
            errorTextView.setVisibility(View.GONE);
            // Restores the background captured in the constructor, undoing a sent, error or
            // deleted background left by an earlier bind.
            bubbleBackground.setBackground(defaultBubbleBackground);
        } else if (ModelChat.isInSentState(chat)) {
            progressImageView.setVisibility(View.GONE);
            imgVwStatus.setVisibility(View.VISIBLE);
            retryImageView.setVisibility(View.GONE);
            errorTextView.setVisibility(View.GONE);
            if (chat.isArchived()) {
                bubbleBackground.setBackground(ContextCompat.getDrawable(mContext, R.drawable.background_delete_bubble));
            } else {
                bubbleBackground.setBackground(ContextCompat.getDrawable(mContext, R.drawable.background_sent));
            }
        }

        else if (ModelChat.isInSubmissionFailedState(chat)) {
            progressImageView.setVisibility(View.GONE);
            imgVwStatus.setVisibility(View.GONE);
            retryImageView.setVisibility(View.VISIBLE);
            // The error text is shown only when the chat carries a non-empty submission error
            // message; otherwise only the retry icon and the error background mark the failure.
            if (Checks.isNotEmpty(chat.getFormSubmissionErrorMessage())) {
                errorTextView.setVisibility(View.VISIBLE);
                errorTextView.setText(chat.getFormSubmissionErrorMessage());
            } else {
                errorTextView.setVisibility(View.GONE);
            }
            bubbleBackground.setBackground(ContextCompat.getDrawable(mContext, R.drawable.background_error));
            // Retry hands the same chat back to the host's addChat. Expired rows get a null
            // listener, so a recycled holder cannot retry a chat it showed before.
            if (Checks.not(expired)) {
                retryImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mChatListAdapterInterface.addChat(chat);
                    }
                });
            } else {
                retryImageView.setOnClickListener(null);
            }
        }

        else {
            progressImageView.setVisibility(View.VISIBLE);
            imgVwStatus.setVisibility(View.GONE);
            retryImageView.setVisibility(View.GONE);
            errorTextView.setVisibility(View.GONE);
            if (chat.isArchived()) {
                bubbleBackground.setBackground(ContextCompat.getDrawable(mContext, R.drawable.background_delete_bubble));
            } else {
                bubbleBackground.setBackground(ContextCompat.getDrawable(mContext, R.drawable.background_sent));
            }
        }
    }

    /**
     * Runs the host's unread-comment count query on the io scheduler and delivers it on the main
     * thread. The subscription joins the host's disposables so it is released with them.
     */
    private void displayUnreadCommentCountOnChatBubble(final ModelChat chat) {
        mChatListAdapterInterface.getDisposables().add(mChatListAdapterInterface.getUnreadCount(chat.getChatId())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Integer>() {
                    @Override
                    public void accept(Integer unseenComments) {
                        // Only a positive count redraws the summary with a "new" badge; null or
                        // zero leaves the count-free summary bindView already drew.
                        if (unseenComments != null && unseenComments > 0) {
                            setUpCommentTextView(chat, unseenComments);
                        }
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }));
    }

    /**
     * The header shows only for other people's chats in a group, and only when showSenderName is
     * true. In the admin flavour the name is clickable only when the current member is an admin or
     * super admin; in other flavours it always is.
     */
    private void displayUserNameOnChatBubble(ModelChat chat, boolean showSenderName) {
        if (isMyChat) {
            headerLayout.setVisibility(View.GONE);
        } else if (Checks.isNotNull(chat.getGroupId())) {
            if (showSenderName) {
                headerLayout.setVisibility(View.VISIBLE);
                setUserNameText(isMyChat, chat, mSenderNameTextView);
                if (AppFlavor.isAdminFlavor()) {
                    ModelGroupMember model =  mChatListAdapterInterface.getGroupMember();
                    if (model != null && (model.isAdmin() || model.isSuperAdmin())) {
                        setSenderNameClickListener(chat);
                    }
                } else {
                    setSenderNameClickListener(chat);
                }
            } else {
                headerLayout.setVisibility(View.GONE);
            }
        } else {
            headerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Parses the JSON of the latest comment with the app-wide ObjectMapper. Empty input or a parse
     * error returns null, which setUpCommentTextView treats as having no latest comment.
     */
    private ModelComment getModelComment(final String liveCommentObject) {
        if (Checks.isNotEmpty(liveCommentObject)) {
            try {
                return ApplicationFile.getInstance().getObjectMapper().readValue(liveCommentObject, ModelComment.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Tints the reply vector with the accent colour for the user's own chats and Green700
     * otherwise. SRC_ATOP recolours the shape while keeping its transparency. If the vector cannot
     * be loaded, the untinted 12 dp icon is returned instead.
     */
    private Drawable getReplyDrawable(ModelChat chat) {
        final Drawable replyChatImageView = ContextCompat.getDrawable(mContext, R.drawable.vector_reply);
        if (replyChatImageView != null) {
            replyChatImageView.setColorFilter(
                    new PorterDuffColorFilter(ContextCompat.getColor(mContext,
                            isMyChat ?
                                    R.color.colorAccent :
                                    R.color.Green700), PorterDuff.Mode.SRC_ATOP)
            );
            return replyChatImageView;
        }
        return ContextCompat.getDrawable(mContext, R.drawable.ic_reply_12dp);
    }

    /**
     * Returns true when either divider is shown. bindView then keeps the sender header even if the
     * chat above has the same sender, since a divider sits between them.
     */
    private boolean inflateUnSeenOrDateDivider(final ModelChat chat, int listPosition) {
        // Computed before the date check and on every bind, because showUnreadDivider may claim
        // the shared pendingChatId as a side effect.
        final boolean showUnreadDivider = showUnreadDivider(listPosition, chat);
        final boolean showDateDivider = showDateDivider(listPosition, chat);
        if (showUnreadDivider && showDateDivider) {
            // Both labels are blanked before the show helpers run; showUnreadDividerView and
            // showDateDividerView then write the texts that apply.
            mUnreadTextView.setText("");
            mDateTextView.setText("");
            showUnreadDividerView();
            showDateDividerView(chat);
        } else if (showUnreadDivider) {
            mUnreadTextView.setText("");
            mDateTextView.setText("");
            showUnreadDividerView();
            hideDateDividerView();
        } else if (showDateDivider) {
            mUnreadTextView.setText("");
            mDateTextView.setText("");
            hideUnreadDividerView();
            showDateDividerView(chat);
        } else {
            hideUnreadDividerView();
            hideDateDividerView();
        }
        return (showUnreadDivider || showDateDivider);
    }

    /**
     * Binds the media to the progress view through MediaProgressManager and disables clicks on the
     * image. The contact's user id is passed only when the host has a contact; otherwise null.
     */
    private void loadMediaUsingUploadDownloadHelper(final ModelChat chat,
                                                    final ImageView imageView, final MediaAnswer mediaInfo) {
        final UUID memberUserId;

        if (Checks.isNotNull(mChatListAdapterInterface.getContact())) {
            memberUserId = mChatListAdapterInterface.getContact().getUserId();
        }

        else {
            memberUserId = null;
        }
        MediaProgressManager.getInstance().bindMediaItem(mContext, chat, mediaInfo, downloadProgressViewForRepliedMedia, imageView, chat.getGroupId(), memberUserId, null, null, null);
        imageView.setClickable(false);

        // Auto-download starts when either the mobile-data or the Wi-Fi preference is on. The
        // media must not be downloaded, downloading, uploading or uploaded, must not be queued
        // without a local URI, and the chat must not be archived.
        if (ApplicationFile.getInstance().getPreferences() != null &&
                (ApplicationFile.getInstance().getPreferences().getMediaAutoDownloadUsingMobileData() ||
                        ApplicationFile.getInstance().getPreferences().getMediaAutoDownloadUsingWifi())) {
            if (Checks.isNotNull(mediaInfo) && Checks.not(mediaInfo.getDownloaded()) && Checks.not(mediaInfo.isDownloading())
                    && Checks.not(mediaInfo.isUploading()) && Checks.not(mediaInfo.getUploaded())
                    && Checks.not(mediaInfo.getQueued() && Checks.isNull(mediaInfo.getLocalUri())) && !chat.isArchived()) {
                JobDownloadMedia.startMediaDownloadJob(chat, mediaInfo);
            }
        }
    }

    /**
     * Scans the messages in order, comparing each chat id's string form with parentChatId while
     * ignoring case. position ends as the index of the match.
     */
    private void scrollToParentChatAndHighlight(List<ModelChat> messages, String parentChatId) {
        //Navigate to single parent chat.
        int position = -1;
        ModelChat parentModelChat = null;
        for (ModelChat it : messages) {
            position++;
            if (Checks.stringsEqualIgnoreCase(it.getChatId().toString(), parentChatId)) {
                parentModelChat = it;
                break;
            }
        }
        // With no match the loop leaves position at the last index (2 for a list of three), so it
        // is reset to -1 to mean not found.
        if (parentModelChat == null) {
            position = -1;
        }

        if (Checks.intsDiffer(position, -1)) {
            //Highlight the parent chat and scroll to it
            if (parentModelChat != null) {
                // Setting the flag and then notifying the item makes the rebind run
                // displayHighlight, which flashes the parent row. This assumes an index in
                // messages equals the adapter position.
                parentModelChat.setHighlight(true);
            }
            mChatListAdapterInterface.getRecyclerView().getAdapter().notifyItemChanged(position);
            mChatListAdapterInterface.getRecyclerView().scrollToPosition(position);
        } else {
            // A parent not yet loaded into the list only produces a toast asking the user to load
            // more chats.
            Toast.makeText(mContext, mContext.getString(R.string.load_more_chat_to_see_replied_chat), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the summary line from a reply icon, a label ("comment" for TOPIC mode, otherwise
     * "reply"), a cyan badge with the total count, an optional "new" badge, and the latest
     * comment's coloured sender and plain text. For example, 3 comments and count 2 give: icon,
     * label, badge "3", badge "2 new", then the sender and text.
     */
    private void setUpCommentTextView(final ModelChat chat, final int count) {
        // Chats with no comments hide the row and blank it, so no stale summary shows on a reused
        // holder.
        if (Checks.isZero(chat.getCommentCount())) {
            commentTextView.setText("");
            commentTextView.setVisibility(View.GONE);
            return;
        }

        commentTextView.setVisibility(View.VISIBLE);
        // Label and icon share the isMyChat colour choice, so own chats use the accent colour and
        // others Green700.
        final com.fueled.snippety.core.Truss replySpan = new com.fueled.snippety.core.Truss()
                .append(new Snippety().image(getReplyDrawable(chat), 1))
                .append(" ")
                .append(
                        "TOPIC".equalsIgnoreCase(chat.getMode()) ?
                                mContext.getString(R.string.text_comment):
                                mContext.getString(R.string.reply),
                        new Snippety().textColor(
                                ContextCompat.getColor(mContext,
                                        isMyChat ?
                                                R.color.colorAccent :
                                                R.color.Green700)));
        // Each pushSpan/popSpan pair wraps only the badge text in a rounded background; the
        // trailing spaces stay outside so badges do not touch.
        replySpan.append("  ");

        if (Checks.isNonZero(chat.getCommentCount())) {
            replySpan.pushSpan(
                    new com.fueled.snippety.span.RoundedBackgroundSpan(
                            ContextCompat.getColor(mContext, R.color.Cyan500),
                            ContextCompat.getColor(mContext, R.color.white),
                            UiUtils.dpToPixels(10, mContext)));
            replySpan.append(String.valueOf(chat.getCommentCount()));
            replySpan.popSpan();
            replySpan.append("     ");
        }

        // bindView first passes 0, which skips this badge; displayUnreadCommentCountOnChatBubble
        // redraws the row with the real count once it arrives.
        if (Checks.isNonZero(count)) {
            replySpan.pushSpan(
                    new com.fueled.snippety.span.RoundedBackgroundSpan(
                            ContextCompat.getColor(mContext, R.color.colorNotificationBackground),
                            ContextCompat.getColor(mContext, R.color.Ebonclay),
                            UiUtils.dpToPixels(10, mContext)));
            replySpan.append(count + " "+mContext.getString(R.string.text_new));
            replySpan.popSpan();
            replySpan.append("     ");
        }

        final ModelComment liveComment = getModelComment(chat.getLatestComment());
        if (Checks.isNotNull(liveComment) && Checks.isNotEmpty(liveComment.getCommentText())) {

            // set sender name and live comment
            String senderName = getUserName(liveComment.getFromUserId(), liveComment.getFromPhone(), liveComment.getName(), mContext);
            // A null display name becomes empty so that string concatenation and the colour lookup
            // below still work.
            if (senderName == null) {
                senderName = "";
            }
            // fromHtml followed by toString turns the stored HTML into plain text; only the single
            // colour span added below styles it.
            final CharSequence commentText = Html.fromHtml(liveComment.getCommentText());

            replySpan.append(
                    senderName,
                    new Snippety().textColor(Color.parseColor(getColorCodeForString(senderName + chat.getGroupId().toString())))
            ).append(" ").append(
                        commentText.toString(),
                        new Snippety().textColor(ContextCompat.getColor(mContext, R.color.colorTextPrimary)));

            // Set error
            if (Checks.not(chat.isAllCommentsSent())) {
                replySpan
                        .append(" ")
                        .append(new Snippety().image(ContextCompat.getDrawable(mContext, R.drawable.ic_error_16dp)));
            }
        }

        final CharSequence finalComment = replySpan.build();
        commentTextView.setText(finalComment);
    }

    /**
     * Shows one fixed notice if any recipient is a member with role USER other than the sender.
     * Each recipient is looked up synchronously in the group member DAO.
     */
    private void setUpRecipients(final ModelChat chat) {
        if (Checks.isNotNull(chat.getRecipients()) && Checks.hasItems(chat.getRecipients())) {
            String names = "";

            for (final UUID recipientId: chat.getRecipients()) {
                final ModelGroupMember member = AppContainer.instance.getServices().getGroupMemberDao().getMemberOf(chat.getGroupId(), recipientId);
                // getRole().equals requires a non-null role on every member that is found.
                if (member != null && member.getRole().equals("USER") &&
                        !member.getUserId().equals(chat.getFromUserId())) {
                    // The same string is assigned for each qualifying member, so names is either
                    // empty or that one notice, whatever the number of matches.
                    names = mContext.getString(R.string.non_admin_recipients_included);
                }
            }

            if (Checks.isNullOrEmpty(names)) {
                recipientTextView.setVisibility(View.GONE);
            } else {
                recipientTextView.setText(names);
                recipientTextView.setVisibility(View.VISIBLE);
                recipientTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // The names are rebuilt at click time from the DAO, so the dialog reflects
                        // the members as they are then, not as they were at bind time.
                        if (Checks.isNotNull(chat.getRecipients()) && Checks.hasItems(chat.getRecipients())) {
                            final ArrayList<String> recipientNames = new ArrayList<>();

                            for (final UUID recipientId: chat.getRecipients()) {
                                final ModelGroupMember member = AppContainer.instance.getServices().getGroupMemberDao().getMemberOf(chat.getGroupId(), recipientId);
                                if (member != null && member.getRole().equals("USER") &&
                                        !member.getUserId().equals(chat.getFromUserId())) {
                                    recipientNames.add(member.getUserName());
                                }
                            }

                            SpinnerDialogFragment.showListWithSelection(
                                recipientNames, SHOW_ALL_RECIPIENTS, SHOW_ALL_RECIPIENTS, true,
                                new ItemClickListener() {
                                    @Override
                                    public void onItemClick(final AdapterView<?> parent,
                                                            final View view,
                                                            final int position,
                                                            final long id,
                                                            final SpinnerDialogFragment dialog,
                                                            final Object selectedItem) {
                                        // The list is for reading only; choosing any name just
                                        // closes the dialog.
                                        dialog.dismiss();
                                    }
                                },
                                false);
                        }
                    }
                });
            }
        } else {
            recipientTextView.setVisibility(View.GONE);
        }
    }

    /**
     * The click handler captures the messages list passed at bind time and searches it for the
     * parent when tapped.
     */
    private void setUpRepliedParentChatViewClickListener(final List<ModelChat> messages, final ModelChat chat) {
        if (Checks.isNotNull(chat.getParentChat())) {
            chatReplyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    scrollToParentChatAndHighlight(messages, chat.getParentChat().getChatId().toString());
                }
            });
        }
    }

    /**
     * The colour key is the name plus the id, or the name alone when the id is null. Callers pass
     * the group id, so a name keeps one colour inside a group and may get another in a different
     * group.
     */
    private void setUserName(final TextView senderNameTextView, final String userName, final UUID memberId) {
        senderNameTextView.setText(userName);
        senderNameTextView.setTextColor(Color.parseColor(
                Checks.isNotNull(memberId) ?
                    getColorCodeForString(userName + memberId) :
                    getColorCodeForString(userName)));
    }

    /**
     * Name precedence: "you" for the user's own chat, then the modified sender name, then the
     * chat's name, then a display name worked out from user id, phone and sender name.
     */
    private void setUserNameText(boolean senderYou, final ModelChat model, final TextView senderNameTextView) {
        String name = model.getName();
        if (senderYou) {
            setUserName(senderNameTextView, mContext.getString(R.string.you), model.getGroupId());
        } else if (Checks.isNotNull(model.getModifiedChatSenderName())) {
            setUserName(senderNameTextView, model.getModifiedChatSenderName(), model.getGroupId());
        } else if (Checks.isNotNull(name)) {
            setUserName(senderNameTextView, name, model.getGroupId());
        } else {
            setUserName(
                    senderNameTextView,
                    getUserName(model.getFromUserId(), model.getSenderPhone(), model.getSenderName(), mContext),
                    model.getGroupId());
        }
    }

    /**
     * The first row shows a date whenever it has a local timestamp. A later row shows one only
     * when both its timestamp and the one above are positive and fall on different days; for
     * example, 23:50 above and 00:10 below on the next day.
     */
    private boolean showDateDivider(int listPosition, final ModelChat chat) {
        if (listPosition == 0) {
            return chat.getLocalTimestamp() != null;
        } else if (listPosition < 0) {
            return false;
        }
        final ModelChat chatAbove = mChatListAdapterInterface.getChatAt(listPosition - 1);
        if (chatAbove == null) {
            return false;
        }
        if (chat.getLocalTimestamp() != null && chat.getLocalTimestamp() > 0 &&
                chatAbove.getLocalTimestamp() != null && chatAbove.getLocalTimestamp() > 0) {
            return Checks.not(app.datetime.DateUtils2.isSameDay(
                    new Date(chat.getLocalTimestamp()),
                    new Date(chatAbove.getLocalTimestamp())));
        }
        return false;
    }

    private void showDateDividerView(ModelChat chat) {
        // getLocalTimestamp must be non-null here; showDateDivider only returns true after
        // checking that.
        final Date date = new Date(chat.getLocalTimestamp());
        mDateTextView.setText(app.datetime.DateUtils2.getRelativeDay(date.getTime(), mContext));
        mDateDividerContainerLinearLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Collapses a text view to one line with an ellipsis at the end.
     */
    private void showEllipsizeTextView(final TextView commentTextView) {
        commentTextView.setEllipsize(TextUtils.TruncateAt.END);
        commentTextView.setSingleLine(true);
        commentTextView.setMaxLines(1);
    }

    /**
     * Undoes the collapse: wrapping on, no ellipsis, up to 10 lines.
     */
    private void showFullSizeTextView(final TextView commentTextView) {
        commentTextView.setEllipsize(null);
        commentTextView.setSingleLine(false);
        commentTextView.setMaxLines(10);
    }

    /**
     * The static pendingChatId is shared by all holders. The first unseen chat that directly
     * follows a seen chat claims it while no chat has claimed it; after that, only the claimed
     * chat shows the divider, on any rebind and at any position, until the static field is reset.
     */
    private boolean showUnreadDivider(int listPosition, final ModelChat chat) {
        if (ChatListFragment.pendingChatId != null && ChatListFragment.pendingChatId.equals(chat.getChatId())) {
            return true;
        } else if (listPosition == 0) {
            return false;
        } else if (listPosition < 0) {
            return false;
        }
        final ModelChat chatAbove = mChatListAdapterInterface.getChatAt(listPosition - 1);
        //If chat is not already marked as seen.
        if (chatAbove == null) {
            return false;
        } else if (chat.isUnseen() && Checks.not(chatAbove.isUnseen()) && ChatListFragment.pendingChatId == null) {
            ChatListFragment.pendingChatId = chat.getChatId();
            return true;
        }
        return false;
    }

    /**
     * The label is written here because inflateUnSeenOrDateDivider blanks it before calling.
     */
    private void showUnreadDividerView() {
        mUnreadDividerContainerLinearLayout.setVisibility(View.VISIBLE);
        mUnreadTextView.setText(mContext.getString(R.string.text_unread_message));
    }

    /**
     * Blanks the date, time and sender texts; the null checks allow a call even when a view is
     * absent from the layout.
     */
    @Override
    public void clearView() {
        if (mDateTextView != null) {
            mDateTextView.setText("");
        }
        if (mDateTimeTextView != null) {
            mDateTimeTextView.setText("");
        }
        if (mSenderNameTextView != null) {
            mSenderNameTextView.setText("");
        }
    }

    @Override
    public void bindView(final ModelChat chat, int listPosition, boolean expired) {

        // Built first, because the bubble click and long-press handlers set below read it to
        // decide the toggle direction.
        arrayListUUID = new ArrayList<>();
        for (ModelChat chatData : mChatListAdapterInterface.getChats()) {
            arrayListUUID.add(chatData.getChatId());
        }

        final boolean displayDateOrUnseen = inflateUnSeenOrDateDivider(chat, listPosition);
        // Must be set before the display helpers that read isMyChat run further down.
        isMyChat = chat.getFromUserId() != null && chat.getFromUserId().equals(mChatListAdapterInterface.getChatId());
        // The sender name is hidden only for a follow-up chat of the same sender without a divider in between
        boolean showSenderName = true;
        // The header is hidden only for a follow-up chat from the same sender with no divider in
        // between.
        if (checkIfSameSenderAbove(listPosition) && !displayDateOrUnseen) {
            showSenderName = false;
        }
        if (showSenderName) {
            // A 4 dp top margin separates a new sender's run of chats; follow-ups sit flush
            // against the chat above.
            UiUtils.setDpMargins(mContainerLayout, mContext, 0f, 4f, 0f, 0f);
        } else {
            UiUtils.setDpMargins(mContainerLayout, mContext, 0f, 0f, 0f, 0f);
        }

        mBroadcastLinearLayout.setVisibility((chat.isInBroadCastMode() == true) ? View.VISIBLE : View.GONE);

        // Own chats show their local timestamp and others their server timestamp; a missing or
        // non-positive value hides the time.
        if (isMyChat) {
            if ((chat.getLocalTimestamp() != null) && (chat.getLocalTimestamp() > 0)) {
                mDateTimeTextView.setVisibility(View.VISIBLE);
                mDateTimeTextView.setText(DateUtils2.formatTime(new Date(chat.getLocalTimestamp())));
            } else {
                mDateTimeTextView.setVisibility(View.GONE);
            }
        } else {
            if ((chat.getServerTimestamp() != null) && (chat.getServerTimestamp() > 0)) {
                mDateTimeTextView.setVisibility(View.VISIBLE);
                mDateTimeTextView.setText(DateUtils2.formatTime(new Date(chat.getServerTimestamp())));
            } else {
                mDateTimeTextView.setVisibility(View.GONE);
            }
        }

        // Display last unread comments
        if (Checks.stringsEqualIgnoreCase(chat.getMode(), "TOPIC") &&
                chat.getGroupId() != null && Checks.not(chat.isArchived())) {
            hideShowReplySectionAndHandleBubbleWidth(View.VISIBLE);
            setUpCommentTextView(chat, 0);
            displayUnreadCommentCountOnChatBubble(chat);
        } else {
            hideShowReplySectionAndHandleBubbleWidth(View.GONE);
        }

        // Long press is wired only for live, non-archived chats. Otherwise both listeners are
        // cleared, so a recycled holder does not keep an earlier chat's handler.
        if (Checks.not(expired) && !chat.isArchived()) {
            setUpLongPressListener(itemView, chat);
            setUpLongPressListener(chatReplyLayout, chat);
            showRippleOnChatBubbles(chat);
        } else {
            itemView.setOnLongClickListener(null);
            chatReplyLayout.setOnLongClickListener(null);
        }

        displaySentIconAndChatProgressAndRetryIcon(chat, expired);
        displayUserNameOnChatBubble(chat, showSenderName);
        displayHighlight(chat);

        // Show Parent or replied Chat
        displayRepliedParentChat(chat);

        // For expired chats both dividers are hidden again, but any pendingChatId claim made in
        // inflateUnSeenOrDateDivider stays in place.
        if (Checks.not(expired)) {
            setUpRepliedParentChatViewClickListener(mChatListAdapterInterface.getMessages(), chat);
            openCommentOrReplyWindow(chat, mContext);
        } else {
            // Hide section of unread message or chat date or both.
            hideUnreadDividerView();
            hideDateDividerView();
        }

        // Show Recipients
        setUpRecipients(chat);

        // The bubble click is wired only while getChats() has items. It toggles selection for
        // non-archived group chats and refuses FORM and POLL chats with a toast.
        if (Checks.hasItems(mChatListAdapterInterface.getChats())) {
            outerBubbleBackground.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (chat.getType().equals("FORM") || chat.getType().equals("POLL")) {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.selection_not_allowed), Toast.LENGTH_SHORT).show();
                    } else if (Checks.hasItems(mChatListAdapterInterface.getChats()) && !chat.isArchived() && mChatListAdapterInterface.isGroupChat()) {
                        // Passes true when the chat is not yet in arrayListUUID, which selects it,
                        // and false when it is, which deselects it.
                        mChatListAdapterInterface.setChatSelected(chat, !arrayListUUID.contains(chat.getChatId()));
                        mChatListAdapterInterface.setLoading(Checks.hasItems(mChatListAdapterInterface.getChats()));
                        // The adapter reloads with the updated list, so every visible row rebinds
                        // and redraws its selection background.
                        mChatListAdapterInterface.getChatAdapter().onChatsLoaded(mChatListAdapterInterface.getChats());
                    }
                }
            });
        }
        // Chats listed in getChats() get the selected background; the rest get none.
        if (arrayListUUID.contains(chat.getChatId())) {
            outerBubbleBackground.setBackground(ContextCompat.getDrawable(mContext, R.drawable.chat_selected));
        } else {
            outerBubbleBackground.setBackground(null);
        }
        // The bubble is clickable only while some chat is in the list, so taps do nothing outside
        // selection.
        outerBubbleBackground.setClickable(Checks.hasItems(mChatListAdapterInterface.getChats()));
    }

    /**
     * Delegates to ChatUtilities, which may return null; callers either replace null with empty or
     * pass it on to setUserName as it is.
     */
    private String getUserName(UUID userId, String phone, String name, Context context) {
        return ChatUtilities.getSenderDisplayNameWithContext(userId, phone, name, context);
    }

    private void hideDateDividerView() {
        mDateDividerContainerLinearLayout.setVisibility(View.GONE);
    }

    private void hideUnreadDividerView() {
        mUnreadDividerContainerLinearLayout.setVisibility(View.GONE);
    }

    private void loadImageUsingGlideForImage(final ImageView imageView, final MediaAnswer mediaAnswer) {
        MediaImageLoader.loadAnswerImage(mediaAnswer, imageView);
    }

    private void loadImageUsingGlideForVideo(final ImageView imageView, final MediaAnswer mediaAnswer) {
        MediaImageLoader.loadVideoThumbnail(mediaAnswer, imageView);
    }

    /**
     * The handler sets the host's group id to the chat's sender id, and only when that id is
     * non-null.
     */
    private void setSenderNameClickListener(final ModelChat chat) {
        mSenderNameTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Checks.isNotNull(chat.getFromUserId())) {
                    mChatListAdapterInterface.setGroupId(chat.getFromUserId());
                }
            }
        });
    }

    private void showRippleOnChatBubbles(final ModelChat chat) {}

    /**
     * Adds up the UTF-16 char values and takes the sum modulo the palette length. For example,
     * "ab" gives 97 + 98 = 195, and with 8 colours 195 % 8 = 3, so "ab" always maps to entry 3. An
     * empty palette would throw ArithmeticException.
     */
    String getColorCodeForString(final String name) {
        int sum = 0;
        for (int index = 0, len = name.length(); index < len; index++) {
            Character cha = name.charAt(index);
            sum += cha;
        }
        return chatBubbleColorCodes[sum % chatBubbleColorCodes.length];
    }

    /**
     * Options build up in order by type, recipients, mode, poll, sender and broadcast role. REPORT
     * is always added at the end, so the list is never empty and the dialog always opens.
     */
    public void getMenuOptionForChat(final ModelChat chat) {
        ArrayList<Object> options = new ArrayList<Object>();

        // Text and link chats offer copy and share; the user's own sent ones also get delete for
        // everyone, listed first.
        if (chat.getType().equals("TEXT") || chat.getType().equals("LINK")) {
            if (Checks.not(chat.isArchived())) {
                if (ModelChat.isInSentState(chat)) {
                    if (chat.fromSelf()) {
                        options.add(new ChatBubbleOption(chat.getChatId(), DELETE_FOR_EVERYONE));
                        options.add(new ChatBubbleOption(chat.getChatId(), COPY));
                        options.add(new ChatBubbleOption(chat.getChatId(), SHARE));
                    } else {
                        options.add(new ChatBubbleOption(chat.getChatId(), COPY));
                        options.add(new ChatBubbleOption(chat.getChatId(), SHARE));
                    }
                } else {
                    options.add(new ChatBubbleOption(chat.getChatId(), COPY));
                    options.add(new ChatBubbleOption(chat.getChatId(), SHARE));
                }
            }
        }

        if (chat.getType().equals("AUDIO") || chat.getType().equals("VIDEO")
                || chat.getType().equals("FILE") || chat.getType().equals("IMAGE")) {
            if (Checks.not(chat.isArchived())) {
                if (ModelChat.isInSentState(chat)) {
                    if (chat.fromSelf()) {
                        // Reads the first media item, so media chats must carry at least one.
                        // Delete is held back while that item is downloading.
                        if (!chat.getMedia().get(0).isDownloading()) {
                            options.add(new ChatBubbleOption(chat.getChatId(), DELETE_FOR_EVERYONE));
                        }
                        options.add(new ChatBubbleOption(chat.getChatId(), FORWARD));
                        options.add(new ChatBubbleOption(chat.getChatId(), SHARE));
                    } else {
                        options.add(new ChatBubbleOption(chat.getChatId(), FORWARD));
                        options.add(new ChatBubbleOption(chat.getChatId(), SHARE));
                    }
                } else {
                    options.add(new ChatBubbleOption(chat.getChatId(), FORWARD));
                    options.add(new ChatBubbleOption(chat.getChatId(), SHARE));
                }
            }
        }

        if (chat.getType().equals("LOCATION") || chat.getType().equals("POLL") ||
                chat.getType().equals("CONTACT")) {
            // Location, poll and contact chats get only delete, and only when they are the user's
            // own, sent and not archived.
            if (Checks.not(chat.isArchived()) && ModelChat.isInSentState(chat) && chat.fromSelf()) {
                options.add(new ChatBubbleOption(chat.getChatId(), DELETE_FOR_EVERYONE));
            }
        }

        if (Checks.isNotNull(chat.getRecipients()) && Checks.hasItems(chat.getRecipients())) {
            ArrayList<String> recipientNames = new ArrayList<>();

            for (final UUID recipientId: chat.getRecipients()) {
                final ModelGroupMember member = AppContainer.instance.getServices().getGroupMemberDao().getMemberOf(chat.getGroupId(), recipientId);
                // Counts only members with role USER who are neither the logged-in user nor the
                // sender; the entry appears when at least one remains.
                if (member != null && !member.getUserId().equals(ApplicationFile.getInstance().getPreferences().getLoggedInUserId())
                        && member.getRole().equals("USER") && !member.getUserId().equals(chat.getFromUserId())) {
                    recipientNames.add(member.getUserName());
                }
            }

            if (Checks.hasItems(recipientNames) && !chat.isArchived()) {
                options.add(new ChatBubbleOption(chat.getChatId(), SHOW_ALL_RECIPIENTS));
            }
        }

        if (Checks.not(chat.isArchived()) && ModelChat.isInSentState(chat)) {
            // Sent, live chats get comment in TOPIC mode or reply in CHAT mode; other modes get
            // neither.
            if (Checks.isNotNull(chat.getMode()) && Checks.stringsEqualIgnoreCase(chat.getMode(), "TOPIC")) {
                options.add(new ChatBubbleOption(chat.getChatId(), COMMENT));
            } else if (Checks.isNotNull(chat.getMode()) && Checks.stringsEqualIgnoreCase(chat.getMode(), "CHAT")) {
                options.add(new ChatBubbleOption(chat.getChatId(), REPLY));
            }
        }

        if (Checks.isNotNull(chat.getType()) && Checks.stringsEqualIgnoreCase(chat.getType(), "POLL") && Checks.not(chat.isArchived())) {
            // Only the poll's creator can stop it, and only while it is still running; anyone can
            // see the votes of a live poll.
            if (chat.getFromUserId() != null && chat.getFromUserId().equals(ApplicationFile.getInstance().getPreferences().getLoggedInUserId()) &&
                    !chat.getPoll().isStopPoll()) {
                options.add(new ChatBubbleOption(chat.getChatId(), STOP));
            }
            options.add(new ChatBubbleOption(chat.getChatId(), SHOW_ALL_VOTES));
        }

        // call options
        if ((chat.getFromUserId() != null) && !(chat.getFromUserId().equals(ApplicationFile.getInstance().getPreferences().getLoggedInUserId())) && Checks.not(chat.isArchived())) {
            // Calling is offered for any live chat sent by someone other than the logged-in user.
            options.add(new ChatBubbleOption(chat.getChatId(), CALL));
        }

        ModelGroupMember groupMember =  mChatListAdapterInterface.getGroupMember();
        // The status entry needs BROADCAST mode and a current member who is an admin or super
        // admin.
        if (chat.getMode() != null && chat.getMode().equals("BROADCAST") &&
                groupMember != null && (groupMember.isAdmin() || groupMember.isSuperAdmin())
                && Checks.not(chat.isArchived())) {
            options.add(new ChatBubbleOption(chat.getChatId(), ENTITY_STATUS));
        }

        options.add(new ChatBubbleOption(chat.getChatId(), REPORT));

        if (CollectionUtils.isNotEmpty(options)) {
            LongPressChatAdapter adapter = new LongPressChatAdapter(mContext, R.layout.tab_longpress_chatlist, options);
            SpinnerDialogFragment.showWithAdapter(
                    adapter,
                    "Option list",
                    null,
                    null
            );
        }
    }

    /**
     * Wires the comment summary tap. A chat that failed to submit and is not on the server does
     * nothing; CHAT mode calls the host's removeChat; TOPIC mode opens CommentsActivity for the
     * chat id.
     */
    public void openCommentOrReplyWindow(final ModelChat chat, final Context context) {
        if (commentTextView != null) {
            commentTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ModelChat.isInSubmissionFailedState(chat) && Checks.not(ModelChat.isChatExistOnServer(chat))) {
                        return;
                    } else if (Checks.stringsEqualIgnoreCase(chat.getMode(), "CHAT")) {
                        mChatListAdapterInterface.removeChat(chat);
                    } else if (Checks.stringsEqualIgnoreCase(chat.getMode(), "TOPIC")) {
                        CommentsActivity.startWithChat(context, chat.getChatId());
                    }
                }
            });
        }
    }

    /**
     * Polls open the options menu directly; every other type toggles selection, using
     * arrayListUUID to decide whether it is selected or deselected.
     */
    public void performLongClickAndShowOptions(ModelChat chat) {
        if (chat.getType().equals("POLL")) {
            getMenuOptionForChat(chat);
        } else {
            // Both host checks guard against a holder bound before the host has an adapter;
            // without one, the long press does nothing.
            if (mChatListAdapterInterface != null && mChatListAdapterInterface.getChatAdapter() != null) {
                mChatListAdapterInterface.setChatSelected(chat, !arrayListUUID.contains(chat.getChatId()));
                mChatListAdapterInterface.getChatAdapter().onChatsLoaded(mChatListAdapterInterface.getChats());
                mChatListAdapterInterface.setLoading(true);
            }
        }
    }

    /**
     * Each long click from the ViewClicks stream runs performLongClickAndShowOptions for the chat
     * captured at this bind.
     */
    public void setUpLongPressListener(View view, final ModelChat chat) {
        ViewClicks.longClicks(view).subscribe(aVoid -> {
                performLongClickAndShowOptions(chat);
        });
    }

    /**
     * Single no-argument action with no result.
     */
    public interface Callback {
        void run();
    }

    /** Told when a link in a caption is long-pressed. */
    public interface LongClickListener {
        void onLongClick();
    }
}
