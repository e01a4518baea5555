/*
 * Binds one received comment into a chat-style bubble. The bubble shows the sender name and its
 * colour, HTML-formatted text, a timestamp, an optional quoted parent comment, an optional unread
 * divider and a delayed fading highlight. Neighbour comments, the parent comment, the colour
 * palette and the unread count all come from the CommentsAdapterListener, which lets the holder
 * look at the rows above it. The static CommentsFragment.pendingHighlightId is shared by every
 * holder and decides which single comment carries the unread divider. The highlight runs through
 * HighlightUpdateListener, which paints the background, and HighlightClearListener, which resets
 * the comment's flag once the animation ends.
 */
package com.callevik.android.ui.comments.viewholders;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callevik.android.R;
import com.callevik.android.adapters.LongPressChatAdapter;
import com.callevik.android.models.ChatBubbleOption;
import com.callevik.android.models.ModelComment;
import com.callevik.android.types.ActivityNavigator;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.chat.viewholders.ContainerModelChatViewHolder2;
import com.callevik.android.ui.comments.CommentsAdapterListener;
import com.callevik.android.ui.comments.CommentsFragment;

import app.dialogs.SpinnerDialogFragment;
import app.util.Checks;
import app.util3.ChatTextUtils;
import app.util3.ChatUtilities;
import app.util3.DateUtils2;
import app.util3.UiUtils;

import api.ItemClickListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

import holders.BaseViewHolder;

public class CommentReceivedViewHolder extends BaseViewHolder<ModelComment> {

    @BindView(R.id.userNameTextView)
    TextView commentUserNameTxt;

    @BindView(R.id.commentMessageTxt)
    TextView commentMessageTxt;

    @BindView(R.id.comment_bubble_background)
    FrameLayout commentBubbleBackground;

    @BindView(R.id.replied_comment_relative_layout)
    RelativeLayout repliedCommentRelativeLayout;

    @BindView(R.id.repliedUserNameText)
    TextView repliedUserNameText;

    @BindView(R.id.repliedCommentMessageTxt)
    TextView repliedCommentMessageTxt;

    @BindView(R.id.receivedTimeTextView)
    TextView commentTimeTxt;

    @BindView(R.id.outer_bubbles)
    LinearLayout outerBubbleBackground;

    @BindView(R.id.parent_layout)
    RelativeLayout parentLayout;

    @BindView(R.id.unread_divider_container)
    LinearLayout mUnreadDividerContainerLinearLayout;

    @BindView(R.id.unreadText)
    TextView mUnreadTextView;

    private final View itemView;

    private final Context context;

    /**
     * Supplies neighbour and parent lookups, the name colour palette, the unread count and the
     * reply and remove actions.
     */
    private final CommentsAdapterListener adapter;

    public CommentReceivedViewHolder(View itemView, Context context, CommentsAdapterListener adapter) {
        super(itemView);
        this.itemView = itemView;
        this.context = context;
        this.adapter = adapter;

        ButterKnife.bind(this, itemView);
        // The elevation is always set; the foreground ripple is applied only on API 23 and later,
        // where LinearLayout first supports setForeground.
        int currApi = Build.VERSION.SDK_INT;
        commentBubbleBackground.setElevation(UiUtils.dpToPixels(2.0F, context));
        if (currApi >= Build.VERSION_CODES.M) {
            outerBubbleBackground.setForeground(
                    ContextCompat.getDrawable(
                            context,
                            R.drawable.light_ripple_green
                    )
            );
        }
    }

