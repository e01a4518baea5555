/*
 * Lists the filter items of one column and picks each row's layout through an
 * AdapterDelegatesManager holding seven delegates. The delegates report back through the shared
 * FilterItemCallback: a tap selects a row and sends that row's children onward, and a child update
 * selects the row and sends the list it was given. Both send through the ColumnSelectionListener,
 * tagged with the column index stored by setItems, and both run under a private lock. One index
 * counts as selected at a time, starting at 0.
 */
package com.callevik.android.ui.filter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.util.Checks;

import com.callevik.android.ui.filter.adapterdelegate.label.ExpandableLabelAdapterDelegate;
import com.callevik.android.ui.filter.adapterdelegate.label.SimpleLabelAdapterDelegate;
import com.callevik.android.ui.filter.adapterdelegate.view.DateTimeItemAdapterDelegate;
import com.callevik.android.ui.filter.adapterdelegate.view.EditTextItemAdapterDelegate;
import com.callevik.android.ui.filter.adapterdelegate.view.MinMaxItemAdapterDelegate;
import com.callevik.android.ui.filter.adapterdelegate.view.MultiSelectItemAdapterDelegate;
import com.callevik.android.ui.filter.adapterdelegate.view.SelectItemAdapterDelegate;
import com.callevik.android.ui.filter.model.BaseFilterModel;
import com.callevik.android.ui.filter.model.filtermodel.label.ExpandableLabelFilterModel;

import java.util.ArrayList;
import java.util.List;

import com.hannesdorfmann.adapterdelegates4.AdapterDelegatesManager;

public class FilterItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface FilterItemCallback {
        void onSelectPosition(int position);

        boolean isSelected(int position);

        void onChildrenUpdated(int position, ArrayList<BaseFilterModel> subBaseLabelFilterModel);
    }

    private ArrayList<BaseFilterModel> items;
    private AdapterDelegatesManager<List<BaseFilterModel>> delegatesManager;
    /**
     * Index of the column this list fills, passed to the listener with every selection; -1 until
     * setItems is called.
     */
    private int selectedParentPosition = -1;
    /**
     * Replaced by 0 in the constructor, so the first row counts as selected before any tap.
     */
    private int selectedPosition = -1;
    private FilterColumnAdapter.ColumnSelectionListener listener;
    private final Object lock = new Object();

    /**
     * One instance is shared by all delegates, so every row type reports taps, selection checks
     * and child updates through the same three paths.
     */
    private FilterItemCallback delegateCallback = new FilterItemCallback() {
        @Override
        public void onSelectPosition(int position) {
            handleSelection(position);
        }

        @Override
        public boolean isSelected(int position) {
            return getSelectedPosition() == position;
        }

        @Override
        public void onChildrenUpdated(int position, ArrayList<BaseFilterModel> subBaseLabelFilterModel) {
            handleChildSelection(position, subBaseLabelFilterModel);
        }
    };

    public FilterItemAdapter(FilterColumnAdapter.ColumnSelectionListener listener) {
        items = new ArrayList<>();
        delegatesManager = new AdapterDelegatesManager<>();
        selectedPosition = 0;
        this.listener = listener;
        registerDelegates();
    }

    /**
     * The manager asks delegates in the order they are added here; each one holds the shared
     * callback.
     */
    private void registerDelegates() {
        delegatesManager.addDelegate(new SimpleLabelAdapterDelegate(delegateCallback));
        delegatesManager.addDelegate(new ExpandableLabelAdapterDelegate(delegateCallback));
        delegatesManager.addDelegate(new EditTextItemAdapterDelegate(delegateCallback));
        delegatesManager.addDelegate(new DateTimeItemAdapterDelegate(delegateCallback));
        delegatesManager.addDelegate(new MinMaxItemAdapterDelegate(delegateCallback));
        delegatesManager.addDelegate(new SelectItemAdapterDelegate(delegateCallback));
        delegatesManager.addDelegate(new MultiSelectItemAdapterDelegate(delegateCallback));
    }

    /**
     * Invalid indexes are ignored; otherwise the old and new rows are redrawn, then the row's
     * children go to the next column.
     */
    private void handleSelection(int position) {
        synchronized (lock) {
            if (isValidPosition(position)) {
                setSelectedPosition(position);
                dispatchChildrenSelection(position);
            }
        }
    }

    /**
     * Unlike handleSelection, the row's own children are not read: items1 is sent as given, or an
     * empty list when it has no items, so the listener always gets a non-null list.
     */
    private void handleChildSelection(int position, ArrayList<BaseFilterModel> items1) {
        synchronized (lock) {
            if (isValidPosition(position)) {
                setSelectedPosition(position);

                if (listener != null && isValidPosition(position)) {
                    if(Checks.hasItems(items1)) {
                        listener.onItemsSelected(selectedParentPosition, items1);
                    } else {
                        listener.onItemsSelected(selectedParentPosition, new ArrayList<>());
                    }
                }
            }
        }
    }

    /**
     * Re-selecting the current row redraws nothing. Moving from 0 to 3 redraws row 0, then row 3.
     */
    private void setSelectedPosition(int position) {
        if (selectedPosition == position) {
            return;
        }

        int prevSelected = selectedPosition;
        selectedPosition = position;

        notifyItemChanged(prevSelected);
        notifyItemChanged(position);
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * The list is copied, so later changes to items1 do not reach the adapter. selectedPosition is
     * kept, so the row at the old index shows as selected in the new list.
     */
    public void setItems(int selectedParentPosition, ArrayList<BaseFilterModel> items1) {
        this.selectedParentPosition = selectedParentPosition;
        items.clear();
        this.items = new ArrayList<>(items1);
        notifyDataSetChanged();
    }

    /**
     * Always sends a non-null list, empty when there is nothing to show; FilterColumnAdapter adds
     * no column for an empty list whose target column index is 2 or more.
     */
    public void dispatchChildrenSelection(int position) {
        if (listener != null && isValidPosition(position)) {
            BaseFilterModel model = items.get(position);

            // An expandable label hands on the children of its first sub-label
            if(model instanceof ExpandableLabelFilterModel) {
                ExpandableLabelFilterModel expandableLabelFilterModel = (ExpandableLabelFilterModel) model;
                // An expandable label with no sub-labels falls through and is treated like any
                // other item, sending its own children.
                if(Checks.hasItems(expandableLabelFilterModel.getSubBaseLabelFilterModel())) {
                    if(Checks.hasItems(expandableLabelFilterModel.getSubBaseLabelFilterModel().get(0).getChildren())) {
                        listener.onItemsSelected(selectedParentPosition, expandableLabelFilterModel.getSubBaseLabelFilterModel().get(0).getChildren());
                    } else {
                        listener.onItemsSelected(selectedParentPosition, new ArrayList<>());
                    }

                    return;
                }
            }

            if(Checks.hasItems(model.getChildren())) {
                listener.onItemsSelected(selectedParentPosition, model.getChildren());
            } else {
                listener.onItemsSelected(selectedParentPosition, new ArrayList<>());
            }
        }
    }

    /**
     * An index counts only when it is in range and its item is non-null.
     */
    private boolean isValidPosition(int position) {
        return position >= 0 && position < items.size() && items.get(position) != null;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The type is the key of the first delegate that accepts the item.
        return delegatesManager.getItemViewType(items, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        delegatesManager.onBindViewHolder(items, position, holder);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return delegatesManager.onCreateViewHolder(parent, viewType);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
}
