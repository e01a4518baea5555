/*
 * Shows one node's news feed as a paged list with a compose bar and keeps the list in step with
 * EventBus events. The presenter loads and edits posts and calls back through the FeedPostView
 * methods here. Those methods either refill the posts list or tell the adapter which positions
 * changed, and several of them are posted to the RecyclerView's queue. Scrolling near the end asks
 * for older posts. Each incoming event is acted on only when its node id matches this fragment's
 * nodeId, ignoring case.
 */
package com.callevik.android.ui.feedPost;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;

import io.reactivex.disposables.CompositeDisposable;

import navigation.AppContainer;
import app.events.GroupChangedEvent;
import app.events.NewsFeedHolder;
import app.events.NewsFeedHolderTwo;
import app.events.NewsFeedWrapper;
import outline.RoundedOutlineProvider2;
import rx.schedulers.SchedulerProvider;

import com.callevik.android.R;
import com.callevik.android.models.ModelComment;
import com.callevik.android.models.ModelCompanyUserProfile;
import com.callevik.android.models.SPNewsFeedModel;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.createPost.CreatePostActivity;
import com.callevik.android.ui.profile.UserProfileActivity;
import com.callevik.android.widgets.CustomLinearLayoutManager;
import com.callevik.android.widgets.EmptyRecyclerView;

