/*
 * Declares Retrofit endpoints for company profiles, employee and company lookups, alerts, company
 * users by role and group roles. Each method only builds a Call; the request goes out when the
 * caller executes or enqueues it, and most responses decode into SPResult.
 */
package api;

import com.callevik.android.Jackson.SPResult;

import java.util.HashMap;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HEAD;
import retrofit2.http.Headers;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface CompanyApi {
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @POST("/api/core/company/profile")
    Call<SPResult> updateCompanyProfile(@Body HashMap updateCompanyRequestDto);

    @Headers("Accept:application/json")
    @GET("/api/core/company/employee/all/{company_id}")
    Call<SPResult> getAllCompanyEmployees(@Path("company_id") UUID company_id);

    @Headers("Accept:application/json")
    @GET("/api/core/company/employees/")
    Call<SPResult> searchEmployees( @Query("searchText") String searchString);

    /**
     * The search text goes into the path and is URL-encoded, so "a/b" becomes a%2Fb rather than an
     * extra path segment.
     */
    @Headers("Accept:application/json")
    @GET("/api/core/company/all/{string_search}")
    Call<SPResult> searchCompanies(@Path("string_search") String search_string);

    @Headers("Accept:application/json")
    @GET("/api/core/alerts")
    Call<SPResult> getLatestAlerts(@Query("limit") int limit);

    /**
     * Shares the alerts path with getLatestAlerts; Retrofit leaves out a null query value, so
     * getAlerts(null, 20) sends just ?limit=20, the same request as getLatestAlerts(20).
     */
    @Headers("Accept:application/json")
    @GET("/api/core/alerts")
    Call<SPResult> getAlerts(@Query("id") UUID id, @Query("limit") int limit);

    /**
     * Sent as HEAD, whose response has no body, so Retrofit requires the Void result type here.
     */
    @HEAD("/api/core/company/{uuid_company_id}")
    @Headers({"Accept:application/json"})
    Call<Void> deleteCompany(
            @Path("uuid_company_id") UUID uuid_company_id);

    @Headers("Accept:application/json")
    @PATCH("/api/core/alerts")
    Call<SPResult> updateAlerts(@Body HashMap companyAlertUpdateDto);

    @GET("/api/core/companies/users/{companyId}/{role}")
    Call<SPResult> getCompanyUsersByRole(@Path("companyId") String companyId, @Path("role") String role, @Query("groupId") String groupId);

    @GET("/api/core/groups/roles/{groupId}")
    Call<SPResult> getGroupRoles(@Path("groupId") String groupId);
}
