/*
 * Declares the Retrofit endpoints for authentication, signup, one-time-code form checks, sessions
 * and account updates. A Retrofit instance turns each method into an HTTP request, and the
 * returned Call sends nothing until it is executed or enqueued. All calls except the two HEAD
 * requests decode their response body into SPResult. The HEAD requests return Call<Void> and yield
 * only a status and headers. Paths starting with a slash replace any path on the base URL, while
 * the others are appended to it, so both kinds must stay as written if the base URL changes.
 */
package api;

import com.callevik.android.Jackson.SPResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HEAD;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface AuthService {

    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @GET("/api/core/form/answer/all/{groupId}/{formId}/{startTimeInMillis}/{endTimeInMillis}")
    Call<SPResult> getAllFormAnswers(
            @Path("groupId") UUID groupId,
            @Path("formId") UUID formId,
            @Path("startTimeInMillis") long startTimeInMillis,
            @Path("endTimeInMillis") long endTimeInMillis
    );

    @GET("api/core/forms/answers/otp/{groupId}/{formId}")
    Call<SPResult> getFormOtp(
            @Header("x-callevik-formanswer-otp-session-id") String formAnswerSessionId,
            @Path("groupId") UUID groupId,
            @Path("formId") UUID formId,
            @Query("phone") String phone,
            @Query("formFieldKey") String formFieldKey
    );

    @POST("api/core/forms/answers/otp/{groupId}/{formId}")
    Call<SPResult> submitFormOtp(
            @Header("x-callevik-formanswer-otp-session-id") String formAnswerSessionId,
            @Path("groupId") UUID groupId,
            @Path("formId") UUID formId,
            @Query("phone") String phone,
            @Query("formFieldKey") String formFieldKey,
            @Query("otp") String otp
    );

    /**
     * Uses the same URL under the public prefix as getPublicEmailFormOtp. Only the query name,
     * phone or email, tells the two apart.
     */
    @GET("api/core/forms/answers/public/otp/{groupId}/{formId}")
    Call<SPResult> getPublicPhoneFormOtp(
            @Header("x-callevik-formanswer-otp-session-id") String formAnswerSessionId,
            @Path("groupId") UUID groupId,
            @Path("formId") UUID formId,
            @Query("phone") String phone,
            @Query("formFieldKey") String formFieldKey
    );

    @GET("api/core/forms/answers/public/otp/{groupId}/{formId}")
    Call<SPResult> getPublicEmailFormOtp(
            @Header("x-callevik-formanswer-otp-session-id") String formAnswerSessionId,
            @Path("groupId") UUID groupId,
            @Path("formId") UUID formId,
            @Query("email") String email,
            @Query("formFieldKey") String formFieldKey
    );

    /**
     * POST counterpart of getPublicPhoneFormOtp, adding the code as the otp query parameter.
     */
    @POST("api/core/forms/answers/public/otp/{groupId}/{formId}")
    Call<SPResult> submitPublicFormOtp(
            @Header("x-callevik-formanswer-otp-session-id") String formAnswerSessionId,
            @Path("groupId") UUID groupId,
            @Path("formId") UUID formId,
            @Query("phone") String phone,
            @Query("formFieldKey") String formFieldKey,
            @Query("otp") String otp
    );

    @POST("api/core/forms/answers/public/otp/{groupId}/{formId}")
    Call<SPResult> submitPublicEmailFormOtp(
            @Header("x-callevik-formanswer-otp-session-id") String formAnswerSessionId,
            @Path("groupId") UUID groupId,
            @Path("formId") UUID formId,
            @Query("email") String email,
            @Query("formFieldKey") String formFieldKey,
            @Query("otp") String otp
    );

    /**
     * Same URL and method as submitFormOtp, sending email instead of phone.
     */
    @POST("api/core/forms/answers/otp/{groupId}/{formId}")
    Call<SPResult> submitEmailFormOtp(
            @Header("x-callevik-formanswer-otp-session-id") String formAnswerSessionId,
            @Path("groupId") UUID groupId,
            @Path("formId") UUID formId,
            @Query("email") String email,
            @Query("formFieldKey") String formFieldKey,
            @Query("otp") String otp
    );

    @GET("api/core/forms/answers/otp/{groupId}/{formId}")
    Call<SPResult> getEmailFormOtp(
            @Header("x-callevik-formanswer-otp-session-id") String formAnswerSessionId,
            @Path("groupId") UUID groupId,
            @Path("formId") UUID formId,
            @Query("email") String email,
            @Query("formFieldKey") String formFieldKey
    );

    /**
     * As a HEAD request, the server's answer can be read only from the response status and
     * headers. Each map entry becomes one query parameter, and Retrofit rejects a null map, key or
     * value with IllegalArgumentException.
     */
    @HEAD("api/core/v2/auth/otp/form")
    Call<Void> sendSignupOtp(
            @Header("x-callevik-signup-session-id") String session, @QueryMap HashMap<String, String> param
    );

    /**
     * The Object values are written as query strings through the converter, which by default uses
     * their toString().
     */
    @GET("api/core/v2/auth/otp/form")
    Call<SPResult> getSignupOtpForm(
            @Header("x-callevik-signup-session-id") String session, @QueryMap HashMap<String, Object> param
    );

    /**
     * Login counterpart of sendSignupOtp, with the same HEAD pattern under a different path and
     * session header.
     */
    @HEAD("api/core/v2/auth/otp")
    Call<Void> sendLoginOtp(@Header("x-callevik-login-session-id") String session, @QueryMap HashMap<String, String> param);

    @GET("api/core/v2/auth/otp")
    Call<SPResult> getOtp(@QueryMap HashMap<String, Object> param);

    /**
     * Same URL as getOtp, with the login session id sent as a header.
     */
    @GET("api/core/v2/auth/otp")
    Call<SPResult> getOtpWithSession(@Header("x-callevik-login-session-id") String session, @QueryMap HashMap<String, Object> param);

    /**
     * The raw HashMap is serialized by the Retrofit converter, which also supplies the
     * Content-Type, since only Accept is fixed here.
     */
    @Headers("Accept:application/json")
    @POST("/api/core/users/registration")
    Call<SPResult> registerUser(
            @Header("x-callevik-signup-session-id") String signupSessionId,
            @Body HashMap payload
    );

    /**
     * Unlike registerUser, this call fixes both Content-Type and Accept as headers.
     */
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @POST("/api/core/v2/auth/login")
    Call<SPResult> loginV2(
            @Header("x-callevik-login-session-id") String loginSessionId,
            @Body HashMap payload
    );

    @Headers("Accept:application/json")
    @POST("/api/core/auth/create")
    Call<SPResult> createAuth(@Body HashMap body);

    @Headers("Accept:application/json")
    @POST("/api/core/auth/registration/completion")
    Call<SPResult> completeRegistration(@Body HashMap body);

    /**
     * Takes no arguments, so the request has no path values, query or body of its own.
     */
    @Headers("Accept:application/json")
    @DELETE("api/core/auth/session")
    Call<SPResult> deleteSession();

    /**
     * Sends the login session id header with a map body, and no Accept header is fixed here.
     */
    @POST("api/core/v2/auth/password")
    Call<SPResult> setPassword(
            @Header("x-callevik-login-session-id") String loginSessionId,
            @Body HashMap payload
    );

    /**
     * The subdomain string is URL-encoded into a single path segment.
     */
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @GET("/api/core/companies/config/{subdomain}")
    Call<SPResult> getCompanyConfig(@Path("subdomain") String subdomain);

    /**
     * The body is a JSON array of maps rather than one object. A null userId makes Retrofit throw
     * before anything is sent.
     */
    @PATCH("api/core/users/{userId}")
    Call<SPResult> updateUser(@Path("userId") UUID userId, @Body ArrayList<HashMap> body);
}
