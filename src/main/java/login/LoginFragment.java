/*
 * Base login screen: it implements LoginView, and most callbacks do nothing here. Session expiry
 * and server errors both open the login screen, finish the current activity and show a toast.
 * logout clears the stored session id, marks the account locked and moves to the expiry details
 * screen. showLastAttemptWarning builds a styled confirm dialog through DialogBuilder, whose
 * confirm button starts the password-reset flow. Messages are routed through
 * LoginViewUtils.showMessage.
 */
package login;

import android.annotation.SuppressLint;

import app.bridatro.BridaTro;
import app.formfields.DialogBuilder;
import app.util.Checks;
import app.util3.UiUtils;

import com.callevik.android.AppColors;
import com.callevik.android.Fragments.ConfirmBoxDialogFragment;
import com.callevik.android.Jackson.AddPasswordResult;
import com.callevik.android.R;
import com.callevik.android.models.ButtonConfiguration;
import com.callevik.android.models.TextConfiguration;
import com.callevik.android.types.ActivityNavigator;
import com.callevik.android.ui.base.BaseFragment;

import ui.contract.ActionCallback;

public class LoginFragment extends BaseFragment implements LoginView {

    @Override
    public void onSessionExpired() {
        // The unwrapped context can be null once the fragment is detached. Navigation is skipped
        // then, but the activity is still finished if present.
        if (Checks.isNotNull(UiUtils.unwrapContext(getContext()))) {
            new ActivityNavigator().openLoginScreen(UiUtils.unwrapContext(getContext()));
        }

        // Finishing removes the screen under the new login screen, so Back does not return to it.
        if (Checks.isNotNull(getActivity())) {
            getActivity().finish();
        }

        // The toast is shown after navigation and finishing, so it appears over the login screen.
        showLongToastRes(R.string.session_expired_please_try_again);
    }

    @Override
    public void onServerError() {
        // Same sequence as onSessionExpired; only the toast text and its length differ.
        if (Checks.isNotNull(UiUtils.unwrapContext(getContext()))) {
            new ActivityNavigator().openLoginScreen(UiUtils.unwrapContext(getContext()));
        }

        if (Checks.isNotNull(getActivity())) {
            getActivity().finish();
        }

        showToastRes(R.string.some_error_occured_please_try_later);
    }

    /**
     * These view callbacks are no-ops in this class, so a presenter calling them here changes
     * nothing on screen.
     */
    @Override
    public void showEmptyState() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void navigateToHome() {

    }

    @Override
    public void clearFields() {

    }

    @Override
    public void showTitle(String title) {

    }

    @Override
    public void showAttemptsLeft(int attemptsLeft) {

    }

    @Override
    public void onPasswordAdded(AddPasswordResult result) {

    }

    @Override
    public void onPasswordAddFailed(AddPasswordResult result) {

    }

    @Override
    public void showError(Throwable message) {

    }

    @Override
    public void onLoginSuccess() {

    }

    @Override
    public void hideKeyboard3() {
        // Delegates to the base fragment's helper for the currently focused view.
        hideKeyboardForFocusedView();
    }

    /**
     * Screens with a login form override this to clear it; the base has no form.
     */
    public void resetLogin() {

    }

    @Override
    public void showMessage(String msg) {
        // All messages go through LoginViewUtils, so changing how they show is done there.
        LoginViewUtils.showMessage(this,msg);
    }

    @Override
    public void logout() {
        // The session is cleared and the lock flag stored before navigating, so the next screen
        // already sees the account as locked.
        preferences.setSessionId("");
        preferences.setAccountLocked(true);

        // Opens the expiry details screen with the flags true, false, false and finishes the
        // current activity. A null unwrapped context is passed on as it is.
        new ActivityNavigator().openExpiryDetailsAndFinish(UiUtils.unwrapContext(getContext()),true,false,false);
    }

    /**
     * The lint check is silenced because getString is called with color resource ids below.
     */
    @SuppressLint("ResourceType")
    @Override
    public void showLastAttemptWarning() {
        String title = getString(R.string.last_login_attempt);
        String message = getString(R.string.your_account_will_be_locked_after_this_login_attempt);
        String positiveText = getString(R.string.reset_password);
        String negativeText = getString(R.string.continue_with_login);

        String colorActive;
        // Uses the color provider's "500" value when it is neither null nor empty. Otherwise it
        // falls back to the AC_500 color resource read as a string. The provider is queried again
        // for each check and for the value.
        if (Checks.isNotNull(AppColors.getDefaultColorProvider().parseColorString("500", null)) && Checks.isNotEmpty(AppColors.getDefaultColorProvider().parseColorString("500", null))) {
            colorActive = AppColors.getDefaultColorProvider().parseColorString("500", null);
        } else {
            colorActive = getString(R.color.AC_500);
        }

        // Title in the primary text color at "Medium" size, message in Grey at "Small". Weight and
        // style are passed as empty strings.
        TextConfiguration titleConfig = DialogBuilder.createTextConfiguration(
                getString(R.color.colorTextPrimary), "Medium", "", "");

        TextConfiguration messageConfig = DialogBuilder.createTextConfiguration(
                getString(R.color.Grey), "Small", "", "");

        // Filled button: white text on colorActive. The empty border color string is passed to
        // createButtonConfiguration's border check.
        ButtonConfiguration positiveConfig = DialogBuilder.createButtonConfiguration(
                positiveText, getString(R.color.white), colorActive, "", 0, "Medium");

        // Outlined button: colorActive text and border on an empty fill color. It reverses the
        // positive button's colors.
        ButtonConfiguration negativeConfig = DialogBuilder.createButtonConfiguration(
                negativeText, colorActive, "", colorActive, 0, "Medium");

        // Only a confirm listener is set, so pressing the secondary "continue with login" button
        // runs no callback from here.
        DialogBuilder dialogBuilder = new DialogBuilder()
                .withTitleAndStyle(title, titleConfig)
                .withMessage(message, messageConfig)
                .withPrimaryButton(positiveConfig)
                .withSecondaryButton(negativeConfig)
                .withDimensions(R.drawable.ic_reset_password_dialog, 60, 60)
                .withCloseable(true)
                .withConfirmListener(new ActionCallback() {
                    @Override
                    public void onAction() {
                        // The confirm action opens the reset-password confirmation. It passes true
                        // as the flag and uses the fragment manager current at click time.
                        BridaTro.showResetPasswordConfirm(UiUtils.unwrapContext(getContext()), getFragmentManager(), true);
                    }
                });

        // The dialog is shown with an empty tag.
        ConfirmBoxDialogFragment.show(dialogBuilder, getFragmentManager(), "");
    }

}
