/*
 * Sets the given presenter on an activity's presenter field, performing field injection.
 */
package com.callevik.android.mediaDirectory;

public final class AddDirectoryMembersInjector {
  public static void injectPresenter(AddDirectoryActivity instance,
      AddDirectoryPresenter<AddDirectoryView> presenter) {
    instance.presenter = presenter;
  }
}
