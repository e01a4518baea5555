package signin;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.a_2;
import com.google.android.gms.common.api.d_2;

import common.ApiClientSettings;

import signinclient.SignInClientImpl;

final class SignInLegacyClientBuilder extends a_2.a_3 {
    // This builder never creates a client; it always throws.
    @Override
    public final a_2.f_2 a(Context context, Looper looper, ApiClientSettings clientSettings, Object legacySettings, d_2.a_2 connectionCallbacks, d_2.b_2 onConnectionFailedListener) {
        // This cast runs before the throw. A non-InternalSignInOptions argument therefore fails
        // with ClassCastException rather than NullPointerException.
        InternalSignInOptions options = (InternalSignInOptions) legacySettings;
        int clientVersion = SignInClientImpl.LEGACY_CLIENT_VERSION;
        throw null;
    }
}
