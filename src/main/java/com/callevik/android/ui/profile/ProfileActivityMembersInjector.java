/*
 * Writes an already-built ProfilePresenter straight into the activity's presenter field, with no
 * checks.
 */
package com.callevik.android.ui.profile;

import ui.contract.FormView;

public final class ProfileActivityMembersInjector {
  public static void injectPresenter(
          ProfileActivity instance, ProfilePresenter<FormView> presenter) {
    instance.presenter = presenter;
  }
}
