/*
 * Turns locally stored master-data rows into option values for form dropdowns. Rows come from the
 * app container's master-data repository by master id and lookup key. Values are then read from
 * the field's column, either from every row or only from rows matching all ancestor values in the
 * field's OPTION_FILTER chain, which buildFilterMap gathers from the form's view tree. Each method
 * removes duplicate values or rows.
 */
package app.bridatro;

import android.widget.LinearLayout;

import navigation.AppContainer;
import logging.Logger;
import app.util.Checks;
import com.callevik.android.models.MasterDataPojo;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.Predicate;
import com.callevik.android.ui.form.fields.CommonFormField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class MasterDataUtils {

    // ── Master data queries ───────────────────────────────────────────────────

    public static ArrayList<String> getFilteredColumnValues(ArrayList<MasterDataPojo> list, ModelSchemaProperty prop, Predicate predicate, LinearLayout parentField) {
        // Keeps a row only when it holds every column/value pair from buildFilterMap and also has
        // the field's own column; the HashSet removes duplicates but does not keep row order.
        ArrayList<String> valuesList = new ArrayList<>();
        Set<String> filteredSet = new HashSet<>();
        HashMap<String, String> filterValues = buildFilterMap(prop, predicate, parentField);
        for (MasterDataPojo pojo : list) {
            HashMap<String, Object> optionsMap = pojo.getData();
            if (Checks.mapContainsAll((Map) optionsMap, filterValues) && optionsMap.containsKey(prop.getColumnKey())) {
                filteredSet.add((String) optionsMap.get(prop.getColumnKey()));
            }
        }
        for (String value : filteredSet) {
            valuesList.add(value);
        }
        return valuesList;
    }

    //DataSourceList Fetching
    public static ArrayList<String> getMasterValues(AppContainer service, ModelSchemaProperty prop, String key) {
        // Unfiltered path: every distinct value of the field's column, in first-seen row order.
        Logger.log("MASTER_ISSUE", "getData called");
        ArrayList<MasterDataPojo> list = (ArrayList<MasterDataPojo>) service.getMasterDataRepository().getMasterData(prop.getMasterId(), key);
        return collectColumnValues(list, prop);
    }

    public static ArrayList<String> getValuesUsingParent(AppContainer service, ModelSchemaProperty prop, String key,
                                                         LinearLayout parentLayout) {
        ArrayList<String> valuesList = new ArrayList<>();
        Predicate predicate = FormOptionHelper.getOptionFilterPredicate(prop);
        CommonFormField parentField = FormOptionHelper.findParentField(prop, predicate, parentLayout);
        // parentField is null when no view has the parent tag. The database is queried only when
        // the parent exists and holds a non-empty value; otherwise the result is an empty list.
        if (parentField != null && parentField.getValue() != null && Checks.isNotEmpty(String.valueOf(parentField.getValue()))) {
            Logger.log("MASTER_ISSUE", "getDataUsingParent called");
            ArrayList<MasterDataPojo> list = (ArrayList<MasterDataPojo>) service.getMasterDataRepository().getMasterData(prop.getMasterId(), key);
            valuesList = getFilteredColumnValues(list, prop, predicate, parentLayout);
        }
        return valuesList;
    }

    /**
     * Walks the chain from the direct parent upward, adding each parent's column key with its
     * current value as text. Example: city filtered by state and state by country gives
     * {stateColumn: state value, countryColumn: country value}. $i/$j are always taken from the
     * child's key, at every level. Returns null as soon as a parent view is missing or has no
     * value, and the walk stops at a parent without an OPTION_FILTER config.
     */
    public static HashMap<String, String> buildFilterMap(ModelSchemaProperty prop, Predicate predicate, LinearLayout parentLayout) {
        HashMap<String, String> filterValues = new HashMap<>();
        HashMap optionvalues = predicate.getActionConfig();
        while (optionvalues != null && optionvalues.get("field") != null) {
            String key = (String) optionvalues.get("field");
            if (key.contains("$i")) {
                String iIndex = FormOptionHelper.extractRowIndex(prop.getFieldCompositeKey());
                key = key.replace("$i", iIndex);
            }
            if (key.contains("$j")) {
                String jIndex = FormOptionHelper.extractColumnIndex(prop.getFieldCompositeKey());
                key = key.replace("$j", jIndex);
            }
            CommonFormField view = (CommonFormField) parentLayout.findViewWithTag(key);
            if (view != null && view.getValue() != null) {
                filterValues.put(view.getModelSchemaProperty().getColumnKey(), view.getValue().toString());
            } else {
                return null;
            }
            Predicate parentPredicate = FormOptionHelper.getOptionFilterPredicate(view.modelSchemaProperty);
            if (parentPredicate != null && parentPredicate.getActionConfig() != null) {
                optionvalues = parentPredicate.getActionConfig();
            } else {
                optionvalues = null;
            }
        }
        return filterValues;
    }

    /**
     * Keeps rows whose column value equals columnValue ignoring case; the LinkedHashSet drops rows
     * equal to one already kept while keeping list order.
     */
    public static ArrayList<MasterDataPojo> filterMasterData(ArrayList<MasterDataPojo> list, ModelSchemaProperty field, String columnValue) {
        ArrayList<MasterDataPojo> filteredList = new ArrayList<>();
        Set<MasterDataPojo> uniqueList = new LinkedHashSet<>();
        for (MasterDataPojo pojo : list) {
            HashMap<String, Object> data = pojo.getData();
            // Check if the data map contains the key (columnName)
            if (data.containsKey(field.getColumnKey())) {
                // Get the value associated with the key
                Object value = data.get(field.getColumnKey());
                // Check whether the value matches the columnValue
                if (Checks.stringsEqualIgnoreCase((String)value, columnValue)) {
                    // If the value matches the columnValue, add the pojo to the filtered list
                    uniqueList.add(pojo);
                }
            }
        }
        for (MasterDataPojo pojo : uniqueList) {
            filteredList.add(pojo);
        }
        // Return the filtered list of pojos
        return filteredList;
    }

    /**
     * Rows lacking the column are skipped, and a value repeated across rows appears once, at its
     * first position.
     */
    public static ArrayList<String> collectColumnValues(ArrayList<MasterDataPojo> list, ModelSchemaProperty masterColumn) {
        ArrayList<String> columnValues = new ArrayList<>();
        Set<String> uniqueValues = new LinkedHashSet<>();
        for (MasterDataPojo pojo : list) {
            HashMap<String, Object> data = pojo.getData();
            if (data.containsKey(masterColumn.getColumnKey())) {
                uniqueValues.add((String) data.get(masterColumn.getColumnKey()));
            }
        }
        for (String value : uniqueValues) {
            columnValues.add(value);
        }
        return columnValues;
    }

}
