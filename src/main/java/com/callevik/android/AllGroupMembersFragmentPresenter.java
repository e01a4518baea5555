/*
 * Loads a group's members off the main thread and shows them in a GroupMembersView, with the given
 * member placed first. The loading indicator is shown before the background work and hidden after
 * both success and error.
 */
package com.callevik.android;

import com.callevik.android.data.local.AppComponentHolder;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.ToastView;
import rx.schedulers.SchedulerProvider;
import tasks.AsyncTaskBuilder;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

public class AllGroupMembersFragmentPresenter<V extends GroupMembersView> extends BasePresenter<V> {

    public AllGroupMembersFragmentPresenter(ToastView dataManager, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        super(dataManager, schedulerProvider, compositeDisposable);
    }
    public void loadMembers(final ModelGroup group, final ModelGroupMember member) {
        new AsyncTaskBuilder<>().execute(new AsyncTaskBuilder.LoaderCallbacks<List, List>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                ((GroupMembersView)getMvpView()).showLoading();
            }

            @Override
            public List doInBackground(List list) {
                List<ModelGroupMember> groupMembers = AppComponentHolder.get().groupMemberDao().getMembersOfGroup(group);
                // Inserting at index 0 requires the DAO to return CompositeDisposable modifiable list.
                groupMembers.add(0,member);
                // The extra member is added without a duplicate check, so if the DAO list already
                // holds it, it appears twice.
                return groupMembers;
            }

            // On failure the view's list is left unchanged and only the loading indicator is
            // hidden.
            @Override
            public void onError(Throwable t) {
                ((GroupMembersView)getMvpView()).hideLoading();
            }

            @Override
            public void onPostExecute(List list) {
                // The list reaches the view only after the loading indicator is hidden.
                super.onPostExecute(list);
                ((GroupMembersView)getMvpView()).hideLoading();
                ((GroupMembersView)getMvpView()).showMembers(list);
            }
        });
    }
}
