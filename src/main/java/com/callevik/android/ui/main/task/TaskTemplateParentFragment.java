/*
 * Lets the user pick a form template for a task and then renders that template as a nested form
 * inside this fragment. onCreateView shows the chooser, or goes straight to showTemplateForm when
 * the host CreateTaskActivity already holds a schema. Picking a form from the spinner dialog
 * resets the answers, stores the form id and schema on the activity, clears the breadcrumb and
 * calls showTemplateForm, which puts a TaskFormChooserFragment into the child container. As a
 * FormView, child fragments call back into addProperty to open nested properties; sections add a
 * breadcrumb tab and a back stack entry named by their field key, and tapping a crumb pops back to
 * it. Most other FormView methods delegate to FormViewUtils with this fragment.
 */
package com.callevik.android.ui.main.task;

import app.form.FormFragment;
import app.form.TaskFormChooserFragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;

import app.util3.AppUtils;
import app.util3.UiUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.dialogs.SpinnerDialogFragment;
import app.formfields.DialogBuilder;
import api.ItemClickListener;
import collections.keyed.IndexedValueListener;
import collections.keyed.KeyedValue;
import ui.contract.ActionCallback;

import com.callevik.android.Fragments.ConfirmBoxDialogFragment;
import com.callevik.android.R;
import com.callevik.android.models.ButtonConfiguration;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.NavigationNode;
import com.callevik.android.models.PrefilledDataResponse;
import com.callevik.android.models.VersionIdAndAnswerModel;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.form.FormView;
import com.callevik.android.ui.form.FormViewUtils;
import com.callevik.android.ui.form.SubmitFormActivity;
import com.callevik.android.ui.form.accessmatrix.AccessMatrix;
import com.callevik.android.validators.form.FormValidator;
import com.callevik.android.widgets.breadCrumb.BreadCrumbView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;

public class TaskTemplateParentFragment extends HiltTaskBaseFragment implements FormView {

    @BindView(R.id.breadCrumbView)
    BreadCrumbView breadCrumbView;

    @BindView(R.id.chooseTemplateContainer)
    LinearLayout chooseTemplateContainer;
    @BindView(R.id.templateContainer)
    LinearLayout templateContainer;
    @BindView(R.id.chooseFormBackgroundContainer)
    RelativeLayout chooseFormBackgroundContainer;
    @BindView(R.id.chooseTemplateButton)
    Button chooseTemplateButton;
    @BindView(R.id.formNameTextView)
    TextView formNameTextView;
    /**
     * Root form fragment, recreated by each showTemplateForm call and placed in the child
     * container without a back stack entry.
     */
    public TaskFormChooserFragment templateFormFragment;

    /**
     * Built lazily by getAnswer and set back to null when a new template is picked, so the next
     * getAnswer starts from scratch.
     */
    ModelFormAnswer cachedAnswer;
    /**
     * Holds the schema last passed to showTemplateForm, before it is copied and wrapped in a form.
     */
    ModelSchemaProperty selectedTemplate;

    /**
     * Assigned only in onCreateView, so the click handlers and FormView methods that read it
     * depend on the view having been created first.
     */
    CreateTaskActivity createTaskActivity;

    /**
     * Stores the property in the ApplicationFile singleton under its field key and puts only that
     * key and the index in the bundle, so the receiving fragment looks the property up by key.
     */
    private Bundle createFragmentArguments(ModelSchemaProperty propertyModel, int cmpsIndex) {

        Bundle args = new Bundle();
        ApplicationFile.getInstance().saveSchemaProperty(SubmitFormActivity.fieldKeyOf(propertyModel), propertyModel);
        args.putInt("index", cmpsIndex);
        args.putString("modelSchemaPropertyFieldCompositeKey", SubmitFormActivity.fieldKeyOf(propertyModel));

        return args;
    }

