/*
 * Offers to turn on fingerprint or biometric login, with texts and icon chosen by whether
 * fingerprint is available. onCreateView checks availability into biometricAvailable, which then
 * drives updateViewsForState, the prompt title and the skip message. Tapping enable opens the
 * prompt through BiometricAuthHelper with this fragment as callback, so the outcome arrives in
 * startAuthentication, showError or onCancelled, which store the enabled flag in the inherited
 * preferences. Tapping do it later shows a confirm dialog whose confirm action returns to the
 * associated list.
 */
package com.callevik.android.ui.login.biometrics

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat

import app.biometric.BiometricAuthHelper
import app.biometric.BiometricCallback
import app.util.Checks
import app.formfields.DialogBuilder
import app.ui.hilt.HiltBaseFragment
import app.util3.ChatTextUtils
import app.util3.UiUtils

import butterknife.BindView
import butterknife.ButterKnife

import com.callevik.android.AppColors
import com.callevik.android.Fragments.ConfirmBoxDialogFragment
import com.callevik.android.Jackson.AddPasswordResult
import com.callevik.android.R
import com.callevik.android.types.ActivityNavigator

class EnableFingerprintFragment : HiltBaseFragment(), BiometricCallback {

    //region variables
    @BindView(R.id.title_textview)
    lateinit var titleTextView: TextView

    @BindView(R.id.description_textview)
    lateinit var descriptionTextView: TextView

    @BindView(R.id.do_it_later_textview)
    lateinit var doItLaterTextView: TextView

    @BindView(R.id.enable_btn)
    lateinit var enableBtn: TextView

    @BindView(R.id.fingerprint_image_view)
    lateinit var fingerprintImageView: ImageView

    @BindView(R.id.company_logo)
    lateinit var companyLogo: ImageView

    @BindView(R.id.company_layout)
    lateinit var companyImageLayout: LinearLayout

    @BindView(R.id.company_text)
    lateinit var companyImageText: TextView

    @BindView(R.id.text_view_company_name)
    lateinit var companyName: TextView

    @BindView(R.id.powered_by_layout)
    lateinit var poweredByLayout: LinearLayout

    /**
     * Filled in onCreate from the bundleLoginProcessData argument only when that entry is present;
     * otherwise it stays null.
     */
    private var loginProcessData: AddPasswordResult? = null
    /**
     * Set on each view creation from BiometricAuthHelper.isFingerprintAvailable; true selects the
     * fingerprint texts and icon, false the general biometrics texts and lock icon.
     */
    private var biometricAvailable = false
    //endregion

