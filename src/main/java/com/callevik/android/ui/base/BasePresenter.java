package com.callevik.android.ui.base;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.types.Preferences;

import io.reactivex.disposables.CompositeDisposable;

import navigation.AppContainer;
import rx.schedulers.SchedulerProvider;

/**
 * Base of the presenters. It holds the view it was built for (the screen, as the graph hands it
 * over), the schedulers and the disposables of its work, and the fields BasePresenterInjector
 * sets: the AppContainer (kept as databaseHelper), the ObjectMapper and the Preferences.
 */
public class BasePresenter<V> {

    public AppContainer databaseHelper;
    public ObjectMapper objectMapper;
    public Preferences preferences;

    // The one data container of the app; databaseHelper, once injected, is the same object.
    public final AppContainer dataManager;
    protected final SchedulerProvider schedulerProvider;
    protected final CompositeDisposable compositeDisposable;

    private V view;

    @SuppressWarnings("unchecked")
    public BasePresenter(ToastView view, SchedulerProvider schedulerProvider,
                         CompositeDisposable compositeDisposable) {
        this.view = (V) view;
        this.schedulerProvider = schedulerProvider;
        this.compositeDisposable = compositeDisposable;
        this.dataManager = AppContainer.getInstance();
    }

    public void onAttach(V view) {
        this.view = view;
    }

    /**
     * Drops the view and cancels the work still running for it; the disposables stay usable for
     * a later attach.
     */
    public void onDetach() {
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
        view = null;
    }

    /**
     * Disposes of the work still running; the view stays attached.
     */
    public void onDestroy() {
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
        }
    }

    public boolean isViewAttached() {
        return view != null;
    }

    public V getView() {
        return view;
    }

    public V getMvpView() {
        return view;
    }

    public AppContainer getDatabaseHelper() {
        return databaseHelper;
    }

    public ObjectMapper getObjectMapper() {
        return objectMapper;
    }

    public Preferences getPreferences() {
        return preferences;
    }

    public SchedulerProvider getSchedulerProvider() {
        return schedulerProvider;
    }

    public SchedulerProvider getScheduler() {
        return schedulerProvider;
    }

    public CompositeDisposable getCompositeDisposable() {
        return compositeDisposable;
    }

    public CompositeDisposable getDisposables() {
        return compositeDisposable;
    }
}
