/*
 * Sets up a screen with a toolbar and adds a contact picked from a spinner dialog to the group
 * held in group. When a list item is selected, the dialog closes and an API call adds that
 * contact's user to the group, showing a progress message while it runs. On success the server's
 * message is toasted and the returned member is stored locally. A GroupRefreshEvent is then posted
 * on the default EventBus, and this class's handler for that event only logs.
 */
package com.callevik.android;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.dialogs.SpinnerDialogFragment;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.di.component.activity.ActivityComponent;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import api.ResultCallback;
import api.ApiClient;
import api.GroupService;
import events.GroupRefreshEvent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class RegisterEnterpriseActivity extends BaseActivity
{
    public ModelGroup group;
    Map<String, UUID> userIds = new HashMap<>();
    private EventBus eventBus = EventBus.getDefault();

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_enterprise);

        // Set up the toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.register_enterprise);
    }

    @Override
    public void onListItemSelected(
            final AdapterView<?> parent,
            final View view,
            final int position,
            final long id,
            final SpinnerDialogFragment dialog)
    {
        dialog.dismiss();

        // parent must be a ListView whose adapter holds ModelContact items. group must be set
        // before any selection, since its id is read here and again in the callback.
        final ModelContact contact = (ModelContact) ((ListView) parent).getAdapter().getItem(position);
        ApiClient.enqueueWithExecutor(
                ApiClient.getInstance().createService(GroupService.class).addUserToGroup(group.getGroupId(), contact.getUserId()),
                R.string.adding_new_group_member,
                new ResultCallback()
                {
                    @Override
                    public void execute(final SPResult response)
                    {
                        Toast.makeText(RegisterEnterpriseActivity.this.getApplicationContext(), response.getMessage(), Toast.LENGTH_SHORT).show();
                        // The response payload becomes a member, and its group id is then
                        // overwritten from group. The saved row therefore carries this group's id
                        // whatever the payload held.
                        final ModelGroupMember member = ApplicationFile.getInstance().getObjectMapper().convertValue(response.getResponse(), ModelGroupMember.class);
                        member.setGroupId(group.getGroupId());
                        dataManager.getGroupMemberHelper().save(member);
                        final GroupRefreshEvent event = new GroupRefreshEvent();
                        // The event is posted only after the member has been saved.
                        eventBus.post(event);
                    }
                });
    }

    /**
     * EventBus calls this on the main thread for each posted GroupRefreshEvent while this object
     * is registered. It only writes a debug log.
     */
    public void onEventMainThread(GroupRefreshEvent groupRefreshEvent)
    {
        Log.d("Refreshing group Screen", "Refreshing Group Screen");
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void inject(ActivityComponent component)
    {
        component.inject(this);
    }
}