    //region lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //get arguments that contain the important information
        arguments?.apply {
            if (Checks.isNotNull(getSerializable("bundleLoginProcessData"))) {
                // The cast throws ClassCastException if the stored entry is not an
                // AddPasswordResult.
                loginProcessData = getSerializable("bundleLoginProcessData") as AddPasswordResult
            }
        }
    }

    @SuppressLint("ResourceType")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_enable_fingerprint, container, false)
        // Binding must come before any bound view is touched below, including updateViewsForState,
        // because the lateinit fields are unset until then.
        ButterKnife.bind(this, view)
        //region logo, company name and powered by from company
        ChatTextUtils.bindHomeLogo(companyLogo, companyImageLayout, companyImageText, companyName, UiUtils.unwrapContext(context))
        //endregion
        //region powered by company
        ChatTextUtils.hideBrandingIfNeeded(poweredByLayout)
        //endregion
        // Update views based on if biometrics are available
        biometricAvailable = BiometricAuthHelper.isFingerprintAvailable(UiUtils.unwrapContext(context)!!)
        // Update views
        updateViewsForState()
        //Set listeners
        doItLaterTextView.setOnClickListener { onDoItLaterClicked(it) }
        enableBtn.setOnClickListener { onEnableClicked(it) }

        return view
    }
    //endregion

    //region on click
    private fun onDoItLaterClicked(view: View) {
        // Example: with biometricAvailable true the message says fingerprint can be enabled from
        // settings later; false gives the biometrics wording.
        val messageString = if (biometricAvailable) {
            getString(R.string.you_can_enable_fingerprint_option_from_settings_later)
        } else {
            getString(R.string.you_can_enable_biometrics_option_from_settings_later)
        }
        AppColors.getColorProvider()
        // The button background is looked up under key 500; when that lookup returns an empty
        // string, the PC_500 color resource is read as a string instead.
        var backgroundColor = AppColors.getColorString("500", null)
        if (backgroundColor.isEmpty()) {
            backgroundColor = requireContext().getString(R.color.PC_500)
        }
        val textColor = requireContext().getString(R.color.White)
        val buttonPositiveConfirmText = this@EnableFingerprintFragment.getString(R.string.got_it)
        val buttonConfiguration = DialogBuilder.createButtonConfiguration(
            buttonPositiveConfirmText,
            textColor,
            backgroundColor,
            "",
            0,
            "Small"
        )

        val builder = DialogBuilder()
            .setMessageText(messageString)
            .withPositiveText(buttonPositiveConfirmText)
            .withPrimaryButton(buttonConfiguration)
            .withDimensions(R.drawable.ic_warning_filled, 60, 60)
            .withConfirmListener {
                // Navigation happens only from the confirm listener, not when the dialog is shown.
                navigateToHome()
            }

        ConfirmBoxDialogFragment.show(builder, fragmentManager, "")

    }

    /**
     * Shared exit used both after skipping and after successful authentication.
     */
    private fun navigateToHome() {
        ActivityNavigator().returnToAssociatedList(UiUtils.unwrapContext(context))
    }

    private fun onEnableClicked(view: View) {
        showBiometricPrompt()
    }

    private fun showBiometricPrompt() {
        // Resets title text and color first, so the red error state left by onCancelled is cleared
        // before a new attempt.
        updateViewsForState()
        // The prompt text depends on whether fingerprint is available
        val title: String
        if (biometricAvailable) {
            title = getString(R.string.use_your_fingerprint_to_verify_your_identity)
        } else {
            title = getString(R.string.use_your_pin_password_to_verify_your_identity)
        }
        // Passing this fragment as callback routes the outcome through the BiometricCallback
        // overrides below; the host activity must be an AppCompatActivity or the cast throws.
        BiometricAuthHelper.showBiometricPrompt(
            description = title,
            activity = activity as AppCompatActivity,
            callback = this
        )
    }

    /**
     * Each branch sets title, description and icon together so they match biometricAvailable; the
     * title color is reset to primary text in both cases.
     */
    private fun updateViewsForState() {
        if (!biometricAvailable) {
            titleTextView.text = getString(R.string.turn_on_biometrics_login)
            descriptionTextView.text = getString(R.string.biometrics_login_will_help_faster_access_to_your_account)
            fingerprintImageView.setImageDrawable(ContextCompat.getDrawable(
                UiUtils.unwrapContext(context), R.drawable.ic_baseline_lock_open_24
            ))
        } else {
            titleTextView.text = getString(R.string.turn_on_fingerprint_login)
            descriptionTextView.text = getString(R.string.fingerprint_login_will_help_faster_access_to_your_account)
            fingerprintImageView.setImageDrawable(ContextCompat.getDrawable(
                UiUtils.unwrapContext(context)!!, R.drawable.ic_baseline_fingerprint_24
            ))
        }
        titleTextView.setTextColor(ContextCompat.getColor(UiUtils.unwrapContext(context)!!, R.color.colorTextPrimary))
    }
    //endregion

    //region biometrics call
    override fun startAuthentication(result: BiometricPrompt.AuthenticationResult) {
        // A successful prompt is the only path here that stores fingerprint login as enabled
        // before leaving.
        preferences.setFingerprintLoginEnabled(true)
        // After authentication, navigate to the associated screen
        navigateToHome()
    }

    override fun showError(errorCode: Int, errorMessage: String) {
        // Stores the flag as off and restores the normal texts, leaving the user on this screen to
        // retry or skip.
        preferences.setFingerprintLoginEnabled(false)
        updateViewsForState()
    }

    override fun onCancelled() {
        // Also stores the flag as off but, unlike showError, switches title and icon to a red
        // error look until the next prompt calls updateViewsForState.
        preferences.setFingerprintLoginEnabled(false)
        titleTextView.text = getString(R.string.some_error_occurred_please_try_again)
        fingerprintImageView.setImageDrawable(ContextCompat.getDrawable(
            UiUtils.unwrapContext(context)!!, R.drawable.fingerprint_dialog_error
        ))
        titleTextView.setTextColor(ContextCompat.getColor(UiUtils.unwrapContext(context)!!, R.color.red))
    }
    //endregion
}
