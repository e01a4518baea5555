/*
 * Declares the single method that injects dependencies into an EnableFingerprintFragment.
 */
package app.ui.hilt;

import com.callevik.android.ui.login.biometrics.EnableFingerprintFragment;

public interface FingerprintFragmentInjector {
    void injectFragment(EnableFingerprintFragment paramEnableFingerprintFragment);
}
