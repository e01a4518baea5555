/*
 * Presenter for the search-and-forms filters fragment that adds nothing yet to BasePresenter; it
 * only passes the toast view, scheduler provider and disposable container up.
 */
package com.callevik.android.ui.search;

import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.ToastView;

import rx.schedulers.SchedulerProvider;

public class SearchAndFormsFiltersFragmentPresenter<V> extends BasePresenter<V> {

    //region constructors
    public SearchAndFormsFiltersFragmentPresenter(ToastView toastView, SchedulerProvider schedulerProvider, io.reactivex.disposables.CompositeDisposable compositeDisposable) {
        super(toastView, schedulerProvider, compositeDisposable);
    }
    //endregion

}
