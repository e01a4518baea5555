/*
 * Adds no members to LoginView, and it bounds the V type of the presenter factory.
 */
package ui.login.forgetpassword;

import login.LoginView;

public interface EnterEmailMvpView extends LoginView {
}
