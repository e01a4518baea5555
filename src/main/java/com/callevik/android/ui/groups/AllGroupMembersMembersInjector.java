/*
 * Stores a presenter in an AllGroupMembersFragment, which uses it from onCreateView onward.
 */
package com.callevik.android.ui.groups;

public final class AllGroupMembersMembersInjector {
  public static void injectPresenter(AllGroupMembersFragment instance,
      AllGroupMembersFragmentPresenter<AllGroupMembersView> presenter) {
    instance.presenter = presenter;
  }
}
