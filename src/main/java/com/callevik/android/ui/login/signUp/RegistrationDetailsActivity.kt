/*
 * Collects a new user's registration details by hosting a form fragment in edit mode for a single
 * schema property, passed in the launch intent, and submits the answer through the injected
 * presenter. Tapping create-account runs a background wait and then asks the presenter to
 * validate. The presenter reports back through showValidationErrors, which checks the terms
 * checkbox, asks for confirmation and submits; onPasswordAdded then opens the success screen.
 * Media and location pickers return through onActivityResult, where each handler finds the field
 * view tagged with the key from setSelectedKey and sets the picked value on it.
 */
package com.callevik.android.ui.login.signUp

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import butterknife.BindView
import butterknife.ButterKnife

import com.fasterxml.jackson.core.JsonProcessingException
import com.fueled.snippety.core.Snippety
import com.callevik.android.AppColors
import com.callevik.android.FilePickerUtils.EasyImage
import com.callevik.android.Fragments.ConfirmBoxDialogFragment
import com.callevik.android.Jackson.AddPasswordResult
import com.callevik.android.R
import com.callevik.android.models.ButtonConfiguration
import com.callevik.android.models.MediaAnswer
import com.callevik.android.models.ModelForm
import com.callevik.android.models.ModelFormAnswer
import com.callevik.android.models.ModelSchemaProperty
import com.callevik.android.models.NavigationNode
import com.callevik.android.models.PrefilledDataResponse
import com.callevik.android.models.VersionIdAndAnswerModel
import com.callevik.android.types.ActivityNavigator
import com.callevik.android.ApplicationFile
import com.callevik.android.ui.form.FormViewUtils
import com.callevik.android.ui.form.GeoLocationDialogFragment
import com.callevik.android.ui.form.FormView as ParentFieldInterface
import com.callevik.android.ui.form.accessmatrix.AccessMatrix
import com.callevik.android.ui.form.fields.CommonFormField as FormField
import com.callevik.android.ui.form.fields.LocationFormField
import com.callevik.android.ui.form.fields.BaseFormField as ParentFormField
import com.callevik.android.ui.media.BaseMediaInterface
import com.callevik.android.validators.form.FormValidator
import com.callevik.android.validators.form.ValidationObject
import com.callevik.android.widgets.breadCrumb.BreadCrumbView

import app.form.FormFragment
import app.formfields.DialogBuilder
import app.result.FilePathExtras
import app.util.Checks
import app.util.ErrorMessageUtils
import app.util3.AppUtils
import app.util3.ChatTextUtils
import app.util3.FileUtilities
import app.util3.UiUtils
import tasks.AsyncTaskBuilder
import login.LoginViewUtils
import com.callevik.android.widgets.SpannableBuilder
import spans.CustomTypefaceSpan

import java.io.File
import java.util.ArrayList
import java.util.HashSet
import java.util.LinkedHashMap

import javax.inject.Inject

/**
 * Implements the form-view interface for a sign-up screen with one form, so many callbacks do
 * nothing or return null, and the presenter's view callbacks arrive here.
 */
class RegistrationDetailsActivity : RegistrationDetailsActivityBase(), ParentFieldInterface, RegistrationDetailsView {
    @Inject
    lateinit var registerDetailsPresenter: RegistrationDetailsPresenter<RegistrationDetailsView>

    /**
     * Read from the launch intent in onCreate and used later by validateRegistration; it is
     * lateinit, so touching it before onCreate assigns it throws.
     */
    private lateinit var modelSchemaProperty: ModelSchemaProperty

    /**
     * Polled by the create-account background task together with destroyed; validation starts only
     * once the loop sees this is false.
     */
    private var waiting : Boolean = false
    /**
     * Set in onDestroy so the polling loop in setupClickListeners stops once the activity is gone.
     */
    private var destroyed : Boolean = false

    /**
     * Starts false and becomes true on the first validation attempt, reported through isEditable;
     * nothing in this class sets it back to false.
     */
    private var editable: Boolean = false

    @BindView(R.id.back_button_toolbar)
    lateinit var backButtonToolbar: ImageView

