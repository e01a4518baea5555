/*
 * Marks the view contract for phone and password login, adding no members to LoginView.
 */
package login.mvp;

import login.LoginView;

public interface PhonePasswordLoginView extends LoginView {
}
