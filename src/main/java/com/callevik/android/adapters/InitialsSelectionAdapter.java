/*
 * Searchable selection list over arbitrary objects, each shown by its toString. The constructor
 * copies the input, drops nulls and optionally sorts it. allItems holds the full set, while
 * filteredItems is the visible subset that getCount and getView use. filter narrows that subset by
 * case-insensitive substring, and resetFilter restores it. When enabled, each row also shows a
 * tinted, rounded badge with the item's first letter, colored by pickColor.
 */
package com.callevik.android.adapters;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.util.Checks;
import app.util3.CollectionUtils;
import com.callevik.android.R;
import com.callevik.android.models.ReportData;
import outline.RoundedOutlineProvider2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class InitialsSelectionAdapter extends ArrayAdapter {
    public ArrayList  allItems;
    public ArrayList  filteredItems;
    public Context context;
    int[] colorPalette;
    boolean showInitials = false;
    public InitialsSelectionAdapter(ArrayList   objects, Context context, boolean doSort) {
        // No list goes to the superclass. Row count and content come only from the overridden
        // methods below.
        super(context, R.layout.single_selection_tab, R.id.textViewItem);
        // When hasItems is false, the caller's reference itself becomes allItems and filteredItems
        // stays empty.
        ArrayList  items = objects;
        // work on a copy so the caller's list is left untouched
        if (Checks.hasItems(items)) {
            items = new ArrayList(items);
            CollectionUtils.removeNulls(items);
        }
        if (Checks.hasItems(items) && doSort)
            Collections.sort(items, new Comparator<Object>() {
                public int compare(Object one, Object anotherOne) {
                    // The comparison lowercases with the default locale. For example, "apple"
                    // sorts before "Banana" even though 'B' < 'a' in raw order.
                    return one.toString().toLowerCase().compareTo(anotherOne.toString().toLowerCase());
                }
            });

        this.allItems = items;
        filteredItems = new ArrayList();

        if (Checks.hasItems(items))
            CollectionUtils.removeNulls(items);

        if (Checks.hasItems(items))
            filteredItems.addAll(items);
        this.context = context;


        colorPalette  = new int[] {R.color.Red500, R.color.Yellow500, R.color.Purple500,
                R.color.colorTertiary, R.color.colorTertiaryDark,  R.color.Cyan600,
                R.color.Orange600, R.color.Green500, R.color.Blue600,
                R.color.Wine500, R.color.RB500};


    }

    public void applyRoundedOutline(RelativeLayout layout) {
        layout.setOutlineProvider(new RoundedOutlineProvider2());
        layout.setClipToOutline(true);
    }

    /**
     * search must be non-null. An empty string matches every item, because contains("") is always
     * true.
     */
    public void filter(String search) {
        filteredItems.clear();
        filteredItems.addAll(allItems);
        ArrayList  temp = new ArrayList();
        for (Object object : filteredItems) {
            // The match is a substring match, not a prefix match. For example, "ann" matches both
            // "Anna" and "Joanne".
            if (object.toString().toLowerCase().contains(search.toLowerCase()))
                temp.add(object);
        }
        filteredItems.clear();
        filteredItems.addAll(temp);
        notifyDataSetChanged();
    }



    /**
     * The result is a color resource id, not a color value, so callers resolve it with
     * ContextCompat.getColor.
     */
    public int pickColor(String value) {
        int count = 0;
        int len = value.length();

        for (int i = 0 ; i < len; i++) {
            Character character = value.charAt(i);
            // A Character's hashCode is its char value. For "Ab" the sum is 65 + 98 = 163.
            int r = Character.valueOf(character).hashCode();
            count += r;
        }
        // With 11 palette entries, 163 % 11 = 9, which picks Wine500. An empty string sums to 0
        // and gets Red500, and equal text always gets the same color.
        int colorIndex = count % colorPalette.length;
        return colorPalette[colorIndex];
    }
    public void resetFilter() {
        filteredItems.clear();
        filteredItems.addAll(allItems);
        notifyDataSetChanged();
    }

    /**
     * The list is swapped by reference and nulls are removed from the caller's list itself. No
     * refresh is requested, so the caller must notify.
     */
    public void setFilteredItems(ArrayList<Object>  items) {
        this.filteredItems = items;
        CollectionUtils.removeNulls(filteredItems);
    }

    @Override
    public int getCount() {
        return filteredItems.size();
    }

    /**
     * index is a position in allItems: SpinnerDialogFragment maps a tapped row to it before the
     * listeners read the item back through getItem.
     */
    @Override
    public Object getItem(int index) {
        return allItems.get(index);
    }

    @Override
    public long getItemId(int index) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.single_selection_tab, null);
        }
        TextView name = convertView.findViewById(R.id.textViewItem);
        TextView initials = convertView.findViewById(R.id.initials);
        RelativeLayout bg = convertView.findViewById(R.id.cover);
        Object item = filteredItems.get(position);
        if (item instanceof ReportData) {
            Log.d("", "");
        } else {
            Log.d("", "");
        }

        bg.setBackgroundColor(ContextCompat.getColor(context, pickColor(item.toString())));
        // An alpha of 51 out of 255 tints the badge background to about 20% opacity behind the
        // full-strength letter.
        bg.getBackground().setAlpha(51);
        initials.setTextColor(ContextCompat.getColor(context, pickColor(item.toString())));
        try {
            // substring(0,1) throws on an empty string. The catch then sets the whole uppercased
            // text, which is empty.
            initials.setText(item.toString().toUpperCase().substring(0,1));
        } catch (Exception e) {
            initials.setText(item.toString().toUpperCase());
            e.printStackTrace();
        }
        name.setText(item.toString());
        // showInitials is false unless setShowInitials(true) was called, and that setter does not
        // refresh rows already drawn.
        initials.setVisibility(showInitials ? View.VISIBLE : View.GONE);
        applyRoundedOutline(bg);
        bg.setVisibility(showInitials ? View.VISIBLE : View.GONE);

        return convertView;
    }

    public ArrayList<Object> getFilteredItems() {
        return this.filteredItems;
    }

    public ArrayList<Object> getAllItems() {
        return this.allItems;
    }

    @Override
    public Context getContext() {
        return this.context;
    }
    public void setShowInitials(boolean show) {
        this.showInitials = show;
    }
}
