/*
 * A single-choice form field that stores an original enum value but shows its localised text,
 * either as a row of tappable pills in a flex layout or as one text line that opens a chooser. The
 * initialise methods call commonInitializer to inflate and bind the views, then
 * renderWithRespectToMode picks pill or text rendering through FormFieldUtils.isSmallPill. The
 * update methods ask the same question again and either restyle the existing pills or rewrite the
 * text for the current value. Picking an option converts the localised label back to the original
 * value before it calls setValue. The static getValidationStatus decides whether an empty value is
 * allowed.
 */
package com.callevik.android.ui.form.fields;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.flexbox.FlexboxLayout;
import com.callevik.android.R;
import com.callevik.android.models.BackgroundConfiguration;
import com.callevik.android.models.CornerRadius;
import com.callevik.android.models.FontConfiguration;
import com.callevik.android.models.MarginConfiguration;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.TextConfiguration;
import com.callevik.android.ApplicationFile;
import com.callevik.android.validators.form.FormValidator;
import com.callevik.android.validators.form.ValidationObject;

import app.form.FormFragment;
import app.util.Checks;
import app.formfields.FormFieldUtils;
import app.util3.AppUtils;
import app.util3.UiUtils;
import app.dialogs.SpinnerDialogFragment;
import api.ItemClickListener;
import app.bridatro.FormOptionHelper;

import java.util.ArrayList;
import java.util.List;

public class SelectFormField extends BaseFormField {
    /**
     * Null until commonInitializer inflates the layout; updateTextMode and updatePills test it so
     * that they do nothing before inflation.
     */
    View rootView;
    private LayoutInflater layoutInflater;
    private LinearLayout.LayoutParams layoutParams;
    /**
     * Handle returned by ButterKnife.bind; unbinding it nulls the three bound view fields.
     */
    private Unbinder unbinder;
    @BindView(R.id.pills_flexLayout)
    FlexboxLayout pillsFlexLayout;
    @BindView(R.id.select_form_textView)
    TextView mTextViewSelect;
    @BindView(R.id.txt_validate)
    TextView validateTextView;

    /**
     * Disposed in onDetachedFromWindow; RxJava disposes any disposable added after that at once.
     */
    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    public SelectFormField(ModelSchemaProperty modelSchemaProperty, Object value, Object text, String renderMode, FormFragment parentFieldFragment, Context context) {
        super(modelSchemaProperty, value, text, renderMode, parentFieldFragment, context);
    }

