/*
 * Drives the alerts screen: it pages alerts from the local repository into the view's list, pulls
 * more pages from the server into that repository, and sends read status changes to the server.
 * Each operation does its work on the io scheduler, diffs the view's current list against the
 * rebuilt one, swaps the list with showAlerts, then delivers the diff on the computation
 * scheduler. canLoadMore and hasNewer gate local paging, while isIdle and reachedEnd gate server
 * fetches. initService must run first, since the status update and server fetch use alertService.
 */
package com.callevik.android.ui.alerts;

import android.util.Pair;

import androidx.recyclerview.widget.DiffUtil;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.ModelAlert;
import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.ToastView;

import api.ApiClient;
import api.CompanyApi;
import api.DirectoryCallback;

import app.util.Checks;
import app.util3.AppUtils;

import io.reactivex.disposables.CompositeDisposable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import rx.schedulers.SchedulerProvider;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class NotificationPresenter<V extends NotificationView> extends BasePresenter<V> {

    private CompanyApi alertService;
    /**
     * Set when a local page comes back short (under 20); from then on loadNextPage goes to the
     * server instead of the local store.
     */
    private boolean hasNewer = false;
    /**
     * Set once a server page is empty or short; nothing in this class clears it, so server fetches
     * stop for this presenter's lifetime.
     */
    private boolean reachedEnd = false;
    /**
     * False while a server fetch is in flight, so fetchNewerAlerts never starts a second; restored
     * on both success and error.
     */
    private boolean isIdle = true;
    /**
     * False while a local page is loading; cleared at the start of loadNextPage and restored in
     * both subscriber callbacks.
     */
    private boolean canLoadMore = true;

    public NotificationPresenter(
            ToastView toastView,
            SchedulerProvider schedulerProvider,
            CompositeDisposable disposables){
        super(toastView, schedulerProvider, disposables);
    }

    public void initService(){
        alertService = ApiClient.getInstance().createService(CompanyApi.class);
    }

    /**
     * Returns what ApiClient.executeSafely yields; markAlertRead treats anything Checks.isTrue
     * rejects as a failure.
     */
    private Boolean requestStatusUpdate(HashMap updateStatus) {
        return ApiClient.executeSafely(alertService.updateAlerts(updateStatus), null);
    }

    /**
     * Linear scan for the first alert with a matching UUID, or -1 if none; for example, looking up
     * B in [A, B, C] gives 1.
     */
    private Integer indexOfAlert(UUID id, ArrayList<ModelAlert> l){
        int currentIndex = -1;
        for(ModelAlert mA : l){
            currentIndex ++;
            if(Checks.uuidsEqual(mA.getAlertId(), id)){
                return currentIndex;
            }
        }

        return -1;
    }

    /**
     * Sends READ or UNREAD to the server, and only after it is accepted updates the stored alert
     * and refreshes its row. A rejected request shows the offline state. An accepted update for an
     * alert missing from the current list leaves both the stored copy and the UI unchanged.
     */
    public void markAlertRead(UUID alertId, boolean read){

        getDisposables().add(
                Observable.just(alertId)
                        .flatMap(new Function<UUID, ObservableSource<Pair<Boolean, Integer>>>() {
                            @Override
                            public ObservableSource<Pair<Boolean, Integer>> apply(UUID uuid) throws Exception {
                                

                                HashMap updateMap = new HashMap();
                                updateMap.put("alertId", alertId);

                                if(read){
                                    updateMap.put("status",  "READ");
                                } else {
                                    updateMap.put("status",  "UNREAD");
                                }

                                if(Checks.isTrue(requestStatusUpdate(updateMap))){
                                    // The alert must exist locally; its own id is then used to
                                    // find its row.
                                    ModelAlert mAlert = databaseHelper.getAlertRepository().findById(alertId);


                                    int indexOfAlert = indexOfAlert(mAlert.getAlertId(), getView().getAlerts());

                                    // Returning (true, -1) makes the subscriber skip both the row
                                    // refresh and the offline message.
                                    if(Checks.intsEqual(indexOfAlert, -1)){
                                        return Observable.just(new Pair<>(true, indexOfAlert));
                                    }

                                    if(read){
                                        mAlert.setStatus("READ");
                                    } else {
                                        mAlert.setStatus("UNREAD");
                                    }

                                    // The stored copy is written before the list entry is
                                    // replaced, so a later reload from the repository shows the
                                    // same status.
                                    databaseHelper.getAlertRepository().getDao().createOrUpdate(mAlert);

                                    getView().getAlerts().set(indexOfAlert, mAlert);

                                    return Observable.just(new Pair<>(true, indexOfAlert));
                                }

                                // The null index is never read: the subscriber checks the flag
                                // first and shows offline.
                                return Observable.just(new Pair<>(false, null));
                            }
                        })
                        .subscribeOn(getScheduler().io())
                        .observeOn(getScheduler().computation())
                        .subscribe(new Consumer<Pair<Boolean, Integer>>() {
                            @Override
                            public void accept(Pair<Boolean, Integer> indexOfEntry) throws Exception {
                                if(Checks.isTrue(indexOfEntry.first) && Checks.intsDiffer(indexOfEntry.second, -1)){
                                    getView().updateItemAt(indexOfEntry.second);
                                } else if(Checks.not(indexOfEntry.first)){
                                    getView().showOffline();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                            }
                        })
        );
    }

    /**
     * Appends up to 20 older alerts from the local store. While a page is loading, calls do
     * nothing; once the store has run short, calls go to the server fetch instead.
     */
    public synchronized void loadNextPage() {
        if(Checks.isTrue(canLoadMore) && Checks.not(hasNewer)) {
            // Cleared before the async work starts, so repeated scroll callbacks cannot queue
            // overlapping pages.
            canLoadMore = false;

            getDisposables().add(
                    Observable.just(1)
                            .flatMap(new Function<Integer, ObservableSource<Pair<Boolean, DiffUtil.DiffResult>>>() {
                                @Override
                                public ObservableSource<Pair<Boolean, DiffUtil.DiffResult>> apply(Integer integer) throws Exception {
                                    ArrayList<ModelAlert> newAlerts = new ArrayList<>();
                                    ArrayList<ModelAlert> fetchedAlerts = new ArrayList<>();


                                    if(Checks.isEmptyList(getView().getAlerts())){
                                        fetchedAlerts = (ArrayList<ModelAlert>) databaseHelper.getAlertRepository().findLatest(20l);
                                        newAlerts.addAll(fetchedAlerts);
                                    } else {
                                        // Keeps every shown alert and appends up to 20 created
                                        // before the last one; if the last has no creation time,
                                        // nothing is added.
                                        ModelAlert lastAlert = (ModelAlert) Checks.lastOrNull(getView().getAlerts());
                                        newAlerts.addAll(getView().getAlerts());

                                        if (Checks.isNotNull(lastAlert.getCreatedOn())) {
                                            fetchedAlerts = (ArrayList<ModelAlert>) databaseHelper.getAlertRepository().findOlderThan(lastAlert.getCreatedOn(), 20l);
                                        }
                                        newAlerts.addAll(fetchedAlerts);
                                    }


                                    // For example, 12 fetched sets hasNewer, so once this page is
                                    // shown the server is asked for more, and later calls skip the
                                    // local store.
                                    hasNewer = fetchedAlerts.size() < 20;

                                    // The diff is taken against the list the view still holds,
                                    // which is why it comes before showAlerts.
                                    DiffUtil.DiffResult result = DiffUtil.calculateDiff(new AlertDiffUtil(getView().getAlerts(), newAlerts));

                                    getView().showAlerts(newAlerts);

                                    return Observable.just(new Pair<>(hasNewer, result));
                                }
                            })
                            .subscribeOn(getScheduler().io())
                            .observeOn(getScheduler().computation())
                            .subscribe(new Consumer<Pair<Boolean, DiffUtil.DiffResult>>() {
                                @Override
                                public void accept(Pair<Boolean, DiffUtil.DiffResult> booleanDiffResultPair) throws Exception {
                                    if(Checks.isTrue(booleanDiffResultPair.first)){
                                        getView().dispatchDiffResult(booleanDiffResultPair.second);
                                        fetchNewerAlerts();
                                    } else {
                                        getView().dispatchDiffResult(booleanDiffResultPair.second);
                                    }
                                    // Re-enabled only after the diff is dispatched, so the next
                                    // page builds on the updated list.
                                    canLoadMore = true;


                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    throwable.printStackTrace();
                                    canLoadMore = true;
                                }
                            })
            );


        } else if (Checks.isTrue(canLoadMore) && Checks.isTrue(hasNewer)){
            // The local store is already known to be short, so go straight to the server, subject
            // to that method's own guard.
            fetchNewerAlerts();
        }
    }

    /**
     * Puts alerts newer than the first shown one at the front and reports how many arrived; with
     * an empty list it loads the 20 most recent. No flag gates it, so it can run alongside a page
     * load.
     */
    public synchronized void refreshAlerts() {
        getDisposables().add(
                Observable.just(1)
                        .flatMap(new Function<Integer, ObservableSource<Pair<DiffUtil.DiffResult, Integer>>>() {
                            @Override
                            public ObservableSource<Pair<DiffUtil.DiffResult, Integer>> apply(Integer integer) throws Exception {
                                ArrayList<ModelAlert> newAlerts = new ArrayList<>();
                                ArrayList<ModelAlert> fetchedAlerts = new ArrayList<>();


                                if(Checks.isEmptyList(getView().getAlerts())){
                                    fetchedAlerts = (ArrayList<ModelAlert>) databaseHelper.getAlertRepository().findLatest(20l);
                                    newAlerts.addAll(fetchedAlerts);
                                } else {
                                    // The first entry is treated as the newest shown; if it has no
                                    // creation time, nothing newer is fetched.
                                    ModelAlert firstAlert = getView().getAlerts().get(0);


                                    if (Checks.isNotNull(firstAlert.getCreatedOn())) {
                                        fetchedAlerts = (ArrayList<ModelAlert>) databaseHelper.getAlertRepository().findNewerThan(firstAlert.getCreatedOn());
                                    }
                                    // For example, 3 newer alerts plus 20 shown give 23 rows and a
                                    // count of 3.
                                    newAlerts.addAll(fetchedAlerts);
                                    newAlerts.addAll(getView().getAlerts());

                                }



                                DiffUtil.DiffResult result = DiffUtil.calculateDiff(new AlertDiffUtil(getView().getAlerts(), newAlerts));

                                getView().showAlerts(newAlerts);

                                return Observable.just(new Pair<>(result, fetchedAlerts.size()));
                            }
                        })
                        .subscribeOn(getScheduler().io())
                        .observeOn(getScheduler().computation())
                        .subscribe(new Consumer<Pair<DiffUtil.DiffResult, Integer>>() {
                            @Override
                            public void accept(Pair<DiffUtil.DiffResult, Integer> booleanDiffResultPair) throws Exception {
                                getView().dispatchDiffResult(booleanDiffResultPair.first);
                                // On a first load, the count is the size of that initial batch,
                                // not zero.
                                getView().showNewCount(booleanDiffResultPair.second);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                            }
                        })
        );
    }

    /**
     * Reloads the list after an alert arrived or changed: alerts newer than the first shown one
     * are put in front, as refreshAlerts does.
     */

    private synchronized void  fetchNewerAlerts() {
        // Allows one server fetch at a time and none once the server has signalled the end. When
        // offline, it only shows the offline state and stays idle.
        if(Checks.isTrue(isIdle) && Checks.not(reachedEnd)) {
            if(!AppUtils.isNetworkConnected()){
                getView().showOffline();
                isIdle = true;
                return;
            }
            // Marked busy on the calling thread before scheduling, so a second call made before
            // the work starts is turned away.
            isIdle = false;
            getView().showLoading();

            getDisposables().add(
                    Observable.just(1)
                            .flatMap(new Function<Integer, ObservableSource<Pair<Boolean, DiffUtil.DiffResult>>>() {
                                @Override
                                public ObservableSource<Pair<Boolean, DiffUtil.DiffResult>> apply(Integer integer) throws Exception {
                                    ArrayList<ModelAlert> newAlerts = new ArrayList<>();

                                    // The server round trip saves fetched alerts to the repository
                                    // first, so the local query below can include them.
                                    Boolean dataChanged = fetchOlderAlerts();



                                    // With more than one row, the last row is dropped and up to 20
                                    // alerts older than the second-to-last are appended. For
                                    // example, 21 rows keep the first 20 and query alerts older
                                    // than index 19. With one row or none, the 20 most recent are
                                    // loaded.
                                    if(getView().getAlerts().size() > 1){
                                        ModelAlert secondToLastAlert = (ModelAlert) Checks.secondToLastItem(getView().getAlerts());
                                        newAlerts.addAll(getView().getAlerts().subList(0, getView().getAlerts().size() - 1));

                                        if (Checks.isNotNull(secondToLastAlert.getCreatedOn())) {
                                            newAlerts.addAll(databaseHelper.getAlertRepository().findOlderThan(secondToLastAlert.getCreatedOn(), 20l));
                                        }

                                    } else {
                                        newAlerts.addAll(databaseHelper.getAlertRepository().findLatest(20l));
                                    }

                                    DiffUtil.DiffResult result = DiffUtil.calculateDiff(new AlertDiffUtil(getView().getAlerts(), newAlerts));
                                    // The view's list is replaced here in every case; below, the
                                    // diff reaches the adapter only when the server call returned
                                    // true.
                                    getView().showAlerts(newAlerts);
                                    return Observable.just(new Pair<>(dataChanged, result));
                                }
                            })
                            .subscribeOn(getScheduler().io())
                            .observeOn(getScheduler().computation())
                            .subscribe(new Consumer<Pair<Boolean, DiffUtil.DiffResult>>() {
                                @Override
                                public void accept(Pair<Boolean, DiffUtil.DiffResult> booleanDiffResultPair) throws Exception {
                                    if(Checks.isTrue(booleanDiffResultPair.first)) {
                                        getView().applyDiffResult(booleanDiffResultPair.second);
                                    }
                                    isIdle = true;
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    throwable.printStackTrace();
                                    isIdle = true;
                                }
                            })
            );
        }
    }

    /**
     * Runs the server request for fetchNewerAlerts and returns ApiClient.executeSafely's result as
     * that method's changed flag.
     */
    private Boolean fetchOlderAlerts() {
        isIdle = false;


        // With more than one row, the request is keyed by the second-to-last alert's id, matching
        // the rebuild in fetchNewerAlerts; otherwise the latest 20 are requested.
        return ApiClient.executeSafely(getView().getAlerts().size() > 1  ? alertService.getAlerts(((ModelAlert) Checks.secondToLastItem(getView().getAlerts())).getAlertId(), 20) : alertService.getLatestAlerts(20), new DirectoryCallback() {
            @Override
            public void onError(SPResult spResult) {

                // A collection type makes Jackson build ModelAlert objects instead of generic
                // maps.
                ArrayList<ModelAlert> fetchedAlerts =  objectMapper.convertValue(spResult.getResponse(), objectMapper.getTypeFactory().constructCollectionType(List.class, ModelAlert.class));

                saveAlerts(fetchedAlerts);

                // Fewer than 20 means there is no further page; for example, 7 results set
                // reachedEnd.
                if(Checks.isEmptyList(fetchedAlerts) || fetchedAlerts.size() < 20){
                    reachedEnd = true;
                }
            }

            @Override
            public void onSuccess(SPResult spResult) {

            }

            @Override
            public void onFailure(Throwable throwable) {

            }
        });


    }

    /**
     * Each alert gets its own createOrUpdate, so an existing id is updated rather than duplicated;
     * a SQL error on one is printed and the rest are still saved.
     */
    private void saveAlerts(ArrayList<ModelAlert> fetchedAlerts) {
        for(ModelAlert mAlert : fetchedAlerts){
            try {
                databaseHelper.getAlertRepository().getDao().createOrUpdate(mAlert);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

}
