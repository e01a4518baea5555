/*
 * Binds a chat row whose content is not yet stored locally and lets the user fetch it from the
 * server by tapping the download text. The tap starts an RxJava chain on the io scheduler that
 * requests the chat by group and chat id and converts the response to a ModelChat. The chain then
 * normalises the phone and timestamps, stores any form answer, saves the chat and then each of its
 * comments locally. Failures are printed and turned into an empty result or a dummy chat, so the
 * chain still ends normally.
 */
package com.callevik.android.ui.chat.viewholders;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.R;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelComment;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.chat.ChatSearchUtils;

import api.ApiClient;
import api.ChatApi;

import app.util.Checks;
import app.util3.AppUtils;
import app.util3.CollectionUtils;
import app.filter.NotificationFilter;

import chat.host.ChatHost;
import chatlist.ChatAdapter;

import io.reactivex.schedulers.Schedulers;

import navigation.AppContainer;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class ChatNotSyncedModelChatViewHolder extends ContainerModelChatViewHolder2<ModelChat> {

    /**
     * Text view the user taps to fetch the chat, bound through ButterKnife.
     */
    @BindView(R.id.download_text_view)
    TextView downloadTextView;

    /**
     * ButterKnife.bind runs after the superclass constructor, so downloadTextView is set once
     * construction finishes.
     */
    public ChatNotSyncedModelChatViewHolder(View itemView, Context context, ChatHost chatHost) {
        super(itemView, context, chatHost);
        ButterKnife.bind(this, itemView);
    }

    /**
     * After the superclass binds the row, the reply section is hidden and the click listener is
     * set. The chat at position is then handed again to the ChatAdapter through replaceChat. The
     * listener captures the bound modelChat, so a tap fetches the chat that was bound when the
     * listener was set.
     */
    @Override
    public void bindView(final ModelChat modelChat, final int position, final boolean selected) {
        super.bindView(modelChat, position, selected);
        hideShowReplySectionAndHandleBubbleWidth(View.GONE);
        downloadTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The subscription is added to the adapter's disposables rather than kept by this
                // view holder.
                mChatListAdapterInterface.getDisposables().add(Observable.just(modelChat)
                        .flatMap(new Function<ModelChat, ObservableSource<SPResult>>() {
                            @Override
                            public ObservableSource<SPResult> apply(ModelChat modelChat1) {
                                // executeOrThrow runs the request synchronously on the io thread.
                                // It uses the ids of the captured modelChat, not the emitted
                                // value.
                                return Observable.just(ApiClient.executeOrThrow(ApiClient.getInstance().createService(ChatApi.class)
                                        .getChat(modelChat.getGroupId(), modelChat.getChatId())).body());
                            }
                        })
                        .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends SPResult>>() {
                            @Override
                            public ObservableSource<? extends SPResult> apply(Throwable throwable) {
                                // A failed request becomes an empty SPResult, so the chain goes on
                                // to the status check instead of ending.
                                throwable.printStackTrace();
                                return Observable.just(new SPResult());
                            }
                        })
                        .flatMap(new Function<SPResult, ObservableSource<ModelChat>>() {
                            @Override
                            public ObservableSource<ModelChat> apply(SPResult spResult) {

                                // Only statuses 0 and 200 are accepted. For example, a status of
                                // 404 or a null result yields the dummy chat, and nothing is
                                // saved.
                                if (null == spResult || (spResult.getStatus() != 0 && spResult.getStatus() != 200)) {
                                    return Observable.just(ModelChat.getDummyModelChat());
                                }

                                // The response payload is converted into a new ModelChat with the
                                // application's ObjectMapper.
                                ModelChat modelChat = ApplicationFile.getInstance().getObjectMapper().convertValue(spResult.getResponse(), ModelChat.class);
                                return Observable.just(modelChat)
                                        .map(new Function<ModelChat, ModelChat>() {
                                            @Override
                                            public ModelChat apply(ModelChat modelChat) {

                                                modelChat.setSenderPhone(AppUtils.formatPhoneNumber(modelChat.getSenderPhone()));

                                                // Local time is copied from server time, so both
                                                // agree for a fetched chat.
                                                modelChat.setLocalTimestamp(modelChat.getServerTimestamp());
                                                // The check is case-sensitive and needs a non-null
                                                // type. A null type throws, and the
                                                // onErrorResumeNext further down turns that into the
                                                // dummy chat before anything is saved.
                                                if (modelChat.getType().equals("FORM")) {
                                                    // A failure while saving the form answer is only
                                                    // printed, so the chat is still saved.
                                                    try {
                                                        ModelFormAnswer modelFormAnswer = modelChat.getModelFormAnswer();
                                                        AppContainer.Companion.getInstance().getDatabase().getFormAnswerRepository()
                                                                .save(modelFormAnswer);

                                                        // Action buttons are copied only when present, so an
                                                        // empty list never replaces the chat's own actions.
                                                        if (CollectionUtils.isNotEmpty(modelFormAnswer.getActionButtons())) {
                                                            modelChat.setActions(modelFormAnswer.getActionButtons());
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }


                                                // This only ever sets the unseen flag to true. It
                                                // never clears a flag the server already sent.
                                                if (!Checks.not(NotificationFilter.getInstance().matchesGroup(modelChat.getGroupId().toString(), null)) &&
                                                        (modelChat.isUnseen() || Checks.not(ChatSearchUtils.isChatSentBy(modelChat, ApplicationFile.getInstance().preferences.getLoggedInUserId()))))
                                                    modelChat.setUnseen(true);

                                                // The chat is saved through the adapter's manager,
                                                // with true as the second argument, before its
                                                // comments are handled, so a later comment failure
                                                // leaves the saved chat in place.
                                                mChatListAdapterInterface.getManager().getChatDao().saveChat(modelChat, true);
                                                return modelChat;
                                            }
                                        })
                                        .map(new Function<ModelChat, ModelChat>() {
                                            @Override
                                            public ModelChat apply(ModelChat modelChat) {

                                                // Comments are skipped when the list is null or
                                                // empty.
                                                if (modelChat.comments != null && modelChat.comments.size() > 0) {
                                                    for (ModelComment comment : modelChat.comments) {
                                                        // Each comment has its own try, so a failing comment
                                                        // is printed and the loop goes on to the next.
                                                        try {
                                                            // Each comment is tied to its chat's id and group
                                                            // id, and its local time is set from its server
                                                            // time.
                                                            comment.setChatId(modelChat.getChatId());
                                                            comment.setServerTimeStamp(comment.getServerTimeStamp());
                                                            comment.setLocalTimeStamp(comment.getServerTimeStamp());
                                                            comment.setGroupId(modelChat.getGroupId());

                                                            // Fetched comments are stored with status SENT.
                                                            comment.setStatus("SENT");

                                                            comment.setFromPhone(AppUtils.formatPhoneNumber(comment.getFromPhone()));

                                                            // The nested try lets a failure in the unseen check
                                                            // still reach the upsert below.
                                                            try {
                                                                boolean isUnseen = !Boolean.valueOf(Checks.not(NotificationFilter.getInstance().matchesUser(comment.getChatId().toString())));
                                                                // As with the chat, this can only set the comment's
                                                                // unseen flag to true.
                                                                if (isUnseen && Checks.not(ChatSearchUtils.isCommentSentBy(comment, ApplicationFile.getInstance().preferences.getLoggedInUserId()))) {
                                                                    comment.setUnseen(true);
                                                                }
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }

                                                            // Each comment is upserted on its own, with false as
                                                            // the second argument.
                                                            ModelComment.upsertWithoutTimeStamp(comment, false);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }
                                                return modelChat;
                                            }
                                        });
                            }
                        })
                        .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends ModelChat>>() {
                            @Override
                            public ObservableSource<? extends ModelChat> apply(Throwable throwable) {
                                throwable.printStackTrace();
                                return Observable.just(ModelChat.getDummyModelChat());
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Consumer<ModelChat>() {
                            @Override
                            public void accept(ModelChat modelChat) {
                                // The emitted chat, real or dummy, is not used here. The effect of
                                // the chain is the saves done above.
                                Log.d("", "");
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                // Reached only by errors outside the steps that the two
                                // onErrorResumeNext calls cover.
                                throwable.printStackTrace();
                            }
                        }));

            }
        });

        ((ChatAdapter) mChatListAdapterInterface.getRecyclerView().getAdapter()).replaceChat(position, modelChat);
    }


}
