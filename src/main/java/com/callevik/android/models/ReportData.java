/*
 * Holds one report's definition and data: its column definitions, raw row values, chart and report
 * settings and a row ancestry map. ORMLite persists it, using Java serialization for the nested
 * objects, and Jackson serializes it as JSON. The display state lives in a ReportUtilityModel that
 * must be attached with setReportUtilityModel: its row and column headings and its grid of Cell
 * objects. adjustDataForExpandCollapseOperations uses the ancestry map and ReportTableAdapter
 * helpers to flag section rows in that grid, and can also drop the collapsed rows.
 * getReportDataCopy produces a detached copy through a JSON round trip and then runs that flagging
 * on the copy.
 */
package com.callevik.android.models;

import app.util.Checks;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.callevik.android.custom.components.Cell;
import com.callevik.android.custom.components.CellRange;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.reports.ReportTableAdapter;

import app.util3.CollectionUtils;

import app.locale.LocaleUtils;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.UUID;

import palette.ColorPalette;

/**
 * Because ignoreUnknown is true, JSON holding properties that this class lacks still deserializes
 * and the extra properties are dropped; DatabaseTable maps instances to the ReportData table.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "ReportData")
public class ReportData implements Serializable {
    public static final String AREA = "";
    public static final String BAR_CHART = "BAR";
    public static final String DONUT = "DONUT";
    public static final String INDICATOR = "INDICATOR";
    public static final String LINE_CHART = "LINE";
    public static final String PIE_CHART = "PIE";
    public static final String STACKED_BAR = "STACKED_BAR";
    public static final String TABLE = "TABLE";
    public static final String jsonString = "";
    public static final String reportJson = "[{\"title\":\"Visitor Management\",\"chartType\":\"Table\",\"columns\":[{\"title\":\"Zone\",\"key\":\"z\",\"type\":\"DATA\",\"dataType\":\"string\",\"yAxis\":true,\"priority\":0,\"valueOnlyColumn\":false,\"yaxis\":true,\"grandTotalConfig\":{\"aggregation\":\"COUNT\",\"key\":\"z\",\"title\":\"Total visitors\"}},{\"title\":\"Occupation\",\"key\":\"o\",\"type\":\"DATA\",\"dataType\":\"string\",\"xAxis\":true,\"priority\":0,\"valueOnlyColumn\":false,\"xaxis\":true,\"grandTotalConfig\":{\"aggregation\":\"COUNT\",\"key\":\"o\",\"title\":\"Zone wise\"}},{\"title\":\"Occupation\",\"key\":\"o\",\"type\":\"DATA\",\"dataType\":\"number\",\"compareTo\":true,\"aggregation\":{\"aggregation\":\"COUNT\",\"key\":\"o\"},\"priority\":0,\"valueOnlyColumn\":false}],\"rows\":[[\"West\",\"Customer\",\"Customer\"],[\"West\",\"Acme Employee\",\"Acme Employee\"],[\"West\",\"Acme Employee\",\"Acme Employee\"],[\"West\",\"Acme Employee\",\"Acme Employee\"],[\"West\",\"Acme Employee\",\"Acme Employee\"],[\"Central\",\"Vendor\",\"Vendor\"],[\"North-1\",\"Vendor\",\"Vendor\"],[\"North-2\",\"Acme Employee\",\"Acme Employee\"],[\"South\",\"Acme Employee\",\"Acme Employee\"],[\"South\",\"Acme Employee\",\"Acme Employee\"],[\"West\",\"Acme Employee\",\"Acme Employee\"],[\"West\",\"Customer\",\"Customer\"],[\"Central\",\"Vendor\",\"Vendor\"],[\"North-1\",\"Vendor\",\"Vendor\"],[\"North-1\",\"Acme Employee\",\"Acme Employee\"],[\"West\",\"Acme Employee\",\"Acme Employee\"],[\"West\",\"Acme Employee\",\"Acme Employee\"],[\"Central\",\"Vendor\",\"Vendor\"],[\"North-2\",\"Acme Employee\",\"Acme Employee\"],[\"Central\",\"Acme Employee\",\"Acme Employee\"],[\"North-2\",\"Acme Employee\",\"Acme Employee\"],[\"West\",\"Acme Employee\",\"Acme Employee\"],[\"Central\",\"Acme Employee\",\"Acme Employee\"],[\"West\",\"Acme Employee\",\"Acme Employee\"],[\"South\",\"Customer\",\"Customer\"],[\"East\",\"Vendor\",\"Vendor\"],[\"North-2\",\"Acme Employee\",\"Acme Employee\"],[\"North-2\",\"Acme Employee\",\"Acme Employee\"],[\"North-2\",\"Vendor\",\"Vendor\"],[\"West\",\"Acme Employee\",\"Acme Employee\"],[\"North-2\",\"Acme Employee\",\"Acme Employee\"],[\"North-1\",\"Vendor\",\"Vendor\"],[\"South\",\"Vendor\",\"Vendor\"],[\"East\",\"Acme Employee\",\"Acme Employee\"],[\"East\",\"Acme Employee\",\"Acme Employee\"],[\"West\",\"Acme Employee\",\"Acme Employee\"],[\"West\",\"Acme Employee\",\"Acme Employee\"],[\"Central\",\"Government Body\",\"Government Body\"],[\"South\",\"Vendor\",\"Vendor\"],[\"West\",\"Vendor\",\"Vendor\"],[\"North-1\",\"Vendor\",\"Vendor\"],[\"South\",\"Acme Employee\",\"Acme Employee\"],[\"North-1\",\"Acme Employee\",\"Acme Employee\"],[\"East\",\"Acme Employee\",\"Acme Employee\"],[\"East\",\"Acme Employee\",\"Acme Employee\"],[\"East\",\"Acme Employee\",\"Acme Employee\"],[\"North-1\",\"Vendor\",\"Vendor\"],[\"North-1\",\"Vendor\",\"Vendor\"],[\"East\",\"Vendor\",\"Vendor\"],[\"East\",\"Acme Employee\",\"Acme Employee\"],[\"East\",\"Acme Employee\",\"Acme Employee\"],[\"West\",\"Acme Employee\",\"Acme Employee\"],[\"West\",\"Acme Employee\",\"Acme Employee\"],[\"North-2\",\"Acme Employee\",\"Acme Employee\"],[\"North-2\",\"Acme Employee\",\"Acme Employee\"],[\"North-2\",\"Acme Employee\",\"Acme Employee\"],[\"West\",\"Acme Employee\",\"Acme Employee\"],[\"West\",\"Acme Employee\",\"Acme Employee\"],[\"West\",\"Vendor\",\"Vendor\"],[\"South\",\"Acme Employee\",\"Acme Employee\"],[\"South\",\"Acme Employee\",\"Acme Employee\"],[\"North-2\",\"Acme Employee\",\"Acme Employee\"],[\"Central\",\"Acme Employee\",\"Acme Employee\"],[\"Central\",\"Acme Employee\",\"Acme Employee\"],[\"North-1\",\"Vendor\",\"Vendor\"],[\"North-2\",\"Vendor\",\"Vendor\"],[\"North-2\",\"Acme Employee\",\"Acme Employee\"],[\"North-2\",\"Acme Employee\",\"Acme Employee\"],[\"West\",\"Acme Employee\",\"Acme Employee\"],[\"West\",\"Acme Employee\",\"Acme Employee\"],[\"East\",\"Vendor\",\"Vendor\"],[\"North-2\",\"Acme Employee\",\"Acme Employee\"],[\"West\",\"Vendor\",\"Vendor\"],[\"Central\",\"Acme Employee\",\"Acme Employee\"],[\"East\",\"Acme Employee\",\"Acme Employee\"],[\"East\",\"Acme Employee\",\"Acme Employee\"],[\"North-2\",\"Vendor\",\"Vendor\"],[\"East\",\"Acme Employee\",\"Acme Employee\"],[\"East\",\"Acme Employee\",\"Acme Employee\"],[\"Central\",\"Acme Employee\",\"Acme Employee\"],[\"North-2\",\"Acme Employee\",\"Acme Employee\"],[\"North-2\",\"Acme Employee\",\"Acme Employee\"],[\"North-2\",\"Vendor\",\"Vendor\"],[\"Central\",\"Acme Employee\",\"Acme Employee\"],[\"Central\",\"Acme Employee\",\"Acme Employee\"],[\"West\",\"Acme Employee\",\"Acme Employee\"],[\"Central\",\"Acme Employee\",\"Acme Employee\"],[\"North-1\",\"Acme Employee\",\"Acme Employee\"],[\"North-1\",\"Acme Employee\",\"Acme Employee\"],[\"North-2\",\"Acme Employee\",\"Acme Employee\"],[\"West\",\"Vendor\",\"Vendor\"],[\"North-1\",\"Vendor\",\"Vendor\"],[\"North-2\",\"Customer\",\"Customer\"],[\"East\",\"Customer\",\"Customer\"],[\"West\",\"Acme Employee\",\"Acme Employee\"],[\"East\",\"Acme Employee\",\"Acme Employee\"],[\"East\",\"Vendor\",\"Vendor\"],[\"East\",\"Acme Employee\",\"Acme Employee\"],[\"North-1\",\"Acme Employee\",\"Acme Employee\"],[\"North-1\",\"Acme Employee\",\"Acme Employee\"],[\"North-1\",\"Acme Employee\",\"Acme Employee\"],[\"East\",\"Customer\",\"Customer\"],[\"North-2\",\"Acme Employee\",\"Acme Employee\"],[\"North-2\",\"Acme Employee\",\"Acme Employee\"],[\"East\",\"Acme Employee\",\"Acme Employee\"],[\"East\",\"Vendor\",\"Vendor\"]]}]";
    /**
     * Fixes the Java serialization identity of this class, so instances serialized earlier can
     * still be read back after the class changes.
     */
    private static final long serialVersionUID = -5566054439154222814L;

    /**
     * These arrays are static and not final, so a change to an element or to the reference is seen
     * by every instance.
     */
    public static String[] colorArray = {"#E9F3EA", "#F7ECF8", "#FBEAF1", "#F0EFFF", "#EBF2FC", "#FFF8EE"};

    public static int[] fontArray = {19, 17, 15, 13, 13, 13, 13, 13, 13, 13, 13, 13};
    /**
     * Maps a row index to a list of row indexes and is stored as one serialized blob. When it is
     * null, adjustDataForExpandCollapseOperations does nothing.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    HashMap<Integer, List<Integer>> ancestryMap;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ChartConfig chartConfig;
    @DatabaseField
    private String chartType;
    /**
     * This field has no DatabaseField annotation, so it is not stored in the table, and it is not
     * initialised here. It must be set through setCollapsedRows before addIndexToCollapsedRows
     * runs.
     */
    ArrayList<Integer> collapsedRows;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<ColumnData> columns;
    /**
     * Each inner list is indexed like columns, and removeColumn removes entries from it by the
     * same position as from rows.
     */
    private ArrayList<ArrayList<Object>> headingRows;
    ArrayList<ColumnData> hiddenColumns;
    @DatabaseField
    private long lastSyncTimeStamp;
    private HashMap<String, HashMap<String, Object>> localisationMap;
    ArrayList<CellRange> mergedCellRanges;
    @DatabaseField
    private UUID nodeId;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<ReportOrder> order;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ReportConfig reportConfig;
    /**
     * Primary key of the table. Together with nodeId it also decides equals and hashCode.
     */
    @DatabaseField(id = true)
    private String reportId;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<ReportOperation> reportOperations;
    /**
     * Not persisted. getCells, getRowHeaders, getColumnHeaders and the expand/collapse pass read
     * it without a null check, so it must be attached before any of them is called.
     */
    private ReportUtilityModel reportUtilityModel;
    @DatabaseField
    private boolean switchXY;
    @DatabaseField
    private String title;
    /**
     * Each inner list holds one value per entry of columns, at the same position. Lookups by
     * column use columns.indexOf to find that position.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<ArrayList<Object>> rows;

    public ReportData() {
    }

    /**
     * Sets only the four given fields. The ancestry map, the utility model and the other lists
     * stay null until their setters are called.
     */
    public ReportData(String title, ArrayList<ArrayList<Object>> rows, ArrayList<ColumnData> columns, String chartType) {
        this.title = title;
        this.rows = rows;
        this.columns = columns;
        this.chartType = chartType;
    }

    /**
     * Adds the index only when it is not already present, so repeated calls leave a single entry.
     * For example, adding 3 twice gives [3].
     */
    public void addIndexToCollapsedRows(Integer index) {
        if (!this.collapsedRows.contains(index)) {
            this.collapsedRows.add(index);
        }
    }

    /**
     * Marks section, parent and level state on the first cell of each row and,
     * when requested, removes the headings and cells of rows inside collapsed sections.
     */
    @JsonIgnore
    public void adjustDataForExpandCollapseOperations(boolean removeCollapsed) {
        // With no ancestry map there is no row hierarchy, so the cells get no flags and nothing is
        // removed.
        if (getAncestryMap() != null) {
            ArrayList<Integer> collapsedIndexes = new ArrayList<>();
            int i = 0;
            // Walks the row headings and uses the same counter i to read row i of the cell grid.
            // Both lists must therefore be the same length and in the same order.
            Iterator<ArrayList<String>> it = this.reportUtilityModel.getHeadingsAndMatrixForRows().getHeadings().iterator();
            while (it.hasNext()) {
                it.next();
                Cell cell = this.reportUtilityModel.getCellList().get(i).get(0);
                // A row counts as part of a section when it either has descendants or is itself a
                // key of the ancestry map.
                if (ReportTableAdapter.hasDescendants(i, this) || getAncestryMap().keySet().contains(Integer.valueOf(i))) {
                    cell.setPartOfSection(true);
                }
                if (ReportTableAdapter.hasAncestryEntry(this, i)) {
                    cell.setParentRow(true);
                }
                // The level stored on the cell is the descendant count that ReportTableAdapter
                // returns for the row, not its depth.
                cell.setLevelOfCell(ReportTableAdapter.countDescendants(i, this));
                // Removal goes through the iterator so that the heading list can shrink while it
                // is walked. Each collapsed index is recorded whether or not anything is removed.
                if (ReportTableAdapter.isInCollapsedSubtree(i, this)) {
                    if (removeCollapsed) {
                        it.remove();
                    }
                    collapsedIndexes.add(Integer.valueOf(i));
                }
                i++;
            }
            // This second pass must come after the first. The first pass reads cell rows by their
            // original index, and removing cell rows earlier would shift those indexes.
            Iterator<ArrayList<Cell>> cellRowIterator = getReportUtilityModel().getCellList().iterator();
            int rowIndex = 0;
            while (cellRowIterator.hasNext()) {
                cellRowIterator.next();
                // rowIndex keeps counting original positions after a removal, so each test uses
                // the same numbering as the heading pass.
                if (ReportTableAdapter.isInCollapsedSubtree(rowIndex, this) && removeCollapsed) {
                    cellRowIterator.remove();
                }
                rowIndex++;
            }
        }
    }

    /**
     * Returns the raw row values of the column, in row order, found through the column's position
     * in columns. columnData must be in columns, otherwise indexOf gives -1 and get throws.
     */
    @JsonIgnore
    public ArrayList getAllCellEntriesForColumn(ColumnData columnData) {
        ArrayList arrayList = new ArrayList();
        Iterator<ArrayList<Object>> it = this.rows.iterator();
        while (it.hasNext()) {
            arrayList.add(it.next().get(getColumns().indexOf(columnData)));
        }
        return arrayList;
    }

    @JsonIgnore
    public ArrayList<Cell> getAllCellEntriesForColumnAtIndex(int i) {
        ArrayList<Cell> arrayList = new ArrayList<>();
        Iterator<ArrayList<Cell>> it = getReportUtilityModel().getCellList().iterator();
        while (it.hasNext()) {
            arrayList.add(it.next().get(i));
        }
        return arrayList;
    }

    public int getColorForIndex(int i) {
        return ColorPalette.colorSet.getColor(i);
    }

    /**
     * Does a linear scan and returns the first column whose key equals the argument. Returns null
     * when no column matches.
     */
    public ColumnData getColumnByKey(String key) {
        Iterator<ColumnData> it = getColumns().iterator();
        while (it.hasNext()) {
            ColumnData next = it.next();
            if (next.getKey().equals(key)) {
                return next;
            }
        }
        return null;
    }

    /**
     * Keeps, in column order, every column whose type string equals the argument. The result is an
     * empty list when none match.
     */
    public ArrayList<ColumnData> getFactsByType(String type) {
        ArrayList<ColumnData> arrayList = new ArrayList<>();
        Iterator<ColumnData> it = getColumns().iterator();
        while (it.hasNext()) {
            ColumnData next = it.next();
            if (next.getType().equals(type)) {
                arrayList.add(next);
            }
        }
        return arrayList;
    }

    public HashMap<Integer, List<Integer>> getAncestryMap() {
        return this.ancestryMap;
    }

    @JsonIgnore
    public ArrayList<ArrayList<Cell>> getCells() {
        return this.reportUtilityModel.getCellList();
    }

    public ChartConfig getChartConfig() {
        return this.chartConfig;
    }

    public String getChartType() {
        return this.chartType;
    }

    public ArrayList<Integer> getCollapsedRows() {
        return this.collapsedRows;
    }

    @JsonIgnore
    public ArrayList<ArrayList<String>> getColumnHeaders() {
        return this.reportUtilityModel.getHeadingsAndMatrixForColumns().getHeadings();
    }

    public ArrayList<ColumnData> getColumns() {
        return this.columns;
    }

    public ArrayList<ArrayList<Object>> getHeadingRows() {
        return this.headingRows;
    }

    public ArrayList<ColumnData> getHiddenColumns() {
        return this.hiddenColumns;
    }

    public long getLastSyncTimeStamp() {
        return this.lastSyncTimeStamp;
    }

    @JsonIgnore
    public String getLocalisedTitle() {
        return LocaleUtils.getPreferenceValue(getLocalisationMap(), "title", String.class, this.title);
    }

    public HashMap<String, HashMap<String, Object>> getLocalisationMap() {
        return this.localisationMap;
    }

    public ArrayList<CellRange> getMergedCellRanges() {
        return this.mergedCellRanges;
    }

    public UUID getNodeId() {
        return this.nodeId;
    }

    public ArrayList<ReportOrder> getOrder() {
        return this.order;
    }

    public ReportConfig getReportConfig() {
        return this.reportConfig;
    }

    /**
     * Produces a copy that shares no lists with this object. The copy's cells are flagged for
     * sections, but no collapsed rows are removed from it.
     */
    @JsonIgnore
    public ReportData getReportDataCopy() {
        try {
            // Serializes to a JSON string and reads it back with the application's ObjectMapper.
            // JsonIgnore methods take no part in this round trip, so the copy is built only from
            // the remaining properties.
            ReportData reportData = ApplicationFile.getInstance().getObjectMapper().readValue(ApplicationFile.getInstance().getObjectMapper().writeValueAsString(this), ReportData.class);
            // Flags the copy's cells with removeCollapsed set to false, so its headings and cell
            // grid keep every row.
            reportData.adjustDataForExpandCollapseOperations(false);
            return reportData;
        } catch (IOException e) {
            e.printStackTrace();
            // A failed round trip prints the stack trace and returns null, so callers must handle
            // a null copy.
            return null;
        }
    }

    public String getReportId() {
        return this.reportId;
    }

    public ArrayList<ReportOperation> getReportOperations() {
        return this.reportOperations;
    }

    public ReportUtilityModel getReportUtilityModel() {
        return this.reportUtilityModel;
    }

    @JsonIgnore
    public ArrayList<ArrayList<String>> getRowHeaders() {
        return this.reportUtilityModel.getHeadingsAndMatrixForRows().getHeadings();
    }

    public ArrayList<ArrayList<Object>> getRows() {
        return this.rows;
    }

    /**
     * Uses a LinkedHashSet, so each value appears once, equality decides duplicates, and values
     * keep their order of first appearance. For example, the rows West, East, West give [West,
     * East].
     */
    public ArrayList<Object> getUniqueValuesFromColumn(ColumnData columnData) {
        LinkedHashSet linkedHashSet = new LinkedHashSet();
        int indexOf = getColumns().indexOf(columnData);
        for (int i = 0; i < getRows().size(); i++) {
            ArrayList<Object> arrayList = getRows().get(i);
            // Rows that are empty are skipped, so they add no value to the result.
            if (CollectionUtils.isNotEmpty(arrayList)) {
                linkedHashSet.add(arrayList.get(indexOf));
            }
        }
        return new ArrayList<>(Arrays.asList(linkedHashSet.toArray()));
    }

    /**
     * Maps a null title to "". toString returns the raw field instead, which can be null.
     */
    public String getTitle() {
        String str = this.title;
        return str == null ? "" : str;
    }

    /**
     * Sets each column's priority to its position as a side effect. The result is true only when
     * no column is flagged as x-axis or y-axis.
     */
    public boolean isNormalReport() {
        ArrayList xAxisColumns = new ArrayList();
        ArrayList yAxisColumns = new ArrayList();
        ArrayList compareToColumns = new ArrayList();
        Iterator<ColumnData> it = getColumns().iterator();
        int i = 0;
        while (it.hasNext()) {
            ColumnData next = it.next();
            next.setPriority(i);
            // The branches are exclusive, so a column flagged both x-axis and y-axis is counted
            // only as x-axis. Columns with none of the three flags fall into no list.
            if (next.isxAxis()) {
                xAxisColumns.add(next);
            } else if (next.isyAxis()) {
                yAxisColumns.add(next);
            } else if (next.isCompareTo()) {
                compareToColumns.add(next);
            }
            i++;
        }
        // For example, columns flagged [x, y, compareTo] give false, while a report whose only
        // flagged columns are compareTo columns gives true.
        return Checks.isEmptyList(xAxisColumns) && Checks.isEmptyList(yAxisColumns);
    }

    public boolean isSwitchXY() {
        return this.switchXY;
    }

    @JsonIgnore
    public void removeColumn(ColumnData columnData) {
        // The position is read before the column is removed from columns, so each row loses the
        // value at the column's former position.
        int indexOf = getColumns().indexOf(columnData);
        getColumns().remove(columnData);
        if (Checks.hasItems(this.rows)) {
            Iterator<ArrayList<Object>> it = this.rows.iterator();
            while (it.hasNext()) {
                try {
                    // An exception on one row, such as a row shorter than the index, is printed
                    // and the loop goes on to the next row.
                    it.next().remove(indexOf);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Heading rows lose the same position as the data rows, which keeps them aligned with
        // columns.
        if (Checks.hasItems(this.headingRows)) {
            Iterator<ArrayList<Object>> headingIterator = this.headingRows.iterator();
            while (headingIterator.hasNext()) {
                try {
                    headingIterator.next().remove(indexOf);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void setAncestryMap(HashMap<Integer, List<Integer>> ancestryMap) {
        this.ancestryMap = ancestryMap;
    }

    public void setChartConfig(ChartConfig chartConfig) {
        this.chartConfig = chartConfig;
    }

    public void setChartType(String chartType) {
        this.chartType = chartType;
    }

    public void setCollapsedRows(ArrayList<Integer> collapsedRows) {
        this.collapsedRows = collapsedRows;
    }

    public void setColumns(ArrayList<ColumnData> columns) {
        this.columns = columns;
    }

    public void setHeadingRows(ArrayList<ArrayList<Object>> headingRows) {
        this.headingRows = headingRows;
    }

    public void setHiddenColumns(ArrayList<ColumnData> hiddenColumns) {
        this.hiddenColumns = hiddenColumns;
    }

    public void setLastSyncTimeStamp(long lastSyncTimeStamp) {
        this.lastSyncTimeStamp = lastSyncTimeStamp;
    }

    public void setMergedCellRanges(ArrayList<CellRange> mergedCellRanges) {
        this.mergedCellRanges = mergedCellRanges;
    }

    public void setNodeId(UUID nodeId) {
        this.nodeId = nodeId;
    }

    public void setOrder(ArrayList<ReportOrder> order) {
        this.order = order;
    }

    public void setReportConfig(ReportConfig reportConfig) {
        this.reportConfig = reportConfig;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public void setReportOperations(ArrayList<ReportOperation> reportOperations) {
        this.reportOperations = reportOperations;
    }

    public void setReportUtilityModel(ReportUtilityModel reportUtilityModel) {
        this.reportUtilityModel = reportUtilityModel;
    }

    public void setRows(ArrayList<ArrayList<Object>> rows) {
        this.rows = rows;
    }

    public void setSwitchXY(boolean switchXY) {
        this.switchXY = switchXY;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Two reports are equal only when their nodeId values and their reportId values are both
     * equal. Two nulls count as equal, and neither the title nor the data is compared.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ReportData reportData = (ReportData) obj;
        UUID uuid = this.nodeId;
        if (uuid != null ? !uuid.equals(reportData.nodeId) : reportData.nodeId != null) {
            return false;
        }
        String ownReportId = this.reportId;
        String otherReportId = reportData.reportId;
        if (ownReportId != null) {
            return ownReportId.equals(otherReportId);
        }
        if (otherReportId != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        UUID uuid = this.nodeId;
        int i = 0;
        // Computes 31 times the hash of nodeId plus the hash of reportId, with null counting as 0.
        // For example, a null nodeId with reportId "a" gives 0 * 31 + 97 = 97, which matches
        // equals because both use the same two fields.
        int hashCode = (uuid != null ? uuid.hashCode() : 0) * 31;
        String str = this.reportId;
        if (str != null) {
            i = str.hashCode();
        }
        return hashCode + i;
    }

    @Override
    public String toString() {
        return this.title;
    }
}
