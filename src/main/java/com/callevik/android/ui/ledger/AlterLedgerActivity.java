/*
 * Lets the user add an amount to, or subtract it from, a group member's ledger, and also add a
 * contact to the group from a spinner dialog. onCreate first reads the group, member, optional
 * chat, direction flag and prefilled amount from intent extras, then fills the form. The submit
 * button checks that an amount was typed, builds request parameters and posts a ledger entry. On a
 * response, the optional chat's payment JSON gets the new ledger amount and entry id, and the
 * activity finishes with result code 5000.
 */
package com.callevik.android.ui.ledger;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.dialogs.SpinnerDialogFragment;
import events.GroupMemberAddedEvent;
import app.util3.UiUtils;

import com.callevik.android.Jackson.LedgerResult;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.R;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelPayment;
import com.callevik.android.types.Preferences;
import com.callevik.android.ApplicationFile;

import api.ApiClient;
import api.GroupService;
import api.LedgerService;
import api.ResultCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.UUID;

import retrofit2.Call;

/**
 * Adds an amount to or subtracts it from a group member's ledger.
 */
public class AlterLedgerActivity extends AlterLedgerActivityBase {

	public ModelGroup group;
	public ModelGroupMember member;
	public ModelChat chat;
	private de.greenrobot.event.EventBus eventBus = de.greenrobot.event.EventBus.getDefault();
	public EditText amountInput;
	public EditText remarksInput;
	public Button submitButton;
	private String amount;
	/**
	 * True adds and false subtracts; readIntentExtras defaults it to true when the extra is
	 * missing.
	 */
	boolean addOrSubtract;

	
	
