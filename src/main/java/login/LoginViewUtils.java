/*
 * The showMessage helper takes a view and a message and does nothing with them.
 */
package login;

public final class LoginViewUtils {

    public static void showMessage(final LoginView view, final String msg) {
    }
}
