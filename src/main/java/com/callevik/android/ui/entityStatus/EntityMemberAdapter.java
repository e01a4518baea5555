/*
 * Binds rows of a member list whose items are either EntityInfo or ModelGroupMember objects, using
 * one circular-profile row layout for both. onCreateViewHolder inflates the row, and
 * MemberViewHolder looks up its views once. onBindViewHolder then picks a branch by the item's
 * runtime type and fills in the name, the avatar and an optional time line. The item list is kept
 * by reference and not changed here, so the caller owns it.
 */
package com.callevik.android.ui.entityStatus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.R;
import com.callevik.android.models.EntityInfo;
import com.callevik.android.models.ModelGroupMember;

import outline.RoundedOutlineProvider2;
import app.util3.ChatTextUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class EntityMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Raw list that may mix EntityInfo and ModelGroupMember entries; any entry that is not an
     * EntityInfo is cast to ModelGroupMember on bind, so other types throw ClassCastException.
     */
    private ArrayList items;

    private Context context;

    public EntityMemberAdapter(final Context context, final ArrayList items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Gives the profile container a rounded outline and clips its children to it, so the avatar is
     * drawn inside that shape.
     */
    private void setupOutline(final LinearLayout profileLayout) {
        profileLayout.setOutlineProvider(new RoundedOutlineProvider2());
        profileLayout.setClipToOutline(true);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MemberViewHolder viewHolder = (MemberViewHolder) holder;
        setupOutline(viewHolder.profileLayout);


        if (items.get(position) instanceof EntityInfo) {
            final EntityInfo timeLineMember = (EntityInfo) items.get(position);
            viewHolder.nameTextView.setText(timeLineMember.getUserIdentifier().getName());

            // Visibility is set in both branches because holders are recycled: a row that showed a
            // time for one item must hide it for the next item that has none.
            if (timeLineMember.getTimestamp() != null) {
                viewHolder.subDetailsTextView.setVisibility(View.VISIBLE);
                final Date date = new Date(timeLineMember.getTimestamp());
                // The pattern gives the day, a short month name, a four-digit year and a 12-hour
                // time with an AM/PM marker, in the device's default locale and time zone.
                final DateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy hh:mm a");
                final String dateTimeString = dateFormat.format(date);
                viewHolder.subDetailsTextView.setText(dateTimeString);
            } else {
                viewHolder.subDetailsTextView.setVisibility(View.GONE);
            }

            // The avatar address is built from the user id; bindAvatar also receives the display
            // name and the title view.
            String mUrl = "https://static.media.example/" + timeLineMember.getUserIdentifier().getUserId() + "/profile";

            if (mUrl != null) {
                ChatTextUtils.bindAvatar(viewHolder.avatarView, viewHolder.titleTextView, timeLineMember.getUserIdentifier().getName(), mUrl, context, false);
            }

        } else {
            final ModelGroupMember member = (ModelGroupMember) items.get(position);
            viewHolder.nameTextView.setText(member.getUserName());
            String mUrl = "https://static.media.example/" + member.getUserId() + "/profile";
            ChatTextUtils.bindAvatar(viewHolder.avatarView, viewHolder.titleTextView, member.getUserName(), mUrl, context, false);
            // Group members carry no timestamp, so the time line is always hidden for them.
            viewHolder.subDetailsTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to the parent itself.
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_member_circular, parent, false);

        return new MemberViewHolder(v, context);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    class MemberViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        LinearLayout profileLayout;
        TextView nameTextView;
        TextView subDetailsTextView;
        ImageView avatarView;
        TextView titleTextView;

        public MemberViewHolder(View itemView, final Context context) {
            super(itemView);
            profileLayout = itemView.findViewById(R.id.profilePictureLinearLayout);
            subDetailsTextView = itemView.findViewById(R.id.contactSubDetailsTextView);
            nameTextView = itemView.findViewById(R.id.contactTextView);
            avatarView = itemView.findViewById(R.id.imgView);
            titleTextView = itemView.findViewById(R.id.textView);

        }

        @Override
        public void onClick(View view) {
        }
    }
}
