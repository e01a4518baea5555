package com.callevik.android.listeners;

/**
 * Told when the second extra action button of a ConfirmBoxDialogFragment is pressed.
 */
public interface ActionTwoListener {
    void onActionTwo();
}
