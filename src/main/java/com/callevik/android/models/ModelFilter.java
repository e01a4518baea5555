/*
 * Describes one filter criterion as a serializable triple of type, mode and answer, where answer
 * is an untyped Object. The constants supply the strings for those slots: the Contains and Equals
 * match modes, filter categories, relative date ranges, from/to bounds and further labels.
 */
package com.callevik.android.models;

import java.io.Serializable;

public class ModelFilter implements Serializable {

    public static final String CONTAINS = "Contains";
    public static final String EQUALS = "Equals";
    /**
     * A fixed serialVersionUID keeps Java serialization compatible across compatible changes to
     * the class.
     */
    private static final long serialVersionUID = -2116747023334192885L;
    public static final String DATE = "Date";
    public static final String FROM = "from";
    public static final String TO = "to";
    public static final String SENDER = "Sender";
    public static final String CHAT_TYPE_MEDIA = "Chat Type";
    public static final String TODAY = "today";
    public static final String YESTERDAY = "yesterday";
    public static final String LAST_7_DAYS = "last_7_days";
    public static final String LAST_30_DAYS = "last_30_days";
    public static final String LAST_15_DAYS = "last_15_days";
    public static final String FILTERS = "Filters";
    public static final String CHATS = "Chats";
    String type;
    String mode;
    /**
     * Declared as Object, so readers of getAnswer must cast to the type that was stored.
     */
    Object answer;

    public ModelFilter(String type, String mode, Object answer) {
        this.mode = mode;
        this.type = type;
        this.answer = answer;
    }

    /**
     * Leaves mode null.
     */
    public ModelFilter(String type, Object answer) {
        this.type = type;
        this.answer = answer;
    }

    public ModelFilter() {}

    public Object getAnswer() {
        return answer;
    }

    public String getMode() {
        return mode;
    }

    public String getType() {
        return type;
    }

    public void setAnswer(Object answer) {
        this.answer = answer;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setType(String type) {
        this.type = type;
    }
}
