/*
 * Loads master-data rows and report rows for the master picker view and hands them to it as
 * MasterDataPojo lists through showItems. Two paths read the local repository on an RxJava chain
 * that subscribes on the io scheduler and observes on computation. The other two call the server
 * through ApiClient and convert the JSON payload with the shared Jackson ObjectMapper. Every path
 * shows a list, which is empty on failure, or a message, and most also dismiss the progress
 * dialog. Each Rx chain and async task is added to the shared CompositeDisposable.
 */
package com.callevik.android.ui.form.master;

import app.masterform.MasterCardView;

import app.util.Checks;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.R;
import com.callevik.android.models.MasterDataPojo;
import com.callevik.android.models.MasterDataRequestDto;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.NavigationNode;
import com.callevik.android.models.ReportConfig;
import com.callevik.android.models.ReportData;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.ToastView;
import com.callevik.android.utils.ReportDataUtils;

import app.formfields.FormFieldUtils;
import app.util3.AppUtils;
import app.util3.ChatTextUtils;
import app.util3.CollectionUtils;
import app.util3.UiUtils;

import api.ApiClient;
import api.FormApi;
import api.ReportService;
import api.ResultHandler;

import logging.Logger;

import tasks.AsyncTaskBuilder;

import io.reactivex.disposables.CompositeDisposable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import rx.schedulers.SchedulerProvider;

public class MasterCardFragmentPresenter<V extends MasterCardView> extends BasePresenter<V> {

    public MasterCardFragmentPresenter(ToastView dataManager, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        super(dataManager, schedulerProvider, compositeDisposable);
    }

