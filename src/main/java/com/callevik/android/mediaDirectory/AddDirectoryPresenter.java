/*
 * Backs the directory screen. It creates and deletes directories through DirectoryApi, mirrors
 * those changes in the local mediaDirectory repository, and reads directories, the group and the
 * logged-in user's membership from the database. Server calls go through
 * ApiClient.enqueueWithExecutor, and the local database is updated only inside the success
 * callbacks. Database reads run off the main thread, either through an Rx chain or through
 * AsyncTaskBuilder. Each read is added to the shared disposables, so disposing them cancels the
 * work. Results reach the view through getView(), and deletions are announced on the EventBus.
 */
package com.callevik.android.mediaDirectory;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import app.events.DirectoryDeletedEvent;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.R;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelMediaDirectory;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.ToastView;

import app.util3.UiUtils;

import api.ApiClient;
import api.DirectoryApi;
import api.ItemClickListener;
import api.ResultCallback;

import app.dialogs.SpinnerDialogFragment;

import rx.schedulers.SchedulerProvider;

import tasks.AsyncTaskBuilder;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

public class AddDirectoryPresenter<V extends AddDirectoryView> extends BasePresenter<V> {

    public AddDirectoryPresenter(ToastView view, SchedulerProvider scheduler, io.reactivex.disposables.CompositeDisposable disposables) {
        super(view, scheduler, disposables);
    }

    /**
     * A new directory starts with an empty url, is not importable, and belongs only to the given
     * group.
     */
    private ModelMediaDirectory buildDirectory(String name, String groupId) {
        ModelMediaDirectory directory = new ModelMediaDirectory();
        directory.setName(name);
        directory.setUrl("");
        directory.setImportable(false);
        directory.setGroups(new String[]{groupId});
        return directory;
    }

