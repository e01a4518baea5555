/*
 * Injection hook that takes a SignUpDetailsFragment.
 */
package signup;

import com.callevik.android.ui.login.signUp.signUpDetails.SignUpDetailsFragment;

public interface SignUpDetailsInjector {
    void inject(SignUpDetailsFragment t);
}
