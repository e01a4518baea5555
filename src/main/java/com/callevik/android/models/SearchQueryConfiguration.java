/*
 * Serializable settings for how one field is queried. They hold the field type, a numeric range
 * from from to to, and two flags that select wildcard or match querying. The class only holds
 * these values.
 */
package com.callevik.android.models;

import java.io.Serializable;

public class SearchQueryConfiguration implements Serializable {

    private static final long serialVersionUID = -2368731538638764297L;

    private String fieldType;
    /**
     * Both bounds are primitive doubles, so an unset bound reads 0.0 and looks the same as a real
     * zero. The flags likewise default to false.
     */
    private double from;
    private double to;
    private boolean wildCardQuery;
    private boolean matchQuery;

    public String getFieldType() {
        return fieldType;
    }

    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }

    public double getFrom() {
        return from;
    }

    public void setFrom(double from) {
        this.from = from;
    }

    public double getTo() {
        return to;
    }

    public void setTo(double to) {
        this.to = to;
    }

    public boolean isWildCardQuery() {
        return wildCardQuery;
    }

    public void setWildCardQuery(boolean wildCardQuery) {
        this.wildCardQuery = wildCardQuery;
    }

    public boolean isMatchQuery() {
        return matchQuery;
    }

    public void setMatchQuery(boolean matchQuery) {
        this.matchQuery = matchQuery;
    }

}
