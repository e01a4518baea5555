/*
 * Lets a group member enter an amount, and a SUPERADMIN also remarks, and submit it for the group
 * named in the launching intent. The member's stored role, read once in onCreate, decides the
 * layout, the validation and what happens after the server answers. An accepted payment from a
 * SUPERADMIN is followed by a ledger entry built from the form, while anyone else sees a toast and
 * the screen closes. The screen can also add a picked contact to the group, save the returned
 * member locally and post a GroupRefreshEvent on the default event bus.
 */
package com.callevik.android.ui.payment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import app.dialogs.SpinnerDialogFragment;
import events.GroupRefreshEvent;
import app.util3.AppUtils;
import app.util3.UiUtils;

import api.ApiClient;
import api.GroupService;
import api.LedgerService;
import api.PaymentApi;
import api.ResultCallback;
import api.ResultHandler;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.R;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.types.Preferences;
import com.callevik.android.ApplicationFile;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PayActivity extends PayActivityBase {
    EditText amountEditText;
    RadioGroup radioGroup;
    Spinner merchantSpinner;
    String amount;
    String groupId;
    public CardView remarksCard;
    String role;
    EditText remarksEditText;
    /**
     * Maps merchant names shown in the spinner to their user ids; buildPaymentParams looks up the
     * selected name here.
     */
    Map<String, UUID> merchantIds = new HashMap<>();
    public ModelGroup group;

    private de.greenrobot.event.EventBus eventBus = de.greenrobot.event.EventBus.getDefault();

    /**
     * Builds the ledger entry body from the selected merchant, the group, the amount last read by
     * submitPayment and the remarks. A merchant name missing from merchantIds gives a null userId,
     * and each call carries a newly generated random clientId.
     */
    private HashMap<String, Object> buildPaymentParams() {
        String merchantName = merchantSpinner.getSelectedItem().toString();
        UUID merchantId = merchantIds.get(merchantName);
        HashMap<String, Object> params = new HashMap<>();
        params.put("groupId", groupId);
        params.put("userId", merchantId);
        params.put("amount", amount);
        params.put("remarks", remarksEditText.getText().toString());
        params.put("clientId", UUID.randomUUID().toString());
        return params;
    }

    private void submitPayment() {
        if (!validateInput()) {
            return;
        }
        // Read after validation, so amount holds the edited text, which sendMessage later sends
        // through buildPaymentParams.
        amount = amountEditText.getText().toString();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    new Preferences(ApplicationFile.getInstance());
                    PaymentApi service = ApiClient.getInstance().createService(PaymentApi.class);
                    ApiClient.enqueueWithCallback(service.createCodPayment(amount, groupId), getApplicationContext().getString(R.string.processing), new ResultHandler() {

                        @Override
                        public void onSuccess(SPResult result) {
                            AppUtils.dismissProgressDialog();
                            System.out.println("Something went wrong, Please try later");
                        }

                        @Override
                        public void onError(SPResult result) {
                            try {
                                // A result with status 0 and message Success, in any case, counts
                                // as accepted. A SUPERADMIN then goes on to post the ledger entry,
                                // while other roles get a toast and the screen closes. Any other
                                // result leaves the screen open.
                                if (result != null && result.getStatus() == 0 && result.getMessage() != null && result.getMessage().equalsIgnoreCase("Success")) {
                                    if (role.equalsIgnoreCase("SUPERADMIN")) {
                                        sendMessage();
                                    } else {
                                        UiUtils.showLongToast("Entry submitted successfully");
                                        finish();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                }
            }
        });
    }

    /**
     * Requires a non-empty amount, and for the SUPERADMIN role, matched case-sensitively here,
     * also non-empty remarks. The first failing check shows a toast and returns false.
     */
    private boolean validateInput() {
        if (amountEditText.getText() == null || amountEditText.getText().toString().equals("")) {
            UiUtils.showLongToast("Please enter amount");
            return false;
        }
        if (role.equals("SUPERADMIN")) {
            if (remarksEditText.getText() == null || remarksEditText.getText().toString().equals("")) {
                UiUtils.showLongToast("Please enter remarks");
                return false;
            }
        }

        return true;
    }

    @Override
    public void onListItemSelected(AdapterView<?> adapterView, View view, int position, long l, SpinnerDialogFragment spinnerDialogFragment) {
        spinnerDialogFragment.dismiss();
        ModelContact member = (ModelContact) ((ListView) adapterView).getAdapter().getItem(position);
        ApiClient.enqueueWithExecutor(ApiClient.getInstance().createService(GroupService.class).addUserToGroup(group.getGroupId(), member.getUserId()), R.string.adding_new_group_member, new ResultCallback() {

            @Override
            public void execute(SPResult result) {
                Toast.makeText(getApplicationContext(), result.getMessage(), Toast.LENGTH_SHORT).show();
                ModelGroupMember groupMember = ApplicationFile.getInstance().getObjectMapper().convertValue(result.getResponse(), ModelGroupMember.class);
                // The group id comes from the local group, not from the response.
                groupMember.setGroupId(group.getGroupId());
                databaseHelper.getGroupMemberDao().saveMember(groupMember);
                GroupRefreshEvent groups = new GroupRefreshEvent();
                eventBus.post(groups);

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_cod_activity);
        Toolbar mToolbar = findViewById(R.id.toolbar);
        amountEditText = findViewById(R.id.edAmountForm);
        radioGroup = findViewById(R.id.radioGrp);

        Button payNow = findViewById(R.id.payNow);
        // Pre-fills the amount from the intent; submitPayment later overwrites it with whatever
        // the field holds.
        amount = getIntent().getStringExtra("amount");
        groupId = getIntent().getStringExtra("groupId");
        remarksCard = findViewById(R.id.remarksCard);
        remarksEditText = findViewById(R.id.remarksEditText);
        radioGroup = findViewById(R.id.radioGrp);
        payNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPayment();
            }
        });
        amountEditText.setText(amount);

        // groupId must be a valid UUID string, or UUID.fromString throws. The logged-in user must
        // also have a stored membership in this group, because its role is read without a null
        // check.
        UUID groupUUID = UUID.fromString(groupId);
        ModelGroupMember groupMember = databaseHelper.getGroupMemberDao().getMemberOf(groupUUID, ApplicationFile.getInstance().getPreferences().getLoggedInUserId());
        group = databaseHelper.getGroupRepository().getGroup(groupUUID);
        role = groupMember.getRole();
        // The role decides the layout: SUPERADMIN gets the ledger button label and the remarks
        // card, while any other role hides the remarks card and the radio group.
        if (role.equals("SUPERADMIN")) {
            payNow.setText(R.string.pay_and_add_ledger);

            remarksCard.setVisibility(View.VISIBLE);
        } else {
            payNow.setText(R.string.pay);
            remarksCard.setVisibility(View.GONE);
            radioGroup.setVisibility(View.GONE);
        }
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.pay);
    }

    /**
     * Named after the greenrobot EventBus convention for delivery on the main thread; it only
     * logs.
     */
    public void onEventMainThread(GroupRefreshEvent event) {
        Log.d("Refreshing group Screen", "Refreshing Group Screen");

    }

    /**
     * Posts the ledger entry from buildPaymentParams after the cash payment was accepted. A result
     * with status 0 and message Sent Message, in any case, shows a toast and closes the screen. A
     * failure while building or queuing the request dismisses the progress dialog.
     */
    public void sendMessage() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    new Preferences(ApplicationFile.getInstance());
                    LedgerService service = ApiClient.getInstance().createService(LedgerService.class);
                    ApiClient.enqueueWithCallback(service.createLedgerEntry(buildPaymentParams()), getApplicationContext().getString(R.string.processing), new ResultHandler() {

                        @Override
                        public void onSuccess(SPResult result) {
                            AppUtils.dismissProgressDialog();
                            System.out.println("Something went wrong, Please try later");
                        }

                        @Override
                        public void onError(SPResult result) {
                            try {
                                if (result != null && result.getStatus() == 0 && result.getMessage() != null && result.getMessage().equalsIgnoreCase("Sent Message")) {
                                    UiUtils.showLongToast("Entry submitted successfully");
                                    finish();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    AppUtils.dismissProgressDialog();
                    System.out.println("Something went wrong, Please try later");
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
        return PayActivity.class.getSimpleName();
    }
}
