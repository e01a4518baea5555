/*
 * Loads list rows for a master-data view from two sources: a local repository query run on the io
 * scheduler, and a remote report endpoint whose response is stored locally and then flattened into
 * rows. loadMasterData reads the schema property from the view, queries the repository and hands
 * each result to the view on the ui scheduler, repeating while results come back full.
 * loadReportData sends the applied filters as base64-encoded JSON and does all of its response
 * handling inside the handler's onError callback. In that callback it saves the report config and
 * report items, then turns every report row into a column-keyed map for the view.
 */
package com.callevik.android;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.callevik.android.Jackson.SPResult;
import api.ResultHandler;
import api.ApiClient;
import api.ReportService;
import app.util3.ChatTextUtils;
import app.util3.CollectionUtils;
import com.callevik.android.helpers.ErrorReporter;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.models.ColumnData;
import com.callevik.android.models.MasterDataPojo;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.NavigationNode;
import com.callevik.android.models.ReportConfig;
import com.callevik.android.models.ReportData;
import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.ToastView;
import com.callevik.android.ui.form.fields.parentfield.FormFieldCallback;
import com.callevik.android.utils.ReportDataUtils;
import rx.schedulers.SchedulerProvider;
import com.callevik.android.utils.validation.ValidationUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SimpleFragmentPresenter<V extends MasterDataView> extends BasePresenter<V> {
    public SimpleFragmentPresenter(ToastView dataManager, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        super(dataManager, schedulerProvider, compositeDisposable);
    }

    /**
     * The query uses the schema property the view returns when the chain starts, not this
     * argument; the argument is only handed on to the repeated call.
     */
    public void loadMasterData(final ModelSchemaProperty modelSchemaProperty1) {
        getCompositeDisposable().add(
                Observable.just(getView().getModelSchemaProperty()).flatMap(new Function<ModelSchemaProperty, ObservableSource<ArrayList>>() {
                    @Override
                    public ObservableSource<ArrayList> apply(ModelSchemaProperty src) throws Exception {

                        if (ValidationUtils.isNotNull(getView().getMasterDataList())
                                && getView().getMasterDataList().size() > 0) {
                            ((MasterDataPojo) getView().getMasterDataList().get(getView().getMasterDataList().size() - 1)).getUpdatedOn();
                        } else {
                            System.currentTimeMillis();
                        }

                        // Asks the repository for the rows of this master id, narrowed by the
                        // property's filter expression, and casts the result to a raw ArrayList.
                        ArrayList masterDataPojos = (ArrayList) dataManager.getMasterDataRepository().getMasterData(src.getMasterId(), src.getFilterStringExpression());

                        // A null result from the repository becomes an empty list, so the
                        // subscriber always receives a non-null list.
                        ArrayList temp = new ArrayList();
                        if (masterDataPojos != null) {
                            temp = masterDataPojos;
                        }
                        return Observable.just(temp);
                    }
                }).subscribeOn(getSchedulerProvider().io())
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe(new Consumer<ArrayList>() {
                            @Override
                            public void accept(ArrayList masterDataPojos) throws Exception {
                                // The view receives each result as soon as it arrives, before the
                                // decision to load more is made.
                                getView().onMasterDataLoaded(masterDataPojos);
                                // A full page means more data may follow, so load the next page
                                if (ValidationUtils.isNotEmpty(masterDataPojos) && masterDataPojos.size() == FormFieldCallback.PAGE_SIZE) {
                                    loadMasterData(modelSchemaProperty1);
                                } else {
                                    // Progress is hidden only when a result is shorter than
                                    // PAGE_SIZE, which includes an empty result.
                                    ErrorReporter.hideProgress();
                                }
                            }
                        }));
    }

    public void loadReportData(final NavigationNode navigationNode, Map allAppliedFilter) {
        ReportService reportApi = ApiClient.getInstance().createService(ReportService.class);

        HashMap<String, String> filterQuery = new HashMap<>();
        try {

            // The node's own filter values take priority; allAppliedFilter is sent only when the
            // node has none, and with neither the request carries no filter parameter.
            if (ValidationUtils.isNotEmpty(navigationNode.getAppliedFilterValues())) {
                filterQuery.put("filter", ChatTextUtils.base64Encode(ApplicationFile.getInstance().getObjectMapper().writeValueAsString(navigationNode.getAppliedFilterValues())));
            } else if (ValidationUtils.isNotEmpty(allAppliedFilter)) {
                filterQuery.put("filter", ChatTextUtils.base64Encode(ApplicationFile.getInstance().getObjectMapper().writeValueAsString(allAppliedFilter)));
            }
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }

        // The report is requested by the node's company id and node id.
        ApiClient.enqueueBasic(reportApi.getReportData(navigationNode.getCompanyId(), navigationNode.getNodeId(), filterQuery), new ResultHandler() {

            @Override
            public void onError(SPResult spResult) {
                // A null response shows the "no report data" toast and stops before anything is
                // stored.
                if (spResult.getResponse() == null) {
                    ToastUtils.showToast(ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.no_report_data_available));
                    return;
                }
                // The response is read as a map; without a "reportConfig" entry the method returns
                // without updating the view or hiding progress.
                HashMap reportConfigMap = (HashMap) ((HashMap) spResult.getResponse()).get("reportConfig");
                if (reportConfigMap == null) {
                    return;
                }
                // Jackson maps the raw config map onto ReportConfig, which is then attached to the
                // node and saved with it.
                ReportConfig reportConfigVal = ApplicationFile.getInstance().getObjectMapper().convertValue
                        (reportConfigMap, ReportConfig.class);
                navigationNode.setReportConfig(reportConfigVal);
                try {
                    dataManager.getNavigationRepository().getDao().createOrUpdate(navigationNode);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                ArrayList arrayList = (ArrayList) ((HashMap) spResult.getResponse()).get("reportData");
                if (CollectionUtils.isNotEmpty(arrayList)) {
                    try {
                        dataManager.getNavigationRepository().getDao().createOrUpdate(navigationNode);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    ArrayList<ReportData> list = objectMapper.convertValue(arrayList,
                            ApplicationFile.getInstance().getObjectMapper().getTypeFactory().constructCollectionType(List.class, ReportData.class));

                    int i = 0;

                    ArrayList<ReportData> temp = new ArrayList<>();
                    // Rows stored earlier for this node are deleted before the new ones are
                    // written.
                    ReportDataUtils.deleteReportData(navigationNode.getNodeId());

                    for (ReportData pojo : list) {
                        if (ValidationUtils.isNotNull(pojo)) {
                            navigationNode.setLastSyncTimeStamp(System.currentTimeMillis());
                            pojo.setReportConfig(reportConfigVal);
                            pojo.setNodeId(navigationNode.getNodeId());
                            // The report id is the node id text followed by a running index, e.g.
                            // node id "n7" gives "n70", "n71" and so on; null items are skipped
                            // and do not advance the index.
                            pojo.setReportId(navigationNode.getNodeId().toString() + Integer.valueOf(i).toString());
                            try {
                                dataManager.getReportDataRepository().getDao().createOrUpdate(pojo);
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                            i++;
                            temp.add(pojo);
                        }
                    }

                    // Maps each column index to its key; the map is shared across reports, so a
                    // later report overwrites the keys at its own indices.
                    HashMap<Integer, String> columnKeys = new HashMap<>();
                    ArrayList<MasterDataPojo> masterDataPojos = new ArrayList<>();
                    for (ReportData pojo : temp) {

                        for (int k = 0; k < pojo.getColumns().size(); k++) {
                            columnKeys.put(k, ((ColumnData) pojo.getColumns().get(k)).getKey());
                        }
                        for (ArrayList<Object> rows : pojo.getRows()) {
                            MasterDataPojo masterDataPojo = new MasterDataPojo();
                            masterDataPojo.data = new HashMap<String, Object>();
                            for (int k = 0; k < rows.size(); k++) {
                                // Each row value is stored under the key of its column index, e.g.
                                // columns [name, age] and row ["A", 3] give {name: "A", age: 3}.
                                masterDataPojo.data.put(columnKeys.get(k), rows.get(k));
                            }
                            masterDataPojos.add(masterDataPojo);
                        }
                    }

                    // Rows from every report are delivered to the view together as a single list.
                    getView().onMasterDataLoaded(masterDataPojos);
                    ErrorReporter.hideProgress();
                } else {
                    ToastUtils.showToast(ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.no_report_data_available));
                }
            }

            @Override
            public void onSuccess(SPResult spResult) {

            }
        });
    }
}
