// Stand-in for com.evrencoskun:tableview (not served here), not the real one: a plain table. The corner and the row
// headers stand on the left, the column headings and the cells on the right (scrolling sideways), all in one vertical
// scroll. Each of the three lists shows one row per item, built from the adapter's holders; taps go to the listener.
package com.evrencoskun.tableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrencoskun.tableview.adapter.AbstractTableAdapter;
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder;
import com.evrencoskun.tableview.listener.ITableViewListener;

import java.util.List;

public class TableView extends FrameLayout {

    private static final int CELLS = 0;
    private static final int ROW_HEADERS = 1;
    private static final int COLUMN_HEADERS = 2;

    private final LinearLayout mCornerContainer;
    private final RecyclerView mRowHeaderRecyclerView;
    private final RecyclerView mColumnHeaderRecyclerView;
    private final RecyclerView mCellRecyclerView;
    private AbstractTableAdapter mAdapter;
    private ITableViewListener mTableViewListener;

    public TableView(Context context) {
        this(context, null);
    }

    public TableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        NestedScrollView scroll = new NestedScrollView(context);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout left = new LinearLayout(context);
        left.setOrientation(LinearLayout.VERTICAL);
        mCornerContainer = new LinearLayout(context);
        mRowHeaderRecyclerView = newList(context, ROW_HEADERS);
        left.addView(mCornerContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        left.addView(mRowHeaderRecyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        HorizontalScrollView right = new HorizontalScrollView(context);
        LinearLayout rightColumn = new LinearLayout(context);
        rightColumn.setOrientation(LinearLayout.VERTICAL);
        mColumnHeaderRecyclerView = newList(context, COLUMN_HEADERS);
        mCellRecyclerView = newList(context, CELLS);
        rightColumn.addView(mColumnHeaderRecyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        rightColumn.addView(mCellRecyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        right.addView(rightColumn);

        row.addView(left);
        row.addView(right);
        scroll.addView(row);
        addView(scroll, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private RecyclerView newList(Context context, int kind) {
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setNestedScrollingEnabled(false);
        list.setAdapter(new RowsAdapter(kind));
        return list;
    }

    public void setAdapter(AbstractTableAdapter adapter) {
        mAdapter = adapter;
        adapter.setTableView(this);
        refresh();
    }

    public AbstractTableAdapter getAdapter() {
        return mAdapter;
    }

    public void setTableViewListener(ITableViewListener listener) {
        mTableViewListener = listener;
    }

    public ITableViewListener getTableViewListener() {
        return mTableViewListener;
    }

    public RecyclerView getCellRecyclerView() {
        return mCellRecyclerView;
    }

    public RecyclerView getRowHeaderRecyclerView() {
        return mRowHeaderRecyclerView;
    }

    public RecyclerView getColumnHeaderRecyclerView() {
        return mColumnHeaderRecyclerView;
    }

    /**
     * Rebuilds the corner and every row from the adapter's items.
     */
    public void refresh() {
        mCornerContainer.removeAllViews();
        if (mAdapter != null) {
            View corner = mAdapter.onCreateCornerView();
            if (corner != null) {
                mCornerContainer.addView(corner);
            }
        }
        mCellRecyclerView.getAdapter().notifyDataSetChanged();
        mRowHeaderRecyclerView.getAdapter().notifyDataSetChanged();
        mColumnHeaderRecyclerView.getAdapter().notifyDataSetChanged();
    }

    /** One list item: a horizontal line of holders for one row of the table. */
    private final class RowsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int kind;

        RowsAdapter(int kind) {
            this.kind = kind;
        }

        private List items() {
            if (mAdapter == null) {
                return null;
            }
            switch (kind) {
                case ROW_HEADERS:
                    return mAdapter.getRowHeaderItems();
                case COLUMN_HEADERS:
                    return mAdapter.getColumnHeaderItems();
                default:
                    return mAdapter.getCellItems();
            }
        }

        @Override
        public int getItemCount() {
            List items = items();
            return items == null ? 0 : items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout line = new LinearLayout(parent.getContext());
            line.setOrientation(LinearLayout.HORIZONTAL);
            line.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(line) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder lineHolder, int row) {
            LinearLayout line = (LinearLayout) lineHolder.itemView;
            line.removeAllViews();
            Object item = items().get(row);
            List values = item instanceof List ? (List) item : java.util.Collections.singletonList(item);
            for (int column = 0; column < values.size(); column++) {
                final RecyclerView.ViewHolder holder;
                final int c = column;
                final int r = row;
                switch (kind) {
                    case ROW_HEADERS:
                        holder = mAdapter.onCreateRowHeaderViewHolder(line, mAdapter.getRowHeaderItemViewType(row));
                        mAdapter.onBindRowHeaderViewHolder((AbstractViewHolder) holder, values.get(column), column, row);
                        holder.itemView.setOnClickListener(v -> {
                            if (mTableViewListener != null) mTableViewListener.onRowHeaderClick(holder, r);
                        });
                        break;
                    case COLUMN_HEADERS:
                        holder = mAdapter.onCreateColumnHeaderViewHolder(line, mAdapter.getColumnHeaderItemViewType(column));
                        mAdapter.onBindColumnHeaderViewHolder((AbstractViewHolder) holder, values.get(column), column, row);
                        holder.itemView.setOnClickListener(v -> {
                            if (mTableViewListener != null) mTableViewListener.onColumnHeaderClick(holder, c);
                        });
                        break;
                    default:
                        holder = mAdapter.onCreateCellViewHolder(line, mAdapter.getCellItemViewType(row));
                        mAdapter.onBindCellViewHolder((AbstractViewHolder) holder, values.get(column), column, row);
                        holder.itemView.setOnClickListener(v -> {
                            if (mTableViewListener != null) mTableViewListener.onCellClick(holder, c, r);
                        });
                        holder.itemView.setOnLongClickListener(v -> {
                            if (mTableViewListener != null) mTableViewListener.onCellLongPress(holder, c, r);
                            return mTableViewListener != null;
                        });
                        break;
                }
                line.addView(holder.itemView);
            }
        }
    }
}
