/*
 * Membership of one user in one group, stored in the "group_member" table and read from JSON. The
 * primary key id is the string groupId + ":" + userId. setGroupId and setUserId keep that key in
 * step once both ids are known. Equality and hashing use the (userId, groupId) pair, so two
 * instances for the same user in the same group match even if their other fields differ.
 * getGroupMemberName picks a display name, with "you" first, then alias, cached contact name, user
 * name and phone.
 */
package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.callevik.android.R;
import com.callevik.android.ApplicationFile;

import java.io.Serializable;
import java.util.Objects;
import java.util.UUID;

@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "group_member")
public class ModelGroupMember extends BaseModel implements Serializable {
    public static final String COLUMN_NAME_ID = "id";
    public static final String COLUMN_NAME_GROUP_ID = "groupId";
    public static final String COLUMN_NAME_USER_ID = "userId";
    public static final String COLUMN_NAME_USER_PHONE = "userPhone";
    public static final String COLUMN_NAME_USER_NAME = "userName";
    public static final String COLUMN_NAME_ROLE = "role";
    public static final String COLUMN_NAME_DEVICE_NAME = "deviceName";


    public static final String ROLE_ADMIN = "ADMIN";
    public static final String ROLE_USER = "USER";
    public static final String ROLE_GUEST = "GUEST";
    public static final String ROLE_SUPER_ADMIN = "SUPERADMIN";

    @DatabaseField
    private String deviceName ;

    /**
     * Composite primary key built only by setId. It stays null on a no-arg instance until both
     * groupId and userId are set.
     */
    @DatabaseField(columnName = COLUMN_NAME_ID, id = true)
    private String id;

    @DatabaseField(columnName = COLUMN_NAME_GROUP_ID)
    private UUID groupId;

    @DatabaseField(columnName = COLUMN_NAME_USER_ID)
    private UUID userId;

    @DatabaseField(columnName = COLUMN_NAME_USER_PHONE)
    private String userPhone;

    @DatabaseField(columnName = COLUMN_NAME_USER_NAME)
    private String userName;

    @DatabaseField(columnName = COLUMN_NAME_ROLE)
    private String role;

    @DatabaseField
    private String alias;

    private boolean isSelected;

    public ModelGroupMember() {
    }

    /**
     * Both userId and groupId of this instance must be non-null, or the comparison throws
     * NullPointerException. Role, name and phone do not affect equality.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof ModelGroupMember)) return false;
        ModelGroupMember member = (ModelGroupMember) obj;
        return !(!getUserId().equals(member.getUserId())
                || !getGroupId().equals(member.getGroupId()));
    }


    /**
     * Resolution order: the logged-in user gets the localized "you" string, then comes the alias,
     * then a cached name keyed by phone, then userName, and finally the phone number. The
     * logged-in check needs a non-null userId.
     */
    public String getGroupMemberName() {
        if(getUserId().equals(ApplicationFile.getInstance().getPreferences().getLoggedInUserId())) {
            return ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.you);
        }

        if(alias != null)
            return alias;

        if(ApplicationFile.getInstance().getCacheMapView().get(getUserPhone())!=null)
            return (String) ApplicationFile.getInstance().getCacheMapView().get(getUserPhone());

        if(userName != null)
            return userName;

        return userPhone;

    }

    /**
     * Skips the "you", alias and cache lookups and falls back from userName to the phone number.
     */
    public String getGroupMemberNameFoOther() {


        if(userName!=null)
            return userName;
        return userPhone;
    }

    /**
     * Hashes the same two ids that equals compares, so equal members land in the same hash bucket.
     */
    @Override
    public int hashCode() {
        return Objects.hash(getUserId(), getGroupId());
    }

    /**
     * Case-insensitive, and a super admin also counts as an admin. A null role gives false.
     */
    public boolean isAdmin() {
        return ROLE_ADMIN.equalsIgnoreCase(role) ||
                ROLE_SUPER_ADMIN.equalsIgnoreCase(role);
    }

    public boolean isSuperAdmin() {
        return ROLE_SUPER_ADMIN.equalsIgnoreCase(role) ? true : false;
    }

    public boolean isUser() {
        return ROLE_USER.equalsIgnoreCase(role) ? true : false;
    }

    /**
     * The id is rebuilt only when userId is already known. For example, setGroupId(g) with userId
     * null leaves id unchanged, and a later setUserId(u) then sets id to "g:u".
     */
    public void setGroupId(UUID groupId) {
        this.groupId = groupId;

        if (userId != null)
            setId(groupId, userId);
    }

    public void setUserId(UUID userId) {
        this.userId = userId;

        if (this.groupId != null)
            setId(this.groupId, userId);

    }

    /**
     * Sets the composite id directly, so groupId and userId must both be non-null here.
     */
    public ModelGroupMember(UUID groupId, UUID userId, String userPhone, String role, String userName) {
        this.groupId = groupId;
        this.userId = userId;
        this.userPhone = userPhone;
        this.role = role;
        this.userName = userName;
        setId(groupId, userId);
    }

    public String getAlias() {
        return alias;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public UUID getGroupId() {
        return groupId;
    }

    public String getId() {
        return id;
    }

    public String getRole() {
        return role;
    }

    public UUID getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * Builds "<groupId>:<userId>" from the two UUID strings. Either argument being null throws
     * NullPointerException.
     */
    public void setId(UUID groupId, UUID userId) {
        this.id = groupId.toString().concat(":").concat(userId.toString());
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    /**
     * Returns the display name, so the result depends on the logged-in user and the contact cache
     * at call time.
     */
    @Override
    public String toString() {
        return getGroupMemberName();
    }

}
