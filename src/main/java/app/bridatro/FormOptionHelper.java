/*
 * Decides where a form field's dropdown options come from and shows them. A field either reads a
 * locally synced master table (offline) or queries the master-data API (online), and
 * isOfflineFilter picks the path by following OPTION_FILTER predicates up to the root parent
 * field. Parent fields are found in the form's view tree by tag, with $i and $j in predicate keys
 * replaced by index tokens taken from the child's composite key. Both paths end in
 * resolveEnumSelection, which shows a single-select spinner or a multi-select list, or a toast
 * when no options remain.
 */
package app.bridatro;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import navigation.AppContainer;
import app.dialogs.SpinnerDialogFragment;
import app.form.FormFragment;
import app.formfields.FormFieldUtils;
import app.locale.LocaleUtils;
import app.util.Checks;
import app.util3.AppUtils;
import api.ApiClient;
import api.DirectoryCallback;
import api.FormApi;
import api.ItemClickListener;
import ui.contract.ListCallback;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.R;
import com.callevik.android.models.MasterDataRequestDto;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.Predicate;
import com.callevik.android.ui.form.fields.BaseFormField;
import com.callevik.android.ui.form.fields.CommonFormField;
import com.callevik.android.ui.form.fields.SectionFormField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.liquidplayer.javascript.JSValue;

/**
 * Handles option loading for FormFragment:
 * master data, synced dbs (offline dropdown) and parent-field filtering.
 */
public class FormOptionHelper {

    // ── Master config / filter predicate helpers ──────────────────────────────

    public static boolean isOfflineMaster(ModelSchemaProperty field) {
        // True only for a field with a masterId and no OPTION_FILTER predicate. For "string_list"
        // it is true when the API base URL contains "abm" (case-insensitive); otherwise the
        // explicit offline flag decides, with null meaning false. For "section" or "form" it is
        // the negation of the online-searchable flag, and any other description gives false.
        if (field.getMasterId() == null)
            return false;
        if (isOptionFilterAbsent(field) == false)
            return false;
        if (field.getDescription().equals("string_list")) {
            if (ApiClient.getBaseUrl().toLowerCase().contains("abm")) {
                return true;
            } else if (field.isEnableOfflineOptionFilterMaster() != null) {
                return field.isEnableOfflineOptionFilterMaster();
            } else {
                return false;
            }
        } else if (field.getDescription().equals("section") || field.getDescription().equals("form")) {
            return !field.isEnableOnlineSearchableMaster();
        }
        return false;
    }

    /**
     * A field in a filter chain takes its offline flag from the root parent found by
     * findRootParentField; with no root found, the field's own flag is used. A null flag falls
     * back to the "abm" check on the base URL.
     */
    public static boolean isOfflineFilter(ModelSchemaProperty field, LinearLayout parentLayout) {
        CommonFormField rootParentField = findRootParentField(field, parentLayout);
        if (rootParentField != null) {
            field = rootParentField.getModelSchemaProperty();
        }
        if (field.isEnableOfflineOptionFilterMaster() != null) {
            return field.isEnableOfflineOptionFilterMaster();
        } else {
            return ApiClient.getBaseUrl().toLowerCase().contains("abm") ? true : false;
        }
    }

    /** Builds a request filtered by the parent field's column key. */
    public static MasterDataRequestDto buildMasterRequest(ModelSchemaProperty field, Map answer, Integer iIndex, String parentKey) {
        // Asks the server to apply the option filter, with key set to the parent's column key.
        // Both builders request the first 2000 rows (from 0, size 2000) and ask for only this
        // field's column in the response.
        MasterDataRequestDto masterDataRequestDto = new MasterDataRequestDto();
        masterDataRequestDto.setApplyOptionFilter(true);
        masterDataRequestDto.setFrom(0);
        masterDataRequestDto.setSize(2000);
        masterDataRequestDto.setSectionArrayIndex(iIndex);
        masterDataRequestDto.setAnswer(answer);
        masterDataRequestDto.setKey(parentKey);
        masterDataRequestDto.setFormFieldKey(field.getFieldCompositeKey());
        masterDataRequestDto.setColumnKeyForSpecifiedColumnResponse(field.getColumnKey());
        return masterDataRequestDto;
    }

