package com.callevik.android.utils.biometric

import android.content.Context
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_WEAK
import androidx.biometric.BiometricManager.Authenticators.DEVICE_CREDENTIAL
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.biometric.BiometricAuthHelper
import com.callevik.android.R

/**
 * The unlock prompt: a biometric or the device PIN, pattern or password; the outcome goes to a
 * [BiometricCallback]. Closing the prompt counts as cancelled, other errors as errors.
 */
object BiometricHelper {

    @JvmStatic
    fun isBiometricAvailable(context: Context): Boolean = BiometricAuthHelper.isBiometricAvailable(context)

    @JvmStatic
    fun showPrompt(subtitle: String, callback: BiometricCallback, context: FragmentActivity) {
        val prompt = BiometricPrompt(context, ContextCompat.getMainExecutor(context),
            object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    callback.onAuthenticationSucceeded(result)
                }

                override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                    if (errorCode == BiometricPrompt.ERROR_USER_CANCELED
                        || errorCode == BiometricPrompt.ERROR_NEGATIVE_BUTTON
                        || errorCode == BiometricPrompt.ERROR_CANCELED
                    ) {
                        callback.onBiometricCancelled()
                    } else {
                        callback.onBiometricError()
                    }
                }
            })
        val info = BiometricPrompt.PromptInfo.Builder()
            .setTitle(context.getString(R.string.verify_your_identity))
            .setSubtitle(subtitle)
            .setAllowedAuthenticators(BIOMETRIC_WEAK or DEVICE_CREDENTIAL)
            .build()
        prompt.authenticate(info)
    }
}
