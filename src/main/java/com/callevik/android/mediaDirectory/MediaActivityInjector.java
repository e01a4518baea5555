/*
 * Contract the component uses to inject dependencies into a MediaActivity.
 */
package com.callevik.android.mediaDirectory;

public interface MediaActivityInjector {
    void injectActivity(MediaActivity mediaActivity);
}
