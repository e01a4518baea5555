package com.callevik.android.listeners;

/**
 * Told when the negative button of a ConfirmBoxDialogFragment is pressed (after it closes).
 */
public interface NegativeListener {
    void onNegative();
}
