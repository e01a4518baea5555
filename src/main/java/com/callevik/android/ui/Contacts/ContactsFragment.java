package com.callevik.android.ui.Contacts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.R;
import com.callevik.android.models.ModelContact;
import com.callevik.android.ui.groups.GroupListAdapter;
import com.callevik.android.ApplicationFile;

import api.ApiClient;
import api.CompanyApi;
import api.ResultCallback;
import app.util.Checks;
import ui.contract.MessageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;
import java.util.Objects;

/**
 * One list of groups, colleagues or the members of a group (type "GROUPS", "colleagues",
 * "groupMembers"), used as the home screen's contacts tab and as the pages of the forward picker.
 * Built without arguments (the home tab) it lists colleagues. Taps are handled by the rows.
 */
public class ContactsFragment extends HiltContactsFragment implements MessageView {

    public String type;
    public String groupId;
    public boolean addContactSupport;
    public GroupListAdapter groupAdapter;
    public RecyclerView recyclerView;
    /**
     * Shown above the list once it lists the members of a group picked from a group list.
     */
    public View membersHeaderView;
    private ArrayList<ModelContact> selectedContacts;
    /**
     * The last colleague query sent to the server; a reply for an older query is dropped.
     */
    private String colleagueQuery;

    public ContactsFragment() {
    }

    public static ContactsFragment newInstance(String type, boolean addContactSupport) {
        ContactsFragment fragment = new ContactsFragment();
        Bundle args = new Bundle();
        args.putString("TYPE", type);
        args.putBoolean("ADD_CONTACT_SUPPORT", addContactSupport);
        fragment.setArguments(args);
        fragment.type = type;
        return fragment;
    }

    public static ContactsFragment newGroupMembersInstance(String type, String groupId) {
        ContactsFragment fragment = new ContactsFragment();
        Bundle args = new Bundle();
        args.putString("TYPE", type);
        args.putString("GROUP_ID", groupId);
        fragment.setArguments(args);
        fragment.type = type;
        fragment.groupId = groupId;
        return fragment;
    }

    /**
     * The given contacts show as selected; the list is read at each bind, so the caller's later
     * changes to it show too.
     */
    public static ContactsFragment newInstanceWithContacts(String type, boolean addContactSupport,
                                                           ArrayList<ModelContact> contacts) {
        ContactsFragment fragment = newInstance(type, addContactSupport);
        fragment.selectedContacts = contacts;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            type = args.getString("TYPE", type);
            groupId = args.getString("GROUP_ID", groupId);
            addContactSupport = args.getBoolean("ADD_CONTACT_SUPPORT", false);
        }
        if (type == null) {
            type = "colleagues";
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contacts, container, false);
        recyclerView = view.findViewById(R.id.contacts_recycler_view);
        membersHeaderView = view.findViewById(R.id.contacts_members_header);
        membersHeaderView.setVisibility(View.GONE);
        int deviceWidth = requireActivity().getWindowManager().getDefaultDisplay().getWidth();
        groupAdapter = new GroupListAdapter(requireActivity(), requireActivity().getIntent(), type, groupId,
                objectMapper, preferences, databaseHelper, deviceWidth);
        if (selectedContacts != null) {
            groupAdapter.setPreselectedContacts(selectedContacts);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
        recyclerView.setAdapter(groupAdapter);
        return view;
    }

    /**
     * Search text from the host screen: colleagues are searched locally and on the server, other
     * lists locally.
     */
    @Override
    public void showMessage(String message) {
        if (groupAdapter == null) {
            return;
        }
        groupAdapter.loadItems();
        if ("colleagues".equals(type)) {
            searchColleagues(message, "ContactsFragment");
        } else {
            groupAdapter.searchItems(message, "ContactsFragment");
        }
    }

    /**
     * Filters the listed colleagues, then appends the company's employees matching the query on
     * the server that are not listed yet (nor the current user).
     */
    public void searchColleagues(final String query, String source) {
        groupAdapter.searchItems(query, source);
        colleagueQuery = query;
        if (Checks.isNullOrEmpty(query)) {
            return;
        }
        ApiClient.enqueueWithExecutor(ApiClient.getInstance().createService(CompanyApi.class).searchEmployees(query), null,
                new ResultCallback() {
                    @Override
                    public void execute(SPResult result) {
                        if (groupAdapter == null || !query.equals(colleagueQuery) || result.getResponse() == null) {
                            return;
                        }
                        ObjectMapper mapper = ApplicationFile.getInstance().getObjectMapper();
                        List<HashMap<String, Object>> list = mapper.convertValue(result.getResponse(),
                                mapper.getTypeFactory().constructCollectionType(List.class, HashMap.class));
                        HashSet<UUID> listed = new HashSet<>();
                        for (Object item : groupAdapter.items) {
                            if (item instanceof ModelContact) {
                                listed.add(((ModelContact) item).getUserId());
                            }
                        }
                        UUID self = ApplicationFile.getInstance().getPreferences().getLoggedInUserId();
                        boolean added = false;
                        if (list != null) {
                            for (HashMap<String, Object> contactMap : list) {
                                ModelContact contact = mapper.convertValue(contactMap, ModelContact.class);
                                if (contact.getUserId() == null || contact.getUserId().equals(self)
                                        || !listed.add(contact.getUserId())) {
                                    continue;
                                }
                                contact.setEmail(Objects.toString(contactMap.get("officialEmail"), null));
                                contact.setType("COLLEAGUE");
                                groupAdapter.items.add(contact);
                                added = true;
                            }
                        }
                        if (added) {
                            groupAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // A search in progress keeps its rows; otherwise rows stored meanwhile show up.
        if (groupAdapter != null && Checks.isNullOrEmpty(colleagueQuery)) {
            groupAdapter.loadItems();
        }
    }
}
