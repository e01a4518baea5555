/*
 * Presenter for the grid screen that adds no behaviour of its own; it passes the view, scheduler
 * provider and disposable container straight to BasePresenter.
 */
package com.callevik.android.ui.chat.gridview

import com.callevik.android.ui.base.BasePresenter
import com.callevik.android.ui.base.ToastView
import io.reactivex.disposables.CompositeDisposable
import rx.schedulers.SchedulerProvider

class GroupGridViewActivityPresenter<V>(iView: ToastView,
                                        schedulerProvider: SchedulerProvider,
                                        compositeDisposable: CompositeDisposable
) : BasePresenter<V>(iView, schedulerProvider, compositeDisposable)
