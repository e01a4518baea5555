/*
 * Shows one master-data row in a bottom sheet: a title taken from the row's value for the given
 * column key, and a detail list built from the visible fields of the form that opened it.
 * showMasterDetails packs the row, its schema property and the column key into the arguments and
 * adds the sheet. onCreate reads them back and finds the host form fragment from the activity's
 * type, and onCreateView binds the views and fills both parts. If the host activity is not one of
 * the two form screens, the detail list stays empty and only the title is shown.
 */
package com.callevik.android.ui.form.master;

import app.form.FormFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.Checks;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.callevik.android.R;
import com.callevik.android.models.MasterDataPojo;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.ui.base.BaseScreenActivity;
import com.callevik.android.ui.form.SubmitFormActivity;
import com.callevik.android.ui.form.fields.ArrayFormField;
import com.callevik.android.ui.form.fields.BaseFormField;
import com.callevik.android.ui.form.fields.CommonFormField;
import com.callevik.android.ui.form.fields.SectionFormField;
import com.callevik.android.ui.main.task.CreateTaskActivity;

import app.masterform.MasterDataListener;
import app.formfields.FormFieldUtils;
import app.util3.TextFormatter;
import app.util3.UiUtils;

import java.util.HashMap;

public class MasterDetailsDialogFragment extends BottomSheetDialogFragment{
    @BindView(R.id.formAnswerLinearLayout)
    LinearLayout formAnswerLinearLayout;
    @BindView(R.id.text_master_title)
    TextView textMasterTitle;
    @BindView(R.id.button_close_dialog)
    ImageView closeDialogButton;

    private MasterDataPojo masterDataPojo;
    private ModelSchemaProperty modelSchemaProperty;
    /**
     * Stored only in this field, not in the arguments, so it is not restored if the system
     * recreates the fragment.
     */
    private MasterDataListener callback;
    /**
     * Set in onCreate from the hosting activity. It stays null when that activity is neither form
     * screen, and populateFormAnswers then draws nothing.
     */
    private FormFragment formHost;
    private String columnKey;

    private void readArguments(Bundle arguments) {
        if (arguments == null)
            return;

        masterDataPojo = (MasterDataPojo) arguments.getSerializable("MasterDataPojo");
        modelSchemaProperty = (ModelSchemaProperty) arguments.getSerializable("ModelSchemaProperty");
        // ColumnKey is stored with putSerializable; because the value is a String, getString reads
        // it back.
        columnKey = arguments.getString("ColumnKey");
    }

    public ModelSchemaProperty getModelSchemaProperty() {
        return modelSchemaProperty;
    }

    public FormFragment getFormHost() {
        return formHost;
    }

    public void setFormHost(FormFragment formHost) {
        this.formHost = formHost;
    }

