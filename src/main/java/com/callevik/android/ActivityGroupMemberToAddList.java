/*
 * Lets the user pick friend contacts to add to an existing group. onCreate installs a back-style
 * custom action bar and loads every contact of type FRIEND. It also loads every member row of the
 * group sent in the intent, and passes both lists to ErrorReporter.filterContactsNotInGroup. If
 * the filtered list is empty it shows a toast and finishes; otherwise it attaches a
 * ContactsAdapter and a ContactItemClickListener, both built with this activity, to the list view.
 */
package com.callevik.android;

import navigation.AppContainer;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.callevik.android.adapters.ContactsAdapter;
import com.callevik.android.di.component.activity.ActivityComponent;
import com.callevik.android.listeners.ContactItemClickListener;
import com.callevik.android.helpers.ErrorReporter;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.onClicks.BackClickListener;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;

public class ActivityGroupMemberToAddList extends BaseActivity {


    /*
    arrayList que contiene los contactos con tipo FRIEND de la tabla ModelContact
     */
    public ArrayList<ModelContact> contacts = new ArrayList<>();
    /**
     * Member rows of the group passed in the intent; in this activity they are only used as input
     * to the contact filter.
     */
    public ArrayList<ModelGroupMember> groupMembers = new ArrayList<>();

    @Override
    protected void injectDependencies(ActivityComponent activityComponent) {
        //injecting the dependencies required for this activity
        activityComponent.injectGroupMemberToAddList(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_contacts);

        // The custom bar is inflated without a parent, and the back button and its label each get
        // their own BackClickListener, so either one can be tapped.
        View actionBar = View.inflate(this, R.layout.action_bar_back, null);
        TextView titleTxt = (TextView) actionBar.findViewById(R.id.titleTxt);
        titleTxt.setText(R.string.all_contact);
        actionBar.findViewById(R.id.backBtn).setOnClickListener(new BackClickListener(this));
        actionBar.findViewById(R.id.backTxt).setOnClickListener(new BackClickListener(this));

        android.app.ActionBar mActionBar = getActionBar();
        // getActionBar returns null when the theme has no framework action bar, and then the
        // custom bar is never shown.
        if (mActionBar != null) {
            mActionBar.setCustomView(actionBar);
            mActionBar.setDisplayShowCustomEnabled(true);
        }

        //adaptador para la lista de contactos
        ContactsAdapter contactsAdapter = new ContactsAdapter(this);
        //obtenemos la instancia del singleton
        ApplicationFile.getInstance();
        // ORMLite builds WHERE type = 'FRIEND'; the raw cast assumes the DAO returns an ArrayList,
        // and on SQLException contacts stays the empty list it was initialized with.
        try {
            //recuperamos los contactos amigos de la tabla ModelContact y los guardamos en contacts
            this.contacts = (ArrayList) AppContainer.getInstance().getDatabaseHelper().getDaoContact()
                    .queryBuilder().where().eq("type", "FRIEND").query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        //obtenemos el grupo serializado en JSON mediante el intent
        String groupName = getIntent().getStringExtra("groupId");
        ModelGroup mg = null;
        try {
            //deserializamos el grupo
            mg = objectMapper.readValue(groupName,ModelGroup.class);
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            // Only member rows whose groupId column equals the deserialized group's id are
            // fetched.
            this.groupMembers = (ArrayList) AppContainer.getInstance().getDatabaseHelper().getGroupMemberDao().queryBuilder().where().eq("groupId", mg.getGroupId()).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // The filter's result replaces contacts, so every later step, including the empty check,
        // sees only the filtered list.
        this.contacts =  new ErrorReporter(this).filterContactsNotInGroup(this.groupMembers, this.contacts);
        if (this.contacts.size() == 0) {
            // A duration of 1 is Toast.LENGTH_LONG; the return stops onCreate from wiring the list
            // view of an activity that is already finishing.
            Toast.makeText(this, R.string.already_all_contact_are_included_in_group, 1).show();
            finish();
            return;
        }
        ListView contactsListView = (ListView) findViewById(R.id.contactsListView);
        contactsListView.setAdapter(contactsAdapter);
        contactsListView.setOnItemClickListener(new ContactItemClickListener(this));
    }
}
