/*
 * Lays out children exactly as RelativeLayout does; the two-argument constructor allows inflation
 * from XML, and measuring passes straight to the parent class unchanged.
 */
package com.callevik.android.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RelativeLayoutWithKeyboardListener extends RelativeLayout {

	/**
	 * Listener type accepted by setOnSoftKeyboardListener
	 */
	public interface SoftKeyboardListener {
	};

	public RelativeLayoutWithKeyboardListener(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public final void setOnSoftKeyboardListener(SoftKeyboardListener listener) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Needed because onMeasure must record a measured size, which the RelativeLayout call
		// does.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
