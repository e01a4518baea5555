/*
 * Shows the user's friends who are not yet members of a given group, so that one can be picked to
 * add. onCreate installs a custom action bar with back controls, loads FRIEND contacts and the
 * group's member rows from the local database, and removes existing members from the contacts. It
 * then either closes with a toast when no candidate is left or connects the contact list to a
 * GroupMemberPickListener.
 */
package com.callevik.android.ui.groups;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.forms2.BackClickListener;
import app.contacts2.GroupMemberPickListener;
import app.util3.AppUtils;

import com.callevik.android.R;
import com.callevik.android.adapters.ContactListAdapter;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.ApplicationFile;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;

public class ActivityGroupMemberToAddList extends HiltGroupMemberToAddActivity {
    /**
     * Replaced during onCreate by the friends who remain after existing group members are
     * excluded.
     */
    public ArrayList<ModelContact> contacts = new ArrayList<ModelContact>();
    public ArrayList<ModelGroupMember> groupMembers = new ArrayList<ModelGroupMember>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_all_contacts);
        final View actionBar = View.inflate(this, R.layout.action_bar_back, null);

        TextView titleTxt = (TextView) actionBar.findViewById(R.id.titleTxt);
        titleTxt.setText(R.string.all_contact);

        View backBtn = actionBar.findViewById(R.id.backBtn);
        // The back arrow and the back text each get their own BackClickListener for this activity.
        backBtn.setOnClickListener(new BackClickListener(this));
        View backTxt = actionBar.findViewById(R.id.backTxt);
        backTxt.setOnClickListener(new BackClickListener(this));

        ActionBar myActionBar = getActionBar();
        // The custom view is installed only when getActionBar returns an action bar.
        if (myActionBar != null) {
            myActionBar.setCustomView(actionBar);
            myActionBar.setDisplayShowCustomEnabled(true);
        }

        ContactListAdapter contactListAdapter = new ContactListAdapter(this);

        ApplicationFile.getInstance();

        try {
            // A query failure is only printed, and contacts keeps its empty initial list.
            contacts = (ArrayList<ModelContact>) databaseHelper.getContactDao().getDao().queryBuilder().where()
                    .eq("type", "FRIEND").query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // The groupId extra holds a whole ModelGroup as JSON, which objectMapper reads back.
        String groupModel = getIntent().getStringExtra("groupId");
        ModelGroup group = null;
        try {
            group = objectMapper.readValue(groupModel, ModelGroup.class);
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            // Member rows are filtered by the parsed group's id, so the JSON above must parse into
            // a group.
            groupMembers = (ArrayList<ModelGroupMember>) databaseHelper.getGroupMemberDao().getDao().queryBuilder().where()
                    .eq("groupId", group.getGroupId()).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        AppUtils au = new AppUtils(this);
        // The filtered result replaces contacts and decides below whether anything is left to add.
        contacts = au.excludeGroupMembers(groupMembers,contacts);

        // With no candidates left, the activity closes at once and skips the list setup.
        if(contacts.size() == 0) {
            Toast.makeText(this, R.string.already_all_contact_are_included_in_group, Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        ListView lv = (ListView) findViewById(R.id.contactsListView);
        lv.setAdapter(contactListAdapter);
        // Item clicks are handled by a GroupMemberPickListener bound to this activity.
        lv.setOnItemClickListener(new GroupMemberPickListener(this));
    }

    @Override
    public String getScreenName() {
        return "ActivityGroupMemberToAddList";
    }
}
