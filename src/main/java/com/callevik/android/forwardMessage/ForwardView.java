package com.callevik.android.forwardMessage;

/**
 * The view side of the forward screen (ForwardActivity): told when the selection changes and
 * when the forward action is taken.
 */
public interface ForwardView extends SelectionChangeListener {
    void onAction();
}
