/*
 * A serializable sort instruction that pairs a key with a direction string, for which ASC and DESC
 * are the provided values.
 */
package com.callevik.android.models;

import java.io.Serializable;

public class ReportOrder implements Serializable {

    public static final String ASC = "ASC";
    public static final String DESC = "DESC";
    private static final long serialVersionUID = -2516448249771891697L;
    private String key;
    private String direction;

    public ReportOrder(String key, String direction) {
        this.key = key;
        this.direction = direction;
    }

    /**
     * Leaves key and direction null until the setters run.
     */
    public ReportOrder() {
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
