/*
 * Component contract that injects dependencies into a ProfileActivity.
 */
package com.callevik.android.ui.profile;

public interface ProfileActivityComponent {

    void inject(ProfileActivity activity);

}
