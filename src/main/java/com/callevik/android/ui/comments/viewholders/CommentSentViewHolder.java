package com.callevik.android.ui.comments.viewholders;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util3.DateUtils2;


import com.callevik.android.Jobs.SendCommentJob;
import com.callevik.android.R;
import com.callevik.android.adapters.LongPressChatAdapter;
import com.callevik.android.models.ChatBubbleOption;
import com.callevik.android.models.ModelComment;
import com.callevik.android.types.ActivityNavigator;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.chat.viewholders.ContainerModelChatViewHolder2;
import com.callevik.android.ui.comments.CommentsAdapterListener;
import com.callevik.android.ui.comments.CommentsFragment;

import app.util.Checks;

import app.dialogs.SpinnerDialogFragment;

import api.ItemClickListener;

import app.util3.ChatTextUtils;
import app.util3.ChatUtilities;

import holders.BaseViewHolder;

import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

public class CommentSentViewHolder extends BaseViewHolder<ModelComment> {

    @BindView(R.id.parent_layout)
    RelativeLayout parentLayout;

    @BindView(R.id.imgVwStatus)
    ImageView imgVwStatus;

    @BindView(R.id.commentMessageTxt)
    TextView commentMessageTxt;

    @BindView(R.id.receivedTimeTextView)
    TextView commentTimeTxt;

    @BindView(R.id.retryImageView)
    ImageView retryImageView;

    @BindView(R.id.progressImageView)
    ImageView progressImageView;

    @BindView(R.id.replied_comment_relative_layout)
    RelativeLayout repliedCommentRelativeLayout;

    @BindView(R.id.repliedUserNameText)
    TextView repliedUserNameText;

    @BindView(R.id.repliedCommentMessageTxt)
    TextView repliedCommentMessageTxt;

    @BindView(R.id.comment_bubble_background)
    FrameLayout commentBubbleBackground;

    @BindView(R.id.outer_bubbles)
    LinearLayout outerBubbleBackground;

    @BindView(R.id.unread_divider_container)
    LinearLayout mUnreadDividerContainerLinearLayout;

    @BindView(R.id.unreadText)
    TextView mUnreadTextView;

    private final View mItemView;
    private final CommentsAdapterListener adapter;
    private final Context context;

