/*
 * Shows one row per SearchQuery, with a date row layout when the query's schema property
 * description is "timestamp" and the default filter row for all others. Each holder gets the whole
 * query list, the activity, the delete listener, the filter id and its position, and reads its own
 * entry from the list. The list is kept by reference, so the caller's edits show after a notify.
 */
package com.callevik.android.ui.filter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.util.Checks;

import com.callevik.android.R;
import com.callevik.android.models.ModelForm;
import com.callevik.android.ui.delete.DeleteChatsListener;
import com.callevik.android.ui.search.SearchQuery;
import com.callevik.android.viewholders.DefaultFormFilterViewHolder;
import com.callevik.android.viewholders.TimeStampFormFilterViewHolder;

import java.util.ArrayList;
import java.util.UUID;

public class FormFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    ArrayList<SearchQuery> searchQueries;
    Activity activity;
    ModelForm modelForm;
    /**
     * Passed unchanged to every holder on bind.
     */
    private final UUID filterId;
    DeleteChatsListener listener;

    public FormFilterAdapter(Activity activity, ArrayList<SearchQuery> searchQueries, UUID filterId, DeleteChatsListener listener) {
        this.activity = activity;
        this.searchQueries = searchQueries;
        this.filterId = filterId;
        this.listener=listener;
    }

    @Override
    public int getItemViewType(int position) {
        // 0 picks the default row and 1 the timestamp row; out-of-range or null entries and an
        // empty description give 0.
        int viewType=0;
        if(isValidPosition(position))
        {
            String type= searchQueries.get(position).getModelSchemaProperty().getDescription();
            if(Checks.isNotEmpty(type))
            {
                // The match is exact and case-sensitive, so "Timestamp" gives the default row.
                if(type.equals("timestamp"))
                {
                    viewType=1;
                }
            }
        }
        return viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder recyclerViewHolder, int position) {
        try{
            // Holders are cleared before binding so a recycled row drops its old values; any
            // exception while binding is printed and the row is left as it stands.
            if (recyclerViewHolder.getItemViewType() == 1) {
                ((TimeStampFormFilterViewHolder) recyclerViewHolder).clearView();
                ((TimeStampFormFilterViewHolder) recyclerViewHolder).bind(searchQueries, activity,listener,filterId,position);

            } else {
                ((DefaultFormFilterViewHolder) recyclerViewHolder).clearView();
                ((DefaultFormFilterViewHolder) recyclerViewHolder).bindFilter(searchQueries, activity,listener,filterId,position);
            }
        }catch (Exception e){e.printStackTrace();}

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Views are inflated with the activity as context, not the parent's.
        if (viewType == 1) {
            View view = LayoutInflater.from(activity)
                    .inflate(R.layout.custom_date_filter_entity, viewGroup, false);
            return new TimeStampFormFilterViewHolder(view);
        } else {
            View view = LayoutInflater.from(activity)
                    .inflate(R.layout.custom_filter_entity, viewGroup, false);
            return new DefaultFormFilterViewHolder(view);
        }
    }
    private boolean isValidPosition(int position)
    {
        return position>=0 && position<searchQueries.size() && searchQueries.get(position)!=null;
    }
    @Override
    public int getItemCount() {
        // searchQueries must be non-null; it is not checked here.
        return searchQueries.size();
    }
    public void setModelForm(ModelForm modelForm)
    {
        this.modelForm=modelForm;
    }
}
