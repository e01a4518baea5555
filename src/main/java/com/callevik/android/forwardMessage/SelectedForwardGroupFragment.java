/*
 * Shows the group recipients from the arguments split into two horizontal lists: groups where the
 * user is admin and groups where they are not, each with its own header, info text and adapter.
 * The combined list selectedMembers is what the host activity reads, so each removal goes through
 * both the matching sub-list and that combined list. After a removal, and on resume, the host is
 * told to refresh its title. updateVisibility then hides any section whose list is empty, and also
 * the shared header and divider once both lists are empty.
 */
package com.callevik.android.forwardMessage;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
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

public class SelectedForwardGroupFragment extends SelectedForwardGroupFragmentBase implements
        SelectedMemberListener {

    @BindView(R.id.important_information_text_view)
    TextView importantInformationTextView;
    @BindView(R.id.group_admin_chat_info_text_view)
    TextView groupAdminChatInfoTextView;
    @BindView(R.id.group_admin_text_view)
    TextView groupAdminTextView;
    @BindView(R.id.non_group_admin_text_view)
    TextView nonGroupAdminTextView;
    @BindView(R.id.group_non_admin_chat_info_text_view)
    TextView groupNonAdminChatInfoTextView;
    @BindView(R.id.selected_group_admin_recycler_view)
    RecyclerView selectedGroupAdminRecyclerView;
    @BindView(R.id.selected_group_non_admin_recycler_view)
    RecyclerView selectedGroupNonAdminRecyclerView;
    @BindView(R.id.view_line)
    View viewLine;

    private SelectedMemberAdapter adminAdapter, nonAdminAdapter;

    private ViewOutlineProvider outlineProvider;
    private SelectionChangeListener forwardListener;

    /**
     * Each recycler setup reassigns this field, so it ends up holding only the non-admin list's
     * manager. Each recycler still gets its own instance.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Every group recipient. The admin and non-admin lists below each hold a subset of it.
     */
    private ArrayList<SelectedMember> selectedMembers;
    List<ModelContact> contacts;
    private ArrayList adminMembers;
    private ArrayList nonAdminMembers;

    /**
     * Only hides views and never shows them again, so sections can only disappear as members are
     * removed.
     */
    private void updateVisibility() {
        if (Checks.isEmptyList(getAdminMembers())) {
            hideAdminViews();
        }
        if (Checks.isEmptyList(getNonAdminMembers())) {
            hideNonAdminViews();
        }
        if (Checks.isEmptyList(getAdminMembers()) && Checks.isEmptyList(getNonAdminMembers())) {
            importantInformationTextView.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
        }
    }

    private void hideAdminViews() {
        groupAdminChatInfoTextView.setVisibility(View.GONE);
        groupAdminTextView.setVisibility(View.GONE);
        selectedGroupAdminRecyclerView.setVisibility(View.GONE);
    }

    private void hideNonAdminViews() {
        groupNonAdminChatInfoTextView.setVisibility(View.GONE);
        nonGroupAdminTextView.setVisibility(View.GONE);
        selectedGroupNonAdminRecyclerView.setVisibility(View.GONE);
    }


    public static SelectedForwardGroupFragment newInstance(ArrayList<SelectedMember> list) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("SELECTED_GROUP_MEMBER_LIST", list);
        SelectedForwardGroupFragment fragment = new SelectedForwardGroupFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Runs the split right after the copy. Without arguments, all three lists stay empty.
     */
    private void readArguments(Bundle args) {
        if (args != null) {
            setSelectedMembers(args.getParcelableArrayList("SELECTED_GROUP_MEMBER_LIST"));
            splitByAdminStatus();
        }
    }

    /**
     * Each member lands in exactly one of the two lists according to its admin flag, and the order
     * of selectedMembers is kept within each list.
     */
    private void splitByAdminStatus() {
        for (SelectedMember selectedModel : getSelectedMembers()) {
            if (Checks.isTrue(selectedModel.isGroupAdmin())) {
                adminMembers.add(selectedModel);
            } else {
                nonAdminMembers.add(selectedModel);
            }
        }
    }

    /**
     * The string resources are passed through Html.fromHtml, so markup in them is rendered as
     * styling rather than shown as text.
     */
    private void setHeaderTexts() {
        String isAdminInOneOrMoreGroups = getString(R.string.you_are_admin_in_following_groups);
        String isNotAdminInOneOrMoreGroups = getString(R.string.you_are_not_admin_in_following_groups);
        String selectedDataAllShared = getString(R.string.so_the_selected_messages_will_be_shared_with_all_users_in_the_group);
        String selectedDataAdminShared = getString(R.string.so_the_selected_messages_will_be_shared_with_admins_and_super_admins_in_the_group);

        groupAdminTextView.setText(Html.fromHtml(isAdminInOneOrMoreGroups));
        nonGroupAdminTextView.setText(Html.fromHtml(isNotAdminInOneOrMoreGroups));
        groupAdminChatInfoTextView.setText(Html.fromHtml(selectedDataAllShared));
        groupNonAdminChatInfoTextView.setText(Html.fromHtml(selectedDataAdminShared));
    }

    private void setupAdminRecycler() {
        selectedGroupAdminRecyclerView.setAdapter(adminAdapter);
        layoutManager = new CustomLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        selectedGroupAdminRecyclerView.setLayoutManager(layoutManager);
    }

    private void setupNonAdminRecycler() {
        selectedGroupNonAdminRecyclerView.setAdapter(nonAdminAdapter);
        layoutManager = new CustomLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        selectedGroupNonAdminRecyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Searches the admin or the non-admin list according to the member's admin flag and reports
     * the removed index to that list's adapter. It then drops the member from the combined list
     * too; a list that lacks the entry is skipped. Example: removing the second of three admin
     * groups removes index 1 from adminMembers, notifies adminAdapter at 1, and removes the member
     * from selectedMembers at its own index.
     */
    public void removeMember(SelectedMember member) {
        if (Checks.isTrue(member.isGroupAdmin())) {
            int adminIndex = getAdminMembers().indexOf(member);
            if (Checks.intsDiffer(adminIndex, -1)) {
                getAdminMembers().remove(adminIndex);
                adminAdapter.notifyItemRemoved(adminIndex);
            }
        } else {
            int nonAdminIndex = getNonAdminMembers().indexOf(member);
            if (Checks.intsDiffer(nonAdminIndex, -1)) {
                getNonAdminMembers().remove(nonAdminIndex);
                nonAdminAdapter.notifyItemRemoved(nonAdminIndex);
            }
        }

        int generalIndex = getSelectedMembers().indexOf(member);
        if (Checks.intsDiffer(generalIndex, -1)) {
            getSelectedMembers().remove(generalIndex);
        }
    }

    @Override
    public void onMemberClicked(SelectedMember member) { }

    /**
     * The data changes first, so both the host's title rebuild and the visibility pass see the new
     * counts.
     */
    @Override
    public void onMemberRemoved(SelectedMember member) {
        removeMember(member);
        forwardListener.onSelectionChanged();
        updateVisibility();
    }


    /**
     * Copies into the existing list. The argument must not be null, because addAll is called on it
     * directly.
     */
    public void setSelectedMembers(ArrayList memberList) {
        selectedMembers.clear();
        selectedMembers.addAll(memberList);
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
        View view = inflater.inflate(R.layout.selected_group_forward_fragment, container, false);

        ButterKnife.bind(this, view);

        outlineProvider = new RoundedOutlineProvider2();
        // All lists are created before readArguments fills them and before the adapters are built
        // on the two sub-lists.
        selectedMembers = new ArrayList<>();
        adminMembers = new ArrayList<>();
        nonAdminMembers = new ArrayList<>();
        contacts = new ArrayList<>();

        readArguments(getArguments());
        setHeaderTexts();

        // Each adapter is given its sub-list, which is the same list removeMember edits and
        // reports indices for.
        adminAdapter = new SelectedMemberAdapter(getContext(), adminMembers, this);
        nonAdminAdapter = new SelectedMemberAdapter(getContext(), nonAdminMembers, this);

        setupAdminRecycler();
        setupNonAdminRecycler();

        return view;
    }

    /**
     * updateVisibility first runs here rather than in onCreateView, so empty sections are hidden
     * once the tab resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        forwardListener.onSelectionChanged();
        updateVisibility();
    }

    @Override
    public ViewOutlineProvider getOutlineProvider() {
        return outlineProvider;
    }

    public ArrayList getAdminMembers() {
        return adminMembers;
    }

    public ArrayList<SelectedMember> getSelectedMembers() {
        return selectedMembers;
    }

    public ArrayList getNonAdminMembers() {
        return nonAdminMembers;
    }
}
