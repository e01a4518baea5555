/*
 * Loads and marks the chats shown for a single contact or group, as a ChatListPresenter variant.
 * queryLocalChats reads one page from the local chat table and keeps it in the chats field.
 * createChatRequest builds a server search request whose offset follows the number of chats
 * already listed. markAllChatsSeen reads every stored chat of the current group or contact on the
 * io scheduler, updates and saves each one, then posts a single SearchEvent.
 */
package com.callevik.android.ui.chat.viewholders;

import android.annotation.SuppressLint;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.ui.base.BaseView;
import com.callevik.android.ui.chat.ChatListPresenter;
import com.callevik.android.ui.chat.ChatListView;
import com.callevik.android.ui.search.FullSearchQueryDto;

import api.ApiClient;
import api.ChatApi;

import app.util.Checks;
import app.events2.EventBus;
import events.SearchEvent;

import io.reactivex.disposables.CompositeDisposable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import retrofit2.Call;
import rx.schedulers.SchedulerProvider;

public class ChatFormPresenter<V extends ChatListView> extends ChatListPresenter<V> {
    /**
     * Last page read by queryLocalChats. It starts as an immutable empty list and is replaced only
     * after a successful query.
     */
    List<ModelChat> chats = Collections.emptyList();
    /**
     * Group returned by getGroup.
     */
    ModelGroup listGroup;

    /**
     * Passes all dependencies to ChatListPresenter unchanged.
     */
    public ChatFormPresenter(BaseView baseView, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        super(baseView, schedulerProvider, compositeDisposable);
    }

    /**
     * A contact id takes precedence, so the group query runs only when getContactUserId() is null.
     * Both queries read getDefaultPageSize(false) rows starting at offset. If neither id is set,
     * no query runs and the page from an earlier call, or the initial empty list, is returned
     * again.
     */
    @Override
    public List<ModelChat> queryLocalChats(int offset) {
        try {
            if (getContactUserId() != null) {
                chats = databaseHelper.getChatDao().getContactChatsQuery(getContactUserId(), offset, getDefaultPageSize(false)).query();
            } else if (getGroupId() != null) {
                chats = databaseHelper.getChatDao().getGroupChatsQuery(getGroupId(), offset, getDefaultPageSize(false)).query();
            }
        } catch (SQLException e) {
            // On SQLException the field keeps its old page and the caller gets a fresh empty list
            // instead of an exception.
            e.printStackTrace();
            return new ArrayList<>();
        }
        setChats(chats);
        // A null query result is turned into a new empty list, so this method never returns null.
        return Checks.isNotNull(chats) ? chats : new ArrayList<>();
    }


    /**
     * Builds a Retrofit call without executing it, sending searchQuery as it stands.
     */
    @Override
    public Call<SPResult> createChatRequest() {
        // Offset is the number of listed chats. For example, 20 listed chats give
        // offset 20, and an empty list gives 0. At most 100 results are asked for.
        int offset = 0;
        if (Checks.hasItems(getChatList()))
            offset = getChatList().size();
        return ApiClient.getInstance().createService(ChatApi.class).searchChats(searchQuery, offset, 100);
    }


