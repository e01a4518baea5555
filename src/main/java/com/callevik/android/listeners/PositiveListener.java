package com.callevik.android.listeners;

/**
 * Told when the positive button of a ConfirmBoxDialogFragment is pressed (after it closes).
 */
public interface PositiveListener {
    void onPositive();
}
