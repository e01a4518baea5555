/*
 * Declares one inject method through which a component supplies a SubmitFormActivity's
 * dependencies.
 */
package com.callevik.android.ui.form;

public interface SubmitFormActivityInjector {
	public void inject(SubmitFormActivity activity);
}
