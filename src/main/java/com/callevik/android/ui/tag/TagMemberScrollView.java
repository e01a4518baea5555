/*
 * Custom layout that inflates a container and fills it with one TagMemberToken for each name from
 * one of three lists: assignees, forwarded selected members or group members. Each setter keeps
 * its list, removes any earlier tokens and adds new ones in list order, so whichever setter was
 * called last decides what is shown.
 */
package com.callevik.android.ui.tag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.callevik.android.R;
import com.callevik.android.forwardMessage.SelectedMember;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.ui.main.assignee.AssigneeList;


import java.util.ArrayList;

public class TagMemberScrollView extends LinearLayout {

  Context context;
  View view;
  LinearLayout scrollLayout;
  ArrayList<ModelGroupMember> members;
  ArrayList<AssigneeList> assignees;
  ArrayList<SelectedMember> selectedMembers;

  /**
   * Inflation happens in the constructor, so scrollLayout exists before any setter runs.
   */
  public TagMemberScrollView(Context context) {
    super(context);
    this.context = context;
    bindViews();
  }

  private void bindViews() {
    LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // With this view as the root, the inflated layout is attached as its child.
    view = mInflater.inflate(R.layout.tag_member_token_scrollview, this);
    scrollLayout = view.findViewById(R.id.tagMemberTokenScroll);
  }

  /**
   * An empty list leaves the container empty; the previous tokens are still removed.
   */
  public void setAssigneeScrollView(ArrayList<AssigneeList> assignees) {
    this.assignees = assignees;
    scrollLayout.removeAllViews();
    for (int i = 0; i < assignees.size(); i++) {
      TagMemberToken textView = new TagMemberToken(getContext());
      textView.setTextView(assignees.get(i).getName());
      scrollLayout.addView(textView);
    }
  }

  /**
   * Tokens show each member's entity name rather than a user name.
   */
  public void setForwardSelectedMemberScrollView(ArrayList<SelectedMember> selectedMembers) {
    this.selectedMembers = selectedMembers;
    scrollLayout.removeAllViews();
    for (int i = 0; i < selectedMembers.size(); i++) {
      TagMemberToken textView = new TagMemberToken(getContext());
      textView.setTextView(selectedMembers.get(i).getEntityName());
      // Only forwarded-member tokens get a size override. The value 7 is passed unconverted to
      // setTextSize, which reads a bare number as sp.
      textView.setTextViewSize(7);
      scrollLayout.addView(textView);
    }
  }

  /**
   * Tokens show each member's user name.
   */
  public void setScrollView(ArrayList<ModelGroupMember> members) {
    this.members = members;
    scrollLayout.removeAllViews();
    for (int i = 0; i < members.size(); i++) {
      TagMemberToken textView = new TagMemberToken(getContext());
      textView.setTextView(members.get(i).getUserName());
      scrollLayout.addView(textView);
    }
  }

}
