/*
 * Lists columns as single-choice rows: the checkbox in the shared multi_selection_tab layout is
 * hidden, the column held in selectedColumn is highlighted, and each row shows the item's
 * toString. Rows are taken from filteredItems by position, and getCount returns that list's size.
 */
package com.callevik.android.ui.reports;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.callevik.android.R;
import com.callevik.android.adapters.InitialsSelectionAdapter;
import com.callevik.android.models.ColumnData;
import com.callevik.android.models.ReportData;

import java.util.ArrayList;

public class ColumnSelectionAdapter extends InitialsSelectionAdapter {

    /**
     * Column to highlight; MultiSelectionAdapter reads it and writes its selected values into it,
     * so it must be non-null when that adapter is built.
     */
    ColumnData selectedColumn;

    public ColumnSelectionAdapter(ColumnData selectedColumn, ArrayList<ColumnData> items, Context context, boolean showInitials) {
        super(items, context, showInitials);
        // The showInitials argument still reaches the base constructor, but this adapter switches
        // initials off straight after.
        setShowInitials(false);
        this.selectedColumn = selectedColumn;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        if (view == null) {
            view = View.inflate(context, R.layout.multi_selection_tab, null);
        }

        CheckBox checkBox = view.findViewById(R.id.checkBoxSelection);
        checkBox.setVisibility(View.GONE);

        TextView textView = view.findViewById(R.id.textViewItem);

        Object currentItem = filteredItems.get(position);

        if (currentItem instanceof ReportData) {
            Log.d("", "");
        } else {
            Log.d("", "");
        }

        View containerLayout = view.findViewById(R.id.containerLayout);
        // Matching uses equals, so an item equal to selectedColumn gets white and all others
        // lighter gray; both branches set the colour, so a reused view never keeps an old
        // highlight.
        if (selectedColumn != null && currentItem.equals(selectedColumn)) {
            containerLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        } else {
            containerLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.lighter_gray));
        }

        textView.setText(currentItem.toString());

        return view;
    }

    @Override
    public int getCount() {
        return filteredItems.size();
    }

    @Override
    public Object getItem(int i) {
        return allItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }
}
