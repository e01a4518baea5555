/*
 * Declares Retrofit calls that read a user profile and create, update or delete an invite, each
 * decoding into SPResult.
 */
package api;

import com.callevik.android.Jackson.SPResult;

import java.util.UUID;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface UserService {
    @GET("/api/core/user/profiles/{userId}")
    @Headers({"Accept:application/json"})
    Call<SPResult> getUserProfile(@Path("userId") UUID userId);

    /**
     * updateInvite and deleteInvite share this URL, keyed by user UUID, and differ only by PUT
     * versus DELETE.
     */
    @PUT("/api/core/invite/{USER_ID}")
    @Headers({"Accept:application/json"})
    Call<SPResult> updateInvite(@Path("USER_ID") UUID userId);

    /**
     * The phone string, not a UUID, fills the same position under the invite path and is
     * URL-encoded as a single segment.
     */
    @POST("/api/core/invite/{USER_PHONE}")
    @Headers({"Accept:application/json"})
    Call<SPResult> inviteByPhone(@Path("USER_PHONE") String phone);

    @DELETE("/api/core/invite/{USER_ID}")
    @Headers({"Accept:application/json"})
    Call<SPResult> deleteInvite(@Path("USER_ID") UUID userId);
}
