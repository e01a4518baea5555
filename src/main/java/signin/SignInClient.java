/*
 * A Play services API client that can take a sign-in result and disconnect.
 */
package signin;

import com.google.android.gms.common.api.Api;

import signinclient.SignInResult;

public abstract interface SignInClient extends Api.Client {
    public abstract void handleResult(SignInResult result);
    public abstract void disconnect();

}
