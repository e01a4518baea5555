package listeners;

import android.content.Context;
import android.view.View;

import com.callevik.android.ApplicationFile;
import com.callevik.android.Jobs.SendCommentJob;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelComment;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.SPNewsFeedModel;
import com.callevik.android.types.Preferences;
import com.callevik.android.ui.comments.CommentsFragment;
import com.callevik.android.widgets.ChatEditText;

import java.util.List;

import app.util3.ChatTextUtils;
import app.util3.ChatUtilities;
import navigation.AppContainer;

/**
 * The comment screen's send button. A tap turns the typed text into a QUEUED ModelComment (on the
 * chat, or on the feed post), stores it, clears the input and the reply target, and leaves the
 * sending to SendCommentJob on the primary job queue. Whitespace-only text sends nothing.
 */
public class SendClickListener implements View.OnClickListener {

    private final Context context;
    private final ModelChat chat;
    private final SPNewsFeedModel feedPost;
    private final Preferences preferences;
    private final AppContainer chatStore;
    private final CommentsFragment.SendCallbacks callbacks;
    private final ChatEditText commentEditText;
    private final boolean isChatComments;
    private final List<ModelGroupMember> mentionedMembers;

    /**
     * Comments on a chat; the members picked as mentions go into the comment's formatted text.
     */
    public SendClickListener(Context context, ModelChat chat, Preferences preferences, AppContainer chatStore,
                             CommentsFragment.SendCallbacks callbacks, ChatEditText commentEditText,
                             boolean isChatComments, List<ModelGroupMember> mentionedMembers) {
        this.context = context;
        this.chat = chat;
        this.feedPost = null;
        this.preferences = preferences;
        this.chatStore = chatStore;
        this.callbacks = callbacks;
        this.commentEditText = commentEditText;
        this.isChatComments = isChatComments;
        this.mentionedMembers = mentionedMembers;
    }

    /**
     * Comments on a feed post.
     */
    public SendClickListener(Context context, Preferences preferences, AppContainer chatStore,
                             CommentsFragment.SendCallbacks callbacks, ChatEditText commentEditText,
                             boolean isChatComments, SPNewsFeedModel feedPost) {
        this.context = context;
        this.chat = null;
        this.feedPost = feedPost;
        this.preferences = preferences;
        this.chatStore = chatStore;
        this.callbacks = callbacks;
        this.commentEditText = commentEditText;
        this.isChatComments = isChatComments;
        this.mentionedMembers = null;
    }

    @Override
    public void onClick(View v) {
        String text = commentEditText.getText() != null ? commentEditText.getText().toString() : "";
        if (!ChatUtilities.validateText(text)) {
            return;
        }
        callbacks.onSendStarted();
        try {
            ModelComment comment;
            if (isChatComments && chat != null) {
                comment = new ModelComment(text.trim(), preferences.getLoggedInUserId(), chat.getChatId(), chat.getGroupId());
                if (mentionedMembers != null && !mentionedMembers.isEmpty()) {
                    comment.setFormattedText(ChatTextUtils.buildMentionTemplate(mentionedMembers, text.trim()));
                }
            } else if (feedPost != null) {
                comment = new ModelComment(text.trim(), preferences.getLoggedInUserId(), feedPost.getPostId(),
                        feedPost.getNodeId(), ModelComment.ENTITY_TYPE_POST);
            } else {
                return;
            }
            comment.setFromPhone(preferences.getLoggedInUserPhone());
            ModelComment repliedComment = callbacks.getRepliedComment();
            if (repliedComment != null) {
                comment.setParentId(repliedComment.getCommentId());
            }
            comment.setStatus("QUEUED");
            ModelComment.upsert(comment, false, false);

            // The chat counts as having unsent comments until SendCommentJob marks them all sent.
            if (comment.getChatId() != null) {
                ModelChat storedChat = chatStore.getChatDao().findByChatId(comment.getChatId());
                if (storedChat != null) {
                    storedChat.setAllCommentsSent(false);
                    chatStore.getChatDao().saveChat(storedChat);
                }
            }
            ApplicationFile.getInstance().getPrimaryJobQueue().addJobInBackground(new SendCommentJob(comment));

            commentEditText.setText("");
            if (mentionedMembers != null) {
                mentionedMembers.clear();
            }
            callbacks.onReplyCleared();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            callbacks.onSendFinished();
        }
    }
}
