/*
 * The component is cast to this contract to inject a FingerprintFragment.
 */
package com.callevik.android;

public interface FingerprintFragmentInjector {
  void injectFingerprintFragment(FingerprintFragment unsafeFragmentCast);
}
