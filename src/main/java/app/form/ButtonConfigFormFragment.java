/*
 * Supplies the button-configuration step of task creation inside CreateTaskActivity. A static
 * builder produces a four-field object schema of two text fields and two color pickers. getAnswer
 * produces the matching answer map, taken from the edited task's start and abort actions or from
 * fixed defaults, and caches it in formAnswer. Every getAnswer call also queues a background task
 * that makes advanceSettingFragment redraw its start and abort buttons. addProperty stores each
 * child field's schema in the application-wide store and swaps the child into the activity's
 * fragment container; the other FormView methods delegate to FormViewUtils with this fragment or
 * return fixed values.
 */
package app.form;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;

import com.callevik.android.R;
import com.callevik.android.models.ButtonConfiguration;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.PrefilledDataResponse;
import com.callevik.android.models.TaskCriteria;
import com.callevik.android.models.VersionIdAndAnswerModel;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.form.FormView;
import com.callevik.android.ui.form.FormViewUtils;
import com.callevik.android.ui.form.SubmitFormActivity;
import com.callevik.android.ui.form.accessmatrix.AccessMatrix;
import com.callevik.android.ui.main.task.CreateTaskActivity;
import com.callevik.android.ui.main.task.TaskAdvanceSettingFragment;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.android.validators.form.FormValidator;
import com.callevik.android.widgets.breadCrumb.BreadCrumbView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;

import tasks.AsyncTaskBuilder;

public class ButtonConfigFormFragment extends FormFragment implements FormView  {
    /**
     * Once non-null, getAnswer returns this same object and never rereads the editing task; being
     * public, it can be set to null from outside to force a rebuild on the next call.
     */
    public ModelFormAnswer formAnswer;
    /**
     * Null until onCreateView runs.
     */
    CreateTaskActivity createTaskActivity;
    public TaskAdvanceSettingFragment advanceSettingFragment;
    /**
     * Builds the four-field "buttonConfig" object schema. getAnswer fills answers under
     * "buttonConfig0" to "buttonConfig3", which pair with this composite key and the property keys
     * "0" to "3".
     */
    public static ModelSchemaProperty createButtonConfigSchema(Context context) {
        // Each index++ yields "0", "1", "2" and "3" in turn, leaving index at 4. The property keys
        // below are written as the same literals, so order and properties match only while both
        // list four entries.
        int index = 0;
        ModelSchemaProperty modelSchemaProperty = new ModelSchemaProperty();
        modelSchemaProperty.setDescription("form");
        modelSchemaProperty.setTitle(context.getString(R.string.button_config));
        modelSchemaProperty.setType("object");
        ArrayList<String> order = new ArrayList<>();
        order.add("" + index++);
        order.add("" + index++);
        order.add("" + index++);
        order.add("" + index++);
        // HashMap keeps no insertion order, so the order list is the only record of the field
        // sequence.
        HashMap<String, ModelSchemaProperty> properties = new HashMap<>();

        // The start button's label is keyed "0" and its color "1"; the decline pair follows as "2"
        // and "3".
        properties.put(
                "" + 0,
                createTextFieldSchema(context.getString(R.string.start_button_name))
        );
        properties.put(
                "" + 1,
                createColorPickerSchema(context.getString(R.string.choose_color))
        );
        properties.put(
                "" + 2,
                createTextFieldSchema(context.getString(R.string.decline_button_name))
        );
        properties.put(
                "" + 3,
                createColorPickerSchema(context.getString(R.string.choose_color))
        );

        modelSchemaProperty.setOrder(order);
        modelSchemaProperty.setProperties(properties);
        modelSchemaProperty.setFieldCompositeKey("buttonConfig");
        return modelSchemaProperty;
    }

    /**
     * Differs from createTextFieldSchema only in its description string, "colorpicker" instead of
     * "textfield".
     */
    private static ModelSchemaProperty createColorPickerSchema(String descriptionText) {
        ModelSchemaProperty modelSchemaProperty = new ModelSchemaProperty();
        modelSchemaProperty.setTitle(descriptionText);
        modelSchemaProperty.setType("string");
        modelSchemaProperty.setDescription("colorpicker");
        return modelSchemaProperty;
    }


    private Bundle buildArguments(ModelSchemaProperty schema) {
        Bundle args = new Bundle();
        // The schema is handed over through the application-wide store; the bundle stays empty.
        ApplicationFile.getInstance()
                .saveSchemaProperty(SubmitFormActivity.fieldKeyOf(schema), schema);
        return args;
    }

