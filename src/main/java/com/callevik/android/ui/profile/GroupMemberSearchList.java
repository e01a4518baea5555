/*
 * Shows a searchable list of group members. The constructor copies the given members into a
 * backing list. filterMembers matches the query as a case-insensitive substring of each member's
 * name and hands the result to MemberAdapter, which binds an avatar, the name and a role label for
 * each row. When the list is null or empty, the adapter shows a single "No user found" row
 * instead. Tapping a row passes that member to onItemClicked. filterMembers uses the adapter
 * field, so createAdapter must run before it.
 */
package com.callevik.android.ui.profile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.Checks;
import app.util3.ChatTextUtils;
import app.util3.UiUtils;

import com.callevik.android.R;
import com.callevik.android.models.ModelGroupMember;

import ah.BaseSearchList;
import ah.ListConfiguration;
import outline.RoundedOutlineProvider2;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberSearchList extends BaseSearchList<ModelGroupMember> {
    /**
     * Kept for drawables and avatar binding; the inner adapter reaches it through the static
     * getContext accessor.
     */
    private Context context;
    private MemberAdapter adapter;
    /**
     * Owned by this object. The constructor and setMembers copy the caller's elements in, so later
     * changes to the caller's list do not show here. A null argument throws NullPointerException
     * in addAll.
     */
    private ArrayList<ModelGroupMember> members = new ArrayList<>();
    public GroupMemberSearchList(Context ctx, ArrayList<ModelGroupMember> members) {
        super(ctx);
        this.context = ctx;
        this.members.clear();
        this.members.addAll(members);
    }
    private void applyRoundedOutline(LinearLayout base) {
        base.setOutlineProvider(new RoundedOutlineProvider2());
        base.setClipToOutline(true);
    }
    @Override
    protected ListConfiguration.ListLayoutConfig getLayoutConfig() {
        ListConfiguration.ListLayoutConfig listLayoutConfig = new ListConfiguration.ListLayoutConfig();
        listLayoutConfig.maxWidth = 800;
        listLayoutConfig.maxHeight = 600;
        listLayoutConfig.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        return listLayoutConfig;
    }
    @Override
    protected RecyclerView.Adapter createAdapter() {
        // Kept in a field because filterMembers pushes each new list into this same adapter
        // instance.
        adapter = new MemberAdapter();
        return adapter;
    }
    @Override
    protected void filterMembers(CharSequence charSequence) {
        // For an empty query, the adapter receives this backing list itself, not a copy. A later
        // setMembers refill therefore changes what the adapter reads.
        List<ModelGroupMember> members = null;
        if (Checks.isNotNull(this.members)) {
            members = this.members;
        }
        if (TextUtils.isEmpty(charSequence)) {
            adapter.setMembers(members);
        } else {
            // The query and each name are both lowercased with the default locale. For example,
            // the query "An" matches both "Joanna" and "ANDRE".
            String s = charSequence.toString().toLowerCase();
            List<ModelGroupMember> filtered = new ArrayList<>();
            for (int i = 0, membersSize = members.size(); i < membersSize; i++) {
                ModelGroupMember user = members.get(i);
                if (user.getGroupMemberName().toLowerCase().contains(s)) {
                    filtered.add(user);
                }
            }
            // An empty filtered list makes the adapter fall into its single empty-state row.
            adapter.setMembers(filtered);
            Log.e("UserPresenter", "found " + filtered.size() + " users for query " + s);
        }
        // Needed on both branches, because setMembers only swaps the list reference and does not
        // tell the RecyclerView anything changed.
        adapter.notifyDataSetChanged();
    }

    /**
     * Renders either one row per member or exactly one empty-state row. The list it reads is
     * replaced by the outer class rather than copied.
     */
    protected class MemberAdapter extends RecyclerView.Adapter<MemberAdapter.MemberViewHolder> {

        /**
         * Stays null until the first filterMembers call. Null and empty both render the
         * empty-state row.
         */
        private List<ModelGroupMember> members;

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(MemberViewHolder holder, int position) {
            // The empty state reuses the member row layout and hides the initials text. The click
            // listener is cleared so that a recycled row no longer reports the member it showed
            // before.
            if (isEmpty()) {
                MemberViewHolder.getGroupMemberNameView(holder).setText("No user found");
                MemberViewHolder.getRoleView(holder).setText("Try Again");
                MemberViewHolder.getTextView(holder).setVisibility(View.GONE);
                MemberViewHolder.getImageView(holder).setVisibility(View.VISIBLE);
                MemberViewHolder.getImageView(holder).setImageDrawable(getContext(GroupMemberSearchList.this).getDrawable(R.drawable.ic_error_filled));
                MemberViewHolder.getItemView(holder).setOnClickListener(null);
                return;
            }
            // Both views are made visible again because a recycled holder may come from the empty
            // state, where the text view was set to GONE.
            MemberViewHolder.getImageView(holder).setVisibility(View.VISIBLE);
            MemberViewHolder.getTextView(holder).setVisibility(View.VISIBLE);

            final ModelGroupMember member = members.get(position);
            // The role is matched exactly against "SUPERADMIN" and then "ADMIN". Any other value
            // gets the non-admin label, and a null role throws NullPointerException at equals.
            String roleString = member.getRole();
            // Applied on every bind because holders are created without the rounded outline.
            applyOutline(GroupMemberSearchList.this, MemberViewHolder.getProfileLayout(holder));
            String profileId = "https://static.example/" + member.getUserId() + "/profile";
            if (profileId != null) {
                ChatTextUtils.bindAvatar(
                        MemberViewHolder.getImageView(holder), MemberViewHolder.getTextView(holder), member.getGroupMemberName(),
                        profileId, getContext(GroupMemberSearchList.this), false
                );
            } else {
                ChatTextUtils.bindAvatar(
                        MemberViewHolder.getImageView(holder), MemberViewHolder.getTextView(holder),
                        member.getGroupMemberName(), profileId, getContext(GroupMemberSearchList.this), false
                );
            }
            MemberViewHolder.getGroupMemberNameView(holder).setText(member.getGroupMemberName());
            if (roleString.equals("SUPERADMIN")) {
                MemberViewHolder.getRoleView(holder).setText(R.string.group_superadmin);
            } else if(roleString.equals("ADMIN"))
                MemberViewHolder.getRoleView(holder).setText(R.string.group_admin);
            else {
                MemberViewHolder.getRoleView(holder).setText(R.string.non_admin_user);
            }
            // A new listener is created per bind and captures this position's member, so a
            // recycled holder reports the member it currently shows.
            MemberViewHolder.getItemView(holder).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClicked(member);
                }
            });
        }

        private boolean isEmpty() {
            List<ModelGroupMember> mems = members;
            return mems == null || mems.isEmpty();
        }

        @Override
        public int getItemCount() {
            // A null list and an empty list both show a single empty-state row.
            if (isEmpty()) {
                // The one row here is bound at position 0. onBindViewHolder sends it down the
                // empty branch because it checks isEmpty rather than the position.
                return 1;
            }
            return members.size();
        }

        @Override
        public MemberViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflates with attachToRoot false, because RecyclerView adds the row to the parent
            // itself.
            return new MemberViewHolder(LayoutInflater.from(UiUtils.unwrapContext(getHostContext())).inflate(R.layout.user_tag_item, viewGroup, false));
        }

        /**
         * Looks up each row view once, at creation. The static accessors let the adapter read
         * them.
         */
        protected class MemberViewHolder extends RecyclerView.ViewHolder {
            private View itemView;
            private LinearLayout profileLayout;
            private TextView textView;
            private ImageView imageView;
            private TextView groupMemberName;
            private TextView roleView;

            MemberViewHolder(View view) {
                super(view);
                itemView = view;
                profileLayout = itemView.findViewById(R.id.profilePictureLinearLayout);
                textView = itemView.findViewById(R.id.textView);
                imageView = itemView.findViewById(R.id.imgView);
                groupMemberName = itemView.findViewById(R.id.groupMemberName);
                roleView = itemView.findViewById(R.id.roleAnddesignation);
            }

            static TextView getGroupMemberNameView(MemberViewHolder holder) {
                return holder.groupMemberName;
            }

            static ImageView getImageView(MemberViewHolder holder) {
                return holder.imageView;
            }

            static LinearLayout getProfileLayout(MemberViewHolder holder) {
                return holder.profileLayout;
            }

            static TextView getRoleView(MemberViewHolder holder) {
                return holder.roleView;
            }

            static View getItemView(MemberViewHolder holder) {
                return holder.itemView;
            }

            static TextView getTextView(MemberViewHolder holder) {
                return holder.textView;
            }
        }

        /**
         * Stores the reference without copying it. The caller must notify the adapter afterwards,
         * as filterMembers does.
         */
        protected void setMembers(List<ModelGroupMember> members) {
            this.members = members;
        }
    }
    /**
     * Refills the backing list in place without notifying the adapter. Rows change on the next
     * filterMembers call.
     */
    public void setMembers(ArrayList<ModelGroupMember> members) {
        this.members.clear();
        this.members.addAll(members);
    }

    /**
     * These static accessors give the inner adapter access to the outer instance's private outline
     * helper and context.
     */
    static void applyOutline(GroupMemberSearchList groupMemberSearchList, LinearLayout layout) {
        groupMemberSearchList.applyRoundedOutline(layout);
    }

    static Context getContext(GroupMemberSearchList groupMemberSearchList) {
        return groupMemberSearchList.context;
    }
}
