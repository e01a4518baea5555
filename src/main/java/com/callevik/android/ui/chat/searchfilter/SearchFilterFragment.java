/*
 * A dialog fragment in which the user sets chat search filters through a form and returns the
 * filled answers to the host. It is created either with a ChatSearchFilterModel, which is turned
 * into answers under the keys t, s, f and to, or with a schema and an earlier answer. With no
 * schema, onCreateDialog reads the form from a raw JSON resource. onCreateView asks the presenter
 * to show loading; the presenter later calls restoreChildFragment, which puts a FormFragment for
 * the schema into the child container. Apply passes the answer map to the host, which must
 * implement SearchFilterListener. Clear all empties every field in schema order and keeps the
 * dialog open. Many form-view methods just delegate to FormViewUtils with this fragment, or return
 * null or false or do nothing.
 */
package com.callevik.android.ui.chat.searchfilter;

import app.form.FormFragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callevik.android.R;
import com.callevik.android.models.ButtonConfiguration;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.NavigationNode;
import com.callevik.android.models.PrefilledDataResponse;
import com.callevik.android.models.VersionIdAndAnswerModel;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.base.BaseScreenActivity;
import com.callevik.android.ui.chat.searchfilter.model.ChatSearchFilterModel;
import com.callevik.android.ui.form.SubmitFormActivity;
import com.callevik.android.ui.form.FormView;
import com.callevik.android.ui.form.FormViewUtils;
import com.callevik.android.ui.form.accessmatrix.AccessMatrix;
import com.callevik.android.ui.form.fields.CommonFormField;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.android.validators.form.FormValidator;
import com.callevik.android.widgets.breadCrumb.BreadCrumbView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.UUID;

import chatsearch.SearchFilterMvpView;

public class SearchFilterFragment extends HiltSearchFilterFragmentBase implements SearchFilterMvpView , FormView {

    @BindView(R.id.progressbar)
    public ProgressBar progressbar;
    /**
     * No code in this class assigns this field. It must be set before onCreateDialog, which calls
     * loadFormFromRaw on it when no schema was passed in.
     */
    SearchFilterPresenter<SearchFilterMvpView> presenter;
    private AlertDialog dialog;
    /**
     * Inflated in onCreateDialog, where it becomes the dialog's content. onCreateView returns this
     * same view object.
     */
    private View view;
    /**
     * Only set when the form comes from the raw resource. getForm dereferences it whenever groupId
     * is set.
     */
    private ModelForm form = null;
    private String groupId = null;
    /**
     * Set in onAttach from the host context. Apply calls it.
     */
    private SearchFilterFragment.SearchFilterListener listener;
    private ModelSchemaProperty schemaProperty;
    /**
     * Starts as a fresh FormFragment, so restoreChildFragment always has a fragment to add.
     * attachInjector replaces it with whichever form fragment is actually added. Clear all
     * searches this fragment's container.
     */
    private FormFragment childFragment = FormFragment.newInstance();
    /**
     * The single answer object for the dialog. onCreate fills or replaces it from the arguments,
     * Apply reads its map, and getAnswer returns it directly, not a copy.
     */
    private ModelFormAnswer answer = new ModelFormAnswer();

    /**
     * Creates the fragment with a schema and existing answers and adds it with no container, as a
     * dialog fragment is shown. commitAllowingStateLoss lets the add run even after the activity
     * has saved its state. In that case the add may be lost if that state is later restored.
     */
    public static SearchFilterFragment newInstanceWithSchema(BaseScreenActivity activity, ModelSchemaProperty schemaProperty, ModelFormAnswer formAnswer) {
        SearchFilterFragment searchFilterFragment = new SearchFilterFragment();
        Bundle args = new Bundle();
        args.putSerializable("KEY_SCHEMA", schemaProperty);
        args.putSerializable("KEY_ANSWER", formAnswer);
        searchFilterFragment.setArguments(args);
        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(searchFilterFragment, "SearchFilterFragment");
        fragmentTransaction.commitAllowingStateLoss();
        return searchFilterFragment;
    }

    /**
     * Same as above, but takes a filter model, which onCreate converts into answers. It also takes
     * a group id, which getForm copies onto the form. KEY_SCHEMA is left unset, so the form is
     * read from the raw resource.
     */
    public static SearchFilterFragment newInstance(BaseScreenActivity activity, ChatSearchFilterModel model, String groupId) {
        SearchFilterFragment searchFilterFragment = new SearchFilterFragment();
        Bundle args = new Bundle();
        args.putSerializable("chatSearchFilterModel", model);
        args.putString("groupId", groupId);
        searchFilterFragment.setArguments(args);
        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(searchFilterFragment, "SearchFilterFragment");
        fragmentTransaction.commitAllowingStateLoss();
        return searchFilterFragment;
    }

    /**
     * Only the form id goes into the bundle. The schema itself is stored in the ApplicationFile
     * singleton under the key that SubmitFormActivity.fieldKeyOf builds.
     */
    private Bundle createArguments(ModelSchemaProperty schemaProperty) {
        Bundle args = new Bundle();
        String uniqueKey = SubmitFormActivity.fieldKeyOf(schemaProperty);

        ApplicationFile.getInstance().saveSchemaProperty(uniqueKey, schemaProperty);
        args.putString("formId", schemaProperty.getFormId().toString());
        return args;
    }

