/*
 * Lets the user pick group members from their friends and then creates the group on the server.
 * onCreate binds the views, fills the autocomplete with friends, sets up the selected-members
 * list, and reads the group name, group info and optional company id from the intent extras.
 * Picking a suggestion adds the matching friend to selectedContacts, which SelectedMembersAdapter
 * shows with a delete button per row. The create menu item validates the input, posts a DtoGroup
 * built from those selections, saves the returned group locally, and finishes with result code 189
 * and the new group id.
 */
package com.callevik.android.ui.groups;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.R;
import com.callevik.android.database.SPOrmliteHelper;
import com.callevik.android.dto.DtoGroup;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.types.Preferences;
import com.callevik.android.ApplicationFile;

import api.ApiClient;
import api.FeedCallback;
import api.GroupService;

import app.util3.AppUtils;
import app.util3.UiUtils;

import tasks.AsyncTaskBuilder;

import retrofit2.Call;
import retrofit2.Response;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ActivityCreateGroupAddMember extends HiltCreateGroupAddMemberActivity {

    Toolbar toolbar;
    /**
     * Shared state: the autocomplete click handler appends to it, SelectedMembersAdapter shows and
     * removes entries, and createGroup reads the user ids from it.
     */
    ArrayList<ModelContact> selectedContacts = new ArrayList<>();
    @BindView(R.id.autoCompleteGroupMember)
    AutoCompleteTextView autoCompleteGroupMember;
    @BindView(R.id.listViewSelectedGroupMembers)
    ListView listViewSelectedGroupMembers;
    SelectedMembersAdapter memberAdapter;

    String groupName;
    String groupInfo;

    /**
     * Stays null when the intent has no companyId extra and is passed to DtoGroup as null.
     */
    UUID companyId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_group_add_member);
        // Binding must run before setupAutoComplete and setupSelectedList, because both use the
        // bound views.
        ButterKnife.bind(this);
        setupToolbar();
        setupAutoComplete();
        setupSelectedList();
        // The extras bundle must be present, and groupName is later compared in validateInput, so
        // the caller has to supply it.
        this.groupName =getIntent().getExtras().getString("groupName");
        this.groupInfo = getIntent().getExtras().getString("BUNDLE_KEY_GROUP_INFO");

        String companyIdString = getIntent().getExtras().getString("companyId");
        // UUID.fromString throws IllegalArgumentException on a malformed string, so a companyId
        // extra, when present, must be a valid UUID.
        if(companyIdString != null)
              companyId = UUID.fromString(companyIdString);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // validateInput returns true when it finds a problem, so the group is created only when it
        // returns false.
        if(item.getItemId() == R.id.itemCreateGroup) {
            if(!validateInput()) {
                createGroup();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns true on the first failed check after showing a toast: no network is checked first,
     * then a blank group name. A false result means the input can be sent.
     */
    public boolean validateInput() {
        AppUtils au = new AppUtils(this);

        if (!au.hasActiveNetwork()) {
            UiUtils.showShortToastResource(R.string.check_internet_connectivity);
            return  true;
        }

        if (groupName.equals("")) {
            UiUtils.showShortToastResource(R.string.enter_group_name);
            return true;
        }

        return false;
    }

    public void createGroup() {

        GroupService groupService = ApiClient.getInstance().createService(GroupService.class);
        new Preferences(this);

        ArrayList<UUID> memberIds = new ArrayList<>();

        // Only user ids are sent, in selection order; for example, three selected contacts give a
        // three-element UUID array.
        for(ModelContact ent : selectedContacts) {
            memberIds.add(ent.getUserId());
        }

        UUID[] users = memberIds.toArray(new UUID[memberIds.size()]);

        // Bundle.getBoolean returns false for a missing groupOpen extra, which gives the type
        // CLOSED.
        boolean isOpenGroup = getIntent().getExtras().getBoolean("groupOpen");

        String groupType = isOpenGroup ? "OPEN" : "CLOSED";

        Log.d("createGroup", "Group Name:" + groupName);
        Log.d("createGroup", "Group Type:" + groupType);
        for(UUID uuid :users) {
            Log.d("createGroup", "Group Member uuid:" + uuid.toString());
        }

        DtoGroup model = new DtoGroup(groupName, groupType, companyId, users, groupInfo);
        Log.d("createGroup", model.getType());

        Call<SPResult> call = groupService.createGroup(model);

        // The dialog is closed in onFailure below, or in the background task's onComplete or
        // onError.
        AppUtils.showLoadingDialog(ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.downloading_group_detail));
        ApiClient.enqueueWithStatusCallback(call, new FeedCallback() {
            @Override
            public void onFailure(Throwable throwable) {
                AppUtils.dismissProgressDialog();
                UiUtils.showShortToastResource(R.string.check_internet_connectivity);
            }

            @Override
            public void onSuccess(final Response<SPResult> response) {

                // Mapping the response and writing to the database run in the background task, not
                // in the network callback.
                new AsyncTaskBuilder<>()
                        .execute(new AsyncTaskBuilder.TaskCallback() {
                            @Override
                            public void doInBackground() {
                                ModelGroup group = null;
                                // If the mapped group is null, the task returns without setting a
                                // result or finishing, so the user stays on this screen.
                                group = objectMapper.convertValue(response.body().getResponse(), ModelGroup.class);
                                if(group == null)
                                    return;

                                try {
                                    group.setChatsLeft(false);
                                    // The group is stored with chatsLeft set to false before the
                                    // caller receives its id.
                                    databaseHelper.getGroupRepository().touchGroup(group);

                                    Intent intent = new Intent();
                                    intent.putExtra("groupId", group.getGroupId().toString());

                                    // The caller receives result code 189 with the new group's id
                                    // as the groupId extra, and the activity closes right after
                                    // the local save.
                                    setResult(189, intent);
                                    finish();
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                    // The SQLException is rethrown unchecked so that it leaves
                                    // doInBackground.
                                    throw new RuntimeException(e);
                                }
                            }

                            @Override
                            public void onComplete() {
                                super.onComplete();
                                AppUtils.dismissProgressDialog();
                            }

                            @Override
                            public void onSuccess() {
                                super.onSuccess();
                                // On success, the server's message is shown as a toast.
                                Toast.makeText(getApplicationContext(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                AppUtils.dismissProgressDialog();
                                Toast.makeText(ApplicationFile.getInstance().getWrappedAppContext(), throwable.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });
            }

            @Override
            public void onError(Response<SPResult> response) {
                ApiClient.showErrorToast(response, ApiClient.getInstance().getRetrofit(), null);
            }
        });
    }

    public void setupToolbar() {
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.add_member);
        setSupportActionBar(toolbar);
        // getSupportActionBar is taken right after the toolbar was installed as the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    void setupAutoComplete() {
        // The same friends list feeds the suggestions and the name lookup in the click handler
        // below.
        List<ModelContact> friends = SPOrmliteHelper.getInstance(this).getFriends();
        autoCompleteGroupMember.setAdapter(new ContactSuggestAdapter(this, R.layout.tab_form_item_with_arrow, friends));
        // Touching the field opens the full dropdown even before any text is typed; returning
        // false lets normal touch handling go on.
        autoCompleteGroupMember.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                autoCompleteGroupMember.showDropDown();
                return false;
            }
        });

        autoCompleteGroupMember.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The picked name is read from the first child of the row's RelativeLayout, so the
                // suggestion row must keep the name TextView at index 0.
                TextView textview = (TextView)((RelativeLayout)view).getChildAt(0);
                String userName = textview.getText().toString();

                // The field is cleared before any check, so each pick starts from an empty input.
                autoCompleteGroupMember.setText("");

                if(userName.equals(""))
                    return;

                boolean selectedContactsExistInChat = false;

                ModelContact selected = null;

                // Contacts are matched by user name rather than id, and a name already selected
                // shows a toast instead of being added twice.
                for (ModelContact contact : selectedContacts) {

                    if (contact.getUserName().equals(userName)) {
                        selected = contact;
                        break;
                    }
                }

                if(selected != null) {
                    selectedContactsExistInChat = true;
                }

                if(selectedContactsExistInChat) {
                    Toast.makeText(ActivityCreateGroupAddMember.this, getString(R.string.you_have_already_selected) + getString(R.string.this_item), Toast.LENGTH_SHORT).show();
                } else {
                    // Otherwise the first friend with that name is appended, and the list view is
                    // refreshed.
                    for (ModelContact contact : friends) {
                        if (contact.getUserName().equals(userName)) {
                            selected = contact;
                            break;
                        }
                    }

                    selectedContacts.add(selected);
                    memberAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    void setupSelectedList() {
        memberAdapter = new SelectedMembersAdapter();
        listViewSelectedGroupMembers.setAdapter(memberAdapter);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_create_group_add_member, menu);
        return true;
    }

    @Override
    public String getScreenName() {
        return "ActivityCreateGroupAddMember";
    }

    /**
     * Suggestion rows show the contact's user name and are inflated anew for each position without
     * reusing convertView.
     */
    class ContactSuggestAdapter extends ArrayAdapter<ModelContact> {

        public ContactSuggestAdapter(Context context, int resId, List<ModelContact> contactList) {
            super(context, resId, contactList);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.tab_form_item_with_arrow, parent, false);
            TextView txtview = (TextView)view.findViewById(R.id.textViewItem);

            ModelContact contact = getItem(position);

            if(contact != null)
                txtview.setText(contact.getUserName());

            return view;
        }
    }

    /**
     * Renders selectedContacts directly. getItem and getItemId return null and 0, so code that
     * needs a contact must read selectedContacts and not the adapter.
     */
    public class SelectedMembersAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return selectedContacts.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int index, View view, ViewGroup viewGroup) {
            // Each row is inflated anew instead of recycling the passed view.
            view = View.inflate(ActivityCreateGroupAddMember.this, R.layout.tab_text_with_delete, null);
            TextView textViewTextWithDelete = (TextView)view.findViewById(R.id.textViewGroupMember);
            final ModelContact contact = selectedContacts.get(index);
            textViewTextWithDelete.setText(contact.getUserName());

            ImageView clearButton = (ImageView)view.findViewById(R.id.buttonClear);

            clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // remove(contact) drops the first element equal to this row's contact, so it
                    // also leaves the ids that createGroup sends.
                    selectedContacts.remove(contact);
                    notifyDataSetChanged();
                }
            });

            return view;
        }
    }
}
