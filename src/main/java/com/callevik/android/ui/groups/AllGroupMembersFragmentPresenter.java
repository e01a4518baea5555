/*
 * Loads a group's members off the main thread and hands them to the view with the given admin at
 * the top. loadMembers runs through AsyncTaskBuilder callbacks: the progress bar is shown before
 * the work starts, the DAO query runs in the background, and the result list goes to showMembers
 * once the progress bar is hidden. On error the progress bar is only hidden.
 */
package com.callevik.android.ui.groups;

import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.ToastView;

import navigation.AppContainer;
import rx.schedulers.SchedulerProvider;
import tasks.AsyncTaskBuilder;

import java.util.List;

public class AllGroupMembersFragmentPresenter<V extends AllGroupMembersView> extends BasePresenter<V> {
    public void loadMembers(ModelGroup group, ModelGroupMember groupAdmin) {
        new AsyncTaskBuilder<>()
                .execute(
                        new AsyncTaskBuilder.LoaderCallbacks<List, List>() {
                            @Override
                            public void onPreExecute() {
                                super.onPreExecute();
                                getView().showProgressBar();
                            }

                            @Override
                            public List doInBackground(List data) {
                                // The DAO result must be a mutable list, because add is called on
                                // it.
                                List list = AppContainer.Companion.getInstance().getGroupMemberDao().getMembersOfGroup(group);
                                // The admin is put at index 0 without checking whether the query
                                // already returned it. A group with three members in the query
                                // result therefore produces four entries, admin first.
                                list.add(
                                        0,
                                        groupAdmin
                                );
                                return list;
                            }

                            @Override
                            public void onPostExecute(List data) {
                                super.onPostExecute(data);
                                getView().hideProgressBar();
                                getView().showMembers(data);
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                getView().hideProgressBar();
                            }
                        });
    }

    /**
     * Passes the view, scheduler provider and disposable container through to BasePresenter.
     */
    public AllGroupMembersFragmentPresenter(ToastView view, SchedulerProvider schedulerProvider, io.reactivex.disposables.CompositeDisposable compositeDisposable) {
        super(view, schedulerProvider, compositeDisposable);
    }
}
