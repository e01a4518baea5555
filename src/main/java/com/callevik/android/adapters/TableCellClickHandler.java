/*
 * Handles touches on a report TableView whose rows form a tree. Long presses on cells and headers
 * show a tooltip with the cell's text. A cell click either navigates through the report's
 * navigation-level configuration or, like a row header click, expands or collapses the clicked
 * row. Expanding and collapsing edit the ReportTableAdapter's row header and cell lists in place,
 * copying child rows from its secondaryReportData. The resulting state is recorded in reportData's
 * collapsed-rows list, which ReportTableAdapter.isInCollapsedSubtree also reads; a row index
 * present there marks a collapsed row.
 */
package com.callevik.android.adapters;

import android.app.Activity;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.R;
import com.callevik.android.custom.components.Cell;
import com.callevik.android.models.NavLevelConfigurations;
import com.callevik.android.models.NavigationNode;
import com.callevik.android.models.NodeDetails;
import com.callevik.android.models.ReportData;
import com.callevik.android.models.ReportGraphNode;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.reports.ReportTableAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import navigation.AppContainer;
import com.evrencoskun.tableview.listener.ITableViewListener;
import com.evrencoskun.tableview.TableView;
import ui.tooltip.Tooltip;
import app.util3.UiUtils;
import app.util.Checks;

public class TableCellClickHandler implements ITableViewListener {

    private final TableView tableView;
    private final ReportData reportData;
    Activity activity;
    AppContainer navigationService;
    /**
     * The tooltip currently on screen, if any, kept so that a new one can dismiss it first.
     */
    private Tooltip tooltip;

    public TableCellClickHandler(Activity activity, AppContainer navigationService, TableView tableView, ReportData reportData) {
        this.activity = activity;
        this.tableView = tableView;
        this.reportData = reportData;
        this.navigationService = navigationService;
    }

    // Adds the clicked row to the collapsed rows, or removes it when it is already collapsed
    public static void toggleRowCollapse(ReportData reportData, int position) {


        Log.d("on Cell Clicked", "on Cell Clicked");

        List<Cell> cellList = reportData.getReportUtilityModel().getCellList().get(position);
        // The index kept in the list is the row header's data row, taken from its first cell. It
        // is not the display position, which shifts as rows are inserted or removed.
        int cellIndex = cellList.get(0).getRow();

        if (reportData.getCollapsedRows().contains(cellIndex)) {

            //Collapsed cell index has to be searched - Since it can be present at different position in the list.
            for (int i = 0; i < reportData.getCollapsedRows().size(); i++) {
                if (reportData.getCollapsedRows().get(i) == cellIndex) {
                    // remove with an int argument removes by position, so only the first matching
                    // entry is dropped.
                    reportData.getCollapsedRows().remove(i);
                    break;
                }
            }

        } else {
            reportData.addIndexToCollapsedRows(cellIndex);
        }

        // Sorting required to compare the collapsed index with that of the index to be expanded
        Collections.sort(reportData.getCollapsedRows());

    }

