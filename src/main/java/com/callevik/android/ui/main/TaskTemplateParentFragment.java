/*
 * Runs the template step of task creation. The user picks a form template from the hosting
 * CreateTaskActivity's list; a copy of its schema is shown in an AlertConfigFragment, and nested
 * sections open as child field fragments tracked by a bread crumb trail. The activity holds the
 * shared state: template list, selected form id, template schema, editing task and form answer.
 * Field fragments call back through the FormFragmentInterface methods. addFormFragment places
 * those fragments in the container and sets up their cached arguments. onCreateView must run
 * first, because it binds the views and sets activity.
 */
package com.callevik.android.ui.main;

import android.content.Intent;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.callevik.android.ApplicationFile;
import com.callevik.android.CreateTaskActivity;
import com.callevik.android.Fragments.ConfirmBoxDialogFragment;
import app.dialogs.SpinnerDialogFragment;
import com.callevik.android.R;
import com.callevik.android.listeners.PositiveListener;
import com.callevik.android.helpers.ErrorReporter;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.di.component.fragment.FragmentComponent;
import api.ItemClickListener;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.ui.base.BaseFragment;
import com.callevik.android.ui.form.FormFragmentDelegate;
import com.callevik.android.ui.form.FormFragmentInterface;
import com.callevik.android.ui.form.SubmitFormActivity;
import com.callevik.android.ui.form.fields.parentfield.AlertConfigFragment;
import com.callevik.android.ui.form.fields.parentfield.FormFieldCallback;
import com.callevik.android.utils.validation.ValidationUtils;
import com.callevik.android.widgets.breadCrumb.BreadCrumbItem;
import com.callevik.android.widgets.breadCrumb.BreadCrumbView;
import com.callevik.android.widgets.breadCrumb.OnBreadCrumbListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;

public class TaskTemplateParentFragment extends BaseFragment implements FormFragmentInterface {
    /**
     * Root field fragment of the loaded template; loadTemplate creates a new one on every run.
     */
    public AlertConfigFragment templateFragment;
    @BindView(R.id.chooseTemplateButton)
    Button chooseTemplateButton;
    @BindView(R.id.formNameTextView)
    TextView formNameTextView;
    /**
     * Set in onCreateView; until then it is null, so every method that uses it depends on the view
     * having been created.
     */
    CreateTaskActivity activity;
    /**
     * Built lazily by getFormAnswer and reset to null when a new template is picked.
     */
    ModelFormAnswer formAnswer;
    @BindView(R.id.chooseFormBackgroundContainer)
    RelativeLayout chooseFormBackgroundContainer;
    /**
     * Holds the schema passed to loadTemplate, not the copy shown on screen.
     */
    ModelSchemaProperty selectedTemplateProperty;
    @BindView(R.id.breadCrumbView)
    BreadCrumbView breadCrumbView;
    @BindView(R.id.chooseTemplateContainer)
    LinearLayout chooseTemplateContainer;
    @BindView(R.id.templateContainer)
    LinearLayout templateContainer;

    /**
     * Registers p in the application-wide cache under its composite key and returns arguments
     * carrying only the index and that key, so the property itself reaches the field fragment
     * through the cache rather than through the Bundle.
     */
    private Bundle buildPropertyBundle(ModelSchemaProperty p, int index) {
        Bundle castedFormNeededAttributesBundle;
        String compositeSearchKey;

        // Cache the property so the field fragment can look it up by its composite key.
        castedFormNeededAttributesBundle = new Bundle();
        compositeSearchKey = SubmitFormActivity.getCompositeKey(p);
        ApplicationFile.getInstance().saveSchemaProperty(compositeSearchKey, p);
        castedFormNeededAttributesBundle.putInt("index", index);
        castedFormNeededAttributesBundle.putString("modelSchemaPropertyFieldCompositeKey", SubmitFormActivity.getCompositeKey(p));
        return castedFormNeededAttributesBundle;
    }

