/*
 * Lists every callback a login presenter can make on its screen: messages, loading and empty
 * states, attempt warnings, password results, session and server failures, and navigation. It
 * extends ToastView and exposes getContext so that default methods can read string resources.
 */
package login;

import android.content.Context;

import com.callevik.android.Jackson.AddPasswordResult;
import com.callevik.android.R;
import com.callevik.android.ui.base.ToastView;

public interface LoginView extends ToastView {

    void showMessage(String msg);

    void showTitle(String title);

    void showAttemptsLeft(int attemptsLeft);

    void showEmptyState();

    void onLoginSuccess();

    void clearFields();

    void hideKeyboard3();

    void showLastAttemptWarning();

    void logout();

    void onPasswordAdded(AddPasswordResult result);

    void onPasswordAddFailed(AddPasswordResult result);

    void showError(Throwable message);

    Context getContext();

    void onSessionExpired();

    void onServerError();

    void hideLoading();

    void showLoading();

    void navigateToHome();

    /** Shows the alert for login status 1112 (a 206 reply) as a message. */
    default void showLoginStatusAlert() {
        // Reads the string through getContext(), so calling this on a view whose context is null
        // throws a NullPointerException.
        showMessage(getContext().getString(R.string.error_unable_to_fetch_login_details));
    }
}
