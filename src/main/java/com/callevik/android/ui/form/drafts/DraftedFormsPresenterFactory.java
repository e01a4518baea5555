package com.callevik.android.ui.form.drafts;

import com.callevik.android.ui.base.ToastView;
import com.callevik.android.ui.chat.ChatListView;

import rx.schedulers.SchedulerProvider;

public final class DraftedFormsPresenterFactory<V extends ChatListView>
        implements tn.a_2 {

    /**
     * Returns a new presenter on every call; no instance is cached or reused here.
     */
    public static <V extends ChatListView> DraftedFormsListPresenter<V> createPresenter(ToastView toastView, SchedulerProvider schedulerProvider, io.reactivex.disposables.a_2 subscriptions) {
        return new DraftedFormsListPresenter<>(toastView, schedulerProvider, subscriptions);
    }
}
