/*
 * Retrofit endpoints for feed posts, likes, comments and favorites, each returning an SPResult.
 * Paths with a leading slash resolve from the host root. createPost, deletePost and getComments
 * have none, so they resolve under the base URL's own path.
 */
package api;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.SPNewsFeedModel;
import com.callevik.android.ui.feedPost.LikePostObject;

import java.util.HashMap;
import java.util.UUID;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.Call;

public interface FeedApi {
    @Headers("Accept:application/json")
    @POST("/api/core/likes")
    Call<SPResult> addLike(@Body LikePostObject likePostObject);
    /**
     * Deleting a like sends the kind of entity as entityType, whereas getLikes names it
     * entityName.
     */
    @DELETE("/api/core/likes/{entityId}")
    @Headers("Accept:application/json")
    Call<SPResult> deleteLike(@Path("entityId") String entityId, @Query("entityType") String entityType);
    /**
     * The group id travels in a custom hash header, not in the path or body.
     */
    @Headers("Accept:application/json")
    @POST("api/core/feeds/posts")
    Call<SPResult> createPost(@Header("x-callevik-hash") String groupId, @Body SPNewsFeedModel post);
    @Headers("Accept:application/json")
    @POST("/api/core/navigation-nodes/favorites/{nodeId}")
    Call<SPResult> addFavorite(@Path("nodeId") UUID nodeId, @Query("companyId") UUID companyId, @Query("groupId") UUID groupId);
    /**
     * This and getFeedPostsPage hit the same path. The page variant adds a postId cursor and a
     * limit. Retrofit renders the UUID through its toString.
     */
    @GET("/api/core/feeds/posts/{nodeId}")
    @Headers("Accept:application/json")
    Call<SPResult> getFeedPosts(@Path("nodeId") UUID nodeId);
    @GET("/api/core/feeds/posts/{nodeId}")
    @Headers("Accept:application/json")
    Call<SPResult> getFeedPostsPage(@Path("nodeId") UUID nodeId, @Query("postId") String cursor, @Query("limit") int limit);
    @DELETE("api/core/feeds/posts/{nodeId}/{postId}")
    @Headers("Accept:application/json")
    Call<SPResult> deletePost(@Path("nodeId") String nodeId, @Path("postId") String postId);

    /**
     * The comment body is an untyped map, so its field names are not checked at compile time.
     */
    @Headers("Accept:application/json")
    @POST("/api/core/comments")
    Call<SPResult> addComment(@Body HashMap comment);
    @GET("api/core/comments/{entityId}")
    @Headers("Accept:application/json")
    Call<SPResult> getComments(@Path("entityId") String entityId, @Query("entityType") String entityType);
    @GET("/api/core/likes/{entityId}")
    @Headers("Accept:application/json")
    Call<SPResult> getLikes(@Path("entityId") String id, @Query("entityName") String entityName);
}
