/*
 * Loads the data behind the user profile screen from the local database and hands it to the view.
 * Each public load method follows the same pattern: show the progress bar, run a database query on
 * the io scheduler, and deliver the result on the computation scheduler. The result then hides the
 * progress bar and goes to the matching view method; an error hides the bar and shows its message
 * as a toast. Each subscription is added to the shared disposables, so its lifetime follows that
 * container.
 */
package com.callevik.android.ui.profile;

import android.util.Pair;

import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelCompanyUserProfile;
import com.callevik.android.models.ModelContact;
import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.ToastView;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.android.ui.media.BaseMediaObject;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import rx.schedulers.SchedulerProvider;
import app.util3.ChatUtilities;
import app.util.Checks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class UserProfilePresenter<V extends UserProfileView> extends BasePresenter<V> {

    /**
     * Collects the chats with this user whose media answer has a local uri and sends them to
     * showMedia; each such chat itself becomes a media item.
     */
    public void loadMediaForChat(final String chatRefId) {
        // A fresh list per call, filled inside the flatMap and copied before emitting.
        List<BaseMediaInterface> mediaList = new ArrayList<>();
        getView().showLoading();
        // Observable.just rejects null, so a null chatRefId throws here on the calling thread
        // instead of reaching the error consumer.
        getDisposables().add(Observable
                .just(chatRefId)
                .flatMap(new Function<String, ObservableSource<List<BaseMediaInterface>>>() {
                    @Override
                    public ObservableSource<List<BaseMediaInterface>> apply(String s) {
                        // UUID.fromString throws for text that is not a UUID; because it runs
                        // inside the operator, the error reaches the error consumer below.
                        List<ModelChat> chats = databaseHelper.getChatDao().getChatsForUser(UUID.fromString(chatRefId));
                        for (int i = 0; i < chats.size(); i++) {
                            ModelChat chat = chats.get(i);
                            if (chat.getMediaAnswer().getLocalUri() != null) mediaList.add(chat);
                        }
                        return Observable.just(new ArrayList<>(mediaList));
                    }
                })
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().computation())
                .subscribe(new Consumer<List<BaseMediaInterface>>() {
                       @Override
                       public void accept(List<BaseMediaInterface> models) {
                           getView().hideProgressBar();
                           if (getView() != null) {
                               getView().showMedia(models);
                           }
                       }
                   },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                // On any failure in the chain, the spinner is hidden and the
                                // exception message is shown as a toast and printed.
                                getView().hideProgressBar();
                                getView().showToast(throwable.getMessage());
                                throwable.printStackTrace();
                            }
                        }));
    }

    /**
     * Looks up the company profile by company id and passes it to showProfile.
     */
    public void loadUserProfile(final UUID id) {
        getView().showLoading();
        getDisposables().add(Observable
                .just(id)
                .map(new Function<UUID, ModelCompanyUserProfile>() {
                    @Override
                    public ModelCompanyUserProfile apply(UUID uuid) {
                        // If the lookup returns null, RxJava's map turns that into a
                        // NullPointerException delivered to the error consumer, so showProfile is
                        // not called.
                        return databaseHelper.getCompanyProfileRepository().findByCompanyId(id);
                    }
                })
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().computation())
                .subscribe(new Consumer<ModelCompanyUserProfile>() {
                       @Override
                       public void accept(ModelCompanyUserProfile modelCompanyUserProfile) {
                           getView().hideProgressBar();
                           if (getView() != null) {
                               getView().showProfile(modelCompanyUserProfile);
                           }
                       }
                   },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                getView().hideProgressBar();
                                getView().showToast(throwable.getMessage());
                                throwable.printStackTrace();
                            }
                        }));
    }

    /**
     * Looks up the contact by user id and passes it to showContact, which in turn triggers
     * loadMedia and loadUserProfile.
     */
    public void loadContact(final String id) {
        getView().showLoading();
        getDisposables().add(Observable
                .just(id)
                .map(new Function<String, ModelContact>() {
                    @Override
                    public ModelContact apply(String s) throws Exception {
                        // The same null rule as the profile lookup applies here; a missing contact
                        // or a malformed id ends in the error consumer with a toast.
                        return databaseHelper.getContactDao().findByUserId(UUID.fromString(id));

                    }
                })
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().computation())
                .subscribe(new Consumer<ModelContact>() {
                       @Override
                       public void accept(ModelContact modelContact) {
                           getView().hideProgressBar();
                           if (getView() != null) {
                               getView().showContact(modelContact);
                           }
                       }
                   },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                getView().hideProgressBar();
                                getView().showToast(throwable.getMessage());
                                throwable.printStackTrace();
                            }
                        }));
    }

    /**
     * Walks every chat with the user and builds two lists of media that has a local uri: a preview
     * list of at most 12 image, video or audio items, and a list of all such media of any type.
     * Both are emitted together as a pair.
     */
    public void loadMedia(final UUID id) {
        // Fresh lists per call, filled inside the flatMap on the io thread.
        List<ModelChat> chatList = new ArrayList<>();
        ArrayList<BaseMediaInterface> firstImages = new ArrayList<>();
        ArrayList<BaseMediaInterface> allImages = new ArrayList<>();
        new Pair<>(new ArrayList<BaseMediaInterface>(), new ArrayList<BaseMediaInterface>());
        getView().showLoading();
        getDisposables().add(Observable
                .just(id)
                .flatMap(new Function<UUID, ObservableSource<Pair<ArrayList<BaseMediaInterface>, ArrayList<BaseMediaInterface>>>>() {
                    @Override
                    public ObservableSource<Pair<ArrayList<BaseMediaInterface>, ArrayList<BaseMediaInterface>>> apply(UUID uuid) {
                        chatList.addAll(databaseHelper.getChatDao().getChatsForUser(id));
                        // With no chats, both lists stay empty and an empty pair is still emitted.
                        if (Checks.hasItems(chatList)) {

                            for (int index = 0; index < chatList.size(); index++) {

                                final ModelChat chat = chatList.get(index);
                                // One display name per chat, shared by all of its media items.
                                final String senderName = ChatUtilities.getSenderDisplayName(
                                        chat.getFromUserId(),
                                        chat.getSenderPhone(),
                                        chat.getSenderName());

                                final ArrayList<MediaAnswer> mediaItems = chat.getMedia();
                                if (mediaItems == null) {
                                    continue;
                                }

                                for (int mediaIndex = 0; mediaIndex < mediaItems.size(); mediaIndex++) {
                                    final MediaAnswer item = mediaItems.get(mediaIndex);
                                    if (item == null || item.getLocalUri() == null)
                                        continue;
                                    BaseMediaObject mediaObject = new BaseMediaObject(item.getLocalMediaId(), item, senderName);
                                    if (Checks.isNotEmpty(chat.getSenderName()))
                                        item.setSenderId(chat.getFromUserId());
                                    if (chat.getLocalTimestamp() != null)
                                        item.setClientTimestamp(chat.getLocalTimestamp());
                                    // The preview list holds at most 12 image, video or audio items.
                                    if ((item.getContentType().contains("image")
                                            || item.getContentType().contains("video")
                                            || item.getContentType().contains("audio"))
                                            && (firstImages.size() < 12)) {
                                        firstImages.add(mediaObject);
                                    }
                                    // Every kept item goes here whatever its type. Example: a chat
                                    // with 15 images and 2 documents gives 12 preview items (the
                                    // first 12 images in chat order) and 17 items in the full
                                    // list.
                                    allImages.add(mediaObject);
                                }
                            }
                        }
                        return Observable.just(new Pair<>(firstImages, allImages));
                    }
                })
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().computation())
                .subscribe(new Consumer<Pair<ArrayList<BaseMediaInterface>, ArrayList<BaseMediaInterface>>>() {
                       @Override
                       public void accept(Pair<ArrayList<BaseMediaInterface>, ArrayList<BaseMediaInterface>> pair) {
                           getView().hideProgressBar();
                           if (getView() != null) {
                               // Reverses the preview in place, so items collected as 1 to 12
                               // reach the view as 12 down to 1; the full list keeps chat order.
                               Collections.reverse(pair.first);
                               getView().showMediaLists(pair);
                           }
                       }
                   },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                getView().hideProgressBar();
                                getView().showToast(throwable.getMessage());
                                throwable.printStackTrace();
                            }
                        }));
    }

    /**
     * Hands the view, scheduler provider and disposable container to the base presenter.
     */
    public UserProfilePresenter(ToastView view, SchedulerProvider provider, CompositeDisposable disposable) {
        super(view, provider, disposable);
    }

}
