package app.biometric;

import androidx.biometric.BiometricPrompt;

/**
 * Callback for biometric authentication result
 */
public interface BiometricCallback {

    void onAuthenticationSuccessful(BiometricPrompt.b_2 result);

    void onAuthenticationError(int errorCode, String errString);

    /**
     * A read that did not match; unlike an error, the attempt continues.
     */
    void onAuthenticationFailed();
}