    /**
     * Unlike buildMasterRequest, the filter is off, key is the field's own column key and value is
     * an empty list.
     */
    public static MasterDataRequestDto buildMasterRequestForAll(ModelSchemaProperty field, Map answer, Integer iIndex) {
        MasterDataRequestDto masterDataRequestDto = new MasterDataRequestDto();
        masterDataRequestDto.setApplyOptionFilter(false);
        masterDataRequestDto.setFrom(0);
        masterDataRequestDto.setSize(2000);
        masterDataRequestDto.setAnswer(answer);
        masterDataRequestDto.setSectionArrayIndex(iIndex);
        masterDataRequestDto.setKey(field.getColumnKey());
        masterDataRequestDto.setFormFieldKey(field.getFieldCompositeKey());
        masterDataRequestDto.setColumnKeyForSpecifiedColumnResponse(field.getColumnKey());
        masterDataRequestDto.setValue(new ArrayList<>());
        return masterDataRequestDto;
    }

    /** Returns the OPTION_FILTER predicate, or null if none. */
    public static Predicate getOptionFilterPredicate(ModelSchemaProperty field) {
        // Matches the action case-insensitively and returns the first match when several exist; a
        // null predicate list gives null.
        if (field.getPredicates() != null) {
            for (Predicate predicate : field.getPredicates()) {
                if (Checks.stringsEqualIgnoreCase(predicate.getAction(), "OPTION_FILTER")) {
                    return predicate;
                }
            }
        }
        return null;
    }

    /** Finds the direct parent CommonFormField named by the OPTION_FILTER predicate. */
    public static CommonFormField findParentField(ModelSchemaProperty field, Predicate predicate, LinearLayout parentLayout) {
        // Returns null when the key is empty or no view under parentLayout carries that tag.
        String parentFieldKey = getParentFieldKey(field, predicate);
        if (Checks.isNotEmpty(parentFieldKey)) {
            CommonFormField parentField = (CommonFormField) parentLayout.findViewWithTag(parentFieldKey);
            if (Checks.isNotNull(parentField)) {
                return parentField;
            }
        }
        return null;
    }

    /** Extracts the parent field key from the OPTION_FILTER predicate, substituting $i/$j. */
    public static String getParentFieldKey(ModelSchemaProperty field, Predicate predicate) {
        // Example: config field "rows.$i.city" with child key "rows#2.area" becomes "rows.2.city".
        // Substitution happens only when the child's own key contains '#', so a non-repeated field
        // keeps $i literally. A missing predicate, config or "field" entry gives "".
        if (predicate == null || predicate.getActionConfig() == null) {
            return "";
        }
        HashMap optionvalues = predicate.getActionConfig();
        if (optionvalues != null && optionvalues.containsKey("field")) {
            String key = (String) optionvalues.get("field");
            String fieldKey = field.getFieldCompositeKey();
            if (fieldKey.contains("#")) {
                if (Checks.isNotEmpty(key) && key.contains("$i")) {
                    String iIndex = extractRowIndex(fieldKey);
                    key = key.replace("$i", iIndex);
                }
                if (Checks.isNotEmpty(key) && key.contains("$j")) {
                    String jIndex = extractColumnIndex(fieldKey);
                    key = key.replace("$j", jIndex);
                }
            }
            return key;
        }
        return "";
    }

    /**
     * Drops the last dot segment, giving "a.details.city" for the example key; a key with no dot
     * gives "".
     */
    public static String getParentPath(String key) {
        // key = a.details.city.names
        int lastDataIndex = key.lastIndexOf('.');
        if (lastDataIndex != -1) {
            return key.substring(0, lastDataIndex);
        }
        return "";
    }

    /** Walks back up the OPTION_FILTER chain to find the root parent field. */
    public static CommonFormField findRootParentField(ModelSchemaProperty field, LinearLayout parentLayout) {
        // Each step substitutes $i/$j from the current field's key, looks the parent up by tag and
        // moves to it when it has a schema property. The loop ends when the current field has no
        // OPTION_FILTER, and the view from the last lookup is returned. If a lookup finds no view,
        // the result is null even when nearer parents were found, and a view with a null property
        // is returned as is.
        CommonFormField parentField = null;
        while (Checks.not(isOptionFilterAbsent(field))) {
            Predicate predicate = getOptionFilterPredicate(field);
            String key = (String) predicate.getActionConfig().get("field");
            if (key.contains("$i")) {
                String iIndex = extractRowIndex(field.getFieldCompositeKey());
                key = key.replace("$i", iIndex);
            }
            if (key.contains("$j")) {
                String jIndex = extractColumnIndex(field.getFieldCompositeKey());
                key = key.replace("$j", jIndex);
            }
            parentField = (CommonFormField) parentLayout.findViewWithTag(key);
            if (Checks.isNotNull(parentField) && Checks.isNotNull(parentField.getModelSchemaProperty())) {
                field = parentField.getModelSchemaProperty();
            } else {
                break;
            }
        }
        return parentField;
    }

