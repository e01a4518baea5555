/*
 * Entry point a component implements to inject an ActivitySettings instance's members.
 */
package com.callevik.android.ui.form.setting;

public interface ActivitySettingsInjector {
    void injectActivitySettings(ActivitySettings activitySettings);
}
