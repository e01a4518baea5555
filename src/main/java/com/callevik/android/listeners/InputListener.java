package com.callevik.android.listeners;

/**
 * Receives the non-empty text typed into a ConfirmBoxDialogFragment's input field.
 */
public interface InputListener {
    void onInput(String text);
}
