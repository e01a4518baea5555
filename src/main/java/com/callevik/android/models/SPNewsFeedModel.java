/*
 * A feed post stored in the ORMLite table feedsAndPost and read by Jackson, which skips unknown
 * JSON properties. Plain fields map to columns, likeInfo, mediaInfo and poll are stored as
 * serialized objects, and comments live only in memory. The static deletePost and upsertPost
 * helpers look a post up by node id and post id through the app database. They then remove or
 * write the row and post an EventBus event whose type depends on the outcome. The class also
 * implements BaseMediaInterface by exposing its media info, author name and post id.
 */
package com.callevik.android.models;

import app.events.NewsFeedHolder;
import app.events.NewsFeedHolderTwo;
import app.events.NewsFeedWrapper;
import app.util.Checks;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.callevik.android.ui.media.BaseMediaInterface;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import navigation.AppContainer;
import de.greenrobot.event.EventBus;

@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "feedsAndPost")
public class SPNewsFeedModel implements Serializable, BaseMediaInterface
{
    public static final String MEDIA_FEED_SMALL = "media";
    public static final String TEXT_FEED_SMALL = "text";
    public static final String LOADER_FEED = "LOADER";
    public static final String POLL_FEED = "POLL";
    public static final String MEDIA_FEED_CAPITAL = "MEDIA";
    public static final String TEXT_FEED_CAPITAL = "TEXT";
    /**
     * These three match the field names createdOn, postId and nodeId. ORMLite uses field names as
     * column names by default, so these constants can name columns in queries.
     */
    public static final String CREATED_ON = "createdOn";
    public static final String FEED_POST_ID = "postId";
    public static final String FEED_POST_NODE_ID = "nodeId";
    public static final String MEDIA_IMAGE_FEED_SMALL = "image";
    public static final String MEDIA_IMAGE_FEED_CAPITAL = "IMAGE";
    public static final String MEDIA_VIDEO_FEED_CAPITAL = "VIDEO";
    public static final String MEDIA_VIDEO_FEED_SMALL = "video";
    /**
     * Values used for postState.
     */
    public static final String RETRY_POST_STATE="RETRY";
    public static final String MEDIA_DOCUMENT_FEED_SMALL = "document";
    public static final String QUEUED_POST_STATE="QUEUED";
    public static final String SENT_POST_STATE="SENT";

    private static final long serialVersionUID = 4917715725888356502L;

    @DatabaseField
    private String companyId;

    @DatabaseField
    private String createdBy;


    @DatabaseField
    private String createdByName;

    @DatabaseField
    private String nodeId;

    @DatabaseField
    private String message;

    @DatabaseField
    private String description;

    @DatabaseField
    private String type;

    @DatabaseField
    private String rank;

    @DatabaseField
    private String hash;

    @DatabaseField
    private String title;

    @DatabaseField
    private String postType;

    @DatabaseField
    private String url;

    @DatabaseField
    private String ttl;

    @DatabaseField
    private boolean likeFetched;

    /**
     * Stored as a Java-serialized blob, so the map and everything in it must be Serializable.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private HashMap likeInfo;

    @DatabaseField
    private String identifier;

    /**
     * This field has no DatabaseField annotation, so comments are never written to or read from
     * the table. A post loaded from the database has null comments.
     */
    private ArrayList<ModelComment> comments;

    /**
     * Serialized like likeInfo, so MediaAnswer and its contents must be Serializable.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private MediaAnswer mediaInfo;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ModelPoll poll;

    /**
     * The table's primary key. createOrUpdate in upsertPost matches an existing row by this id
     * alone.
     */
    @DatabaseField(id = true)
    private String postId;

    @DatabaseField
    private String postState;

    /**
     * A boxed Long, so an unset creation time stays null rather than 0.
     */
    @DatabaseField
    private Long createdOn;

    public ArrayList<ModelComment> getComments() {
        return comments;
    }

