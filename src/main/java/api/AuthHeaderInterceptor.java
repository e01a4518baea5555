/*
 * Rewrites every outgoing OkHttp request to carry the client's identity headers. Values come from
 * stored preferences, the current language and the default time zone. They are read afresh on each
 * call, so a token saved after login applies to the next request.
 */
package api;

import com.callevik.android.ApplicationFile;

import java.io.IOException;
import java.util.Locale;
import java.util.TimeZone;

import app.locale.LocaleUtils;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import app.util.Checks;

public class AuthHeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        // Each header is removed and then set, so an existing value is replaced rather than
        // duplicated. A value that fails the emptiness check is sent as an empty string. The login
        // token fills both auth and Cookie. tz is the short standard-time name in US English; for
        // a Los Angeles zone that is PST, even in summer.
        Request request = original.newBuilder()
                .removeHeader("User-Agent")
                .header("User-Agent", (Checks.isNotEmpty(ApplicationFile.getInstance().getPreferences().getUserAgent()) ? ApplicationFile.getInstance().getPreferences().getUserAgent() : ""))
                .removeHeader("auth")
                .addHeader("auth", (Checks.isNotEmpty(ApplicationFile.getInstance().getPreferences().getLoggedInUserToken()) ? ApplicationFile.getInstance().getPreferences().getLoggedInUserToken() : ""))
                .removeHeader("deviceId")
                .addHeader("deviceId", (Checks.isNotEmpty(ApplicationFile.getInstance().getPreferences().getDeviceId()) ? ApplicationFile.getInstance().getPreferences().getDeviceId() : "" ))
                .removeHeader("Cookie")
                .addHeader("Cookie", (Checks.isNotEmpty(ApplicationFile.getInstance().getPreferences().getLoggedInUserToken()) ? ApplicationFile.getInstance().getPreferences().getLoggedInUserToken() : ""))
                .removeHeader("lang")
                .addHeader("lang", (Checks.isNotEmpty(LocaleUtils.getLanguageName()) ? LocaleUtils.getLanguageName() : "" ))
                .removeHeader("tz")
                .addHeader("tz", (Checks.isNotEmpty(TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT, Locale.US)) ? TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT, Locale.US) : "" ))
                .build();



        return chain.proceed(request);
    }
}
