/*
 * Shows a group's payment history in a RecyclerView and lets the user add contacts to the group
 * through a spinner dialog. onCreate parses the group from the intent's JSON extra, binds an
 * adapter to paymentEntries, then calls refresh, which fetches payments from the server. The
 * callback refills that same list in place and notifies the adapter. Choosing a contact sends an
 * add-member request, saves the returned member locally and posts a GroupMemberAddedEvent on the
 * default event bus.
 */
package com.callevik.android.ui.ledger;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialogs.SpinnerDialogFragment;
import events.GroupMemberAddedEvent;
import app.util3.CollectionUtils;
import app.util3.UiUtils;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.R;
import com.callevik.android.adapters.PaymentStatementAdapter;
import com.callevik.android.enums.PaymentStatus;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.PaymentEntry;
import com.callevik.android.types.Preferences;
import com.callevik.android.ApplicationFile;

import api.ApiClient;
import api.PaymentApi;
import api.GroupService;
import api.ResultCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Displays the payment history of a group.
 */
public class AccountStatementActivity extends AccountStatementActivityBase {
	
	private de.greenrobot.event.EventBus eventBus = de.greenrobot.event.EventBus.getDefault();
	/**
	 * Static, so every instance shares this field. It holds the view of the most recently created
	 * screen until that screen is destroyed.
	 */
	public static LinearLayout loadMoreLayout;
	public LinearLayout groupMembersView;
	public RecyclerView memberList;
	public ModelGroup group;
	public PaymentStatementAdapter adapter;
	List<PaymentEntry> paymentEntries = null;
	public Button loadMoreButton;
	/**
	 * Static and shared by every instance; after each non-empty fetch it holds the last returned
	 * entry's timestamp minus one, e.g. 5000 becomes 4999.
	 */
	public static Long lastTimestamp = 0L;
	
	@Override
	public void onSpinnerItemSelected(String newText, ArrayAdapter adapter) {
		// Keeps contacts whose user name contains the typed text, ignoring case, so typing ab
		// keeps xABy. When nothing matches, onAdapterReady refills the adapter with every contact
		// rather than leaving it empty.
		ArrayList<ModelContact> filterResults = new ArrayList<>();
		ArrayList<ModelContact> contacts = (ArrayList<ModelContact>) databaseHelper.getContactDao().getAll();
		for (ModelContact contact : contacts) {
			if (contact.getUserName().toLowerCase().contains(newText.toLowerCase())) {
				filterResults.add(contact);
			}
		}
		
		if (filterResults.size() > 0) {
			adapter.clear();
			adapter.addAll(filterResults);
			adapter.notifyDataSetChanged();
		} else {
			onAdapterReady(adapter);
		}
	}

	@Override
	public void onListItemSelected(AdapterView<?> parent, View view, int position, long id, SpinnerDialogFragment dialogFragment) {
		dialogFragment.dismiss();
		// The item comes from the ListView's own adapter, so position refers to the currently
		// filtered list, not the full contact table.
		ModelContact contact = (ModelContact) ((ListView) parent).getAdapter().getItem(position);
		GroupService groupService = ApiClient.getInstance().createService(GroupService.class);
		Call<SPResult> addUserToGroup = groupService.addUserToGroup(group.getGroupId(), contact.getUserId());
		
		ApiClient.enqueueWithExecutor(addUserToGroup, R.string.adding_new_group_member, new ResultCallback() {
			@Override
			public void execute(SPResult result) {
				Toast.makeText(getApplicationContext(), result.getMessage(), Toast.LENGTH_SHORT).show();
				ModelGroupMember member = objectMapper.convertValue(result.getResponse(), ModelGroupMember.class);
				// The group id is set from this screen's group before saving, tying the stored
				// member to it.
				member.setGroupId(group.getGroupId());
				
				databaseHelper.getGroupMemberDao().saveMember(member);
				
				GroupMemberAddedEvent event = new GroupMemberAddedEvent();
				// Posted on the default bus only after the member is saved locally.
				getEventBus(AccountStatementActivity.this).post(event);
			}
		});
	}

