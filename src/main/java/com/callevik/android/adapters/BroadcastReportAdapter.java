/*
 * Lists broadcast report results, one row per result, each showing the result's comments, user
 * name and a date line. The adapter keeps the list it was given and reads it on every bind and
 * count. It reads the application preferences and a cell height dimension at construction. A
 * nested view holder looks up the row views once, and onBindViewHolder fills them.
 */
package com.callevik.android.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util3.UiUtils;

import com.callevik.android.Jackson.BroadcastReportResult;
import com.callevik.android.R;
import com.callevik.android.types.Preferences;
import com.callevik.android.ApplicationFile;

import java.util.ArrayList;
import java.util.List;

public class BroadcastReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<BroadcastReportResult> reports = new ArrayList<>();
    Context context;
    int cellHeight;
    Preferences preferences;

    public BroadcastReportAdapter(Context context, List<BroadcastReportResult> reports) {
        this.context = context;
        this.reports = reports;
        preferences = ApplicationFile.getInstance().getPreferences();
        cellHeight = (int) context.getResources().getDimension(R.dimen.group_member_cell_height);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d("onCreateViewHolder ", "on CreateView Holder Called");
        // The inflater is built from the unwrapped parent context rather than from
        // parent.getContext() directly.
        LayoutInflater inflater = LayoutInflater.from(UiUtils.unwrapContext(parent.getContext()));
        View v = inflater.inflate(R.layout.broadcast_report_adpater, parent, false);
        BroadcastReportViewHolder viewHolder= new BroadcastReportViewHolder(v, this);
        cellHeight = viewHolder.height;
        return viewHolder;
    }

    /**
     * As an inner, non-static class, each holder carries a reference to the enclosing adapter
     * instance.
     */
    class BroadcastReportViewHolder extends RecyclerView.ViewHolder {

        public View view;
        TextView nameText, dateText, commentsText;
        public int height;
        public BroadcastReportViewHolder(View v, BroadcastReportAdapter adapter) {
            super(v);
            view = v;
            // The field names do not match the layout ids: commentsText is the view with id
            // userNameTextView and nameText is the view with id amountTextView. Comments and user
            // name therefore land in those two views.
            commentsText = (TextView) view.findViewById(R.id.userNameTextView);
            dateText = view.findViewById(R.id.dateTimeTxt);
            nameText = view.findViewById(R.id.amountTextView);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        Log.d("on BindViewHolder", "loading cell");

        BroadcastReportViewHolder viewHolder = ((BroadcastReportViewHolder) holder);
        // position indexes reports directly because there is no header or footer row, matching
        // getItemCount, which is just the list size.
        BroadcastReportResult result = reports.get(position);
        viewHolder.commentsText.setText(result.getComments());
        viewHolder.nameText.setText(result.getUserName());
        viewHolder.dateText.setText("17-09-2016");

    }

    @Override
    public int getItemCount() {
        return reports.size();
    }
}