    /**
     * Expands a collapsed row or collapses an expanded one, then refreshes both adapters and flips
     * the row's state through toggleRowCollapse. The state is read before any change, so the
     * toggle must stay last.
     */
    private static void expandOrCollapseRow(TableView tblView, ReportData reportData, int rowIndex) {


        ReportTableAdapter tableViewAdapter = (ReportTableAdapter) tblView.getAdapter();

        ReportData secReportData = tableViewAdapter.secondaryReportData;

        ArrayList<Cell> clickedCell = reportData.getReportUtilityModel().getCellList().get(rowIndex);

        Cell clickedRowHeader = clickedCell.get(0);
        int clickedRowHeaderIndex = clickedRowHeader.getRow();

        // True means the row is collapsed now and this click expands it.
        boolean isClickedCollapsedRow = reportData.getCollapsedRows().contains(clickedRowHeaderIndex);

        // If there is ancestry, get all the child nodes of that specific item
        if (reportData.getAncestryMap() != null) {
            // The ancestry map gives the data rows tied to this row. A row with no entry, or with
            // an empty list, leaves the table unchanged apart from the refresh and the toggle.
            List<Integer> arrayListRows = reportData.getAncestryMap().get(clickedRowHeaderIndex);

            if (Checks.hasItems(arrayListRows)) {
                List<List<Integer>> listOfListsRowHeader = new ArrayList<>();
                List<List<Cell>> listOfListsCells = new ArrayList<>();

                // Duplicates are dropped by passing through a HashSet, and the list is rewritten
                // in place, so the map itself keeps the de-duplicated, re-sorted entries. Example:
                // [4, 5, 4, 7] becomes [4, 5, 7] when expanding.
                HashSet<Integer> hsArrayListRows = new HashSet<>(arrayListRows);
                arrayListRows.clear();
                arrayListRows.addAll(hsArrayListRows);
                if (isClickedCollapsedRow) {
                    Collections.sort(arrayListRows);
                } else {
                    Collections.sort(arrayListRows, Collections.reverseOrder());
                }
                if (isClickedCollapsedRow) {
                    // Only rows exactly one level below the clicked row, and accepted by
                    // isInCollapsedSubtree, are copied from the secondary data. Deeper rows stay
                    // hidden until their own parent is expanded.
                    for (int rowIndexOfAncestry : arrayListRows) {

                        if (ReportTableAdapter.isInCollapsedSubtree(rowIndexOfAncestry, reportData)
                                && secReportData.getCells().get(rowIndexOfAncestry).get(0).getLevelOfCell() == clickedRowHeader.getLevelOfCell() + 1) {
                            listOfListsCells.add(secReportData.getCells().get(rowIndexOfAncestry));
                            listOfListsRowHeader.add((List) secReportData.getRowHeaders().get(rowIndexOfAncestry));

                            // add the row index item to be expanded by this operation to the collapsedRow List
                            List<Integer> ancestryOfRow = reportData.getAncestryMap().get(rowIndexOfAncestry);
                            // A newly shown child that has its own ancestry entry is recorded as
                            // collapsed, so its children stay hidden.
                            if (ancestryOfRow != null) {
                                reportData.addIndexToCollapsedRows(rowIndexOfAncestry);
                            }
                        }
                    }
                } else {


                    ArrayList<Integer> rowstoBeRemoved = new ArrayList<>();
                    int rowId = rowIndex + 1;
                    try {
                        // Scans the displayed rows after the clicked one while their level is
                        // deeper than the clicked row's. The loop stops at the first row at the
                        // same or a higher level, or at the end of the table when get throws.
                        while (((Cell) tableViewAdapter.getCellItems().get(rowId).get(0)).getLevelOfCell() > clickedRowHeader.getLevelOfCell()) {
                            rowstoBeRemoved.add(rowId);
                            rowId++;
                        }

                    } catch (IndexOutOfBoundsException e) {
                        // reached the end of the rows
                    }

                    // Removing from the largest index down keeps the smaller indices valid.
                    // Example: with clicked row 2 at level 1, rows 3 and 4 at level 2, and row 5
                    // at level 1, the removal order is [4, 3].
                    Collections.sort(rowstoBeRemoved, Collections.reverseOrder());
                    for (int rowToBeRemoved : rowstoBeRemoved) {
                        tableViewAdapter.getRowHeaderItems().remove(rowToBeRemoved);
                        tableViewAdapter.getCellItems().remove(rowToBeRemoved);
                    }


                }

                if (isClickedCollapsedRow) {
                    for (int i = 0; i < listOfListsRowHeader.size(); i++) {

                        // Children go directly under the clicked row in ascending order, since the
                        // collected lists follow the ascending sort above.
                        int rowId = rowIndex + 1 + i;

                        tableViewAdapter.getRowHeaderItems().add(rowId, listOfListsRowHeader.get(i));
                        tableViewAdapter.getCellItems().add(rowId, (List) listOfListsCells.get(i));

                    }
                }

            }
        }
        tblView.getAdapter().getCellRecyclerViewAdapter().notifyDataSetChanged();
        tblView.getAdapter().getRowHeaderRecyclerViewAdapter().notifyDataSetChanged();
        toggleRowCollapse(reportData, rowIndex);


    }

