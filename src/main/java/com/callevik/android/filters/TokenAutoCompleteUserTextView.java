/*
 * A token field for ModelGroupMember entries drawn as token_view chips labelled with
 * getUserName(). It uses the plain chip layout and leaves the library's split characters and
 * keyboard settings as they are. Duplicates are refused, typed text alone never makes a token, and
 * an ImageButton can be kept through setSelectionButton.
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
import com.callevik.android.models.ModelGroupMember;
import com.tokenautocomplete.TokenCompleteTextView;

public class TokenAutoCompleteUserTextView extends TokenCompleteTextView<ModelGroupMember> {

  ImageButton selectionButton;

  public TokenAutoCompleteUserTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    allowDuplicates(false);
    setTokenClickStyle(TokenClickStyle.Delete);
  }

  @Override
  protected View getViewForObject(ModelGroupMember object) {
    LayoutInflater l = (LayoutInflater) getContext()
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Passing the parent only supplies layout params; with attachToRoot false, adding the chip is
    // left to the library.
    LinearLayout view = (LinearLayout) l.inflate(R.layout.token_view, (ViewGroup) getParent(),
        false);
    ((TextView) view.findViewById(R.id.name)).setText(object.getUserName());

    return view;

  }

  // No token is created from typed text
  @Override
  protected ModelGroupMember defaultObject(String completionText) {
    return null;
  }

  public void setSelectionButton(ImageButton selectionButton) {
    this.selectionButton = selectionButton;
  }
}
