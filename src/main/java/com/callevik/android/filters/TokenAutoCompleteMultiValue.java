/*
 * A token field for MultiValue items, each chip showing a primary line and, when present, a
 * secondary line. The view registers itself as its own click listener and token listener. A tap
 * opens the suggestion list, and every added token passes through onTokenAdded, which in
 * single-select mode keeps only the newest token. Typed text alone never becomes a token.
 */
package com.callevik.android.filters;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callevik.android.R;
import com.callevik.android.models.MultiValue;
import com.tokenautocomplete.TokenCompleteTextView;

public class TokenAutoCompleteMultiValue extends TokenCompleteTextView<MultiValue> implements TokenCompleteTextView.TokenListener, View.OnClickListener {

    boolean singleSelect;

    public TokenAutoCompleteMultiValue(Context context, AttributeSet attrs) {
        super(context, attrs);
        allowDuplicates(false);
        setTokenClickStyle(TokenClickStyle.Delete);
        setOnClickListener(this);
        setTokenListener(this);
    }

    @Override
    protected View getViewForObject(MultiValue category) {
        LayoutInflater l = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout view = (LinearLayout) l.inflate(R.layout.token_view_multivalue, (ViewGroup) getParent(), false);
        TextView primaryTextView = (TextView) view.findViewById(R.id.primaryTextView);
        TextView secondaryTextView = (TextView) view.findViewById(R.id.secondaryTextView);

        primaryTextView.setText(category.getPrimary());
        // A null secondary hides its view with GONE, so the chip shrinks to the primary line;
        // otherwise the text gets a "~  " prefix.
        if(category.getSecondary() != null)
            secondaryTextView.setText("~  " + category.getSecondary());
        else
            secondaryTextView.setVisibility(View.GONE);

        return view;

    }

    @Override
    public void onTokenAdded(Object token) {
        // In single-select mode the older token is replaced by the new one
        if(isSingleSelect() && getObjects().size() > 1){
            // Example: with token A present, choosing B gives [A, B]; the size 2 is greater than
            // 1, so index 0 (A) is removed, leaving [B]. Dismissal is posted so it runs after the
            // current add completes.
            removeObject(getObjects().get(0));
            post(new Runnable() {
                @Override public void run() {
                    dismissDropDown();
                }
            });
        }
        Log.d("onTokenAdded", "onTokenAdded");
    }

    @Override
    public void onTokenRemoved(Object token) {

    }

    @Override
    protected MultiValue defaultObject(String completionText) {
        return null;
    }

    public boolean isSingleSelect() {
        return singleSelect;
    }

    public void setSingleSelect(boolean singleSelect) {
        this.singleSelect = singleSelect;
    }

    @Override
    public void onClick(View v) {
        this.showDropDown();
    }
}
