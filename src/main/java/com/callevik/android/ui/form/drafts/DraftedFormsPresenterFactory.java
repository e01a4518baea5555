/*
 * Builds a DraftedFormsListPresenter from a toast view, a scheduler provider and a disposable
 * container, with the view type inferred at the call site.
 */
package com.callevik.android.ui.form.drafts;

import com.callevik.android.ui.base.ToastView;
import com.callevik.android.ui.chat.ChatListView;

import rx.schedulers.SchedulerProvider;

public final class DraftedFormsPresenterFactory<V extends ChatListView> {

    public static <V extends ChatListView> DraftedFormsListPresenter<V> createPresenter(ToastView toastView, SchedulerProvider schedulerProvider, io.reactivex.disposables.CompositeDisposable subscriptions) {
        return new DraftedFormsListPresenter<>(toastView, schedulerProvider, subscriptions);
    }
}
