/*
 * Shows the directories that can be imported into a group, fetched from the server for the group's
 * company. onCreate reads the "groupId" extra, loads that group from the local database, sets up
 * the list and toolbar, then calls loadDirectories, which the toolbar reload button also calls.
 * While a request is running the progress bar takes the reload button's place, and the callback
 * swaps them back and fills the list with a new DirectoryAdapter.
 */
package com.callevik.android;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.Jackson.DirectoryResult;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.adapters.DirectoryAdapter;
import com.callevik.android.di.component.activity.ActivityComponent;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.models.ModelGroup;
import api.ResultHandler;
import api.ApiClient;
import api.DirectoryApi;
import com.callevik.android.types.Preferences;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ImportDirectoryActivity extends BaseActivity {
    public DirectoryAdapter adapter;
    public RecyclerView recyclerView;
    public CardView cardView;
    public Button loadMoreButton;
    /**
     * Group id string taken from the launching intent; it is passed to every DirectoryAdapter and
     * must parse as a UUID for the lookup in onCreate.
     */
    String groupId;
    ImageButton reloadButton;
    ProgressBar progressBar;
    public LinearLayout groupMembersView;
    public LinearLayout loadMoreLayout;
    public ModelGroup group;
    private EventBus eventBus = EventBus.getDefault();
    /**
     * Stays null until a response has been parsed, so the adapter built in onCreate receives null.
     */
    List<DirectoryResult> directories = null;

    private void loadDirectories() {
        Preferences authHelper = new Preferences(ApplicationFile.getInstance());
        // Uses the group's own company id when it has one and otherwise falls back to the company
        // id stored in preferences.
        retrofit2.Call<SPResult> call =
                ApiClient.getInstance()
                        .createService(DirectoryApi.class).getImportableDirectories(group.getCompanyId() != null ? group.getCompanyId().toString() : preferences.getCompanyId().toString());

        // Shows the spinner in place of the reload button; both callbacks restore the button, so
        // it reappears whatever the outcome.
        progressBar.setVisibility(View.VISIBLE);
        reloadButton.setVisibility(View.GONE);

        ApiClient.enqueueWithCallback(call, null, new ResultHandler() {
            @Override
            public void onSuccess(SPResult spResult) {
                reloadButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError(SPResult spResult) {
                try {
                    progressBar.setVisibility(View.GONE);
                    reloadButton.setVisibility(View.VISIBLE);
                    // The payload arrives as an untyped object, so it is written back to JSON and
                    // read again as an ArrayList of DirectoryResult to get typed elements.
                    String s = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(spResult.getResponse());
                    directories = ApplicationFile.getInstance().getObjectMapper().readValue(s, new com.fasterxml.jackson.core.type.TypeReference<ArrayList<DirectoryResult>>() {
                    });
                    // A null or empty list leaves the current adapter in place and only shows a
                    // toast; a non-empty one replaces the adapter entirely rather than updating
                    // it.
                    if (directories != null && directories.size() > 0) {
                        adapter = new DirectoryAdapter(ImportDirectoryActivity.this, directories, groupId);
                        recyclerView.setAdapter(adapter);
                    } else {
                        ToastUtils.showToast(getString(R.string.no_importable_directories_found));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast(getString(R.string.no_importable_directories_found));
                }
            }

        });
    }

    @Override
    protected void injectDependencies(ActivityComponent activityComponent) {
        activityComponent.inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.import_directory);
        Toolbar mToolbar = (Toolbar) findViewById(R.id.groupMemberToolbar);
        groupMembersView = (LinearLayout) findViewById(R.id.groupMembersView);
        cardView = (CardView) findViewById(R.id.cardView);
        recyclerView = (RecyclerView) findViewById(R.id.groupMemberList);
        loadMoreLayout = (LinearLayout) findViewById(R.id.loadMoreLayout);
        loadMoreButton = (Button) findViewById(R.id.loadMoreButton);
        progressBar = (ProgressBar) mToolbar.findViewById(R.id.progress_bar);

        reloadButton = (ImageButton) mToolbar.findViewById(R.id.reloadListButton);
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDirectories();
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(ImportDirectoryActivity.this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // UUID.fromString throws if the extra is missing or not a UUID, so the activity has to be
        // started with a valid "groupId".
        groupId = getIntent().getStringExtra("groupId");
        group = databaseManager.getGroupRepository().getGroupById(UUID.fromString(groupId));
        // Gives the list an adapter before any data has loaded; loadDirectories swaps in a new one
        // once a non-empty result is parsed.
        adapter = new DirectoryAdapter(ImportDirectoryActivity.this, directories, groupId);
        recyclerView.setLayoutManager(manager);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.import_directory);
        recyclerView.setNestedScrollingEnabled(false);

        // Starts the first fetch only after the views and group are set, since the request reads
        // group and the callbacks touch progressBar, reloadButton and recyclerView.
        loadDirectories();

    }
}
