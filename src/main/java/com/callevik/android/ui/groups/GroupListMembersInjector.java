/*
 * Stores the group list presenter into a FragmentGroupList's presenter field.
 */
package com.callevik.android.ui.groups;

public final class GroupListMembersInjector {
  public static void injectPresenter(FragmentGroupList instance,
      GroupListPresenter<Object> presenter) {
    instance.presenter = presenter;
  }

}
