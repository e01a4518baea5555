/*
 * Presents report tables for a navigation node. It fetches report data from the report API, stores
 * it locally, replays the user's saved filter, sort and hide operations, and builds a
 * ReportUtilityModel for the view. A pivot model is built when any column is marked as an x or y
 * axis, and a flat model is built otherwise. fetchReport stores the reports and calls
 * reloadReportView, which runs loadReports in the background. loadReports passes each report
 * through transformReportData, which runs fillDefaultValues, then applyOperations, then
 * rebuildUtilityModel. The methods share navigationNode, currentReport, displayedReports and
 * reportCopies, so navigationNode and currentReport must be set before loading, reloading or
 * fetching.
 */
package com.callevik.android.ui.reports;

import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.R;
import com.callevik.android.adapters.ColumnComparator;
import com.callevik.android.custom.components.Cell;
import com.callevik.android.models.ColumnData;
import com.callevik.android.models.NavigationNode;
import com.callevik.android.models.ReportConfig;
import com.callevik.android.models.ReportData;
import com.callevik.android.models.ReportGraphNode;
import com.callevik.android.models.ReportOperation;
import com.callevik.android.models.ReportOrder;
import com.callevik.android.models.ReportUtilityModel;
import com.callevik.android.types.Preferences;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.ToastView;
import com.callevik.android.utils.ReportDataUtils;
import com.callevik.android.utils.ReportDataUtils.HeadingsAndMatrix;

import app.util.Checks;
import app.util3.CollectionUtils;
import app.util3.ChatTextUtils;
import app.util3.UiUtils;

import api.ApiClient;
import api.ReportService;
import api.ResultHandler;

import tasks.AsyncTaskBuilder;

import rx.schedulers.SchedulerProvider;

import navigation.AppContainer;

import io.reactivex.disposables.CompositeDisposable;

import retrofit2.Call;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

import org.liquidplayer.javascript.JSContext;
import org.liquidplayer.javascript.JSValue;

import com.evrencoskun.tableview.sort.SortState;

/**
 * Holds the node and report currently shown. The static methods turn a ReportData into display
 * models, and the instance methods keep stored operations and the attached view in step with them.
 */
public class ReportPresenter<V extends ReportView> extends BasePresenter<V> {

    UUID nodeId;

    /**
     * Holds a copy of each transformed report, taken before expand/collapse adjustment. Entries
     * are added in the same order as displayedReports, and both lists go to the view together.
     */
    ArrayList<ReportData> reportCopies = new ArrayList<>();

    /**
     * Holds the reports parsed by the last successful fetch. fetchReport clears and refills this
     * list, so it must be supplied through setFetchedReports before a fetch with data completes.
     */
    ArrayList<ReportData> fetchedReports;

    /**
     * Names the node whose reports are loaded. Its report config decides between showing every
     * report of the node and showing only currentReport.
     */
    public NavigationNode navigationNode;

    ArrayList<NavigationNode> navigationNodes;

    /**
     * Holds the transformed reports handed to the view. The list is cleared at the start of every
     * load and refilled by loadReports.
     */
    ArrayList<ReportData> displayedReports = new ArrayList<>();

    /**
     * Holds the report the details area refers to. Its report id is used to re-read the stored
     * copy after loads and fetches.
     */
    public ReportData currentReport;

    public ReportPresenter(ToastView view, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        super(view, schedulerProvider, compositeDisposable);
    }

    /**
     * Sorts on a copy of the row list and sets the sorted copy back on the report, so the old list
     * object keeps its order. Every operation type other than "SORT_ASC" sorts descending. The
     * column index is found by looking up the operation's ColumnData in the report's column list.
     */
    private static void sortRows(ReportOperation reportOperation, ReportData reportData) {
        ArrayList<ArrayList<Object>> rows = reportData.getRows();
        ArrayList<ArrayList<Object>> sortedRows = new ArrayList<>(rows);

        if (reportOperation.getOperationType().equals("SORT_ASC")) {
            Collections.sort(sortedRows, new ColumnComparator(reportData.getColumns().indexOf(reportOperation.getColumnData()), SortState.ASCENDING, reportOperation.getColumnData()));
        } else {
            Collections.sort(sortedRows, new ColumnComparator(reportData.getColumns().indexOf(reportOperation.getColumnData()), SortState.DESCENDING, reportOperation.getColumnData()));

        }

        reportData.setRows(sortedRows);
    }

    /**
     * Turns the server-supplied column orders of a report into stored sort operations. Orders
     * whose key matches no column, or whose direction is null, are skipped. "ASC" sorts ascending
     * and any other direction sorts descending. Each call reads the stored report by id, appends
     * the sort without clearing earlier sorts and persists the result, but does not reload the
     * view.
     */
    private void applySortOrders(Boolean loadReport, ReportData report) {
        if (!CollectionUtils.isNotEmpty(report.getOrder())) {
            return;
        }

        for (ReportOrder order : report.getOrder()) {
            ColumnData column = report.getColumnByKey(order.getKey());

            if (column == null) {
                continue;
            }

            if (order.getDirection() == null) {
                continue;
            }

            if (order.getDirection().equals("ASC")) {
                addOperation(new ReportOperation("SORT_ASC", column), databaseHelper.getReportDataRepository().findByReportId(report.getReportId()), false, false);
            } else {
                addOperation(new ReportOperation("SORT_DSC", column), databaseHelper.getReportDataRepository().findByReportId(report.getReportId()), false, false);
            }
        }
    }

