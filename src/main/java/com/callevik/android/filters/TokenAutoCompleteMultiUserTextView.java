/*
 * A token field for ModelGroupMember entries, each shown with token_multicast_user and labelled by
 * the user name. Besides refusing duplicates and typed-only tokens, it uses
 * MediaUrlBuilder.separatorChars as the characters that end a token. It also adjusts the keyboard
 * settings so that Enter offers no action button and no full-screen extract editor is used.
 */
package com.callevik.android.filters;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callevik.android.R;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.types.MediaUrlBuilder;
import com.tokenautocomplete.TokenCompleteTextView;

public class TokenAutoCompleteMultiUserTextView extends TokenCompleteTextView<ModelGroupMember> {

    ImageButton selectionButton;

    public TokenAutoCompleteMultiUserTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The split characters come from MediaUrlBuilder, so changing them there also changes how
        // typing finishes a token here.
        this.setSplitChar(MediaUrlBuilder.separatorChars);
        allowDuplicates(false);
        setTokenClickStyle(TokenClickStyle.Delete);
    }

    @Override
    protected View getViewForObject(ModelGroupMember object) {
        LayoutInflater l = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout view = (LinearLayout) l.inflate(R.layout.token_multicast_user, (ViewGroup) getParent(), false);
        ((TextView) view.findViewById(R.id.name)).setText(object.getUserName());

        return view;
    }

    //No token is created from typed text
    @Override
    protected ModelGroupMember defaultObject(String completionText) {
        return null;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection conn = super.onCreateInputConnection(outAttrs);
        // The flags are OR-ed in after super has filled outAttrs, so they add to the superclass's
        // settings instead of replacing them.
        outAttrs.imeOptions |= EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        outAttrs.imeOptions |= EditorInfo.IME_FLAG_NO_EXTRACT_UI;
        return conn;
    }
    public void setSelectionButton(ImageButton selectionButton) {
        this.selectionButton = selectionButton;
    }
}
