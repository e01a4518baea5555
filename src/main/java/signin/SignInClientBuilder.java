/*
 * Builds the sign-in client for SignInConstants.API.
 */
package signin;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

import common.ApiClientSettings;

import signinclient.SignInClientImpl;

final class SignInClientBuilder extends Api.AbstractClientBuilder {
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ApiClientSettings clientSettings, Object settings, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener) {
        // The cast throws ClassCastException if the API options are not SignInOptions.
        SignInOptions signInOptions = (SignInOptions) settings;
        // The client's options come from the client settings through createOptions, and the true
        // argument is passed unchanged to SignInClientImpl.
        return new SignInClientImpl(context, looper, true, clientSettings,
                SignInClientImpl.createOptions(clientSettings), connectionCallbacks, onConnectionFailedListener);
    }
}
