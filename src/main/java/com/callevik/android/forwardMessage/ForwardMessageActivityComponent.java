/*
 * Injection entry point that ForwardInjectingActivity uses to fill an ActivityForwardMessage.
 */
package com.callevik.android.forwardMessage;

public interface ForwardMessageActivityComponent {
  void inject(ActivityForwardMessage activity);
}
