/*
 * Supplies the task-details step of task creation inside CreateTaskActivity. getAnswer builds and
 * caches an answer holding the task's name, detail and watchers under "getTaskDetailsSchema.1",
 * ".2" and ".4", prefilled from the task being edited or left empty for a new task. On later calls
 * it relabels tab 3 of the activity to show whether both name and detail are filled. getTaskName,
 * getTaskDetail and getWatchers read single values back from the cached answer. addProperty stores
 * each child's schema in the application-wide store and swaps the child into the activity's
 * fragment container; the remaining FormView methods mostly delegate to FormViewUtils.
 */
package app.form;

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
import com.callevik.android.models.VersionIdAndAnswerModel;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.form.FormView;
import com.callevik.android.ui.form.FormViewUtils;
import com.callevik.android.ui.form.SubmitFormActivity;
import com.callevik.android.ui.form.accessmatrix.AccessMatrix;
import com.callevik.android.ui.main.task.CreateTaskActivity;
import com.callevik.android.validators.form.FormValidator;
import com.callevik.android.widgets.breadCrumb.BreadCrumbView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;

import app.util.Checks;

public class TaskDetailsFormFragment extends FormFragment implements FormView  {
    /**
     * Null until the first getAnswer call, which leaves it non-null on every path that returns.
     */
    ModelFormAnswer formAnswer;
    /**
     * Assigned in onCreateView; the first getAnswer call reads it without a null check, so the
     * view must already exist.
     */
    CreateTaskActivity createTaskActivity;
    private Bundle createTaskArguments(ModelSchemaProperty s) {
        Bundle args = new Bundle();
        // The schema is handed over through the application-wide store; the bundle stays empty.
        ApplicationFile.getInstance()
                .saveSchemaProperty(SubmitFormActivity.fieldKeyOf(s), s);
        return args;
    }
    @Override
    public ModelFormAnswer getAnswer() {
        // Later calls only refresh the tab label. Example: a new task's cached empty answer has no
        // map, so both getters return null and tab 3 gets the false label until name and detail
        // both appear in the cached map.
        if(formAnswer != null) {
            if(createTaskActivity != null ) {
                // Tab 3 reflects whether both the task name and the detail are filled in.
                if(getTaskDetail () != null && getTaskName() != null) {
                    createTaskActivity.getTabLayout().getTabAt(3).setText(createTaskActivity.getPagerAdapter().getTabView(3,true));
                }else{
                    createTaskActivity.getTabLayout().getTabAt(3).setText(createTaskActivity.getPagerAdapter().getTabView(3,false));
                }
            }
            return formAnswer;
        }

        // On the first call while editing, the task's name, detail and watchers are copied into a
        // new map; getAssigningStrategy must return non-null here.
        if(createTaskActivity.getEditingTask() != null ){
            formAnswer = new ModelFormAnswer();

            LinkedHashMap<String, Object> answer = new LinkedHashMap<>();
            putAnswerValue("getTaskDetailsSchema.1", createTaskActivity.getEditingTask().getName(), answer, false);
            putAnswerValue("getTaskDetailsSchema.2", createTaskActivity.getEditingTask().getDetail(), answer, false);
            putAnswerValue("getTaskDetailsSchema.4", createTaskActivity.getEditingTask().getAssigningStrategy().getWatchers(), answer, false);
            formAnswer.setAnswer(answer);
            // Tab 3 gets the filled label here without checking whether the name or detail is
            // null.
            createTaskActivity.getTabLayout().getTabAt(3).setText(createTaskActivity.getPagerAdapter().getTabView(3,true));

            return formAnswer;
        }else{
            // For a new task an empty answer is cached, so the next call takes the refresh branch
            // above.
            return  formAnswer = new ModelFormAnswer();
        }

    }

    @Override
    public void addProperty(ModelSchemaProperty s, FormFragment childFragment, int index) {

        // The schema is stored before the commit is scheduled; the returned bundle carries
        // nothing.
        childFragment.setArguments(createTaskArguments(s));
        attachInjector(childFragment);
        createTaskActivity
                .getSupportFragmentManager()
                .beginTransaction()
                .replace (R.id.frame_layout_fragment_container, childFragment)
                .commit();
        // commit is asynchronous, so isAdded is true only for a child that was added earlier; the
        // returned saved state is not kept.
        if(childFragment.isAdded()){
            createTaskActivity.getSupportFragmentManager().saveFragmentInstanceState(childFragment);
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
        createTaskActivity = (CreateTaskActivity) getBaseActivity();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public String getTaskDetail(){
        if(formAnswer != null && formAnswer.getAnswer() != null){
            // The cast to HashMap holds for the LinkedHashMap built in getAnswer; toString turns
            // any stored value into text.
            Object answer = getAnswerValue("getTaskDetailsSchema.2", (java.util.HashMap) formAnswer.getAnswer());
            if(answer != null){
                return answer.toString();
            }
        }
        return null;
    }

    public String getTaskName(){
        if(formAnswer != null && formAnswer.getAnswer() != null){
            Object answer = getAnswerValue("getTaskDetailsSchema.1", (java.util.HashMap) formAnswer.getAnswer());
            if(answer != null){
                return answer.toString();
            }
        }
        return null;
    }

    public ArrayList<String> getWatchers(){
        if(formAnswer != null && formAnswer.getAnswer() != null){
            // The stored watchers value must be an ArrayList, or this cast throws; a list is
            // returned only when Checks.hasItems accepts it, and otherwise the result is null.
            ArrayList<String> answer = (ArrayList<String>) getAnswerValue("getTaskDetailsSchema.4", (java.util.HashMap) formAnswer.getAnswer());
            if(Checks.hasItems(answer)){
                return answer;
            }
        }
        return null;
    }

    public static TaskDetailsFormFragment newInstance() {
        return new TaskDetailsFormFragment();
    }

    @Override
    public void setValue2(Object value) {
        FormViewUtils.setCachedValue(this, value);
    }

    /**
     * Unlike ButtonConfigFormFragment, scroll view, validator, access matrix, media and root view
     * calls are delegated to FormViewUtils here rather than returning null or doing nothing.
     */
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
    public String getFormId3() {
        return FormViewUtils.getCurrentFormId(this);
    }

    @Override
    public ModelFormAnswer getDraftAnswer() {
        return FormViewUtils.getCurrentAnswer(this);
    }

    @Override
    public void setSubmitEnabled(boolean enabled) {
        FormViewUtils.setFlag(this, enabled);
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
        return FormViewUtils.hasAnswerFor(this, key);
    }

    @Override
    public AccessMatrix getAccessMatrix2() {
        return FormViewUtils.getCurrentAccessMatrix(this);
    }

    @Override
    public void showToast2(String message) {
        FormViewUtils.setCurrentTitle(this, message);
    }

    @Override
    public FragmentManager getFragmentManager2() {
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
     * Reports submitting in every state, and isEditable below always returns false.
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
    public LinkedHashMap getMediaMap() {
        return FormViewUtils.getCurrentMediaMap(this);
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
    public ArrayList getMediaList() {
        return FormViewUtils.getMediaItems(this);
    }

    @Override
    public FormValidator getValidator() {
        return FormViewUtils.getCurrentValidator(this);
    }

    @Override
    public void setAnswerValue(Object answerValue) {
        FormViewUtils.applyAnswerValue(this, answerValue);
    }

    @Override
    public void setTitle3(String formTitle) {
        FormViewUtils.showErrorText(this, formTitle);
    }

    /**
     * Left empty, so refreshView has no effect on this fragment.
     */
    @Override
    public void refreshView() {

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
