/*
 * RecyclerView adapter listing members a message can be forwarded to. Every position resolves to
 * view type 1, so each row inflates forward_selected_view into a ForwardMemberViewHolder. Each
 * holder gets the adapter's listener and its multi-select and show-selection flags. Binding clears
 * the recycled row and then binds the member at that position. List changes from a precomputed
 * DiffUtil result are applied through dispatchDiff.
 */
package com.callevik.android.forwardMessage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.util.Checks;

import com.callevik.android.R;

import java.util.List;

public class ForwardMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    /**
     * Kept exactly as passed; the adapter reads it on every count, type and bind call.
     */
    List<SelectedMember> members;
    ForwardMemberListener listener;
    boolean multiSelect;

    boolean showSelection;

    public ForwardMemberAdapter(Context context, List<SelectedMember> members, ForwardMemberListener listener, boolean multiSelect, boolean showSelection){
        this.context = context;
        this.members = members;
        this.listener = listener;
        this.multiSelect = multiSelect;
        this.showSelection = showSelection;
    }

    @Override
    public int getItemViewType(int position) {

        // Guards against an empty list or a null entry before the entity type is read; both cases
        // fall through to type 1.
        if (Checks.hasItems(members) && Checks.isNotNull(members.get(position))) {

            String entityType = members.get(position).getEntityType();

            // Every entity type currently shares the same view type.
            switch (entityType){
                case "MODEL_GROUP" : return 1;
                case "MODEL_CONTACT" : return 1;
            }

        }
        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // clearView runs before bind so that a recycled holder does not keep the previous member's
        // selection icon or name.
        if(holder.getItemViewType() != 1){
            BaseMemberViewHolder memberViewHolder = ((BaseMemberViewHolder) holder);
            memberViewHolder.clearView();
            memberViewHolder.bind(members.get(position));
        } else {
            BaseMemberViewHolder memberViewHolder = ((BaseMemberViewHolder) holder);
            memberViewHolder.clearView();
            memberViewHolder.bind(members.get(position));
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ForwardMemberViewHolder viewHolder;
        View view;
        if(viewType != 1){
            view = LayoutInflater.from(context).inflate(R.layout.forward_selected_view, parent, false);
            viewHolder = new ForwardMemberViewHolder(view, context, listener, multiSelect, showSelection);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.forward_selected_view, parent, false);
            viewHolder = new ForwardMemberViewHolder(view, context, listener, multiSelect, showSelection);
        }
        return  viewHolder;
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows.
        return Checks.isEmptyList(members)? 0 : members.size();
    }

    /**
     * Applies a DiffUtil result computed elsewhere, for example with SelectedMemberDiffCallback,
     * so that only changed rows rebind. The result must describe the change to the list the
     * adapter now holds.
     */
    public void dispatchDiff(DiffUtil.DiffResult diffResult) {
        diffResult.dispatchUpdatesTo(this);
    }

}
