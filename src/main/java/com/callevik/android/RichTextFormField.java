/*
 * Shows a form value that holds HTML as flattened plain text inside a RichEditor, and hands real
 * editing to RichTextFieldActivity. Each initialize method first calls commonInitializer to
 * inflate the layout and bind its views, then renderWithRespectToMode wires the tap targets that
 * open the editor activity. The two update methods push the current value into the bound views
 * with editor input disabled; the edit-mode one posts its work to the main thread. The static
 * getValidationStatus judges a value on its own: an empty value fails only when the property is
 * mandatory.
 */
package com.callevik.android;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.util3.ChatTextUtils;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.ui.form.fields.BaseFormField;
import com.callevik.android.ui.form.fields.RichTextFieldActivity;
import com.callevik.android.ui.form.fields.parentfield.FormFieldCallback;
import com.callevik.android.utils.validation.ValidationUtils;

import jp.wasabeef.richeditor.RichEditor;

public class RichTextFormField extends BaseFormField {


    private LayoutInflater inflater;
    /**
     * Set to the string value each time an update method shows a non-null value.
     */
    private String cachedValue = "";
    /**
     * The value the field held when it was constructed, or "" when that value was null.
     */
    private String initialValue = "";
    /**
     * Reset to true by commonInitializer; while true, the edit-mode update writes the flattened
     * text to the editor a second time for a non-empty value.
     */
    private boolean htmlPending = true;
    /**
     * Bound as an optional view by RichTextFormField_ViewBinding, so it stays null when the
     * inflated layout has no rich_editor view.
     */
    @BindView
    public RichEditor mRichEditor;
    @BindView
    LinearLayout mRichEditorLayout;
    Context fieldContext;
    @BindView
    HorizontalScrollView mHorizontalScrollView;
    View view;
    private Unbinder unbinder;
    /**
     * Bound as a required view, so binding fails when the layout lacks seeMore_Layout; the same
     * holds for seeMoreTextView.
     */
    @BindView
    LinearLayout seeMoreLinearLayout;
    @BindView
    TextView seeMoreTextView;

    /**
     * Runs after the base constructor has stored the value; a non-null value is cast to String, so
     * any other type throws ClassCastException here.
     */
    public RichTextFormField(ModelSchemaProperty modelSchemaProperty, Object value, String parentKey, FormFieldCallback parentFieldFragment, Context context) {
        super(modelSchemaProperty, value, parentKey, parentFieldFragment, context);

        if (getValue() != null) {
            initialValue = (String) getValue();
        }
        this.fieldContext = context;


    }

