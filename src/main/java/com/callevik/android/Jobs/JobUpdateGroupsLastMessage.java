package com.callevik.android.Jobs;

import app.util.Checks;

import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelComment;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;

import app.util3.ChatTextUtils;
import app.util3.ChatUtilities;

import java.sql.SQLException;
import java.util.List;

import navigation.AppContainer;

/**
 * Job To update Last Received Message
 */
public class JobUpdateGroupsLastMessage extends SPJob {

    /**
     * Rebuilds the last-message preview and timestamp of each local group that already has a
     * preview. Groups with an empty preview are left alone.
     */
    @Override
    public void onRun() {
        List<ModelGroup> groupList = AppContainer.getInstance().getGroupRepository().getAllGroups();
        if (Checks.hasItems(groupList)) {
            for (ModelGroup modelGroup : groupList) {
                if (Checks.isNotNull(modelGroup) && Checks.isNotEmpty(modelGroup.getLastReceivedMessage())) {
                    try {
                        // A group with no chat is still saved below with its old values.
                        ModelChat modelChat = AppContainer.getInstance().getChatDao().findChatByGroupId(modelGroup.getGroupId());
                        if (Checks.isNotNull(modelChat)) {
                            String name = ChatUtilities.getSenderDisplayName(modelChat.getFromUserId(), modelChat.getSenderPhone(), modelChat.getSenderName());
                            // The sender name falls back to the group member's user name, then to
                            // an empty string.
                            if (!Checks.isNotEmpty(name)) {
                                ModelGroupMember groupMember = AppContainer.getInstance().getGroupMemberDao().getMemberOf(modelGroup.getGroupId(), modelChat.getFromUserId());
                                if (groupMember != null) {
                                    name = groupMember.getUserName();
                                } else {
                                    name = "";
                                }
                            }
                            modelGroup.setLastReceivedMessage(ChatTextUtils.buildChatNotificationText(modelChat, modelGroup, name, true));
                            modelGroup.setLatestMessageTimeStamp(modelChat.getLocalTimestamp());
                            if (modelChat.isArchived()) {
                                modelGroup.setLastReceivedMessage(ChatTextUtils.buildChatNotificationText(modelChat, modelGroup, name, true));
                            } else {
                                // For a non-archived chat with a comment, the comment wins. The
                                // preview becomes "name : Comment : text" and the timestamp is the
                                // comment's.
                                ModelComment modelComment = AppContainer.getInstance().getCommentDao().findByChatId(modelChat.getChatId());
                                if (Checks.isNotNull(modelComment)) {
                                    // Name order: comment name, then the sender name found above,
                                    // then the comment's phone, then empty.
                                    if (Checks.isNotEmpty(modelComment.getName())) {
                                        name = modelComment.getName();
                                    }
                                    if (Checks.isNullOrEmpty(name)) {
                                        name = (Checks.isNotEmpty(modelComment.getFromPhone())) ? modelComment.getFromPhone() : "";
                                    }
                                    modelGroup.setLastReceivedMessage(name + " : Comment : " + ChatTextUtils.fromHtmlText(modelComment.getCommentText()));
                                    modelGroup.setLatestMessageTimeStamp(modelComment.getLocalTimeStamp());
                                }
                            }
                        }
                        // Each group is saved on its own; an SQLException is logged and the loop
                        // moves to the next group.
                        AppContainer.getInstance().getGroupRepository().getDao().createOrUpdate(modelGroup);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public JobUpdateGroupsLastMessage() {
        super(new Params(3).requireNetwork().persist());
    }

    @Override
    protected int getRetryLimit() {
        // Up to 10 runs; only unchecked exceptions can escape onRun and trigger a rerun.
        return 5 * 2;
    }

    @Override
    public void onAdded() {
        super.onAdded();
    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {
        super.onCancel(cancelReason, throwable);
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        // Exponential backoff for the first runs, then a fixed 30 second delay
        if (runCount > 5) {
            RetryConstraint constraint = new RetryConstraint(true);
            constraint.setNewDelayInMs(30_000L);

            return constraint;
        }
        return RetryConstraint.createExponentialBackoff(runCount, 1_000);
    }

}
