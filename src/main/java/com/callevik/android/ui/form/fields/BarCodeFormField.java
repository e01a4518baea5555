/*
 * Shows a bar code value in an EditText, with a camera button that scans a code and a search icon
 * for dependent fields. commonInitializer inflates the layout into this view and binds the views;
 * the edit and read-only initializers run it and then renderWithRespectToMode, which either
 * disables input or enables typing and wires the search, capture and text-change listeners. The
 * update methods copy the value held by the base class into the EditText, while the text watcher
 * writes typed text back through setValue. Old and new values are compared as strings, ignoring
 * case.
 */
package com.callevik.android.ui.form.fields;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.callevik.android.R;
import com.callevik.android.models.ModelSchemaProperty;

import app.forms2.CameraPermissionClickListener;
import app.util.Checks;
import ui.contract.ValueExtractor;
import ui.contract.ValueHolder;
import app.form.FormFragment;
import app.util3.UiUtils;

public class BarCodeFormField extends BaseFormField {

  // Set when the last text change added or removed exactly one character.
  private boolean singleCharChanged;

  @BindView(R.id.edit_text_bar_code)
  public EditText mEditTextBarCode;
  @BindView(R.id.image_view_image_view_capture_bar_code)
  ImageView mImageViewCaptureBarCode;
  @BindView(R.id.search_icon)
  ImageView searchIcon;
  private Unbinder unbinder;
  View rootView;
  private LayoutInflater layoutInflater;

  protected BarCodeFormField() {
    super((ModelSchemaProperty) null, (Object) null, (String) null, (FormFragment) null, (Context) null, false);
  }