    /** Sync masterId from parent when child has no masterId of its own. */
    public static void syncMasterId(ModelSchemaProperty field, LinearLayout parentLayout) {
        // Copies the direct parent's masterId only when the child has none, the predicate names a
        // non-empty parent key and a parentLayout is given, so an existing masterId is never
        // overwritten.
        Predicate predicate = getOptionFilterPredicate(field);
        if (predicate != null && predicate.getActionConfig() != null && field.getMasterId() == null &&
                Checks.isNotEmpty((String) predicate.getActionConfig().get("field")) && Checks.isNotNull(parentLayout)) {
            CommonFormField parentField = findParentField(field, predicate, parentLayout);
            if (Checks.isNotNull(parentField)) {
                field.setMasterId(parentField.getModelSchemaProperty().getMasterId());
            }
        }
    }

    /** Returns true if the field has no OPTION_FILTER predicate. */
    public static boolean isOptionFilterAbsent(ModelSchemaProperty field) {
        // Shares the case-insensitive match with getOptionFilterPredicate; a null predicate list
        // counts as absent.
        if (field.getPredicates() == null) {
            return true;
        }
        for (Predicate predicate : field.getPredicates()) {
            if (Checks.stringsEqualIgnoreCase(predicate.getAction(), "OPTION_FILTER")) {
                return false;
            }
        }
        return true;
    }

    // ── Synced dbs (offline dropdown) ────────────────────────────────────────

    public static void loadOptions(ModelSchemaProperty field, final Context context, final ArrayList<String> previousElements, final FormFragment fragment, final ItemClickListener listener, final ListCallback listCallback, final BaseFormField formField) {
        // Offline path: values are read synchronously, stored as the field's enum list, and the
        // progress dialog is dismissed, with the "no data found" text kept for an empty result. If
        // reading throws, the exception's localised text becomes the message and the list passed
        // on stays null. The online path always passes shouldShowDialog as true.
        if (isOfflineFilter(field, fragment.addingContainer)) {
            String errorMessage;
            ArrayList<String> resultList = null;
            try {
                resultList = fetchOptionValues(field, fragment, AppContainer.Companion.getInstance());
                field.setEnumList(resultList);
                AppUtils.dismissProgressDialog();
                errorMessage = context.getString(R.string.no_data_found);
            } catch (Exception e) {
                e.printStackTrace();
                errorMessage = e.getLocalizedMessage();
            }
            resolveEnumSelection(field, context, errorMessage, resultList, previousElements, listener, listCallback);
        } else {
            loadMasterOptions(field, context, previousElements, fragment, listener, listCallback, formField, true);
        }
    }

    /**
     * The lookup key is computed from the parent form's id and the field's filter expression.
     * Fields without an OPTION_FILTER get every value of their column, and filtered fields get
     * values matching the parent chain.
     */
    private static ArrayList<String> fetchOptionValues(ModelSchemaProperty field, FormFragment fragment, AppContainer service) {
        String key = FormFieldUtils.computeHashKey(fragment.getParentFormFragment().getForm().getFormId().toString(), field.getFilterStringExpression());
        ArrayList<String> resultList;
        if (isOptionFilterAbsent(field)) {
            resultList = MasterDataUtils.getMasterValues(service, field, key);
        } else {
            resultList = MasterDataUtils.getValuesUsingParent(service, field, key, fragment.addingContainer);
        }
        return resultList;
    }

    /** Extracts the row-index token (# N/NN) used as $i in field keys. */
    public static String extractRowIndex(String fieldKey) {
        // Reads one or two characters after the first '#', taking the second only if it is a
        // digit. Example: "items#3.name" gives "3" because the character after "3" is '.', and
        // "items#12.name" gives "12". The key must contain '#' with at least two characters after
        // it, or charAt throws.
        int firstIndex = fieldKey.indexOf("#");
        int endIndex = firstIndex + 1;
        if (Character.isDigit(fieldKey.charAt(firstIndex + 2))) {
            endIndex = firstIndex + 2;
        }
        return fieldKey.substring(firstIndex + 1, endIndex + 1);
    }

    /** Extracts the last index token (# N/NN) used as $j in field keys. */
    public static String extractColumnIndex(String fieldKey) {
        // Same as extractRowIndex but starting from the last '#': "rows#1.cols#14.v" gives "14"
        // here, while extractRowIndex gives "1".
        int firstIndex = fieldKey.lastIndexOf("#");
        int endIndex = firstIndex + 1;
        if (Character.isDigit(fieldKey.charAt(firstIndex + 2))) {
            endIndex = firstIndex + 2;
        }
        return fieldKey.substring(firstIndex + 1, endIndex + 1);
    }

