/*
 * Holds one saved quick filter in the "quickFilter" table: its owner (ownershipType plus ownerId),
 * whether it targets chats, forms or both, and a FullSearchQueryDto stored as a serialized blob.
 * childSearchQueries and searchText have no database column and Jackson ignores them, so they
 * exist only on the in-memory object. The setters do no validation, so any string can be stored as
 * an ownership type or filter type.
 */
package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.callevik.android.ui.search.FullSearchQueryDto;
import com.callevik.android.ui.search.SearchQuery;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.UUID;

/**
 * Model class for quickFilter entity
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "quickFilter")
public class ModelQuickFilter extends BaseModel implements Serializable {

    /**
     * A fixed serialVersionUID keeps previously serialized instances readable after compatible
     * changes to the class. Changing the value makes those instances fail to deserialize.
     */
    private static final long serialVersionUID = -6211082795974840768L;

    /**
     * Class Constants
     */
    public static final String COLUMN_NAME_QUICK_FILTER_ID = "quickFilterId";
    /**
     * Matches the columnName given to the groupId field.
     */
    public static final String COLUMN_NAME_GROUP_ID = "groupId";
    /**
     * ORMLite names an unannotated column after its field, so this constant,
     * COLUMN_NAME_IS_UPDATABLE and NAME equal the filterType, isUpdatable and name field names.
     */
    public static final String COLUMN_NAME_FILTER_TYPE = "filterType";
    public static final String COLUMN_NAME_IS_UPDATABLE = "isUpdatable";
    /**
     * Values for ownershipType. ownerId then holds a user id, a group id or a role.
     */
    public static final String OWNERSHIP_TYPE_USER = "USER";
    public static final String OWNERSHIP_TYPE_GROUP = "GROUP";
    public static final String OWNERSHIP_TYPE_ROLE = "ROLE";
    /**
     * Values for filterType.
     */
    public static final String CHATS = "CHATS";
    public static final String FORMS = "FORMS";
    public static final String CHATS_AND_FORMS = "CHATS_AND_FORMS";
    public static final String NAME = "name";

    /**
     * A UUID value as unique Id for this quickFilter
     */
    @DatabaseField(id = true)
    private UUID quickFilterId;

    /**
     * A UUID value as unique identifier for company
     */
    @DatabaseField
    private UUID companyId;

    /**
     * A UUID value as unique identifier for chat grp
     */
    @DatabaseField(columnName = COLUMN_NAME_GROUP_ID)
    private UUID groupId;

    /**
     * Name for this quickFilter
     */
    @DatabaseField
    private String name;

    /**
     * description for this quickFilter
     */
    @DatabaseField
    private String description;

    /**
     * ownershipType - USER, GROUP or ROLE
     */
    @DatabaseField
    private String ownershipType;

    /**
     * Contains userId, groupId or role based on ownershipType..
     */
    @DatabaseField
    private String ownerId;

    /**
     * Can be CHATS, FORMS, CHATS_AND_FORMS
     */
    @DatabaseField
    private String filterType;

    /**
     * formId
     */
    @DatabaseField
    private UUID formId;

    /**
     * isUpdatable: boolean
     */
    @DatabaseField
    private Boolean isUpdatable;

    /**
     * searchQuery: FullSearchQueryDto
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private FullSearchQueryDto searchQuery;

    /**
     * Child search queries, not serialized.
     */
    @JsonIgnore
    private ArrayList<SearchQuery> childSearchQueries;

    /**
     * Search text, not serialized.
     */
    @JsonIgnore
    private String searchText;

    /*getters..*/

    public ArrayList<SearchQuery> getChildSearchQueries() {
        // Not persisted: an object read back from the table has null here until this is set.
        return childSearchQueries;
    }

    public UUID getCompanyId() {
        return companyId;
    }

    public String getDescription() {
        return description;
    }

    public String getFilterType() {
        return filterType;
    }

    public UUID getFormId() {
        return formId;
    }

    public UUID getGroupId() {
        return groupId;
    }

    public String getName() {
        return name;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getOwnershipType() {
        return ownershipType;
    }

    public UUID getQuickFilterId() {
        return quickFilterId;
    }

    public FullSearchQueryDto getSearchQuery() {
        // Rebuilt from a serialized blob, so FullSearchQueryDto and everything it holds must stay
        // Serializable for rows to load.
        return searchQuery;
    }

    /**
     * Not persisted and ignored by Jackson, so this is null after a load until it is set.
     */
    public String getSearchText() {
        return searchText;
    }

    /**
     * A boxed Boolean, so this returns null when the value was never set or stored.
     */
    public Boolean getUpdatable() {
        return isUpdatable;
    }

    /*setters..*/

    public void setChildSearchQueries(ArrayList<SearchQuery> childSearchQueries) {
        this.childSearchQueries = childSearchQueries;
    }

    public void setCompanyId(UUID companyId) {
        this.companyId = companyId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFilterType(String filterType) {
        this.filterType = filterType;
    }

    public void setFormId(UUID formId) {
        this.formId = formId;
    }

    public void setGroupId(UUID groupId) {
        this.groupId = groupId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setOwnershipType(String ownershipType) {
        this.ownershipType = ownershipType;
    }

    public void setQuickFilterId(UUID quickFilterId) {
        this.quickFilterId = quickFilterId;
    }

    public void setSearchQuery(FullSearchQueryDto searchQuery) {
        this.searchQuery = searchQuery;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public void setUpdatable(Boolean updatable) {
        // Accepts null, which getUpdatable then returns as is.
        isUpdatable = updatable;
    }
}