    @Override
    public void onCellLongPress(RecyclerView.ViewHolder cellView, int xPosition, int yPosition) {
        logCellEvent("Cell " + xPosition + " " + yPosition + " has been long pressed.");
        showTooltip(cellView);

    }

    @Override
    public void onCellClick(RecyclerView.ViewHolder cellView, int xPosition, int yPosition) {

        // When navigation levels are configured, a cell click only navigates and never expands or
        // collapses, even when no configuration or node matches.
        if (reportData.getChartConfig() != null && Checks.hasItems(reportData.getChartConfig().getNavLevelConfigurations())) {
            for (NavLevelConfigurations navLevelConfigurations : reportData.getChartConfig().getNavLevelConfigurations()) {
                if (navLevelConfigurations.getKey().equals(reportData.getColumns().get(xPosition).getKey())) {

                    // Compares the first value of the clicked row's heading at yPosition with each
                    // node's value.
                    NodeDetails nodeDetailsToMatch = navLevelConfigurations.getNodeDetails().stream().filter(nodeDetails -> nodeDetails.getValue().equals(((List<?>) reportData.getReportUtilityModel().getHeadingsAndMatrixForRows().getHeadings().get(yPosition)).get(0))).findFirst().orElse(null);

                    if (nodeDetailsToMatch != null) {
                        AppContainer navObj = navigationService;
                        NavigationNode navNode = navObj.getNavigationNodeRepository().findByNodeId(UUID.fromString(nodeDetailsToMatch.getNodeId()));
                        // Starts the tile screen for that node, using the application's stored
                        // context as the Activity.
                        TileActivity.startForParentNode((Activity) ApplicationFile.getInstance().getContext(), navNode.getNodeId().toString());
                    }
                }
            }

            return;
        }

        // The grand total row cannot be expanded or collapsed
        if (Checks.hasItems(reportData.getReportUtilityModel().getFlatReportUtilityModel())) {
            // Looked up by the same yPosition that was clicked in the table.
            ReportGraphNode selectedRow = reportData.getReportUtilityModel().getFlatReportUtilityModel().get(yPosition);
            if (selectedRow != null && selectedRow.isGrandTotalNode()) {
                return;
            }
        }

        expandOrCollapseRow(tableView, reportData, yPosition);

    }

    public void showTooltip(RecyclerView.ViewHolder cellView) {
        if (cellView != null) {
            // Every holder passed here, including row and column headers, must be a
            // ReportTableAdapter.CellViewHolder, or the cast throws. A null holder is ignored.
            ReportTableAdapter.CellViewHolder viewHolder = (ReportTableAdapter.CellViewHolder) cellView;
            // Dismissing the previous tooltip keeps at most one on screen.
            if (tooltip != null && tooltip.isShowing()) {
                tooltip.dismiss();
            }
            tooltip = new Tooltip.Builder(viewHolder.cellContainer)
                    .backgroundColor(ContextCompat.getColor(UiUtils.unwrapContext(tableView.getContext()), R.color.white))
                    .textColor(ContextCompat.getColor(UiUtils.unwrapContext(tableView.getContext()), R.color.toolbarTextColor))
                    .text(viewHolder.cellTextView.getText())
                    .arrowVisible(true)
                    .build();
            tooltip.show();
        }
    }


    private void logCellEvent(String msg) {
    }

    @Override
    public void onRowHeaderClick(RecyclerView.ViewHolder rowHeaderView, int rowPosition) {

        expandOrCollapseRow(tableView, reportData, rowPosition);
    }

    @Override
    public void onRowHeaderLongPress(RecyclerView.ViewHolder rowHeaderView, int rowPosition) {
        showTooltip(rowHeaderView);
    }

    @Override
    public void onColumnHeaderClick(RecyclerView.ViewHolder columnHeaderView, int columnPosition) {

        ArrayList<Integer> collapsedlist = new ArrayList<>();

    }


    @Override
    public void onColumnHeaderLongPress(RecyclerView.ViewHolder columnHeaderView, int columnPosition) {
        showTooltip(columnHeaderView);
    }
}
