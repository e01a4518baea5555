/*
 * The method the activity's component provides to inject a LoginActivity.
 */
package com.callevik.android.ui.login;

public interface LoginActivityInjector
{
    void injectLoginActivity(LoginActivity loginActivity);
}
