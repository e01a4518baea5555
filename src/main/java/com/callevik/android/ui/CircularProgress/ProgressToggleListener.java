/*
 * Callback with the new downloading state after a user toggle.
 */
package com.callevik.android.ui.CircularProgress;

public interface ProgressToggleListener {
    public void onToggled(boolean downloading);
}
