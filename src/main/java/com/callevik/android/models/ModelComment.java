package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.chat.ChatSearchUtils;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.UUID;

import navigation.AppContainer;
import de.greenrobot.event.EventBus;
import app.filter.NotificationFilter;
import app.util.Checks;

/**
 * Unknown JSON keys are ignored, so server fields not declared here are dropped without failing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "ModelComment")
public class ModelComment extends BaseModel implements Serializable {

	private static final long serialVersionUID = -3962089604569850911L;
	public static String ENTITY_TYPE_POST = "POST";
	public static String CHAT_ID = "chatId";
	public static String COMMENT_ID = "commentId";
	public static String PARENT_COMMENT_ID = "parentCommentId";
	public static String CHILD_COMMENT_ID = "childCommentId";
	public static String FROM_ID = "fromUserId";
	public static String FROM_PHONE = "fromPhone";
	public static String COMMENT_TEXT = "commentText";
	public static String GROUP_ID = "groupId";
	public static String ENTITY_ID = "entityId";
	public static String NODE_ID = "nodeId";
	public static String ENTITY_TYPE = "entityType";
	public static String STATUS = "status";
	public static String SERVER_TIME_STAMP = "serverTimeStamp";
	public static String LOCAL_TIME_STAMP = "localTimeStamp";
	public static String UNSEEN = "unseen";
	public static String RETRY = "retry";

	@DatabaseField
	UUID chatId;
	/**
	 * Primary key; findComment, idExists and deleteById all look up by it.
	 */
	@DatabaseField(id = true)
	UUID commentId;
	@DatabaseField
	UUID parentCommentId;
	@DatabaseField
	String commentText;
	@DatabaseField
	UUID fromUserId;
	@DatabaseField
	String fromPhone;
	@DatabaseField
	UUID groupId;
	@DatabaseField
	String entityId;
	@DatabaseField
	String nodeId;
	@DatabaseField
	String entityType;
	@DatabaseField
	String status;
	/**
	 * The server sends this under the JSON key "timestamp".
	 */
	@DatabaseField
	@JsonProperty("timestamp")
	Long serverTimeStamp;
	@DatabaseField
	Long localTimeStamp;
	@DatabaseField
	UUID parentId;
	/**
	 * Stored as serialized bytes, so changing NotificationChatTemplate can make stored rows
	 * unreadable.
	 */
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	NotificationChatTemplate formattedText;
	@DatabaseField
	Boolean retry;
	/**
	 * hash and highlight are not database columns, so they are lost when a comment is reloaded
	 * from the table.
	 */
	private String hash;
	private boolean highlight;
	@DatabaseField
    private boolean unseen = false;

    @DatabaseField
	private String senderType;

    @DatabaseField
	private String name;



    /**
     * Listeners get the deleted comment through the event bus. If the delete fails, nothing is
     * posted.
     */
    public static void delete(ModelComment comment) {
		try {
			AppContainer.Companion container = AppContainer.Companion;
			container.getComponent().getCommentDao().getCommentDao().delete(comment);
			EventBus.getDefault().post(comment);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

    /**
     * Inserts or updates a comment and then refreshes its chat row (non-POST only). An existing
     * comment is always marked seen. A new comment is marked unseen only when the notification
     * filter matches and the current user did not send it. When isFromBulkRequest is set, no event
     * is posted.
     */
    public static void upsert(ModelComment comment, boolean isFromBulkRequest, boolean isFromTimelineComment) {
        try {
            AppContainer.Companion container = AppContainer.Companion;
            ModelComment commentEntity = container.getComponent().getCommentDao().findComment(comment.getCommentId());
            if (Checks.isNotNull(commentEntity)) {
                // Existing comments get a fresh local time unless this is a timeline comment whose
                // stored copy already has a local time. In that case the stored time is kept, so
                // the comment does not jump to the end.
                if (Checks.isNull(commentEntity.getLocalTimeStamp()) || Checks.not(isFromTimelineComment)) {
                    comment.setLocalTimeStamp(System.currentTimeMillis());
                } else {
                    if (Checks.isNotNull(commentEntity.getLocalTimeStamp())) {
                        comment.setLocalTimeStamp(commentEntity.getLocalTimeStamp());
                    } else if (Checks.isNotNull(commentEntity.getServerTimeStamp())) {
                        comment.setLocalTimeStamp(commentEntity.getServerTimeStamp());
                    } else {
                        comment.setLocalTimeStamp(System.currentTimeMillis());
                    }
                }
                // A comment already stored is never flagged unseen again on update.
                comment.setUnseen(false);
                container.getComponent().getCommentDao().getCommentDao().update(comment);
            } else {
                comment.setLocalTimeStamp(System.currentTimeMillis());
                try {
                    if (Checks.stringsEqualIgnoreCase(comment.getEntityType(), ENTITY_TYPE_POST)) {
                        Boolean userNotificationPreference = Checks.not(NotificationFilter.getInstance()
                                .matchesCompany(comment.getEntityId()));
                        if (!userNotificationPreference && Checks.not(ChatSearchUtils
                                .isCommentSentBy(comment,
                                        ApplicationFile.getInstance().preferences.getLoggedInUserId()))) {
                            comment.setUnseen(true);
                        } else {
                            comment.setUnseen(false);
                        }
                    } else {
                        Boolean userNotificationPreference = Checks.not(NotificationFilter
                                .getInstance().matchesUser(comment.getChatId().toString()));
                        if (!userNotificationPreference && Checks.not(ChatSearchUtils
                                .isCommentSentBy(comment,
                                        ApplicationFile.getInstance().preferences.getLoggedInUserId()))) {
                            comment.setUnseen(true);
                        } else {
                            comment.setUnseen(false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                container.getComponent().getCommentDao().getCommentDao().create(comment);
            }

            // POST comments have no chat, so chat bookkeeping applies only to other entity types.
            // These must carry a chatId; a null chatId throws NullPointerException, which the
            // SQLException handler does not catch.
            if (!Checks.stringsEqualIgnoreCase(comment.getEntityType(), ENTITY_TYPE_POST)) {
                ModelChat modelChat = container.getComponent().getChatDao().findByChatId(comment.getChatId());
                if (modelChat != null) {
                    // A comment queued for retry means the chat still has unsent comments.
                    if (Checks.isTrue(comment.getRetry())) {
                        modelChat.setAllCommentsSent(false);
                    }
                    // Timeline loads must not move the chat's local time, or older comments would
                    // reorder the chat list.
                    if (Checks.not(isFromTimelineComment)) {
                        modelChat.setLocalTimestamp(System.currentTimeMillis());
                    }
                    try {
                        // The chat keeps the newest comment as JSON. If serialization fails, the
                        // previous value stays.
                        modelChat.setLatestComment(ApplicationFile.getInstance().getObjectMapper().writeValueAsString(comment));
                    } catch (JsonProcessingException e) {
                        e.printStackTrace();
                    }
                    // Counted after create or update, so the total includes this comment.
                    modelChat.setCommentCount(container.getComponent().getCommentDao().countComments(modelChat.getChatId()));

                    // If the user filter does not match, the chat is forced seen. Otherwise it
                    // becomes unseen when the group filter matches and the comment is unseen or
                    // from someone else. In any other case the chat's flag is left as it was. The
                    // chat must have a groupId here.
                    Boolean userNotificationPreference = Checks
                            .not(NotificationFilter.getInstance().matchesUser(comment.getChatId().toString()));
                    Boolean groupNotificationPreference = Checks.not(NotificationFilter
                            .getInstance().matchesGroup(modelChat.getGroupId().toString(), null));
                    if (userNotificationPreference) {
                        modelChat.setUnseen(false);
                    } else if (!groupNotificationPreference && (comment.isUnseen() || Checks.not(
                            ChatSearchUtils.isCommentSentBy(comment, ApplicationFile
                                    .getInstance().preferences.getLoggedInUserId())))) {
                        modelChat.setUnseen(true);
                    }
                    container.getComponent().getChatDao().saveChat(modelChat, isFromBulkRequest);
                } else {

                    // With no local chat yet, a placeholder group chat is created from the
                    // comment, with status SENT and the comment's unseen flag.
                    ModelChat chat = ModelChat.getNewGroupModelChat(comment.getChatId(), comment.getFromUserId(),
                            comment.getGroupId(), "", "NOT_SYNCED_CHAT");
                    chat.setChatId(comment.getChatId());
                    chat.setUnseen(comment.isUnseen());
                    chat.setStatus("SENT");

                    container.getComponent().getChatDao().saveChat(chat);
                }
            }
            if (Checks.not(isFromBulkRequest)) {
                EventBus.getDefault().post(comment);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
	}

	/**
	 * Stores the comment with its timestamps and unseen flag as given, for any entity type. It
	 * refreshes the latest comment and count of an existing chat. It never creates a chat, and it
	 * never changes the chat's unseen flag or time.
	 */
	public static void upsertWithoutTimeStamp(ModelComment comment, boolean isBulkRequest) {
		try {
			AppContainer.Companion container = AppContainer.Companion;
			if (container.getComponent().getCommentDao().getCommentDao().idExists(comment.getCommentId())) {
				container.getComponent().getCommentDao().getCommentDao().update(comment);
			} else {
				container.getComponent().getCommentDao().getCommentDao().create(comment);
			}
			ModelChat modelChat = container.getComponent().getChatDao().findByChatId(comment.getChatId());
			if (modelChat != null) {
				try {
					modelChat.setLatestComment(ApplicationFile.getInstance().getObjectMapper().writeValueAsString(comment));
				} catch (JsonProcessingException e) {
					e.printStackTrace();
				}
				modelChat.setCommentCount(container.getComponent().getCommentDao().countComments(modelChat.getChatId()));
				container.getComponent().getChatDao().saveChat(modelChat, isBulkRequest);
			}
			if (Checks.not(isBulkRequest)) {
				EventBus.getDefault().post(comment);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * hash holds the id of a locally created copy of this comment, which is removed once found. A
	 * non-UUID hash makes UUID.fromString throw IllegalArgumentException.
	 */
	public void deleteIfLocalChatExistsWithHash()throws SQLException{
		if(hash != null){
			AppContainer.Companion container = AppContainer.Companion;
			if(container.getComponent().getCommentDao().getCommentDao().idExists(UUID.fromString(getHash()))){
				container.getComponent().getCommentDao().getCommentDao().deleteById(UUID.fromString(getHash()));
			}
		}
	}

	/**
	 * Not persisted, and it reads as false while unset.
	 */
	private Boolean possibleDuplicate;

	public ModelComment() {
	}

	public Boolean getPossibleDuplicate() {
		if (possibleDuplicate == null) return false;
		return possibleDuplicate;
	}

	/**
	 * A null retry reads as false.
	 */
	public Boolean getRetry() {
		if (retry == null) return false;
		return retry;
	}

	public void setChatId(UUID chatId) {
		this.chatId = chatId;
	}

	public static void setChatId(String chatId) {
		ModelComment.CHAT_ID = chatId;
	}

	/**
	 * Chat comment: gets a fresh random id and the current local time.
	 */
	public ModelComment(String commentText, UUID fromUserId, UUID chatId, UUID groupId) {
		super();
		this.commentText = commentText;
		this.fromUserId = fromUserId;
		this.chatId = chatId;
		this.groupId = groupId;
		localTimeStamp = System.currentTimeMillis();
		commentId = UUID.randomUUID();
	}

	/**
	 * Entity comment, with no chatId or groupId: gets a fresh random id and the current local
	 * time.
	 */
	public ModelComment(String commentText, UUID fromUserId, String entityId, String nodeId, String entityType) {
		super();
		this.commentText = commentText;
		this.fromUserId = fromUserId;
		this.nodeId = nodeId;
		this.entityType = entityType;
		localTimeStamp = System.currentTimeMillis();
		this.entityId = entityId;
		commentId = UUID.randomUUID();
	}

	private UUID getParentCommentId() {
		return parentCommentId;
	}

	private void setParentCommentId(UUID parentCommentId) {
		this.parentCommentId = parentCommentId;
	}

	public UUID getChatId() {
		return chatId;
	}

	public UUID getCommentId() {
		return commentId;
	}

	public String getCommentText() {
		return commentText;
	}

	public String getEntityId() {
		return entityId;
	}

	public String getEntityType() {
		return entityType;
	}

	public NotificationChatTemplate getFormattedText() {
		return formattedText;
	}

	public String getFromPhone() {
		return fromPhone;
	}

	public UUID getFromUserId() {
		return fromUserId;
	}

	public UUID getGroupId() {
		return groupId;
	}

	public String getHash() {
		return hash;
	}

	public Long getLocalTimeStamp() {
		return localTimeStamp;
	}

	public String getName() {
		return name;
	}

	public String getNodeId() {
		return nodeId;
	}

	public UUID getParentId() {
		return parentId;
	}

	public Long getServerTimeStamp() {
		return serverTimeStamp;
	}

	public String getStatus() {
		return status;
	}

	public boolean isHighlight() {
		return highlight;
	}

	public boolean isUnseen() {
		return unseen;
	}

	public void setCommentId(UUID commentId) {
		this.commentId = commentId;
	}

	public void setCommentText(String commentText) {
		this.commentText = commentText;
	}

	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}

	public void setEntityType(String entityType) {
		this.entityType = entityType;
	}

	public void setFormattedText(NotificationChatTemplate formattedText) {
		this.formattedText = formattedText;
	}

	public void setFromPhone(String fromPhone) {
		this.fromPhone = fromPhone;
	}

	public void setFromUserId(UUID fromUserId) {
		this.fromUserId = fromUserId;
	}

	public void setGroupId(UUID groupId) {
		this.groupId = groupId;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}

	public void setHighlight(boolean highlight) {
		this.highlight = highlight;
	}

	public void setLocalTimeStamp(Long localTimeStamp) {
		this.localTimeStamp = localTimeStamp;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public void setParentId(UUID parentId) {
		this.parentId = parentId;
	}

	public void setPossibleDuplicate(Boolean possibleDuplicate) {
		this.possibleDuplicate = possibleDuplicate;
	}

	public void setRetry(Boolean retry) {
		this.retry = retry;
	}

	public void setServerTimeStamp(Long serverTimeStamp) {
		this.serverTimeStamp = serverTimeStamp;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setUnseen(boolean unseen) {
		this.unseen = unseen;
	}
}
