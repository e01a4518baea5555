/*
 * Declares one inject method through which a component supplies a
 * FailedFormSubmissionsListFragment's dependencies.
 */
package com.callevik.android.ui.form;

public interface FormFragmentInjector {
	public void inject(FailedFormSubmissionsListFragment fragment);
}
