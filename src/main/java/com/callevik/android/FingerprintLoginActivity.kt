/*
 * Runs an unlock screen that shows a prompt through BiometricHelper and acts when this activity is
 * called back as its BiometricCallback. On success with no stored user id, it decrypts the saved
 * password from preferences and logs in through the phone or email presenter, which answer through
 * the view callbacks below. With a stored user id, it shows a success state and navigates on. The
 * isPromptShowing flag is shared by the prompt launch, onResume and every callback that sets it,
 * so the prompt is not reopened while one is up or a login is pending.
 */
package com.callevik.android

import android.content.Intent
import android.os.Bundle
import android.util.Base64
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat

import butterknife.BindView
import butterknife.ButterKnife

import com.callevik.android.Jackson.AddPasswordResult
import com.callevik.android.di.component.activity.ActivityComponent
import app.util3.ChatTextUtils
import com.callevik.android.helpers.ErrorReporter
import com.callevik.android.security.crypto.Decryptor
import com.callevik.android.types.ActivityNavigator
import com.callevik.android.types.Preferences
import com.callevik.android.ui.login.LoginDetailsActivity
import com.callevik.android.ui.login.emailPasswordLogin.EmailPasswordLoginPresenter
import com.callevik.android.ui.login.emailPasswordLogin.EmailPasswordLoginView
import com.callevik.android.ui.login.phonePasswordLogin.PhonePasswordLoginPresenter
import com.callevik.android.ui.login.phonePasswordLogin.PhonePasswordLoginView
import com.callevik.android.utils.biometric.BiometricCallback
import com.callevik.android.utils.biometric.BiometricHelper
import com.callevik.android.utils.validation.ValidationUtils

import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.UnrecoverableEntryException
import java.security.cert.CertificateException

import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.inject.Inject

class FingerprintLoginActivity : BaseActivity(), BiometricCallback, PhonePasswordLoginView, EmailPasswordLoginView {

    /**
     * Filled by injectComponent; used only when no logged-in user id is stored.
     */
    @Inject
    lateinit var phonePasswordLoginPresenter: PhonePasswordLoginPresenter<PhonePasswordLoginView>

    @Inject
    lateinit var emailPasswordLoginPresenter: EmailPasswordLoginPresenter<EmailPasswordLoginView>

    /**
     * Stays uninitialized if its constructor throws in onCreate; decryptData2 checks for that
     * before use.
     */
    private lateinit var decryptor: Decryptor
    /**
     * Log tag for the failures logged in decryptData2.
     */
    private val tag = "Decryptor"

    /**
     * Result of BiometricHelper.isBiometricAvailable, read by updateStatusUi and
     * startBiometricPrompt to pick the icon and texts.
     */
    private var isBiometricEnrolled = false
    /**
     * Set true when a prompt is launched or a login starts, and cleared by the error and failure
     * callbacks, so onResume opens a new prompt only after one of those.
     */
    private var isPromptShowing = false

    @BindView(R.id.fingerprint_icon)
    lateinit var fingerprintImageView: ImageView

    @BindView(R.id.title_text)
    lateinit var titleTextView: TextView

    @BindView(R.id.name_text)
    lateinit var nameTextView: TextView

    @BindView(R.id.sign_in_using_password_text)
    lateinit var usePasswordTextView: TextView

    @BindView(R.id.company_logo)
    lateinit var companyLogo: ImageView

    @BindView(R.id.company_image_text)
    lateinit var companyImageText: TextView

    @BindView(R.id.company_image_layout)
    lateinit var companyImageLayout: LinearLayout

    @BindView(R.id.company_name)
    lateinit var companyName: TextView

    @BindView(R.id.powered_by_layout)
    lateinit var poweredByLayout: LinearLayout

    /**
     * A null component injects nothing, so the presenter fields stay unset.
     */
    override fun injectComponent(component: ActivityComponent?) {
        if (component != null) {
            component.inject(this)
        }
    }

