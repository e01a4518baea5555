/*
 * A token input field for GroupMembersIdentifierPojo entries, each shown with the
 * token_multicast_user layout and labelled by getName(). Duplicates are refused, tokens come only
 * from chosen suggestions, and an ImageButton can be stored through setSelectionButton.
 */
package com.callevik.android.filters;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callevik.android.R;
import com.callevik.android.models.GroupMembersIdentifierPojo;
import com.tokenautocomplete.TokenCompleteTextView;

public class TokenAutoCompleteMultiMemberIdentifierTextView extends TokenCompleteTextView<GroupMembersIdentifierPojo> {

  ImageButton selectionButton;

  public TokenAutoCompleteMultiMemberIdentifierTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    allowDuplicates(false);
    setTokenClickStyle(TokenClickStyle.Delete);
  }

  @Override
  protected View getViewForObject(GroupMembersIdentifierPojo object) {
    LayoutInflater l = (LayoutInflater) getContext()
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // This uses token_multicast_user rather than token_view. Its root must be a LinearLayout
    // holding a TextView with id name, or the cast or the setText call fails.
    LinearLayout view = (LinearLayout) l.inflate(R.layout.token_multicast_user,
        (ViewGroup) getParent(), false);
    ((TextView) view.findViewById(R.id.name)).setText(object.getName());

    return view;

  }

  // No token is created from typed text
  @Override
  protected GroupMembersIdentifierPojo defaultObject(String completionText) {
    return null;
  }

  public void setSelectionButton(ImageButton selectionButton) {
    this.selectionButton = selectionButton;
  }

}