  @Override
  public void commonInitializer() {
    super.commonInitializer();
    // Inflating with this as the root attaches the layout to this view; binding against rootView
    // then fills the @BindView fields, which every render and update method needs.
    layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    rootView = layoutInflater.inflate(R.layout.tab_form_barcode1, this);
    unbinder = ButterKnife.bind(this, rootView);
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
  public void updateFormFieldInEditMode() {
    // rootView stays null until commonInitializer runs, so before that the bound views do not
    // exist and the update does nothing.
    if (rootView != null && getValue() == null) {
      mEditTextBarCode.setText("");
    }
    else if (rootView != null && getValue() != null) {
      // Skipping setText when the text already matches avoids firing the text watcher and moving
      // the cursor for no change.
      if (!mEditTextBarCode.getText().toString().equals(getValue().toString())) {
        mEditTextBarCode.setText(getValue().toString());
      }
    }
  }

  @Override
  public void updateFormFieldInReadOnlyMode() {
    if (rootView != null && getValue() == null) {
      mEditTextBarCode.setText("");
    }
    else if (rootView != null && getValue() != null) {
      // Unlike edit mode, the text is reset even when it already matches the value.
      mEditTextBarCode.setText(getValue().toString());
    }
  }

  @Override
  public void renderWithRespectToMode(boolean readOnly) {
    if (readOnly) {
      disableInput();
    }
    else {
      /**
       * If manual entry is disabled for the field, the keyboard should not appear.
       */
      if (Checks.isNotNull(modelSchemaProperty.isDisableManualEntry()) && Checks.isTrue(modelSchemaProperty.isDisableManualEntry())) {
        disableInput();
      }
      else {
        mEditTextBarCode.setEnabled(true);
        mEditTextBarCode.setClickable(true);
        mEditTextBarCode.setSingleLine(false);
        mEditTextBarCode.setFocusable(true);
        mEditTextBarCode.setFocusableInTouchMode(true);

        // Allows several lines with sentence capitalisation; setSingleLine(false) above keeps the
        // box from being forced to one line.
        mEditTextBarCode.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES |
                InputType.TYPE_TEXT_FLAG_MULTI_LINE);
      }

      // These run after disableInput as well, so with manual entry disabled the capture button is
      // made visible again and scanning stays available while typing does not.
      setupSearchIcon();
      setupCaptureBarCode();

      mEditTextBarCode.addTextChangedListener(new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
          // For example, typing one character gives before 0 and count 1, so true; pasting "abc"
          // into an empty box gives 3, so false; replacing one character with another gives 0, so
          // false.
          singleCharChanged = Math.abs(count - before) == 1;
        }

        @Override
        public void afterTextChanged(Editable s) {
          int length = mEditTextBarCode.getText().toString().length();
          // Moves the cursor to the end after every change, including a setText from an update.
          mEditTextBarCode.setSelection(length);
          String text = mEditTextBarCode.getText().toString();
          Object current = getValue();
          // A null value compares as the empty string; when exactly one character was added or
          // removed, the text is written even if it equals the value's string.
          if (singleCharChanged || !text.equals(current == null ? "" : current.toString())) {
            // Text that already matches the value, such as a setText from an update, is not
            // written to the value again.
            setValue(text, null);
          }
        }
      });


    }
  }


  private void setupCaptureBarCode() {
    mImageViewCaptureBarCode.setVisibility(View.VISIBLE);
    mImageViewCaptureBarCode.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        // Marks this field selected on the parent form before the camera opens; the scan result
        // goes to the form's onQuickieValue, not straight to this field's setValue.
        parentFieldFragment.getParentFormFragment().selectField(modelSchemaProperty.getFieldCompositeKey());
        CameraPermissionClickListener cameraPermissionClickListener = new CameraPermissionClickListener(UiUtils.unwrapContext(getContext()),
                modelSchemaProperty.isShouldNotAutoDismissCameraView(), modelSchemaProperty.getEnforceCameraFlash(), modelSchemaProperty.getMultimediaConfig(),
                modelSchemaProperty.getScanDisplayValueForBarCode(), new ValueHolder() {
          @Override
          public void setValue(Object o) {
            parentFieldFragment.getParentFormFragment().onQuickieValue(o);
          }

          @Override
          public String getLabel() {
            return ValueExtractor.extractValue(this);
          }
        });
        // A new permission listener is built on each tap and run at once with the tapped view.
        cameraPermissionClickListener.onClick(view);
      }
    });
  }

  /**
   * Shows the search icon only for dependent fields whose schema does not hide it.
   */
  private void setupSearchIcon() {
    // The icon shows only when this field's key is among the fragment's dependent keys and
    // isHideSearchIcon is set and false; an unset flag hides it.
    if (parentFieldFragment.dependentKeys.contains(modelSchemaProperty.getFieldCompositeKey())
            && Checks.isNotNull(modelSchemaProperty.isHideSearchIcon()) && Checks.not(modelSchemaProperty.isHideSearchIcon())) {
      searchIcon.setVisibility(View.VISIBLE);
    }
    else {
      searchIcon.setVisibility(View.GONE);
    }
    // The click handler is attached whatever the visibility, but a GONE icon cannot be tapped.
    searchIcon.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        parentFieldFragment.openMasterCard(modelSchemaProperty, null, false);

      }
    });
  }

  private void disableInput() {
    mImageViewCaptureBarCode.setVisibility(View.GONE);
    mEditTextBarCode.setEnabled(false);
    mEditTextBarCode.setFocusable(false);
    mEditTextBarCode.setFocusableInTouchMode(false);
    searchIcon.setVisibility(View.GONE);


    mEditTextBarCode.setClickable(true);
    // TYPE_NULL keeps the soft keyboard from opening for the box, even though it stays clickable
    // above.
    mEditTextBarCode.setInputType(InputType.TYPE_NULL);
    mEditTextBarCode.setSingleLine(false);
  }


  @Override
  public boolean isSameValue(Object newValue, Object oldValue) {
    // Both values are cast to String, so a non-string value throws ClassCastException; "abc" and
    // "ABC" count as the same value.
    String newValueString = (String) newValue;
    return Checks.stringsEqualIgnoreCase(newValueString, (String) oldValue);
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();

  }
}
