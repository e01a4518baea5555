package createpassword;

import com.callevik.android.ui.login.forgetPassword.createPassword.CreatePasswordFragment;

/**
 * Entry point the object graph's fragment component implements; the CreatePasswordFragment's injecting base calls it
 * once, when the fragment first gets a context.
 */
public interface CreatePasswordFragmentEntryPoint {
    void injectCreatePasswordFragment(CreatePasswordFragment createPasswordFragment);
}