    /**
     * Any value whose toString() is non-empty is valid whatever the property says. An empty or
     * null value is invalid only when it resolves as mandatory, and then it carries the localized
     * "this field is mandatory" message.
     */
    public static ValidationObject getValidationStatus(Object value, ModelSchemaProperty modelSchemaProperty) {
        ValidationObject validationObject = new ValidationObject();
        if (value != null && !value.toString().isEmpty()) {
            validationObject.setValid(true);

        } else {
            boolean isMandatory = false;
            // Only a required flag that is present and true sets isMandatory; a null or false flag
            // leaves it false.
            if (modelSchemaProperty.isRequiredField() != null && modelSchemaProperty.isRequiredField()) {
                isMandatory = modelSchemaProperty.isRequiredField();
            }
            // A non-null access-matrix flag overrides the required flag either way: required true
            // with a matrix value of false gives a valid empty field.
            if (modelSchemaProperty.getAccessMatrix() != null && modelSchemaProperty.getAccessMatrix().isMandatory() != null) {
                isMandatory = modelSchemaProperty.getAccessMatrix().isMandatory();
            }
            if (isMandatory) {
                validationObject.setValid(false);
                String message = ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.this_field_mandatory);
                validationObject.setValidationStatus(message);
            } else {
                validationObject.setValid(true);
            }
        }
        return validationObject;
    }


    /**
     * true writes "-"; false writes the property's localized placeholder, or the "Tap to edit"
     * string when the placeholder is empty.
     */
    private void updateSeeMoreText(boolean isBlankOrEmpty) {
        if (isBlankOrEmpty) {
            seeMoreTextView.setText("-");
        } else {
            if (ValidationUtils.isNotEmpty(modelSchemaProperty.getLocalisedPlaceholder())) {
                seeMoreTextView.setText(modelSchemaProperty.getLocalisedPlaceholder());
            } else {
                seeMoreTextView.setText(getContext().getString(R.string.Tap_to_edit));
            }
        }
    }

    /**
     * Converts HTML to its displayed text, removes every newline, then trims horizontal whitespace
     * at both ends. Because the newlines are dropped, block elements run together, so paragraphs
     * "Hi" and "there" become "Hithere". An empty value gives "".
     */
    private String getPlainText(Object value) {
        String cleanTextString = (String) value;
        String text = "";
        if (ValidationUtils.isNotEmpty(cleanTextString)) {
            text = (Html.fromHtml(cleanTextString)).toString().replace("\n", "").replaceAll("(^\\h*)|(\\h*$)", "");
        }
        return text;
    }


    private void openRichTextEditor() {
        // Marks this field as selected in the parent form before launching the editor.
        parentFieldFragment.getParentFormFragment().selectField(modelSchemaProperty.getFieldCompositeKey());
        Intent intent = new Intent(getContext(), RichTextFieldActivity.class);
        intent.putExtra("richvalue", (String) getValue());
        intent.putExtra("TITLE", modelSchemaProperty.getLocalisedTitle());
        intent.putExtra("renderMode", renderMode);
        // The raw HTML value, the localized title and the render mode go to the activity as
        // extras; the result must be handled under request code 10204.
        parentFieldFragment.startActivityForResult(intent, 10204);
    }


    /**
     * Called only from renderWithRespectToMode in read-only mode, so the tap-to-open listener on
     * the editor itself is added only there. The editor and its layout are shown unless getHtml()
     * returns null. The see-more row is hidden when the render mode is "read_only".
     */
    private void setupEditor() {
        String html = mRichEditor.getHtml();
        if (html == null) {
            mRichEditor.setVisibility(GONE);
            mRichEditorLayout.setVisibility(GONE);
        } else {
            mRichEditor.setVisibility(VISIBLE);
            mRichEditorLayout.setVisibility(VISIBLE);
        }
        mRichEditor.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openRichTextEditor();
            }
        });

        if (getRenderMode().equals("read_only")) {
            seeMoreLinearLayout.setVisibility(GONE);
        } else {
            seeMoreLinearLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * Must run before any method that touches a bound field, because those fields are null until
     * ButterKnife.bind returns. The layout is inflated with this view as its parent, so it is
     * attached here.
     */
    public void commonInitializer() {
        htmlPending = true;
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.rich_text_layout, this);
        unbinder = ButterKnife.bind(this, view);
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
    public boolean isSameValue(Object rhs, Object lhs) {
        boolean result = ValidationUtils.isEqual((String) rhs, (String) lhs);
        return result;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


    @Override
    public void renderWithRespectToMode(boolean isReadOnly) {
        if (ValidationUtils.isTrue(isReadOnly)) {
            setupEditor();
        }


        seeMoreLinearLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openRichTextEditor();
            }
        });

    }


    @Override
    public void updateFormFieldInEditMode() {

        // The work is posted to the main thread because it changes views. It does nothing while
        // view is null, that is, before commonInitializer has run.
        ApplicationFile.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {

                if (view != null && getValue() != null) {
                    cachedValue = (String) getValue();
                    String text = getPlainText(getValue());
                    // The editor receives the flattened plain text, not the stored HTML. Its
                    // visibility then follows whether getHtml() reports anything.
                    mRichEditor.setHtml(text);
                    if (ValidationUtils.isNotEmpty(mRichEditor.getHtml())) {
                        mRichEditor.setVisibility(VISIBLE);
                        mRichEditorLayout.setVisibility(VISIBLE);
                    } else {
                        mRichEditor.setVisibility(GONE);
                        mRichEditorLayout.setVisibility(GONE);
                    }
                    if (!ChatTextUtils.isEmptyString((String) getValue())) {
                        if (htmlPending) {
                            mRichEditor.setHtml(text);
                        }
                    }
                    // Typing is disabled because the field is edited in RichTextFieldActivity.
                    mRichEditor.setInputEnabled(false);

                    // A non-empty value shows "see more" in the accent color. An empty string
                    // falls back to the placeholder or "Tap to edit" text in the overlay color.
                    if (ValidationUtils.isNotEmpty((String) getValue()) && ValidationUtils.isNotNull(seeMoreTextView)) {
                        seeMoreTextView.setText(getContext().getString(R.string.see_more));
                        seeMoreTextView.setTextColor(getResources().getColor(R.color.colorAccent));
                    } else {
                        updateSeeMoreText(false);
                        seeMoreTextView.setTextColor(getResources().getColor(R.color.black_overlay));
                    }

                } else if (RichTextFormField.this.view != null && getValue() == null) {
                    // With no value, the editor is cleared and its layout hidden, and the see-more
                    // row shows the placeholder text.
                    mRichEditor.h();
                    mRichEditor.setHtml(null);
                    updateSeeMoreText(false);
                    seeMoreTextView.setTextColor(getResources().getColor(R.color.black_overlay));
                    mRichEditorLayout.setVisibility(GONE);
                }

            }
        });
    }


    /**
     * Unlike the edit-mode update, this runs on the calling thread. The editor and the root view
     * are disabled and given the read-only background.
     */
    @Override
    public void updateFormFieldInReadOnlyMode() {
        if (view != null && getValue() != null) {
            cachedValue = (String) getValue();

            String text = getPlainText(getValue());

            mRichEditor.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.form_read_only_color));
            mRichEditor.setClickable(false);
            mRichEditor.setEnabled(false);
            view.setClickable(false);
            view.setEnabled(false);

            // HTML is written only when the flattened text is non-empty, so a whitespace-only
            // value leaves the editor's current content in place.
            if (!ChatTextUtils.isEmptyString(text)) {
                mRichEditor.setHtml(text);
            }

            seeMoreTextView.setText(getContext().getString(R.string.see_more));
            seeMoreTextView.setTextColor(getResources().getColor(R.color.colorAccent));
            mRichEditor.setInputEnabled(false);
        }
        if (view != null && getValue() == null) {
            mRichEditor.h();
            mRichEditor.setHtml(null);
            mRichEditor.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
            // Read-only mode shows "-" for an empty field, where edit mode shows the placeholder.
            updateSeeMoreText(true);
            seeMoreTextView.setTextColor(getResources().getColor(R.color.black_overlay));
            mRichEditorLayout.setVisibility(GONE);
        }

    }
}
