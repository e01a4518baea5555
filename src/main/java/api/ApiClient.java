/*
 * Builds the app's single Retrofit client and wraps its calls so each result is routed to
 * callbacks, toasts, loading dialogs or app navigation. getInstance lazily builds the client from
 * the shared static OkHttp builder and the base URL chosen by getBaseUrl. rebuildRetrofit rebuilds
 * it after the stored company config changes, and clearUserData does the same on logout. The
 * enqueue and execute helpers treat a call as successful only per isSuccessful. Failed calls go
 * through buildApiException, which parses the server's error payload and may post EventBus events
 * or open login, force-update or register screens as a side effect.
 */
package api;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import androidx.work.WorkManager;

import app.events.Status1113Event;
import app.events.Status1114Event;
import app.events.Status596Event;
import app.events.TextValue;
import app.bridatro.ResponseHandlers;
import app.util.Checks;
import app.util3.AppUtils;
import notification.NotificationSocketManager;
import de.greenrobot.event.EventBus;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.readystatesoftware.chuck.ChuckInterceptor;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.R;
import com.callevik.android.exceptions.SPApiException;
import com.callevik.android.types.ActivityNavigator;
import com.callevik.android.types.Preferences;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.base.BaseActivity;
import com.callevik.android.ui.forceUpdate.ForceUpdateActivity;
import com.callevik.android.ui.login.enterCompany.EnterCompanyActivity;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.concurrent.TimeUnit;

import lombok.SneakyThrows;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * The instance holds only a Retrofit; the OkHttp builder, interceptors and last-built client are
 * static and shared by every method, so changing them affects later builds everywhere.
 */
public class ApiClient {

    /**
     * Shared, mutable builder: the static block, buildHttpClient and rebuildRetrofit all add to or
     * reconfigure it, and getHttpClient builds straight from it.
     */
    static OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder().addInterceptor(new AuthHeaderInterceptor());
    /**
     * Created when the class loads, with its notification turned off; buildHttpClient and
     * rebuildRetrofit check the builder's interceptor list for this exact object so it is added
     * only once.
     */
    static ChuckInterceptor chuckInterceptor = new ChuckInterceptor(ApplicationFile.getInstance()).showNotification(false);
    /**
     * Default for the read, write and call timeouts, and the fallback in rebuildRetrofit when the
     * company config has no non-zero timeout.
     */
    static int timeoutSeconds = 120;

    private Retrofit.Builder retrofitBuilder;
    /**
     * Volatile so the double-checked locking in getInstance never publishes a half-built instance
     * to another thread.
     */
    private static volatile ApiClient itself;
    private Retrofit retrofit;
    /**
     * Last client built by getInstance; rebuildRetrofit builds its own client and does not update
     * this field.
     */
    static OkHttpClient httpClient = null;

    static {
        // The connect timeout is fixed at 120 seconds here, while the other three use
        // timeoutSeconds; rebuildRetrofit later sets all four to one value.
        httpClientBuilder.connectTimeout(120, TimeUnit.SECONDS);
        httpClientBuilder.readTimeout(timeoutSeconds, TimeUnit.SECONDS);
        httpClientBuilder.writeTimeout(timeoutSeconds, TimeUnit.SECONDS);
        httpClientBuilder.callTimeout(timeoutSeconds, TimeUnit.SECONDS);
        HttpLoggingInterceptor myLoggingInterceptor = new HttpLoggingInterceptor(message -> logHttp(message));
        // With level NONE the interceptor emits nothing, and the redaction of the "auth" header
        // only matters if the level is raised.
        myLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        myLoggingInterceptor.redactHeader("auth");
        httpClientBuilder.addInterceptor(myLoggingInterceptor);
    }

    private static void logHttp(String message) {
    }

    private ApiClient(Retrofit retrofit) {
        this.retrofit = retrofit;
    }

    /**
     * Returns a proxy bound to the current Retrofit; after rebuildRetrofit, services created
     * earlier still use the old base URL and client, so fetch them again.
     */
    public <T> T createService(Class<T> service) {
        return retrofit.create(service);
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }


