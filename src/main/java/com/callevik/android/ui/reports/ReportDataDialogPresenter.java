/*
 * Builds table models for report screens and keeps them in step with the server and a local
 * database. Server data is fetched, relabelled, stored per navigation node under positional ids,
 * then each stored report is cleaned of null cells, filtered and sorted by its saved operations,
 * and turned into a ReportUtilityModel of headings, cells, cell ranges and collapse ancestry.
 * There are two layouts: a pivot built from x-axis, y-axis and compare-to columns, and a simple
 * grid keyed on the first column whose formula and condition cells are evaluated in a JavaScript
 * context. The presenter's lists and selection are written on a background task and read by view
 * callbacks, and fetchedReports and objectMapper must be set before a server fetch.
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
import app.util3.ChatTextUtils;
import app.util3.CollectionUtils;
import app.util3.UiUtils;

import api.ApiClient;
import api.ReportService;
import api.ResultHandler;

import rx.schedulers.SchedulerProvider;

import tasks.AsyncTaskBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.liquidplayer.javascript.JSContext;
import org.liquidplayer.javascript.JSValue;

import retrofit2.Call;

import com.evrencoskun.tableview.sort.SortState;

/**
 * Presenter for a report view. Instance state covers the current node, the selected report and the
 * lists handed to the view, while most model building is static so it can run on any ReportData,
 * including from other callers.
 */