    private void populateFormAnswers(MasterDataPojo masterDataPojo) {
        formAnswerLinearLayout.removeAllViews();
        // Removes the last dotted segment to get the parent container's tag. For example,
        // group1.field3 gives group1, and a key without a dot is used whole.
        int endOfIndex = getModelSchemaProperty().getFieldCompositeKey().lastIndexOf(".");
        String findingFieldCompositeKey;
        if (endOfIndex != -1) {
            findingFieldCompositeKey = getModelSchemaProperty().getFieldCompositeKey().substring(0, endOfIndex);
        } else {
            findingFieldCompositeKey = getModelSchemaProperty().getFieldCompositeKey();
        }

        BaseFormField commonFormField = null;
        if (Checks.isNull(getFormHost())) {
            return;
        }

        // findViewWithTag searches the host's top-level container and all its descendants.
        commonFormField = getFormHost().addingContainer.findViewWithTag(findingFieldCompositeKey);

        ViewGroup fieldContainer = null;
        // A section match draws from that section's own fields, and an array field uses only its
        // first row. A section match of any other type leaves no container, so nothing is drawn. A
        // non-section match, or no match, uses the top-level form container.
        if (commonFormField != null && commonFormField.modelSchemaProperty.getDescription().equals("section")) {
            if (commonFormField instanceof ArrayFormField) {
                ViewGroup rowContainer = ((ArrayFormField) commonFormField).rowContainer;
                SectionFormField rowField = (SectionFormField)
                        rowContainer.getChildAt(0);
                if (rowField != null) {
                    fieldContainer = rowField.fieldContainer;
                }
            } else if (commonFormField instanceof SectionFormField) {
                fieldContainer = ((SectionFormField) commonFormField).fieldContainer;
            }
        } else {
            fieldContainer = getFormHost().addingContainer;
        }

        if (fieldContainer == null) {
            return;
        }
        int viewPosition = 0;
        // The detail rows follow the form's field order, not the order of the row's data keys.
        // Children that are not CommonFormField are skipped.
        for (int fieldIndex = 0; fieldIndex < fieldContainer.getChildCount(); fieldIndex++) {
            if (fieldContainer.getChildAt(fieldIndex) instanceof CommonFormField) {
                CommonFormField commonFormFieldViews = (CommonFormField) fieldContainer.getChildAt(fieldIndex);

                HashMap<String, Object> fieldObjectsMapProxy = masterDataPojo.getData();

                for (String key : fieldObjectsMapProxy.keySet()) {
                    Object value = null;

                    // A field with no schema property or column key can never match a data key, so
                    // it is skipped.
                    if (!Checks.isNotNull(commonFormFieldViews) ||
                            !Checks.isNotNull(commonFormFieldViews.modelSchemaProperty) ||
                            !Checks.isNotNull(commonFormFieldViews.modelSchemaProperty.getColumnKey()))
                        continue;

                    boolean isFieldVisible = FormFieldUtils.isVisible(commonFormFieldViews.modelSchemaProperty);

                    if (!commonFormFieldViews.modelSchemaProperty.getColumnKey().equals(key) || !isFieldVisible) {
                        continue;
                    }
                    // Counts only the rows actually added, so positions run 1, 2, 3 over the
                    // visible, matching fields.
                    viewPosition++;
                    // The localised value is used when present, and the raw data value is the
                    // fallback.
                    value = masterDataPojo.getLocalisedValue(commonFormFieldViews.modelSchemaProperty.getColumnKey());
                    if (Checks.isNull(value)) {
                        value = fieldObjectsMapProxy.get(key);
                    }

                    FormFieldUtils.addMasterDetailView(formAnswerLinearLayout, UiUtils.unwrapContext(getContext()), commonFormFieldViews.getModelSchemaProperty(), value, viewPosition, true);
                }
            }
        }
    }

    public  static void showMasterDetails(BaseScreenActivity baseScreenActivity,MasterDataPojo masterDataPojo,  ModelSchemaProperty modelSchemaProperty, String columnKey , MasterDataListener callback){
        MasterDetailsDialogFragment masterDetailsDialogFragment = new MasterDetailsDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("MasterDataPojo", masterDataPojo);
        arguments.putSerializable("ModelSchemaProperty", modelSchemaProperty);
        arguments.putSerializable("ColumnKey", columnKey);
        masterDetailsDialogFragment.setArguments(arguments);
        // commitAllowingStateLoss lets the sheet be added even after the activity has saved its
        // state. The cost is that this addition can be lost when that state is restored.
        baseScreenActivity.getSupportFragmentManager().beginTransaction().add(masterDetailsDialogFragment, "MasterDetailsFragment").commitAllowingStateLoss();
        masterDetailsDialogFragment.setCallback(callback);
    }

    public void setCallback(MasterDataListener callback){
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            readArguments(getArguments());

            // Unwraps the context to the activity and takes that screen's form fragment; any other
            // activity leaves formHost null.
            if(UiUtils.unwrapContext(getContext()) instanceof SubmitFormActivity)
            {
                setFormHost(((SubmitFormActivity)UiUtils.unwrapContext(getContext())).formFragment);
            }
            else if(UiUtils.unwrapContext(getContext()) instanceof CreateTaskActivity)
            {
                setFormHost(((CreateTaskActivity)UiUtils.unwrapContext(getContext())).pagerAdapter.submitFormFragment);
            }
        }

        // The bottom-sheet style is applied whether or not arguments were present.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_master_details, container, false);
        // Views must be bound before populateFormAnswers and the title code below, because both
        // use them.
        ButterKnife.bind(this, rootView);

        //-------------- Form answers --------------
        populateFormAnswers(masterDataPojo);

        //-------------- Title element --------------

        Object titleValue = null;
        // The title uses the same localised-first fallback as the detail rows. Text is shown as
        // is, any other non-null value goes through formatNumber with the %.3f pattern, and a
        // missing value shows a dash.
        titleValue = masterDataPojo.getLocalisedValue(columnKey);
        if (Checks.isNull(titleValue)) {
            titleValue = masterDataPojo.getData().get(columnKey);
        }
        if (Checks.isNotNull(titleValue)) {
            if (titleValue instanceof CharSequence) {
                textMasterTitle.setText((CharSequence) titleValue);
            } else {
                textMasterTitle.setText(TextFormatter.formatNumber(titleValue, "%.3f"));
            }

        } else {
            textMasterTitle.setText("-");
        }

        closeDialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        return rootView;
    }


}
