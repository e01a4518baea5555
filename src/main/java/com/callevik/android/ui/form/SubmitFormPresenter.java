/*
 * Loads forms, answers and prefilled data, validates fields locally and remotely, replays answer
 * version diffs and submits bulk assignee or status changes, reporting each outcome to a
 * SubmitFormView. Blocking network and database work runs inside RxJava chains subscribed on the
 * io scheduler and observed on the computation scheduler; the other calls are enqueued through
 * ApiClient with ResultHandler callbacks. currentCall is shared by the bulk-submit and
 * version-diff paths and is cancelled in onDestroy. The static isValueEmpty and isMapEmpty helpers
 * decide whether a nested answer structure holds any real value.
 */
package com.callevik.android.ui.form;

import android.util.Log;
import android.util.Pair;

import com.fasterxml.jackson.databind.JsonNode;
import com.flipkart.zjsonpatch.JsonPatch;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.exceptions.SPApiException;
import com.callevik.android.models.Action;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.PopupConfiguration;
import com.callevik.android.models.PrefilledDataResponse;
import com.callevik.android.models.VersionIdAndAnswerModel;
import com.callevik.android.models.remoteValidation.RemoteValidateDto;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.ToastView;
import com.callevik.android.ui.chat.bulkaction.BulkActionAssigneeChange;
import com.callevik.android.ui.chat.bulkaction.BulkActionData;
import com.callevik.android.ui.chat.bulkaction.BulkActionStatusChange;
import com.callevik.android.validators.form.ValidationObject;
import com.callevik.android.validators.form.FormValidator;
import com.callevik.android.types.ActivityNavigator;

import api.ApiClient;
import api.AuthHeaderInterceptor;
import api.DirectoryCallback;
import api.FormApi;
import api.ResultHandler;

import app.util.Checks;
import retrofit2.converter.jackson.JacksonConverterFactory;
import app.chat.draftdiff.DraftDiffUseCase;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import app.util3.AppUtils;
import app.util3.CollectionUtils;
import logging.Logger;
import actionbuttons.FormFieldPathResolver;
import rx.schedulers.SchedulerProvider;
import tasks.AsyncTaskBuilder;

