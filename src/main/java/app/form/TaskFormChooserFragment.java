/*
 * Fragment inside a task-creation screen that lets the user pick a form template from the current
 * group's member forms. On a pick, it caches the template's schema, shows a chooser row with the
 * form name and renders the schema in READ mode below it. Most FormView members simply forward to
 * FormViewUtils with this fragment as the view. createTaskActivity is set only in onCreateView, so
 * getAnswer, getForm, addProperty and onClick depend on that having run first. onAttach picks the
 * parent field according to the parent fragment's type.
 */
package app.form;

import navigation.AppContainer;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;

import api.ItemClickListener;

import app.dialogs.SpinnerDialogFragment;

import app.formfields.FormFieldUtils;

import com.callevik.android.R;
import com.callevik.android.models.ButtonConfiguration;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.PrefilledDataResponse;
import com.callevik.android.models.VersionIdAndAnswerModel;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.form.FormView;
import com.callevik.android.ui.form.FormViewUtils;
import com.callevik.android.ui.form.SubmitFormActivity;
import com.callevik.android.ui.form.accessmatrix.AccessMatrix;
import com.callevik.android.ui.main.task.CreateTaskActivity;
import com.callevik.android.ui.main.task.TaskAdvanceSettingFragment;
import com.callevik.android.ui.main.task.TaskTemplateParentFragment;
import com.callevik.android.validators.form.FormValidator;
import com.callevik.android.widgets.breadCrumb.BreadCrumbView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.UUID;

public class TaskFormChooserFragment extends FormFragment implements FormView, View.OnClickListener {
    /**
     * This tag is set on every chooser row that onClick inflates.
     */
    public static String CHOOSE_FORM_TAG = "CHOOSE_FORM";
    /**
     * Holds the hosting activity. It stays null until onCreateView runs.
     */
    CreateTaskActivity createTaskActivity;
    /**
     * Created lazily by getAnswer.
     */
    ModelFormAnswer formAnswer;
    /**
     * Holds the template picked in the dialog. While it is null, getForm falls back to the first
     * group form.
     */
    ModelForm chosenForm;

    /**
     * Holds the parent passed to onCreateView. It supplies layout params when chooser rows are
     * inflated and may be null.
     */
    ViewGroup container;


    /**
     * Caches the schema in ApplicationFile under the SubmitFormActivity.fieldKeyOf key. The
     * returned Bundle carries no entries, so the schema is shared only through that cache.
     */
    private Bundle buildArguments(ModelSchemaProperty schema) {
        Bundle arguments = new Bundle();
        ApplicationFile.getInstance().saveSchemaProperty(SubmitFormActivity.fieldKeyOf(schema), schema);
        return arguments;
    }

    @Override
    public ModelFormAnswer getSubmittedAnswer() {
        return null;
    }

    @Override
    public ModelFormAnswer getAnswer() {
        // The first call creates an empty answer. On later calls, while an editing task exists,
        // the earlier answer is replaced by a new empty one.
        if (formAnswer == null) {
            formAnswer = new ModelFormAnswer();
        } else {
            if (createTaskActivity.getEditingTask() != null) {
                formAnswer = new ModelFormAnswer();
                LinkedHashMap map = new LinkedHashMap<String, Object>();
                map.put("0", createTaskActivity.getEditingTask().getAnswers());
            }
        }

        return formAnswer;
    }

    @Override
    public void postRunnable(Runnable run) {
        ApplicationFile.getInstance().runOnMainThread(run);
    }

    @Override
    public boolean isSubmitting() {
        // Always reports that a submit is in progress.
        return true;
    }

    @Override
    public void setSubmitEnabled(boolean status) {
        FormViewUtils.setFlag(this, status);
    }

    @Override
    public void showTitle2(String title) {
        FormViewUtils.applyTitle(this, title);
    }

    @Override
    public void showWarning2(String title) {
        FormViewUtils.showCurrentWarning(this, title);
    }

    @Override
    public void showMessage2(String message) {
        FormViewUtils.showStatusText(this, message);
    }

