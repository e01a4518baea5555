/*
 * Fills DeliveredStatusFragment's four @BindView fields from the inflated view and clears them
 * again. Each lookup uses ButterKnife's findRequiredViewAsType, which fails if the id is missing
 * or the view has another type, naming the field in the message.
 */
package com.callevik.android.ui.entityStatus;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callevik.android.R;

public class DeliveredStatusFragment_ViewBinding implements Unbinder
{
	private DeliveredStatusFragment target;

	public DeliveredStatusFragment_ViewBinding(DeliveredStatusFragment target, View source)
	{
		this.target = target;

		target.deliveredRecyclerView = Utils.findRequiredViewAsType(source, R.id.delivered_recycler_view, "field 'deliveredRecyclerView'", RecyclerView.class);
		target.undeliveredRecyclerView = Utils.findRequiredViewAsType(source, R.id.undeliverd_recycler_view, "field 'undeliveredRecyclerView'", RecyclerView.class);
		target.notYetDeliveredTextView = Utils.findRequiredViewAsType(source, R.id.not_yet_delivered_textView, "field 'notYetDeliveredTextView'", TextView.class);
		target.deliveredTextView = Utils.findRequiredViewAsType(source, R.id.delivered_textView, "field 'deliveredTextView'", TextView.class);
	}

	/**
	 * The first call nulls target, so a second unbind throws IllegalStateException; after
	 * unbinding, the fragment's four view fields are null.
	 */
	@Override
	public void unbind()
	{
		DeliveredStatusFragment target = this.target;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.deliveredRecyclerView = null;
		target.undeliveredRecyclerView = null;
		target.notYetDeliveredTextView = null;
		target.deliveredTextView = null;
	}
}
