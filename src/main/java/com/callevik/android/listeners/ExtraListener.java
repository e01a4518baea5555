package com.callevik.android.listeners;

/**
 * Extra callback a ConfirmBoxDialogFragment keeps for its caller.
 */
public interface ExtraListener {
}
