// Stand-in for com.evrencoskun:tableview (not served here): taps on cells and headers.
package com.evrencoskun.tableview.listener;

import androidx.recyclerview.widget.RecyclerView;

public interface ITableViewListener {
    void onCellClick(RecyclerView.ViewHolder cellView, int column, int row);

    void onCellLongPress(RecyclerView.ViewHolder cellView, int column, int row);

    void onColumnHeaderClick(RecyclerView.ViewHolder columnHeaderView, int column);

    void onColumnHeaderLongPress(RecyclerView.ViewHolder columnHeaderView, int column);

    void onRowHeaderClick(RecyclerView.ViewHolder rowHeaderView, int row);

    void onRowHeaderLongPress(RecyclerView.ViewHolder rowHeaderView, int row);
}