    @Override
    public ModelForm getForm() {
        // groupId is only present for fragments set up by newInstance or showFilterFragment. It
        // must be a valid UUID string, or fromString throws IllegalArgumentException.
        if (groupId != null) {
            form.setGroupId(UUID.fromString(groupId));
        }

        return form;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        view = requireActivity().getLayoutInflater().inflate(R.layout.fragment_chat_search_filter, null);
        // With no schema in the arguments, the form's schema is converted into a
        // ModelSchemaProperty through the shared object mapper. Clear all and restoreChildFragment
        // depend on that schema.
        if (schemaProperty == null) {
            form = presenter.loadFormFromRaw(getContext());
            schemaProperty = ApplicationFile.getInstance().getObjectMapper().
                    convertValue(form.getSchema(), ModelSchemaProperty.class);
        }
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        builder.setPositiveButton(getString(R.string.text_apply), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // The raw HashMap cast holds only if the answer map really is a HashMap. The
                // LinkedHashMap that buildAnswer stores is one.
                listener.onFilterApplied((HashMap) answer.getAnswer());
            }
        });

        // The builder gets a null listener and the real click handler is attached in onShow. A
        // listener set through the builder would close the dialog after every click.
        builder.setNeutralButton(getString(R.string.clear_all), null);
        builder.setView(view);
        dialog = builder.create();
        // Binding runs against the inflated dialog view, so progressbar is the bar inside the
        // dialog. Until this line it is null, which is why the show and hide methods check it.
        ButterKnife.bind(this, view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The neutral button clears every field without closing the dialog
                Button b = ((AlertDialog) requireDialog()).getButton(AlertDialog.BUTTON_NEUTRAL);
                b.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View view) {
                        // Every key in the schema order needs a field tagged with that key in the
                        // child's container. Otherwise findViewWithTag returns null and setValue
                        // throws.
                        for (String key : schemaProperty.getOrder()) {
                            CommonFormField commonFormField = childFragment.addingContainer.findViewWithTag(key);
                            commonFormField.setValue(null, null);

                        }
                    }

                });
            }
        });
        return dialog;
    }


    @Override
    public void showProgressBar() {
        if (progressbar != null) {
            progressbar.setVisibility(android.view.View.VISIBLE);
        }
    }

    /**
     * Records the given fragment as the one that Clear all and restoreChildFragment work on.
     */
    @Override
    public void attachInjector(FormFragment formFragment) {
        WeakReference<FormFragment> fr = new WeakReference<>(formFragment);
        childFragment = fr.get();
    }

    /**
     * replace removes any earlier form fragment from the container. The commit is asynchronous, so
     * the fragment is usually not added yet at the isAdded check, and its state is then not saved.
     */
    @Override
    public void addProperty(ModelSchemaProperty schemaProperty, FormFragment formFragment, int position) {
        formFragment.setArguments(createArguments(schemaProperty));
        attachInjector(formFragment);
        getChildFragmentManager().beginTransaction().
                replace(R.id.frame_layout_fragment_container, formFragment).commit();

        if (formFragment.isAdded()) {
            getChildFragmentManager().saveFragmentInstanceState(formFragment);

        }
    }

    @Override
    public void hideProgressBar() {
        if (progressbar != null) {
            progressbar.setVisibility(android.view.View.GONE);
        }
    }


    /**
     * Sets up and adds the fragment passed in, not this one. Any exception, for example from the
     * fragment transaction, is printed and swallowed.
     */
    public void showFilterFragment(BaseScreenActivity activity, SearchFilterFragment searchFilterFragment, ChatSearchFilterModel model, String groupId) {
        try {
            Bundle args = new Bundle();
            args.putSerializable("chatSearchFilterModel", model);
            args.putString("groupId", groupId);
            searchFilterFragment.setArguments(args);
            FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(searchFilterFragment, "SearchFilterFragment");
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Fills the shared answer in key order: getTypeList under t, getGroupMemberList under s,
     * getFormTimeStamp under f and getToTimeStamp under to. LinkedHashMap keeps that order. A null
     * model leaves the answer unchanged.
     */
    private ModelFormAnswer buildAnswer(ChatSearchFilterModel model) {
        if (model != null) {
            LinkedHashMap<String, Object> map = new LinkedHashMap<>();
            map.put("t", model.getTypeList());
            map.put("s", model.getGroupMemberList());
            map.put("f", model.getFormTimeStamp());
            map.put("to", model.getToTimeStamp());
            answer.setAnswer(map);
        }

        return answer;
    }

    /**
     * The host activity is the only listener. Checking it at attach time makes a host that does
     * not implement SearchFilterListener fail at once, not when Apply is pressed.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SearchFilterListener) {
            listener = (SearchFilterListener) context;
        } else {
            throw new RuntimeException(context + " must implement SearchFilterListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A filter model wins over a passed answer. With neither a model nor KEY_ANSWER, answer
        // becomes null. With no arguments at all, answer stays the empty ModelFormAnswer it was
        // initialised with.
        if (getArguments() != null) {
            ChatSearchFilterModel model = (ChatSearchFilterModel) getArguments().getSerializable("chatSearchFilterModel");
            if (model != null) {
                answer = buildAnswer(model);
            } else {
                answer = (ModelFormAnswer) getArguments().getSerializable("KEY_ANSWER");
            }

            groupId = getArguments().getString("groupId");
            // Null for fragments made through newInstance. A null schema makes onCreateDialog load
            // the form from the raw resource.
            schemaProperty = (ModelSchemaProperty) getArguments().getSerializable("KEY_SCHEMA");

        }

    }

    /**
     * For a dialog fragment, onCreateDialog runs before onCreateView. So view is already inflated
     * here, and this method only starts the deferred form attachment.
     */
    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container,
                                          Bundle savedInstanceState) {
        loadForm();
        return view;
    }

    /**
     * The dialog is shown during super.onStart, so getButton returns the real buttons by the time
     * they are recoloured.
     */
    @Override
    public void onStart() {
        super.onStart();
        ((AlertDialog) requireDialog()).getButton(AlertDialog.BUTTON_POSITIVE)
                .setTextColor(ContextCompat.getColor(getContext(), R.color.Green700));

        ((AlertDialog) requireDialog()).getButton(AlertDialog.BUTTON_NEGATIVE)
                .setTextColor(Color.RED);
        // Let the dialog's input fields take focus and show the keyboard
        requireDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        requireDialog().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    private void loadForm() {
        presenter.showLoading();
    }

    /**
     * Returns the live answer object, so any change a caller makes to it also shows in what Apply
     * sends.
     */
    @Override
    public ModelFormAnswer getAnswer() {
        return answer;
    }

    @Override
    public NestedScrollView getScrollView() {
        return null;
    }

    @Override
    public void setValue2(Object value) {
        FormViewUtils.setCachedValue(this, value);
    }

    @Override
    public void setValidator(FormValidator formValidator) {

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
    public void setSubmitEnabled(boolean b) {

    }

    @Override
    public BreadCrumbView getBreadCrumbView() {
        return FormViewUtils.getBreadCrumbs(this);
    }

    @Override
    public void showMessage2(String title) {
        FormViewUtils.showCurrentWarning(this, title);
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
    public boolean hasAnswerFor(String questionKey) {
        return false;
    }

    @Override
    public AccessMatrix getAccessMatrix2() {
        return null;
    }

    @Override
    public void showToast2(String string) {
        FormViewUtils.setCurrentTitle(this, string);
    }

    /**
     * Returns the child fragment manager, the same one addProperty uses to place the form
     * fragment.
     */
    @Override
    public FragmentManager getFragmentManager2() {
        return getChildFragmentManager();
    }

    @Override
    public String getVersionId() {
        return FormViewUtils.getCurrentVersionId(this);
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
    public void refreshView() {

    }

    @Override
    public void showTitle2(String title) {
        FormViewUtils.showStatusText(this, title);
    }

    @Override
    public void navigateTo(NavigationNode subNode) {

    }

    @Override
    public LinkedHashMap<String, BaseMediaInterface> getMediaMap() {
        return null;
    }

    @Override
    public android.view.View getRootView() {
        return null;
    }

    @Override
    public void configureButtons(Object value, Boolean navigationNode, Boolean warningData, String successMessage, String submitLabel, ButtonConfiguration submitSelect) {
        FormViewUtils.configureSubmitButtons(this, value, navigationNode, warningData, successMessage, submitLabel, submitSelect);
    }

    @Override
    public boolean isEditable() {
        return false;
    }

    @Override
    public VersionIdAndAnswerModel findVersion(String id) {
        return FormViewUtils.findVersionAnswer(this, id);
    }

    @Override
    public ArrayList<BaseMediaInterface> getMediaList() {
        return null;
    }

    @Override
    public FormValidator getValidator() {
        return null;
    }

    @Override
    public void setAnswerValue(Object data) {
        FormViewUtils.applyAnswerValue(this, data);
    }

    @Override
    public void setTitle3(String title) {
        FormViewUtils.showErrorText(this, title);
    }

    /**
     * Runs from the presenter's delayed task, after onCreateDialog has set schemaProperty either
     * from the arguments or from the raw form.
     */
    @Override
    public void restoreChildFragment() {
        addProperty(schemaProperty, childFragment, 0);
    }

    @Override
    public HashSet getSelectedIds() {
        return FormViewUtils.getCurrentSelectedIds(this);
    }

    @Override
    public void showWarning2(String warning) {
        FormViewUtils.showToastMessage(this, warning);
    }

    @Override
    public PrefilledDataResponse getPrefilledData() {
        return FormViewUtils.getCurrentPrefilled(this);
    }

    @Override
    public void setLoading(boolean isLoading) {
        FormViewUtils.setCurrentLoading(this, isLoading);
    }

    /**
     * The host activity implements this and receives the answer map when Apply is pressed.
     */
    public interface SearchFilterListener {
        void onFilterApplied(HashMap map);
    }


}
