/*
 * Shows a read-only list of item titles and quantities taken from a map whose values are per-item
 * maps. The key order is fixed once at construction by copying the key set, which for a
 * LinkedHashMap follows insertion order. getView then looks up each value through that key list.
 */
package com.callevik.android.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.callevik.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Set;

public class ItemQuantityAdapter extends BaseAdapter {

    LinkedHashMap quantityMap;
    ArrayList keys;
    Context context;
    public ItemQuantityAdapter(LinkedHashMap quantityMap, Context context) {
        this.quantityMap = quantityMap;

        Set keySet = quantityMap.keySet();
        // Keys added to the map after construction are neither counted nor shown, because getCount
        // uses this copy.
        keys = new ArrayList(keySet);

        this.context = context;
    }

    @Override
    public int getCount() {
        return keys.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            convertView = View.inflate(context, R.layout.item_quantity_list_cell, null);
        }
        TextView titleText = (TextView) convertView.findViewById(R.id.textViewItem);
        EditText quantityText = (EditText) convertView.findViewById(R.id.editTextQuantity);
        // The quantity field is disabled so it can be read but not edited.
        quantityText.setEnabled(false);
        // Each value must be a HashMap with a String under "title". A missing "quantity" shows as
        // the text "null" through String.valueOf.
        HashMap itemHashMap = (HashMap) quantityMap.get(keys.get(position));
        titleText.setText((String)itemHashMap.get("title"));
        quantityText.setText(String.valueOf(itemHashMap.get("quantity")));
        return convertView;
    }
}
