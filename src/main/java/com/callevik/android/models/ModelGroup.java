/*
 * Group record read from JSON by Jackson and stored as the ORMLite "group" table. Fields with a
 * DatabaseField annotation become columns, and the collections and maps among them are stored as
 * serialized blobs. Fields without one, such as members, forms and trackers, are kept in memory
 * only. Several per-group flags (unread count, mute, partially saved, tracker state, welcome
 * screen, last received message) have no column of their own and are kept as entries in the
 * serialized groupMetaInfo map. getGroupMetaInfo creates that map on demand, so the flag accessors
 * can run on any instance. delete() cleans up related state before it removes the row.
 */
package com.callevik.android.models;

import app.events.GroupHolder;

import app.util.Checks;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.callevik.android.TrackerManager.TrackerUtilities;
import com.callevik.android.ActivityAssociatedUserAndGroupList;
import com.callevik.android.ApplicationFile;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.UUID;

import app.locale.LocaleUtils;

import navigation.AppContainer;

import de.greenrobot.event.EventBus;

@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "group")
public class ModelGroup extends BaseModel implements Serializable {

    /**
     * Keys into groupMetaInfo. TRACKER_STATE, UNREAD_MSG_COUNT, PARTIALLY_SAVED and
     * MUTE_NOTIFICATIONS are each read and written by a matching getter and setter pair below.
     */
    public static final String LAST_RECEIVED_MSG = "LAST_RECEIVED_MSG";
    public static final String UNREAD_MSG_COUNT = "UNREAD_MSG_COUNT";
    public static final String TRACKER_STATE = "TRACKER_STATE";
    private static final String PARTIALLY_SAVED = "PARTIALLY_SAVED";
    private static final String MUTE_NOTIFICATIONS = "MUTE_NOTIFICATIONS";
    /**
     * The last-message text is stored under this key, "lastReceivedMessage", and not under
     * LAST_RECEIVED_MSG.
     */
    public static String LAST_RECEIVED_MESSAGE = "lastReceivedMessage";
    public static String PAYMENT = "PAYMENT";
    public static final String COLUMN_NAME_GROUP_ID = "groupId";
    public static final String COLUMN_NAME_COMPANY_ID = "companyId";
    public static final String COLUMN_NAME_NAME = "name";
    public static final String COLUMN_NAME_OWNERSHIP_TYPE = "ownershipType";
    public static final String COLUMN_NAME_TYPE = "type";
    public static final String GROUP_TYPE_OPEN = "OPEN";
    public static final String GROUP_TYPE_CLOSED = "CLOSED";
    public static String LATEST_MSG_TIMESTAMP = "latestMessageTimeStamp";
    public static String STORE_MODULE = "STORE";
    /**
     * These six fields have no DatabaseField annotation, so ORMLite does not save them with the
     * group row. They are filled from JSON or through their setters only.
     */
    ModelForm[] forms;
    String forumType;
    String iconName;
    ModelGroupMember[] members;
    ModelMediaDirectory[] mediaDirectories;
    ModelTracker[] trackers;
    /**
     * Primary key of the group table. Saving two instances with the same groupId addresses the
     * same row.
     */
    @DatabaseField(columnName = COLUMN_NAME_GROUP_ID, id = true)
    private UUID groupId;
    @DatabaseField(columnName = COLUMN_NAME_COMPANY_ID)
    private UUID companyId;
    @DatabaseField(columnName = COLUMN_NAME_NAME)
    private String name;
    @DatabaseField(columnName = COLUMN_NAME_OWNERSHIP_TYPE)
    private String ownershipType;
    @DatabaseField(columnName = COLUMN_NAME_TYPE)
    private String type;
    /**
     * Not persisted, so it is empty after the group is loaded from the database.
     */
    private ArrayList<NavigationNode> navigationNodes;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<UUID> childIds;
    @DatabaseField
    private Date createdOn;
    @DatabaseField
    private UUID createdBy;
    @DatabaseField
    private String createdByName;
    @DatabaseField
    private String imageUrl;
    @DatabaseField
    private String about;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<String> tags;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private HashMap<String, String>[] paymentPortals;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private HashMap<String, HashMap<String, Object>> localisationMap;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<String> modules;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private HashMap<String, Object> groupMetaInfo;
    /**
     * The JSON property "groupSettings" binds to this field, and the field is also stored as a
     * serialized column.
     */
    @JsonProperty("groupSettings")
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private HashMap<String, Object> settings;
    private FeatureVisibilityConfiguration featureVisibilityConfiguration;
    @DatabaseField
    private Long latestMessageTimeStamp = null;
    @DatabaseField
    private String companyName;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private SavedFilterObject savedFilterObject;
    /**
     * The default is true both for new objects and at the column level, where the column is
     * non-null with a default of "true".
     */
    @DatabaseField(canBeNull = false, defaultValue = "true")
    private boolean chatsLeft = true;
    private ModelQuickFilter[] quickFilters;
    /**
     * The JSON property "TaskCorruptDetails" lands here and is persisted. The JSON property
     * "taskDetails" goes to taskDetailList below, which is not persisted.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    @JsonProperty("TaskCorruptDetails")
    private ArrayList<HashMap> taskDetails;
    @JsonProperty("taskDetails")
    private ArrayList<HashMap> taskDetailList;
    /**
     * In-memory selection state only, with no column and no JSON mapping.
     */
    private boolean selected;

