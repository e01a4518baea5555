/*
 * Loads the selectable values for one filter field from a master-data search.
 * buildMasterDataRequest chooses the request from the field and the other field queries.
 * loadFieldOptions enqueues the request and converts the response off the main thread into a list
 * of values. It then dismisses the loading dialog through the view's postRunnable and passes the
 * list to onComplete. Response data is processed in the handler's onError callback; onSuccess only
 * shows an error toast and dismisses the dialog.
 */
package com.callevik.android.ui.filter;

import android.content.Context;
import android.widget.Toast;

import app.bridatro.FormOptionHelper;
import app.util.Checks;
import app.util3.AppUtils;
import app.util3.TextFormatter;
import app.util3.UiUtils;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.R;
import com.callevik.android.models.MasterDataPojo;
import com.callevik.android.models.MasterDataRequestDto;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.ToastView;
import com.callevik.android.ui.delete.DeleteChatsListener;
import com.callevik.android.ui.search.SearchQuery;

import api.ApiClient;
import api.FormApi;
import api.ResultHandler;

import tasks.AsyncTaskBuilder;

import rx.schedulers.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.liquidplayer.javascript.JSValue;

public class FormsFilterPresenter<V extends RunnableDispatchView> extends BasePresenter<V> {

    /**
     * One JavaScript context per presenter. It is kept across calls and is used only to evaluate
     * "$i" for fields whose composite key contains "#".
     */
    private final org.liquidplayer.javascript.JSContext jsContext = new org.liquidplayer.javascript.JSContext();

    public FormsFilterPresenter(ToastView toastView, SchedulerProvider schedulerProvider, CompositeDisposable disposables) {
        super(toastView, schedulerProvider, disposables);
    }

