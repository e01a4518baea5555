package com.callevik.android.ui.base;

/**
 * The view side of a presenter: the screen that shows its toasts. Every screen of the app is a
 * BaseScreenActivity, which is a BaseView, so the activity the graph hands a presenter can be
 * used where a factory asks for one.
 */
public interface BaseView extends ToastView {
}
