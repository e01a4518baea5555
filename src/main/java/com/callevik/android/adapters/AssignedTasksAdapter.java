/*
 * Shows a list of task status models as rows and, when a row is tapped, opens the chat status
 * screen for that task. The adapter keeps the caller's list by reference, so the item count and
 * bound data follow whatever that list holds at the time. Each tap serializes the tapped status to
 * JSON with the application's shared object mapper and passes it, along with the group id as a
 * string, in the launching intent.
 */
package com.callevik.android.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.callevik.android.R;
import com.callevik.android.models.StatusModel;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.chat.ChatStatusActivity;

import java.util.ArrayList;
import java.util.UUID;

public class AssignedTasksAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList<StatusModel> statuses;
    Context context;
    UUID groupId;

    public AssignedTasksAdapter(Context context,UUID groupId, ArrayList<StatusModel> statuses) {
        this.statuses = statuses;
        this.context = context;
        this.groupId = groupId;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ((AssignedTasksViewHolder) holder).clearView();
        ((AssignedTasksViewHolder) holder).bindView(statuses.get(position), position);
        // A new listener is attached on each bind, and it captures the position of that bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ChatStatusActivity.class);
                // groupId must be non-null, because calling toString on null throws when the row
                // is tapped.
                intent.putExtra("groupId", groupId.toString());
                String taskStatus = null;
                try {
                    taskStatus = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(statuses.get(position));
                } catch (JsonProcessingException e) {
                    e.printStackTrace();
                }
                // If serialization threw, taskStatus is still null here and the activity starts
                // with a null "taskStatus" extra.
                intent.putExtra("taskStatus", taskStatus);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AssignedTasksViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_assigned_task, parent, false), parent.getContext());
    }

    @Override
    public int getItemCount() {
        return statuses.size();
    }
}