    /** Returns the error message, localised when a localisation map is present. */
    public static String getErrorMessage(HashMap dataSource) {
        // The raw "errorMessage" entry is passed as the default to getPreferenceValue. With no
        // localisation map, the raw value is returned and may be null.
        String result = "";
        String errorMesasge = (String) dataSource.get("errorMessage");
        if (dataSource.get("localisationMap") != null) {
            HashMap localisationMap = (HashMap) dataSource.get("localisationMap");
            result = LocaleUtils.getPreferenceValue(localisationMap, "errorMessage", String.class, errorMesasge);
        } else {
            result = errorMesasge;
        }
        return result;
    }

    // ── Shared enum-selection routing ───────────────────────────────────────

    private static void resolveEnumSelection(ModelSchemaProperty field, final Context context, String message, final ArrayList<String> uniqueList, final ArrayList<String> previousElements, final ItemClickListener listener, final ListCallback listCallback) {
        // Only a "string_list" field of type "string" gets the single-select spinner; every other
        // combination, including "section" and "form", gets the multi-select list with prior
        // selections.
        if (field.getDescription().equals("string_list") && field.getType().equals("string")) {
            showEnumSpinner(context, message, uniqueList, field, listener);
        } else {
            showEnumList(context, message, uniqueList, previousElements, field, listCallback);
        }
    }

