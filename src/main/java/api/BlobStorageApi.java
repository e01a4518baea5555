package api;

import java.util.HashMap;

import http.Body;
import http.GET;
import http.Header;
import http.Headers;
import http.PUT;
import http.Url;
import retrofit2.Call;

public interface BlobStorageApi {
    @GET
    @Headers("Accept:application/json")
    Call<HashMap> fetchUrl(@Url String url);
    /**
     * The full upload URL and both header values are supplied on each call; Void means the reply
     * body is not read.
     */
    @PUT
    Call<Void> uploadBlob(
            @Header("content-type") String prop,
            @Header("x-ms-blob-type") String prop2,
            @Url String url,
            @Body ProgressRequestBody file
    );
}
