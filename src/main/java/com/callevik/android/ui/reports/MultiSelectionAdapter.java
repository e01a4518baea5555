/*
 * Shows values as checkbox rows and keeps the chosen values on the selected column of a
 * ColumnSelectionAdapter. At construction it adopts that column's selected values, if there are
 * any; each toggle goes through the base selection logic and then writes the adapter's list back
 * to the column.
 */
package com.callevik.android.ui.reports;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import app.util3.CollectionUtils;
import com.callevik.android.R;
import com.callevik.android.adapters.SelectionListAdapter;

import java.util.ArrayList;

public class MultiSelectionAdapter extends SelectionListAdapter {

    public ColumnSelectionAdapter columnAdapter;

    /**
     * columnAdapter and its selectedColumn must be non-null, since both are dereferenced here; a
     * non-empty value list becomes selectedItems by reference.
     */
    public MultiSelectionAdapter(ColumnSelectionAdapter columnAdapter, ArrayList checkedItems, ArrayList items, Context context, boolean showInitials) {
        super(checkedItems, items, context, showInitials);
        this.columnAdapter = columnAdapter;

        if (CollectionUtils.isNotEmpty(columnAdapter.selectedColumn.getSelectedValues())) {
            this.setSelectedItems(columnAdapter.selectedColumn.getSelectedValues());
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        if (view == null) {
            view = View.inflate(getContext(), R.layout.multi_selection_tab, null);
        }

        TextView textView = view.findViewById(R.id.textViewItem);
        Object currentItem = getAllItems().get(position);
        textView.setText(currentItem.toString());

        CheckBox checkBox = view.findViewById(R.id.checkBoxSelection);
        // The listener is replaced on every bind, so a reused view toggles its current position;
        // the checked state below is likewise recomputed from selectedItems each time.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSelection(position);
            }
        });

        if (selectedItems.contains(currentItem)) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }

        return view;
    }

    @Override
    public void toggleSelection(int position) {
        super.toggleSelection(position);

        // Passes the adapter's own list object, so the column and this adapter share one selection
        // list.
        columnAdapter.selectedColumn.setSelectedValues(this.getSelectedItems());
    }

    @Override
    public ArrayList<Object> getSelectedItems() {
        return selectedItems;
    }

    public void setSelectedItems(ArrayList<Object> selectedItems) {
        this.selectedItems = selectedItems;
    }
}
