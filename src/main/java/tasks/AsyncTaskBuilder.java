package tasks;

import androidx.annotation.Nullable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs a piece of work off the main thread, AsyncTask style: the callback's pre-execute hook runs
 * at once on the calling thread, the background hook on the io scheduler, and the result (or the
 * error) is delivered on the main thread, followed by onFinished. The returned Disposable cancels
 * the delivery; when the builder was given a CompositeDisposable, each task is added to it.
 *
 * @param <P> type of the value handed to the background work
 * @param <R> type of its result
 */
public class AsyncTaskBuilder<P, R> {

    @Nullable
    private final CompositeDisposable disposables;
    @Nullable
    private Disposable current;

    public AsyncTaskBuilder() {
        this(null);
    }

    public AsyncTaskBuilder(@Nullable CompositeDisposable disposables) {
        this.disposables = disposables;
    }

    public Disposable execute(final TaskCallback callback) {
        callback.onPreExecute();
        Disposable disposable = Observable.fromCallable(() -> {
                    callback.doInBackground();
                    return Boolean.TRUE;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(callback::onCancel)
                .subscribe(done -> {
                    callback.onComplete();
                    callback.onFinished();
                }, throwable -> {
                    callback.onError(throwable);
                    callback.onFinished();
                });
        return track(disposable);
    }

    public Disposable setCallback(TaskCallback callback) {
        return execute(callback);
    }

    public Disposable build(TaskCallback callback) {
        return execute(callback);
    }

    public Disposable start(TaskCallback callback) {
        return execute(callback);
    }

    public Disposable runTask(TaskCallback callback) {
        return execute(callback);
    }

    public <A, B> Disposable run(LoaderCallbacks<A, B> callbacks) {
        return execute(callbacks);
    }

    public <A, B> Disposable runWithInput(LoaderCallbacks<A, B> callbacks) {
        return execute(callbacks);
    }

    public <A, B> Disposable start(LoaderCallbacks<A, B> callbacks) {
        return execute(callbacks);
    }

    public <A, B> Disposable execute(final LoaderCallbacks<A, B> callbacks) {
        callbacks.onPreExecute();
        Disposable disposable = Observable.fromCallable(() -> new Result<>(callbacks.doInBackground(callbacks.param)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    callbacks.onPostExecute(result.value);
                    callbacks.onComplete();
                }, callbacks::onError);
        return track(disposable);
    }

    /** Cancels the last task started by this builder; its result is then not delivered. */
    public void cancel() {
        if (current != null && !current.isDisposed()) {
            current.dispose();
        }
    }

    private Disposable track(Disposable disposable) {
        current = disposable;
        if (disposables != null) {
            disposables.add(disposable);
        }
        return disposable;
    }

    /** A background result that may be null (RxJava carries no nulls). */
    private static final class Result<T> {
        final T value;

        Result(T value) {
            this.value = value;
        }
    }

    /**
     * Hooks of a task without a result. Each stage has several names; a task overrides the ones it
     * uses and the others pass the call on.
     */
    public abstract static class TaskCallback {

        /** Before the work, on the calling thread. */
        public void onPreExecute() {
            onStart();
        }

        public void onStart() {
        }

        /** The work, on a background thread. */
        public void doInBackground() {
            run();
        }

        public void run() {
            onBackground();
        }

        public void onBackground() {
        }

        /** After the work succeeded, on the main thread. */
        public void onComplete() {
            onSuccess();
        }

        public void onSuccess() {
            onPostExecute();
        }

        public void onPostExecute() {
        }

        /** The work threw; on the main thread. */
        public void onError(Throwable throwable) {
            throwable.printStackTrace();
        }

        /** After onComplete or onError. */
        public void onFinished() {
        }

        /** The task was cancelled before it finished. */
        public void onCancel() {
        }
    }

    /**
     * A task that turns a value into a result in the background and receives the result on the
     * main thread. Each stage has several names; a task overrides the ones it uses.
     */
    public abstract static class LoaderCallbacks<A, B> {

        final A param;

        public LoaderCallbacks() {
            this(null);
        }

        public LoaderCallbacks(A param) {
            this.param = param;
        }

        /** Before the work, on the calling thread. */
        public void onPreExecute() {
        }

        /** The work, on a background thread. */
        public B doInBackground(A param) {
            return doWork(param);
        }

        public B doWork(A param) {
            return load(param);
        }

        public B load(A param) {
            return transform(param);
        }

        public B transform(A param) {
            return buildCards(param);
        }

        public B buildCards(A param) {
            return null;
        }

        /** The result, on the main thread. */
        public void onPostExecute(B result) {
            onSuccess(result);
        }

        public void onSuccess(B result) {
            onResult(result);
        }

        public void onResult(B result) {
        }

        /** After onPostExecute. */
        public void onComplete() {
        }

        /** The work threw; on the main thread. */
        public void onError(Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
