package com.callevik.android.ui.filter.model.filtermodel;

/**
 * The kind of a filter model; each adapter delegate handles the models of one kind.
 */
public enum FilterModelType {
    LABEL_SIMPLE,
    LABEL_EXPANDABLE,
    VIEW_EDIT_TEXT,
    VIEW_MIN_MAX,
    VIEW_DATE_TIME,
    VIEW_SELECT,
    VIEW_MULTI_SELECT
}
