/*
 * A token input field whose tokens are ColumnData objects, each drawn as a token_view chip
 * labelled with the object's localised title; equal objects are not added twice and only chosen
 * suggestions become tokens.
 */
package com.callevik.android.filters;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callevik.android.R;
import com.callevik.android.models.ColumnData;
import com.tokenautocomplete.TokenCompleteTextView;

public class TokenAutoCompleteColumnTextView extends TokenCompleteTextView<ColumnData> {

    public TokenAutoCompleteColumnTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        allowDuplicates(false);
        setTokenClickStyle(TokenClickStyle.Delete);
    }

    @Override
    protected View getViewForObject(ColumnData object) {
        LayoutInflater l = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating against the parent gives the chip matching layout params without attaching it,
        // because the library places the view itself; the cast needs the root of token_view to be
        // a LinearLayout.
        LinearLayout view = (LinearLayout) l.inflate(R.layout.token_view, (ViewGroup) getParent(), false);
        ((TextView) view.findViewById(R.id.name)).setText(object.getLocalisedTitle());
        return view;

    }

    //No token is created from typed text
    @Override
    protected ColumnData defaultObject(String completionText) {
        return null;
    }
}
