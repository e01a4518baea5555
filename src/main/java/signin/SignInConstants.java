package signin;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.a_2;

public final class SignInConstants {
    public static final a_2.g_2 CLIENT_KEY = new a_2.g_2<>();
    public static final a_2.g_2 INTERNAL_CLIENT_KEY = new a_2.g_2<>();
    public static final a_2.a_3 CLIENT_BUILDER = new SignInClientBuilder();
    static final a_2.a_3 INTERNAL_CLIENT_BUILDER = new SignInLegacyClientBuilder();
    /**
     * Scope names are passed as plain strings.
     */
    public static final Scope PROFILE_SCOPE = new Scope("profile");
    public static final Scope EMAIL_SCOPE = new Scope("email");
    /**
     * Each API pairs its own builder with its own key. The public and internal APIs share neither.
     */
    public static final a_2 API = new a_2<>("SignIn.API", CLIENT_BUILDER, CLIENT_KEY);
    public static final a_2 INTERNAL_API = new a_2<>("SignIn.INTERNAL_API", INTERNAL_CLIENT_BUILDER, INTERNAL_CLIENT_KEY);
}
