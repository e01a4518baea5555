/*
 * Binds a forms-list row's views to the FormsListViewHolder fields by id when constructed, and
 * nulls them again on unbind. Each lookup is required, so a missing or wrongly typed view throws
 * during construction.
 */
package com.callevik.android.ui.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.callevik.android.R;

import butterknife.internal.Utils;

public final class FormsListViewHolder_ViewBinding implements Unbinder {
	private FormsListViewHolder target;
	
	public FormsListViewHolder_ViewBinding(FormsListViewHolder target, View source) {
		this.target = target;
		
		target.formName = Utils.findRequiredViewAsType(source, R.id.formName, "field 'formName'", TextView.class);
		target.formNameLinearLayout = Utils.findRequiredViewAsType(source, R.id.formNameLinearLayout, "field 'formNameLinearLayout'", RelativeLayout.class);
		target.formImageBackGround = Utils.findRequiredViewAsType(source, R.id.formImageBackground, "field 'formImageBackGround'", LinearLayout.class);
		target.tickImage = Utils.findRequiredViewAsType(source, R.id.tickImage, "field 'tickImage'", ImageView.class);
		target.formImage = Utils.findRequiredViewAsType(source, R.id.formImage, "field 'formImage'", ImageView.class);
		// This is a resource string array rather than a view, so unbind leaves it in place.
		target.bubbleCodes = source.getContext().getResources().getStringArray(R.array.name_colors_array);
	}
	
	@Override
	public void unbind() {
		FormsListViewHolder target = this.target;
		// unbind may run only once, because a second call finds target already null and throws.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		} else {
			this.target = null;
			target.formName = null;
			target.formNameLinearLayout = null;
			target.formImageBackGround = null;
			target.tickImage = null;
			target.formImage = null;
		}
	}
}