    /**
     * Shows the fragment of a field; sections also get a bread crumb and a back stack entry.
     *
     * @param newSchemaProperty The schema property of the field or section
     */
    @Override
    public void addFormFragment(ModelSchemaProperty newSchemaProperty, FormFieldCallback newFragment, int index) {
        // A null description counts as no section.
        if ("section".equals(newSchemaProperty.getDescription())) {
            // The crumb is added before the transaction, so the trail already lists the section
            // when its fragment appears.
            setupBreadCrumb(newSchemaProperty, newFragment, index);
        }
        // Arguments and the parent link are set before the fragment is handed to the fragment
        // manager.
        newFragment.setArguments(buildPropertyBundle(newSchemaProperty, index));
        attachToParent(newFragment);
        // Sections get a back stack entry named by their composite key, which the crumb listener
        // later pops to. Other fields replace the container without an entry, so Back does not
        // return to them. commitAllowingStateLoss lets the change go through even after state has
        // been saved, but then it is not restored.
        if ("section".equals(newSchemaProperty.getDescription())) {
            getParentFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.enter_from_right, 0, R.anim.exit_to_right, 0)
                    .replace(R.id.frame_layout_fragment_container, newFragment, newSchemaProperty.getFieldCompositeKey())
                    .addToBackStack(newSchemaProperty.getFieldCompositeKey())
                    .commitAllowingStateLoss();
        } else {
            getParentFragmentManager().beginTransaction()
                    .replace(R.id.frame_layout_fragment_container, newFragment)
                    .commitAllowingStateLoss();
        }
        if (newFragment.T4()) {
            getParentFragmentManager().X0(newFragment);
        }
    }

    /**
     * Appends one crumb and re-applies the trail's styling and click listener on every call; the
     * listener is replaced each time, and every version behaves the same way. Sections are
     * labelled with their localised title and anything else with the template string, so the root
     * crumb from loadTemplate reads "template" unless its description is "section".
     */
    private void setupBreadCrumb(ModelSchemaProperty modelSchemaProperty, FormFieldCallback fragment, final Integer index) {
        if (modelSchemaProperty.getDescription().equals("section")) {
            breadCrumbView.addCrumb(new BreadCrumbItem<>(modelSchemaProperty, modelSchemaProperty.getLocalisedTitle()));
        } else {
            breadCrumbView.addCrumb(new BreadCrumbItem<>(modelSchemaProperty, getString(R.string.template)));
        }

        breadCrumbView.setCrumbTextColor(R.color.white);
        breadCrumbView.setSelectedCrumbTextColor(R.color.holo_purple_dark);
        breadCrumbView.setSelectedSeparatorColor(R.color.holo_purple_dark);
        breadCrumbView.setSeparatorVisible(true);
        breadCrumbView.setSeparatorColor(R.color.Gray);
        breadCrumbView.setCrumbBorderColor(R.color.Gray);
        breadCrumbView.setOnBreadCrumbListner(new OnBreadCrumbListener<ModelSchemaProperty>() {
            @Override
            public void onBreadCrumbClick(BreadCrumbItem<ModelSchemaProperty> item, int position) {
                // The field key is set to the tapped crumb's composite key before any popping.
                setFieldKey(item.getData().getFieldCompositeKey().toString());
                // The first crumb pops every section; any other pops back to its own section.
                if (position == 0) {
                    if (getParentFragmentManager().getBackStackEntryCount() > 0) {
                        FragmentManager.BackStackEntry entry = getParentFragmentManager().getBackStackEntryAt(0);
                        getParentFragmentManager().popBackStack(entry.getId(), 1);
                    }
                } else if (getParentFragmentManager().getBackStackEntryCount() > 0) {
                    getParentFragmentManager().popBackStack(item.getData().getFieldCompositeKey(), 0);
                }
            }
        });
    }

    @Override
    public ModelFormAnswer getFormAnswer() {
        // The answer is built once and cached. When editing, it takes the existing task's answers
        // under key "0"; otherwise it starts empty. Later calls return the cached object until
        // chooseTemplateOnClick sets it back to null.
        if (formAnswer != null) {
            return formAnswer;
        } else {
            if (activity.getEditingTask() != null) {
                formAnswer = new ModelFormAnswer();
                LinkedHashMap<String, Object> answers = new LinkedHashMap<>();
                answers.put("0", activity.getEditingTask().getAnswers());
                formAnswer.setAnswer(answers);
                return formAnswer;
            } else {
                formAnswer = new ModelFormAnswer();
                return formAnswer;
            }

        }
    }

    @Override
    public void launchIntentForResult(Intent intent, int code) {
        // When the activity is no longer alive the intent is not started, so the caller gets no
        // result and no error.
        if (ValidationUtils.isActivityAlive(activity)) {
            activity.startActivityForResult(intent, code);
        }
    }

    @Override
    public void attachToParent(FormFieldCallback field) {
        field.setParentForm(this);
    }

    @Override
    protected void injectDependencies(FragmentComponent fragmentComponent) {
        fragmentComponent.inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;

        view = inflater.inflate(R.layout.task_template_fragment, container, false);
        ButterKnife.bind(this, view);

        // This cast ties the fragment to CreateTaskActivity; any other host activity throws
        // ClassCastException here.
        activity = (CreateTaskActivity) requireActivity();

        // The step starts on the picker view, and loadTemplate switches it to the template view.
        // If the activity already holds a schema, that schema is reloaded right away.
        chooseTemplateContainer.setVisibility(View.VISIBLE);
        templateContainer.setVisibility(View.GONE);

        if (activity.getTemplateSchema() != null) {
            loadTemplate(activity.getTemplateSchema());
        }

        return view;
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must be called from a thread
     * that has one, such as the main thread; the work itself runs about 10 ms later.
     */
    public void loadTemplate(final ModelSchemaProperty targetModelSchemaProperty) {

        ErrorReporter.log("  ");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ModelSchemaProperty modelSchemaPropertyCopy;
                Bundle extras;
                chooseTemplateContainer.setVisibility(View.GONE);
                templateContainer.setVisibility(View.VISIBLE);
                templateFragment = AlertConfigFragment.newInstance();
                extras = new Bundle();
                // The form id is set on the passed schema before the copy is made.
                targetModelSchemaProperty.setFormId(activity.getFormId());
                modelSchemaPropertyCopy = SchemaPropertyFactory.createTemplateProperty(targetModelSchemaProperty.getModelSchemaPropertyCopy());

                // The copy is cached under its composite key, the same lookup scheme that
                // buildPropertyBundle uses for fields.
                ApplicationFile.getInstance().saveSchemaProperty(SubmitFormActivity.getCompositeKey(modelSchemaPropertyCopy), modelSchemaPropertyCopy);
                // getGroupId and getFormId must be non-null here, because toString is called on
                // both.
                extras.putString("group_id", activity.getGroupId().toString());
                extras.putString("formId", activity.getFormId().toString());
                extras.putString("renderMode", "editable");
                templateFragment.setArguments(extras);
                formNameTextView.setText(modelSchemaPropertyCopy.getLocalisedTitle());
                selectedTemplateProperty = targetModelSchemaProperty;
                // Adds the template's root crumb; the crumb listener treats position 0 as "pop
                // every section".
                setupBreadCrumb(modelSchemaPropertyCopy, templateFragment, 0);
                // A plain commit, unlike addFormFragment, so it throws IllegalStateException if
                // the fragment manager has already saved state. It adds no back stack entry, so
                // the root is never popped.
                getParentFragmentManager().beginTransaction().replace(R.id.frame_layout_fragment_container, templateFragment).commit();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ErrorReporter.flush();
                    }
                }, 1000);

            }
        }, 10);
    }

    /**
     * The picker is blocked while editing an existing task; otherwise the activity's template
     * forms are shown in a list dialog and the tapped one is loaded.
     */
    @OnClick(R.id.chooseTemplateButton)
    public void chooseTemplateOnClick() {
        if (activity.getEditingTask() != null) {
            ToastUtils.showToast(getString(R.string.cant_change_template_in_edit_mode));
            return;
        }

        SpinnerDialogFragment.showListWithCallback((ArrayList) activity.templateForms, "", "", true, new ItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id, SpinnerDialogFragment dialog, Object selectedItem) {
                // Picking a template discards the cached answer here and in the activity, so
                // getFormAnswer builds a fresh one.
                formAnswer = null;
                activity.setFormAnswer(new ModelFormAnswer());
                // The Jackson ObjectMapper converts the schema into a new ModelSchemaProperty, a
                // separate object from the one in templateForms, so changes to the loaded template
                // leave the list entry untouched. position indexes templateForms directly because
                // the dialog is given that same list.
                ModelSchemaProperty deepCludeSchemaProperty = ApplicationFile.getInstance().getObjectMapper().convertValue(activity.templateForms.get(position).getSchema(), ModelSchemaProperty.class);
                activity.setFormId(activity.templateForms.get(position).getFormId());
                activity.setTemplateSchema(deepCludeSchemaProperty);

                activity.getStepsView().getStepAt(0).setStatus(activity.getFormSession().getStepStatus(0, true));

                // Old crumbs are cleared before loadTemplate adds the new root crumb.
                breadCrumbView.clearCrumbs();
                loadTemplate(deepCludeSchemaProperty);


            }
        });
    }

    @OnClick(R.id.chooseTemplateContainer)
    public void chooseNewTemplate() {

        // Asks for confirmation before reopening the picker; confirming calls
        // chooseTemplateOnClick, so the edit-mode check still applies.
        ConfirmBoxDialogFragment.Builder.create()
                .setNegativeText(getString(R.string.reset))
                .setHeaderText(getString(R.string.replace_template))
                .setPositiveText(getString(R.string.reset))
                .setNegativeText(getString(R.string.cancel))
                .setIconResAndSize(R.drawable.exclamation_icon, 150, 150)
                .setPositiveCallback(new PositiveListener() {
                    @Override
                    public void onPositive() {
                        chooseTemplateOnClick();
                    }
                })
                .build().R6(activity.getSupportFragmentManager(), "");
    }


    @Override
    public ModelForm getForm() {
        // The form is looked up by the activity's current form id, so the result follows the last
        // template picked.
        return dataManager.getFormStore().findForm(activity.getFormId());
    }

    @Override
    public void clearSearchFocus() {
        // The search view work runs 300 ms later on the calling thread's Looper and ends with
        // clearFocus on the activity's search view.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.materialSearchView.o(activity.materialSearchView);
                activity.materialSearchView.A();
                activity.materialSearchView.clearFocus();
            }
        }, 300);
    }

    @Override
    public BreadCrumbView getBreadCrumbView() {
        return breadCrumbView;
    }

    @Override
    public View getContentView() {


        // The content view comes from the delegate, not from the view inflated in onCreateView.
        return FormFragmentDelegate.getContentView(this);

    }

    @Override
    public com.callevik.android.models.VersionIdAndAnswerModel getVersionAndAnswer(String fieldName) {
        return FormFragmentDelegate.getVersionAndAnswer(this,fieldName);
    }


    @Override
    public boolean hasSearchText(String newText) {
        return FormFragmentDelegate.hasSearchText(this,newText);
    }

    @Override
    public String getSearchText() {
        return FormFragmentDelegate.getSearchText(this);
    }

    @Override
    public void setSearchText(String text) {
        FormFragmentDelegate.setSearchText(this,text);
    }

    @Override
    public LinkedHashMap getAnswers2() {
        return FormFragmentDelegate.getAnswers2(this);
    }

    @Override
    public void showMessage(String message) {
        FormFragmentDelegate.showMessage(this,message);
    }

    @Override
    public boolean isEmpty() {
        return FormFragmentDelegate.isEmpty(this);
    }

    @Override
    public com.callevik.android.models.ModelFormAnswer getCurrentAnswer() {
        return FormFragmentDelegate.getCurrentAnswer(this);
    }

    @Override
    public void setFieldKey(String path) {
        // Also called by the crumb listener with the tapped crumb's composite key, before the back
        // stack is popped.
        FormFragmentDelegate.setFieldKey(this,path);
    }

    @Override
    public void showProgress() {
        FormFragmentDelegate.showProgress(this);
    }

    @Override
    public com.callevik.android.events.form.FormAnswerEvent getNavigationAction() {
        return FormFragmentDelegate.getNavigationAction(this);
    }

    @Override
    public ArrayList getItems() {
        return FormFragmentDelegate.getItems(this);
    }

    @Override
    public void setEditable(boolean editable) {
        FormFragmentDelegate.setEditable(this,editable);
    }

    @Override
    public void setNavigationAction(com.callevik.android.events.form.FormAnswerEvent event) {
        FormFragmentDelegate.setNavigationAction(this,event);
    }

    @Override
    public boolean isReadOnly() {
        return FormFragmentDelegate.isReadOnly(this);
    }

    @Override
    public com.callevik.android.models.ModelFormAnswer getFormAnswerCopy() {
        return FormFragmentDelegate.getFormAnswerCopy(this);
    }

    @Override
    public HashSet getSelectedIds() {
        return FormFragmentDelegate.getSelectedIds(this);
    }

    @Override
    public void navigateTo(com.callevik.android.models.NavigationNode node) {
        FormFragmentDelegate.navigateTo(this,node);
    }

    @Override
    public com.callevik.android.AccessMatrix getAccessMatrix() {
        return FormFragmentDelegate.getAccessMatrix(this);
    }

    @Override
    public void setLoading(boolean loading) {
        FormFragmentDelegate.setLoading(this,loading);
    }

    @Override
    public void setTitle(String title) {
        FormFragmentDelegate.setTitle(this,title);
    }

    @Override
    public void hideProgress() {
        FormFragmentDelegate.hideProgress(this);
    }

    @Override
    public void refresh() {
        FormFragmentDelegate.refresh(this);
    }

    @Override
    public String getFormName() {
        return FormFragmentDelegate.getFormName(this);
    }

    @Override
    public void setFormName(String name) {
        FormFragmentDelegate.setFormName(this,name);
    }

    @Override
    public String getTitle() {
        return FormFragmentDelegate.getTitle(this);
    }

    @Override
    public NestedScrollView getScrollView() {
        return FormFragmentDelegate.getScrollView(this);
    }

    @Override
    public String getSubtitle() {
        return FormFragmentDelegate.getSubtitle(this);
    }
}
