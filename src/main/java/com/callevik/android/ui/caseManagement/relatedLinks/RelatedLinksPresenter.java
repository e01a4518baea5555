/*
 * Builds the related-link rows for a list of form schema identifiers on a loader task, counting
 * for each form how many child answers point at its schema. The two input lists travel to the task
 * as one Pair. The view is told showLoading first, then either hideLoading and showLinks with the
 * rows, or hideLoading and onLinksError. The task is added to the presenter's disposables.
 */
package com.callevik.android.ui.caseManagement.relatedLinks;

import androidx.core.util.Pair;

import app.util.Checks;

import com.callevik.android.models.AnswerIdentifier;
import com.callevik.android.models.FormSchemaIdentifier;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.RelatedLink;
import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.ToastView;

import tasks.AsyncTaskBuilder;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import relatedlinks.RelatedLinksView;

import rx.schedulers.SchedulerProvider;

public class RelatedLinksPresenter<V extends RelatedLinksView> extends BasePresenter<V> {

    public void loadRelatedLinks(List<FormSchemaIdentifier> formSchemaIdentifiersList, List<AnswerIdentifier> answerIdentifiers) {

        getDisposables()
                .add(new AsyncTaskBuilder<>()
                        .execute(new AsyncTaskBuilder.LoaderCallbacks<Pair<List<FormSchemaIdentifier>, List<AnswerIdentifier>>, List<RelatedLink>>(new Pair<>(formSchemaIdentifiersList, answerIdentifiers)) {

                            @Override
                            public void onPreExecute() {
                                super.onPreExecute();
                                getView().showLoading();
                            }

                            @Override
                            public List<RelatedLink> doInBackground(Pair<List<FormSchemaIdentifier>, List<AnswerIdentifier>> pair) {
                                List<FormSchemaIdentifier> formSchemaIdentifiers = pair.first;
                                List<AnswerIdentifier> answerIdentifiers = pair.second;
                                List<RelatedLink> relatedLinks = new ArrayList<>();

                                // An identifier list that Checks.hasItems rejects yields an empty
                                // list, which the view still receives through showLinks.
                                if (Checks.hasItems(formSchemaIdentifiers)) {
                                    for (FormSchemaIdentifier formSchemaIdentifier : formSchemaIdentifiers) {
                                        // One row is added per identifier, in input order, even
                                        // when no form is found; such a row keeps a new
                                        // RelatedLink's defaults, with no name or identifier set.
                                        RelatedLink item = new RelatedLink();
                                        ModelForm modelForm = databaseHelper.getFormDao()
                                                .findByFormAndGroup(formSchemaIdentifier.getFormSchemaId(), formSchemaIdentifier.getGroupId());
                                        if (Checks.isNotNull(modelForm)) {

                                            item.setName(modelForm.getLocalisedName());
                                            item.setFormSchemaIdentifier(formSchemaIdentifier);

                                            // Count the child answers that belong to this form schema
                                            if (Checks.hasItems(answerIdentifiers)) {
                                                int count = 0;
                                                for (AnswerIdentifier answerIdentifier : answerIdentifiers) {
                                                    // Answers or schemas with a null schema id are never
                                                    // counted; e.g. schemas A and B with answers for A,
                                                    // A and C give A a count of 2 and B a count of 0.
                                                    if (answerIdentifier.getFormSchemaId() != null && formSchemaIdentifier.getFormSchemaId() != null) {
                                                        if (answerIdentifier.getFormSchemaId().equals(formSchemaIdentifier.getFormSchemaId())) {
                                                            count++;
                                                        }
                                                    }
                                                }
                                                // Set only when there are answers; otherwise
                                                // setCount is not called and the row keeps the count
                                                // it was created with.
                                                item.setCount(count);
                                            }

                                        }

                                        relatedLinks.add(item);
                                    }
                                }


                                return relatedLinks;
                            }

                            @Override
                            public void onPostExecute(List<RelatedLink> relatedLinks) {
                                super.onPostExecute(relatedLinks);
                                // Both outcomes hide the progress bar before reporting, so it does
                                // not stay visible once the task ends either way.
                                getView().hideLoading();
                                getView().showLinks(relatedLinks);
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                getView().hideLoading();
                                getView().onLinksError(throwable);
                            }
                        })
                );
    }

    /**
     * Collaborators are handed to BasePresenter, which supplies the getView, getDisposables and
     * databaseHelper used above.
     */
    public RelatedLinksPresenter(ToastView toastView, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        super(toastView, schedulerProvider, compositeDisposable);
    }
}