    /**
     * Stores PARTIALLY_SAVED=true, which also creates groupMetaInfo, so every new instance starts
     * as partially saved. A later setGroupMetaInfo call replaces the map and this flag along with
     * it.
     */
    public ModelGroup() {
        setPartiallySaved(true);
    }

    public ModelGroup(UUID groupId, UUID companyId, String name, String ownershipType, String type) {
        // Chains to the no-arg constructor so the partially-saved flag is set for this path too.
        this();
        this.groupId = groupId;
        this.companyId = companyId;
        this.name = name;
        this.ownershipType = ownershipType;
        this.type = type;
    }

    @Override
    public void delete() {
        // Removes the in-memory group, cancels the group's tracker alarms, deletes its member rows
        // and then deletes its own row. All steps use getGroupId(), so groupId must be set first.
        super.delete();

        AppContainer.Companion.getComponent().getGroupRepository().removeGroup(getGroupId());

        TrackerUtilities.cancelAlarmsForGroup(getGroupId());
        AppContainer.Companion.getComponent().getGroupMemberDao().deleteByGroupId(getGroupId());

        // A failed row delete is only printed and not rethrown, so the earlier cleanup stays done
        // and the event below is still posted.
        try {
            AppContainer.Companion.getComponent().getDatabaseHelper().getGroupDao().delete(this);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // The GroupHolder event is posted only when the application's current context is an
        // ActivityAssociatedUserAndGroupList.
        if(ApplicationFile.getInstance().getContext() instanceof ActivityAssociatedUserAndGroupList)
            EventBus.getDefault().post(new GroupHolder());
    }

    /**
     * Creates the map lazily, so every flag getter and setter can use it without a null check,
     * even after setGroupMetaInfo(null).
     */
    public HashMap<String, Object> getGroupMetaInfo() {
        if (groupMetaInfo == null)
            groupMetaInfo = new HashMap<>();

        return groupMetaInfo;
    }

    /**
     * Excluded from JSON output. Returns the "name" entry of localisationMap through LocaleUtils,
     * with the plain name passed as the fallback.
     */
    @JsonIgnore
    public String getLocalisedName(){
        return LocaleUtils.getPreferenceValue(getLocalisationMap(),"name",String.class,name);
    }

    /**
     * A missing entry yields 0. A stored value that is not an Integer makes the cast throw
     * ClassCastException.
     */
    public Integer getUnReadMessageCount() {
        final Integer unReadCount = (Integer) getGroupMetaInfo().get(UNREAD_MSG_COUNT);
        return unReadCount == null ? 0 : unReadCount;
    }

    /**
     * A missing entry counts as true, so the welcome screen shows until it is explicitly set to
     * false.
     */
    public boolean getWelcomeScreenStatus() {
        final Boolean showWelcomeScreen = (Boolean) getGroupMetaInfo().get("WELCOME_SCREEN_GUIDE");
        return showWelcomeScreen == null ? true : showWelcomeScreen;
    }

    /**
     * A missing entry means the group is not muted.
     */
    public boolean isNotificationMute() {
        Object muteNotifications = getGroupMetaInfo().get(MUTE_NOTIFICATIONS);
        if(muteNotifications == null){
            return false;
        }
        else{
            return (boolean)muteNotifications;
        }
    }

    /**
     * A missing entry counts as true. A group is treated as fully saved only after
     * setPartiallySaved(false) has been called on the current map.
     */
    public boolean isPartiallySaved() {
        Object partiallySaved = getGroupMetaInfo().get(PARTIALLY_SAVED);
        if(partiallySaved == null){
            return true;
        }
        else{
            return (boolean)partiallySaved;
        }
    }

    /**
     * Lists only identity, type and form/member fields. Metadata, settings and the persisted blobs
     * are left out.
     */
    @Override
    public String toString() {
        return "ModelGroup{" +
                "companyId=" + companyId +
                ", iconName='" + iconName + '\'' +
                ", forumType='" + forumType + '\'' +
                ", members=" + Arrays.toString(members) +
                ", groupId=" + groupId +
                ", name='" + name + '\'' +
                ", ownershipType='" + ownershipType + '\'' +
                ", type='" + type + '\'' +
                ", forms=" + Arrays.toString(forms) +
                '}';
    }

    public String getAbout() {
        return about;
    }

    public ArrayList<UUID> getChildIds() {
        return childIds;
    }

    public UUID getCompanyId() {
        return companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public UUID getCreatedBy() {
        return createdBy;
    }

    public String getCreatedByName() {
        return createdByName;
    }

    public Date getCreatedOn() {
        return createdOn;
    }

    public FeatureVisibilityConfiguration getFeatureVisibilityConfiguration() {
        return featureVisibilityConfiguration;
    }

    public ModelForm[] getForms() {
        return forms;
    }

    public String getForumType() {
        return forumType;
    }

    public UUID getGroupId() {
        return groupId;
    }

    public String getIconName() {
        return iconName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Returns null when no message has been stored. A non-String value under the key throws
     * ClassCastException.
     */
    public String getLastReceivedMessage() {
        return (String) getGroupMetaInfo().get(LAST_RECEIVED_MESSAGE);
    }

    public Long getLatestMessageTimeStamp() {
        return latestMessageTimeStamp;
    }

    public HashMap<String, HashMap<String, Object>> getLocalisationMap() {
        return localisationMap;
    }

    public ModelMediaDirectory[] getMediaDirectories() {
        return mediaDirectories;
    }

    public ModelGroupMember[] getMembers() {
        return members;
    }

    public ArrayList<String> getModules() {
        return modules;
    }

    public String getName() {
        return name;
    }

    public ArrayList<NavigationNode> getNavigationNodes() {
        return navigationNodes;
    }

    public String getOwnershipType() {
        return ownershipType;
    }

    public HashMap<String, String>[] getPaymentPortals() {
        return paymentPortals;
    }

    public ModelQuickFilter[] getQuickFilters() {
        return quickFilters;
    }

    public SavedFilterObject getSavedFilterObject() {
        return savedFilterObject;
    }

    public HashMap<String, Object> getSettings() {
        return settings;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    public ArrayList<HashMap> getTaskDetailList() {
        return taskDetailList;
    }

    /**
     * Uses the literal "TRACKER_STATE", which equals the TRACKER_STATE constant. A missing state
     * is returned as an empty string, not null.
     */
    public String getTrackerStateInfo() {
        String state = (String) getGroupMetaInfo().get("TRACKER_STATE");
        return state == null ? "" : state;
    }

    public ModelTracker[] getTrackers() {
        return trackers;
    }

    public String getType() {
        return type;
    }

    public boolean isChatsLeft() {
        return chatsLeft;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Sound is on only if both conditions hold: the global sound-mute preference is off, and this
     * group is not muted. For example, with the preference muted it returns false even for an
     * unmuted group.
     */
    public boolean isSoundNotificationEnabled() {
        return Checks.not(ApplicationFile.getInstance().getPreferences().isSoundMuteOfNotificationPref()) && Checks.not(isNotificationMute());
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public void setChatsLeft(boolean chatsLeft) {
        this.chatsLeft = chatsLeft;
    }

    public void setChildIds(ArrayList<UUID> childIds) {
        this.childIds = childIds;
    }

    public void setCompanyId(UUID companyId) {
        this.companyId = companyId;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCreatedBy(UUID createdBy) {
        this.createdBy = createdBy;
    }

    public void setCreatedByName(String createdByName) {
        this.createdByName = createdByName;
    }

    public void setCreatedOn(Date createdOn) {
        this.createdOn = createdOn;
    }

    public void setFeatureVisibilityConfiguration(FeatureVisibilityConfiguration featureVisibilityConfiguration) {
        this.featureVisibilityConfiguration = featureVisibilityConfiguration;
    }

    public void setForms(ModelForm[] forms) {
        this.forms = forms;
    }

    public void setForumType(String forumType) {
        this.forumType = forumType;
    }

    public void setGroupId(UUID groupId) {
        this.groupId = groupId;
    }

    /**
     * Replaces every metadata flag at once. Passing null resets them to their missing-entry
     * defaults on the next access, so isPartiallySaved becomes true again.
     */
    public void setGroupMetaInfo(HashMap<String, Object> groupMetaInfo) {
        this.groupMetaInfo = groupMetaInfo;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Written into groupMetaInfo, so it is persisted only when the group row is saved.
     */
    public void setLastReceivedMessage(String lastReceivedMessage) {
        getGroupMetaInfo().put(LAST_RECEIVED_MESSAGE, lastReceivedMessage);
    }

    public void setLatestMessageTimeStamp(Long latestMessageTimeStamp) {
        this.latestMessageTimeStamp = latestMessageTimeStamp;
    }

    public void setLocalisationMap(HashMap<String, HashMap<String, Object>> localisationMap) {
        this.localisationMap = localisationMap;
    }

    public void setMediaDirectories(ModelMediaDirectory[] mediaDirectories) {
        this.mediaDirectories = mediaDirectories;
    }

    public void setMembers(ModelGroupMember[] members) {
        this.members = members;
    }

    public void setModules(ArrayList<String> modules) {
        this.modules = modules;
    }

    /**
     * Only this group's flag changes; the global sound preference checked in
     * isSoundNotificationEnabled is left alone.
     */
    public void setMuteNotifications(boolean muteNotifications) {
        getGroupMetaInfo().put(MUTE_NOTIFICATIONS, muteNotifications);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNavigationNodes(ArrayList<NavigationNode> navigationNodes) {
        this.navigationNodes = navigationNodes;
    }

    public void setOwnershipType(String ownershipType) {
        this.ownershipType = ownershipType;
    }

    /**
     * The caller must pass false once the group is fully stored. The constructors always set true.
     */
    public void setPartiallySaved(boolean partiallySaved) {
        getGroupMetaInfo().put(PARTIALLY_SAVED, partiallySaved);
    }

    public void setPaymentPortals(HashMap<String, String>[] paymentPortals) {
        this.paymentPortals = paymentPortals;
    }

    public void setQuickFilters(ModelQuickFilter[] quickFilters) {
        this.quickFilters = quickFilters;
    }

    public void setSavedFilterObject(SavedFilterObject savedFilterObject) {
        this.savedFilterObject = savedFilterObject;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSettings(HashMap<String, Object> settings) {
        this.settings = settings;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    public void setTaskDetailList(ArrayList<HashMap> taskDetailList) {
        this.taskDetailList = taskDetailList;
    }

    /**
     * The only way to change taskDetails from outside, since the field has no getter or regular
     * setter.
     */
    public void setTaskDetailsAsNUll(){
        this.taskDetails = null;
    }

    public void setTrackerStateInfo(String state) {
        getGroupMetaInfo().put(TRACKER_STATE, state);
    }

    public void setTrackers(ModelTracker[] trackers) {
        this.trackers = trackers;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Storing null makes getUnReadMessageCount return 0.
     */
    public void setUnReadMessageCount(Integer unReadCount) {
        getGroupMetaInfo().put(UNREAD_MSG_COUNT, unReadCount);
    }

    /**
     * Uses the literal key "WELCOME_SCREEN_GUIDE", the same key that getWelcomeScreenStatus reads.
     */
    public void setWelcomeScreenStatus(boolean showWelcomeScreen) {
        getGroupMetaInfo().put("WELCOME_SCREEN_GUIDE", showWelcomeScreen);
    }
}
