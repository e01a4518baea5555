package signin;

import com.google.android.gms.common.api.a_2;

import signinclient.SignInResult;

/**
 * Adds result handling and disconnection to the client type it extends.
 */
public abstract interface SignInClient extends a_2.f_2 {
    public abstract void handleResult(SignInResult result);
    public abstract void disconnect();

}
