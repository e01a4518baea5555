package com.callevik.android.models;

import android.os.Bundle;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.LinkedHashMap;
import java.util.UUID;

/**
 * Class to be used as a placeholder for data to be saved in the database before any further
 * handling if needed
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "ModelNotification")
public class ModelNotification extends BaseModel {
    /*
     * Class Constants for column names
     * */
    public static final String NOTIFICATION_ID = "notificationId";
    public static final String FROM = "from";
    public static final String FROM_SENDER = "fromSender";
    public static final String MARKED_AS_READ = "markedAsRead";
    public static final String TYPE = "type";
    public static final String DATA = "data";
    public static final String TIMESTAMP = "timestamp";
    public static final String PROCESSED = "processed";
    public static final String CORRUPT = "corrupt";
    public static final String MISCELLANEOUS = "miscellaneous";
    public static final String COMPANY_ID = "companyId";

    /*
    * Field for notification Id
    * */
    @DatabaseField(id = true)
    private UUID notificationId;

    /*
    * Field for from userId
    * */
    @DatabaseField
    private UUID from;

    /*
    * Field for type of notification
    * */
    @DatabaseField
    private String type;

    /*
    * Field for data of notification
    * */
    @DatabaseField
    private String data;

    /*
    * Time stamp of notification received
    * */
    @DatabaseField
    private Long timeStamp;

    /*
    * failCount : number of times handling this notification failed
    * */
    @DatabaseField
    private int failCount;

    /*
    * Boolean to store whether the notification has been processed or not
    * */
    @DatabaseField
    private boolean processed;

    /*
    * Boolean to store whether the notification is corrupt or not
    * */
    @DatabaseField
    private boolean corrupt;

    /**
     * The read flag is persisted and defaults to false.
     */
    @DatabaseField
    private boolean markedAsRead;

    /*
    * Linked Hashmap to store miscellaneous values
    * */
    private LinkedHashMap miscellaneous;

    /**
     * companyId, fromSender and miscellaneous have no DatabaseField. They are not stored and are
     * null on rows read back.
     */
    private String companyId;

    private String fromSender;

    /*
    * Empty Constructor
    * */
    public ModelNotification() {
    }

    /**
     * Takes the control as the constructor makes an object from the received bundle.
     *
     * @param bundle Bundle containing the notification data.
     */
    public ModelNotification(Bundle bundle) {
        // The bundle's "notificationId" must be a UUID string. A missing value or non-UUID text
        // throws here, and a non-String value fails the cast.
        notificationId = UUID.fromString((String) bundle.get("notificationId"));
        data = (String) bundle.get("data");
        type = (String) bundle.get("type");
        // UUID.timestamp() works only for time-based (version 1) UUIDs and throws
        // UnsupportedOperationException for any other version. The value counts 100-nanosecond
        // units from the UUID epoch, not Unix milliseconds.
        timeStamp = notificationId.timestamp();
    }

    public String getCompanyId() {
        return companyId;
    }

    /*
    * Gets the notification data
    * */
    public String getData() {
        return data;
    }

    /*
    * Getter for failCount
    * */
    public int getFailCount() {
        // failCount starts at 0 and is persisted. Only callers change it.
        return failCount;
    }

    /*
   *getter for the from
   * */
    public UUID getFrom() {
        return from;
    }

    public String getFromSender() {
        return fromSender;
    }

    /*
    * Linked Hashmap to store miscellaneous values
    * */
    public LinkedHashMap getMiscellaneous() {
        return miscellaneous;
    }

    /*
    * Gets the notification id
    * */
    public UUID getNotificationId() {
        return notificationId;
    }

    /*
   * Gets the timestamp of the notification
   * */
    public Long getTimeStamp() {
        // The result is a boxed Long and is null on instances made with the empty constructor
        // until it is set.
        return timeStamp;
    }

    /*
   * Gets the notification type attribute
   * */
    public String getType() {
        return type;
    }

    /*
    * Gets the value of corrupt
    * */
    public boolean isCorrupt() {
        return corrupt;
    }

    public boolean isMarkedAsRead() {
        return markedAsRead;
    }

    /*
   * Gets the value of processed
   * */
    public boolean isProcessed() {
        return processed;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    /*
    * Sets the value of corrupt
    * */
    public void setCorrupt(boolean corrupt) {
        this.corrupt = corrupt;
    }

    /*
   * Sets the notification data
   * */
    public void setData(String data) {
        this.data = data;
    }

    /*
    * Setter for failCount
    * */
    public void setFailCount(int failCount) {
        this.failCount = failCount;
    }

    /*
    * Setter for from
    * */
    public void setFrom(UUID from) {
        this.from = from;
    }

    public void setFromSender(String fromSender) {
        this.fromSender = fromSender;
    }

    public void setMarkedAsRead(boolean markedAsRead) {
        this.markedAsRead = markedAsRead;
    }

    /*
    * Linked Hashmap to store miscellaneous values
    * */
    public void setMiscellaneous(LinkedHashMap miscellaneous) {
        this.miscellaneous = miscellaneous;
    }

    /*
   * Sets the notification id
   * */
    public void setNotificationId(UUID notificationId) {
        this.notificationId = notificationId;
    }

    /*
    * Sets the value of processed
    * */
    public void setProcessed(boolean processed) {
        this.processed = processed;
    }

    /*
    * Sets the timestamp of the notification
    * */
    public void setTimeStamp(Long timeStamp) {
        this.timeStamp = timeStamp;
    }

    /*
   * Sets the notification type attribute
   * */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * Converts the object to string.
     *
     * @return String Representation of this object.
     */
    @Override
    public String toString() {
        // The string includes the raw data text and fields that are never persisted.
        return "ModelNotification{" +
                "notificationId=" + notificationId +
                ", from=" + from +
                ", markedAsRead=" + markedAsRead +
                ", type='" + type + '\'' +
                ", data='" + data + '\'' +
                ", timeStamp=" + timeStamp +
                ", failCount=" + failCount +
                ", processed=" + processed +
                ", corrupt=" + corrupt +
                ", miscellaneous=" + miscellaneous +
                ", companyId=" + companyId +
                ", fromSender=" + fromSender +
                '}';
    }
}
