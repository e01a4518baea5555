/*
 * RecyclerView adapter that lists tasks for one group. Each row is cleared, then bound by
 * MyCreatedTaskViewHolder. Tapping a row opens MyTaskSubmissionActivity with the group id and task
 * id passed as strings.
 */
package com.callevik.android.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.util.Checks;
import app.util3.UiUtils;
import com.callevik.android.R;
import com.callevik.android.dto.ModelTask;
import com.callevik.android.ui.main.task.MyTaskSubmissionActivity;

import java.util.ArrayList;
import java.util.UUID;

public class MyCreatedTaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    public ArrayList<ModelTask> tasks;
    UUID groupId;
    public MyCreatedTaskAdapter(Context context, UUID groupId, ArrayList<ModelTask> tasks) {
        this.tasks = tasks;
        this.context = context;
        this.groupId = groupId;
    }

    @Override
    public int getItemCount() {
        // A null or empty task list yields zero rows.
        if(Checks.hasItems(tasks)) {
            return tasks.size();
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyCreatedTaskViewHolder(
                LayoutInflater.from(UiUtils.unwrapContext(parent.getContext())).inflate(R.layout.list_item_mycreated_task, parent, false), parent.getContext()
        );
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        MyCreatedTaskViewHolder viewHolder = (MyCreatedTaskViewHolder) holder;
        // Clearing first keeps a recycled holder from showing fields from its previous task that
        // the new task does not set.
        viewHolder.clearView();
        viewHolder.bindView(tasks.get(position), position);
        // The click reads tasks at the position captured when the row was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, MyTaskSubmissionActivity.class);
                // groupId must be non-null here, or toString throws when the row is tapped.
                i.putExtra("groupId", groupId.toString());
                i.putExtra("taskId", tasks.get(position).getTaskId().toString());
                context.startActivity(i);
            }
        });
    }

    /**
     * The list is swapped without any notify call, so the caller must refresh the RecyclerView.
     */
    public void setTasks(ArrayList<ModelTask> tasks) {
        this.tasks = tasks;
    }
}
