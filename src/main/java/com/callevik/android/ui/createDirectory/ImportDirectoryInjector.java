/*
 * Declares the call that injects members into an ImportDirectoryActivity.
 */
package com.callevik.android.ui.createDirectory;

public interface ImportDirectoryInjector {
    void injectActivity(ImportDirectoryActivity activity);
}
