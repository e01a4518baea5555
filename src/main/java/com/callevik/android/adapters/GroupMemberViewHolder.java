/*
 * Holds the views of one group member row, found once by id when the holder is created, so binding
 * code can set them without repeated lookups.
 */
package com.callevik.android.adapters;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.R;

class GroupMemberViewHolder extends RecyclerView.ViewHolder {

    public View view;
    View superAdminLabel, setAdminButton;
    RelativeLayout rowLayout;
    ImageButton callButton, settingsButton;
    TextView labelText, secondaryNameText, invitationText;
    ImageView imageView;
    LinearLayout pictureLayout;
    /**
     * Every lookup runs against the row passed in. A missing id leaves its field null, and an id
     * that maps to a view of another type makes its cast throw ClassCastException.
     */
    public GroupMemberViewHolder(View v, MemberListAdapter adapter) {
        super(v);
        view = v;
        callButton = (ImageButton) view.findViewById(R.id.group_member_btn_call);
        setAdminButton = view.findViewById(R.id.setAsAdminBtn);
        superAdminLabel = view.findViewById(R.id.superAdminLabelTxt);
        settingsButton = (ImageButton) view.findViewById(R.id.settingsBtn);
        invitationText = (TextView) view.findViewById(R.id.invitationFromTxt);
        secondaryNameText = (TextView) view.findViewById(R.id.secondaryNameTextView);
        pictureLayout = (LinearLayout) v.findViewById(R.id.profilePictureLinearLayout);
        imageView = (ImageView) v.findViewById(R.id.imgView);
        labelText = (TextView) v.findViewById(R.id.textView);
        rowLayout = (RelativeLayout) v.findViewById(R.id.memberRowLayout);
    }
}
