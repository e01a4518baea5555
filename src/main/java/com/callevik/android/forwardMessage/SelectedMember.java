package com.callevik.android.forwardMessage;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.UUID;

/**
 * A contact or group picked as a recipient or as a new member. The entity type is "MODEL_CONTACT"
 * or "MODEL_GROUP" and the entity id is the user's or group's id as text. Lists of these travel
 * between screens as a serializable extra ("SELECTED_MEMBERS").
 */
public class SelectedMember implements Serializable, Parcelable {

    private String entityId;
    private String entityType;
    private String entityName;
    private UUID companyId;
    private String designation;
    private String profilePictureUrl;
    private boolean cannotRemove;
    private boolean closeGroup;
    private boolean groupAdmin;
    private boolean selected;

    public SelectedMember(String entityId, String entityType, String entityName) {
        this.entityId = entityId;
        this.entityType = entityType;
        this.entityName = entityName;
    }

    public String getEntityId() {
        return entityId;
    }

    public String getEntityType() {
        return entityType;
    }

    public String getEntityName() {
        return entityName;
    }

    public UUID getCompanyId() {
        return companyId;
    }

    public void setCompanyId(UUID companyId) {
        this.companyId = companyId;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getProfilePictureUrl() {
        return profilePictureUrl;
    }

    public void setProfilePictureUrl(String profilePictureUrl) {
        this.profilePictureUrl = profilePictureUrl;
    }

    public boolean isCannotRemove() {
        return cannotRemove;
    }

    public void setCannotRemove(boolean cannotRemove) {
        this.cannotRemove = cannotRemove;
    }

    public boolean isCloseGroup() {
        return closeGroup;
    }

    public void setCloseGroup(boolean closeGroup) {
        this.closeGroup = closeGroup;
    }

    public boolean isGroupAdmin() {
        return groupAdmin;
    }

    public void setGroupAdmin(boolean groupAdmin) {
        this.groupAdmin = groupAdmin;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    protected SelectedMember(Parcel in) {
        entityId = in.readString();
        entityType = in.readString();
        entityName = in.readString();
        String company = in.readString();
        companyId = company == null ? null : UUID.fromString(company);
        designation = in.readString();
        profilePictureUrl = in.readString();
        cannotRemove = in.readByte() != 0;
        closeGroup = in.readByte() != 0;
        groupAdmin = in.readByte() != 0;
        selected = in.readByte() != 0;
    }

    /** Members travel between the forward screens in Bundles as parcelable lists. */
    public static final Creator<SelectedMember> CREATOR = new Creator<SelectedMember>() {
        @Override
        public SelectedMember createFromParcel(Parcel in) {
            return new SelectedMember(in);
        }

        @Override
        public SelectedMember[] newArray(int size) {
            return new SelectedMember[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(entityId);
        dest.writeString(entityType);
        dest.writeString(entityName);
        dest.writeString(companyId == null ? null : companyId.toString());
        dest.writeString(designation);
        dest.writeString(profilePictureUrl);
        dest.writeByte((byte) (cannotRemove ? 1 : 0));
        dest.writeByte((byte) (closeGroup ? 1 : 0));
        dest.writeByte((byte) (groupAdmin ? 1 : 0));
        dest.writeByte((byte) (selected ? 1 : 0));
    }
}
