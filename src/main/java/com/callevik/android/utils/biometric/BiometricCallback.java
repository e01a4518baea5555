package com.callevik.android.utils.biometric;

import androidx.biometric.BiometricPrompt;

/**
 * Outcome of the prompt shown by BiometricHelper.
 */
public interface BiometricCallback {

    void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result);

    /** The prompt closed on an error (lockout, no hardware, ...). */
    void onBiometricError();

    /** The user closed the prompt. */
    void onBiometricCancelled();
}
