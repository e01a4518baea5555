/*
 * Shows a verification screen that asks the user to pass a biometric prompt and then either
 * completes sign-in with a stored password or returns an already signed-in user to their list.
 * onCreateView must run first, because it binds the views, builds the Decryptor and records
 * whether biometrics are available, and updatePromptView and startBiometricAuth read those. A tap
 * on the fingerprint image opens the prompt, and the helper calls back into startAuthentication or
 * onCancelled. When no user id is stored, startAuthentication decrypts the saved password and
 * hands it to the phone or email login presenter, whose results come back through showError,
 * showTitle or onPasswordAdded.
 */
package com.callevik.android

import android.content.Intent
import android.os.Bundle
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat

import butterknife.BindView
import butterknife.ButterKnife

import app.biometric.BiometricAuthHelper
import app.biometric.BiometricCallback
import login.LoginView
import app.util.Checks
import app.util3.AppUtils
import app.util3.ChatTextUtils
import crypto.Decryptor
import com.callevik.android.Jackson.AddPasswordResult
import com.callevik.android.types.ActivityNavigator
import com.callevik.android.ApplicationFile
import com.callevik.android.ui.login.LoginDetailsActivity
import com.callevik.android.ui.login.emailPasswordLogin.EmailPasswordLoginPresenter
import com.callevik.android.ui.login.phonePasswordLogin.PhonePasswordLoginPresenter
import login.LoginViewUtils
import login.mvp.PhonePasswordLoginView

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

/**
 * The fragment implements the biometric callback and both login view interfaces, so the same
 * instance receives the prompt result and the replies from both presenters.
 */
