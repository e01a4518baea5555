/*
 * Assigns the given presenter directly to the activity's presenter field.
 */
package com.callevik.android.forwardMessage;

public final class ForwardActivityMembersInjector {
  public static void injectPresenter(ForwardActivity instance, ForwardPresenter<Object> presenter) {
    instance.presenter = presenter;
  }
}
