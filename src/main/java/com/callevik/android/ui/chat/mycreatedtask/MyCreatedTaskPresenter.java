/*
 * Loads one group by id and reports it to the view. loadGroup shows the progress bar and reads the
 * group from the group repository on the io scheduler. On success it hides the bar and passes the
 * group to showGroup. On failure it prints the stack trace, hides the bar and calls showError. The
 * subscription is added to the presenter's composite disposable.
 */
package com.callevik.android.ui.chat.mycreatedtask;

import com.callevik.android.models.ModelGroup;
import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.ToastView;

import io.reactivex.disposables.CompositeDisposable;

import java.util.UUID;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import rx.schedulers.SchedulerProvider;

public class MyCreatedTaskPresenter<V extends MyCreatedTaskView> extends BasePresenter<V> {


    public MyCreatedTaskPresenter(ToastView view, SchedulerProvider scheduler, CompositeDisposable compositeDisposable) {
        super(view, scheduler, compositeDisposable);
    }


    public void loadGroup(UUID groupId) {
        // getView is used without an attachment check, so a view must be attached when loadGroup
        // is called.
        getView().showProgressBar();

        // Wrapping the id in just and flatMap delays the repository call until subscription. The
        // call then runs on the io thread chosen by subscribeOn, not on the caller's thread.
        getDisposables().add(Observable.just(groupId)
                .flatMap(new Function<UUID, ObservableSource<ModelGroup>>() {
                    @Override
                    public ObservableSource<ModelGroup> apply(UUID groupId) {
                        // Observable.just rejects null. If the repository returns null for an
                        // unknown id, flatMap routes the resulting exception to the error
                        // consumer, not to showGroup.
                        return Observable.just(databaseHelper.getGroupRepository().getGroup(groupId));
                    }
                }).subscribeOn(getScheduler().io())
                .observeOn(getScheduler().computation())
                .subscribe(new Consumer<ModelGroup>() {
                               @Override
                               public void accept(ModelGroup group) {
                                   getView().hideProgressBar();
                                   getView().showGroup(group);
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) {
                                   throwable.printStackTrace();
                                   getView().hideProgressBar();
                                   getView().showError();
                               }
                           }
                ));
    }

}
