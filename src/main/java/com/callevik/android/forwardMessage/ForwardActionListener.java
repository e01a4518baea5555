package com.callevik.android.forwardMessage;

/**
 * Two callbacks: one when the action is taken and one when it is dismissed.
 */
public interface ForwardActionListener {

    void onAction();

    void onDismiss();

}
