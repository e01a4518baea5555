/*
 * Declares one inject method through which a component supplies an ActivityShowAnswer's
 * dependencies.
 */
package com.callevik.android.ui.form;

public interface ActivityShowAnswerInjector {
	public void inject(ActivityShowAnswer activity);
}