import io.reactivex.disposables.CompositeDisposable;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class SubmitFormPresenter<V extends SubmitFormView> extends BasePresenter<V> {
    /**
     * Latest call started by a bulk submit or a version-diff fetch; each new one overwrites it, so
     * onDestroy can cancel only the most recent.
     */
    Call<SPResult> currentCall;
    /**
     * One-permit semaphore handed to DraftDiffUseCase on every sendChatAction call, so all chat
     * actions from this presenter share it.
     */
    private Semaphore submitLock = new Semaphore(1);
    /**
     * Resolver that resolveFieldPath uses to map slash-separated diff paths onto schema fields.
     */
    private FormFieldPathResolver jsonHelper = new FormFieldPathResolver();

    public SubmitFormPresenter(ToastView view, SchedulerProvider scheduler, CompositeDisposable disposables) {
        super(view, scheduler, disposables);
    }

    /**
     * True when the answer repository returns a non-null record for this answer id.
     */
    public boolean hasAnswer(UUID uuid) {
        if (Checks.isNotNull(databaseHelper.getFormAnswerRepository().findByAnswerId(uuid)))
            return true;
        else
            return false;
    }

    /**
     * Fetches the form through the shared ApiClient service and returns what executeSafely
     * reports. In the onError callback the response is converted to ModelForm and written with
     * createOrUpdate, so a row with the same id is replaced; a SQLException there is only printed.
     */
    private Boolean fetchAndSaveForm(final UUID groupId, final UUID formId) {

        FormApi formApi = ApiClient.getInstance().createService(FormApi.class);
        final ArrayList<Boolean> results = new ArrayList<>();
        return ApiClient.executeSafely(formApi.getForm(groupId, formId), new DirectoryCallback() {
            @Override
            public void onSuccess(SPResult result) {
                ((SubmitFormView) getView()).showLoadError();
            }

            @Override
            public void onError(SPResult result) {
                AppUtils.dismissProgressDialog();
                ModelForm form = objectMapper.convertValue(result.getResponse(), ModelForm.class);
                try {
                    databaseHelper.getFormDao().getDao().createOrUpdate(form);
                    results.add(true);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                ((SubmitFormView) getView()).showLoadError();
            }
        });
    }

    /**
     * Empty means null, an empty HashMap, a HashMap that isMapEmpty finds empty, or an ArrayList
     * whose non-null items are all empty; any other type, strings and numbers included, is
     * non-empty. Example: [null, {}] becomes [{}] after null removal and {} is empty, so TRUE;
     * [null, 5] becomes [5] and 5 is non-empty, so FALSE.
     */
    public static Boolean isValueEmpty(Object value) {
        if (value != null) {
            if (value instanceof HashMap) {
                HashMap hashMap = (HashMap) value;
                if (hashMap.size() == 0) {
                    return Boolean.TRUE;
                }
                return isMapEmpty(hashMap);
            } else if (value instanceof ArrayList) {
                ArrayList<Object> arrayList = new ArrayList<>((ArrayList) value);

                CollectionUtils.removeNulls(arrayList);

                if (arrayList.size() == 0) {
                    return Boolean.TRUE;
                }
                // A single non-empty item makes the whole list non-empty; leaving the loop means
                // every item was empty.
                for (Object item : arrayList) {
                    if (!isValueEmpty(item)) {
                        return Boolean.FALSE;
                    }
                }
            } else {
                return Boolean.FALSE;
            }
            return Boolean.TRUE;
        } else {
            return Boolean.TRUE;
        }
    }

    /**
     * Scans entries and stops at the first real value, skipping null values, empty maps and empty
     * lists, and recursing into nested maps and lists. Example: {"_$answerId": "x", "a": {"b":
     * null}, "c": []} gives TRUE, while {"a": [null, 0]} gives FALSE because [0] keeps a non-null
     * Integer.
     */
    public static boolean isMapEmpty(HashMap map) {
        if (map == null) {
            return true;
        }
        Boolean mapIsempty = Boolean.TRUE;
        try {
            for (Object key : map.keySet()) {
                // Entries under this key are ignored, so a map holding only an answer id counts as
                // empty.
                if (key.equals("_$answerId")) {
                    continue;
                }
                Object value = map.get(key);
                if (value != null) {
                    if (value instanceof HashMap) {
                        HashMap hashMap = (HashMap) value;
                        if (hashMap.size() == 0) {
                            continue;
                        }
                        // The flag takes the nested result; a non-empty child ends the scan with
                        // FALSE, an empty one lets it continue.
                        mapIsempty = isMapEmpty(hashMap);
                        if (mapIsempty) {
                            continue;
                        }
                        break;
                    } else if (value instanceof ArrayList) {
                        ArrayList<Object> arrayList = new ArrayList<>((ArrayList) value);
                        CollectionUtils.removeNulls(arrayList);
                        if (arrayList.size() == 0) {
                            continue;
                        }
                        mapIsempty = isValueEmpty(arrayList);
                        if (mapIsempty) {
                            continue;
                        }
                        break;
                    } else {
                        // Any other non-null value, such as a string or number, makes the map
                        // non-empty.
                        mapIsempty = Boolean.FALSE;
                        break;
                    }
                }

            }
        } catch (Exception e) {
            // Any exception, for example a null key reaching key.equals, is printed and the flag
            // reached so far is returned.
            e.printStackTrace();
        }
        return mapIsempty;
    }

    /**
     * Returns null for an empty path; otherwise the resolver gets the segments from splitting on
     * "/". A leading slash yields an empty first segment, e.g. "/a/b" splits into "", "a", "b".
     */
    private String resolveFieldPath(ModelSchemaProperty root, String path) {
        if (Checks.isNotEmpty(path)) {
            String res = jsonHelper.resolveFieldPath(root, path.split("/"));
            Logger.debug("REVIEWMODE", path + " : " + res);
            return res;
        }
        return null;
    }

    /**
     * Resolves each diff's path and keeps non-empty results; the LinkedHashSet drops duplicates
     * while keeping first-seen order, so two diffs under one field yield one entry.
     */
    private List<String> collectDiffPaths(ModelSchemaProperty root, ArrayList<Diff> diffs) {
        HashSet<String> paths = new LinkedHashSet<>();
        for (Diff diff : diffs) {
            String path = resolveFieldPath(root, diff.path);
            if (Checks.isNotEmpty(path)) {
                paths.add(path);
            }
        }
        return new ArrayList<>(paths);
    }

    /**
     * Fetches the answer for a chat. In the onError callback the response becomes a
     * ModelFormAnswer, is saved with createOrUpdate and only then shown, since a SQLException
     * jumps past showFormAnswer to the catch.
     */
    private Boolean fetchAndSaveAnswer(final UUID groupId, UUID formId, UUID chatId) {

        FormApi formApi = ApiClient.getInstance().createService(FormApi.class);
        final ArrayList<Boolean> results = new ArrayList<>();
        return ApiClient.executeSafely(formApi.getAnswer(groupId, formId, chatId), new DirectoryCallback() {
            @Override
            public void onSuccess(SPResult result) {
                ((SubmitFormView) getView()).showAnswerResult(result);
            }

            @Override
            public void onError(SPResult result) {
                ModelFormAnswer answer = objectMapper.convertValue(result.getResponse(), ModelFormAnswer.class);
                try {
                    databaseHelper.getFormAnswerRepository().getDao().createOrUpdate(answer);
                    ((SubmitFormView) getView()).showFormAnswer(answer);
                    Log.d("", "");
                    results.add(true);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                ((SubmitFormView) getView()).showAnswerResult(null);
            }
        });
    }

    /**
     * Defers fetchAndSaveAnswer into flatMap so it runs on the io scheduler, then on the
     * computation scheduler dismisses the progress dialog and opens the form only when the result
     * passes Checks.isTrue.
     */
    public void loadAndOpenForm(final UUID groupId, final UUID formId, final UUID chatId) {

        getDisposables().add(Observable.just(true).flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> apply(Boolean aBoolean) {
                return Observable.just(fetchAndSaveAnswer(groupId, formId, chatId));
            }
        }).subscribeOn(getScheduler().io()).observeOn(getScheduler().computation())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        AppUtils.dismissProgressDialog();
                        if (Checks.isTrue(aBoolean))
                            ((SubmitFormView) getView()).openForm(groupId, formId, chatId);
                    }
                }));
    }

    /**
     * Downloads a public form from baseUrl off the main thread; a true result opens it with no
     * chat id, anything else shows the load error and the error dialog.
     */
    public void downloadAndOpenForm(final String baseUrl, final UUID groupId, final UUID formId) {

        getDisposables().add(Observable.just(true).flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> apply(Boolean aBoolean) {
                return Observable.just(downloadForm(baseUrl, groupId, formId));
            }
        }).subscribeOn(getScheduler().io()).observeOn(getScheduler().computation())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        AppUtils.dismissProgressDialog();
                        if (Checks.isTrue(aBoolean)) {
                            ((SubmitFormView) getView()).openForm(groupId, formId, null);

                        } else {
                            ((SubmitFormView) getView()).showLoadError();
                            ((SubmitFormView) getView()).showErrorDialog();
                        }
                    }
                }));

    }

    /**
     * Fetches prefilled data for formId from baseUrl; the subscriber reports only failure, via
     * showFormNotValid, because downloadFormDetails hands the data to the view itself. Errors in
     * the chain are printed by the second consumer.
     */
    public void downloadPrefilledData(final String baseUrl, UUID groupId, UUID chatId, final UUID formId) {

        getDisposables().add(Observable.just(true).flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> apply(Boolean aBoolean) {
                return Observable.just(downloadFormDetails(baseUrl, formId));
            }
        }).subscribeOn(getScheduler().io()).observeOn(getScheduler().computation())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        AppUtils.dismissProgressDialog();
                        if (!Checks.isTrue(aBoolean))
                            ((SubmitFormView) getView()).showFormNotValid();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }));
    }

    /**
     * Starts at TRUE, so a null answer or any exception while reading or checking it reports the
     * answer as empty.
     */
    public boolean isAnswerEmpty(ModelFormAnswer answer) {
        Boolean result = Boolean.TRUE;
        try {
            result = isValueEmpty(answer.getAnswer());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * A SQLException is printed and reported as false, the same as a missing form.
     */
    public boolean formExists(UUID formId) {
        try {
            return databaseHelper.getFormDao().getDao().idExists(formId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Shows the validating state at once, then validates the property against its view on the io
     * scheduler. Result or error reaches the view on the computation scheduler, and both paths
     * hide validation progress when a view is still attached.
     */
    public void validateField(final FormValidator formValidator, final ModelSchemaProperty schemaProperty, final FormView view) {
        ((SubmitFormView) getView()).showValidating();
        getDisposables().add(Observable.just(new Pair<>(schemaProperty, view)).flatMap(new Function<Pair<ModelSchemaProperty, FormView>, ObservableSource<ValidationObject>>() {
            @Override
            public ObservableSource<ValidationObject> apply(Pair<ModelSchemaProperty, FormView> modelSchemaPropertyBaseViewPair) {
                // reset runs before each validateForm, so every validation starts from the
                // validator's reset state.
                formValidator.reset();
                return Observable.just(formValidator.validateForm(modelSchemaPropertyBaseViewPair.first, modelSchemaPropertyBaseViewPair.second).getValidation());
            }
        }).subscribeOn(getScheduler().io()).observeOn(getScheduler().computation())
                .subscribe(new Consumer<ValidationObject>() {
                    @Override
                    public void accept(ValidationObject validationObject) {
                        if (getView() != null) {
                            ((SubmitFormView) getView()).showValidationResult(validationObject);
                            ((SubmitFormView) getView()).hideValidationProgress();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Logged before the view check, so the error is recorded even when no view
                        // is attached.
                        AppUtils.logException(new Exception(throwable));
                        if (getView() != null) {
                            ((SubmitFormView) getView()).showValidationError(throwable);
                            ((SubmitFormView) getView()).hideValidationProgress();
                        }
                    }
                })
        );
    }

    /**
     * Fetches the change set for one answer version, applies it to the answer and advances the
     * version number. Versions of zero or below are requested as 1, e.g. 0 or -2 both request
     * version 1. Any error is printed, resets the model's version to 1 and is replaced by
     * onErrorReturnItem, which emits the same model so the caller's chain still completes.
     */
    private ObservableSource<VersionIdAndAnswerModel> fetchVersionDiff(ModelChat chat, ModelSchemaProperty schemaProperty, VersionIdAndAnswerModel versionIdAndAnswerModel) {
        return Observable.just(chat).flatMap(new Function<ModelChat, ObservableSource<VersionIdAndAnswerModel>>() {
            @Override
            public ObservableSource<VersionIdAndAnswerModel> apply(ModelChat modelChat) throws Exception {

                HashMap answer = versionIdAndAnswerModel.getAnswer();

                int versionNumber = versionIdAndAnswerModel.getVersionNumber();

                versionNumber = versionNumber <= 0 ? 1 : versionNumber;

                // Looked up by chat id; it supplies the form id for the request and, when the
                // model's version is exactly 1, the base answer to patch. A missing row leaves
                // formAnswer null, and the resulting exception goes down the error path that
                // resets the version.
                ModelFormAnswer formAnswer = databaseHelper.getFormAnswerRepository().getDao().queryForId(modelChat.getChatId());
                if (versionIdAndAnswerModel.getVersionNumber() == 1) {
                    answer = (HashMap) formAnswer.getAnswer();
                }
                FormApi formApi = ApiClient.getInstance().createService(FormApi.class);
                // Stored in currentCall so onDestroy can cancel the request if the presenter is
                // torn down mid-fetch.
                currentCall = formApi.getAnswerChange(modelChat.getGroupId(), formAnswer.getFormId(), modelChat.getChatId(), versionNumber);
                try {
                    Response result = ApiClient.executeOrThrow(currentCall);

                    DiffResponse response = objectMapper.convertValue(((SPResult) result.body()).getResponse(), DiffResponse.class);

                    List diffPaths = new ArrayList();

                    // With no diff entries the answer stays unpatched and an empty path list is
                    // shown.
                    if (Checks.hasItems(response.diff)) {
                        diffPaths = collectDiffPaths(schemaProperty, response.diff);
                        answer = createJsonPatch(objectMapper.convertValue(response.diff, JsonNode.class), objectMapper.convertValue(answer, JsonNode.class));
                    }
                    // The next fetch asks for the version after the one returned, e.g. a response
                    // with versionNumber 4 makes the next request ask for 5.
                    versionIdAndAnswerModel.setVersionNumber(response.versionNumber + 1);

                    versionIdAndAnswerModel.setAnswer(answer);

                    databaseHelper.getChatDao().saveChat(modelChat, true);

                    ((SubmitFormView) getView()).showDiffResult(diffPaths, answer);

                } catch (SPApiException e) {
                    // Rethrown after printing so it reaches doOnError, which resets the version to
                    // 1.
                    e.printStackTrace();
                    throw e;
                }

                return Observable.just(versionIdAndAnswerModel);
            }
        }).doOnError(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                throwable.printStackTrace();
                versionIdAndAnswerModel.setVersionNumber(1);
            }
        }).onErrorReturnItem(versionIdAndAnswerModel);
    }


    /**
     * Waits one second, builds the version model for versionId and action from the chat, then runs
     * fetchVersionDiff. The subscriber ignores the emitted model because the diff reaches the view
     * through showDiffResult inside fetchVersionDiff; since that returns its model on error, its
     * failures do not reach the error consumer here.
     */
    public void refreshVersionAnswer(final ModelChat chat, final ModelSchemaProperty schemaProperty, final Action action, final String versionId) {
        getDisposables().add(Observable.timer(1L, TimeUnit.SECONDS).flatMap(new Function<Long, ObservableSource<VersionIdAndAnswerModel>>() {
            @Override
            public ObservableSource<VersionIdAndAnswerModel> apply(Long aLong) {
                VersionIdAndAnswerModel versionIdAndAnswerModel = chat.fetchVersionIdAndAnswerModelForVersionId(versionId, action);

                return fetchVersionDiff(chat, schemaProperty, versionIdAndAnswerModel);
            }
        }).map(new Function<VersionIdAndAnswerModel, VersionIdAndAnswerModel>() {
            @Override
            public VersionIdAndAnswerModel apply(VersionIdAndAnswerModel versionIdAndAnswerModel) {
                return versionIdAndAnswerModel;
            }
        }).subscribeOn(getScheduler().io()).observeOn(getScheduler().computation()).subscribe(new Consumer<VersionIdAndAnswerModel>() {
            @Override
            public void accept(VersionIdAndAnswerModel versionIdAndAnswerModel) {

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                throwable.printStackTrace();
            }
        }));
    }


    /**
     * Cancels only the call last stored in currentCall; earlier calls it overwrote are no longer
     * tracked.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (currentCall != null && !currentCall.isCanceled())
            currentCall.cancel();
    }

    /**
     * Collects display names of the chat's recipients in a background task, leaving out the
     * logged-in user, the chat's sender and recipients with no group member record; a recipient
     * listed twice is added twice. On completion an attached view hides progress, resets, receives
     * the names and shows the recipient dialog; on error it only hides progress.
     */
    public void loadRecipientNames(final ModelChat chat) {
        if (isViewAttached())
            ((SubmitFormView) getView()).showProgressBar();
        final ArrayList<String> recipientNames = new ArrayList<>();
        AsyncTaskBuilder taskBuilder = new AsyncTaskBuilder<>();
        getCompositeDisposable().add(taskBuilder.execute(new AsyncTaskBuilder.TaskCallback() {
            @Override
            public void doInBackground() {
                ((SubmitFormView) getView()).showRecipientLoading();
                if (Checks.isNotNull(chat) && chat.getRecipients() != null) {
                    for (UUID recipient : chat.getRecipients()) {
                        ModelGroupMember member = databaseHelper.getGroupMemberDao().getMemberOf(chat.getGroupId(), recipient);

                        if (member != null &&
                                !member.getUserId().equals(ApplicationFile.getInstance().getPreferences().getLoggedInUserId())
                                && !member.getUserId().equals(chat.getFromUserId())) {
                            recipientNames.add(member.getUserName());
                        }
                    }
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (isViewAttached()) {
                    ((SubmitFormView) getView()).hideProgressBar();
                    ((SubmitFormView) getView()).reset();
                    ((SubmitFormView) getView()).showRecipients(recipientNames);
                    ((SubmitFormView) getView()).showRecipientDialog();
                }
            }

            @Override
            public void onError(Throwable ex) {
                ex.printStackTrace();
                if (isViewAttached()) {
                    ((SubmitFormView) getView()).hideProgressBar();
                }
            }
        }));
    }

    /**
     * Sends a bulk assignee change for the group and routes the response through handleSubmitCall;
     * the call is kept in currentCall so onDestroy can cancel it.
     */
    public void submitBulkAction(BulkActionAssigneeChange bulkActionData, UUID groupId) {

        currentCall = ApiClient.getInstance().createService(FormApi.class).updateBulkAssignees(bulkActionData, groupId);
        handleSubmitCall(currentCall);
    }

    /**
     * Works like submitBulkAction for status changes, but shows the submitting state before
     * sending.
     */
    public void submitBulkStatusChange(BulkActionStatusChange bulkActionData, UUID groupId) {

        ((SubmitFormView) getView()).showSubmitting();
        currentCall = ApiClient.getInstance().createService(FormApi.class).updateBulkStatus(bulkActionData, groupId);
        handleSubmitCall(currentCall);

    }

    /**
     * Gives the chat and action to a new DraftDiffUseCase along with the shared submitLock; any
     * exception it throws is printed and not passed on.
     */
    public void sendChatAction(ModelChat chat, Action action) {

        try {
            DraftDiffUseCase useCase = new DraftDiffUseCase();
            useCase.execute(chat, action, submitLock);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows loadingMessage, then enqueues a remote validation of the form. The onSuccess callback
     * shows errorPopupConfig; onError reads the response as a list and shows it with the title,
     * message, button flags and popupConfig.
     */
    public void validateRemotely(RemoteValidateDto dto, final String title, final String successResponse, final String loadingMessage, final Boolean showRetry, final Boolean showTryAgain, final PopupConfiguration popupConfig, final PopupConfiguration errorPopupConfig) {
        ((SubmitFormView) getView()).showLoading(loadingMessage);
        ApiClient.enqueueBasic(ApiClient.getInstance().createService(FormApi.class).validateRemoteForm(dto, dto.getGroupId(), dto.getFormId(), successResponse), new ResultHandler() {
            @Override
            public void onSuccess(SPResult result) {
                ((SubmitFormView) getView()).showErrorPopup(errorPopupConfig);
            }

            @Override
            public void onError(SPResult result) {
                ArrayList responseArray = objectMapper.convertValue(result.getResponse(), ArrayList.class);
                ((SubmitFormView) getView()).showPopup(responseArray, title, loadingMessage, showRetry, showTryAgain, popupConfig);
            }
        });
    }

    /**
     * Fetches and stores the form off the main thread. A true result shows the form read back from
     * the local database and opens it with the chat id; otherwise it shows the load error, starts
     * the associated list in a new task from the application context and shows the error dialog.
     */
    public void checkAndOpenForm(final UUID groupId, final UUID formId, final UUID chatId) {
        getDisposables().add(Observable.just(true).flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> apply(Boolean aBoolean) {
                return Observable.just(fetchAndSaveForm(groupId, formId));
            }
        }).subscribeOn(getScheduler().io()).observeOn(getScheduler().computation())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        AppUtils.dismissProgressDialog();
                        if (Checks.isTrue(aBoolean)) {
                            ((SubmitFormView) getView()).showForm(databaseHelper.getFormDao().findByFormId(formId));
                            ((SubmitFormView) getView()).openForm(groupId, formId, chatId);
                        } else {
                            ((SubmitFormView) getView()).showLoadError();
                            (new ActivityNavigator()).openAssociatedListNewTask(ApplicationFile.getInstance().getWrappedAppContext());
                            ((SubmitFormView) getView()).showErrorDialog();
                        }
                    }
                }));
    }

    /**
     * Builds a one-off Retrofit client for baseUrl, with Jackson conversion and the auth header
     * interceptor, in place of the shared ApiClient instance. The boolean is the first value a
     * callback added: false from onSuccess, which posts showLoadError to the main thread, true
     * from onError, which shows the converted form. If neither has added one when executeSync
     * returns, the result is false.
     */
    private boolean downloadForm(String baseUrl, UUID groupId, UUID formId) {

        Retrofit.Builder builder =
                new Retrofit.Builder()
                        .baseUrl(baseUrl).addConverterFactory(JacksonConverterFactory.create())
                        .client(
                                new OkHttpClient.Builder().addInterceptor(new AuthHeaderInterceptor()).build()
                        );

        Retrofit retrofit =
                builder.build();

        FormApi formApi =
                retrofit.create(FormApi.class);

        final ArrayList<Boolean> results = new ArrayList<>();
        ApiClient.executeSync(formApi.getPublicForm(groupId, formId), com.callevik.android.R.string.downloading_form_details, new ResultHandler() {
            @Override
            public void onSuccess(SPResult result) {

                ApplicationFile.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ((SubmitFormView) getView()).showLoadError();
                    }
                });
                results.add(false);
            }

            @Override
            public void onError(SPResult result) {
                AppUtils.dismissProgressDialog();
                ModelForm modelForm = objectMapper.convertValue(result.getResponse(), ModelForm.class);
                ((SubmitFormView) getView()).showForm(modelForm);
                results.add(true);
            }
        });

        if (results.size() == 0)
            return false;
        else
            return results.get(0);

    }

    /**
     * Builds its own Retrofit client as downloadForm does and fetches prefilled data with
     * executeSyncQuietly. onError converts the response, passes it to showPrefilledData and
     * records true; onSuccess records false; an empty results list after the call also gives
     * false.
     */
    private boolean downloadFormDetails(String baseUrl, UUID formId) {

        Retrofit.Builder builder =
                new Retrofit.Builder()
                        .baseUrl(baseUrl).addConverterFactory(JacksonConverterFactory.create())
                        .client(
                                new OkHttpClient.Builder().addInterceptor(new AuthHeaderInterceptor()).build()
                        );

        Retrofit retrofit =
                builder.build();

        FormApi formApi =
                retrofit.create(FormApi.class);

        final ArrayList<Boolean> results = new ArrayList<>();
        ApiClient.executeSyncQuietly(formApi.getPrefilledPublicData(formId), com.callevik.android.R.string.downloading_form_details, new ResultHandler() {
            @Override
            public void onSuccess(SPResult result) {
                results.add(false);
            }

            @Override
            public void onError(SPResult result) {
                AppUtils.dismissProgressDialog();
                PrefilledDataResponse prefilledDataResponse = objectMapper.convertValue(result.getResponse(), PrefilledDataResponse.class);
                ((SubmitFormView) getView()).showPrefilledData(prefilledDataResponse);
                results.add(true);
            }
        });

        if (results.size() == 0)
            return false;
        else
            return results.get(0);

    }

    // Applies the patch operations in a to the document b.
    private HashMap createJsonPatch(JsonNode a, JsonNode b) {
        // The patched tree is converted back into a HashMap so it can be stored as the answer map.
        JsonNode patched = JsonPatch.apply(a, b);
        HashMap hashMap = objectMapper.convertValue(patched, HashMap.class);
        return hashMap;
    }

    /**
     * Runs a bulk action call and reports its outcome to the view.
     **/
    public void handleSubmitCall(Call<SPResult> callBULKapi) {
        // onError reads the response as BulkActionData: with any selected items it passes the
        // pending count as successAmount and the selected count as errorAmount, e.g. 3 pending of
        // 5 selected gives showSubmitSuccess(3, 5); with none it shows no changes. onSuccess shows
        // the submit error.
        ApiClient.enqueueBasic(callBULKapi, new ResultHandler() {
            @Override
            public void onError(SPResult result) {

                BulkActionData modelChat = objectMapper.convertValue(result.getResponse(), BulkActionData.class);
                if (modelChat.selectedItems.size() > 0) {
                    Logger.debug("response Success 1", modelChat.getPendingItems().toString());
                    ((SubmitFormView) getView()).showSubmitSuccess(modelChat.pendingItems.size(), modelChat.selectedItems.size());
                } else {
                    Logger.debug("response Success 2", modelChat.getSelectedItems().toString());
                    ((SubmitFormView) getView()).showNoChanges();
                }
            }

            @Override
            public void onSuccess(SPResult result) {
                ((SubmitFormView) getView()).showSubmitError();
            }

        });
    }


    /**
     * One JSON Patch operation; path is the slash-separated string resolveFieldPath splits. Public
     * fields let objectMapper.convertValue fill it and turn the list back into a patch node.
     */
    public static class Diff implements Serializable {
        private static final long serialVersionUID = -7263876800713165150L;

        public String op;
        public String path;
        public Object value;

    }

    /**
     * Reply for one version change: the version it describes and its diff list, whose use is
     * guarded by Checks.hasItems.
     */
    public static class DiffResponse implements Serializable {
        private static final long serialVersionUID = -8950253027503087026L;

        public int versionNumber;
        public ArrayList<Diff> diff;
    }

}
