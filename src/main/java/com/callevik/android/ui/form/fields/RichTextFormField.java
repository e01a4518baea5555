/*
 * Form field that shows an HTML value inline and opens RichTextFieldActivity for full editing. The
 * constructor caches the starting value. Both initializers inflate and bind the layout through
 * commonInitializer and then call renderWithRespectToMode, whose click listeners launch the editor
 * screen through the parent fragment. The two update methods push the value into the inline
 * RichEditor as plain text from toPlainText, set visibility and colors, and choose the label text
 * through updateDisplayText and setText. The static getValidationStatus flags an empty value only
 * when the field ends up mandatory.
 */
package com.callevik.android.ui.form.fields;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.callevik.android.R;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.TextConfiguration;
import com.callevik.android.ApplicationFile;
import com.callevik.android.validators.form.FormValidator;
import com.callevik.android.validators.form.ValidationObject;

import app.util3.ChatTextUtils;
import app.util3.UiUtils;
import app.form.FormFragment;
import app.formfields.FormFieldUtils;
import app.util.Checks;

import jp.wasabeef.richeditor.RichEditor;

public class RichTextFormField extends BaseFormField {
    @BindView(R.id.rich_editor)
    public RichEditor mRichEditor;
    @BindView(R.id.rich_editor_layout)
    LinearLayout mRichEditorLayout;
    @BindView(R.id.horizontal_scroll_edit_options)
    HorizontalScrollView mHorizontalScrollView;
    @BindView(R.id.seeMoreTextView)
    TextView seeMoreTextView;
    @BindView(R.id.enter_sign)
    ImageView enterSignImageView;
    @BindView(R.id.seeMore_Layout)
    LinearLayout seeMoreLinearLayout;
    /**
     * When LayoutInflater.inflate is given a non-null root, it attaches the layout to that root
     * and returns the root. rootView is therefore this field after commonInitializer and null
     * before it, and both update methods treat null as not yet initialized.
     */
    View rootView;
    Context context;
    private LayoutInflater layoutInflater;
    private String lastValue = "";
    private Unbinder unbinder;
    /**
     * Taken from getValue in the constructor, so at that point the value must be a String or null.
     */
    private String cachedValue = "";
    /**
     * Reset to true by each commonInitializer call. While true, updateFormFieldInEditMode writes
     * the plain text into the editor a second time for non-empty values.
     */
    private boolean shouldRefreshHtml = true;

    public RichTextFormField(ModelSchemaProperty modelSchemaProperty,
                             Object extras,
                             Object originalValue,
                             String renderMode,
                             FormFragment formFragment,
                             Context context) {

        super( modelSchemaProperty,extras,originalValue,renderMode,formFragment,context);
        if(getValue()!=null) {
            cachedValue=(String)getValue();
        }

        this.context = context;
    }