public class ReportDataDialogPresenter<V extends ReportView> extends BasePresenter<V
        > {

    /**
     * Report whose details the view shows. It is replaced by a fresh database read after fetches
     * and refreshes, so other holders of the old instance do not see later changes.
     */
    public ReportData selectedReport;
    public NavigationNode navigationNode;
    Preferences preferences;
    ObjectMapper objectMapper;

    /**
     * Reports parsed from the latest server response. It must be set through setFetchedReports
     * before fetchReportFromServer, because the response handler clears it in place.
     */
    ArrayList<ReportData> fetchedReports;
    /**
     * Transformed reports passed to the view, cleared at the start of every rebuild.
     */
    ArrayList<ReportData> displayedReports = new ArrayList<>();
    /**
     * Copies taken from each displayed report at the same position. transformFetchedReports only
     * appends to this list, so callers clear it first, as refreshReportData does.
     */
    ArrayList<ReportData> reportDataCopies = new ArrayList<>();

    UUID nodeId;
    ArrayList<NavigationNode> navigationNodes;

    public ReportDataDialogPresenter(ToastView view, SchedulerProvider schedulerProvider, io.reactivex.disposables.CompositeDisposable compositeDisposable) {
        super(view, schedulerProvider, compositeDisposable);
    }

    /**
     * Sorts the report's rows by the operation's column and replaces the row list with a sorted
     * copy. Only the exact type SORT_ASC sorts ascending, and any other type sorts descending. The
     * column position comes from indexOf on the column list, so it depends on ColumnData equality.
     */
    private static void sortRows(ReportOperation reportOperation, ReportData sortedReportData) {
        ArrayList rows = sortedReportData.getRows();
        ArrayList sortedRows = new ArrayList(rows);
        if (reportOperation.getOperationType().equals("SORT_ASC")){
            Collections.sort(sortedRows, new ColumnComparator(sortedReportData.getColumns().indexOf(reportOperation.getColumnData()), SortState.ASCENDING, reportOperation.getColumnData()));
        }else{
            Collections.sort(sortedRows, new ColumnComparator(sortedReportData.getColumns().indexOf(reportOperation.getColumnData()), SortState.DESCENDING, reportOperation.getColumnData()));
        }

        sortedReportData.setRows(sortedRows);
    }

    /**
     * Turns the report's saved order entries into sort operations and persists them. Keys with no
     * matching column are skipped, and any direction other than ASC becomes SORT_DSC. Each
     * operation is appended to a copy freshly loaded from the repository by report id, not to the
     * instance passed in. With isSort false, earlier sorts are kept, and with isSave false, no
     * refresh is started, so a report with two orders gets two stacked sort operations.
     */
    private void applyReportOrders(Boolean isReload, ReportData reportData) {
        if (CollectionUtils.isNotEmpty(reportData.getOrder())) {
            for (ReportOrder reportOrder : reportData.getOrder()) {
                ColumnData columnDataFromKey = reportData.getColumnByKey(reportOrder.getKey());
                if (columnDataFromKey != null) {
                    if (reportOrder.getDirection().equals("ASC")) {
                        ReportOperation sortOperation = new ReportOperation("SORT_ASC", columnDataFromKey);
                        addOperation(sortOperation, databaseHelper.getReportDataRepository().findByReportId(reportData.getReportId()), false, false);
                    } else {
                        ReportOperation sortOperation = new ReportOperation("SORT_DSC", columnDataFromKey);
                        addOperation(sortOperation, databaseHelper.getReportDataRepository().findByReportId(reportData.getReportId()), false, false);
                    }
                }
            }
        }
    }

    /**
     * Prepares one report for display in a fixed order: it guarantees a row list, blanks out null
     * cells, applies saved filters and sorts, builds the utility model, and then marks collapsed
     * rows. A null row list is replaced with an empty one and persisted, and a failed save is only
     * printed.
     */
    public static ReportData transformReportData(ReportData reportDataSession) {
        Log.d("transFormReportData", "transFormReportData");
        if (reportDataSession.getRows() == null) {
            reportDataSession.setRows(new ArrayList<ArrayList<Object>>());
            try {
                navigation.AppContainer.Companion.getInstance().getReportDataRepository().getDao().createOrUpdate(reportDataSession);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        //check for blank rows and replace with numberic or string based on column type
        replaceNullCellValues(reportDataSession);

        if (CollectionUtils.isNotEmpty(reportDataSession.getReportOperations())) {
            reportDataSession = applyOperations(reportDataSession);
        }

        // This call resets collapsedRows to an empty list, so the ancestry collapse below has to
        // come after it or it would be wiped.
        recreateTransposedColumns(reportDataSession);

        // Each key left in the ancestry map starts collapsed. In the pivot path, keys with empty
        // child lists have already been removed.
        if (reportDataSession!=null&&Checks.hasEntries(reportDataSession.getAncestryMap())){
            for (Integer ancestry : reportDataSession.getAncestryMap().keySet()) {
                reportDataSession.addIndexToCollapsedRows(ancestry);
            }
        }
        return reportDataSession;
    }

    /**
     * Swaps rows and columns, with the width taken from the first row. For example,
     * [[a,b,c],[d,e,f]] becomes [[a,d],[b,e],[c,f]]. An empty or null input is returned as the
     * same object, and every row must have at least as many entries as the first.
     */
    static <T> ArrayList<ArrayList<T>> transpose(ArrayList<ArrayList<T>> matrix) {
        if (Checks.isEmptyList(matrix)) {
            return matrix;
        }
        final ArrayList<ArrayList<T>> result = new ArrayList<ArrayList<T>>();
        int n = matrix.get(0).size();
        for (int i = 0; i < n; i++) {
            ArrayList<T> col = new ArrayList<T>();
            for (List<T> row : matrix) {
                col.add(row.get(i));
            }
            result.add(col);
        }

        return result;
    }

    /**
     * Keeps only the deepest heading level of the column headings and adds the index of every
     * grand-total node that has an index to the report's collapsed rows.
     */
    private static void applyGrandTotalCollapse(ReportDataUtils.HeadingsAndMatrix headingsAndMatrix, ReportData reportData, ArrayList<ReportGraphNode> flatReportGraphNodes) {

        int index = headingsAndMatrix.getHeadings().size() - 1;
        ArrayList<String> headings = headingsAndMatrix.getHeadings().get(index);
        ArrayList<ArrayList<String>> headingList = new ArrayList<>();
        headingList.add(headings);
        headingsAndMatrix.setHeadings(headingList);
        for (ReportGraphNode reportGraphNode : flatReportGraphNodes) {
            if (reportGraphNode.getIndex() != null && reportGraphNode.isGrandTotalNode()) {
                reportData.getCollapsedRows().add(reportGraphNode.getIndex());
            }
        }
    }

    /**
     * Builds the pivot model. Row graph nodes come from rowColumns (the x-axis), column graph
     * nodes from columnKeys (the y-axis), and values are the compare-to columns. It builds the
     * cell value map, heading matrices, fixed columns, cell ranges and the ancestry map, and
     * stores the ancestry map on both the model and the report.
     */
    public static ReportUtilityModel buildReportUtilityModel(ReportData reportData, ArrayList<ColumnData> rowColumns, ArrayList<ColumnData> columnKeys, ArrayList<ColumnData> values) {
        ArrayList<ColumnData> dataColumnKeys = new ArrayList<>();
        dataColumnKeys.addAll(rowColumns);
        dataColumnKeys.addAll(columnKeys);

        //value only if no rowheaders
        if (rowColumns.size() <= 0 && values.size() > 0) {
            for (int i = columnKeys.size(); i < reportData.getColumns().size(); i++) {
                ColumnData rowColumnData = reportData.getColumns().get(i);
                rowColumnData = reportData.getColumns().get(i);
                rowColumnData.setValueOnlyColumn(true);
                rowColumns.add(rowColumnData);
            }
        }

        HashMap<String, ArrayList<Object>> cellValueMap = ReportDataUtils.buildDataMap(reportData, rowColumns, columnKeys, values);
        ArrayList<ReportGraphNode> rowGraphNodes = new ArrayList<>();
        if (Checks.hasItems(rowColumns)) {
            // Row nodes also receive the value columns, while column nodes get an empty value
            // list.
            rowGraphNodes = ReportDataUtils.buildGraphNodes(reportData, reportData.getRows(), rowColumns, rowColumns.get(0), values);
        }

        ArrayList<ReportGraphNode> colGraphNodes = new ArrayList<ReportGraphNode>();
        if (Checks.hasItems(columnKeys)) {
            colGraphNodes = ReportDataUtils.buildGraphNodes(reportData, reportData.getRows(), columnKeys, columnKeys.get(0), new ArrayList<ColumnData>());
        }

        // True as soon as any y-axis column is flat. It switches the column headings to a single
        // level and turns on grand-total collapsing below.
        Boolean isRowNodeColumnDataFlat = false;

        for (ColumnData columnData : columnKeys) {
            if (columnData.isFlat()) {
                isRowNodeColumnDataFlat = true;
                break;
            }
        }

        HeadingsAndMatrix headingsAndMatrixRows = ReportDataUtils.buildHeadingsAndMatrix(rowGraphNodes, 0, false, new ArrayList<ArrayList<String>>(), new ArrayList<ArrayList<ColumnData>>());
        HeadingsAndMatrix headingsAndMatrixColumns = ReportDataUtils.buildHeadingsAndMatrix(colGraphNodes, 0, isRowNodeColumnDataFlat, new ArrayList<ArrayList<String>>(), new ArrayList<ArrayList<ColumnData>>());

        // With flat columns and more than one heading level, only the last level is kept. For
        // example, three levels [[year],[month],[day]] become [[day]].
        if (isRowNodeColumnDataFlat && headingsAndMatrixColumns.getHeadings().size() > 1) {
            int index = headingsAndMatrixColumns.getHeadings().size() - 1;
            ArrayList<String> headings = headingsAndMatrixColumns.getHeadings().get(index);
            ArrayList<ArrayList<String>> headingList = new ArrayList<>();
            headingList.add(headings);
            headingsAndMatrixColumns.setHeadings(headingList);
        }

        ArrayList<ColumnData> fixedColumns = new ArrayList<>();
        for (ColumnData columnData : reportData.getColumns()) {
            if (columnData.isFixed()) {
                fixedColumns.add(columnData);
            }
        }


        if (Checks.hasItems(fixedColumns)) {
            // Fixed columns are added into the row headings and matrix only when at least one
            // column is flagged fixed.
            ReportDataUtils.populateDataAndMatrix(fixedColumns, reportData, columnKeys, cellValueMap, headingsAndMatrixRows);
        }

        Log.d("creating cell value map", "creating cell value map");

        ArrayList<ReportGraphNode> flatReportGraphNodes = new ArrayList<>();
        // Flattened column nodes feed both the grand-total collapse and the final model, which
        // keeps them as its flat node list.
        flatReportGraphNodes = ReportDataUtils.flattenNodes(colGraphNodes, flatReportGraphNodes);

        if (isRowNodeColumnDataFlat) {
            applyGrandTotalCollapse(headingsAndMatrixColumns, reportData, flatReportGraphNodes);
        }

        ReportUtilityModel reportUtilityModel = ReportDataUtils.buildReportModel(headingsAndMatrixRows, headingsAndMatrixColumns, cellValueMap, new HashMap<>(),
                new JSContext(), flatReportGraphNodes);
        reportUtilityModel.setFlatReportUtilityModel(flatReportGraphNodes);
        //transpose set
        Log.d("creating cell value map", "created cell value map");

        HeadingsAndMatrix transposedHeadingAndMatrix = new HeadingsAndMatrix();
        // Row headings and their matrix are built with one list per heading level. Transposing
        // gives one list per row, which is the layout filterRowsByOperation indexes by row.
        transposedHeadingAndMatrix.setHeadings(transpose(reportUtilityModel.getHeadingsAndMatrixForRows().getHeadings()));
        transposedHeadingAndMatrix.setMatrix(transpose(reportUtilityModel.getHeadingsAndMatrixForRows().getMatrix()));
        reportUtilityModel.setHeadingsAndMatrixForRows(transposedHeadingAndMatrix);
        if (!isRowNodeColumnDataFlat) {
            // Row cell ranges are built from the column graph nodes and only for the non-flat
            // layout. Column ranges start after the fixed columns.
            reportUtilityModel.setCellRangesForRows(ReportDataUtils.buildCellRanges(colGraphNodes, 0, new HashMap<>(), 0, new ArrayList<>(), true));
        }
        reportUtilityModel.setCellRangesForColumns(ReportDataUtils.buildCellRanges(rowGraphNodes, fixedColumns.size(), new HashMap<>(), 0, new ArrayList<>(), false));
        HashMap<Integer, List<Integer>> ancestryMap = (HashMap) ReportDataUtils.assignNodeIndexes(colGraphNodes, new Integer(0));

        // The keys are copied into a separate set so that entries can be removed from the map
        // during the loop without a ConcurrentModificationException.
        Set<Integer> allKeys = new HashSet<> (ancestryMap.keySet());

        for (Integer integer : allKeys) {
            if (Checks.isEmptyList(ancestryMap.get(integer))) {
                ancestryMap.remove(integer);
            }
        }

        reportUtilityModel.setAncestryMap(ancestryMap);
        reportData.setAncestryMap(ancestryMap);
        Log.d("report", "report utility map complete");

        return reportUtilityModel;
    }

    /**
     * Filters an already built utility model rather than raw rows, keeping cells, row headings and
     * matrix rows at the same positions. The test is a substring check against the string form of
     * the first filter entry only, so heading B is kept when that entry prints as [A, B]. Any
     * exception is printed and leaves the model unchanged, because the setters run only after both
     * loops.
     */
    public static void filterRowsByOperation(ReportOperation reportOperation, ReportData reportData, ColumnData filterColumn) {
        try {
            ArrayList<ArrayList<Cell>> cellList = new ArrayList<ArrayList<Cell>>();
            HeadingsAndMatrix headingsAndMatrixRows = new HeadingsAndMatrix(new ArrayList<ArrayList<String>>(), new ArrayList<ArrayList<ColumnData>>());
            int columnIndex = reportData.getColumns().indexOf(filterColumn);
            // The first column holds the row headings, so it is matched against the first entry of
            // each row heading.
            if (columnIndex == 0) {
                for (int i = 0; i < reportData.getReportUtilityModel().getHeadingsAndMatrixForRows().getHeadings().size(); i++) {
                    String heading = reportData.getReportUtilityModel().getHeadingsAndMatrixForRows().getHeadings().get(i).get(0);
                    if (reportOperation.getFilterList().get(0).toString().contains(heading)) {
                        cellList.add(reportData.getReportUtilityModel().getCellList().get(i));
                        headingsAndMatrixRows.getHeadings().add(reportData.getReportUtilityModel().getHeadingsAndMatrixForRows().getHeadings().get(i));
                        headingsAndMatrixRows.getMatrix().add(reportData.getReportUtilityModel().getHeadingsAndMatrixForRows().getMatrix().get(i));
                    }
                }
            } else {
                for (int i = 0; i < reportData.getReportUtilityModel().getCellList().size(); i++) {
                    // Cell rows leave out the first column, so column n of the report is cell n-1.
                    Cell indexCell = reportData.getReportUtilityModel().getCellList().get(i).get(columnIndex - 1);
                    if (reportOperation.getFilterList().get(0).toString().contains(indexCell.getData().toString())) {
                        cellList.add(reportData.getReportUtilityModel().getCellList().get(i));
                        headingsAndMatrixRows.getHeadings().add(reportData.getReportUtilityModel().getHeadingsAndMatrixForRows().getHeadings().get(i));
                        headingsAndMatrixRows.getMatrix().add(reportData.getReportUtilityModel().getHeadingsAndMatrixForRows().getMatrix().get(i));
                    }
                }
            }
            reportData.getReportUtilityModel().setCellList(cellList);
            reportData.getReportUtilityModel().setHeadingsAndMatrixForRows(headingsAndMatrixRows);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Keeps only rows whose value in the operation's column equals an entry of the filter list,
     * preserving row order. It assumes the column entries line up with getRows() by position, so
     * entry 3 belongs to row 3.
     */
    public static void applyFilterOperation(ReportOperation filterReportOperation, ReportData filterReportData) {
        ArrayList<Object> columnData = filterReportData.getAllCellEntriesForColumn(filterReportOperation.getColumnData());
        ArrayList<ArrayList<Object>> filteredRows = new ArrayList<>();

        ArrayList<Integer> rowIndexesToInclude = new ArrayList<>();
        ArrayList<Object> dataValuesToInclude = new ArrayList<>();
        int index = 0;

        for (Object o : columnData) {
            if (filterReportOperation.getFilterList().contains(o)) {
                dataValuesToInclude.add(o);
                rowIndexesToInclude.add(index);
            }
            index++;
        }

        for (Integer rowIndex : rowIndexesToInclude) {
            filteredRows.add(filterReportData.getRows().get(rowIndex));
        }

        filterReportData.setRows(filteredRows);
    }


    /**
     * Applies saved operations in stored order to the same instance and returns it. An operation
     * with a non-empty filter list is treated as a filter whatever its type, and a later sort only
     * sees rows that survived earlier filters.
     */
    public static ReportData applyOperations(ReportData reportDataSession) {
        for (ReportOperation reportOperation : reportDataSession.getReportOperations()) {
            if (CollectionUtils.isNotEmpty(reportOperation.getFilterList())) {
                applyFilterOperation(reportOperation, reportDataSession);
            } else if (reportOperation.getOperationType().equals("SORT_ASC")) {
                sortRows(reportOperation, reportDataSession);
            } else if (reportOperation.getOperationType().equals("SORT_DSC")) {
                sortRows(reportOperation, reportDataSession);
            } else if (reportOperation.getOperationType().equals("HIDE")) {

            }
        }
        return reportDataSession;
    }

    /**
     * Builds the plain grid model used when no column is on either axis. The first column's values
     * become one row heading per row, shown as - when null, and the remaining column titles form a
     * single column-heading row. Each row becomes cells for columns 1 and up, after which formula
     * and condition scripts run in one JavaScript context shared by all rows.
     */
    private static ReportUtilityModel buildSimpleReportUtilityModel(ReportData reportData) {
        replaceNullCellValues(reportData);
        JSContext jsContext = new JSContext();
        ReportUtilityModel reportUtilityModel = new ReportUtilityModel();
        HeadingsAndMatrix headingsAndMatrix = new HeadingsAndMatrix();
        ArrayList<ArrayList<String>> headingList = new ArrayList<>();
        ArrayList<ArrayList<ColumnData>> matrix = new ArrayList<>();
        ArrayList<String> row = new ArrayList<>();
        ArrayList<ColumnData> columnDataRow = new ArrayList<>();
        int index = 0;
        for (ColumnData columnData : reportData.getColumns()) {
            if(index==0){
                ArrayList<ArrayList<String>> headingListRow = new ArrayList<>();
                ArrayList<ArrayList<ColumnData>> matrixRow = new ArrayList<>();
                // Row headings are read from the first column across all rows, so there is one
                // heading per row in row order.
                ArrayList<Object> entries = reportData.getAllCellEntriesForColumn(columnData);
                for(Object entry : entries){
                    ArrayList<String> headingList2 = new ArrayList<>();
                    ArrayList<ColumnData> columnDataRow2 = new ArrayList<>();
                    if(entry == null){
                        headingList2.add("-");
                    }else{
                        headingList2.add(entry.toString());
                    }
                    columnDataRow2.add(new ColumnData().newColumnWithKeyAndTitle(entry.toString(),entry.toString()));
                    headingListRow.add(headingList2);
                    matrixRow.add(columnDataRow2);
                }
                HeadingsAndMatrix reportColorMapHeadingsAndMatrix = new HeadingsAndMatrix();
                reportColorMapHeadingsAndMatrix.setHeadings(headingListRow);
                reportColorMapHeadingsAndMatrix.setMatrix(matrixRow);
                reportUtilityModel.setHeadingsAndMatrixForRows(reportColorMapHeadingsAndMatrix);
            }
            else{
                row.add(columnData.getTitle());
                columnDataRow.add(columnData);
            }
            index++;
        }
        headingList.add(row);
        matrix.add(columnDataRow);
        headingsAndMatrix.setHeadings(headingList);
        headingsAndMatrix.setMatrix(matrix);
        ArrayList<ArrayList<Cell>> cellList = new ArrayList<>();
        for (ArrayList<Object> listObject : reportData.getRows()) {
            ArrayList<Cell> cellListRow = new ArrayList<>();
            ArrayList<Cell> cellFormulaList = new ArrayList<>();
            ArrayList<Cell> cellConditionFormatList = new ArrayList<>();
            int innerIndex = 0;
            int adjustIndex =0;
            // Column 0 is skipped because it already serves as the row heading. Each other value
            // becomes a cell tied to its column and is exposed to the script context under that
            // column's key.
            for (Object object : listObject) {
                if(innerIndex>0) {
                      Cell cellData = new Cell(object.toString(), object);
                      cellData.setColumnData(reportData.getColumns().get(innerIndex));
                      cellListRow.add(cellData);
                      ColumnData dataColumn = reportData.getColumns().get(adjustIndex);
                      // Properties stay in the context between rows, and the first column's key is
                      // never set here.
                      jsContext.property(dataColumn.getKey(), cellData.getContent());
                      if(dataColumn.getFormula() != null){
                          //add to array list
                          cellFormulaList.add(cellData);
                      }

                     if (dataColumn.getConditionalFormats() != null) {
                         cellConditionFormatList.add(cellData);
                     }
                }
                innerIndex++;
                adjustIndex++;
            }

            // Formulas run only after the whole row has been written into the context, so a
            // formula can refer to any later column of the same row. A string or number result
            // replaces the cell data, any other result leaves the raw value, and errors are
            // printed.
            for (Cell cell: cellFormulaList) {
                String formulaText = cell.getColumnData().getFormula();
                try {
                    JSValue jsContextOutput = jsContext.evaluateScript(formulaText);
                    if(jsContextOutput != null){
                        if(jsContextOutput.isString()){
                            cell.setData(jsContextOutput.toString());
                        } else if(jsContextOutput.isNumber()){
                            cell.setData(jsContextOutput.toNumber());
                        }
                    }
                }catch(Exception ex){
                    ex.printStackTrace();
                }
            }

            // Only the first conditional format of a column is evaluated. Formula results are not
            // written back into the context, so conditions see the raw row values.
            for (Cell cell: cellConditionFormatList) {
                try {
                    JSValue jsContextOutput = jsContext.evaluateScript(cell.getColumnData().getConditionalFormats().get(0).getCondition());
                    if(jsContextOutput != null){
                        cell.setConditionResult(jsContextOutput.toBoolean());
                    }
                }catch(Exception ex){
                    ex.printStackTrace();
                }
            }
            cellList.add(cellListRow);
        }
        reportUtilityModel.setCellList(cellList);
        reportUtilityModel.setHeadingsAndMatrixForColumns(headingsAndMatrix);
        reportUtilityModel.setAncestryMap(new HashMap<Integer, List<Integer>>());
        return reportUtilityModel;
    }

    /**
     * Sorts the columns into axis groups and builds the model that fits, storing it on the report
     * and returning it. Each column's priority is set to its position, and a column goes into the
     * first group that matches, checked in the order x, y, compare-to. With neither x nor y
     * columns, the simple grid is built. Collapsed rows are reset afterwards, which drops anything
     * added while building the model.
     */
    public static ReportUtilityModel recreateTransposedColumns(ReportData reportData) {
        Log.d("recreateDSFTColumns", "recreateDataSourceForTransposedColumns");
        ArrayList<ColumnData> xAxisColumns = new ArrayList<ColumnData>();
        ArrayList<ColumnData> yAxisColumns = new ArrayList<ColumnData>();
        ArrayList<ColumnData> compareTocolumns = new ArrayList<ColumnData>();

        int index = 0;
        for (ColumnData columnData : reportData.getColumns()) {
            columnData.setPriority(index);
            if (columnData.isxAxis()) {
                xAxisColumns.add(columnData);
            }
            else if (columnData.isyAxis()) {
                yAxisColumns.add(columnData);
            }

            else if (columnData.isCompareTo()) {
                compareTocolumns.add(columnData);
            }
            index += 1;
        }
        ReportUtilityModel utilityModel = null;
        if(Checks.isEmptyList(xAxisColumns) && Checks.isEmptyList(yAxisColumns)){
            utilityModel = buildSimpleReportUtilityModel(reportData);
        }else {
            utilityModel = buildReportUtilityModel(reportData, xAxisColumns, yAxisColumns, compareTocolumns);
        }

        reportData.setReportUtilityModel(utilityModel);
        reportData.setCollapsedRows(new ArrayList<Integer>());
        return utilityModel;
    }

    /**
     * Replaces the operation list with one that has every SORT_ASC and SORT_DSC entry removed. A
     * null or empty list is left untouched.
     */
    private void removeSortOperations(ReportData reportData) {
        ArrayList<ReportOperation> newReportOperations = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(reportData.getReportOperations())) {
            for (ReportOperation reportOperation : reportData.getReportOperations()) {
                if (!reportOperation.getOperationType().equals("SORT_DSC") && !reportOperation.getOperationType().equals("SORT_ASC")) {
                    newReportOperations.add(reportOperation);
                }
            }
            reportData.setReportOperations(newReportOperations);
        }
    }

    /**
     * Fills null cells in place: columns whose data type is number, in any letter case, get 0.0,
     * and all others get an empty string. Cells are matched to columns by position. Using set
     * while looping over the same list is allowed because set does not change the list's
     * structure.
     */
    private static void replaceNullCellValues(ReportData reportData) {
        for (ArrayList<Object> row : reportData.getRows()) {
            int index = 0;
            for (Object entry : row) {
                ColumnData columnData = reportData.getColumns().get(index);
                if (entry == null) {
                    if (columnData.getDataType() != null && columnData.getDataType().toLowerCase().equals("number")) {
                        row.set(index, 0.0);
                    }
                    else {
                        row.set(index, "");
                    }
                }
                index++;
            }
        }
    }


    /**
     * Rebuilds displayedReports and appends to reportDataCopies. selectedReport and navigationNode
     * must be non-null. A scrollable node config transforms every stored report of the node, and
     * otherwise only the selected report is reloaded by id and transformed.
     */
    public void transformFetchedReports() {

        // An empty or null row list is replaced and persisted before transforming, and save
        // failures are only printed.
        if (Checks.isEmptyList(selectedReport.getRows())) {
            selectedReport.setRows(new ArrayList<>());
            try {
                databaseHelper.getReportDataRepository().getDao().createOrUpdate(selectedReport);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        Log.d("transformFetchedReports", "transformFetchedReports");

        displayedReports.clear();
        ArrayList<ReportData> reportDatas = (ArrayList<ReportData>) databaseHelper.getReportDataRepository().findByNodeId(navigationNode.getNodeId());
        if (CollectionUtils.isNotEmpty(reportDatas)) {
            Log.d("reportDatas", "reportDatas not blank");
        }

        if (navigationNode.getReportConfig() != null && navigationNode.getReportConfig().isScrollable()) {
            for (ReportData reportData : reportDatas) {
                ReportData tranformedReportData = transformReportData(reportData);
                Log.d("reportDatas", "tranformation complete");
                tranformedReportData.getReportUtilityModel().setCellValues(null);
                displayedReports.add(tranformedReportData);
                // The copy is taken before the expand and collapse adjustment, so it keeps the
                // transformed state from before that step.
                reportDataCopies.add(tranformedReportData.getReportDataCopy());
                tranformedReportData.adjustDataForExpandCollapseOperations(true);
            }
        }
        else {
            selectedReport = databaseHelper.getReportDataRepository().findByReportId(selectedReport.getReportId());
            ReportData reportData = transformReportData(selectedReport);
            reportData.getReportUtilityModel().setCellValues(null);
            displayedReports.add(reportData);
            reportDataCopies.add(reportData.getReportDataCopy());
            reportData.adjustDataForExpandCollapseOperations(true);
        }
    }

    /**
     * Appends an operation, persists the full list and refreshes the view when isSave is set. A
     * HIDE operation also records its column as hidden.
     */
    public void addOperation(ReportOperation reportOperation, ReportData reportData, boolean isSave, boolean isSort) {
        if (reportData.getReportOperations() == null) {
            reportData.setReportOperations(new ArrayList<>());
        }
        reportData.getReportOperations().add(reportOperation);

        if (reportOperation.getOperationType().equals("HIDE")) {
            reportData.getHiddenColumns().add(reportOperation.getColumnData());
        }

        if (reportOperation.getOperationType().equals("SORT_DSC") || reportOperation.getOperationType().equals("SORT_ASC")) {
            // With isSort set, the removal also drops the operation just appended, which is then
            // re-added. [FILTER, SORT_ASC a] plus SORT_DSC b becomes [FILTER, SORT_DSC b], so only
            // the newest sort is kept, and it is last.
            if (isSort) {
                removeSortOperations(reportData);
                reportData.getReportOperations().add(reportOperation);
            }
        }

        databaseHelper.getReportDataRepository().updateOperations(reportData.getReportId(), reportData.getReportOperations());

        if (isSave) {
            refreshReportData();
        }
    }

    /**
     * Does nothing without a view. Otherwise it first shows the current node and selection, then
     * rebuilds the report lists on a background task registered with the presenter's disposables,
     * and hands them to the view when the task completes.
     */
    public void refreshReportData() {
        if (getView() != null) {
            getView().showReportDetails(navigationNode, selectedReport);
            getView().setToolbarTitle(navigationNode.getTitle());
            getView().setLastSyncTime(navigationNode.getLastSyncTimeStamp());
            getView().showNavigationNode(navigationNode);
            getDisposables().add(new AsyncTaskBuilder<>().build(new AsyncTaskBuilder.TaskCallback() {
                @Override
                public void doInBackground() {

                    // Both lists are cleared here because transformFetchedReports clears only the
                    // displayed list.
                    displayedReports.clear();
                    reportDataCopies.clear();
                    transformFetchedReports();
                    ArrayList<ReportData> reportDatas = (ArrayList<ReportData>) databaseHelper.getReportDataRepository().findByNodeId(navigationNode.getNodeId());
                    if (CollectionUtils.isNotEmpty(reportDatas)) {
                        // The first stored report is picked when nothing is selected, and
                        // otherwise the selection is reloaded by its id so that it reflects the
                        // rebuilt data.
                        if (selectedReport == null) {
                            selectedReport = reportDatas.get(0);
                        }
                        else {
                            selectedReport = databaseHelper.getReportDataRepository().findByReportId(selectedReport.getReportId());
                        }
                    }
                    else {
                        return;
                    }
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                    if (getView() != null) {
                        // The lists written in the background are read here, after the task
                        // completes.
                        getView().showNavigationReports(navigationNode, displayedReports, reportDataCopies);
                        getView().showReportDetails(navigationNode, selectedReport);
                        getView().refreshReports();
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
     * With isReset false, no request is sent and the view is refreshed from local data. Otherwise
     * it queries the node's report data, sending the applied filter values as Base64-encoded JSON
     * under filter, and the response map is processed in the onError callback below. A failed JSON
     * encoding is printed and the request goes out without a filter.
     */
    public void fetchReportFromServer(UUID nodeId, Boolean isReset) {
        ReportService reportService = ApiClient.getInstance().createService(ReportService.class);
        HashMap<String, String> params = new HashMap<>();
        try {
            if (Checks.hasEntries(navigationNode.getAppliedFilterValues())) {
                params.put("filter", ChatTextUtils.base64Encode(ApplicationFile.getInstance().getObjectMapper().writeValueAsString(navigationNode.getAppliedFilterValues())));
            }
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        Call<SPResult> call = reportService.getReportData(navigationNode.getCompanyId(), nodeId, params);
        getView().showReportDetails(navigationNode, selectedReport);
        getView().refreshReports();
        if (isReset) {
            getView().showLoading();
            ApiClient.enqueueWithNetworkFailure(call, new ResultHandler() {

                // Only refreshes the view, and no report data is stored on this path.
                @Override
                public void onSuccess(SPResult result) {
                    if (getView() != null) {
                        getView().refreshReports();
                        getView().showReportDetails(navigationNode, selectedReport);
                    }
                }

                @Override
                public void onError(SPResult result) {
                    if (result.getResponse() == null) {
                        UiUtils.showLongToast(ApplicationFile.getInstance().getApplicationContext().getString(R.string.no_report_data_available));

                        return;
                    }
                    // The response must be a map holding a reportConfig map, and without one
                    // nothing further is done. The config is copied onto the node and saved before
                    // the report data is read.
                    HashMap<String, Object> responseHashMap = (HashMap<String, Object>) result.getResponse();
                    HashMap<String, Object> reportConfigMap = (HashMap<String, Object>) responseHashMap.get("reportConfig");
                    if (reportConfigMap == null) {
                        return;
                    }
                    //update reportConfig
                    ReportConfig reportConfig = ApplicationFile.getInstance().getObjectMapper().convertValue(reportConfigMap, ReportConfig.class);

                    ArrayList filterConfigArrayMap = (ArrayList) reportConfigMap.get("responseConfig");

                    navigationNode.setReportConfig(reportConfig);
                    try {
                        databaseHelper.getNavigationNodeRepository().getDao().createOrUpdate(navigationNode);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    ArrayList<Object> rawData = (ArrayList<Object>) responseHashMap.get("reportData");

                    // Relabel the shift names in the raw report data before parsing it
                    try {
                        String s = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(rawData);
                        s = s.replace("Shift II", "Shift 1").replace("Shift I", "Shift 2");
                        rawData = ApplicationFile.getInstance().getObjectMapper().readValue(s, ArrayList.class);
                    } catch (JsonProcessingException e) {
                        e.printStackTrace();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    if (CollectionUtils.isNotEmpty(rawData)) {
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
                        // This uses the objectMapper field, so setObjectMapper must be called
                        // before a fetch. Old stored data for the node is deleted before the new
                        // reports are saved.
                        List<ReportData> reportDatas = objectMapper.convertValue(rawData, ApplicationFile.getInstance().getObjectMapper().getTypeFactory().constructCollectionType(List.class, ReportData.class));
                        Integer count = new Integer(0);
                        fetchedReports.clear();

                        ReportDataUtils.deleteReportData(nodeId);
                        for (ReportData reportData : reportDatas) {
                            if (Checks.isNotNull(reportData)) {
                                reportData.setReportConfig(reportConfig);
                                reportData.setNodeId(nodeId);
                                // Ids are the node id followed by a counter that advances only for
                                // non-null entries. The first report gets the node id plus 0 and
                                // the next gets plus 1, so a reloaded selection points to the
                                // report at the same position.
                                reportData.setReportId(nodeId.toString() + count.toString());
                                if (selectedReport != null) {
                                    // Operations from the current selection are carried over to
                                    // every fetched report.
                                    reportData.setReportOperations(selectedReport.getReportOperations());
                                }

                                try {
                                    databaseHelper.getReportDataRepository().getDao().createOrUpdate(reportData);
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                }
                                count += 1;
                                fetchedReports.add(reportData);
                            }
                        }


                        if (selectedReport == null) {
                            for (ReportData reportData : reportDatas) {
                                if (Checks.isNotNull(reportData)) {
                                    selectedReport = reportData;
                                    break;
                                }
                            }

                        }
                        else {
                            // The reload by id finds the report that was just saved at the same
                            // position.
                            selectedReport = databaseHelper.getReportDataRepository().findByReportId(selectedReport.getReportId());
                        }
                        for (ReportData reportData : reportDatas) {
                            if (Checks.isNotNull(reportData)) {
                                // Each report's own order entries become persisted sort operations
                                // before the refresh, so transformReportData sorts them.
                                applySortOrders(ReportDataDialogPresenter.this, Boolean.FALSE, reportData);
                            }
                        }
                        // The view is told when exactly one non-null report arrived.
                        if (fetchedReports.size() == 1) {
                            getView().onSingleReport();
                        }
                        refreshReportData();
                    }
                    else {
                        getView().showNavigationNode(navigationNode);
                        getView().showEmptyState();
                        UiUtils.showLongToast(ApplicationFile.getInstance().getApplicationContext().getString(R.string.no_report_data_available));
                        getView().refreshReports();
                        getView().showReportDetails(navigationNode, selectedReport);
                    }
                    if (getView() != null) {
                        // The report list is shown after both the data and the empty-state paths,
                        // as long as a view is attached.
                        getView().showReportList();
                    }
                }
            });
        }
        else {
            refreshReportData();
        }
    }

    /**
     * Runs applyReportOrders on the given presenter. The response handler passes the enclosing
     * presenter.
     */
    static void applySortOrders(ReportDataDialogPresenter reportDataDialogPresenter, Boolean isReload, ReportData reportData) {
        reportDataDialogPresenter.applyReportOrders(isReload,reportData);
    }

    public void setPreferences(Preferences preferences) {
        this.preferences = preferences;
    }

    /**
     * The list is cleared in place on each fetch, so it must be non-null before
     * fetchReportFromServer.
     */
    public void setFetchedReports(ArrayList<ReportData> fetchedReports) {
        this.fetchedReports = fetchedReports;
    }

    public void setNavigationNode(NavigationNode navigationNode) {
        this.navigationNode = navigationNode;
    }

    public void setNodeId(UUID nodeId) {
        this.nodeId = nodeId;
    }

    public void setNavigationNodes(ArrayList<NavigationNode> navigationNodes) {
        this.navigationNodes = navigationNodes;
    }

    /**
     * Used to parse fetched report data, so it must be set before a fetch.
     */
    public void setObjectMapper(ObjectMapper objectMapper) {
        this.objectMapper = objectMapper;
    }
}
