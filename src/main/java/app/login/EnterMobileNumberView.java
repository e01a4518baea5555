/*
 * View contract that receives the fragment for the mobile number entry step.
 */
package app.login;

import com.callevik.android.ui.login.forgetPassword.enterMobileNumber.EnterMobileNumberFragment;

public interface EnterMobileNumberView {
    void setView(EnterMobileNumberFragment enterMobileNumberFragment);
}