    private static ModelSchemaProperty createTextFieldSchema(String descriptionText) {
        ModelSchemaProperty modelSchemaProperty = new ModelSchemaProperty();
        modelSchemaProperty.setTitle(descriptionText);
        modelSchemaProperty.setType("string");
        modelSchemaProperty.setDescription("textfield");
        return modelSchemaProperty;
    }

    /**
     * SuppressLint("ResourceType") lets the color resource ids below be passed to getString
     * without a lint error.
     */
    @SuppressLint("ResourceType")
    @Override
    public ModelFormAnswer getAnswer() {


        // Prefill from the editing task happens only on the first call; once formAnswer is cached,
        // both this block and the defaults block are skipped.
        if(createTaskActivity.getEditingTask() != null &&formAnswer == null){
            TaskCriteria  criteria =  createTaskActivity.getEditingTask().getTaskCriteria();
            // With criteria present, formAnswer becomes non-null even if both actions are null, so
            // the defaults block is skipped. Example: start text "Go" with no color and no abort
            // action gives buttonConfig0 "Go" and buttonConfig1 the Green500 string, with no
            // buttonConfig2 or buttonConfig3.
            if (criteria != null) {
                formAnswer = new ModelFormAnswer();
                LinkedHashMap<String,Object> map = new LinkedHashMap<>();
                if(criteria.getStartAction() != null){
                    if(criteria.getStartAction().getActionText() != null){
                        map.put("buttonConfig0",criteria.getStartAction().getActionText());
                    }else{
                        map.put("buttonConfig0","Start");
                    }
                    if(criteria.getStartAction().getColor() != null){
                        map.put("buttonConfig1",criteria.getStartAction().getColor());
                    }else {
                        map.put("buttonConfig1",getResources().getString(R.color.Green500));
                    }
                }

                // The abort pair falls back to "Decline" and Red500, the same defaults a new task
                // gets below.
                if(criteria.getAbortAction() != null){
                    if(criteria.getAbortAction().getActionText() != null){
                        map.put("buttonConfig2",criteria.getAbortAction().getActionText());
                    }else {
                        map.put("buttonConfig2","Decline");
                    }
                    if(criteria.getAbortAction().getColor() != null){
                        map.put("buttonConfig3",criteria.getAbortAction().getColor());
                    }else {
                        map.put("buttonConfig3",getResources().getString(R.color.Red500));
                    }
                }

                formAnswer.setAnswer(map);
            }
        }

        // Reached with formAnswer null when no task is being edited or the edited task has no
        // criteria; both cases get all four defaults.
        if(formAnswer == null){
            formAnswer = new ModelFormAnswer();
            LinkedHashMap<String,Object> map = new LinkedHashMap<>();
            map.put("buttonConfig0","Start");
            map.put("buttonConfig1",getResources().getString(R.color.Green500));
            map.put("buttonConfig2","Decline");
            map.put("buttonConfig3",getResources().getString(R.color.Red500));
            formAnswer.setAnswer(map);
        }
        // Every call queues a task whose onComplete refreshes both buttons. advanceSettingFragment
        // must therefore be set before getAnswer runs. Errors and cancellation are ignored.
        new AsyncTaskBuilder<>().execute(new AsyncTaskBuilder.TaskCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete() {
                advanceSettingFragment.updateAbortButton();
                advanceSettingFragment.updateStartButton();

            }

            @Override
            public void onError(Throwable th) {

            }

            @Override
            public void onCancel() {

            }
        });

