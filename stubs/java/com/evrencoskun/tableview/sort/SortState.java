// Stand-in for com.evrencoskun:tableview (not served here): the sort direction of a column.
package com.evrencoskun.tableview.sort;

public enum SortState {
    UNSORTED,
    ASCENDING,
    DESCENDING
}
