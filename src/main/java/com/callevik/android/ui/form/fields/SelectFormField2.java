/*
 * Form field for choosing from a schema's enum list. When the property type is "array" it shows
 * checkboxes and keeps a list of answers; otherwise it shows radio buttons for a single answer; in
 * read-only mode it shows one line of text. commonInitializer inflates the layout and must run
 * before rendering, and both initialize methods call it first. Stored values are original enum
 * values while buttons show localised labels, so each path converts between the two through the
 * ModelSchemaProperty. Taps feed setValue, and updateFormFieldInEditMode pushes the current value
 * back onto the buttons, guarded by isUpdatingCheckBoxes so that push does not loop back into
 * setValue.
 */
package com.callevik.android.ui.form.fields;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.google.android.flexbox.FlexboxLayout;
import com.callevik.android.R;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.ApplicationFile;
import com.callevik.android.validators.form.FormValidator;
import com.callevik.android.validators.form.ValidationObject;

import app.form.FormFragment;
import app.formfields.FormFieldUtils;
import app.util.Checks;

import java.util.ArrayList;

public class SelectFormField2 extends BaseFormField {

    /**
     * Set in commonInitializer, which must run before any render method uses it.
     */
    LayoutInflater inflater;

    /*
     * UI Elements
     */
    LinearLayout imageLayout;
    /**
     * In read-only mode this is the only child left in imageLayout; it holds the joined display
     * value or "-".
     */
    TextView readOnlyTextView;
    View rootView;
    /**
     * Inflated radio layout; updateFormFieldInEditMode expects its first child to be the
     * RadioGroup.
     */
    View radioLayout;
    LinearLayout checkBoxLayout;
    /**
     * Holds one CheckBox per enum entry, in enum order; edit-mode updates walk its children by
     * index.
     */
    FlexboxLayout checkBoxFlexLayout;
    /**
     * True only while updateFormFieldInEditMode sets checkbox states itself.
     */
    private boolean isUpdatingCheckBoxes;

    public SelectFormField2(ModelSchemaProperty modelSchemaProperty, Object value, Object displayValue,
                               String fieldTitle, FormFragment formFragment, Context context) {
        super(modelSchemaProperty, value, displayValue, fieldTitle, formFragment, context);
    }

