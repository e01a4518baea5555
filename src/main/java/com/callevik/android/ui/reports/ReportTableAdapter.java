/*
 * Binds a ReportData to a TableView grid whose column headers are ColumnData, row headers are
 * shown through toString, and cells are Cell objects. Creation methods inflate one shared cell
 * layout and size it; bind methods fill in text, apply per-column number formats, and restyle each
 * row from its first cell using the report's ancestry map and collapsed rows. Header binds also
 * draw merged-range borders. Table column positions are shifted by one into reportData's column
 * list, whose first entry titles the corner. The static helpers answer tree questions about rows
 * without needing an adapter.
 */
package com.callevik.android.ui.reports;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.util.Checks;
import app.util3.UiUtils;
import com.callevik.android.R;
import com.callevik.android.custom.components.Cell;
import com.callevik.android.custom.components.CellRange;
import com.callevik.android.models.ColumnData;
import com.callevik.android.models.ColumnDataFormat;
import com.callevik.android.models.ReportData;
import com.callevik.android.models.ReportGraphNode;
import flavor.AppFlavor;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.StringTokenizer;

import com.evrencoskun.tableview.adapter.AbstractTableAdapter;
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder;
import com.evrencoskun.tableview.TableView;


public class ReportTableAdapter extends AbstractTableAdapter<ColumnData, Integer, Object> {

    /**
     * Used for inflating, resources and display size; border drawing and the applyRowStyling
     * result depend on whether it is a ReportDataActivity.
     */
    Activity activity;
    /**
     * Supplies columns, ancestry map, collapsed rows, cell ranges and colours to every bind; the
     * corner view and width calculation dereference it without a check.
     */
    public ReportData reportData;
    public ReportData secondaryReportData;

    public ReportTableAdapter(Activity activity, TableView tableView, ReportData reportData, ReportData secondaryReportData) {
        super(activity);

        this.setTableView(tableView);
        this.activity = activity;
        this.reportData = reportData;
        this.secondaryReportData = secondaryReportData;
    }

