/*
 * Declares the Retrofit endpoints for writing ledger entries and for reading totals and entry
 * lists per group or per group member, all decoding into SPResult.
 */
package api;

import com.callevik.android.Jackson.SPResult;

import java.util.HashMap;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface LedgerService {
    @POST("/api/core/ledger")
    @Headers({"Accept:application/json"})
    Call<SPResult> createLedgerEntry(@Body HashMap entry);

    /**
     * These ids are Strings rather than UUIDs, so any text is accepted and URL-encoded into the
     * path.
     */
    @GET("/api/core/ledger/total/{groupId}/{userId}")
    @Headers({"Accept:application/json"})
    Call<SPResult> getLedgerTotal(@Path("groupId") String groupId, @Path("userId") String userId);

    @GET("/api/core/ledger/total/all/{groupId}")
    @Headers({"Accept:application/json"})
    Call<SPResult> getGroupLedgerTotal(@Path("groupId") String groupId);

    @GET("/api/core/ledger/all/{groupId}/{timestamp}")
    @Headers({"Accept:application/json"})
    Call<SPResult> getLedgerEntries(
            @Path("groupId") UUID groupId,
            @Path("timestamp") Long timestamp
    );

    @GET("/api/core/ledger/all/{groupId}/{userId}/{timestamp}")
    @Headers({"Accept:application/json"})
    Call<SPResult> getUserLedgerEntries(
            @Path("userId") UUID userId,
            @Path("groupId") UUID groupId,
            @Path("timestamp") Long timestamp
    );

}
