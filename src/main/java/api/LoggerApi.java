/*
 * Posts client log text as a string body to the logger endpoint, with an Accept of text/plain.
 */
package api;

import com.callevik.android.Jackson.SPResult;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.Call;

public interface LoggerApi {
    @Headers("Accept:text/plain")
    @POST("/api/core/logger/clients")
    Call<SPResult> postClientLogs(@Body String logContent);
}