    public void setComments(ArrayList<ModelComment> comments) {
        this.comments = comments;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedByName() {
        return createdByName;
    }

    public void setCreatedByName(String createdByName) {
        this.createdByName = createdByName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public HashMap getLikeInfo() {
        return likeInfo;
    }

    public void setLikeInfo(HashMap likeInfo) {
        this.likeInfo = likeInfo;
    }

    public MediaAnswer getMediaInfo() {
        return mediaInfo;
    }

    public void setMediaInfo(MediaAnswer mediaInfo) {
        this.mediaInfo = mediaInfo;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public ModelPoll getPoll() {
        return poll;
    }

    public void setPoll(ModelPoll poll) {
        this.poll = poll;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getPostType() {
        return postType;
    }

    public void setPostType(String postType) {
        this.postType = postType;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTtl() {
        return ttl;
    }

    public void setTtl(String ttl) {
        this.ttl = ttl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isLikeFetched() {
        return likeFetched;
    }

    public void setLikeFetched(boolean likeFetched) {
        this.likeFetched = likeFetched;
    }

    public String getPostState() {
        return postState;
    }

    public void setPostState(String postState) {
        this.postState = postState;
    }

    public Long getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(Long createdOn) {
        this.createdOn = createdOn;
    }

    /**
     * Returns the same object as getMediaInfo.
     */
    @Override
    public MediaAnswer getMediaAnswer()
    {
        return mediaInfo;
    }

    /**
     * For the media interface, the name is the author's display name.
     */
    @Override
    public String getName() {
        return createdByName;
    }

    /**
     * For the media interface, the unique id is postId.
     */
    @Override
    public String getUniqueId() {
        return postId;
    }

    /**
     * A null argument returns with no effect. The stored post is found by the argument's nodeId
     * and postId. The stored instance, not the argument, is deleted and carried in the
     * NewsFeedHolder event. If no row matches, nothing is deleted and no event is sent.
     */
    public static void deletePost(SPNewsFeedModel mDeletePost)
    {
        if(Checks.isNull(mDeletePost))
        {
            return;
        }
        try {
            SPNewsFeedModel model = AppContainer.instance.getComponent().getDatabase().findPost(mDeletePost.getNodeId(), mDeletePost.getPostId());
            if(Checks.isNotNull(model)) {
                AppContainer.instance.getComponent().getDatabase().getPostDao().delete(model);
                // The event is posted only after the delete returns. A SQLException from the
                // lookup or the delete skips it.
                EventBus.getDefault().post(new NewsFeedHolder(model));
            }
        }catch (SQLException ex) {
            // The error is printed and swallowed, so the caller gets no sign that the delete
            // failed.
            ex.printStackTrace();
        }
    }

    /**
     * Writes the given post whether or not it already exists; the earlier lookup only decides
     * which event follows. For example, a post whose nodeId and postId match a stored row is
     * updated and announced as NewsFeedWrapper. A post with no match is inserted and announced as
     * NewsFeedHolderTwo. A null argument returns at once.
     */
    public static void upsertPost(SPNewsFeedModel mModelPojo){

        if(Checks.isNull(mModelPojo))
        {
            return;
        }
        try {
            // The lookup has to run before createOrUpdate, because after the write the post would
            // always be found.
            SPNewsFeedModel model = AppContainer.instance.getComponent().getDatabase().findPost(mModelPojo.getNodeId(), mModelPojo.getPostId());
            if (model != null) {
                AppContainer.instance.getComponent().getDatabase().getPostDao().createOrUpdate(mModelPojo);
                EventBus.getDefault().post(new NewsFeedWrapper(mModelPojo));
            } else {
                AppContainer.instance.getComponent().getDatabase().getPostDao().createOrUpdate(mModelPojo);

                EventBus.getDefault().post(new NewsFeedHolderTwo(mModelPojo));

            }
        } catch (SQLException mE) {
            // As in deletePost, a failure is only printed. No event is posted when the lookup or
            // the write throws.
            mE.printStackTrace();
        }
    }


}
