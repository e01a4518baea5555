/*
 * Declares one inject method through which a component supplies a
 * FailedFormSubmissionsListActivity's dependencies.
 */
package com.callevik.android.ui.form;

public interface FailedFormSubmissionsListActivityInjector {
	public void inject(FailedFormSubmissionsListActivity activity);
}