    @BindView(R.id.button_create_account)
    lateinit var buttonCreateAccount: Button

    @BindView(R.id.toolbar_text)
    lateinit var toolbarText: TextView

    @BindView(R.id.terms_and_conditions_checkbox)
    lateinit var termsAndConditionsCheckbox: CheckBox

    @BindView(R.id.i_agree_to_terms_text)
    lateinit var iAgreeToTermsText: TextView

    /**
     * Supplied by the presenter through setValidator; validateRegistration and getValidator read
     * it, so setValidator must run before the first create-account tap.
     */
    private lateinit var mFormAnswerValidator: FormValidator

    /**
     * Key of the field that launched the last picker, set by setSelectedKey; getFormTitle returns
     * it, and every result handler looks up the field view by this tag.
     */
    private lateinit var compositeKey: String

    /**
     * Created in onCreate and shown in fragment_container; its addingContainer holds the field
     * views the result handlers search by tag.
     */
    private lateinit var parentFieldFragment: FormFragment

    /**
     * Kept only so the dialog can be built and added when an image field requires a location.
     */
    private lateinit var geoLocationDialogFragment: GeoLocationDialogFragment

    /**
     * Created on the first getMediaMap call and then reused; getMediaList handles mediaList the
     * same way.
     */
    private var mediaMap: LinkedHashMap<String, BaseMediaInterface>? = null
    private var mediaList: ArrayList<BaseMediaInterface>? = null

    /**
     * Returned by getAnswer; this class never replaces it after construction.
     */
    private var formAnswer: ModelFormAnswer = ModelFormAnswer.getDefaultModelFormAnswerWithAnswerId()

    /**
     * Monitor held while the loading dialog is shown and the registration is submitted from the
     * confirm listener.
     */
    private val lock = Any()