import app.util.Checks;
import app.util3.ChatTextUtils;
import app.util3.UiUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class FeedAndPostFragment extends BaseFeedPostFragment implements FeedPostView, FeedPostDependencies, SearchView.OnQueryTextListener {
  
  FeedPostPresenter<FeedPostView> presenter;
  @BindView(R.id.feed_post_recycler_view)
  public EmptyRecyclerView feedPostRecyclerView;
  @BindView(R.id.imgView)
  ImageView imageView;
  @BindView(R.id.textView)
  TextView txtView;
  @BindView(R.id.write_something_text_view)
  TextView writeSomethingTextView;
  @BindView(R.id.profilePictureLinearLayout)
  LinearLayout profilePictureLinearLayout;
  @BindView(R.id.attach_post_layout)
  View attachPostLayout;
  private String nodeId;
  private String companyId;
  private CustomLinearLayoutManager layoutManager;
  private FeedPostAdapter adapter;
  
  /**
   * The list handed to FeedPostAdapter in onCreateView; setPosts and hideLoading change this same
   * object in place.
   */
  private List<SPNewsFeedModel> posts;
  
  private void setupProfileOutline(final LinearLayout profileLayout) {
    profileLayout.setOutlineProvider(new RoundedOutlineProvider2());
    profileLayout.setClipToOutline(true);
  }
  
  // Requests more posts once fewer than 10 remain past the given position.
  private void loadMoreIfNeeded(int scrollPosition) {
    // For example, with 30 posts and last visible position 22, 30 - 22 = 8 is under 10, so older
    // posts are requested; at position 15 the gap is 15 and nothing happens.
    if (getPosts().size() - scrollPosition < 10) {
      requestFeed();
    }
  }
  
  private void updateAttachVisibility() {
    // companyId must be a UUID string here, since UUID.fromString throws on null or on other text.
    final ModelCompanyUserProfile companyUserProfile = appContainer
        .getCompanyProfileRepository()
        .findByCompanyId(UUID.fromString(getCompanyId()));
    if (Checks.isNotNull(companyUserProfile)) {
      // Only a profile whose role equals ADMIN, ignoring case, shows the attach layout; any other
      // role, or no stored profile, hides it.
      if (Checks.stringsEqualIgnoreCase(companyUserProfile.getRole(), "ADMIN")) {
        attachPostLayout.setVisibility(View.VISIBLE);
      } else {
        attachPostLayout.setVisibility(View.GONE);
      }
    } else {
      attachPostLayout.setVisibility(View.GONE);
    }
  }
  
  public static FeedAndPostFragment newInstance(String nodeId, String companyId) {
    final Bundle args = new Bundle();
    // The ids travel in the arguments Bundle, so they are still there when the system recreates
    // the fragment.
    args.putString("NODE_ID", nodeId);
    args.putString("COMPANY_ID", companyId);
    
    final FeedAndPostFragment fragment = new FeedAndPostFragment();
    fragment.setArguments(args);
    return fragment;
  }
  
  private void restoreArguments(Bundle args) {
    // With no arguments both ids stay as they were, which is null on a fresh instance.
    if (args != null) {
      setNodeId(args.getString("NODE_ID"));
      setCompanyId(args.getString("COMPANY_ID"));
    }
  }
  
  /**
   * Sets the adapter, the layout manager and the empty view, then turns off change animations so
   * that notifyItemChanged redraws a row without the default cross-fade.
   */
  private void setupRecyclerView() {
    feedPostRecyclerView.setVelocityGradient(1.0);
    feedPostRecyclerView.setAdapter(adapter);
    layoutManager = new CustomLinearLayoutManager(feedPostRecyclerView.getContext());
    feedPostRecyclerView.setLayoutManager(layoutManager);
    feedPostRecyclerView.showEmptyViewWithSubtext(
        R.string.no_feeds, R.drawable.ic_no_feed,
        R.string.empty_string);
    
    ((SimpleItemAnimator) feedPostRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    
    
    
  }
  
  // Appends a loader placeholder item at the end of the list.
  @Override
  public void hideLoading() {
    final SPNewsFeedModel newsFeed = new SPNewsFeedModel();
    newsFeed.setPostType("LOADER");
    // Only this one insertion is announced to the adapter; for example, with 12 posts the
    // placeholder lands at index 12.
    getPosts().add(newsFeed);
    adapter.notifyItemInserted(getPosts().size() - 1);
    
  }
  
  @Override
  public View onCreateView(
      LayoutInflater inflater,
      ViewGroup container,
      Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    
    final View rootView = inflater.inflate(R.layout.feed_post_fragment_layout, container, false);
    ButterKnife.bind(this, rootView);
    
    // A new list and adapter are made on each view creation, before setupRecyclerView attaches the
    // adapter.
    posts = new ArrayList<>();
    adapter = new FeedPostAdapter(this, posts, false);
    
    // onCreateView can run again for the same instance while onDestroy unregisters only once, so
    // the check keeps a single EventBus registration.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    // The ids are restored before anything that reads them, such as updateAttachVisibility parsing
    // companyId.
    restoreArguments(getArguments());
    setupRecyclerView();
    // The feed service is initialised before the first page of older posts is requested.
    presenter.initFeedService();
    requestFeed();
    setupScrollListener();
    setupProfileOutline(profilePictureLinearLayout);
    // The avatar address is built from the logged-in user's id and shown with that user's name
    // beside the compose text.
    String url = "https://static.media.example/" + ApplicationFile.getInstance().getPreferences().getLoggedInUserId().toString() + "/profile";
    
    ChatTextUtils.bindAvatar(imageView, txtView,
        ApplicationFile.getInstance().getPreferences().getLoggedInUserName(),
        url, getContext(), false);
    setupWriteListener();
    updateAttachVisibility();
    
    return rootView;
  }
  
  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }
  
  /**
   * greenrobot EventBus calls onEventMainThread methods on the main thread and picks the method by
   * event type; this one upserts the post carried by the event.
   */
  public void onEventMainThread(final NewsFeedHolderTwo newsFeedHolder) {
    if (isForThisNode(newsFeedHolder.getNewsFeed().getNodeId())) {
      
      presenter.upsertPost(newsFeedHolder.getNewsFeed());
    }
  }
  
  @Override
  public void setPosts(List<SPNewsFeedModel> feeds) {
    // Clears and refills the existing list rather than swapping in a new one, and tells the
    // adapter nothing itself.
    posts.clear();
    posts.addAll(feeds);
    
  }
  
  public void onEventMainThread(final NewsFeedWrapper newsFeedWrapper) {
    if (isForThisNode(newsFeedWrapper.getNewsFeed().getNodeId())) {
      presenter.scrollToPost(newsFeedWrapper.getNewsFeed().getPostId());
    }
  }
  
  public void onEventMainThread(final NewsFeedHolder newsFeedHolder) {
    if (isForThisNode(newsFeedHolder.getNewsFeed().getNodeId())) {
      presenter.removePost(newsFeedHolder.getNewsFeed());
    }
  }
  
  public void onEventMainThread(final ModelComment comment) {
    // Only comments on posts of this node count; the post is read again from the repository and
    // upserted, and a database error is printed and otherwise ignored.
    if (Checks.stringsEqualIgnoreCase(comment.getEntityType(), ModelComment.ENTITY_TYPE_POST)) {
      if (isForThisNode(comment.getNodeId())) {
        try {
          final SPNewsFeedModel newsFeed = appContainer.getNewsFeedRepository().findByNodeIdAndPostId(comment.getNodeId(), comment.getEntityId());
          if (Checks.isNotNull(newsFeed)) {
            presenter.upsertPost(newsFeed);
          }
          
        } catch (SQLException e) {
          e.printStackTrace();
        }
      }
      
    }
  }
  
  public void onEventMainThread(final GroupChangedEvent groupChangedEvent) {
    // Glide's disk cache must be cleared off the main thread, so a new thread does it.
    new Thread(new Runnable() {
      @Override
      public void run() {
        com.bumptech.glide.Glide.get(ApplicationFile.getInstance()).clearDiskCache();
      }
    }).start();
  }
  
  public void setCompanyId(final String companyId) {
    this.companyId = companyId;
  }
  
  public void setNodeId(final String nodeId) {
    this.nodeId = nodeId;
  }
  
  private void requestFeed() {
    presenter.loadOlderPosts();
  }
  
  /**
   * Node ids are compared, ignoring case, against nodeId, which is what getCursor returns.
   */
  private boolean isForThisNode(String postNodeId) {
    return Checks.stringsEqualIgnoreCase(
        postNodeId,
        getCursor());
  }
  
  
  private void setupScrollListener() {
    feedPostRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
      }
      
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Runs on every scroll callback and checks the last visible position against the list
        // size.
        int scrollPositon = layoutManager.findLastVisibleItemPosition();
        loadMoreIfNeeded(scrollPositon);
        
      }
    });
  }
  
  private void setupWriteListener() {
    writeSomethingTextView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        CreatePostActivity.start(getContext(), getCursor(), getCompanyId());
      }
    });
    
  }
  
  @Override
  public void showLoading() {
    showToastRes(R.string.no_internet_connection);
  }
  
  @Override
  public void onPostSelected(UUID postId) {
    presenter.openPost(postId);
  }
  
  @Override
  public SchedulerProvider getMediaRepository() {
    return presenter.getScheduler();
  }
  
  @Override
  public CompositeDisposable getDisposables2() {
    return presenter.getDisposables();
  }
  
  @Override
  public AppContainer getPresenterView() {
    return appContainer;
  }
  
  @Override
  public void setFirstVisible(Integer firstVisible) {
    // Posting defers the adapter call to the view's message queue, so it does not run while the
    // RecyclerView is laying out or scrolling, which RecyclerView rejects.
    feedPostRecyclerView.post(new Runnable() {
      @Override
      public void run() {
        adapter.notifyItemChanged(firstVisible);
      }
    });
    
  }
  
  @Override
  public void setLastVisible(Integer lastVisible) {
    // Announces one insertion at the given position, posted for the same reason as in
    // setFirstVisible.
    feedPostRecyclerView.post(new Runnable() {
      @Override
      public void run() {
        adapter.notifyItemInserted(lastVisible);
      }
    });
  }
  
  @Override
  public String getCursor() {
    // The node id doubles as the cursor used to match events to this feed.
    return nodeId;
  }
  
  @Override
  public Context getContext() {
    return getActivity();
  }
  
  @Override
  public List<SPNewsFeedModel> getPosts() {
    return posts;
  }
  
  public String getCompanyId() {
    return companyId;
  }
  
  @Override
  public boolean onQueryTextChange(String newText) {
    return false;
  }
  
  @Override
  public boolean onQueryTextSubmit(String query) {
    return false;
  }
  
  @Override
  public void setPageCount(Integer pageCount) {
    // Scrolls to the given position once the layout work queued ahead of it has run.
    feedPostRecyclerView.post(new Runnable() {
      @Override
      public void run() {
        feedPostRecyclerView.scrollToPosition(pageCount);
      }
    });
    
  }
  
  @Override
  public void removePost(UUID userId) {
    UserProfileActivity.launch(UiUtils.unwrapContext(getContext()), userId.toString(), false);
  }
  
  @Override
  public void dispatchDiffResult(final DiffUtil.DiffResult diffResult) {
    
    // The adapter applies the precomputed diff itself; this runs at once and is not posted.
    adapter.bindAdapterTo(diffResult);
  }
  
  @Override
  public void setSelectedIndex(final Integer selectedIndex) {
    // Announces removal of the row at selectedIndex after pending layout work has run.
    feedPostRecyclerView.post(new Runnable() {
      @Override
      public void run() {
        adapter.notifyItemRemoved(selectedIndex);
      }
    });
  }
}