    @Override
    public void bindView(ModelComment item, int formItem) {

        // The divider is decided first, because that step may claim the shared pending-highlight
        // id for this comment.
        updateUnreadDivider(item, formItem);
        UUID fromUserId = item.getFromUserId();

        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                openLongPressMenu(item);
                // Returning false leaves the long press unconsumed after the menu is shown.
                return false;
            }
        });

        // Consecutive comments from one sender are grouped: the top margin drops from 4dp to 0 and
        // the name label is hidden.
        boolean sameSender = checkIfSameSenderAbove(formItem);

        if (sameSender) {
            UiUtils.setDpMargins(itemView, context, 0.0F, 0.0F, 0.0F, 0.0F);
        } else {
            UiUtils.setDpMargins(itemView, context, 0.0F, 4.0F, 0.0F, 0.0F);
        }

        String userName = getUserName(
                fromUserId,
                item.getFromPhone(),
                item.getName(),
                context
        );

        if (userName != null) {
            commentUserNameTxt.setText(userName.trim());
            commentUserNameTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The reply target is set only when the sender id is known; a null id leaves
                    // the click with no effect.
                    if (Checks.isNotNull(fromUserId)) {
                        adapter.setReplyTarget(fromUserId);
                    }
                }
            });
        } else {
            commentUserNameTxt.setText(context.getResources().getString(R.string.unknown));
        }

        // The colour is derived from the raw name, so an unknown sender still gets a colour from
        // the name value, while the label shows the unknown-sender string.
        setNameColor(item.getGroupId(), userName, commentUserNameTxt);

        if (sameSender) {
            commentUserNameTxt.setVisibility(View.GONE);
        } else {
            commentUserNameTxt.setVisibility(View.VISIBLE);
        }

        // Appends 38 non-breaking space entities after the text; because Html.fromHtml turns each
        // one into a non-breaking space, the trailing padding survives whitespace collapsing.
        StringBuilder builder = new StringBuilder();
        int char_padding_time = 38;
        for (int i = 0; i < char_padding_time; i++) {
            builder.append("&#160;");
        }
        // Inserting at index 0 puts the text before the padding; formatted text is used through
        // the mention formatter when present, and the plain text otherwise.
        builder.insert(0, Checks.isNotNull(item.getFormattedText()) ? ChatTextUtils.formatMentionsInComment(item) : item.getCommentText());
        String commentText = builder.toString();

        // CRLF is replaced before bare LF, so a Windows line break becomes one br tag rather than
        // two.
        commentText = commentText.replace("\r\n", "<br/>");
        commentText = commentText.replace("\n", "<br/>");

        commentMessageTxt.setText(Html.fromHtml(commentText));
        ChatTextUtils.setLinkClickHandler(context, commentMessageTxt, new ContainerModelChatViewHolder2.LongClickListener() {
            @Override
            public void onLongClick() {
                openLongPressMenu(item);
            }
        });

        String formattedWac = "";
        // The local timestamp is preferred over the server one; with neither set the formatted
        // string stays empty.
        if (Checks.isNotNull(item.getLocalTimeStamp())) {
            formattedWac = new DateUtils2().formatDateTime(new Date(item.getLocalTimeStamp()));
        } else if (Checks.isNotNull(item.getServerTimeStamp())) {
            formattedWac = new DateUtils2().formatDateTime(new Date(item.getServerTimeStamp()));
        }

        // The older-than-one-year test always uses the server timestamp, even when the displayed
        // time came from the local one.
        String formattedAndConverted = new DateUtils2().convertDateFormat(app.datetime.DateUtils2.isOlderThanYears(item.getServerTimeStamp(), 1.0F), formattedWac);
        if (Checks.isNotEmpty(formattedAndConverted)) {
            commentTimeTxt.setText(formattedAndConverted);
        } else {
            commentTimeTxt.setText("");
        }

        // The quote area becomes visible whenever a parent id exists, but its texts are filled
        // only if the adapter can find the parent comment.
        if (Checks.isNotNull(item.getParentId())) {
            repliedCommentRelativeLayout.setVisibility(View.VISIBLE);
            ModelComment comment = adapter.findComment(item.getParentId());
            if (Checks.isNotNull(comment)) {
                String formattedUserName = getUserName(
                        comment.getFromUserId(),
                        comment.getFromPhone(),
                        comment.getName(),
                        context
                );
                repliedUserNameText.setText(formattedUserName);
                setNameColor(item.getGroupId(), formattedUserName, repliedUserNameText);
                repliedCommentMessageTxt.setText(Html.fromHtml(comment.getCommentText().trim()));
            }
        }

        // The highlight is checked on every bind, so the animation keeps being scheduled until
        // HighlightClearListener has reset the comment's flag.
        scheduleHighlight(item);

        // Tapping the quoted area passes the parent id to adapter.removeComment, which may be null
        // for a comment with no parent.
        repliedCommentRelativeLayout.setOnClickListener((v) -> adapter.removeComment(item.getParentId()));
    }

    private void updateUnreadDivider(ModelComment item, int position) {
        if (shouldShowUnreadDivider(position, item)) {
            showUnreadDividerView();
        } else {
            hideUnreadDividerView();
        }
    }

    private void showUnreadDividerView() {
        mUnreadDividerContainerLinearLayout.setVisibility(View.VISIBLE);
        mUnreadTextView.setText(context.getString(R.string.text_unread_comment));
        updateUnreadCount();
    }

    private void updateUnreadCount() {
        // The count comes from adapter.getPostId() and is shown only when it is positive; exactly
        // 1 uses the singular string, and any larger value uses the plural string.
        Long unreadCount = adapter.getPostId();
        if (context != null && unreadCount > 0) {
            if (unreadCount == 1) {
                mUnreadTextView.setText(unreadCount + " " + context.getString(R.string.text_unread_comment));
            } else {
                mUnreadTextView.setText(unreadCount + " " + context.getString(R.string.text_unread_comments));
            }
        }
    }

    private void hideUnreadDividerView() {
        mUnreadDividerContainerLinearLayout.setVisibility(View.GONE);
    }

    /**
     * Decides whether this row gets the unread divider. A comment that already owns the shared
     * pending id keeps the divider on every rebind, and this check runs before the index checks,
     * so even row 0 can keep it. Otherwise the divider goes to the first unseen comment whose
     * predecessor is seen, and only while no id has been claimed. For example, with rows seen,
     * seen, unseen, unseen, row 2 claims the id and row 3 does not.
     */
    private boolean shouldShowUnreadDivider(int itemIndex, ModelComment chatItem) {
        if (CommentsFragment.pendingHighlightId != null && CommentsFragment.pendingHighlightId.equals(chatItem.getCommentId())) {
            return true;
        }

        if (itemIndex == 0) {
            return false;
        }

        if (itemIndex < 0) {
            return false;
        }

        ModelComment previousChatItemRel = adapter.getComment(itemIndex - 1);

        if (previousChatItemRel == null) {
            return false;
        }

        // first unseen comment that follows a seen one
        boolean currentItemIsClosestUnread = chatItem.isUnseen() && Checks.not(previousChatItemRel.isUnseen());

        if (currentItemIsClosestUnread && CommentsFragment.pendingHighlightId == null) {
            // Writing the static field makes this choice visible to every holder, so later rows
            // cannot claim the divider as well.
            CommentsFragment.pendingHighlightId = chatItem.getCommentId();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void clearView() {
        // Holders are reused, so the quote area is hidden here and shown again only for comments
        // that have a parent.
        repliedCommentRelativeLayout.setVisibility(View.GONE);
    }

    private String getUserName(UUID userId, String userPhone, String senderName, Context context) {
        return ChatUtilities.getSenderDisplayNameWithContext(userId, userPhone, senderName, context);
    }

    /**
     * A group id is appended to the name before hashing, so the same person can get different
     * colours in different groups.
     */
    private void setNameColor(UUID groupId, String userName, TextView searchResultsRowSubText) {
        String colorValue = "";
        if (Checks.isNotNull(groupId)) {
            colorValue = getColorCodeForString(userName + groupId.toString());
        } else {
            colorValue = getColorCodeForString(userName);
        }
        searchResultsRowSubText.setTextColor(Color.parseColor(colorValue));
    }

    /**
     * Sums the character codes and takes the sum modulo the palette length. For example, "Al"
     * gives 65 + 108 = 173; with an 8-entry palette, 173 % 8 = 5, which selects the sixth colour.
     */
    private String getColorCodeForString(String name) {
        int intValue = 0;
        int stringLength = name.length();
        for (int i = 0; i < stringLength; i++) {
            intValue += Character.valueOf(name.charAt(i));
        }
        intValue = intValue % adapter.getNameColors().length;
        return adapter.getNameColors()[intValue];
    }

    private void openLongPressMenu(final ModelComment comment) {
        // Copy is always offered; Call is offered only when the sender id is set and differs from
        // the logged-in user.
        ArrayList<Object> optionsList= new ArrayList<Object>();
        optionsList.add(new ChatBubbleOption(comment.getCommentId(), context.getString(R.string.copy)));
        if (comment.getFromUserId() != null && !comment.getFromUserId().equals(ApplicationFile.getInstance().getPreferences().getLoggedInUserId())) {
            optionsList.add(new ChatBubbleOption(comment.getCommentId(), context.getString(R.string.call)));
        }
        LongPressChatAdapter longPressAdapter = new LongPressChatAdapter(context, R.layout.tab_longpress_chatlist, optionsList);
        SpinnerDialogFragment.showWithAdapter(longPressAdapter, "Option list", null, new ItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> listView, View v, int position, long id, SpinnerDialogFragment dialog, Object dataObject) {
                ChatBubbleOption option = (ChatBubbleOption) ((ListView) listView).getAdapter().getItem(position);
                // The chosen option is matched by comparing its title with the localized strings,
                // not by its position in the list.
                if (getHolderContext(CommentReceivedViewHolder.this).getString(R.string.call).equals(option.getOptionTitle())) {
                    ActivityNavigator.makePhoneCall(getHolderContext(CommentReceivedViewHolder.this), comment.getFromPhone());
                } else if (getHolderContext(CommentReceivedViewHolder.this).getString(R.string.copy).equals(option.getOptionTitle())) {
                    ChatTextUtils.copyToClipboard(getHolderContext(CommentReceivedViewHolder.this), comment.getCommentText());
                }
            }
        });
    }

    /**
     * Returns false for row 0 or a negative position, for a missing row above, or when either
     * sender id is null; only two non-null, equal ids count as the same sender.
     */
    private boolean checkIfSameSenderAbove(int position) {
        boolean sameSender = false;
        if (position <= 0) {
            return false;
        }
        ModelComment currentComment = adapter.getComment(position);
        ModelComment aboveComment = adapter.getComment(position - 1);
        if (aboveComment == null) {
            return false;
        }
        if (aboveComment.getFromUserId() != null && currentComment.getFromUserId() != null && currentComment.getFromUserId().equals(aboveComment.getFromUserId())) {
            sameSender = true;
        }
        return Checks.isTrue(sameSender);
    }

    private void scheduleHighlight(ModelComment comment) {
        if (comment.isHighlight()) {
            // The new Handler uses the looper of the thread that binds the view, and starts the
            // fade 500 ms later.
            new Handler().postDelayed(() -> animateHighlight(comment), 500);
        }
    }

    /**
     * Fades the row's background from transparent blue to transparent over 3000 ms, repainting it
     * on each animation frame.
     */
    private void animateHighlight(ModelComment comment) {
        ViewGroup group = parentLayout;
        final int startColor = context.getResources().getColor(R.color.transparent_blue);
        final int endColor = context.getResources().getColor(R.color.transparent);
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), startColor, endColor);
        colorAnimation.setDuration(3000);
        colorAnimation.addUpdateListener(new HighlightUpdateListener(this, group));
        colorAnimation.start();
        // The clear listener is added after start but still receives the end event, which resets
        // the comment's highlight flag.
        colorAnimation.addListener(new HighlightClearListener(this, comment));
    }

    /**
     * Static accessors that give the listener classes in this package access to the holder's
     * private state.
     */
    static Context getHolderContext(CommentReceivedViewHolder holder) {
        return holder.context;
    }

    static void openLongPressMenu(CommentReceivedViewHolder holder, ModelComment comment) {
        holder.openLongPressMenu(comment);
    }

    static CommentsAdapterListener getAdapter(CommentReceivedViewHolder holder) {
        return holder.adapter;
    }
}
