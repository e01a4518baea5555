/*
 * Screen that adds an amount to, or subtracts it from, one group member's ledger. onCreate first
 * unpacks the group, the member, an optional chat, the mode and a prefilled amount from JSON
 * intent extras, then fills the form. The submit button checks for an amount and sends a ledger
 * entry request. When a chat was passed, the answer is written back into that chat's payment JSON,
 * and the screen then finishes with a result. A separate handler adds a contact picked in a
 * spinner dialog to the group and announces it on the event bus.
 */
package com.callevik.android;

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
import com.callevik.android.Jackson.LedgerResult;
import com.callevik.android.Jackson.SPResult;
import api.ResultCallback;
import api.ApiClient;
import api.GroupService;
import api.LedgerService;
import com.callevik.android.di.component.activity.ActivityComponent;
import events.GroupMemberAddedEvent;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelPayment;
import com.callevik.android.types.Preferences;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.HashMap;
import java.util.UUID;

public class AlterLedgerActivity extends BaseActivity {
    /**
     * Default EventBus shared across the process; onListItemSelected posts GroupMemberAddedEvent
     * here so subscribers elsewhere hear of the new member.
     */
    private EventBus eventBus = EventBus.getDefault();

    public EditText amountField, remarksField;
    public Button submitButton;
    private String amount;
    public ModelGroup group;
    public ModelGroupMember groupMember;
    public ModelChat chat;
    /**
     * True adds the amount and false subtracts it; it picks the button label, the toolbar title
     * and the sign that buildLedgerParams puts on the amount. It is true when the extra is absent.
     */
    boolean addMode;

    @Override
    protected void injectComponent(ActivityComponent component) {
        component.inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alter_ledger);
        // Must run before the views are filled, because the lines below read amount, addMode and
        // groupMember, which this call sets.
        loadIntentExtras();
        amountField = (EditText) findViewById(R.id.alter_ledger_et_amount);
        amountField.setText(amount);
        remarksField = (EditText) findViewById(R.id.edRemarks);

        submitButton = (Button) findViewById(R.id.alter_ledger_btn_submit);
        if (addMode) {
            submitButton.setText(R.string.add_to_ledger);
        } else {
            submitButton.setText(R.string.subtract_from_ledger);
        }
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty amount field stops here with a toast, and no request is sent.
                if (isAmountEntered())
                    submitLedgerUpdate();
            }
        });

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(groupMember.getUserName());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (addMode) {
            submitButton.setText(R.string.add_to_ledger);
        } else {
            // In subtract mode the member-name title set above is replaced by the subtract label.
            getSupportActionBar().setTitle(R.string.subtract_from_ledger);
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    //load the intent extras passed into the activity
    private void loadIntentExtras() {
        String bundleModelGroup = getIntent().getStringExtra("bundleModelGroup");
        String bundleModelGroupMember = getIntent().getStringExtra("bundleModelGroupMember");
        String receivedModelChat = getIntent().getStringExtra("receivedModelChat");
        addMode = getIntent().getBooleanExtra("addOrSubtract", true);
        amount = getIntent().getStringExtra("amount");
        // If any JSON fails to parse, only the stack trace is printed; the field being read and
        // those after it stay unset.
        try {
            group = objectMapper.readValue(bundleModelGroup, ModelGroup.class);
            groupMember = objectMapper.readValue(bundleModelGroupMember, ModelGroupMember.class);
            // The chat extra is optional; without it chat stays null, and the ledger result is not
            // written back to any message.
            if (receivedModelChat != null)
                chat = objectMapper.readValue(receivedModelChat, ModelChat.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    private void submitLedgerUpdate() {
        new Preferences(ApplicationFile.getInstance());
        // The request body comes from buildLedgerParams, and this callback, run with the server's
        // result, is the only path that closes the screen.
        ApiClient.enqueueWithExecutor(ApiClient.getInstance().createService(LedgerService.class).createLedgerEntry(buildLedgerParams()),
                "Updating ledger amount", new ResultCallback() {
            @Override
            public void execute(SPResult result) {
                try {
                    LedgerResult ledgerResult = ApplicationFile.getInstance().getObjectMapper().convertValue(result.getResponse(), LedgerResult.class);
                    // When a payment message was passed in, its text is read as ModelPayment JSON,
                    // given the new ledger amount and entry id, and saved back through the chat
                    // manager.
                    if (chat != null) {
                        ModelPayment payment = ApplicationFile.getInstance().getObjectMapper().readValue(chat.getText(), ModelPayment.class);
                        payment.setLedgerAmount(ledgerResult.getAmount());
                        payment.setLedgerEntryId(ledgerResult.getEntryId());
                        chat.setText(ApplicationFile.getInstance().getObjectMapper().writeValueAsString(payment));
                        ToastUtils.showText(result.getMessage());
                        groupDataManager.getChatManager().update(chat);
                    }
                    finishWithResult();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private boolean isAmountEntered() {
        // Only an empty field is rejected; any other text, a lone space included, goes into the
        // request unchanged.
        if (amountField.getText() == null || amountField.getText().toString().equals("")) {
            Toast.makeText(getApplicationContext(), R.string.please_enter_amount, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void finishWithResult() {
        // Sets result code 5000 for whichever activity reads this screen's result, then closes the
        // screen.
        setResult(5000);
        finish();
    }

    @Override
    public void onListItemSelected(AdapterView<?> parent, View view, int position, long id, final SpinnerDialogFragment dialog) {
        dialog.dismiss();
        // The dialog's list adapter holds ModelContact items, so the tapped position is read as
        // the contact to add.
        final ModelContact model = (ModelContact) ((ListView) parent).getAdapter().getItem(position);
        ApiClient.enqueueWithExecutor(ApiClient.getInstance().createService(GroupService.class).addUserToGroup(group.getGroupId(), model.getUserId()),
                R.string.adding_new_group_member, new ResultCallback() {
            @Override
            public void execute(SPResult result) {
                Toast.makeText(getApplicationContext(), result.getMessage(),
                        Toast.LENGTH_SHORT).show();
                ModelGroupMember groupMember = objectMapper.convertValue(result.getResponse(), ModelGroupMember.class);
                // The group id is set on the returned member before it is stored locally, which
                // ties the cached row to this group.
                groupMember.setGroupId(group.getGroupId());
                groupDataManager.getMemberManager().add(groupMember);
                GroupMemberAddedEvent event = new GroupMemberAddedEvent();
                // Subscribers learn of the new member through this event instead of a direct call.
                eventBus.post(event);
            }
        });
    }

    //builds the request parameters for the ledger update
    HashMap<String, Object> buildLedgerParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("groupId", group.getGroupId().toString());
        params.put("userId", groupMember.getUserId().toString());
        // Subtract mode puts a minus sign in front of the typed text: 25 is sent as 25 in add mode
        // and as -25 in subtract mode.
        params.put("amount", addMode ? amountField.getText().toString() : "-" + amountField.getText().toString());
        params.put("remarks", remarksField.getText().toString());
        // clientId and hash are fresh random UUIDs on each call, so every submission carries
        // distinct values.
        params.put("clientId", UUID.randomUUID().toString());
        params.put("hash", UUID.randomUUID());
        // chatId is sent only when a chat was passed in.
        if (chat != null)
            params.put("chatId", chat.getChatId().toString());
        return params;
    }
}
