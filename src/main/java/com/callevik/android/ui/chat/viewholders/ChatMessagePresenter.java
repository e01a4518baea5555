/*
 * Presenter variant for a group's messages. queryLocalChats reads one page of group messages into
 * the messages field, and createChatRequest builds a server request for a page of listGroup's
 * chats. markAllChatsSeen updates the unseen flags of all stored chats of the current group or
 * contact on the io scheduler, then posts a SearchEvent. Its group marking rule is the reverse of
 * ChatFormPresenter's: every chat that is not of type Form is set seen.
 */
package com.callevik.android.ui.chat.viewholders;

import android.annotation.SuppressLint;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.ui.base.BaseView;
import com.callevik.android.ui.chat.ChatListPresenter;
import com.callevik.android.ui.chat.ChatListView;

import api.ApiClient;
import api.ChatApi;

import app.util.Checks;
import app.events2.EventBus;
import events.SearchEvent;

import io.reactivex.disposables.CompositeDisposable;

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

/**
 * Presenter for group messages. Local pages always come from the group query, so it relies on
 * getGroupId.
 */
public class ChatMessagePresenter<V extends ChatListView> extends ChatListPresenter<V> {

    /**
     * Last page of group messages, replaced only when a query succeeds.
     */
    List<ModelChat> messages = Collections.emptyList();
    /**
     * Group used by createChatRequest for its id and returned by getGroup.
     */
    ModelGroup listGroup;

    /**
     * Passes all dependencies to ChatListPresenter unchanged.
     */
    public ChatMessagePresenter(BaseView baseView, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        super(baseView, schedulerProvider, compositeDisposable);
    }

    /**
     * Always runs the group query with getGroupId(), without a null check, so contact ids play no
     * part. Any Exception is caught, not only SQLException, so a failing query returns a new empty
     * list and leaves messages unchanged.
     */
    @Override
    public List<ModelChat> queryLocalChats(int offset) {
        try {
            messages = databaseHelper.getChatDao().getGroupMessagesQuery(getGroupId(), offset, getDefaultPageSize(false)).query();
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
        setMessages(messages);
        // A null result becomes a new empty list, so callers never get null from this method.
        return Checks.isNotNull(messages) ? messages : new ArrayList<>();
    }

    /**
     * listGroup must be set before this is called, since its group id is read directly and a null
     * listGroup throws NullPointerException. The page size is widened to long for the API, and
     * true is passed as the second argument.
     */
    @Override
    public Call<SPResult> createChatRequest() {
        // Asks for pageSize chats of listGroup. The offset parameter of queryLocalChats plays
        // no part here.
        return ApiClient.getInstance().createService(ChatApi.class).getGroupChats(listGroup.getGroupId().toString(), true, (long) getDefaultPageSize(false));
    }


    @SuppressLint("CheckResult")
    @Override
    public void markAllChatsSeen() {
        // isGroupChat selects the id. A missing id returns at once with no query and no event.
        if (isGroupChat) {
            if (getGroupId() == null)
                return;

            // defer makes the query run at subscription, which subscribeOn(io) moves off the
            // calling thread together with every save.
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

                            // A mode equal to BROADCAST, matched exactly, triggers markChatSeen.
                            // Every chat whose type is null or not Form is then set seen, so a
                            // chat with a null type becomes seen, while a FORM chat keeps its
                            // flag.
                            if (null != modelChat.getMode() && modelChat.getMode().equals("BROADCAST")) {
                                markChatSeen(modelChat);
                            }

                            // Form chats keep their unseen state here
                            if (null == modelChat.getType() || !modelChat.getType().equalsIgnoreCase("Form"))
                                modelChat.setUnseen(false);

                            // Every chat is saved with false as the second argument, changed or
                            // not.
                            databaseHelper.getChatDao().saveChat(modelChat, false);

                            return Observable.just(modelChat);
                        }
                    }).toList().toObservable();
                }
            }).subscribeOn(getScheduler().io()).subscribe(new Consumer<List<ModelChat>>() {
                @Override
                public void accept(List<ModelChat> modelChats) {
                    // Runs once with the collected list, on the io thread. An empty group still
                    // yields an empty list and posts the event.
                    EventBus.getInstance().post(new SearchEvent());
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    // A query or save failure is printed, and no SearchEvent is posted.
                    throwable.printStackTrace();
                }
            });
        } else {
            // The contact branch needs getContactUserId() to be set, or nothing happens.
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

                            // Every contact chat is set seen regardless of mode or type, and saved
                            // with true as the second argument.
                            modelChat.setUnseen(false);

                            databaseHelper.getChatDao().saveChat(modelChat, true);

                            return Observable.just(modelChat);
                        }
                    }).toList().toObservable();
                }
            }).subscribeOn(getScheduler().io()).subscribe(new Consumer<List<ModelChat>>() {
                @Override
                public void accept(List<ModelChat> modelChats) {
                    // Posted once per call, even when no contact chats are stored.
                    EventBus.getInstance().post(new SearchEvent());
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    // Errors are only printed.
                    throwable.printStackTrace();
                }
            });
        }
    }

    /**
     * Replaces the cached page. queryLocalChats calls it after each successful query.
     */
    public void setMessages(List<ModelChat> messages) {
        this.messages = messages;
    }

    /**
     * Returns the listGroup field as it stands.
     */
    @Override
    public ModelGroup getGroup() {
        return listGroup;
    }
}
