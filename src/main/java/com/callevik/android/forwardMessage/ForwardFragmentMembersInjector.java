/*
 * Writes the supplied fragment presenter directly into the fragment's presenter field, replacing
 * any earlier value.
 */
package com.callevik.android.forwardMessage;

public final class ForwardFragmentMembersInjector {
  public static void injectPresenter(ForwardFragment instance,
      ForwardFragmentPresenter<SelectedForwardView> presenter) {
    instance.presenter = presenter;
  }
}
