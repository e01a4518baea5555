/*
 * Lets a component assign an existing SubmitFormActivity's presenter field directly.
 */
package com.callevik.android.ui.form;

public final class SubmitFormActivityMembersInjector {
	public static void injectPresenter(SubmitFormActivity instance, SubmitFormPresenter<SubmitFormView> presenter) {
		instance.presenter = presenter;
	}
}
