/*
 * Declares the sign-in API and the internal API, each pairing a client builder with its own key,
 * plus the profile and email scopes.
 */
package signin;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Api;

public final class SignInConstants {
    public static final Api.ClientKey CLIENT_KEY = new Api.ClientKey<>();
    public static final Api.ClientKey INTERNAL_CLIENT_KEY = new Api.ClientKey<>();
    public static final Api.AbstractClientBuilder CLIENT_BUILDER = new SignInClientBuilder();
    static final Api.AbstractClientBuilder INTERNAL_CLIENT_BUILDER = new SignInLegacyClientBuilder();
    public static final Scope PROFILE_SCOPE = new Scope("profile");
    public static final Scope EMAIL_SCOPE = new Scope("email");
    /**
     * These two Api fields must stay below the keys and builders: static initializers run in
     * order, and earlier placement would pass nulls.
     */
    public static final Api API = new Api<>("SignIn.API", CLIENT_BUILDER, CLIENT_KEY);
    public static final Api INTERNAL_API = new Api<>("SignIn.INTERNAL_API", INTERNAL_CLIENT_BUILDER, INTERNAL_CLIENT_KEY);
}
