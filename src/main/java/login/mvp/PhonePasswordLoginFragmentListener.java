/*
 * Declares one callback that receives a PhonePasswordLoginFragment once it is ready.
 */
package login.mvp;

import com.callevik.android.ui.login.phonePasswordLogin.PhonePasswordLoginFragment;

public interface PhonePasswordLoginFragmentListener {
	void onFragmentReady(PhonePasswordLoginFragment fragment);
}
