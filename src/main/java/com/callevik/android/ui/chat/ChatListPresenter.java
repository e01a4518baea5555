/*
 * Shows a paged chat thread for either a group or a one-to-one contact. It keeps an ordered
 * in-memory list, and the view renders that list through DiffUtil results. setChatSource chooses
 * the source. fetchPage reads a page from the local database, and when that page comes back empty,
 * loadChats fetches chats from the server, saves them and calls fetchPage again, so the two
 * alternate until rows appear or the server reports a last page. Most list work runs on the
 * single-thread workExecutor, and results reach the view on the computation scheduler.
 * lastTimestamp is the shared cursor that queries read and that loads, upserts and searches move.
 */
package com.callevik.android.ui.chat;

import androidx.recyclerview.widget.DiffUtil;

import com.birbit.android.jobqueue.Params;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.Jobs.ChatStatusJob;
import com.callevik.android.R;
import com.callevik.android.analytics.events.Event;
import com.callevik.android.analytics.events.EventProperty;
import com.callevik.android.forwardMessage.SelectionTag;
import com.callevik.android.models.FormAnswerSearchPojo;
import com.callevik.android.models.LinkPreview;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelComment;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.PopupConfiguration;
import com.callevik.android.types.Preferences;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.BaseScreenActivity;
import com.callevik.android.ui.base.ToastView;
import com.callevik.android.ui.chat.searchfilter.model.ChatSearchFilterModel;

import api.ApiClient;
import api.DirectoryApi;
import api.DirectoryCallback;
import api.FormApi;
import api.ServiceProvider;
import api.UserService;

import app.analytics.AnalyticsEvent;
import app.datetime.DateUtils2;
import app.events2.EventBus;
import app.bridatro.BridaTro;
import app.ui.diff.ChatDiffCallback;
import app.util.Checks;
import app.util3.AppUtils;
import app.util3.ChatTextUtils;
import app.util3.ChatUtilities;
import app.util3.CollectionUtils;
import app.util3.NotificationHelper;
import events.ChatsChangedEvent;

import events.EventHub;

import io.reactivex.functions.Function;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;

import logging.Logger;

import tasks.AsyncTaskBuilder;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.Objects;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import rx.schedulers.SchedulerProvider;

import io.reactivex.schedulers.Schedulers;

public class ChatListPresenter<V extends ChatListView> extends BasePresenter<V> {

    /**
     * Supplies the chat service for loadChats and createChatRequest. No code in this class assigns
     * it, and both of those methods dereference it without a null check, so it has to be set
     * before either one runs.
     */
    public ServiceProvider apiFactory;
    public Preferences preferences3;
    /**
     * The group, contact and groupMember fields are filled by setChatSource. fetchContactDetails
     * can also replace contact. queryLocalChats tries contact first, so if both are set the
     * contact decides which rows are read.
     */
    public ModelGroup group;
    public ModelContact contact;
    public ModelGroupMember groupMember;
    EventHub eventTracker;
    /**
     * Set to true when a local page or a server load starts, and back to false when it finishes or
     * fails. shouldSkipLoad reads it to drop non-reset fetchPage calls that arrive while a load is
     * still running.
     */
    private boolean isLoading = false;
    /**
     * loadChats sets this from the size of the server page. Once it is true, loadChats returns at
     * its early check without any network call, until resetState clears it again through
     * refreshChats.
     */
    public boolean isLastPage = false;
    /**
     * Set by loadChatPage, by loadChats and by a fresh search. When it is true, fetchPage hands
     * over to loadChats for more server data, and shouldSkipLoad drops every non-reset fetchPage
     * call until a reset load runs.
     */
    private boolean isEmpty = false;
    /**
     * Paging cursor, starting at the current time. queryLocalChats and the contact server request
     * pass it along. updateLastTimestamp, upsertChat, updateChatInList and searchInChats move it
     * to the timestamp of the chat at the front of the list.
     */
    public long lastTimestamp = System.currentTimeMillis();
    private final long initialTimestamp = 0;
    public boolean isGroupChat = false;
    /**
     * Copied from the group's unread count in setChatSource. computePageSize uses it once to
     * enlarge the first page and then sets it back to zero.
     */
    public int unreadCount = 0;
    /**
     * Set by refreshChats. While it is true, an empty local page ends in fetchPage without
     * chaining into a server load through loadChats.
     */
    private boolean isRefreshing = false;
    /**
     * When this is false, fetchPage does not call loadChats after an empty local page, so the
     * thread grows only from the database.
     */
    private boolean canLoadMore = true;
    private UUID selectedId = null;
    /**
     * upsertChat and updateChatInList sort it in ascending order of local timestamp, with nulls
     * first, and paging prepends older blocks, so index 0 holds the oldest chat.
     * CopyOnWriteArrayList lets the view iterate a snapshot while the worker thread changes the
     * list.
     */
    private final List<ModelChat> chatList = new CopyOnWriteArrayList<>();
    /**
     * One thread, so the list-changing chains subscribed on it run one at a time in submission
     * order.
     */
    public Executor workExecutor = Executors.newFixedThreadPool(1);
    /**
     * Maps a search keyword to the chats the database matched for it. Every access is synchronized
     * on the presenter, including the put made from the search chain.
     */
    private final LinkedHashMap<String, List<ModelChat>> searchCache = new LinkedHashMap<>();
    /**
     * Position, within the cached match list for the current keyword, of the match that is
     * highlighted now. A value of -1 means none yet, and the next step then starts from one end of
     * the list.
     */
    private int highlightIndex = -1;
    /**
     * Holds the latest keyword from searchChats. Because it is a BehaviorSubject, the single
     * pipeline sees the last value even when that value was pushed before the pipeline subscribed.
     */
    private final BehaviorSubject<String> searchSubject = BehaviorSubject.create();
    private Disposable searchSubscription;

    public ChatListPresenter(ToastView toastView,
                             SchedulerProvider schedulerProvider,
                             CompositeDisposable disposables) {
        super(toastView, schedulerProvider, disposables);
    }

    /**
     * Synchronized on the presenter, like searchInChats and scrollToSearchMatch, so a clear cannot
     * interleave with a lookup or a cache write.
     */
    public synchronized void clearSearchCache() {
        this.searchCache.clear();
    }

    /**
     * Removes the chat from the in-memory list only, with shouldUpdatePreview set to true, so for
     * a group chat the group's latest message is also handed to NotificationHelper.
     */
    public void deleteChat(ModelChat modelChat) {
        removeChat(modelChat, true);
    }

    public UUID getContactUserId() {
        return contact != null ? contact.getUserId() : null;
    }