    @Override
    public void showToast2(String title) {
        FormViewUtils.showToastMessage(this, title);
    }

    @Override
    public String getFormName() {
        return FormViewUtils.getCurrentFormName(this);
    }

    @Override
    public String getFormTitle() {
        return FormViewUtils.getFormTitleText(this);
    }

    @Override
    public void setTitle3(String title) {
        FormViewUtils.setCurrentTitle(this, title);
    }

    @Override
    public BreadCrumbView getBreadCrumbView() {
        return FormViewUtils.getBreadCrumbs(this);
    }

    @Override
    public FragmentManager getFragmentManager2() {
        // Resolved through the parent form fragment rather than through FormViewUtils.
        return getParentFormFragment().getFragmentManager2();
    }

    @Override
    public boolean isEditable() {
        // Always false, which matches the READ mode that onClick passes to renderSchema.
        return false;
    }

    @Override
    public PrefilledDataResponse getPrefilledData() {
        return FormViewUtils.getCurrentPrefilled(this);
    }

    @Override
    public boolean hasField(String key) {
        return FormViewUtils.hasAnswerFor(this, key);
    }

    @Override
    public void setValue2(Object value) {
        FormViewUtils.setCachedValue(this, value);
    }

    @Override
    public void refreshView() {
        FormViewUtils.clearAnswers(this);
    }

    @Override
    public NestedScrollView getScrollView() {
        return FormViewUtils.getCurrentScrollView(this);
    }

    @Override
    public void setValidator(FormValidator formValidator) {
        FormViewUtils.bindValidator(this, formValidator);
    }

    @Override
    public FormValidator getValidator() {
        return FormViewUtils.getCurrentValidator(this);
    }

    @Override
    public void setLoading(boolean loading) {
        FormViewUtils.setCurrentLoading(this, loading);
    }

    /**
     * Does nothing, so chosenForm and formAnswer survive a reset.
     */
    @Override
    public void reset() {

    }

    @Override
    public VersionIdAndAnswerModel findVersion(String version) {
        return FormViewUtils.findVersionAnswer(this, version);
    }

    @Override
    public ArrayList getMediaList() {
        return FormViewUtils.getMediaItems(this);
    }

    @Override
    public LinkedHashMap getMediaMap() {
        return FormViewUtils.getCurrentMediaMap(this);
    }

    @Override
    public View getRootView() {
        return FormViewUtils.getRootLayout(this);
    }

    @Override
    public String getVersionId() {
        return FormViewUtils.getCurrentVersionId(this);
    }

    @Override
    public String getFormId3() {
        return FormViewUtils.getCurrentFormId(this);
    }

    @Override
    public ModelFormAnswer getDraftAnswer() {
        return FormViewUtils.getDraftAnswerValue(this);
    }

    @Override
    public void setAnswerValue(Object value) {
        FormViewUtils.applyAnswerValue(this, value);
    }

    @Override
    public HashSet getSelectedIds() {
        return FormViewUtils.getCurrentSelectedIds(this);
    }

    @Override
    public void configureButtons(Object submitAnswer, Boolean btnSubmitHidden, Boolean btnSaveDraftHidden, String txtDraft, String txtSubmit, ButtonConfiguration buttonConfiguration) {
        FormViewUtils.configureSubmitButtons(this, submitAnswer, btnSubmitHidden, btnSaveDraftHidden, txtDraft, txtSubmit, buttonConfiguration);
    }

    @Override
    public void attachInjector(FormFragment fragment) {
        FormViewUtils.attachFragmentInjector(this, fragment);
    }

    @Override
    public AccessMatrix getAccessMatrix2() {
        return FormViewUtils.getCurrentAccessMatrix(this);
    }

    @Override
    public ModelForm getForm() {
        // get(0) throws when the group has no
        // forms.
        if (chosenForm != null) {
            return chosenForm;
        }
        // The template list is fetched again on each call for the activity's group and the
        // logged-in user.
        ArrayList<ModelForm> templates = FormFieldUtils.getGroupMemberForms(AppContainer.getInstance(), createTaskActivity.getGroupId(), ApplicationFile.getInstance().getPreferences().getLoggedInUserId());
        return templates.get(0);
    }

