/*
 * Connects DraftedFormsListActivity to its layout with ButterKnife: the constructor stores the
 * activity and assigns discardAllTextView from the given root view, and unbind later drops both
 * references.
 */
package com.callevik.android.ui.form.drafts;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.callevik.android.R;

import butterknife.internal.Utils;

public final class DraftedFormsListActivity_ViewBinding implements Unbinder {
    /** The activity target. */
    private DraftedFormsListActivity target;

    /** Binds the views of the target. */
    public DraftedFormsListActivity_ViewBinding(DraftedFormsListActivity target, View view) {
        this.target = target;
        target.discardAllTextView = Utils.findRequiredViewAsType(view, R.id.discard_all_text_view, "field 'discardAllTextView'", TextView.class);
    }

    /** Resets bound views. */
    @Override
    public void unbind() {
        DraftedFormsListActivity target = this.target;
        // A second unbind throws, because the first call has already cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.discardAllTextView = null;
    }
}
