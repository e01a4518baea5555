/*
 * Injection entry point that fills a ForwardFragment's dependencies when called.
 */
package com.callevik.android.forwardMessage;

public interface ForwardFragmentComponent {
  void inject(ForwardFragment fragment);

}
