/*
 * Lets a user pick several values from a list of options, drawn in one of three layouts chosen
 * through FormFieldUtils: a flex row of tappable pills, a checkbox list with an optional
 * select-all row, or a summary line that opens a picker and lists the chosen values below it. The
 * selection is held twice. selectedValues keeps the localised labels shown on screen, while
 * setValue receives the original enum values, converted back through modelSchemaProperty. Setup
 * runs commonInitializer (inflate, bind, empty selection) and then renderWithRespectToMode, which
 * builds the views and the adapter. The update methods later re-read getValue() into those views
 * and expect setup to have run. The static getValidationStatus checks only emptiness against the
 * mandatory rules.
 */
package com.callevik.android.ui.form.fields;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.flexbox.FlexboxLayout;
import com.callevik.android.R;
import com.callevik.android.models.BackgroundConfiguration;
import com.callevik.android.models.CornerRadius;
import com.callevik.android.models.FieldDisplayConfiguration;
import com.callevik.android.models.FontConfiguration;
import com.callevik.android.models.MarginConfiguration;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.TextConfiguration;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.dashboard.SelectedFieldsAdapter;
import com.callevik.android.validators.form.FormValidator;
import com.callevik.android.validators.form.ValidationObject;
import app.form.FormFragment;
import app.util.Checks;
import app.formfields.FormFieldUtils;
import app.util3.UiUtils;
import app.util3.AppUtils;
import app.dialogs.SpinnerDialogFragment;
import app.bridatro.FormOptionHelper;
import ui.contract.ListCallback;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * modelSchemaProperty, fieldDisplayConfiguration, parentFieldFragment, getValue, setValue,
 * getDisplayValue and getDataSourceList are used here without being declared, so they come from
 * BaseFormField or above.
 */
public class MultiSelectFormField extends BaseFormField {
    @BindView(R.id.linear_layout_multi_select)
    LinearLayout mLinearLayoutMultiSelect;
    @BindView(R.id.image_view_retry_button)
    ImageView mImageViewRetryButton;
    @BindView(R.id.recycler_view_multi_select)
    RecyclerView mMultiSelectRecyclerView;
    @BindView(R.id.pills_flexLayout)
    FlexboxLayout pillsFlexLayout;
    /**
     * Summary line of the dropdown layout. It shows the placeholder or the selected count, and
     * clicking it opens the options. Pill and checkbox layouts hide it.
     */
    @BindView(R.id.text_view_arrow_view)
    TextView mTextViewArrowView;
    /**
     * Shown only when the dropdown layout has a non-empty selection and is not collapsed. Its
     * colour and height come from the value background configuration.
     */
    @BindView(R.id.horizontal_divider_header_values)
    View horizontalDividerBetweenHeaderAndValues;
    @BindView(R.id.checkBoxSelection)
    CheckBox selectAllCheckBox;
    @BindView(R.id.textViewItem)
    TextView selectAllCheckBoxText;
    /**
     * Row holding the select-all checkbox. It becomes visible only in the editable checkbox
     * layout, and only when a select-all text configuration exists.
     */
    @BindView(R.id.select_all_checkbox)
    RelativeLayout selectAllCheckBoxLayout;
    @BindView(R.id.text_view_layout)
    RelativeLayout mTextViewLayout;
    /**
     * In the editable checkbox layout its items are all options, with selectedValues marked. In
     * the dropdown and read-only layouts its items are the chosen values themselves.
     */
    private SelectedFieldsAdapter optionsAdapter;
    /**
     * Holds localised labels, not stored values. Most callbacks replace it with a clone of the
     * list they receive. Pill clicks instead edit it in place.
     */
    private ArrayList selectedValues;
    private LayoutInflater layoutInflater;
    private Unbinder unbinder;
    /**
     * Disposed in onDetachedFromWindow.
     */
    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * Set by updateArrowText: true after a non-empty selection is shown, false after an empty one.
     */
    public boolean hasSelectedOptions;
    /**
     * Set only by commonInitializer. Every update*Mode and updateReadOnlyList method does nothing
     * while it is null.
     */
    View rootView;

    /**
     * Views are not inflated here. That happens in commonInitializer, which the initialize methods
     * call.
     */
    public MultiSelectFormField(ModelSchemaProperty fieldProperty, Object value, Object fieldData, String screen, FormFragment parentFieldFragment, Context context) {
        super(fieldProperty, value, fieldData, screen, parentFieldFragment, context);
    }

