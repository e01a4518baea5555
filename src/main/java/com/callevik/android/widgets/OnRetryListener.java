/*
 * A single no-argument callback, onRetry, for implementers to handle.
 */
package com.callevik.android.widgets;

public interface OnRetryListener {
    void onRetry();
}
