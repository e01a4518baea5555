/*
 * A token input field for ModelForm objects, each shown as a token_view chip labelled with the
 * form's localised name. Equal objects are not added twice, and typed text alone never becomes a
 * token. The view also keeps an ImageButton handed in through setSelectionButton.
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
import com.callevik.android.models.ModelForm;
import com.tokenautocomplete.TokenCompleteTextView;

public class TokenAutoCompleteFormTextView extends TokenCompleteTextView<ModelForm> {

  ImageButton selectionButton;

  public TokenAutoCompleteFormTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Duplicate checks rely on ModelForm's equality, so two objects that compare equal count as
    // one token.
    allowDuplicates(false);
    setTokenClickStyle(TokenClickStyle.Delete);
  }

  @Override
  protected View getViewForObject(ModelForm object) {
    LayoutInflater l = (LayoutInflater) getContext()
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    LinearLayout view = (LinearLayout) l.inflate(R.layout.token_view, (ViewGroup) getParent(),
        false);
    ((TextView) view.findViewById(R.id.name)).setText(object.getLocalisedName());

    return view;

  }

  // No token is created from typed text
  @Override
  protected ModelForm defaultObject(String completionText) {
    return null;
  }

  public void setSelectionButton(ImageButton selectionButton) {
    this.selectionButton = selectionButton;
  }
}