        // Callers receive the cached instance itself, so any change they make to it shows up in
        // later calls.
        return formAnswer;
    }

    @Override
    public void addProperty(ModelSchemaProperty schema, FormFragment formFragment, int index) {
        // buildArguments saves the schema to the store before the transaction is scheduled, so it
        // is already there when the child starts.
        formFragment.setArguments(buildArguments(schema));

        attachInjector(formFragment);
        // replace removes whatever fragment occupies the container, so only one child field is
        // shown at a time; the index argument is not read.
        createTaskActivity
                .getSupportFragmentManager()
                .beginTransaction()
                .replace (R.id.frame_layout_fragment_container,formFragment)
                .commit();

        // commit only schedules the transaction, so isAdded is true here only for a child that was
        // already added before this call; the saved state that is returned is not kept.
        if(formFragment.isAdded()){
            createTaskActivity.getSupportFragmentManager().saveFragmentInstanceState(formFragment);
        }

    }


    @Override
    public void onAttach(Context context) {
        // Sets this fragment as its own parent field before the superclass attach work runs.
        setParentField(this);
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // createTaskActivity is only assigned here, so getAnswer and addProperty need the view to
        // have been created. Hosting this fragment in any other activity fails the cast.
        createTaskActivity = (CreateTaskActivity) getBaseActivity();
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    public static ButtonConfigFormFragment newInstance() {
        return new ButtonConfigFormFragment();
    }

    @Override
    public void setValue2(Object value) {
        FormViewUtils.setCachedValue(this, value);
    }

    /**
     * Here the scroll view, validator, submitted answer, access matrix, media map, media list and
     * root view all come back null, and setValidator, setSubmitEnabled and refreshView do nothing,
     * so callers must handle these empty results.
     */
    @Override
    public NestedScrollView getScrollView() {
        return null;
    }

    @Override
    public void setValidator(FormValidator validator) {

    }

    @Override
    public void reset() {
        FormViewUtils.clearAnswers(this);
    }

    @Override
    public String getFormId3() {
        return FormViewUtils.getCurrentFormId(this);
    }

    @Override
    public ModelFormAnswer getDraftAnswer() {
        return FormViewUtils.getCurrentAnswer(this);
    }

    @Override
    public void setSubmitEnabled(boolean enabled) {

    }

    @Override
    public BreadCrumbView getBreadCrumbView() {
       return FormViewUtils.getBreadCrumbs(this);
    }

    @Override
    public void showMessage2(String message) {
        FormViewUtils.showCurrentWarning(this, message);
    }

    @Override
    public String getFormTitle() {
        return FormViewUtils.getFormTitleText(this);
    }

    @Override
    public ModelFormAnswer getSubmittedAnswer() {
        return null;
    }

    @Override
    public boolean hasAnswerFor(String key) {
        return false;
    }

    @Override
    public AccessMatrix getAccessMatrix2() {
        return null;
    }

    @Override
    public void showToast2(String message) {
        FormViewUtils.setCurrentTitle(this, message);
    }

    @Override
    public FragmentManager getFragmentManager2() {
        // Delegates to the parent form fragment, so a parent must be set before this is called.
        return getParentFormFragment().getFragmentManager2();
    }

    @Override
    public String getVersionId() {
        return FormViewUtils.getCurrentVersionId(this);
    }

    @Override
    public String getFormName() {
        return FormViewUtils.getCurrentFormName(this);
    }

    /**
     * Reports submitting in every state, while isEditable and hasAnswerFor always return false.
     */
    @Override
    public boolean isSubmitting() {
        return true;
    }

    @Override
    public void showTitle2(String message) {
        FormViewUtils.showStatusText(this, message);
    }

    @Override
    public void postRunnable(Runnable r) {
        ApplicationFile.getInstance().runOnMainThread(r);
    }

    @Override
    public LinkedHashMap<String, BaseMediaInterface> getMediaMap() {
        return null;
    }

    @Override
    public void configureButtons(Object submitted, Boolean requiresSubmission, Boolean draftEnabled, String submitText, String draftText, ButtonConfiguration buttonConfiguration) {
        FormViewUtils.configureSubmitButtons(this, submitted, requiresSubmission, draftEnabled, submitText, draftText, buttonConfiguration);
    }

    @Override
    public void attachInjector(FormFragment childFragment) {
        FormViewUtils.attachFragmentInjector(this, childFragment);
    }

    @Override
    public VersionIdAndAnswerModel findVersion(String versionId) {
        return FormViewUtils.findVersionAnswer(this, versionId);
    }

    @Override
    public ArrayList<BaseMediaInterface> getMediaList() {
        return null;
    }

    @Override
    public com.callevik.android.validators.form.FormValidator getValidator() {
        return null;
    }

    @Override
    public void setAnswerValue(Object answerValue) {
        FormViewUtils.applyAnswerValue(this, answerValue);
    }

    @Override
    public void setTitle3(String formTitle) {
        FormViewUtils.showErrorText(this, formTitle);
    }

    @Override
    public void refreshView() {

    }

    @Override
    public View getRootView() {
        return null;
    }

    @Override
    public boolean isEditable() {
        return false;
    }

    @Override
    public HashSet getSelectedIds() {
        return FormViewUtils.getCurrentSelectedIds(this);
    }

    @Override
    public void showWarning2(String warningMessage) {
        FormViewUtils.showToastMessage(this, warningMessage);
    }

    @Override
    public PrefilledDataResponse getPrefilledData() {
        return FormViewUtils.getCurrentPrefilled(this);
    }

    @Override
    public void setLoading(boolean loading) {
        FormViewUtils.setCurrentLoading(this, loading);
    }


}
