/*
 * Base view holder for news-feed post rows: subclasses bind their views and call the protected
 * helpers to fill counts, styles and upload status, and to attach click handlers. The like,
 * unlike, like-list and text-post resend actions each call a helper that uses
 * ApiClient.executeSafely on the io scheduler of callbacks.getMediaRepository(). They then change
 * the post's likeInfo map or post state and save the post with SPNewsFeedModel.upsertPost, and
 * every subscription is added to callbacks.getDisposables2(). The likeInfo map is the shared
 * state, keyed by "likeCount" (Integer) and "selfLike" (Boolean). The enabled flag blocks new like
 * taps until the previous request's subscriber has run.
 */
package com.callevik.android.ui.feedPost;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.ButterKnife;

import com.callevik.android.R;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.Jobs.JobUploadMedia;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelCompanyUserProfile;
import com.callevik.android.models.NavigationNode;
import com.callevik.android.models.SPNewsFeedModel;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.comments.CommentsActivity;

import api.ApiClient;
import api.DirectoryCallback;
import api.FeedApi;
import api.ItemClickListener;
import api.ResultCallback;

import app.dialogs.SpinnerDialogFragment;
import outline.RoundedOutlineProvider2;
import app.util.Checks;
import app.util3.AppUtils;

import io.reactivex.ObservableSource;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public abstract class FeedPostViewHolder extends RecyclerView.ViewHolder {
    /**
     * Delete menu label, filled from R.string.delete when ButterKnife.bind runs in the
     * constructor; showPostMenu compares the chosen option to it with equals.
     */
    @BindString(R.string.delete) String DELETE;
    public Context context;
    public FeedPostDependencies callbacks;
    /**
     * Gate shared by like and unlike: it is set false when a request starts and back to true in
     * that request's subscriber, so setLikeToggle ignores taps while one is in flight.
     */
    private boolean enabled = true;

    public FeedPostViewHolder(View itemView, FeedPostDependencies callback) {
        super(itemView);
        // Binding must run before any method reads DELETE; the context comes from the item view,
        // so string and drawable lookups use the row's context.
        ButterKnife.bind(this, itemView);
        this.callbacks = callback;
        this.context = itemView.getContext();
    }

    /**
     * Shows the like count one step away from the stored value, for immediate display before the
     * server replies; the stored map is not changed here. Example: stored 1 with increment false
     * gives 0 and the no_likes text, and stored 4 with increment true gives "5 likes".
     */
    private void updateLikeText(TextView textView, SPNewsFeedModel postModel, boolean increment) {
        Integer current = (Integer) postModel.getLikeInfo().get("likeCount");
        // A missing "likeCount" counts as 0, so a first like shows "1 like".
        if (Checks.isNull(current)) {
            current = 0;
        }

        Integer next;
        if (Checks.isTrue(increment)) {
            next = current + 1;
        } else {
            next = current - 1;
        }

        if (Checks.intsEqual(next, 0)) {
            textView.setText(context.getString(R.string.no_likes));
        } else if (Checks.intsEqual(next, 1)) {
            textView.setText("1 " + context.getString(R.string.like));
        } else {
            textView.setText(next.toString() + " " + context.getString(R.string.likes));
        }
    }

    /**
     * Resends a TEXT post: fetchPost runs on the io scheduler and the subscriber observes on io
     * too, so the database writes below happen off the UI thread.
     */
    private void sendPost(FeedPostDependencies callbacks, SPNewsFeedModel postModel) {
        callbacks.getDisposables2().add(io.reactivex.Observable.just(Boolean.TRUE)
                .flatMap(new io.reactivex.functions.Function<Boolean, ObservableSource<Pair<Boolean, SPNewsFeedModel>>>() {
                    @Override
                    public ObservableSource<Pair<Boolean, SPNewsFeedModel>> apply(Boolean aBoolean) {
                        return io.reactivex.Observable.just(fetchPost(postModel));
                    }
                })
                .subscribeOn(callbacks.getMediaRepository().io()).observeOn(callbacks.getMediaRepository().io())
                .subscribe(new io.reactivex.functions.Consumer<Pair<Boolean, SPNewsFeedModel>>() {
                    @Override
                    public void accept(Pair<Boolean, SPNewsFeedModel> booleanSPNewsFeedModelPair) {
                        // fetchPost's pair puts the success flag first; on success the local copy
                        // is deleted and replaced by the post converted from the server response,
                        // marked SENT.
                        if (Checks.isTrue(booleanSPNewsFeedModelPair.first)) {
                            SPNewsFeedModel.deletePost(postModel);
                            booleanSPNewsFeedModelPair.second.setPostState("SENT");
                            SPNewsFeedModel.upsertPost(booleanSPNewsFeedModelPair.second);
                        } else {
                            // On failure the local post is kept and marked RETRY, which
                            // updateStatus shows as the retry button.
                            postModel.setPostState("RETRY");
                            SPNewsFeedModel.upsertPost(postModel);

                        }
                    }
                }));
    }

    /**
     * Fetches the post's likes through ApiClient.executeSafely. Lists act as mutable holders
     * because the anonymous callback can only capture effectively final locals, and the first
     * entry added is the answer. Only onError converts the response into a list of ModelLike and
     * records true; onSuccess and onFailure record null and false.
     */
    private android.util.Pair<List<ModelLike>, Boolean> fetchLikes(SPNewsFeedModel postModel) {
        List<Boolean> success = new ArrayList<>();
        List<List<ModelLike>> likeList = new ArrayList<>();

        ApiClient.executeSafely(ApiClient.getInstance().createService(FeedApi.class)
                .getLikes(postModel.getPostId(), "POST"), new DirectoryCallback() {
            @Override
            public void onSuccess(SPResult SPResult) {
                success.add(false);
                likeList.add(null);
            }

            @Override
            public void onFailure(Throwable ex) {
                success.add(false);
                likeList.add(null);
            }

            @Override
            public void onError(SPResult SPResult) {
                Object response = SPResult.getResponse();
                List<ModelLike> models = ApplicationFile.getInstance().getObjectMapper().convertValue(response, new com.fasterxml.jackson.core.type.TypeReference<ArrayList<ModelLike>>() {
                });
                likeList.add(models);
                success.add(true);
            }
        });

        // No callback was invoked: treat as a failed request
        if (success.size() == 0) {
            success.add(false);
            likeList.add(null);
        }

        // The values are read right after executeSafely returns, so only a callback that ran
        // before it returned is seen. The pair order here is (likes, success), the reverse of
        // fetchPost's (success, post).
        return new android.util.Pair<>(likeList.get(0), success.get(0));
    }

    /**
     * Sends the post through createPost with the same holder-list pattern as fetchLikes. It
     * returns (true, post) with the post converted in onError, or (false, null) from the other
     * callbacks or when no callback ran before executeSafely returned.
     */
    private android.util.Pair<Boolean, SPNewsFeedModel> fetchPost(SPNewsFeedModel postModel) {
        List<Boolean> success = new ArrayList<>();
        List<SPNewsFeedModel> postList = new ArrayList<>();

        ApiClient.executeSafely(ApiClient.getInstance().createService(FeedApi.class)
                .createPost(postModel.getPostId(), postModel), new DirectoryCallback() {
            @Override
            public void onSuccess(SPResult SPResult) {
                postList.add(null);
                success.add(false);
            }

            @Override
            public void onFailure(Throwable ex) {
                postList.add(null);
                success.add(false);
            }

            @Override
            public void onError(SPResult SPResult) {
                Object response = SPResult.getResponse();
                SPNewsFeedModel post = ApplicationFile.getInstance().getObjectMapper().convertValue(response, SPNewsFeedModel.class);
                postList.add(post);
                success.add(true);
            }
        });

        if (success.size() == 0) {
            success.add(false);
            postList.add(null);
        }

        return new android.util.Pair<>(success.get(0), postList.get(0));
    }

    /**
     * Posts a like and returns (server like, success) with the same holder-list pattern; on
     * success the ModelLike carries totalLikesCount, which likeFeedPost parses into the new count.
     */
    private android.util.Pair<ModelLike, Boolean> likePost(LikePostObject likePostObject) {
        List<Boolean> success = new ArrayList<>();
        List<ModelLike> modelLikes = new ArrayList<>();

        ApiClient.executeSafely(ApiClient.getInstance().createService(FeedApi.class).addLike(likePostObject), new DirectoryCallback() {
            @Override
            public void onSuccess(SPResult SPResult) {
                modelLikes.add(null);
                success.add(false);
            }

            @Override
            public void onFailure(Throwable ex) {
                modelLikes.add(null);
                success.add(false);
            }

            @Override
            public void onError(SPResult SPResult) {
                Object response = SPResult.getResponse();
                ModelLike response1 = ApplicationFile.getInstance().getObjectMapper().convertValue(response, ModelLike.class);
                modelLikes.add(response1);
                success.add(true);
            }
        });

        if (success.size() == 0) {
            modelLikes.add(null);
            success.add(false);
        }
        return new Pair<>(modelLikes.get(0), success.get(0));
    }

    /**
     * Returns whatever executeSafely returns for deleteLike; no callback is passed, so that
     * Boolean is the only result, and unlikeFeedPost tests it with Checks.isTrue.
     */
    private Boolean deleteLike(String postId, String type) {
        List<Boolean> booleans = new ArrayList<>();

        return ApiClient.executeSafely(ApiClient.getInstance().createService(FeedApi.class)
                .deleteLike(postId, type), null);
    }

    /**
     * Shows who liked a post. Offline it only shows a toast and returns. Otherwise it shows a
     * fetching message, fetches and updates likeInfo on the io scheduler, then on the UI scheduler
     * dismisses the progress dialog and shows the list.
     */
    private void loadLikes(SPNewsFeedModel postModel, FeedPostDependencies callbacks) {
        if (Checks.not(AppUtils.isNetworkConnected())) {
            Toast.makeText(context, R.string.internet_is_not_available, Toast.LENGTH_SHORT).show();
            return;
        }
        ApiClient.showMessage(context.getString(R.string.fetching_likes));

        callbacks.getDisposables2().add(io.reactivex.Observable.just(Boolean.TRUE)
                .flatMap(new io.reactivex.functions.Function<Boolean, ObservableSource<android.util.Pair<List<ModelLike>, Boolean>>>() {
                    @Override
                    public ObservableSource<android.util.Pair<List<ModelLike>, Boolean>> apply(Boolean aBoolean) {

                        android.util.Pair<List<ModelLike>, Boolean> likesList = fetchLikes(postModel);

                        List<ModelLike> likes = likesList.first;

                        // selfLike is only ever set true here; a fetched list without the user
                        // leaves any earlier value in place.
                        if (Checks.isTrue(hasSelfLike(likes))) {
                            if (Checks.isNull(postModel.getLikeInfo())) {
                                postModel.setLikeInfo(new HashMap<String, Object>());
                                postModel.getLikeInfo().put("selfLike", true);
                            } else {
                                postModel.getLikeInfo().put("selfLike", true);
                            }
                        }

                        // The count is replaced by the list size only when the list has items, so
                        // an empty or failed fetch keeps the stored count.
                        if (Checks.hasItems(likes)) {
                            if (Checks.isNotNull(postModel.getLikeInfo())) {
                                postModel.getLikeInfo().put("likeCount", likes.size());
                            } else {
                                HashMap model = new HashMap();
                                model.put("likeCount", likes.size());
                                postModel.setLikeInfo(model);
                            }
                        }

                        return io.reactivex.Observable.just(likesList);
                    }
                }).observeOn(callbacks.getMediaRepository().ui()).subscribeOn(callbacks.getMediaRepository().io())
                .subscribe(new io.reactivex.functions.Consumer<android.util.Pair<List<ModelLike>, Boolean>>() {
                    @Override
                    public void accept(android.util.Pair<List<ModelLike>, Boolean> listBooleanPair) {
                        AppUtils.dismissProgressDialog();

                        // The dialog and the save happen only when the fetch succeeded and
                        // returned items; the likeInfo changes made on the io thread stay in
                        // memory either way.
                        if(Checks.isTrue(listBooleanPair.second) && Checks.hasItems(listBooleanPair.first)) {
                            SpinnerDialogFragment.showListQuick((ArrayList) listBooleanPair.first, "",
                                    "", true);

                            SPNewsFeedModel.upsertPost(postModel);
                        }
                    }
                }));
    }

    /**
     * Looks for a like by the logged-in user by comparing userId, ignoring case, with the string
     * form of the stored user UUID; a null or empty list gives false.
     */
    private Boolean hasSelfLike(List<ModelLike> modelLikes) {
        if(Checks.isEmptyList(modelLikes))
            return false;

        for(ModelLike modelLike : modelLikes) {
            if(Checks.stringsEqualIgnoreCase(modelLike.getUserId(),
                    ApplicationFile.getInstance().getPreferences().getLoggedInUserId().toString()))
                return true;
        }
        return false;
    }

    /**
     * The text and the icon both open CommentsActivity for the same post and node, giving two tap
     * targets for one action.
     */
    protected void setCommentsClickListener(final Context context, final TextView commentText,
                                            final ImageView commentIcon, final String postId,
                                            final String nodeId) {
        commentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommentsActivity.startWithPost(context, postId, nodeId);
            }
        });

        commentIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommentsActivity.startWithPost(context, postId, nodeId);
            }
        });
    }

    /**
     * Counts comments from the local DAO, not the server. A SQLException is printed and the count
     * stays 0, which shows the plain comments label; a count of 3 shows "3 comments".
     */
    protected void setCommentCountText(TextView commentCount, SPNewsFeedModel postModel) {
        Integer count = 0;
        try {
            count = callbacks.getPresenterView().getCommentDao()
                    .countForPost(postModel.getPostId());
        } catch (SQLException sQLException) {
            sQLException.printStackTrace();
        }

        if (Checks.intsDiffer(count, 0)) {
            commentCount.setText(count.toString() + " " + context.getString(R.string.comments));
        } else {
            commentCount.setText(context.getString(R.string.comments));
        }
    }

    /**
     * Reads the stored count; a missing likeInfo map or key gives 0 and the no_likes text.
     * Example: 1 shows "1 like" and 7 shows "7 likes".
     */
    protected void setLikeCountText(TextView textView, SPNewsFeedModel postModel) {
        Integer likeCount = 0;

        if (Checks.isNotNull(postModel.getLikeInfo()) &&
                Checks.isNotNull(postModel.getLikeInfo().get("likeCount"))) {
            likeCount = (Integer) postModel.getLikeInfo().get("likeCount");
        }

        if (Checks.intsEqual(likeCount, 0)) {
            textView.setText(context.getString(R.string.no_likes));
        } else if (Checks.intsEqual(likeCount, 1)) {
            textView.setText("1 " + context.getString(R.string.like));
        } else {
            textView.setText(likeCount.toString() + " " + context.getString(R.string.likes));
        }
    }

    /**
     * createdBy must parse as a UUID, since UUID.fromString throws otherwise. Another user's name
     * becomes clickable and calls onPostSelected with the creator's id; the user's own name gets
     * no listener and loses its background. A null createdBy leaves the view untouched.
     */
    protected void bindAuthorClick(TextView authorTextView, final SPNewsFeedModel postModel,
                                   final FeedPostDependencies callbacks) {
        if (Checks.isNotNull(postModel.getCreatedBy())) {
            if (!UUID.fromString(postModel.getCreatedBy()).equals(ApplicationFile.getInstance()
                    .getPreferences().getLoggedInUserId())) {
                authorTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (Checks.isNotNull(postModel.getCreatedBy())) {
                            callbacks.onPostSelected(UUID.fromString(postModel.getCreatedBy()));
                        }
                    }
                });
            } else {
                authorTextView.setBackground(null);
            }
        }
    }

    /**
     * Offers a delete option only to company admins. It resolves the post's node, then the profile
     * for that node's company, and returns without a dialog when the node id, the company id or
     * the ADMIN role (matched ignoring case) is missing.
     */
    protected void showPostMenu(final SPNewsFeedModel postModel) {

        if (postModel.getNodeId() == null)
            return;

        final NavigationNode node = callbacks.getPresenterView().getNavigationNodeRepository()
                .findByNodeId(UUID.fromString(postModel.getNodeId()));

        if (node.getCompanyId() == null)
            return;

        ModelCompanyUserProfile profile = callbacks.getPresenterView().getCompanyProfileRepository()
                .findByCompanyId(node.getCompanyId());

        boolean adminAccess = false;

        if (Checks.isNotNull(profile) && Checks.stringsEqualIgnoreCase(profile.getRole(),
                "ADMIN")) {
            adminAccess = true;
        }

        final ArrayList<String> options = new ArrayList<>();

        if (!adminAccess)
            return;

        options.add(DELETE);

        SpinnerDialogFragment.showListWithCallback(options, "", null,
                true, new ItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i,
                                    long l, SpinnerDialogFragment spinnerDialogFragment, Object o) {
                // Choosing delete calls the API with a progress message; the local post is removed
                // only in the result callback.
                if (options.get(i).equals(DELETE)) {
                    ApiClient.enqueueWithExecutor(ApiClient.getInstance().createService
                            (FeedApi.class).deletePost(postModel.getNodeId(), postModel.getPostId()),
                            context.getString(R.string.deleting_post), new ResultCallback() {
                        @Override
                        public void execute(SPResult result) {
                            SPNewsFeedModel.deletePost(postModel);
                        }
                    });
                }
            }
        });
    }

    /**
     * Unlike flow: the style and count text change at once, then deleteLike runs on the io
     * scheduler. On success the stored count drops by one if present and selfLike becomes false;
     * the UI subscriber saves the post on success and re-enables the toggle either way. Example: a
     * stored 3 shows 2 at once and stores 2 after success.
     */
    protected void unlikeFeedPost(final SPNewsFeedModel postModel, final FeedPostDependencies callbacks,
                                  TextView likeTextView, ImageView likeIcon, TextView likeCountTextView) {

        this.enabled = false;

        showUnlikedStyle(likeTextView, likeIcon, context);
        updateLikeText(likeCountTextView, postModel, false);

        callbacks.getDisposables2().add(io.reactivex.Observable.just(Boolean.TRUE)
                .flatMap(new io.reactivex.functions.Function<Boolean, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(Boolean aBoolean) {

                        Boolean success = deleteLike(postModel.getPostId(), "POST");

                        if (Checks.isTrue(success)) {

                            if (Checks.isNull(postModel.getLikeInfo())) {
                                postModel.setLikeInfo(new HashMap<String, Object>());
                            }

                            // A missing count stays missing instead of becoming -1.
                            if (Checks.isNotNull(postModel.getLikeInfo().get("likeCount"))) {
                                Integer currentCount = (Integer)
                                        postModel.getLikeInfo().get("likeCount");
                                postModel.getLikeInfo().put("likeCount", currentCount - 1);
                            }

                            postModel.getLikeInfo().put("selfLike", false);
                        }

                        return io.reactivex.Observable.just(success);
                    }
                }).subscribeOn(callbacks.getMediaRepository().io()).observeOn(callbacks.getMediaRepository().ui())
                .subscribe(new io.reactivex.functions.Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean success) {
                        if (Checks.isTrue(success)) {
                            SPNewsFeedModel.upsertPost(postModel);
                        }

                        enabled = true;
                    }
                }));
    }

    protected void showLikedStyle(TextView textView, ImageView imageView, Context context) {
        imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_blue_like));
        textView.setTextColor(context.getResources().getColor(R.color.ic_blue_like_color));
    }

    /**
     * Unliked look; resetViews uses the same hot_like drawable as its default icon.
     */
    protected void showUnlikedStyle(TextView textView, ImageView imageView, Context context) {
        imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.hot_like));
        textView.setTextColor(context.getResources().getColor(R.color.light_black));
    }

    /**
     * Clears a recycled row before it is bound again: empties the like and comment texts, restores
     * the unliked icon, drops the image and hides the progress bar and retry button.
     */
    protected void resetViews(TextView like, TextView comment, ImageView imageView, ImageView likeIcon,
                              ProgressBar progressBar, ImageView retryButton, ImageView cancelUpload,
                              Context context) {
        like.setText("");
        comment.setText("");
        likeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.hot_like));
        imageView.setImageDrawable(null);
        progressBar.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
    }

    /**
     * timeStamp is in epoch milliseconds; the pattern comes from R.string.time_feed_post, and a
     * new formatter is built on each call with the default locale and time zone.
     */
    protected String formatTime(Long timeStamp) {
        Date date = new Date(timeStamp);
        SimpleDateFormat sdf = new SimpleDateFormat(context.getString(R.string.time_feed_post));
        return sdf.format(date);
    }

    /**
     * Clipping to the outline makes the container's children follow the shape set by
     * RoundedOutlineProvider2.
     */
    protected void setRoundedOutline(LinearLayout container) {
        RoundedOutlineProvider2 outlineProvider = new RoundedOutlineProvider2();
        container.setOutlineProvider(outlineProvider);
        container.setClipToOutline(true);
    }

    /**
     * Applies the liked or unliked look from selfLike; without the map or the key the current look
     * is left as it is.
     */
    protected void updateLikeStyle(HashMap likeInfo, TextView likeTextView, ImageView likeImageView,
                                   Context context) {
        if(Checks.isNotNull(likeInfo) && Checks.isNotNull(likeInfo.get("selfLike"))) {
            if(Checks.isTrue((Boolean)likeInfo.get("selfLike"))) {
                showLikedStyle(likeTextView, likeImageView, context);
            } else {
                showUnlikedStyle(likeTextView, likeImageView, context);
            }
        }
    }

    /**
     * Maps postState to the row indicators: null or empty counts as SENT, QUEUED shows the
     * progress bar, RETRY shows the retry button, and SENT or any other value hides both.
     */
    protected void updateStatus(ProgressBar progressBar, ImageView retryVallback, String status) {
        if(Checks.isNullOrEmpty(status))
            status = "SENT";

        switch (status) {
            case "SENT": {
                progressBar.setVisibility(View.GONE);
                retryVallback.setVisibility(View.GONE);
                break;
            }
            case "RETRY": {
                progressBar.setVisibility(View.GONE);
                retryVallback.setVisibility(View.VISIBLE);
                break;
            }
            case "QUEUED": {
                progressBar.setVisibility(View.VISIBLE);
                retryVallback.setVisibility(View.GONE);
                break;
            }
            default: {
                progressBar.setVisibility(View.GONE);
                retryVallback.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Like flow matching unlikeFeedPost: the liked style and count plus one show at once, then
     * likePost runs on the io scheduler with entity type POST, like type LIKE, the logged-in user
     * and the post's node. On success the count is taken from the server's totalLikesCount rather
     * than added to, and the UI subscriber saves the post and re-enables the toggle.
     */
    protected void likeFeedPost(final SPNewsFeedModel postModel, final FeedPostDependencies callbacks,
                                TextView likeTextView, ImageView likeIcon, TextView likeCountTextView) {

        this.enabled = false;

        showLikedStyle(likeTextView, likeIcon, context);
        updateLikeText(likeCountTextView, postModel, true);

        callbacks.getDisposables2().add(io.reactivex.Observable.just(Boolean.TRUE)
                .flatMap(new io.reactivex.functions.Function<Boolean, ObservableSource<android.util.Pair<ModelLike, Boolean>>>() {
                    @Override
                    public ObservableSource<android.util.Pair<ModelLike, Boolean>> apply(Boolean aBoolean) {
                        LikePostObject likePostObject = new LikePostObject();
                        likePostObject.setEntityType("POST");
                        likePostObject.setEntityId(postModel.getPostId());
                        likePostObject.setLikeType("LIKE");
                        likePostObject.setUserId(ApplicationFile.getInstance().getPreferences().getLoggedInUserId().toString());
                        likePostObject.setNodeId(postModel.getNodeId());

                        android.util.Pair<ModelLike, Boolean> response = likePost(likePostObject);

                        ModelLike model = response.first;

                        if (Checks.isTrue(response.second)) {

                            if(Checks.isNull(postModel.getLikeInfo())) {
                                postModel.setLikeInfo(new HashMap());
                            }

                            // Integer.parseInt needs totalLikesCount to be a decimal string; for
                            // example "12" stores 12.
                            postModel.getLikeInfo().put("likeCount",
                                    Integer.parseInt(model.getTotalLikesCount()));
                            postModel.getLikeInfo().put("selfLike", true);
                        }

                        return io.reactivex.Observable.just(response);
                    }
                }).subscribeOn(callbacks.getMediaRepository().io()).observeOn(callbacks.getMediaRepository().ui())
                .subscribe(new io.reactivex.functions.Consumer<android.util.Pair<ModelLike, Boolean>>() {
                    @Override
                    public void accept(android.util.Pair<ModelLike, Boolean> response) {
                        if(Checks.isTrue(response.second)) {
                            SPNewsFeedModel.upsertPost(postModel);
                        }

                        enabled = true;

                    }
                }));
    }

    /**
     * Attaches the like tap handler. A tap is ignored while a request is in flight; otherwise a
     * missing likeInfo map or selfLike key is filled with false, then selfLike true leads to
     * unlike and false to like.
     */
    protected void setLikeToggle(final SPNewsFeedModel postModels, final TextView likeTextView,
                                 final ImageView likeIcon, TextView likeCountTextView,
                                 LinearLayout likeContainer, final FeedPostDependencies callbacks) {


        // Taps within 400 ms of the last accepted one are dropped.
        likeContainer.setOnClickListener(new View.OnClickListener() {
                    // Time of the last accepted tap for this listener; 0 means no tap yet, so the
                    // first tap always passes.
                    private long lastClick;

                    @Override
                    public void onClick(View view) {
                        long now = android.os.SystemClock.elapsedRealtime();
                        // Example: taps at 1000 and 1300 ms drop the second; a tap at 1500 ms
                        // passes, because lastClick is still 1000 and the 500 ms gap reaches 400.
                        if (lastClick != 0 && now - lastClick < TimeUnit.MILLISECONDS.toMillis(400L)) {
                            return;
                        }
                        lastClick = now;
                        if(Checks.isTrue(enabled)) {

                            if(Checks.isNotNull(postModels.getLikeInfo())) {
                                if(Checks.isNull(postModels.getLikeInfo().get("selfLike"))) {
                                    postModels.getLikeInfo().put("selfLike", false);
                                }
                            } else {
                                HashMap likeInfo = new HashMap();
                                likeInfo.put("selfLike", false);
                                postModels.setLikeInfo(likeInfo);
                            }

                            if (Checks.isTrue((Boolean) postModels.getLikeInfo().get("selfLike"))) {
                                unlikeFeedPost(postModels, callbacks, likeTextView, likeIcon, likeCountTextView);
                            } else {
                                likeFeedPost(postModels, callbacks, likeTextView, likeIcon, likeCountTextView);
                            }
                        }
                    }
                });
    }

    protected void setMenuClickListener(final SPNewsFeedModel postModel, ImageView menu) {
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPostMenu(postModel);
            }
        });
    }

    /**
     * Retry button. Online, a MEDIA post is marked QUEUED and saved before the upload job starts,
     * so updateStatus shows progress; a TEXT post is resent by sendPost, and other types do
     * nothing. Offline it shows a toast and leaves the state unchanged.
     */
    protected void setUploadClickListener(ImageView uploadButton, final SPNewsFeedModel postModel,
                                          final FeedPostDependencies callbacks) {
        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(AppUtils.isNetworkConnected()) {
                    if(Checks.stringsEqualIgnoreCase(postModel.getPostType(), "MEDIA")) {
                        postModel.setPostState("QUEUED");
                        SPNewsFeedModel.upsertPost(postModel);
                        JobUploadMedia.startMediaUploadJob(postModel, postModel.getMediaInfo());
                    } else if(Checks.stringsEqualIgnoreCase(postModel.getPostType(), "TEXT")) {
                        sendPost(callbacks, postModel);
                    }
                } else {
                    Toast.makeText(context, context.getString(R.string.no_internet_connection),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    protected void setProfileClickListener(ImageView imageView, final SPNewsFeedModel postModel) {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String profilePrefix = "https://static.feedapp.example/";
                String profileSuffix = "/profile";

                String profileUrl = profilePrefix + postModel.getCreatedBy() + profileSuffix;

                ArrayList<MediaAnswer> sharedElementTransitionList = new ArrayList<>();
                MediaAnswer sharedMediaObject = new MediaAnswer();
                sharedMediaObject.setUrl(profileUrl);
                sharedMediaObject.setContentType("image");
                sharedElementTransitionList.add(sharedMediaObject);
            }
        });
    }

    /**
     * The like list loads only when the label differs from the no_likes text, so it depends on
     * setLikeCountText or updateLikeText having set the label.
     */
    protected void setLikesClickListener(final SPNewsFeedModel postModel,
                                         final FeedPostDependencies callbacks, TextView like) {
        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(Checks.isNotNull(like.getText()) && Checks.stringsDiffer(like.getText().toString(),
                        context.getString(R.string.no_likes))) {
                    loadLikes(postModel, callbacks);
                }
            }
        });
    }
}
