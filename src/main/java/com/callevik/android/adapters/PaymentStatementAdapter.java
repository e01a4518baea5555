/*
 * Lists payment entries as statement rows and, once the list holds more than 23 entries, appends
 * one load-more footer row after them. Statement rows show payer, amount with currency,
 * capitalized mode, status colored by outcome and a formatted time. The footer holds a button and
 * progress bar, which are handed to a PaymentPageClickListener together with this adapter and the
 * group id. getItemCount and getItemViewType must agree: the count adds one extra position exactly
 * when getItemViewType reports view type 1 for the index equal to the list size.
 */
package com.callevik.android.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.forms2.PaymentPageClickListener;

import com.callevik.android.R;
import com.callevik.android.enums.PaymentStatus;
import com.callevik.android.models.PaymentEntry;
import com.callevik.android.types.Preferences;
import com.callevik.android.ApplicationFile;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class PaymentStatementAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Static, so every constructor call replaces the single list seen by any code reading
     * PaymentStatementAdapter.payments. Each instance binds from its own list in entries.
     */
    public static List<PaymentEntry> payments;

    private List<PaymentEntry> entries;

    Context context;
    Preferences preferences;
    UUID groupId;

    public PaymentStatementAdapter(Context context,List<PaymentEntry> payments, UUID groupId) {
        this.context = context;
        this.groupId = groupId;
        this.payments = payments;
        this.entries = payments;
        preferences = ApplicationFile.getInstance().getPreferences();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d("onCreateViewHolder ", "on CreateView Holder Called");
        // View type 1 inflates the footer, and every other type inflates a statement row. The
        // listener set here replaces the one set in the FooterViewHolder constructor.
        if(viewType == 1){
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_payment_footer, parent, false);
            FooterViewHolder viewHolder = new FooterViewHolder(v);
            viewHolder.loadMoreButton.setOnClickListener(new PaymentPageClickListener(context, viewHolder.progressBar, viewHolder.loadMoreButton, groupId, this));
            return viewHolder;
        }

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.account_statement_adapter, parent, false);
        StatementViewHolder viewHolder= new StatementViewHolder(v);
        return viewHolder;
    }

    /**
     * Formats epoch milliseconds as two-digit day, abbreviated month name and two-digit year, then
     * 12-hour time with an AM/PM marker, using the default locale and time zone.
     */
    public static String formatTimestamp(long timestamp){
        SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yy' 'hh:mm a");
        Timestamp timestamp1 = new Timestamp(timestamp);

        Date date = new Date(timestamp1.getTime());

        return format.format(date);
    }

    /**
     * The holder is non-static so it can pass the enclosing adapter, its context and groupId to
     * the listener.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public View view;
        Button loadMoreButton;
        ProgressBar progressBar;
        public FooterViewHolder(View v) {
            super(v);
            view = v;
            loadMoreButton = (Button) v.findViewById(R.id.loadMoreButton);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBarChatList);
            loadMoreButton.setOnClickListener(new PaymentPageClickListener(context, progressBar, loadMoreButton, groupId, PaymentStatementAdapter.this));
        }
    }

    class StatementViewHolder extends RecyclerView.ViewHolder {

        public View view;
        TextView nameText, dateText, amountText, statusText, modeText;
        public StatementViewHolder(View v) {
            super(v);
            view = v;
            nameText = (TextView) view.findViewById(R.id.userNameTextView);
            dateText = view.findViewById(R.id.dateTimeTxt);
            amountText = view.findViewById(R.id.amountTextView);
            statusText = view.findViewById(R.id.layout_account_statement_status);
            modeText = view.findViewById(R.id.layout_account_statement_mode);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        Log.d("on BindViewHolder", "loading cell");

        if(holder instanceof StatementViewHolder) {

            PaymentEntry entry = entries.get(position);
            // The stored status must be the exact name of a PaymentStatus constant. valueOf throws
            // IllegalArgumentException for any other text and NullPointerException for null.
            PaymentStatus status = PaymentStatus.valueOf(entry.getStatus());

            StatementViewHolder viewHolder = ((StatementViewHolder) holder);

            String name = entry.getPayerName();
            viewHolder.nameText.setText(name);

            String currency = "";
            if (entry.getCurrency() != null) {
                currency = entry.getCurrency();
            }
            // Currency and amount are joined with no separator, and a null currency leaves only
            // the amount.
            String amountWithCurrency = currency + entry.getAmount();

            viewHolder.amountText.setText(amountWithCurrency);
            viewHolder.modeText.setText(capitalizeWord(entry.getMode()));
            viewHolder.statusText.setText(status.toString());

            // Statuses other than CANCELLED, FAILED and SUCCESS fall through to black text.
            if (status == PaymentStatus.CANCELLED ||
                    status == PaymentStatus.FAILED
                    ) {
                viewHolder.statusText.setTextColor(context.getResources().getColor(R.color.red));
            } else if (status == PaymentStatus.SUCCESS) {
                viewHolder.statusText.setTextColor(context.getResources().getColor(R.color.green));
            } else {
                viewHolder.statusText.setTextColor(context.getResources().getColor(R.color.black_text));
            }

            String time = formatTimestamp(entry.getTimestamp());
            viewHolder.dateText.setText(time);
        }
        else if(holder instanceof FooterViewHolder){
            FooterViewHolder footerHolder = (FooterViewHolder)holder;
            // Each bind attaches a fresh listener, replacing the ones set when the holder was
            // created.
            footerHolder.loadMoreButton.setOnClickListener(new PaymentPageClickListener(context, footerHolder.progressBar,footerHolder.loadMoreButton, groupId, this));
        }

    }

    /**
     * Keeps the first character as given and lowercases the rest, so "CASH" becomes "Cash" and
     * "uPI" becomes "upi". Null or empty input gives "".
     */
    private String capitalizeWord(String word)
    {
        if(word==null || word.isEmpty()){
            return "";
        }
        return word.substring(0,1)+word.substring(1).toLowerCase();
    }

    // View type 1 is the load-more footer shown after the last entry of a long list
    @Override
    public int getItemViewType(int position) {
        if(position==entries.size()&&position>23){
            return 1;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // With 24 entries the count is 25 and position 24 is the footer. With 23 or fewer entries
        // there is no extra row.
        if (entries.size()>23){
            return entries.size()+1;
        }
        return entries.size();
    }



}
