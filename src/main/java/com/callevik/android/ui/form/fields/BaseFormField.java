/*
 * Holds the base Android view for one schema-driven form field. It keeps the field's value and
 * display value, renders in edit or read-only mode through the FormFieldModeHandler hooks, and
 * reports accepted changes to the owning FormFragment via saveFieldValue. The constructors tag the
 * view with the field's composite key, apply any initial value, then run the initialize and update
 * hooks for the chosen mode. setValue is the central path: it skips unchanged values unless
 * forced, refreshes the view, saves to the fragment, may start a master-data search, and for
 * master-linked string_list fields cascades filtered options or auto-populated answers to
 * dependent child fields. setRemoteValidation styles a validate control and passes the current
 * value to the parent form fragment when it is tapped.
 */
package com.callevik.android.ui.form.fields;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import tasks.AsyncTaskBuilder;
import app.form.FormFragment;
import app.bridatro.FormOptionHelper;
import app.bridatro.MasterDataUtils;
import app.formfields.FormFieldUtils;
import app.util3.AppUtils;
import app.util3.CollectionUtils;
import logging.Logger;
import app.util.Checks;

import com.callevik.android.R;
import com.callevik.android.models.BackgroundConfiguration;
import com.callevik.android.models.ButtonConfiguration;
import com.callevik.android.models.FieldDisplayConfiguration;
import com.callevik.android.models.FontConfiguration;
import com.callevik.android.models.MasterDataPojo;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.Predicate;
import com.callevik.android.models.TextConfiguration;
import com.callevik.android.models.remoteValidation.RemoteValidations;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.form.accessmatrix.AccessMatrix;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/***
Abstract base class for form fields.
 ***/

abstract public class BaseFormField extends LinearLayout implements FormFieldModeHandler {

    /**
     * Current answer, written through setValue and compared with isSameValue to decide whether a
     * new value needs a refresh and a save.
     */
    public Object value;
    /**
     * Text shown for the value; setDisplayValue falls back to the raw value when no display value
     * is supplied.
     */
    public Object displayValue;
    public ModelSchemaProperty modelSchemaProperty;
    /**
     * "EDIT" selects the edit-mode hooks; any other string takes the read-only path.
     */
    public String renderMode;
    /**
     * Receives saveFieldValue calls and supplies the container, presenter and master-data
     * repository used in setValue.
     */
    public FormFragment parentFieldFragment;
    /**
     * Only the accordion constructor assigns this; the other constructors leave it null.
     */
    public AccordionFormFieldListener arrayFormFieldInterface;
    /**
     * Set from the schema only by commonInitializer in edit mode; setRemoteValidation uses it to
     * show or hide the validate control.
     */
    public boolean remoteValidation = false;
    /**
     * Holds the fill-mode configuration in edit mode or the view-mode configuration otherwise, as
     * chosen by commonInitializer.
     */
    public FieldDisplayConfiguration fieldDisplayConfiguration;
    /**
     * Options for the field; the full constructor fills it from a copy of the schema enum list, so
     * later changes to this list do not alter the schema's own list.
     */
    public ArrayList<String> dataSourceList;

    /**
     * setValue runs before the mode hooks, so a subclass's update hook can be reached before its
     * initialize hook, and the initial value is saved to the fragment during construction.
     */
    public BaseFormField(
            ModelSchemaProperty modelSchemaPropertyObj, Object value,
            Object displayValue,
            String mode, FormFragment parentFormFragment, Context context) {
        super(context);

        WeakReference<FormFragment> parentFragment = new WeakReference<>(parentFormFragment);

        this.parentFieldFragment = parentFragment.get();
        this.modelSchemaProperty = modelSchemaPropertyObj;
        this.renderMode = mode;
        this.setTag(modelSchemaPropertyObj.getFieldCompositeKey());
        // A null initial value skips setValue, so nothing is saved to the fragment at
        // construction.
        if (value != null)
            this.setValue(value, displayValue);

        // dataSourceList is never null after this constructor: an empty enum list gives a new
        // empty list.
        if (Checks.hasItems(modelSchemaPropertyObj.getEnumList()))
            this.dataSourceList = (ArrayList<String>) modelSchemaPropertyObj.getEnumList().clone();
        else this.dataSourceList = new ArrayList<>();

        // mode must be non-null; the match is exact and case-sensitive, unlike the ignore-case
        // check in commonInitializer.
        if (mode.equals("EDIT")) {
            this.initializeFormFieldInEditMode();
            this.updateFormFieldInEditMode();
        } else {
            this.initializeFormFieldInReadOnlyMode();
            this.updateFormFieldInReadOnlyMode();
        }
    }

