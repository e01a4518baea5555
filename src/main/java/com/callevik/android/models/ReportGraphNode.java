/*
 * Forms a tree of report nodes, where each node holds its child list, the column it stands for,
 * fact columns and rows, a title, a key and index data, and is Java-serializable.
 * getAggregateGraphNode builds a new chain of grand-total nodes whose depth follows this node's
 * first-child path.
 */
package com.callevik.android.models;

import app.util.Checks;

import java.io.Serializable;
import java.util.ArrayList;

public class ReportGraphNode implements Serializable {
    private static final long serialVersionUID = 1189121951046633019L;
    private ArrayList<ReportGraphNode> child;
    private ColumnData columnData;
    private ArrayList<ColumnData> factColumns;
    private ArrayList<ArrayList<Object>> factRows;
    private boolean grandTotalNode;
    private String title;
    private String key;
    private Integer index;
    private ArrayList<Integer> indexes;

    /**
     * Creates a grand-total node with the given title, key and column. When this node has no
     * children, or its first child has no children, the new node gets a shallow clone of this
     * node's child list, which shares the child objects, or an empty list if that list is null.
     * Otherwise it recurses into the first child and sets that result as the new node's only
     * child. For example, root → A → [B1, B2] gives a total → a total → [B1, B2].
     */
    public ReportGraphNode getAggregateGraphNode(ArrayList<ReportGraphNode> nodes, ColumnData columnData, String title, String key) {
        ReportGraphNode reportGraphNode = new ReportGraphNode();
        reportGraphNode.setTitle(title);
        reportGraphNode.setColumnData(columnData);
        reportGraphNode.setKey(key);
        reportGraphNode.setGrandTotalNode(true);
        reportGraphNode.setChild(new ArrayList());
        if (!Checks.hasItems(getChild()) || !Checks.hasItems(getChild().get(0).getChild())) {
            if (getChild() != null) {
                reportGraphNode.setChild((ArrayList) getChild().clone());
            }
            return reportGraphNode;
        }
        ReportGraphNode aggregateGraphNode = getChild().get(0).getAggregateGraphNode((ArrayList) getChild().clone(), columnData, title, key);
        reportGraphNode.getChild().add(aggregateGraphNode);
        return reportGraphNode;
    }

    public ArrayList<ReportGraphNode> getChild() {
        return this.child;
    }

    public ColumnData getColumnData() {
        return this.columnData;
    }

    public ArrayList<ColumnData> getFactColumns() {
        return this.factColumns;
    }

    public ArrayList<ArrayList<Object>> getFactRows() {
        return this.factRows;
    }

    public Integer getIndex() {
        return this.index;
    }

    public ArrayList<Integer> getIndexes() {
        return this.indexes;
    }

    public String getKey() {
        return this.key;
    }

    public String getTitle() {
        return this.title;
    }

    public boolean isGrandTotalNode() {
        return this.grandTotalNode;
    }

    public void setChild(ArrayList<ReportGraphNode> child) {
        this.child = child;
    }

    public void setColumnData(ColumnData columnData) {
        this.columnData = columnData;
    }

    public void setFactColumns(ArrayList<ColumnData> factColumns) {
        this.factColumns = factColumns;
    }

    public void setFactRows(ArrayList<ArrayList<Object>> factRows) {
        this.factRows = factRows;
    }

    public void setGrandTotalNode(boolean grandTotalNode) {
        this.grandTotalNode = grandTotalNode;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public void setIndexes(ArrayList<Integer> indexes) {
        this.indexes = indexes;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
