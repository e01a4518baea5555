/*
 * A serializable entry describing a status and its count: a title, an optional subtext and date, a
 * count and a localised title. The constants name status titles, including the combined groups In
 * Progress/Pending and Declined/Aborted.
 */
package com.callevik.android.models;

import java.io.Serializable;

public class StatusModel implements Serializable {

    /**
     * These fields are package-private, so other classes in this package can read and write them
     * without the accessors.
     */
    String title;
    String subText;
    int count;
    String date;
    String localisedTitle;

    public static final String STATUS_IN_PROGRESS_PENDING = "In Progress/Pending";
    public static final String STATUS_IN_PROGRESS = "In Progress";
    public static final String STATUS_ABORTED = "Aborted";
    public static final String STATUS_EXPIRED = "Expired";
    public static final String STATUS_COMPLETED = "Completed";
    public static final String STATUS_DECLINED_ABORTED = "Declined/Aborted";

    /**
     * Sets only the title, localised title and count, leaving subText and date null.
     * localisedTitle has no setter, so this constructor is the only place that sets it.
     */
    public StatusModel(String title, String localisedTitle, int count) {
        this.localisedTitle = localisedTitle;
        this.title = title;
        this.count = count;
    }

    public StatusModel() {

    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getSubText() {
        return subText;
    }

    public void setSubText(String subText) {
        this.subText = subText;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getLocalisedTitle() {
        return localisedTitle;
    }
}