    public CommentSentViewHolder(View itemView, Context context, CommentsAdapterListener adapter) {
        super(itemView);
        this.mItemView = itemView;
        this.context = context;
        this.adapter = adapter;
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void clearView() {
        repliedCommentRelativeLayout.setVisibility(View.GONE);
    }

    @Override
    public void bindView(ModelComment comment, final int position) {
        // Show divider view if user has unread comments
        updateUnreadDivider(comment, position);

        // Display long click options on comment.
        mItemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showOptionsMenu(comment);
                return false;
            }
        });
        final StringBuilder nbsp = new StringBuilder();
        for (int i = 0; i < 41; i++) {
            nbsp.append("&#160;");
        }
        nbsp.insert(0, (Checks.isNotNull(comment.getFormattedText())) ? ChatTextUtils.formatMentionsInComment(comment) : comment.getCommentText());
        String commentMessage = nbsp.toString().replace("\r\n", "<br/>")
                .replace("\n", "<br/>");

        commentMessageTxt.setText(Html.fromHtml(commentMessage));
        ChatTextUtils.setLinkClickHandler(context, commentMessageTxt, new ContainerModelChatViewHolder2.LongClickListener() {
            @Override
            public void onLongClick() {
                showOptionsMenu(comment);
            }
        });
        String date = Checks.isNotNull(comment.getLocalTimeStamp()) ?
                (adapter.getCurrentUserId().equals(comment.getFromUserId()) ? (new DateUtils2().formatDateTime(new Date(comment.getLocalTimeStamp()))) : (new DateUtils2().formatDateTime(new Date(comment.getServerTimeStamp())))) :
                Checks.isNotNull(comment.getServerTimeStamp()) ? (new DateUtils2().formatDateTime(new Date(comment.getServerTimeStamp()))) : "";
        String postDateStr = new DateUtils2().convertDateFormat(app.datetime.DateUtils2.isOlderThanYears(comment.getServerTimeStamp(), 1.0F), date);
        if (Checks.isNotEmpty(postDateStr)) {
            commentTimeTxt.setText(postDateStr);
        } else {
            commentTimeTxt.setText("");
        }

        //display UI relevant to chat status (sending/failed/success)
        updateStatusIcons(comment, imgVwStatus, retryImageView, progressImageView);


        // if comments is reply then display replied message
        if (Checks.isNotNull(comment.getParentId())) {
            repliedCommentRelativeLayout.setVisibility(View.VISIBLE);
            ModelComment replyToComment = adapter.findComment(comment.getParentId());
            if (Checks.isNotNull(replyToComment)) {
                String repliedUserName = getUserName(replyToComment.getFromUserId(), replyToComment.getFromPhone(), replyToComment.getName(), context);
                repliedUserNameText.setText(repliedUserName);
                applyUserNameColor(comment.getGroupId(), repliedUserName, repliedUserNameText);
                repliedCommentMessageTxt.setText(Html.fromHtml(replyToComment.getCommentText().trim()));
            }
        }

        scheduleHighlight(comment);

        repliedCommentRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adapter.removeComment(comment.getParentId());
            }
        });

    }


    private void animateHighlight(ModelComment comment) {
        final RelativeLayout layout = parentLayout;
        int colorToN = context.getResources().getColor(R.color.transparent_blue);
        int colorFromN = context.getResources().getColor(R.color.transparent);

        ValueAnimator colorAnimationN = ValueAnimator.ofObject(new ArgbEvaluator(), colorToN, colorFromN);
        colorAnimationN.setDuration(3000);
        colorAnimationN.addUpdateListener(new BackgroundColorListener(this, layout));

        colorAnimationN.start();

        colorAnimationN.addListener(new HighlightClearListener(this, comment));
    }

    private void scheduleHighlight(ModelComment comment) {
        if (comment.isHighlight()) {
            Handler h = new Handler();
            h.postDelayed(() -> animateHighlight(comment), 500);
        }
    }

    private void updateUnreadDivider(ModelComment comment, int position) {
        boolean shouldDisplayDivider = shouldShowUnreadDivider(position, comment);

        if (shouldDisplayDivider) {
            showUnreadDividerView();
        } else {
            hideUnreadDividerView();
        }
    }

    /**
     * Checks if current comment position is eligible to show 'new messages'
     * divider view on top of the comment
     * @param position current comment position
     * @param comment current comment at the position
     * @return true if eligible to display 'new messages' divider, false otherwise
     */
    private boolean shouldShowUnreadDivider(int position, ModelComment comment) {
        if (CommentsFragment.pendingHighlightId != null && CommentsFragment.pendingHighlightId.equals(comment.getCommentId())) {
            return true;
        }
        if (position == 0) {
            return false;
        }
        if (position < 0) {
            return false;
        }

        ModelComment previousComment = adapter.getComment(position-1);

        if (previousComment == null) {
            return false;
        }

        // Determines if current comment belongs to new messages divider
        boolean shouldShowDivider = (comment.isUnseen() && Checks.not(previousComment.isUnseen()));

        if (shouldShowDivider && CommentsFragment.pendingHighlightId == null) {
            CommentsFragment.pendingHighlightId = comment.getCommentId();
            return true;
        }
        return false;
    }

    /**
     * Displays "New Messages" divider view
     */
    private void showUnreadDividerView() {
        mUnreadDividerContainerLinearLayout.setVisibility(View.VISIBLE);
        mUnreadTextView.setText(context.getString(R.string.text_unread_comment));
        updateUnreadCountText();
    }

    /**
     * Hides "New Messages" divider view
     */
    private void hideUnreadDividerView() {
        mUnreadDividerContainerLinearLayout.setVisibility(View.GONE);
    }

    /**
     * Updates "New Messages" divider view count of unread comments
     */
    private void updateUnreadCountText() {
        Long totalUnReadCount = adapter.getPostId();
        if (context != null && totalUnReadCount > 0) {
            if (totalUnReadCount == 1) {
                mUnreadTextView.setText(totalUnReadCount + " " + context.getString(R.string.text_unread_comment));
            } else {
                mUnreadTextView.setText(totalUnReadCount + " " + context.getString(R.string.text_unread_comments));
            }
        }
    }

    private void updateStatusIcons(ModelComment comment, ImageView imgVwStatus, ImageView retryImageView, ImageView progressImageView) {
        if (comment.getStatus().equals ("SENT")) {
            imgVwStatus.setVisibility(View.VISIBLE);
            progressImageView.setVisibility(View.GONE);
            retryImageView.setVisibility(View.GONE);
            retryImageView.setOnClickListener(null);
            commentBubbleBackground.setBackground(ContextCompat.getDrawable(
                    context, R.drawable.background_sent));
            if (Build.VERSION.SDK_INT >= 23) {
                outerBubbleBackground.setForeground(ContextCompat.getDrawable(context,
                        R.drawable.light_ripple_purple));
            }
        } else {
            if (comment.getRetry()) {
                imgVwStatus.setVisibility(View.GONE);
                progressImageView.setVisibility(View.GONE);
                retryImageView.setVisibility(View.VISIBLE);
                retryImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        comment.setRetry(false);

                        //update it's retry to false if already true
                        ModelComment.upsert(comment,false,false);

                        ApplicationFile.getInstance().getPrimaryJobQueue().addJobInBackground(new SendCommentJob(comment, true));
                    }
                });
                commentBubbleBackground.setBackground(ContextCompat.getDrawable(
                        context, R.drawable.background_error));
            } else {
                imgVwStatus.setVisibility(View.GONE);
                progressImageView.setVisibility(View.VISIBLE);
                retryImageView.setVisibility(View.GONE);
                retryImageView.setOnClickListener(null);
                commentBubbleBackground.setBackground(ContextCompat.getDrawable(
                        context, R.drawable.background_sent));
            }
        }
    }

    /**
     * Shows dialog menu over current comment
     * @param comment comment to display dialog menu for
     */
    private void showOptionsMenu(ModelComment comment) {
        final ArrayList<Object> menuList = new ArrayList<>();
        // Copy option
        menuList.add(new ChatBubbleOption(comment.getCommentId(), context.getString(R.string.copy)));

        // Call option
        if (comment.getFromUserId() != null &&
                !comment.getFromUserId().equals(
                        ApplicationFile.getInstance().getPreferences().getLoggedInUserId())) {
            menuList.add(new ChatBubbleOption(comment.getCommentId(), context.getString(R.string.call)));
        }

        SpinnerDialogFragment.showWithAdapter(
                new LongPressChatAdapter(context,
                        R.layout.tab_longpress_chatlist,
                        menuList),
                "Option list",
                null,
                new ItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, final View view, int position, long id, SpinnerDialogFragment dialog, Object extraData) {
                        final ChatBubbleOption option = (ChatBubbleOption) ((ListView) parent).getAdapter().getItem(position);

                        if (context.getString(R.string.call).equals(option.getOptionTitle())) {
                            ActivityNavigator.makePhoneCall(context, comment.getFromPhone());
                        } else if (context.getString(R.string.copy).equals(option.getOptionTitle())) {
                            ChatTextUtils.copyToClipboard(context, comment.getCommentText());
                        }
                    }
                });
    }

    private void applyUserNameColor(UUID groupId, String senderName, TextView senderNameText) {
        String colorCode;
        if (Checks.isNotNull(groupId)) {
            colorCode = getColorCodeForString(senderName + groupId.toString());
        } else {
            colorCode = getColorCodeForString(senderName);
        }
        senderNameText.setTextColor(Color.parseColor(colorCode));
    }
    private String getUserName(UUID fromUser, String phone, String name, Context context) {
        return ChatUtilities.getSenderDisplayNameWithContext(fromUser, phone, name, context);
    }

    private String getColorCodeForString(String uuid) {
        int sum = 0;
        for (int i = 0; i < uuid.length(); i++) {
            sum = sum + (int) Character.valueOf(uuid.charAt(i));
        }
        int index = sum % (adapter.getNameColors().length);
        return adapter.getNameColors()[index];
    }
}
