/*
 * Sends a text-only post to the feed API and records the outcome in local storage. submitPost runs
 * sendPostToServer on the io scheduler and handles the result on the computation scheduler. If the
 * pair's flag is true, the queued local post is replaced by the server's copy marked SENT;
 * otherwise the local post is marked RETRY. Either way the view is then closed. The subscription
 * is added to the shared disposables.
 */
package com.callevik.android.ui.createPost;

import android.util.Log;
import android.util.Pair;

import api.ApiClient;
import api.DirectoryCallback;
import api.FeedApi;

import app.util.Checks;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.SPNewsFeedModel;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.ToastView;

import java.util.ArrayList;

import io.reactivex.Observable;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import rx.schedulers.SchedulerProvider;

public class CreatePostPresenter<V extends CreatePostView> extends BasePresenter<V> {

    /**
     * The two one-element lists act as holders that the anonymous callback can fill. Only index 0
     * of each is read, so any later additions are ignored.
     */
    private Pair<Boolean, SPNewsFeedModel> sendPostToServer(final SPNewsFeedModel spNewsFeedModel){

        final ArrayList<Boolean> hasProceeded = new ArrayList<>();

        final ArrayList<SPNewsFeedModel> spNewsFeedModels = new ArrayList<>();

        ApiClient.executeSafely(ApiClient.getInstance().createService(FeedApi.class).createPost(spNewsFeedModel.getPostId(),spNewsFeedModel), new DirectoryCallback() {
            @Override
            public void onFailure(Throwable t) {

                Log.d("","");

                spNewsFeedModels.add(null);

                hasProceeded.add(false);
            }


            @Override
            public void onSuccess(SPResult result) {
                Log.d("","");

                spNewsFeedModels.add(null);

                hasProceeded.add(false);
            }

            @Override
            public void onError(SPResult result) {

                // Converts the response payload into a post model with the app's shared
                // ObjectMapper. This is the only branch that gives a non-null model and a true
                // flag.
                final SPNewsFeedModel post = ApplicationFile.getInstance().getObjectMapper().convertValue(result.getResponse(), SPNewsFeedModel.class);

                spNewsFeedModels.add(post);

                hasProceeded.add(true);
            }

        });

        // If no callback has run by the time executeSafely returns, the lists are empty. The
        // fallback (false, null) makes submitPost mark the post RETRY.
        if(hasProceeded.size() == 0){

            hasProceeded.add(false);
            spNewsFeedModels.add(null);

        }
        return new Pair<>(hasProceeded.get(0), spNewsFeedModels.get(0));
    }

    protected synchronized void submitPost(final SPNewsFeedModel post) {

        getDisposables().add(Observable.just(true)
                .flatMap(new Function<Boolean, io.reactivex.ObservableSource<Pair<Boolean, SPNewsFeedModel>>>() {
                    @Override
                    public io.reactivex.ObservableSource<Pair<Boolean, SPNewsFeedModel>> apply(Boolean aBoolean) {

                        return Observable.just(sendPostToServer(post));

                    }
                })
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().computation())
                .subscribe(new Consumer<Pair<Boolean, SPNewsFeedModel>>() {
                    @Override
                    public void accept(Pair<Boolean, SPNewsFeedModel> booleanSPNewsFeedModelPair) {

                        // The queued post and the server copy can differ, so the local one is
                        // deleted before the server copy is stored as SENT.
                        if(Checks.isTrue(booleanSPNewsFeedModelPair.first)){
                            SPNewsFeedModel.deletePost(post);
                            booleanSPNewsFeedModelPair.second.setPostState("SENT");
                            SPNewsFeedModel.upsertPost(booleanSPNewsFeedModelPair.second);
                        }else {

                            post.setPostState("RETRY");
                            SPNewsFeedModel.upsertPost(post);
                        }

                        getView().close();

                    }
                })
        );

    }

    public CreatePostPresenter(ToastView toastView, SchedulerProvider schedulerProvider, io.reactivex.disposables.CompositeDisposable compositeDisposable) {
        super(toastView, schedulerProvider, compositeDisposable);
    }
}
