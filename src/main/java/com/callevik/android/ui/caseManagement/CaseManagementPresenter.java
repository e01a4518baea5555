/*
 * Builds the case screen's navigation. For an answer it walks the parent-answer links to form a
 * chain, then replays that chain as alternating submission-list and case-view fragments on the
 * view's back stack, pushing a matching breadcrumb tab for each. Answers missing locally are
 * fetched from the server, either a single answer through loadCaseAnswer or the whole hierarchy
 * through loadChatHistory, saved to the local database and then shown the same way. Back-stack
 * names and tab keys share the same ids (answer id for case views, form schema id for lists),
 * which lets the activity pop to a tapped crumb.
 */
package com.callevik.android.ui.caseManagement;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import api.ApiClient;
import api.DirectoryCallback;
import api.FormApi;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.R;
import com.callevik.android.models.FormSchemaIdentifier;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.BaseView;
import com.callevik.android.ui.caseManagement.caseView.CaseViewFragment;
import com.callevik.android.ui.caseManagement.formSubmissionList.RelatedLinkFormSubmissionListFragment;

import navigation.AppContainer;
import app.formfields.FormFieldUtils;
import app.util3.AppUtils;
import app.util3.UiUtils;
import collections.keyed.KeyedValue;
import rx.schedulers.SchedulerProvider;
import tasks.AsyncTaskBuilder;
import app.util.Checks;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import io.reactivex.Observable;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class CaseManagementPresenter<V extends CaseManagementView> extends BasePresenter<V> {
    public CaseManagementPresenter(BaseView view, SchedulerProvider schedulerProvider, io.reactivex.disposables.CompositeDisposable compositeDisposable) {
        super(view, schedulerProvider, compositeDisposable);
    }

    /**
     * Pushes a crumb titled with the case's identifying field, keyed by the answer id so it
     * matches the back-stack name that showCaseView uses. A form missing locally makes
     * form.getSchema throw inside the try, so the method returns without a crumb.
     */
    private void showCaseTitle(UUID formId, UUID groupId, UUID answerId, Context context) {
        ModelForm form = databaseHelper.getFormDao().findByFormAndGroup(formId, groupId);
        ModelFormAnswer formAnswer = databaseHelper.getFormAnswerRepository().findByAnswerId(answerId);


        ModelSchemaProperty modelSchemaProperty = null;
        try {
            modelSchemaProperty = ApplicationFile.getInstance().getObjectMapper().convertValue(
                    form.getSchema(),
                    ModelSchemaProperty.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (modelSchemaProperty == null)
            return;

        // The schema names which answer field identifies the case; its property tells
        // formatFieldValue how to render the raw value.
        ModelSchemaProperty caseTitleSchemaProperty
                = FormFieldUtils.findPropertyByKey(modelSchemaProperty.getCaseIdentifierKey(), modelSchemaProperty, formAnswer);

        // Without the answer there is nothing to format, so no crumb is pushed.
        if (form != null && form.getSchema() != null && formAnswer != null) {
            String caseTitle = FormFieldUtils.formatFieldValue(caseTitleSchemaProperty, context,
                    formAnswer.getAnswer().get(modelSchemaProperty.getCaseIdentifierKey()), null, null, null, null).toString();
            ((CaseManagementView) getView()).getBreadCrumbView2().pushTab(new KeyedValue<String>(answerId.toString(), caseTitle));
        }

    }

    /**
     * Appends answers from the given one up through its parents, so index 0 is the leaf and the
     * last element is the root. For example, C with parent B with parent A gives [C, B, A]. The
     * list is filled in place, and the recursion depth equals the chain length.
     */
    public void collectAnswerChain(UUID answer_id, ArrayList<ModelFormAnswer> modelFormAnswerList, ModelFormAnswer currentAnswer, Context context) {
        ModelFormAnswer formAnswer = databaseHelper.getFormAnswerRepository().findByAnswerId(answer_id);
        // A link missing locally stops the walk with a partial list. With a network,
        // loadChatHistory fetches the hierarchy for currentAnswer in the background and later
        // rebuilds the whole stack itself; offline, the caller sees only the answers found so far.
        if (formAnswer == null) {
            AppUtils appUtils = new AppUtils(ApplicationFile.getInstance().getApplicationContext());
            if (appUtils.hasActiveNetwork()){
                loadChatHistory(currentAnswer, context);
            }
        } else {
            modelFormAnswerList.add(formAnswer);
            if (formAnswer.getParentAnswerIdentifier() == null)
                return;
            collectAnswerChain(formAnswer.getParentAnswerIdentifier().getFormAnswerId(), modelFormAnswerList, currentAnswer, context);
        }

    }


    /**
     * Downloads a single answer missing locally, then builds the screen from the stored copy. The
     * ids come from the intent extras and must be valid UUIDs; the subscription is kept in the
     * presenter's disposables.
     */
    public void loadCaseAnswer(Bundle intentExtras, Context context) {
        getDisposables().add(Observable.just(true).flatMap(new Function<Boolean, io.reactivex.ObservableSource<Boolean>>() {
            @Override
            public io.reactivex.ObservableSource<Boolean> apply(Boolean aBoolean) {
                // Runs on the io scheduler set below, since fetchAndSaveAnswer performs the
                // network request and the database write.
                return Observable.just(fetchAndSaveAnswer(UUID.fromString(intentExtras.getString("group_id")),
                        UUID.fromString(intentExtras.getString("form_id")),
                        UUID.fromString(intentExtras.getString("answer_id"))));
            }
        }).subscribeOn(getScheduler().io()).observeOn(getScheduler().computation())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        // The progress dialog is dismissed on both outcomes.
                        AppUtils.dismissProgressDialog();
                        if (Checks.isTrue(aBoolean)) {

                            // Re-read from the database so that the view and the chain use the
                            // stored answer rather than the response object.
                            ModelFormAnswer formAnswer = databaseHelper.getFormAnswerRepository().findByAnswerId(UUID.fromString(intentExtras.getString("answer_id")));
                            ((CaseManagementView) getView()).setCurrentAnswer(formAnswer);
                            // An answer with no parent yields a one-element chain, shown as a
                            // submission list under its case view.
                            ArrayList<ModelFormAnswer> modelFormAnswerList = getAnswerChain(intentExtras, formAnswer, context);
                            if (modelFormAnswerList != null) {
                                showAnswerStack(modelFormAnswerList, context);
                            }
                        } else {
                            UiUtils.showLongToast(ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.formanswer_not_found));
                        }
                    }
                }));

    }

    /**
     * Returns the outcome recorded by the callback, which must run before executeSafely returns
     * because the list is read right after. Only onError stores the parsed answer and records
     * true; onFailure and onSuccess show the not-found toast and record false. A SQLException
     * records nothing, so the empty list yields false.
     */
    private Boolean fetchAndSaveAnswer(UUID groupUUID, UUID formUUID, UUID answerUUID) {

        // A list lets the anonymous callback hand a value back to this method.
        ArrayList<Boolean> results = new ArrayList<>();
        ApiClient.executeSafely(ApiClient.getInstance().createService(FormApi.class).getAnswer(groupUUID, formUUID, answerUUID), new DirectoryCallback() {
            @Override
            public void onFailure(Throwable t) {
                UiUtils.showLongToast(ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.formanswer_not_found));
                results.add(false);
            }

            @Override
            public void onSuccess(SPResult result) {
                UiUtils.showLongToast(ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.formanswer_not_found));
                results.add(false);
            }

            @Override
            public void onError(SPResult result) {
                ModelFormAnswer formAnswer = ApplicationFile.getInstance().getObjectMapper().convertValue(
                        result.getResponse(),
                        ModelFormAnswer.class);
                try {
                    AppContainer.Companion.getInstance().getDatabaseHelper().getModelFormAnswerDao().createOrUpdate(formAnswer);
                    Log.d("", "");
                    results.add(true);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        });
        if (results.size() == 0)
            return false;
        return results.get(0);

    }

    /**
     * Fetches the whole answer hierarchy, stores each chat and its answer, then shows the chain.
     * answerList starts with currentAnswer at index 0, and chats are appended from the last
     * response element to the first; showAnswerStack treats the final element as the root.
     */
    private void loadChatHistory(ModelFormAnswer currentAnswer, Context context) {
        ArrayList<ModelFormAnswer> answerList = new ArrayList<>();
        answerList.add(currentAnswer);


       new AsyncTaskBuilder<>().execute(new AsyncTaskBuilder.TaskCallback() {
           @Override
           public void doInBackground() {
               ApiClient.executeSafely(ApiClient.getInstance().createService(FormApi.class).getAnswerHierarchy(currentAnswer.getGroupId(), currentAnswer.getFormId(), currentAnswer.getAnswerId()), new DirectoryCallback() {
                   @Override
                   public void onError(SPResult result) {

                       try {
                           // A parse or save failure is logged and keeps whatever was appended so
                           // far.
                           ArrayList chatjsonNode = (ArrayList) result.getResponse();
                           ArrayList<ModelChat> mChats = ApplicationFile.getInstance().getObjectMapper().convertValue(
                                   chatjsonNode, ApplicationFile.getInstance().getObjectMapper()
                                           .getTypeFactory().constructCollectionType(ArrayList.class, ModelChat.class));
                           for (int i = mChats.size() - 1; i >= 0; i--) {
                               ModelChat mChat = mChats.get(i);
                               answerList.add(mChat.getModelFormAnswer());
                               databaseHelper.getFormAnswerRepository().save(mChat.getModelFormAnswer());
                               databaseHelper.getChatDao().saveChat(mChat);
                           }
                       } catch (Exception e) {
                           e.printStackTrace();
                           Log.d("", "");
                       }
                   }

                   @Override
                   public void onFailure(Throwable t) {

                   }

                   @Override
                   public void onSuccess(SPResult result) {

                   }
               });
           }

           @Override
           public void onComplete() {
               super.onComplete();

               // Shows whatever answerList holds, which is at least currentAnswer.
               showAnswerStack(answerList, context);
           }

           @Override
           public void onError(Throwable throwable) {

           }
       });


    }

    /**
     * answerUUID must be non-null: it names the fragment's tag and back-stack entry, which
     * onBackPressed and the crumb listener look up.
     */
    public void showCaseView(UUID formUUID, UUID groupUUID, UUID answerUUID, Context context) {
        showCaseTitle(formUUID, groupUUID, answerUUID, context);
        // Null ids are left out of the fragment's arguments.
        Bundle bundle = new Bundle();
        if (Objects.nonNull(groupUUID))
            bundle.putString("group_id", groupUUID.toString());
        if (Objects.nonNull(formUUID))
            bundle.putString("form_id", formUUID.toString());
        if (Objects.nonNull(answerUUID))
            bundle.putString("answer_id", answerUUID.toString());
        Fragment fragment = new CaseViewFragment();
        fragment.setArguments(bundle);


        FragmentTransaction p = ((CaseManagementView) getView()).getContentFragmentManager().beginTransaction();
        // replace swaps out whatever fills frame_layout; the back-stack entry lets back restore
        // it.
        p.replace(R.id.frame_layout, fragment, answerUUID.toString());
        p.addToBackStack(answerUUID.toString());
        p.commit();
    }

    /**
     * Pushes a crumb and a submission-list fragment on top of the stack, both keyed by the form
     * schema id. The view's group must be non-null, since its id is passed to the list.
     */
    public void showFormSubmissions(ModelFormAnswer modelFormAnswer, FormSchemaIdentifier formSchemaIdentifier, ModelSchemaProperty modelSchemaProperty, String localisedLabel) {
        ((CaseManagementView) getView()).getBreadCrumbView2().pushTab(new KeyedValue<String>(formSchemaIdentifier.getFormSchemaId().toString(), localisedLabel));

        Fragment fragment = RelatedLinkFormSubmissionListFragment.newInstance(((CaseManagementView) getView()).getGroup().getGroupId(), ((CaseManagementView) getView()).getGroupMember(), ((CaseManagementView) getView()).getGroup(), modelFormAnswer.getAnswerId(), modelSchemaProperty,
                modelFormAnswer,
                formSchemaIdentifier);
        FragmentTransaction p = ((CaseManagementView) getView()).getContentFragmentManager().beginTransaction();
        p.addToBackStack(formSchemaIdentifier.getFormSchemaId().toString());
        p.replace(R.id.frame_layout, fragment, formSchemaIdentifier.getFormSchemaId().toString());
        p.commit();
    }

    /**
     * Replaces the whole stack with the chain, root first. For each answer whose form is stored
     * locally and whose schema converts, it adds a submission list linked to the next answer up
     * the chain (itself at the root), then its case view. For example, [C, B, A] gives listA(A),
     * caseA, listB(A), caseB, listC(B), caseC, so back from caseC reveals C's list.
     */
    public void showAnswerStack(List<ModelFormAnswer> modelFormAnswerList, Context context) {

        ((CaseManagementView) getView()).getBreadCrumbView2().clearTabs();
        FragmentManager fm = ((CaseManagementView) getView()).getContentFragmentManager();
        // popBackStack is asynchronous, so the count stays fixed during the loop and one pop is
        // queued per existing entry.
        for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
            fm.popBackStack();
        }
        int answerChainSize = modelFormAnswerList.size();
        //For Each MOdelFormAnswer
        for (int i = answerChainSize - 1; i >= 0; i--) {
            ModelFormAnswer chainAnswer = modelFormAnswerList.get(i);
            //Fetch the chainAnswers Form Object associated with the case

            ModelForm modelForm = databaseHelper.getFormDao().findByFormAndGroup(chainAnswer.getFormId(), chainAnswer.getGroupId());

            // Answers whose form is not stored locally, or whose schema cannot be converted, are
            // skipped with no crumb and no fragment.
            if (modelForm != null) {


                ModelSchemaProperty modelSchemaProperty = null;
                try {
                    modelSchemaProperty = ApplicationFile.getInstance().getObjectMapper().convertValue(
                            modelForm.getSchema(),
                            ModelSchemaProperty.class);
                    if (modelSchemaProperty == null) {
                        continue;
                        /*Error and not load this one*/

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }

                FormSchemaIdentifier formSchemaIdentifier = new FormSchemaIdentifier(modelForm.getGroupId(), modelForm.getFormId());
                //Get the related link to the (previous) .
                ModelFormAnswer modelFormAnswer = null;
                // The next element is this answer's parent; the root has none and uses itself.
                if (i + 1 < answerChainSize)
                    modelFormAnswer = modelFormAnswerList.get(i + 1);
                else
                    modelFormAnswer = modelFormAnswerList.get(i);

                if (modelFormAnswer != null && modelFormAnswer.getAnswerId() != null)
                    showFormSubmissions(modelFormAnswer, formSchemaIdentifier, modelSchemaProperty, modelForm.getLocalisedName());

                showCaseView(chainAnswer.getFormId(), chainAnswer.getGroupId(), chainAnswer.getAnswerId(), context);

            }
        }
    }

    /**
     * Returns a new list, leaf first, built by collectAnswerChain; answer_id in the extras must be
     * a valid UUID. formAnswer is used only if the chain breaks, to fetch the hierarchy from the
     * server.
     */
    public ArrayList<ModelFormAnswer> getAnswerChain(Bundle intentExtras, ModelFormAnswer formAnswer, Context context) {
        String answerIdString = intentExtras.getString("answer_id");
        ArrayList<ModelFormAnswer> modelFormAnswerList = new ArrayList<>();
        //Build an answer chain
        UUID answerUUID = UUID.fromString(answerIdString);

        collectAnswerChain(answerUUID, modelFormAnswerList, formAnswer, context);


        return modelFormAnswerList;


    }





}