    /**
     * Options are shown localised, with previousElements pre-selected, and the chosen items are
     * forwarded unchanged to listCallback. An empty or null localised list dismisses the progress
     * dialog and shows message as a long toast instead.
     */
    private static void showEnumList(final Context context, String message, final ArrayList<String> uniqueList, final ArrayList<String> previousElements, final ModelSchemaProperty field, final ListCallback listCallback) {
        ArrayList<String> localisedList = (ArrayList<String>) field.getLocalisedFromOriginalEnumList(uniqueList);
        if (Checks.hasItems(localisedList)) {
            SpinnerDialogFragment.showMultiSelect(localisedList, previousElements, field.getLocalisedTitle(), "No tag", field.getSortOptions(), new ListCallback() {
                @Override
                public void onItemsLoaded(ArrayList selectedItems) {
                    listCallback.onItemsLoaded(selectedItems);
                }
            });
        } else {
            AppUtils.dismissProgressDialog();
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A click is forwarded only when position falls inside the localised list and the clicked
     * object is non-null. The last argument is true only for more than 8 options. With no options,
     * the progress dialog is dismissed and message is shown as a toast.
     */
    private static void showEnumSpinner(final Context context, String message, final ArrayList<String> originalList, final ModelSchemaProperty field, final ItemClickListener listener) {
        ArrayList<String> localisedList = (ArrayList<String>) field.getLocalisedFromOriginalEnumList(originalList);
        if (Checks.hasItems(localisedList)) {
            SpinnerDialogFragment.showListWithSelection(localisedList, "No tag", null, field.getSortOptions(), new ItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id, SpinnerDialogFragment sheetInstance, Object object) {
                    if (localisedList != null && position >= 0 && position < localisedList.size() && Checks.isNotNull(object)) {
                        listener.onItemClick(adapterView, view, position, id, sheetInstance, object);
                    }
                }
            }, localisedList.size() > 8);
        } else {
            AppUtils.dismissProgressDialog();
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }

    // ── Master data API (online dropdown) ────────────────────────────────────

    public static void loadMasterOptions(ModelSchemaProperty field, final Context context, final ArrayList<String> previousElements, final FormFragment fragment, final ItemClickListener listener, final ListCallback listCallback, final BaseFormField formField, final boolean shouldShowDialog) {
        // The row index for repeated fields (key containing '#') comes from the form script's $i
        // JS property; a parse failure is printed and leaves iIndex null, which the request then
        // carries. Nothing happens when the field has no masterId.
        Map rootSectionAnswer = fragment.getParentFormFragment().getCurrentAnswer().getAnswer();
        Integer iIndex = null;
        try {
            if (field.getFieldCompositeKey().contains("#")) {
                JSValue jsIIndex = fragment.getScriptEvaluator().getJsContext().property("$i");
                if (jsIIndex != null) {
                    iIndex = Integer.parseInt(jsIIndex.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (field.getMasterId() != null) {
            MasterDataRequestDto requestDto;
            // Unfiltered fields request all values. Filtered fields need their direct parent
            // present and holding a value; otherwise the progress dialog is dismissed and, outside
            // READ mode, the user is told to fill the parent first, naming its title when it has
            // one.
            if (isOptionFilterAbsent(field)) {
                requestDto = buildMasterRequestForAll(field, rootSectionAnswer, iIndex);
            } else {
                CommonFormField parentField = findParentField(field, getOptionFilterPredicate(field), fragment.addingContainer);
                if (parentField == null) {
                    AppUtils.dismissProgressDialog();
                    if (!fragment.getFormMode().equals("READ")) {
                        Toast.makeText(context, R.string.please_fill_parent_field_first, Toast.LENGTH_LONG).show();
                    }
                    return;
                } else if (parentField.getValue() == null) {
                    AppUtils.dismissProgressDialog();
                    if (!fragment.getFormMode().equals("READ")) {
                        if (Checks.isNotNull(parentField.getModelSchemaProperty()) && Checks.isNotEmpty(parentField.getModelSchemaProperty().getTitle())) {
                            Toast.makeText(context, context.getString(R.string.please_first_select_values_in, parentField.modelSchemaProperty.getTitle()), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(context, context.getString(R.string.please_fill_parent_field_first), Toast.LENGTH_LONG).show();
                        }
                    }
                    return;
                } else {
                    requestDto = buildMasterRequest(field, rootSectionAnswer, iIndex, parentField.getModelSchemaProperty().getColumnKey());
                }
            }
            // The call is enqueued with the fetching-from-master progress text, and the form's
            // group id and form id scope the search.
            ApiClient.enqueueWithListener(ApiClient.getInstance().createService(FormApi.class).searchMasterData(requestDto, field.getMasterId(), fragment.getParentFormFragment().getForm().getGroupId(), fragment.getParentFormFragment().getForm().getFormId()), R.string.fetching_data_from_master, new DirectoryCallback() {
                @Override
                public void onError(SPResult result) {
                    // The returned list is processed in onError: duplicates are removed through a
                    // HashSet, which does not keep server order, and the result is stored as the
                    // field's data source. With shouldShowDialog the options are shown. Otherwise
                    // a single remaining value is set directly, e.g. ["Pune","Pune"] collapses to
                    // ["Pune"] and is selected.
                    ArrayList arrayList = (ArrayList) result.getResponse();
                    Set uniqueValues = new HashSet<>();
                    uniqueValues.addAll(arrayList);
                    arrayList.clear();
                    arrayList.addAll(uniqueValues);
                    formField.setDataSourceList(arrayList);
                    if (shouldShowDialog) {
                        dispatchEnumSelection(field, context, context.getString(R.string.no_data_found), formField.getDataSourceList(), previousElements, listener, listCallback);
                    } else if (Checks.hasItems(arrayList) && arrayList.size() == 1) {
                        formField.setValue(arrayList.get(0), null);
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    ApiClient.showNetworkError(t);
                }

                @Override
                public void onSuccess(SPResult result) {
                }
            });
        }
    }

    /**
     * Package-level entry to the private enum-selection routing, so other classes in this package
     * can show a list they already hold.
     */
    static void dispatchEnumSelection(ModelSchemaProperty field, final Context context, String message, final ArrayList uniqueList, final ArrayList previousElements, final ItemClickListener listener, final ListCallback listCallback) {
        resolveEnumSelection(field, context, message, uniqueList, previousElements, listener, listCallback);
    }

    // ── View tree helpers ─────────────────────────────────────────────────────

    public static ArrayList<BaseFormField> findChildViews(LinearLayout parentLayout, String targetTag) {
        // If targetTag names a view under parentLayout, it is cast to SectionFormField and its
        // section container's direct BaseFormField children are returned. Otherwise the direct
        // children of parentLayout are used, and nested descendants are not included. A failed
        // cast is caught and printed, leaving the list empty.
        ArrayList<BaseFormField> arrayList = new ArrayList<>();
        try {
            SectionFormField sectionFormField = (SectionFormField) parentLayout.findViewWithTag(targetTag);
            if (sectionFormField != null) {
                for (int childViewPosition = 0; childViewPosition < sectionFormField.sectionContainer.getChildCount(); childViewPosition++) {
                    if (sectionFormField.sectionContainer.getChildAt(childViewPosition) instanceof BaseFormField)
                        arrayList.add((BaseFormField) sectionFormField.sectionContainer.getChildAt(childViewPosition));
                }
            } else {
                for (int childViewPosition = 0; childViewPosition < parentLayout.getChildCount(); childViewPosition++) {
                    if (parentLayout.getChildAt(childViewPosition) instanceof BaseFormField)
                        arrayList.add((BaseFormField) parentLayout.getChildAt(childViewPosition));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }
}
