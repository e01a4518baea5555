/*
 * Drives the case view. It checks the local database for answers and forms and starts a delayed
 * background content load that drives the view's progress bar and review actions. It also fetches
 * a form or form answer from the server, stores it locally and hands it to the view. The two open
 * methods run their fetch on the io scheduler and act on its Boolean outcome. Each call to the
 * view first checks that a view is attached.
 */
package com.callevik.android.ui.caseManagement.caseView;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import app.util.Checks;
import app.util3.AppUtils;
import app.util3.UiUtils;

import api.ApiClient;
import api.DirectoryCallback;
import api.FormApi;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.R;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.ToastView;

import injection.CaseViewContract;

import io.reactivex.disposables.CompositeDisposable;

import tasks.AsyncTaskBuilder;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import rx.schedulers.SchedulerProvider;

import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.UUID;

/**
 * V is the contract the attached view implements; getView is used only after an isViewAttached
 * check.
 */
public class CaseViewPresenter<V extends CaseViewContract> extends BasePresenter<V> {

    public CaseViewPresenter(ToastView toastView, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        super(toastView, schedulerProvider, compositeDisposable);
    }

    /**
     * True when the form answer repository holds an entry whose answer id equals caseId.
     */
    public boolean hasCase(UUID caseId) {
        return Checks.isNotNull(databaseHelper.getFormAnswerRepository().findByAnswerId(caseId));
    }

