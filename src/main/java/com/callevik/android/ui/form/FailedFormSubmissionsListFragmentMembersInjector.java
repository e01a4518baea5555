/*
 * Lets a component assign the presenter field of an existing fragment, which the fragment then
 * uses as its presenter.
 */
package com.callevik.android.ui.form;

import com.callevik.android.ui.chat.ChatListView;

public final class FailedFormSubmissionsListFragmentMembersInjector {
	public static void injectPresenter(FailedFormSubmissionsListFragment instance, FailedFormSubmissionsListPresenter<ChatListView> presenter) {
		instance.failedFormSubmissionsListPresenter = presenter;
	}
}
