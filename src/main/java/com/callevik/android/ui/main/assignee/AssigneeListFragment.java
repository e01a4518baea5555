/*
 * Fragment that shows a selectable assignee list, optionally with a syncing notice. Its lists and
 * the notice flag come in through the constructor, not through arguments. When the view is created
 * it adds a vertical divider, an AssigneeAdapter over those same list objects, and a linear layout
 * manager. Selection changes made in the adapter therefore land directly in the caller's
 * selectedAssignees list.
 */
package com.callevik.android.ui.main.assignee;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.R;

import app.util3.UiUtils;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class AssigneeListFragment extends Fragment {

    ArrayList<AssigneeList> assignees;
    ArrayList<AssigneeList> selectedAssignees;
    Context context;
    RecyclerView assigneeRecyclerView;
    /**
     * Boxed flag read by updateSyncingVisibility; a null value would fail on unboxing there.
     */
    Boolean showSyncingText;
    TextView syncingTextView;



    /**
     * No-argument form: null context, no syncing notice and two new empty lists, so an instance
     * made this way shows an empty list.
     */
    public AssigneeListFragment() {
        this(null, false, new ArrayList<AssigneeList>(), new ArrayList<AssigneeList>());
    }

    @SuppressLint("ValidFragment")
    public AssigneeListFragment(Context context, Boolean showSyncingText, ArrayList<AssigneeList> assignees, ArrayList<AssigneeList> selectedAssignees) {
        this.assignees = assignees;
        this.selectedAssignees = selectedAssignees;
        this.context = context;
        this.showSyncingText = showSyncingText;
    }

    /**
     * Must run after onCreateView has set syncingTextView; before that the field is null.
     */
    public void updateSyncingVisibility() {
        if(showSyncingText) {
            syncingTextView.setVisibility(View.VISIBLE);
        } else {
            syncingTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.assignee_list, container, false);
        assigneeRecyclerView = v.findViewById(R.id.assigneeSelectionRecyclereView);
        syncingTextView = v.findViewById(R.id.syncingText);
        assigneeRecyclerView.addItemDecoration(new DividerItemDecoration(UiUtils.unwrapContext(assigneeRecyclerView.getContext()),
                LinearLayoutManager.VERTICAL));
        updateSyncingVisibility();
        // The adapter casts this context to ActivityAssignee on each tap, so it must resolve to
        // that activity.
        AssigneeAdapter adapter = new AssigneeAdapter(UiUtils.unwrapContext(getContext()), assignees, selectedAssignees);
        assigneeRecyclerView.setAdapter(adapter);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(UiUtils.unwrapContext(getContext()));
        assigneeRecyclerView.setLayoutManager(layoutManager);
        return v;
    }
}
