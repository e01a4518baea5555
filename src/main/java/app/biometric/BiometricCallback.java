/*
 * Declares three hooks that receive a biometric prompt's success result, an error code with
 * message, or cancellation.
 */
package app.biometric;

import androidx.biometric.BiometricPrompt;

/**
 * Callback for biometric authentication result
 */
public interface BiometricCallback {

    void startAuthentication(BiometricPrompt.AuthenticationResult result);

    void showError(int errorCode, String errString);

    void onCancelled();
}
