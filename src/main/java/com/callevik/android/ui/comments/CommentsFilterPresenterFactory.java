package com.callevik.android.ui.comments;

import com.callevik.android.ui.base.ToastView;
import com.callevik.android.ui.search.SearchView2;

import rx.schedulers.SchedulerProvider;

public final class CommentsFilterPresenterFactory<V extends SearchView2> implements tn.a_2 {

    public static  <V extends SearchView2> CommentsFilterPresenter<V> newInstance(ToastView view, SchedulerProvider schedulerProvider, io.reactivex.disposables.a_2 disposables) {
        return new CommentsFilterPresenter<V>(view, schedulerProvider, disposables);
    }
}