    // Only sets up the references and the tag; neither the value nor the views are initialized.
    public BaseFormField(
        ModelSchemaProperty modelSchemaPropertyObj, Object value, String mode, FormFragment parentFormFragment, Context context, boolean skipCommonInit) {
        super(context);

        WeakReference<FormFragment> parentFragment = new WeakReference<>(parentFormFragment);

        this.parentFieldFragment = parentFragment.get();

        // dataSourceList stays null here until setDataSourceList is called.
        this.modelSchemaProperty = modelSchemaPropertyObj;
        this.renderMode = mode;
        this.setTag(modelSchemaPropertyObj.getFieldCompositeKey());
    }

    /**
     * Works like the full constructor but also stores the accordion listener and leaves
     * dataSourceList null.
     */
    public BaseFormField(
            ModelSchemaProperty modelSchemaPropertyObj, Object value,
            Object displayValue,
            String mode, FormFragment parentFormFragment, Context context,
            AccordionFormFieldListener arrayFormFieldInterface) {
        super(context);

        WeakReference<FormFragment> parentFragment = new WeakReference<>(parentFormFragment);

        this.parentFieldFragment = parentFragment.get();
        this.modelSchemaProperty = modelSchemaPropertyObj;
        this.renderMode = mode;
        // The listener is stored before setValue and the hooks run, so both can already use it.
        this.arrayFormFieldInterface = arrayFormFieldInterface;

        this.setTag(modelSchemaPropertyObj.getFieldCompositeKey());

        if (value != null)
            this.setValue(value, displayValue);

        if (mode.equals("EDIT")) {
            this.initializeFormFieldInEditMode();
            this.updateFormFieldInEditMode();
        } else {
            this.initializeFormFieldInReadOnlyMode();
            this.updateFormFieldInReadOnlyMode();
        }
    }

    /**
     * Applies master rows to a dependent child in one of two ways. When populating, each row must
     * be a LinkedHashMap and its "data" map is collected into a list. For example, rows
     * {data:{a:1}} and {data:{a:2}} give the child [{a:1},{a:2}]. Otherwise rows must be
     * MasterDataPojo, and only the first row's data entry named after the child's field is copied.
     * In both modes, no rows clears the child.
     */
    private void updateFieldAnswer(ArrayList<?> filteredRows, Boolean shouldPopulate, BaseFormField dependentChild) {
        // A null flag is treated as false.
        if (shouldPopulate != null && shouldPopulate) {
            ArrayList<Object> autoPopulatedValues = new ArrayList<>();

            if (Checks.hasItems(filteredRows)) {
                for (int i = 0; i < filteredRows.size(); i++) {
                    LinkedHashMap<?, ?> row = (LinkedHashMap<?, ?>) filteredRows.get(i);
                    // Access the inner map to retrieve the required fields
                    LinkedHashMap<?, ?> pojo = (LinkedHashMap<?, ?>) row.get("data");
                    autoPopulatedValues.add(pojo);
                }
                if (dependentChild != null) {
                    dependentChild.setValue(autoPopulatedValues, null);
                }

                // If the child ends up holding a non-empty value that differs from the collected
                // list, it is reset to null.
                if (CollectionUtils.isNotEmpty((ArrayList) dependentChild.getValue()) && !autoPopulatedValues.equals(dependentChild.getValue())) {
                    dependentChild.setValue(null, null);
                }
            } else {
                // In populate mode, no rows gives an empty list rather than null.
                dependentChild.setValue(new ArrayList<>(), null);
            }
        } else {
            if (Checks.hasItems(filteredRows)) {
                // Only the first matching row is consulted; any further rows are ignored.
                MasterDataPojo row = (MasterDataPojo) filteredRows.get(0);
                if (row.getData() != null) {
                    HashMap<String, Object> pojo = row.getData();
                    // The lookup key is the child's field name, not its composite key; the child
                    // is left unchanged when the row lacks that key.
                    if (Checks.isNotNull(pojo) &&
                            Checks.isNotNull(dependentChild) &&
                            Checks.isNotNull(dependentChild.getModelSchemaProperty()) &&
                            Checks.isNotNull(dependentChild.getModelSchemaProperty().getFieldCompositeKey()) &&
                            pojo.containsKey(dependentChild.getModelSchemaProperty().getFieldName())
                    ) {
                        dependentChild.setValue(
                                (ArrayList) pojo.get(dependentChild.getModelSchemaProperty().getFieldName()),
                                null
                        );
                    }
                }
            } else {
                // No matching rows clears the child.
                dependentChild.setValue(null, null);
            }
        }
    }

