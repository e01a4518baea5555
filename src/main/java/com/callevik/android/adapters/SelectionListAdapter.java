/*
 * Shows the items of a multi-select list as checkbox rows. Each row has a coloured initial badge
 * and an optional section header for form fields. Rows and positions come from the parent
 * adapter's filtered items, so every index refers to what is currently shown. Selection is a list
 * of item objects matched with equals. Toggling a row notifies the optional listener and then
 * redraws, while selectAll and clearSelection only redraw.
 */
package com.callevik.android.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.callevik.android.FirstFieldObject;
import com.callevik.android.R;

import app.dialogs.SpinnerDialogFragment;
import app.form.FormFragment;
import app.util.Checks;
import app.util3.UiUtils;

import java.util.ArrayList;

public class SelectionListAdapter extends InitialsSelectionAdapter {
    /**
     * A list passed in is kept, not copied, so toggles and clearSelection change the caller's
     * list. selectAll instead swaps in a new list.
     */
    public ArrayList selectedItems;
    private SpinnerDialogFragment.SpinnerUpdateListener selectionListener;

    /**
     * A null selection starts empty. This constructor registers no listener, so toggles notify no
     * one.
     */
    public SelectionListAdapter(ArrayList ArrayList, ArrayList selected, Context context, boolean showInitials) {
        super(ArrayList, context, showInitials);
        if (selected == null)
            this.selectedItems = new ArrayList();
        else
            this.selectedItems = selected;
    }

    @Override
    public int getCount() {
        return getFilteredItems().size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * True when the key is neither nested nor repeated. Section headers with such keys are drawn
     * yellow, and all others green.
     */
    private boolean isKeyFlagged(String key) {
        return Checks.not(FormFragment.isNestedKey(key)) &&
                Checks.not(FormFragment.isRepeatedKey(key));
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        if (view == null)
            view = View.inflate(UiUtils.unwrapContext(getContext()), R.layout.multi_selection_tab, null);

        TextView header = (TextView) view.findViewById(R.id.header);
        TextView name = (TextView) view.findViewById(R.id.textViewItem);
        TextView firstLetter = (TextView) view.findViewById(R.id.initials);
        RelativeLayout cover = (RelativeLayout) view.findViewById(R.id.cover);
        // The item comes from the filtered list, so position counts only rows that pass the
        // current filter.
        Object itemAtPosition = getFilteredItems().get(position);


        // The badge colour comes from the item's text. Alpha 51 of 255 gives the cover background
        // about 20% opacity.
        cover.setBackgroundColor(ContextCompat.getColor(context, pickColor(itemAtPosition.toString())));
        cover.getBackground().setAlpha(51);
        firstLetter.setTextColor(ContextCompat.getColor(context, pickColor(itemAtPosition.toString())));
        // An empty label makes substring throw. The fallback then shows the whole upper-cased
        // label, which is empty too.
        try {
            firstLetter.setText((itemAtPosition.toString().toUpperCase().substring(0, 1)));
        } catch (Exception e) {
            firstLetter.setText((itemAtPosition.toString().toUpperCase()));
            e.printStackTrace();
        }
        // The header is visible only for a FirstFieldObject whose parent description equals
        // "section". Every other case hides it explicitly, because recycled rows may still show
        // one.
        if (itemAtPosition instanceof FirstFieldObject) {
            FirstFieldObject firstFieldObject = (FirstFieldObject) itemAtPosition;
            if (Checks.isNotNull(firstFieldObject.getFirstFieldParentDescription())) {

                if (firstFieldObject.getFirstFieldParentDescription().equals("section")) {
                    header.setVisibility(View.VISIBLE);
                    if (Checks.isNotNull(firstFieldObject.getFirstFieldParentTitle())) {
                        header.setText(firstFieldObject.getFirstFieldParentTitle());
                    }
                    if (Checks.isNotNull(firstFieldObject.getFirstFieldParentKey())) {
                        if (isKeyFlagged(firstFieldObject.getFirstFieldParentKey())) {
                            header.setTextColor(ContextCompat.getColor(context, R.color.Yellow700));
                            header.setBackgroundColor(ContextCompat.getColor(context, R.color.SectionYellowBackground));
                        } else {
                            header.setTextColor(ContextCompat.getColor(context, R.color.Green700));
                            header.setBackgroundColor(ContextCompat.getColor(context, R.color.SectionGreenBackground));
                        }
                    }
                } else {
                    header.setVisibility(View.GONE);
                }
            } else {
                header.setVisibility(View.GONE);
            }
        } else {
            header.setVisibility(View.GONE);
        }

        name.setText(itemAtPosition.toString());

        applyRoundedOutline(cover);

        // update visibility based on initials setting
        firstLetter.setVisibility(showInitials ? View.VISIBLE: View.GONE);
        cover.setVisibility(showInitials ? View.VISIBLE: View.GONE);

        // A new click listener is set on each bind, replacing the one left from the row's previous
        // position. The checked state is recomputed from the selection list.
        CheckBox toExclude = (CheckBox) view.findViewById(R.id.checkBoxSelection);
        toExclude.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        toggleSelection(position);
                    }
                }
        );
        toExclude.setChecked(selectedItems.contains(itemAtPosition));
        return view;
    }

    public void selectAll() {
        if(this.selectedItems == null)
        {
            this.selectedItems = new ArrayList();
        }
        // Copies the filtered items, so items hidden by the filter are not selected and earlier
        // selections outside it are dropped.
        selectedItems = new ArrayList(getFilteredItems());
        notifyDataSetChanged();
    }
    
    public boolean isAllSelected() {
        // The counts must match and every visible item must be selected. Any exception reports false.
        boolean isAllSelected = false;
        try {
            int totalSearchItem = getFilteredItems().size();
            int allSelectedItem = selectedItems.size();
            if (totalSearchItem == allSelectedItem && selectedItems.containsAll(getFilteredItems())) {
                isAllSelected = true;
            }
        } catch (Exception e) {
            isAllSelected = false;
            e.printStackTrace();
        }

        return isAllSelected;
    }
    
    public void clearSelection() {
        if(this.selectedItems == null)
        {
            this.selectedItems = new ArrayList();
        }
        // Empties the list in place, so a list passed to the constructor is cleared too.
        this.selectedItems.clear();
        notifyDataSetChanged();
    }

    public void toggleSelection(int position) {
        Object o = getFilteredItems().get(position);
        // remove drops the first equal element, and add appends one. The listener hears of the new
        // count before the list redraws.
        if (selectedItems.contains(o))
            selectedItems.remove(o);
        else
            selectedItems.add(o);
        if(Checks.isNotNull(selectionListener)) {
            selectionListener.onCountUpdated();
        }
        notifyDataSetChanged();
    }

    public ArrayList<Object> getSelectedItems() {
        return this.selectedItems;
    }

    /**
     * Same as the first constructor, but also registers a listener that toggleSelection calls
     * after each change.
     */
    public SelectionListAdapter(ArrayList ArrayList, ArrayList selected,
            Context context, boolean showInitials, SpinnerDialogFragment.SpinnerUpdateListener selectionListener) {
        super(ArrayList, context, showInitials);

        if (selected == null) {
            this.selectedItems = new ArrayList();
        } else {
            this.selectedItems = selected;
        }

        this.selectionListener = selectionListener;
    }

}
