package com.callevik.android.ui.chat.gridview

import com.callevik.android.ui.base.BasePresenter
import com.callevik.android.ui.base.BaseView
import io.reactivex.disposables.CompositeDisposable
import rx.schedulers.SchedulerProvider

/**
 * Adds no members of its own; all behaviour comes from BasePresenter.
 */
class GroupGridViewActivityPresenter<V>(iView: BaseView,
                                        schedulerProvider: SchedulerProvider,
                                        compositeDisposable: CompositeDisposable
) : BasePresenter<V>(iView, schedulerProvider, compositeDisposable)
