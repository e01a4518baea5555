package com.callevik.android.listeners;

/**
 * Told when the first extra action button of a ConfirmBoxDialogFragment is pressed.
 */
public interface ActionOneListener {
    void onActionOne();
}
