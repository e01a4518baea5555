/*
 * Lists pending invitations: loadInvitations fills contacts from the contact table with rows whose
 * type is INVITE_EXISTS or SENT_INVITE, and the screen shows the list or an empty-state text.
 * While the activity is resumed it listens on the default EventBus, and each ModelContact event
 * reloads the rows, updates the empty text and refreshes the adapter.
 */
package com.callevik.android.ui.UsersAndGroupList;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.callevik.android.adapters.InvitationAdapter;
import com.callevik.android.models.ModelContact;
import com.callevik.android.types.Preferences;
import com.callevik.android.ApplicationFile;

import java.sql.SQLException;
import java.util.ArrayList;

public class ActivityInvitations extends com.callevik.android.ui.UsersAndGroupList.ActivityInvitationsBase {
    ListView invitationList;
    public Preferences preferences2;
    public InvitationAdapter adapter;
    public TextView noInvitationText;
    ApplicationFile appFile;
    /**
     * Cleared, then replaced by the query's list on each successful load; after a failed query it
     * stays empty.
     */
    public ArrayList<ModelContact> contacts = new ArrayList<>();
    private de.greenrobot.event.EventBus eventBus = de.greenrobot.event.EventBus.getDefault();

    public void loadInvitations() {
        contacts.clear();
        try {
            // Matches rows where type equals INVITE_EXISTS or type equals SENT_INVITE.
            ArrayList<ModelContact> con = (ArrayList<ModelContact>) databaseHelper.getContactDao().getDao().queryBuilder().where().
                    eq("type", "INVITE_EXISTS").or().
                    eq("type", "SENT_INVITE").query();
            contacts = con;
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.callevik.android.R.layout.activity_invitations);

        noInvitationText = (TextView)  findViewById(com.callevik.android.R.id.noInvitationFoundTxt);

        setSupportActionBar((Toolbar) findViewById(com.callevik.android.R.id.activityInvitationToolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(com.callevik.android.R.string.invites));

        preferences2 = new Preferences(this);
        adapter = new InvitationAdapter(this);
        appFile = ApplicationFile.getInstance();


        loadInvitations();
        invitationList = (ListView) findViewById(com.callevik.android.R.id.invitationList);
        invitationList.setAdapter(adapter);

        // The empty-state text is decided at creation and again on each reload from events.
        if (contacts.size() > 0) {
            // INVISIBLE hides the text but keeps its space in the layout, unlike GONE.
            noInvitationText.setVisibility(View.INVISIBLE);
            adapter.notifyDataSetChanged();
        } else {
            noInvitationText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        eventBus.unregister(this);
        super.onDestroy();
    }

    /**
     * Called by EventBus on the main thread for each posted ModelContact; for example, zero
     * matching rows after the reload make the empty text visible.
     */
    public void onEventMainThread(ModelContact modelContact) {
        loadInvitations();
        noInvitationText.setVisibility(contacts.size() > 0 ? View.INVISIBLE : View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering on pause and registering on resume limits event delivery to when the
        // screen is in the foreground.
        de.greenrobot.event.EventBus.getDefault().unregister(ActivityInvitations.this);
    }

    @Override
    public void onResume() {
        super.onResume();
        de.greenrobot.event.EventBus.getDefault().register(ActivityInvitations.this);
    }

    @Override
    public String getScreenName() {
        return "ActivityInvitations";
    }

}
