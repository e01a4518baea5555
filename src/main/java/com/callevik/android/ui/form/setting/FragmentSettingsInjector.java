package com.callevik.android.ui.form.setting;

public interface FragmentSettingsInjector {
    /**
     * Takes a FragmentSettings instance and supplies its dependencies.
     */
    void injectFragmentSettings(FragmentSettings fragmentSettings);
}
