/*
 * Shows one member's ledger within a group: entries in a RecyclerView, a balance card, add and
 * deduct buttons, and a call button, plus a toolbar reload that redraws everything. onCreate
 * parses the group and member from intent JSON, binds the views, then calls setupLedgerControls.
 * That method picks a mode by comparing the member with the logged-in user and role, then starts
 * the matching asynchronous loads. Each loader shows the toolbar spinner, enqueues a Retrofit call
 * through ApiClient and, from its callback, updates the shared fields results, adapter and
 * creditorPhone along with the views.
 */
package com.callevik.android.ui.ledger;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.callevik.android.Jackson.LedgerResult;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.R;
import com.callevik.android.adapters.LedgerAdapter;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.types.ActivityNavigator;
import com.callevik.android.types.Preferences;
import com.callevik.android.ApplicationFile;

import app.dialogs.SpinnerDialogFragment;
import app.forms2.LedgerPageClickListener;
import app.util3.AppUtils;
import app.util3.UiUtils;

import api.ApiClient;
import api.LedgerService;
import api.ResultHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class LedgerActivity extends LedgerActivityBase {

    /**
     * Static, so every instance shares it; set to the current time in onCreate and again at the
     * end of each setupLedgerControls run.
     */
    public static long lastUpdateTime;
    /**
     * Read from intent JSON in onCreate; every loader and button handler dereferences member and
     * group without a null check.
     */
    public ModelGroupMember member;
    public ModelGroup group;
    public LinearLayout groupMembersLayout;
    public RecyclerView memberList;
    public TextView totalAmountText;
    public LinearLayout loadMoreLayout;
    public Button loadMoreButton;

    /**
     * Replaced by a new LedgerAdapter whenever a loader receives a non-empty entry list, and null
     * until that happens.
     */
    LedgerAdapter adapter;

    ImageButton reloadButton;
    ProgressBar progressBar;
    /**
     * Holds the last parsed entry list, overwritten by whichever transaction-loading callback runs
     * last.
     */
    List<LedgerResult> results = null;
    private de.greenrobot.event.EventBus disposables = de.greenrobot.event.EventBus.getDefault();
    public CardView totalAmountCard;

    /**
     * Set from the first entry's creditor phone, and only when the list is non-empty and the
     * viewed member is the logged-in user with role USER.
     */
    String creditorPhone;

    ImageButton callButton;

    /**
     * Swaps the toolbar reload button for the spinner during a load; hideProgressBar reverses the
     * swap. No counter is kept, so when two loads run together, the first one to finish restores
     * the button.
     */
    private void showProgressBar() {
        reloadButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

    }

    /**
     * Shows the call button with an empty listener, so a tap does nothing; this is used when a
     * non-SUPERADMIN user views their own ledger.
     */
    private void enableEmptyCallButton() {
        callButton.setVisibility(View.VISIBLE);
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    private void hideProgressBar() {
        reloadButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * A tap notifies the viewed member through AppUtils, reading member's phone at the moment of
     * the tap.
     */
    private void setupCallButton() {
        callButton.setVisibility(View.VISIBLE);
        LedgerActivity ledgerActivity = this;
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AppUtils(ledgerActivity).notifyUser(ledgerActivity, member.getUserPhone());
            }
        });
    }
    /**
     * Picks one of three modes. For another member: title from the name (or the phone when the
     * name is null or empty), add and deduct buttons, balance, entries and a working call button.
     * For the logged-in user with role SUPERADMIN: all group entries, with no balance card and no
     * call button. For any other logged-in user: their own entries and balance, with an inert call
     * button. Reload and onActivityResult re-run this method, so each run sets visibility and
     * listeners again.
     */
    private void setupLedgerControls() {
        Button deductButton = findViewById(com.callevik.android.R.id.activity_ledger_btn_deduct);
        Button addButton = findViewById(com.callevik.android.R.id.activity_ledger_btn_add);
        if (!member.getUserId().equals(preferences.getLoggedInUserId())) {
            addButton.setVisibility(View.VISIBLE);
            deductButton.setVisibility(View.VISIBLE);
            String actionBarTitle = member.getUserName();
            // Example: a member whose name is an empty string is titled with the phone string
            // instead.
            if(actionBarTitle == null || actionBarTitle.isEmpty()){
                actionBarTitle = member.getUserPhone();
            }
            getSupportActionBar().setTitle(actionBarTitle);
            ActivityNavigator activityNavigator = new ActivityNavigator();
            LedgerActivity ledgerActivity = this;
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The add button passes true and the deduct button passes false; all other
                    // arguments are the same.
                    activityNavigator.openAlterLedger(true, group, member, null, ledgerActivity, "0");
                }
            });

            deductButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activityNavigator.openAlterLedger(false, group, member, null, ledgerActivity, "0");
                }
            });
            // The two loads run concurrently, and each one shows the spinner before enqueuing.
            loadBalance();
            loadUserTransactions();
            setupCallButton();
        } else {
            // Both operands test the same string, so only the role SUPERADMIN enters this branch.
            if(member.getRole().equals("SUPERADMIN") || member.getRole().equals("SUPERADMIN")){
                getSupportActionBar().setTitle(R.string.all_transactions);
                totalAmountCard.setVisibility(View.GONE);
                callButton.setVisibility(View.GONE);
                loadAllTransactions();
            } else {
                getSupportActionBar().setTitle(R.string.khata_entry);
                totalAmountCard.setVisibility(View.VISIBLE);
                loadUserTransactions();
                loadBalance();
                enableEmptyCallButton();
            }
            addButton.setVisibility(View.GONE);
            deductButton.setVisibility(View.GONE);

        }
        // Runs at the end of every mode and stamps the time of this refresh.
        loadMoreButton.setVisibility(View.VISIBLE);
        lastUpdateTime = System.currentTimeMillis();
    }

    /**
     * Handles a pick from a SpinnerDialogFragment list: a ModelGroupMember item starts a phone
     * call to that member, and any other item type is ignored.
     */
    @Override
    public void onListItemSelected(AdapterView<?> adapterView, View view, int i, long l, SpinnerDialogFragment dialog) {
        ListView listView = (ListView) adapterView;
        if (listView.getAdapter().getItem(i) instanceof ModelGroupMember) {
            ActivityNavigator.makePhoneCall(this, ((ModelGroupMember) listView.getAdapter().getItem(i)).getUserPhone());
        }
    }


    /**
     * Load all ledger records
     */
    public void loadAllTransactions(){
        new Preferences(ApplicationFile.getInstance());
        // Requests every ledger entry of the group, sending the current time as the second
        // argument.
        Call<SPResult> listCall = ApiClient.getInstance().createService(LedgerService.class).getLedgerEntries(group.getGroupId(), System.currentTimeMillis());
        showProgressBar();
        // onSuccess only hides the spinner and toasts the message; the entry list is read from the
        // result passed to onError.
        ApiClient.enqueueWithCallback(listCall, null, new ResultHandler() {

            @Override
            public void onSuccess(SPResult result) {
                hideLoading(LedgerActivity.this);
                if (result != null)
                    UiUtils.showLongToast(result.getMessage());
            }

            @Override
            public void onError(SPResult result) {
                // Writing the response back to JSON and reading it as ArrayList<LedgerResult>
                // turns Jackson's generic structure into typed entries.
                try {
                    String info_string = ApplicationFile.
                            getInstance().
                            getObjectMapper().
                            writeValueAsString(result.getResponse());
                    results = ApplicationFile.getInstance().getObjectMapper()
                            .readValue(info_string, new TypeReference<ArrayList<LedgerResult>>() {
                            });

                    // A null or empty list leaves the previous adapter and rows on screen.
                    if (results != null) {
                        if(results.size() > 0){
                            if (member.getUserId().equals(preferences.getLoggedInUserId()) && member.getRole().equals("USER")) {
                                creditorPhone = results.get(0).getCreditorPhone();
                            }
                            adapter = new LedgerAdapter(LedgerActivity.this,
                                    results, member);
                            memberList.setAdapter(adapter);
                        }
                    }
                    // Reached only when parsing succeeds; an IOException skips this call and the
                    // spinner stays visible.
                    hideLoading(LedgerActivity.this);

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads the ledger entries of this member for the particular group
     */
    public void loadUserTransactions(){
        new Preferences(ApplicationFile.getInstance());
        // Requests only this member's entries in the group, again with the current time as the
        // last argument.
        Call<SPResult> listCall = ApiClient.getInstance().createService(LedgerService.class).
                getUserLedgerEntries(member.getUserId(),group.getGroupId(), System.currentTimeMillis());
        showProgressBar();
        ApiClient.enqueueWithCallback(listCall, null, new ResultHandler() {

            @Override
            public void onSuccess(SPResult result) {
                // Unlike loadAllTransactions, this onSuccess leaves the spinner as it is.
                if (result != null)
                    UiUtils.showLongToast(result.getMessage());
            }

            @Override
            public void onError(SPResult result) {
                try {
                    String info_string = ApplicationFile.
                            getInstance().
                            getObjectMapper().
                            writeValueAsString(result.getResponse());
                    results = ApplicationFile.getInstance().getObjectMapper()
                            .readValue(info_string, new TypeReference<ArrayList<LedgerResult>>() {
                            });

                    // Uses the same creditorPhone rule and adapter swap as loadAllTransactions.
                    if (results != null) {
                        if(results.size() > 0){
                            if (member.getUserId().equals(preferences.getLoggedInUserId()) && member.getRole().equals("USER")) {
                                creditorPhone = results.get(0).getCreditorPhone();
                            }
                            adapter = new LedgerAdapter(LedgerActivity.this,
                                    results, member);
                            memberList.setAdapter(adapter);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Sits after the try, so the spinner is hidden whether or not parsing threw.
                hideLoading(LedgerActivity.this);
            }

        });
    }

    /**
     * Loads the balance for this particular user
     */
    public void loadBalance(){
        new Preferences(ApplicationFile.getInstance());
        // Unlike the entry requests, this call takes both ids as strings.
        Call<SPResult> listCall = ApiClient.getInstance().createService(LedgerService.class).
                getLedgerTotal(group.getGroupId().toString(), member.getUserId().toString());
        showProgressBar();
        ApiClient.enqueueWithCallback(listCall, null, new ResultHandler() {
            @Override
            public void onSuccess(SPResult result) {
                // Shows and then hides the spinner in the same call, so the net result is a hidden
                // spinner and a toast.
                showLoading(LedgerActivity.this);
                if (result != null)
                    UiUtils.showLongToast(result.getMessage());
                hideLoading(LedgerActivity.this);

            }

            @Override
            public void onError(SPResult result) {
                try {
                    // The raw response is displayed even when it is not numeric; String.valueOf
                    // turns a null response into the text "null".
                    totalAmountText.setText(String.valueOf(result.getResponse()));
                    // A total of zero or more gets the first color, and a negative or missing
                    // total gets the second: "120.5" parses to 120.5 and takes the first, while
                    // "-40" takes the second. A non-numeric value throws NumberFormatException,
                    // which is caught below; the text stays, but the color and hideLoading are
                    // skipped.
                    if(result.getResponse() != null && Double.parseDouble(result.getResponse().toString()) >= 0){
                        totalAmountText.setTextColor(Color.parseColor("#00b863"));
                    }else {
                        totalAmountText.setTextColor(Color.parseColor("#FF0F3B"));
                    }
                    hideLoading(LedgerActivity.this);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public String getScreenName() {
        return "LedgerActivity";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Redraws only when both the request code and the result code equal 5000.
        if (resultCode == 5000) {
            if (requestCode == 5000) {
                setupLedgerControls();
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any of the findViewById calls below.
        setContentView(R.layout.ledger_activity);


        Toolbar toolbar = findViewById(com.callevik.android.R.id.groupMemberToolbar);
        groupMembersLayout = findViewById(com.callevik.android.R.id.groupMembersView);
        totalAmountCard = findViewById(com.callevik.android.R.id.totalAmountCardView);
        memberList = findViewById(com.callevik.android.R.id.groupMemberList);
        totalAmountText = findViewById(com.callevik.android.R.id.totalAmount);
        loadMoreLayout = findViewById(com.callevik.android.R.id.loadMoreLayout);
        loadMoreButton = findViewById(com.callevik.android.R.id.loadMoreButton);

        callButton  = findViewById(R.id.activity_ledger_btn_call);

        ProgressBar chatProgressBar = findViewById(com.callevik.android.R.id.progressBarChatList);

        // A vertical LinearLayoutManager gives a single scrolling column of entries.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);

        memberList.setLayoutManager(layoutManager);


        // Group and member arrive as JSON strings under these keys; a malformed value's
        // IOException is only printed, and the field keeps its previous value.
        String groupString = getIntent().getStringExtra("bundleModelGroup");
        String memberString = getIntent().getStringExtra("bundleModelGroupMember");

        /*Parse the group and member passed as JSON*/
        try {
            group = ApplicationFile.getInstance().getObjectMapper().
                    readValue(groupString, ModelGroup.class);
            member = ApplicationFile.getInstance().getObjectMapper().
                    readValue(memberString, ModelGroupMember.class);
        } catch (IOException e) {
            e.printStackTrace();
        }

        lastUpdateTime = System.currentTimeMillis();

        // The listener receives the adapter field as it stands now, before setupLedgerControls has
        // started any load, together with the group id as a string.
        loadMoreButton.setOnClickListener(new LedgerPageClickListener(this,
                chatProgressBar,
                loadMoreButton, group.getGroupId().toString(),
                adapter));
        memberList.setLayoutManager(layoutManager);

        // The toolbar must become the support action bar before setupLedgerControls sets its
        // title.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // The reload button and spinner are inside the toolbar, and both must be found before
        // setupLedgerControls calls showProgressBar.
        reloadButton = toolbar.findViewById(R.id.reloadListButton);
        progressBar = toolbar.findViewById(R.id.progress_bar);



        // Reload runs setupLedgerControls again, which re-requests everything for the current
        // mode.
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reloadLedger(LedgerActivity.this);
            }
        });

        setupLedgerControls();
    }

    /**
     * Static wrappers let the anonymous callbacks and listeners drive a given activity's private
     * progress methods.
     */
    static void hideLoading(LedgerActivity ledgerActivity) {
        ledgerActivity.hideProgressBar();
    }

    static void reloadLedger(LedgerActivity ledgerActivity) {
        ledgerActivity.setupLedgerControls();
    }

    static void showLoading(LedgerActivity ledgerActivity) {
        ledgerActivity.showProgressBar();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }


}
