/*
 * Adapter for the strip of members already selected. Every position resolves to view type 1, so
 * each row inflates selected_member_view into a SelectedMemberViewHolder that shares the adapter's
 * listener. Binding clears the name and then binds the member.
 */
package com.callevik.android.forwardMessage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.Checks;

import com.callevik.android.R;

import java.util.List;

public class SelectedMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    /**
     * Kept as passed; read on every count, type and bind call.
     */
    List<SelectedMember> members;
    SelectedMemberListener listener;

    public SelectedMemberAdapter(Context context, List<SelectedMember> members, SelectedMemberListener listener){
        this.context = context;
        this.members = members;
        this.listener = listener;
    }

    /**
     * The entity type is switched on directly, so every entry and its type must be non-null;
     * switching on a null string throws NullPointerException.
     */
    @Override
    public int getItemViewType(int position) {
        // Every entity type currently shares the same view type.
        switch (members.get(position).getEntityType()){
            case "MODEL_GROUP" : return 1;
            case "MODEL_CONTACT" : return 1;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if(holder.getItemViewType() != 1){
            SelectedMemberViewHolder memberViewHolder = ((SelectedMemberViewHolder) holder);
            memberViewHolder.clearView();
            memberViewHolder.bind(members.get(position));
        } else {
            SelectedMemberViewHolder memberViewHolder = ((SelectedMemberViewHolder) holder);
            memberViewHolder.clearView();
            memberViewHolder.bind(members.get(position));
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        SelectedMemberViewHolder viewHolder;
        View view;
        // Only a view type other than 1 would use forward_selected_view; since getItemViewType
        // returns 1, selected_member_view is the layout inflated.
        if(viewType != 1){
            view = LayoutInflater.from(context).inflate(R.layout.forward_selected_view, parent, false);
            viewHolder = new SelectedMemberViewHolder(view, context, listener);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.selected_member_view, parent, false);
            viewHolder = new SelectedMemberViewHolder(view, context, listener);
        }
        return  viewHolder;
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows.
        return Checks.isEmptyList(members)? 0 : members.size();
    }

}
