/*
 * Like record used both as a Jackson conversion target and as an ORMLite row in table "like", with
 * likeId as the primary key. Unknown JSON properties are ignored, so extra server fields do not
 * fail conversion. Every field is a String, including totalLikesCount, which FeedPostViewHolder
 * parses with Integer.parseInt after a like, and userId, which hasSelfLike compares with the
 * logged-in user's id ignoring case.
 */
package com.callevik.android.ui.feedPost;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "like")
public class ModelLike implements Serializable{

    @DatabaseField
    private String totalLikesCount;

    @DatabaseField(id = true)
    private String likeId;

    @DatabaseField
    private String entityId;

    @DatabaseField
    private String entityType;

    @DatabaseField
    private String nodeId;

    @DatabaseField
    private String phone;

    @DatabaseField
    private String likeType;

    @DatabaseField
    private String userName;

    @DatabaseField
    private String userId;

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getEntityType() {
        return entityType;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public String getLikeId() {
        return likeId;
    }

    public void setLikeId(String likeId) {
        this.likeId = likeId;
    }

    public String getLikeType() {
        return likeType;
    }

    public void setLikeType(String likeType) {
        this.likeType = likeType;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTotalLikesCount() {
        return totalLikesCount;
    }

    public void setTotalLikesCount(String totalLikesCount) {
        this.totalLikesCount = totalLikesCount;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Returns userName, so a ModelLike shown as text displays the liker's name, or null when the
     * name is unset.
     */
    @Override
    public String toString() {
        return getUserName();
    }

    /**
     * Constants equal to the field names; POST_ID names the entityId field, which likeFeedPost
     * fills with the post id.
     */
    public static final String USER_ID = "userId";
    public static final String POST_ID = "entityId";
    public static final String LIKE_ID = "likeId";
}
