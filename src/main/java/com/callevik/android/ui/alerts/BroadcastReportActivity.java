/*
 * Shows a broadcast report in a card-wrapped RecyclerView and lets the user pick a contact to add
 * to a group. onCreate wires the toolbar and list, then refreshReport fills the list and sizes it.
 * The contact picker runs through base class callbacks: onAdapterReady loads every stored contact,
 * onSpinnerItemSelected narrows them by name, and onListItemSelected sends the add request, stores
 * the returned member and posts a PlaceholderTwo event whose handler refreshes the report.
 */
package com.callevik.android.ui.alerts;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiClient;
import api.GroupService;
import api.ResultCallback;

import app.dialogs.SpinnerDialogFragment;
import app.events.PlaceholderTwo;
import app.util3.UiUtils;

import com.callevik.android.R;
import com.callevik.android.Jackson.BroadcastReportResult;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.adapters.BroadcastReportAdapter;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.ApplicationFile;

import java.util.ArrayList;
import java.util.List;

public class BroadcastReportActivity extends ReportActivityBase {

    /**
     * Must be set before a contact is picked, since onListItemSelected reads its group id.
     */
    public ModelGroup group;

    public LinearLayout groupMembersView;
    public CardView cardView;
    public RecyclerView groupMemberList;

     public Boolean enabled = false;
    BroadcastReportAdapter reportAdapter;

    /**
     * Null until populateReportList runs; each refresh replaces it with a new list.
     */
    List<BroadcastReportResult> reportResults = null;
    private de.greenrobot.event.EventBus eventBus = de.greenrobot.event.EventBus.getDefault();




    @Override
    public String getScreenName() {
        return "BroadcastReportActivity";
    }

    @Override
    public void onSpinnerItemSelected(String query, final ArrayAdapter adapter) {
        ArrayList<ModelContact> groupMembers = (ArrayList<ModelContact>) databaseHelper.getContactDao().getAll();

        List<ModelContact> matching = new ArrayList<>();

        for (ModelContact userModel : groupMembers) {
            // Case-insensitive substring match on the user name: the query ann keeps any contact
            // whose name contains ANN in any mix of case.
            if (userModel.getUserName().toLowerCase().contains(query.toLowerCase())) {
                matching.add(userModel);
            }
        }

        // With no match the picker falls back to every contact instead of showing an empty list.
        if (matching.size() > 0) {
            adapter.clear();
            adapter.addAll(matching);
            adapter.notifyDataSetChanged();

        } else {
            onAdapterReady(adapter);
        }

    }

    @Override
    public void onListItemSelected(AdapterView<?> parent, View view,
                                   int position, long id, SpinnerDialogFragment dialog) {
        dialog.dismiss();

        ModelContact modelContact = (ModelContact) ((ListView) parent).getAdapter().getItem(position);


        ApiClient.enqueueWithExecutor(ApiClient.getInstance().createService(GroupService.class)
                .addUserToGroup(group.getGroupId(), modelContact.getUserId()),
                R.string.adding_new_group_member, new ResultCallback() {
                    @Override
                    public void execute(SPResult result) {

                        Toast.makeText(getApplicationContext(), result.getMessage(), Toast.LENGTH_SHORT).show();
                        // The response body is converted to a ModelGroupMember with the shared
                        // Jackson ObjectMapper, then given this screen's group id before saving,
                        // so the stored member is tied to the current group.
                        ModelGroupMember groupMember = ApplicationFile.getInstance().getObjectMapper().convertValue(result.getResponse(), ModelGroupMember.class);


                        groupMember.setGroupId(group.getGroupId());

                        databaseHelper.getGroupMemberDao().saveMember(groupMember);
                            PlaceholderTwo placeholder = new PlaceholderTwo();
                            // Posts on this activity's default greenrobot bus, reaching
                            // onEventMainThread(PlaceholderTwo) subscribers registered there, such
                            // as this class's handler when it is registered.
                            getEventBus(BroadcastReportActivity.this).post(placeholder);
                    }
                });
    }

    @Override
    public void onAdapterReady(ArrayAdapter adapter) {
        ArrayList<ModelContact> allUser = (ArrayList<ModelContact>) databaseHelper.getContactDao().getAll();
        adapter.clear();
        adapter.addAll(allUser);
        adapter.notifyDataSetChanged();

    }

    /**
     * Builds a fixed list of two sample results, attaches a new BroadcastReportAdapter for it,
     * then passes the per-row height dimension to UiUtils.setRecyclerHeight with the list, its
     * container and the card.
     */
    public void populateReportList(){
        reportResults = new ArrayList<>();
        BroadcastReportResult broadcastReportResult = new BroadcastReportResult();
        broadcastReportResult.setComments("I like it");
        broadcastReportResult.setUserName("Jordan");

        reportResults.add(broadcastReportResult);

        BroadcastReportResult broadcastReportResult2 = new BroadcastReportResult();
        broadcastReportResult2.setComments("not good");
        broadcastReportResult2.setUserName("Casey");

        reportResults.add(broadcastReportResult2);



        reportAdapter = new BroadcastReportAdapter(this, reportResults);

        groupMemberList.setAdapter(reportAdapter);

        int height = (int) getResources().getDimension(R.dimen.group_member_cell_height);
        UiUtils.setRecyclerHeight( groupMemberList,  groupMembersView, cardView, height);



    }

    public void refreshReport(){
        cardView.setVisibility(View.VISIBLE);
        groupMemberList.setVisibility(View.VISIBLE);
        populateReportList();





    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Toolbar toolbar;


        setContentView(R.layout.broadcast_report_activity);

         toolbar = (Toolbar) findViewById(R.id.groupMemberToolbar);
        groupMembersView = (LinearLayout)findViewById(R.id.groupMembersView);
        cardView = (CardView)findViewById(R.id.cardView);





        groupMemberList = (RecyclerView)findViewById(R.id.groupMemberList);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        groupMemberList.setLayoutManager(mLayoutManager);



        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setTitle(R.string.broadcast_report);
        // Nested scrolling is switched off for the list, whose height is instead set through
        // UiUtils.setRecyclerHeight.
        groupMemberList.setNestedScrollingEnabled(false);

        refreshReport();




    }

    /**
     * greenrobot EventBus invokes a method of this name on the main thread, so the refresh can
     * touch views directly.
     */
    public void onEventMainThread(PlaceholderTwo event) {
        Log.d("Refreshing group Screen", "Refreshing Group Screen");
        refreshReport();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Repeats the height adjustment on each resume with the same per-row dimension used in
        // populateReportList.
        int height = (int) getResources().getDimension(R.dimen.group_member_cell_height);

        UiUtils.setRecyclerHeight( groupMemberList,  groupMembersView, cardView, height);

    }

    /**
     * Static accessor the anonymous ResultCallback uses to reach the private bus field.
     */
    static de.greenrobot.event.EventBus getEventBus(BroadcastReportActivity broadcastReportActivity) {
        return broadcastReportActivity.eventBus;
    }

    @Override
    protected void onPause() {
        super.onPause();

    }
}
