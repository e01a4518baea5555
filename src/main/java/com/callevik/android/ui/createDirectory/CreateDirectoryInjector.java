/*
 * Declares the call that injects members into an ActivityCreateDirectory.
 */
package com.callevik.android.ui.createDirectory;

public interface CreateDirectoryInjector {
    void injectActivity(ActivityCreateDirectory activity);
}
