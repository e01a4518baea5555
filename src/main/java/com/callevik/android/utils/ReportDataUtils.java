/*
 * Turns flat report rows into a pivot-table grid. buildGraphNodes groups rows into a tree by
 * successive column values, with compare-to columns as leaves. buildHeadingsAndMatrix flattens
 * that tree into per-level heading titles and a parallel matrix of ColumnData. buildDataMap and
 * populateDataAndMatrix index cell values under "::"-joined keys. buildReportModel then visits
 * every body position of the grid: createCell aggregates the matching values, and each row's
 * formulas and conditional formats are evaluated in a shared JavaScript context. buildCellRanges
 * and countLeaves work out which header positions span several cells.
 */
package com.callevik.android.utils;

import android.text.TextUtils;
import android.util.Log;

import app.util.Checks;

import com.callevik.android.custom.components.Cell;
import com.callevik.android.custom.components.CellRange;
import com.callevik.android.custom.components.Point2;
import com.callevik.android.models.AggregateModel;
import com.callevik.android.models.AggregatedData;
import com.callevik.android.models.ColumnData;
import com.callevik.android.models.ConditionalFormat;
import com.callevik.android.models.ReportData;
import com.callevik.android.models.ReportGraphNode;
import com.callevik.android.models.ReportUtilityModel;

import app.util3.CollectionUtils;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.ListIterator;
import java.util.UUID;

import org.liquidplayer.javascript.JSContext;
import org.liquidplayer.javascript.JSValue;

import navigation.AppContainer;

/**
 * All methods are static and keep no state of their own; several mutate the collections passed in,
 * such as matrix rows, cellValueMap, dataMap, and the columns list that populateDataAndMatrix
 * reverses.
 */
public class ReportDataUtils {
	
	/**
	 * Inserts the new column into level rowToBeAdded, shifting later entries right, so position
	 * must lie between zero and that level's current size. The column is derived from the node's
	 * own ColumnData when it has one, otherwise from a blank ColumnData.
	 */
	public static void addColumnAt(ArrayList<ArrayList<ColumnData>> matrix, ReportGraphNode reportGraphNode, int rowToBeAdded, int position, String key, String title) {
		
		if (reportGraphNode.getColumnData() != null) {
			matrix.get(rowToBeAdded).add(position, reportGraphNode.getColumnData().newColumnWithKeyAndTitle(key, title));
		} else {
			matrix.get(rowToBeAdded).add(position, new ColumnData().newColumnWithKeyAndTitle(key, title));
		}
	}
	
	/**
	 * Recurses into every node's children, so each level of the tree is visited.
	 */
	public static void addGrandTotalNodes(ArrayList<ReportGraphNode> graphNodes) {
		int i = 1;
		ListIterator<ReportGraphNode> it = graphNodes.listIterator();
		final int L = graphNodes.size();
		while(it.hasNext()) {
			ReportGraphNode node = it.next();
			AggregateModel grandTotalConfig = node.getColumnData().getGrandTotalConfig();
			if (grandTotalConfig != null && !node.getColumnData().isCompareTo()) {
				String title = node.getColumnData()+"- total";
				if (grandTotalConfig.getTitle() != null) {
					title = grandTotalConfig.getTitle();
				}
				ReportGraphNode totalNode = node.getAggregateGraphNode(graphNodes, node.getColumnData(), title, "");
				// A total node is built for each qualifying node, but it is inserted only after
				// the last node of the list as it stood on entry (i equals L). ListIterator.add
				// places it behind the cursor, so the loop does not visit it.
				if (i == L) {
					it.add(totalNode);
				}
			}
			if (Checks.hasItems(node.getChild())) {
				addGrandTotalNodes(node.getChild());
			}
			i++;
		}
	}

	/**
	 * Reads one position across all levels of a level-by-position matrix. For example, with two
	 * levels and position 3 it returns [level0[3], level1[3]], so every level must hold more than
	 * position entries.
	 */
	public static ArrayList<ColumnData> getColumnAt(int position, ArrayList<ArrayList<ColumnData>> matrix) {
		ArrayList<ColumnData> column = new ArrayList<ColumnData>();
		for (ArrayList<ColumnData> row : matrix) {
			column.add(row.get(position));
		}
		return column;
	}