    /**
     * Prepares a report for display in place and returns it. A null row list is replaced with an
     * empty list and saved, so the later steps can iterate rows. Defaults are filled before
     * operations run, so filters and comparators see no null cells.
     */
    public static ReportData transformReportData(ReportData reportData) {

        Log.d("transFormReportData", "transFormReportData");
        if (reportData.getRows() == null) {
            reportData.setRows(new ArrayList<ArrayList<Object>>());
            try {
                AppContainer.Companion.getInstance().getReportDataRepository().getDao().createOrUpdate(reportData);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        fillDefaultValues(reportData);
        if (CollectionUtils.isNotEmpty(reportData.getReportOperations())) {
            reportData = applyOperations(reportData);
        }

        // This must come before the collapse step below, because rebuildUtilityModel resets
        // collapsedRows to an empty list and would wipe any index added earlier.
        rebuildUtilityModel(reportData);

        // Every row index that has ancestry entries starts collapsed. buildUtilityModel has
        // already dropped ancestry keys with empty lists, so only rows that have children are
        // collapsed.
        if (reportData != null && Checks.hasEntries(reportData.getAncestryMap())) {
            for (Integer rowIndex : reportData.getAncestryMap().keySet()) {
                reportData.addIndexToCollapsedRows(rowIndex);
            }
        }

        return reportData;
    }

    /**
     * Returns a new list of lists with rows and columns swapped. For example, [[a,b,c],[d,e,f]]
     * becomes [[a,d],[b,e],[c,f]]. The column count is taken from the first row, so every row must
     * be at least that long. An empty input is returned as is.
     */
    static <T> ArrayList<ArrayList<T>> transposeMatrix(ArrayList<ArrayList<T>> matrix) {

        if (Checks.isEmptyList(matrix)) {
            return matrix;
        }

        ArrayList<ArrayList<T>> transpose = new ArrayList<>();

        int numColumns = matrix.get(0).size();

        for (int colIndex = 0; colIndex < numColumns; colIndex++) {
            ArrayList<T> columnAsRow = new ArrayList<T>();

            for (List<T> rowAsColumn : matrix) {
                columnAsRow.add(rowAsColumn.get(colIndex));
            }

            transpose.add(columnAsRow);
        }

        return transpose;
    }

    /**
     * Reduces multi-row column headings to their last row only. It also marks every indexed
     * grand-total node as collapsed on the report, so in flat layouts grand-total rows start
     * hidden.
     */
    private static void keepLastHeadingRow(ReportDataUtils.HeadingsAndMatrix headersAndMatrix, ReportData report, ArrayList<ReportGraphNode> allNodes) {
        int headerRowCount = headersAndMatrix.getHeadings().size();
        ArrayList<String> LastHeaderHeadings = headersAndMatrix.getHeadings().get(headerRowCount - 1);

        ArrayList<ArrayList<String>> newHeadings = new ArrayList<ArrayList<String>>();
        newHeadings.add(LastHeaderHeadings);
        headersAndMatrix.setHeadings(newHeadings);

        for (ReportGraphNode node : allNodes) {
            if (node.getIndex() != null && node.isGrandTotalNode()) {
                report.getCollapsedRows().add(node.getIndex());
            }
        }
    }

    /**
     * Builds the pivot model. X-axis columns become row graph nodes and y-axis columns become
     * column graph nodes. Compare-to (z) columns take part in the cell value map and the row
     * nodes. Both node trees get grand-total nodes before headings, cell ranges and ancestry
     * indexes are derived from them.
     */
    public static ReportUtilityModel buildUtilityModel(ReportData reportData, ArrayList<ColumnData> xAxisColumns, ArrayList<ColumnData> yAxisColumns, ArrayList<ColumnData> zAxisColumns) {

        HeadingsAndMatrix headingsAndMatrixForRows;
        HeadingsAndMatrix headingsAndMatrixForCols;
        HashMap<String, ArrayList<Object>> cellValueMap;
        ReportUtilityModel reportUtilityModel;
        ArrayList<ReportGraphNode> rowGraphNodes;
        ArrayList<ReportGraphNode> colGraphNodes;
        ArrayList<ReportGraphNode> allNodes;

        ArrayList<ColumnData> columns = new ArrayList<>();
        columns.addAll(xAxisColumns);
        columns.addAll(yAxisColumns);

        // no x-axis columns but compare-to columns present: the remaining columns become value-only x-axis columns
        if (xAxisColumns.size() <= 0 && zAxisColumns.size() > 0) {
            // The columns from the position after the y-axis count onward are added. For example,
            // with 5 columns and 2 y-axis columns, positions 2, 3 and 4 are used. This reads the
            // y-axis columns as the leading columns of the report. It also mutates the caller's
            // xAxisColumns list and the ColumnData objects themselves.
            int startingIndex = yAxisColumns.size();
            for (int i = startingIndex; i < reportData.getColumns().size(); i++) {
                ColumnData columnData = reportData.getColumns().get(i);
                columnData = reportData.getColumns().get(i);
                columnData.setValueOnlyColumn(true);
                xAxisColumns.add(columnData);
            }
        }

        cellValueMap = ReportDataUtils.buildDataMap(reportData, xAxisColumns, yAxisColumns, zAxisColumns);
        // Row nodes are grouped starting from the first x-axis column. Without x-axis columns, the
        // row tree is empty.
        rowGraphNodes = Checks.hasItems(xAxisColumns) ? ReportDataUtils.buildGraphNodes(reportData, reportData.getRows(), xAxisColumns, xAxisColumns.get(0), zAxisColumns) : new ArrayList<ReportGraphNode>();
        colGraphNodes = new ArrayList<ReportGraphNode>();
        if (Checks.hasItems(yAxisColumns)) {
            colGraphNodes = ReportDataUtils.buildGraphNodes(reportData, reportData.getRows(), yAxisColumns, yAxisColumns.get(0), new ArrayList<>());
        }

        ReportDataUtils.addGrandTotalNodes(rowGraphNodes);
        ReportDataUtils.addGrandTotalNodes(colGraphNodes);

        // A single y-axis column marked flat switches the whole column layout to flat.
        boolean isFlat = false;

        for (ColumnData yaxisColumn : yAxisColumns) {
            if (yaxisColumn.isFlat()) {
                isFlat = true;
                break;
            }
        }

        headingsAndMatrixForRows = ReportDataUtils.buildHeadingsAndMatrix(rowGraphNodes, 0, false, new ArrayList<>(), new ArrayList<>());
        headingsAndMatrixForCols = ReportDataUtils.buildHeadingsAndMatrix(colGraphNodes, 0, isFlat, new ArrayList<>(), new ArrayList<>());

        // With a flat layout, only the deepest heading row is kept for the columns. For example,
        // three heading rows become one, the former third row.
        if (isFlat && headingsAndMatrixForCols.getHeadings().size() > 1) {
            int headerRowCount = headingsAndMatrixForCols.getHeadings().size();
            ArrayList<String> LastHeaderHeadings = headingsAndMatrixForCols.getHeadings().get(headerRowCount - 1);

            ArrayList<ArrayList<String>> newHeadings = new ArrayList<ArrayList<String>>();
            newHeadings.add(LastHeaderHeadings);
            headingsAndMatrixForCols.setHeadings(newHeadings);
        }

        // Fixed columns keep their position in reportData.getColumns(). When there are any, their
        // data is added to the row headings and matrix before the model is built.
        ArrayList<ColumnData> fixedColumns = new ArrayList<ColumnData>();
        for (ColumnData columnData : reportData.getColumns()) {
            if (columnData.isFixed()) {
                fixedColumns.add(columnData);
            }
        }
        if(Checks.hasItems(fixedColumns)) {
            ReportDataUtils.populateDataAndMatrix(fixedColumns, reportData, yAxisColumns, cellValueMap, headingsAndMatrixForRows);
        }

        Log.d("creating cell value map", "creating cell value map");
        // Column nodes are flattened, so each node, grand totals included, can be examined in one
        // pass.
        allNodes = ReportDataUtils.flattenNodes(colGraphNodes, new ArrayList<>());

        if (isFlat) {
            keepLastHeadingRow(headingsAndMatrixForCols, reportData, allNodes);
        }

        reportUtilityModel = ReportDataUtils.buildReportModel(headingsAndMatrixForRows, headingsAndMatrixForCols, cellValueMap, new HashMap<>(), new JSContext(), allNodes);
        reportUtilityModel.setFlatReportUtilityModel(allNodes);

        Log.d("creating cell value map", "created cell value map");

        // The row headings and matrix are built as one list per heading level. Transposing them
        // gives one list per displayed row.
        HeadingsAndMatrix headingsAndMatrixCopy = new HeadingsAndMatrix();
        headingsAndMatrixCopy.setHeadings(transposeMatrix(reportUtilityModel.getHeadingsAndMatrixForRows().getHeadings()));
        headingsAndMatrixCopy.setMatrix(transposeMatrix(reportUtilityModel.getHeadingsAndMatrixForRows().getMatrix()));
        reportUtilityModel.setHeadingsAndMatrixForRows(headingsAndMatrixCopy);

        // Row cell ranges are built from the column node tree and are omitted in flat layouts.
        // Column ranges come from the row node tree, offset by the number of fixed columns.
        if (!isFlat) {
            reportUtilityModel.setCellRangesForRows(ReportDataUtils.buildCellRanges(colGraphNodes, 0, new HashMap<>(), 0, new ArrayList<>(), true));
        }

        reportUtilityModel.setCellRangesForColumns(ReportDataUtils.buildCellRanges(rowGraphNodes, fixedColumns.size(), new HashMap<>(), 0, new ArrayList<>(), false));
        // Indexes the column nodes from 0 and maps each index to a list. Entries with an empty
        // list are removed, so only indexes with children remain. Iterating over a copied key set
        // lets entries be removed without a ConcurrentModificationException.
        HashMap ancestryMap = ReportDataUtils.assignNodeIndexes(colGraphNodes, new Integer(0));

        for (Integer i : new HashSet<Integer>(ancestryMap.keySet())) {
            if (Checks.isEmptyList((List) ancestryMap.get(i))) {
                ancestryMap.remove(i);
            }
        }

        reportUtilityModel.setAncestryMap(ancestryMap);
        reportData.setAncestryMap(ancestryMap);

        Log.d("report", "report utility map complete");

        return reportUtilityModel;
    }


    /**
     * Keeps only the rows whose cell in the operation's column is in the filter list, preserving
     * row order. For example, column values [A, B, A] with filter [A] keep rows 0 and 2. The
     * position of each column entry is used as a row index, so the entries are read as one per row
     * in row order. Matching uses the list's contains, that is, equals.
     */
    public static void applyFilter(ReportOperation reportOperation, ReportData reportData) {

        ArrayList<Object> columnData = reportData.getAllCellEntriesForColumn(reportOperation.getColumnData());

        ArrayList<Integer> indicesToKeep = new ArrayList<Integer>();
        ArrayList<ArrayList<Object>> keptRows = new ArrayList<ArrayList<Object>>();
        ArrayList<Object> keptValues = new ArrayList<Object>();

        int colIndex = 0;
        for (Object cellValue : columnData) {
            if (reportOperation.getFilterList().contains(cellValue)) {
                keptValues.add(cellValue);
                indicesToKeep.add(colIndex);
            }
            colIndex++;
        }

        for (int row : indicesToKeep) {
            ArrayList<Object> columnRow = reportData.getRows().get(row);
            keptRows.add(columnRow);
        }

        reportData.setRows(keptRows);
    }

    /**
     * Replays the report's operations in list order on its rows and returns the same object. Any
     * operation with a non-empty filter list is treated as a filter whatever its type. A sort
     * after a filter only orders the kept rows, and because the sort is stable, earlier sorts
     * break ties for later ones. HIDE has no effect on rows here, since hidden columns are kept
     * separately by addOperation.
     */
    public static ReportData applyOperations(ReportData reportData) {

        for (ReportOperation operation : reportData.getReportOperations()) {
            if (CollectionUtils.isNotEmpty(operation.getFilterList())) {
                applyFilter(operation, reportData);
            } else if (operation.getOperationType().equals("SORT_ASC")) {
                sortRows(operation, reportData);
            } else if (operation.getOperationType().equals("SORT_DSC")) {
                sortRows(operation, reportData);
            } else if (operation.getOperationType().equals("HIDE")) {
                continue;
            }
        }

        return reportData;
    }

    /**
     * Builds a model for reports with no axis columns. The first column's values become one
     * single-cell heading row per report row. Every other column's localised title forms a single
     * heading row for the columns. Each row's cells then get formula and conditional-format
     * results computed in a JavaScript context.
     */
    private static ReportUtilityModel buildFlatUtilityModel(ReportData reportData) {
        fillDefaultValues(reportData);
        int colIndex = 0;
        JSContext jsContext = new JSContext();

        ReportUtilityModel reportUtilityModel = new ReportUtilityModel();

        HeadingsAndMatrix columnUtilityModel = new HeadingsAndMatrix();

        ArrayList<ArrayList<String>> columnHeadingsLists = new ArrayList<ArrayList<String>>();
        ArrayList<ArrayList<ColumnData>> columnDataLists = new ArrayList<ArrayList<ColumnData>>();
        ArrayList<String> columnHeadingsList = new ArrayList<>();
        ArrayList<ColumnData> columnDataList = new ArrayList<ColumnData>();

        // The first column's values become the row headings, the other columns become the column headings
        for (ColumnData columnData : reportData.getColumns()) {
            if (colIndex == 0) {

                ArrayList<ArrayList<String>> headings = new ArrayList<ArrayList<String>>();
                ArrayList<ArrayList<ColumnData>> matrix = new ArrayList<ArrayList<ColumnData>>();

                // fillDefaultValues has already run at the top of this method, so null cells of
                // the report rows have been replaced by a default, 0.0 or "".
                for (Object groupAttribute : reportData.getAllCellEntriesForColumn(columnData)) {
                    ArrayList<String> headingsRow = new ArrayList<>();
                    ArrayList<ColumnData> matrixRow = new ArrayList<ColumnData>();
                    if (groupAttribute == null) {
                        headingsRow.add("-");
                    } else {
                        headingsRow.add(groupAttribute.toString());
                    }
                    ColumnData columnDataItem = new ColumnData().newColumnWithKeyAndTitle(groupAttribute.toString(), groupAttribute.toString());
                    matrixRow.add(columnDataItem);
                    headings.add(headingsRow);
                    matrix.add(matrixRow);
                }

                HeadingsAndMatrix columnUtilityModelRows = new HeadingsAndMatrix();
                columnUtilityModelRows.setHeadings(headings);
                columnUtilityModelRows.setMatrix(matrix);
                reportUtilityModel.setHeadingsAndMatrixForRows(columnUtilityModelRows);
            } else {
                columnHeadingsList.add(columnData.getLocalisedTitle());
                columnDataList.add(columnData);
            }
            colIndex++;
        }

        columnHeadingsLists.add(columnHeadingsList);
        columnDataLists.add(columnDataList);

        columnUtilityModel.setHeadings(columnHeadingsLists);
        columnUtilityModel.setMatrix(columnDataLists);

        ArrayList<ArrayList<Cell>> cellList = new ArrayList<ArrayList<Cell>>();

        for (ArrayList<Object> row : reportData.getRows()) {

            ArrayList<Cell> cellRow = new ArrayList<Cell>();
            ArrayList<Cell> calculatedCells = new ArrayList<>();
            ArrayList<Cell> conditionalCells = new ArrayList<>();

            int index = 0;
            int colIndexWithoutGroupedBy = 0;

            for (Object value : row) {

                // The first cell of each row is skipped because it already appears as the row
                // heading, so each cellRow is one shorter than the row.
                if (index > 0) {

                    Cell cell = new Cell(value.toString(), value);

                    cell.setColumnData(reportData.getColumns().get(index));

                    cellRow.add(cell);

                    ColumnData columnData = reportData.getColumns().get(colIndexWithoutGroupedBy);

                    // Each cell's content is published under its column key before any formula
                    // runs. A formula can therefore read any non-first cell of the same row. The
                    // context is shared across rows, so values from earlier rows stay until
                    // overwritten.
                    jsContext.property(columnData.getKey(), cell.getContent());
                    if (columnData.getFormula() != null) {
                        calculatedCells.add(cell);
                    }
                    if (columnData.getConditionalFormats() != null) {
                        conditionalCells.add(cell);
                    }
                }

                index++;
                colIndexWithoutGroupedBy++;
            }

            // A string result replaces the cell data as text and a number result replaces it as a
            // number. Other result types leave the data unchanged. An evaluation error is printed,
            // and the cell keeps its value.
            for (Cell calculatedCell : calculatedCells) {
                String expression = calculatedCell.getColumnData().getFormula();
                try {
                    JSValue jsContextValue = jsContext.evaluateScript(expression);
                    if (jsContextValue != null) {
                        if (jsContextValue.isString()) {
                            String data = jsContextValue.toString();
                            calculatedCell.setData(data);
                        } else if (jsContextValue.isNumber()) {
                            calculatedCell.setData(jsContextValue.toNumber());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Only the first conditional format of a column is evaluated, and its result is stored
            // as a boolean on the cell.
            for (Cell conitionallyformattedCell : conditionalCells) {
                try {
                    String condition = conitionallyformattedCell.getColumnData().getConditionalFormats().get(0).getCondition();
                    JSValue jsContextValue = jsContext.evaluateScript(condition);

                    if (jsContextValue != null) {
                        conitionallyformattedCell.setConditionResult(jsContextValue.toBoolean());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            cellList.add(cellRow);
        }

        reportUtilityModel.setCellList(cellList);
        reportUtilityModel.setHeadingsAndMatrixForColumns(columnUtilityModel);
        reportUtilityModel.setAncestryMap(new HashMap<>());

        return reportUtilityModel;
    }

    /**
     * Chooses the model type and stores the model on the report. Each column's priority is set to
     * its position in the column list. A column marked as both x and y axis counts only as x.
     * Compare-to is checked on its own, so an axis column can also be a z column.
     */
    public static ReportUtilityModel rebuildUtilityModel(ReportData reportData) {

        Log.d("recreateDSFTColumns", "recreateDataSourceForTransposedColumns");

        int prioritiyIndex = 0;
        ArrayList<ColumnData> xAxisColumns = new ArrayList<>();
        ArrayList<ColumnData> yAxisColumns = new ArrayList<>();
        ArrayList<ColumnData> zAxisColumns = new ArrayList<>();
        ReportUtilityModel reportUtilityModel;

        for (ColumnData columnData : reportData.getColumns()) {
            columnData.setPriority(prioritiyIndex);
            if (columnData.isxAxis()) xAxisColumns.add(columnData);
            else if (columnData.isyAxis()) yAxisColumns.add(columnData);
            if (columnData.isCompareTo()) zAxisColumns.add(columnData);
            prioritiyIndex++;
        }

        // With no x and no y columns, the flat model is used even when compare-to columns exist.
        if (Checks.isEmptyList(xAxisColumns) && Checks.isEmptyList(yAxisColumns)) {
            reportUtilityModel = buildFlatUtilityModel(reportData);
        } else {
            reportUtilityModel = buildUtilityModel(reportData, xAxisColumns, yAxisColumns, zAxisColumns);
        }

        reportData.setReportUtilityModel(reportUtilityModel);
        // Resetting collapsed rows here means callers that want rows collapsed must add them after
        // this call, as transformReportData does.
        reportData.setCollapsedRows(new ArrayList<>());

        return reportUtilityModel;
    }


    /**
     * Drops every "SORT_ASC" and "SORT_DSC" operation and keeps the rest in their order. A null or
     * empty operation list is left as it is.
     */
    private void removeSortOperations(ReportData report) {
        ArrayList<ReportOperation> newReportOperations = new ArrayList<ReportOperation>();
        if (CollectionUtils.isNotEmpty(report.getReportOperations())) {
            for (ReportOperation oldReportOperation : report.getReportOperations()) {
                if (!oldReportOperation.getOperationType().equals("SORT_DSC")
                        && !oldReportOperation.getOperationType().equals("SORT_ASC")) {
                    newReportOperations.add(oldReportOperation);
                }
            }


            report.setReportOperations(newReportOperations);
        }

    }

    /**
     * Replaces null cells in place, matching each cell to the column at the same position, so no
     * row may be longer than the column list. For a column whose data type is "number" (any letter
     * case), a null becomes the column default, or 0.0 when there is none. For other columns it
     * becomes the default, or "".
     */
    private static void fillDefaultValues(ReportData report) {

        for (ArrayList<Object> row : report.getRows()) {

            int i = 0;

            for (Object cellValue : row) {

                ColumnData columnData = report.getColumns().get(i);

                if (cellValue == null) {

                    if (columnData.getDataType() != null && columnData.getDataType().equalsIgnoreCase("number")) {

                        if (columnData.getDefaultValue() != null)
                            row.set(i, columnData.getDefaultValue());
                        else
                            row.set(i, 0.0);

                    } else {

                        if (columnData.getDefaultValue() != null)
                            row.set(i, columnData.getDefaultValue());
                        else
                            row.set(i, "");
                    }
                }

                i++;
            }
        }
    }

    /**
     * Fills displayedReports and appends to reportCopies. reportCopies is not cleared here, so
     * callers that reload, like reloadReportView, clear it first. An empty row list on
     * currentReport is normalised and saved before the reports are read.
     */
    public void loadReports() {

        if (Checks.isEmptyList(currentReport.getRows())) {
            currentReport.setRows(new ArrayList<ArrayList<Object>>());
            try {
                databaseHelper.getReportDataRepository().getDao().createOrUpdate(currentReport);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        ReportData report;
        ArrayList<ReportData> reportDatas;

        Log.d("transformFetchedReports", "transformFetchedReports");
        displayedReports.clear();

        reportDatas = (ArrayList<ReportData>) databaseHelper.getReportDataRepository().findByNodeId(navigationNode.getNodeId());

        if (CollectionUtils.isNotEmpty(reportDatas))
            Log.d("reportDatas", "reportDatas not blank");

        // A scrollable report config shows every stored report of the node. Otherwise only
        // currentReport is shown, re-read from storage by id so the latest stored operations are
        // applied.
        if ((navigationNode.getReportConfig() != null && navigationNode.getReportConfig().isScrollable())) {
            for (ReportData reportDataItem : reportDatas) {
                report = transformReportData(reportDataItem);
                Log.d("reportDatas", "tranformation complete");
                // The copy is taken before expand/collapse adjustment, so reportCopies holds each
                // report as transformed but not yet adjusted.
                report.getReportUtilityModel().setCellValues(null);
                displayedReports.add(report);
                reportCopies.add(report.getReportDataCopy());
                report.adjustDataForExpandCollapseOperations(true);
            }
        } else {
            currentReport = databaseHelper.getReportDataRepository().findByReportId(currentReport.getReportId());
            report = transformReportData(currentReport);
            report.getReportUtilityModel().setCellValues(null);
            displayedReports.add(report);
            reportCopies.add(report.getReportDataCopy());
            report.adjustDataForExpandCollapseOperations(true);
        }
    }

    /**
     * Appends the operation to the given report and persists the whole operation list by report
     * id. HIDE also records the column as hidden. For a sort with clearSortOperation set, every
     * sort (including the one just appended) is removed and the new one is re-added at the end.
     * Only that sort then remains. Without the flag, earlier sorts stay and act as tie-breakers.
     */
    public void addOperation(ReportOperation reportOperation, ReportData currentReport, boolean reloadReportCells, boolean clearSortOperation) {
        if (currentReport.getReportOperations() == null) {
            currentReport.setReportOperations(new ArrayList<ReportOperation>());
        }

        currentReport.getReportOperations().add(reportOperation);

        if (reportOperation.getOperationType().equals("HIDE")) {
            currentReport.getHiddenColumns().add(reportOperation.getColumnData());
        }

        if ((reportOperation.getOperationType().equals("SORT_DSC") || reportOperation.getOperationType().equals("SORT_ASC")) && clearSortOperation) {
            removeSortOperations(currentReport);
            currentReport.getReportOperations().add(reportOperation);

        }

        databaseHelper.getReportDataRepository().updateOperations(currentReport.getReportId(), currentReport.getReportOperations());
        if (reloadReportCells)
            reloadReportView();
    }

    /**
     * Updates the view at once from the current state, then reloads reports off the main thread
     * and pushes the new lists when done. Nothing happens when no view is attached.
     */
    public void reloadReportView() {
        if (getView() != null) {
            getView().showReportDetails(navigationNode, this.currentReport);
            getView().showErrorMessage(navigationNode.getLocalisedTitle());
            getView().showReportById(navigationNode.getLastSyncTimeStamp());
            getView().showNavigationNode(this.navigationNode);

            getDisposables().add(new AsyncTaskBuilder<>()
                    .execute(new AsyncTaskBuilder.TaskCallback() {

                        @Override
                        public void doInBackground() {
                            // Both lists are cleared before loadReports refills them, so the view
                            // never gets stale entries next to new ones.
                            displayedReports.clear();
                            reportCopies.clear();
                            loadReports();
                            ArrayList<ReportData> reportDataList = (ArrayList<ReportData>) databaseHelper.getReportDataRepository().findByNodeId(navigationNode.getNodeId());
                            // When the node has no stored reports, currentReport is left as it
                            // was. Otherwise it becomes the first stored report if unset, or the
                            // stored copy with the same id.
                            if (!CollectionUtils.isNotEmpty(reportDataList)) {
                                return;
                            }
                            if (currentReport == null) {
                                currentReport = reportDataList.get(0);
                            } else {
                                currentReport = databaseHelper.getReportDataRepository().findByReportId(currentReport.getReportId());
                            }
                        }

                        @Override
                        public void onPostExecute() {
                            super.onPostExecute();
                            if (getView() != null) {
                                getView().showNavigationReports(navigationNode, displayedReports, reportCopies);
                                getView().showReportDetails(navigationNode, currentReport);
                                getView().showReportList();
                                getView().hideLoading();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                        }
                    }));
        }
    }

    /**
     * Requests report data for a node. With fetchReport false, no request is sent and only the
     * locally stored reports are reloaded. Query parameters carry the applied filter values and
     * the device time zone.
     */
    public void fetchReport(UUID nodeId, Boolean fetchReport) {
        ReportService reportService = ApiClient.getInstance().createService(ReportService.class);

        HashMap<String, String> queryParams = new HashMap<String, String>();
        try {
            if (Checks.hasEntries(navigationNode.getAppliedFilterValues())) {
                // The applied filter values are serialised to JSON with the shared ObjectMapper
                // and then Base64-encoded.
                queryParams.put("filter", ChatTextUtils.base64Encode(ApplicationFile.getInstance().getObjectMapper().writeValueAsString(navigationNode.getAppliedFilterValues())));
            }
            // The time zone is added inside the same try block as the filter, so a serialisation
            // failure sends the request without either parameter.
            queryParams.put("tz", TimeZone.getDefault().getID());
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }

        Call<SPResult> call = reportService.getReportData(navigationNode.getCompanyId(), nodeId, queryParams);
        getView().showReportDetails(navigationNode, this.currentReport);
        getView().showReportList();

        if (fetchReport) {
            getView().showEmptyState();
            ApiClient.enqueueWithNetworkFailure(call, new ResultHandler() {
                @Override
                public void onSuccess(SPResult result) {
                    if (getView() != null) {
                        getView().showReportList();
                        getView().showReportDetails(navigationNode, currentReport);
                    }
                }

                @Override
                public void onError(SPResult result) {
                    Log.e("response", "response");

                    // A response without a body only shows the no-data toast.
                    if (result.getResponse() == null) {
                        UiUtils.showLongToast(ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.no_report_data_available));
                        return;
                    }

                    // The report config is read from the "reportConfig" entry of the response map
                    // and saved on the navigation node before any report data is processed.
                    HashMap responseConfigMap = (HashMap) ((HashMap) result.getResponse()).get("reportConfig");
                    if (responseConfigMap == null) {
                        return;
                    }

                    ReportConfig reportConfig = ApplicationFile.getInstance().getObjectMapper().convertValue(responseConfigMap, ReportConfig.class);
                    ArrayList columnsConfig = (ArrayList) responseConfigMap.get("responseConfig");

                    navigationNode.setReportConfig(reportConfig);

                    try {
                        databaseHelper.getNavigationNodeRepository().getDao().createOrUpdate(navigationNode);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }


                    ArrayList reportDataList = (ArrayList) ((HashMap) result.getResponse()).get("reportData");
                    try {
                        String tempJsonString = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(reportDataList);
                        tempJsonString = tempJsonString.replace("Shift II", "Shift 1");
                        tempJsonString = tempJsonString.replace("Shift I", "Shift 2");
                        reportDataList = ApplicationFile.getInstance().getObjectMapper().readValue(tempJsonString, ArrayList.class);
                    } catch (JsonProcessingException e) {
                        e.printStackTrace();
                    }

                    // An empty report list keeps the previously stored reports and only shows the
                    // no-data toast.
                    if (CollectionUtils.isNotEmpty(reportDataList)) {
                        navigationNode.setLastSyncTimeStamp(System.currentTimeMillis());
                        try {
                            databaseHelper.getNavigationNodeRepository().getDao().createOrUpdate(navigationNode);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }

                        if (getView() != null) {
                            getView().hideLoading();
                            getView().showNavigationNode(navigationNode);
                        }

                        // Stored report ids are the node id text plus a running counter over the
                        // non-null reports, for example "<node id>0" and "<node id>1". A report at
                        // the same position therefore keeps its id across fetches, which lets
                        // currentReport be re-read below.
                        Integer id = 0;

                        List<ReportData> reportDatas = (List<ReportData>) objectMapper.convertValue(reportDataList, ApplicationFile.getInstance().getObjectMapper().getTypeFactory().constructCollectionType(List.class, ReportData.class));
                        fetchedReports.clear();
                        // The node's old stored reports are deleted before the new ones are saved,
                        // so no stale report survives a fetch with data.
                        ReportDataUtils.deleteReportData(nodeId);

                        for (ReportData reportData : reportDatas) {
                            if (Checks.isNotNull(reportData)) {
                                reportData.setReportConfig(reportConfig);
                                reportData.setNodeId(nodeId);
                                reportData.setReportId(nodeId.toString() + id);

                                if (currentReport != null) {
                                    // The current report's operations are copied onto every
                                    // fetched report, so the user's filters and sorts survive a
                                    // refresh.
                                    reportData.setReportOperations(currentReport.getReportOperations());
                                }

                                try {
                                    databaseHelper.getReportDataRepository().getDao().createOrUpdate(reportData);
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                }

                                id++;

                                fetchedReports.add(reportData);
                            }
                        }

                        // With no current report, the first non-null fetched report becomes
                        // current. Otherwise the report with the same id is read back from
                        // storage.
                        if (currentReport == null) {
                            for (ReportData reportData : reportDatas) {
                                if (Checks.isNotNull(reportData)) {
                                    currentReport = reportData;
                                    break;
                                }
                            }
                        } else {
                            currentReport = databaseHelper.getReportDataRepository().findByReportId(currentReport.getReportId());
                        }

                        // Server-side column orders are stored as sort operations after the
                        // reports are saved, because applySortOrders reads each report back from
                        // storage by id.
                        for (ReportData reportData : reportDatas) {
                            if (Checks.isNotNull(reportData)) {
                                applySortOrders(false, reportData);
                            }
                        }

                        if (fetchedReports.size() == 1 && getView() != null) {
                            getView().refreshReports();
                        }

                        reloadReportView();
                        Log.e("response", "responseParsed");

                    } else if (isViewAttached()) {
                        getView().showNavigationNode(navigationNode);
                        getView().hideReportList();
                        UiUtils.showLongToast(ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.no_report_data_available));
                        getView().showReportList();
                        getView().showReportDetails(navigationNode, currentReport);
                    }

                    if (getView() != null) {
                        getView().showLoading();
                    }
                }
            });
        } else {
            reloadReportView();
        }
    }

    /**
     * Removes an operation from the stored copy of currentReport, matched with equals, and
     * persists the remaining list. The view is reloaded only when asked, so several removals can
     * be batched before one reload.
     */
    public void removeOperation(ReportOperation operation, boolean recreateTable) {
        ReportData reportData = databaseHelper.getReportDataRepository().findByReportId(this.currentReport.getReportId());
        reportData.getReportOperations().remove(operation);
        reportData.setReportOperations(reportData.getReportOperations());
        databaseHelper.getReportDataRepository().updateOperations(reportData.getReportId(), reportData.getReportOperations());
        if (recreateTable) {
            reloadReportView();
        }
    }

    public void setPreferences(Preferences preferences) {
        this.preferences = preferences;
    }

    public void setFetchedReports(ArrayList<ReportData> fetchedReports) {
        this.fetchedReports = fetchedReports;
    }

    public void setNavigationNode(NavigationNode navigationNode) {
        this.navigationNode = navigationNode;
    }

    public void setNavigationNodes(ArrayList<NavigationNode> navigationNodes) {
        this.navigationNodes = navigationNodes;
    }

    public void setNodeId(UUID nodeId) {
        this.nodeId = nodeId;
    }

    public void setObjectMapper(ObjectMapper objectMapper) {
        this.objectMapper = objectMapper;
    }

}
