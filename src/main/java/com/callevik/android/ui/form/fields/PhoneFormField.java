/*
 * Runs a phone-number form field: it inflates its layout into itself, binds the child views, and
 * takes a default country from the SIM's ISO code or, if that is empty, the network's. The init
 * methods run commonInitializer before renderWithRespectToMode, because rendering uses the bound
 * views. In edit mode, a debounced text listener copies the typed number into the field value and
 * shows the OTP action or the tick, by checking the number against the form's selected ids. The
 * update methods write the stored value back into the edit text. The static getValidationStatus
 * applies the format, verified-id, OTP and required rules with no view instance.
 */
package com.callevik.android.ui.form.fields;

import android.content.Context;
import textevents.TextChangeEvent;
import textevents.TextViewEvents;
import functions.EventCallback;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.lamudi.phonefield.PhoneEditText;
import com.callevik.android.R;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.TextConfiguration;
import com.callevik.android.types.ActivityNavigator;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.form.FormView;
import com.callevik.android.validators.form.FormValidator;
import com.callevik.android.validators.form.ValidationObject;

import app.form.FormFragment;
import app.formfields.FormFieldUtils;
import app.util.Checks;
import app.util3.FileUtilities;
import app.util3.UiUtils;

import java.util.HashSet;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class PhoneFormField extends BaseFormField {

  /**
   * Assigned by PhoneFormField_ViewBinding when ButterKnife.bind runs, and set to null again on
   * unbind.
   */
  @BindView(R.id.phone_edit_text_phone) public PhoneEditText mPhoneEditText;
  @BindView(R.id.flag_spinner) Spinner mSpinner;
  @BindView(R.id.get_otp_text_view) TextView getOTPTextView;
  @BindView(R.id.validate) TextView validateTextView;
  /**
   * Bound as an optional view, so it is null if the inflated layout lacks this id.
   */
  @BindView(R.id.green_tick_icon) public ImageView greenTickIcon;
  @BindView(R.id.spinnerLayout) RelativeLayout spinnerLayout;
  /**
   * Only written and read by the read-only update, where it places the cursor at the end of the
   * text.
   */
  private int textLength = 0;
  private LayoutInflater layoutInflater;
  /**
   * Lower-level ISO country code from TelephonyManager, taken from the SIM first and from the
   * network as a fallback.
   */
  private String countryCode;
  private Unbinder unbinder;

  View rootView;

  public PhoneFormField(ModelSchemaProperty modelSchemaProperty, Object value, Object defaultValue, String id,
      FormFragment parentFragment, Context context) {
    super(modelSchemaProperty, value, defaultValue, id, parentFragment, context);
  }


  @Override protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
  }

  @Override public void commonInitializer() {
    super.commonInitializer();
    layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Passing this as the root attaches the layout to this field, so the returned view is the
    // field itself.
    rootView = layoutInflater.inflate(R.layout.phone_form_field, this);
    // Must follow the inflate, because binding looks up the child views by id and needs them to
    // exist.
    unbinder = ButterKnife.bind(this, rootView);
    TelephonyManager tm =
        (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
    countryCode = tm.getSimCountryIso();
    // no SIM gives an empty code, fall back to the network country
    if (countryCode == null || countryCode.isEmpty()) {
      countryCode = ((TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE)).getNetworkCountryIso();
    }

    // Gives the widget its default country, so numbers without a country prefix are read in that
    // region.
    mPhoneEditText.setDefaultCountry(countryCode);
  }

  /**
   * The order matters: commonInitializer inflates and binds the views that renderWithRespectToMode
   * then changes.
   */
  @Override public void initializeFormFieldInEditMode() {
    commonInitializer();
    renderWithRespectToMode(false);
  }

  @Override public void initializeFormFieldInReadOnlyMode() {
    commonInitializer();
    renderWithRespectToMode(true);
  }


  /**
   * Puts the field into the same state the debounced listener sets when the typed number is one of
   * the selected ids.
   */
  public void showVerifiedState() {
    getOTPTextView.setVisibility(GONE);
    greenTickIcon.setVisibility(VISIBLE);
  }


  @Override public void renderWithRespectToMode(boolean isInReadOnlyMode) {
    // Stops Android from saving and restoring the widget's own state, so the text shown comes only
    // from the field value.
    mPhoneEditText.setSaveEnabled(false);
    // Left clickable here so edit mode can use the country spinner; the read-only branch turns it
    // off again.
    mSpinner.setClickable(true);

    // The hint text depends on renderMode, which is set before this runs.
    updateHint();
    setupCopyOnIconTap();

    if (isInReadOnlyMode) {
      getOTPTextView.setVisibility(GONE);
      validateTextView.setVisibility(GONE);
      mSpinner.setClickable(false);
      // Clears all four compound drawables around the text.
      mPhoneEditText.getEditText()
          .setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
      mPhoneEditText.getEditText().setEnabled(false);
      mPhoneEditText.getEditText().setClickable(false);

      // In a side-by-side layout, the read-only number takes the flag spinner's place: margins are
      // removed, the spinner is hidden, and a 5dp start padding remains.
      if (FormFieldUtils.isSideBySide(fieldDisplayConfiguration)) {
        UiUtils.setDpMargins(mPhoneEditText.getPhoneEditTextLayout(), getContext(), 0f, 0f,
            0f, 0f);
        spinnerLayout.setVisibility(GONE);
        mPhoneEditText.getEditText()
            .setPadding(UiUtils.dpToPixels(5f, getContext()), 0, 0, 0);
      }
    } else {
      // Shows the OTP action disabled when OTP is configured; the text listener below enables it
      // once the number is valid.
      setupOtpButton();
      setRemoteValidation(validateTextView);
      mPhoneEditText.getEditText().setEnabled(true);
      mPhoneEditText.getEditText().setClickable(true);
      mPhoneEditText.getEditText().setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);

      // Text events fire only after typing has paused for 350 ms. RxJava's debounce emits on its
      // computation scheduler, so the result is moved to the main thread before any views change.
      TextViewEvents.textChanges(mPhoneEditText.getEditText())
          .debounce(350, TimeUnit.MILLISECONDS)
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new EventCallback<TextChangeEvent>() {
            @Override public void call(TextChangeEvent event) {
              String phoneNumber = mPhoneEditText.getPhoneNumber().trim();
              // The OTP action and the tick are changed only when otpValidation is configured. For
              // example, if selectedIds is {"+15550100"} and the typed number trims to
              // "+15550100", the tick is shown and the OTP action is hidden.
              if (Checks.isNotEmpty(modelSchemaProperty.getOtpValidation())) {
                HashSet<String> selectedIds = parentFieldFragment.getParentFormFragment().getSelectedIds();
                if (Checks.isNotNull(selectedIds) && !selectedIds.isEmpty()) {
                  if (selectedIds.contains(phoneNumber))
                  {
                    getOTPTextView.setVisibility(GONE);
                    greenTickIcon.setVisibility(VISIBLE);
                  }else {
                    getOTPTextView.setVisibility(VISIBLE);
                    greenTickIcon.setVisibility(GONE);
                  }
                } else {
                  getOTPTextView.setVisibility(VISIBLE);
                  greenTickIcon.setVisibility(GONE);
                }
              }

              // Runs whether or not OTP is configured, so the OTP action is disabled at 0.5 alpha
              // whenever the number fails isValidPhoneNumber.
              if (isValidPhoneNumber(phoneNumber)) {
                getOTPTextView.setEnabled(true);
                getOTPTextView.setAlpha(1f);
              } else {
                getOTPTextView.setEnabled(false);
                getOTPTextView.setAlpha(0.5f);
              }

              // An empty field stores null and shows the hint again. Otherwise it stores the
              // widget's number without the trim used for the checks above.
              if (phoneNumber.trim().isEmpty()) {
                setValue(null,null);
                refreshHint(PhoneFormField.this);
              } else {
                setValue(mPhoneEditText.getPhoneNumber(), null);
              }
            }
          }, new EventCallback<Throwable>() {
            // Errors from the text stream are printed and nothing more.
            @Override public void call(Throwable th) {
              th.printStackTrace();
            }
          });
    }
  }

  /**
   * A null value empties the text. A non-null value is parsed and shown in national format, for
   * example "+14155550123" becomes "(415) 555-0123". In both cases the cursor goes to the end.
   */
  @Override public void updateFormFieldInEditMode() {
    if (mPhoneEditText != null && getValue() == null) {
      mPhoneEditText.getEditText().setText("");
      return;
    } else if (mPhoneEditText != null && getValue() != null) {
      Phonenumber.PhoneNumber phoneNumber = null;
      try {
        // Parsing uses an empty default region, so libphonenumber accepts only numbers in
        // international form with a leading '+'; any other input goes to the catch block.
        phoneNumber = parsePhoneNumber(getValue().toString(), PhoneNumberUtil.getInstance());
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        String formattedPhoneNumber =
            phoneUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.NATIONAL);
        mPhoneEditText.getEditText().setText(
            FormFieldUtils.buildStyledText(mPhoneEditText.getEditText(), formattedPhoneNumber,
                FormFieldUtils.getValueText(fieldDisplayConfiguration)));
        mPhoneEditText.getEditText().setSelection(formattedPhoneNumber.length());
      } catch (NumberParseException e) {
        e.printStackTrace();
        // If the value cannot be parsed, the raw stored string is shown with the same value
        // styling.
        mPhoneEditText.getEditText().setText(
            FormFieldUtils.buildStyledText(mPhoneEditText.getEditText(), getValue().toString(),
                FormFieldUtils.getValueText(fieldDisplayConfiguration)));
        mPhoneEditText.getEditText().setSelection(mPhoneEditText.getEditText().getText().length());
      }
    }
  }

  /**
   * In read-only mode the value goes through the widget's setPhoneNumber, not through setText. The
   * styled text is turned into a plain String first, so the widget receives no styling spans.
   */
  @Override public void updateFormFieldInReadOnlyMode() {
    if (mPhoneEditText != null && getValue() == null) {
      mPhoneEditText.getEditText().setText("");
      return;
    } else if (rootView != null && getValue() != null) {
      // setting value using mPhoneEditText for UI side
      mPhoneEditText.setPhoneNumber(
          FormFieldUtils.buildStyledText(mPhoneEditText.getEditText(), getValue().toString(),
              FormFieldUtils.getValueText(fieldDisplayConfiguration)).toString());
      textLength = mPhoneEditText.getEditText().getText().length();
      mPhoneEditText.getEditText().setSelection(textLength);
      Log.d("", "");
    }
  }

  /**
   * READ mode shows "-" as the hint. Otherwise the hint is the localised placeholder if it is
   * non-empty, or else the default phone string.
   */
  private void updateHint() {
    if (renderMode.equals("READ")) {
      setHint("-");
    } else if (Checks.isNotEmpty(this.modelSchemaProperty.getLocalisedPlaceholder())) {
      setHint(modelSchemaProperty.getLocalisedPlaceholder());
    } else {
      setHint(getContext().getResources().getString(R.string.phone));
    }
  }

  /**
   * Styles the hint only when the field's value text configuration has a placeholder style;
   * otherwise the plain hint is set.
   */
  private void setHint(CharSequence hint) {
    TextConfiguration valueTextModel = FormFieldUtils.getValueText(fieldDisplayConfiguration);
    CharSequence hintCharSequence = hint;
    if (valueTextModel != null && valueTextModel.getPlaceholderTextConfiguration() != null) {
      hintCharSequence = FormFieldUtils.buildStyledText(mPhoneEditText.getEditText(),
          hint.toString(), valueTextModel.getPlaceholderTextConfiguration());
    }

    mPhoneEditText.getEditText().setHint(hintCharSequence);
  }

  /**
   * The empty region means the number must carry its own country code, for example "+44...", or
   * parse throws NumberParseException.
   */
  public static Phonenumber.PhoneNumber parsePhoneNumber(String phoneNumber,
      PhoneNumberUtil phoneUtil) throws NumberParseException {
    return phoneUtil.parse(phoneNumber, "");
  }

  /**
   * Static so a form can validate without a rendered field. A non-empty value must be a String,
   * because it is cast. An invalid format fails with a message. A valid number matching a selected
   * id passes. Any other valid number falls to the OTP requirement. An empty value is checked
   * against the required rules.
   */
  public static ValidationObject getValidationStatus(FormView formView, Object value,
      ModelSchemaProperty modelSchemaProperty,
      org.liquidplayer.javascript.JSContext script) {
    ValidationObject validationObject = new ValidationObject();
    if (value != null && !value.toString().isEmpty()) {
      if (isValidPhoneNumber((String) value)) {
        if (Checks.isNotNull(formView.getSelectedIds()) && !formView.getSelectedIds().isEmpty()) {
          // selected verified phone number;
          for (String selectedVerifiedId : formView.getSelectedIds()) {
            if (selectedVerifiedId.equals(value.toString().trim())) {
              validationObject = new ValidationObject();
              validationObject.setValid(Boolean.TRUE);
              // no need to check other ids
              break;
            } else {
              // unverified otpNumber entered;
              validateOtpRequirement(modelSchemaProperty, validationObject);
            }
          }
        } else {
          validateOtpRequirement(modelSchemaProperty, validationObject);
        }
      } else {
        validationObject.setValid(Boolean.FALSE);
        validationObject.setValidationStatus(
            ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.please_enter_a_valid_phone_number));
      }
    } else {
      // Each rule below can override the one before: first isRequiredField, then a non-null
      // access-matrix isMandatory, then the predicate evaluation in the script context.
      boolean required = false;
      if (modelSchemaProperty.isRequiredField() != null
          && modelSchemaProperty.isRequiredField())
        required = modelSchemaProperty.isRequiredField();

      if (modelSchemaProperty.getAccessMatrix() != null
          && modelSchemaProperty.getAccessMatrix()
              .isMandatory() != null) {
        required = modelSchemaProperty.getAccessMatrix()
            .isMandatory();
      }

      // getting edit access from combinators
      if (Checks.hasItems(modelSchemaProperty.getPredicates())) {
        boolean editAccessFromCombinator =
            FormValidator.applyAccessMatrix(modelSchemaProperty, script, required);
        required = editAccessFromCombinator;
      }

      if (required) {
        validationObject.setValid(Boolean.FALSE);
        validationObject.setValidationStatus(
            ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.this_field_mandatory));
      } else {
        validationObject.setValid(Boolean.TRUE);
      }
    }
    return validationObject;
  }

  /**
   * Compares otpValidation with "MANDATORY" ignoring case: a match marks the object invalid with
   * the OTP message, and anything else marks it valid. It changes and returns the same object it
   * was given.
   */
  private static ValidationObject validateOtpRequirement(ModelSchemaProperty modelSchemaProperty,
      ValidationObject validationObject) {
    if (Checks.isNotEmpty(modelSchemaProperty.getOtpValidation())
        && Checks.stringsEqualIgnoreCase(modelSchemaProperty.getOtpValidation(),
        "MANDATORY")) {
      validationObject.setValid(Boolean.FALSE);
      validationObject.setValidationStatus(
          ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.this_form_cannot_be_submitted_without_otp_verification_of_above_mentioned_mobile_number));

    } else {
      validationObject.setValid(Boolean.TRUE);
    }
    return validationObject;
  }

  /**
   * With no otpValidation configured, the OTP action is simply hidden and gets no click handler.
   */
  private void setupOtpButton() {
    if (Checks.isNotEmpty(modelSchemaProperty.getOtpValidation())) {
      getOTPTextView.setVisibility(VISIBLE);
      getOTPTextView.setEnabled(false);
      getOTPTextView.setAlpha(0.5f);
      getOTPTextView.setOnClickListener(new OnClickListener() {
        @Override public void onClick(View v) {
          parentFieldFragment.getParentFormFragment().showToast2(modelSchemaProperty.getFieldCompositeKey());
          String phoneNumber =
              mPhoneEditText.getPhoneNumber();

          // Sign-up forms send a sign-up OTP with the number only. Other forms also send the
          // form's group id, its form id, this field's composite key and the public-form flag.
          if(parentFieldFragment.isSignUpForm()){
            parentFieldFragment.getPresenter().sendSignupPhoneOtp(phoneNumber);
          }else {
            UUID groupId = parentFieldFragment.getParentFormFragment()
                .getForm()
                .getGroupId();
            UUID collectionId = parentFieldFragment.getParentFormFragment().getForm().getFormId();
            parentFieldFragment.getPresenter()
                .sendFormOtpToField(phoneNumber, groupId, collectionId,
                    modelSchemaProperty.getFieldCompositeKey(),
                    parentFieldFragment.isPublicForm());
          }
        }
      });
    } else {
      getOTPTextView.setVisibility(GONE);
    }
  }

  /**
   * Compares the two values as strings, ignoring case, so a non-String value causes a
   * ClassCastException.
   */
  @Override public boolean isSameValue(Object oldValue, Object newValue) {
    return Checks.stringsEqualIgnoreCase((String) oldValue, (String) newValue);
  }

  /**
   * Static entry point to the private updateHint, used by the text callback.
   */
  static void refreshHint(PhoneFormField phoneFormField) {
    phoneFormField.updateHint();
  }

  public static boolean isValidPhoneNumber(String phoneNumber) {
    return FileUtilities.isValidCode(phoneNumber);
  }

  /**
   * Despite its name, this starts a phone call when the end drawable is tapped. Compound drawables
   * are ordered left, top, right, bottom, so index 2 is the right one.
   */
  private void setupCopyOnIconTap() {
    mPhoneEditText.getEditText().setOnTouchListener(new OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // Only the finger lift is handled; every other action returns false, so normal touch
        // handling continues.
        if (event.getAction() != MotionEvent.ACTION_UP) {
          return false;
        }
        if (mPhoneEditText.getEditText().getCompoundDrawables() != null
            && mPhoneEditText.getEditText().getCompoundDrawables()[2] != null) {
          // Checks whether the raw screen X lies within the drawable's width of the view's right
          // edge. For example, with right 1000 and a 48 px drawable, a tap counts at X ≥ 952.
          if (event.getRawX() >= (mPhoneEditText.getEditText().getRight() - mPhoneEditText.getEditText()
              .getCompoundDrawables()[2]
              .getBounds()
              .width())) {
            String phoneNumber = mPhoneEditText.getPhoneNumber();
            // The event is consumed only when a call is started. An invalid number shows a toast
            // and returns false, so the edit text still handles the tap.
            if (isValidPhoneNumber(phoneNumber)) {
              ActivityNavigator.makePhoneCall(UiUtils.unwrapContext(getContext()),
                  phoneNumber);
              return true;
            } else {
              Toast.makeText(getContext(), R.string.invalid_phone_number, Toast.LENGTH_SHORT)
                  .show();
            }
          }
        }
        return false;

      }
    });
  }
}