    /**
     * User data is cleared before the context checks, so the logout happens even when no
     * navigation follows. The navigation is skipped when the context is null or is already the
     * EnterCompanyActivity, which keeps that screen from reopening itself.
     */
    public static void redirectToLogin() {

        clearUserData();
        Context context = ApplicationFile.getInstance().getContext();

        if (context instanceof EnterCompanyActivity || context == null) {
            return;
        }
        // The context is cast to BaseActivity so it can be finished, so any other non-null context
        // type reaches this line as a ClassCastException.
        new ActivityNavigator().openEnterCompanyForceLogout(context);
        ((BaseActivity) context).finish();

    }

    /**
     * Order matters: work and preferences are cleared before rebuildRetrofit, so the rebuilt
     * client no longer sees the old company config. It falls back to the debug URL or the fixed
     * default and to the default timeouts.
     */
    public static void clearUserData() {
        WorkManager.getInstance(ApplicationFile.getInstance().getApplicationContext()).cancelAllWork();
        Preferences.clearAllPreferences();
        Preferences preferences = ApplicationFile.getInstance().getPreferences();
        preferences.setFromEnterCompany(false);
        preferences.setSessionId("");
        preferences.setModelCompanyConfig(null);
        ApiClient.getInstance().rebuildRetrofit();
        NotificationSocketManager.getInstance().disconnect();

    }

