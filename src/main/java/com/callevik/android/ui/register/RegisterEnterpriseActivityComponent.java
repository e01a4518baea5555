/*
 * Injection entry point that RegisterEnterpriseBaseActivity casts its Hilt component to.
 */
package com.callevik.android.ui.register;

public interface RegisterEnterpriseActivityComponent{

	void inject(final RegisterEnterpriseActivity registerEnterpriseActivity);
}
