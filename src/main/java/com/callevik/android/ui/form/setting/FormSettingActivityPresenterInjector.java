/*
 * Writes the given presenter straight into a FormSettingActivity's presenter field.
 */
package com.callevik.android.ui.form.setting;

public final class FormSettingActivityPresenterInjector {
    public static void injectPresenter(FormSettingActivity instance, FormSettingPresenter<FormSettingView> presenter) {
        instance.presenter = presenter;
    }
}
