/*
 * Contract for types that take an EmailPasswordLoginFragment to bind, through one method.
 */
package app.login.mvp;

import com.callevik.android.ui.login.emailPasswordLogin.EmailPasswordLoginFragment;

public interface LoginViewBinder  {
    void bindFragment(EmailPasswordLoginFragment fragment);
}
