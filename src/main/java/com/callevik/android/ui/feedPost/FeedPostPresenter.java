/*
 * Keeps the feed view's post list in step with a local news feed repository and a remote feed API.
 * loadCachedPosts asks the server for the page after the last post with an id, saves it, rebuilds
 * the list from the repository and hands the view a DiffUtil result. loadOlderPosts pages backward
 * through the repository by creation time and turns to loadCachedPosts once older pages run out.
 * Scroll, upsert and remove edits run on a single-thread executor and report indexes on the UI
 * scheduler. Boolean flags stop loads from overlapping, and initFeedService must run before any
 * server fetch.
 */
package com.callevik.android.ui.feedPost;

import android.util.Pair;

import androidx.recyclerview.widget.DiffUtil;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.R;
import com.callevik.android.forwardMessage.SelectionTag;
import com.callevik.android.models.ModelComment;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.SPNewsFeedModel;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.ToastView;

import api.ApiClient;
import api.DirectoryCallback;
import api.FeedApi;
import api.UserService;

import app.util.Checks;
import app.util3.AppUtils;

import rx.schedulers.SchedulerProvider;

import tasks.AsyncTaskBuilder;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.Objects;

public class FeedPostPresenter<V extends FeedPostView> extends BasePresenter<V> {
  /**
   * Single-thread executor that every Rx pipeline here subscribes on, so reads and writes of the
   * view's post list from these pipelines happen one at a time.
   */
  public Executor executor;
  /**
   * Set once a server page comes back with fewer than 20 posts; from then on loadCachedPosts does
   * nothing.
   */
  private boolean newerEndReached = false;
  /**
   * Cleared by fetchPostsFromServer and set again only when the refresh result reaches the UI
   * consumer, so a second refresh cannot start meanwhile.
   */
  private boolean refreshAllowed = true;
  /**
   * True when the repository returned fewer than 20 older posts on the last backward page.
   */
  private boolean olderEndReached = false;
  /**
   * Cleared when a backward load starts and restored in its UI consumer, so scroll events cannot
   * stack loads.
   */
  private boolean olderLoadAllowed = true;
  /**
   * Null until initFeedService is called; fetchPostsFromServer dereferences it.
   */
  private FeedApi feedService;
  /**
   * Mapper from the constructor, used only by convertToModels; fetchColleagueUserId takes the
   * application-wide mapper instead.
   */
  ObjectMapper objectMapper3;

  public FeedPostPresenter(ToastView toastView, SchedulerProvider schedulerProvider,
                           io.reactivex.disposables.CompositeDisposable compositeDisposable, ObjectMapper objectMapper) {
    super(toastView, schedulerProvider, compositeDisposable);
    this.objectMapper3 = objectMapper;
    executor = Executors.newFixedThreadPool(1);
  }

