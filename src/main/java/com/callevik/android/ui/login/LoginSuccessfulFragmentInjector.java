/*
 * The method a component provides to inject a LoginSuccessfulFragment.
 */
package com.callevik.android.ui.login;

public interface LoginSuccessfulFragmentInjector
{
    void injectLoginSuccessfulFragment(LoginSuccessfulFragment loginSuccessfulFragment);
}
