/*
 * A RecyclerView adapter base that keeps its items in one owned list, which subclasses read
 * through getItems to bind rows.
 */
package com.callevik.android.widgets;

import androidx.recyclerview.widget.RecyclerView;

import app.util.Checks;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<OBJ>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<OBJ> items = new ArrayList<>();

    /**
     * The list object stays the same while its contents are swapped, and notifyDataSetChanged
     * redraws every row rather than animating single changes.
     */
    public void setItems(List<OBJ> items) {
        getItems().clear();
        getItems().addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return Checks.hasItems(getItems()) ? getItems().size() : 0;
    }

    public List<OBJ> getItems() {
        return items;
    }
}
