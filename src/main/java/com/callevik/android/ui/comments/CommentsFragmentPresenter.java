/*
 * Drives the comments screen. It reads comments and unseen counts from the local database on the
 * io scheduler, computes DiffUtil results against the view's current list and hands them to the
 * view. Marking comments or replies seen rewrites each unseen row through ModelComment.upsert.
 * Loading a thread can trigger one network refresh, after which retried stays true, so a second
 * short result is shown rather than fetched again. openComments either uses a locally stored
 * contact or fetches the user's profile in the background, saves it as a contact and calls itself
 * again with the resolved id.
 */
package com.callevik.android.ui.comments;

import android.util.Log;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.DiffUtil;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.R;
import com.callevik.android.forwardMessage.SelectionTag;
import com.callevik.android.models.ModelComment;
import com.callevik.android.models.ModelContact;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.ToastView;

import api.ApiClient;
import api.DirectoryCallback;
import api.FeedApi;
import api.UserService;

import app.util.Checks;
import app.util3.AppUtils;

import tasks.AsyncTaskBuilder;

import io.reactivex.disposables.CompositeDisposable;

import rx.schedulers.SchedulerProvider;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.Objects;

public class CommentsFragmentPresenter<V extends CommentsFragmentView> extends BasePresenter<V> {

    /**
     * Filled inside the profile callback of fetchCompanyUserId and read afterwards for the
     * returned user id. It is a field so that the callback and the method body can share it.
     */
    private ModelContact contact;
    /**
     * Set once a network retry has finished. loadCommentsForThread then shows short results
     * instead of retrying, and nothing in this class resets it.
     */
    private boolean retried = false;

    public CommentsFragmentPresenter(ToastView view, SchedulerProvider scheduler, CompositeDisposable disposables) {
        super(view, scheduler, disposables);
    }

