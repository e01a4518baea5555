/*
 * Injection entry point that fills a FormSettingActivity's members.
 */
package com.callevik.android.ui.form.setting;

public interface FormSettingActivityInjector {
    void injectMembers(FormSettingActivity formSettingActivity);
}
