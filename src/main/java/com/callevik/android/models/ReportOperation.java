/*
 * A serializable description of one operation applied to a report column. It holds an operation
 * type string, which the FILTER, SORT_DSC, SORT_ASC and HIDE constants name, the column it
 * targets, and an optional list of filter values. Equality and hashing combine all three fields.
 */
package com.callevik.android.models;

import java.io.Serializable;
import java.util.ArrayList;

public class ReportOperation implements Serializable {

    private static final long serialVersionUID = -899969737950934346L;

    public static final String FILTER = "FILTER";
    public static final String SORT_DSC = "SORT_DSC";
    public static final String SORT_ASC = "SORT_ASC";
    public static final String HIDE = "HIDE";

    private String operationType;
    private ColumnData columnData;
    private ArrayList filterList;
    /**
     * Leaves every field null; the setters fill them in.
     */
    public ReportOperation()
    {}
    public String getOperationType() {
        return operationType;
    }

    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }

    public ArrayList getFilterList() {
        return filterList;
    }

    public void setFilterList(ArrayList filterList) {
        this.filterList = filterList;
    }

    public ColumnData getColumnData() {
        return columnData;
    }

    public void setColumnData(ColumnData columnData) {
        this.columnData = columnData;
    }

    /**
     * Two operations match only when type, column and filter list all match. A null filter list
     * equals only another null list.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ReportOperation that = (ReportOperation) o;

        // operationType and columnData are compared by calling equals on them directly, so both
        // must be set before an instance is compared or hashed. Only filterList may be null.
        if (!operationType.equals(that.operationType)) return false;
        if (!columnData.equals(that.columnData)) return false;
        return filterList != null ? filterList.equals(that.filterList) : that.filterList == null;
    }

    @Override
    public int hashCode() {
        // This is the usual 31-multiplier combination. With a null filter list the last term adds
        // 0, so the result is 31 * (31 * typeHash + columnHash).
        int result = operationType.hashCode();
        result = 31 * result + columnData.hashCode();
        result = 31 * result + (filterList != null ? filterList.hashCode() : 0);
        return result;
    }

    public ReportOperation(String operationType, ColumnData columnData) {
        this.operationType = operationType;
        this.columnData = columnData;
    }

}