    /**
     * Checks emptiness only. A value whose string form is non-empty is valid, even if it is spaces
     * or markup such as "<p></p>". For null or "", the mandatory flag is built in steps, each
     * overriding the last: isRequiredField when true, then the access matrix's isMandatory
     * whenever set, then FormValidator.applyAccessMatrix when predicates exist. Example: required
     * true with access matrix mandatory false gives not mandatory, so the empty value passes.
     */
    public static ValidationObject getValidationStatus(Object originalValue, ModelSchemaProperty modelSchemaProperty, org.liquidplayer.javascript.JSContext javaContext) {
        ValidationObject validationObject = new ValidationObject();

        if (originalValue == null || originalValue.toString().isEmpty()) {
            boolean isMandatory = false;
            if (modelSchemaProperty.isRequiredField() != null && modelSchemaProperty.isRequiredField()) {
                isMandatory = modelSchemaProperty.isRequiredField();
            }
            if (modelSchemaProperty.getAccessMatrix() != null && modelSchemaProperty.getAccessMatrix().isMandatory() != null) {
                isMandatory = modelSchemaProperty.getAccessMatrix().isMandatory();
            }
            if (Checks.hasItems(modelSchemaProperty.getPredicates())) {
                isMandatory = FormValidator.applyAccessMatrix(modelSchemaProperty, javaContext, isMandatory);
            }
            if (isMandatory) {
                validationObject.setValid(false);
                validationObject.setValidationStatus(ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.this_field_mandatory));
            } else {
                validationObject.setValid(true);
            }
        } else {
            validationObject.setValid(true);
        }
        return validationObject;

    }

    /**
     * Order of choice: "-" in READ mode; otherwise see_more for a non-empty value, then the
     * localized placeholder, then Tap_to_edit. Example: an edit-mode field with a null value and
     * no placeholder shows Tap_to_edit.
     */
    private void updateDisplayText() {
        if (renderMode.equals("READ")) {
            setText("-");
        } else {
            if (Checks.isNotEmpty((String) getValue()) && Checks.isNotNull(seeMoreTextView)) {
                setText(getContext().getResources().getString(R.string.see_more));
            } else if (Checks.isNotEmpty(modelSchemaProperty.getLocalisedPlaceholder())) {
                setText(modelSchemaProperty.getLocalisedPlaceholder());
            } else {
                setText(getContext().getResources().getString(R.string.Tap_to_edit));
            }
        }
    }

    /**
     * The value must be a String or null; null and "" both return "". Html.fromHtml turns block
     * ends into line breaks, so removing every "\n" joins paragraphs with no separator:
     * "<p>A</p><p>B</p>" becomes "AB".
     */
    private String toPlainText(Object value) {
        String rawHtml = (String) value;

        if (!Checks.isNotEmpty(rawHtml)) {
            return "";
        }

        // Drop the markup and line breaks, then trim horizontal whitespace at both ends
        String plainText = Html.fromHtml(rawHtml).toString().replace("\n", "");
        return plainText.replaceAll("(^\\h*)|(\\h*$)", "");
    }

    /**
     * Marks this field as selected in the parent form before launching, then passes the value
     * under the keys that RichTextFieldActivity reads. Because the activity is started from
     * parentFieldFragment, the edited HTML comes back to that fragment's onActivityResult with
     * request code 10204.
     */
    private void openRichTextEditor() {

        parentFieldFragment.getParentFormFragment().selectField(modelSchemaProperty.getFieldCompositeKey());

        Intent intent = new Intent(getContext(), RichTextFieldActivity.class);
        intent.putExtra("richvalue", (String) getValue());
        intent.putExtra("TITLE", modelSchemaProperty.getLocalisedTitle());
        intent.putExtra("renderMode",renderMode);
        parentFieldFragment.startActivityForResult(intent, 10204);
    }

    /**
     * mutate gives this view its own drawable state, so the filter does not tint other views that
     * use the same resource. SRC_ATOP keeps the icon's shape and replaces its color.
     */
    private void tintImage(ImageView imageView, int color) {
        Drawable drawable = imageView.getDrawable();
        if (drawable != null) {
            drawable.mutate();
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Only a null result from getHtml hides the editor and its container; an empty string still
     * shows them.
     */
    private void updateEditorVisibility() {

        if (mRichEditor.getHtml() == null) {
            mRichEditor.setVisibility(View.GONE);
            mRichEditorLayout.setVisibility(View.GONE);
        } else {
            mRichEditor.setVisibility(View.VISIBLE);
            mRichEditorLayout.setVisibility(View.VISIBLE);
        }

        mRichEditor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openRichTextEditor();

            }
        });

        if (getRenderMode().equals("READ")) {
            seeMoreLinearLayout.setVisibility(View.GONE);
        } else {
            seeMoreLinearLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * When a placeholder text style is configured, the label is restyled with it and the arrow
     * icon is tinted with its font color. That color string must be one Color.parseColor accepts,
     * such as "#FF0000", or it throws IllegalArgumentException.
     */
    private void setText(CharSequence text) {
        TextConfiguration textConfiguration = FormFieldUtils.getValueText(fieldDisplayConfiguration);
        if (textConfiguration != null && textConfiguration.getPlaceholderTextConfiguration() != null) {
            text = FormFieldUtils.buildStyledText(seeMoreTextView, text.toString(), textConfiguration.getPlaceholderTextConfiguration());
            if (textConfiguration.getPlaceholderTextConfiguration().getFontConfiguration() != null && textConfiguration.getPlaceholderTextConfiguration().getFontConfiguration().getFontColor() != null) {
                int color = Color.parseColor(textConfiguration.getPlaceholderTextConfiguration().getFontConfiguration().getFontColor());
                tintImage(enterSignImageView, color);
            }
        }
        seeMoreTextView.setText(text);
    }

    /**
     * Must run before any view access. Both initializers call it before renderWithRespectToMode,
     * which uses the bound views.
     */
    @Override
    public void commonInitializer() {
        super.commonInitializer();
        shouldRefreshHtml = true;
        layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = layoutInflater.inflate(R.layout.rich_text_layout, this);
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

    /**
     * The see-more row is enabled only when editable, and editor visibility is set only in edit
     * mode. The click listener is installed in both modes.
     */
    @Override
    public void renderWithRespectToMode(final boolean finalIsReadOnly) {

        if (finalIsReadOnly) {
            seeMoreLinearLayout.setClickable(false);
            seeMoreLinearLayout.setEnabled(false);
        } else {
            seeMoreLinearLayout.setClickable(true);
            seeMoreLinearLayout.setEnabled(true);
        }

        if (Checks.not(finalIsReadOnly)) {
            updateEditorVisibility();
        }

        seeMoreLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openRichTextEditor();
            }
        });

    }

    /**
     * Does nothing until rootView exists. A non-null value is shown as plain text in a disabled
     * editor on the read-only background, and the editor keeps its old content if that text is
     * empty. A null value clears the editor, resets it to white and hides its container.
     */
    @Override
    public void updateFormFieldInReadOnlyMode() {
        if (rootView != null && getValue() != null) {
            lastValue = (String) getValue();
            String s = toPlainText(getValue());
            mRichEditor.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.form_read_only_color));
            mRichEditor.setClickable(false);
            mRichEditor.setEnabled(false);
            rootView.setClickable(false);
            rootView.setEnabled(false);
            if (!ChatTextUtils.isEmptyString(s)) {
                mRichEditor.setHtml(s);
            }
            seeMoreTextView.setText(getContext().getString(R.string.see_more));
            seeMoreTextView.setTextColor(getResources().getColor(R.color.colorAccent));
            mRichEditor.setInputEnabled(false);
        }
        if (rootView != null && getValue() == null) {
            mRichEditor.clearFocusEditor();
            mRichEditor.setHtml(null);
            mRichEditor.setBackgroundColor(ContextCompat.getColor(UiUtils.unwrapContext(getContext()), R.color.white));
            updateDisplayText();
            seeMoreTextView.setTextColor(getResources().getColor(R.color.color_black));
            mRichEditorLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isSameValue(Object cachedValue, Object originalValue) {
        // Case-sensitive, so a value that differs only in letter case counts as changed.
        return TextUtils.equals((String) cachedValue, (String) originalValue);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }

    /**
     * The body is passed to ApplicationFile.runOnMainThread as a Runnable rather than run inline,
     * and it does nothing until rootView exists.
     */
    @Override
    public void updateFormFieldInEditMode() {
        ApplicationFile.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (rootView != null && getValue() != null) {
                    lastValue = (String) getValue();
                    String s = toPlainText(getValue());
                    // The inline editor shows text without markup, so formatting is visible only
                    // in RichTextFieldActivity. The visibility check below uses what the editor
                    // reports, not the raw value.
                    mRichEditor.setHtml(s);

                    if (Checks.isNotEmpty(mRichEditor.getHtml())) {
                        mRichEditor.setVisibility(View.VISIBLE);
                        mRichEditorLayout.setVisibility(View.VISIBLE);
                    } else {
                        mRichEditor.setVisibility(View.GONE);
                        mRichEditorLayout.setVisibility(View.GONE);
                    }

                    if (!ChatTextUtils.isEmptyString((String) getValue())) {
                        if (shouldRefreshHtml) {
                            mRichEditor.setHtml(s);
                        }
                    }

                    // Input stays off in edit mode as well. The inline editor is only a preview,
                    // and editing goes through the listeners that open the full editor.
                    mRichEditor.setInputEnabled(false);

                    // Each configured color string goes through Color.parseColor, which throws on
                    // formats it does not accept.
                    if (fieldDisplayConfiguration != null && fieldDisplayConfiguration.getValueConfiguration() != null && fieldDisplayConfiguration.getValueConfiguration().getBackgroundConfiguration() != null && fieldDisplayConfiguration.getValueConfiguration().getBackgroundConfiguration().getColor() != null) {
                        mRichEditor.setBackgroundColor(Color.parseColor(fieldDisplayConfiguration.getValueConfiguration().getBackgroundConfiguration().getColor()));
                    }
                    TextConfiguration textConfiguration = FormFieldUtils.getValueText(fieldDisplayConfiguration);
                    if (textConfiguration != null && textConfiguration.getFontConfiguration() != null) {
                        if (textConfiguration.getFontConfiguration().getFontColor() != null) {
                            mRichEditor.setEditorFontColor(Color.parseColor(textConfiguration.getFontConfiguration().getFontColor()));
                        }
                        if (textConfiguration.getFontConfiguration().getFontSize() != null) {
                            mRichEditor.setEditorFontSize(ChatTextUtils.toFontSize(textConfiguration.getFontConfiguration().getFontSize()));
                        }
                    }

                    if (Checks.isNotEmpty((String) getValue()) && Checks.isNotNull(seeMoreTextView)) {
                        seeMoreTextView.setTextColor(getResources().getColor(R.color.colorAccent));
                        updateDisplayText();
                    } else {
                        seeMoreTextView.setTextColor(getResources().getColor(R.color.color_black));
                        updateDisplayText();

                    }
                } else if (rootView != null && getValue() == null) {
                    mRichEditor.clearFocusEditor();
                    mRichEditor.setHtml(null);
                    updateDisplayText();
                    seeMoreTextView.setTextColor(getResources().getColor(R.color.color_black));
                    mRichEditorLayout.setVisibility(View.GONE);
                }
            }
        });
    }
}