	@Override
	public void onAdapterReady(ArrayAdapter adapter) {
		ArrayList<ModelContact> contacts = (ArrayList<ModelContact>) databaseHelper.getContactDao().getAll();
		
		adapter.clear();
		adapter.addAll(contacts);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Clears the shared static only when it still points at this screen's view, so destroying
		// an older screen keeps a newer screen's view.
		if (loadMoreLayout != null && loadMoreLayout == findViewById(R.id.loadMoreLayout)) {
			loadMoreLayout = null;
		}
		super.onDestroy();
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set first, since every findViewById below looks up views in it.
		setContentView(R.layout.activity_account_statement);
		Toolbar toolbar = (Toolbar) findViewById(R.id.groupMemberToolbar);
		groupMembersView = (LinearLayout) findViewById(R.id.groupMembersView);
		memberList = (RecyclerView) findViewById(R.id.groupMemberList);
		loadMoreLayout = (LinearLayout) findViewById(R.id.loadMoreLayout);
		loadMoreButton = (Button) findViewById(R.id.loadMoreButton);
		ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBarChatList);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(RecyclerView.VERTICAL);
		memberList.setLayoutManager(layoutManager);
		
		String bundleGroup = getIntent().getStringExtra("bundleModelGroup");
		
		try {
			// On a parse failure the exception is only printed and group stays null, so the
			// group.getGroupId call below throws NullPointerException.
			group = objectMapper.readValue(bundleGroup, ModelGroup.class);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		paymentEntries = new ArrayList<>();
		// The adapter is given paymentEntries, the list that loadPaymentHistory later clears and
		// refills before calling notifyDataSetChanged.
		adapter = new PaymentStatementAdapter(this, (ArrayList<PaymentEntry>) paymentEntries, group.getGroupId());
		
		memberList.setLayoutManager(layoutManager);
		memberList.setAdapter(adapter);
		
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.payment_history);
		memberList.setNestedScrollingEnabled(false);
		
		refresh();
	}
	
	public void refresh(){
		loadPaymentHistory();
	}
	

	
	
	public void loadPaymentHistory(){
		Preferences prefs = new Preferences(ApplicationFile.getInstance());
		
		PaymentApi paymentApi =  ApiClient.getInstance().createService(PaymentApi.class);
		
		
		// The current time in milliseconds is passed as the second argument.
		Call<SPResult> getPayments = paymentApi.getPayments(group.getGroupId().toString(), System.currentTimeMillis());
		
		
		ApiClient.enqueueWithExecutor(getPayments, getString(R.string.fetching), new ResultCallback() {
			@Override
			public void execute(SPResult result) {
				ArrayList<PaymentEntry> entries = objectMapper.convertValue(result.getResponse(), 
				                                                            new com.fasterxml.jackson.core.type.TypeReference<ArrayList<PaymentEntry>>() {});
				if(CollectionUtils.isNotEmpty(entries)){
					// The list is cleared only when the response has entries; otherwise the rows
					// stay and a toast is shown.
					paymentEntries.clear();
					// Entries that are still only initialized are left out
					ArrayList<PaymentEntry> entriesValid = new ArrayList<>();
					for(PaymentEntry entry: entries){
						// Entries with a null status are dropped too. valueOf throws
						// IllegalArgumentException for a status that is not a PaymentStatus
						// constant; such an entry is skipped.
						try {
							if(entry.getStatus() !=null && PaymentStatus.valueOf(entry.getStatus()) != PaymentStatus.INITIALIZED)
							entriesValid.add(entry);
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						}
					}
					paymentEntries.addAll(entriesValid);
					// Taken from the raw response, not the filtered list, so a dropped INITIALIZED
					// entry can still set it.
					lastTimestamp = entries.get(entries.size() - 1).getTimestamp() - 1L;
					adapter.notifyDataSetChanged();
				}else{
					UiUtils.showLongToast("No Payments Found");
				}
			}
		});
	}
	
	/**
	 * Lets the anonymous callback reach this instance's bus.
	 */
	static de.greenrobot.event.EventBus getEventBus(AccountStatementActivity accountStatementActivity) {
		return accountStatementActivity.eventBus;
	}

	@Override
	public String getScreenName() {
		return "AccountStatementActivity";
	}
}
