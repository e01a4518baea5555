/*
 * Static helpers that set a login presenter's preferences and objectMapper fields directly from
 * outside the presenter. Each call overwrites the field with the given value, null included.
 */
package login;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.types.Preferences;
import com.callevik.android.ui.login.base.LoginBasePresenter;

public final class LoginPresenterInjector<V extends LoginView> {

    public static <V extends LoginView> void injectPreferences(
            final LoginBasePresenter<V> loginBasePresenter,
            final Preferences preferences){
        loginBasePresenter.preferences = preferences;
    }

    public static <V extends LoginView> void injectObjectMapper(
            final LoginBasePresenter<V> loginBasePresenter,
            final ObjectMapper objectMapper){
        loginBasePresenter.objectMapper = objectMapper;
    }

}
