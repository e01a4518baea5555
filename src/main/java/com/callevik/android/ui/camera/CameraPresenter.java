/*
 * Presenter with no behaviour of its own; it passes three nulls to BasePresenter's constructor.
 */
package com.callevik.android.ui.camera;

import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.ToastView;

public final class CameraPresenter<V extends ToastView> extends BasePresenter<V> {
	protected CameraPresenter() {
		super(null, null, null);
	}
}
