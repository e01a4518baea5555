package signin;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.a_2;
import com.google.android.gms.common.api.d_2;

import common.ApiClientSettings;

import signinclient.SignInClientImpl;

final class SignInClientBuilder extends a_2.a_3 {
    @Override
    public final a_2.f_2 a(Context context, Looper looper, ApiClientSettings clientSettings, Object settings, d_2.a_2 connectionCallbacks, d_2.b_2 onConnectionFailedListener) {
        SignInOptions signInOptions = (SignInOptions) settings;
        return new SignInClientImpl(context, looper, true, clientSettings,
                SignInClientImpl.createOptions(clientSettings), connectionCallbacks, onConnectionFailedListener);
    }
}
