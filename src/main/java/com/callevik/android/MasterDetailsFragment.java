/*
 * Bottom-sheet dialog that shows one master data record. newInstance puts the record, its schema
 * property and a column key in the arguments and shows the sheet. k5 reads them back and takes the
 * parent form callback from the hosting activity. onCreateView titles the sheet with the record's
 * value at columnKey and lists one row for each visible form field whose column key appears in the
 * record data. Those fields are taken from the section that holds the schema property, or from the
 * form's top level.
 */
package com.callevik.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.callevik.android.format.NumberFormatter;
import com.callevik.android.models.MasterDataPojo;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.ui.base.BaseActivity;
import com.callevik.android.ui.form.SubmitFormActivity;
import com.callevik.android.ui.form.fields.BaseFormField;
import com.callevik.android.ui.form.fields.ContainerFormField;
import com.callevik.android.ui.form.fields.SchemaFormField;
import com.callevik.android.ui.form.fields.SectionFormField;
import com.callevik.android.ui.form.fields.parentfield.FormFieldCallback;
import app.formfields.FormFieldUtils;
import com.callevik.android.utils.validation.ValidationUtils;

import java.util.HashMap;

public class MasterDetailsFragment extends BottomSheetDialogFragment {

    private FormFieldCallback parentForm;
    private MasterDetailsListener listener;
    @BindView(R.id.formAnswerLinearLayout)
    LinearLayout formAnswerLinearLayout;
    @BindView(R.id.text_master_title)
    TextView textMasterTitle;
    @BindView(R.id.button_close_dialog)
    ImageView closeDialogButton;
    private MasterDataPojo masterData;
    private ModelSchemaProperty modelSchemaProperty;
    private String columnKey;

    /**
     * Reads back the three keys written by newInstance; a null bundle leaves the fields as they
     * are.
     */
    private void restoreArguments(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            masterData = (MasterDataPojo) savedInstanceState.getSerializable("MasterDataPojo");
            modelSchemaProperty = (ModelSchemaProperty) savedInstanceState.getSerializable("ModelSchemaProperty");
            columnKey = savedInstanceState.getString("ColumnKey");
        }
    }

    /**
     * Drops the last dotted segment of the field's composite key to get the key of its parent
     * container. For example, "section1.field3" gives "section1", and a key with no dot is used
     * whole. If the view tagged with that key is a "section", rows come from its fields container.
     * Otherwise they come from the parent form's top-level container.
     */
    private void populateForm(MasterDataPojo masterData) {
        // Clears earlier rows so that a rebuild does not duplicate them.
        formAnswerLinearLayout.removeAllViews();
        // Reads modelSchemaProperty before the parent-form check, so the property must be set
        // here.
        int index = getModelSchemaProperty().getFieldCompositeKey().lastIndexOf(".");
        String fieldCompositeKey;
        if (index != -1) {
            fieldCompositeKey = getModelSchemaProperty().getFieldCompositeKey().substring(0, index);
        } else {
            fieldCompositeKey = getModelSchemaProperty().getFieldCompositeKey();
        }
        ViewGroup sectionLayout = null;
        if (ValidationUtils.isNull(getParentForm())) {
            return;
        }

        BaseFormField container = (BaseFormField) getParentForm().container.findViewWithTag(fieldCompositeKey);
        if (container != null && container.modelSchemaProperty.getDescription().equals("section")) {
            if (container instanceof SectionFormField) {
                // A SectionFormField holds its fields in the ContainerFormField at child 0 of its
                // contentLayout.
                sectionLayout = ((ContainerFormField) ((SectionFormField) container).contentLayout.getChildAt(0)).fieldsContainer;
            } else if (container instanceof ContainerFormField) {
                sectionLayout = ((ContainerFormField) container).fieldsContainer;
            }
        } else {
            sectionLayout = getParentForm().container;
        }

        if (sectionLayout != null) {
            // Rows are numbered 1, 2, … in child order of the matched fields. For example, if only
            // the 2nd and 5th children match data keys, they become rows 1 and 2. Since map keys
            // are unique, each field adds at most one row.
            int count = 0;
            for (int i = 0; i < sectionLayout.getChildCount(); i++) {
                if (sectionLayout.getChildAt(i) instanceof SchemaFormField) {
                    SchemaFormField field = (SchemaFormField) sectionLayout.getChildAt(i);
                    HashMap<String, Object> map = masterData.getData();
                    for (String key : map.keySet()) {
                        if (ValidationUtils.isPresent(field) && ValidationUtils.isPresent(field.modelSchemaProperty) && ValidationUtils.isPresent(field.modelSchemaProperty.getColumnKey())) {
                            // Fields that FormFieldUtils.isVisible rejects are skipped even when
                            // their key is in the data.
                            boolean isEligible = FormFieldUtils.isVisible(field.modelSchemaProperty);
                            if (field.modelSchemaProperty.getColumnKey().equals(key) && isEligible) {
                                count++;
                                FormFieldUtils.addMasterDetailView(formAnswerLinearLayout, getContext(), field.getModelSchemaProperty(), map.get(key), count, true);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Creates the fragment and shows it in one step. The listener is kept only in the instance
     * field, not in the arguments.
     */
    public static void newInstance(BaseActivity activity, MasterDataPojo masterData, ModelSchemaProperty modelSchemaProperty, String columnKey, MasterDetailsListener listener) {
        MasterDetailsFragment fragment = new MasterDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("MasterDataPojo", masterData);
        bundle.putSerializable("ModelSchemaProperty", modelSchemaProperty);
        bundle.putSerializable("ColumnKey", columnKey);
        fragment.setArguments(bundle);
        activity.getSupportFragmentManager().i().f(fragment, "MasterDetailsFragment").k();
        fragment.setListener(listener);
    }

    public ModelSchemaProperty getModelSchemaProperty() {
        return modelSchemaProperty;
    }

    public FormFieldCallback getParentForm() {
        return parentForm;
    }

    public void setListener(MasterDetailsListener listener) {
        this.listener = listener;
    }

    public void setParentForm(FormFieldCallback parentForm) {
        this.parentForm = parentForm;
    }

    /**
     * The parent form comes from the host activity: the formCallback of SubmitFormActivity, or the
     * task form's callback of CreateTaskActivity. With any other host it stays null and
     * populateForm adds no rows.
     */
    @Override
    public void k5(Bundle savedInstanceState) {
        super.k5(savedInstanceState);
        if (getArguments() != null) {
            restoreArguments(getArguments());
            if (getContext() instanceof SubmitFormActivity) {
                setParentForm(((SubmitFormActivity) getContext()).formCallback);
            } else if (getContext() instanceof CreateTaskActivity) {
                setParentForm(((CreateTaskActivity) getContext()).taskForm.formFragment.formCallback);
            }
        }
        // 0 is the value of DialogFragment's normal style; the theme gives the sheet its look.
        int STYLE_NORMAL = 0;
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_master_details, container, false);
        ButterKnife.bind(this, view);
        populateForm(masterData);
        // Title rule: a CharSequence is shown as it is, any other value that
        // ValidationUtils.isPresent accepts goes through NumberFormatter with "%.3f", and anything
        // else shows "-".
        Object object = masterData.getData().get(columnKey);
        if (ValidationUtils.isPresent(object)) {
            if (object instanceof CharSequence) {
                textMasterTitle.setText((CharSequence) object);
            } else {
                textMasterTitle.setText(NumberFormatter.format(object, "%.3f"));
            }
        } else {
            textMasterTitle.setText("-");
        }

        closeDialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                G6();
            }
        });
        return view;
    }
}
