/*
 * Persists a media file row in the "media_files" table through ORMLite and exposes it to the media
 * UI as a BaseMediaInterface item. createOrUpdate inserts or updates depending on whether mediaId
 * already exists, then posts a MediaSelection event and a MediaAnswerItem built from the mediaInfo
 * map and the owning directory's localised name. directoryId links each row to a
 * ModelMediaDirectory, which createOrUpdate and getName both resolve through the media directory
 * repository.
 */
package com.callevik.android.models;

import app.util.Checks;

import app.events.DirectoryDeletedEvent;
import app.events.MediaSelection;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.android.ui.media.MediaAnswerItem;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.UUID;

import navigation.AppContainer;

import de.greenrobot.event.EventBus;

/**
 * Model Class for the media files db table
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "media_files")
public class ModelMedia extends BaseModel implements Serializable, BaseMediaInterface {

    /**
     * Class Constants
     */
    public static final String COLUMN_NAME_ADDEDBY = "addedBy";
    public static final String COLUMN_NAME_ADDEDON = "addedOn";
    public static final String COLUMN_NAME_GROUP_ID = "groupId";
    public static final String COLUMN_NAME_UPLOAD_STATUS = "uploadStatus";
    public static final String COLUMN_MEDIA_ID = "mediaId";
    public static final String COLUMN_MEDIA_URL = "url";
    public static final String COLUMN_NAME_ACTUAL_URL = "localUrl";
    public static final String COLUMN_NAME_DIRECTORY_ID = "directoryId";
    public static final String COLUMN_DIRECTORY_NAME = "description";
    public static final String MODEL_MEDIA_CLASS_NAME = "modelMedia";
    public static final String FAILED = "FAILED";
    public static final String QUEUED = "QUEUED";
    public static final String SENT = "SENT";


    /*
     * Converts the media info map into a MediaAnswer,
     * turning a non-empty thumbnail string into bytes first
     * */
    public static MediaAnswer getMediaAnswerObject(HashMap mediaInfo) {
        // The thumbnail is converted only when it is present, a String and non-empty. A thumbnail
        // already turned into a byte[] by an earlier call fails the instanceof test and passes
        // through unchanged.
        if (mediaInfo.containsKey("thumbnail")
                && mediaInfo.get("thumbnail") instanceof String
                && Checks.isNotEmpty((String) mediaInfo.get("thumbnail"))) {

            String thumbanailString = (String) mediaInfo.get("thumbnail");
            if (Checks.isNotEmpty(thumbanailString)) {
                byte[] thumbnailBytes = new byte[0];
                try {
                    // Example: "abc" becomes the 3-byte array {97, 98, 99}. The empty array set
                    // above would remain only if UTF-8 were unsupported, and every Java platform
                    // supports it.
                    thumbnailBytes = thumbanailString.getBytes("UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The caller's map is modified in place, so a map passed from getMediaAnswer keeps
                // the byte array afterwards.
                mediaInfo.put("thumbnail", thumbnailBytes);
            }
        }
        return ApplicationFile.getInstance().getObjectMapper().convertValue(mediaInfo, MediaAnswer.class);
    }


    /*
     * inserts new or updates existing
     * saves all the table row values in DB
     * */
    public void createOrUpdate() {
        try {
            // The primary key decides the branch. An existing row is updated and the
            // MediaSelection flag is true; a new row is created and the flag is false.
            if (AppContainer.Companion.getInstance().getMediaRepository().getDao().idExists(mediaId)) {

                AppContainer.Companion.getInstance().getMediaRepository().getDao().update(this);
                EventBus.getDefault().post(new MediaSelection(this, true));
            } else {
                AppContainer.Companion.getInstance().getMediaRepository().getDao().create(this);
                EventBus.getDefault().post(new MediaSelection(this, false));
            }
            // Reached only after a successful create or update, because an SQLException jumps to
            // the catch and skips both events below. UUID.fromString throws on a null or malformed
            // directoryId, and that exception is not caught here.
            ModelMediaDirectory modelMediaDirectory =
                    AppContainer.Companion.getInstance().getMediaDirectoryRepository()
                            .findByUniqueId(UUID.fromString(directoryId));
            // If no directory matches, the name is empty instead of the call failing.
            String directoryName = Checks.isNotNull(modelMediaDirectory) ? modelMediaDirectory.getLocalisedName() : "";
            MediaAnswerItem build = new MediaAnswerItem(mediaId, getMediaAnswerObject(getMediaInfo()), directoryName);
            EventBus.getDefault().post(build);
        } catch (SQLException e) {
            // Database errors are only printed, so the caller gets no signal that the row was not
            // saved.
            e.printStackTrace();
        }
    }

    /*Field for Media file unique Id*/
    @DatabaseField(id = true, columnName = COLUMN_MEDIA_ID)
    private String mediaId;

    /*Field for Media type*/
    @DatabaseField
    private String type;

    /*Field for Media directory in which the file exists*/
    @DatabaseField(columnName = COLUMN_NAME_DIRECTORY_ID)
    private String directoryId;


    /*Field for Media file status*/
    @DatabaseField
    private String status;

    /*Field for Media file group id*/
    @DatabaseField
    private String groupId;


    @DatabaseField(columnName = "addedBy")
    private String addedBy;

    @DatabaseField(columnName = "addedOn")
    private String addedOn;

    private Date date;

    /**
     * Stored as one serialized blob, so every value in the map must be Serializable, and its keys
     * cannot be queried as columns.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private HashMap mediaInfo;

    /*
    * Gets the media file's identifier
    * */
    public String getMediaId() {
        return mediaId;
    }

    /*
    * Gets the model media type
    * */
    public String getType() {
        return type;
    }

    /*
    * Gets the file status
    * */
    public String getStatus() {
        return status;
    }

    /* Gets the mediaInfo from the db
     * */
    public HashMap getMediaInfo() {
        return mediaInfo;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getAddedBy() {
        return addedBy;
    }

    /*
    * Gets the addedOn
    * */
    public String getAddedOn() {
        return addedOn;
    }

    public Date getDate() {
        return date;
    }

    /*
     * Gets the directoryId
     * */
    public String getDirectoryId() {
        return directoryId;
    }

    /*
     * Sets the mediaId
     * */
    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    /*
     * Sets the type
     * */
    public void setType(String type) {
        this.type = type;
    }

    /*
     * Sets the status
     * */
    public void setStatus(String status) {
        this.status = status;
    }

    /*
     * Sets the mediaInfo
     * */
    public void setMediaInfo(HashMap mediaInfo) {
        this.mediaInfo = mediaInfo;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setAddedBy(String addedBy) {
        this.addedBy = addedBy;
    }

    /*
    * Sets the addedOn
    * */
    public void setAddedOn(String addedOn) {
        this.addedOn = addedOn;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    /*
    * Sets the directoryId of media file
    * */
    public void setDirectoryId(String directoryId) {
        this.directoryId = directoryId;
    }

    @Override
    public String getUniqueId() {
        // The media id doubles as the BaseMediaInterface unique id.
        return mediaId;
    }

    public void deleteFromDb() {
        this.delete();
        // The event carries the group, directory and media ids read from this object, which keeps
        // its fields after the row is deleted.
        EventBus.getDefault().post(new DirectoryDeletedEvent(getGroupId(), getDirectoryId(),
                getMediaId()));
    }

    @Override
    public String getName() {
        // Returns the owning directory's localised name, not a name of the file itself, using the
        // same lookup and empty fallback as createOrUpdate.
        ModelMediaDirectory modelMediaDirectory =
                AppContainer.Companion.getInstance().getMediaDirectoryRepository()
                        .findByUniqueId(UUID.fromString(directoryId));
        return Checks.isNotNull(modelMediaDirectory) ? modelMediaDirectory.getLocalisedName() : "";
    }

    @Override
    public MediaAnswer getMediaAnswer() {
        // Passes the stored map itself, so this call converts its thumbnail in place.
        return getMediaAnswerObject(mediaInfo);
    }
}
