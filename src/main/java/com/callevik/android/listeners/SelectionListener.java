package com.callevik.android.listeners;

/**
 * Receives the index of the radio option chosen in a ConfirmBoxDialogFragment.
 */
public interface SelectionListener {
    void onSelect(int index);
}
