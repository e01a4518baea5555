/*
 * View contract that adds toast support and a method that takes a Runnable to post.
 */
package com.callevik.android.ui.filter;

import com.callevik.android.ui.base.ToastView;

public interface RunnableDispatchView extends ToastView {

    void postRunnable(Runnable runnable);

}