    /**
     * Inflates one pill without attaching it, adds it to the flex layout and sets its label. A
     * selected pill gets no click listener, so it is inert. An unselected pill maps its label back
     * to the original enum value on click and calls setValue. On API 23+ the label's foreground is
     * cleared when a value text configuration exists or the pill is selected.
     */
    private void addPill(boolean isSelected, final String displayText) {
        View chip = (ConstraintLayout) layoutInflater.inflate(R.layout.pill_design_item, pillsFlexLayout, false);
        final TextView buttonTextView = (TextView) chip.findViewById(R.id.buttonText);
        // View.setForeground only exists from API 23 (M), hence the version check here and below.
        if (Checks.isNotNull(FormFieldUtils.getValueText(this.fieldDisplayConfiguration)) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            buttonTextView.setForeground(null);
        }
        pillsFlexLayout.addView(chip);
        buttonTextView.setText(displayText);
        if (isSelected) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                buttonTextView.setForeground(null);
            }
            buttonTextView.setOnClickListener(null);
        } else {
            buttonTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The label is read from the TextView at click time, so the value follows
                    // whatever text the pill shows then.
                    String value = SelectFormField.this.modelSchemaProperty.getOriginalFromLocalisedEnumValue(buttonTextView.getText().toString());
                    setValue(value, buttonTextView.getText().toString());
                }
            });
        }
    }

    /**
     * Any value whose string form is non-empty is valid at once. For an empty or null value,
     * compulsory is decided in steps, and each later step overrides the earlier ones. The required
     * flag comes first, then the access matrix's mandatory flag, which wins even when false, and
     * last the predicates through FormValidator.applyAccessMatrix. Example: required true, matrix
     * mandatory false, no predicates gives not compulsory, so the result is valid. When
     * compulsory, the result is invalid with the mandatory-field message.
     */
    public static ValidationObject getValidationStatus(Object value, ModelSchemaProperty property,
                                                       org.liquidplayer.javascript.JSContext scriptContext) {
        ValidationObject validationObject = new ValidationObject();
        if (value != null && !value.toString().isEmpty()) {
            validationObject.setValid(true);
        } else {
            boolean compulsory = false;
            // isRequiredField returns a Boolean, and the null check keeps unboxing from throwing.
            if (property.isRequiredField() != null && property.isRequiredField()) {
                compulsory = property.isRequiredField();
            }
            if (property.getAccessMatrix() != null && property.getAccessMatrix().isMandatory() != null) {
                compulsory = property.getAccessMatrix().isMandatory();
            }
            if (Checks.hasItems(property.getPredicates()))
                compulsory = FormValidator.applyAccessMatrix(property, scriptContext, compulsory);
            if (compulsory) {
                validationObject.setValid(false);
                validationObject.setValidationStatus(ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.this_field_mandatory));
            } else {
                validationObject.setValid(true);
            }
        }
        return validationObject;
    }

    /**
     * READ mode shows a dash. Other modes show the localised placeholder, or the generic
     * pick-an-option string when that placeholder is empty. Both paths go through setText, so
     * placeholder styling applies.
     */
    private void showPlaceholder() {
        if (renderMode.equals("READ")) {
            setText("-");
        } else {
            if(Checks.isNotEmpty(modelSchemaProperty.getLocalisedPlaceholder())){
                setText(modelSchemaProperty.getLocalisedPlaceholder());
            }
            else{
                setText(getContext().getResources().getString(R.string.pick_an_option));
            }
        }
    }

    /**
     * A null or empty list only shows a no-data toast. Otherwise the localised labels are listed,
     * and the last argument is true when there are more than 8 options (9 gives true, 8 gives
     * false).
     */
    private void showOptionsDialog(final List<String> options) {
        if (options == null || options.size() == 0) {
            Toast.makeText(getContext(), R.string.no_data_found, Toast.LENGTH_LONG).show();
        } else {
            // getLocalisedFromOriginalEnumList must return an ArrayList, or this cast throws
            // ClassCastException.
            final ArrayList<String> localisedOptions = (ArrayList<String>) modelSchemaProperty.getLocalisedFromOriginalEnumList(options);
            SpinnerDialogFragment.showListWithSelection(localisedOptions, "No tag", null, modelSchemaProperty.getSortOptions(), new ItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id, SpinnerDialogFragment spinnerDialogFragment, Object item) {
                    if (localisedOptions != null) {
                        // Out-of-range positions are ignored. The value comes from the clicked
                        // item's text, not from its index.
                        if (position >= 0 && position < localisedOptions.size()) {
                            String value = modelSchemaProperty.getOriginalFromLocalisedEnumValue((String) item);
                            mTextViewSelect.setVisibility(View.VISIBLE);
                            setValue(value, (String) item);
                        }

                    }
                }
            }, localisedOptions.size() > 8);
        }
    }

    /**
     * Shows the text line and hides the pills and the validation text. Read-only mode strips all
     * compound drawables and the click listener, and adds 5dp left padding in side-by-side
     * layouts. Edit mode wires remote validation and a click handler that opens a chooser.
     */
    private void renderSelectText(boolean isReadOnly) {
        validateTextView.setVisibility(View.GONE);
        pillsFlexLayout.setVisibility(View.GONE);
        mTextViewSelect.setVisibility(View.VISIBLE);
        if (isReadOnly) {
            mTextViewSelect.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            mTextViewSelect.setOnClickListener(null);
            if (FormFieldUtils.isSideBySide(fieldDisplayConfiguration)) {
                mTextViewSelect.setPadding(UiUtils.dpToPixels(5f, getContext()), 0, 0, 0);
            }
        } else {
            setRemoteValidation(validateTextView);
            mTextViewSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Clears focus from whichever view in the form container holds it before any
                    // chooser opens.
                    if (Checks.isNotNull(parentFieldFragment) && Checks.isNotNull(parentFieldFragment.addingContainer) && Checks.isNotNull(parentFieldFragment.addingContainer.findFocus())) {
                        parentFieldFragment.addingContainer.findFocus().clearFocus();
                    }
                    // linkMasterProperty runs first, so the master-id test below sees its result.
                    // The three branches are: a master id loads options through FormOptionHelper;
                    // a dependent key opens the master card; otherwise the local data source list
                    // is shown in a dialog.
                    FormFieldUtils.linkMasterProperty(modelSchemaProperty, parentFieldFragment.addingContainer);
                    if (modelSchemaProperty.getMasterId() != null) {
                        AppUtils.showLoadingDialog(getContext().getString(R.string.loading));
                        // The Handler is made on the click's (UI) thread, so the load runs there
                        // 100 ms after the loading dialog is requested.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                FormOptionHelper.loadOptions(modelSchemaProperty, getContext(), null, parentFieldFragment, new ItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id, SpinnerDialogFragment spinnerDialogFragment, Object item) {
                                        String value = modelSchemaProperty.getOriginalFromLocalisedEnumValue((String) item);
                                        mTextViewSelect.setVisibility(View.VISIBLE);
                                        setValue(value, (String) item);
                                    }
                                }, null, SelectFormField.this);
                            }
                        }, 100);
                    } else if (parentFieldFragment.dependentKeys.contains(modelSchemaProperty.getFieldCompositeKey())) {
                        parentFieldFragment.openMasterCard(modelSchemaProperty, null, false);
                    } else {
                        showOptionsDialog(getDataSourceList());
                    }
                }
            });
        }
    }

    /**
     * Compares values as strings ignoring case, so "Open" and "open" count as the same. Non-String
     * arguments throw ClassCastException.
     */
    @Override
    public boolean isSameValue(Object a, Object b) {
        return Checks.stringsEqualIgnoreCase((String) a, (String) b);
    }

    /**
     * A null or empty data source builds nothing and leaves both the pills and the text line
     * hidden. Otherwise the pills are rebuilt from scratch. Read-only mode adds only the pill
     * matching the current value and stops there, or none when the value is null. Edit mode adds
     * every option as a clickable unselected pill.
     */
    private void renderPills(boolean isReadOnly) {
        validateTextView.setVisibility(View.GONE);
        mTextViewSelect.setVisibility(View.GONE);
        if (getDataSourceList() == null) {
        } else if (getDataSourceList().size() == 0) {
        } else {
            ArrayList<String> options = (ArrayList<String>) modelSchemaProperty.getLocalisedFromOriginalEnumList(getDataSourceList());
            pillsFlexLayout.removeAllViews();
            for (int i = 0; i < options.size(); i++) {
                String item = options.get(i);
                if (isReadOnly) {
                    // This match is exact and case-sensitive on localised text, unlike
                    // isSameValue.
                    if (getValue() != null && item.equals(modelSchemaProperty.getLocalisedFromOriginalEnumValue((String) getValue()))) {
                        addPill(true, item);
                        break;
                    }
                } else {
                    addPill(false, item);
                }
            }
            pillsFlexLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Styles a pill as selected from the configured selected text, background and spacing. Margin
     * is applied only when spacing is configured. A missing text or background falls back to green
     * text on a translucent green fill with a 1-unit green border and radius 45. Colour resources
     * are read with getString, which yields their hex string; the lint suppression covers that.
     */
    @SuppressLint("ResourceType")
    private void styleSelectedPill(Context context, TextView textView) {
        TextConfiguration selectedConfiguration = FormFieldUtils.getSelectedText(this.fieldDisplayConfiguration);
        BackgroundConfiguration selectedBackground = FormFieldUtils.getSelectedBackground(this.fieldDisplayConfiguration);
        MarginConfiguration selectedSpacing = FormFieldUtils.getSelectedSpacing(this.fieldDisplayConfiguration);
        if (Checks.isNotNull(selectedSpacing)) {
            FormFieldUtils.applyMargin(textView, selectedSpacing);
        }
        if (Checks.isNull(selectedConfiguration)) {
            selectedConfiguration = new TextConfiguration();
            FontConfiguration fontConfiguration = new FontConfiguration();
            fontConfiguration.setFontColor(context.getString(R.color.Green500));
            selectedConfiguration.setFontConfiguration(fontConfiguration);
        }
        if (Checks.isNull(selectedBackground)) {
            selectedBackground = new BackgroundConfiguration();
            selectedBackground.setColor(context.getString(R.color.Green500Alpha25));
            selectedBackground.setBorderColor(context.getString(R.color.Green500));
            selectedBackground.setBorderThickness(1f);
            CornerRadius corners = new CornerRadius();
            corners.setRadius(45);
            selectedBackground.setBorderRadius(corners);
        }
        FormFieldUtils.applyBackground(textView, selectedBackground);
        // The label is rebuilt from its current text, so styling keeps the text used for matching
        // in updatePills.
        CharSequence text = FormFieldUtils.buildStyledText(textView, textView.getText().toString(), selectedConfiguration);
        textView.setText(text);
    }

    /**
     * Mirrors styleSelectedPill with the unselected configuration. Its fallbacks are a fixed grey
     * hex for the text and border and the IceAlpha10 fill.
     */
    @SuppressLint("ResourceType")
    private void styleUnselectedPill(Context context, TextView textView) {
        TextConfiguration unselectedConfiguration = FormFieldUtils.getUnselectedText(this.fieldDisplayConfiguration);
        BackgroundConfiguration unselectedBackground = FormFieldUtils.getUnselectedBackground(this.fieldDisplayConfiguration);
        MarginConfiguration unselectedSpacing = FormFieldUtils.getUnselectedSpacing(this.fieldDisplayConfiguration);
        if (Checks.isNotNull(unselectedSpacing)) {
            FormFieldUtils.applyMargin(textView, unselectedSpacing);
        }
        if (Checks.isNull(unselectedConfiguration)) {
            unselectedConfiguration = new TextConfiguration();
            FontConfiguration fontConfiguration = new FontConfiguration();
            fontConfiguration.setFontColor("#9a9a9a");
            unselectedConfiguration.setFontConfiguration(fontConfiguration);
        }
        if (Checks.isNull(unselectedBackground)) {
            unselectedBackground = new BackgroundConfiguration();
            unselectedBackground.setColor(context.getString(R.color.IceAlpha10));
            unselectedBackground.setBorderColor("#9a9a9a");
            unselectedBackground.setBorderThickness(1f);
            CornerRadius corners = new CornerRadius();
            corners.setRadius(45);
            unselectedBackground.setBorderRadius(corners);
        }
        FormFieldUtils.applyBackground(textView, unselectedBackground);
        CharSequence text = FormFieldUtils.buildStyledText(textView, textView.getText().toString(), unselectedConfiguration);
        textView.setText(text);
    }

    /**
     * Must run before any render or update call, because it inflates the layout into this view and
     * binds the view fields. Turning off state saving on the text view stops Android from
     * restoring stale text over the value-driven text.
     */
    @Override
    public void commonInitializer() {
        super.commonInitializer();
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, 0);
        layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = layoutInflater.inflate(R.layout.tab_form_select_field, this);
        unbinder = ButterKnife.bind(this, rootView);
        mTextViewSelect.setSaveEnabled(false);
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
     * Disposes pending Rx work once the field leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (disposables != null)
            disposables.dispose();
    }

    /**
     * The same isSmallPill test drives the update methods, so rendering and updating agree on pill
     * or text mode.
     */
    @Override
    public void renderWithRespectToMode(boolean isReadOnly) {
        if (FormFieldUtils.isSmallPill(modelSchemaProperty, fieldDisplayConfiguration,
                parentFieldFragment.dependentKeys, parentFieldFragment.addingContainer)) {
            renderPills(isReadOnly);
        } else {
            renderSelectText(isReadOnly);
        }
    }

    @Override
    public void updateFormFieldInEditMode() {
        if (FormFieldUtils.isSmallPill(modelSchemaProperty, fieldDisplayConfiguration,
                parentFieldFragment.dependentKeys, parentFieldFragment.addingContainer)) {
            updatePills();
        } else {
            updateTextMode(false);
        }
    }

    @Override
    public void updateFormFieldInReadOnlyMode() {
        if (FormFieldUtils.isSmallPill(modelSchemaProperty, fieldDisplayConfiguration,
                parentFieldFragment.dependentKeys, parentFieldFragment.addingContainer)) {
            updatePills();
        } else {
            updateTextMode(true);
        }
    }

    /**
     * When the value configuration has a font colour, every compound drawable is tinted with it
     * (SRC_ATOP), and Color.parseColor throws on an unparseable colour. Otherwise a default
     * black_text configuration is used and the drawables keep their colour. The display value must
     * be a String.
     */
    @SuppressLint("ResourceType")
    private void applyTextStyle() {
        TextConfiguration configuration = FormFieldUtils.getValueText(this.fieldDisplayConfiguration);
        if (Checks.isNotNull(configuration)
                && Checks.isNotNull(configuration.getFontConfiguration())
                && Checks.isNotEmpty(configuration.getFontConfiguration().getFontColor())) {
            if (Checks.isNotNull(mTextViewSelect.getCompoundDrawables())) {
                for (Drawable drawable : mTextViewSelect.getCompoundDrawables()) {
                    if (drawable != null) {
                        drawable.setColorFilter(Color.parseColor(configuration.getFontConfiguration().getFontColor()), PorterDuff.Mode.SRC_ATOP);
                    }
                }
            }
        } else {
            configuration = new TextConfiguration();
            FontConfiguration fontConfiguration = new FontConfiguration();
            fontConfiguration.setFontColor(getResources().getString(R.color.black_text));
            configuration.setFontConfiguration(fontConfiguration);
        }
        CharSequence valueText = FormFieldUtils.buildStyledText(mTextViewSelect, (String) getDisplayValue(), configuration);
        mTextViewSelect.setText(valueText);
    }

    /**
     * A non-null value shows its styled display text. A null value sets the Ice500 colour and
     * shows the placeholder, which setText may restyle further.
     */
    private void updateTextMode(boolean isReadOnly) {
        if (rootView != null) {
            pillsFlexLayout.setVisibility(View.GONE);
            mTextViewSelect.setVisibility(View.VISIBLE);
            if (getValue() != null) {
                applyTextStyle();
            } else {
                mTextViewSelect.setTextColor(getResources().getColor(R.color.Ice500));
                showPlaceholder();
            }
        }
    }

    @SuppressLint("ResourceType")
    private void updatePills() {
        if (rootView != null) {
            pillsFlexLayout.setVisibility(View.VISIBLE);
            mTextViewSelect.setVisibility(View.GONE);
            if (getValue() != null) {
                String displayText = modelSchemaProperty.getLocalisedFromOriginalEnumValue((String) getValue());
                for (int j = 0; j < pillsFlexLayout.getChildCount(); j++) {
                    TextView buttonText = (TextView) ((ConstraintLayout) pillsFlexLayout.getChildAt(j)).getChildAt(0);
                    if (Checks.isNotNull(buttonText)) {
                        if (buttonText.getText().toString().equals(displayText)) {
                            styleSelectedPill(getContext(), buttonText);
                        } else {
                            styleUnselectedPill(getContext(), buttonText);
                        }
                    }
                }
            } else {
                if (getValue() == null) {
                    for (int j = 0; j < pillsFlexLayout.getChildCount(); j++) {
                        TextView buttonText = (TextView) ((ConstraintLayout) pillsFlexLayout.getChildAt(j)).getChildAt(0);
                        if (Checks.isNotNull(buttonText)) {
                            styleUnselectedPill(UiUtils.unwrapContext(getContext()), buttonText);
                        }
                    }
                }
            }
        }
    }

    /**
     * Styles the text with the placeholder configuration when one exists, otherwise sets it
     * unstyled. text must be non-null, since toString is called on it.
     */
    private void setText(CharSequence text) {
        TextConfiguration valueText = FormFieldUtils.getValueText(this.fieldDisplayConfiguration);
        CharSequence hintText = text;
        if (valueText != null && valueText.getPlaceholderTextConfiguration() != null) {
            hintText = FormFieldUtils.buildStyledText(mTextViewSelect, text.toString(), valueText.getPlaceholderTextConfiguration());
        }
        mTextViewSelect.setText(hintText);
    }
}
