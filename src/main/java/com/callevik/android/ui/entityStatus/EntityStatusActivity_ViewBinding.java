/*
 * Fills EntityStatusActivity's view pager, sliding tabs and toolbar from the given view, each
 * through ButterKnife's findRequiredViewAsType, which fails on a missing id or wrong type.
 */
package com.callevik.android.ui.entityStatus;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callevik.android.R;
import com.callevik.android.SlidingTabLayout;

public class EntityStatusActivity_ViewBinding implements Unbinder
{
	private EntityStatusActivity target;

	public EntityStatusActivity_ViewBinding(EntityStatusActivity target, View source)
	{
		this.target = target;

		target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'",
				ViewPager.class);
		target.mSlidingTabs = Utils.findRequiredViewAsType(source, R.id.transaction_sliding_tabs,
				"field 'mSlidingTabs'", SlidingTabLayout.class);
		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
	}

	/**
	 * The first call nulls target, so a repeated unbind throws IllegalStateException; it also
	 * nulls the activity's three view fields.
	 */
	@Override
	public void unbind()
	{
		EntityStatusActivity target = this.target;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.viewPager = null;
		target.mSlidingTabs = null;
		target.toolbar = null;
	}
}
