/*
 * Binds one column of the filter screen to its list state. Each holder builds one
 * FilterItemAdapter with the column selection listener and reuses it on every bind. On each bind
 * the adapter is reattached to the column's recycler view, then the state's position and items are
 * loaded and the selection is dispatched to the adapter's children. clearView empties that same
 * adapter.
 */
package com.callevik.android.ui.filter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import app.util.Checks;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callevik.android.R;
import com.callevik.android.widgets.CustomLinearLayoutManager;
import com.callevik.android.widgets.EmptyRecyclerView;


public class FilterColumnViewHolder extends RecyclerView.ViewHolder {

    /**
     * Assigned by FilterColumnViewHolder_ViewBinding during ButterKnife.bind in the constructor,
     * so it is non-null in every later method.
     */
    @BindView(R.id.recycler_view_filter_column) EmptyRecyclerView mRecyclerViewFilterColumn;

    private Context context;
    /**
     * Created once per holder, so a recycled holder keeps its adapter (and any items it held)
     * across binds.
     */
    private FilterItemAdapter adapter;

    public FilterColumnViewHolder(View view, Context context, FilterColumnAdapter.ColumnSelectionListener columnSelectionListener) {
        super(view);
        ButterKnife.bind(this, view);
        this.context = context;
        adapter = new FilterItemAdapter(columnSelectionListener);
    }

    public void bind(FilterListState state) {

        mRecyclerViewFilterColumn.setAdapter(adapter);
        mRecyclerViewFilterColumn.setLayoutManager(new CustomLinearLayoutManager(context));
        mRecyclerViewFilterColumn.setEmptyViewWithTitleOnly(R.string.text_no_item_found);
        DividerItemDecoration horizontalDividerItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL);
        Drawable dividerDrawable = ContextCompat.getDrawable(context, R.drawable.line_item_decorator);
        horizontalDividerItemDecoration.setDrawable(dividerDrawable);
        // bind runs again each time a recycled holder is reused. Without this check, each bind
        // would stack one more divider on the same recycler view.
        if (mRecyclerViewFilterColumn.getItemDecorationCount() == 0) {
            mRecyclerViewFilterColumn.addItemDecoration(horizontalDividerItemDecoration);
        }


        // Items and selection are pushed only when this check passes. Otherwise the adapter keeps
        // whatever it held before, which clearView can empty.
        if (Checks.hasItems(state.getItems())) {
            adapter.setItems(state.getPosition(), state.getItems());
            // Runs after setItems so that the selected position read here reflects the position
            // just taken from the state.
            adapter.dispatchChildrenSelection(adapter.getSelectedPosition());
        }
    }

    public void clearView() {
        adapter.clearItems();
    }
}
