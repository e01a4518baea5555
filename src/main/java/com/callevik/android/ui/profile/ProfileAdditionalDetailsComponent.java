/*
 * Component contract that injects dependencies into a ProfileAdditionalDetailsActivity.
 */
package com.callevik.android.ui.profile;

public interface ProfileAdditionalDetailsComponent {

    void inject(ProfileAdditionalDetailsActivity activity);
}
