/*
 * Lists chosen items in a RecyclerView, either as checkboxes against a selections list or as plain
 * rows that can be removed. The constructor used decides the mode: only the one taking selections
 * sets multiSelect, and the others leave it null, which gives the removable-row layout. Once
 * attached, the adapter sets the recycler view's height itself, either as a fixed per-row total or
 * as wrap content, and refreshList redoes that after each data change.
 */
package com.callevik.android.ui.dashboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.R;
import com.callevik.android.models.FieldDisplayConfiguration;
import com.callevik.android.ui.form.fields.MembersSelectionListener;
import com.callevik.android.ui.form.fields.MultiSelectFormField;
import com.callevik.android.viewholders.MultiSelectCheckBoxViewHolder;
import com.callevik.android.viewholders.MultiSelectDefaultViewHolder;

import app.util.Checks;
import app.util3.UiUtils;

import java.util.ArrayList;

public class SelectedFieldsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final LayoutInflater inflater;
    private final Context context;
    private ArrayList items, selections;
    /**
     * Boxed so that null means not given; multiSelect stays null except in the selections
     * constructor, and fixedHeight stays null in that one.
     */
    private Boolean multiSelect, fixedHeight;
    /**
     * Stored on attach; updateHeight, and so refreshList, need it to be set first.
     */
    private RecyclerView recyclerView;
    private boolean editable;
    private FieldDisplayConfiguration displayConfig;
    private MultiSelectFormField.SelectionListener selectionListener;
    private MembersSelectionListener changeListener;

    public SelectedFieldsAdapter(Context context, ArrayList items, boolean fixedHeight,boolean editable,FieldDisplayConfiguration displayConfig) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.editable = editable;
        this.items = items;
        this.fixedHeight = fixedHeight;
        this.displayConfig = displayConfig;
    }

    public SelectedFieldsAdapter(Context context, ArrayList items, boolean fixedHeight) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
        this.fixedHeight = fixedHeight;
    }

    public SelectedFieldsAdapter(Context context, ArrayList items, boolean fixedHeight, FieldDisplayConfiguration displayConfig,MembersSelectionListener changeListener) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
        this.fixedHeight = fixedHeight;
        this.displayConfig = displayConfig;
        this.changeListener = changeListener;
    }

    public SelectedFieldsAdapter(Context context, ArrayList items, ArrayList selections, boolean multiSelect,boolean editable, FieldDisplayConfiguration displayConfig, MultiSelectFormField.SelectionListener selectionListener) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
        this.selections = selections;
        this.multiSelect = multiSelect;
        this.editable = editable;
        this.displayConfig = displayConfig;
        this.selectionListener = selectionListener;
    }

    @Override
    public int getItemViewType(int position) {
        //0 represents multiSelect checkbox type. 1 represents Default type
        if (Checks.isNotNull(multiSelect) && Checks.isTrue(multiSelect)) {
            return 0;
        } else {
            // A null multiSelect, from the first three constructors, lands here as well as false.
            return 1;
        }
    }


    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        updateHeight();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        switch (holder.getItemViewType()) {
            case 0:
                MultiSelectCheckBoxViewHolder multiSelectHolder =
                        (MultiSelectCheckBoxViewHolder) holder;

                // Holders are reused, so the previous row's state is cleared before binding.
                multiSelectHolder.clearView();
                multiSelectHolder.bind(items, selections, position);
                break;
            case 1:
                MultiSelectDefaultViewHolder defaultHolder =
                        (MultiSelectDefaultViewHolder) holder;

                defaultHolder.clearView();
                defaultHolder.bind(items, position, new OnItemRemovedListener() {

                    @Override
                    public void onRemove() {
                        // position is the one captured at bind time, and remove(Object) drops the
                        // first equal item, so with duplicates an earlier copy is the one removed.
                        items.remove(items.get(position));

                        // The change listener only hears of removals when the height is not fixed.
                        if ((!Boolean.TRUE.equals(fixedHeight)) && (changeListener!=null)) {
                            changeListener.onSelectionChanged(items);
                        }
                        // Rebinding all rows refreshes the captured positions and resizes the list
                        // to the new item count.
                        refreshList();
                    }
                });
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        switch (viewType) {
            case 0:
                View multiSelectView =
                        LayoutInflater.from(parent.getContext()).inflate(
                                R.layout.multi_selection_tab, parent, false);
                // Passes editable, displayConfig and selectionListener; a constructor that does
                // not set them leaves them false or null.
                return new MultiSelectCheckBoxViewHolder(multiSelectView, context, editable, displayConfig, selectionListener);
            default:
                View singleSelectView =
                        inflater.inflate(R.layout.selected_fields_row, parent, false);
                return new MultiSelectDefaultViewHolder(
                        singleSelectView, context, editable, fixedHeight, changeListener,displayConfig);

        }
    }

    public void updateHeight() {

        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();

        // For example, a fixed height with 4 items gives 4 × 35 dp = 140 dp, converted to pixels;
        // a null or false fixedHeight, or null items, wraps content instead.
        if ((fixedHeight != null) && fixedHeight && Checks.isNotNull(items)) {
            //Fixed height: the number of items multiplied by the height (in pixels) of a row
            layoutParams.height =
                    items.size() * UiUtils.dpToPixels(35f, context);

        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        recyclerView.setLayoutParams(layoutParams);
    }


    public void refreshList() {
        notifyDataSetChanged();
        updateHeight();
    }

    /**
     * Replaces the contents in place, keeping the list instance that getItems callers share; it
     * does not notify, so call refreshList afterwards.
     */
    public void setItems(ArrayList items) {
        this.items.clear();
        this.items.addAll(items);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns the live list, so a caller's edits change what the adapter shows after the next
     * refresh.
     */
    public ArrayList getItems() {
        return items;
    }

    public interface OnItemRemovedListener {
        void onRemove();
    }

    /**
     * Swaps the list reference without notifying; rows pick it up on their next bind.
     */
    public void setSelections(ArrayList selections) {
        this.selections = selections;
    }
}