    public void loadCommentCount(UUID postId) {

        // The count is read on the io scheduler and delivered on the computation scheduler. A null
        // count is skipped, which leaves the view's unread count unchanged.
        getCompositeDisposable().add(countComments(postId)
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().computation())
                .subscribe(
                        commentCount -> {
                            if (commentCount != null)
                                getView().setUnreadCount(commentCount);
                        },
                        Throwable::printStackTrace)
        );
    }

    public void markCommentsSeen(UUID postId){

        try {

            // Unseen comments are loaded in one query, then each one is cleared and upserted in
            // turn. The collected list is discarded, so the chain runs only for its database
            // writes.
            io.reactivex.Observable.just(postId)

                    .flatMap((io.reactivex.functions.Function<UUID, io.reactivex.ObservableSource<List<ModelComment>>>)
                            post -> io.reactivex.Observable.just(databaseHelper.getCommentDao().getUnseenPostComments(post)))

                    .flatMap((io.reactivex.functions.Function<List<ModelComment>, io.reactivex.ObservableSource<List<ModelComment>>>)
                            comments -> io.reactivex.Observable.fromIterable(comments)
                                    .flatMap((io.reactivex.functions.Function<ModelComment, io.reactivex.ObservableSource<ModelComment>>)
                                            comment -> {

                                                // The flag is cleared on the object before upsert so
                                                // the stored row is written as seen. This passes
                                                // false, true to upsert, unlike markSentComments,
                                                // which passes true, false.
                                                comment.setUnseen(false);
                                                ModelComment.upsert(comment, false, true);
                                                return io.reactivex.Observable.just(comment);
                                            })
                                    .toList()
                                    .toObservable())

                    .subscribeOn(getScheduler().io())
                    .observeOn(getScheduler().computation())
                    .subscribe(
                            comments -> {

                            },
                            Throwable::printStackTrace);

        } catch (Exception e) {
            // This catch only sees errors raised while the chain is being built. Errors from the
            // query or the upserts reach the printStackTrace handler in subscribe.
            e.printStackTrace();
        }
    }

    public void markRepliesSeen(UUID commentId){

        try {

            // Same flow as markCommentsSeen, applied to the unseen replies of one comment.
            io.reactivex.Observable.just(commentId)

                    .flatMap((io.reactivex.functions.Function<UUID, io.reactivex.ObservableSource<List<ModelComment>>>)
                            comment -> io.reactivex.Observable.just(databaseHelper.getCommentDao().getUnseenReplies(comment)))

                    .flatMap((io.reactivex.functions.Function<List<ModelComment>, io.reactivex.ObservableSource<List<ModelComment>>>)
                            comments -> io.reactivex.Observable.fromIterable(comments)
                                    .flatMap((io.reactivex.functions.Function<ModelComment, io.reactivex.ObservableSource<ModelComment>>)
                                            comment -> {

                                                comment.setUnseen(false);
                                                ModelComment.upsert(comment, false, true);
                                                return io.reactivex.Observable.just(comment);
                                            })
                                    .toList()
                                    .toObservable())

                    .subscribeOn(getScheduler().io())
                    .observeOn(getScheduler().computation())
                    .subscribe(
                            comments -> {

                            },
                            Throwable::printStackTrace);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openComments(UUID userId) {

        // A stored contact for this user lets the view open at once. Otherwise the profile must be
        // fetched, which needs a network connection.
        boolean hasDirectMessage = databaseHelper.getContactDao().existsForUserId(userId);
        if (hasDirectMessage) {

            showCommentsView(userId);

        } else {

            if (AppUtils.isNetworkConnected()) {

                // fetchUserDetails saves the fetched contact, then calls openComments again with
                // the id it resolved.
                fetchUserDetails(userId);

            } else {

                getView().showToastRes(R.string.no_internet_connection);
            }
        }
    }

    public void loadComments() {

        // getHighlightCommentId is read on the calling thread when the chain is built. The query,
        // the read of the view's current list and the diff then run on the io scheduler, so that
        // list must not change while the diff runs.
        getCompositeDisposable().add(io.reactivex.Observable.just(getView().getHighlightCommentId())

                .flatMap((io.reactivex.functions.Function<UUID,
                        io.reactivex.ObservableSource<Pair<DiffUtil.DiffResult, List<ModelComment>>>>)
                        highlightedMessage -> {

                            List<ModelComment> newList =
                                    new ArrayList<>(databaseHelper
                                            .getCommentDao().getComments(highlightedMessage, true));

                            // The diff compares the view's current list with the fresh query
                            // result. The Pair carries both, so the view can apply the
                            // notifications and the matching data together.
                            DiffUtil.DiffResult diffResult =
                                    DiffUtil.calculateDiff(new CommentsDiffCallback(getView()
                                            .getComments(), newList));

                            return io.reactivex.Observable.just(new Pair<>(diffResult, newList));
                        })

                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().computation())
                .subscribe(

                        results ->

                                showCommentResults(results),

                        error ->

                                Log.d("", "")));
    }

    public void loadCommentsForThread(final UUID highlightedCommentId) {

        // Loads the thread around highlightedCommentId. A result of two or fewer comments counts
        // as incomplete and triggers one network refresh.
        getCompositeDisposable().add(io.reactivex.Observable.just(highlightedCommentId)

                .flatMap((io.reactivex.functions.Function<UUID,
                        io.reactivex.ObservableSource<Pair<DiffUtil.DiffResult, List<ModelComment>>>>)
                        highlightedMessage -> {

                            // Same query-and-diff step as loadComments, but with
                            // getThreadComments.
                            List<ModelComment> newList =
                                    new ArrayList<>(databaseHelper
                                            .getCommentDao().getThreadComments(highlightedMessage, true));

                            DiffUtil.DiffResult diffResult =
                                    DiffUtil.calculateDiff(new CommentsDiffCallback(getView().getComments(), newList));

                            return io.reactivex.Observable.just(new Pair<>(diffResult, newList));
                        })

                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().computation())
                .subscribe(

                        results -> {

                            // Example: the first load returns 2 comments while retried is false,
                            // so retryLoadComments runs. Once it sets retried, a second load of 2
                            // is shown as is. A load of 3 or more is always shown.
                            if (results.second.size() > 2)
                                showCommentResults(results);
                            else {
                                if (Checks.not(retried))
                                    retryLoadComments(String.valueOf(highlightedCommentId));
                                else
                                    showCommentResults(results);
                            }
                        },

                        Throwable::printStackTrace));
    }

    public void retryLoadComments(final String highlightedCommentId) {

        // The fetch runs on the io scheduler, and the reload is triggered only after it returns.
        getCompositeDisposable().add(io.reactivex.Observable.just(true)

                .flatMap((io.reactivex.functions.Function<Boolean, io.reactivex.ObservableSource<Boolean>>)
                        aBoolean -> io.reactivex.Observable.just(fetchPostComments(highlightedCommentId)))

                .observeOn(getScheduler().computation())

                .subscribeOn(getScheduler().io())

                .subscribe(aBoolean -> {

                    // Must be set before loadCommentsForThread runs, because that method reads it
                    // to choose between showing and retrying, which keeps the reload from looping.
                    retried = true;

                    loadCommentsForThread(UUID.fromString(highlightedCommentId));
                }));
    }

    /**
     * first holds the DiffUtil result and second the new list, and the view applies both.
     */
    public void showCommentResults(Pair<DiffUtil.DiffResult, List<ModelComment>> o) {

        getView().showCommentsDiff(o);
    }

    /**
     * Like loadCommentCount, but counts the unseen replies to one comment and feeds the same
     * setUnreadCount on the view.
     */
    public void loadReplyCount(UUID commentId) {

        getCompositeDisposable().add(countReplies(commentId)
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().computation())
                .subscribe(
                        commentCount -> {
                            if (commentCount != null)
                                getView().setUnreadCount(commentCount);
                        },
                        Throwable::printStackTrace)
        );
    }

    private void showCommentsView(UUID userId) {

        getView().setHighlightCommentId(userId);
    }

    private Boolean fetchPostComments(String postId) {

        // Runs the comments request through ApiClient.executeSafely with the callback below and
        // returns its Boolean result. The response is converted and its comments marked as sent
        // inside onError, while onFailure and onSuccess do nothing here.
        return ApiClient.executeSafely(ApiClient.getInstance().createService(FeedApi.class)
                        .getComments(postId, ModelComment.ENTITY_TYPE_POST),
                new DirectoryCallback() {
                    @Override
                    public void onError(SPResult response) {

                        Object responseObject = response.getResponse();

                        // Jackson's TypeReference keeps the generic element type, so each entry
                        // becomes a ModelComment rather than a map.
                        List<ModelComment> commenst = ApplicationFile.getInstance().getObjectMapper()
                                .convertValue(responseObject, new com.fasterxml.jackson.core.type.TypeReference<ArrayList<ModelComment>>() {
                                });

                        markSentComments(commenst);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {

                    }

                    @Override
                    public void onSuccess(SPResult response) {

                    }
                });
    }

    /**
     * Called from doInBackground in fetchUserDetails. It returns the user id of the contact field
     * as it stands after executeSafely returns.
     */
    private UUID fetchCompanyUserId(UUID userId) {

        SelectionTag tag = new SelectionTag();

        retrofit2.Call<SPResult> companyUserCall = ApiClient.getInstance().createService(UserService.class)
                .getUserProfile(userId);

        ObjectMapper objectMapper = ApplicationFile.getInstance().getObjectMapper();

        ApiClient.executeSafely(companyUserCall, new DirectoryCallback() {
            @Override
            public void onError(SPResult response) {

                Object responseObject = response.getResponse();

                // The profile body is read as a raw map and only its companyDetails list is used.
                // The first entry of that list becomes the contact.
                ArrayList companyDetails = (ArrayList) objectMapper.convertValue(responseObject, HashMap.class).get("companyDetails");

                if (Checks.hasItems(companyDetails)) {

                    // Taken from the raw map and set after conversion, so it replaces the email on
                    // the converted contact. A missing value leaves it null.
                    String officialEmail = Objects.toString(((HashMap) companyDetails.get(0)).get("officialEmail"), null);

                    // Converting that first map with the same mapper fills the contact from its
                    // matching keys.
                    contact = ApplicationFile.getInstance().getObjectMapper().convertValue(companyDetails.get(0), ModelContact.class);

                    contact.setEmail(officialEmail);
                }

                // With no company details, the contact field keeps its previous value, and that is
                // the contact retyped and saved. Save errors are printed, and the tag is still
                // marked selected.
                contact.setType("COLLEAGUE");

                try {
                    databaseHelper.getContactDao().save(contact);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                tag.setSelected(true);
            }

            @Override
            public void onFailure(Throwable throwable) {

                // onFailure and onSuccess only record the outcome on tag and leave contact as it
                // was.
                tag.setTag(new SPResult());
                tag.setSelected(false);
            }

            @Override
            public void onSuccess(SPResult response) {

                tag.setTag(response);
                tag.setSelected(false);
            }
        });

        // The id comes from the shared contact field, so it reflects whatever onError last stored.
        return contact.getUserId();
    }

    private void markSentComments(List<ModelComment> comments) {

        // Each fetched comment is stamped SENT and upserted one at a time with upsert flags true,
        // false.
        for (ModelComment comment : comments) {

            comment.setStatus("SENT");
            ModelComment.upsert(comment, true, false);
        }
    }

    private void fetchUserDetails(final UUID userId) {

        // The callbacks show a loading dialog before the fetch, resolve the id in doInBackground,
        // and dismiss the dialog in both onPostExecute and onError.
        getCompositeDisposable().add(
                new AsyncTaskBuilder<>().execute(new AsyncTaskBuilder.LoaderCallbacks<UUID, UUID>(userId) {
                    @Override
                    public void onPreExecute() {
                        super.onPreExecute();
                        AppUtils.showLoadingDialog(ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.fetching_details));
                    }

                    @Override
                    public UUID doInBackground(UUID id) {

                        return fetchCompanyUserId(id);
                    }

                    @Override
                    public void onPostExecute(UUID userExists) {
                        super.onPostExecute(userExists);

                        AppUtils.dismissProgressDialog();
                        // Feeds the resolved id back into openComments, which checks the contact
                        // table again.
                        openComments(userExists);
                    }

                    @Override
                    public void onError(Throwable throwable) {

                        AppUtils.dismissProgressDialog();
                        // Any error from the fetch is reported to the user as no user found.
                        getView().showToastRes(R.string.no_user_found);
                    }
                })
        );
    }

    private io.reactivex.Observable<Long> countReplies(UUID commentId) {

        // Wraps the DAO count in an Observable so that callers choose the schedulers. The query
        // runs on subscription, not when this method is called.
        return io.reactivex.Observable.just(commentId)
                .flatMap((io.reactivex.functions.Function<UUID, io.reactivex.ObservableSource<Long>>)
                        id -> io.reactivex.Observable.just(databaseHelper.getCommentDao().countUnseenReplies(id)));
    }

    private io.reactivex.Observable<Long> countComments(UUID postId) {

        // Same deferred pattern as countReplies, counting the unseen comments of a post.
        return io.reactivex.Observable.just(postId)
                .flatMap((io.reactivex.functions.Function<UUID, io.reactivex.ObservableSource<Long>>)
                        id -> io.reactivex.Observable.just(databaseHelper.getCommentDao().countUnseenComments(id)));
    }
}
