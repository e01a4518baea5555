package com.callevik.android.listeners;

/**
 * Told when an auto-closing ConfirmBoxDialogFragment has closed itself.
 */
public interface TimeoutListener {
    void onTimeout();
}
