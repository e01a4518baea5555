/*
 * onEmailSubmitted receives the EnterEmailFragment that reports an email submission.
 */
package ui.login.forgetpassword;

import com.callevik.android.ui.login.forgetPassword.enterEmail.EnterEmailFragment;

public interface EnterEmailRouter {

	void onEmailSubmitted(EnterEmailFragment emailFragment);

}
