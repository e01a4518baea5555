package com.callevik.android.enums;

/**
 * Whom a tracker is meant for; compared by name with the tracker's target.
 */
public enum AccessRoleType {
    USER, ADMIN, ALL
}
