/*
 * The method a component offers to inject an OnBoardingActivity.
 */
package com.callevik.android.ui.login;

public interface OnBoardingActivityInjector
{
    void injectOnBoardingActivity(OnBoardingActivity onBoardingActivity);
}
