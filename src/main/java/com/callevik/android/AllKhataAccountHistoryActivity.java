/*
 * Lists a group's ledger totals fetched from LedgerService and opens the ledger of a tapped entry.
 * The group id comes from the launching intent. loadEntries requests the totals, swaps the
 * toolbar's reload button for a progress bar while the call runs, and refills the entries list
 * behind the adapter. The list loads on creation, on the reload button, and when a child screen
 * returns with request and result code 5000.
 */
package com.callevik.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import com.fasterxml.jackson.core.type.TypeReference;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.adapters.LedgerTotalAdapter;
import api.ResultHandler;
import api.ApiClient;
import api.LedgerService;
import com.callevik.android.di.component.activity.ActivityComponent;
import app.util3.CollectionUtils;
import com.callevik.android.models.LedgerTotalEntry;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.types.ActivityNavigator;

import retrofit2.Call;

import java.util.ArrayList;
import java.util.UUID;

public class AllKhataAccountHistoryActivity extends BaseActivity {
    ListView listView;
    String groupId;
    ImageButton reloadButton;
    ProgressBar progressBar;
    LedgerTotalAdapter adapter;
    ArrayList<LedgerTotalEntry> entries;

    @Override
    protected void injectDependencies(ActivityComponent activityComponent) {
        activityComponent.inject(this);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        // Returns true for every item, so the menu event is consumed even when it is not the home
        // button.
        return true;
    }
    @Override
    public void onBackPressed() {
        // Finishes directly without calling super.
        finish();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Both codes have to be 5000; any other result leaves the list as it is.
        if (requestCode == 5000 && resultCode == 5000) {
            loadEntries();
        }
    }
     private void loadEntries() {
         Call<SPResult> call = ApiClient.getInstance().createService(LedgerService.class).getGroupLedgerTotal(groupId);
         // The reload button is hidden while the request runs, so it cannot start a second request
         // until a callback shows it again.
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
                 progressBar.setVisibility(View.GONE);
                 reloadButton.setVisibility(View.VISIBLE);
                 // Converts the response into ledger totals with the activity's objectMapper. The
                 // list is replaced only when the result is non-empty, so an empty or null
                 // conversion keeps the entries already shown.
                 ArrayList<LedgerTotalEntry> temp = objectMapper.convertValue(spResult.getResponse(), new TypeReference<ArrayList<LedgerTotalEntry>>() {
                 });
                 if (CollectionUtils.isNotEmpty(temp)) {
                     // Cleared and refilled in place because entries is the list handed to the
                     // adapter in onCreate; the adapter is then notified.
                     entries.clear();
                     entries.addAll(temp);
                     adapter.notifyDataSetChanged();
                 }
             }
         });
     }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_khata_account_history);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.khata_entry);
        listView = (ListView) findViewById(R.id.khataHistoryRecyclerView);
        setSupportActionBar(toolbar);
        // groupId is null if the intent lacks the extra, and it is passed as is to
        // getGroupLedgerTotal.
        groupId = getIntent().getStringExtra("groupId");
        entries = new ArrayList<>();
        // The progress bar and reload button sit inside the toolbar layout, so they are found
        // through the toolbar.
        progressBar = (ProgressBar) toolbar.findViewById(R.id.progress_bar);
        reloadButton = (ImageButton) toolbar.findViewById(R.id.reloadListButton);
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadEntries();
            }
        });
        // entries has to exist before this point because the adapter receives this list.
        adapter = new LedgerTotalAdapter(AllKhataAccountHistoryActivity.this, R.layout.tab_user_total, entries);
        final Context activity = this;
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The entry's group and user ids are strings parsed as UUIDs, so a malformed id
                // throws. The group is fetched from its DAO first, and its id is then used to
                // fetch the member.
                LedgerTotalEntry entry = entries.get(i);
                ModelGroup modelGroup = dataManager.groupDao().getGroup(UUID.fromString(entry.getGroupId()));
                ModelGroupMember modelGroupMember = dataManager.groupMemberDao().getMember(modelGroup.getGroupId(), UUID.fromString(entry.getUserId()));
                new ActivityNavigator().openLedger(modelGroup, modelGroupMember,activity);
            }
        });
        listView.setAdapter(adapter);
        // Initial load, run once the list and adapter are ready.
        loadEntries();
    }
}
