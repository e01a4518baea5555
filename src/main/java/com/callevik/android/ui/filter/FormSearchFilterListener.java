/*
 * Callback told when a search filter is requested, given the requesting activity.
 */
package com.callevik.android.ui.filter;

import androidx.annotation.NonNull;

public interface FormSearchFilterListener {
    void onSearchFilterRequested(@NonNull FormSearchFilterActivity formSearchFilterActivity);
}
