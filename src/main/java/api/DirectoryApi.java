/*
 * Retrofit endpoints for company directories: importing, creating and deleting them, listing and
 * uploading their media, and fetching link previews. Every path begins with a slash, so Retrofit
 * resolves it from the host root rather than under any path in the base URL.
 */
package api;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.MediaUploadPojo;
import com.callevik.android.models.ModelMediaDirectory;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.Call;

public interface DirectoryApi {
    /**
     * The path order here is directoryId then groupId, the reverse of deleteDirectory. Swapping
     * the arguments sends each id to the wrong segment.
     */
    @Headers("Accept:application/json")
    @POST("/api/core/directory/import/{directoryId}/{groupId}")
    Call<SPResult> importDirectory(@Path("directoryId") String directoryId,
                                  @Path("groupId") String groupId);
    @DELETE("/api/core/directory/{groupId}/{directoryId}")
    @Headers("Accept:application/json")
    Call<SPResult> deleteDirectory(@Path("groupId") String groupId,
                                        @Path("directoryId") String directoryId);
    /**
     * Sends the same MediaUploadPojo body as uploadDirectoryMedia, but to the company document
     * endpoint.
     */
    @Headers("Accept:application/json")
    @POST("/api/core/media/company/doc")
    Call<SPResult> uploadDocument(@Body MediaUploadPojo mediaUploadPojo);

    @GET("/api/core/directory/importable/all/{ownerId}")
    @Headers("Accept:application/json")
    Call<SPResult> getImportableDirectories(@Path("ownerId") String ownerId);

    @GET("/api/core/directory/media/all/{groupId}/{directoryId}")
    @Headers("Accept:application/json")
    Call<SPResult> getDirectoryMedia(@Path("groupId") String groupId,
                                          @Path("directoryId") String directoryId);

    @Headers("Accept:application/json")
    @POST("/api/core/directory")
    Call<SPResult> createDirectory(@Body ModelMediaDirectory modelMediaDirectory);
    /**
     * The page URL travels as the url query parameter, which Retrofit URL-encodes.
     */
    @GET("/api/core/links/preview")
    @Headers("Accept:application/json")
    Call<SPResult> getLinkPreview(@Query("url") String url);

    /**
     * Removes a single media item; the three ids fill the path in group, directory, media order.
     */
    @DELETE("/api/core/directory/media/{groupId}/{directoryId}/{mediaId}")
    @Headers("Accept:application/json")
    Call<SPResult> deleteDirectoryMedia(@Path("groupId") String groupId,
                                             @Path("directoryId") String directoryId,
                                             @Path("mediaId") String mediaId);

    @Headers("Accept:application/json")
    @POST("/api/core/media/directory")
    Call<SPResult> uploadDirectoryMedia(@Body MediaUploadPojo mediaUploadPojo);


}
