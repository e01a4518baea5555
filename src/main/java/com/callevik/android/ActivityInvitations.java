/*
 * Lists contacts whose type is INVITE_EXISTS or SENT_INVITE and keeps that list current. onCreate
 * sets up the toolbar, creates the InvitationsAdapter with this activity, loads the invitations
 * from the contact table and toggles an empty-state text. While the activity is resumed it is
 * registered on the default EventBus, and each ModelContact event reloads the list and notifies
 * the adapter.
 */
package com.callevik.android;

import navigation.AppContainer;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.j256.ormlite.stmt.Where;
import com.callevik.android.adapters.InvitationsAdapter;
import com.callevik.android.di.component.activity.ActivityComponent;
import com.callevik.android.models.ModelContact;
import com.callevik.android.types.Preferences;

import de.greenrobot.event.EventBus;

import java.sql.SQLException;
import java.util.ArrayList;

public class ActivityInvitations extends BaseActivity {
    public ArrayList<ModelContact> invitations = new ArrayList();
    public InvitationsAdapter invitationsAdapter;
    private EventBus eventBus = EventBus.getDefault();

    public Preferences authHelper;

    /*
    dependencias
     */
    //declaracuionde lalista de invitaciones
    ListView invitationList;

    ApplicationFile applicationFile;

    public TextView noInvitationText;

    /**
     * Clears the old list, then replaces the field with the query result; on SQLException the
     * field keeps the cleared, empty list.
     */
    public void loadInvitations() {
        this.invitations.clear();
        try {
            // The Where calls chain into WHERE type = 'INVITE_EXISTS' OR type = 'SENT_INVITE';
            // or() joins the clause before it with the one after it.
            Where where = AppContainer.getInstance().getDatabaseHelper().getDaoContact().queryBuilder().where();
            where.eq("type", "INVITE_EXISTS");
            where.or();
            where.eq("type", "SENT_INVITE");
            this.invitations = (ArrayList) where.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void injectDependencies(ActivityComponent activityComponent) {
        activityComponent.injectInvitations(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitations);

        this.noInvitationText=findViewById(R.id.noInvitationFoundTxt);

        Toolbar toolbar = findViewById(R.id.activityInvitationToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.invites));

        //initialize class fields
        authHelper=new Preferences(this);
        this.invitationsAdapter = new InvitationsAdapter(this);
        this.applicationFile = ApplicationFile.getInstance();
        //load the invitations
        loadInvitations();

        invitationList = (ListView) findViewById(R.id.invitationList);
        invitationList.setAdapter(invitationsAdapter);

        // INVISIBLE hides the empty-state text but keeps its space in the layout; the adapter is
        // only notified when rows were found.
        if (this.invitations.size()>0){
            this.noInvitationText.setVisibility(View.INVISIBLE);
            this.invitationsAdapter.notifyDataSetChanged();
        }
        else{
            this.noInvitationText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        this.eventBus.unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus calls this method by its name on the main thread for each posted ModelContact while
     * registered, so the reload only happens between onResume and onPause.
     */
    public void onEventMainThread(ModelContact modelContact) {
        loadInvitations();
        this.invitationsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration is tied to onResume and undone in onPause, so events posted while the
        // activity is paused are not delivered here.
        EventBus.getDefault().register(this);
    }

}
