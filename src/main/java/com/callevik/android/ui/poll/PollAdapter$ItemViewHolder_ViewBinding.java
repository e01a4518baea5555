/*
 * ButterKnife binding for PollAdapter$ItemViewHolder. It looks up the required checkBoxSelection
 * CheckBox in the source view, then the constructor throws a NullPointerException. unbind always
 * throws IllegalStateException.
 */
package com.callevik.android.ui.poll;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;

import com.callevik.android.R;

public class PollAdapter$ItemViewHolder_ViewBinding implements Unbinder {

	public PollAdapter$ItemViewHolder_ViewBinding(PollAdapter$ItemViewHolder target, View source) {
		CheckBox checkBoxSelection = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.checkBoxSelection, "field 'checkBoxSelection'", CheckBox.class);
		throw null;
	}

	@Override
	public void unbind() {
		throw new IllegalStateException("Bindings already cleared.");
	}
}
