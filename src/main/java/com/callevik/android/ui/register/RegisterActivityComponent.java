/*
 * Injection entry point that RegisterBaseActivity casts its Hilt component to.
 */
package com.callevik.android.ui.register;

public interface RegisterActivityComponent{

	void inject(final RegisterActivity registerActivity);
}
