/*
 * Declares one inject method through which a component supplies a FormInsightListActivity's
 * dependencies.
 */
package com.callevik.android.ui.form;

public interface FormInsightListActivityInjector {
	public void inject(FormInsightListActivity activity);
}
