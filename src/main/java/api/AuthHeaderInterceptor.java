package api;

import com.callevik.android.ui.base.ApplicationFile;

import java.util.TimeZone;

import app.locale.LocaleUtils;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import app.util.Checks;

public class AuthHeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) {
        Request original = chain.e();
        // A missing or blank value is sent as an empty string, not dropped. The auth token fills
        // both the auth and Cookie headers. Each preference is read twice, once to test it and
        // once to use it, so a change in between can slip through.
        Request request = original.h()
                .h("User-Agent")
                .e("User-Agent", (Checks.isNotEmpty(ApplicationFile.getInstance().getPreferences().getUserAgent()) ? ApplicationFile.getInstance().getPreferences().getUserAgent() : ""))
                .h("auth")
                .a("auth", (Checks.isNotEmpty(ApplicationFile.getInstance().getPreferences().getAuthToken()) ? ApplicationFile.getInstance().getPreferences().getAuthToken() : ""))
                .h("deviceId")
                .a("deviceId", (Checks.isNotEmpty(ApplicationFile.getInstance().getPreferences().getDeviceId()) ? ApplicationFile.getInstance().getPreferences().getDeviceId() : "" ))
                .h("Cookie")
                .a("Cookie", (Checks.isNotEmpty(ApplicationFile.getInstance().getPreferences().getAuthToken()) ? ApplicationFile.getInstance().getPreferences().getAuthToken() : ""))
                .h("lang")
                .a("lang", (Checks.isNotEmpty(LocaleUtils.getLanguageName()) ? LocaleUtils.getLanguageName() : "" ))
                .h("tz")
                .a("tz", (Checks.isNotEmpty(TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT)) ? TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT) : "" ))
                .b();



        return chain.proceed(request);
    }
}