    @SuppressLint("InflateParams")
    private void renderCheckBoxes(LinearLayout linearLayout, ModelSchemaProperty modelSchemaProperty) {
        // Checkbox labels are localised enum entries; the listener later maps a label back to its
        // original value.
        ArrayList<String> enumList = (ArrayList<String>) modelSchemaProperty.getLocalisedFromOriginalEnumList(modelSchemaProperty.getEnumList());
        checkBoxLayout = (LinearLayout) inflater.inflate(R.layout.tab_check_box_layout, null);
        checkBoxFlexLayout = checkBoxLayout.findViewById(R.id.checkBoxFlexBoxLayout);
        // Empties the container, for example of the read-only text, before the checkbox layout is
        // added at the end.
        linearLayout.removeAllViews();

        // The stored value is a list of original values; converting it to labels lets it be
        // compared with each checkbox label below.
        ArrayList<String> selected = (ArrayList<String>) modelSchemaProperty.getLocalisedFromOriginalEnumList((ArrayList<String>)getValue());

        for (String enumListItem : enumList) {
            final CheckBox checkBox = (CheckBox) inflater.inflate(R.layout.check_box, null);
            checkBox.setText(FormFieldUtils.buildStyledText(checkBox, enumListItem, FormFieldUtils.getValueText(fieldDisplayConfiguration)));

            // When nothing is selected no setChecked call is made, so boxes keep the state the
            // inflated layout gives them.
            if (Checks.hasItems(selected)) {
                checkBox.setChecked(selected.contains(enumListItem));
            }

            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    // setChecked() from updateFormFieldInEditMode also fires this listener; the flag
                    // set there stops such an update from feeding back into setValue.
                    if (isUpdatingCheckBoxes) {
                        return;
                    }

                    // Value and display value are kept as two parallel lists, originals and
                    // localised labels, starting empty when none is stored.
                    ArrayList<String> values = (getValue() == null) ? new ArrayList<String>() : (ArrayList<String>) getValue();
                    ArrayList<String> displayValue = (getDisplayValue() == null) ? new ArrayList<String>() : (ArrayList<String>) getDisplayValue();

                    // The label is read from the box itself and mapped back, so a localised label
                    // is stored as its original enum value in values.
                    String value = checkBox.getText().toString();
                    String originalValue = modelSchemaProperty.getOriginalFromLocalisedEnumValue(value);

                    if (isChecked) {
                        // The contains checks keep each entry at most once, even if the listener
                        // fires for a box already counted.
                        if (!values.contains(originalValue)) {
                            values.add(originalValue);
                        }
                        if (!displayValue.contains(value)) {
                            displayValue.add(value);
                        }
                    } else {
                        values.remove(originalValue);
                        displayValue.remove(value);
                    }
                    // Both lists go through setValue together so value and display value stay in
                    // step.
                    setValue(values, displayValue);
                }
            });

            checkBoxFlexLayout.addView(checkBox);
        }

        linearLayout.addView(checkBoxLayout);
    }

    private void renderRadioButtons(LinearLayout linearLayout, ModelSchemaProperty modelSchemaProperty) {
        radioLayout = inflater.inflate(R.layout.tab_form_field_radio_layout, null);
        // One-element array so the click listeners can change the selected index; -1 means nothing
        // selected, and it starts at -1 even when a stored answer pre-checks a button.
        final int[] selectedIndex = new int[]{-1};
        RadioGroup radioOptions = radioLayout.findViewById(R.id.fieldRadioGroup);

        // selectList holds original values and enumList localised labels; both are indexed by
        // button id, so the click handler relies on them sharing order and length.
        final ArrayList<String> selectList = (ArrayList<String>) modelSchemaProperty.getOriginalFromLocalisedEnumList(modelSchemaProperty.getLocalisedEnumList());
        ArrayList<String> enumList = (ArrayList<String>) modelSchemaProperty.getLocalisedFromOriginalEnumList(modelSchemaProperty.getEnumList());
        linearLayout.removeAllViews();

        // The stored value is an original enum value; it is converted to its label to match a
        // button.
        String mValue = modelSchemaProperty.getLocalisedFromOriginalEnumValue((String) getValue());

        for (int i = 0; i < enumList.size(); i++) {
            AppCompatRadioButton appCompatRadioButton = new AppCompatRadioButton(getContext());
            // Keeps Android from saving and restoring this button's state; the checked state comes
            // only from the field value below.
            appCompatRadioButton.setSaveEnabled(false);
            // The id equals the list index, which the click listener uses to pick from selectList
            // and enumList.
            appCompatRadioButton.setId(i);
            appCompatRadioButton.setText(FormFieldUtils.buildStyledText(appCompatRadioButton, enumList.get(i), FormFieldUtils.getValueText(fieldDisplayConfiguration)));
            radioOptions.addView(appCompatRadioButton);

            // Tints the button dark grey when unchecked and with the accent colour when checked.
            androidx.core.widget.CompoundButtonCompat.setButtonTintList(appCompatRadioButton, new ColorStateList(
                    new int[][]{
                            new int[]{-android.R.attr.state_checked}, // unchecked
                            new int[]{android.R.attr.state_checked}  // checked
                    },
                    new int[]{
                            Color.DKGRAY
                            , getResources().getColor(R.color.colorAccent)
                    }
            ));

            // An access-matrix answer equal to this label pre-checks the button; the stored-value
            // check below runs after it, and inside the RadioGroup the later setChecked leaves a
            // single button checked.
            if (modelSchemaProperty.getAccessMatrix() != null && modelSchemaProperty.getAccessMatrix().getAnswer() != null) {
                if (enumList.get(i).equals(modelSchemaProperty.getAccessMatrix().getAnswer())) {
                    appCompatRadioButton.setChecked(true);
                }
            }

            if (Checks.isNotNull(mValue)) {
                if (mValue.equals(enumList.get(i))) {
                    appCompatRadioButton.setChecked(true);
                }
            }

            appCompatRadioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int id = appCompatRadioButton.getId();

                    // A second click on the selected option clears the selection
                    if (selectedIndex[0] == id) {
                        radioOptions.clearCheck();
                        selectedIndex[0] = -1;
                        setValue(null, null);
                    } else {
                        // Example with options A and B: a first tap on B stores index 1 with
                        // selectList[1] and enumList[1]; tapping B again takes the branch above
                        // and stores null.
                        appCompatRadioButton.setChecked(true);
                        selectedIndex[0] = id;
                        setValue(selectList.get(id), enumList.get(id));
                    }
                }
            });
        }

        linearLayout.addView(radioLayout);
    }

    /**
     * Only an empty answer can fail. A null value, an empty string or an empty list counts as
     * empty.
     */
    public static ValidationObject getValidationStatus(Object field,
                                                       ModelSchemaProperty modelSchemaProperty,
                                                       org.liquidplayer.javascript.JSContext scriptContext) {
        ValidationObject validation = new ValidationObject();
        // toString() catches empty strings; an empty list prints as "[]", so it needs the explicit
        // instanceof test.
        if(field == null || field.toString().isEmpty() || (field instanceof ArrayList && ((ArrayList<?>) field).isEmpty())) {
            // Required-ness is settled in three steps, each later one overriding the earlier:
            // schema flag, then access-matrix mandatory flag, then predicates.
            boolean isRequired = false;
            if (modelSchemaProperty.isRequiredField() != null && modelSchemaProperty.isRequiredField()) {
                isRequired = modelSchemaProperty.isRequiredField();
            }

            if (modelSchemaProperty.getAccessMatrix() != null && modelSchemaProperty.getAccessMatrix().isMandatory() != null) {
                isRequired = modelSchemaProperty.getAccessMatrix().isMandatory();
            }

            if (Checks.hasItems(modelSchemaProperty.getPredicates())) {
                // Predicates are evaluated with the script context; the result so far is passed in
                // and the return replaces it.
                isRequired = FormValidator.applyAccessMatrix(modelSchemaProperty, scriptContext, isRequired);
            }

            if (isRequired) {
                validation.setValid(false);
                // The message comes from a string resource looked up through the application
                // context.
                validation.setValidationStatus(ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.this_field_mandatory));
            } else {
                validation.setValid(true);
            }
        } else {
            validation.setValid(true);
        }

        return validation;
    }

    @Override
    public void commonInitializer() {
        super.commonInitializer();
        inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as root attaches the layout here, so rootView is this field
        // itself.
        rootView = inflater.inflate(R.layout.tab_form_radio_field, this);
        imageLayout = rootView.findViewById(R.id.linear_layout_image);
        imageLayout.setSaveEnabled(false);
        readOnlyTextView = rootView.findViewById(R.id.selectAnswerTextView);
        readOnlyTextView.setSaveEnabled(false);
    }

    @Override
    public void initializeFormFieldInEditMode() {
        commonInitializer();
        // Render without Dialog Initialized
        renderWithRespectToMode(false);
    }

    @Override
    public void initializeFormFieldInReadOnlyMode() {
        commonInitializer();
        renderWithRespectToMode(true);
    }

    @Override
    public boolean isSameValue(Object newValue, Object oldValue) {
        // Array fields compare lists via Checks.listsEqual; single answers compare strings
        // ignoring case, so "Yes" and "yes" count as the same value.
        if (modelSchemaProperty.getType().equals("array")) {
            return Checks.listsEqual((ArrayList<String>)newValue, (ArrayList<String>)oldValue);
        } else {
            return Checks.stringsEqualIgnoreCase((String)newValue, (String)oldValue);
        }
    }

    @Override
    public void renderWithRespectToMode(boolean isDialogInitialized) {
        // True takes the read-only path, emptying the container and putting back only the text
        // view; false rebuilds the buttons for editing.
        if (isDialogInitialized) {
            imageLayout.removeAllViews();
            imageLayout.addView(readOnlyTextView);
            updateFormFieldInReadOnlyMode();
        } else {
            if (modelSchemaProperty.getType().equals("array")) {
                renderCheckBoxes(imageLayout, modelSchemaProperty);
            } else {
                renderRadioButtons(imageLayout, modelSchemaProperty);
            }
        }
    }

    @Override
    public void updateFormFieldInEditMode() {
        // rootView stays null until commonInitializer runs, so updates before initialization do
        // nothing.
        if(rootView != null) {
            if (modelSchemaProperty.getType().equals("array")) {
                ArrayList<String> answer  = (ArrayList<String>) (getValue());
                ArrayList<String> answerList;
                // Set before any setChecked call so the checkbox listeners ignore these changes,
                // and reset after the loops.
                isUpdatingCheckBoxes = true;

                // Stored originals become labels so they can be compared with checkbox text.
                answerList = (ArrayList<String>) modelSchemaProperty.getLocalisedFromOriginalEnumList(answer);
                if(Checks.hasItems(answerList)) {
                    for (int a = 0; a < checkBoxFlexLayout.getChildCount(); a++) {
                        CheckBox checkBox = (CheckBox) checkBoxFlexLayout.getChildAt(a);
                        boolean isThere = answerList.contains(checkBox.getText().toString());
                        checkBox.setChecked(isThere);
                    }
                } else {
                    // With no answers, boxes are unchecked by index, one per localised enum entry.
                    int i = 0;
                    for (String item : modelSchemaProperty.getLocalisedEnumList()) {
                        ((CheckBox)checkBoxFlexLayout.getChildAt(i)).setChecked(false);
                        i++;
                    }
                }
                isUpdatingCheckBoxes = false;
            } else {
                if (rootView != null && getValue() != null) {
                    ArrayList<String> localisedEnumList = (ArrayList<String>) modelSchemaProperty.getLocalisedEnumList();
                    // The RadioGroup is taken as the first child of the inflated radio layout.
                    RadioGroup radioGroup = (RadioGroup) ((RelativeLayout)radioLayout).getChildAt(0);
                    // indexOf gives -1 for a label not in the list; getChildAt(-1) then returns
                    // null and the null check skips setChecked.
                    int index = localisedEnumList.indexOf(modelSchemaProperty.getLocalisedFromOriginalEnumValue((String) getValue()));
                    if (Checks.isNotNull(radioGroup.getChildAt(index))) {
                        ((RadioButton) radioGroup.getChildAt(index)).setChecked(true);
                    }
                } else if (rootView != null && getValue() == null) {
                    ((RadioGroup) ((RelativeLayout)radioLayout).getChildAt(0)).clearCheck();
                }
            }
        }
    }

    @Override
    public void updateFormFieldInReadOnlyMode() {
        // A list display value is joined into one string here; with no value the text shows "-".
        if(rootView != null && getValue() != null) {
            readOnlyTextView.setText(FormFieldUtils.buildStyledText(readOnlyTextView, (getDisplayValue() instanceof ArrayList) ? TextUtils.join(", ", (ArrayList<?>) getDisplayValue()) : (String) getDisplayValue(), FormFieldUtils.getValueText(fieldDisplayConfiguration)));
        }
        if(rootView != null && getValue() == null) {
            readOnlyTextView.setText("-");
        }
    }
}
