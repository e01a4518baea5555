/*
 * RecyclerView adapter that shows chosen members as rounded chips with an avatar, a name and a
 * remove button. Removing a member deletes it in place from the list passed in, so any holder of
 * that list sees the change. getItemCount also shows or hides GroupFragment_3's "no colleagues"
 * layout when the host is ActivityCreateGroup and that fragment is current. The empty state
 * therefore follows every count query, including the one after a removal.
 */
package com.callevik.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.util.Checks;
import app.util3.ChatTextUtils;
import app.util3.UiUtils;
import com.callevik.android.R;
import com.callevik.android.forwardMessage.SelectedMember;
import com.callevik.android.ui.createGroup.GroupFragment_3;
import com.callevik.android.ActivityCreateGroup;
import outline.RoundedOutlineProvider2;

import java.util.ArrayList;

public class SelectedMembersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    ArrayList<SelectedMember> members;

    public SelectedMembersAdapter(Context context, ArrayList<SelectedMember> members) {
        this.context = context;
        this.members = members;
    }

    private void applyRoundedOutline(LinearLayout layout) {
        layout.setOutlineProvider(new RoundedOutlineProvider2());
        layout.setClipToOutline(true);
    }

    @Override
    public int getItemCount() {
        // This side effect runs each time the RecyclerView asks for the count. For example,
        // removing the last member triggers a rebind, the count is 0, and the empty layout
        // appears.
        if (context instanceof ActivityCreateGroup) {
            Fragment fragment = ((ActivityCreateGroup) context).currentFragment;
            if (fragment instanceof GroupFragment_3) {
                GroupFragment_3 groupFragment_3 = (GroupFragment_3) fragment;
                if(Checks.isEmptyList(getMembers())) {
                    groupFragment_3.showNoColleaguesLayout();

                } else {
                    groupFragment_3.hideNoColleaguesLayout();
                }
            }
        }
        // getMembers returns a fresh empty list for null, so a null members field counts as 0
        // rows.
        return getMembers().size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(UiUtils.unwrapContext(parent.getContext())).inflate(R.layout.group_member_circular, parent, false);
        return new SelectedMemberViewHolder(view, context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        SelectedMemberViewHolder viewholder = (SelectedMemberViewHolder) holder;
        // The outline is applied on every bind, so reused holders keep the rounded clip.
        applyRoundedOutline(viewholder.profileLayout);
        SelectedMember selectedMember = members.get(position);
        viewholder.nameText.setText(selectedMember.getEntityName());

        // The avatar URL is built from the member's entity id on a fixed host.
        String imageUrl = "https://static.media.example/" + selectedMember.getEntityId() + "/profile";
        if (imageUrl != null) {
            ChatTextUtils.bindAvatar(viewholder.avatarView, viewholder.titleText, selectedMember.getEntityName(),
                    imageUrl, context, false);
        } else {
            ChatTextUtils.bindAvatar(viewholder.avatarView, viewholder.titleText, selectedMember.getEntityName(),
                    imageUrl,context,false);
        }


        viewholder.subDetailsText.setVisibility(View.GONE);
        viewholder.removeButton.setVisibility(View.VISIBLE);


        viewholder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder's current position is read instead of the bound one, since earlier
                // removals shift later rows.
                int currentPosition = viewholder.getAdapterPosition();
                if (currentPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                // This removes from the list given to the constructor or to setMembers, not from a
                // copy.
                members.remove(currentPosition);
                // A full refresh makes getItemCount run again, which updates the empty-state
                // layout.
                SelectedMembersAdapter.this.notifyDataSetChanged();
            }
        });
    }

    public ArrayList<SelectedMember> getMembers() {
            return members == null ? new ArrayList<>() : members;
    }

    /**
     * The list is swapped without any notify call, so the caller must refresh the RecyclerView.
     */
    public void setMembers(ArrayList<SelectedMember> members) {
        this.members = members;
    }


    class SelectedMemberViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView avatarView;
        LinearLayout profileLayout;
        TextView titleText;
        TextView nameText;
        TextView subDetailsText;
        ImageView removeButton;

        public SelectedMemberViewHolder(View inflate, Context context) {
            super(inflate);
            profileLayout = inflate.findViewById(R.id.profilePictureLinearLayout);
            removeButton = inflate.findViewById(R.id.removeContactImageView);
            avatarView = inflate.findViewById(R.id.imgView);
            subDetailsText = inflate.findViewById(R.id.contactSubDetailsTextView);
            nameText = inflate.findViewById(R.id.contactTextView);
            titleText = inflate.findViewById(R.id.textView);

        }

        @Override
        public void onClick(View v) {

        }
    }
}
