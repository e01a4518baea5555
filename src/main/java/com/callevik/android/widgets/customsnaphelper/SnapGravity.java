package com.callevik.android.widgets.customsnaphelper;

/**
 * Edge of the list that a snapped item is aligned to.
 */
public enum SnapGravity {
    START,
    CENTER,
    END
}
