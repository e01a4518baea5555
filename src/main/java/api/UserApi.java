package api;

import com.callevik.android.Jackson.SPResult;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;
import retrofit2.Call;

public interface UserApi {
    /**
     * The companyId path value is taken from the parameter named type.
     */
    @Headers({"Content-Type:application/json","Accept:application/json"})
    @GET("/api/core/companies/persons/user/details/{companyId}")
    Call<SPResult> getUserDetails(@Path("companyId") String type);
}
