package com.callevik.android.models;

import com.callevik.android.custom.components.Cell;
import com.callevik.android.custom.components.CellRange;
import com.callevik.android.utils.ReportDataUtils.HeadingsAndMatrix;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ReportUtilityModel implements Serializable {

    @JsonProperty("headingsAndMatrixForRows")
    private HeadingsAndMatrix headingsAndMatrixForRows;
    @JsonProperty("headingsAndMatrixForColumns")
    private HeadingsAndMatrix headingsAndMatrixForColumns;
    @JsonProperty("cellList")
    private ArrayList<ArrayList<Cell>> cellList;
    @JsonProperty("cellValues")
    private HashMap<String, Cell> cellValues;
    @JsonProperty("dataMap")
    private HashMap<String, ArrayList<Object>> dataMap;
    @JsonProperty("ancestryMap")
    private HashMap<Integer, ArrayList<Integer>> ancestryMap;
    @JsonProperty("flatReportUtilityModel")
    private ArrayList<ReportGraphNode> flatReportUtilityModel;
    @JsonProperty("cellRangesForRows")
    private ArrayList<CellRange> cellRangesForRows;
    @JsonProperty("cellRangesForColumns")
    private ArrayList<CellRange> cellRangesForColumns;

    public ReportUtilityModel() {
    }

    public HeadingsAndMatrix getHeadingsAndMatrixForRows() {
        return headingsAndMatrixForRows;
    }

    public void setHeadingsAndMatrixForRows(HeadingsAndMatrix headingsAndMatrixForRows) {
        this.headingsAndMatrixForRows = headingsAndMatrixForRows;
    }

    public HeadingsAndMatrix getHeadingsAndMatrixForColumns() {
        return headingsAndMatrixForColumns;
    }

    public void setHeadingsAndMatrixForColumns(HeadingsAndMatrix headingsAndMatrixForColumns) {
        this.headingsAndMatrixForColumns = headingsAndMatrixForColumns;
    }

    public ArrayList<ArrayList<Cell>> getCellList() {
        return cellList;
    }

    public void setCellList(ArrayList<ArrayList<Cell>> cellList) {
        this.cellList = cellList;
    }

    public HashMap<String, Cell> getCellValues() {
        return cellValues;
    }

    public void setCellValues(HashMap<String, Cell> cellValues) {
        this.cellValues = cellValues;
    }

    public HashMap<String, ArrayList<Object>> getDataMap() {
        return dataMap;
    }

    public void setDataMap(HashMap<String, ArrayList<Object>> dataMap) {
        this.dataMap = dataMap;
    }

    public HashMap<Integer, ArrayList<Integer>> getAncestryMap() {
        return ancestryMap;
    }

    public ArrayList<ReportGraphNode> getFlatReportUtilityModel() {
        return flatReportUtilityModel;
    }

    public void setFlatReportUtilityModel(ArrayList<ReportGraphNode> flatReportUtilityModel) {
        this.flatReportUtilityModel = flatReportUtilityModel;
    }

    public ArrayList<CellRange> getCellRangesForRows() {
        return cellRangesForRows;
    }

    public void setCellRangesForRows(ArrayList<CellRange> cellRangesForRows) {
        this.cellRangesForRows = cellRangesForRows;
    }

    public ArrayList<CellRange> getCellRangesForColumns() {
        return cellRangesForColumns;
    }

    public void setCellRangesForColumns(ArrayList<CellRange> cellRangesForColumns) {
        this.cellRangesForColumns = cellRangesForColumns;
    }

    /**
     * Keeps the caller's map when every row list in it is an ArrayList; otherwise the lists are
     * copied into ArrayLists.
     */
    public void setAncestryMap(HashMap<Integer, ? extends List<Integer>> ancestryMap) {
        if (ancestryMap == null) {
            this.ancestryMap = null;
            return;
        }
        boolean allArrayLists = true;
        for (List<Integer> rows : ancestryMap.values()) {
            if (rows != null && !(rows instanceof ArrayList)) {
                allArrayLists = false;
                break;
            }
        }
        if (allArrayLists) {
            this.ancestryMap = (HashMap<Integer, ArrayList<Integer>>) ancestryMap;
            return;
        }
        HashMap<Integer, ArrayList<Integer>> copy = new HashMap<>();
        for (Map.Entry<Integer, ? extends List<Integer>> entry : ancestryMap.entrySet()) {
            copy.put(entry.getKey(), entry.getValue() == null ? null : new ArrayList<>(entry.getValue()));
        }
        this.ancestryMap = copy;
    }
}