    /**
     * Sends a create request with a progress label. On success it converts the response into a
     * directory, stores it locally unless a row with the same id and group already exists, and
     * passes it to the view.
     */
    public void createFolder(Context context, String filename, final String groupId) {
        ApiClient.enqueueWithExecutor(ApiClient.getInstance().createService(DirectoryApi.class)
                .createDirectory(buildDirectory(filename, groupId)), context.getString(R.string.creating_folder), new ResultCallback() {
            @Override
            public void execute(SPResult result) {


                try {
                    // The response object is converted to ModelMediaDirectory by writing it to
                    // JSON and reading the JSON back.
                    String json = objectMapper.writeValueAsString(result.getResponse());
                    ModelMediaDirectory directory = objectMapper.readValue(json, ModelMediaDirectory.class);

                    // The group id comes from the caller's argument. It must be a valid UUID
                    // string, or UUID.fromString throws.
                    directory.setGroupId(UUID.fromString(groupId));

                    ModelMediaDirectory mediaFolder = databaseHelper.getMediaDirectoryRepository().findByUniqueIdAndGroupId(UUID.fromString(directory.getDirectoryId()),
                            directory.getGroupId());

                    // Checking first avoids a duplicate local row when the directory is already
                    // stored; the view is still given the directory in either case.
                    if (mediaFolder == null) {
                        databaseHelper.getMediaDirectoryRepository().getDao().create(directory);
                    }

                    getView().showDirectory(directory);

                } catch (IOException e) {
                    UiUtils.showShortToastResource(R.string.invalid_response);
                    e.printStackTrace();
                } catch (SQLException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Loads every local directory of one group on the io scheduler and delivers the list to the
     * view on the main thread. Any failure is printed and shown as a generic error toast.
     */
    public void loadDirectories(String groupId) {

        getDisposables()
                .add(io.reactivex.Observable.just(groupId)
                        .flatMap(new io.reactivex.functions.Function<String, io.reactivex.ObservableSource<List<ModelMediaDirectory>>>() {
                            @Override
                            public io.reactivex.ObservableSource<List<ModelMediaDirectory>> apply(String groupId) {
                                // defer postpones the database query until subscription, so it
                                // runs on the io scheduler; Observable.just alone would query
                                // while the chain is being built.
                                return io.reactivex.Observable.defer(new Callable<io.reactivex.ObservableSource<? extends List<ModelMediaDirectory>>>() {
                                    @Override
                                    public io.reactivex.ObservableSource<? extends List<ModelMediaDirectory>> call() {
                                        return io.reactivex.Observable.just(
                                                databaseHelper.getMediaDirectoryRepository().findAllByGroupId(UUID.fromString(groupId)));
                                    }
                                });
                            }
                        })

                        .subscribeOn(getScheduler().io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new io.reactivex.functions.Consumer<List<ModelMediaDirectory>>() {
                               @Override
                               public void accept(List<ModelMediaDirectory> directories) {
                                   getView().showDirectories(directories);
                               }
                           }, new io.reactivex.functions.Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) {
                                   throwable.printStackTrace();
                                   getView().showToastRes(R.string.some_error_occured_please_try_later);
                               }
                           }));

    }

    /**
     * Shows a one-entry list holding only "delete". The clicked index is not checked, so picking
     * any entry starts deletion of this directory.
     */
    public void showDeleteOptions(final Context context, final ModelMediaDirectory directory, final int position) {

        ArrayList<String> options = new ArrayList<>();
        options.add(context.getString(R.string.delete));

        SpinnerDialogFragment.showListWithCallback(options, "optionsList",
                null, true, new ItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int option,
                            long l, SpinnerDialogFragment dialog, Object data) {
                        // DELETE
                        ApiClient.enqueueWithExecutor(ApiClient.getInstance().createService(DirectoryApi.class)
                                        .deleteDirectory(directory.getGroupId().toString(), directory.getDirectoryId()),
                                context.getString(R.string.deleting_directory),
                                new ResultCallback() {
                                    @Override
                                    public void execute(SPResult result) {

                                        try {
                                            // The directory row is deleted before the media stored
                                            // under its id. A database error is printed, and the
                                            // event below is posted anyway.
                                            databaseHelper.getMediaDirectoryRepository().getDao().delete(directory);

                                            databaseHelper.getMediaDirectoryRepository().deleteDirectoryMedia(UUID.fromString(directory.getDirectoryId()));
                                        } catch (SQLException e) {
                                            e.printStackTrace();
                                        }

                                        // The event carries the position that showDeleteOptions
                                        // was called with, so subscribers can tell which row it
                                        // was.
                                        DirectoryDeletedEvent event = new DirectoryDeletedEvent(position);
                                        de.greenrobot.event.EventBus.getDefault().post(event);

                                    }
                                });
                    }
                });

    }

    /**
     * Reads the logged-in user's membership in the group. The view's progress is shown before the
     * read and hidden on both success and error.
     */
    public void loadGroupMember(UUID groupId) {
        getDisposables()
                .add(new AsyncTaskBuilder<UUID, ModelGroupMember>()
                        .start(new AsyncTaskBuilder.LoaderCallbacks<UUID, ModelGroupMember>() {
                            @Override
                            public void onPreExecute() {
                                super.onPreExecute();
                                getView().showProgress();
                            }

                            @Override
                            public void onPostExecute(ModelGroupMember groupMember) {
                                super.onPostExecute(groupMember);
                                getView().hideProgress();
                                getView().showGroupMember(groupMember);
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                throwable.printStackTrace();
                                getView().hideProgress();
                                UiUtils.showLongToast(ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.some_error_occured));
                            }

                            @Override
                            public ModelGroupMember doInBackground(UUID aVoid) {
                                // The task's input parameter is ignored; the query uses the
                                // captured groupId and the stored logged-in user id.
                                return databaseHelper.getGroupMemberDao().getMemberOf(groupId, preferences.getLoggedInUserId());
                            }
                        }));
    }

    /**
     * Reads the group from the database without showing progress and passes editable through
     * unchanged to showGroup.
     */
    public void loadGroup(UUID groupId, boolean editable) {
        getDisposables().add(new AsyncTaskBuilder<UUID, ModelGroup>()
                .start(new AsyncTaskBuilder.LoaderCallbacks<UUID, ModelGroup>() {
                    @Override
                    public void onError(Throwable throwable) {
                        throwable.printStackTrace();
                        UiUtils.showLongToast(ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.some_error_occured));
                    }

                    @Override
                    public void onPreExecute() {
                        super.onPreExecute();
                    }

                    @Override
                    public ModelGroup doInBackground(UUID aVoid) {
                        return databaseHelper.getGroupRepository().getGroup(groupId);
                    }

                    @Override
                    public void onPostExecute(ModelGroup model) {
                        super.onPostExecute(model);
                        getView().showGroup(model, editable);
                    }
                }));
    }

}
