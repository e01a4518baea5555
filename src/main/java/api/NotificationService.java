/*
 * Declares two Retrofit calls: one posts a map body holding a notification token, and one fetches
 * notifications using query parameters.
 */
package api;

import com.callevik.android.Jackson.SPResult;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface NotificationService {
    @Headers("Accept:application/json")
    @POST("/api/core/notifications/tokens")
    Call<SPResult> registerNotificationToken(@Body HashMap body);

    /**
     * The map supplies query parameters, not a request body. Null keys or values make Retrofit
     * throw.
     */
    @GET("/api/core/notifications")
    @Headers("Accept:application/json")
    Call<SPResult> getNotifications(@QueryMap Map<String, Object> body);
}
