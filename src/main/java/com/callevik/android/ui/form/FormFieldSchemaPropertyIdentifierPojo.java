package com.callevik.android.ui.form;

import java.io.Serializable;

/**
 * Pairs a display title with a column key. It is serializable, so it can be put into a Bundle or
 * Intent.
 */
public class FormFieldSchemaPropertyIdentifierPojo implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable after compatible changes to the
     * class.
     */
    private static final long serialVersionUID = -6641380860852787636L;

    public FormFieldSchemaPropertyIdentifierPojo() {
    }

    /**
     * Standard Class constructor
     * @param title Title
     * @param columnKey ColumnKey
     */
    public FormFieldSchemaPropertyIdentifierPojo (String title, String columnKey) {
        this.title = title;
        this.columnKey = columnKey;
    }

    /**
     * Getter for ColumnKey
     */
    public String getColumnKey() {
        return columnKey;
    }

    /**
     * Getter for Title
     */
    public String getTitle() {
        return title;
    }

    /**
     * Setter for ColumnKey
     */
    public void setColumnKey(String columnKey) {
        this.columnKey = columnKey;
    }

    /**
     * Setter for Title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Views that render items with toString, such as ArrayAdapter, show the title. A null title
     * gives null.
     */
    @Override
    public String toString() {
        return getTitle();
    }

    private String columnKey;

    private String title;




}