    @SuppressLint("CheckResult")
    @Override
    public void markAllChatsSeen() {
        // isGroupChat selects which id is used. A missing id ends the call with no database work
        // and no event.
        if (isGroupChat) {
            if (getGroupId() == null)
                return;

            // Observable.defer postpones the query until subscription, so with subscribeOn(io) the
            // read, every save and the markChatSeen calls run off the calling thread.
            Observable.just(getGroupId()).flatMap(new Function<UUID, ObservableSource<List<ModelChat>>>() {
                @Override
                public ObservableSource<List<ModelChat>> apply(final UUID id) {
                    return Observable.defer(new Callable<ObservableSource<? extends List<ModelChat>>>() {
                        @Override
                        public ObservableSource<? extends List<ModelChat>> call() throws Exception {
                            return Observable.just(databaseHelper.getChatDao().getAllGroupChatsQuery(id).query());
                        }
                    });
                }
            }).flatMap(new Function<List<ModelChat>, ObservableSource<List<ModelChat>>>() {
                @Override
                public ObservableSource<List<ModelChat>> apply(List<ModelChat> modelChats) {
                    return Observable.fromIterable(modelChats).flatMap(new Function<ModelChat, ObservableSource<ModelChat>>() {
                        @Override
                        public ObservableSource<ModelChat> apply(ModelChat modelChat) {

                            // Only chats whose mode equals BROADCAST exactly, case-sensitive, go
                            // to markChatSeen. A null mode is skipped.
                            if (null != modelChat.getMode() && modelChat.getMode().equals("BROADCAST")) {
                                markChatSeen(modelChat);
                            }

                            // In this branch only chats of type Form, compared ignoring case, are
                            // set seen. Other types keep their flag but are still saved.
                            if (null != modelChat.getType() && modelChat.getType().equalsIgnoreCase("Form"))
                                modelChat.setUnseen(false);

                            // Every chat is saved with false as the second argument, whether or
                            // not it changed.
                            databaseHelper.getChatDao().saveChat(modelChat, false);

                            return Observable.just(modelChat);
                        }
                    }).toList().toObservable();
                }
            }).subscribeOn(getScheduler().io()).subscribe(new Consumer<List<ModelChat>>() {
                @Override
                public void accept(List<ModelChat> modelChats) {
                    // Runs once with the whole list, on the io thread because no observeOn is
                    // applied. An empty chat table still gives an empty list and still posts the
                    // event.
                    EventBus.getInstance().post(new SearchEvent());
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    // A failing query or save ends the chain here, and no SearchEvent is posted.
                    throwable.printStackTrace();
                }
            });
        } else {
            // The contact branch needs getContactUserId() to be set.
            if (getContactUserId() == null)
                return;

            Observable.just(getContactUserId()).flatMap(new Function<UUID, ObservableSource<List<ModelChat>>>() {
                @Override
                public ObservableSource<List<ModelChat>> apply(final UUID uuid) {
                    return Observable.defer(new Callable<ObservableSource<? extends List<ModelChat>>>() {
                        @Override
                        public ObservableSource<? extends List<ModelChat>> call() throws Exception {
                            return Observable.just(databaseHelper.getChatDao().getAllContactChatsQuery(contact.getUserId()).query());
                        }
                    });
                }
            }).flatMap(new Function<List<ModelChat>, ObservableSource<List<ModelChat>>>() {
                @Override
                public ObservableSource<List<ModelChat>> apply(List<ModelChat> modelChats) {
                    return Observable.fromIterable(modelChats).flatMap(new Function<ModelChat, ObservableSource<ModelChat>>() {
                        @SuppressLint("CheckResult")
                        @Override
                        public ObservableSource<ModelChat> apply(ModelChat modelChat) {

                            // Unlike the group branch, every contact chat is set seen whatever its
                            // mode or type, and is saved with true as the second argument.
                            modelChat.setUnseen(false);

                            databaseHelper.getChatDao().saveChat(modelChat, true);

                            return Observable.just(modelChat);
                        }
                    }).toList().toObservable();
                }
            }).subscribeOn(getScheduler().io()).subscribe(new Consumer<List<ModelChat>>() {
                @Override
                public void accept(List<ModelChat> modelChats) {
                    // Posted once per call, on the io thread, even when the contact has no stored
                    // chats.
                    EventBus.getInstance().post(new SearchEvent());
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    // Errors are only printed, and no event follows.
                    throwable.printStackTrace();
                }
            });
        }
    }


    /**
     * Replaces the cached page. queryLocalChats calls it after each successful query.
     */
    public void setChats(List<ModelChat> chats) {
        this.chats = chats;
    }

    /**
     * Returns the listGroup field as it stands.
     */
    @Override
    public ModelGroup getGroup() {
        return listGroup;
    }

    /**
     * Search query passed unchanged by createChatRequest to searchChats.
     */
    FullSearchQueryDto searchQuery;
}
