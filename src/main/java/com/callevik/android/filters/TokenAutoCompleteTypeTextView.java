/*
 * A token field of plain strings shown as token_view chips, with duplicates refused and tokens
 * taken only from chosen suggestions. An ImageButton can be stored through setSelectionButton.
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
import com.tokenautocomplete.TokenCompleteTextView;

public class TokenAutoCompleteTypeTextView extends TokenCompleteTextView<String> {

  ImageButton selectionButton;

  public TokenAutoCompleteTypeTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    allowDuplicates(false);
    // With collapsing off, the library does not shrink the tokens to a summary when the field
    // loses focus, so every chip stays visible.
    allowCollapse(false);
    setTokenClickStyle(TokenClickStyle.Delete);
  }

  @Override
  protected View getViewForObject(String object) {
    LayoutInflater l = (LayoutInflater) getContext()
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    LinearLayout view = (LinearLayout) l.inflate(R.layout.token_view, (ViewGroup) getParent(),
        false);
    ((TextView) view.findViewById(R.id.name)).setText(object);

    return view;

  }

  // No token is created from typed text
  @Override
  protected String defaultObject(String completionText) {
    return null;
  }

  public void setSelectionButton(ImageButton selectionButton) {
    this.selectionButton = selectionButton;
  }
}
