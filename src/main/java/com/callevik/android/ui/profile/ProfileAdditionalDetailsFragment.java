/*
 * A form fragment that shows the current company user profile as a read-only answer. It implements
 * FormView mostly by delegating to FormViewUtils with itself as the argument. getAnswer builds the
 * answer from the first profile held by the company profile repository. addProperty stores each
 * schema property in ApplicationFile under its field key and then swaps the child form fragment
 * into the activity's container. onCreateView sets the activity field, so addProperty works only
 * after the view has been created. Several FormView members return null, false or nothing.
 */
package com.callevik.android.ui.profile;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;

import app.form.FormFragment;

import com.callevik.android.R;
import com.callevik.android.models.ButtonConfiguration;
import com.callevik.android.models.ModelCompanyUserProfile;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.PrefilledDataResponse;
import com.callevik.android.models.VersionIdAndAnswerModel;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.form.FormView;
import com.callevik.android.ui.form.FormViewUtils;
import com.callevik.android.ui.form.SubmitFormActivity;
import com.callevik.android.ui.form.accessmatrix.AccessMatrix;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.android.validators.form.FormValidator;
import com.callevik.android.widgets.breadCrumb.BreadCrumbView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;

public class ProfileAdditionalDetailsFragment extends FormFragment implements FormView {

    /**
     * Replaced with a new object on every getAnswer call.
     */
    ModelFormAnswer formAnswer;
    /**
     * Null until onCreateView runs. Calling addProperty before then throws NullPointerException.
     */
    ProfileAdditionalDetailsActivity activity;

    /**
     * The returned bundle is empty. The property travels through ApplicationFile under
     * SubmitFormActivity.fieldKeyOf(property), so the child must look it up with that same key.
     */
    private Bundle createArguments(ModelSchemaProperty property) {
        Bundle bundle = new Bundle();
        ApplicationFile.getInstance().saveSchemaProperty(SubmitFormActivity.fieldKeyOf(property), property);
        return bundle;
    }

    @Override
    public void addProperty(ModelSchemaProperty property, FormFragment fragment, int order) {
        fragment.setArguments(createArguments(property));
        // The injector is attached before the transaction is committed, so the child has it by the
        // time the transaction runs.
        attachInjector(fragment);
        // replace removes whatever is in the container. Only the most recently added property
        // fragment stays shown.
        activity.getSupportFragmentManager()
                .beginTransaction()
                .replace(
                        R.id.frame_layout_fragment_container,
                        fragment
                )
                .commit();
        // commit() only schedules the transaction, so the fragment may not be added yet.
        // saveFragmentInstanceState throws IllegalStateException for a fragment the manager does
        // not hold.
        if (!fragment.isAdded()) {
            return;
        }
        activity.getSupportFragmentManager().saveFragmentInstanceState(fragment);
    }

    @Override
    public void onAttach(Context context) {
        setParentField(this);
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Whatever requireActivity() returns must be a ProfileAdditionalDetailsActivity, or this cast throws
        // ClassCastException.
        activity = (ProfileAdditionalDetailsActivity) requireActivity();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public static ProfileAdditionalDetailsFragment newInstance() {
        return new ProfileAdditionalDetailsFragment();
    }

    @Override
    public void setValidator(FormValidator formValidator) {

    }

    @Override
    public void setValue2(Object value) {
        FormViewUtils.setCachedValue(this, value);
    }

    @Override
    public String getFormId3() {
        return FormViewUtils.getCurrentFormId(this);
    }

    @Override
    public boolean isEditable() {
        // Reported as not editable in every case.
        return false;
    }

    @Override
    public void setSubmitEnabled(boolean submitBtn) {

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
    public ModelFormAnswer getAnswer() {
        // Takes the first profile returned by getAll. If the repository holds no profiles, this
        // throws instead of returning an empty answer.
        ModelCompanyUserProfile profile =
                vhComponent.getCompanyProfileRepository().getAll().get(0);
        formAnswer = new ModelFormAnswer();
        // Copies the profile map, so later edits to the answer do not alter the profile. The copy
        // keeps the source's iteration order.
        LinkedHashMap stringObjectMap = new LinkedHashMap<>(profile.getProfile());
        formAnswer.setAnswer(stringObjectMap);
        return formAnswer;
    }

    @Override
    public void setAnswerValue(Object answerData) {
        FormViewUtils.applyAnswerValue(this, answerData);
    }

    @Override
    public void reset() {
        FormViewUtils.clearAnswers(this);
    }

    @Override
    public void configureButtons(Object visible, Boolean enabled, Boolean maximize, String minimizeTransform, String offset, ButtonConfiguration configuration) {
        FormViewUtils.configureSubmitButtons(this, visible, enabled, maximize, minimizeTransform, offset, configuration);
    }

    @Override
    public AccessMatrix getAccessMatrix2() {
        return null;
    }

    @Override
    public void attachInjector(FormFragment childFragment) {
        FormViewUtils.attachFragmentInjector(this, childFragment);
    }

    @Override
    public void showWarning2(String message) {
        FormViewUtils.showToastMessage(this, message);
    }

    @Override
    public BreadCrumbView getBreadCrumbView() {
        return FormViewUtils.getBreadCrumbs(this);
    }

    @Override
    public VersionIdAndAnswerModel findVersion(String versionId) {
        return FormViewUtils.findVersionAnswer(this, versionId);
    }

    @Override
    public HashSet getSelectedIds() {
        return FormViewUtils.getCurrentSelectedIds(this);
    }

    @Override
    public void showMessage2(String message) {
        FormViewUtils.showCurrentWarning(this, message);
    }

    /**
     * Callers get null here, not an empty list. The media map below follows the same rule.
     */
    @Override
    public ArrayList<BaseMediaInterface> getMediaList() {
        return null;
    }

    @Override
    public void showToast2(String fieldKey) {
        FormViewUtils.setCurrentTitle(this, fieldKey);
    }

    @Override
    public void showTitle2(String title) {
        FormViewUtils.showStatusText(this, title);
    }

    @Override
    public void setTitle3(String title) {
        FormViewUtils.showErrorText(this, title);
    }

    @Override
    public NestedScrollView getScrollView() {
        return null;
    }

    @Override
    public void setLoading(boolean loading) {
        FormViewUtils.setCurrentLoading(this, loading);
    }

    @Override
    public PrefilledDataResponse getPrefilledData() {
        return FormViewUtils.getCurrentPrefilled(this);
    }

    @Override
    public boolean isSubmitting() {
        // Returns true regardless of state.
        return true;
    }

    @Override
    public String getFormTitle() {
        return FormViewUtils.getFormTitleText(this);
    }

    @Override
    public LinkedHashMap<String, BaseMediaInterface> getMediaMap() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void postRunnable(Runnable runnable) {
        // Runs the task through ApplicationFile's runOnMainThread, not through any view of this
        // fragment.
        ApplicationFile.getInstance().runOnMainThread(runnable);
    }

    @Override
    public FormValidator getValidator() {
        return null;
    }

    @Override
    public FragmentManager getFragmentManager2() {
        return getParentFormFragment().getFragmentManager2();
    }

    @Override
    public void refreshView() {

    }

    @Override
    public ModelFormAnswer getSubmittedAnswer() {
        return null;
    }

    @Override
    public ModelFormAnswer getDraftAnswer() {
        return null;
    }

    @Override
    public boolean hasAnswerFor(String questionName) {
        return false;
    }

    @Override
    public View getRootView() {
        return null;
    }
}