	@Override
	public void onListItemSelected(AdapterView<?> parent, View view, int position, long id, SpinnerDialogFragment dialogFragment) {
		dialogFragment.dismiss();
		// Position indexes the ListView's adapter as it is currently filled.
		ModelContact contact = (ModelContact) ((ListView) parent).getAdapter().getItem(position);
		GroupService groupService = ApiClient.getInstance().createService(GroupService.class);
		Call<SPResult> addUserToGroup = groupService.addUserToGroup(group.getGroupId(), contact.getUserId());
		
		ApiClient.enqueueWithExecutor(addUserToGroup, R.string.adding_new_group_member, new ResultCallback() {
			@Override
			public void execute(SPResult result) {
				Toast.makeText(getApplicationContext(), result.getMessage(), Toast.LENGTH_SHORT).show();
				ModelGroupMember member = objectMapper.convertValue(result.getResponse(), ModelGroupMember.class);
				// The member gets this screen's group id before being saved locally; the event is
				// posted after the save.
				member.setGroupId(group.getGroupId());
				
				databaseHelper.getGroupMemberDao().saveMember(member);
				
				GroupMemberAddedEvent event = new GroupMemberAddedEvent();
				getEventBus(AlterLedgerActivity.this).post(event);
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alter_ledger);
		
		// Must run before the views are filled, since amount, addOrSubtract and member are read
		// here and used below.
		readIntentExtras();

		amountInput = (EditText) findViewById(R.id.alter_ledger_et_amount);
		amountInput.setText(amount);
		remarksInput = (EditText) findViewById(R.id.edRemarks);
		
		submitButton = (Button) findViewById(R.id.alter_ledger_btn_submit);
		
		if(addOrSubtract){
			submitButton.setText(R.string.add_to_ledger);
		}else{
			submitButton.setText(R.string.subtract_from_ledger);
		}
		

		final AlterLedgerActivity activity = this;

		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isAmountValidFrom(activity)) {
					submitFrom(activity);
				}
			}
		});
		
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle(member.getUserName());
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// In subtract mode the toolbar title is replaced by the subtract label, overriding the
		// member name set above.
		if(addOrSubtract){
			submitButton.setText(R.string.add_to_ledger);
		}else{
			getSupportActionBar().setTitle(R.string.subtract_from_ledger);
		}
	}
	
	private void readIntentExtras(){
		String bundleGroup = getIntent().getStringExtra("bundleModelGroup");
		String bundleMember = getIntent().getStringExtra("bundleModelGroupMember");
		String bundleChat = getIntent().getStringExtra("receivedModelChat");
		addOrSubtract = getIntent().getBooleanExtra("addOrSubtract", true);
		amount = getIntent().getStringExtra("amount");

		// All parses share one try, so if the group fails to parse, member and chat are not read
		// and stay null.
		try {
			group = objectMapper.readValue(bundleGroup, ModelGroup.class);
			member = objectMapper.readValue(bundleMember, ModelGroupMember.class);
			if(bundleChat != null) {
				chat = objectMapper.readValue(bundleChat, ModelChat.class);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void finishWithResult()
	{
		// 5000 is the result code AllKhataAccountHistoryActivity checks before reloading.
		setResult(5000);
		finish();
	}

	static de.greenrobot.event.EventBus getEventBus(AlterLedgerActivity alterLedgerActivity) {
		return alterLedgerActivity.eventBus;
	}

	static void finishFrom(AlterLedgerActivity alterLedgerActivity)
	{
		alterLedgerActivity.finishWithResult();
	}

	/**
	 * Check if the amount input is valid.
	 * @return true if amount is entered, else false
	 */
	private boolean hasValidAmount() {
	// Only empty text is rejected here; this method does not check whether the text is a number.
	if(amountInput.getText() == null || amountInput.getText().toString().equals("")) {
		Toast.makeText(this.getApplicationContext(), R.string.please_enter_amount, Toast.LENGTH_SHORT).show();
		return false;
	}
	return true;
}

	HashMap<String, Object> buildLedgerParams() {
		HashMap<String, Object> hashMap = new HashMap<>();
		hashMap.put("groupId", group.getGroupId().toString());
		hashMap.put("userId", member.getUserId().toString());
		// A subtraction sends the typed text with a leading minus, e.g. 250 becomes -250; the
		// amount stays a string.
		hashMap.put("amount", addOrSubtract ? amountInput.getText().toString() : "-"+amountInput.getText().toString());
		hashMap.put("remarks", remarksInput.getText().toString());
		// clientId and hash are new random UUIDs on each call, so two submits of the same form
		// carry different values. hash is put as a UUID object, not a string.
		hashMap.put("clientId", UUID.randomUUID().toString());
		hashMap.put("hash", UUID.randomUUID());

		// chatId is only sent when the screen was opened with a chat.
		if (chat != null) {
			hashMap.put("chatId", chat.getChatId().toString());
		}
		return hashMap;
	}

	static void submitFrom(AlterLedgerActivity alterLedgerActivity)
	{
		alterLedgerActivity.submitLedgerUpdate();
	}

	static boolean isAmountValidFrom(AlterLedgerActivity alterLedgerActivity)
	{
		return alterLedgerActivity.hasValidAmount();
	}

	private void submitLedgerUpdate() {
		Preferences prefs = new Preferences(ApplicationFile.getInstance());
		HashMap<String, Object> hashMap = buildLedgerParams();
		LedgerService ledgerService =  ApiClient.getInstance().createService(LedgerService.class);
		Call<SPResult> createLedgerEntry = ledgerService.createLedgerEntry(hashMap);
		ApiClient.enqueueWithExecutor(createLedgerEntry, "Updating ledger amount", new ResultCallback() {
			@Override
			public void execute(SPResult result) {
				try {
					LedgerResult ledgerResult = ApplicationFile.getInstance().getObjectMapper().
							convertValue(result.getResponse(), LedgerResult.class);

					// A chat holding a payment gets the new ledger amount and entry written into it
					if (chat != null) {
						// The chat text is parsed as ModelPayment JSON. An IOException here or
						// while writing it back is caught below, which skips finishFrom and leaves
						// the screen open.
						ModelPayment payment = ApplicationFile.getInstance().getObjectMapper().readValue(chat.getText(), ModelPayment.class);
						payment.setLedgerAmount(ledgerResult.getAmount());
						payment.setLedgerEntryId(ledgerResult.getEntryId());
						chat.setText(ApplicationFile.getInstance().getObjectMapper().writeValueAsString(payment));
						UiUtils.showLongToast(result.getMessage());
						// The toast is shown only for a chat update; a plain ledger change
						// finishes without one.
						databaseHelper.getChatDao().saveChat(chat);
					}
					// Reached only when no IOException occurred, with or without a chat.
					finishFrom(AlterLedgerActivity.this);
				}catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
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
	public String getScreenName() {
		return "AlterLedgerActivity";
	}
}
