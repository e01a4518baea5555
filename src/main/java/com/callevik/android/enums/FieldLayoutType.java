package com.callevik.android.enums;

/**
 * Layout names of a form field; compared by name with the upper-cased schema layout.
 */
public enum FieldLayoutType {
    RADIO
}
