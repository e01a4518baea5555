/*
 * Lists ledger entries, one row per entry, showing the creditor's name, an optional remark, an
 * amount colored by sign and a formatted time. For each row it looks up the creditor as a member
 * of the entry's group through the app container's group member DAO, and falls back to the name
 * stored on the entry. Binding the last entry also makes the hosting activity's load-more layout
 * visible, so the adapter's context must be that LedgerActivity.
 */
package com.callevik.android.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import navigation.AppContainer;
import app.util3.ChatTextUtils;
import app.util3.UiUtils;

import com.callevik.android.Jackson.LedgerResult;
import com.callevik.android.R;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.types.Preferences;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.ledger.LedgerActivity;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class LedgerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This field is static and every constructor assigns it, so it holds the list of whichever
     * adapter was constructed last. Each instance binds from its own entries.
     */
    public static List<LedgerResult> ledgerResults = new ArrayList<>();
    private List<LedgerResult> entries;
    Context context;
    int cellHeight;
    Preferences preferences;
    ModelGroupMember member;

    public LedgerAdapter(Context context, List<LedgerResult> ledgerResults) {
        this.context = context;
        this.ledgerResults = ledgerResults;
        this.entries = ledgerResults;
        preferences = ApplicationFile.getInstance().getPreferences();
        cellHeight = (int) context.getResources().getDimension(R.dimen.group_member_cell_height);
    }

    /**
     * Works like the two-argument constructor but also keeps the given member. onBindViewHolder
     * declares its own local member, so binding does not read this field.
     */
    public LedgerAdapter(Context context, List<LedgerResult> ledgerResults, ModelGroupMember member){
        this.context = context;
        this.member = member;
        this.ledgerResults = ledgerResults;
        this.entries = ledgerResults;
        preferences = ApplicationFile.getInstance().getPreferences();
        cellHeight = (int) context.getResources().getDimension(R.dimen.group_member_cell_height);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d("onCreateViewHolder ", "on CreateView Holder Called");
        LayoutInflater inflater = LayoutInflater.from(UiUtils.unwrapContext(parent.getContext()));
        View v = inflater.inflate(R.layout.account_statement_adapter, parent, false);
        LedgerViewHolder viewHolder= new LedgerViewHolder(v, this);
        cellHeight = viewHolder.height;
        return viewHolder;
    }

    /**
     * Formats epoch milliseconds as day-month-four-digit-year followed by 12-hour time with an
     * AM/PM marker, in the default locale and time zone. The Timestamp step returns the same
     * millisecond value, so the result equals formatting new Date(timestamp).
     */
    public static String formatTimestamp(long timestamp){
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy' 'hh:mm a");
        Timestamp timestamp1 = new Timestamp(timestamp);

        Date date = new Date(timestamp1.getTime());

        return format.format(date);
    }

    class LedgerViewHolder extends RecyclerView.ViewHolder {

        public View view;
        TextView nameText, dateText, amountText, captionText;
        public int height;
        public LedgerViewHolder(View v, LedgerAdapter adapter) {
            super(v);
            view = v;
            nameText = (TextView) view.findViewById(R.id.userNameTextView);
            dateText = view.findViewById(R.id.dateTimeTxt);
            amountText = view.findViewById(R.id.amountTextView);
            captionText = v.findViewById(R.id.captionTextView);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        Log.d("on BindViewHolder", "loading cell");

        LedgerViewHolder viewHolder = ((LedgerViewHolder) holder);
        LedgerResult entry = entries.get(position);

        // Both ids on the entry must be valid UUID strings, because UUID.fromString throws
        // IllegalArgumentException otherwise. This lookup runs on every bind.
        ModelGroupMember member = AppContainer.Companion.getInstance().getGroupMemberDao()
                .getMemberOf(UUID.fromString(entry.getGroupId()),UUID.fromString(entry.getCreditorId()));

        if(member!=null){
            viewHolder.nameText.setText(member.getUserName());
        }
        else {
            viewHolder.nameText.setText(entry.getCreditorName());
        }

        String caption = null;
        // When there are no remarks the caption is set to GONE, which also hides a caption left on
        // a recycled holder.
        if (entry.getRemarks() != null && !entry.getRemarks().isEmpty()) {
            caption = entry.getRemarks();
            viewHolder.captionText.setText(caption);
            viewHolder.captionText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.captionText.setVisibility(View.GONE);
        }

        Double amount = entry.getAmount();
        // Zero counts as non-positive and is shown in red. A null amount throws on unboxing.
        if(amount > 0){
            viewHolder.amountText.setTextColor(ApplicationFile.getInstance().getResources().getColor(R.color.green));
        }
        else{
            viewHolder.amountText.setTextColor(ApplicationFile.getInstance().getResources().getColor(R.color.red));
        }

        // Shows the currency symbol followed directly by the Double's text, so an amount of 150
        // appears as the symbol then "150.0".
        viewHolder.amountText.setText(String.format("%s%s", ChatTextUtils.getCurrencySymbol(), amount));

        String time = formatTimestamp(entry.getTimestamp());
        viewHolder.dateText.setText(time);

        // Reveal the activity's footer once the last entry is bound
        if (position == (entries.size()-1)){
            ((LedgerActivity)context).loadMoreLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return entries.size();
    }


}
