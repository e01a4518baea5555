/*
 * Models one node of the navigation tree, filled from JSON and cached in the NavigationNode table
 * through ORMLite, where only fields marked @DatabaseField become columns and nodeId is the key.
 * The string constants give the nodeType values that the type checks test against, plus column
 * names for queries. In hasChilds, child nodes come either from the repository looked up by nodeId
 * or from the in-memory children list. Identity in equals and hashCode rests only on companyId,
 * nodeId, parentId, title, nodeType, hidden and groupId.
 */
package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import app.util3.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import app.locale.LocaleUtils;
import navigation.AppContainer;

/**
 * Unknown JSON properties are ignored, so extra fields from the server don't break parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "NavigationNode")
public class NavigationNode implements Serializable {
    /**
     * Values stored in nodeType; the type-check methods compare against these strings or against
     * literals equal to them, and a null nodeType makes each of them return false.
     */
    public static final String DEFAULT = "DEFAULT";
    public static final String FORM_SUBMISSION = "FORM_SUBMISSION";
    public static final String PENDING_TASKS = "PENDING_TASKS";
    public static final String FAILED_SUBMISSIONS = "FAILED_SUBMISSIONS";
    public static final String ASSIGNED_TASKS = "ASSIGNED_TASKS";
    public static final String SCHEDULER = "SCHEDULER";
    public static final String GROUP = "GROUP";
    public static final String GROUP_CONVERSATIONS = "GROUP_CONVERSATIONS";
    /**
     * Equals the field name favoriteNode, which ORMLite uses as the column name by default; HIDDEN
     * and COLUMN_NODE_TYPE follow the same rule for hidden and nodeType, so renaming any of these
     * fields needs its constant changed too.
     */
    public static final String FAV_NODE = "favoriteNode";
    public static final String HIDDEN = "hidden";
    public static final String NODE_TYPE = "NODE";
    public static final String QUICK_FILTER_NODE = "QUICK_FILTER_NODE";
    public static final String QUICK_FILTER = "QUICK_FILTER";
    public static final String COLUMN_NODE_TYPE = "nodeType";
    public static final String LABEL = "LABEL";
    public static final String FEED = "FEED";
    public static final String NEWS = "NEWS";
    public static final String LEARNING_CENTER = "LEARNING_CENTER";
    public static final String REPORT = "REPORT";

    /**
     * A fixed serial id keeps serialized copies readable after compatible field changes.
     */
    private static final long serialVersionUID = -7690798606209590849L;
    /**
     * SERIALIZABLE fields are stored as Java-serialized bytes in one column, so every object held
     * in them must be Serializable, and class changes can make stored rows unreadable.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private HashMap appliedFilterValues;
    private String backgroundColor;
    private String borderColor;
    /**
     * Not a database column; children exist only in memory after JSON parsing, which is why
     * hasChilds also asks the repository.
     */
    private ArrayList<NavigationNode> children;
    /**
     * Excluded from JSON but stored in the table, so the favorite flag is kept locally and is
     * neither read from nor written to the server.
     */
    @JsonIgnore
    @DatabaseField
    private boolean favoriteNode;
    private UUID formId;
    @DatabaseField
    private String groupId;
    /**
     * Primitive, so a node that was never synced reads as 0.
     */
    @DatabaseField
    private long lastSyncTimeStamp;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private HashMap<String, HashMap<String, Object>> localisationMap;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private MediaAnswer media;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<SPNewsFeedModel> newsFeeds;
    @DatabaseField
    String ownershipType;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ReportConfig reportConfig;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ReportData reportSummary;
    private boolean showRetryAllButton;
    private boolean showViewMoreForForms;
    @DatabaseField
    private UUID companyId;
    /**
     * nodeId is the table's primary key; lookups and updates by id go through this field.
     */
    @DatabaseField(id = true)
    private UUID nodeId;
    @DatabaseField
    private UUID parentId;
    @DatabaseField
    private String title;
    @DatabaseField
    private String description;
    /**
     * Not a column, so tile layout and orientation settings exist only on nodes parsed or
     * constructed in memory, not on ones loaded back from the table.
     */
    private TileLayoutConfiguration tileLayoutConfig;
    private DisplayOrientationConfiguration displayOrientationConfiguration;
    @DatabaseField
    private String nodeType;
    @DatabaseField
    private boolean hidden;
    /**
     * Not stored in the table; only the first constructor and setFullWidthTile set it, so nodes
     * read from the database start out false.
     */
    private boolean isFullWidthTile;

    /**
     * ORMLite and Jackson build instances through this no-argument constructor and then set the
     * fields.
     */
    public NavigationNode() {
    }

    /**
     * Sets the full-width flag but no tile or orientation configuration; the other constructor
     * does the reverse.
     */
    public NavigationNode(UUID companyId, UUID nodeId, UUID parentId, String title, String description, boolean isFullWidthTile, String type, boolean hidden) {
        this.companyId = companyId;
        this.nodeId = nodeId;
        this.parentId = parentId;
        this.title = title;
        this.description = description;
        this.isFullWidthTile = isFullWidthTile;
        this.nodeType = type;
        this.hidden = hidden;
    }

    public NavigationNode(UUID companyId, UUID nodeId, UUID parentId, String title, String description, TileLayoutConfiguration tileLayoutConfig, DisplayOrientationConfiguration displayOrientationConfiguration, String nodeType, boolean hidden) {
        this.companyId = companyId;
        this.nodeId = nodeId;
        this.parentId = parentId;
        this.title = title;
        this.description = description;
        this.tileLayoutConfig = tileLayoutConfig;
        this.displayOrientationConfiguration = displayOrientationConfiguration;
        this.nodeType = nodeType;
        this.hidden = hidden;
    }

    /**
     * Compares hidden first, then companyId, nodeId, parentId, title, nodeType and groupId, where
     * two nulls count as equal; children, colors, favoriteNode and the other fields don't affect
     * equality. Keep this field set in step with hashCode, or hash-based sets and maps will
     * misplace nodes.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Uses getClass rather than instanceof, so a subclass instance never equals a plain
        // NavigationNode.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        NavigationNode that = (NavigationNode) o;
        if (this.hidden != that.hidden) {
            return false;
        }
        if (this.companyId != null) {
            if (!this.companyId.equals(that.companyId)) {
                return false;
            }
        } else if (that.companyId != null) {
            return false;
        }
        if (this.nodeId != null) {
            if (!this.nodeId.equals(that.nodeId)) {
                return false;
            }
        } else if (that.nodeId != null) {
            return false;
        }
        if (this.parentId != null) {
            if (!this.parentId.equals(that.parentId)) {
                return false;
            }
        } else if (that.parentId != null) {
            return false;
        }
        if (this.title != null) {
            if (!this.title.equals(that.title)) {
                return false;
            }
        } else if (that.title != null) {
            return false;
        }
        if (this.nodeType != null) {
            if (!this.nodeType.equals(that.nodeType)) {
                return false;
            }
        } else if (that.nodeType != null) {
            return false;
        }
        if (this.groupId != null) {
            if (!this.groupId.equals(that.groupId)) {
                return false;
            }
        } else if (that.groupId != null) {
            return false;
        }
        return true;
    }

    /**
     * Creates and stores an empty map on the first call when none is set, so callers can put
     * filter values without a null check; it never returns null.
     */
    public HashMap getAppliedFilterValues() {
        if (this.appliedFilterValues == null) {
            this.appliedFilterValues = new HashMap();
        }
        return this.appliedFilterValues;
    }

    public String getBackgroundColor() {
        return this.backgroundColor;
    }

    public String getBorderColor() {
        return this.borderColor;
    }

    public ArrayList<NavigationNode> getChildren() {
        return this.children;
    }

    public UUID getCompanyId() {
        return this.companyId;
    }

    public String getDescription() {
        return this.description;
    }

    public DisplayOrientationConfiguration getDisplayOrientationConfiguration() {
        return this.displayOrientationConfiguration;
    }

    public UUID getFormId() {
        return this.formId;
    }

    public String getGroupId() {
        return this.groupId;
    }

    public long getLastSyncTimeStamp() {
        return this.lastSyncTimeStamp;
    }

    public HashMap<String, HashMap<String, Object>> getLocalisationMap() {
        return this.localisationMap;
    }

    /**
     * Kept out of JSON so Jackson doesn't emit a derived localisedTitle property. Passes the
     * localisation map, the key "title" and the plain title to LocaleUtils.getPreferenceValue,
     * which decides the result.
     */
    @JsonIgnore
    public String getLocalisedTitle() {
        return LocaleUtils.getPreferenceValue(getLocalisationMap(), "title", String.class, this.title);
    }

    public MediaAnswer getMedia() {
        return this.media;
    }

    public ArrayList<SPNewsFeedModel> getNewsFeeds() {
        return this.newsFeeds;
    }

    public UUID getNodeId() {
        return this.nodeId;
    }

    public String getNodeType() {
        return this.nodeType;
    }

    public String getOwnershipType() {
        return this.ownershipType;
    }

    public UUID getParentId() {
        return this.parentId;
    }

    public ReportConfig getReportConfig() {
        return this.reportConfig;
    }

    public ReportData getReportSummary() {
        return this.reportSummary;
    }

    public TileLayoutConfiguration getTileLayoutConfig() {
        return this.tileLayoutConfig;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * First asks the repository from the AppContainer singleton for stored children of this nodeId
     * and returns true if any exist; only then does it check the in-memory children list. Each
     * call runs that lookup, and the container must already be set up.
     */
    public boolean hasChilds() {
        boolean isProcessChildAvailable = CollectionUtils.isNotEmpty(AppContainer.Companion.getInstance().getNavigationNodeRepository().findChildren(this.nodeId));
        if (isProcessChildAvailable) {
            return true;
        }
        return CollectionUtils.isNotEmpty(this.children);
    }

    /**
     * Combines the same seven fields that equals compares: companyId times 31^6, plus nodeId times
     * 31^5, parentId times 31^4, title times 31^3, nodeType times 31^2, hidden (1 or 0) times 31,
     * plus groupId. A null counts as 0 and overflow wraps. For example, all fields null with
     * hidden true gives 31, and with hidden false gives 0.
     */
    @Override
    public int hashCode() {
        int i;
        int i2 = 0;
        int result = (this.companyId != null ? this.companyId.hashCode() : 0) * 31;
        if (this.nodeId != null) {
            i = this.nodeId.hashCode();
        } else {
            i = 0;
        }
        result = (result + i) * 31;
        if (this.parentId != null) {
            i = this.parentId.hashCode();
        } else {
            i = 0;
        }
        // i and i2 are reused as running totals here, so result and i switch roles between steps.
        i = (result + i) * 31;
        if (this.title != null) {
            i2 = this.title.hashCode();
        }
        i2 = (i + i2) * 31;
        if (this.nodeType != null) {
            result = this.nodeType.hashCode();
        } else {
            result = 0;
        }
        // Folds in nodeType, then hidden as 1 or 0, then groupId, each after one more
        // multiplication by 31.
        return (((i2 + result) * 31 + (this.hidden ? 1 : 0)) * 31) + (this.groupId != null ? this.groupId.hashCode() : 0);
    }

    public boolean isAssignedTaskType() {
        if (this.nodeType == null || !this.nodeType.equals(ASSIGNED_TASKS)) {
            return false;
        }
        return true;
    }

    public boolean isFailedSubmissionsType() {
        if (this.nodeType == null || !this.nodeType.equals(FAILED_SUBMISSIONS)) {
            return false;
        }
        return true;
    }

    public boolean isFavoriteNode() {
        return this.favoriteNode;
    }

    /**
     * Compares with the literal "FEED", which equals the FEED constant, so editing only the
     * constant won't change this check; isNewsType, isLabelType, isNodeType and
     * isQuickFilterNodeType do the same.
     */
    public boolean isFeedType() {
        if (this.nodeType == null) {
            return false;
        }
        return this.nodeType.equals("FEED");
    }

    public boolean isFormSubmissionType() {
        if (this.nodeType == null || !this.nodeType.equals(FORM_SUBMISSION)) {
            return false;
        }
        return true;
    }

    public boolean isFullWidthTile() {
        return this.isFullWidthTile;
    }

    /**
     * True for either GROUP or GROUP_CONVERSATIONS; the inner check runs only when the type isn't
     * GROUP.
     */
    public boolean isGroupType() {
        if (this.nodeType == null || !this.nodeType.equals(GROUP)) {
            if (this.nodeType == null || !this.nodeType.equals(GROUP_CONVERSATIONS)) {
                return false;
            }
            return true;
        }
        return true;
    }

    public boolean isHidden() {
        return this.hidden;
    }

    public boolean isLabelType() {
        if (this.nodeType == null || !this.nodeType.equals("LABEL")) {
            return false;
        }
        return true;
    }

    public boolean isLearningCenterType() {
        if (this.nodeType == null || !this.nodeType.equals(LEARNING_CENTER)) {
            return false;
        }
        return true;
    }

    public boolean isNewsType() {
        if (this.nodeType == null) {
            return false;
        }
        return this.nodeType.equals("NEWS");
    }

    public boolean isNodeType() {
        if (this.nodeType == null || !this.nodeType.equals("NODE")) {
            return false;
        }
        return true;
    }

    public boolean isPendingTaskType() {
        if (this.nodeType == null || !this.nodeType.equals(PENDING_TASKS)) {
            return false;
        }
        return true;
    }

    public boolean isQuickFilterNodeType() {
        if (this.nodeType == null || !this.nodeType.equals("QUICK_FILTER_NODE")) {
            return false;
        }
        return true;
    }

    public boolean isReportType() {
        if (this.nodeType == null || !this.nodeType.equals(REPORT)) {
            return false;
        }
        return true;
    }

    public boolean isSchedulerType() {
        if (this.nodeType == null || !this.nodeType.equals(SCHEDULER)) {
            return false;
        }
        return true;
    }

    public boolean isShowViewMoreForForms() {
        return this.showViewMoreForForms;
    }

    public void setAppliedFilterValues(HashMap appliedFilterValues) {
        this.appliedFilterValues = appliedFilterValues;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setBorderColor(String borderColor) {
        this.borderColor = borderColor;
    }

    public void setChildren(ArrayList<NavigationNode> children) {
        this.children = children;
    }

    public void setCompanyId(UUID companyId) {
        this.companyId = companyId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDisplayOrientationConfiguration(DisplayOrientationConfiguration displayOrientationConfiguration) {
        this.displayOrientationConfiguration = displayOrientationConfiguration;
    }

    public void setFavoriteNode(boolean favoriteNode) {
        this.favoriteNode = favoriteNode;
    }

    public void setFormId(UUID formId) {
        this.formId = formId;
    }

    public void setFullWidthTile(boolean fullWidthTile) {
        this.isFullWidthTile = fullWidthTile;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setLastSyncTimeStamp(long lastSyncTimeStamp) {
        this.lastSyncTimeStamp = lastSyncTimeStamp;
    }

    public void setMedia(MediaAnswer media) {
        this.media = media;
    }

    public void setNewsFeeds(ArrayList<SPNewsFeedModel> newsFeeds) {
        this.newsFeeds = newsFeeds;
    }

    public void setNodeId(UUID nodeId) {
        this.nodeId = nodeId;
    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }

    public void setOwnershipType(String ownershipType) {
        this.ownershipType = ownershipType;
    }

    public void setParentId(UUID parentId) {
        this.parentId = parentId;
    }

    public void setReportConfig(ReportConfig reportConfig) {
        this.reportConfig = reportConfig;
    }

    public void setReportSummary(ReportData reportSummary) {
        this.reportSummary = reportSummary;
    }

    public void setShowRetryAllButton(boolean showRetryAllButton) {
        this.showRetryAllButton = showRetryAllButton;
    }

    public void setTileLayoutConfig(TileLayoutConfiguration tileLayoutConfig) {
        this.tileLayoutConfig = tileLayoutConfig;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Reads the retry-all flag despite its verb-like name; setShowRetryAllButton writes it.
     */
    public boolean showRetryAllButton() {
        return this.showRetryAllButton;
    }

    /**
     * Despite its name this is the setter for the view-more flag; isShowViewMoreForForms reads it.
     */
    public void showViewMoreForForms(boolean showViewMoreForForms) {
        this.showViewMoreForForms = showViewMoreForForms;
    }

    /**
     * Returns the raw title, not the localised one, and null when no title is set.
     */
    @Override
    public String toString() {
        return this.title;
    }
}
