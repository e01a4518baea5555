/*
 * Lists the categories that prefix analytics event names; each constant's lowercase name becomes
 * the first part of Event.getFullName, as chat in chat_send.
 */
package com.callevik.android.analytics.events;

public enum EventType {
    COMMENT("comment"),
    CHAT("chat"),
    ERROR("error"),
    FORM("form"),
    GCM("gcm"),
    GROUP("group"),
    LOGIN("login"),
    NODE("node"),
    PERMISSION("permission"),
    REPORT("report"),
    SCREEN("screen"),
    ;

    public final String name;

    EventType(String name) {
        this.name = name;
    }
}
