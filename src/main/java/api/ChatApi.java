package api;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.AssigneePojo;
import com.callevik.android.models.EntityInfo;
import com.callevik.android.ui.search.FullSearchQueryDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * For chats
 */

public interface ChatApi {

    //createGroupChat,
    @Headers("Accept:application/json")
    @POST("/api/core/chat/group")
    Call<SPResult> createGroupChat(@Body HashMap groupChatDto);

    //createChat,
    @Headers("Accept:application/json")
    @POST("/api/core/chat")
    Call<SPResult> createChat(@Body HashMap ChatDto);

    //createChatComment,
    @Headers("Accept:application/json")
    @POST("/api/core/chat/comment")
    Call<SPResult> createChatComment(@Body HashMap ChatCommentDto);

    //updateChatAssignees,
    @Headers("Accept:application/json")
    @POST("/api/core/groups/chats/assignees/{groupId}/{chatId}")
    Call<SPResult> updateChatAssignees(@Path("groupId") String groupId,
                                       @Path("chatId") String chatId, @Body ArrayList<AssigneePojo> assignees);

    //getAllChats,
    @GET("/api/core/chat/all/{CHAT_PARTNER_ID}/{TIME_STAMP_OF_LAST_RECEIVED_CHAT}")
    @Headers("Accept:application/json")
    Call<SPResult> getAllChats(@Path("CHAT_PARTNER_ID") String chatPartnerId,
                               @Path("TIME_STAMP_OF_LAST_RECEIVED_CHAT") Long TIME_STAMP_OF_LAST_RECEIVED_CHAT);

    //getChatAnswers,
    @GET("api/core/groups/chats/answers/{groupId}")
    @Headers("Accept:application/json")
    Call<SPResult> getChatAnswers(@Path("groupId") UUID groupId,
                                  @Query("chatId") List<String> chatIds);

    //getChat,
    @GET("/api/core/groups/chats/{GROUP_ID}/{CHAT_ID}")
    @Headers("Accept:application/json")
    Call<SPResult> getChat(@Path("GROUP_ID") UUID groupId,
                           @Path("CHAT_ID") UUID chatId);

    //getGroupChatsSince,
    @GET("/api/core/groups/chats/{GROUP_ID}")
    @Headers("Accept:application/json")
    Call<SPResult> getGroupChatsSince(@Path("GROUP_ID") String GroupId,
                                      @Query("timestamp") Long TIME_STAMP_OF_LAST_RECEIVED_CHAT);

    //getGroupChats,
    @GET("/api/core/groups/chats/{GROUP_ID}")
    @Headers("Accept:application/json")
    Call<SPResult> getGroupChats(@Path("GROUP_ID") String GroupId,
                                 @Query("chatsonly") boolean chatsOnly,
                                 @Query("timestamp") Long TIME_STAMP_OF_LAST_RECEIVED_CHAT);


    //deleteChat,
    @Headers("Accept:application/json")
    @DELETE("/api/core/chats/{chatId}")
    Call<SPResult> deleteChat(@Path("chatId") String chatID);

    //deleteGroupChat
    @Headers("Accept:application/json")
    @DELETE("/api/core/chats/{groupId}/{chatId}")
    Call<SPResult> deleteGroupChat(@Path("groupId") String groupId, @Path("chatId") String chatId);

    //deleteFormAnswer
    @Headers("Accept:application/json")
    @DELETE("/api/core/form/answer/{GROUP_ID}/{FORM_ID}/{ANSWER_ID}")
    Call<SPResult> deleteFormAnswer(@Path("GROUP_ID") String groupId,
                                    @Path("FORM_ID") String formId,
                                    @Path("ANSWER_ID") String answerId);

    //getPollResults
    @GET("/api/core/polls/results/{pollId}")
    @Headers("Accept:application/json")
    Call<SPResult> getPollResults(@Path("pollId") String pollId);

    //getPollVotes
    @GET("/api/core/polls/votes/{pollId}")
    @Headers("Accept:application/json")
    Call<SPResult> getPollVotes(@Path("pollId") String pollId);


    //createPollVote
    @Headers("Accept:application/json")
    @POST("/api/core/polls/votes")
    Call<SPResult> createPollVote(@Body HashMap pollVoteDto);

    //updatePollVote
    @Headers("Accept:application/json")
    @PUT("/api/core/polls/votes")
    Call<SPResult> updatePollVote(@Body HashMap pollUpdateVoteDto);


    //closePoll
    @Headers("Accept:application/json")
    @PATCH("/api/core/polls/{pollId}")
    Call<SPResult> closePoll(@Path("pollId") String pollId);

    //requestEntityDeliveryStatus
    @Headers("Accept:application/json")
    @POST("/api/core/entityDeliveryStatus")
    Call<SPResult> requestEntityDeliveryStatus(@Body EntityInfo entityInfo);

    //deleteFilter
    @Headers("Accept:application/json")
    @DELETE("/api/core/filters/{companyId}/{ownerShipType}/{ownerId}/{filterId}")
    Call<SPResult> deleteFilter(@Path("companyId") UUID companyId,
                                @Path("ownerShipType") String ownerShipType,
                                @Path("ownerId") String ownerId,
                                @Path("filterId") UUID filterId);

    //createFilter
    @Headers("Accept:application/json")
    @POST("api/core/filters")
    Call<SPResult> createFilter(@Body HashMap filterRequestDto);

    //updateFilter
    @Headers("Accept:application/json")
    @PUT("api/core/filters")
    Call<SPResult> updateFilter(@Body HashMap filterRequestDto);

    //getEntityDeliveryStatus
    @GET("api/core/entityDeliveryStatus/{entityId}/")
    @Headers("Accept:application/json")
    Call<SPResult> getEntityDeliveryStatus(@Path("entityId") UUID entityId,
                                           @Query("entityType") String entityType,
                                           @Query("groupId") String groupId);

    //searchCreatorTasks
    @Headers("Accept:application/json")
    @POST("api/core/tasks/creator/{companyId}")
    Call<SPResult> searchCreatorTasks(@Path("companyId") UUID companyId,
                                      @Body HashMap queryDtoFull,
                                      @Query("pageIndex") int pageIndex,
                                      @Query("pageSize") int pageSize);

    //searchUserTasks
    @Headers("Accept:application/json")
    @POST("api/core/tasks/user/{companyId}")
    Call<SPResult> searchUserTasks(@Path("companyId") UUID companyId,
                                   @Body HashMap queryDtoFull,
                                   @Query("pageIndex") int pageIndex,
                                   @Query("pageSize") int pageSize);


    //groups/chats/search/
    @Headers("Accept:application/json")
    @POST("api/core/groups/chats/search")
    Call<SPResult> searchGroupChats(@Body FullSearchQueryDto fullSearchQueryDto,
                                    @Query("from") int from,
                                    @Query("pageSize") int pageSize);


    //groups/chats/chatSearch
    @Headers("Accept:application/json")
    @POST("api/core/groups/chats/chatSearch")
    Call<SPResult> searchChats(@Body FullSearchQueryDto fullSearchQueryDto,
                               @Query("from") int from,
                               @Query("pageSize") int pageSize);
}