  private synchronized void loadCachedPosts() {
    if (Checks.isTrue(refreshAllowed) && Checks.not(newerEndReached)) {
      // Loading is hidden here when online and shown again only if the server fetch reports
      // failure.
      if (AppUtils.isNetworkConnected()) {
        getView().hideLoading();
      }
      getDisposables().add(Observable.just(1).flatMap(
          new Function<Integer, ObservableSource<Pair<Boolean, DiffUtil.DiffResult>>>() {
            @Override
            public ObservableSource<Pair<Boolean, DiffUtil.DiffResult>> apply(Integer integer) throws Exception {
              DiffUtil.DiffResult diffResult;
              List<SPNewsFeedModel> newData = new ArrayList<>();
              // Anchor for the server request; it is null on an empty list, which makes the
              // request start from an empty id.
              SPNewsFeedModel lastPostModel = findLastValidPost((ArrayList<SPNewsFeedModel>) getView().getPosts());
              Boolean isSuccessful = fetchPostsFromServer(lastPostModel);
              if (Checks.isTrue(isSuccessful)) {
                // With more than one post, all but the last are kept in order and up to 20
                // repository posts older than the anchor are appended; for example 5 posts give
                // the first 4 plus up to 20 older ones. Shorter lists are replaced by the 20 most
                // recent.
                if (getView().getPosts().size() > 1) {
                  lastPostModel = findLastValidPost((ArrayList<SPNewsFeedModel>) getView().getPosts());
                  newData.addAll(getView().getPosts().subList(0, getView().getPosts().size() - 1));
                  newData.addAll(databaseHelper.getNewsFeedRepository().findOlderByNodeId(getView().getCursor(), lastPostModel.getCreatedOn(), 20L));
                } else{
                  newData.addAll(databaseHelper.getNewsFeedRepository().findRecentByNodeId(getView().getCursor(), 20L));
                }
                // The diff is computed against the current list before setPosts replaces it, so
                // the view gets the old-to-new changes.
                diffResult = DiffUtil.calculateDiff(new FeedPostDiffCallback(getView().getPosts(),
                        newData));
                getView().setPosts(newData);
              } else {
                // A null diff marks failure; the consumer then shows loading instead of
                // dispatching.
                diffResult = null;
              }
              return Observable.just(new Pair<>(isSuccessful, diffResult));
            }
          }).subscribeOn(io.reactivex.schedulers.Schedulers.from(executor))
              .observeOn(getScheduler().ui()).subscribe(new Consumer<Pair<Boolean, DiffUtil.DiffResult>>() {
        @Override
        public void accept(Pair<Boolean, DiffUtil.DiffResult> booleanObjectPair) {
          // Success dispatches the diff and failure shows loading; both paths reopen refreshing.
          if (Checks.isTrue(booleanObjectPair.first.booleanValue())) {
            getView().dispatchDiffResult(booleanObjectPair.second);
          } else {
            getView().showLoading();
          }
          refreshAllowed = true;
        }
      }, new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) {
          throwable.printStackTrace();
        }
      }));
    }
  }

  // Walks back from the end to the last post that carries a post id.
  private SPNewsFeedModel findLastValidPost(ArrayList<SPNewsFeedModel> posts) {
    SPNewsFeedModel postModel = null;
    for (int i = posts.size() - 1; i >= 0; i--) {
      postModel = posts.get(i);
      if (Checks.isNotEmpty(postModel.getPostId())) {
        break;
      }
    }
    // If no post carries an id the loop ends at index 0 and the first post is returned; null comes
    // back only for an empty list.
    return postModel;
  }

  /**
   * Fetches a user profile, turns its first companyDetails entry into a COLLEAGUE contact with the
   * official email, saves it through the contact DAO and returns its user id.
   */
  private UUID fetchColleagueUserId(UUID colleagueId) {
    // One-element array so the anonymous callback can assign the contact that the method returns.
    final ModelContact[] colleagueContact = {null};
    final SelectionTag selectionTag = new SelectionTag();
    final retrofit2.Call<SPResult> colleagueCall = ApiClient.getInstance()
        .createService(UserService.class).getUserProfile(colleagueId);
    final ObjectMapper objectMapper = ApplicationFile.getInstance().getObjectMapper();
    ApiClient.executeSafely(colleagueCall, new DirectoryCallback() {
      @Override
      public void onError(SPResult response) {
        final HashMap<String, ArrayList> hashMap =
            objectMapper.convertValue(response.getResponse(), HashMap.class);
        final ArrayList colleagueProfiles = hashMap.get("companyDetails");
        if (Checks.hasItems(colleagueProfiles)) {
          final HashMap colleagueProfileHashMap = (HashMap) colleagueProfiles.get(0);
          // A missing officialEmail leaves the email null.
          final String officialEmail = Objects.toString(colleagueProfileHashMap.get("officialEmail"), null);
          // The same first entry is read twice: as a raw map for officialEmail and as a
          // ModelContact for the rest.
          colleagueContact[0] = objectMapper.convertValue(colleagueProfiles.get(0),
              ModelContact.class);
          colleagueContact[0].setEmail(officialEmail);
          colleagueContact[0].setType("COLLEAGUE");
          try {
            databaseHelper.getContactDao().saveContact(colleagueContact[0]);
          } catch (SQLException e) {
            e.printStackTrace();
          }
        }
        selectionTag.setSelected(true);
      }

      @Override
      public void onSuccess(SPResult response) {
        selectionTag.setTag(response);
        selectionTag.setSelected(false);
      }

      @Override
      public void onFailure(Throwable t) {
        selectionTag.setTag(new SPResult());
        selectionTag.setSelected(false);
      }
    });
    // The id comes from the contact the onError callback set.
    return colleagueContact[0].getUserId();
  }

  /**
   * Marks every comment of the post SENT and upserts each one with the flags true and false.
   */
  private static void markCommentsSent(SPNewsFeedModel postModel) {
    for (ModelComment comment : postModel.getComments()) {
      comment.setStatus("SENT");
      ModelComment.upsert(comment, true, false);
    }
  }

  /**
   * For each post, a stored copy with the same node id and post id keeps its media info over the
   * server's before createOrUpdate; a failed lookup counts as no stored copy. The method returns
   * true in every case.
   */
  private Boolean savePosts(List<SPNewsFeedModel> allPosts) {
    for (SPNewsFeedModel post : allPosts) {
      SPNewsFeedModel postModel;
      try {
        postModel = databaseHelper.getNewsFeedRepository().findByNodeIdAndPostId(post.getNodeId(), post.getPostId());
      } catch (SQLException e) {
        e.printStackTrace();
        postModel = null;
      }
      if (Checks.isNotNull(postModel)) {
        post.setMediaInfo(postModel.getMediaInfo());
      }
      try {
        databaseHelper.getNewsFeedRepository().getDao().createOrUpdate(post);
        markCommentsSent(post);
      } catch (SQLException e) {
        e.printStackTrace();
      }
    }
    return true;
  }

  private List<SPNewsFeedModel> convertToModels(List<HashMap> allPosts) {
    List<SPNewsFeedModel> posts = new ArrayList<>();
    for (HashMap post : allPosts) {
      // Jackson reads JSON objects as LinkedHashMap, so the thumbnail is stripped from server
      // posts' mediaInfo before mapping to SPNewsFeedModel.
      if (post instanceof LinkedHashMap && Checks.isNotNull(post.get("mediaInfo"))) {
        ((HashMap) post.get("mediaInfo")).remove("thumbnail");
      }
      posts.add(objectMapper3.convertValue(post, SPNewsFeedModel.class));
    }
    return posts;
  }

  /**
   * Runs on the executor thread inside loadCachedPosts, requests 20 posts after the anchor's post
   * id for the view's cursor, and reports through the callback whether posts were saved.
   */
  private Boolean fetchPostsFromServer(SPNewsFeedModel lastPostModel) {
    String lastKnownStringId = "";
    if (lastPostModel != null){
      lastKnownStringId = lastPostModel.getPostId();
    }
    // Blocks further refreshes until the UI consumer of loadCachedPosts sets the flag back.
    refreshAllowed = false;
    // Collects the callback's outcome; only the first entry is read.
    final ArrayList<Boolean> states = new ArrayList<>();
    ApiClient.executeSafely(feedService
            .getFeedPostsPage(UUID.fromString(getView().getCursor()), lastKnownStringId, 20),
        new DirectoryCallback() {
          @Override
          public void onError(SPResult response) {
            // The onError branch is the one that parses the response list into models and stores
            // them.
            List<SPNewsFeedModel> posts = convertToModels((ArrayList<HashMap>) response.getResponse());
            savePosts(posts);
            // A page shorter than 20 marks the newer end; 12 returned posts set the flag and later
            // refresh calls are skipped.
            if (Checks.isEmptyList(posts) || posts.size() < 20) {
              newerEndReached = true;

            }
            states.add(true);
          }

          @Override
          public void onSuccess(SPResult response) {
            // onSuccess and onFailure both report false, so loadCachedPosts shows loading.
            states.add(false);
          }

          @Override
          public void onFailure(Throwable t) {
            states.add(false);
          }
        });
    // No callback reported a result: treat it as a failure.
    if (states.size() == 0) {
      states.add(false);
    }
    return states.get(0);
  }

  public void initFeedService() {
    feedService = ApiClient.getInstance().createService(FeedApi.class);
  }

  /**
   * Finds the first post whose id matches ignoring case, swaps in the repository copy when one
   * exists, then asks the view to show that index.
   */
  public void scrollToPost(String postIdString) {
    getDisposables().add(Observable.just(postIdString).flatMap(new Function<String, ObservableSource<Integer>>() {
      @Override
      public ObservableSource<Integer> apply(String postIdString) throws Exception {
        int foundIndex = -1;
        int index = -1;
        for (SPNewsFeedModel postModel : getView().getPosts()) {
          index = index + 1;
          if (Checks.stringsEqualIgnoreCase(postModel.getPostId(), postIdString)) {
            final SPNewsFeedModel databasePostModel = databaseHelper.getNewsFeedRepository()
                .findByNodeIdAndPostId(postModel.getNodeId(), postModel.getPostId());
            if (databasePostModel != null) {
              getView().getPosts().set(index, databasePostModel);
            }
            foundIndex = index;
            break;
          }
        }
        // -1 means no match; the consumer then does nothing.
        return Observable.just(foundIndex);
      }
    }).observeOn(getScheduler().ui()).subscribeOn(io.reactivex.schedulers.Schedulers.from(executor)).subscribe(new Consumer<Integer>() {
      @Override
      public void accept(Integer index) {
        if (Checks.intsDiffer(index, -1)) {
          getView().setFirstVisible(index);
        }
      }
    }));
  }

  /**
   * Replaces the post with a matching id in place, or inserts it at the top. With posts A, B, C,
   * upserting B changes index 1 and shows it; upserting D gives D, A, B, C and reports -1.
   */
  public void upsertPost(SPNewsFeedModel postModel) {
    getDisposables().add(Observable.just(true).flatMap(new Function<Boolean, ObservableSource<Integer>>() {
      @Override
      public ObservableSource<Integer> apply(Boolean s) {
        int foundIndex = -1;
        int index = -1;
        for (SPNewsFeedModel post : getView().getPosts()) {
          index = index + 1;
          if (Checks.stringsEqualIgnoreCase(post.getPostId(), postModel.getPostId())) {
            getView().getPosts().set(index, postModel);
            foundIndex = index;
            break;
          }
        }
        if (foundIndex == -1) {
          getView().getPosts().add(0, postModel);
        }
        return Observable.just(foundIndex);
      }
    }).observeOn(getScheduler().ui()).subscribeOn(io.reactivex.schedulers.Schedulers.from(executor)).subscribe(new Consumer<Integer>() {
      @Override
      public void accept(Integer index) {
        if (Checks.intsDiffer(index, -1)) {
          getView().setFirstVisible(index);
        } else {
          // A new post at the top resets the last visible position and page count to 0.
          getView().setLastVisible(0);
          getView().setPageCount(0);
        }
      }
    }));
  }

  /**
   * The id is checked as a user id in the contact store: a known user is shown, an unknown one is
   * fetched when online, and offline shows a toast.
   */
  public void openPost(UUID postId) {
    boolean userExists = databaseHelper.getContactDao().existsForUserId(postId);
    if (userExists) {
      showPost(postId);
    } else if (AppUtils.isNetworkConnected()) {
      fetchPostRemotely(postId);
    } else {
      getView().showToastRes(R.string.no_internet_connection);
    }
  }

  /**
   * Removes the first post whose id matches ignoring case and passes the removed index to
   * setSelectedIndex.
   */
  public void removePost(SPNewsFeedModel postModel) {
    getDisposables().add(Observable.just(true).flatMap(new Function<Boolean, ObservableSource<Integer>>() {
      @Override
      public ObservableSource<Integer> apply(Boolean s) {
        int foundIndex = -1;
        int index = -1;
        for (SPNewsFeedModel post : getView().getPosts()) {
          index = index + 1;
          if (Checks.stringsEqualIgnoreCase(post.getPostId(), postModel.getPostId())) {
            getView().getPosts().remove(index);
            foundIndex = index;
            break;
          }
        }
        return Observable.just(foundIndex);
      }
    }).observeOn(getScheduler().ui()).subscribeOn(io.reactivex.schedulers.Schedulers.from(executor)).subscribe(new Consumer<Integer>() {
      @Override
      public void accept(Integer index) {
        if (Checks.intsDiffer(index, -1)) {
          getView().setSelectedIndex(index);
        }
      }
    }));
  }

  /**
   * Pages backward through the repository; once olderEndReached is set, a call with no load
   * running goes straight to loadCachedPosts to ask the server for more.
   */
  public synchronized void loadOlderPosts() {
    if (Checks.isTrue(olderLoadAllowed) && Checks.not(olderEndReached)) {
      olderLoadAllowed = false;
      getDisposables().add(Observable.just(1).flatMap(new Function<Integer, ObservableSource<Pair<Boolean, DiffUtil.DiffResult>>>() {
        @Override
        public ObservableSource<Pair<Boolean, DiffUtil.DiffResult>> apply(Integer integer) throws Exception {
          List<SPNewsFeedModel> posts = new ArrayList<>();
          List<SPNewsFeedModel> fetchedPosts;
          // An empty list gets the 20 most recent posts; otherwise up to 20 posts older than the
          // last element's creation time are appended after the current ones.
          if (Checks.isEmptyList(getView().getPosts())) {
            fetchedPosts = databaseHelper.getNewsFeedRepository().findRecentByNodeId(getView().getCursor(), 20L);
            posts.addAll(fetchedPosts);
          } else {
            // The anchor here is the literal last element, unlike loadCachedPosts, which skips
            // posts without an id.
            SPNewsFeedModel lastPostModel = (SPNewsFeedModel) Checks.lastOrNull((ArrayList) getView().getPosts());
            fetchedPosts = databaseHelper.getNewsFeedRepository().findOlderByNodeId(getView().getCursor(), lastPostModel.getCreatedOn(), 20L);
            posts.addAll(getView().getPosts());
            posts.addAll(fetchedPosts);
          }
          // Fewer than a full page marks the end, so 7 fetched posts set it to true.
          olderEndReached = (fetchedPosts.size() < 20);
          final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new FeedPostDiffCallback(getView().getPosts(), posts));
          getView().setPosts(posts);
          return Observable.just(new Pair<>(olderEndReached, diffResult));
        }
      }).subscribeOn(io.reactivex.schedulers.Schedulers.from(executor))
          .observeOn(getScheduler().ui()).subscribe(new Consumer<Pair<Boolean, DiffUtil.DiffResult>>() {
        @Override
        public void accept(Pair<Boolean, DiffUtil.DiffResult> booleanObjectPair)  {
          // Both branches dispatch the diff; reaching the end also starts a server refresh.
          if (Checks.isTrue(booleanObjectPair.first.booleanValue())) {
            getView().dispatchDiffResult(booleanObjectPair.second);
            loadCachedPosts();
          } else {
            getView().dispatchDiffResult(booleanObjectPair.second);
          }
          olderLoadAllowed = true;
        }
      }, new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) {
          throwable.printStackTrace();
        }
      }));
    } else if (Checks.isTrue(olderLoadAllowed) && Checks.isTrue(olderEndReached)) {
      loadCachedPosts();
    }
  }

  /**
   * Shows a progress dialog, runs the colleague profile fetch in the background, then opens the
   * result or reports that no user was found.
   */
  private void fetchPostRemotely(UUID userId) {
    getDisposables().add(new AsyncTaskBuilder<>()
        .execute(new AsyncTaskBuilder.LoaderCallbacks<UUID, UUID>(userId) {
          @Override
          public void onPreExecute() {
            super.onPreExecute();
            AppUtils.showLoadingDialog(ApplicationFile.getInstance().getWrappedAppContext()
                .getString(R.string.fetching_details));
          }

          @Override
          public void onPostExecute(UUID uuid) {
            super.onPostExecute(uuid);
            AppUtils.dismissProgressDialog();
            // Re-entering openPost with the fetched user id runs the contact-store check again.
            openPost(uuid);
          }

          @Override
          public void onError(Throwable e) {
            // Any error in the background step, such as a missing profile, dismisses the dialog
            // and shows the no-user-found toast.
            AppUtils.dismissProgressDialog();
            getView().showToastRes(R.string.no_user_found);
          }

          @Override
          public UUID doInBackground(UUID userId) {
            return fetchColleagueUserId(userId);
          }
        }));
  }

  /**
   * Hands the id to the view's removePost.
   */
  private void showPost(UUID postId) {
    getView().removePost(postId);
  }
}
