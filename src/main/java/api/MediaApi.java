/*
 * Declares Retrofit upload endpoints that post media bodies to group, user, public-group and
 * directory media paths, each returning an unsent Call decoded into SPResult.
 */
package api;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.MediaUploadPojo;
import com.callevik.android.models.ModelMedia;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface MediaApi {
    @Headers("Accept:application/json")
    @POST("/api/core/media/group/profile")
    Call<SPResult> uploadGroupProfileMedia(@Body MediaUploadPojo uploadPojo);

    @Headers("Accept:application/json")
    @POST("/api/core/media/user/profile")
    Call<SPResult> uploadUserProfileMedia(@Body MediaUploadPojo uploadPojo);

    @Headers("Accept:application/json")
    @POST("/api/core/media/user")
    Call<SPResult> uploadUserMedia(@Body MediaUploadPojo uploadPojo);

    @Headers("Accept:application/json")
    @POST("/api/core/media/group")
    Call<SPResult> uploadGroupMedia(@Body MediaUploadPojo uploadPojo);

    /**
     * The public group path keeps its trailing slash, which Retrofit sends as written.
     */
    @Headers("Accept:application/json")
    @POST("/api/core/media/public/group/")
    Call<SPResult> uploadPublicGroupMedia(@Body MediaUploadPojo uploadPojo);

    /**
     * Unlike the other uploads it takes a ModelMedia body and sends no Accept header.
     */
    @POST("/api/core/directory/media")
    Call<SPResult> uploadDirectoryMedia(@Body ModelMedia media);
}
