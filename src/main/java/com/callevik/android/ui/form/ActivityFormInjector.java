/*
 * Declares one inject method through which a component supplies an ActivityForm's dependencies.
 */
package com.callevik.android.ui.form;

public interface ActivityFormInjector {
	public void inject(ActivityForm activity);
}
