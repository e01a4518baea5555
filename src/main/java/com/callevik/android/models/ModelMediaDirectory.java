package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.UUID;

import app.locale.LocaleUtils;

/**
 * Model class for the media_directory db table
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "media_directory")
public class ModelMediaDirectory implements Serializable {

    /*Unique class constants*/
    public static final String COLUMN_UNIQUE_ID = "directoryId";
    /**
     * The column names cross over. The uniqueId field is stored in column "directoryId" and is the
     * table's id. The directoryId field is stored in column "uniqueId".
     */
    public static final String COLUMN_NAME_GROUP_ID = "groupId";
    public static final String COLUMN_DIRECTORY_ID = "uniqueId";
    public static final String COLUMN_BANNER_URL = "url";
    public static final String COLUMN_DIRECTORY_NAME = "name";

    /*above unique identifiers for individual directory*/
    @DatabaseField(columnName = COLUMN_DIRECTORY_ID)
    private String directoryId;

    /*unique id for each directory*/
    @DatabaseField(columnName = COLUMN_UNIQUE_ID, id = true)
    private String uniqueId = UUID.randomUUID().toString();

    /*group id for which the directory is created*/
    @DatabaseField(columnName = COLUMN_NAME_GROUP_ID)
    private UUID groupId;

    /*the banner url of the directory*/
    @DatabaseField(columnName = COLUMN_BANNER_URL)
    private String url;

    /*the name of the directory*/
    @DatabaseField(columnName = COLUMN_DIRECTORY_NAME)
    private String name;

    /**
     * Both flags are persisted and default to false when unset.
     */
    @DatabaseField
    private boolean isImported;

    @DatabaseField
    private boolean isImportable;

    /**
     * localisationMap and groups have no DatabaseField. They only come from JSON and are lost when
     * the row is stored.
     */
    private HashMap<String, HashMap<String, Object>> localisationMap;

    private String[] groups;

    /*
     * Class Constructor
     * */
    public ModelMediaDirectory() {
        // Default Constructor
    }

    /*
    * Class Constructor with params
    * */
    public ModelMediaDirectory(String directoryId, String name, String url) {
        // this() leaves the field initialiser in effect, so each new instance starts with a fresh
        // random uniqueId. Rows read back from the table replace it with the stored value.
        this();
        this.directoryId = directoryId;
        this.name = name;
        this.url = url;
    }

    /*
     * getter for directory id
     * */
    public String getDirectoryId() {
        return directoryId;
    }

    public UUID getGroupId() {
        return groupId;
    }

    public String[] getGroups() {
        return groups;
    }

    public HashMap<String, HashMap<String, Object>> getLocalisationMap() {
        return localisationMap;
    }

    /**
     * The lookup uses the "name" key of the localisation map with the stored name as the fallback.
     * It is excluded from JSON output.
     */
    @JsonIgnore
    public String getLocalisedName() {
        return LocaleUtils.getPreferenceValue(getLocalisationMap(), "name",
                String.class, name);
    }

    /*
    * getter for directory name
    * */
    public String getName() {
        return name;
    }

    /*
    * getter for directory unique Id
    * */
    public String getUniqueId() {
        return uniqueId;
    }

    /*
    * getter for url
    * */
    public String getUrl() {
        return url;
    }

    public boolean isImportable() {
        return isImportable;
    }

    public boolean isImported() {
        return isImported;
    }

    /*
    * setter for directory id
    * */
    public void setDirectoryId(String directoryId) {
        this.directoryId = directoryId;
    }

    public void setGroupId(UUID groupId) {
        this.groupId = groupId;
    }

    public void setGroups(String[] groups) {
        this.groups = groups;
    }

    public void setImportable(boolean importable) {
        isImportable = importable;
    }

    public void setImported(boolean imported) {
        isImported = imported;
    }

    /*
    * setter for directory name
    * */
    public void setName(String name) {
        this.name = name;
    }

    /*
    * setter for directory unique id
    * */
    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    /*
    * setter for url
    * */
    public void setUrl(String url) {
        this.url = url;
    }
}
