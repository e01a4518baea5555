/*
 * Contract through which the component injects dependencies into an AddDirectoryActivity.
 */
package com.callevik.android.mediaDirectory;

public interface AddDirectoryActivityInjector {
    void injectActivity(AddDirectoryActivity activity);
}