    /**
     * More than four columns get a fixed 120 dp each, and four or fewer share the screen width. A
     * 1080 px screen with three columns gives 360 px per column; six columns at density 2.0 give
     * 240 px each. The count includes the first column, and the sharing branch needs at least one
     * column.
     */
    public static int calculateColumnWidth(ReportData reportData, Activity activity) {
        int widthInPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, activity.getResources().getDisplayMetrics());

        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenWidth = size.x;
        int columnSize = reportData.getColumns().size();
        if (columnSize > 4) {
            screenWidth = widthInPixels;
        } else {
            screenWidth /= columnSize;
        }
        return screenWidth;
    }

    /**
     * Counts the ancestry map keys whose list contains row. With the map {3:[1], 4:[1,3], 5:[2]},
     * countDescendants(1) is 2 and countDescendants(2) is 1. Keys with null lists are skipped, and
     * sorting does not change the count.
     */
    public static Integer countDescendants(Integer row, ReportData reportData) {

        int descendantCount = 0;
        ArrayList<Integer> sortedRowCounts = new ArrayList<>(reportData.getAncestryMap().keySet());
        Collections.sort(sortedRowCounts);

        for (Integer currentRow : sortedRowCounts) {
            if (reportData.getAncestryMap().get(currentRow) != null &&
                    reportData.getAncestryMap().get(currentRow).contains(row)) {
                descendantCount = descendantCount + 1;

            }
        }
        return descendantCount;
    }

    /**
     * Splits a string such as "en_US" on underscores into Locale("en", "US"); a single part such
     * as "de" leaves the country empty, and any tokens after the second are ignored.
     */
    public Locale parseLocale(String localVar) {
        StringTokenizer st = new StringTokenizer(localVar, "_");
        String language = "", country = "";

        if (st.hasMoreTokens())
            language = (String) st.nextElement();
        if (st.hasMoreTokens())
            country = (String) st.nextElement();

        return new Locale(language, country);
    }

    /**
     * Only parent rows change here: with expandIconEnabled, a collapsed row shows "+" and an
     * expanded one "-", though grand total rows, looked up by adapter position in the flat utility
     * model, never get "+". Other rows are left untouched, which is why the caller hides the
     * button first.
     */
    private void updateExpandIcon(Cell cellItem, int row, boolean expandIconEnabled, TextView cellTextView, TextView expandCollapseButton) {
        if (cellItem.isParentRow()) {
            try {
                // For the last row this lookup throws IndexOutOfBoundsException, which is caught
                // and printed so the icon update below still runs.
                Cell nextRowFirstCell = (Cell) getCellItems().get(row + 1).get(0);
                int level = cellItem.getLevelOfCell();
                int nextLevel = nextRowFirstCell.getLevelOfCell();
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }

            // Collapse state is looked up by the cell's own row number, not by the adapter
            // position passed in as row.
            if (isRowCollapsed(cellItem.getRow(), reportData)) {

                if (expandIconEnabled && !reportData.getReportUtilityModel().getFlatReportUtilityModel().get(row).isGrandTotalNode()) {
                    expandCollapseButton.setText("+");
                    expandCollapseButton.setVisibility(View.VISIBLE);
                    cellTextView.setText(cellTextView.getText());
                }
            } else if (expandIconEnabled) {
                expandCollapseButton.setText("-");
                expandCollapseButton.setVisibility(View.VISIBLE);
                cellTextView.setText(cellTextView.getText());

            }
        }
    }

    /**
     * Same test as countDescendants, but returns true at the first key whose list contains
     * currentRow; on the example map, hasDescendants(5) is false.
     */
    public static boolean hasDescendants(Integer currentRow, ReportData reportData) {

        ArrayList<Integer> sortedRowCounts = new ArrayList<>(reportData.getAncestryMap().keySet());
        Collections.sort(sortedRowCounts);

        for (Integer row : sortedRowCounts) {
            if (reportData.getAncestryMap().get(row) != null &&
                    reportData.getAncestryMap().get(row).contains(currentRow)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only when rowNumber is itself a key of the ancestry map, whatever its list holds.
     */
    public static boolean hasAncestryEntry(ReportData reportData, int rowNumber) {
        if (reportData.getAncestryMap().keySet().contains(rowNumber)) {
            return true;
        } else {
            return false;
        }

    }

    // Check if this row lies inside the subtree of a collapsed row
    public static boolean isInCollapsedSubtree(Integer rowNumber, ReportData reportData) {

        // Looks up each collapsed row's list in the utility model's ancestry map and returns true
        // when rowNumber appears in any of them; collapsed rows without a list are skipped, and an
        // empty collapsed collection gives false.
        for (Integer collapsedRow : reportData.getCollapsedRows()) {
            ArrayList<Integer> ancestors = reportData.getReportUtilityModel().getAncestryMap().get(collapsedRow);
            if (ancestors != null && ancestors.contains(rowNumber)) {
                return true; // rowNumber is inside the subtree of a collapsed row
            }
        }
        return false;
    }

    public boolean isRowCollapsed(int rowNumber, ReportData reportData) {
        if (reportData.getCollapsedRows().contains(rowNumber)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Loads the table in one step: the given columns as the column headers, then the row headers
     * and the cells.
     */
    public void setTableItems(ArrayList<ColumnData> columns, ArrayList<ArrayList<String>> rowItems,
                              ArrayList<ArrayList<Cell>> cellItems) {
        // The raw List cast lets the nested Cell lists be passed as the base class's cell type.
        setAllItems(columns, rowItems, (java.util.List) cellItems);
    }

    /**
     * 35 dp converted for the current density, for example 70 px at density 2.0;
     * onCreateCornerView uses the same 35 dp per heading row.
     */
    public static int getHeaderHeightPx(Activity activity) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, activity.getResources().getDisplayMetrics());
    }

    @Override
    public int getCellItemViewType(int row) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateCellViewHolder(ViewGroup parent, int viewType) {
        // Create a Cell ViewHolder
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        View layout = layoutInflater.inflate(R.layout.table_view_cell, parent, false);
        CellViewHolder cellViewHolder = new CellViewHolder(layout);
        // The width is set once here from the column count; applyColumnWidth may override it on
        // each bind.
        applyCellWidth(cellViewHolder);
        return cellViewHolder;
    }

    @Override
    public void onBindCellViewHolder(AbstractViewHolder holder, Object cell, int column, int row) {
        CellViewHolder viewHolder = (CellViewHolder) holder;
        Cell itemModel = (Cell) cell;

        // Raw text comes first: a Double shows two decimals (3.14159 becomes "3.14"), other
        // content uses toString, and null shows "-". A configured number format below replaces
        // this text.
        if (itemModel.getContent() != null && itemModel.getContent() instanceof Double) {
            double val = (Double) itemModel.getContent();
            NumberFormat formatter = new DecimalFormat("#0.00");
            viewHolder.cellTextView.setText(formatter.format(val));
        } else if (itemModel.getContent() != null) {
            viewHolder.cellTextView.setText(itemModel.getContent().toString());
        } else {
            viewHolder.cellTextView.setText("-");
        }

        if (itemModel.getColumnData() != null && itemModel.getColumnData().getNumberFormat() != null) {

            // Integers are stored back as doubles through setData, so that the numeric formatting
            // path below can apply to them.
            if (itemModel.getContent() instanceof Integer) {
                itemModel.setData(((Integer) itemModel.getContent()).doubleValue());
            }

            if (itemModel.getContent() instanceof Double) {

                ColumnDataFormat columnDataFormat = itemModel.getColumnData().getNumberFormat();
                NumberFormat nf = null;
                // The format's locale string, for example "de_DE", picks the grouping and decimal
                // symbols, so 1234.5 prints as "1.234,5"; without it the device's default locale
                // is used.
                if (columnDataFormat.getLocale() != null) {
                    nf = NumberFormat.getInstance(parseLocale(columnDataFormat.getLocale()));
                } else {
                    nf = NumberFormat.getInstance();
                }

                Double convertedVal = (Double) itemModel.getContent();

                // Exp scales the value down by a power of ten: exp "3" turns 12500 into 12.5. A
                // non-numeric exp makes parseDouble throw NumberFormatException.
                if (itemModel.getColumnData().getNumberFormat().getExp() != null) {
                    double baseValue = Double.parseDouble(columnDataFormat.getExp());
                    convertedVal = convertedVal/Math.pow(10.0, baseValue);
                }

                if (columnDataFormat.getFormat() != null) {
                    // The pattern rounds, and its output is parsed back to a double, so it must be
                    // plain digits with a dot. For example, "#0.0" turns 12.46 into 12.5, while
                    // grouping commas make parseDouble throw.
                    DecimalFormat decimalFormat = new DecimalFormat(columnDataFormat.getFormat(), DecimalFormatSymbols.getInstance(Locale.ROOT));
                    String formattedValue = decimalFormat.format(convertedVal);
                    convertedVal = Double.parseDouble(formattedValue);
                }

                // Without a roundOff, nf keeps NumberFormat's default HALF_EVEN mode, and any
                // value other than CEILING or FLOOR means HALF_UP. The default instance shows at
                // most three fraction digits, so with HALF_UP 2.71859 prints as "2.719", and with
                // FLOOR as "2.718".
                if (itemModel.getColumnData().getNumberFormat().getRoundOff() != null) {
                    if (columnDataFormat.getRoundOff().equals("CEILING")) {
                        nf.setRoundingMode(RoundingMode.CEILING);
                    } else if(columnDataFormat.getRoundOff().equals("FLOOR")) {
                        nf.setRoundingMode(RoundingMode.FLOOR);
                    } else {
                        nf.setRoundingMode(RoundingMode.HALF_UP);
                    }
                }

                String formattedNumber = nf.format(convertedVal);
                viewHolder.cellTextView.setText(formattedNumber);
            }
        }

        // The background is reset on every bind because holders are reused; the white set last is
        // what stays unless the styling below changes it.
        viewHolder.cellContainer.setBackgroundColor(ContextCompat.getColor(activity, R.color.Purple100));
        viewHolder.cellContainer.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));

        viewHolder.cellTextView.setTextColor(ContextCompat.getColor(activity, R.color.colorTextPrimary));
        viewHolder.cellTextView.setTextSize(13);
        // Cell column c maps to reportData column c + 1, since entry 0 of the column list belongs
        // to the row header column, whose title fills the corner.
        applyColumnWidth(viewHolder, column + 1);

        // Only the first conditional format's colours are used, and only when the cell's condition
        // result is true; a colour string that Color.parseColor cannot read makes it throw
        // IllegalArgumentException.
        if (itemModel.getColumnData() != null && itemModel.getColumnData().getConditionalFormats() != null && itemModel.isConditionResult()) {
            viewHolder.cellContainer.setBackgroundColor(Color.parseColor(itemModel.getColumnData().getConditionalFormats().get(0).getBgColor()));
            viewHolder.cellTextView.setTextColor(Color.parseColor(itemModel.getColumnData().getConditionalFormats().get(0).getFontColor()));
        }

        // Cells pass false, so they never show the expand button; this styling runs last and can
        // replace the background set above.
        applyRowStyling(row, viewHolder.cellTextView, viewHolder.expandCollapseButton, false, viewHolder);

        Log.d("row/column", row + "/" + column);
        Log.d("cell", String.valueOf(itemModel.getContent()) + "position row, column" + row + "," + column);
    }

    @Override
    public void onBindColumnHeaderViewHolder(AbstractViewHolder holder, Object column, int columnPosition, int rowPosition) {
        CellViewHolder viewHolder = (CellViewHolder) holder;
        if (column != null) {
            Log.d("column header", column.toString() + "position row, column" + rowPosition + "," + columnPosition);
            viewHolder.cellTextView.setText(column.toString());
        } else {
            viewHolder.cellTextView.setText("");
        }
        viewHolder.sortImageView.setVisibility(View.GONE);
        applyColumnWidth(viewHolder, columnPosition + 1);
        CellViewHolder cellViewHolder = (CellViewHolder) holder;
        // Column headers use the column ranges, so a merged header spanning several columns keeps
        // borders only on its outer edges.
        applyCellRangeBorders(cellViewHolder, rowPosition, columnPosition, reportData.getReportUtilityModel().getCellRangesForColumns());
    }

    @Override
    public void onBindRowHeaderViewHolder(AbstractViewHolder holder, Object rowHeader, int columnPosition, int rowPosition) {
        CellViewHolder viewHolder = (CellViewHolder) holder;

        if (rowHeader != null) {
            viewHolder.cellTextView.setText(rowHeader.toString());
            Log.d("row header", rowHeader.toString() + "position row, column" + rowPosition + "," + columnPosition);
        } else {
            viewHolder.cellTextView.setText("");
        }
        viewHolder.cellTextView.setTextSize(13);
        // Row headers start with the Purple100 background on every bind; applyRowStyling below may
        // replace it for section rows and non-parent rows.
        viewHolder.cellContainer.setBackgroundColor(ContextCompat.getColor(activity, R.color.Purple100));
        viewHolder.cellTextView.setTextColor(ContextCompat.getColor(activity, R.color.colorTextPrimary));
        viewHolder.cellTextView.setTextSize(13);

        // Row header text takes the link colour whenever the chart config has any navigation level
        // configurations.
        if (reportData.getChartConfig() != null && Checks.hasItems(reportData.getChartConfig().getNavLevelConfigurations())) {
            viewHolder.cellTextView.setTextColor(ContextCompat.getColor(activity, R.color.blue_color_link));
        }
        CellViewHolder cellViewHolder = (CellViewHolder) holder;
        applyCellRangeBorders(cellViewHolder, rowPosition, columnPosition, reportData.getReportUtilityModel().getCellRangesForRows());
        applyRowStyling(rowPosition, viewHolder.cellTextView, viewHolder.expandCollapseButton, true, viewHolder);
        Log.d("row", "" + rowPosition);
    }

    @Override
    public RecyclerView.ViewHolder onCreateColumnHeaderViewHolder(ViewGroup parent, int viewType) {
        // Create a ColumnHeader ViewHolder
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        View layout = layoutInflater.inflate(R.layout.table_view_cell, parent, false);
        CellViewHolder cellViewHolder = new CellViewHolder(layout);
        // Column header styling is fixed here at creation (bold 13 sp text on Purple100) and is
        // not reapplied when a header is bound.
        cellViewHolder.cellContainer.setBackgroundColor(ContextCompat.getColor(activity, R.color.Purple100));
        cellViewHolder.cellTextView.setTextColor(ContextCompat.getColor(activity, R.color.colorTextPrimary));
        cellViewHolder.cellTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        cellViewHolder.cellTextView.setTextSize(13);
        applyCellWidth(cellViewHolder);

        return cellViewHolder;
    }

    @Override
    public View onCreateCornerView() {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View layout = layoutInflater.inflate(R.layout.table_view_corner, null, false);

        TextView tableViewCorner = layout.findViewById(R.id.tableViewCellTextView);
        RelativeLayout cellContainerLayout = layout.findViewById(R.id.cellContainerLayout);

        // The corner matches the row header column's width and stacks one 35 dp band per column
        // heading row, so two heading rows give 70 dp; the table view and reportData's utility
        // model must both be ready when the corner is created.
        cellContainerLayout.getLayoutParams().width = getTableView().getRowHeaderRecyclerView().getLayoutParams().width;
        cellContainerLayout.getLayoutParams().height = UiUtils.dpToPixels(35, activity) * this.reportData.getReportUtilityModel().getHeadingsAndMatrixForColumns().getHeadings().size();

        if (reportData != null && reportData.getColumns() != null) {
            tableViewCorner.setText(reportData.getColumns().get(0).getLocalisedTitle());
        } else {
            tableViewCorner.setText("");
        }

        cellContainerLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.Purple100));
        tableViewCorner.setTextColor(ContextCompat.getColor(activity, R.color.colorTextPrimary));
        tableViewCorner.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tableViewCorner.setTextSize(14);

        return layout;
    }

    @Override
    public RecyclerView.ViewHolder onCreateRowHeaderViewHolder(ViewGroup parent, int viewType) {

        // Create a Row Header ViewHolder
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        View layout = layoutInflater.inflate(R.layout.table_view_cell, parent, false);
        CellViewHolder cellViewHolder = new CellViewHolder(layout);
        applyCellWidth(cellViewHolder);

        return cellViewHolder;
    }


    /**
     * Sets the standard width from calculateColumnWidth, and requests a layout so the new width is
     * applied.
     */
    public void applyCellWidth(CellViewHolder cellViewHolder) {
        RelativeLayout cellContainer = cellViewHolder.cellContainer;
        cellContainer.getLayoutParams().width = calculateColumnWidth(reportData, activity);
        cellContainer.requestLayout();
    }

    /**
     * Acts only when the flavor flag is on: hidden columns get width 0 and the others the standard
     * width. Any exception, such as a position past the end of the column list, is caught and
     * printed, leaving the width set at creation.
     */
    private void applyColumnWidth(CellViewHolder viewHolder, int position) {
        if(AppFlavor.isEnabled()) {
        try {
            ColumnData columnData = reportData.getColumns().get(position);
            if(columnData.getHidden() != null && columnData.getHidden()) {
                viewHolder.cellContainer.getLayoutParams().width = 0;
            } else {
                viewHolder.cellContainer.getLayoutParams().width = calculateColumnWidth(reportData, activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        }
    }

    /**
     * Styles a cell or row header from the first Cell of its row, so every cell in a row gets the
     * same look. Rows change only when the ancestry map is non-empty: section rows get a colour by
     * nesting level plus the expand icon, other parent rows get only the icon, and all remaining
     * rows get lighter gray. Returns true when the host is not a ReportDataActivity; the styling
     * does not depend on that.
     */
    public boolean applyRowStyling(int row, TextView cellTextView, TextView expandCollapseButton, boolean headerIconEnabled, CellViewHolder viewHolder) {
        boolean expandIconEnabled = headerIconEnabled;
        boolean outsideReportScreen = !(activity instanceof ReportDataActivity);

        Cell cellItem = (Cell) getCellItems().get(row).get(0);

        int headerHeight = getHeaderHeightPx(activity);

        // Recycled holders may still show an icon from another row.
        expandCollapseButton.setVisibility(View.GONE);

        if (reportData.getAncestryMap() != null && reportData.getAncestryMap().keySet().size() > 0) {

            if (cellItem.isPartOfSection()) {
                try {
                    // The level picks the colour; a level outside the array, such as level 5 with
                    // three colours, throws ArrayIndexOutOfBoundsException, which is caught to
                    // fall back to the last colour.
                    viewHolder.cellContainer.setBackgroundColor(Color.parseColor(reportData.colorArray[cellItem.getLevelOfCell()]));
                } catch (IndexOutOfBoundsException e) {
                    viewHolder.cellContainer.setBackgroundColor(Color.parseColor(reportData.colorArray[reportData.colorArray.length - 1]));
                }
                updateExpandIcon(cellItem, row, expandIconEnabled, cellTextView, expandCollapseButton);
            } else if (cellItem.isParentRow()) {
                updateExpandIcon(cellItem, row, expandIconEnabled, cellTextView, expandCollapseButton);
            } else {
                viewHolder.cellContainer.setBackgroundColor(ContextCompat.getColor(activity, R.color.lighter_gray));
                viewHolder.cellTextView.setTextSize(13);
            }
        }

        return outsideReportScreen;
    }

    /**
     * Draws merged-cell outlines, but only inside ReportDataActivity. Ranges use X for rows and Y
     * for columns, both inclusive. Each cell in a range loses its text unless it is the title
     * position, and keeps only the borders on the range's outer edges. For a range from (0,0) to
     * (0,2) titled at (0,0), cell (0,0) keeps its text and its left, top and bottom borders, (0,1)
     * keeps top and bottom with empty text, and (0,2) keeps right, top and bottom.
     */
    public void applyCellRangeBorders(CellViewHolder viewHolder, int row, int col, ArrayList<CellRange> cellRangesForColumns) {

        if (!(activity instanceof ReportDataActivity)) {
            return;
        }

        View leftBorder = viewHolder.leftBorder;
        View rightBorder = viewHolder.rightBorder;
        View topBorder = viewHolder.topBorder;
        View bottomBorder = viewHolder.bottomBorder;

        TextView cellTextView = viewHolder.cellTextView;

        // Everything is made visible first because a reused holder may still carry hidden borders
        // from a previous range; a cell outside every range ends up with a full box.
        topBorder.setVisibility(View.VISIBLE);
        leftBorder.setVisibility(View.VISIBLE);
        rightBorder.setVisibility(View.VISIBLE);
        bottomBorder.setVisibility(View.VISIBLE);
        cellTextView.setVisibility(View.VISIBLE);

        if (cellRangesForColumns == null) {
            return;
        }

        // When ranges overlap, each match hides the borders again, so the last matching range
        // decides which edges show.
        for (CellRange cellRange : cellRangesForColumns) {

            if (row >= cellRange.getStart().getX() && row <= cellRange.getEnd().getX()
                    && col >= cellRange.getStart().getY() && col <= cellRange.getEnd().getY()) {

                if (row == cellRange.getTitlePosition().getX() && col == cellRange.getTitlePosition().getY()) {
                    cellTextView.setVisibility(View.VISIBLE);
                } else {
                    cellTextView.setText("");
                }

                topBorder.setVisibility(View.GONE);
                leftBorder.setVisibility(View.GONE);
                rightBorder.setVisibility(View.GONE);
                bottomBorder.setVisibility(View.GONE);

                if (col == cellRange.getStart().getY()) {
                    leftBorder.setVisibility(View.VISIBLE);
                }

                if (col == cellRange.getEnd().getY()) {
                    rightBorder.setVisibility(View.VISIBLE);
                }

                if (row == cellRange.getStart().getX()) {
                    topBorder.setVisibility(View.VISIBLE);
                }

                if (row == cellRange.getEnd().getX()) {
                    bottomBorder.setVisibility(View.VISIBLE);
                }

            }
        }
    }

    /**
     * One holder type serves cells, column headers and row headers; it caches the table_view_cell
     * views by id, so every layout it wraps must contain them.
     */
    public class CellViewHolder extends AbstractViewHolder {

        public final TextView cellTextView;
        public final ImageView sortImageView;
        public final RelativeLayout cellContainer;
        public final TextView expandCollapseButton;

        public final View leftBorder;
        public final View rightBorder;
        public final View bottomBorder;
        public final View topBorder;

        public CellViewHolder(View itemView) {
            super(itemView);
            this.cellTextView = itemView.findViewById(R.id.tableViewCellTextView);
            this.sortImageView = itemView.findViewById(R.id.sortImageView);
            this.cellContainer = itemView.findViewById(R.id.cellContainerLayout);
            this.expandCollapseButton = itemView.findViewById(R.id.expand_collapse_button);
            this.leftBorder = itemView.findViewById(R.id.leftBorder);
            this.rightBorder = itemView.findViewById(R.id.rightBorder);
            this.bottomBorder = itemView.findViewById(R.id.bottomBorder);
            this.topBorder = itemView.findViewById(R.id.topBorder);
        }
    }
}
