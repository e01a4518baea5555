/*
 * Shows a list of StatusModel entries in a RecyclerView, one AssignedTasksViewHolder per row, and
 * opens MyTaskStatusActivity when a row is tapped. The tap handler turns the tapped status and the
 * task given at construction into JSON with the application's shared ObjectMapper. It sends both
 * as string extras, along with the group id when one is set. The statusModels list is kept by
 * reference and read by getItemCount, binding and the click handler alike.
 */
package com.callevik.android.ui.main.task;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.callevik.android.R;
import com.callevik.android.adapters.AssignedTasksViewHolder;
import com.callevik.android.dto.ModelTask;
import com.callevik.android.models.StatusModel;
import com.callevik.android.ApplicationFile;

import app.util.Checks;

import java.util.ArrayList;
import java.util.UUID;

public class AssignedTasksAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {

    Context context;
    public ArrayList<StatusModel> statusModels;
    UUID groupId;
    ModelTask createdTask;

    public AssignedTasksAdapter(Context context, UUID groupId, ArrayList<StatusModel> statusModels, ModelTask createdTask) {
        this.statusModels = statusModels;
        this.context = context;
        this.groupId = groupId;
        this.createdTask = createdTask;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AssignedTasksViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_assigned_task, parent, false), parent.getContext());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AssignedTasksViewHolder assignedTasksViewHolder = (AssignedTasksViewHolder) holder;
        // RecyclerView reuses holders across positions, so the holder is cleared before the new
        // row's data is bound.
        assignedTasksViewHolder.clearView();
        assignedTasksViewHolder.bindView(statusModels.get(position), position);
        // The click handler uses the position captured at bind time, not the holder's current
        // adapter position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MyTaskStatusActivity.class);
                if (groupId != null)
                    intent.putExtra("groupId", groupId.toString());
                // Both extras start as null and stay null if the input is null or serialization
                // throws; the activity is still started with those null extras.
                String status = null;
                String myTaskCreated=null;
                try {
                    if (Checks.hasItems(statusModels) && Checks.isNotNull(statusModels.get(position))) {
                        status = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(statusModels.get(position));
                    }
                    if(Checks.isNotNull(createdTask))
                        myTaskCreated = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(createdTask);
                } catch (JsonProcessingException e) {
                    e.printStackTrace();
                }

                intent.putExtra("taskStatus", status);
                intent.putExtra("myTaskCreated", myTaskCreated);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // statusModels must not be null here, because size is called on it directly.
        return statusModels.size();
    }
}
