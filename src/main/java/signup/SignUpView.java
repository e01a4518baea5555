/*
 * Marker interface for a sign-up view; it declares nothing beyond LoginView.
 */
package signup;

import login.LoginView;

public interface SignUpView extends LoginView {

}
