/*
 * Lists the tasks of one group, either the tasks the user created or all of the group's tasks,
 * with a search filter on top. onCreate reads the group id from the "groupId" argument. loadTasks
 * refills the shared tasks list from the task DAO, then filterTasks passes a filtered copy to the
 * adapter. The list reloads on resume and on every TaskHolder event from EventBus, and
 * SearchTextValue events replace the search text. The floating button opens task creation for the
 * same group.
 */
package com.callevik.android.Fragments;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.events.TaskHolder;
import app.util.Checks;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.callevik.android.AppColors;
import com.callevik.android.R;
import com.callevik.android.adapters.MyCreatedTaskAdapter;
import com.callevik.android.dto.ModelTask;
import com.callevik.android.ui.main.task.CreateTaskActivity;
import com.callevik.android.ui.search.SearchTextValue;
import com.callevik.android.widgets.EmptyRecyclerView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.UUID;

import de.greenrobot.event.EventBus;

public class MyCreatedTaskFragment extends InjectableFragment {

    @BindView(R.id.created_by_me_button)
    Button createdByMeButton;
    @BindView(R.id.empty_recycler_view)
    EmptyRecyclerView emptyRecyclerView;
    @BindView(R.id.fab)
    FloatingActionButton mFab;
    MyCreatedTaskAdapter taskAdapter;
    /**
     * Holds the unfiltered result of the last load; after that, the adapter only receives filtered
     * copies built from it.
     */
    ArrayList<ModelTask> tasks = new ArrayList<>();


    /**
     * The two filter modes are 0 and 1. filterMode starts at created-by-me, but onCreateView
     * switches it to all tasks before the first load.
     */
    private final int createdByMeFilter = 0;
    private UUID groupId;


    @BindView(R.id.all_task_button)
    Button allTaskButton;
    private final int allTasksFilter = 1;
    int filterMode = createdByMeFilter;
    /**
     * The last search text is kept here so reloads reapply it. The empty string matches every
     * task, because contains("") is always true.
     */
    String searchQuery = "";

    public MyCreatedTaskFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        // Without arguments groupId stays null, and loadTasks then never queries, leaving the list
        // empty.
        if (arg == null) {
            showLongToast("Incomplete Information");
        } else {
            try {
                // A stored value that is not a UUID throws ClassCastException here; it is caught,
                // and groupId stays null.
                groupId = ((UUID) arg.getSerializable("groupId"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private void reloadTasks() {
        loadTasks(filterMode);
    }


    /**
     * Any mode other than createdByMeFilter loads all tasks. tasks.clear runs before the query, so
     * a SQLException leaves the list empty rather than stale.
     */
    private void loadTasks(int mode) {
        try {
            if (Checks.isNotNull(groupId)) {
                if (mode == createdByMeFilter) {
                    tasks.clear();
                    ArrayList<ModelTask> tasksFromDb = (ArrayList<ModelTask>) vhComponent.getTaskDao().getCreatedByMeTasks(groupId);
                    tasks.addAll(tasksFromDb);
                } else {
                    tasks.clear();
                    ArrayList<ModelTask> tasksFromDb = (ArrayList<ModelTask>) vhComponent.getTaskDao().getAllTasks(groupId);
                    tasks.addAll(tasksFromDb);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Runs even when nothing was queried or the query failed, so the adapter always shows the
        // current list with the current search applied.
        filterTasks(searchQuery);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_mycreated_task, container, false);
        ButterKnife.bind(this, view);

        // Registered here and again in onStart only if not yet registered, so the subscriber is
        // never registered twice. onStop unregisters.
        EventBus.getDefault().register(this);

        // The adapter exists only from here on, so filterTasks calls before onCreateView just
        // store the search text.
        taskAdapter = new MyCreatedTaskAdapter(getContext(), groupId, tasks);
        emptyRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        emptyRecyclerView.addItemDecoration(new androidx.recyclerview.widget.DividerItemDecoration(
                emptyRecyclerView.getContext(), DividerItemDecoration.VERTICAL));

        emptyRecyclerView.setAdapter(taskAdapter);
        emptyRecyclerView.showSchedulerEmptyView(R.string.empty_task_conversation_create_task, R.drawable.ic_group_9535,
                R.string.empty_task_conversation_substring);

        filterMode = allTasksFilter;

        loadTasks(allTasksFilter);

        setupFilterButtons();

        mFab.setBackgroundTintList(ColorStateList.valueOf(AppColors.getColor("PC_500")));
        mFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreateTaskActivity.startForGroup(requireActivity(), groupId);
            }
        });

        return view;
    }

    public void setupFilterButtons() {
        createdByMeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button acts only when it changes the mode, so repeated taps on the active
                // filter do not reload.
                if (filterMode == allTasksFilter) {
                    filterMode = createdByMeFilter;
                    updateFilterButtons(filterMode);
                    loadTasks(filterMode);
                }
            }
        });
        allTaskButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filterMode == createdByMeFilter) {
                    filterMode = allTasksFilter;
                    updateFilterButtons(filterMode);
                    loadTasks(allTasksFilter);
                }
            }
        });
    }

    /**
     * The parameter shadows the field. The selected filter's button gets the green drawable and
     * green text, and the other gets white with grey text.
     */
    private void updateFilterButtons(int filterMode) {

        if (filterMode == createdByMeFilter) {
            createdByMeButton.setBackground(getContext().getResources().getDrawable(R.drawable.circular_green));
            createdByMeButton.setTextColor(getContext().getResources().getColor(R.color.Green600));
            allTaskButton.setBackground(getContext().getResources().getDrawable(R.drawable.circular_white));
            allTaskButton.setTextColor(getContext().getResources().getColor(R.color.GreyAlpha70));
        } else {
            createdByMeButton.setBackground(getContext().getResources().getDrawable(R.drawable.circular_white));
            createdByMeButton.setTextColor(getContext().getResources().getColor(R.color.GreyAlpha70));
            allTaskButton.setBackground(getContext().getResources().getDrawable(R.drawable.circular_green));
            allTaskButton.setTextColor(getContext().getResources().getColor(R.color.Green600));
        }
    }

    public void onEventMainThread(SearchTextValue searchTextValue) {
        if (searchTextValue != null) {
            filterTasks(searchTextValue.getValue());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        emptyRecyclerView.updateEmptyState();
        // Reloads in the current mode, picking up tasks changed while the fragment was paused.
        reloadTasks();
    }


    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        // Events posted while stopped are not received; the reload in onResume catches up
        // afterwards.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("", "");
    }

    /**
     * Matching is a case-insensitive substring test. For example, the search "rep" keeps a task
     * named "Weekly Report" and drops "Budget".
     */
    public void filterTasks(String searchText) {
        searchQuery = searchText;
        ArrayList<ModelTask> filteredTasks = new ArrayList<>();
        if (Checks.isNotNull(tasks))
            for (ModelTask task : tasks) {
                if (task.getName().toLowerCase().contains(searchText.toLowerCase())) {
                    filteredTasks.add(task);
                }
            }
        if (taskAdapter != null) {
            taskAdapter.setTasks(filteredTasks);
            taskAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Any TaskHolder event reloads with the current mode and search text; the event's contents are
     * not read.
     */
    public void onEventMainThread(TaskHolder event) {
        reloadTasks();
    }
}