    /**
     * The message is built on the calling thread, so the navigation and events from
     * buildApiException happen there. Only the toast is posted to the main thread.
     */
    public static void showErrorToast(Response<SPResult> response, Retrofit retrofit, GoogleSignInAccount account) {
        AppUtils.dismissProgressDialog();
        final String message = getErrorMessage(response, retrofit, account);
        ApplicationFile.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // A missing message, for example when buildApiException got a null exception
                // message, shows the generic service_unavailable text instead.
                if (Checks.isNull(message)) {
                    Toast.makeText(ApplicationFile.getInstance(), R.string.service_unavailable, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ApplicationFile.getInstance(), message, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * A String is shown as it is, and an Integer is treated as a string resource id resolved
     * through the wrapped context. Any other type, null included, opens no loading dialog.
     */
    public static void showMessage(Object msg) {
        Context wrappedContext = ApplicationFile.getInstance().getWrappedAppContext();
        boolean isValid = false;
        String message = "";
        if (msg instanceof String) {
            message = String.valueOf(msg);
            isValid = true;
        } else if (msg instanceof Integer) {
            message = wrappedContext.getString((Integer) msg);
            isValid = true;
        }
        if (isValid) {
            AppUtils.showLoadingDialog(message);
        }
    }


    public static void openForceUpdate() {
        Preferences.clearAllPreferences();
        Intent intent = new Intent(ApplicationFile.getInstance(), ForceUpdateActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
        // context rather than an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ApplicationFile.getInstance().getApplicationContext().startActivity(intent);
    }

    /**
     * The order is company config base URL, then debug-selected URL, then the fixed default.
     * rebuildRetrofit repeats this order inline, so a change here must be mirrored there.
     */
    public static String getBaseUrl() {
        if (Checks.isNotNull(ApplicationFile.getInstance()) && Checks.isNotNull(ApplicationFile.getInstance().getPreferences()) && Checks.isNotNull(ApplicationFile.getInstance().getPreferences().getModelCompanyConfig()) && Checks.isNotNull(ApplicationFile.getInstance().getPreferences().getModelCompanyConfig().getBaseUrl())) {
            return ApplicationFile.getInstance().getPreferences().getModelCompanyConfig().getBaseUrl();
        }

        if (ApplicationFile.getInstance().getPreferences().isDebugBaseUrlSet()) {
            return ApplicationFile.getInstance().getPreferences().getDebugSelectedBaseUrl();
        } else {
            return "https://server.example";
        }
    }


    /**
     * Adds the Chuck interceptor to the shared builder only when the application instance exists.
     * Once added it stays in the builder, so later contains checks find it.
     */
    private static OkHttpClient buildHttpClient() {
        if (Checks.isNotNull(ApplicationFile.getInstance())) {
            httpClient = httpClientBuilder.addInterceptor(chuckInterceptor).build();
        } else {
            httpClient = httpClientBuilder.build();
        }
        return httpClient;
    }

    /**
     * Returns null when the error body cannot be converted, since the catch leaves exception
     * unset; callers must handle that. When a body is present, the HTTP call succeeded but
     * isSuccessful rejected its status, and the body's message is used directly.
     */
    public static SPApiException buildApiException(Response<SPResult> response, Retrofit retrofit, GoogleSignInAccount account) {
        Context context = ApplicationFile.getInstance().getApplicationContext();
        context.getString(R.string.submission_failed_due_to_api);
        SPApiException exception = null;
        if (response.body() == null) {
            // Without a body, the server's error payload is parsed from the error body.
            Converter<ResponseBody, SPResult> converter = retrofit.responseBodyConverter(SPResult.class, new Annotation[0]);
            try {
                SPResult apiErrorResponse = converter.convert(response.errorBody());
                String errMsg = apiErrorResponse.getMessage();
                // The status checks are independent ifs on one value, so at most one side effect
                // fires, and every status except 1006 falls through to build an exception from the
                // server message.
                if (apiErrorResponse.getStatus() == 599 || apiErrorResponse.getStatus() == 401) {
                    redirectToLogin();
                }
                if (apiErrorResponse.getStatus() == 426) {
                    openForceUpdate();
                }
                if (apiErrorResponse.getStatus() == 1107) {
                    new ActivityNavigator().openRegisterScreenReverse(ApplicationFile.getInstance().getContext(), false, account,false,false);
                }

                if (apiErrorResponse.getStatus() == 1109) {
                    new ActivityNavigator().openRegisterScreenReverse(ApplicationFile.getInstance().getContext(), false, null,true,false);
                }
                if (apiErrorResponse.getStatus() == 4040) {
                    context.getString(R.string.invalid_domain_name_please_enter_correct_domain_name_and_retry_to_continue);
                }
                if (apiErrorResponse.getStatus() == 4041) {
                    context.getString(R.string.oops_looks_like_you_are_not_a_registered_user);
                }
                if (apiErrorResponse.getStatus() == 4042) {
                    context.getString(R.string.oops_looks_like_you_are_not_a_part_of_this_organisation);
                }

                if (apiErrorResponse.getStatus() == 596) {

                    EventBus.getDefault().post(new Status596Event());
                }
                if (apiErrorResponse.getStatus() == 1114) {

                    EventBus.getDefault().post(new Status1114Event());
                }
                if (apiErrorResponse.getStatus() == 1113) {

                    EventBus.getDefault().post(new Status1113Event());
                }
                // Status 1006 is the only one that returns early. The server message is posted as
                // a TextValue event, and the exception message is the status text, so
                // getErrorMessage yields "1006" rather than the server's message.
                if (apiErrorResponse.getStatus() == 1006) {

                    EventBus.getDefault().post(new TextValue(apiErrorResponse.getMessage()));
                    exception = new SPApiException(String.valueOf(apiErrorResponse.getStatus()));
                    exception.setResponse(apiErrorResponse);
                    return exception;
                }
                exception = new SPApiException(errMsg);
                exception.setResponse(apiErrorResponse);
            } catch (Exception e) {

                e.printStackTrace();
            }
        } else {
            String msg = response.body().getMessage();
            exception = new SPApiException(msg);
            exception.setResponse(response.body());
        }
        return exception;
    }

    /**
     * If buildApiException returns null, calling getMessage throws a NullPointerException that is
     * caught here, so the result falls back to the submission_failed_due_to_api string.
     */
    public static String getErrorMessage(Response<SPResult> response, Retrofit retrofit, GoogleSignInAccount account) {
        final String DEFAULT_MESSAGE = ApplicationFile.getInstance().getApplicationContext().getString(R.string.submission_failed_due_to_api);
        try {
            return buildApiException(response, retrofit,account).getMessage();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return DEFAULT_MESSAGE;
    }


    /**
     * Double-checked locking: the outer null check skips the lock once built, and the inner one
     * stops two threads that both passed the outer check from building two instances.
     */
    public static ApiClient getInstance() {
        if (itself == null) {
            synchronized (ApiClient.class) {

                if (itself == null) {
                    Retrofit.Builder builder = new Retrofit.Builder().baseUrl(getBaseUrl()).addConverterFactory(JacksonConverterFactory.create());
                    // The static block always adds interceptors, so the first branch normally
                    // runs. There Chuck is added only if it is not already present, which avoids a
                    // duplicate after rebuildRetrofit or an earlier build.
                    if (Checks.hasItems(httpClientBuilder.interceptors())) {
                        if (!httpClientBuilder.interceptors().contains(chuckInterceptor)) {
                            httpClient = buildHttpClient();
                        } else {
                            httpClient = httpClientBuilder.build();
                        }
                    } else {
                        httpClient = buildHttpClient();
                    }
                    ResponseHandlers.handleResponse(httpClient);
                    builder.client(httpClient);
                    itself = new ApiClient(builder.build());
                }
            }
        }
        return itself;
    }


    /**
     * Any IOException, such as a timeout or a failed connection, shows the not-connected text, and
     * every other throwable shows the generic error text. Both go through the wrapped app context.
     */
    public static void showNetworkError(Throwable t) {
        AppUtils.dismissProgressDialog();
        Context wrappedContext = ApplicationFile.getInstance().getWrappedAppContext();
        if (t instanceof IOException) {
            Toast.makeText(wrappedContext, wrappedContext.getString(R.string.not_connected_to_network), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(wrappedContext, wrappedContext.getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
        }
    }


    public static void showNetworkErrorInContext(Throwable t, Context context) {
        AppUtils.dismissProgressDialog();

        if (t instanceof IOException) {
            Toast.makeText(context, context.getString(R.string.not_connected_to_network), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, context.getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * The loading dialog opened by showMessage is dismissed by every path in onResponse and
     * onFailure. On a response that passes isSuccessful, the listener's onError receives the body.
     */
    public static void enqueueWithListener(final Call<SPResult> call, Object message, final DirectoryCallback l) {
        showMessage(message);

        call.enqueue(new Callback<SPResult>() {
            @Override
            public void onResponse(final Call<SPResult> request, final Response<SPResult> response) {
                // A failure with no body has its error body parsed and passed on. If that parse
                // throws IOException, the exception is passed to onFailure.
                if (isSuccessful(response)) {

                    l.onError(response.body());
                } else {
                    if (response.body() == null) {
                        try {
                            Converter<ResponseBody, SPResult> converter = ApiClient.getInstance().getRetrofit().responseBodyConverter(SPResult.class, new Annotation[0]);
                            SPResult spResult = converter.convert(response.errorBody());
                            l.onSuccess(spResult);
                        } catch (IOException e) {
                            e.printStackTrace();
                            l.onFailure(e);
                        }
                    } else {
                        // A body whose status isSuccessful rejects goes to onSuccess and also
                        // raises the error toast.
                        l.onSuccess(response.body());
                        ApiClient.showErrorToast(response, ApiClient.getInstance().getRetrofit(), null);
                    }
                }
                AppUtils.dismissProgressDialog();
            }

            @Override
            public void onFailure(Call<SPResult> call, Throwable t) {
                AppUtils.dismissProgressDialog();
                l.onFailure(t);
            }
        });
    }


    /**
     * On success the dialog is dismissed after resultHandler runs. On error, showErrorToast
     * dismisses it instead, and the handler is never called for errors or network failures.
     */
    public static void enqueueWithExecutor(final Call<SPResult> call, Object message, final ResultCallback resultHandler) {
        showMessage(message);
        call.enqueue(new Callback<SPResult>() {
            @Override
            public void onResponse(Call<SPResult> call, final Response<SPResult> response) {
                if (isSuccessful(response)) {
                    resultHandler.execute(response.body());
                    AppUtils.dismissProgressDialog();
                } else {
                    ApiClient.showErrorToast(response, ApiClient.getInstance().getRetrofit(), null);

                }
            }

            @Override
            public void onFailure(Call<SPResult> call, Throwable t) {
                ApiClient.showNetworkError(t);
            }
        });
    }


    /**
     * A response that passes isSuccessful goes to resultHandler.onError. Any other response goes
     * to onSuccess with a body that is null for HTTP errors, followed by the error toast.
     */
    public static void enqueueWithCallback(final Call<SPResult> call, Object message, final ResultHandler resultHandler) {
        showMessage(message);
        call.enqueue(new Callback<SPResult>() {
            @Override
            public void onResponse(Call<SPResult> call, final Response<SPResult> response) {
                if (isSuccessful(response)) {
                    resultHandler.onError(response.body());
                } else {
                    resultHandler.onSuccess(response.body());
                    ApiClient.showErrorToast(response, ApiClient.getInstance().getRetrofit(), null);
                }
            }

            @Override
            public void onFailure(Call<SPResult> call, Throwable t) {
                ApiClient.showNetworkError(t);
            }
        });
    }


    /**
     * Runs the call synchronously, so it cannot be used on the Android main thread. Lombok's
     * SneakyThrows lets the rethrown checked IOException escape without a throws clause.
     */
    @SneakyThrows
    public static Response<SPResult> executeOrThrow(Call<SPResult> call) {
        Response<SPResult> r;
        try {
            r = call.execute();
        } catch (java.io.IOException e) {
            throw ProgressRequestBody.<RuntimeException>rethrow(e);
        }


        if (!isSuccessful(r)) {

            // A failed call throws the SPApiException from buildApiException. If that is null,
            // throwing null raises a NullPointerException instead.
            throw buildApiException(r, ApiClient.getInstance().getRetrofit(), null);
        }
        return r;
    }

    /**
     * Returns true only when isSuccessful accepts the response. The handler may be null; then only
     * the boolean reports the outcome.
     */
    public static boolean executeSafely(Call<SPResult> call, DirectoryCallback handler) {
        Response<SPResult> r;
        try {
            r = call.execute();
            if (isSuccessful(r)) {
                if (handler != null) {
                    handler.onError(r.body());
                }
                return true;
            } else {

                if (handler != null) {
                    // buildApiException still runs its navigation and event side effects here. A
                    // null result, from an error body that would not parse, becomes an IOException
                    // carrying the HTTP status message.
                    SPApiException apiException = buildApiException(r, ApiClient.getInstance().getRetrofit(), null);
                    if (apiException != null) {
                        handler.onSuccess(apiException.getResponse());
                    } else {
                        handler.onFailure(new IOException(r.message()));
                    }
                }
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (handler != null) {
                handler.onFailure(e);
            }
            return false;
        }
    }

    /**
     * Blocking version of enqueueWithCallback with the same handler mapping. An IOException is
     * only printed, and the handler is not called.
     */
    public static void executeSync(Call<SPResult> call, Object message, ResultHandler handler) {
        Response<SPResult> r;
        try {

            r = call.execute();
            if (isSuccessful(r)) {

                handler.onError(r.body());
            } else {

                handler.onSuccess(r.body());
                ApiClient.showErrorToast(r, ApiClient.getInstance().getRetrofit(), null);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same mapping as executeSync but shows no toast, so buildApiException and its side effects
     * never run.
     */
    public static void executeSyncQuietly(Call<SPResult> call, Object message, ResultHandler resultHandler) {
        Response<SPResult> response;
        try {
            response = call.execute();
            if (isSuccessful(response)) {
                resultHandler.onError(response.body());
            } else {
                resultHandler.onSuccess(response.body());
            }
            // The exception is only printed; the handler is not notified.
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * The handler receives the whole Response rather than its body, and the dialog is dismissed
     * before either branch. A network failure only shows the toast.
     */
    public static void enqueueWithTracking(Call<SPResult> call, Object message, final RetrofitResultHandler handler) {
        showMessage(message);
        call.enqueue(new Callback<SPResult>() {
            @Override
            public void onResponse(Call<SPResult> call, final Response<SPResult> response) {
                AppUtils.dismissProgressDialog();
                if (isSuccessful(response)) {
                    handler.onSuccess(response);
                    return;
                }
                handler.onError(response);
                ApiClient.showErrorToast(response, ApiClient.getInstance().getRetrofit(), null);
            }

            @Override
            public void onFailure(Call<SPResult> call, Throwable t) {
                ApiClient.showNetworkError(t);
            }
        });
    }


    /**
     * Replaces only this instance's Retrofit. It also permanently changes the timeouts on the
     * shared builder, so later getHttpClient calls use them too.
     */
    public void rebuildRetrofit() {

        if (Checks.isNotNull(ApplicationFile.getInstance().getPreferences().getModelCompanyConfig()) && Checks.isNotNull(ApplicationFile.getInstance().getPreferences().getModelCompanyConfig().getBaseUrl())) {
            retrofitBuilder = new Retrofit.Builder().baseUrl(ApplicationFile.getInstance().getPreferences().getModelCompanyConfig().getBaseUrl()).addConverterFactory(JacksonConverterFactory.create());
        } else if (ApplicationFile.getInstance().getPreferences().isDebugBaseUrlSet()) {
            retrofitBuilder = new Retrofit.Builder().baseUrl(ApplicationFile.getInstance().getPreferences().getDebugSelectedBaseUrl()).addConverterFactory(JacksonConverterFactory.create());
        } else {
            retrofitBuilder = new Retrofit.Builder().baseUrl("https://server.example").addConverterFactory(JacksonConverterFactory.create());
        }

        // Example: a config timeout of 30 sets all four timeouts to 30 seconds. A missing config,
        // a missing timeout configuration or a value of 0 resets them to timeoutSeconds, 120.
        if (Checks.isNotNull(ApplicationFile.getInstance().getPreferences().getModelCompanyConfig()) && Checks.isNotNull(ApplicationFile.getInstance().getPreferences().getModelCompanyConfig().getTimeOutConfiguration()) && Checks.isNonZero(ApplicationFile.getInstance().getPreferences().getModelCompanyConfig().getTimeOutConfiguration().getApiTimeOutInSeconds())) {
            int timeoutInSeconds = ApplicationFile.getInstance().getPreferences().getModelCompanyConfig().getTimeOutConfiguration().getApiTimeOutInSeconds();
            httpClientBuilder.connectTimeout(timeoutInSeconds, TimeUnit.SECONDS);
            httpClientBuilder.readTimeout(timeoutInSeconds, TimeUnit.SECONDS);
            httpClientBuilder.writeTimeout(timeoutInSeconds, TimeUnit.SECONDS);
            httpClientBuilder.callTimeout(timeoutInSeconds, TimeUnit.SECONDS);
        } else {
            httpClientBuilder.connectTimeout(timeoutSeconds, TimeUnit.SECONDS);
            httpClientBuilder.readTimeout(timeoutSeconds, TimeUnit.SECONDS);
            httpClientBuilder.writeTimeout(timeoutSeconds, TimeUnit.SECONDS);
            httpClientBuilder.callTimeout(timeoutSeconds, TimeUnit.SECONDS);
        }

        // Unlike buildHttpClient, this adds Chuck without checking the application instance. The
        // contains check still prevents adding it twice to the shared builder.
        if (Checks.hasItems(httpClientBuilder.interceptors())) {
            if (!httpClientBuilder.interceptors().contains(chuckInterceptor)) {
                retrofitBuilder.client(httpClientBuilder.addInterceptor(chuckInterceptor).build());
            } else {
                retrofitBuilder.client(httpClientBuilder.build());
            }
        } else {
            retrofitBuilder.client(httpClientBuilder.build());

        }
        retrofit = retrofitBuilder.build();


    }

    /**
     * Uses Retrofit's HTTP-level isSuccessful (a 2xx code), since there is no SPResult body to
     * check.
     */
    public static void enqueueVoid(Call<Void> call, final VoidCallback callback) {
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                callback.onFailure(t);
            }
        });
    }

    // Status 0 and 1007 both count as success.
    public static boolean isSuccessful(Response<SPResult> response) {
        return response != null && response.body() != null && (response.body().getStatus() == 0 || response.body().getStatus() == 1007);
    }


    public static String buildErrorJson(String errorMessage) {
        // errorMessage is concatenated as given, with no quoting or escaping added here.
        return "{\n" +
                "  \"errorMessage\": " + errorMessage +
                "};";
    }

    /**
     * Builds a new client from the shared builder on each call, so it reflects whatever
     * interceptors and timeouts were last set, independently of the httpClient field.
     */
    public static OkHttpClient getHttpClient() {
        return httpClientBuilder.build();
    }

    /**
     * Same mapping as enqueueWithCallback but without opening a loading dialog.
     */
    public static void enqueueBasic(final Call<SPResult> call, final ResultHandler resultHandler) {

        call.enqueue(new Callback<SPResult>() {
            @Override
            public void onResponse(Call<SPResult> call, final Response<SPResult> response) {
                if (isSuccessful(response)) {
                    resultHandler.onError(response.body());
                } else {
                    resultHandler.onSuccess(response.body());
                    ApiClient.showErrorToast(response, ApiClient.getInstance().getRetrofit(), null);
                }
            }

            @Override
            public void onFailure(Call<SPResult> call, Throwable t) {
                ApiClient.showNetworkError(t);
            }
        });
    }

    public static void enqueueWithNetworkFailure(final Call<SPResult> call, final ResultHandler resultHandler) {

        call.enqueue(new Callback<SPResult>() {
            @Override
            public void onResponse(Call<SPResult> call, final Response<SPResult> response) {
                if (isSuccessful(response)) {
                    resultHandler.onError(response.body());
                } else {
                    resultHandler.onSuccess(response.body());
                    ApiClient.showErrorToast(response, ApiClient.getInstance().getRetrofit(), null);
                }
            }

            @Override
            public void onFailure(Call<SPResult> call, Throwable t) {
                // A network failure is reported to onSuccess as a synthetic SPResult whose only
                // set field is the message "network Failure", and then the toast is shown.
                SPResult result = new SPResult();
                result.setMessage("network Failure");
                resultHandler.onSuccess(result);

                ApiClient.showNetworkError(t);
            }
        });
    }

    /**
     * Every HTTP response, error codes included, goes to onSuccess; only transport failures are
     * reported, and only by toast.
     */
    public static void enqueueVoidSimple(Call<Void> call, final VoidCallback callback) {
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                ApiClient.showNetworkError(t);

            }
        });
    }

    /**
     * Failures are logged instead of toasted, but getErrorMessage still runs buildApiException, so
     * redirects and events can still happen.
     */
    public static void enqueueWithLoginLog(final Call<SPResult> call, final ResultHandler resultHandler) {

        call.enqueue(new Callback<SPResult>() {
            @Override
            public void onResponse(Call<SPResult> call, final Response<SPResult> response) {
                if (isSuccessful(response)) {
                    resultHandler.onError(response.body());
                } else {
                    resultHandler.onSuccess(response.body());
                    String message = getErrorMessage(response,ApiClient.getInstance().getRetrofit(),null);
                    if(Checks.isNotNull(message)){
                        Log.e("Login Error", message);
                    }
                }
            }

            @Override
            public void onFailure(Call<SPResult> call, Throwable t) {
                ApiClient.showNetworkError(t);
            }
        });
    }


    /**
     * Passes raw responses and throwables to the callback with no dialog, toast or
     * buildApiException side effects.
     */
    public static void enqueueWithStatusCallback(final Call<SPResult> call, final FeedCallback resultHandler) {

        call.enqueue(new Callback<SPResult>() {
            @Override
            public void onResponse(Call<SPResult> call, final Response<SPResult> response) {
                if (isSuccessful(response)) {
                    resultHandler.onSuccess(response);
                } else {
                    resultHandler.onError(response);
                }
            }

            @Override
            public void onFailure(Call<SPResult> call, Throwable t) {
                resultHandler.onFailure(t);
            }
        });
    }


}
