/*
 * Retrofit calls that go to absolute URLs supplied by the caller instead of the configured base
 * URL.
 */
package api;

import java.util.HashMap;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.PUT;
import retrofit2.http.Url;
import retrofit2.Call;

public interface BlobStorageApi {
    @GET
    @Headers("Accept:application/json")
    Call<HashMap> fetchUrl(@Url String url);
    /**
     * Streams the file through ProgressRequestBody; both header values come from the caller.
     */
    @PUT
    Call<Void> uploadBlob(
            @Header("content-type") String prop,
            @Header("x-ms-blob-type") String prop2,
            @Url String url,
            @Body ProgressRequestBody file
    );
}
