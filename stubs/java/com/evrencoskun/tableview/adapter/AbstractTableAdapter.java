// Stand-in for com.evrencoskun:tableview (not served here), in the form the app's table adapter extends: column headers
// come as rows of headings, row headers as one list of header columns per row, cells as one list per row. The subclass
// creates and binds the holders; the TableView lays them out.
package com.evrencoskun.tableview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evrencoskun.tableview.TableView;
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractTableAdapter<CH, RH, C> {

    protected final Context context;
    private TableView mTableView;
    private List mColumnHeaderItems = new ArrayList();
    private List mRowHeaderItems = new ArrayList();
    private List<List<C>> mCellItems = new ArrayList<>();

    public AbstractTableAdapter(Context context) {
        this.context = context;
    }

    public void setTableView(TableView tableView) {
        mTableView = tableView;
    }

    public TableView getTableView() {
        return mTableView;
    }

    /**
     * Replaces every item and redraws the table.
     */
    public void setAllItems(List columnHeaderItems, List rowHeaderItems, List<List<C>> cellItems) {
        mColumnHeaderItems = columnHeaderItems != null ? columnHeaderItems : new ArrayList();
        mRowHeaderItems = rowHeaderItems != null ? rowHeaderItems : new ArrayList();
        mCellItems = cellItems != null ? cellItems : new ArrayList<List<C>>();
        if (mTableView != null) {
            mTableView.refresh();
        }
    }

    public List getColumnHeaderItems() {
        return mColumnHeaderItems;
    }

    public List getRowHeaderItems() {
        return mRowHeaderItems;
    }

    public List<List<C>> getCellItems() {
        return mCellItems;
    }

    public RecyclerView.Adapter getCellRecyclerViewAdapter() {
        return mTableView.getCellRecyclerView().getAdapter();
    }

    public RecyclerView.Adapter getRowHeaderRecyclerViewAdapter() {
        return mTableView.getRowHeaderRecyclerView().getAdapter();
    }

    public RecyclerView.Adapter getColumnHeaderRecyclerViewAdapter() {
        return mTableView.getColumnHeaderRecyclerView().getAdapter();
    }

    public int getCellItemViewType(int row) {
        return 0;
    }

    public int getColumnHeaderItemViewType(int column) {
        return 0;
    }

    public int getRowHeaderItemViewType(int row) {
        return 0;
    }

    public abstract RecyclerView.ViewHolder onCreateCellViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindCellViewHolder(AbstractViewHolder holder, Object cellItem, int column, int row);

    public abstract RecyclerView.ViewHolder onCreateColumnHeaderViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindColumnHeaderViewHolder(AbstractViewHolder holder, Object columnHeaderItem, int column, int row);

    public abstract RecyclerView.ViewHolder onCreateRowHeaderViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindRowHeaderViewHolder(AbstractViewHolder holder, Object rowHeaderItem, int column, int row);

    public abstract View onCreateCornerView();
}
