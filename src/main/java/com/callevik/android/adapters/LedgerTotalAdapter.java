/*
 * Shows per-user totals as rows with name, phone and a total that is colored red when negative and
 * green otherwise.
 */
package com.callevik.android.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.util3.ChatTextUtils;

import com.callevik.android.R;
import com.callevik.android.models.LedgerTotalEntry;
import com.callevik.android.ApplicationFile;

import java.util.List;

public class LedgerTotalAdapter extends ArrayAdapter {
    Context context;
    List<LedgerTotalEntry> entries;
    public LedgerTotalAdapter(Context context, int resource, List<LedgerTotalEntry> entries) {
        super(context, resource, entries);
        this.context = context;
        this.entries = entries;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row view is inflated on every call, and convertView is not reused.
        View personView = View.inflate(context, R.layout.tab_user_total, null);

        TextView nameText = (TextView) personView.findViewById(R.id.userNameTextView);
        TextView phoneText = (TextView) personView.findViewById(R.id.userPhoneTextView);
        TextView totalText = (TextView) personView.findViewById(R.id.userTotalTextView);

        LedgerTotalEntry entry = entries.get(position);
        nameText.setText(entry.getUserName());
        phoneText.setText(entry.getUserPhone());

        // The total arrives as a string and must parse as a double. Double.parseDouble throws
        // NumberFormatException for other text and NullPointerException for null. Zero is shown in
        // green here.
        Double total = Double.parseDouble(entry.getTotalAmount());
        if(total < 0) {
            totalText.setTextColor(ApplicationFile.getInstance().getResources().getColor(R.color.red));
        } else {
            totalText.setTextColor(ApplicationFile.getInstance().getResources().getColor(R.color.green));
        }

        // Concatenation uses the Double's text, so "-42.5" shows as the currency symbol followed
        // by -42.5, and "10" as the symbol followed by 10.0.
        totalText.setText(ChatTextUtils.getCurrencySymbol() + total );

        return personView;
    }
}
