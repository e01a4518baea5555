package app.biometric

import android.content.Context
import android.content.pm.PackageManager
import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_WEAK
import androidx.biometric.BiometricManager.Authenticators.DEVICE_CREDENTIAL
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import com.callevik.android.R

/**
 * What the device offers for confirming the user (an enrolled biometric, or also the screen lock)
 * and the system prompt that does it. The prompt accepts a biometric or the device PIN, pattern
 * or password; its outcome goes to a [BiometricCallback].
 */
object BiometricAuthHelper {

    /** A biometric (fingerprint, face, ...) is enrolled and usable. */
    @JvmStatic
    fun isBiometricAvailable(context: Context): Boolean =
        BiometricManager.from(context).canAuthenticate(BIOMETRIC_WEAK) == BiometricManager.BIOMETRIC_SUCCESS

    @JvmStatic
    fun isFingerprintAvailable(context: Context): Boolean = isBiometricAvailable(context)

    @JvmStatic
    fun hasFingerprint(context: Context): Boolean = isBiometricAvailable(context)

    /** The user can be confirmed at all: by a biometric or by the screen lock. */
    @JvmStatic
    fun canAuthenticate(context: Context): Boolean =
        BiometricManager.from(context).canAuthenticate(BIOMETRIC_WEAK or DEVICE_CREDENTIAL) == BiometricManager.BIOMETRIC_SUCCESS

    @JvmStatic
    fun isAvailable(context: Context): Boolean = canAuthenticate(context)

    /** The device has a fingerprint reader. */
    @JvmStatic
    fun hasFingerprintSensor(context: Context): Boolean =
        context.packageManager.hasSystemFeature(PackageManager.FEATURE_FINGERPRINT)

    @JvmStatic
    @JvmOverloads
    fun showBiometricPrompt(
        description: String,
        activity: AppCompatActivity,
        callback: BiometricCallback,
        title: String = activity.getString(R.string.verify_your_identity),
        subtitle: String = ""
    ) {
        authenticate(title, subtitle, description, activity, callback)
    }

    @JvmStatic
    fun authenticate(
        title: String,
        subtitle: String,
        description: String,
        activity: AppCompatActivity,
        callback: BiometricCallback
    ) {
        val prompt = BiometricPrompt(activity, ContextCompat.getMainExecutor(activity),
            object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    callback.startAuthentication(result)
                }

                override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                    callback.showError(errorCode, errString.toString())
                }

                override fun onAuthenticationFailed() {
                    callback.onCancelled()
                }
            })
        val info = BiometricPrompt.PromptInfo.Builder()
            .setTitle(title)
            .setSubtitle(subtitle)
            .setDescription(description)
            .setAllowedAuthenticators(BIOMETRIC_WEAK or DEVICE_CREDENTIAL)
            .build()
        prompt.authenticate(info)
    }
}
