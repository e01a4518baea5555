/*
 * Injection entry point that fills a ForwardActivity's dependencies when called.
 */
package com.callevik.android.forwardMessage;

public interface ForwardActivityComponent {
  void inject(ForwardActivity activity);

}