    /**
     * Runs on the io scheduler. It finds the latest chat with the contact, works out the other
     * party by comparing that chat's sender with the logged-in user, and writes the chat's plain
     * preview text and local timestamp into that party's contact row. Every exception is printed
     * and swallowed, so the caller is never told about a failure.
     */
    private void refreshContactLastMessage() {
        getDisposables().add(Observable.just(1)
                .flatMap(
                        integer -> {
                            if (Checks.isNotNull(contact)) {
                                try {
                                    ModelChat latestChat = databaseHelper.getChatDao()
                                            .findLatestWithUser(contact.getUserId());
                                    ModelContact chatContact = null;
                                    if (Checks.isNotNull(latestChat)) {
                                        Preferences chatPreference = ApplicationFile.getInstance().getPreferences();

                                        if (Checks.isNotNull(latestChat.getFromUserId())
                                                && Checks.isNotNull(latestChat.getToUserId())
                                                && Checks.isNotNull(chatPreference.getLoggedInUserId())) {

                                            // When the logged-in user sent the latest chat, the
                                            // other party is its recipient. Otherwise the other
                                            // party is its sender.
                                            if (Checks.uuidsEqual(latestChat.getFromUserId(), chatPreference.getLoggedInUserId())) {
                                                chatContact = databaseHelper.getContactDao().findByUserId(latestChat.getToUserId());
                                            } else {
                                                chatContact = databaseHelper.getContactDao().findByUserId(latestChat.getFromUserId());
                                            }
                                        }

                                        chatContact.setLastReceivedMessage(ChatTextUtils
                                                .fromHtmlTextNoNewlines(ChatTextUtils.chatPreviewText(latestChat, chatContact))
                                                .toString());
                                        chatContact.setLatestMessageTimeStamp(latestChat.getLocalTimestamp());
                                    }

                                    databaseHelper.getContactDao().getDao().update(chatContact);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            return Observable.just(integer);
                        })
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().computation())
                .subscribe(
                        result -> {
                        },
                        Throwable::printStackTrace
                ));
    }

    /**
     * Chats that ModelChat.isInSentState accepts prefer the server timestamp, and every other chat
     * uses its local timestamp. Example: a sent chat with server time 1000 and local time 990 sets
     * the cursor to 1000, while a pending chat with the same values sets it to 990.
     */
    private void updateLastTimestamp(ModelChat chat) {
        if (ModelChat.isInSentState(chat)) {
            if (Checks.isNotNull(chat.getServerTimestamp())) {
                lastTimestamp = chat.getServerTimestamp();
            } else {
                lastTimestamp = chat.getLocalTimestamp();
            }
        } else {
            lastTimestamp = chat.getLocalTimestamp();
        }
    }

    /**
     * Observable.just takes a value that is already computed, so the database read happens on the
     * calling thread when this method runs, not on the scheduler the caller later subscribes on.
     */
    public Observable<List<ModelChat>> loadLocalChatsObservable(int chatCount) {
        return Observable.just(queryLocalChats(chatCount));
    }

    public UUID getGroupId() {
        return getGroup() != null ? getGroup().getGroupId() : null;
    }

    public ModelGroupMember getGroupMember() {
        return groupMember;
    }

    /**
     * Returns 50 whatever the flag is. computePageSize calls it for both first and later pages,
     * and a subclass can override it to change page sizes.
     */
    public int getDefaultPageSize(boolean loadInitial) {
        return 50;
    }

    public List<ModelChat> getChatList() {
        return chatList;
    }

    public ModelGroup getGroup() {
        return group;
    }

    public ModelGroupMember getSelfMember() {
        return groupMember;
    }

    /**
     * Server time when present, otherwise local time. createChatRequest uses it on the oldest
     * listed chat to choose where the group server request starts.
     */
    protected Long getChatTimestamp(ModelChat chat) {
        return chat.getServerTimestamp() != null ? chat.getServerTimestamp() : chat.getLocalTimestamp();
    }

    /**
     * Setting this to false keeps fetchPage from going to the server through loadChats when a
     * local page comes back empty.
     */
    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    public void setSelectedId(UUID selectedId) {
        this.selectedId = selectedId;
    }

    /**
     * Builds the DiffUtil result for one local page. The first page is empty when it is short of
     * the requested size. A later page is empty only when it has no rows, and rows whose chat id
     * is already listed are dropped. The local query runs when this method is called, on the
     * caller's thread.
     */
    private Observable<DiffUtil.DiffResult> loadChatPage(boolean isFirstPage) {
        if (isFirstPage) {
            // computePageSize(true) clears unreadCount, so it is called once here and the result
            // is kept for both the query and the emptiness check.
            final int firstPageSize = computePageSize(true);
            return loadLocalChatsObservable(firstPageSize)
                    .flatMap(
                            localChats -> {
                                // The threshold is the size the query was run with. Example:
                                // unreadCount 80 queries 80 rows, and isEmpty compares against 80.
                                isEmpty = localChats.size() < firstPageSize;
                                // After reversing, element 0 feeds updateLastTimestamp for the
                                // next query, and the whole block is prepended ahead of the rows
                                // already held.
                                if (Checks.hasItems(localChats)) {
                                    Collections.reverse(localChats);
                                    ModelChat chat = localChats.get(0);
                                    updateLastTimestamp(chat);
                                    chatList.addAll(0, localChats);
                                }
                                // The diff compares the view's current list with chatList and is
                                // computed on the worker thread, so the view only has to apply it.
                                final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(
                                        new ChatDiffCallback(getView().getChats(), chatList));
                                return Observable.just(diffResult);
                            });
        } else {
            return loadLocalChatsObservable(computePageSize(false))
                    .flatMap(
                            localChats -> {
                                // Later pages count as empty only when zero rows come back.
                                // Example: 30 rows out of 50 requested leaves isEmpty false here,
                                // while the same count on the first page would set it to true.
                                isEmpty = localChats.size() == 0;
                                if (Checks.hasItems(localChats)) {
                                    Collections.reverse(localChats);

                                    List<ModelChat> newChats = new ArrayList<>();
                                    for (ModelChat localChat : localChats) {
                                        // A chat already listed, for example one added earlier by
                                        // upsertChat, is skipped so the same id never appears
                                        // twice when pages overlap.
                                        int chatPosition = indexOfChatId(chatList, localChat.getChatId(), true);

                                        if (chatPosition == -1) {
                                            newChats.add(localChat);
                                        }
                                    }

                                    // When every row was a duplicate, neither lastTimestamp nor
                                    // chatList changes, and the diff that follows is empty.
                                    if (Checks.hasItems(newChats)) {

                                        ModelChat chat = newChats.get(0);
                                        updateLastTimestamp(chat);

                                        chatList.addAll(0, newChats);
                                    }
                                }
                                final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(
                                        new ChatDiffCallback(getView().getChats(), chatList));
                                return Observable.just(diffResult);
                            });

        }
    }

    /**
     * Scans from the end and returns the highest index whose isUnseen() is false. An empty list,
     * or a list where every chat is unseen, gives -1. Example: flags [false, true, true] check
     * index 2, then 1, then return 0.
     */
    private int findLastUnseenIndex() {
        if (Checks.hasItems(chatList)) {
            for (int i = chatList.size() - 1; i >= 0; i--) {
                boolean isUnseen = chatList.get(i).isUnseen();

                if (Checks.not(isUnseen)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * && binds tighter than ||, so a row matches on an equal non-null chat id, or on an equal
     * non-empty hash, both compared as case-insensitive strings. Scanning from the end returns the
     * highest matching index. The hash lets an entry be found even when the ids differ.
     */
    private int indexOfChat(final List<ModelChat> chatList, ModelChat chat) {
        for (int i = chatList.size() - 1; i >= 0; i--) {
            if (Checks.isNotNull(chat.getChatId())
                    && Checks.stringsEqualIgnoreCase(chat.getChatId().toString(), chatList.get(i).getChatId().toString())
                    || Checks.isNotEmpty(chat.getHash())
                    && Checks.stringsEqualIgnoreCase(chat.getHash(), chatList.get(i).getHash())) {

                return i;
            }
        }
        return -1;
    }

    /**
     * startFromTop returns the lowest matching index and otherwise the highest. A null chatId
     * never matches, so it yields -1, and null entries in the list are skipped.
     */
    private int indexOfChatId(final List<ModelChat> chatList, UUID chatId, boolean startFromTop) {
        if (startFromTop) {
            for (int i = 0; i <= chatList.size() - 1; i++) {
                if (Checks.isNotNull(chatId)
                        && chatList.get(i) != null
                        && Checks.stringsEqualIgnoreCase(chatId.toString(), chatList.get(i).getChatId().toString())) {

                    return i;
                }
            }
        } else {
            for (int i = chatList.size() - 1; i >= 0; i--) {
                if (Checks.isNotNull(chatId)
                        && chatList.get(i) != null
                        && Checks.stringsEqualIgnoreCase(chatId.toString(), chatList.get(i).getChatId().toString())) {

                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * Runs on the background thread of fetchContactDetailsRemote. The profile is read in onError,
     * where it replaces the presenter's contact and is stored as a COLLEAGUE contact. The returned
     * id is that profile's, or null when no profile was read.
     */
    private UUID fetchContactDetails(UUID contactId) {

        SelectionTag contactExists = new SelectionTag();
        // A one-element array lets the anonymous callback store the id, because a captured local
        // must be effectively final. The value read at the return reflects the callback only if
        // executeSafely has run it by then.
        final UUID[] fetchedId = {null};

        retrofit2.Call<SPResult> call = ApiClient.getInstance().createService(UserService.class).getUserProfile(contactId);
        final ObjectMapper mapper = ApplicationFile.getInstance().getObjectMapper();

        ApiClient.executeSafely(call, new DirectoryCallback() {
            @Override
            public void onFailure(Throwable t) {
                contactExists.setTag(new SPResult());
                contactExists.setSelected(false);
            }

            @Override
            public void onSuccess(SPResult result) {
                contactExists.setTag(result);
                contactExists.setSelected(false);
            }

            @Override
            public void onError(SPResult result) {
                // The response is converted to a map, and its companyDetails list is read. The
                // first entry is taken as the profile.
                ArrayList<HashMap> details = (ArrayList<HashMap>) mapper
                        .convertValue(result.getResponse(), HashMap.class)
                        .get("companyDetails");

                if (Checks.hasItems(details)) {
                    HashMap rawContact = details.get(0);
                    // Objects.toString with a null default gives null when officialEmail is
                    // absent. That raw value is set on the converted contact as its email.
                    String rawContactEmail = Objects.toString(rawContact.get("officialEmail"), null);

                    contact = mapper.convertValue(details.get(0), ModelContact.class);
                    contact.setEmail(rawContactEmail);
                    contact.setType("COLLEAGUE");

                    try {
                        // A failed save is printed only. The contact stays marked and its id is
                        // still returned, so the caller goes on as if it had been stored.
                        databaseHelper.getContactDao().saveContact(contact);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }

                    contactExists.setSelected(true);
                    fetchedId[0] = contact.getUserId();
                }
            }
        });

        return fetchedId[0];

    }

    /**
     * Fetches one server page older than what is listed and saves it locally, then asks fetchPage
     * to re-read the database. When offline or already on the last page, it only restores the view
     * and stops.
     */
    private void loadChats() {
        getView().dismissKeyboard();
        if (Checks.not(AppUtils.isNetworkConnected())) {
            getView().refreshAdapter();
            getView().restoreScrollPosition();
            getView().hideProgressBar();
            return;
        }

        if (isLastPage) {
            getView().restoreScrollPosition();
            getView().hideProgressBar();
            return;
        }

        isLoading = true;
        if (isGroupChat) {
            if (getGroupId() == null) {
                return;
            }

            // Observable.just evaluates createChatRequest right away, so the request's start time
            // is taken from chatList at this moment, not when the chain runs.
            getDisposables().add(
                    Observable.just(createChatRequest())
                            .flatMap(new Function<retrofit2.Call<SPResult>, ObservableSource<SPResult>>() {
                                @Override
                                public ObservableSource<SPResult> apply(retrofit2.Call<SPResult> apiCall) {

                                    try {
                                        // An exception turns into a new SPResult, so the chain
                                        // goes on with that instead of reaching the error handler.
                                        return Observable.just(ApiClient.executeOrThrow(apiCall).body());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        return Observable.just(new SPResult());
                                    }

                                }
                            })
                            .flatMap(new Function<SPResult, ObservableSource<ArrayList<ModelChat>>>() {
                                @Override
                                public ObservableSource<ArrayList<ModelChat>> apply(SPResult result) {
                                    ArrayList<ModelChat> chatInPage = new ArrayList<>();

                                    if (result.getStatus() != 0
                                            || result.getStatus() != 200) {
                                        isLastPage = true;
                                    }
                                    // Chats are parsed only when there is a response and the
                                    // status is 0 or 200. Example: with chatList empty and
                                    // unreadCount 0, 37 parsed chats are fewer than 50, so this
                                    // page is the last one.
                                    if (result.getResponse() != null
                                            && (result.getStatus() == 0
                                            || result.getStatus() == 200)) {

                                        chatInPage = parseChats(result);

                                        try {
                                            isLastPage = chatInPage.size() < computePageSize(Checks.isEmptyList(getChatList()));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                    return Observable.just(chatInPage);
                                }
                            })
                            .flatMap(new Function<ArrayList<ModelChat>, ObservableSource<Boolean>>() {
                                @Override
                                public ObservableSource<Boolean> apply(ArrayList<ModelChat> allChats) {
                                    return Observable.fromIterable(allChats)
                                            .flatMap(new Function<ModelChat, ObservableSource<ModelChat>>() {
                                                @Override
                                                public ObservableSource<ModelChat> apply(ModelChat receivedChat) throws Exception {
                                                    // The phone is formatted for display, and the local
                                                    // timestamp is overwritten with the server time, so
                                                    // the ascending local-timestamp sort orders server
                                                    // rows by server time.
                                                    receivedChat.setSenderPhone(AppUtils.formatPhoneForDisplay(receivedChat.getSenderPhone()));
                                                    receivedChat.setLocalTimestamp(receivedChat.getServerTimestamp());

                                                    // For FORM chats, an answer id that is already
                                                    // stored only logs a duplicate event. A new answer
                                                    // is stored, and its action buttons, $task_status
                                                    // value, assignees, payment status and task id are
                                                    // copied onto the chat. A FORM chat with no answer
                                                    // is saved straight away. Any exception is printed.
                                                    if (receivedChat.getType().equals("FORM")) {
                                                        try {
                                                            ModelFormAnswer formAnswer = receivedChat.getModelFormAnswer();
                                                            if (Checks.isNotNull(formAnswer)) {
                                                                if (databaseHelper.getFormAnswerRepository().getDao().idExists(formAnswer.getAnswerId())) {
                                                                    logDuplicateForm(formAnswer);
                                                                } else {
                                                                    databaseHelper.getFormAnswerRepository().getDao().createOrUpdate(formAnswer);

                                                                    if (CollectionUtils.isNotEmpty(formAnswer.getActionButtons())) {
                                                                        receivedChat.setActions(formAnswer.getActionButtons());
                                                                    }

                                                                    String taskStatus = formAnswer.getAnswer().get("$task_status") != null ? (String) formAnswer.getAnswer().get("$task_status") : null;
                                                                    UUID taskId = formAnswer.getTaskId();

                                                                    receivedChat.setCurrentAssignees(formAnswer.getCurrentAssignees());
                                                                    receivedChat.setTaskStatus(taskStatus);
                                                                    receivedChat.setPaymentStatus(formAnswer.getPaymentStatus());
                                                                    receivedChat.setTaskId(taskId);
                                                                }
                                                            } else {
                                                                databaseHelper.getChatDao().saveChat(receivedChat, true);
                                                            }
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }

                                                    // existsChatId is given the answer id. When it
                                                    // reports a row, the stored chat found by that
                                                    // answer id is re-saved with the GROUP screen, and
                                                    // the received chat is not saved. Otherwise the
                                                    // received chat is saved and then passed to
                                                    // ChatUtilities.handleFormResponse.
                                                    if (receivedChat.getType().equals("FORM") && Checks.isNotNull(receivedChat.getModelFormAnswer())) {
                                                        if (databaseHelper.getChatDao().existsChatId(
                                                                receivedChat.getModelFormAnswer().getAnswerId())) {
                                                            ModelChat previousChat = databaseHelper.getChatDao()
                                                                    .findChatByAnswerId(receivedChat.getModelFormAnswer().getAnswerId());

                                                            assignGroupScreen(previousChat);

                                                            databaseHelper.getChatDao().saveChat(previousChat, true);
                                                        } else {
                                                            assignGroupScreen(receivedChat);

                                                            databaseHelper.getChatDao().saveChat(receivedChat, true);
                                                            ChatUtilities.handleFormResponse(
                                                                    receivedChat, receivedChat.getModelFormAnswer(), true);

                                                        }
                                                    } else {
                                                        assignGroupScreen(receivedChat);
                                                        // Non-form chats, and form chats without an answer,
                                                        // are saved only when no row exists for their id, so
                                                        // a stored row is never overwritten from a page.
                                                        if (Checks.not(databaseHelper.getChatDao().existsChatId(receivedChat.getChatId()))) {
                                                            databaseHelper.getChatDao().saveChat(receivedChat, true);
                                                        }
                                                    }
                                                    return Observable.just(receivedChat);
                                                }
                                            })
                                            .flatMap(new Function<ModelChat, ObservableSource<ModelChat>>() {
                                                @Override
                                                public ObservableSource<ModelChat> apply(ModelChat chat) {

                                                    // Each attached comment is stored as SENT under the
                                                    // chat's id and group, with its local time equal to
                                                    // its server time. The chat's sender phone is
                                                    // overwritten on every pass, so after the loop it
                                                    // holds the last comment's phone.
                                                    if (chat.comments != null && chat.comments.size() > 0) {
                                                        for (ModelComment comm :
                                                                chat.comments) {
                                                            try {
                                                                comm.setChatId(chat.getChatId());
                                                                comm.setServerTimeStamp(comm.getServerTimeStamp());
                                                                comm.setLocalTimeStamp(comm.getServerTimeStamp());
                                                                comm.setGroupId(chat.getGroupId());
                                                                comm.setStatus("SENT");
                                                                chat.setSenderPhone(AppUtils.formatPhoneForDisplay(comm.getFromPhone()));
                                                                ModelComment.upsertWithoutTimeStamp(comm, true);
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }

                                                    }
                                                    return Observable.just(chat);

                                                }
                                            })
                                            .toList()
                                            .flatMap(new Function<List<ModelChat>, SingleSource<Boolean>>() {
                                                @Override
                                                public SingleSource<Boolean> apply(List<ModelChat> modelChats) {
                                                    // Emits true when the page held at least one chat.
                                                    // The subscriber uses this both to set isEmpty and
                                                    // to decide whether to re-read the database.
                                                    return Single.just(modelChats.size() > 0);
                                                }
                                            })
                                            .toObservable();
                                }
                            })
                            .subscribeOn(Schedulers.from(workExecutor))
                            .observeOn(getScheduler().computation())
                            .subscribe(
                                    hasItems -> {
                                        // isEmpty has just been set from hasItems, so when items
                                        // arrived a non-reset fetchPage passes shouldSkipLoad and
                                        // shows the newly saved rows. The call is a reset only
                                        // when nothing is listed yet.
                                        isLoading = false;
                                        isEmpty = !hasItems;
                                        if (isEmpty) {
                                            getView().restoreScrollPosition();
                                        }

                                        if (isLastPage) {
                                            getView().hideProgressBar();
                                        }
                                        if (hasItems) {
                                            fetchPage(chatList.size() == 0);
                                        }
                                        if (Checks.isNotNull(getGroup()) && Checks.isNullOrEmpty(getGroup().getLastReceivedMessage())) {
                                            getView().scrollToBottom();
                                        }
                                    },
                                    throwable -> {
                                        throwable.printStackTrace();
                                        isLoading = false;
                                        getView().restoreScrollPosition();
                                        getView().hideProgressBar();

                                        // An IOException's message is parsed as a JSON SPResult so
                                        // that its server message can be shown as a toast. If
                                        // parsing fails, or the error is not an IOException, the
                                        // progress bar is shown.
                                        if (throwable instanceof IOException) {
                                            try {
                                                SPResult parsedThrowable = ApplicationFile.getInstance().objectMapper.readValue(throwable.getMessage(), SPResult.class);

                                                if (Checks.isNotNull(parsedThrowable) && Checks.isNotEmpty(parsedThrowable.getMessage())) {
                                                    getView().showToast(parsedThrowable.getMessage());
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                getView().showProgressBar();
                                            }
                                        } else {
                                            getView().showProgressBar();
                                        }

                                    }
                            ));
        } else {
            if (getContactUserId() == null) {
                return;
            }

            // The contact request is built right away from the contact's user id and the current
            // lastTimestamp cursor.
            getDisposables().add(
                    Observable.just(
                            apiFactory.getChatService()
                                    .getAllChats(contact.getUserId().toString(), lastTimestamp))
                            .flatMap(new Function<retrofit2.Call<SPResult>, ObservableSource<SPResult>>() {
                                @Override
                                public ObservableSource<SPResult> apply(retrofit2.Call<SPResult> apiCall) {

                                    try {
                                        return Observable.just(ApiClient.executeOrThrow(apiCall).body());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        return Observable.just(new SPResult());
                                    }

                                }
                            })
                            .flatMap(new Function<SPResult, ObservableSource<ArrayList<ModelChat>>>() {
                                @Override
                                public ObservableSource<ArrayList<ModelChat>> apply(SPResult result) {
                                    ArrayList<ModelChat> chatInPage = new ArrayList<>();

                                    // A null result, or a status other than 0 or 200, leaves the
                                    // page empty and isLastPage unchanged.
                                    if (result != null && (result.getStatus() == 0
                                            || result.getStatus() == 200)) {
                                        ModelChat[] rawChats = ApplicationFile
                                                .getInstance()
                                                .getObjectMapper()
                                                .convertValue(result.getResponse(), ModelChat[].class);
                                        try {
                                            // The contact branch uses a fixed threshold of 10
                                            // rather than computePageSize. Example: 7 chats mark
                                            // the last page, and 10 or more do not.
                                            isLastPage = rawChats.length < 10;
                                            chatInPage = new ArrayList<>(Arrays.asList(rawChats));

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            // Rethrowing sends a conversion failure to this
                                            // chain's error handler, which restores the scroll
                                            // position and hides the progress bar.
                                            throw e;
                                        }

                                    }
                                    return Observable.just(chatInPage);
                                }
                            })
                            .flatMap(new Function<ArrayList<ModelChat>, ObservableSource<Boolean>>() {
                                @Override
                                public ObservableSource<Boolean> apply(ArrayList<ModelChat> allChats) {

                                    return Observable.fromIterable(allChats)
                                            .flatMap(new Function<ModelChat, ObservableSource<ModelChat>>() {
                                                @Override
                                                public ObservableSource<ModelChat> apply(ModelChat chat) throws Exception {
                                                    chat.setSenderPhone(AppUtils.formatPhoneForDisplay(chat.getSenderPhone()));
                                                    chat.setLocalTimestamp(chat.getServerTimestamp());

                                                    // Every server chat is saved here without any
                                                    // existence check, unlike the group branch.
                                                    databaseHelper.getChatDao().saveChat(chat, true);
                                                    return Observable.just(chat);
                                                }
                                            })
                                            .toList()
                                            .flatMap(new Function<List<ModelChat>, SingleSource<Boolean>>() {
                                                @Override
                                                public SingleSource<Boolean> apply(List<ModelChat> modelChats) {
                                                    return Single.just(
                                                            modelChats.size() > 0);
                                                }
                                            })
                                            .toObservable();
                                }
                            })
                            .subscribeOn(Schedulers.from(workExecutor))
                            .observeOn(getScheduler().computation())
                            .subscribe(
                                    hasItems -> {
                                        isLoading = false;
                                        isEmpty = !hasItems;
                                        if (isEmpty) {
                                            getView().restoreScrollPosition();
                                        }
                                        // A last page while nothing is listed leads to
                                        // showDeleteDialog.
                                        if (isLastPage) {
                                            getView().hideProgressBar();
                                            if (chatList.size() == 0) {
                                                getView().showDeleteDialog();
                                            }
                                        }
                                        // Called whether or not items came back. Example: with 20
                                        // chats listed and an empty server page, isEmpty is true,
                                        // so the non-reset fetchPage is skipped by shouldSkipLoad
                                        // and only hides the progress bar.
                                        fetchPage(chatList.size() == 0);
                                        if (Checks.isNotNull(this.contact) && Checks.isNullOrEmpty(this.contact.getLastReceivedMessage())) {
                                            refreshContactLastMessage();
                                        }
                                    },
                                    throwable -> {
                                        throwable.printStackTrace();
                                        isLoading = false;
                                        getView().restoreScrollPosition();
                                        getView().hideProgressBar();
                                    }
                            ));
        }
    }

    /**
     * isEmpty is left as it is. refreshChats follows with fetchPage(true), and shouldSkipLoad
     * ignores isEmpty for reset loads.
     */
    private void resetState() {
        lastTimestamp = System.currentTimeMillis();
        chatList.clear();
        isLastPage = false;
        isLoading = false;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    /**
     * Sends a CHAT_DUPLICATE event for a form answer that was already stored. Failures are
     * swallowed so the loadChats chain carries on.
     */
    private void logDuplicateForm(ModelFormAnswer formAnswer) {
        try {
            EventProperty.EventPropertyBuilder propertyBuilder = new EventProperty.EventPropertyBuilder();
            try {
                propertyBuilder.setAnswerId(formAnswer.getAnswerId().toString());
            } catch (Exception e) {
                // the event is still sent without the answer id
            }
            HashMap<String, Object> properties = propertyBuilder.getParams();
            eventTracker.track(new AnalyticsEvent(Event.CHAT_DUPLICATE, properties));
        } catch (Exception e) {
            // analytics failures are ignored
        }
    }

    /**
     * isReset means the chat was not found and the caller must fall back to upsertChat.
     * notifyChanged says whether to apply the diff. position is the chat's index after sorting.
     */
    static class PageUpdate {
        boolean isReset;
        boolean notifyChanged;
        DiffUtil.DiffResult diffResult;
        int position;

        public PageUpdate(boolean isReset, boolean notifyChanged, DiffUtil.DiffResult diffResult, int position) {
            this.isReset = isReset;
            this.notifyChanged = notifyChanged;
            this.diffResult = diffResult;
            this.position = position;
        }
    }

    /**
     * Recomputes the stored group's preview on the io scheduler. A newer latest chat replaces the
     * text and timestamp. An archived latest chat always replaces the text. Otherwise a newer
     * latest comment replaces both. Example: stored 100, chat 150, comment 160 ends at the comment
     * with 160, while a comment at 140 is ignored once 150 is stored. The group row is always
     * saved.
     */
    public void updateGroupLastMessage() {
        getDisposables().add(Observable.just(1)
                .flatMap(
                        integer -> {
                            ModelGroup modelGroup = databaseHelper.getGroupRepository().getGroup(getGroupId());
                            if (modelGroup != null) {
                                try {

                                    ModelChat latestChat
                                            = databaseHelper.getChatDao().findLatestInGroup(modelGroup.getGroupId());

                                    if (Checks.isNotNull(latestChat)) {

                                        String senderName = ChatUtilities.getSenderDisplayName(latestChat.getFromUserId(),
                                                latestChat.getSenderPhone(),
                                                latestChat.getSenderName());
                                        // When ChatUtilities gives no name, the sender's group
                                        // membership supplies one, and an empty string is used
                                        // when that lookup finds nothing.
                                        if (!Checks.isNotEmpty(senderName)) {
                                            ModelGroupMember latestChatSender = databaseHelper.getGroupMemberDao()
                                                    .getMemberOf(modelGroup.getGroupId(), latestChat.getFromUserId());
                                            if (latestChatSender != null) {
                                                senderName = latestChatSender.getUserName();
                                            } else {
                                                senderName = "";
                                            }
                                        }

                                        if (latestChat.getLocalTimestamp() != null
                                                && (modelGroup.getLatestMessageTimeStamp() == null ||
                                                modelGroup.getLatestMessageTimeStamp()
                                                        < latestChat.getLocalTimestamp())) {
                                            modelGroup.setLastReceivedMessage(ChatTextUtils.buildChatNotificationText(latestChat, modelGroup, senderName, true));
                                            modelGroup.setLatestMessageTimeStamp(latestChat.getLocalTimestamp());

                                        }

                                        if (latestChat.isArchived()) {
                                            modelGroup.setLastReceivedMessage(ChatTextUtils.buildChatNotificationText(latestChat, modelGroup, senderName, true));
                                        } else {
                                            ModelComment latestComment = databaseHelper
                                                    .getCommentDao().getLatestComment(latestChat.getChatId());
                                            if (Checks.isNotNull(latestComment)
                                                    && latestComment.getLocalTimeStamp() != null
                                                    && (modelGroup.getLatestMessageTimeStamp() == null
                                                    || modelGroup.getLatestMessageTimeStamp() < latestComment.getLocalTimeStamp())) {

                                                if (Checks.isNotEmpty(latestComment.getName())) {
                                                    senderName = latestComment.getName();
                                                }

                                                // The comment's name wins when present. If no name
                                                // is left, the comment's phone is used, or an empty
                                                // string.
                                                String messageString = Checks.isNullOrEmpty(senderName)
                                                        ? (Checks.isNotEmpty(latestComment.getFromPhone()) ? latestComment.getFromPhone() : "")
                                                        : senderName;
                                                modelGroup.setLastReceivedMessage(messageString + " : Comment : " + ChatTextUtils.fromHtmlText(latestComment.getCommentText()));

                                                modelGroup.setLatestMessageTimeStamp(latestComment.getLocalTimeStamp());
                                            }
                                        }
                                    }

                                    databaseHelper.getGroupRepository().getDao().createOrUpdate(modelGroup);
                                } catch (Exception e) {
                                    e.printStackTrace();

                                }
                            }
                            return Observable.just(integer);
                        })
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().computation())
                .subscribe(
                        result -> {
                        },
                        Throwable::printStackTrace
                ));

    }

    /**
     * Inserts the chat or replaces the entry that indexOfChat matches, re-sorts everything with
     * compareByTimestamp, moves the cursor to the oldest chat and builds a diff. Null chats and
     * chats with null ids are ignored.
     */
    public void upsertChat(final ModelChat chat, boolean resetAdapter) {

        if (chat == null || chat.getChatId() == null) return;

        getDisposables().add(
                Observable.just(chat).flatMap(new Function<ModelChat, ObservableSource<PageUpdate>>() {
                    @Override
                    public ObservableSource<PageUpdate> apply(ModelChat receivedChat) {
                        final int receivedChatIndex = indexOfChat(chatList, receivedChat);

                        if (receivedChatIndex == -1) {
                            chatList.add(chat);
                        } else {
                            chatList.set(receivedChatIndex, chat);
                        }

                        // The list is sorted as an array-backed snapshot and then written back to
                        // chatList with one addAll.
                        List<ModelChat> copy = Arrays.asList(chatList.toArray(new ModelChat[chatList.size()]));

                        Collections.sort(copy, (chat1, chat2) -> compareByTimestamp(chat1, chat2));

                        chatList.clear();

                        chatList.addAll(copy);

                        // The cursor takes index 0's local timestamp when that is non-null, and
                        // otherwise keeps its value. Index 0 always exists here because a chat was
                        // just added.
                        lastTimestamp = Checks.isNotNull(chatList.get(0).getLocalTimestamp()) ? chatList.get(0).getLocalTimestamp() != null ? chatList.get(0).getLocalTimestamp() : lastTimestamp : lastTimestamp;
                        final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(
                                new ChatDiffCallback(getView().getChats(), chatList));

                        final int newChatIndex = indexOfChat(chatList, chat);

                        return Observable.just(
                                new PageUpdate(false, true, diffResult, newChatIndex));
                    }
                })
                        .subscribeOn(Schedulers.from(workExecutor))
                        .observeOn(getScheduler().computation())
                        .subscribe(
                                pageUpdate -> {
                                    getView().postOnLayout(() -> {
                                        // Near the bottom means past getSelectedCount and within
                                        // five of the end. Example: with 40 chats, a selected
                                        // count of 10 and position 37, 37 > 10 and 42 > 40 give
                                        // true, while position 30 gives false.
                                        final boolean isNearBottom = Checks.isNotNull(getView())
                                                && pageUpdate.position > getView().getSelectedCount()
                                                && pageUpdate.position + 5 > chatList.size();
                                        if (Checks.isNotNull(getView())) {
                                            getView().applyDiff(chatList, resetAdapter,
                                                    pageUpdate.diffResult, isNearBottom);
                                        }
                                    });
                                },
                                Throwable::printStackTrace
                        )
        );
    }

    /**
     * Replaces a listed chat, keeping the later of the old and new local timestamps. Example: old
     * 200 and received 150 keep 200. A received null takes the old value. If the chat is not
     * listed, the result asks the view thread to run upsertChat instead.
     */
    public void updateChatInList(ModelChat chat, boolean resetAdapter) {
        if (chat == null || chat.getChatId() == null) return;

        getDisposables().add(
                Observable.just(chat)
                        .flatMap(new Function<ModelChat, ObservableSource<PageUpdate>>() {
                            @Override
                            public ObservableSource<PageUpdate> apply(ModelChat receivedChat) {
                                final int receivedChatIndex = indexOfChat(chatList, receivedChat);

                                if (receivedChatIndex < 0 || receivedChatIndex >= chatList.size()) {
                                    return Observable.just(
                                            new PageUpdate(true, false, null, receivedChatIndex));
                                }

                                ModelChat oldChat = chatList.get(receivedChatIndex);

                                if (Checks.isNotNull(oldChat)) {

                                    if (Checks.isNull(receivedChat.getLocalTimestamp())) {
                                        if (Checks.isNotNull(oldChat.getLocalTimestamp())) {
                                            receivedChat.setLocalTimestamp(oldChat.getLocalTimestamp());
                                        }
                                    } else if (Checks.isNotNull(oldChat.getLocalTimestamp())
                                            && oldChat.getLocalTimestamp() > receivedChat.getLocalTimestamp()) {
                                        receivedChat.setLocalTimestamp(oldChat.getLocalTimestamp());
                                    }

                                }
                                chatList.set(receivedChatIndex, receivedChat);

                                List<ModelChat> copy = Arrays.asList(chatList.toArray(new ModelChat[chatList.size()]));

                                // Same ordering as compareByTimestamp: ascending, with chats
                                // lacking a local timestamp first.
                                Collections.sort(copy, new Comparator<ModelChat>() {
                                    @Override
                                    public int compare(ModelChat chat1, ModelChat chat2) {
                                        if (chat1.getLocalTimestamp() == null
                                                && chat2.getLocalTimestamp() == null) {
                                            return 0;
                                        }

                                        if (chat1.getLocalTimestamp() != null &&
                                                chat2.getLocalTimestamp() == null) {
                                            return 1;
                                        }

                                        if (chat1.getLocalTimestamp() == null &&
                                                chat2.getLocalTimestamp() != null) {
                                            return -1;
                                        }

                                        return chat1.getLocalTimestamp().compareTo(chat2.getLocalTimestamp());
                                    }
                                });
                                chatList.clear();

                                chatList.addAll(copy);

                                lastTimestamp = Checks.isNotNull(chatList.get(0).getLocalTimestamp()) ? chatList.get(0).getLocalTimestamp() != null ? chatList.get(0).getLocalTimestamp() : lastTimestamp : lastTimestamp;
                                final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(
                                        new ChatDiffCallback(getView().getChats(), chatList));

                                final int newChatIndex = indexOfChat(chatList, receivedChat);

                                // notifyChanged is true only when sorting moved the chat. Example:
                                // if it stays at index 12, only updateChatAt(12) runs and the diff
                                // is not applied.
                                return Observable.just(
                                        new PageUpdate(false, newChatIndex != receivedChatIndex, diffResult, newChatIndex));
                            }
                        })
                        .subscribeOn(Schedulers.from(workExecutor))
                        .observeOn(getScheduler().computation())
                        .subscribe(
                                pageUpdate -> {
                                    if (Checks.isNotNull(getView())) {
                                        getView()
                                                .postOnLayout(() -> {
                                                    if (pageUpdate.isReset) {
                                                        upsertChat(chat, resetAdapter);
                                                    } else {
                                                        final boolean isNearBottom = Checks.isNotNull(getView())
                                                                && pageUpdate.position > getView().getSelectedCount()
                                                                && pageUpdate.position + 5 > chatList.size();
                                                        if (Checks.isNotNull(getView())) {
                                                            if (pageUpdate.notifyChanged) {
                                                                getView().applyDiff(chatList, resetAdapter,
                                                                        pageUpdate.diffResult, isNearBottom);
                                                            }
                                                            getView().updateChatAt(pageUpdate.position,
                                                                    chat, isNearBottom);
                                                        }
                                                    }
                                                });
                                    }
                                },
                                Throwable::printStackTrace
                        ));

    }

    /**
     * Looks up the highest index holding the id on the worker thread. When the id is missing, the
     * view receives -1.
     */
    public void scrollToChat(UUID chatId) {
        if (chatId == null) {
            return;
        }

        getDisposables().add(Observable.just(chatId)
                .flatMap(new Function<UUID, ObservableSource<Integer>>() {
                    @Override
                    public ObservableSource<Integer> apply(UUID chatId) {
                        return Observable.just(indexOfChatId(chatList, chatId, false));
                    }
                })
                .subscribeOn(Schedulers.from(workExecutor))
                .observeOn(getScheduler().computation())
                .subscribe(
                        integer -> {
                            getView().scrollToPosition(integer);
                        },
                        Throwable::printStackTrace
                ));
    }

    /**
     * When a contact row already exists for the id, the view opens the chat at once. Otherwise the
     * profile is fetched remotely if a network is available, and a no-connection toast is shown if
     * not.
     */
    public void openChat(UUID contactId) {
        if (databaseHelper.getContactDao().existsForUserId(contactId)) {
            showChatNotFound(contactId);
        } else {
            if (AppUtils.isNetworkConnected()) {
                fetchContactDetailsRemote(contactId);
            } else {
                getView().showToastRes(R.string.no_internet_connection);
            }
        }
    }

    /**
     * The indicator is shown only when hasMembership is false, that is, when the id is null, the
     * list is empty or the id is not listed.
     */
    public void showMembershipNotice(UUID chatId) {
        getDisposables().add(Observable.just(chatId)
                .flatMap(new Function<UUID, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(UUID chatId) {
                        return Observable.just(Checks.not(hasMembership(chatId)));
                    }
                })
                .subscribeOn(Schedulers.from(workExecutor))
                .observeOn(getScheduler().computation())
                .subscribe(
                        a -> getView().postOnLayout(() -> {
                            if (Checks.isNotNull(getView()) && a) {
                                getView().showNewChatIndicator();
                            }
                        }),
                        Throwable::printStackTrace
                ));
    }

    /**
     * Selects the index from findLastUnseenIndex without highlighting it. A result of -1 selects
     * nothing.
     */
    public void scrollToLastUnseenChat() {
        getDisposables().add(Observable.just(Boolean.TRUE)
                .flatMap(new Function<Boolean, ObservableSource<Integer>>() {
                    @Override
                    public ObservableSource<Integer> apply(Boolean trigger) {
                        return Observable.just(findLastUnseenIndex());
                    }
                })
                .subscribeOn(Schedulers.from(workExecutor))
                .observeOn(getScheduler().computation())
                .subscribe(
                        index -> getView().postOnLayout(() -> {
                            if (Checks.isNotNull(getView())) {
                                if (index != null && index > -1) {
                                    getView().setItemSelected(index, false);
                                }
                            }
                        }),
                        Throwable::printStackTrace
                ));
    }

    /**
     * Ascending order with null timestamps first. Example: (null, 5) returns -1, so the null chat
     * sorts ahead, and (3, 5) compares the Longs and returns a negative value.
     */
    public int compareByTimestamp(ModelChat chat1, ModelChat chat2) {
        if (chat1.getLocalTimestamp() == null
                && chat2.getLocalTimestamp() == null) {
            return 0;
        }

        if (chat1.getLocalTimestamp() != null &&
                chat2.getLocalTimestamp() == null) {
            return 1;
        }

        if (chat1.getLocalTimestamp() == null &&
                chat2.getLocalTimestamp() != null) {
            return -1;
        }

        return chat1.getLocalTimestamp().compareTo(chat2.getLocalTimestamp());
    }

    /**
     * Removes the highest index holding the id, if there is one. The view's removeChatAt receives
     * that index even when it is -1. For group chats with shouldUpdatePreview set, the group's
     * latest chat is looked up on the computation scheduler and handed to NotificationHelper.
     */
    public void removeChat(ModelChat chat, boolean shouldUpdatePreview) {
        if (chat == null || chat.getChatId() == null) return;

        getDisposables().add(Observable.just(chat.getChatId())
                .flatMap(new Function<UUID, ObservableSource<Integer>>() {
                    @Override
                    public ObservableSource<Integer> apply(UUID chatId) {
                        return Observable.just(indexOfChatId(chatList, chatId, false));
                    }
                })
                .map(new Function<Integer, Integer>() {
                    @Override
                    public Integer apply(Integer chatId) {
                        if (chatId >= 0 && chatId < chatList.size()) {
                            chatList.remove((int) chatId);
                        }
                        return chatId;
                    }
                })
                .subscribeOn(Schedulers.from(workExecutor))
                .observeOn(getScheduler().computation())
                .subscribe(
                        integer -> {
                            getView().removeChatAt(integer);
                            if (Checks.isNotNull(chat.getGroupId())) {
                                try {
                                    ModelChat modelChat = databaseHelper.getChatDao().findLatestInGroup(chat.getGroupId());
                                    if (Checks.isNotNull(modelChat) && shouldUpdatePreview) {
                                        NotificationHelper.handleGroupChatMessage(null, modelChat, false);

                                    }
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                }
                            }
                        },
                        Throwable::printStackTrace
                ));
    }

    /**
     * The one-element array is filled only by onError, with the response converted to a
     * LinkPreview. Element 0 stays null when that callback did not run before executeSafely
     * returned.
     */
    public LinkPreview[] fetchLinkPreview(String link) {
        LinkPreview[] preview = new LinkPreview[]{null};
        ApiClient.executeSafely(ApiClient.getInstance().createService(DirectoryApi.class).getLinkPreview(link), new DirectoryCallback() {
            @Override
            public void onFailure(Throwable t) {

            }

            @Override
            public void onSuccess(SPResult result) {

            }

            @Override
            public void onError(SPResult result) {
                preview[0] = ApplicationFile
                        .getInstance()
                        .getObjectMapper()
                        .convertValue(result.getResponse(), LinkPreview.class);
            }
        });

        return preview;
    }

    /**
     * Contact chats take precedence over group chats. The group query is the unlinked one. A SQL
     * failure, or having neither source, gives an empty list, never null.
     */
    public List<ModelChat> queryLocalChats(int loadCount) {
        List<ModelChat> chatInPage = null;
        try {
            if (getContactUserId() != null) {
                chatInPage = databaseHelper.getChatDao().whereWithUserBefore(getContactUserId(), loadCount, lastTimestamp).query();
            } else if (getGroupId() != null) {
                chatInPage = databaseHelper.getChatDao().whereUnlinkedInGroupBefore(getGroupId(), loadCount, lastTimestamp).query();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (chatInPage == null) {
            return new ArrayList<>();
        }
        return chatInPage;
    }

    /**
     * Starts from the oldest listed chat's timestamp, or from the cursor when nothing is listed.
     * group must be non-null here.
     */
    public retrofit2.Call<SPResult> createChatRequest() {
        long chatTimestamp = Checks.hasItems(chatList) ? getChatTimestamp(chatList.get(0)) : lastTimestamp;
        return apiFactory.getChatService()
                .getGroupChatsSince(group.getGroupId().toString(), chatTimestamp);
    }

    /**
     * Jackson's collection type produces a typed list of ModelChat. Its default List
     * implementation is ArrayList, which is what the cast expects.
     */
    public ArrayList<ModelChat> parseChats(SPResult result) {
        return (ArrayList<ModelChat>) ApplicationFile.getInstance().getObjectMapper().convertValue(
                result.getResponse(),
                ApplicationFile.getInstance().getObjectMapper().getTypeFactory().constructCollectionType(List.class, ModelChat.class));
    }

    /**
     * An empty list when no group is set. Otherwise the group's members come from the database.
     */
    public List getGroupMembers() {
        ArrayList<ModelGroupMember> members = new ArrayList<>();

        return group != null
                ? (ArrayList<ModelGroupMember>) databaseHelper.getGroupMemberDao().getGroupMembers(group.getGroupId())
                : members;
    }

    /**
     * Every call pushes the keyword, with null mapped to an empty string. Only the first call, or
     * a call after the subscription is disposed, builds the pipeline. Example: typing "ab" and
     * then "abc" within 300 ms fetches only "abc", and repeating a keyword fetches nothing.
     */
    public void searchChats(String keyWord) {
        searchSubject.onNext(Checks.isNotEmpty(keyWord) ? keyWord : "");

        if (searchSubscription != null && !searchSubscription.isDisposed()) {
            return;
        }
        getDisposables().add(searchSubscription = searchSubject
                .debounce(300L, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .switchMap(new Function<String, Observable<LinkPreview[]>>() {
                    @Override
                    public Observable<LinkPreview[]> apply(String query) {
                        return Observable.just(fetchLinkPreview(query));
                    }
                })
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().computation())
                .subscribe(
                        result -> {
                            // A filled element 0 shows the preview. A null element, or any error,
                            // shows retry.
                            if (Checks.isNotNull(result[0])) {
                                getView().showLinkPreview(result[0]);
                            } else {
                                getView().showRetry();
                            }
                        },
                        throwable -> {
                            getView().showRetry();
                            throwable.printStackTrace();
                        }
                ));
    }

    /**
     * Example: unreadCount 80 returns 80 and clears the count, so the next call returns 50.
     * unreadCount 30 returns 50. Later pages always use the default size.
     */
    public int computePageSize(boolean isFirstPage) {
        int loadCount;

        if (isFirstPage) {
            if (unreadCount > getDefaultPageSize(isFirstPage)) {
                loadCount = unreadCount;
                unreadCount = 0;
            } else {
                loadCount = getDefaultPageSize(isFirstPage);
            }
        } else {
            loadCount = getDefaultPageSize(isFirstPage);
        }

        return loadCount;
    }

    /**
     * Reads the listed ids from the current group on the worker thread. On success it hands the
     * rows to the view with setChats and sets refreshing to true. On failure it clears refreshing.
     */
    public void loadChatsByIds(ArrayList<UUID> ids) {
        getDisposables().add(Observable.just(ids).flatMap(new Function<ArrayList<UUID>, ObservableSource<List<ModelChat>>>() {
            @Override
            public ObservableSource<List<ModelChat>> apply(ArrayList<UUID> uuids) throws Exception {
                return Observable.just(databaseHelper.getChatDao()
                        .whereInGroupInRange(group.getGroupId(), ids, new ArrayList<>(), -1).query());
            }
        }).subscribeOn(Schedulers.from(workExecutor))
                .observeOn(getScheduler().computation())
                .subscribe(
                        chats -> {
                            getView().hideProgressBar();
                            getView().setChats(chats);
                            getView().setRefreshing(true);
                        },
                        throwable -> {
                            getView().hideTypingIndicator();
                            getView().setRefreshing(false);
                            throwable.printStackTrace();
                        }
                ));
    }

    /**
     * A cache miss, or clearCache, runs the database search, caches the matches, reloads the list
     * around the first match and then steps to a match. A cached keyword only steps through its
     * matches.
     */
    public synchronized void searchInChats(String keyWord, boolean searchForward,
                                           int topIndex, int topBottom, ChatSearchFilterModel filterModel,
                                           boolean clearCache) {

        // Returns without searching when topIndex is outside 0 to the list size, or equals
        // topBottom. With an empty list the typing indicator is also hidden.
        if (topIndex < 0 || topIndex > chatList.size() || topIndex == topBottom) {
            if (chatList.size() == 0) {
                getView().hideTypingIndicator();
            }
            return;
        }

        getView().clearSelection();

        if (!searchCache.containsKey(keyWord) || clearCache) {

            FormAnswerSearchPojo answerSearchPojo = new FormAnswerSearchPojo();
            if (getGroupId() != null) {
                answerSearchPojo.setGroupId(getGroup().getGroupId().toString());
            } else {
                // For a contact chat, the contact's user id goes into the groupId field of the
                // search object.
                answerSearchPojo.setGroupId(getContactUserId().toString());
            }
            answerSearchPojo.setText(keyWord);

            // The list length is captured before the list is replaced, so visible positions can be
            // translated afterwards.
            int currentChatLength = chatList.size();

            getDisposables().add(Observable.just(new ArrayList<UUID>())
                    .flatMap(new Function<ArrayList<UUID>, ObservableSource<List<ModelChat>>>() {
                        @Override
                        public ObservableSource<List<ModelChat>> apply(ArrayList<UUID> ids) throws Exception {
                            return (group != null && group.getGroupId() != null) ?
                                    Observable.just(databaseHelper.getChatDao()
                                            .whereSearchInGroup(group.getGroupId(), keyWord, ids, filterModel)
                                            .query()) :
                                    Observable.just(databaseHelper.getChatDao()
                                            .whereSearchWithUser(contact.getUserId(), keyWord, ids, filterModel)
                                            .query());
                        }
                    })
                    .map(new Function<List<ModelChat>, List<ModelChat>>() {
                        @Override
                        public List<ModelChat> apply(List<ModelChat> matchedChats) {
                            synchronized (ChatListPresenter.this) {
                                searchCache.put(keyWord, matchedChats);
                            }

                            return matchedChats;
                        }
                    })
                    .flatMap(new Function<List<ModelChat>, ObservableSource<DiffUtil.DiffResult>>() {
                        @Override
                        public ObservableSource<DiffUtil.DiffResult> apply(List<ModelChat> searchedList) {
                            if (Checks.hasItems(searchedList)) {
                                try {
                                    ModelChat searchedPageTopChat = searchedList.get(0);

                                    // The cursor moves to the first match's local timestamp and is
                                    // then shifted by DateUtils2.getPreviousDay, so the reload
                                    // covers chats from that point on.
                                    lastTimestamp = Checks.isNotNull(searchedPageTopChat.getLocalTimestamp()) ? searchedPageTopChat.getLocalTimestamp() : lastTimestamp;
                                    lastTimestamp = DateUtils2.getPreviousDay(lastTimestamp);

                                    List<ModelChat> loadedChats = new ArrayList<>();

                                    if (group != null && group.getGroupId() != null) {

                                        loadedChats = databaseHelper.getChatDao()
                                                .whereUnlinkedInGroupAfter(getGroupId(), lastTimestamp)
                                                .query();
                                    } else {
                                        loadedChats = databaseHelper.getChatDao()
                                                .whereVisibleWithUserAfter(contact.getUserId(), lastTimestamp)
                                                .query();
                                    }

                                    // When fewer rows load than are listed, the list is kept and a
                                    // diff of the current state is returned.
                                    if (loadedChats.size() < chatList.size()) {
                                        final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(
                                                new ChatDiffCallback(getView().getChats(), chatList));
                                        return Observable.just(diffResult);
                                    }

                                    isEmpty = loadedChats.size() == 0;

                                    if (Checks.hasItems(loadedChats)) {
                                        Collections.reverse(loadedChats);
                                        ModelChat chat = loadedChats.get(0);

                                        // After reversing, element 0 becomes the cursor, and the
                                        // loaded rows replace the whole list.
                                        lastTimestamp = chat.getLocalTimestamp();

                                        chatList.clear();
                                        chatList.addAll(0, loadedChats);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                            final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(
                                    new ChatDiffCallback(getView().getChats(), chatList));
                            return Observable.just(diffResult);
                        }
                    })
                    .subscribeOn(Schedulers.from(workExecutor))
                    .observeOn(getScheduler().computation())
                    .subscribe(
                            diffResult -> getView().postOnLayout(() -> {
                                if (getView() != null) {
                                    getView().applyDiff(chatList, false,
                                            diffResult, false);
                                }
                                // Resetting highlightIndex makes the step that follows start from
                                // one end of the fresh matches.
                                highlightIndex = -1;

                                int firstVisibleChat = getView().getFirstVisiblePosition();
                                // Offsets are kept relative to the old length. Example: old length
                                // 50, first visible position 10 and new size 120 give a page top
                                // of 120 - 40 = 80.
                                int pageTopIndex = chatList.size() - (currentChatLength - firstVisibleChat);
                                int lastVisibleChat = getView().getSelectedCount();
                                int pageBottomIndex = chatList.size() - (currentChatLength - lastVisibleChat);

                                scrollToSearchMatch(keyWord, searchForward, pageTopIndex, pageBottomIndex);
                            }),
                            throwable -> {
                                getView().hideNewChatIndicator();
                                getView().hideTypingIndicator();
                                throwable.printStackTrace();
                            }
                    ));

        } else {
            scrollToSearchMatch(keyWord, searchForward, topIndex, topBottom);
        }

    }

    /**
     * Forward picks the last match first and then the next lower index. Backward picks the first
     * match first and then the next higher index. Example: with 5 matches, forward goes 4, 3, 2.
     * At 0 a forward step finds nothing lower and stays at 0.
     */
    private synchronized void scrollToSearchMatch(String query, boolean searchForward,
                                     int topIndex, int topBottom) {

        try {
            if (searchCache.isEmpty() || searchCache.get(query) == null || searchCache.get(query).isEmpty()) {
                getView().hideNewChatIndicator();
                getView().hideTypingIndicator();

                return;
            }
            final List<ModelChat> searchedChats = searchCache.get(query);

            if (searchForward) {
                for (int i = searchedChats.size() - 1; i >= 0; i--) {
                    if (highlightIndex == -1) {
                        highlightIndex = i;
                        break;
                    } else if (i < highlightIndex) {
                        highlightIndex = i;
                        break;
                    }
                }
            } else {
                for (int i = 0; i < searchedChats.size(); i++) {
                    if (highlightIndex == -1) {
                        highlightIndex = i;
                        break;
                    } else if (i > highlightIndex) {
                        highlightIndex = i;
                        break;
                    }
                }
            }

            if (highlightIndex < 0 || highlightIndex >= chatList.size()) {
                getView().hideNewChatIndicator();
            }
            // The cached match is located in chatList by id or hash and selected with highlighting
            // only when it is present.
            int chatIndex = indexOfChat(chatList, searchedChats.get(highlightIndex));
            if (chatIndex >= 0) {
                getView().setItemSelected(chatIndex, true);
            }
            getView().hideNewChatIndicator();
        } catch (Exception e) {
            getView().hideNewChatIndicator();
            getView().hideTypingIndicator();
            e.printStackTrace();
        }
    }

    /**
     * The count query runs when the observable is subscribed, on whatever scheduler the caller
     * applies, because no scheduler is set here.
     */
    public Observable<Integer> countMessagesBefore(UUID beforeId) {
        return Observable.just(beforeId)
                .flatMap(new Function<UUID, ObservableSource<Integer>>() {
                    @Override
                    public ObservableSource<Integer> apply(UUID beforeId) throws Exception {
                        return Observable.just(databaseHelper.getCommentDao().countComments(beforeId));
                    }
                });
    }

    /**
     * Posts the answer with a FALSE flag while a processing message is shown. The onSuccess
     * callback shows the submit button's on-failure popup when one is configured, otherwise the
     * failure snackbar. onError shows the on-success popup, otherwise the success message. Both
     * need a form setting.
     */
    public void handleFormSubmit(final BaseScreenActivity activity, final ModelForm form, final ModelFormAnswer modelFormAnswer) {
        ApiClient.enqueueWithListener(
                ApiClient.getInstance().createService(FormApi.class).createFormAnswers(modelFormAnswer, Boolean.FALSE),
                R.string.processing_please_wait,
                new DirectoryCallback() {
                    @Override
                    public void onFailure(Throwable t) {
                        t.printStackTrace();
                    }

                    @Override
                    public void onSuccess(SPResult result) {
                        if (Checks.isNotNull(form.getFormSetting())) {
                            if (Checks.isNotNull(form.getFormSetting().getSubmitButtonConfiguration())
                                    && Checks.isNotNull(form.getFormSetting().getSubmitButtonConfiguration().getButtonConfig())
                                    && Checks.isNotNull(form.getFormSetting().getSubmitButtonConfiguration().getButtonConfig()
                                    .getOnFailureConfig())) {
                                PopupConfiguration popupConfiguration = form.getFormSetting().getSubmitButtonConfiguration()
                                        .getButtonConfig().getOnFailureConfig();
                                BridaTro.showNonDismissablePopup(activity, popupConfiguration);
                            } else if (Checks.isNotNull(form.getFormSetting().getFailureFieldConfig())) {
                                BridaTro.showErrorSnackbar(activity, form.getFormSetting().getFailureFieldConfig());

                            }
                        }

                    }

                    @Override
                    public void onError(SPResult result) {
                        if (Checks.isNotNull(form.getFormSetting())) {
                            if (Checks.isNotNull(form.getFormSetting().getSubmitButtonConfiguration())
                                    && Checks.isNotNull(form.getFormSetting().getSubmitButtonConfiguration().getButtonConfig())
                                    && Checks.isNotNull(form.getFormSetting().getSubmitButtonConfiguration().getButtonConfig()
                                    .getOnSuccessConfig())) {
                                PopupConfiguration popupConfiguration = form.getFormSetting().getSubmitButtonConfiguration()
                                        .getButtonConfig().getOnSuccessConfig();
                                BridaTro.showSuccessPopup(activity, popupConfiguration, form, result);

                            } else if (Checks.isNotNull(form.getFormSetting().getSuccessFieldConfig())) {
                                BridaTro.showSuccessMessage(activity, form, result);
                            }
                        }
                    }
                }
        );
    }

    /**
     * Clears the list and cursor, hands the group members to the view, records the refresh flag
     * and forces a reset load, which ignores isLoading and isEmpty.
     */
    public void refreshChats(boolean isRefreshing) {
        resetState();
        getView().appendChats((ArrayList) getGroupMembers());
        this.isRefreshing = isRefreshing;
        fetchPage(true);
    }

    /**
     * Synchronized so two callers cannot both pass shouldSkipLoad before isLoading is set.
     * loadChatPage reads the database on this calling thread, and only the diff delivery is
     * scheduled.
     */
    public synchronized void fetchPage(final boolean isReset) {

        if (shouldSkipLoad(isReset)) {
            getView().hideProgressBar();
            return;
        }

        isLoading = true;

        if (Checks.isEmptyList(getView().getChats())) {
            // The loading-more state is only set while the view shows no chats.
            getView().setLoadingMore(isReset);
        }

        getDisposables().add(loadChatPage(isReset)
                .subscribeOn(Schedulers.from(workExecutor))
                .observeOn(getScheduler().computation())
                .subscribe(
                        diffResult -> {
                            Logger.log("chatlistsize", "" + chatList.size());
                            isLoading = false;
                            getView().applyDiff(chatList, isReset,
                                    diffResult, false);
                            if (chatList.size() != 0) {
                                getView().hideProgressBar();
                                if (Checks.isNotNull(getGroup()) && Checks.isNullOrEmpty(getGroup().getLastReceivedMessage())) {
                                    Logger.log("chatlistsize0", "" + isEmpty + isRefreshing + canLoadMore);
                                    getView().scrollToBottom();
                                }
                            }
                            // Example: a first page of 12 out of 50 sets isEmpty, so when the
                            // flags allow it the server is asked for more through loadChats, which
                            // in turn calls fetchPage again.
                            if (isEmpty && !isRefreshing && canLoadMore) {
                                Logger.log("chatlistsize1", "" + isEmpty + isRefreshing + canLoadMore);

                                loadChats();
                            } else {
                                getView().hideProgressBar();
                                Logger.log("chatlistsize2", "" + isEmpty + isRefreshing + canLoadMore);

                            }
                        },
                        throwable -> {
                            isLoading = false;
                            throwable.printStackTrace();
                            getView().hideProgressBar();
                        }
                ));
    }

    /**
     * Looks up on io whether the member has any form in the group. A null answer counts as false
     * and is passed to setEmptyState. An error hides the empty-chats state.
     */
    public void checkMemberPermission(final int flag, final boolean isEmptyGroup) {
        getDisposables().add(Observable.just(flag)
                .flatMap(new Function<Integer, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(Integer integer) throws Exception {
                        return Observable.just(databaseHelper.getFormDao()
                                .hasAnyForm(getGroupMember(), getGroup().getGroupId()));
                    }
                })
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().computation())
                .subscribe(
                        a -> {
                            if (a == null) {
                                a = false;
                            }
                            getView().setEmptyState(a, isEmptyGroup);
                        },
                        throwable -> {
                            throwable.printStackTrace();
                            getView().hideEmptyChats();
                        }
                ));
    }

    /**
     * Clears the unseen flag on every unseen chat of the group or contact and saves it. In the
     * group branch, broadcast chats also queue a SEEN status job. Both branches post
     * ChatsChangedEvent when they are done.
     */
    public void markAllChatsSeen() {
        if (isGroupChat) {
            if (getGroupId() == null) {
                return;
            }

            Observable.just(getGroupId())
                    .flatMap(new Function<UUID, ObservableSource<List<ModelChat>>>() {
                        @Override
                        public ObservableSource<List<ModelChat>> apply(UUID a) {
                            // defer postpones the query until subscription, so it runs on the io
                            // scheduler rather than on the calling thread.
                            return Observable.defer(new Callable<ObservableSource<? extends List<ModelChat>>>() {
                                @Override
                                public ObservableSource<? extends List<ModelChat>> call() throws Exception {
                                    return Observable.just(databaseHelper.getChatDao().whereUnseenInGroup(a).query());
                                }
                            });
                        }
                    })
                    .flatMap(new Function<List<ModelChat>, ObservableSource<List<ModelChat>>>() {
                        @Override
                        public ObservableSource<List<ModelChat>> apply(List<ModelChat> modelChats) {
                            return Observable.fromIterable(modelChats)
                                    .flatMap(new Function<ModelChat, ObservableSource<ModelChat>>() {
                                        @Override
                                        public ObservableSource<ModelChat> apply(ModelChat chat) throws Exception {
                                            if (chat.getMode() != null && chat.getMode().equals("BROADCAST")) {
                                                markChatSeen(chat);
                                            }

                                            chat.setUnseen(false);

                                            databaseHelper.getChatDao().saveChat(chat, false);
                                            return Observable.just(chat);
                                        }
                                    }).toList().toObservable();
                        }
                    })
                    .subscribeOn(getScheduler().io())
                    .subscribe(
                            chats -> {
                                EventBus.getInstance().post(new ChatsChangedEvent());

                            },
                            throwable -> {
                                throwable.printStackTrace();
                            }
                    );
        } else {
            if (getContactUserId() == null) {
                return;
            }

            Observable.just(getContactUserId())
                    .flatMap(new Function<UUID, ObservableSource<List<ModelChat>>>() {
                        @Override
                        public ObservableSource<List<ModelChat>> apply(UUID a) {
                            return Observable.defer(new Callable<ObservableSource<? extends List<ModelChat>>>() {
                                @Override
                                public ObservableSource<? extends List<ModelChat>> call() throws Exception {
                                    return Observable.just(databaseHelper.getChatDao().whereUnseenWithUser(contact.getUserId()).query());
                                }
                            });
                        }
                    })
                    .flatMap(new Function<List<ModelChat>, ObservableSource<List<ModelChat>>>() {
                        @Override
                        public ObservableSource<List<ModelChat>> apply(List<ModelChat> modelChats) {
                            return Observable.fromIterable(modelChats)
                                    .flatMap(new Function<ModelChat, ObservableSource<ModelChat>>() {
                                        @Override
                                        public ObservableSource<ModelChat> apply(ModelChat chat) throws Exception {
                                            chat.setUnseen(false);
                                            databaseHelper.getChatDao().saveChat(chat, true);
                                            return Observable.just(chat);
                                        }
                                    }).toList().toObservable();
                        }
                    })
                    .subscribeOn(getScheduler().io())
                    .subscribe(
                            chats -> {
                                EventBus.getInstance().post(new ChatsChangedEvent());

                            },
                            throwable -> {
                                throwable.printStackTrace();
                            }
                    );
        }
    }

    /**
     * Queues SEEN jobs for unseen group broadcasts but leaves their local unseen flags unchanged.
     * It does nothing for contact chats, or when there is no group id.
     */
    public void markBroadcastsSeen() {
        if (isGroupChat) {
            if (getGroupId() != null) {
                Observable.just(getGroupId())
                        .flatMap(new Function<UUID, ObservableSource<List<ModelChat>>>() {
                            @Override
                            public ObservableSource<List<ModelChat>> apply(UUID a) {
                                return Observable.defer(new Callable<ObservableSource<? extends List<ModelChat>>>() {
                                    @Override
                                    public ObservableSource<? extends List<ModelChat>> call() throws Exception {
                                        return Observable.just(databaseHelper.getChatDao().whereUnseenInGroup(a).query());
                                    }
                                });
                            }
                        })
                        .flatMap(new Function<List<ModelChat>, ObservableSource<List<ModelChat>>>() {
                            @Override
                            public ObservableSource<List<ModelChat>> apply(List<ModelChat> modelChats) {
                                return Observable.fromIterable(modelChats)
                                        .flatMap(new Function<ModelChat, ObservableSource<ModelChat>>() {
                                            @Override
                                            public ObservableSource<ModelChat> apply(ModelChat chat) {
                                                if (chat.getMode() != null && chat.getMode().equals("BROADCAST")) {
                                                    markChatSeen(chat);
                                                }

                                                return Observable.just(chat);
                                            }
                                        }).toList().toObservable();
                            }
                        })
                        .subscribeOn(getScheduler().io())
                        .subscribe(
                                chats -> {
                                    EventBus.getInstance().post(new ChatsChangedEvent());

                                },
                                throwable -> {
                                    throwable.printStackTrace();
                                }
                        );
            }
        }
    }

    /**
     * Chats sent by the user are skipped. Others get a SEEN job with Params priority 5 on the
     * primary job queue.
     */
    protected void markChatSeen(ModelChat chat) {
        if (!chat.fromSelf()) {
            ApplicationFile.getInstance().getPrimaryJobQueue().addJob(
                    new ChatStatusJob(new Params(5), chat.getChatId(), chat.getGroupId(), "SEEN"));
        }
    }

    /**
     * Must run before the loading methods, because it sets isGroupChat, group, contact,
     * groupMember and unreadCount. A missing group shows the empty-chats state, a null group id
     * shows the typing indicator, and a missing contact starts a refresh. markBroadcastsSeen acts
     * only in the group case.
     */
    public void setChatSource(boolean isGroup, UUID groupId, UUID contactId) {
        isGroupChat = isGroup;

        if (isGroup) {
            groupMember = databaseHelper.getGroupMemberDao().getMemberOf(groupId, preferences.getLoggedInUserId());
            if (groupId != null) {
                this.group = databaseHelper.getGroupRepository().getGroup(groupId);
                if (group != null) {
                    this.unreadCount = group.getUnReadMessageCount();
                }
            }

            if (groupId != null) {
                if (group == null) {
                    getView().showEmptyChats();
                }
            } else {
                getView().showTypingIndicator();
            }
            markBroadcastsSeen();
        } else if (contactId != null) {
            groupMember = databaseHelper.getGroupMemberDao().getMemberOf(groupId, preferences.getLoggedInUserId());
            try {
                // The contact is looked up by its id column. A SQL failure is printed and leaves
                // contact unchanged.
                contact = databaseHelper.getContactDao()
                        .getDao()
                        .queryBuilder()
                        .where()
                        .eq("id", contactId).queryForFirst();
            } catch (SQLException e) {
                e.printStackTrace();
            }

            if (contact == null) {
                getView().startRefresh();
            }
            markBroadcastsSeen();

        } else {
            getView().hideTypingIndicator();

        }
    }

    /**
     * Marks a server chat with the GROUP screen before loadChats saves it.
     */
    public void assignGroupScreen(ModelChat modelChat) {
        modelChat.setScreenId("GROUP");
    }

    /**
     * Reset loads always run. Example: with isLoading false and isEmpty true, fetchPage(false) is
     * skipped, while fetchPage(true) goes ahead.
     */
    private boolean shouldSkipLoad(boolean isReset) {
        return Checks.not(isReset) && (isLoading || isEmpty);
    }

    /**
     * Shows a loading dialog while the profile is fetched in the background. On completion it
     * calls openChat again, or shows a user-not-found toast when no profile was read. Any error
     * shows the same toast.
     */
    private void fetchContactDetailsRemote(UUID contactId) {
        getDisposables().add(new AsyncTaskBuilder<Void, UUID>()
                .execute(new AsyncTaskBuilder.LoaderCallbacks<UUID, UUID>(contactId) {
                    @Override
                    public void onPreExecute() {
                        super.onPreExecute();
                        AppUtils.showLoadingDialog(ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.fetching_details));
                    }

                    @Override
                    public void onPostExecute(final UUID contactId) {
                        super.onPostExecute(contactId);
                        AppUtils.dismissProgressDialog();
                        if (contactId == null) {
                            getView().showToastRes(R.string.no_user_found);
                            return;
                        }
                        // Once fetchContactDetails has saved the contact, openChat's existence
                        // check passes and the view opens the chat.
                        openChat(contactId);
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppUtils.dismissProgressDialog();
                        getView().showToastRes(R.string.no_user_found);
                    }

                    @Override
                    public UUID doInBackground(UUID contactId) {
                        return fetchContactDetails(contactId);
                    }
                })
        );
    }

    /**
     * Checks the list from the end for the id. A null id or an empty list gives false.
     */
    private boolean hasMembership(UUID chatId) {
        return Checks.isNotNull(chatId) && Checks.hasItems(chatList)
                && indexOfChatId(chatList, chatId, false) > -1;
    }

    /**
     * Delegates straight to the view's openChat with the given id.
     */
    private void showChatNotFound(UUID chatId) {
        getView().openChat(chatId);
    }

}
