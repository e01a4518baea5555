/*
 * Assigns the given presenter directly to the activity's presenter field, with no checks.
 */
package com.callevik.android.ui.profile;

public final class UserProfileMembersInjector {
    public static void injectPresenter(
            UserProfileActivity instance, UserProfilePresenter<UserProfileView> presenter) {
        instance.presenter = presenter;
    }
}
