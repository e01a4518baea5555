/*
 * Declares the single call that injects dependencies into JoinTagActivity.
 */
package com.callevik.android.ui.tag;

public interface JoinTagInjector {
  void inject(JoinTagActivity activity);
}
