/*
 * Client builder registered for SignInConstants.INTERNAL_API; its buildClient fails instead of
 * returning a client.
 */
package signin;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

import common.ApiClientSettings;

import signinclient.SignInClientImpl;

final class SignInLegacyClientBuilder extends Api.AbstractClientBuilder {
    // This builder never creates a client; it always throws.
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ApiClientSettings clientSettings, Object legacySettings, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener) {
        // Settings of another type fail here with a ClassCastException before reaching the throw.
        InternalSignInOptions options = (InternalSignInOptions) legacySettings;
        int clientVersion = SignInClientImpl.LEGACY_CLIENT_VERSION;
        // Throwing null raises a NullPointerException, which is what callers receive.
        throw null;
    }
}