    /**
     * Does nothing by default.
     */
    public void applyAccessMatrix(
            AccessMatrix actual,
            AccessMatrix accessMatrixjson
    ) {}

    public void setModelSchemaProperty(ModelSchemaProperty modelSchemaPropertyObj) {
        this.modelSchemaProperty = modelSchemaPropertyObj;
    }

    /**
     * Stores the given list by reference without copying it; a MultiSelectFormField rebuilds its
     * options from it at once.
     */
    public void setDataSourceList(ArrayList<String> dataSourceList) {
        this.dataSourceList = dataSourceList;
        if (this instanceof MultiSelectFormField) {
            MultiSelectFormField multiSelectFormField = (MultiSelectFormField) this;
            multiSelectFormField.refreshOptions(dataSourceList);
        }
    }

    public ArrayList<String> getDataSourceList() {
        return dataSourceList;
    }

    public Object getDisplayValue() {
        return displayValue;
    }

    /**
     * Multimedia fields (case-insensitive) always show the raw value. Otherwise a non-null display
     * value wins, else the value. For example, ("id7", "Seven") shows "Seven", but for a
     * multimedia field it shows "id7".
     */
    public void setDisplayValue(Object value, Object displayValue) {
        if (Checks.stringsEqualIgnoreCase(this.modelSchemaProperty.getDescription(), "multimedia")) {
            this.displayValue = value;
        } else if (Checks.isNotNull(displayValue)) {
            this.displayValue = displayValue;
        } else {
            this.displayValue = value;
        }
    }

    public Object getValue() {
        return this.value;
    }

    /**
     * Passes force as false, so setting an unchanged value does nothing.
     */
    public void setValue(Object value, Object displayValue) {
        this.setValue(value, displayValue, false);
    }