    /**
     * Shows only those stored rows of the view's master whose row id appears in rowIds, in the
     * repository's order rather than the order of rowIds. A null repository result counts as
     * empty, and any error in the chain shows an empty list. Example: rowIds [r2] over stored rows
     * r1, r2, r3 yields [r2].
     */
    public void loadMasterDataByRowIds(List<UUID> rowIds){
        getDisposables().add(Observable.just(getView().getSchemaProperty())
                .flatMap(new Function<ModelSchemaProperty, ObservableSource<ArrayList>>() {
                    @Override
                    public ObservableSource<ArrayList> apply(ModelSchemaProperty modelSchemaProperty) throws Exception {
                        ArrayList<MasterDataPojo> masterDataPojoArrayList = (ArrayList<MasterDataPojo>) databaseHelper.getMasterDataRepository().findByMasterId(modelSchemaProperty.getMasterId());
                        if(masterDataPojoArrayList == null){
                            masterDataPojoArrayList = new ArrayList<>();
                        }
                        ArrayList<MasterDataPojo> selectedMasterDataPojoArrayList = new ArrayList<>();
                        if(Checks.hasItems(masterDataPojoArrayList)){
                            for(MasterDataPojo masterDataPojo : masterDataPojoArrayList){
                                // List.contains is a linear scan, so filtering costs stored rows
                                // times rowIds. Duplicate ids in rowIds do not duplicate the
                                // output.
                                if(rowIds.contains(masterDataPojo.getRowId())){
                                    selectedMasterDataPojoArrayList.add(masterDataPojo);
                                }
                            }
                        }
                        return Observable.just(selectedMasterDataPojoArrayList);
                    }
                })
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().computation())
                .subscribe(new Consumer<ArrayList>() {
                               @Override
                               public void accept(ArrayList list) {
                                   // Because of the observeOn above, this runs on the computation
                                   // scheduler, not the main thread.
                                   getView().showItems(list, true);
                                   AppUtils.dismissProgressDialog();
                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                getView().showItems(new ArrayList(), true);
                                AppUtils.dismissProgressDialog();
                            }
                        }));
    }

    /**
     * Reads the cached rows for this master and filter from the local repository and shows them in
     * one call, with an empty list on any failure.
     */
    public void loadOfflineResults(UUID companyId, ModelSchemaProperty schemaProperty) {
        getView().refresh();
        getDisposables().add(Observable.just(schemaProperty)
                .flatMap(new Function<ModelSchemaProperty, ObservableSource<ArrayList>>() {
                    @Override
                    public ObservableSource<ArrayList> apply(ModelSchemaProperty modelSchemaProperty) throws Exception {

                        Long lastSynced = 0l;

                        if (Checks.isNotNull(getView().getSelectedItems())
                                && getView().getSelectedItems().size() > 0) {

                            lastSynced = ((MasterDataPojo) getView().getSelectedItems().get(getView().getSelectedItems().size() - 1)).getUpdatedOn();
                        } else {

                            lastSynced = System.currentTimeMillis();
                        }
                        Logger.log("MASTER_ISSUE","fetchMasterResultsOfflineFromDbAndShowOnUI called");

                        // The lookup key is derived from both the company id and the property's
                        // filter expression, so rows are read per company and filter, not per
                        // master alone.
                        String composedKey = FormFieldUtils.computeHashKey(companyId.toString(), modelSchemaProperty.getFilterStringExpression());
                        ArrayList<MasterDataPojo> masterDataPojoArrayList = (ArrayList<MasterDataPojo>) databaseHelper.getMasterDataRepository().getMasterData(modelSchemaProperty.getMasterId(), composedKey);
                        if(masterDataPojoArrayList == null){
                            masterDataPojoArrayList = new ArrayList<>();
                        }
                        return Observable.just(masterDataPojoArrayList);
                    }
                })
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().computation())
                .subscribe(new Consumer<ArrayList>() {
                               @Override
                               public void accept(ArrayList list) {
                                   getView().showItems(list, true);
                                   // The query returns every row for the key at once, so the
                                   // chain ends here and closes the progress dialog on the UI
                                   // thread.
                                   getView().runOnUiThread(AppUtils::dismissProgressDialog);
                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                // Prints the failure and still shows an empty list, so the view is
                                // not left waiting on a failed read.
                                throwable.printStackTrace();
                                getView().showItems(new ArrayList(), true);
                                getView().runOnUiThread(AppUtils::dismissProgressDialog);
                            }
                        }));
    }

    /**
     * Asks the server for the first page of master rows matching masterSearchText: offset 0, at
     * most 50 rows, option filter off, keyed by the property's column key and composite field key.
     */
    public void fetchMasterDataPage(ModelSchemaProperty schemaProperty, UUID formId,
                                    UUID groupId, UUID companyId, String masterSearchText) {
        //-------------- Show search results ------------
        getView().refresh();
        MasterDataRequestDto masterDataRequest = new MasterDataRequestDto();
        masterDataRequest.setApplyOptionFilter(false);
        masterDataRequest.setFrom(0);
        masterDataRequest.setSize(50);
        masterDataRequest.setKey(schemaProperty.getColumnKey());
        masterDataRequest.setFormFieldKey(schemaProperty.getFieldCompositeKey());
        // Search configuration and comparator are copied only when set; otherwise the request
        // keeps its own defaults.
        if (Checks.isNotNull(schemaProperty.getSearchQueryConfiguration())) {
            masterDataRequest.setSearchQueryConfiguration(schemaProperty.getSearchQueryConfiguration());
        }
        if (Checks.isNotNull(schemaProperty.getComparatorType())) {
            masterDataRequest.setComparatorType(schemaProperty.getComparatorType());
        }
        // The request value is a one-element list holding the search text exactly as passed in,
        // which may be empty.
        List<Object> values = new ArrayList<>();
        values.add(masterSearchText);
        masterDataRequest.setValue(values);

        FormApi formApi = ApiClient.getInstance().createService(FormApi.class);
        ApiClient.enqueueBasic(formApi.searchMasterData(masterDataRequest, formId, groupId, companyId), new ResultHandler() {
            @Override
            public void onError(SPResult result) {

                // A missing payload, or one that is not a non-empty list, shows an empty list and
                // returns before any conversion task starts.
                if (result.getResponse() == null) {
                    getView().showItems(new ArrayList<>(), true);
                    getView().runOnUiThread(AppUtils::dismissProgressDialog);
                    return;
                }

                if (!(result.getResponse() instanceof ArrayList) ||
                        ((ArrayList) result.getResponse()).size() == 0) {
                    getView().showItems(new ArrayList<>(), true);
                    getView().runOnUiThread(AppUtils::dismissProgressDialog);
                    return;
                }

                try {
                    AsyncTaskBuilder<Object, ArrayList> taskBuilder = new AsyncTaskBuilder<>();
                    getDisposables().add(taskBuilder.execute(new AsyncTaskBuilder.LoaderCallbacks<Object, ArrayList>(result.getResponse()) {
                        @Override
                        public ArrayList doInBackground(Object param) {

                            // Each payload entry is converted to a MasterDataPojo with the shared
                            // ObjectMapper, in payload order.
                            ArrayList<?> arrayListContent = (ArrayList<?>) param;
                            ArrayList<MasterDataPojo>
                                    masterDataPojoArrayList = new ArrayList<>();

                            for (int i = 0; i < arrayListContent.size(); i++) {

                                Object data = arrayListContent.get(i);
                                MasterDataPojo masterDataPojo = ApplicationFile.getInstance().getObjectMapper().
                                        convertValue(data, MasterDataPojo.class);

                                masterDataPojoArrayList.add(masterDataPojo);
                            }
                            return masterDataPojoArrayList;
                        }

                        @Override
                        public void onPostExecute(ArrayList result) {
                            super.onPostExecute(result);

                            getView().showItems(result, true);
                            getView().runOnUiThread(AppUtils::dismissProgressDialog);
                        }

                        @Override
                        public void onError(Throwable e) {
                            getView().showError(new Exception(e));
                            getView().runOnUiThread(AppUtils::dismissProgressDialog);
                        }
                    }));
                } catch (Exception e) {
                    // Reports, prints and closes the dialog for failures thrown while the task is
                    // being set up.
                    getView().showError(e);
                    e.printStackTrace();
                    getView().runOnUiThread(AppUtils::dismissProgressDialog);
                }
            }

            @Override
            public void onSuccess(SPResult response) {
                // This handler shows a generic retry message and loads no items.
                UiUtils.showLongToast(ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.some_error_occurred_please_try_again));
                getView().runOnUiThread(AppUtils::dismissProgressDialog);
            }
        });
    }

    /**
     * Fetch report data from server.
     **/
    public void fetchReportData(NavigationNode navigationNode, Map formFields) {
        getView().refresh();

        // Builds the query map first, then calls the report endpoint for the node's company and
        // node id.
        ReportService mApi = ApiClient.getInstance().createService(ReportService.class);
        HashMap<String, String> filterValues = new HashMap<>();

        try {

            // The filter parameter is the Base64 of the JSON of the node's applied filters, or of
            // the form fields when there are none; with neither, no filter is sent. tz is put
            // after the filter, so a serialization failure leaves out tz as well.
            if (Checks.hasEntries(navigationNode.getAppliedFilterValues())) {
                filterValues.put("filter", ChatTextUtils.base64Encode(ApplicationFile.getInstance().getObjectMapper().
                        writeValueAsString(navigationNode.getAppliedFilterValues())));

            } else if (Checks.hasEntries(formFields))
                filterValues.put("filter", ChatTextUtils.base64Encode(ApplicationFile.getInstance().getObjectMapper().
                        writeValueAsString(formFields)));

            // Sends the device's default time-zone id, for example Europe/Berlin.
            filterValues.put("tz", TimeZone.getDefault().getID());
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }

        ApiClient.enqueueWithNetworkFailure(mApi.getReportData(navigationNode.getCompanyId(), navigationNode.getNodeId(),
                filterValues), new ResultHandler() {
            @Override
            public void onError(SPResult result) {

                // No payload means there is nothing to show, so a no-data toast is shown instead.
                if (result.getResponse() == null) {
                    UiUtils.showLongToast(ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.no_report_data_available));
                    getView().runOnUiThread(AppUtils::dismissProgressDialog);
                    return;
                }

                // The payload is read as a map holding reportConfig and reportData entries; a
                // payload of another type fails this cast with ClassCastException.
                HashMap<String, Object> responseMap = (HashMap<String, Object>) result.getResponse();
                HashMap<String, Object> reportConfigHashMap = (HashMap<String, Object>) responseMap.get("reportConfig");
                // Without a config nothing is stored or shown, and only the dialog is closed.
                if (reportConfigHashMap == null) {
                    getView().runOnUiThread(AppUtils::dismissProgressDialog);
                    return;
                }

                ReportConfig reportConfig = ApplicationFile.getInstance().getObjectMapper().convertValue(reportConfigHashMap, ReportConfig.class);
                // The config is saved on the node before the rows are checked, so it is kept even
                // when reportData turns out to be empty.
                navigationNode.setReportConfig(reportConfig);
                try {
                    databaseHelper.getNavigationNodeRepository().getDao().createOrUpdate(navigationNode);
                } catch (SQLException e) {
                    e.printStackTrace();
                }

                ArrayList<LinkedHashMap<String, Object>> reportResponseArrayList = (ArrayList<LinkedHashMap<String, Object>>) responseMap.get("reportData");

                if (!CollectionUtils.isNotEmpty(reportResponseArrayList)) {
                    UiUtils.showLongToast(ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.no_report_data_available));
                    getView().runOnUiThread(AppUtils::dismissProgressDialog);
                    return;
                }

                // The sync time is stamped, and the node saved again, only once non-empty report
                // data has arrived.
                navigationNode.setLastSyncTimeStamp(System.currentTimeMillis());
                try {
                    databaseHelper.getNavigationNodeRepository().getDao().createOrUpdate(navigationNode);
                } catch (SQLException e) {
                    e.printStackTrace();
                }

                // Converts the raw list into typed ReportData objects through a List-of-ReportData
                // collection type.
                List<ReportData> reportResponseDataList = objectMapper.convertValue(reportResponseArrayList, ApplicationFile.getInstance().getObjectMapper().getTypeFactory().constructCollectionType(List.class, ReportData.class));
                ArrayList<ReportData> reportDataList = new ArrayList<>();
                int currentFormated = 0;

                // Runs once for this node before the loop below stores the new entries.
                ReportDataUtils.deleteReportData(navigationNode.getNodeId());

                for (ReportData reportData : reportResponseDataList) {

                    // Null entries are skipped and use up no counter value.
                    if (!Checks.isNotNull(reportData))
                        continue;

                    reportData.setReportConfig(reportConfig);
                    reportData.setNodeId(navigationNode.getNodeId());
                    // A report id is the node id followed by a running counter. For node id N, the
                    // first three stored entries get N0, N1 and N2.
                    reportData.setReportId(navigationNode.getNodeId().toString() + currentFormated++);
                    try {
                        databaseHelper.getReportDataRepository().getDao().createOrUpdate(reportData);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    reportDataList.add(reportData);
                }

                // Maps column index to column key. It is refilled for each report but never
                // cleared between reports.
                HashMap<Integer, String> reportDataMapColumnKeyAndIndex = new HashMap<>();
                ArrayList<MasterDataPojo> masterDataPojos = new ArrayList<>();

                for (ReportData reportData : reportDataList) {
                    for (int i = 0; i < reportData.getColumns().size(); i++) {
                        reportDataMapColumnKeyAndIndex.put(i, reportData.getColumns().get(i).getKey());
                    }

                    // Each row becomes one MasterDataPojo keyed by column. Columns [name, code]
                    // with row [A, 7] give data {name=A, code=7}.
                    for (ArrayList<Object> columnDataElement : reportData.getRows()) {
                        MasterDataPojo masterDataPojo = new MasterDataPojo();
                        masterDataPojo.data = new HashMap<>();
                        for (int i = 0; i < columnDataElement.size(); i++) {
                            masterDataPojo.data.put(reportDataMapColumnKeyAndIndex.get(i), columnDataElement.get(i));
                        }
                        masterDataPojos.add(masterDataPojo);
                    }
                }
                getView().showItems(masterDataPojos, true);
                getView().runOnUiThread(AppUtils::dismissProgressDialog);
            }

            @Override
            public void onSuccess(SPResult response) {
            }
        });
    }
}
