/*
 * Component contract that injects dependencies into a UserProfileActivity.
 */
package com.callevik.android.ui.profile;

public interface UserProfileComponent {

    void inject(UserProfileActivity activity);
}
