/*
 * Lists ledger totals for one group and opens a member's ledger when a row is tapped. onCreate
 * reads groupId from the intent, binds LedgerTotalAdapter to the entries list and calls
 * loadHistory. While the request runs, loadHistory shows the toolbar progress bar in place of the
 * reload button. The reload button, and a result with code 5000 from a launched screen, each call
 * loadHistory again.
 */
package com.callevik.android.ui.ledger;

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

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.R;
import com.callevik.android.adapters.LedgerTotalAdapter;
import com.callevik.android.models.LedgerTotalEntry;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.types.ActivityNavigator;

import app.util3.CollectionUtils;

import api.ApiClient;
import api.LedgerService;
import api.ResultHandler;

import java.util.ArrayList;
import java.util.UUID;

import retrofit2.Call;

public class AllKhataAccountHistoryActivity extends AllKhataHistoryActivityBase
{
	
	ListView khataHistoryList;
	
	LedgerTotalAdapter entryAdapter;

	String groupId;
	ArrayList<LedgerTotalEntry> entries;
	ImageButton reloadButton;
	ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_khata_account_history);

		final Toolbar toolbar = findViewById(R.id.toolbar);

		setSupportActionBar(toolbar);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.khata_entry);

		khataHistoryList = (ListView)findViewById(R.id.khataHistoryRecyclerView);

		setSupportActionBar(toolbar);

		groupId = getIntent().getStringExtra("groupId");

		entries = new ArrayList<>();
		// The progress bar and reload button live inside the toolbar layout, so they are looked up
		// from it.
		progressBar = toolbar.findViewById(R.id.progress_bar);
		reloadButton = toolbar.findViewById(R.id.reloadListButton);
		reloadButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				reload(AllKhataAccountHistoryActivity.this);
			}
		});
		
		entryAdapter = new LedgerTotalAdapter(this, R.layout.tab_user_total, entries);
		final AllKhataAccountHistoryActivity activity = this;
		khataHistoryList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Position indexes entries directly, the same list the adapter was given.
				LedgerTotalEntry entry = entries.get(position);

				// Both ids are parsed with UUID.fromString, which throws IllegalArgumentException
				// on a malformed string. The member is looked up by the group's id and the entry's
				// user id.
				ModelGroup group = databaseHelper.getGroupRepository().getGroup(UUID.fromString(entry.getGroupId()));
				ModelGroupMember member = databaseHelper.getGroupMemberDao().getMemberOf(group.getGroupId(),
				                                                                        UUID.fromString(entry.getUserId()));

				ActivityNavigator activityNavigator = new ActivityNavigator();
				activityNavigator.openLedger(group, member, (Context) activity);
			}
		});

		khataHistoryList.setAdapter(entryAdapter);

		loadHistory();

	}

	private void loadHistory()
	{
		LedgerService ledgerService = ApiClient.getInstance().createService(LedgerService.class);

		Call<SPResult> getGroupLedgerTotal = ledgerService.getGroupLedgerTotal(groupId);

		// Visibility is flipped before enqueueing, and both callbacks flip it back.
		progressBar.setVisibility(View.VISIBLE);
		reloadButton.setVisibility(View.GONE);

		ApiClient.enqueueWithCallback(getGroupLedgerTotal, null, new ResultHandler() {
			@Override
			public void onSuccess(SPResult result) {
				reloadButton.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
			}

			@Override
			public void onError(SPResult result) {
				progressBar.setVisibility(View.GONE);
				reloadButton.setVisibility(View.VISIBLE);
				ArrayList<LedgerTotalEntry> entriesResponse = objectMapper.convertValue(result.getResponse(),
						new com.fasterxml.jackson.core.type.TypeReference<ArrayList<LedgerTotalEntry>>() {
						});

				// Rows are replaced only when the response parses to a non-empty list; otherwise
				// the current rows stay.
				if(CollectionUtils.isNotEmpty(entriesResponse))
				{
					entries.clear();
					entries.addAll(entriesResponse);
					entryAdapter.notifyDataSetChanged();
				}

			}
		});
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads only when both codes are 5000, the result code AlterLedgerActivity sets in
		// finishWithResult.
		if(requestCode == 5000 && resultCode == 5000)
		{
			loadHistory();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{

		// Every item is reported handled by returning true; only the home item finishes.
		if (item.getItemId() == android.R.id.home)
		{
			finish();
		}

		return true;
	}


	/**
	 * Static helper that the reload button's anonymous listener calls to reach loadHistory.
	 */
	static void reload(AllKhataAccountHistoryActivity allKhataAccountHistoryActivity) {
		allKhataAccountHistoryActivity.loadHistory();
	}

	@Override
	public void onBackPressed()
	{
		// Back press finishes directly, without a result code.
		finish();
	}

	@Override
	public String getScreenName()
	{
		return "AllKhataAccountHistoryActivity";
	}
}