    public void scheduleLoad() {
        // A no-argument Handler posts to the calling thread's Looper, so scheduleLoad must be
        // called on a Looper thread; the runnable runs there 500 ms later.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                if (isViewAttached()) getView().showProgressBar();
                AsyncTaskBuilder asyncTaskBuilder = new AsyncTaskBuilder<>();
                // Adding the task's disposable to the shared container lets disposing that
                // container cancel a load still in flight.
                compositeDisposable.add(
                        asyncTaskBuilder.execute(
                                new AsyncTaskBuilder.TaskCallback() {
                                    // Runs after the task finishes: the progress bar shown before
                                    // the task is hidden and the review actions appear.
                                    @Override
                                    public void onComplete() {
                                        super.onComplete();
                                        if (isViewAttached()) {
                                            getView().hideProgressBar();
                                            getView().showReviewActions();
                                        }
                                    }

                                    // A failed load only hides the progress bar; review actions
                                    // are not shown.
                                    @Override
                                    public void onError(Throwable t) {
                                        t.printStackTrace();
                                        if (isViewAttached()) getView().hideProgressBar();
                                    }

                                    @Override
                                    public void onStart() {
                                        if (isViewAttached()) getView().loadContent();
                                    }
                                }
                        )
                );
            }
        }, 500);
    }

    /**
     * Argument order here is formId, caseId, answerId, matching the getAnswer call. The callback
     * records the outcome in a list because an anonymous class can only capture effectively final
     * locals.
     */
    private Boolean fetchFormAnswer(UUID formId, UUID caseId, UUID answerId) {
        final ArrayList<Boolean> results = new ArrayList<>();
        ApiClient.executeSafely(ApiClient.getInstance().createService(FormApi.class).getAnswer(formId, caseId, answerId), new DirectoryCallback() {
            @Override
            public void onSuccess(SPResult apiResponse) {
                UiUtils.showLongToast(ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.formanswer_not_found));
                results.add(false);
            }

            @Override
            public void onFailure(Throwable throwable) {
                UiUtils.showLongToast(ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.formanswer_not_found));
                results.add(false);
            }

            // This branch converts the response body into a ModelFormAnswer and saves it with
            // createOrUpdate. It is the only branch that records true.
            @Override
            public void onError(SPResult apiResponse) {
                ModelFormAnswer modelFormAnswer = ApplicationFile.getInstance().getObjectMapper().convertValue(apiResponse.getResponse(), ModelFormAnswer.class);
                try {
                    databaseHelper.getFormAnswerRepository().getDao().createOrUpdate(modelFormAnswer);
                    Log.d("","");
                    results.add(true);
                } catch (SQLException e) {
                    e.printStackTrace();
                }

            }
        });
        // An empty list yields false. For example, if onError saved the answer, results is [true]
        // and true is returned, but if nothing was recorded by the time executeSafely returned,
        // the result is false.
        return results.size() == 0 ? false : results.get(0);
    }

    /**
     * Fetches the answer off the calling thread. On success, reads the saved answer back from the
     * database by id and asks the view to make sure its form is loaded.
     */
    public void openFormAnswer(UUID caseId, UUID formId, UUID id) {
        getCompositeDisposable().add(
                Observable.just(true)
                        .flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
                            @Override
                            public ObservableSource<Boolean> apply(Boolean aBoolean) {
                                return Observable.just(
                                        fetchFormAnswer(
                                                caseId,
                                                formId,
                                                id
                                        ));
                            }
                        })
                        .subscribeOn(getScheduler().io())
                        .observeOn(getScheduler().computation())
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean b) {
                                // The progress dialog is dismissed whatever the outcome, before
                                // the result is checked.
                                AppUtils.dismissProgressDialog();
                                if (Checks.isTrue(b)) {
                                    if (!isViewAttached()) return;
                                    // The answer was just saved by fetchFormAnswer, so it is read
                                    // back locally by its id.
                                    getView().setFormAnswer(databaseHelper.getFormAnswerRepository().findByAnswerId(id));
                                    getView().ensureFormLoaded(caseId, formId, id);
                                } else {
                                    UiUtils.showLongToast(ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.formanswer_not_found));
                                }
                            }
                        })
        );
    }

    /**
     * Works like fetchFormAnswer but for a form: the outcome list starts empty, and only a saved
     * form records true.
     */
    private Boolean fetchForm(UUID caseId, UUID formId) {
        FormApi formApi = ApiClient.getInstance().createService(FormApi.class);
        final ArrayList<Boolean> results = new ArrayList<>();
        ApiClient.executeSafely(formApi.getForm(caseId, formId), new DirectoryCallback() {
            @Override
            public void onSuccess(SPResult apiResponse) {
                UiUtils.showLongToast(ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.form_not_found));
                results.add(false);
            }

            @Override
            public void onFailure(Throwable throwable) {
                UiUtils.showLongToast(ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.form_not_found));
                results.add(false);
            }

            @Override
            public void onError(SPResult apiResponse) {
                // This branch also dismisses the progress dialog before converting and saving the
                // ModelForm.
                AppUtils.dismissProgressDialog();
                ModelForm modelForm = ApplicationFile.getInstance().getObjectMapper().convertValue(apiResponse.getResponse(), ModelForm.class);
                try {
                    databaseHelper.getFormDao().getDao().createOrUpdate(modelForm);
                    results.add(true);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        });
        return results.size() == 0 ? false : results.get(0);
    }

    /**
     * Same pipeline as openFormAnswer. answerId is not used by the fetch and is only passed on to
     * ensureFormLoaded.
     */
    public void openForm(UUID caseId, UUID formId, UUID answerId) {
        getCompositeDisposable().add(
                Observable.just(true)
                        .flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
                            @Override
                            public ObservableSource<Boolean> apply(Boolean aBoolean) {
                                return Observable.just(
                                        fetchForm(
                                                caseId,
                                                formId
                                        ));
                            }
                        })
                        .subscribeOn(getScheduler().io())
                        .observeOn(getScheduler().computation())
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean b) {
                                AppUtils.dismissProgressDialog();
                                if (Checks.isTrue(b)) {
                                    if (!isViewAttached()) return;
                                    getView().setForm(databaseHelper.getFormDao().findByFormId(formId));
                                    getView().ensureFormLoaded(caseId, formId, answerId);
                                } else {
                                    UiUtils.showLongToast(ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.form_not_found));
                                }
                            }
                        })
        );
    }

    /**
     * A database error is printed and reported as the form not existing.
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
     * Builds the meta info form from the bundled meta_info_form raw resource. Returns null when
     * reading or parsing fails.
     */
    public ModelForm loadMetaInfoForm(Context context) {
        String json = null;
        try (InputStream is = context.getResources().openRawResource(R.raw.meta_info_form)) {
            // The buffer is sized from available() and filled by a single read call, and the bytes
            // are decoded with the platform default charset.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer, 0, size);
            json = new String(buffer);
            // Jackson parse errors are IOExceptions too, so malformed JSON also reaches the catch
            // and yields null; try-with-resources closes the stream on both paths.
            return ApplicationFile.getInstance().getObjectMapper().readValue(json, ModelForm.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

}
