/*
 * Shows the invitation list of an ActivityInvitations screen, reading the count and each contact
 * straight from that activity's contacts list, so the context passed in must be that activity.
 * Each row shows the contact's name and phone, and the contact's type decides which buttons
 * respond.
 */
package com.callevik.android.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.callevik.android.R;
import com.callevik.android.models.ModelContact;
import com.callevik.android.ui.UsersAndGroupList.ActivityInvitations;

import listeners.InvitationAcceptListener;
import listeners.InvitationCancelListener;

public class InvitationAdapter extends BaseAdapter {

    Context context;

    public InvitationAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return ((ActivityInvitations)context).contacts.size();
    }

    @Override
    public Object getItem(int i) {
        // Items are not exposed here; getView reads each row by position from the activity's list.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        View row = View.inflate(context, R.layout.tab_invitation, null);

        TextView name = (TextView) row.findViewById(R.id.nameContactInfo);
        TextView phone = (TextView) row.findViewById(R.id.phoneContactInfo);
        ImageView accept = (ImageView)row.findViewById(R.id.acceptBtn);
        ImageView cancel = (ImageView) row.findViewById(R.id.cancelBtn);

        ModelContact contact = ((ActivityInvitations)context).contacts.get(i);

        name.setText(contact.getUserName());
        phone.setText(contact.getPhone());
        // Sent invites offer only cancel, while existing invites get both accept and cancel. Any
        // other type attaches no listener and leaves the accept icon as the layout inflated it.
        if(contact.getType().equals("SENT_INVITE")) {
            accept.setVisibility(View.GONE);
            cancel.setOnClickListener(new InvitationCancelListener(contact, context));
        }else if (contact.getType().equals("INVITE_EXISTS")) {
            accept.setVisibility(View.VISIBLE);
            accept.setOnClickListener(new InvitationAcceptListener(contact, context));
            cancel.setOnClickListener(new InvitationCancelListener(contact, context));
        }
        return row;
    }
}
