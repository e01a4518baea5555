/*
 * Builds a MyCreatedTaskPresenter from a view, a scheduler provider and a disposable container.
 * The method's own type parameter V lets each caller choose the view type of the returned
 * presenter.
 */
package com.callevik.android.ui.chat.mycreatedtask;

import com.callevik.android.ui.base.ToastView;

import io.reactivex.disposables.CompositeDisposable;

import rx.schedulers.SchedulerProvider;

public final class MyCreatedTaskPresenterFactory<V extends MyCreatedTaskView> {
  public static <V extends MyCreatedTaskView> MyCreatedTaskPresenter<V> create(ToastView view, SchedulerProvider scheduler, CompositeDisposable compositeDisposable) {  
    return new MyCreatedTaskPresenter<V>(view, scheduler, compositeDisposable);
  }
}
