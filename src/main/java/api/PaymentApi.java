/*
 * Retrofit endpoints to create, update and list payments, all returning SPResult.
 */
package api;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.PaymentEntry;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.Call;

public interface PaymentApi {

    @Headers("Accept:application/json")
    @POST("/api/core/payment")
    Call<SPResult> createPayment(@Body PaymentEntry paymentEntry);

    @Headers("Accept:application/json")
    @PUT("/api/core/payment")
    Call<SPResult> updatePayment(@Body PaymentEntry paymentEntry);

    /**
     * The amount is a string in the URL path, so it is sent exactly as the caller formats it.
     */
    @Headers("Accept:application/json")
    @POST("/api/core/payment/cod/{amount}/{groupId}")
    Call<SPResult> createCodPayment(@Path("amount") String amount, @Path("groupId") String groupId);

    /**
     * The timestamp is a long placed directly in the path, rendered as its decimal digits.
     */
    @GET("/api/core/payment/all/{groupId}/{timestamp}")
    @Headers("Accept:application/json")
    Call<SPResult> getPayments(@Path("groupId") String groupId, @Path("timestamp") long timestamp);

}