    @Override
    public void addProperty(ModelSchemaProperty schema, FormFragment fragment, int position) {
        // Arguments and the injector are attached before the transaction, so the fragment has both
        // when it is created.
        fragment.setArguments(buildArguments(schema));

        attachInjector(fragment);

        // replace removes whatever fragment currently occupies the container.
        createTaskActivity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_layout_fragment_container, fragment)
                .commit();

        // commit() only schedules the transaction, so isAdded is true here only if the fragment
        // was already attached. saveFragmentInstanceState throws for a fragment that is not in the
        // manager, hence the guard.
        if (fragment.isAdded()) {
            createTaskActivity.getSupportFragmentManager().saveFragmentInstanceState(fragment);
        }
    }

    @Override
    public void onAttach(Context context) {
        // The parent field is set before super.onAttach runs. A parent of any other type leaves it
        // unset.
        if (getParentFragment() instanceof TaskTemplateParentFragment) {
            setParentField((TaskTemplateParentFragment) getParentFragment());
        } else if (getParentFragment() instanceof TaskAdvanceSettingFragment) {
            setParentField((TaskAdvanceSettingFragment) getParentFragment());
        }
        super.onAttach(context);
    }

    @Override
    public void onClick(final View v) {
        // The list is fetched at click time, and the listener captures this same list, so a dialog
        // position indexes it directly.
        final ArrayList<ModelForm> forms = FormFieldUtils.getGroupMemberForms(AppContainer.getInstance(), createTaskActivity.getGroupId(), ApplicationFile.getInstance().getPreferences().getLoggedInUserId());
        SpinnerDialogFragment.showListWithCallback(forms, "", "Choose Template", true, new ItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id, SpinnerDialogFragment alertDialog, Object item) {
                // For example, choosing the third dialog entry gives position 2, which selects
                // forms.get(2).
                ModelForm clickedForm = forms.get(position);
                chosenForm = clickedForm;
                // The form's raw schema is converted into a ModelSchemaProperty through the shared
                // object mapper.
                final ModelSchemaProperty schema = ApplicationFile.getInstance().getObjectMapper().convertValue(clickedForm.getSchema(), ModelSchemaProperty.class);

                // This cache key is the form id string, which is not the fieldKeyOf key that
                // buildArguments uses.
                ApplicationFile.getInstance().saveSchemaProperty(clickedForm.getFormId().toString(), schema);

                // remove all views and insert a new chooser row.
                addingContainer.removeAllViews();
                // The container is used only for layout params, not as the parent. The row is
                // attached to addingContainer instead.
                LinearLayout presetButton = (LinearLayout) getLayoutInflater().inflate(R.layout.task_schema_choose_menu, container, false);
                presetButton.setTag(CHOOSE_FORM_TAG);
                // The new row registers this same handler, so tapping it reopens the dialog and
                // rebuilds the row and schema.
                presetButton.setOnClickListener(TaskFormChooserFragment.this::onClick);
                addingContainer.addView(presetButton);

                TextView presetName = (TextView) presetButton.findViewById(R.id.formNameTextView);
                presetName.setText(clickedForm.getLocalisedName());

                // Passes the chosen form id to the activity.
                createTaskActivity.setFormId(clickedForm.getFormId());

                // Renders the chosen schema read-only beneath the chooser row.
                renderSchema(schema, addingContainer, "READ", null);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host must be a CreateTaskActivity, or this cast throws. It is set before
        // super.onCreateView, so any override of this class reached during that call can already
        // use it.
        createTaskActivity = (CreateTaskActivity) getActivity();
        View view = super.onCreateView(inflater, container, savedInstanceState);
        this.container = container;
        return view;
    }

    /**
     * Takes no arguments; the fragment gets its state from the host activity and from user picks.
     */
    public static TaskFormChooserFragment newInstance() {
        TaskFormChooserFragment fragment = new TaskFormChooserFragment();
        return fragment;
    }


}
