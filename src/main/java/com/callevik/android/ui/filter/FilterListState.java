package com.callevik.android.ui.filter;

import com.callevik.android.ui.filter.model.BaseFilterModel;

import java.util.ArrayList;

/**
 * One column of the filter builder: its index among the columns and the filter models it lists.
 */
public class FilterListState {

    private final int position;
    private final ArrayList<BaseFilterModel> items;

    public FilterListState(int position, ArrayList<BaseFilterModel> items) {
        this.position = position;
        this.items = items;
    }

    public int getPosition() {
        return position;
    }

    public ArrayList<BaseFilterModel> getItems() {
        return items;
    }
}
