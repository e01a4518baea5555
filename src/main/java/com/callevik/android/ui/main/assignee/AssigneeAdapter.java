/*
 * Lists assignees in a RecyclerView, one row per entry, with the name, a letter avatar and a check
 * mark on selected rows. Tapping a row flips its selected flag and adds it to, or removes it from,
 * the selectedAssignees list. It then redraws every row and passes the selection to the hosting
 * ActivityAssignee. Both lists are kept by reference, so the caller's own list objects change as
 * the user taps.
 */
package com.callevik.android.ui.main.assignee;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.R;

import app.util3.MediaImageLoader;

import java.util.ArrayList;

public class AssigneeAdapter extends RecyclerView.Adapter<AssigneeAdapter.AssigneeViewHolder> {
    /**
     * Backing list whose order defines row positions; getItemCount is its size.
     */
    ArrayList<AssigneeList> assignees;
    /**
     * Selected subset, changed in place on each tap; it is the same list object the constructor
     * received.
     */
    ArrayList<AssigneeList> selectedAssignees;
    Context context;
    private LayoutInflater inflater;

    /**
     * The context must be an ActivityAssignee, because updateSelection casts it to one on every
     * tap.
     */
    public AssigneeAdapter(Context context, ArrayList<AssigneeList> assignees, ArrayList<AssigneeList> selectedAssignees) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.assignees = assignees;
        this.selectedAssignees = selectedAssignees;

    }


    @Override
    public void onBindViewHolder(final AssigneeViewHolder holder, final int position) {
        String name = assignees.get(position).getName();
        holder.nameTextView.setText(name);

        // A null selected flag counts as unselected, so the check mark is hidden.
        if(assignees.get(position).getSelected() != null && assignees.get(position).getSelected().booleanValue()) {
            holder.selectedImageView.setVisibility(View.VISIBLE);
        } else {
            holder.selectedImageView.setVisibility(View.GONE);
        }

        MediaImageLoader.setLetterImage(holder.avatarImageView, name);

        holder.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a selected row deselects it; tapping any other row, including one whose
                // flag is null, selects it.
                if(assignees.get(position).getSelected() != null && assignees.get(position).getSelected().booleanValue()) {
                    assignees.get(position).setSelected(Boolean.FALSE);
                    // remove(Object) drops the first entry equal to this one by AssigneeList's
                    // equals.
                    selectedAssignees.remove(assignees.get(position));
                    holder.selectedImageView.setVisibility(View.GONE);
                    updateSelection();
                } else {
                    assignees.get(position).setSelected(Boolean.TRUE);
                    selectedAssignees.add(assignees.get(position));
                    holder.selectedImageView.setVisibility(View.VISIBLE);
                    updateSelection();
                }
            }
        });
    }

    @Override
    public AssigneeAdapter.AssigneeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.assignee_item, parent, false);
        AssigneeAdapter.AssigneeViewHolder holder = new AssigneeAdapter.AssigneeViewHolder(v);
        return holder;
    }

    /**
     * Rebinds all rows, then hands the current selection to the activity; a context that is not an
     * ActivityAssignee throws ClassCastException here.
     */
    public void updateSelection() {
        this.notifyDataSetChanged();
        ((ActivityAssignee) context).showSelectedAssignees(selectedAssignees);
    }


    @Override
    public int getItemCount() {
        return assignees.size();

    }

    /**
     * Caches the row's views from assignee_item once, so binding a recycled row does no lookups.
     */
    public class AssigneeViewHolder extends RecyclerView.ViewHolder {
        TextView nameTextView;
        ImageView avatarImageView;
        ImageView selectedImageView;
        RelativeLayout rowLayout;


        public AssigneeViewHolder(View itemView) {
            super(itemView);
            nameTextView = itemView.findViewById(R.id.assignee_name);
            selectedImageView = itemView.findViewById(R.id.selectedImageView);
            avatarImageView = itemView.findViewById(R.id.assignee_ImgVw);
            rowLayout = itemView.findViewById(R.id.assigneeRelativeLayout);
        }
    }
}
