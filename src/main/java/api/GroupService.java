/*
 * Declares the Retrofit endpoints for group records, membership, admin roles, tag passwords, tags
 * and the group image. Most role and membership calls come in pairs on one URL, POST to add and
 * DELETE to remove, keyed by group and user UUIDs in the path. Every call except the single HEAD
 * request decodes its body into SPResult.
 */
package api;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.dto.DtoGroup;
import com.callevik.android.models.MediaUploadPojo;
import com.callevik.android.models.ModelGroup;

import java.util.HashMap;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HEAD;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface GroupService {
    /**
     * Creation posts a DtoGroup to the singular /group path, while updateGroups sends a ModelGroup
     * to the plural /groups path.
     */
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @POST("/api/core/group")
    Call<SPResult> createGroup(@Body DtoGroup groupPayload);

    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @PUT("/api/core/groups")
    Call<SPResult> updateGroups(@Body ModelGroup modelGroup);

    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @GET("/api/core/group/{groupId}")
    Call<SPResult> getGroup(@Path("groupId") UUID groupId);

    /**
     * addMember and updateMember share this URL and map body and differ only by POST versus PUT.
     * addUserToGroup instead names the group and user in the path.
     */
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @POST("/api/core/group/member")
    Call<SPResult> addMember(@Body HashMap payload);

    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @PUT("/api/core/group/member")
    Call<SPResult> updateMember(@Body HashMap payload);

    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @DELETE("/api/core/group/member/{groupId}/{userId}")
    Call<SPResult> removeMember(@Path("groupId") UUID groupId, @Path("userId") UUID userId);

    /**
     * The trailing slash stays in the built URL, so this differs from removeMember by ending right
     * after the group id.
     */
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @DELETE("/api/core/group/member/{groupId}/")
    Call<SPResult> removeAllMembers(@Path("groupId") UUID groupId);

    /**
     * addAdmin and removeAdmin share this URL and differ only by POST versus DELETE, and the
     * superadmin pair follows the same pattern.
     */
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @POST("/api/core/group/admin/{groupId}/{userId}")
    Call<SPResult> addAdmin(@Path("groupId") UUID groupId, @Path("userId") UUID userId);

    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @DELETE("/api/core/group/admin/{groupId}/{userId}")
    Call<SPResult> removeAdmin(@Path("groupId") UUID groupId, @Path("userId") UUID userId);

    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @POST("/api/core/group/superadmin/{groupId}/{userId}")
    Call<SPResult> addSuperAdmin(@Path("groupId") UUID groupId, @Path("userId") UUID userId);

    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @DELETE("/api/core/group/superadmin/{groupId}/{userId}")
    Call<SPResult> removeSuperAdmin(@Path("groupId") UUID groupId, @Path("userId") UUID userId);

    /**
     * Uses the same URL as removeMember, with POST here and DELETE there.
     */
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @POST("/api/core/group/member/{groupId}/{userId}")
    Call<SPResult> addUserToGroup(@Path("groupId") UUID groupId, @Path("userId") UUID userId);

    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @POST("/api/core/tag/password")
    Call<SPResult> setTagPassword(@Body HashMap body);

    /**
     * groupId is a String query value, so passing null drops the parameter instead of failing,
     * unlike the UUID path values.
     */
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @DELETE("/api/core/tag/password/{tag}")
    Call<SPResult> deleteTagPassword(@Path("tag") String tag, @Query("groupId") String groupId);

    /**
     * HEAD request with no fixed headers, returning Call<Void>, so the only outcome is the status
     * code and response headers.
     */
    @HEAD("/api/core/tag/password/{tag}")
    Call<Void> getTagPassword(@Path("tag") String tag);

    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @DELETE("/api/core/tag/group/{tag}/{groupId}")
    Call<SPResult> removeTagFromGroup(@Path("tag") String tag, @Path("groupId") UUID groupId);

    /**
     * This path and the next one lack a leading slash, so they resolve under the base URL's path
     * rather than from the host root.
     */
    @POST("api/core/tag")
    Call<SPResult> createTag(@Body HashMap body);

    /**
     * The MediaUploadPojo is serialized as the request body by the configured converter.
     */
    @POST("api/core/group/profile/image")
    Call<SPResult> uploadGroupImage(@Body MediaUploadPojo body);



}
