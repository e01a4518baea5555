/*
 * Binds group members into tab_group_member rows of a RecyclerView, deciding per row which avatar,
 * labels and action buttons show. The decisions combine the bound member's role with the role of
 * currentMember, the viewer. They also compare the member's id with the logged-in user stored in
 * Preferences. Tapping the row or the settings button runs a GroupMemberActionsClickListener,
 * which receives the group, the viewer's role and the CompositeDisposable passed in by the caller.
 * The member list can be swapped with setMembers.
 */
package com.callevik.android.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.R;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.types.Preferences;
import com.callevik.android.ApplicationFile;

import app.forms2.CallPhoneClickListener;
import app.forms2.GroupMemberActionsClickListener;
import outline.RoundedOutlineProvider2;
import app.util3.ChatTextUtils;
import app.util3.UiUtils;
import app.util.Checks;

import java.util.List;

/**
 * Instance of RecyclerView.Adapter class that binds group members to the views present in the
 * layout tab_group_member.
 */

public class MemberListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context; // The context is the current state of the Application/Object
    Preferences preferences;
    List<ModelGroupMember> members;
    /**
     * The viewer's own membership; its role decides whether other members' rows get the settings
     * button in the role check.
     */
    ModelGroupMember currentMember;

    int cellHeight;
    ModelGroup group;
    /**
     * Supplied by the caller and handed to every actions listener created here.
     */
    private io.reactivex.disposables.CompositeDisposable disposables;

    public MemberListAdapter(Context con, ModelGroup group, ModelGroupMember currentMember, List<ModelGroupMember> members, io.reactivex.disposables.CompositeDisposable memberDisposables) {
        this.context = con;
        this.group = group;
        this.members = members;
        this.currentMember = currentMember;
        disposables = memberDisposables;
        preferences = ApplicationFile.getInstance().getPreferences();
        preferences = ApplicationFile.getInstance().getPreferences();

        // Getting the height of the group member cell
        cellHeight = (int) con.getResources().getDimension(R.dimen.group_member_cell_height);

    }

    // Clips the picture layout to a rounded outline
    private void applyRoundedOutline(LinearLayout pictureLayout) {
        RoundedOutlineProvider2 outlineProvider = new RoundedOutlineProvider2();
        pictureLayout.setOutlineProvider(outlineProvider);
        pictureLayout.setClipToOutline(true);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int pos) {
        final GroupMemberViewHolder groupMemberViewHolder = (GroupMemberViewHolder) holder;
        // Holders are recycled, so listeners left by a previous member are cleared first. A null
        // member returns right after this, leaving the row without listeners.
        groupMemberViewHolder.view.setOnClickListener(null);
        groupMemberViewHolder.settingsButton.setOnClickListener(null);
        final ModelGroupMember member = members.get(pos);
        if (member == null) return;

        String memberName = member.getUserName();

        applyRoundedOutline(groupMemberViewHolder.pictureLayout);
        // The avatar URL is built from the member's user id, so getUserId must be non-null.
        String profileUrl = "https://static.app.example/" + member.getUserId().toString() + "/profile";
        ChatTextUtils.bindAvatar(groupMemberViewHolder.imageView, groupMemberViewHolder.labelText, memberName, profileUrl, context, false);
        // Centres the name text vertically inside its RelativeLayout parent each time a row is
        // bound.
        RelativeLayout.LayoutParams titleTextViewRelay = (RelativeLayout.LayoutParams) groupMemberViewHolder.invitationText.getLayoutParams();
        titleTextViewRelay.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        groupMemberViewHolder.invitationText.setLayoutParams(titleTextViewRelay);
        if (member.getRole() != null) {

            if (member.getRole().equals("ADMIN")) {
                groupMemberViewHolder.setAdminButton.setVisibility(View.VISIBLE);
            } else {
                groupMemberViewHolder.setAdminButton.setVisibility(View.GONE);
            }

            // Passed on to GroupMemberActionsClickListener together with the member and the group.
            String memberPrivilege = currentMember.getRole();
            // Super admins may act on anyone, and admins on anyone but a super admin. Because
            // equals is called on currentMember's role, that role must be non-null unless the
            // viewer is a super admin. Example: a viewer with role ADMIN and a member whose
            // isSuperAdmin is true hides the button.
            if (currentMember.isSuperAdmin() || (currentMember.getRole().equals("ADMIN") && !member.isSuperAdmin())) {
                groupMemberViewHolder.settingsButton.setVisibility(View.VISIBLE);
                GroupMemberActionsClickListener groupMemberActionsClickListener = new GroupMemberActionsClickListener(context, member, group, memberPrivilege, disposables);
                groupMemberViewHolder.view.setOnClickListener(groupMemberActionsClickListener);
                groupMemberViewHolder.settingsButton.setOnClickListener(groupMemberActionsClickListener);

            } else {
                groupMemberViewHolder.settingsButton.setVisibility(View.GONE);
            }

            if (member.getRole().equals("SUPERADMIN")) {
                groupMemberViewHolder.superAdminLabel.setVisibility(View.VISIBLE);
            } else {
                groupMemberViewHolder.superAdminLabel.setVisibility(View.GONE);
            }

            // The call button appears only when the member has a phone number, and it is wired to
            // a CallPhoneClickListener with that number.
            if (Checks.isNotNull(member.getUserPhone())) {
                groupMemberViewHolder.callButton.setVisibility(View.VISIBLE);
                groupMemberViewHolder.callButton.setOnClickListener(new CallPhoneClickListener(context, member.getUserPhone()));
            } else {
                groupMemberViewHolder.callButton.setVisibility(View.GONE);
            }

            // The logged-in user's own row shows the "you" label and rebinds the avatar with the
            // name stored in Preferences. Settings is set INVISIBLE, which keeps its space, while
            // the call button is GONE.
            if (member.getUserId().equals(preferences.getLoggedInUserId())) {
                groupMemberViewHolder.rowLayout.setBackground(null);
                groupMemberViewHolder.invitationText.setText(R.string.you);
                String profile = "https://static.app.example/" + preferences.getLoggedInUserId().toString() + "/profile";
                ChatTextUtils.bindAvatar(groupMemberViewHolder.imageView, groupMemberViewHolder.labelText, preferences.getLoggedInUserName(), profile, context, false);
                groupMemberViewHolder.settingsButton.setVisibility(View.INVISIBLE);
                groupMemberViewHolder.callButton.setVisibility(View.GONE);
            } else {
                // Every other member's row shows the member's name, a visible settings button, and
                // the actions listener on both the row and the button.
                groupMemberViewHolder.invitationText.setText(memberName);
                groupMemberViewHolder.settingsButton.setVisibility(View.VISIBLE);
                GroupMemberActionsClickListener groupMemberActionsClickListener = new GroupMemberActionsClickListener(context, member, group, memberPrivilege, disposables);
                groupMemberViewHolder.view.setOnClickListener(groupMemberActionsClickListener);
                groupMemberViewHolder.settingsButton.setOnClickListener(groupMemberActionsClickListener);
            }

        } else {
            // A member with no role shows only its name, with every action button hidden and no
            // listener set.
            groupMemberViewHolder.setAdminButton.setVisibility(View.GONE);
            groupMemberViewHolder.invitationText.setText(memberName);
            groupMemberViewHolder.settingsButton.setVisibility(View.GONE);
            groupMemberViewHolder.callButton.setVisibility(View.GONE);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d("onCreateViewHolder ", "on CreateView Holder Called");
        // create a new view
        LayoutInflater inflater = LayoutInflater.from(UiUtils.unwrapContext(parent.getContext()));
        View v = inflater.inflate(R.layout.tab_group_member, parent, false);

        GroupMemberViewHolder webLinkItemHolder = new GroupMemberViewHolder(v, this);

        return webLinkItemHolder;
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    /**
     * Only replaces the list reference. Nothing here notifies the adapter, so rows redraw only
     * after the caller calls a notify method.
     */
    public void setMembers(List<ModelGroupMember> members) {
        this.members = members;
    }
}
