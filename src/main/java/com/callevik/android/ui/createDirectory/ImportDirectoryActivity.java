/*
 * Lists directories that can be imported into a group. onCreate wires the toolbar, recycler view
 * and reload button, looks the group up by the intent's groupId and starts loadDirectories, which
 * requests the importable directories for the group's company. The handler's onError branch reads
 * the response as a list of DirectoryResult and, when the list is non-empty, attaches a new
 * ImportDirectoryAdapter. The reload button repeats the same request.
 */
package com.callevik.android.ui.createDirectory;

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

import app.util3.UiUtils;

import api.ApiClient;
import api.DirectoryApi;
import api.ResultHandler;

import com.fasterxml.jackson.core.type.TypeReference;

import de.greenrobot.event.EventBus;

import retrofit2.Call;

import com.callevik.android.Jackson.DirectoryResult;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.R;
import com.callevik.android.adapters.ImportDirectoryAdapter;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.types.Preferences;
import com.callevik.android.ApplicationFile;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ImportDirectoryActivity extends BaseImportDirectoryActivity {
    public LinearLayout membersContainer;
    public CardView cardView;
    public RecyclerView recyclerView;
    public LinearLayout loadMoreLayout;
    public ModelGroup group;
    public Button loadMoreButton;
    ProgressBar progressBar;
    /**
     * Stays null until a response is parsed, so the adapter built in onCreate gets a null list.
     */
    List<DirectoryResult> directories = null;
    public ImportDirectoryAdapter adapter;
    ImageButton reloadButton;
    String groupId;
    private EventBus eventBus = EventBus.getDefault();

    private void loadDirectories() {
        new Preferences(ApplicationFile.getInstance());
        DirectoryApi directoryApi = ApiClient.getInstance().createService(DirectoryApi.class);

        // Falls back to the company id in the inherited preferences when the group has none; that
        // string must be a valid UUID, and group must already be loaded by onCreate.
        UUID companyId = group.getCompanyId() != null ? group.getCompanyId() : UUID.fromString(preferences.getCompanyId());

        Call<SPResult> getUserCall = directoryApi.getImportableDirectories(companyId.toString());
        // Progress shows and reload hides while the request is pending; both handlers swap them
        // back.
        progressBar.setVisibility(View.VISIBLE);
        reloadButton.setVisibility(View.GONE);

        ApiClient.enqueueWithCallback(getUserCall, null, new ResultHandler() {
            @Override
            public void onSuccess(SPResult result) {
                // onSuccess only restores the toolbar views and does not read the response.
                reloadButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError(SPResult result) {
                try {
                    progressBar.setVisibility(View.GONE);
                    reloadButton.setVisibility(View.VISIBLE);

                    // Writes the response back to JSON text and reads it as a list of
                    // DirectoryResult. A parse failure is logged and shows the same message as an
                    // empty list.
                    String responseJson = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(result.getResponse());
                    directories = ApplicationFile.getInstance().getObjectMapper().readValue(responseJson, new TypeReference<ArrayList<DirectoryResult>>() {
                    });

                    // Each non-empty response builds a new adapter with this group's id and
                    // replaces the one on the recycler view; an empty or null list leaves the
                    // current adapter and shows a toast.
                    if (directories != null && directories.size() > 0) {
                        adapter = new ImportDirectoryAdapter(ImportDirectoryActivity.this, directories, groupId);
                        recyclerView.setAdapter(adapter);
                    } else
                        UiUtils.showShortToast(getString(R.string.no_importable_directories_found));
                } catch (Exception e) {
                    e.printStackTrace();
                    UiUtils.showShortToast(getString(R.string.no_importable_directories_found));
                }
            }

        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.import_directory);
        Toolbar toolbar = findViewById(R.id.groupMemberToolbar);
        membersContainer = findViewById(R.id.groupMembersView);
        cardView = findViewById(R.id.cardView);
        recyclerView = findViewById(R.id.groupMemberList);
        loadMoreLayout = findViewById(R.id.loadMoreLayout);
        loadMoreButton = findViewById(R.id.loadMoreButton);
        progressBar = toolbar.findViewById(R.id.progress_bar);
        reloadButton = toolbar.findViewById(R.id.reloadListButton);
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadDirectories();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(ImportDirectoryActivity.this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        groupId = getIntent().getStringExtra("groupId");
        // The group comes from the local repository, and loadDirectories reads its company id, so
        // this lookup must come before the first load.
        group = sessionManager.getGroupRepository().getGroup(UUID.fromString(groupId));

        // This adapter is built with the still-null list and is not set on the recycler view; only
        // loadDirectories attaches one.
        adapter = new ImportDirectoryAdapter(this, directories, groupId);
        recyclerView.setLayoutManager(layoutManager);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.import_directory);

        recyclerView.setNestedScrollingEnabled(false);

        // The first load runs at startup, and later ones come from the reload button.
        loadDirectories();
    }

    @Override
    public String getScreenName() {
        return "ImportDirectoryActivity";
    }
}
