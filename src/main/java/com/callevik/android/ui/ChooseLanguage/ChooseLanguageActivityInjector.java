/*
 * Declares the single entry point that InjectableChooseLanguageActivity calls, through a cast of
 * its component, to inject a ChooseLanguageActivity.
 */
package com.callevik.android.ui.ChooseLanguage;

public interface ChooseLanguageActivityInjector {
    void injectActivity(ChooseLanguageActivity activity);
}
