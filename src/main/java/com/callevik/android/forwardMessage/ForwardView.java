package com.callevik.android.forwardMessage;

/**
 * The view side of the forward screen (ForwardActivity). It adds no calls of its own.
 */
public interface ForwardView {
}