    /**
     * With no logged-in user id, the session id is cleared and the login screen opened before this
     * screen closes; otherwise it just finishes.
     */
    override fun onBackPressed() {
        if (preferences.loggedInUserId == null){
            preferences.sessionId = ""
            val actionLauncher = ActivityNavigator()
            actionLauncher.openLoginScreen(this)
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fingerprint_login)
        ButterKnife.bind(this)
        // Decryptor construction can throw keystore and certificate exceptions; they are only
        // printed, so the screen still opens and password login later yields an empty password.
        try {
            decryptor = Decryptor()
        } catch (e: CertificateException) {
            e.printStackTrace()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: KeyStoreException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // Views must be bound first, since these calls and the text below use the bound fields.
        ChatTextUtils.bindHomeLogo(
            companyLogo,
            companyImageLayout,
            companyImageText,
            companyName,
            this@FingerprintLoginActivity
        )
        ChatTextUtils.hideBrandingIfNeeded(poweredByLayout)

        if (ValidationUtils.isNotEmpty(preferences.loggedInUserName)) {
            nameTextView.text = preferences.loggedInUserName
        }
        // Set before drawing the status or launching the prompt, because both read it.
        isBiometricEnrolled = BiometricHelper.isBiometricAvailable(this)
        updateStatusUi()
        // This sets isPromptShowing, so the onResume that follows onCreate does not launch a
        // second prompt.
        startBiometricPrompt()
        fingerprintImageView.setOnClickListener(this::onFingerprintIconClick)

        // The password option is offered only when no user id is stored, and it leads back through
        // onBackPressed to the login screen.
        if (preferences.loggedInUserId == null) {
            usePasswordTextView.visibility = View.VISIBLE
            usePasswordTextView.setOnClickListener(this::onUsePasswordClick)
        } else {
            usePasswordTextView.visibility = View.GONE
        }

    }

    private fun onFingerprintIconClick(view: View) {
        startBiometricPrompt()
    }

    private fun onUsePasswordClick(view: View) {
        onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        if (!isPromptShowing)
            startBiometricPrompt()
    }

    /**
     * Redraws the neutral status before launching, which undoes the red error state left by
     * onBiometricError.
     */
    private fun startBiometricPrompt() {
        updateStatusUi()
        isPromptShowing = true
        BiometricHelper.showPrompt(
            subtitle = getString(if(isBiometricEnrolled) R.string.use_your_fingerprint_to_verify_your_identity else R.string.use_your_pin_password_to_verify_your_identity),
            callback = this,
            context = this
        )
    }

    private fun updateStatusUi() {
        // Without biometrics available, the lock icon and its text are shown; with them, the
        // fingerprint icon.
        if (!isBiometricEnrolled) {
            titleTextView.text = getString(R.string.tap_above_to_unlock_with_biometrics)
            fingerprintImageView.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_baseline_lock_open_24
                )
            )
        } else {
            titleTextView.text = getString(R.string.tap_above_to_unlock_with_fingerprint)
            fingerprintImageView.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_baseline_fingerprint_24
                )
            )
        }
        // Resets the colour, which onBiometricError sets to red.
        titleTextView.setTextColor(ContextCompat.getColor(this, R.color.colorTextPrimary))
    }

    override fun onBiometricError() {
        // Clearing the flag lets the next onResume open the prompt again.
        isPromptShowing = false
        titleTextView.text = getString(R.string.some_error_occurred_please_try_again)
        fingerprintImageView.setImageDrawable(
            ContextCompat.getDrawable(
                this,
                R.drawable.fingerprint_dialog_error
            )
        )
        titleTextView.setTextColor(ContextCompat.getColor(this, R.color.red))
    }

    override fun onBiometricCancelled() {

    }

    /**
     * Stays true while a presenter login runs; the presenter callbacks clear it on error or
     * failure.
     */
    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        isPromptShowing = true
        if (preferences.loggedInUserId == null) {
            // If the password or sign-in method is empty, no login is attempted.
            val password  = decryptData2()
            val signInOrder: String = ChatTextUtils.getPrimarySignInMethod(preferences.modelCompanyConfig)
            if (ValidationUtils.isNotEmpty(password) && ValidationUtils.isNotEmpty(
                    signInOrder
                )) {
               ErrorReporter.showProgressDialog(getString(R.string.verifying_your_identity))
                // Log in with the stored password using the company's preferred identifier, falling back to phone
                if (signInOrder == "PHONE" && ValidationUtils.isNotEmpty(preferences.loggedInUserPhone)) {
                    phonePasswordLoginPresenter.login(preferences.loggedInUserPhone,password)
                } else if (signInOrder == "EMAIL" && ValidationUtils.isNotEmpty(
                        preferences.getLoggedInUserEmail()
                    )) {
                    emailPasswordLoginPresenter.login(preferences.getLoggedInUserEmail() ,password)
                } else if (ValidationUtils.isNotEmpty(preferences.loggedInUserPhone)){
                    phonePasswordLoginPresenter.login(preferences.loggedInUserPhone,password)
                } else {
                    isPromptShowing = false
                    ErrorReporter.dismissDialog()
                }
            }
        } else {
            // With a logged-in user id, no password login is needed; the success state is shown
            // and navigation continues.
            titleTextView.text = getString(R.string.verification_successful)
            fingerprintImageView.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.cicular_tick_success
                )
            )
            titleTextView.setTextColor(ContextCompat.getColor(this, R.color.green_success))
            val actionLauncher = ActivityNavigator()
            actionLauncher.openAssociatedListCleared(this)
        }
    }

    // Decrypts the stored user password; returns an empty string on failure.
    fun decryptData2(): String {
        try {
            // Returns an empty string when the Decryptor could not be built in onCreate.
            if (!this::decryptor.isInitialized) return ""
            // Ciphertext and IV are stored Base64-encoded in the application-wide preferences and
            // are decoded before decrypting with the key alias below.
            val settings: Preferences = ApplicationFile.getInstance().preferences
            val encryptedBytes: ByteArray = Base64.decode(settings.encryptedPassword, Base64.DEFAULT)
            val iv: ByteArray = Base64.decode(settings.encryptedIv, Base64.DEFAULT)
            return decryptor.decryptData("UserPasswordInfo", encryptedBytes, iv)
        } catch (e: UnrecoverableEntryException) {
            Log.e(tag, "decryptData() called with: " + e.message, e)
        } catch (e: NoSuchAlgorithmException) {
            Log.e(tag, "decryptData() called with: " + e.message, e)
        } catch (e: KeyStoreException) {
            Log.e(tag, "decryptData() called with: " + e.message, e)
        } catch (e: NoSuchPaddingException) {
            Log.e(tag, "decryptData() called with: " + e.message, e)
        } catch (e: NoSuchProviderException) {
            Log.e(tag, "decryptData() called with: " + e.message, e)
        } catch (e: IOException) {
            Log.e(tag, "decryptData() called with: " + e.message, e)
        } catch (e: InvalidKeyException) {
            Log.e(tag, "decryptData() called with: " + e.message, e)
        } catch (e: IllegalBlockSizeException) {
            e.printStackTrace()
        } catch (e: BadPaddingException) {
            e.printStackTrace()
        } catch (e: InvalidAlgorithmParameterException) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Shows the presenter's message and clears the flag, so the prompt can open again on the next
     * onResume.
     */
    override fun showError(message: String?) {
        isPromptShowing = false
        ErrorReporter.dismissDialog()
        Toast.makeText(this@FingerprintLoginActivity, message, Toast.LENGTH_LONG).show()
    }

    override fun onLoginError(throwable: Throwable?) {
        isPromptShowing = false
        ErrorReporter.dismissDialog()
        // An IOException is reported as a lost connection; any other error, including null, as a
        // generic one.
        if (throwable is IOException) {
            Toast.makeText(
                this@FingerprintLoginActivity,
                R.string.no_internet_available_check_your_internet_connection,
                Toast.LENGTH_LONG
            ).show()
        } else {
            Toast.makeText(
                this@FingerprintLoginActivity,
                R.string.some_error_occurred,
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Redraws the neutral status in place of the error state; the codes are not shown.
     */
    override fun onLoginFailure(errorCode: Int, errorMessage: String) {
        isPromptShowing = false
        ErrorReporter.dismissDialog()
        updateStatusUi()
    }

    /**
     * No action is taken on this screen for these presenter callbacks.
     */
    override fun onStepChanged(step: Int) {

    }

    override fun onLoginStarted() {

    }

    override fun onLoginCancelled() {

    }

    override fun onResendCode() {

    }

    override fun onCancel() {

    }

    /**
     * Clears the session id and hands the result to LoginDetailsActivity, asking it to show the
     * success screen at once; this screen then closes.
     */
    override fun onPasswordAdded(result: AddPasswordResult?) {
        ErrorReporter.dismissDialog()
        preferences.sessionId = ""
        val intent = Intent(this, LoginDetailsActivity::class.java)
        intent.putExtra("bundleLoginProcessData", result)
        intent.putExtra("showLoginSuccessScreenDirectly", true)
        startActivity(intent)
        overridePendingTransition(R.anim.slide_from_right, R.anim.slideout_from_left)
        finish()
    }

    override fun onPasswordAddedFailed(result: AddPasswordResult?) {

    }

    override fun onPasswordResetRequested() {

    }

    override fun onBackToLogin() {

    }

    override fun onSessionExpired() {

    }

    override fun onCodeSent() {

    }

}
