/*
 * Single name token that inflates its own layout into itself and shows the name after an "@".
 */
package com.callevik.android.ui.tag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callevik.android.R;

public class TagMemberToken extends LinearLayout {

  Context context;
  View view;
  TextView textView;

  public TagMemberToken(Context context) {
    super(context);
    this.context = context;
    bindViews();
  }

  private void bindViews() {
    LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    view = mInflater.inflate(R.layout.tag_member_token, this);
    textView = view.findViewById(R.id.tagTextView);
  }

  public void setTextView(String name) {
    // For example, "ana" is shown as "@ana", and a null name is shown as "@null" through string
    // concatenation.
    textView.setText("@" + name);
  }

  public void setTextViewSize(float size) {
    // A bare float is read in sp units.
    textView.setTextSize(size);
  }
}
