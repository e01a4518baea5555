/*
 * Shows a group's chats in a horizontal, reversed RecyclerView driven by a ChatListPresenter.
 * onCreate reads the group id from the arguments and points the presenter at it. onCreateView
 * inflates the layout once, binds views, configures the list and scroll listener, subscribes to
 * the event bus and asks the presenter to refresh. The presenter then calls back through the
 * ChatListView and ChatDetailView methods. Diffs and single replacements go to the ChatAdapter,
 * loading swaps a shimmer placeholder for the message area, and several callbacks show a toast or
 * do nothing. The presenter field must be assigned before onCreate, which uses it without a check.
 */
package com.callevik.android.ui.chat;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;

import events.ChatEvent;
import app.events.ChatHolder;
import app.events.ChatHolderThree;
import app.events.ChatHolderTwo;
import app.events.ChatWrapper;
import app.events.ToggleState;

import app.events2.EventBus;
import chatlist.ChatAdapter;
import navigation.AppContainer;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.callevik.android.R;
import com.callevik.android.models.LinkPreview;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.widgets.EmptyRecyclerView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class HorizontalChatListFragment extends HorizontalChatListInjectBase implements ChatListView, ChatDetailView {
    /**
     * Loaded from the name_colors_array resource and handed out by getMimeTypes.
     */
    @BindArray(R.array.name_colors_array)
    String[] chatBubbleColorCodes;
    /**
     * Assigned from outside before onCreate. getDisposables, getGroup, getGroupMember,
     * observeUnread and the refresh in onCreateView all delegate to it.
     */
    public ChatListPresenter<ChatListView> presenter;
    @BindView(R.id.chat_recycle_view)
    EmptyRecyclerView mChatRecyclerView;
    @BindView(R.id.linearLayoutShimmerEffect)
    LinearLayout linearLayoutShimmer;
    @BindView(R.id.shimmer_view_container_chats)
    ShimmerFrameLayout shimmerFrameLayoutChats;
    @BindView(R.id.linearLayoutMessages)
    LinearLayout linearLayoutMessage;

    /**
     * Called on the main thread for each event that subscribeToEvents delivers.
     */
    private static void logEventType(Object event){
        if (event instanceof ChatHolderThree) {


        } else if (event instanceof ChatHolderTwo) {


        } else if (event instanceof ChatHolder) {


        }else if (event instanceof ToggleState) {


        }else if (event instanceof ChatWrapper) {

        }
        else if (event instanceof ChatEvent) {
        }
    }

    /**
     * Used inside posted runnables; returns null until setupRecyclerView has created the adapter.
     */
    private ChatAdapter getChatAdapter() {
        return chatAdapter;
    }

    /**
     * Starts at -1, a value no adapter position takes.
     */
    private int lastPosition = -1;

    /**
     * Cached, so onCreateView inflates and sets up the list only on its first call for this
     * fragment instance.
     */
    private View rootView;
    /**
     * Read from the arguments in onCreate; stays null when the arguments are missing or hold no
     * UUID.
     */
    private UUID groupId;
    private ChatAdapter chatAdapter;
    private LinearLayoutManager layoutManager;

    /**
     * The subscription is added to the disposable the bus keeps for this fragment. Events are
     * observed on the Android main thread, so the handler may touch views.
     */
    private void subscribeToEvents(){
        EventBus
                .getInstance()
                .disposableFor(this)
                .add(EventBus
                        .getInstance()
                        .observe()
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(o -> logEventType(o)));
    }

    /**
     * Set up the recycler view
     */
    private void setupRecyclerView() {
        // With a reversed horizontal layout, adapter position 0 sits at the end edge and later
        // items extend toward the start; the third argument already requests this, and the next
        // call sets the same flag again.
        this.layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, true);
        this.layoutManager.setReverseLayout(true);
        // The adapter gets the logged-in user and company ids from preferences, this fragment as
        // its view callback, isReadOnly (always false here), false, and a new PublishSubject that
        // this class does not keep.
        this.chatAdapter = new ChatAdapter(this.preferences.getLoggedInUserId(), this.preferences.getCompanyId(), this, isReadOnly(), false, PublishSubject.create());
        // Stable ids let RecyclerView match items across data changes by id rather than by
        // position, so the adapter's getItemId must return a distinct, unchanging id per chat.
        this.chatAdapter.setHasStableIds(true);
        // When this list is nested in another RecyclerView, prefetch binds up to 10 of its items
        // ahead of time.
        layoutManager.setInitialPrefetchItemCount(10);
        layoutManager.setItemPrefetchEnabled(true);
        this.mChatRecyclerView.setLayoutManager(this.layoutManager);
        // Up to 6 off-screen item views are kept bound and can be shown again without rebinding.
        this.mChatRecyclerView.setItemViewCacheSize(6);
        // Each call caps how many detached views of one adapter view type id the pool keeps; type
        // ids with no call keep the pool's default cap of 5.
        this.mChatRecyclerView.getRecycledViewPool().setMaxRecycledViews(0, 10);
        this.mChatRecyclerView.getRecycledViewPool().setMaxRecycledViews(1, 20);
        this.mChatRecyclerView.getRecycledViewPool().setMaxRecycledViews(2, 20);
        this.mChatRecyclerView.getRecycledViewPool().setMaxRecycledViews(3, 15);
        this.mChatRecyclerView.getRecycledViewPool().setMaxRecycledViews(4, 15);
        this.mChatRecyclerView.getRecycledViewPool().setMaxRecycledViews(5, 15);
        this.mChatRecyclerView.getRecycledViewPool().setMaxRecycledViews(6, 15);
        this.mChatRecyclerView.getRecycledViewPool().setMaxRecycledViews(7, 15);
        this.mChatRecyclerView.getRecycledViewPool().setMaxRecycledViews(8, 20);
        this.mChatRecyclerView.getRecycledViewPool().setMaxRecycledViews(9, 20);
        this.mChatRecyclerView.getRecycledViewPool().setMaxRecycledViews(10, 10);
        this.mChatRecyclerView.getRecycledViewPool().setMaxRecycledViews(11, 10);
        this.mChatRecyclerView.getRecycledViewPool().setMaxRecycledViews(12, 15);
        this.mChatRecyclerView.getRecycledViewPool().setMaxRecycledViews(13, 15);
        this.mChatRecyclerView.getRecycledViewPool().setMaxRecycledViews(14, 10);
        this.mChatRecyclerView.getRecycledViewPool().setMaxRecycledViews(15, 10);
        this.mChatRecyclerView.getRecycledViewPool().setMaxRecycledViews(16, 15);
        this.mChatRecyclerView.getRecycledViewPool().setMaxRecycledViews(17, 15);
        this.mChatRecyclerView.getRecycledViewPool().setMaxRecycledViews(26, 15);
        this.mChatRecyclerView.getRecycledViewPool().setMaxRecycledViews(27, 15);
        this.mChatRecyclerView.setAdapter(chatAdapter);
        this.mChatRecyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
                // A tap while a fling is still settling stops the fling, so the touch lands on a
                // list at rest; returning false never takes the event from the children.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
                    recyclerView.stopScroll();
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean b) {

            }
        });

        ((SimpleItemAnimator) mChatRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

    }

    @Override
    public void startRefresh() {
        showLongToastRes(R.string.no_contact_is_found);
    }

    @Override
    public void scrollToBottom() {

    }

    @Override
    public io.reactivex.subjects.PublishSubject<String> getSearchSubject() {
        // Each call creates a new subject, so callers never share one, and nothing here emits into
        // it.
        return io.reactivex.subjects.PublishSubject.create();
    }

    @Override
    public void updateChat(ModelChat chat) {

    }

    @Override
    public void setChatSelected(ModelChat chat, boolean isSelected) {

    }

    @Override
    public int getSelectedCount() {
        return 0;
    }

    @Override
    public void clearSelection() {

    }

    @Override
    public void showDeleteDialog() {

    }

    @Override
    public Context getContext2() {
        return getContext();
    }

    @Override
    public boolean isSearching() {
        return false;
    }

    @Override
    public void setActiveGroupId(UUID groupId) {

    }
    @Override
    public void refreshAdapter() {

    }

    @Override
    public void hideTypingIndicator() {
        showLongToastRes(R.string.no_result_found);

    }

    @Override
    public void hideEmptyChats() {

    }

    @Override
    public void showProgressBar() {
        showToastRes(R.string.some_error_occurred);
    }

    @Override
    public void showEmptyChats() {
        showLongToastRes(R.string.no_group_found);
    }

    @Override
    public EmptyRecyclerView getRecyclerView() {
        return null;
    }

    @Override
    public List<ModelChat> getChats() {
        // Reads straight from the adapter, so onCreateView must have set up the list before this
        // is called.
        return chatAdapter.getMessages();
    }

    @Override
    public void showNewChatIndicator() {
        showLongToastRes(R.string.groupId_is_null);
    }

    @Override
    public void hideNewChatIndicator() {

    }

    @Override
    public ChatsLoadedCallback getListener() {
        return null;
    }

    @Override
    public CompositeDisposable getDisposables() {
        // The disposables belong to the presenter, so clearing them there also ends work started
        // for this view.
        return this.presenter.getDisposables();
    }


    @Override
    public void replyToChat(ModelChat chat) {

    }

    @Override
    public void setUnreadCount(Integer unreadCount, boolean isReplyThread) {

    }

    @Override
    public void postOnLayout(Runnable r) {
        // The runnable is queued on the recycler view's message queue and runs after the current
        // call returns.
        mChatRecyclerView.post(r);
    }

    @Override
    public ModelGroupMember getGroupMember() {
        return this.presenter.getSelfMember();
    }

    @Override
    public void openChat(UUID groupId) {

    }

    @Override
    public void setItemSelected(int position, boolean isSelected) {

    }

    @Override
    public void setEmptyState(boolean emptyState, boolean isFocusedChat) {

    }

    @Override
    public int getFirstVisiblePosition() {
        return 0;
    }

    @Override
    public void restoreScrollPosition() {
        // Posted, so hideLoader runs on a later pass of the main thread rather than inside the
        // presenter's call.
        mChatRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                getChatAdapter().hideLoader();
            }
        });
    }
    @Override
    public void setChats(List<ModelChat> chatItems) {

    }

    @Override
    public void setRefreshing(boolean refreshing) {

    }



    @Override
    public void dismissKeyboard() {
        mChatRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                getChatAdapter().showLoader();
            }
        });
    }
    @Override
    public ModelContact getContact() {
        return null;
    }

    /**
     * Always false here; the value is passed to the adapter when it is created.
     */
    public boolean isReadOnly() {
        return false;
    }

    @Override
    public AppContainer getPresenterView() {
        return null;
    }

    @Override
    public io.reactivex.Observable<Integer> observeUnread(UUID groupId) {
        // The unread count comes entirely from the presenter; the groupId parameter is passed
        // through unchanged.
        return presenter.countMessagesBefore(groupId);
    }

    @Override
    public void scrollToPosition(int position) {

    }

    @Override
    public void showChat(ModelChat chat) {

    }
    @Override
    public void appendChats(ArrayList chats) {

    }

    @Override
    public void applyDiff(List<ModelChat> newChats, boolean moveBottom, DiffUtil.DiffResult result, boolean isPageChange) {
       // Only the new list and the precomputed diff reach the adapter. moveBottom and isPageChange
       // are ignored, so this view neither scrolls nor treats page loads differently.
       chatAdapter.updateChats(newChats,result);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, a toast is shown and the method returns early, leaving groupId null
        // and the presenter's chat source unset.
        Bundle bundle = getArguments();

        if (bundle == null) {
            showLongToastRes(R.string.incomplete_information);
            return;
        }

        try {
            // The group id must have been stored as a Serializable UUID. Any other type raises a
            // ClassCastException, which the catch only prints, again leaving the chat source
            // unset.
            groupId =  (UUID) bundle.getSerializable("groupId");
          presenter.setChatSource(true,groupId,null);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (rootView == null) {

            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            rootView = inflater.inflate(R.layout.fragment_chat_list, container, false);

            // Binding must follow inflation, since the bound views are looked up inside rootView.
            ButterKnife.bind(this, rootView);
            View bottomLayout = rootView.findViewById(R.id.bottomView);
            // Hidden only on first inflation; later calls return the cached view, which keeps this
            // state.
            bottomLayout.setVisibility(View.GONE);


            //configure recycler view
            this.setupRecyclerView();
            this.setupScrollListener();
            this.subscribeToEvents();
            // Runs after the adapter and subscription exist, so results delivered through
            // applyDiff find a ready adapter.
            presenter.refreshChats(false);

        }

        return rootView;

    }
    @Override
    public void hideProgressBar() {
        // Undoes setLoadingMore(true): the shimmer placeholder is hidden and stopped, and the
        // message area is shown again.
        linearLayoutShimmer.setVisibility(View.GONE);
       linearLayoutMessage.setVisibility(View.VISIBLE);
        shimmerFrameLayoutChats.stopShimmer();
        showMessage(R.string.empty_string, 0, R.string.empty_string);
    }
    @Override
    public String[] getMimeTypes() {
        // Returns the color code array bound from name_colors_array.
        return chatBubbleColorCodes;
    }

    @Override
    public void setLoadingMore(boolean loadingMore) {
        // Only true is handled here; the placeholder is hidden again by hideProgressBar, not by
        // passing false.
        if (loadingMore) {
            shimmerFrameLayoutChats.startShimmer();
            linearLayoutShimmer.setVisibility(View.VISIBLE);
            linearLayoutMessage.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadChatPage(UUID groupId, UUID chatId, UUID contactId) {


    }


    @Override
    public ModelGroup getGroup() {
        return presenter.getGroup();
    }

    @Override
    public void showTypingIndicator() {

    }

    @Override
    public void showLinkPreview(LinkPreview preview) {

    }


    @Override
    public void showRetry() {

    }



    private void setupScrollListener() {
        mChatRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // 0 == RecyclerView.SCROLL_STATE_IDLE

                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView view, final int dx, int dy) {
                super.onScrolled(view, dx, dy);
            }

        });
    }

    @Override
    public void updateChatAt(int index, ModelChat chat, boolean isReplyThread) {
        // The index is a position in the adapter's message list, and ChatAdapter replaces that
        // entry in place.
        chatAdapter.replaceChat(index, chat);
    }

    @Override
    public void removeChatAt(int index) {

    }

    @Override
    public void showToast(String message) {
        // Adds nothing to the parent's showToast.
        super.showToast(message);
    }

    public void  showMessage(int errorMessage, int errorIcon, int btnText)
    {
    }

}