    /**
     * Tells the caller the form was submitted (IS_SUBMITTED true, RESULT_OK) and closes the
     * screen; onActivityResult calls it for SUBMIT_FORM_REQUEST_CODE.
     */
    fun setSubmittedResult() {
        val intent = Intent()
        intent.putExtra("IS_SUBMITTED", true)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun setupClickListeners() {
        val activity = this
        backButtonToolbar.setOnClickListener {
            activity.onBackPressed()
        }
        buttonCreateAccount.setOnClickListener {
            // The button stays disabled until the background task completes or fails, so repeated
            // taps cannot queue several validations.
            activity.buttonCreateAccount.isEnabled = false
            // The task's disposable goes to the presenter's disposables so its owner can dispose
            // it.
            registerDetailsPresenter.disposables.add( AsyncTaskBuilder<Any, Any>().execute(object : AsyncTaskBuilder.TaskCallback() {
                override fun doInBackground() {
                    // Sleeps in 500 ms steps while waiting is true and the activity is alive; if
                    // waiting is already false, the loop ends at once and onComplete follows.
                    while(waiting && !destroyed) {
                        try {
                            Thread.sleep(500)
                        } catch(e:Exception) {
                            e.printStackTrace()
                        }
                    }
                }

                override fun onComplete() {
                    super.onComplete()
                    hideKeyboard()
                    // The error path below also validates and re-enables the button, so a failure
                    // in the wait never leaves the button disabled.
                    validateRegistration()
                    activity.buttonCreateAccount.isEnabled = true
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    hideKeyboard()
                    validateRegistration()
                    activity.buttonCreateAccount.isEnabled = true
                }
            }))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results are handled before the RESULT_OK guard, because only the two location
        // requests react to a cancel.
        if(resultCode == Activity.RESULT_CANCELED) {
            when (requestCode) {
                LOCATION_PERMISSION_REQUEST_CODE -> {
                    // Finds the field that asked for permission by its composite-key tag; the cast
                    // fails if that view is not a form field.
                    val view = parentFieldFragment.addingContainer.findViewWithTag<View>(
                        getFormTitle()
                    )
                    val formField: ParentFormField = view as ParentFormField
                    // The permission dialog is shown again, marked optional when the field is not
                    // required.
                    val optional: Boolean = !formField.modelSchemaProperty.isRequiredField
                    parentFieldFragment.showLocationPermissionDialog(
                        optional,
                        LOCATION_PERMISSION_REQUEST_CODE
                    )
                }
                THIRD_PARTY_LOCATION_REQUEST_CODE -> {
                    val view = parentFieldFragment.addingContainer
                        .findViewWithTag<View>(getFormTitle())
                    // Cancelling the third-party location flow tells the user that location is
                    // mandatory for this field; the message is shown only when the tagged view
                    // exists.
                    val validationObject = ValidationObject(
                        false,
                        false,
                        getString(R.string.admin_of_this_process_has_made_location_mandatory_for_this_field_please_contact_admin_for_any_queries)
                    )
                    if (Checks.isNotNull(view))
                        (view as FormField).showValidationMessage(
                            validationObject.validationStatus, true, false
                        )
                }
            }
        }
        // Everything below handles only successful results; any other code, including the cancels
        // above, stops here.
        if (resultCode != Activity.RESULT_OK) return
        try {
            when (requestCode) {
                AUDIO_REQUEST_CODE -> if (data != null)
                    handleAudioResult(data)
                SUBMIT_FORM_REQUEST_CODE -> setSubmittedResult()
                ANNOTATE_IMAGE_REQUEST_CODE -> {
                    if (resultCode != Activity.RESULT_OK) return
                    if (data == null ||
                        data.getStringExtra("final_annotated_image") == null
                    ) return
                    val imageFileUri =
                        Uri.parse(data.getStringExtra("final_annotated_image"))
                    val file = File(imageFileUri!!.path)
                    // Integer division truncates the size, so a 100.9 MB file counts as 100 and is
                    // accepted, while 101 MB counts as 101 and is refused.
                    val fileSizeInMB = file.length() / (1024 * 1024)
                    if (fileSizeInMB > 100) UiUtils.showLongToast(getString(R.string.image_size_too_large)) else {
                        val view =
                            parentFieldFragment.addingContainer
                                .findViewWithTag<View>(getFormTitle())
                        (view as ParentFormField).setValue(
                            MediaAnswer(imageFileUri!!.path),
                            null
                        )
                    }
                }
                LOCATION_FROM_MAP_REQUEST_CODE -> if (data != null)
                    handleLocationResult(data)
                // Permission was granted, so the tagged location field can fetch the current
                // location; the cast assumes it is a LocationFormField.
                LOCATION_PERMISSION_REQUEST_CODE -> {
                    val view =
                        parentFieldFragment.addingContainer
                            .findViewWithTag<View>(getFormTitle())
                    (view as LocationFormField).requestCurrentLocation()
                }
                DOCUMENT_ATTACHMENT_REQUEST -> if (data != null)
                    handleDocumentResult(data)
                CANVASS_REQUEST_CODE -> {
                    if (data != null)
                        handleCanvassResult(data)
                    Log.d("","")
                }
                VIDEO_REQUEST_CODE -> if (data != null)
                    handleVideoResult(data)
                else -> {
                    if (data != null) handleEasyImageResult(
                        requestCode,
                        resultCode,
                        data
                    )
                    Log.d("", "")
                }
            }
        } catch (ex: Exception) {
            Log.d("submitFormActivity", "error")
            ex.printStackTrace()
            showIndefiniteSnackbarRes(R.string.some_error_occurred)
        }
    }

    /**
     * Passes the result to EasyImage with a pick limit of FILES_TO_PICK_QUANTITY; only the
     * single-image callback does any work.
     */
    private fun handleEasyImageResult(requestCode: Int, resultCode: Int, data: Intent) {
        EasyImage.handleActivityResult(
            requestCode,
            resultCode,
            data,
            FILES_TO_PICK_QUANTITY,
            this,
            object : EasyImage.EasyImageCallback {
                override fun onImagePicked(
                    imageFile: File,
                    source: EasyImage.ImageSource,
                    type: Int
                ) {
                    // Same truncated-megabyte limit as the other handlers: a file above 100 MB is
                    // refused with a toast.
                    val fileSizeInMB = imageFile.length() / (1024 * 1024)
                    if (fileSizeInMB > 100) {
                        UiUtils.showLongToast(getString(R.string.image_size_too_large))
                    } else {
                        val view: ParentFormField =
                            parentFieldFragment
                                .addingContainer
                                .findViewWithTag(getFormTitle())
                        val value = MediaAnswer(imageFile.path)
                        val isLocationMandatory: Boolean =
                            view.getModelSchemaProperty().isLocationMandatory
                        // When the field requires a location, the answer is serialized to JSON and
                        // handed to the geolocation dialog instead of being set on the field here;
                        // if serialization fails, only the stack trace is printed and nothing is
                        // set.
                        if (isLocationMandatory) {
                            try {
                                geoLocationDialogFragment =
                                    GeoLocationDialogFragment.newInstance(
                                        ApplicationFile.getInstance()
                                            .objectMapper.writeValueAsString(value)
                                    )
                                // commitAllowingStateLoss lets the dialog be added even if the
                                // activity's state has already been saved while the picker was in
                                // front.
                                supportFragmentManager.beginTransaction()
                                    .add(
                                        geoLocationDialogFragment,
                                        TAG
                                    ).commitAllowingStateLoss()
                            } catch (e: JsonProcessingException) {
                                e.printStackTrace()
                            }
                        } else {
                            // Coordinates from the fragment are attached only when both latitude
                            // and longitude are present, and the address only when it is also
                            // non-empty; otherwise the image is set without a location.
                            if (Checks.isNotNull(parentFieldFragment.getLatitude())) {
                                if (Checks.isNotNull(parentFieldFragment.getLongitude())) {
                                    value.setLatitude(parentFieldFragment.getLatitude()!!.toDouble())
                                    value.setLongitude(
                                        parentFieldFragment.getLongitude()!!.toDouble()
                                    )
                                    if (Checks.isNotEmpty(parentFieldFragment.getAddress())) value.setAddress(
                                        parentFieldFragment.getAddress()
                                    )
                                }
                            }
                            view.setValue(value, null)
                        }
                    }
                }

                override fun onImagesPicked(files: ArrayList<String>?, type: Int) {}
                override fun onSourceSelected(source: EasyImage.ImageSource, type: Int) {}
                override fun onImageError(e: Exception, source: EasyImage.ImageSource, type: Int) {}
            })
    }

    private fun handleAudioResult(data: Intent) {
        // The path is resolved before the authority check, and the Drive check applies only when
        // the intent carries a data URI.
        val audioPathOne = FileUtilities.getPathFromUri(this, data.data)
        if (data.data != null) {
            val uri: Uri = data.data!!
            // Audio from the Drive storage provider is refused with a toast, and the field keeps
            // its value.
            if ("com.google.android.apps.docs.storage".equals(uri.authority, ignoreCase = true)) {
                UiUtils.showLongToast(getString(R.string.audio_is_not_supprted_from_drive))
                return
            }
        }
        val file = File(audioPathOne)
        val fileSizeInMB = file.length() / (1024 * 1024)
        val mediaAnswer = MediaAnswer(audioPathOne)
        // Files over 100 MB get a toast; smaller files are set on the field only if FileUtilities
        // treats the path as audio, and a non-audio file is silently ignored.
        if (fileSizeInMB > 100) UiUtils.showLongToast(getString(R.string.audio_size_cannot_be_greater_than_25_MB)) else if (FileUtilities.isAudioFile(
                audioPathOne
            )
        ) {
            val view =
                parentFieldFragment.addingContainer.findViewWithTag<View>(getFormTitle())
            (view as ParentFormField).setValue(mediaAnswer, null)
        }
    }
    /**
     * Takes the drawn image's path from the canvass extra, applies the 100 MB limit and sets it on
     * the tagged field.
     */
    private fun handleCanvassResult(data: Intent) {
        val originalImage = data.getStringExtra("canvass")
        val file = File(originalImage)
        val fileSizeInMB = file.length() / (1024 * 1024)
        if (fileSizeInMB > 100) {
            UiUtils.showLongToast(getString(R.string.image_size_too_large))
        } else {
            val view =
                parentFieldFragment.addingContainer.findViewWithTag<View>(getFormTitle())
            (view as ParentFormField).setValue(MediaAnswer(file.path), null)
        }
        Log.d("", "")
    }

    /**
     * The document path comes from FilePathExtras; a file over 100 MB is refused, otherwise it
     * becomes the field's MediaAnswer.
     */
    private fun handleDocumentResult(data: Intent) {
        val documentPath = FilePathExtras.getResultFilePath(data)
        val file = File(documentPath)
        val fileSizeInMB = file.length() / (1024 * 1024)
        if (fileSizeInMB > 100) {
            UiUtils.showLongToast(getString(R.string.document_size_is_too_large))
        } else {
            val mediaAnswer = MediaAnswer(documentPath)
            val view =
                parentFieldFragment.addingContainer.findViewWithTag<View>(getFormTitle())
            (view as ParentFormField).setValue(mediaAnswer, null)
        }
    }

    private fun handleLocationResult(data: Intent) {
        // Missing extras fall back to 0.0, so a result without coordinates still builds a location
        // at 0, 0.
        val latitude = data.getDoubleExtra("lat", 0.0)
        val longitude = data.getDoubleExtra("lng", 0.0)
        val address = data.getStringExtra("address")
        // buildLocationValue takes longitude before latitude, which is the reverse of the order
        // the extras are read in.
        val result = LocationFormField.buildLocationValue(longitude, latitude, address, false)
        val view = parentFieldFragment.addingContainer.findViewWithTag<View>(getFormTitle())
        (view as ParentFormField).setValue(result, null)

    }

    private fun handleVideoResult(data: Intent) {
        // Like audio, the path is resolved first, and Drive content is refused before the path is
        // inspected.
        val videoPath = FileUtilities.getPathFromUri(this, data.data)

        if (data.data != null) {
            val uri: Uri = data.data!!
            if ("com.google.android.apps.docs.storage".equals(uri.getAuthority(),
                    ignoreCase = true)) {
                UiUtils.showLongToast(getString(R.string.video_from_drive_is_not_supported))
                return
            }
        }
        // An empty resolved path means the content could not be used as a video; a non-empty one
        // must also pass the 100 MB limit and isVideoFile before it is set.
        if (ChatTextUtils.isEmptyString(videoPath)) {
            UiUtils.showLongToast(getString(R.string.only_video_content_is_allowed))
        } else {
            val file = File(videoPath)
            val fileSizeInMB = file.length() / (1024 * 1024)
            val mediaAnswer = MediaAnswer(videoPath)
            if (fileSizeInMB > 100) UiUtils.showLongToast(getString(R.string.video_size_too_large)) else if (FileUtilities.isVideoFile(
                    videoPath
                )
            ) {
                val view =
                    parentFieldFragment.addingContainer.findViewWithTag<View>(getFormTitle())
                (view as ParentFormField).setValue(mediaAnswer, null)
            }
        }
    }

    override fun onBackPressed() {
        // The form fragment is the only back-stack entry added in onCreate, so a count of 1 means
        // the user is leaving registration: sign-up data is cleared and the login screen opens;
        // with any other count the press does nothing.
        if (this.supportFragmentManager.backStackEntryCount == 1) {
            preferences.setSignUpData("")
            ActivityNavigator().openLoginScreen(this)
            finish()
        }
    }

    /**
     * Delegates to FormViewUtils so the cached answer value is tied to this activity.
     */
    fun cacheAnswerValue(value: Any?) {
        FormViewUtils.setCachedValue(this, value)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.callevik.android.R.layout.activity_registration_details)
        ButterKnife.bind(this)
        destroyed = false
        // Clears any stored sign-up data so a new registration does not start from an earlier
        // attempt.
        preferences.setSignUpData("")
        termsAndConditionsCheckbox.setButtonTintList(ColorStateList.valueOf(AppColors.getColor("AC_500")))
        toolbarText.setText(R.string.enter_registration_details)
        setupTermsText()
        setupClickListeners()
        val extras = this.intent.extras
        // The intent must carry BUNDLE_MODEL_SCHEMA_PROPERTY; without extras the lateinit field
        // stays unset and the next use of modelSchemaProperty throws.
        if (extras != null) this.modelSchemaProperty = extras.getSerializable("BUNDLE_MODEL_SCHEMA_PROPERTY") as ModelSchemaProperty
        this.parentFieldFragment = FormFragment.getInstance()
        val fragmentArguments = Bundle()
        this.parentFieldFragment.setRenderMode("EDIT")
        this.parentFieldFragment.setSignUpForm(true)
        // The property's composite key is set to the empty string and the property is saved under
        // that same key, so the fragment can find it through the key passed in its arguments.
        this.modelSchemaProperty.setFieldCompositeKey("")
        fragmentArguments.putString("modelSchemaPropertyFieldCompositeKey", this.modelSchemaProperty.getFieldCompositeKey())
        val applicationFile = ApplicationFile.getInstance()
        applicationFile.saveSchemaProperty(
            "",
            this.modelSchemaProperty
        )
        fragmentArguments.putString("renderMode", "EDIT")
        val fragment = this.parentFieldFragment as Fragment
        fragment.setArguments(fragmentArguments)
        // addToBackStack puts this fragment on the back stack, which is what makes onBackPressed
        // see a count of 1.
        this.supportFragmentManager.beginTransaction().replace(R.id.fragment_container, this.parentFieldFragment).addToBackStack(null as String?).commit()
    }

    /**
     * Marks the form editable, then asks the presenter to validate the property with the validator
     * set earlier; the outcome comes back through showValidationErrors.
     */
    private fun validateRegistration() {
        this.editable = true
        registerDetailsPresenter.validateProperty(mFormAnswerValidator, modelSchemaProperty, this)
    }

    override fun setValidator(formAnswerValidator: FormValidator) {
        this.mFormAnswerValidator = formAnswerValidator
    }

    /**
     * Continues only when the validation result exists and its valid flag is non-null and true;
     * any other result returns without a message.
     */
    override fun showValidationErrors(validationObject: ValidationObject?) {
        if (validationObject == null || !Checks.isNotNull(validationObject.getValid())) {
            return
        }
        val valid = validationObject.getValid()
        if (!Checks.isTrue(valid)) {
            return
        }

        // The checkbox starts checked in setupTermsText, so the confirmation dialog appears unless
        // the user has unticked it.
        if (termsAndConditionsCheckbox.isChecked()) {
            val title = getString(R.string.do_you_want_to_create_this_accounr)
            val positiveBtnStr = getString(R.string.create_account)
            val negativeBtnStr = getString(R.string.cancel)
            val dialogBuilder = DialogBuilder()
            dialogBuilder.setTitle(title)
            // The confirmation dialog is 220 dp wide with a 50 by 50 warning icon.
            dialogBuilder.withWidth(UiUtils.dpToPixels(220.0f, this))
            dialogBuilder.withDimensions(R.drawable.ic_warning_filled, 50, 50)
            dialogBuilder.withPositiveText(positiveBtnStr)
            dialogBuilder.withNegativeText(negativeBtnStr)

            val activity = this
            dialogBuilder.withConfirmListener {
                // The answer submitted is getCurrentAnswer(), not the formAnswer field; the
                // loading dialog shown here is dismissed through hideProgress.
                synchronized(activity.lock) {
                    AppUtils.showLoadingDialog(getString(R.string.creating_account))
                    registerDetailsPresenter.submitRegistration(getCurrentAnswer())
                }
            }


            ConfirmBoxDialogFragment.show(dialogBuilder, this.supportFragmentManager, "")
        } else {
            showIndefiniteSnackbar("Please agree to terms and conditions to proceed")
        }
    }

    override fun showErrorText(text: String?) {
        FormViewUtils.showErrorText(this, text)
    }

    override fun logout() {
        // nothing to do
    }

    override fun onSessionExpired() {
        // nothing to do
    }

    override fun onServerError() {
        // nothing to do
    }

    override fun hideLoading() {
        // nothing to do
    }

    override fun showTitle(title: String?) {
        // The login presenter's message (the server's refusal): shown as this screen's other messages.
        showIndefiniteSnackbar(title)
    }

    override fun onLoginSuccess() {
    }

    override fun showError2(error: Throwable?) {
    }

    override fun showMessage(message: String?) {
        LoginViewUtils.showMessage(this, message)
    }

    fun showCurrentWarning(message: String?) {
        FormViewUtils.showCurrentWarning(this, message)
    }

    override fun navigateToHome() {
    }

    fun showWarning(warning: String) {
        showIndefiniteSnackbar(warning)
    }

    override fun hideKeyboard3() {
        // nothing to do
    }

    fun getButtonConfiguration(): ButtonConfiguration? {
        return FormViewUtils.getButtonConfiguration(this)
    }

    override fun setAnswerValue(answerValue: Any?) {
    }

    override fun getValidator(): FormValidator {
        return mFormAnswerValidator
    }

    override fun setLoading(isLoading: Boolean) {
    }

    override fun reset() {
        // nothing to do
    }

    override fun setSubmitEnabled(enabled: Boolean) {
        // nothing to do
    }

    override fun configureButtons(formId: Any?, isSubmitEnabled: Boolean?, isPrefilledListAvailable: Boolean?, versionId: String?, formName: String?, buttonConfig: ButtonConfiguration?) {
        FormViewUtils.configureSubmitButtons(this, formId, isSubmitEnabled, isPrefilledListAvailable, versionId, formName, buttonConfig)
    }

    override fun getRootView(): View? {
        return null
    }

    override fun getContext(): Context? {
        return this
    }

    override fun getAnswer(): ModelFormAnswer {
        return formAnswer
    }

    override fun clearFields() {
    }

    override fun setSelectedKey(compositeKey: String) {
        this.compositeKey = compositeKey
    }

    override fun getSelectedIds(): HashSet<String> {
        return emailPhones
    }

    override fun addProperty(property: ModelSchemaProperty?, fragment: FormFragment?, type: Int) {
    }

    override fun getPrefilledData(): PrefilledDataResponse? {
        return FormViewUtils.getCurrentPrefilled(this)
    }

    override fun getFormTitle(): String {
        return compositeKey
    }

    /**
     * Dismisses the progress dialog on the main thread after a 200 ms delay.
     */
    override fun hideProgress() {
        ApplicationFile.getInstance().runOnMainThreadDelayed(Runnable {
                AppUtils.dismissProgressDialog()
            }, 200L)

    }

    override fun getDraftAnswer(): ModelFormAnswer? {
        return null
    }

    override fun navigateTo(node: NavigationNode?) {
    }

    override fun getVersionId(): String? {
        return null
    }

    override fun getForm(): ModelForm? {
        return null
    }

    override fun getBreadCrumbView(): BreadCrumbView<*>? {
        return null
    }

    override fun getScrollView(): NestedScrollView? {
        return null
    }

    override fun getAccessMatrix(): AccessMatrix? {
        return null
    }

    override fun getFragmentManager2(): FragmentManager {
        return supportFragmentManager
    }

    override fun showLastAttemptWarning() {
        // nothing to do
    }

    override fun showAttemptsLeft(attemptsLeft: Int) {
        // nothing to do
    }

    /**
     * True from the first create-account validation onwards.
     */
    override fun isEditable(): Boolean {
        return editable
    }

    override fun refreshView() {
        // nothing to do
    }

    override fun findVersion(q: String?): VersionIdAndAnswerModel? {
        return null
    }

    override fun getFormId(): String? {
        return null
    }

    /**
     * Always reports that a submission is in progress.
     */
    override fun isSubmitting(): Boolean {
        return true
    }

    override fun getFormName(): String? {
        return null
    }

    override fun getSubmittedAnswer(): ModelFormAnswer? {
        return null
    }

    override fun showEmptyState() {
        // nothing to do
    }

    override fun hasAnswerFor(compositeKey: String?): Boolean {
        return false
    }

    override fun attachInjector(fragment: FormFragment?) {
        // nothing to do
    }
    /**
     * Shows a validating loading dialog; hideProgress dismisses it.
     */
    override fun showProgress() {
        AppUtils.showLoadingDialog(getString(R.string.text_validating))

    }

    override fun showLoading() {
    }

    override fun onDestroy() {
        super.onDestroy()
        destroyed = true
    }

    /**
     * The presenter reports a created account here: the success screen opens with a slide
     * transition and this screen finishes, so back does not return to it.
     */
    override fun onPasswordAdded(addPasswordResult: AddPasswordResult?) {
        startActivity(Intent(this, SignUpSuccessfulActivity::class.java))
        overridePendingTransition(R.anim.slide_from_right, R.anim.slideout_from_left)
        finish()
    }

    override fun showError(e: Throwable?) {
        showIndefiniteSnackbar(ErrorMessageUtils.getErrorMessage(e))
    }

    override fun getScreenName(): String = "RegistrationDetailsActivity"

    private fun setupTermsText() {

        // Default terms address, replaced by the company display configuration's termsUrl when the
        // config, its display configuration and that URL are all present and non-empty.
        var termsUrl = "https://company.example/a/terms"
        val companyConfig = preferences.modelCompanyConfig
        if (Checks.isNotNull(companyConfig)) {
            val displayConfiguration = companyConfig?.displayConfiguration
            if (Checks.isNotNull(displayConfiguration)) {
                if (Checks.isNotEmpty(displayConfiguration?.termsUrl)) {
                    termsUrl = displayConfiguration?.termsUrl!!
                }
            }
        }

        val spannableBuilder = SpannableBuilder().apply {
            openSpan(ForegroundColorSpan(resources.getColor(R.color.colorTextPrimary))).append(getString(R.string.i_agree_to))
                .append(" ")
                .closeSpan()
                .openSpan(
                    CustomTypefaceSpan(
                        Typeface.create(
                            "sans-serif-medium",
                            Typeface.NORMAL
                        )
                    )
                )
                .openSpan(ForegroundColorSpan(AppColors.getColor("AC_500")))
                .append(
                    getString(R.string.terms_and_conditions), Snippety()
                        .url(termsUrl)
                ).closeSpan()
                .closeSpan()
        }
        // LinkMovementMethod is required for taps on the URL span to open the link.
        iAgreeToTermsText.setMovementMethod(LinkMovementMethod.getInstance())
        iAgreeToTermsText.setText(spannableBuilder.build())
        iAgreeToTermsText.setClickable(true)
        // The terms start accepted; unticking the box makes showValidationErrors show a snackbar
        // instead of the confirmation.
        termsAndConditionsCheckbox.isChecked = true
    }

    override fun onPasswordAddFailed(addPasswordResult: AddPasswordResult?) {
    }

    /**
     * Collected values are returned as a live set by getSelectedIds; duplicates collapse because
     * the set is a HashSet.
     */
    fun addEmailPhone(emailPhone: String) {
        emailPhones.add(emailPhone)
    }

    fun onValueSelected(value: String?) {
    }
    private val emailPhones = HashSet<String>()

    /**
     * Request codes must stay distinct from each other and from EasyImage's codes, because
     * onActivityResult dispatches on them and passes unknown codes to EasyImage.
     */
    companion object {
        private const val TAG = "RegistrationDetailsActivity"
        const val AUDIO_REQUEST_CODE = 1
        const val VIDEO_REQUEST_CODE = 20005
        private const val SUBMIT_FORM_REQUEST_CODE = 55
        private const val CANVASS_REQUEST_CODE = 10203
        private const val LOCATION_FROM_MAP_REQUEST_CODE = 1331
        private const val THIRD_PARTY_LOCATION_REQUEST_CODE = 1332
        private const val LOCATION_PERMISSION_REQUEST_CODE = 1333
        private const val DOCUMENT_ATTACHMENT_REQUEST = 7468
        private const val ANNOTATE_IMAGE_REQUEST_CODE = 1199
        private const val FILES_TO_PICK_QUANTITY = 25
    }

    /**
     * Creates the map on first use and returns the same instance afterwards, so callers share and
     * modify one map.
     */
    override fun getMediaMap(): LinkedHashMap<String, BaseMediaInterface> {
        if(mediaMap == null) {
            mediaMap = LinkedHashMap()
        }
        return mediaMap!!
    }

    /**
     * Created lazily like the media map; every caller gets the same list instance.
     */
    override fun getMediaList(): ArrayList<BaseMediaInterface> {
        if(mediaList == null) {
            mediaList = ArrayList()
        }
        return mediaList!!
    }
}
