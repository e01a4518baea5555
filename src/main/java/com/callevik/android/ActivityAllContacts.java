package com.callevik.android;

import navigation.AppContainer;
import android.app.ActionBar;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.forms2.BackClickListener;
import com.callevik.android.adapters.ContactListAdapter;
import com.callevik.android.models.ModelContact;
import com.callevik.android.ApplicationFile;
import app.contacts2.ContactPickListener;
import app.util3.AppUtils;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Contact List Activity
 */
public class ActivityAllContacts extends ActivityAllContactsHiltBase {

    /* Attributes - Public */
    public ArrayList<ModelContact> contacts = new ArrayList<>();

    /*
     * W O R K   A N D   I M P L E M E N T A T I O N
     * **********************************************
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_contacts);
        /* Set up the custom action bar, with back button and title */
        View agActionBarView = View.inflate(this, R.layout.action_bar_back, null);
        ((TextView) agActionBarView.findViewById(R.id.titleTxt)).setText(R.string.all_contact);
        agActionBarView.findViewById(R.id.backBtn).setOnClickListener(
                new BackClickListener(ActivityAllContacts.this));
        agActionBarView.findViewById(R.id.backTxt).setOnClickListener(
                new BackClickListener(ActivityAllContacts.this));
        /* Attach the custom action bar */
        ActionBar actionBar = getActionBar();
        // getActionBar returns null when the theme has no action bar. The custom bar is then never
        // attached, and its back listeners go unused.
        if (actionBar != null) {
            actionBar.setCustomView(agActionBarView);
            actionBar.setDisplayShowCustomEnabled(true);
        }
        /* Create and set contact list adapter */
        ContactListAdapter contactListAdapter = new ContactListAdapter(this);
        ApplicationFile application = ApplicationFile.getInstance();
        /* Get saved contacts list */
        try {
            // Only rows of type FRIEND are loaded from the local contact table.
            contacts = (ArrayList<ModelContact>) AppContainer.getInstance().getContactDao().getDao().queryBuilder()
                    .where().eq("type", "FRIEND")
                    .query();
        } catch (SQLException e) {
            // On a query failure the field keeps its previous value, the empty list from the
            // initializer, so the filtering below still runs.
            e.printStackTrace();
        }
        // AppUtils.excludeContacts decides which entries survive, and its result replaces the list
        // loaded above.
        contacts = AppUtils.excludeContacts(application.contactList, contacts);
        ListView listView = (ListView) findViewById(R.id.contactsListView);
        listView.setAdapter(contactListAdapter);
        listView.setOnItemClickListener(new ContactPickListener(ActivityAllContacts.this));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public String getScreenName() {
        return ActivityAllContacts.class.getSimpleName();
    }

}
