package com.callevik.android.forwardMessage;

/**
 * Two callbacks: one when the action is taken and one when the selection changes.
 */
public interface ForwardActionListener {

    void onAction();

    void onSelectionChanged();

}
