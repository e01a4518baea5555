/*
 * Declares the entry point that InjectableChooseLanguageFragment calls once, through its
 * component, to inject a ChooseLanguageFragment.
 */
package com.callevik.android.ui.ChooseLanguage;

public interface ChooseLanguageFragmentInjector {
    void injectFragment(ChooseLanguageFragment fragment);
}
