/*
 * Renders one schema-described form answer as a text box, either editable or read-only, and checks
 * its value. Each initializer first inflates and binds the layout in commonInitializer, then
 * renderWithRespectToMode sets focus, input type, hint and side icons from the property's
 * description (qrcode, barcode, textfield, email) and its flags. While editing, typing is
 * debounced and passed to onInputChanged, which stores the text as the field value and, for email
 * fields, switches between the OTP button and the verified tick. The update methods write the
 * stored value back into the box, and the static getValidationStatus judges a value against
 * required rules, patterns and email OTP verification.
 */
package com.callevik.android.ui.form.fields;

import android.annotation.SuppressLint;
import textevents.TextChangeEvent;
import textevents.TextViewEvents;
import functions.EventCallback;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.text.InputType;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.callevik.android.R;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.TextConfiguration;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.form.FormView;
import com.callevik.android.validators.form.FormValidator;
import com.callevik.android.validators.form.ValidationObject;

import app.util3.ChatTextUtils;
import app.util3.UiUtils;
import app.util.Checks;
import app.form.FormFragment;
import app.formfields.FormFieldUtils;
import app.forms2.CameraPermissionClickListener;
import ui.contract.ValueExtractor;
import ui.contract.ValueHolder;

import java.util.HashSet;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public class TextFormField extends BaseFormField {

    @BindView(R.id.edit_text_edit_mode)
    public EditText mEditTextEditMode;
    @BindView(R.id.image_button_speech_to_text)
    public ImageView mImageViewSpeechToText;

    /**
     * Button that requests an OTP for the typed email; it is shown only when the property sets OTP
     * validation and enabled only while the text is a valid email.
     */
    @BindView(R.id.get_otp_text_view)
    public TextView getOTPTextView;
    /**
     * Takes the OTP button's place once the typed email is among the form's verified ids.
     */
    @BindView(R.id.green_tick_icon)
    public ImageView greenTickIcon;

    @BindView(R.id.search_icon)
    ImageView searchIcon;


    /**
     * Bound as optional, so it is null when the layout has no view with this id; the other bound
     * views are required.
     */
    @BindView(R.id.image_capture_qr_code_or_bar_code)
    ImageView mImageViewCaptureQRCodeOrBarCode;

    @BindView(R.id.validation_text_view)
    TextView validateTextView;

    private Unbinder unbinder;
    View rootView;
    private LayoutInflater layoutInflater;
    /**
     * Caret offset set after an update method rewrites the text; it is always the text length at
     * that point.
     */
    private int cursorPosition = 0;

    public TextFormField(final ModelSchemaProperty modelSchemaProperty, Object val, Object submittedVal, final String formKey,
                         final FormFragment formFragment, final Context adapterContext) {
        super(modelSchemaProperty, val, submittedVal, formKey, formFragment, adapterContext);
    }

    /**
     * Returns a new ValidationObject. An empty or null value fails only when required: required
     * starts from isRequiredField, is replaced by the access matrix's mandatory flag when that
     * flag is set, and is decided by FormValidator.applyAccessMatrix when predicates exist. A
     * non-empty value must fully match the property's pattern, if there is one (Pattern.matches
     * anchors both ends, so [0-9]+ rejects "12a"). Email fields must also be valid addresses that
     * either appear, trimmed, among the form's selected ids or pass validateOtp.
     */
    @SuppressLint("CheckResult")
    public static ValidationObject getValidationStatus(final FormView formView, Object value,
                                            final ModelSchemaProperty modelSchemaProperty,
                                            final org.liquidplayer.javascript.JSContext context) {
        final ValidationObject validationObject = new ValidationObject();
        if (value == null || value.toString().isEmpty()) {
            boolean required = false;
            // Only a true flag sets required here; a null or false flag leaves it false.
            required = (modelSchemaProperty.isRequiredField() != null && modelSchemaProperty.isRequiredField()) ? modelSchemaProperty.isRequiredField() : required;
            if (modelSchemaProperty.getAccessMatrix() != null && modelSchemaProperty.getAccessMatrix().isMandatory() != null) {
                // An explicit mandatory flag wins either way, so false here makes a required field
                // optional.
                required = modelSchemaProperty.getAccessMatrix().isMandatory();
            }
            // When predicates are present, the JS context decides, given the flag computed so far.
            required = Checks.hasItems(modelSchemaProperty.getPredicates()) ? FormValidator.applyAccessMatrix(
                    modelSchemaProperty, context, required) : required;
            if (required) {
                validationObject.setValid(false);
                validationObject.setValidationStatus(ApplicationFile.getInstance()
                        .getWrappedAppContext()
                        .getString(R.string.this_field_mandatory));
            } else {
                validationObject.setValid(true);
            }
        } else {
            if (modelSchemaProperty.getDescription().equals("email")) {
                if (Checks.isNotEmpty(modelSchemaProperty.getPattern()) && !Pattern.matches(modelSchemaProperty.getPattern(), String.valueOf(value))) {
                    validationObject.setValid(false);
                    if (Checks.isNotEmpty(modelSchemaProperty.getLocalisedValidationMessage())) {
                        validationObject.setValidationStatus(modelSchemaProperty.getLocalisedValidationMessage());
                    } else {
                        validationObject.setValidationStatus(ApplicationFile.getInstance()
                                .getWrappedAppContext().getString(R.string.field_answer_is_invalid_with_given_pattern));
                    }
                } else {
                    if (ChatTextUtils.isValidEmail(value.toString().trim())) {
                        // Selected ids hold the verified emails; a match counts as verified
                        // whatever the OTP setting is.
                        if (Checks.isNotNull(formView.getSelectedIds()) && !formView.getSelectedIds().isEmpty()) {
                            boolean hasOtpVerified = false;
                            for (String entered : formView.getSelectedIds()) {
                                if (entered.equals(value.toString().trim())) {
                                    hasOtpVerified = true;
                                    validationObject.setValid(true);
                                    break;
                                } else {
                                    // Each non-matching entry runs validateOtp again on the shared
                                    // object; a later match still sets valid to true and ends the
                                    // loop.
                                    validateOtp(modelSchemaProperty, validationObject);
                                }
                            }
                            if (!hasOtpVerified) {
                                return validationObject;
                            }
                        } else {
                            validateOtp(modelSchemaProperty, validationObject);
                        }
                    } else {
                        validationObject.setValid(false);
                        validationObject.setValidationStatus(ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.please_enter_a_valid_email));
                    }
                }
            } else {
                // For non-email fields, a null or empty pattern lets any non-empty text pass.
                if (modelSchemaProperty.getPattern() != null && !modelSchemaProperty.getPattern().isEmpty() && !Pattern.matches(modelSchemaProperty.getPattern(), String.valueOf(value))) {
                    validationObject.setValid(false);
                    if (Checks.isNotEmpty(modelSchemaProperty.getLocalisedValidationMessage())) {
                        validationObject.setValidationStatus(modelSchemaProperty.getLocalisedValidationMessage());
                    } else {
                        validationObject.setValidationStatus(ApplicationFile.getInstance()
                                .getWrappedAppContext().getString(R.string.field_answer_is_invalid_with_given_pattern));
                    }
                } else {
                    validationObject.setValid(true);
                }
            }
        }
        return validationObject;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupTextChangeListener() {
        // The 350 ms debounce makes onInputChanged run once typing pauses, not on every keystroke;
        // debounce emits on a timer thread, so observeOn moves delivery to the main thread before
        // any view is touched. An error is only printed, and the stream then ends.
        TextViewEvents.textChanges(mEditTextEditMode)
                .debounce(350, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EventCallback<TextChangeEvent>() {
                    @Override
                    public void call(TextChangeEvent keyEvent) {
                        onDebouncedInput(TextFormField.this);
                    }
                }, new EventCallback<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    private void setupSearchIcon() {
        // Shown only for dependent fields whose hideSearchIcon is explicitly false; a null flag
        // hides it.
        if (parentFieldFragment.dependentKeys.contains(modelSchemaProperty.getFieldCompositeKey())
                && Checks.isNotNull(modelSchemaProperty.isHideSearchIcon()) && Checks.not(modelSchemaProperty.isHideSearchIcon())) {
            searchIcon.setVisibility(View.VISIBLE);
        } else {
            searchIcon.setVisibility(View.GONE);
        }
        // The listener is attached even when the icon is hidden; a tap calls openMasterCard for
        // this property with null and false.
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parentFieldFragment.openMasterCard(modelSchemaProperty, null, false);
            }
        });
    }

    private void setupOtpButton() {
        // Any non-empty otpValidation shows the button; it starts disabled at half opacity until
        // onInputChanged sees a valid email.
        if (Checks.isNotEmpty(modelSchemaProperty.getOtpValidation())) {
            getOTPTextView.setVisibility(View.VISIBLE);
            getOTPTextView.setEnabled(false);
            getOTPTextView.setAlpha(0.5f);
            getOTPTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The typed email is trimmed before sending; sign-up forms use the sign-up OTP
                    // request, and other forms send the form's group and form ids along with this
                    // field's key.
                    parentFieldFragment.getParentFormFragment().showToast2(modelSchemaProperty.getFieldCompositeKey());
                    String email = mEditTextEditMode.getText().toString().trim();
                    if (parentFieldFragment.isSignUpForm()) {
                        parentFieldFragment.getPresenter().sendSignupEmailOtp(email);
                    } else {
                        UUID groupId = parentFieldFragment.getParentFormFragment().getForm().getGroupId();
                        UUID formId = parentFieldFragment.getParentFormFragment().getForm().getFormId();
                        parentFieldFragment.getPresenter().sendFormOtp(email, groupId,
                                formId, modelSchemaProperty.getFieldCompositeKey(), parentFieldFragment.isPublicForm());
                    }
                }
            });
        } else {
            getOTPTextView.setVisibility(View.GONE);
        }
    }

    private void setupSpeechButton() {
        // Visible when there is no display configuration or voice input is on; it is then hidden
        // for dependent fields and whenever the parent form has no root view.
        mImageViewSpeechToText.setVisibility(fieldDisplayConfiguration == null || fieldDisplayConfiguration.isVoiceInputEnabled() ? View.VISIBLE : View.GONE);
        if (parentFieldFragment.dependentKeys.contains(modelSchemaProperty.getFieldCompositeKey()) ||
                parentFieldFragment.getParentFormFragment().getRootView() == null) {
            mImageViewSpeechToText.setVisibility(View.GONE);
        }

        mImageViewSpeechToText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parentFieldFragment.getParentFormFragment().showToast2(modelSchemaProperty.getFieldCompositeKey());
                startSpeechRecognition();
            }
        });
    }

    private static ValidationObject validateOtp(ModelSchemaProperty fieldModel,
                                                ValidationObject validationObject) {
        // Only an otpValidation of MANDATORY, in any letter case, fails; any other value, or none,
        // passes. The object passed in is updated and returned.
        if (Checks.isNotEmpty(fieldModel.getOtpValidation()) && Checks.stringsEqualIgnoreCase(fieldModel.getOtpValidation(), "MANDATORY")) {
            validationObject.setValid(false);
            validationObject.setValidationStatus(ApplicationFile.getInstance()
                    .getWrappedAppContext()
                    .getString(R.string.this_form_cannot_be_submitted_without_otp_verification_of_above_mentioned_email_id));
        } else {
            validationObject.setValid(true);
        }
        return validationObject;
    }

    void onInputChanged() {
        // The bound views may be null here, so this guard keeps a late debounced event from
        // touching them.
        if (mEditTextEditMode == null) return;
        CharSequence s = mEditTextEditMode.getText().toString();
        if (modelSchemaProperty.getDescription().equals("email")) {
            if (Checks.isNotEmpty(modelSchemaProperty.getOtpValidation())) {
                // Unlike getValidationStatus, this matches the untrimmed text, so a trailing space
                // shows the OTP button again.
                HashSet<String> values = parentFieldFragment.getParentFormFragment().getSelectedIds();
                if (Checks.isNotNull(values) && !values.isEmpty()) {
                    if (values.contains(s.toString())) {
                        getOTPTextView.setVisibility(View.GONE);
                        greenTickIcon.setVisibility(View.VISIBLE);
                    } else {
                        getOTPTextView.setVisibility(View.VISIBLE);
                        greenTickIcon.setVisibility(View.GONE);
                    }
                } else {
                    getOTPTextView.setVisibility(View.VISIBLE);
                    greenTickIcon.setVisibility(View.GONE);
                }
            }
            // Enabling follows whether the trimmed text is a valid email, even when OTP is off and
            // the button is already hidden.
            if (ChatTextUtils.isValidEmail(s.toString().trim())) {
                getOTPTextView.setEnabled(true);
                getOTPTextView.setAlpha(1f);
            } else {
                getOTPTextView.setEnabled(false);
                getOTPTextView.setAlpha(0.5f);
            }
        }
        // Empty text is stored as null rather than "", and the placeholder is restored.
        if (s.toString().isEmpty()) {
            setValue(null,null);
            setDefaultHint();
        } else {
            setValue(s.toString(),null);
        }
    }

    /**
     * Precedence: read mode shows "-", then the localised placeholder, then "-" for dependent
     * fields with a search icon, and otherwise the default prompt.
     */
    private void setDefaultHint(){
        if (renderMode.equals("READ")) {
            setHint("-");
        } else if (Checks.isNotEmpty(modelSchemaProperty.getLocalisedPlaceholder())) {
            setHint(modelSchemaProperty.getLocalisedPlaceholder());
        } else if (parentFieldFragment.dependentKeys.contains(modelSchemaProperty.getFieldCompositeKey()) &&
                Checks.isNotNull(modelSchemaProperty.isHideSearchIcon()) && Checks.not(modelSchemaProperty.isHideSearchIcon())) {
            setHint("-");
        } else {
            setHint(getContext().getResources().getString(R.string.text_enter_here));
        }
    }

    private void setHint(CharSequence hintText) {
        // A placeholder text configuration, when present, styles the hint; otherwise the plain
        // text is used as it is.
        TextConfiguration textConfiguration = FormFieldUtils.getValueText(fieldDisplayConfiguration);
        CharSequence styledHint = hintText;

        if (textConfiguration != null && textConfiguration.getPlaceholderTextConfiguration() != null) {
            styledHint = FormFieldUtils.buildStyledText(mEditTextEditMode, hintText.toString(), textConfiguration.getPlaceholderTextConfiguration());
        }

        mEditTextEditMode.setHint(styledHint);
    }

    /**
     * bMap is a drawable resource id. The camera listener is built on each tap with the property's
     * scan, flash and multimedia settings, and the scan result goes to the parent form fragment's
     * setAnswerValue, not into this field directly.
     */
    private void setQrCodeOrBarCodeIcon(int bMap) {
        mImageViewCaptureQRCodeOrBarCode.setImageDrawable(ContextCompat.getDrawable(getContext(), bMap));
        mImageViewCaptureQRCodeOrBarCode.setVisibility(View.VISIBLE);
        mImageViewCaptureQRCodeOrBarCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parentFieldFragment.getParentFormFragment().showToast2(modelSchemaProperty.getFieldCompositeKey());
                new CameraPermissionClickListener(UiUtils.unwrapContext(getContext()),
                        modelSchemaProperty.isShouldNotAutoDismissCameraView(), modelSchemaProperty.getEnforceCameraFlash(),
                        modelSchemaProperty.getMultimediaConfig(), modelSchemaProperty.getScanDisplayValueForBarCode(),
                        new ValueHolder() {
                            @Override
                            public void setValue(Object value) {
                                parentFieldFragment.getParentFormFragment().setAnswerValue(value);
                            }

                            @Override
                            public String getLabel() {
                                return ValueExtractor.extractValue(this);
                            }
                        }).onClick(v);
            }
        });
    }

    /**
     * setupSearchIcon and setupSpeechButton run first, and then the OTP, speech and scan icons are
     * reset to hidden, so only the switch below shows them again: speech for textfield, OTP for
     * email, scan for qrcode or barcode. Other descriptions keep only the search icon state. With
     * manual text disabled, the input type is left as disableEditing set it.
     */
    private void setVisibilityAndInputTypesAccordingToFormFieldDescription(boolean manualTextDisabled) {

        setupSearchIcon();
        setupSpeechButton();
        getOTPTextView.setVisibility(View.GONE);
        mImageViewSpeechToText.setVisibility(View.GONE);
        mImageViewCaptureQRCodeOrBarCode.setVisibility(View.GONE);
        if (Checks.not(manualTextDisabled)) {
            // Default input is multi-line text with sentence capitalisation; email replaces this
            // with the email address variation, which has no multi-line flag.
            mEditTextEditMode.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE |
                    InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        }

        setDefaultHint();

        switch (modelSchemaProperty.getDescription()) {
            case "qrcode":
                setQrCodeOrBarCodeIcon(R.drawable.qrcode_scan);
                break;

            case "barcode":
                setQrCodeOrBarCodeIcon(R.drawable.vector_form_bar_code);
                break;

            case "textfield":
                setupSpeechButton();
                break;

            case "email":
                setupOtpButton();
                // Email never offers the search icon, even for dependent fields.
                searchIcon.setVisibility(View.GONE);
                if (Checks.not(manualTextDisabled)) {
                    mEditTextEditMode.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                }
                break;
        }
    }

    @Override
    public void commonInitializer() {
        super.commonInitializer();
        // The layout is inflated into this view, and binding must be done before any other method
        // touches the bound views.
        layoutInflater = (LayoutInflater) UiUtils.unwrapContext(getContext()).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = layoutInflater.inflate(R.layout.text_form_field, this);
        unbinder = ButterKnife.bind(this, rootView);
        // With state saving off, the platform does not restore the box's own text over the field
        // value; the text comes only from the update methods.
        mEditTextEditMode.setSaveEnabled(false);
    }

    @Override
    public void initializeFormFieldInEditMode() {
        commonInitializer();
        renderWithRespectToMode(false);
    }

    @Override
    public void initializeFormFieldInReadOnlyMode() {
        commonInitializer();
        renderWithRespectToMode(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public boolean isSameValue(Object valueOne, Object valueTwo) {
        // Nulls are checked on the raw values, so null and the text "null" compare as different.
        String valueOneString = String.valueOf(valueOne);
        String valueTwoString = String.valueOf(valueTwo);
        if (Checks.isNull(valueOne) && Checks.isNull(valueTwo)) {
            return true;
        } else if (Checks.isNull(valueOne) || Checks.isNull(valueTwo)) {
            return false;
        }
        // Both sides are compared as strings, so 5 and "5" count as the same value.
        return valueOneString.equals(valueTwoString);
    }

    public void startSpeechRecognition() {
        // Asks for free-form recognition in the device locale; the result returns through the
        // parent fragment under request code 11102. When no recognizer is installed,
        // ActivityNotFoundException is caught and a toast is shown instead.
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Recording...");
        try {
            parentFieldFragment.startActivityForResult(intent, 11102);
        } catch (ActivityNotFoundException ee) {
            Toast.makeText(parentFieldFragment.requireActivity(),
                    "Language not supported",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called from outside once an OTP is confirmed; onInputChanged may show the button again if
     * the text changes to an unverified email.
     */
    public void showOtpVerified() {
        getOTPTextView.setVisibility(View.GONE);
        greenTickIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void renderWithRespectToMode(boolean disableManualText) {
        // Read-only mode turns editing off and sets the hint; side-by-side layouts also get 5 dp
        // of left padding.
        if (disableManualText) {
            disableEditing();
            setDefaultHint();
            if (FormFieldUtils.isSideBySide(fieldDisplayConfiguration)) {
                mEditTextEditMode.setPadding(UiUtils.dpToPixels(5f, getContext()), 0, 0, 0);
            }
        } else {

            // Disabled manual entry keeps typing off but still runs the description setup with
            // true, so the scan, search, speech and OTP controls can reappear while the input type
            // stays TYPE_NULL and no text listener is attached.
            if (Checks.isNotNull(modelSchemaProperty.isDisableManualEntry()) && Checks.isTrue(modelSchemaProperty.isDisableManualEntry())) {
                disableEditing();
                setVisibilityAndInputTypesAccordingToFormFieldDescription(modelSchemaProperty.isDisableManualEntry());
            } else {
                // On the editable path, remote validation reports into validateTextView, and the
                // controls are enabled before the description setup and the debounced listener
                // run.
                setRemoteValidation(validateTextView);
                mEditTextEditMode.setEnabled(true);
                mEditTextEditMode.setClickable(true);
                mImageViewSpeechToText.setEnabled(true);
                mImageViewSpeechToText.setClickable(true);
                mEditTextEditMode.setSingleLine(false);
                mEditTextEditMode.setFocusable(true);
                mEditTextEditMode.setFocusableInTouchMode(true);
                setVisibilityAndInputTypesAccordingToFormFieldDescription(false);
                setupTextChangeListener();
            }

        }

        // Auto-linking applies only when there is no value text configuration; Linkify.ALL already
        // covers the other flags.
        if (Checks.isNull(FormFieldUtils.getValueText(fieldDisplayConfiguration))) {
            this.mEditTextEditMode.setLinksClickable(true);
            this.mEditTextEditMode.setLinkTextColor(ContextCompat.getColor(getContext(), R.color.Blue600));
            this.mEditTextEditMode.setHighlightColor(ContextCompat.getColor(getContext(), R.color.Blue600Alpha30));
            this.mEditTextEditMode.setAutoLinkMask(Linkify.PHONE_NUMBERS | Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.MAP_ADDRESSES | Linkify.ALL);
        }
    }

    @Override
    public void updateFormFieldInEditMode() {
        // A null value clears the box and skips the styling.
        if (rootView != null && getValue() == null) {
            mEditTextEditMode.setText("");
            return;
        }

        TextConfiguration textConfiguration = FormFieldUtils.getValueText(fieldDisplayConfiguration);
        FormFieldUtils.applyTextConfiguration(mEditTextEditMode, textConfiguration);

        // The text is rewritten only when it differs from the stored value, so echoing the user's
        // own typing back does not reset the caret; after a rewrite the caret moves to the end,
        // for example offset 5 for "hello".
        if (rootView != null && getValue() != null && !mEditTextEditMode.getText().toString().equals(getValue().toString())) {
            mEditTextEditMode.setText(getDisplayValue().toString());
            cursorPosition = mEditTextEditMode.getText().length();
            try {
                mEditTextEditMode.setSelection(cursorPosition);
            } catch (Exception d) {
                d.printStackTrace();
            }
        }

    }

    @Override
    public void updateFormFieldInReadOnlyMode() {
        if (rootView != null && getValue() == null) {
            mEditTextEditMode.setText("");
            return;
        }

        TextConfiguration textConfiguration = FormFieldUtils.getValueText(fieldDisplayConfiguration);
        FormFieldUtils.applyTextConfiguration(mEditTextEditMode, textConfiguration);

        // Read-only text is always rewritten, since the user cannot be in the middle of an edit.
        if (rootView != null && getValue() != null) {
            mEditTextEditMode.setText(getDisplayValue().toString());
            cursorPosition = mEditTextEditMode.getText().length();
            try {
                mEditTextEditMode.setSelection(cursorPosition);
            } catch (Exception d) {
                d.printStackTrace();
            }
        }
    }

    // Static accessor used by the debounced text change subscriber.
    static void onDebouncedInput(TextFormField textFormField) {
        textFormField.onInputChanged();
    }

    /**
     * Focus is turned off so no keyboard appears, TYPE_NULL stops text input, and every side icon
     * and the validation text are hidden; the box itself stays clickable.
     */
    private void disableEditing() {
        mEditTextEditMode.setFocusable(false);
        mEditTextEditMode.setFocusableInTouchMode(false);

        mImageViewSpeechToText.setVisibility(GONE);
        searchIcon.setVisibility(GONE);
        getOTPTextView.setVisibility(GONE);
        mImageViewCaptureQRCodeOrBarCode.setVisibility(GONE);
        mEditTextEditMode.setSingleLine(false);
        mImageViewSpeechToText.setEnabled(false);
        mImageViewSpeechToText.setClickable(false);
        validateTextView.setVisibility(GONE);
        mEditTextEditMode.setFocusable(false);
        mEditTextEditMode.setFocusableInTouchMode(false);
        mEditTextEditMode.setClickable(true);
        mEditTextEditMode.setInputType(InputType.TYPE_NULL);
        mEditTextEditMode.setSingleLine(false);
    }
}