    public void loadFieldOptions(Context context, ModelSchemaProperty field, UUID formDataId, SearchQuery parentQuery, ArrayList<SearchQuery> fieldQueries, DeleteChatsListener onComplete) {
        AppUtils.showLoadingDialog(context.getString(R.string.fetching_data_from_master));
        UUID masterId = parentQuery.getMasterId();
        UUID formId = parentQuery.getFormId();
        MasterDataRequestDto request = buildMasterDataRequest(context, field, parentQuery, fieldQueries);
        // When the builder returns null, nothing is enqueued. The loading dialog stays up unless
        // the builder already dismissed it, which it does when a parent value is missing.
        if (Checks.isNotNull(request)) {
            ApiClient.enqueueBasic(ApiClient.getInstance().createService(FormApi.class).searchMasterData(request, masterId, formDataId, formId), new ResultHandler() {
                @Override
                public void onSuccess(SPResult result) {
                    UiUtils.showLongToast(ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.some_error_occurred_please_try_again));
                    getView().postRunnable(AppUtils::dismissProgressDialog);
                }

                @Override
                public void onError(SPResult result) {
                    // A null response, a response that is not an ArrayList, or an empty list all
                    // end the same way: the dialog is dismissed and a "no data found" toast is
                    // shown.
                    if (result.getResponse() == null) {
                        getView().postRunnable(AppUtils::dismissProgressDialog);
                        UiUtils.showLongToast(ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.no_data_found));
                        return;
                    }
                    if (!(result.getResponse() instanceof ArrayList) || ((ArrayList) result.getResponse()).size() == 0) {
                        getView().postRunnable(AppUtils::dismissProgressDialog);
                        UiUtils.showLongToast(ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.no_data_found));
                        return;
                    }
                    try {
                        // Use AsyncTask to handle the conversion of map to dataObject

                        getDisposables().add(new AsyncTaskBuilder<Object, ArrayList>().execute(
                                new AsyncTaskBuilder.LoaderCallbacks<Object, ArrayList>(result.getResponse()) {
                                    @Override
                                    public ArrayList doInBackground(Object data) {
                                        ArrayList options = new ArrayList<>();
                                        if (Checks.isNotNull(field.getMasterId())) {
                                            options = (ArrayList) result.getResponse();
                                            Set<String> uniqueOptions = new HashSet<>();
                                            uniqueOptions.addAll(options);
                                            options.clear();
                                            options.addAll(uniqueOptions);
                                            return options;
                                        }

                                        // For other fields, each row map is converted by Jackson
                                        // into a MasterDataPojo, and the value under the field's
                                        // column key is taken. Text values are kept as they are,
                                        // and anything else is passed through
                                        // TextFormatter.formatNumber with "%.3f".
                                        ArrayList<Map<String, Object>> data2 = (ArrayList<Map<String, Object>>) data;
                                        for (int i = 0; i < data2.size(); i++) {
                                            MasterDataPojo masterDataPojo = ApplicationFile.getInstance().getObjectMapper().convertValue(data2.get(i), MasterDataPojo.class);
                                            Object stringValue = masterDataPojo.getData().get(field.getColumnKey());
                                            if (stringValue instanceof CharSequence) {
                                                options.add((CharSequence) stringValue);
                                            } else {
                                                options.add(TextFormatter.formatNumber(stringValue, "%.3f"));
                                            }
                                        }
                                        return options;
                                    }

                                    @Override
                                    public void onPostExecute(ArrayList results) {
                                        super.onPostExecute(results);
                                        // The dialog is dismissed before the results are handed on
                                        // to onComplete.onDeleteResults.
                                        getView().postRunnable(AppUtils::dismissProgressDialog);
                                        onComplete.onDeleteResults(results);
                                    }

                                    @Override
                                    public void onError(Throwable throwable) {
                                        getView().postRunnable(AppUtils::dismissProgressDialog);
                                        UiUtils.showLongToast(ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.some_error_occurred_please_try_again));
                                    }
                                }
                        ));


                    } catch (Exception e) {
                        e.printStackTrace();
                        getView().postRunnable(AppUtils::dismissProgressDialog);
                        UiUtils.showLongToast(ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.some_error_occurred_please_try_again));
                    }
                }
            });
        }
    }

    /**
     * Returns one of three requests. A master-backed field with no option filter gets a request
     * for all values. A master-backed field with an option filter needs a value from its parent
     * field query. Any other field gets a direct request for up to 1000 values of its column.
     */
    private MasterDataRequestDto buildMasterDataRequest(Context context, ModelSchemaProperty property,
            SearchQuery sq, ArrayList<SearchQuery> queries) {
        MasterDataRequestDto request = null;

        if (Checks.isNotNull(property.getMasterId())) {
            HashMap<String, Object> params = new HashMap<>();
            Integer index = null;
            try {
                // index stays null unless the key contains "#" and "$i" evaluates to a value that
                // parses as an integer. Any exception along the way is printed, and index stays
                // null.
                if (property.getFieldCompositeKey().contains("#")) {
                    JSValue pr = jsContext.evaluateScript("$i");
                    if (pr != null) {
                        index = Integer.parseInt(pr.toString());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            if (FormOptionHelper.isOptionFilterAbsent(property)) {
                request = FormOptionHelper.buildMasterRequestForAll(property, params, index);
            } else {

                String parentFieldKey = sq.getParentFieldKey();
                String parentFieldName = sq.getParentFieldName();
                boolean hasParentFilter = false;

                // Uses the first query whose key equals the parent field key, and takes only its
                // first string value. A matching query with no string values sets hasParentFilter
                // but leaves params empty.
                for (int i = 0; i < queries.size(); i++) {
                    SearchQuery query = queries.get(i);
                    if (query.getKey().equals(parentFieldKey)) {
                        if (Checks.isNotNull(query.getStringValues())) {
                            params.put(query.getKey(), query.getStringValues().get(0));
                        }
                        hasParentFilter = true;
                        break;
                    }
                }
                // Rejects the request when no parent query was found or it held no value. The
                // dialog is dismissed, a toast naming the parent field is shown, and null is
                // returned.
                if ((hasParentFilter && !params.isEmpty()) == false) {
                    AppUtils.dismissProgressDialog();
                    Toast.makeText(context,
                            context.getString(R.string.please_first_select_values_in,
                                    parentFieldName), Toast.LENGTH_LONG).show();

                } else {
                    request = FormOptionHelper.buildMasterRequest(property, params, index, parentFieldKey);
                }
            }

        } else {
            // A direct request with no option filter, starting at offset 0 with page size 1000.
            // Search configuration and comparator are copied only when the field has them.
            request = new MasterDataRequestDto();
            request.setApplyOptionFilter(false);
            request.setFrom(0);
            request.setSize(1000);
            request.setKey(property.getColumnKey());
            request.setFormFieldKey(property.getFieldCompositeKey());
            if (Checks.isNotNull(property.getSearchQueryConfiguration())) {
                request.setSearchQueryConfiguration(property.getSearchQueryConfiguration());
            }
            if (Checks.isNotNull(property.getComparatorType())) {
                request.setComparatorType(property.getComparatorType());
            }

            List<String> valuesList = new ArrayList<>();
            // The value list holds a single empty string.
            valuesList.add("");
            request.setValue(valuesList);
        }
        return request;
    }

}
