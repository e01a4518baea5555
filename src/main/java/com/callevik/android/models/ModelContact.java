/*
 * Holds one contact both as an ORMLite row in the contact_info table and as a Jackson-mapped
 * object that ignores unknown JSON properties. Besides profile fields it carries per-contact chat
 * state: an unread count, the last received message text and a latest-message timestamp.
 * getUserName picks a display name through a fallback chain that also reads the application-wide
 * cache, and toString reuses it.
 */
package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.callevik.android.ApplicationFile;

import java.io.Serializable;
import java.util.UUID;

@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "contact_info")
public class ModelContact extends BaseModel implements Serializable {

    /**
     * The values equal the persisted column names of the fields below, except that USER_ID is the
     * primary-key column id rather than the field name userId.
     */
    public static String TYPE = "type";
    public static String USER_ID = "id";
    public static String NAME = "name";
    public static String PHONE = "phone";
    public static String UNREAD_MSG_COUNT = "unReadMessageCount";
    public static String LAST_RECEIVED_MESSAGE = "lastReceivedMessage";
    public static String LATEST_MSG_TIMESTAMP = "latestMessageTimeStamp";

    @DatabaseField
    private String deviceName;

    @DatabaseField
    private String type;

    /**
     * Primary key, stored in the column named id, so two contacts with the same UUID map to one
     * row.
     */
    @DatabaseField(columnName = "id", id = true)
    private UUID userId;

    @DatabaseField
    private String name;

    @DatabaseField
    private String designation;

    @DatabaseField
    private String email;

    @DatabaseField
    private String imageUrl;

    @DatabaseField
    private String phone;

    @DatabaseField
    private String role;

    @DatabaseField
    private UUID companyId;

    /**
     * Not annotated, so this flag lives only in memory and reads false after a contact is loaded
     * from the database.
     */
    private boolean selected;

    /**
     * Starts at zero, but a database load or JSON mapping can overwrite it, including with null
     * because the type is boxed.
     */
    @DatabaseField
    private Integer unReadMessageCount = 0;

    @DatabaseField
    private String lastReceivedMessage;

    @DatabaseField
    private Long latestMessageTimeStamp = 0l;

    public ModelContact() {
    }

    public UUID getCompanyId() {
        return companyId;
    }

    public String getDesignation() {
        return designation;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getEmail() {
        return email;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLastReceivedMessage() {
        return lastReceivedMessage;
    }

    public Long getLatestMessageTimeStamp() {
        return latestMessageTimeStamp;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getRole() {
        return role;
    }

    public String getType() {
        return type;
    }

    public Integer getUnReadMessageCount() {
        return unReadMessageCount;
    }

    public UUID getUserId() {
        return userId;
    }

    // Falls back to the cached name for the phone number, then to the device name
    public String getUserName() {
        if (name != null) {
            return name;
        }
        // The cache is keyed by phone and its value is cast to String, so a non-string entry under
        // that phone throws ClassCastException here.
        if (ApplicationFile.getInstance().getCacheMapView().get(phone) != null) {
            return (String) ApplicationFile.getInstance().getCacheMapView().get(phone);
        }
        // Reached only when there is neither a name nor a cache entry, and returns null if
        // deviceName was never set.
        return deviceName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setCompanyId(UUID companyId) {
        this.companyId = companyId;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLastReceivedMessage(String lastReceivedMessage) {
        this.lastReceivedMessage = lastReceivedMessage;
    }

    public void setLatestMessageTimeStamp(Long latestMessageTimeStamp) {
        this.latestMessageTimeStamp = latestMessageTimeStamp;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUnReadMessageCount(Integer unReadMessageCount) {
        this.unReadMessageCount = unReadMessageCount;
    }

    public void setUserId(UUID userId) {
        this.userId = userId;
    }

    /**
     * Sets only the five identity fields, so the unread count and timestamp start at zero and the
     * rest stay null.
     */
    public ModelContact(UUID userId, String type, String phone, String name, String deviceName) {
        this.userId = userId;
        this.type = type;
        this.phone = phone;
        this.name = name;
        this.deviceName = deviceName;
    }

    @Override
    public String toString() {
        // Shows the same fallback name as getUserName, which can be null.
        return getUserName();
    }
}
