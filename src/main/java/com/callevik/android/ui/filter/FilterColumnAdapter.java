/*
 * Keeps an ordered list of filter columns, each a FilterListState bound by a
 * FilterColumnViewHolder. When a holder reports a pick in column p, every column after p is
 * dropped and the picked item's children become column p+1, so the list follows the current chain
 * of picks. The list itself changes at once, but each item notification is posted to the calling
 * thread's Looper and runs after the current callback returns.
 */
package com.callevik.android.ui.filter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.util.Checks;

import com.callevik.android.R;
import com.callevik.android.ui.filter.model.BaseFilterModel;

import java.util.ArrayList;
import java.util.List;


public class FilterColumnAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface ColumnSelectionListener {
        void onItemsSelected(int position, ArrayList<BaseFilterModel> items);
    }

    private List<FilterListState> columns = new ArrayList<>();
    private Context context;
    /**
     * Guards the remove-then-add pair run by the holders' selection callback; no other method
     * takes it.
     */
    private final Object lock;

    /**
     * Width in pixels from which each column's width is derived
     */
    private int columnWidth;

    public FilterColumnAdapter(Context context) {
        this.context = context;
        this.lock = new Object();
    }

    /**
     * Walks from the last index down so each removal leaves the lower indices in place; with 4
     * columns and position 1 it removes 3, then 2, posting one removal notice for each.
     */
    private void removeColumnsAfter(int position) {
        for (int i = columns.size() - 1; i > position; --i) {
            removeColumn(i);
        }
    }

    /**
     * The new state takes index position + 1; after removeColumnsAfter that index equals the size,
     * so replaceColumn appends it.
     */
    private void addColumnWithItems(int position, ArrayList<BaseFilterModel> items) {
        FilterListState listState = new FilterListState(position + 1, items);
        replaceColumn(listState.getPosition(), listState);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FilterColumnViewHolder filterViewHolder = (FilterColumnViewHolder) holder;
        // Cleared first so a recycled holder shows nothing of the column it held before.
        filterViewHolder.clearView();
        filterViewHolder.bind(columns.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_filter_column, parent, false);

        // Each column gets half the width left after 14 pixels are taken off: for 1080 that is
        // floor(1066 / 2.0) = 533. Only holders created after setColumnWidth see a new value.
        v.setLayoutParams(new ViewGroup.LayoutParams((int) Math.floor((columnWidth - 14) / 2.0), ViewGroup.LayoutParams.MATCH_PARENT));
        return new FilterColumnViewHolder(v, context,
        new FilterColumnAdapter.ColumnSelectionListener() {
            @Override
            public void onItemsSelected(int position, ArrayList<BaseFilterModel> items) {
                synchronized (lock) {
                    removeColumnsAfter(position);
                    addColumnWithItems(position, items);
                }
            }
        });
    }

    /**
     * Inserts at an index that holds a non-null column, or appends when position equals the size;
     * any other position leaves the list unchanged.
     */
    public void addColumn(final int position, FilterListState column) {
        if (isValidPosition(position)) {
            columns.add(position, column);
        } else if (position == columns.size()) {
            columns.add(column);
        }
        // Looper.myLooper() must be non-null here, so this has to run on a thread with a Looper,
        // such as the main thread.
        final Handler handler = new Handler(Looper.myLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                notifyItemInserted(position);
            }
        });
    }

    public void clearColumns() {
        if (columns != null) {
            columns.clear();
        } else {
            columns = new ArrayList<>();
        }

        notifyDataSetChanged();
    }

    public void removeColumn(final int position) {
        if (isValidPosition(position)) {
            columns.remove(position);
            final Handler handler = new Handler(Looper.myLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    notifyItemRemoved(position);
                }
            });
        }
    }

    /**
     * A column at index 2 or later with an empty item list is not added, so a leaf picked in
     * column 1 or later adds no column, while columns 0 and 1 may be empty.
     */
    public void replaceColumn(final int position, FilterListState column) {
        if(position > 1 && Checks.isEmptyList(column.getItems())) {
            return;
        }

        // Worked out before the list changes, because after an append position no longer equals
        // the size.
        final boolean inserted = !isValidPosition(position) && position == columns.size();
        if (isValidPosition(position)) {
            columns.set(position, column);
        } else if (position == columns.size()) {
            columns.add(column);
        }
        final Handler handler = new Handler(Looper.myLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (inserted) {
                    notifyItemInserted(position);
                } else {
                    notifyItemChanged(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return columns != null ? columns.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    public void setColumnWidth(int columnWidth) {
        this.columnWidth = columnWidth;
    }

    private boolean isValidPosition(int position) {
        return position >= 0 && position < columns.size() && columns.get(position) != null;
    }
}
