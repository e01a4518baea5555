/*
 * Wires the four view fields of ForwardFragment from the inflated layout and clears them again on
 * unbind. ButterKnife's Utils.findRequiredViewAsType throws when an id is missing or the view has
 * the wrong type.
 */
package com.callevik.android.forwardMessage;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callevik.android.R;
import com.callevik.android.widgets.EmptyRecyclerView;

public class ForwardFragment_ViewBinding implements Unbinder {
    private ForwardFragment fragment;

    public ForwardFragment_ViewBinding(ForwardFragment target, View source) {
        super();
        this.fragment = target;
        target.forwardRecyclerView = Utils.findRequiredViewAsType(source, R.id.forward_recycler_view, "field \'forwardRecyclerView\'", EmptyRecyclerView.class);
        target.selectedMemberRecyclerView = Utils.findRequiredViewAsType(source, R.id.selected_member_recycler_view, "field \'selectedMemberRecyclerView\'", RecyclerView.class);
        target.searchEditText = Utils.findRequiredViewAsType(source, R.id.search_edit_text, "field \'searchEditText\'", EditText.class);
        target.searchApiProgressBar = Utils.findRequiredViewAsType(source, R.id.search_api_progress_bar, "field \'searchApiProgressBar\'", ProgressBar.class);
    }

    /**
     * Works once per binding: it nulls the stored fragment reference first, so a second call
     * throws IllegalStateException, and afterwards the fragment's view fields are null.
     */
    @Override
    public void unbind() {
        ForwardFragment target = this.fragment;
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.fragment = null;
        target.forwardRecyclerView = null;
        target.selectedMemberRecyclerView = null;
        target.searchEditText = null;
        target.searchApiProgressBar = null;
    }
}
