/*
 * Presenter for a directory's media: it loads stored media for display, uploads new media and
 * fetches link previews, reporting back through MediaView. Loading reads the local repository on
 * the io scheduler and delivers the results on the main thread. Uploading runs as a background
 * task only when the network is up; it saves the server-assigned id locally and announces the
 * change on the EventBus. Subscriptions and tasks go into the CompositeDisposable held by the base
 * presenter, so they can be disposed together.
 */
package com.callevik.android.mediaDirectory;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.R;
import com.callevik.android.models.LinkPreview;
import com.callevik.android.models.ModelMedia;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.ToastView;

import api.ApiClient;
import api.DirectoryApi;
import api.MediaApi;
import api.RetrofitResultHandler;

import app.events.TextUuidHolder;
import rx.schedulers.SchedulerProvider;
import tasks.AsyncTaskBuilder;
import app.util3.AppUtils;

import java.util.List;
import java.util.concurrent.Callable;

import retrofit2.Response;

/**
 * V is bound to MediaView so that getView exposes the list, preview and progress callbacks used
 * here.
 */
public class MediaPresenter<V extends MediaView> extends BasePresenter<V> {

    public MediaPresenter(ToastView ToastView, SchedulerProvider schedulerProvider, io.reactivex.disposables.CompositeDisposable compositeDisposable) {
        super(ToastView, schedulerProvider, compositeDisposable);
    }


    /**
     * Blocks on the network call, so it is run only from addMedia's doInBackground.
     */
    private void uploadMedia(ModelMedia media) {
        MediaApi api = ApiClient.getInstance().createService(MediaApi.class);
        media.setGroupId(media.getGroupId());
        Response response = ApiClient.executeOrThrow(api.uploadDirectoryMedia(media));
        // The response payload is converted to ModelMedia only to read back the id the server
        // assigned.
        ModelMedia result = ApplicationFile.getInstance().getObjectMapper().convertValue(
                ((SPResult)response.body()).getResponse(), ModelMedia.class);
        // The id is copied before createOrUpdate so that the saved record carries the server id.
        media.setMediaId(result.getMediaId());
        media.createOrUpdate();
        // Posts the directory id on the default EventBus after the local save.
        de.greenrobot.event.EventBus.getDefault().post(new TextUuidHolder(media.getDirectoryId()));
    }

    /**
     * Requests a preview for url asynchronously; the same url is handed back to the view alongside
     * every preview.
     */
    void fetchLinkPreview(final String url) {
        DirectoryApi directoryApi = ApiClient.getInstance().createService(DirectoryApi.class);
        ApiClient.enqueueWithTracking(directoryApi.getLinkPreview(url),
                ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.fetching_details),
                new RetrofitResultHandler() {
                    @Override
                    public void onSuccess(Response<SPResult> response) {
                        LinkPreview linkPreview = ApplicationFile.getInstance().getObjectMapper().convertValue(
                                response.body().getResponse(), LinkPreview.class);
                        getView().showLinkPreview(linkPreview, url);
                    }

                    @Override
                    public void onError(Response<SPResult> response) {
                        // On a 404 the view still gets a preview: a fresh LinkPreview titled with
                        // the no-preview string. Any other status shows a generic error toast.
                        if (response.code() == 404) {
                            LinkPreview linkPreview = new LinkPreview();
                            linkPreview.setTitle(ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.no_preview_available));
                            getView().showLinkPreview(linkPreview, url);
                        } else {
                            getView().showToastRes(R.string.some_error_occured);
                        }
                    }
                });
    }

    /**
     * Shows progress first; both the success path and the error path hide it again.
     */
    void loadMedia(final String directoryId) {
        getView().showProgress();
        getDisposables().add(io.reactivex.Observable.just(directoryId)
                .flatMap(new io.reactivex.functions.Function<String, io.reactivex.ObservableSource<List<ModelMedia>>>() {
                    @Override
                    public io.reactivex.ObservableSource<List<ModelMedia>> apply(String s) {
                        // The query runs when this inner source is subscribed, which, because of
                        // the subscribeOn below, happens on the io scheduler.
                        return io.reactivex.Observable.defer(new Callable<io.reactivex.ObservableSource<? extends List<ModelMedia>>>() {
                            @Override
                            public io.reactivex.ObservableSource<? extends List<ModelMedia>> call() {
                                return io.reactivex.Observable.just(databaseHelper.getMediaRepository().findByDirectoryId(directoryId));
                            }
                        });
                    }
                })
                .subscribeOn(getScheduler().io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<List<ModelMedia>>() {
                    @Override
                    public void accept(List<ModelMedia> modelMedia) {
                        getView().hideProgress();
                        getView().showMediaList(modelMedia);
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) {
                        // Errors are only logged; the view gets no list and no message.
                        t.printStackTrace();
                        getView().hideProgress();
                    }
                })
        );
    }

    /**
     * Checks connectivity before starting; when offline, only a toast is shown and nothing is
     * uploaded or saved.
     */
    void addMedia(final ModelMedia media) {
        if (AppUtils.isNetworkConnected()) {
            getDisposables().add(new AsyncTaskBuilder<>()
                    .execute(new AsyncTaskBuilder.TaskCallback() {
                        @Override
                        public void doInBackground() {
                            uploadMedia(media);
                        }

                        @Override
                        public void onPostExecute() {
                            super.onPostExecute();
                            AppUtils.dismissProgressDialog();
                            getView().showToast(ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.media_added_successfully));
                        }

                        @Override
                        public void onPreExecute() {
                            super.onPreExecute();
                            // The loading dialog opened here is dismissed on both the success path
                            // and the error path.
                            AppUtils.showLoadingDialog(ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.adding_media));
                        }

                        @Override
                        public void onError(Throwable ex) {
                            ex.printStackTrace();
                            AppUtils.dismissProgressDialog();
                            getView().showToastRes(R.string.media_upload_failed);
                        }
                    }));
        } else {
            getView().showToastRes(R.string.no_internet_available_check_your_internet_connection);
        }
    }

}