    /**
     * Static, so it can be called without a view. The value is valid when present; otherwise the
     * result depends on whether the field is mandatory. The mandatory flag is decided in three
     * steps, each able to override the last: the required flag, the access matrix, then predicates
     * evaluated in the given JavaScript context. Example: empty list, required true, access matrix
     * mandatory false, no predicates gives not mandatory, so the result is valid.
     */
    public static ValidationObject getValidationStatus(Object value, ModelSchemaProperty modelSchemaProperty, org.liquidplayer.javascript.JSContext applicableVisibilityPredicates) {
        ValidationObject validationObject = new ValidationObject();
        // An empty ArrayList prints as "[]", which is not an empty string, so the instanceof check
        // is what makes an empty selection count as missing.
        if (!(value == null || value.toString().isEmpty()) && (!(value instanceof ArrayList) || !Checks.isEmptyList((ArrayList) value))) {
            validationObject.setValid(Boolean.TRUE);
        } else {
            boolean mandatory = false;
            // Only a true required flag is taken. A null or false flag leaves mandatory false.
            if (modelSchemaProperty.isRequiredField() != null && modelSchemaProperty.isRequiredField()) {
                mandatory = modelSchemaProperty.isRequiredField();
            }
            // When the access matrix gives an explicit value it replaces the required flag, even
            // if that value is false.
            if (!(modelSchemaProperty.getAccessMatrix() == null || modelSchemaProperty.getAccessMatrix().isMandatory() == null)) {
                mandatory = modelSchemaProperty.getAccessMatrix().isMandatory();
            }
            if (Checks.hasItems(modelSchemaProperty.getPredicates())) {
                // Predicates get the final say. The current mandatory value is passed in as the
                // starting point.
                mandatory = FormValidator.applyAccessMatrix(modelSchemaProperty, applicableVisibilityPredicates, mandatory);
            }
            if (mandatory) {
                validationObject.setValid(Boolean.FALSE);
                // The message comes from the application-wide context because a static method has
                // no view context.
                validationObject.setValidationStatus(ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.this_field_mandatory));
            } else {
                validationObject.setValid(Boolean.TRUE);
            }
        }
        return validationObject;
    }

    /**
     * Inflates one pill without attaching it, then adds it to the flex row and sets its label.
     * Pills are not styled here; updatePillsMode styles them later by comparing each label with
     * the selection. In read-only mode the click handler and foreground are removed. Otherwise a
     * click toggles this label in the selection.
     */
    private void addPill(boolean isReadOnly, String selectedItem) {
        ConstraintLayout pill = (ConstraintLayout) layoutInflater.inflate(R.layout.pill_design_item, pillsFlexLayout, false);
        TextView pillButton = pill.findViewById(R.id.buttonText);
        // View.setForeground is only available from API 23, hence the version check. The
        // foreground is also cleared whenever a value text configuration exists, not only in
        // read-only mode.
        if (Checks.isNotNull(FormFieldUtils.getValueText(fieldDisplayConfiguration)) && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            pillButton.setForeground(null);
        }
        pillsFlexLayout.addView(pill);
        pillButton.setText(selectedItem);
        if (isReadOnly) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                pillButton.setForeground(null);
            }
            pillButton.setOnClickListener(null);
        } else {
            pillButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The label is passed as it reads on screen, so toggling works on localised
                    // labels, matching selectedValues.
                    setValueOnPillButtonClick(pillButton.getText().toString());
                }
            });
        }
    }

    /**
     * Picks the placeholder in order: the localised placeholder from the schema, then "Select
     * Options (0)" for the collapsed layout, then the choose_options string. The collapsed layout
     * centres the text with no icon. The other layout aligns it left with an add icon. The fixed
     * grey colour is set first, so setPlaceHolderText can still style the text and tint the icon
     * from configuration.
     */
    private void applyPlaceholderStyle(TextConfiguration valueTextConfig) {
        String placeHolderText;
        if (Checks.isNotEmpty(modelSchemaProperty.getLocalisedPlaceholder())) {
            placeHolderText = modelSchemaProperty.getLocalisedPlaceholder();
        } else if (FormFieldUtils.isCollapsedLayout(modelSchemaProperty, fieldDisplayConfiguration)) {
            placeHolderText = "Select Options (0)";
        } else {
            placeHolderText = getResources().getString(R.string.choose_options);
        }
        if (FormFieldUtils.isCollapsedLayout(modelSchemaProperty, fieldDisplayConfiguration)) {
            mTextViewArrowView.setGravity(Gravity.CENTER);
            mTextViewArrowView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            mTextViewArrowView.setGravity(Gravity.LEFT);
            mTextViewArrowView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.vector_add_check_gray, 0);
        }
        mTextViewArrowView.setTextColor(Color.parseColor("#b2b7c3"));
        setPlaceHolderText(placeHolderText);
    }

    /**
     * Shows a toast when there is nothing to choose. Otherwise it opens the multi-select dialog
     * with localised options and the current localised selection. The dialog's result is cloned
     * into selectedValues and converted back to original values. An empty result clears the value
     * to null rather than storing an empty list. The summary line is then refreshed against the
     * full option count.
     */
    private void showOptionsDialog(final List<String> options) {
        if (options == null || options.size() == 0) {
            Toast.makeText(getContext(), R.string.no_data_found, Toast.LENGTH_LONG).show();
        } else {
            SpinnerDialogFragment.showMultiSelect((ArrayList) modelSchemaProperty.getLocalisedFromOriginalEnumList(options),
                    selectedValues,
                    modelSchemaProperty.getLocalisedTitle(),
                    "No tag",
                    modelSchemaProperty.getSortOptions(),
                    new ListCallback() {
                        @Override
                        public void onItemsLoaded(ArrayList list) {
                            // Cloned so the field keeps its own list, separate from the one the
                            // dialog handed back.
                            selectedValues = (ArrayList) list.clone();
                            ArrayList<String> finalVals = (ArrayList<String>) modelSchemaProperty.getOriginalFromLocalisedEnumList(selectedValues);
                            if (finalVals.size() > 0)
                                setValue(finalVals, selectedValues);
                            else
                                setValue(null, null);
                            // The total comes from getDataSourceList, so the text reads like "2 of
                            // 5" rather than using the dialog's list size.
                            updateArrowText(finalVals, getDataSourceList().size());
                        }
                    });
        }
    }

    /**
     * Checkbox layout. Pills, summary line and select-all row start hidden, and the two containers
     * do not save or restore their own view state. In read-only mode the adapter starts empty and
     * updateReadOnlyList fills it later. In edit mode it gets every localised option plus the
     * current selection. Each change is stored through setValue; an empty selection is stored as
     * an empty list, not null.
     */
    private void setUpRecyclerView(boolean readOnly) {
        pillsFlexLayout.setVisibility(View.GONE);
        mTextViewArrowView.setVisibility(View.GONE);
        mLinearLayoutMultiSelect.setSaveEnabled(false);
        mTextViewArrowView.setSaveEnabled(false);
        mMultiSelectRecyclerView.setVisibility(View.VISIBLE);
        selectAllCheckBoxLayout.setVisibility(View.GONE);
        if (readOnly) {
            optionsAdapter = new SelectedFieldsAdapter(getContext(), new ArrayList(), true, modelSchemaProperty.isRenderAsMd(), fieldDisplayConfiguration);
            horizontalDividerBetweenHeaderAndValues.setVisibility(View.GONE);
        } else {
            ArrayList<String> options = (ArrayList<String>) modelSchemaProperty.getLocalisedFromOriginalEnumList(getDataSourceList());
            optionsAdapter = new SelectedFieldsAdapter(UiUtils.unwrapContext(getContext()), options, selectedValues, true, modelSchemaProperty.isRenderAsMd(), fieldDisplayConfiguration, new SelectionListener() {
                @Override
                public void onSelectionChanged(ArrayList selection) {
                    selectedValues = (ArrayList) selection.clone();
                    ArrayList<String> finalVals = (ArrayList<String>) modelSchemaProperty.getOriginalFromLocalisedEnumList(selectedValues);
                    setValue(finalVals, selectedValues);
                }
            });
            // Receives the same localised options list the adapter shows, so select-all selects
            // exactly those labels.
            setUpSelectAllCheckBox(options);
        }
        mMultiSelectRecyclerView.setAdapter(optionsAdapter);
        mMultiSelectRecyclerView.setLayoutManager(new LinearLayoutManager(UiUtils.unwrapContext(getContext())));
        // Keeps the list out of nested scrolling with the surrounding container.
        mMultiSelectRecyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * Summary-line layout. The adapter lists only the selected values, and the summary line opens
     * the options. Read-only hides the summary line and divider, and the side-by-side display gets
     * 5 dp of left padding. In edit mode a change from the adapter, such as removing an item, is
     * stored like a dialog result: empty becomes null, then the count text is refreshed.
     */
    private void setUpDropdownView(boolean readOnly){
        pillsFlexLayout.setVisibility(View.GONE);
        selectAllCheckBoxLayout.setVisibility(View.GONE);
        mLinearLayoutMultiSelect.setSaveEnabled(false);
        mTextViewArrowView.setSaveEnabled(false);
        if (readOnly) {
            optionsAdapter = new SelectedFieldsAdapter(getContext(), selectedValues, true, false, fieldDisplayConfiguration);
            mTextViewArrowView.setVisibility(View.GONE);
            horizontalDividerBetweenHeaderAndValues.setVisibility(View.GONE);
            mMultiSelectRecyclerView.setNestedScrollingEnabled(false);
            if (FormFieldUtils.isSideBySide(fieldDisplayConfiguration)) {
                mTextViewArrowView.setPadding(UiUtils.dpToPixels(5, UiUtils.unwrapContext(getContext())), 0, 0, 0);
            }
        } else {
            mTextViewArrowView.setVisibility(View.VISIBLE);
            optionsAdapter = new SelectedFieldsAdapter(getContext(), selectedValues, false, fieldDisplayConfiguration, new MembersSelectionListener() {
                @Override
                public void onSelectionChanged(ArrayList<Object> selection) {
                    selectedValues = (ArrayList) selection.clone();
                    ArrayList<String> finalVals = (ArrayList<String>) modelSchemaProperty.getOriginalFromLocalisedEnumList(selectedValues);
                    if (finalVals.size() > 0)
                        setValue(finalVals, selectedValues);
                    else
                        setValue(null, null);
                    updateArrowText(finalVals, getDataSourceList().size());
                }
            });
        }
        mMultiSelectRecyclerView.setAdapter(optionsAdapter);
        mMultiSelectRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mTextViewArrowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whatever view in the container holds focus loses it before the options open.
                if (Checks.isNotNull(parentFieldFragment) && Checks.isNotNull(parentFieldFragment.addingContainer) && Checks.isNotNull(parentFieldFragment.addingContainer.findFocus())) {
                    parentFieldFragment.addingContainer.findFocus().clearFocus();
                }
                FormFieldUtils.linkMasterProperty(modelSchemaProperty, parentFieldFragment.addingContainer);
                // Three routes open the options. A dependent key opens the master card. A master
                // id loads options through FormOptionHelper. Otherwise the local data source is
                // shown in the dialog.
                if (parentFieldFragment.dependentKeys.contains(modelSchemaProperty.getFieldCompositeKey())) {
                    parentFieldFragment.openMasterCard(modelSchemaProperty, null, false);
                } else if (modelSchemaProperty.getMasterId() != null) {
                    // A copy of the stored original values is taken now, so the loader gets the
                    // selection as it was at click time.
                    final ArrayList currentSelection = Checks.isNotNull(MultiSelectFormField.this.getValue()) ? new ArrayList<>((ArrayList) MultiSelectFormField.this.getValue()) : new ArrayList<>();
                    AppUtils.showLoadingDialog(getContext().getString(R.string.loading));
                    // Handler() without a looper posts to the current thread's queue. The load
                    // runs 100 ms after the loading dialog has been requested.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            FormOptionHelper.loadOptions(modelSchemaProperty, getContext(), currentSelection, MultiSelectFormField.this.parentFieldFragment, null, new ListCallback() {
                                @Override
                                public void onItemsLoaded(ArrayList list) {
                                    selectedValues = (ArrayList) list.clone();
                                    ArrayList<String> finalVals = (ArrayList<String>) modelSchemaProperty.getOriginalFromLocalisedEnumList(selectedValues);
                                    if (finalVals.size() > 0)
                                        setValue(finalVals, selectedValues);
                                    else {
                                        setValue(null, null);
                                    }
                                    // Same result handling as the local dialog: clone, convert to
                                    // originals, null when empty, then refresh the count text.
                                    updateArrowText(finalVals, getDataSourceList().size());
                                }
                            }, MultiSelectFormField.this);
                        }
                    }, 100);
                } else {
                    showOptionsDialog(getDataSourceList());
                }
            }
        });
    }

    /**
     * Builds the pill row only when the data source has options; otherwise the row is left
     * untouched. Existing pills are removed first, so re-rendering does not duplicate them. In
     * edit mode every option becomes a clickable pill, and updatePillsMode later styles the
     * selected ones. In read-only mode only options found in the current value become pills.
     */
    private void renderPills(boolean readOnly) {
        mTextViewArrowView.setVisibility(View.GONE);
        selectAllCheckBoxLayout.setVisibility(View.GONE);
        horizontalDividerBetweenHeaderAndValues.setVisibility(View.GONE);
        if (!(getDataSourceList() == null || getDataSourceList().size() == 0)) {
            ArrayList<String> options = (ArrayList<String>) modelSchemaProperty.getLocalisedFromOriginalEnumList(getDataSourceList());
            pillsFlexLayout.removeAllViews();
            for (int i = 0; i < options.size(); i++) {
                String item = options.get(i);
                if (readOnly) {
                    if (getValue() != null) {
                        // The stored value is cloned and localised, so it can be compared with the
                        // localised option label. This is redone for each option while a value
                        // exists.
                        selectedValues = (ArrayList) ((ArrayList) getValue()).clone();
                        selectedValues = (ArrayList<String>) modelSchemaProperty.getLocalisedFromOriginalEnumList(selectedValues);
                        if (selectedValues.contains(item)) {
                            addPill(true, item);
                        }
                    }
                } else {
                    addPill(false, item);
                }
            }
            pillsFlexLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Falls back to a green text colour and a translucent green rounded background when the
     * configuration gives none. Colour resources are read with getString, which yields their text
     * form so they fit the string colour fields. The ResourceType suppression covers that call.
     */
    @SuppressLint("ResourceType")
    private void styleSelectedPill(Context context, TextView selectedPill) {
        TextConfiguration valueTextConfig = FormFieldUtils.getSelectedText(fieldDisplayConfiguration);
        BackgroundConfiguration valueBackground = FormFieldUtils.getSelectedBackground(fieldDisplayConfiguration);
        MarginConfiguration valueSpacing = FormFieldUtils.getSelectedSpacing(fieldDisplayConfiguration);
        // Spacing is applied only when configured. Unlike text and background, it has no default.
        if (Checks.isNotNull(valueSpacing)) FormFieldUtils.applyMargin(selectedPill, valueSpacing);
        if (Checks.isNull(valueTextConfig)) {
            valueTextConfig = new TextConfiguration();
            FontConfiguration fontConfiguration = new FontConfiguration();
            fontConfiguration.setFontColor(context.getString(R.color.Green500));
            valueTextConfig.setFontConfiguration(fontConfiguration);
        }
        if (Checks.isNull(valueBackground)) {
            valueBackground = new BackgroundConfiguration();
            valueBackground.setColor(context.getString(R.color.Green500Alpha25));
            valueBackground.setBorderColor(context.getString(R.color.Green500));
            valueBackground.setBorderThickness(1f);
            CornerRadius radius = new CornerRadius();
            radius.setRadius(45);
            valueBackground.setBorderRadius(radius);
        }
        FormFieldUtils.applyBackground(selectedPill, valueBackground);
        // The pill's own current text is re-styled, so the label stays the same while the span
        // styling is replaced.
        selectedPill.setText(FormFieldUtils.buildStyledText(selectedPill,
                String.valueOf(selectedPill.getText().toString()),
                valueTextConfig));
    }

    /**
     * When a placeholder text configuration exists, the text is styled with it. If that
     * configuration also gives a font colour, every compound drawable on the summary line is
     * tinted to match. Without a configuration the text is set unchanged, keeping the colour set
     * by the caller.
     */
    private void setPlaceHolderText(CharSequence text) {
        TextConfiguration valueTextConfig = FormFieldUtils.getValueText(fieldDisplayConfiguration);
        if (valueTextConfig != null && valueTextConfig.getPlaceholderTextConfiguration() != null) {
            text = FormFieldUtils.buildStyledText(mTextViewArrowView, text.toString(), valueTextConfig.getPlaceholderTextConfiguration());
            if (valueTextConfig.getPlaceholderTextConfiguration().getFontConfiguration() != null && valueTextConfig.getPlaceholderTextConfiguration().getFontConfiguration().getFontColor() != null && Checks.isNotNull(mTextViewArrowView.getCompoundDrawables())) {
                for (Drawable drawable : mTextViewArrowView.getCompoundDrawables()) {
                    if (drawable != null) {
                        drawable.setColorFilter(Color.parseColor(valueTextConfig.getPlaceholderTextConfiguration().getFontConfiguration().getFontColor()), PorterDuff.Mode.SRC_ATOP);
                    }
                }
            }
        }
        mTextViewArrowView.setText(text);
    }

    /**
     * Takes only the right margin from the unselected spacing. The row is shown only when a
     * select-all text configuration exists. Then a 6 dp right margin is set after the configured
     * one, the label falls back to "Mark all as complete", and the checkbox is tinted with the
     * font colour. The click listener is registered each time, replacing the previous one, so
     * refreshOptions can rebind it to a new options list.
     */
    private void setUpSelectAllCheckBox(ArrayList<String> options) {
        TextConfiguration valueTextConfig = FormFieldUtils.getValueText(fieldDisplayConfiguration);
        MarginConfiguration unselectedSpacing = FormFieldUtils.getUnselectedSpacing(fieldDisplayConfiguration);
        MarginConfiguration applyingMargin = null;
        if (Checks.isNotNull(unselectedSpacing) && Checks.isNotNull(unselectedSpacing.getRight())) {
            applyingMargin = new MarginConfiguration();
            applyingMargin.setRight(unselectedSpacing.getRight());
        }
        if (Checks.isNotNull(applyingMargin)) {
            FormFieldUtils.applyMargin(selectAllCheckBoxLayout, applyingMargin);
        }
        if (valueTextConfig != null && valueTextConfig.getSelectAllTextConfiguration() != null) {
            UiUtils.setDpMargins(selectAllCheckBoxLayout, getContext(), 0, 0, 6, 0);
            selectAllCheckBoxLayout.setVisibility(View.VISIBLE);
            String text = Checks.isNotEmpty(modelSchemaProperty.getLocalisedSelectAllButtonText()) ? modelSchemaProperty.getLocalisedSelectAllButtonText() : "Mark all as complete";
            if (valueTextConfig.getSelectAllTextConfiguration().getFontConfiguration() != null && valueTextConfig.getSelectAllTextConfiguration().getFontConfiguration().getFontColor() != null) {
                selectAllCheckBox.setButtonTintList(ColorStateList.valueOf(Color.parseColor(valueTextConfig.getSelectAllTextConfiguration().getFontConfiguration().getFontColor())));
            }
            selectAllCheckBoxText.setText(FormFieldUtils.buildStyledText(selectAllCheckBoxText, text, valueTextConfig.getSelectAllTextConfiguration()));
        }
        selectAllCheckBoxText.setGravity(Gravity.END);
        selectAllCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked selects the whole options list, unchecked selects nothing. The adapter
                // is updated before the value is stored. Clearing stores an empty list, not null.
                if (selectAllCheckBox.isChecked()) {
                    selectedValues = options;
                } else {
                    selectedValues = new ArrayList<String>();
                }
                optionsAdapter.setSelections(selectedValues);
                optionsAdapter.refreshList();
                ArrayList<String> finalVals = (ArrayList<String>) modelSchemaProperty.getOriginalFromLocalisedEnumList(selectedValues);
                setValue(finalVals, selectedValues);
            }
        });
    }

    /**
     * Toggles one localised label. Example: selection ["A"], clicking "A" removes it, leaving
     * nothing to convert, so the value becomes null. Clicking "B" instead gives ["A", "B"]. A null
     * or empty selection is replaced with a fresh list before the toggle.
     */
    private void setValueOnPillButtonClick(String btnText) {
        if (Checks.isEmptyList(selectedValues))
            selectedValues = new ArrayList<>();
        if (selectedValues.contains(btnText)) {
            selectedValues.remove(btnText);
        } else {
            selectedValues.add(btnText);
        }
        ArrayList<String> finalVals = (ArrayList<String>) modelSchemaProperty.getOriginalFromLocalisedEnumList(selectedValues);
        // Only a non-empty converted list is stored. Otherwise the value is cleared to null.
        if (Checks.hasItems(finalVals)) {
            setValue(finalVals, selectedValues);
        } else {
            setValue(null, null);
        }
    }

    /**
     * Mirrors styleSelectedPill, with a grey text and border fallback and a faint background
     * colour resource.
     */
    @SuppressLint("ResourceType")
    private void styleUnselectedPill(Context context, TextView unselectedPill) {
        TextConfiguration valueTextConfig = FormFieldUtils.getUnselectedText(fieldDisplayConfiguration);
        BackgroundConfiguration valueBackground = FormFieldUtils.getUnselectedBackground(fieldDisplayConfiguration);
        MarginConfiguration valueSpacing = FormFieldUtils.getUnselectedSpacing(fieldDisplayConfiguration);
        if (Checks.isNotNull(valueSpacing)) FormFieldUtils.applyMargin(unselectedPill, valueSpacing);
        if (Checks.isNull(valueTextConfig)) {
            valueTextConfig = new TextConfiguration();
            FontConfiguration fontConfiguration = new FontConfiguration();
            fontConfiguration.setFontColor("#9a9a9a");
            valueTextConfig.setFontConfiguration(fontConfiguration);
        }
        if (Checks.isNull(valueBackground)) {
            valueBackground = new BackgroundConfiguration();
            valueBackground.setColor(context.getString(R.color.IceAlpha10));
            valueBackground.setBorderColor("#9a9a9a");
            valueBackground.setBorderThickness(1f);
            CornerRadius radius = new CornerRadius();
            radius.setRadius(45);
            valueBackground.setBorderRadius(radius);
        }
        FormFieldUtils.applyBackground(unselectedPill, valueBackground);
        unselectedPill.setText(FormFieldUtils.buildStyledText(unselectedPill,
                String.valueOf(unselectedPill.getText().toString()),
                valueTextConfig));
    }

    /**
     * With a selection, it styles the divider from the value background and writes the count. The
     * collapsed layout shows "Select options (n)". Otherwise options_selected is used, formatted
     * with the selected and total counts (for example 2 and 5). options_selected_custom, with only
     * the selected count, is used when there are no options. An empty selection hides the divider
     * and falls back to the placeholder.
     */
    @SuppressLint({"StringFormatInvalid", "StringFormatMatches"})
    private void updateArrowText(ArrayList selection, int noOfOptions) {
        TextConfiguration valueTextConfig = FormFieldUtils.getValueText(fieldDisplayConfiguration);
        if (selection.size() > 0) {
            hasSelectedOptions = true;
            BackgroundConfiguration valueBackground = FormFieldUtils.getValueBackground(fieldDisplayConfiguration);
            if (Checks.isNotNull(valueBackground)) {
                if (Checks.isNotEmpty(valueBackground.getBorderColor())) {
                    horizontalDividerBetweenHeaderAndValues.setBackgroundColor(Color.parseColor(valueBackground.getBorderColor()));
                }

                if (Checks.isNotNull(valueBackground.getBorderThickness())) {
                    // The cast assumes the divider sits in a LinearLayout. The border thickness is
                    // treated as dp and converted to pixels.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) horizontalDividerBetweenHeaderAndValues.getLayoutParams();
                    params.height = UiUtils.dpToPixels(valueBackground.getBorderThickness(),getContext());
                    horizontalDividerBetweenHeaderAndValues.setLayoutParams(params);
                }
            }
            if (noOfOptions > 0) {
                mTextViewArrowView.setText(FormFieldUtils.buildStyledText(mTextViewArrowView, FormFieldUtils.isCollapsedLayout(modelSchemaProperty, fieldDisplayConfiguration) ? "Select options (" + selection.size() + ")" : getResources().getString(R.string.options_selected, selection.size(), noOfOptions), valueTextConfig));
            } else {
                mTextViewArrowView.setText(FormFieldUtils.buildStyledText(mTextViewArrowView, FormFieldUtils.isCollapsedLayout(modelSchemaProperty, fieldDisplayConfiguration) ? "Select options (" + selection.size() + ")" : getResources().getString(R.string.options_selected_custom, selection.size()), valueTextConfig));
            }
            // The collapsed layout centres the text, removes the icon and hides the divider.
            // Otherwise the text aligns left with an edit icon and the divider shows.
            if (FormFieldUtils.isCollapsedLayout(modelSchemaProperty, fieldDisplayConfiguration)) {
                mTextViewArrowView.setGravity(Gravity.CENTER);
                mTextViewArrowView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                horizontalDividerBetweenHeaderAndValues.setVisibility(View.GONE);
            } else {
                mTextViewArrowView.setGravity(Gravity.LEFT);
                mTextViewArrowView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_multi_select_edit_field, 0);
                horizontalDividerBetweenHeaderAndValues.setVisibility(View.VISIBLE);
            }
            // The icon is tinted with the configured font colour. Without one, the text colour
            // falls back to the Ebonclay resource instead.
            if (Checks.isNotNull(valueTextConfig) && Checks.isNotNull(valueTextConfig.getFontConfiguration()) && Checks.isNotEmpty(valueTextConfig.getFontConfiguration().getFontColor())) {
                for (Drawable drawable : mTextViewArrowView.getCompoundDrawables()) {
                    if (drawable != null) {
                        drawable.setColorFilter(Color.parseColor(valueTextConfig.getFontConfiguration().getFontColor()), PorterDuff.Mode.SRC_ATOP);
                    }
                }
            } else {
                mTextViewArrowView.setTextColor(getResources().getColor(R.color.Ebonclay));
            }
        } else {
            horizontalDividerBetweenHeaderAndValues.setVisibility(View.GONE);
            hasSelectedOptions = false;
            applyPlaceholderStyle(valueTextConfig);
        }
    }

    /**
     * Restyles the pills that renderPills created, without adding or removing any. Each pill's
     * first child is taken as its label, and the pill is styled selected when that label is in the
     * localised selection. When there is no value, every pill is styled unselected.
     */
    private void updatePillsMode(){
            if (rootView != null) {
                pillsFlexLayout.setVisibility(View.VISIBLE);
                mTextViewArrowView.setVisibility(View.GONE);
                horizontalDividerBetweenHeaderAndValues.setVisibility(View.GONE);
                if (getValue() != null) {
                    ArrayList<String> valuesOriginal = (ArrayList<String>) ((ArrayList) getValue()).clone();
                    selectedValues = (ArrayList<String>) modelSchemaProperty.getLocalisedFromOriginalEnumList(valuesOriginal);
                    for (int i = 0; i < pillsFlexLayout.getChildCount(); i++) {
                        ConstraintLayout layout = (ConstraintLayout) pillsFlexLayout.getChildAt(i);
                        TextView pillText = (TextView) layout.getChildAt(0);
                        if (Checks.isNotNull(pillText)) {
                            if (selectedValues.contains(pillText.getText().toString())) {
                                styleSelectedPill(getContext(),pillText);
                            } else {
                                styleUnselectedPill(getContext(),pillText);
                            }
                        }
                    }
                } else if (getValue() == null) {
                    for (int i = 0; i < pillsFlexLayout.getChildCount(); i++){
                        ConstraintLayout layout = (ConstraintLayout) pillsFlexLayout.getChildAt(i);
                        TextView pillText = (TextView) layout.getChildAt(0);
                        if (Checks.isNotNull(pillText)) {
                            styleUnselectedPill(getContext(),pillText);
                        }
                    }
                }
            }
    }

    /**
     * Refresh for the summary-line layout in edit mode. The selection comes from getDisplayValue.
     * The list is shown unless the layout is collapsed, and it is hidden when there is no value.
     * The count text is updated before the adapter gets the selection as its items.
     */
    private void updateRecyclerMode(){
            if (rootView != null) {
                mTextViewArrowView.setVisibility(View.VISIBLE);
                pillsFlexLayout.setVisibility(View.GONE);
                if (getValue() != null) {
                    selectedValues = (ArrayList<String>) getDisplayValue();
                    if (FormFieldUtils.isCollapsedLayout(modelSchemaProperty, fieldDisplayConfiguration)) {
                        mMultiSelectRecyclerView.setVisibility(View.GONE);
                    } else {
                        mMultiSelectRecyclerView.setVisibility(View.VISIBLE);
                    }
                } else {
                    mMultiSelectRecyclerView.setVisibility(View.GONE);
                    selectedValues = new ArrayList<>();
                }
                // With no value, selectedValues was just emptied, so this falls through to the
                // placeholder.
                updateArrowText(selectedValues, getDataSourceList().size());
                optionsAdapter.setItems(selectedValues);
                optionsAdapter.refreshList();
            }
    }

    /**
     * Refresh for the checkbox layout in edit mode. The select-all box is checked when the
     * localised selection covers every adapter item. Example: items [A, B] with selection [A, B]
     * is checked, and [A] is unchecked. When the adapter has no items, the stored originals are
     * compared with the schema's enum list instead.
     */
    private void updateSelectAllMode(){
        if (rootView != null) {
            mTextViewArrowView.setVisibility(View.GONE);
            pillsFlexLayout.setVisibility(View.GONE);
            mMultiSelectRecyclerView.setVisibility(View.VISIBLE);
            if (getValue() != null) {
                ArrayList<String> valuesOriginal = (ArrayList<String>) ((ArrayList<String>) getValue()).clone();
                selectedValues = (ArrayList<String>) modelSchemaProperty.getLocalisedFromOriginalEnumList(valuesOriginal);
                if (Checks.hasItems(optionsAdapter.getItems()))
                    selectAllCheckBox.setChecked(selectedValues.containsAll(optionsAdapter.getItems()));
                else
                    selectAllCheckBox.setChecked(valuesOriginal.containsAll(modelSchemaProperty.getEnumList()));
            } else {
                selectedValues = new ArrayList<String>();
                selectAllCheckBox.setChecked(false);
            }
            // Selections are applied even when empty, so a cleared value unticks every row.
            optionsAdapter.setSelections(selectedValues);
            optionsAdapter.refreshList();
        }
    }

    /**
     * Read-only refresh for both checkbox and summary-line layouts. The adapter items are replaced
     * with the values to show. Example: display values ["x", "y", "x"] become ["x", "y"]. A value
     * that is not a non-empty ArrayList yields an empty, visible list. When there is no value, the
     * list is hidden and emptied. A read-only parent then shows the summary line with its click
     * handler removed.
     */
    private void updateReadOnlyList(){
            if (rootView != null) {
                pillsFlexLayout.setVisibility(View.GONE);
                if (getValue() != null) {
                    // Distinct display values, keeping their order
                    Set<String> optionsList = new LinkedHashSet<>();
                    if (getValue() instanceof ArrayList && Checks.hasItems((ArrayList) getValue())) {
                        for (Object val : (ArrayList) getDisplayValue()) {
                            if (!optionsList.contains(val)) {
                                // Each display value is cast to String, so the display list must
                                // hold strings.
                                optionsList.add((String) val);
                            }
                        }
                    }
                    mMultiSelectRecyclerView.setVisibility(View.VISIBLE);
                    optionsAdapter.setItems(new ArrayList<String>(optionsList));
                    optionsAdapter.refreshList();
                } else {
                    if (parentFieldFragment.isReadOnly()) {
                        mTextViewArrowView.setVisibility(View.VISIBLE);
                        mTextViewArrowView.setOnClickListener(null);
                    }
                    mMultiSelectRecyclerView.setVisibility(View.GONE);
                    selectedValues = new ArrayList<>();
                    optionsAdapter.setItems(selectedValues);
                    optionsAdapter.refreshList();
                }
            }

    }

    /**
     * Takes original enum values and localises them before they replace the adapter items. It then
     * rebinds select-all to the new labels. It needs optionsAdapter, so it can only run after
     * renderWithRespectToMode.
     */
    public void refreshOptions(ArrayList<String> options) {
        options = (ArrayList<String>) modelSchemaProperty.getLocalisedFromOriginalEnumList(options);
        optionsAdapter.setItems(options);
        optionsAdapter.refreshList();
        setUpSelectAllCheckBox(options);
    }

    /**
     * Inflates the layout straight into this view and binds the annotated fields to it. Every
     * other method that touches a view or rootView depends on this having run. The selection is
     * reset to an empty list here.
     */
    @Override
    public void commonInitializer() {
        super.commonInitializer();
        layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = layoutInflater.inflate(R.layout.tab_form_multi_select, this);
        unbinder = ButterKnife.bind(this, rootView);
        selectedValues = new ArrayList<>();
    }

    @Override
    public void initializeFormFieldInEditMode() {
        commonInitializer();
        // Builds the editable layout after inflation. The order matters because rendering uses the
        // bound views.
        renderWithRespectToMode(false);
    }

    @Override
    public void initializeFormFieldInReadOnlyMode() {
        commonInitializer();
        // Same as edit mode, but renders read-only.
        renderWithRespectToMode(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (disposables != null) {
            // Once disposed, a CompositeDisposable also disposes anything added to it later.
            disposables.dispose();
        }
    }

    @Override
    public void updateFormFieldInEditMode() {
        // Uses the same two checks, in the same order, as renderWithRespectToMode, so each refresh
        // matches the layout that was built.
        if (FormFieldUtils.isSmallPill(modelSchemaProperty,fieldDisplayConfiguration, parentFieldFragment.dependentKeys, parentFieldFragment.addingContainer)) {
           updatePillsMode();
        } else if (FormFieldUtils.isCheckboxField(modelSchemaProperty,fieldDisplayConfiguration, parentFieldFragment.dependentKeys, parentFieldFragment.addingContainer)) {
            updateSelectAllMode();
        } else {
            updateRecyclerMode();
        }
    }

    @Override
    public void updateFormFieldInReadOnlyMode() {
        // Pills are restyled as in edit mode. Both other layouts share updateReadOnlyList.
        if (FormFieldUtils.isSmallPill(modelSchemaProperty,fieldDisplayConfiguration, parentFieldFragment.dependentKeys, parentFieldFragment.addingContainer)) {
            updatePillsMode();
        } else if (FormFieldUtils.isCheckboxField(modelSchemaProperty,fieldDisplayConfiguration, parentFieldFragment.dependentKeys, parentFieldFragment.addingContainer)) {
            updateReadOnlyList();
        } else {
            updateReadOnlyList();
        }
    }

    @Override
    public void renderWithRespectToMode(boolean isReadOnly) {
        // The layout checks read parentFieldFragment's dependent keys and container, so the parent
        // fragment must be set before rendering.
        if (FormFieldUtils.isSmallPill(modelSchemaProperty,fieldDisplayConfiguration, parentFieldFragment.dependentKeys, parentFieldFragment.addingContainer)) {
           renderPills(isReadOnly);
        } else if (FormFieldUtils.isCheckboxField(modelSchemaProperty,fieldDisplayConfiguration, parentFieldFragment.dependentKeys, parentFieldFragment.addingContainer)) {
            setUpRecyclerView(isReadOnly);
        } else {
            setUpDropdownView(isReadOnly);
        }
    }

    @Override
    public boolean isSameValue(Object originalValue,Object currentValue) {
        // Both values are cast to ArrayList, so this needs list values (or null) on both sides.
        // The comparison itself is done by Checks.listsEqual.
        return Checks.listsEqual((ArrayList)originalValue,(ArrayList)currentValue);
    }

    /**
     * Callback for the checkbox adapter. It receives the whole current selection as localised
     * labels, not a single change.
     */
    public interface SelectionListener {
        void onSelectionChanged(ArrayList selection);
    }
}
