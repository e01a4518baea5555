/*
 * Gives a FormSettingPresenter of any view type V its Preferences by writing its preferences field
 * directly.
 */
package com.callevik.android.ui.form.setting;

import com.callevik.android.types.Preferences;

public final class FormSettingPresenterPreferencesInjector<V extends FormSettingView> {
    public static <V extends FormSettingView> void injectPreferences(FormSettingPresenter<V> instance, Preferences preferences) {
        instance.preferences = preferences;
    }
}
