/*
 * Shows the members chosen for the new group in a list and opens the contact search to add more.
 * selectedMembers is handed to the adapter in onCreateView and to
 * ForwardActivity.startWithSearchContact on each tap, along with the company user id from the
 * hosting activity. The empty-state layout is shown when the list is empty or null and hidden
 * otherwise; this is checked in onCreateView and again in onResume, and callers can set it with
 * hideNoColleaguesLayout and showNoColleaguesLayout.
 */
package com.callevik.android.ui.createGroup;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.callevik.android.R;
import com.callevik.android.adapters.SelectedMembersAdapter;
import com.callevik.android.forwardMessage.ForwardActivity;
import com.callevik.android.forwardMessage.SelectedMember;
import com.callevik.android.models.SearchContactPOJO;
import com.callevik.android.ActivityCreateGroup;
import com.callevik.android.widgets.EmptyRecyclerView;

import java.util.ArrayList;

import app.profile.ProfileView;

import app.util3.UiUtils;

public class GroupFragment_3 extends Fragment {
    ProfileView activityCallback;

    @BindView(R.id.members_Recycler_View)
    public EmptyRecyclerView memberRecyclerView;
    @BindView(R.id.btn_add_colleague)
    Button addColleagueBtn;
    @BindView(R.id.floating_action_button)
    FloatingActionButton floatingActionButton;

    @BindView(R.id.no_colleagues_layout)
    LinearLayout noColleaguesEmptyLayout;

    public SelectedMembersAdapter adapter;
    /**
     * Starts empty, and replaced only by setSelectedMembers.
     */
    ArrayList<SelectedMember> selectedMembers = new ArrayList<>();

    /**
     * Replaces the field and calls notifyDataSetChanged; adapter is created in onCreateView, so
     * calling this before then throws NullPointerException.
     */
    public void setSelectedMembers(ArrayList<SelectedMember> selectedMembers) {
        this.selectedMembers = selectedMembers;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        activityCallback = (ActivityCreateGroup) activity;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_group_3, container, false);
        ButterKnife.bind(this, rootView);
        // The button and the floating action button start the same contact search, with
        // "MODEL_CONTACT" as the only class name and the current members passed along.
        addColleagueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> classNames = new ArrayList<>();
                classNames.add("MODEL_CONTACT");
                ForwardActivity.startWithSearchContact(UiUtils.unwrapContext(getContext()), classNames, getSelectedMembers(), 5, false, new SearchContactPOJO(activityCallback.getCompanyUserId(), ""));
            }
        });

        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> classNames = new ArrayList<>();
                classNames.add("MODEL_CONTACT");
                ForwardActivity.startWithSearchContact(UiUtils.unwrapContext(getContext()), classNames, getSelectedMembers(), 5, false, new SearchContactPOJO(activityCallback.getCompanyUserId(), ""));

            }
        });
        // A new adapter over the current selectedMembers is created each time the view is built.
        adapter = new SelectedMembersAdapter(UiUtils.unwrapContext(getContext()), selectedMembers);
        memberRecyclerView.setAdapter(adapter);
        memberRecyclerView.setLayoutManager(new LinearLayoutManager(UiUtils.unwrapContext(getContext()), LinearLayoutManager.VERTICAL, false));

        // For example, two members hide noColleaguesEmptyLayout, while zero members or a null list
        // show it.
        if (getSelectedMembers() != null && getSelectedMembers().size() != 0) {
            noColleaguesEmptyLayout.setVisibility(View.GONE);
        } else {
            noColleaguesEmptyLayout.setVisibility(View.VISIBLE);
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeated on each resume, so the empty state matches the list when this screen returns to
        // the front.
        if (getSelectedMembers() != null && getSelectedMembers().size() != 0) {
            noColleaguesEmptyLayout.setVisibility(View.GONE);
        } else {
            noColleaguesEmptyLayout.setVisibility(View.VISIBLE);
        }

    }

    public ArrayList<SelectedMember> getSelectedMembers() {
        return selectedMembers;
    }

    /**
     * Both toggles touch a bound view, so they need onCreateView to have run.
     */
    public void hideNoColleaguesLayout() {
        noColleaguesEmptyLayout.setVisibility(View.GONE);
    }

    public void showNoColleaguesLayout() {
        noColleaguesEmptyLayout.setVisibility(View.VISIBLE);
    }
}
