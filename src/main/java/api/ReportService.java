/*
 * Declares one Retrofit call that reads report data for a company and a node, both given as UUID
 * path segments.
 */
package api;

import com.callevik.android.Jackson.SPResult;

import java.util.HashMap;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface ReportService {
    /**
     * Each filter entry is added as one query parameter, and an empty map adds none.
     */
    @Headers("Accept:application/json")
    @GET("/api/core/reports/data/{companyId}/{nodeId}")
    Call<SPResult> getReportData(
            @Path("companyId") UUID companyId,
            @Path("nodeId") UUID nodeId,
            @QueryMap HashMap<String, String> filters
    );
}