    /**
     * Synchronized on this field, so concurrent calls apply their value, save and cascade one at a
     * time.
     */
    public synchronized void setValue(Object value, Object displayValue, boolean force) {

        // Section arrays are only acted on when the incoming object is the same reference already
        // held, for example a list changed in place; it is saved without a view refresh. Any other
        // value, including a new list, is ignored.
        if(this.modelSchemaProperty.getDescription()!=null && this.modelSchemaProperty.getDescription().equals("section") && this.modelSchemaProperty.getType().equals("array"))
        {
            if(this.getValue()==value && value!=null)
            {
                this.value = value;
                if(Checks.isNotNull(displayValue)){
                    this.displayValue = displayValue;
                }
                else{
                    this.displayValue = value;
                }

                // The raw displayValue argument is saved here, not the fallback stored in
                // this.displayValue.
                parentFieldFragment.saveFieldValue(this.modelSchemaProperty, value, displayValue, force);
            }

            return;

        }

        // force bypasses the equality check, so an identical value is still re-rendered, re-saved
        // and cascaded.
        if (!isSameValue(this.getValue(), value) || force) {

            this.value = value;
            // The display value is updated before the mode hook runs, so the hook renders the new
            // text.
            setDisplayValue(value, displayValue);

            Logger.e("patch Update Value: " + getModelSchemaProperty().getFieldCompositeKey() + " : ", value != null ? value.toString() : "null");

            if (this.renderMode.equals("EDIT"))
                this.updateFormFieldInEditMode();
            else
                this.updateFormFieldInReadOnlyMode();


            // The save happens after the view refresh and receives the caller's displayValue
            // unchanged.
            parentFieldFragment.saveFieldValue(this.modelSchemaProperty, value, displayValue, force);

            // A master-data search is considered in read mode while the fragment is submitting, or
            // for any string_list field, but never while the fragment itself is in read mode.
            if ((this.renderMode.equals("READ") && this.parentFieldFragment.isSubmitting()) || "string_list".equals(this.modelSchemaProperty.getDescription())) {
                if(!this.parentFieldFragment.isReadMode()) {
                    // The task is added to the presenter's CompositeDisposable, so it is disposed
                    // together with the presenter's other subscriptions; its work runs in
                    // onComplete.
                    this.parentFieldFragment.presenter.getCompositeDisposable().add(new AsyncTaskBuilder<>().setCallback(
                            new AsyncTaskBuilder.TaskCallback() {
                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onComplete(){
                                    super.onComplete();
                                    // The search runs only when the parent schema is
                                    // master-linked, lists this field's column key among its
                                    // searchable keys, and the value is non-null; a loading dialog
                                    // is shown first.
                                    ModelSchemaProperty parentSchema = BaseFormField.this.parentFieldFragment.getParentSchema(modelSchemaProperty);
                                    if(parentSchema != null && parentSchema.getMasterId() != null)
                                    {
                                        if(Checks.hasItems(parentSchema.getSearchableKeys()) && parentSchema.getSearchableKeys().contains(modelSchemaProperty.getColumnKey())
                                                && value != null) {
                                            AppUtils.showLoadingDialog(ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.processing_please_wait));
                                            BaseFormField.this.parentFieldFragment.searchMasterData(modelSchemaProperty, value.toString() );
                                        }
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    e.printStackTrace();
                                }
                            }
                    ));
                }
            }

            // Cascading applies only to string_list fields bound to a master via masterId.
            if("string_list".equals(modelSchemaProperty.getDescription()) && modelSchemaProperty.getMasterId()!=null) {
                // Candidates are the fields found under this field's parent path in the fragment's
                // container.
                ArrayList<BaseFormField> childViews = FormOptionHelper.findChildViews(parentFieldFragment.addingContainer, FormOptionHelper.getParentPath(modelSchemaProperty.getFieldCompositeKey()));
                // The value as a string becomes the key used to filter master rows for
                // auto-population below.
                String fieldValue = null;
                if(getValue() != null) {
                    fieldValue = getValue().toString();
                }
                for (BaseFormField dependentChild : childViews) {

                    // Find the child which is having the filterPredicate
                    if(dependentChild.getModelSchemaProperty().getPredicates()!=null) {

                        // A child takes part only if it has an option-filter predicate whose
                        // action config names its parent through the "field" entry.
                        Predicate optionFilter = FormOptionHelper.getOptionFilterPredicate(dependentChild.getModelSchemaProperty());
                        if (optionFilter != null && optionFilter.getActionConfig() != null) {

                            String childParentFieldKey = (String) optionFilter.getActionConfig().get("field"); //Relative parent path
                            // The $i and $j placeholders are filled from this field's own
                            // composite key, so a child's template resolves against this field's
                            // row and column.
                            if (childParentFieldKey.contains("$i")) {
                                childParentFieldKey = childParentFieldKey.replace("$i", FormOptionHelper.extractRowIndex(modelSchemaProperty.getFieldCompositeKey()));
                            }
                            if (childParentFieldKey.contains("$j")) {
                                childParentFieldKey = childParentFieldKey.replace("$j", FormOptionHelper.extractColumnIndex(modelSchemaProperty.getFieldCompositeKey()));
                            }

                            // this must be the one to handle
                            if (childParentFieldKey.equals(this.modelSchemaProperty.getFieldCompositeKey())) {
                                // Clearing the parent clears the dependent child.
                                if(this.value==null){
                                    dependentChild.setValue(null, null);
                                }
                                else if(this.value!=null && "string_list".equals(dependentChild.getModelSchemaProperty().getDescription())) {
                                    ArrayList<String> filteredList = null;

                                    // Offline filtering reads cached master data keyed by masterId
                                    // and a hash of the form id and filter expression; a lookup
                                    // failure counts as no data.
                                    if (FormOptionHelper.isOfflineFilter(modelSchemaProperty, parentFieldFragment.addingContainer)) {
                                        ArrayList<MasterDataPojo> masterData;

                                        try {
                                            Logger.e("MASTER_ISSUE", "setValue called 2");
                                            String hashKey = FormFieldUtils.computeHashKey(this.parentFieldFragment.getParentFormFragment().getForm().getFormId().toString(), this.modelSchemaProperty.getFilterStringExpression());
                                            masterData = (ArrayList<MasterDataPojo>) parentFieldFragment.presenter.dataManager.getMasterDataRepository().getMasterData(modelSchemaProperty.getMasterId(), hashKey);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            masterData = null;
                                        }

                                        if (Checks.hasItems(masterData)) {
                                            filteredList = MasterDataUtils.getFilteredColumnValues(masterData, dependentChild.modelSchemaProperty, FormOptionHelper.getOptionFilterPredicate(dependentChild.modelSchemaProperty), parentFieldFragment.addingContainer);
                                        }

                                        // Exactly one filtered option is selected automatically:
                                        // ["Pune"] gives an array child ["Pune"] and a scalar
                                        // child "Pune"; ["Pune","Goa"] or no options clears the
                                        // child.
                                        if (Checks.hasItems(filteredList)) {
                                            if (filteredList.size() == 1) {
                                                if (dependentChild.modelSchemaProperty.getType().equals("array")) {
                                                    dependentChild.setValue(filteredList, null);
                                                } else {
                                                    dependentChild.setValue(filteredList.get(0), null);
                                                }
                                            }
                                            else{
                                                dependentChild.setValue(null, null);
                                            }
                                        }
                                        else{
                                            dependentChild.setValue(null, null);
                                        }
                                    } else {
                                        // Without an offline filter, option loading for the child
                                        // is handed to FormOptionHelper.loadMasterOptions.
                                        FormOptionHelper.loadMasterOptions(dependentChild.modelSchemaProperty, this.getContext(),
                                                null, parentFieldFragment, null, null, dependentChild, false);
                                    }
                                }
                                // Auto-population is checked for any matching child, whatever its
                                // description, after the option handling above.
                                if(optionFilter.getActionConfig().containsKey("optionFilterConfig")){
                                    HashMap<String, Object> map = (HashMap<String, Object>) optionFilter.getActionConfig().get("optionFilterConfig");
                                    if(Checks.isNotNull(map)){
                                        Boolean autoPopulateAnswer = (Boolean) map.get("autoPopulateAnswer");
                                        Boolean populateAnswerFromMultipleRowsOfMaster = (Boolean) map.get("populateAnswerFromMultipleRowsOfMaster");

                                        // Boolean.TRUE.equals treats a missing or false flag as
                                        // off, and a null value skips population.
                                        if(Boolean.TRUE.equals(autoPopulateAnswer) && getValue() != null){
                                            ArrayList<MasterDataPojo> masterData = null;
                                            try {
                                                Logger.e("MASTER_ISSUE", "setValue called 2");
                                                String hashKey = FormFieldUtils.computeHashKey(this.parentFieldFragment.getParentFormFragment().getForm().getFormId().toString(), this.modelSchemaProperty.getFilterStringExpression());
                                                // If this read fails, masterData stays null and no
                                                // population happens.
                                                masterData = (ArrayList<MasterDataPojo>) parentFieldFragment.presenter.dataManager.getMasterDataRepository().getMasterData(modelSchemaProperty.getMasterId(), hashKey);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            if(Checks.hasItems(masterData)) {
                                                // The row type returned here must fit
                                                // populateAnswerFromMultipleRowsOfMaster, because
                                                // updateFieldAnswer casts rows differently in each
                                                // mode.
                                                ArrayList<?> filteredRows= MasterDataUtils.filterMasterData(masterData, this.modelSchemaProperty, fieldValue);
                                                //Update value
                                                AppUtils.showLoadingDialog(ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.processing_please_wait));
                                                // The update is posted to the main thread after 100
                                                // ms; the loading dialog shown just before it is
                                                // dismissed once the child has been updated.
                                                ApplicationFile.getInstance().runOnMainThreadDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        updateFieldAnswer(filteredRows,populateAnswerFromMultipleRowsOfMaster,dependentChild);
                                                        AppUtils.dismissProgressDialog();
                                                    }
                                                },100L);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } // endfor child views
            }
        } // endif
    } // end setValue

    public ModelSchemaProperty getModelSchemaProperty() {
        return this.modelSchemaProperty;
    }

    public String getRenderMode() {
        return this.renderMode;
    }

    public void setRenderMode(String mode) {
        this.renderMode = mode;
    }

    /**
     * None of the constructors in this class call this. Matching "EDIT" ignoring case picks the
     * fill-mode configuration and the remote-validation flag; any other mode picks the view-mode
     * configuration and leaves remoteValidation unchanged.
     */
    public void commonInitializer(){
        if(Checks.stringsEqualIgnoreCase(renderMode, "EDIT")){
            fieldDisplayConfiguration = modelSchemaProperty.getFillModeConfiguration();
            remoteValidation = modelSchemaProperty.getRemoteValidation();
        }
        else{
            fieldDisplayConfiguration = modelSchemaProperty.getViewModeConfiguration();
        }
    }

    /**
     * Forwards straight to the fragment's save with force false, without changing this.value or
     * refreshing the view.
     */
    public void onFormFieldValueChanged(ModelSchemaProperty modelSchemaProperty, Object prevValue, Object value, boolean isDialog) {
        parentFieldFragment.saveFieldValue(modelSchemaProperty, prevValue, value, false);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Shows the control only when remoteValidation is on, then styles it with defaults that the
     * schema's RemoteValidations button settings can override. validateOnly sets the validate
     * flag, and populateAnswer true forces validate off. For example, populateAnswer=true with
     * validateOnly=true gives populate true and validate false.
     */
    @SuppressLint("ResourceType")
    public void setRemoteValidation(TextView textView){
        if(remoteValidation) textView.setVisibility(VISIBLE);
        else textView.setVisibility(GONE);
        String hintText = getContext().getString(R.string.validate);
        TextConfiguration multimediaNoteTextConfig = new TextConfiguration();
        FontConfiguration fontConfiguration = new FontConfiguration();
        BackgroundConfiguration backgroundConfiguration = new BackgroundConfiguration();
        fontConfiguration.setFontSize("Medium");
        fontConfiguration.setFontWeight("Medium");
        fontConfiguration.setFontWeight("Medium");
        // Reading a color resource as a string is why the ResourceType lint check is suppressed.
        fontConfiguration.setFontColor(getResources().getString(R.color.AC_500));
        multimediaNoteTextConfig.setFontConfiguration(fontConfiguration);
        boolean shouldPopulate = false;
        boolean shouldValidate = true;
        ButtonConfiguration buttonConfiguration=null;
        if(modelSchemaProperty.getRemoteValidationsObject()!=null){
            RemoteValidations remoteValidation  = modelSchemaProperty.getRemoteValidationsObject();
            if(remoteValidation.getButtonConfiguration()!=null){
                buttonConfiguration = remoteValidation.getButtonConfiguration();
                if(Checks.isNotEmpty(buttonConfiguration.getLocalisedText()))
                    hintText = buttonConfiguration.getLocalisedText();
                if(Checks.isNotNull(buttonConfiguration.getBackgroundConfiguration()))
                    backgroundConfiguration = buttonConfiguration.getBackgroundConfiguration();
                if(Checks.isNotNull(buttonConfiguration.getTextConfiguration()))
                    multimediaNoteTextConfig = buttonConfiguration.getTextConfiguration();
            }
            //Check for validate only attribute
            if( remoteValidation.getValidateOnly()!=null){
                shouldValidate = remoteValidation.getValidateOnly();
            }

            //Check for populate answer attribute
            if( remoteValidation.getPopulateAnswer()!=null){
                shouldPopulate = remoteValidation.getPopulateAnswer();
                if( shouldPopulate) shouldValidate = false;
            }
        }


        // The background and styled text are applied whether or not a remote-validation
        // configuration exists.
        FormFieldUtils.applyBackground(textView, backgroundConfiguration);
        textView.setText(FormFieldUtils.buildStyledText(textView, hintText, multimediaNoteTextConfig));

        // Effectively-final copies are needed for capture by the anonymous click listener.
        ButtonConfiguration finalButtonConfiguration = buttonConfiguration;
        boolean finalShouldPopulate = shouldPopulate; boolean finalShouldValidate = shouldValidate;
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Value and configuration are checked at click time, not setup time, so a value
                // entered later still enables validation; otherwise a toast is shown.
                if(getValue() != null && modelSchemaProperty.getRemoteValidationsObject() != null){
                    String fieldCompositeKey = modelSchemaProperty.getFieldCompositeKey();
                    parentFieldFragment.getParentFormFragment().configureButtons(getValue(), finalShouldPopulate, finalShouldValidate,fieldCompositeKey,modelSchemaProperty.getLocalisedTitle(), finalButtonConfiguration);
                }
                else{
                    Toast.makeText(getContext(), "Remote Validations is not possible", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    @Override
    public void setVisibility(int visibility){
        super.setVisibility(visibility);
    }

}
