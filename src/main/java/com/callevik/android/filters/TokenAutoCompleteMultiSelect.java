/*
 * A token field of plain strings that works as a multi-select or, after setSingleSelect(true), as
 * a single-choice picker. Gaining focus opens the suggestion list at once. getViewForObject reads
 * the singleSelect flag each time it builds a chip, so call setSingleSelect before tokens are
 * added if the chip style should match.
 */
package com.callevik.android.filters;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callevik.android.R;
import com.tokenautocomplete.TokenCompleteTextView;

public class TokenAutoCompleteMultiSelect extends TokenCompleteTextView<String> {

    /**
     * Holds the name view of the most recently built chip; each getViewForObject call replaces it.
     */
    TextView nameView;
    boolean singleSelect;

    public TokenAutoCompleteMultiSelect(Context context, AttributeSet attrs) {
        super(context, attrs);
        allowDuplicates(false);
    }

    @Override
    protected View getViewForObject(String object) {
        LayoutInflater l = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout view = (LinearLayout) l.inflate(R.layout.token_view, (ViewGroup) getParent(), false);

        nameView = (TextView) view.findViewById(R.id.name);
        nameView.setText(object);
        nameView.setHintTextColor(getContext().getResources().getColor(R.color.colorAccent));
        if(this.isSingleSelect())
            view.findViewById(R.id.tokenViewBackground).setBackground(null);
        else
            setTokenClickStyle(TokenClickStyle.Delete);

        return view;

    }

    //No token is created from typed text
    @Override
    protected String defaultObject(String completionText) {
        return null;
    }

    @Override
    public void onFocusChanged(boolean hasFocus, int direction, Rect previouslyFocusedRect) {
        // Opening the list before the superclass handles focus lets the user pick a value without
        // typing first.
        if(hasFocus)
            this.showDropDown();
        super.onFocusChanged(hasFocus, direction, previouslyFocusedRect);
    }

    public boolean isSingleSelect() {
        return singleSelect;
    }

    public void setSingleSelect(boolean singleSelect) {
        this.singleSelect = singleSelect;
    }
}
