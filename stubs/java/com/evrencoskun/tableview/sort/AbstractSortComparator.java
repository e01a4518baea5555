// Stand-in for com.evrencoskun:tableview (not served here): base of the row comparators.
package com.evrencoskun.tableview.sort;

public abstract class AbstractSortComparator {
    protected SortState mSortState;
}
