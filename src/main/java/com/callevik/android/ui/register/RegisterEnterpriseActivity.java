/*
 * Screen for adding a contact to a group. onCreate sets the layout and a toolbar with up
 * navigation and a title. Picking a contact from a spinner dialog list sends an add-member request
 * for the current group. On a result, the server message is shown as a toast, and the returned
 * member is saved locally with the group id and announced as a RefreshGroupScreenEvent on
 * greenrobot's default EventBus.
 */
package com.callevik.android.ui.register;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import api.ApiClient;
import api.GroupService;
import api.ResultCallback;

import app.dialogs.SpinnerDialogFragment;
import events.RefreshGroupScreenEvent;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.R;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.ApplicationFile;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class RegisterEnterpriseActivity extends RegisterEnterpriseBaseActivity {

    private de.greenrobot.event.EventBus eventBus;

    /**
     * Must be set before a contact is picked, since its id is read both for the request and for
     * the saved member.
     */
    public ModelGroup group;

    Map<String, UUID> memberIds = new HashMap<>();

    public RegisterEnterpriseActivity() {
        eventBus = de.greenrobot.event.EventBus.getDefault();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.register_enterprise);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.register_enterprise);

    }

    @Override
    public String getScreenName() {

        return RegisterEnterpriseActivity.class.getSimpleName();
    }

    /**
     * Expects parent to be a ListView whose adapter holds ModelContact items; position i picks the
     * contact whose user id is added to the group.
     */
    @Override
    public void onListItemSelected(AdapterView<?> parent,
                                   View view, int i, long l,
                                   SpinnerDialogFragment dialog) {
        dialog.dismiss();
        ListView listView = (ListView) parent;
        final ModelContact newContact = (ModelContact) listView.getAdapter().getItem(i);

        ApiClient.enqueueWithExecutor(ApiClient.getInstance().createService(GroupService.class).addUserToGroup(group.getGroupId(), newContact.getUserId()), R.string.adding_new_group_member, new ResultCallback() {
            @Override
            public void execute(SPResult result) {

                Toast.makeText(RegisterEnterpriseActivity.this.getApplicationContext(), result.getMessage(), Toast.LENGTH_SHORT).show();

                // The app's object mapper converts the response into a ModelGroupMember, which is
                // then stamped with this screen's group id before saving, so the stored member is
                // tied to that group.
                ModelGroupMember member = ApplicationFile.getInstance().getObjectMapper().convertValue(result.getResponse(), ModelGroupMember.class);
                member.setGroupId(group.getGroupId());

                sessionManager.getGroupMemberDao().saveMember(member);

                RefreshGroupScreenEvent refreshGroupScreen = new RefreshGroupScreenEvent();
                eventBus.post(refreshGroupScreen);
            }
        });

    }

    /**
     * Handles RefreshGroupScreenEvent on the main thread by greenrobot's method naming convention,
     * and only logs.
     */
    public void onEventMainThread(RefreshGroupScreenEvent refreshGroupScreen) {
        Log.d("Refreshing group Screen", "Refreshing Group Screen");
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
