/*
 * Holds one table cell's value together with its position (row, column, depth, level),
 * identifiers, filter text and section flags. Equality and hashing depend only on the stored data,
 * so cells with equal data are equal whatever their position or id. Each constructor fills a
 * different subset of fields and leaves the rest at their defaults; setters fill the others
 * afterwards.
 */
package com.callevik.android.custom.components;

import com.callevik.android.models.ColumnData;

import java.io.Serializable;

public class Cell implements Serializable {
    private static final long serialVersionUID = -5980143233208674579L;

    private int row, column;
    private int depth;
    private String key;
    private Object mData;
    private ColumnData columnData;
    private String mId;
    private String mFilterKeyword;
    private boolean conditionResult;
    private int levelOfCell;
    private boolean partOfSection; //If this cell is part of any table section
    private boolean parentRow;

    public Cell(){

    }



    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Cell cell = (Cell) o;

        // Only the data is compared, and null data equals only null data, so new Cell("a", 5)
        // equals new Cell("b", 5).
        return getData() != null ? getData().equals(cell.getData()) : cell.getData() == null;
    }

    @Override
    public int hashCode() {
        // Uses the data's hash, or 0 for null data, so cells that are equal also hash alike.
        return getData() != null ? getData().hashCode() : 0;
    }


    public Cell(int depth, Object mData, String key) {
        this.depth = depth;
        this.mData = mData;
        this.key = key;
    }

    public Cell(String _Id) {
        mId = _Id;
    }

    public Cell(String _id, Object _data) {
        mId = _id;
        mData = _data;
        // The filter keyword is the data's text form, and null data gives the string "null".
        mFilterKeyword = String.valueOf(_data);
    }

    public Cell(String _id, Object _data, String _filterKeyword) {
        mId = _id;
        mData = _data;
        mFilterKeyword = _filterKeyword;
    }

    /**
     * Sets only row and column and leaves the data null, so all cells built this way are equal to
     * each other.
     */
    public Cell(int row, int column) {
        this.row = row;
        this.column = column;
    }

    public int getColumn() {
        return column;
    }

    public ColumnData getColumnData() {
        return columnData;
    }

    public Object getContent() {
        return mData;
    }

    public Object getData() {
        return mData;
    }

    public int getDepth() {
        return depth;
    }

    public String getFilterKeyword() {
        return mFilterKeyword;
    }

    /**
     * Returns the same field as getFilterKeyword.
     */
    public String getFilterableKeyword() {
        return mFilterKeyword;
    }

    public String getId() {
        return mId;
    }

    public String getKey() {
        return key;
    }

    public int getLevelOfCell() {
        return levelOfCell;
    }

    public int getRow() {
        return row;
    }

    public boolean isConditionResult() {
        return conditionResult;
    }

    public boolean isParentRow() {
        return parentRow;
    }

    public boolean isPartOfSection() {
        return partOfSection;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public void setColumnData(ColumnData columnData) {
        this.columnData = columnData;
    }

    public void setConditionResult(boolean conditionResult) {
        this.conditionResult = conditionResult;
    }

    public void setData(Object mData) {
        this.mData = mData;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public void setFilterKeyword(String mFilterKeyword) {
        this.mFilterKeyword = mFilterKeyword;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLevelOfCell(int levelOfCell) {
        this.levelOfCell = levelOfCell;
    }

    public void setParentRow(boolean parentRow) {
        this.parentRow = parentRow;
    }

    public void setPartOfSection(boolean partOfSection) {
        this.partOfSection = partOfSection;
    }

    public void setRow(int row) {
        this.row = row;
    }
}
