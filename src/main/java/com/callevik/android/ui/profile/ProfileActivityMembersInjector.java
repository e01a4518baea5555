package com.callevik.android.ui.profile;

import ui.contract.ProfileView;

public final class ProfileActivityMembersInjector {
  /**
   * Writes the field directly, so ProfileActivity.presenter must stay visible to this package.
   */
  public static void injectPresenter(
          ProfileActivity instance, ProfilePresenter<ProfileView> presenter) {
    instance.presenter = presenter;
  }
}