	/**
	 * Loads every ReportData stored for the given source id and deletes them one by one.
	 */
	public static void deleteReportData(UUID reportDataSourceId) {
		
		// Clear persisted records for this report data source.
        ArrayList<ReportData> results = (ArrayList<ReportData>) AppContainer.Companion.getInstance().getReportDataRepository().findByNodeId(reportDataSourceId);
		
		if (CollectionUtils.isNotEmpty(results)) {
			for (ReportData rd : results) {
				// Each delete has its own try, so a SQLException on one record is printed and the
				// remaining records are still deleted.
				try {
					AppContainer.Companion.getInstance().getReportDataRepository().getDao().delete(rd);
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Utility method to find all keys in a list that contains the key passed in
	 * @param key The key to find
	 * @param keys The list to be searched
	 * @return A list of the keys that contain the <em>key</em> param as one of their parts
	 */
	public static ArrayList<String> filterKeysContaining(String key, ArrayList<String> keys){

        // Keeps the input order.
        ArrayList<String> l = new ArrayList<String>();
        for (String k : keys) {
            // Matching is on whole "::" parts, not substrings: "North" keeps "North::Q1::sales"
            // but drops "NorthEast::Q1::sales".
            String[] a = TextUtils.split(k, "::");
            ArrayList<String> s = new ArrayList<String>(Arrays.asList(a));
            if(s.contains(key)){
                l.add(k);
            }
        }
        return l;
    }
	
	/**
	 * Returns the first column whose key equals key, or null when none does; with duplicate keys,
	 * later columns are never found.
	 */
	public static ColumnData findColumnByKey(String key, ArrayList<ColumnData> columns) {
		for (ColumnData column : columns) {
			if (column.getKey().equals(key)) {
				return column;
			}
		}
		return null;
	}

	/**
	 * The result type depends on the branch taken: an Integer for the counts, whatever the sum and
	 * average helpers return, the first value itself, or a String for NONE.
	 */
	public static Object aggregateValues(String aggregation, ArrayList<Object> values) {
		Object result = 0;
		// An empty list yields Integer 0 whatever the aggregation is.
		if (Checks.isEmptyList(values)) {
			return  result;
		}
		
		// The aggregation is matched case-insensitively by containment, in the order shown, and
		// the first match wins. The order therefore decides the result when the text contains more
		// than one constant's name.
		if (aggregation.toLowerCase().contains(AggregateModel.SUM.toLowerCase())) {
            result = AggregatedData.getSumOfItems(values);
		} else if (aggregation.toLowerCase().contains(AggregateModel.DISTINCT_COUNT.toLowerCase())) {
			// Distinctness follows equals and hashCode, so Integer 1 and Double 1.0 count as two
			// values.
			ArrayList<Object> distinct = new ArrayList<Object>(new HashSet<Object>(values));
			result = distinct.size();
		} else if (aggregation.toLowerCase().contains(AggregateModel.COUNT.toLowerCase())) {
			result = values.size();
		} else if (aggregation.toLowerCase().contains(AggregateModel.AVG.toLowerCase())) {
			result = AggregatedData.getAvgOfItems(values);
		} else if (aggregation.toLowerCase().contains(AggregateModel.VALUE.toLowerCase())) {
            result = values.get(0);
		} else if (aggregation.toLowerCase().contains(AggregateModel.NONE.toLowerCase())) {
			result = "";
		} else {
			// Any aggregation text that matches none of the constants is summed.
			result = AggregatedData.getSumOfItems(values);
		}
		
		return result;
	}
	
	/**
	 * Method to find column values by key
	 * @param key The column key
	 * @param columns The columns list to be searched
	 * @param dataRows The list of row values matched against the columns list
	 * @return a list of column values
	 */
	public static ArrayList<Object> getColumnValues(String key, ArrayList<ColumnData> columns, ArrayList<ArrayList<Object>> dataRows) {
		// Returns an empty list when no column has the key; otherwise it takes one value per data
		// row, in row order, duplicates included.
		ArrayList<Object> values = new ArrayList<Object>();
		
		ColumnData column = findColumnByKey(key, columns);
		
		if (column != null) {
			// The column found by key is located again by equality, and that position is used as
			// the index into every data row.
			Integer ordinal = columns.indexOf(column);
			if (ordinal != -1) {
				for (ArrayList<Object> dataRow : dataRows) {
					values.add(dataRow.get(ordinal));
				}
			}
		}
		return values;
	}
	
	
	/**
	 * Recursively assigns indexes to the nodes that have children and returns a map of each index to its child indexes
	 * */
	public static HashMap<Integer, ArrayList<Integer>> assignNodeIndexes (ArrayList<ReportGraphNode> graphNodes, Integer index) {
		
		// Numbers nodes depth-first starting at index, but only nodes with children receive
		// setIndex and setIndexes, and each list holds all descendant indexes, not only direct
		// children. For example, [A(children a1, a2), B] from 0 gives A index 0 with [1, 2], and
		// a1=1, a2=2, B=3 appear only as keys with empty lists.
		final HashMap<Integer, ArrayList<Integer>> hm = new HashMap<Integer, ArrayList<Integer>>();
		
		for (ReportGraphNode node : graphNodes) {
			
			if (hm.get(index) == null) {
				hm.put(index, new ArrayList<Integer>());
			}
			
			if (Checks.hasItems(node.getChild())) {
				// The child level starts one past the parent's number; index is reassigned here,
				// so index-1 below is the parent's number.
				final HashMap<Integer, ArrayList<Integer>> child = assignNodeIndexes(node.getChild(), index+=1);
				
				for (Integer key : child.keySet()) {
					hm.put(key, child.get(key));
					
					if (hm.get(index-1) == null) {
						hm.put(index-1, new ArrayList<Integer>());
					}
					
					// The child map already contains grandchildren and deeper, so all of them are
					// added to the parent's list.
					hm.get(index-1).add(key);
				}
				
				node.setIndexes(hm.get(index-1));
				node.setIndex(index-1);
				
				ArrayList<Integer> keySet = new ArrayList<Integer>(hm.keySet());
				Collections.sort(keySet);
				
				// The next sibling continues after the highest number used anywhere in the subtree
				// so far.
				index = keySet.get(keySet.size()-1) + 1;
				
			} else {
				index+=1;
			}
			
			
		}
		
		return hm;
		
	}
	
	/**
	 * Pivot table report renderer that generates and stores cell data that can be 
	 * easily rendered as cells in the grid view.
	 * @param headingsAndMatrixForColumns the column headers
	 * @param headingsAndMatrixForRows the row headers
	 * @param dataMap the data items of the report, keyed by their joined keys
	 * @param cellValueMap a map of all existing cells in the grid
	 * @param jsContext the JavaScript context used to evaluate formulas and conditional formats
     * @param flatGraphRows A flattened representation of rows headers
     * @return A model with refined information needed by the report view to be able to render a report on the screen
	 */
	public static ReportUtilityModel buildReportModel(HeadingsAndMatrix headingsAndMatrixForColumns, HeadingsAndMatrix headingsAndMatrixForRows, HashMap<String, ArrayList<Object>> dataMap, HashMap<String, Cell> cellValueMap, JSContext jsContext, ArrayList<ReportGraphNode> flatGraphRows) {


		// Both matrices are indexed level by position, so size(0) of a matrix is its position
		// count and getHeadings().size() is its level count. For example, with 2 column heading
		// levels, 3 row heading levels, 4 column positions and 5 row positions, the loops cover
		// grid rows 2 to 6 and columns 3 to 6: 20 body cells.
		final ArrayList<ArrayList<Cell>> gridRows = new ArrayList<ArrayList<Cell>>();

        // Set column count
        int columnCount = Checks.hasItems(headingsAndMatrixForColumns.getMatrix()) ?  headingsAndMatrixForColumns.getMatrix().get(0).size() : 0;

        // Set row count
        int rowCount = Checks.hasItems(headingsAndMatrixForRows.getMatrix()) ?  headingsAndMatrixForRows.getMatrix().get(0).size() : 0;

        // Total column count
        int totalColumnCount =  columnCount + headingsAndMatrixForRows.getHeadings().size();

        // Total row count
        int totalRowCount = rowCount + headingsAndMatrixForColumns.getHeadings().size();

        int dataRow = 0;
        // Starts below the column header rows and, in the inner loop, right of the row header
        // columns, so only data cells are created here.
        for (int row = headingsAndMatrixForColumns.getHeadings().size(); row < totalRowCount; row ++) {
            final ArrayList<Cell> gridRow = new ArrayList<Cell>();

            final ArrayList<Cell> formulaCells = new ArrayList<Cell>();
            final ArrayList<Cell> conditionalFormatCells = new ArrayList<Cell>();

            for (int column = headingsAndMatrixForRows.getHeadings().size(); column < totalColumnCount; column++) {
                Log.d("creating cell value map", row + "-" + column);
                // Create the row column
                Cell cell = createCell( row, column, cellValueMap, dataMap, headingsAndMatrixForColumns , headingsAndMatrixForRows);

                // The row is stored relative to the body (0 for the first data row), while the
                // column keeps the full-grid number. When createCell returns a cached cell for a
                // repeated key, that same object is moved to this position.
                cell.setRow(dataRow);
                cell.setColumn(column);

                // Cache data rows. These are used as values for formula calculation
                cellValueMap.put(cell.getKey(), cell);
                // The column's definition comes from the deepest column heading level at the body
                // position.
                ColumnData colData = headingsAndMatrixForColumns.getMatrix().get(headingsAndMatrixForColumns.getHeadings().size()-1).get(column - headingsAndMatrixForRows.getHeadings().size());



                // Put these values into the embedded js environment
                jsContext.property(colData.getKey() + row, cell.getContent());


                // Each cell's content was just published as a JS variable named column key plus
                // grid row, e.g. "sales3". Formulas and conditions are collected and evaluated
                // only after the whole row exists, so they can refer to columns on either side.
                if (colData.getFormula() != null && colData.getFormulaKeys() != null) {
                   formulaCells.add(cell);
                }

                if (colData.getConditionalFormats() != null) {
                    conditionalFormatCells.add(cell);
                }


                cell.setColumnData(colData);
                gridRow.add(cell);
            }


            // Calculate formulas
            for (Cell formulaCell : formulaCells) {
                // A formula column's JS variable keeps its aggregated content, because the formula
                // result is stored only on the cell; other formulas therefore see the pre-formula
                // value.
                String formula = formulaCell.getColumnData().getFormula();
                for (String key : formulaCell.getColumnData().getFormulaKeys()) {
                    // Rewrites each key to its row-specific variable: "a+b" with keys a and b on
                    // row 3 becomes "a3+b3". String.replace changes every occurrence.
                    formula = formula.replace(key, key + row);
                }

                // A failing script is printed and the cell keeps its aggregated content.
                try {
                    JSValue resultJs = jsContext.evaluateScript(formula);
                    if (resultJs != null) {
                        // Only string and number results are stored, a number as a Double; any
                        // other result type leaves the cell unchanged.
                        if (resultJs.isString()) {
                            formulaCell.setData(resultJs.toString());
                        } else if (resultJs.isNumber()) {
                            formulaCell.setData(resultJs.toNumber());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Evaluate conditional formats
            for (Cell ccell : conditionalFormatCells) {
                // Only the first conditional format of the column is evaluated.
                ConditionalFormat format = ccell.getColumnData().getConditionalFormats().get(0);
                String condition = format.getCondition();

                // The condition is rewritten with the column's formula keys, the same way as
                // formulas.
                for (String key : ccell.getColumnData().getFormulaKeys()) {
                    condition = condition.replace(key, key + row);
                }

                JSValue resultJs = jsContext.evaluateScript(condition);

                if (resultJs != null) {
                    ccell.setConditionResult(resultJs.toBoolean());
                }
            }

            gridRows.add(gridRow);
            dataRow += 1;
		}
				
		// The returned model holds the same cellValueMap and dataMap instances, now filled with
		// this grid's cells.
		final ReportUtilityModel utilityModel = new ReportUtilityModel();

        utilityModel.setCellValues(cellValueMap);
        utilityModel.setDataMap(dataMap);
        utilityModel.setHeadingsAndMatrixForColumns(headingsAndMatrixForColumns);
        utilityModel.setHeadingsAndMatrixForRows(headingsAndMatrixForRows);
        utilityModel.setCellList(gridRows);
        return utilityModel;
	}
	
	private static ArrayList<String> getKeys (ArrayList<ColumnData> columns) {
		final ArrayList<String> keys = new ArrayList<String>();
		for (ColumnData column : columns) {
			keys.add(column.getKey());
		}
		return keys;
	}
	
	/**
	 *	Creates a cell in the existing grid at coordinates (<em>row</em>, <em>column</em>) and adds it to the shared grid cell map
	 *	
	 * @param row The row number for the new cell
	 * @param column The column number for the new cell
	 * @param cellsMap A map of all existing cells in the grid
	 * @param dataMap A list of rows refined for random accessibility
	 * @param headingsAndMatrixForColumns The cleaned up column heading information that can be easily measured and fitted into the grid 
	 * @param headingsAndMatrixForRows The cleaned up row heading information that can be easily measured and fitted into the grid
	 * @return The newly created or pre-existing cell at position (<em>row</em>, <em>column</em>)
	 */
	public static Cell createCell (int row, int column, HashMap<String, Cell> cellsMap, HashMap<String, ArrayList<Object>> dataMap, HeadingsAndMatrix headingsAndMatrixForColumns, HeadingsAndMatrix headingsAndMatrixForRows) {

		// Reads the row keys and column keys that apply at this grid position and joins them, rows
		// first then columns. For example, row keys North and Q1 with column key sales give
		// "North::Q1::sales".
		final ArrayList<ColumnData> columnAndRowKeys = new ArrayList<ColumnData>();
		
		// Get a list of row keys to be matched against data
		final ArrayList<ColumnData> rows = getColumnAt(row-headingsAndMatrixForColumns.getHeadings().size(), headingsAndMatrixForRows.matrixOf(headingsAndMatrixForRows));
		// Get a list column keys to be matched against data
		final ArrayList<ColumnData> cols = getColumnAt(column-headingsAndMatrixForRows.getHeadings().size(), headingsAndMatrixForColumns.matrixOf(headingsAndMatrixForColumns));
		
		// Filler entries with a blank key, such as those added for parent columns or vertical
		// headers, drop out, so the key holds only real grouping values.
		removeBlankColumns(rows);
		removeBlankColumns(cols);
		
		columnAndRowKeys.addAll(rows);
		columnAndRowKeys.addAll(cols);
		
		// Join the keys so it can properly be matched against the data map
		final String key = joinKeys(columnAndRowKeys);
				
		// A key seen before returns the existing cell without recomputing; new cells are not
		// cached here, which buildReportModel does.
		if (cellsMap.get(key) != null) {
			return cellsMap.get(key);
		}
		
		// Calculate aggregate values
		if (dataMap.get(key) != null) {
			// An exact key hit aggregates that key's own values.
			final ArrayList<Object> values = new ArrayList<Object>();
			values.addAll(dataMap.get(key));
			

			Object content;
			// When the last column entry has an aggregation or a grand-total config, that
			// aggregation applies. Otherwise, when the last row entry has no aggregation or has a
			// grand total, the values are counted.
			if (Checks.hasItems(cols) && (cols.get(cols.size()-1).getAggregation() != null || cols.get(cols.size()-1).getGrandTotalConfig() != null)) {
                content = aggregateValues(aggregationOf(cols.get(cols.size() - 1)), values);

                ColumnData columnData = cols.get(cols.size() - 1);
                if (columnData != null){
                    if (columnData.getDataType().equals("string")){
                        content = content.toString();
                    }
                }
			} else if (Checks.hasItems(rows) && (rows.get(rows.size()-1).getAggregation() == null || rows.get(rows.size()-1).getGrandTotalConfig() != null)) {

				// The count is always turned into text, so both branches below store a String.
				String content2 = aggregateValues(AggregateModel.COUNT, values).toString();

                ColumnData columnData = rows.get(rows.size() - 1);
                if (columnData != null){
                    if (columnData.getDataType().equals("string")){
                        content = content2.toString();
                    }else {
                        content  = content2;
                    }
                }else {
                    content = content2;
                }

			} else {


                content =  aggregateValues(cols.get(cols.size()-1).getAggregation().getAggregation(), values).toString();

                ColumnData columnData = cols.get(cols.size() - 1);
                if (columnData != null){
                    if (columnData.getDataType().equals("string")){
                        content = content.toString();
                    }
                }
			}


	    	// This path can keep numeric content, while the partial-match path below always stores
	    	// text.
	    	return new Cell(0, content, key);
		}

		// Calculate aggregate value by matching keys within the data map
		
		// Get all matching keys
		ArrayList<String> keys = new ArrayList<String>(dataMap.keySet());
		// Without an exact key, every data key that contains all row and column keys as whole
		// parts is merged. For example, North and sales match "North::Q1::sales" and
		// "North::Q2::sales", so the cell totals both quarters.
		final ArrayList<String> rowKeys = getKeys(rows);
		final ArrayList<String> columnKeys = getKeys(cols);
		
		for (String k : rowKeys) {
			keys = filterKeysContaining(k, keys);
		}
		
		for (String k : columnKeys) {
			keys = filterKeysContaining(k, keys);
		}

		// With no matching keys the list stays empty and the aggregation yields 0.
		final ArrayList<Object> values = new ArrayList<Object>();
		for (String k : keys) {
			values.addAll(dataMap.get(k));
		}

        String contentData;

		// Chooses the aggregation by the same rules as the exact-match path, but the result is
		// always converted to a String.
		if (Checks.hasItems(cols) && (cols.get(cols.size()-1).getAggregation() != null || cols.get(cols.size()-1).getGrandTotalConfig() != null)) {
			contentData = aggregateValues(aggregationOf(cols.get(cols.size()-1)), values).toString();

		} else if (Checks.hasItems(rows) && (rows.get(rows.size()-1).getAggregation() == null || rows.get(rows.size()-1).getGrandTotalConfig() != null)) {
			contentData = aggregateValues(AggregateModel.COUNT, values).toString();

		} else {
			contentData = aggregateValues(cols.get(cols.size()-1).getAggregation().getAggregation(), values).toString();
		}
		
		return new Cell(key, contentData);
	}


	/**
	 * Finds header spans. startingValues holds the next free position per level and is first set
	 * to startingRow; each node covers countLeaves(node) positions. For example, at level 0 from
	 * 0, A with 3 leaves gives (0,0)-(0,2) and B with 1 leaf gives no range, leaving the next
	 * position at 4.
	 */
	public static ArrayList<CellRange> buildCellRanges (ArrayList<ReportGraphNode> nodes, Integer startingRow, HashMap<Integer, Integer> startingValues, Integer level, ArrayList<CellRange> cellRanges, boolean inverse){
		
		if (startingValues.get(level) == null) {
			startingValues.put(level, startingRow);
		}
		
		int currentRowPosition = startingValues.get(level);
		
		for (ReportGraphNode node : nodes) {


			int leaves = countLeaves(node);
			
			int rangeStart = currentRowPosition;
			int rangeEnd = (currentRowPosition+leaves)-1;

			
			// Only nodes spanning more than one position need a range.
			if (leaves > 1) {

				CellRange cellRange; 
				
				// inverse swaps the axes so that the same spans can be built for headers laid out
				// the other way.
				if (!inverse) {
					cellRange = new CellRange(new Point2(level, rangeStart),
					new Point2(level, rangeEnd));
				} else {
					cellRange = new CellRange(new Point2(rangeStart, level), 
							new Point2(rangeEnd, level));
				}
					
				
				cellRanges.add(cellRange);

				currentRowPosition=rangeEnd+1;
				
				startingValues.put(level, currentRowPosition);
				
				// Children use the shared startingValues entry for the next level, which continues
				// from the last position recorded there.
				if (Checks.hasItems(node.getChild())) {
					buildCellRanges(node.getChild(), startingRow, startingValues, level+1, cellRanges, inverse);
				}
				
			} else {
				currentRowPosition = rangeEnd+1;
				startingValues.put(level, currentRowPosition);
			}
		}
		return cellRanges;
	}
	
	/**
	 * createCell calls this only after checking that the aggregation or the grand-total config is
	 * set.
	 */
	private static String aggregationOf(ColumnData column) {
		// A column with only a grand-total config takes that config's aggregation.
		if (column.getAggregation() != null) {
			return column.getAggregation().getAggregation();
		}
		return column.getGrandTotalConfig().getAggregation();
	}

	/**
	 * Removes entries in place through the iterator; keys made only of whitespace are removed too.
	 */
	private static void removeBlankColumns(ArrayList<ColumnData> columns) {
		ListIterator<ColumnData> it = columns.listIterator();
		while(it.hasNext()) {
			 ColumnData column = it.next();
			 if (Checks.isNullOrEmpty(column.getKey().trim())) {
				 it.remove();
			 }
		}
	}


	/**
	 * Produces the same "::" format that the data maps use as keys.
	 */
	public static String joinKeys (ArrayList<ColumnData> columns) {
		ArrayList<String> keys = new ArrayList<String>();
		for (ColumnData c : columns) {
			keys.add(c.getKey());
		}
		
		return TextUtils.join("::", keys);
	}

	/**
	 * Builds the lookup map used by createCell. Each row's non-compare-to values form the key, and
	 * each compare-to column key is appended to it. For example, row [North, Q1, 120] with a
	 * compare-to column "sales" stores 120 under "North::Q1::sales"; later rows with the same key
	 * append to that list.
	 */
	public static HashMap<String, ArrayList<Object>> buildDataMap(ReportData reportData, ArrayList<ColumnData> columns, ArrayList<ColumnData> columnsInCurrentRow, ArrayList<ColumnData> compareToColumns) {
		final HashMap<String, ArrayList<Object>> dataMap = new HashMap<String, ArrayList<Object>>();

        int dataRowCount = -1;
		for (ArrayList<Object> dataRow : reportData.getRows()) {
			
			final ArrayList<String> columnAndRowKeys = new ArrayList<String>();
			final ArrayList<String> compareToKeys = new ArrayList<String>();
			final HashMap<String, Object> compareToValues = new HashMap<String, Object>();
			int column = 0;

            dataRowCount += 1;
			
			for (Object columnValue : dataRow) {

                Object colValue = columnValue;

                // A null cell becomes 0.0, both in the key text and as a compare-to value.
                if (colValue == null) {
                    colValue = 0.0;
                }

				// Find the corresponding column data
				ColumnData columnData = reportData.getColumns().get(column);
				
				if (columnData.isCompareTo()) {
					compareToKeys.add(columnData.getKey());
					compareToValues.put(columnData.getKey(), colValue);
				} else {
                    // Values of non-unique columns get the row number appended, so equal values in
                    // different rows produce different keys.
                    if (columnData.isNotUnique()) {
						columnAndRowKeys.add(colValue.toString() + "-" + dataRowCount);
					} else {
						columnAndRowKeys.add(colValue.toString());
					}
				}

				column += 1;
			}

			// Each compare-to key gets its own copy of the key parts, so keys do not accumulate
			// across compare-to columns.
			for (String ck : compareToKeys) {
				final ArrayList<String> tempKeys = new ArrayList<String>();
				tempKeys.addAll(columnAndRowKeys);
				tempKeys.add(ck);
				
				final String key = TextUtils.join("::", tempKeys);
				
				if (dataMap.get(key) == null) {
					ArrayList<Object> list = new ArrayList<Object>();
					list.add(compareToValues.get(ck));
					dataMap.put(key, list);
				} else {
					ArrayList<Object> list = dataMap.get(key);
					list.add(compareToValues.get(ck));
					dataMap.put(key, list);
				}
			}
			
		}
		
		return dataMap;
		
	}
	
	/**
	 * Builds one tree level for current and recurses through remainingColumns in order; the data
	 * rows are narrowed at each level to those matching the node's value.
	 */
	public static ArrayList<ReportGraphNode> buildGraphNodes(ReportData reportData, ArrayList<ArrayList<Object>> rows, ArrayList<ColumnData> remainingColumns, ColumnData current, ArrayList<ColumnData> compareToCols) {
		
		final HashSet<Object> uniqueCols = new HashSet<Object>();
		
 		final ArrayList<Object> allowedValues;
 		
 		// Configured allowed values take priority; a value-only column gets one placeholder value,
 		// and any other column takes every value of that column in the rows.
 		if (Checks.hasItems(current.getAllowedValues())) {
 			allowedValues = (ArrayList<Object>) (ArrayList<?>) current.getAllowedValues();

 		} else if (current.isValueOnlyColumn()) {
 			allowedValues = new ArrayList<Object>();
 			allowedValues.add(1);
 		} else {
 		
 			allowedValues = getColumnValues(current.getKey(), reportData.getColumns(), rows);
 		}
 		
		final ArrayList<ReportGraphNode> nodeList = new ArrayList<ReportGraphNode>();
		int reportColumnIndexForCurrent = reportData.getColumns().indexOf(current);
		
		int count = 0;
		
		for (Object value : allowedValues) {

			// Unique columns skip repeated values, and skipped values do not advance count;
			// non-unique columns keep every occurrence.
			if (current.isNotUnique()) {
				uniqueCols.add(value);
			} else {
				if (uniqueCols.contains(value)) continue;
				uniqueCols.add(value);
			}

			final ReportGraphNode reportGraphNode = new ReportGraphNode();
		
			String content = "-";
        
			if (value != null) {
				content = value.toString();
			}
        
			reportGraphNode.setTitle(content);

            // The "-count" suffix keeps non-unique nodes apart, in line with the row-number suffix
            // used in the data-map keys.
            if (current.isNotUnique()) {
				reportGraphNode.setKey(content+"-"+count);
			} else {
				reportGraphNode.setKey(content);
			}
			
			final ArrayList<ArrayList<Object>> factRows = new ArrayList<ArrayList<Object>>();
			
			for (ArrayList<Object> row : rows) {

                // Null cells never match, so a null allowed value gets a node with no fact rows.
                if (row.get(reportColumnIndexForCurrent) != null){
                    if (row.get(reportColumnIndexForCurrent).equals(value)) {
                        factRows.add(row);
                    }
                }

			}

			// The next level is the column after current in remainingColumns.
			int nextIndex = remainingColumns.indexOf(current)+1;
			
			if (nextIndex < remainingColumns.size()) {				
				ColumnData nextCurrent = remainingColumns.get(nextIndex);
				reportGraphNode.setChild(buildGraphNodes(reportData, factRows, remainingColumns, nextCurrent, compareToCols));
			} else {
				// At the last grouping column, each compare-to column becomes a leaf keyed by its
				// column key, the same suffix buildDataMap appends to data keys.
				if (compareToCols.size() > 0) {
					reportGraphNode.setChild(new ArrayList<ReportGraphNode>());
				}
				
				for (ColumnData compareToColumn : compareToCols) {
					ReportGraphNode reportGraphNodeChild = new ReportGraphNode();
					reportGraphNodeChild.setTitle(compareToColumn.getLocalisedTitle());
					reportGraphNodeChild.setColumnData(compareToColumn);
					reportGraphNodeChild.setKey(compareToColumn.getKey());
					reportGraphNode.getChild().add(reportGraphNodeChild);
				}
			}
			
			reportGraphNode.setFactRows(factRows);
			reportGraphNode.setColumnData(current);

			// Every returned node has a non-null child list.
			if (reportGraphNode.getChild() == null) {
				reportGraphNode.setChild(new ArrayList<ReportGraphNode>());
			}

			// A value-only column adds no level of its own; its children are lifted into this
			// level in place of the placeholder node.
			if (current.isValueOnlyColumn()) {
				for (ReportGraphNode node : reportGraphNode.getChild()) {
					nodeList.add(node);
				}
			} else {
				nodeList.add(reportGraphNode);
			}

			count += 1;
		}
		
		return nodeList;
    }

	
	/**
	 * Walks the tree depth-first and fills each level's headings and matrix before its parent's.
	 * Position i of headings.get(level) and matrix.get(level) describe the same column.
	 */
	public static HeadingsAndMatrix buildHeadingsAndMatrix(ArrayList<ReportGraphNode> graphNodes, int level, boolean fillIn, ArrayList<ArrayList<String>> headings, ArrayList<ArrayList<ColumnData>> matrix) {


		
		for (ReportGraphNode node : graphNodes) {
			
			// A level's lists are created the first time a node at that depth is visited.
			if (headings.size() == level) {
				headings.add(new ArrayList<String>());
				matrix.add(new ArrayList<ColumnData>());
			}

			final ColumnData columnData = node.getColumnData();
			final String title = node.getTitle();
			
			if (Checks.hasItems(node.getChild())) {

				buildHeadingsAndMatrix(node.getChild(), level+1, fillIn, headings, matrix);

				// fillIn adds one extra column for the parent itself, at its own level and at
				// every deeper level, ahead of its children. The deeper copies have a blank key,
				// so createCell strips them and matches across all the children.
				if (fillIn) {
					final int position = headings.get(level).size();
					headings.get(level).add(position, node.getTitle());
					addColumnAt(matrix, node, level, position, node.getKey(), node.getTitle());
                    
                    for (int i = level+1; i < headings.size(); i ++) {
                        headings.get(i).add(position, node.getTitle());
                        addColumnAt(matrix, node, i, position, "", node.getTitle());
                    }
				}
				
				// Fill in the spaces
				for(int j=headings.get(level).size(); j<headings.get(level+1).size();j++){
					// Repeats the parent title until its level is as long as the next one. For
					// example, 2023 with Q1 and Q2 yields [2023, 2023] above [Q1, Q2].
					headings.get(level).add(node.getTitle());
					
					if (columnData != null) {
						matrix.get(level).add(columnData.newColumnWithKeyAndTitle(node.getKey(), node.getTitle()));
					} else {
						matrix.get(level).add(new ColumnData().newColumnWithKeyAndTitle(node.getKey(), node.getTitle()));
					}
				}
				
			} else {
				// A leaf adds exactly one column at its own level.
				headings.get(level).add(node.getTitle());

				if (columnData != null) {
					matrix.get(level).add(columnData.newColumnWithKeyAndTitle(node.getKey(), node.getTitle()));
				} else {
					matrix.get(level).add(new ColumnData().newColumnWithKeyAndTitle(node.getKey(), node.getTitle()));
				}
			}
		}
		
		// The wrapper holds the same lists that were passed in and filled, not copies.
		return new HeadingsAndMatrix(headings, matrix);
	}

	/**
	 * Pre-order: each node comes before its descendants, in tree order.
	 */
	public static ArrayList<ReportGraphNode> flattenNodes (ArrayList<ReportGraphNode> nodes, ArrayList<ReportGraphNode> flatNodes) {
		for (ReportGraphNode node : nodes) {
			if (Checks.hasItems(node.getChild())) {
				flatNodes.add(node);
				flattenNodes(node.getChild(), flatNodes);
			} else {
				flatNodes.add(node);
			}
		}
		return flatNodes;
	}
	
	/**
	 * A childless node counts as 1, otherwise the sum over its children. For example, children x
	 * (no children) and y (children p, q) give 1 + 2 = 3.
	 */
	public static int countLeaves (ReportGraphNode reportGraphNode) {
		
		int count = 0;

        if (Checks.isEmptyList(reportGraphNode.getChild())) {
			return 1; // Leaf nodes count for 1
		}
		
		for (ReportGraphNode child : reportGraphNode.getChild()) {
			if (Checks.isEmptyList(child.getChild())) {
				count+= 1;
			} else {
				count += countLeaves(child);
			}
		}
		
		return count;
		
	}
	
	
	/**
	 * Populate the data map with data<br>
	 * @param columns List of columns selected by the users
	 * @param reportData Report data rows
	 * @param columnsInCurrentRow List of columns corresponding to data in the current row
	 * @param dataMap Container to hold all the data items of the report. This is used for lookup purposes when creating cells
	 * @param matrix The headings and matrix that the vertical headers are added to
	 */
	public static void populateDataAndMatrix(ArrayList<ColumnData> columns, ReportData reportData, ArrayList<ColumnData> columnsInCurrentRow, HashMap<String, ArrayList<Object>> dataMap, HeadingsAndMatrix matrix) {
		
		// Fills dataMap from the row columns listed in columnsInCurrentRow and the fixed-value
		// columns, then prepends the row header columns to the last matrix level.
		int dataRowCount = -1;
		
		for (ArrayList<Object> dataRow : reportData.getRows()) {

			dataRowCount += 1;

			final ArrayList<String> columnAndRowKeys = new ArrayList<String>();
			final ArrayList<String> fixedValuesKeys = new ArrayList<String>();
			final ArrayList<Object> fixedValues = new ArrayList<Object>();
						
			int column = 0;
			for (Object columnValue : dataRow) {
				
				// Find the corresponding column data
				ColumnData columnData = reportData.getColumns().get(column);

				// Fixed columns supply values; other columns add key parts only when they are in
				// columnsInCurrentRow.
				if (columnData.isFixed()) {					
					fixedValues.add(columnValue);
					fixedValuesKeys.add(reportData.getColumns().get(column).getKey());
				} else {

					if (columnsInCurrentRow.contains(reportData.getColumns().get(column))) {
					    if (reportData.getColumns().get(column).isNotUnique()) {
							columnAndRowKeys.add(columnValue.toString() + "-" + dataRowCount);
						} else {
							columnAndRowKeys.add(columnValue.toString());
						}
					}					
				}
				column += 1;
			}
			
			int n = 0;
			for (String fixedKey : fixedValuesKeys) {
				// Fixed keys are appended to the same list, so they accumulate. With keys k1 and
				// k2, the first value goes under "a::k1" and the second under "a::k1::k2".
				columnAndRowKeys.add(fixedKey);

                String joinedKeys = TextUtils.join("::", columnAndRowKeys);
				
				if (dataMap.get(joinedKeys) == null) {
					final ArrayList<Object> list = new ArrayList<Object>();
					list.add(fixedValues.get(n));
					dataMap.put(joinedKeys, list);
				} else {
					final ArrayList<Object> list = dataMap.get(joinedKeys);
					list.add(fixedValues.get(n));
					dataMap.put(joinedKeys, list);
				}
				
				n += 1;
			}
		}
		
		// Add vertical headers
		ColumnData blankColumn = new ColumnData();
		blankColumn.setTitle("");
		blankColumn.setKey("");
		
		// Reverses the caller's list in place, and it stays reversed after the call. Inserting
		// each column at index 0 then restores the original order: [Region, Quarter] reversed and
		// inserted one by one ends as [Region, Quarter, ...].
		Collections.reverse(columns);
		
		for (ColumnData column : columns) {
			
			for (int  level=0; level<matrix.getMatrix().size(); level++) {
			
				// Only the deepest level gets the real column and title; every higher level gets
				// the one shared blank column and an empty title, keeping all levels the same
				// length.
				if (level == matrix.getMatrix().size()-1) {
					matrix.getMatrix().get(level).add(0, column);
					matrix.getHeadings().get(level).add(0, column.getLocalisedTitle());
				} else {
					matrix.getMatrix().get(level).add(0, blankColumn);
					matrix.getHeadings().get(level).add(0, "");
				}
			}
		}
	}

	/**
	 * Pairs the per-level heading titles with the per-level column definitions for one grid axis;
	 * the outer index of both lists is the level.
	 */
	public static class HeadingsAndMatrix implements Serializable {
		private static final long serialVersionUID = -7143265186612478580L;
		private ArrayList<ArrayList<String>> headings;
		private ArrayList<ArrayList<ColumnData>> matrix;

		public HeadingsAndMatrix() {
		}


		public HeadingsAndMatrix(ArrayList<ArrayList<String>> headings, ArrayList<ArrayList<ColumnData>> matrix) {
			this.headings = headings;
			this.matrix = matrix;
		}

		/**
		 * Returns the same raw list as the matching getter.
		 */
		static ArrayList headingsOf(HeadingsAndMatrix headingsAndMatrix) {
			return headingsAndMatrix.headings;
		}

		static ArrayList matrixOf(HeadingsAndMatrix headingsAndMatrix) {
			return headingsAndMatrix.matrix;
		}

		public ArrayList<ArrayList<String>> getHeadings() {
			return headings;
		}

		public ArrayList<ArrayList<ColumnData>> getMatrix() {
			return matrix;
		}

		public void setHeadings(ArrayList<ArrayList<String>> headings) {
			this.headings = headings;
		}

		public void setMatrix(ArrayList<ArrayList<ColumnData>> matrix) {
			this.matrix = matrix;
		}
	}
}
