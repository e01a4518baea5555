/*
 * Shows the contact recipients passed in through the arguments as a horizontal list and lets the
 * user remove them. A removal comes back from the adapter through onMemberRemoved, which drops the
 * contact, asks the host to refresh its title and hides the section once the list is empty. The
 * host activity reads the remaining contacts through getSelectedContacts. The lists are created
 * only in onCreateView, so that getter returns null before the view exists.
 */
package com.callevik.android.forwardMessage;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util3.UiUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callevik.android.R;
import com.callevik.android.models.ModelContact;
import com.callevik.android.widgets.CustomLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import outline.RoundedOutlineProvider2;
import app.util.Checks;

public class SelectedForwardContactFragment extends SelectedForwardContactFragmentBase implements
        SelectedMemberListener {

    @BindView(R.id.important_information_text_view)
    TextView importantInformationTextView;
    @BindView(R.id.chat_info_text_view)
    TextView chatInfoTextView;
    @BindView(R.id.selected_contact_recycler_view)
    RecyclerView selectedContactRecyclerView;

    private SelectedMemberAdapter contactAdapter;

    private ViewOutlineProvider outlineProvider;
    private SelectionChangeListener forwardListener;

    private LinearLayoutManager layoutManager;
    /**
     * Backing list handed to contactAdapter. removeMember edits it and reports the same index to
     * the adapter.
     */
    private ArrayList<SelectedMember> selectedContacts;
    List<ModelContact> contacts;

    /**
     * Hides the whole section at once, and does nothing while any contact remains.
     */
    private void hideEmptyViews() {
        if (Checks.isEmptyList(getSelectedContacts())) {
            importantInformationTextView.setVisibility(View.GONE);
            chatInfoTextView.setVisibility(View.GONE);
            selectedContactRecyclerView.setVisibility(View.GONE);
        }
    }


    /**
     * The list is stored under SELECTED_CONTACT_MEMBER_LIST and read back in onCreateView, so it
     * comes back with the arguments when the fragment is re-created.
     */
    public static SelectedForwardContactFragment newInstance(ArrayList<SelectedMember> list) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("SELECTED_CONTACT_MEMBER_LIST", list);
        SelectedForwardContactFragment fragment = new SelectedForwardContactFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void readArguments(Bundle args) {
        if (args != null) {
            setSelectedContacts(args.getParcelableArrayList("SELECTED_CONTACT_MEMBER_LIST"));
        }
    }

    private void setupRecyclerView() {
        selectedContactRecyclerView.setAdapter(contactAdapter);
        layoutManager = new CustomLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        selectedContactRecyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Matches by indexOf, so equality decides which entry goes. A member that is not in the list
     * leaves everything unchanged.
     */
    public void removeMember(SelectedMember member) {
        int index = getSelectedContacts().indexOf(member);
        if (Checks.intsDiffer(index, -1)) {
            getSelectedContacts().remove(index);
            contactAdapter.notifyItemRemoved(index);
        }
    }

    @Override
    public void onMemberClicked(SelectedMember member) { }

    @Override
    public void onMemberRemoved(SelectedMember member) {
        removeMember(member);
        forwardListener.onSelectionChanged();
        if(Checks.isEmptyList(getSelectedContacts())) {
            hideEmptyViews();
        }
    }

    /**
     * Copies into the existing list rather than replacing it. The argument must not be null,
     * because addAll is called on it directly.
     */
    public void setSelectedContacts(ArrayList contactList) {
        selectedContacts.clear();
        selectedContacts.addAll(contactList);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host, after unwrapping the context, must implement SelectionChangeListener or the
        // cast throws.
        forwardListener = (SelectionChangeListener) UiUtils.unwrapContext(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.selected_contact_forward_fragment, container, false);

        ButterKnife.bind(this, view);

        outlineProvider = new RoundedOutlineProvider2();

        // These lists are created before readArguments fills selectedContacts, and before the
        // adapter that is given that list.
        selectedContacts = new ArrayList<>();
        contacts = new ArrayList<>();

        readArguments(getArguments());

        contactAdapter = new SelectedMemberAdapter(getContext(), selectedContacts, this);
        setupRecyclerView();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lets the host rebuild its title once this tab resumes, since its contacts become
        // readable only after onCreateView.
        forwardListener.onSelectionChanged();
    }

    @Override
    public ViewOutlineProvider getOutlineProvider() {
        return outlineProvider;
    }

    public ArrayList getSelectedContacts() {
        return selectedContacts;
    }
}