class FingerprintFragment : FingerprintFragmentHiltBase(), BiometricCallback, PhonePasswordLoginView,
    LoginView {
    /**
     * Set in onCreateView from BiometricAuthHelper. It chooses between the biometric and
     * PIN/password variants of the icon, title and prompt description.
     */
    private var biometricAvailable = false
    /**
     * Set to true when the prompt opens or a login starts. onCancelled, showTitle and both
     * showError overloads set it back to false.
     */
    private var authenticating = false


    /**
     * Used when PHONE is the primary sign-in method, and also when no email can be used but a
     * phone number is stored.
     */
    @Inject
    lateinit var phonePasswordLoginPresenter: PhonePasswordLoginPresenter<PhonePasswordLoginView>

    @Inject
    lateinit var emailPasswordLoginPresenter: EmailPasswordLoginPresenter<LoginView?>

    /**
     * Assigned in onCreateView. If the constructor throws, the field stays uninitialized, and
     * decryptStoredPassword checks for that before using it.
     */
    private lateinit var decryptor: Decryptor

    @BindView(R.id.companyImageText)
    lateinit var companyImageText: TextView

    @BindView(R.id.companyLogo)
    lateinit var companyLogo: ImageView

    @BindView(R.id.companyImageLayout)
    lateinit var companyImageLayout: LinearLayout

    @BindView(R.id.companyName)
    lateinit var companyName: TextView

    @BindView(R.id.fingerprintImageView)
    lateinit var fingerprintImageView: ImageView

    @BindView(R.id.nameTextView)
    lateinit var nameTextView: TextView

    @BindView(R.id.poweredByLayout)
    lateinit var poweredByLayout: LinearLayout

    @BindView(R.id.titleTextView)
    lateinit var titleTextView: TextView

    @BindView(R.id.usePasswordTextView)
    lateinit var usePasswordTextView: TextView

    private val tag = "Decryptor"

    /**
     * Runs after the prompt succeeds. Without a stored user id, the password is decrypted and a
     * presenter is asked to log in. Example: if the mode is PHONE and no phone is stored, email
     * stays null, the inner guard fails, and no dialog or login call happens.
     */
    override fun startAuthentication(result: BiometricPrompt.AuthenticationResult) {
        authenticating = true
        if (preferences.loggedInUserId == null) {
            val decryptedPass: String = decryptStoredPassword()
            val mode: String = ChatTextUtils.getPrimarySignInMethod(preferences.modelCompanyConfig)
            if (Checks.isNotEmpty(decryptedPass)) {
                // The email is considered only when EMAIL is the primary method. For any other
                // mode it stays null, so only the phone branches can run.
                val email: String? = if (mode == "EMAIL") preferences.getLoggedInUserEmail() else null
                // When this guard passes, one of the three branches below always makes a login
                // call, so the loading dialog is never opened without a request behind it.
                if (Checks.isNotEmpty(mode) && (Checks.isNotEmpty(preferences.loggedInUserPhone) || Checks.isNotEmpty(email))) {
                    AppUtils.showLoadingDialog(getString(R.string.verifying_your_identity))
                    if (mode == "PHONE" && Checks.isNotEmpty(preferences.loggedInUserPhone)) {
                        phonePasswordLoginPresenter.loginWithPassword(
                            preferences.loggedInUserPhone, decryptedPass
                        )
                    } else if (Checks.isNotEmpty(email)) {
                        emailPasswordLoginPresenter.login(email, decryptedPass)
                    } else if (Checks.isNotEmpty(preferences.loggedInUserPhone)) {
                        phonePasswordLoginPresenter.loginWithPassword(
                            preferences.loggedInUserPhone, decryptedPass
                        )
                    }
                }
            }
        } else {
            // A user id is already stored, so the prompt only confirms identity. It shows the
            // success state and navigates back to the associated list.
            titleTextView.text = getString(R.string.verification_successful)
            fingerprintImageView.setImageDrawable(
                context?.let { ContextCompat.getDrawable(it, R.drawable.cicular_tick_success) }
            )
            titleTextView.setTextColor(
                ContextCompat.getColor(
                    context!!, R.color.green_success
                )
            )
            ActivityNavigator().returnToAssociatedList(context)
        }
    }


    /**
     * Success path from the presenter. It dismisses the loading dialog, resets sessionId to an
     * empty string, and opens LoginDetailsActivity with the result and a flag to show the success
     * screen directly. It then finishes this activity.
     */
    override fun onPasswordAdded(result: AddPasswordResult?) {
        AppUtils.dismissProgressDialog()
        preferences.sessionId = ""
        val intent = Intent(context, LoginDetailsActivity::class.java)
        intent.putExtra("bundleLoginProcessData", result)
        intent.putExtra(
            "showLoginSuccessScreenDirectly", true
        )
        startActivity(intent)
        // The transition override is called right after startActivity so that it applies to this
        // screen switch.
        requireActivity().overridePendingTransition(
            R.anim.slide_from_right, R.anim.slideout_from_left
        )
        requireActivity().finish()
    }

    /**
     * This overload ignores both of its arguments and only returns the prompt view to its idle
     * icon and title.
     */
    override fun showError(i: Int, errorMessage: String) {
        authenticating = false
        updatePromptView()
    }

    /**
     * Decodes the Base64 password and IV from preferences and passes them, under the
     * UserPasswordInfo alias, to the Decryptor. It returns an empty string if the Decryptor was
     * never created or if any of the listed crypto or I/O exceptions is thrown.
     * startAuthentication then skips the login.
     */
    fun decryptStoredPassword(): String {
        if (!::decryptor.isInitialized) return ""
        try {
            val encryptedPassword = Base64.decode(
                ApplicationFile.getInstance().preferences.encryptedPassword,
                Base64.DEFAULT
            )
            val encryptedIv = Base64.decode(
                ApplicationFile.getInstance().preferences.encryptedIv, Base64.DEFAULT
            )
            return decryptor
                .decrypt("UserPasswordInfo", encryptedPassword, encryptedIv)
        } catch (e: UnrecoverableEntryException) {
            Log.e(tag, "decryptData() called with: ${e.message}", e)
        } catch (e: NoSuchAlgorithmException) {
            Log.e(tag, "decryptData() called with: ${e.message}", e)
        } catch (e: KeyStoreException) {
            Log.e(tag, "decryptData() called with: ${e.message}", e)
        } catch (e: NoSuchPaddingException) {
            Log.e(tag, "decryptData() called with: ${e.message}", e)
        } catch (e: NoSuchProviderException) {
            Log.e(tag, "decryptData() called with: ${e.message}", e)
        } catch (e: IOException) {
            Log.e(tag, "decryptData() called with: ${e.message}", e)
        } catch (e: InvalidKeyException) {
            Log.e(tag, "decryptData() called with: ${e.message}", e)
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
     * Failure path from the presenter. After the dialog is dismissed, an IOException shows the
     * no-internet message, and any other throwable, including null, shows a generic error.
     */
    override fun showError(e: Throwable?) {
        authenticating = false
        AppUtils.dismissProgressDialog()
        if (e is IOException) {
            Toast.makeText(
                context,
                R.string.no_internet_available_check_your_internet_connection,
                Toast.LENGTH_LONG
            ).show()
        } else {
            Toast.makeText(context, R.string.some_error_occurred, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * The prompt was dismissed or failed. The red error state stays until the next tap, when
     * startBiometricAuth calls updatePromptView and resets it.
     */
    override fun onCancelled() {
        authenticating = false
        titleTextView.text = getString(R.string.some_error_occurred_please_try_again)
        fingerprintImageView.setImageDrawable(
            ContextCompat
                .getDrawable(context!!, R.drawable.fingerprint_dialog_error)
        )
        titleTextView.setTextColor(
            ContextCompat.getColor(
                context!!, R.color.red
            )
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_fingerprint, container, false)
        // Binding has to happen before any of the view fields above are used.
        ButterKnife.bind(this, view)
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
        ChatTextUtils.bindHomeLogo(companyLogo, companyImageLayout, companyImageText, companyName, context)
        ChatTextUtils.hideBrandingIfNeeded(poweredByLayout)
        if (Checks.isNotNull(preferences.loggedInUserName) && Checks.isNotEmpty(
                preferences.loggedInUserName
            )
        ) {
            nameTextView.text = preferences.loggedInUserName
        }
        // This has to be set before updatePromptView runs, because that method picks its icon and
        // title from it.
        biometricAvailable = BiometricAuthHelper.isBiometricAvailable(context!!)
        updatePromptView()
        fingerprintImageView.setOnClickListener { this.startBiometricAuth() }
        // The password fallback is offered only when no user id is stored. A signed-in user can
        // only proceed through the prompt.
        if (preferences.loggedInUserId == null) {
            usePasswordTextView.visibility = View.VISIBLE
            usePasswordTextView.setOnClickListener {
                skipAuthentication()
            }
        } else {
            usePasswordTextView.visibility = View.GONE
        }
        return view
    }

    /**
     * Resets the view first so that any earlier error or success state is cleared. It then shows
     * the prompt with a description that matches biometric availability, and the result returns
     * through this fragment's callbacks.
     */
    private fun startBiometricAuth() {
        updatePromptView()
        authenticating = true
        // Title and subtitle keep their defaults
        BiometricAuthHelper.showBiometricPrompt(
            description = getString(
                if (biometricAvailable) R.string.use_your_fingerprint_to_verify_your_identity
                else R.string.use_your_pin_password_to_verify_your_identity
            ),
            activity = (requireActivity() as AppCompatActivity),
            callback = this
        )
    }

    /**
     * Sets the idle state: a lock icon when biometrics are unavailable and a fingerprint icon
     * otherwise. The primary text colour replaces any red or green left from an earlier attempt.
     */
    private fun updatePromptView() {
        if (!biometricAvailable) {
            titleTextView.text = getString(R.string.tap_above_to_unlock_with_biometrics)
            fingerprintImageView.setImageDrawable(
                ContextCompat.getDrawable(
                    context!!, R.drawable.ic_baseline_lock_open_24
                )
            )
        } else {
            titleTextView.text = getString(R.string.tap_above_to_unlock_with_fingerprint)
            fingerprintImageView.setImageDrawable(
                ContextCompat
                    .getDrawable(context!!, R.drawable.ic_baseline_fingerprint_24)
            )
        }
        titleTextView.setTextColor(
            ContextCompat.getColor(
                context!!, R.color.colorTextPrimary
            )
        )
    }

    /**
     * With no user id, resets sessionId and opens the login screen. In every case the hosting
     * activity finishes.
     */
    fun skipAuthentication() {
        if (preferences.loggedInUserId == null) {
            preferences.sessionId = ""
            ActivityNavigator().openLoginScreen(context)
        }
        requireActivity().finish()
    }

    /**
     * Message path from the presenter. It ends the attempt, dismisses the dialog and shows the
     * text in a toast.
     */
    override fun showTitle(s: String?) {
        authenticating = false
        AppUtils.dismissProgressDialog()
        Toast.makeText(context, s, Toast.LENGTH_LONG).show()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * The view methods from here on do nothing, except showMessage, which delegates to
     * LoginViewUtils.
     */
    override fun showLoading() = Unit

    override fun hideLoading() = Unit

    override fun onServerError() = Unit

    override fun onSessionExpired() = Unit

    override fun logout() = Unit

    override fun showLastAttemptWarning() = Unit

    override fun hideKeyboard3() = Unit

    override fun showMessage(s: String?) {
        LoginViewUtils.showMessage(this, s)
    }

    override fun clearFields() = Unit

    override fun onLoginSuccess() = Unit

    override fun onPasswordAddFailed(result: AddPasswordResult?) = Unit

    override fun showAttemptsLeft(i: Int) = Unit

    override fun showEmptyState() = Unit

    override fun navigateToHome() = Unit
}
