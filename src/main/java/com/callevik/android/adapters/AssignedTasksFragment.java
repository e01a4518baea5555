/*
 * Fragment that shows a fixed list of four task status rows for one group. onCreate reads group,
 * contact and chat ids from the fragment arguments. onCreateView then builds the rows with
 * localized titles and subtitles and hands them, with the group id, to AssignedTasksAdapter in a
 * vertical RecyclerView with dividers. The adapter gets whatever groupId onCreate left behind, so
 * missing arguments reach it as null.
 */
package com.callevik.android.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util3.UiUtils;
import com.callevik.android.R;
import com.callevik.android.models.StatusModel;

import java.util.ArrayList;
import java.util.UUID;

public class AssignedTasksFragment extends BaseHiltFragment {
    private Context context;
    private UUID groupId, contactId, chatId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // The context is resolved before the argument check, so it is set even when the early
        // return below is taken.
        context = UiUtils.unwrapContext(getContext());
        if (bundle == null) {
            showMessage("Incomplete Information");
            return;
        }
        // If one value is not a UUID, the cast throws and is only printed. That assignment and any
        // after it are skipped, and those ids stay null.
        try {
            groupId = (UUID) bundle.getSerializable("groupId");
            contactId = (UUID)bundle.getSerializable("contactId");
            chatId = (UUID) bundle.getSerializable("chatId");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_assigned_tasks, container, false);

        RecyclerView fileGrid = rootView.findViewById(R.id.recycler_view);
        ArrayList<StatusModel> statusList = new ArrayList<>();

        // The first argument is a fixed key and the second is the localized display text. Every
        // status is created with 0 as its third argument.
        StatusModel status1 = new StatusModel("In Progress/Pending", getString(R.string.in_progress_pending), 0);
        status1.setSubText(getString(R.string.tasks_that_are_still_to_be_completed));

        StatusModel status2 = new StatusModel("Completed", getString(R.string.completed), 0);
        status2.setSubText(getString(R.string.tasks_that_are_successfully_completed));

        StatusModel status3 = new StatusModel("Expired", getString(R.string.expired), 0);
        status3.setSubText(getString(R.string.tasks_that_couldnot_be_finished_within_a_deadline));

        StatusModel status4 = new StatusModel("Declined/Aborted", getString(R.string.declined_aborted), 0);
        status4.setSubText(getString(R.string.tasks_that_were_aborted_declined_by_assignee));

        // The rows appear in the order they are added: pending, completed, expired, declined.
        statusList.add(status1);
        statusList.add(status2);
        statusList.add(status3);
        statusList.add(status4);

        AssignedTasksAdapter adapter = new AssignedTasksAdapter(context, groupId, statusList);


        // The divider takes the RecyclerView's own context, while the layout manager and adapter
        // use the unwrapped one from onCreate.
        fileGrid.setLayoutManager(new LinearLayoutManager(context));
        fileGrid.addItemDecoration(new DividerItemDecoration(fileGrid.getContext(), DividerItemDecoration.VERTICAL));
        fileGrid.setAdapter(adapter);
        return rootView;
    }
}