    /**
     * Each call pushes one more tab keyed by the property, labelled with its localised title for
     * sections and with the generic template string otherwise, then reapplies the styling and
     * replaces the crumb listener.
     */
    private void configureBreadCrumb(ModelSchemaProperty propertyModel, FormFragment fragment, Integer cmpsIndex) {
        
        if (propertyModel.getDescription().equals("section")) {
            breadCrumbView.pushTab(new KeyedValue<>(propertyModel, propertyModel.getLocalisedTitle()));
        } else {
            breadCrumbView.pushTab(new KeyedValue<>(propertyModel, getString(R.string.template)));
        }

        breadCrumbView.setTabBarBackgroundRes(R.color.white);
        breadCrumbView.setSelectedTabArrowColorRes(R.color.holo_purple_dark);
        breadCrumbView.setSelectedTabTextColorRes(R.color.holo_purple_dark);
        breadCrumbView.setTabBarHidden(true);
        breadCrumbView.setAllTabTextColorRes(R.color.Gray);
        breadCrumbView.setAllTabArrowColorRes(R.color.Gray);


        breadCrumbView.setOnBreadCrumbListner(new IndexedValueListener<ModelSchemaProperty>() {
            @Override
            public void onValueAt(KeyedValue<ModelSchemaProperty> data, int position) {

                // The title for the tapped property is applied before the back stack is popped.
                navigateToFragmentKey(data.getKey().getFieldCompositeKey());

                // The first crumb clears the whole back stack, any other one pops back to its own entry
                if (position == 0) {
                    if (getChildFragmentManager().getBackStackEntryCount() > 0) {
                        // Popping the first entry inclusively removes every section entry, which
                        // leaves the root template fragment that showTemplateForm added without a
                        // back stack entry.
                        FragmentManager.BackStackEntry firstBackStackEntry = getChildFragmentManager().getBackStackEntryAt(0);
                        getChildFragmentManager().popBackStack(firstBackStackEntry.getId(),
                                FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    }
                } else {
                    if (getChildFragmentManager().getBackStackEntryCount() > 0) {
                        // Pops to the entry named by the field key, the same name addProperty
                        // passes to addToBackStack; flag 0 keeps that section on top.
                        getChildFragmentManager().popBackStack(data.getKey().getFieldCompositeKey(), 0);
                    }
                }
            }
        });
    }

    /**
     * Tapping the chosen-form area asks for confirmation first; on confirm it runs the same flow
     * as the choose button, including its edit-mode check.
     */
    @OnClick(R.id.chooseFormBackgroundContainer)
    public void chooseNewTemplate() {
        ConfirmBoxDialogFragment.show(new DialogBuilder().setTitle(getString(R.string.replace_template))
                .withDimensions(R.drawable.ic_warning_filled, 60, 60)
                .withPositiveText(getString(R.string.reset))
                .withNegativeText(getString(R.string.cancel))
                .withConfirmListener(new ActionCallback() {
                    @Override
                    public void onAction() {
                        chooseTemplateOnClick();
                    }
                }), createTaskActivity.getSupportFragmentManager(), "");

    }

    @OnClick(R.id.chooseTemplateButton)
    public void chooseTemplateOnClick() {

        // While editing an existing task the template is fixed, so the method returns before any
        // state changes.
        if(createTaskActivity.getEditingTask() != null){
            UiUtils.showLongToast(getString(R.string.cant_change_template_in_edit_mode));
            return;
        }

        // The dialog lists the activity's forms; the clicked position indexes straight into
        // createTaskActivity.forms.
        SpinnerDialogFragment.showListWithCallback((ArrayList) createTaskActivity.forms, "", "",
                true, new ItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id, SpinnerDialogFragment dialog, Object item) {

                        // Dropping the cached answer and giving the activity a fresh one discards
                        // answers from the previous template.
                        cachedAnswer = null;
                        createTaskActivity.setFormAnswer(new ModelFormAnswer());

                        // The form's raw schema is converted into a ModelSchemaProperty through
                        // the shared ObjectMapper.
                        ModelSchemaProperty modelSchemaProperty = ApplicationFile.getInstance()
                                .getObjectMapper()
                                .convertValue(createTaskActivity.forms.get(position).getSchema(), ModelSchemaProperty.class);
                        createTaskActivity.setFormId(createTaskActivity.forms.get(position).getFormId());
                        createTaskActivity.setSchemaProperty(modelSchemaProperty);
                        // Tab 0's label is rebuilt, and the old crumbs are cleared so that
                        // showTemplateForm pushes the new root tab onto an empty bar.
                        createTaskActivity.getTabLayout().getTabAt(0).setText(createTaskActivity.getPagerAdapter().getTabView(0, true));
                        breadCrumbView.clearTabs();

                        showTemplateForm(modelSchemaProperty);
                    }
                });

    }

    /**
     * Shows a loading dialog, then does the work in a Runnable posted 10 ms later on this thread's
     * looper; the dialog is dismissed on a fixed 1000 ms timer rather than when the form finishes
     * loading.
     */
    public void showTemplateForm(ModelSchemaProperty modelSchemaProperty) {
        AppUtils.showLoadingDialog("  ");

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                chooseTemplateContainer.setVisibility(View.GONE);
                templateContainer.setVisibility(View.VISIBLE);

                templateFormFragment = TaskFormChooserFragment.newInstance();

                Bundle argsBundle = new Bundle();

                // The form id is set on the passed schema before it is copied, so the wrapped copy
                // carries it as well.
                modelSchemaProperty.setFormId(createTaskActivity.getFormId());
                // The copy is wrapped in a form and saved by field key, while selectedTemplate
                // keeps the unwrapped original.
                ModelSchemaProperty propertyModel = TaskPagerAdapter.wrapInForm(modelSchemaProperty.getModelSchemaPropertyCopy());
                ApplicationFile.getInstance().saveSchemaProperty(SubmitFormActivity.fieldKeyOf(propertyModel), propertyModel);

                // Group and form id are passed as strings, and the render mode is fixed to EDIT.
                argsBundle.putString("group_id", createTaskActivity.getGroupId().toString());
                argsBundle.putString("formId", createTaskActivity.getFormId().toString());
                argsBundle.putString("renderMode", "EDIT");

                templateFormFragment.setArguments(argsBundle);

                formNameTextView.setText(propertyModel.getLocalisedTitle());
                selectedTemplate = modelSchemaProperty;

                // The root crumb uses index 0; because propertyModel is the wrapped form, its
                // description decides whether the tab shows the title or the template string.
                configureTemplateBreadCrumb(TaskTemplateParentFragment.this, propertyModel, templateFormFragment, 0);

                // Replacing without addToBackStack makes this fragment the base that the crumb at
                // position 0 pops back to.
                getChildFragmentManager().beginTransaction()
                        .replace(R.id.frame_layout_fragment_container, templateFormFragment)
                        .commit();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppUtils.dismissProgressDialog();
                    }
                }, 1000);

            }
        }, 10);
    }



    /**
     * Called by child form fragments to open a nested property in the shared child container.
     */
    @Override
    public void addProperty(ModelSchemaProperty propertyModel, FormFragment addPropertyFragment, int cmpsIndex) {

        if ("section".equals(propertyModel.getDescription())) {
            configureBreadCrumb(propertyModel, addPropertyFragment, cmpsIndex);
        }

        // Arguments are set before the transaction so the fragment can read them when it is
        // created.
        addPropertyFragment.setArguments(createFragmentArguments(propertyModel, cmpsIndex));

        // Makes this fragment the parent field of the new fragment, so the nested form can call
        // back into this FormView.
        attachInjector(addPropertyFragment);

        // Sections slide in and go on the back stack under their field key
        if ("section".equals(propertyModel.getDescription())) {

            getChildFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.enter_from_right, 0, R.anim.exit_to_right, 0)
                    .replace(R.id.frame_layout_fragment_container, addPropertyFragment, propertyModel.getFieldCompositeKey())
                    .addToBackStack(propertyModel.getFieldCompositeKey())
                    .commitAllowingStateLoss();
        } else {
            // Properties other than sections replace the container without a back stack entry, so
            // back navigation and crumbs return to the most recent section.
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.frame_layout_fragment_container, addPropertyFragment)
                    .commitAllowingStateLoss();
        }

        // Commits run asynchronously, so this saves state only if the fragment was already
        // attached before this call.
        if(addPropertyFragment.isAdded()){
            getChildFragmentManager().saveFragmentInstanceState(addPropertyFragment);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.task_template_fragment, container, false);

        ButterKnife.bind(this, rootView);
        // The host must be a CreateTaskActivity; any other activity makes this cast throw
        // ClassCastException.
        createTaskActivity = (CreateTaskActivity) getActivity();

        // The chooser is shown and the form hidden first; showTemplateForm swaps them later.
        chooseTemplateContainer.setVisibility(View.VISIBLE);
        templateContainer.setVisibility(View.GONE);

        // When the activity already holds a schema, the form is rendered at once without going
        // through the chooser.
        if(createTaskActivity.getSchemaProperty() != null){
            showTemplateForm(createTaskActivity.getSchemaProperty());
        }

        return rootView;
    }

    /**
     * Static entry point that runs configureBreadCrumb on the given instance.
     */
    static void configureTemplateBreadCrumb(TaskTemplateParentFragment taskTemplateParentFragment, ModelSchemaProperty propertyModel, FormFragment fragment, Integer cmpsIndex) {
        taskTemplateParentFragment.configureBreadCrumb(propertyModel, fragment, cmpsIndex);
    }

    @Override
    public void setValue(Object value) {
        FormViewUtils.setCachedValue(this, value);
    }

    @Override
    public ModelForm getForm() {
        // Loads the form from the local database by the activity's current form id.
        return database.getFormDao().findByFormId(createTaskActivity.getFormId());
    }

    @Override
    public void refreshView() {

    }

    @Override
    public void navigateTo(NavigationNode node) {

    }

    @Override
    public NestedScrollView getScrollView() {
        return FormViewUtils.getCurrentScrollView(this);
    }

    @Override
    public void setValidator(FormValidator validator) {
        FormViewUtils.bindValidator(this, validator);
    }

    @Override
    public void reset() {
        FormViewUtils.clearAnswers(this);
    }

    @Override
    public String getFormVersionId() {
        return FormViewUtils.getCurrentVersionId(this);
    }

    @Override
    public ModelFormAnswer getDraftAnswer() {
        return FormViewUtils.getCurrentAnswer(this);
    }

    @Override
    public View getRootView() {
        return FormViewUtils.getRootLayout(this);
    }

    @Override
    public boolean isEditable() {
        return false;
    }

    @Override
    public void setSubmitEnabled(boolean enabled) {
        FormViewUtils.setFlag(this, enabled);
    }

    @Override
    public BreadCrumbView getBreadCrumbView() {
        return breadCrumbView;
    }

    @Override
    public void showErrorText(String text) {
        FormViewUtils.showErrorText(this, text);
    }

    @Override
    public ModelFormAnswer getSubmittedAnswer() {
        return null;
    }

    @Override
    public boolean hasAnswerFor(String key) {
        return FormViewUtils.hasAnswerFor(this, key);
    }

    @Override
    public AccessMatrix getAccessMatrix() {
        return FormViewUtils.getCurrentAccessMatrix(this);
    }

    @Override
    public void setTitle3(String text) {
        FormViewUtils.setCurrentTitle(this, text);
    }

    @Override
    public FragmentManager getFormFragmentManager() {
        // Returns the same child manager that addProperty and the crumb listener use, so nested
        // forms share one back stack.
        return this.getChildFragmentManager();
    }

    @Override
    public String getVersionId() {
        return FormViewUtils.getCurrentFormId(this);
    }

    @Override
    public String getFormName() {
        return FormViewUtils.getCurrentFormName(this);
    }

    @Override
    public boolean isSubmitting() {
        return FormViewUtils.hasPendingChanges(this);
    }

    @Override
    public void showStatusText(String text) {
        FormViewUtils.showStatusText(this, text);
    }

    @Override
    public LinkedHashMap getMediaMap() {
        return FormViewUtils.getCurrentMediaMap(this);
    }

    @Override
    public void configureButtons(Object data, Boolean firstFlag, Boolean secondFlag, String firstText, String secondText, ButtonConfiguration buttonConfiguration) {
        FormViewUtils.configureSubmitButtons(this, data, firstFlag, secondFlag, firstText, secondText, buttonConfiguration);
    }

    @Override
    public VersionIdAndAnswerModel findVersion(String key) {
        return FormViewUtils.findVersionAnswer(this, key);
    }

    @Override
    public HashSet getSelectedIds() {
        return FormViewUtils.getCurrentSelectedIds(this);
    }

    @Override
    public ArrayList getMediaList() {
        return FormViewUtils.getMediaItems(this);
    }

    @Override
    public PrefilledDataResponse getPrefilledData() {
        return FormViewUtils.getCurrentPrefilled(this);
    }

    @Override
    public FormValidator getValidator() {
        return FormViewUtils.getCurrentValidator(this);
    }

    @Override
    public void setLoading(boolean loading) {
        FormViewUtils.setCurrentLoading(this, loading);
    }

    @Override
    public void showWarning2(String text) {
        FormViewUtils.showCurrentWarning(this, text);
    }

    @Override
    public void setAnswerValue(Object value) {
        FormViewUtils.applyAnswerValue(this, value);
    }

    @Override
    public String getFormTitle() {
        return FormViewUtils.getFormTitleText(this);
    }

    @Override
    public void showToastMessage(String text) {
        FormViewUtils.showToastMessage(this, text);
    }

    @Override
    public void attachInjector(FormFragment fragment) {
        fragment.setParentField(this);
    }

    /**
     * Applies the title for the given field key; the crumb listener calls it before popping.
     */
    public void navigateToFragmentKey(String fieldCompositeKey) {
        FormViewUtils.applyTitle(this, fieldCompositeKey);
    }


    // Answers of the task being edited are kept under the "0" key
    @Override
    public ModelFormAnswer getAnswer() {

        // Returning the cached instance means every caller edits one shared answer object until a
        // new template is picked.
        if(cachedAnswer != null)
            return cachedAnswer;

        // In edit mode, the edited task's answers are wrapped in a map and become the answer.
        if (createTaskActivity.getEditingTask() != null) {
            cachedAnswer = new ModelFormAnswer();
            LinkedHashMap<String, Object> answerMap = new LinkedHashMap<>();
            answerMap.put("0", createTaskActivity.getEditingTask().getAnswers());

            cachedAnswer.setAnswer(answerMap);

        } else {
            // Outside edit mode the answer starts empty and is kept only in this fragment's cache.
            cachedAnswer = new ModelFormAnswer();
        }

        return cachedAnswer;
    }


}
