/*
 * A serializable search condition holding the field key, display name and type, the operation and
 * the entered value. It also holds an optional time range, enum choices, member ids, statuses,
 * priorities and a source type. Equality and hashing use only the field key and source type, with
 * null treated as the empty string. So a collection lookup finds a condition by field and source
 * whatever values it carries.
 */
package com.callevik.android.models;

import com.callevik.android.FirstFieldObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;
import java.util.UUID;

public class SearchOperationPojo implements Serializable {

    private static final long serialVersionUID = -7071170721361534690L;

    private String searchFieldKey;
    private String searchField;
    private String searchFieldType;
    private String searchOperation;
    /**
     * Exposed through getSearchValue and setSearchValue, without the trailing s.
     */
    private String searchValues;
    private String startTimeStamp;
    private String endTimeStamp;
    private ArrayList<String> enumList;
    private ArrayList<UUID> memberIds;
    private ArrayList<String> statuses;
    private FirstFieldObject firstFieldObject;
    private String sourceType;
    private ArrayList<String> priorities;
    private ArrayList<String> selectedEnumList;


    public String getSearchField() {
        return searchField;
    }

    public FirstFieldObject getFirstFieldObject() {
        return firstFieldObject;
    }

    public void setFirstFieldObject(FirstFieldObject firstFieldObject) {
        this.firstFieldObject = firstFieldObject;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSearchField(String searchField) {
        this.searchField = searchField;
    }

    /**
     * Builds a placeholder whose key and name are both the literal Add Fields. Its source type
     * starts null, which equals treats as empty, so it equals any entry with that key and an empty
     * or null source.
     */
    public static SearchOperationPojo getAddFieldsButtonForFormFilterScreen() {
        SearchOperationPojo searchOperationPojo = new SearchOperationPojo();
        searchOperationPojo.setSearchField("Add Fields");
        searchOperationPojo.setSearchFieldKey("Add Fields");

        return searchOperationPojo;
    }

    public String getSearchFieldKey() {
        return searchFieldKey;
    }

    public void setSearchFieldKey(String searchFieldKey) {
        this.searchFieldKey = searchFieldKey;
    }

    public String getSearchFieldType() {
        return searchFieldType;
    }

    public void setSearchFieldType(String searchFieldType) {
        this.searchFieldType = searchFieldType;
    }

    public String getSearchOperation() {
        return searchOperation;
    }

    public void setSearchOperation(String searchOperation) {
        this.searchOperation = searchOperation;
    }

    /**
     * Never returns null: an unset value reads as the empty string, so callers can use string
     * methods on the result directly.
     */
    public String getSearchValue() {
        if(searchValues == null){
            return "";
        }
        return searchValues;
    }

    public void setSearchValue(String searchValues) {
        this.searchValues = searchValues;
    }

    public String getStartTimeStamp() {
        return startTimeStamp;
    }

    public void setStartTimeStamp(String startTimeStamp) {
        this.startTimeStamp = startTimeStamp;
    }

    public String getEndTimeStamp() {
        return endTimeStamp;
    }

    public void setEndTimeStamp(String endTimeStamp) {
        this.endTimeStamp = endTimeStamp;
    }

    public ArrayList<String> getEnumList() {
        return enumList;
    }

    public void setEnumList(ArrayList<String> enumList) {
        this.enumList = enumList;
    }

    public ArrayList<UUID> getMemberIds() {
        return memberIds;
    }

    public void setMemberIds(ArrayList<UUID> memberIds) {
        this.memberIds = memberIds;
    }

    public ArrayList<String> getStatuses() {
        return statuses;
    }

    public void setStatuses(ArrayList<String> statuses) {
        this.statuses = statuses;
    }

    /**
     * Before comparing, a null key or source type is replaced with the empty string on both this
     * object and the argument, so equals writes to both. For example, an entry with key a and a
     * null source equals one with key a and an empty source, and afterwards both hold an empty
     * source.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof lets subclass instances compare equal to this class, which a getClass check
        // would not.
        if (!(o instanceof SearchOperationPojo)) return false;
        SearchOperationPojo that = (SearchOperationPojo) o;
        if(that.getSearchFieldKey() == null){
            that.setSearchFieldKey("");
        }

        if(that.getSourceType() == null){
            that.setSourceType("");
        }

        if(getSearchFieldKey() == null){
            setSearchFieldKey("");
        }

        if(getSourceType() == null){
            setSourceType("");
        }

        // After the replacements above neither side is null, so sourceType can be read directly
        // here.
        return getSearchFieldKey().equals(that.getSearchFieldKey()) && sourceType.equals(that.sourceType);
    }

    public void setPriorities(ArrayList<String> priorities) {
        this.priorities = priorities;
    }

    public ArrayList<String> getPriorities() {
        return priorities;
    }

    public void setSelectedEnumList(ArrayList<String> selectedEnumList) {
        this.selectedEnumList = selectedEnumList;
    }

    public ArrayList<String> getSelectedEnumList() {
        return selectedEnumList;
    }

    @Override
    public int hashCode() {

        // This agrees with equals. Objects.hash accepts nulls, and a null element hashes to 0 just
        // as the empty string does, so an entry has the same hash before and after equals fills in
        // empty strings.
        return Objects.hash(getSearchFieldKey() , sourceType);
    }
}
