/*
 * Declares Retrofit endpoints for forms and their answers, answer workflow actions (assignees,
 * status, tasks), payments, bulk actions, tasks, tracker data, master data search and remote
 * validation. UUID path values are written with toString(), numbers in decimal, and each @Body
 * object or map is serialized by the converter set on the Retrofit instance. Paths starting with a
 * slash resolve from the host root, while those without one resolve against the base URL's own
 * path, so the two forms differ only when that base URL has a path. Each method returns an unsent
 * Call that the caller executes or enqueues.
 */
package api;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.dto.ModelTask;
import com.callevik.android.models.ActionValue;
import com.callevik.android.models.FormSearchQuery;
import com.callevik.android.models.MasterDataRequestDto;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.TrackerData;
import com.callevik.android.models.payment.PaymentRequestBody;
import com.callevik.android.models.payment.PaymentVerificationRequestBody;
import com.callevik.android.models.remoteValidation.RemoteValidateDto;
import com.callevik.android.ui.chat.bulkaction.BulkActionAssigneeChange;
import com.callevik.android.ui.chat.bulkaction.BulkActionStatusChange;
import com.callevik.android.ui.main.assignee.AssigneesActionPojo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * For forms, form answers, tasks, tracker data,
 */
public interface FormApi {

    /**
     * Posts the changes as a string-keyed map to the answer path that getAnswerChange below
     * extends with a version number, so both calls take the same groupId, formId and answerId
     * triple.
     */
    @Headers("Accept:application/json")
    @POST("/api/core/forms/answers/changes/{groupId}/{formId}/{answerId}/")
    Call<SPResult> updateAnswerChanges(@Path("groupId") UUID groupId,
                                       @Path("formId") UUID formId,
                                       @Path("answerId") UUID answerId,
                                       @Body HashMap<String,Object> changes);

    /**
     * The int version is printed in decimal as the last segment, so version 3 gives
     * .../{answerId}/3/ with the trailing slash kept.
     */
    @GET("/api/core/forms/answers/changes/{groupId}/{formId}/{answerId}/{versionNumber}/")
    @Headers("Accept:application/json")
    Call<SPResult> getAnswerChange(@Path("groupId") UUID groupId,
                                   @Path("formId") UUID formId,
                                   @Path("answerId") UUID answerId,
                                   @Path("versionNumber") int versionNumber);

    /**
     * The raw HashMap body has no compile-time shape; whatever keys the caller puts in are what
     * the converter writes.
     */
    @Headers("Accept:application/json")
    @POST("/api/core/form")
    Call<SPResult> createForm(@Body HashMap FormDto);


    /**
     * isScheduled is a boxed Boolean: null drops the scheduled parameter entirely, while true or
     * false sends ?scheduled=true or ?scheduled=false.
     */
    @Headers("Accept:application/json")
    @POST("api/core/forms/answers")
    Call<SPResult> createFormAnswers( @Body ModelFormAnswer formAnswerDto,
                                      @Query("scheduled") Boolean isScheduled
                                    );

    /**
     * Same path as createFormAnswers but sent as PUT and without the scheduled parameter.
     */
    @Headers("Accept:application/json")
    @PUT("api/core/forms/answers")
    Call<SPResult> updateFormAnswer(@Body ModelFormAnswer formAnswerDto);

    /**
     * Uses the singular form/answer/public path, not the forms/answers path of the two calls
     * above.
     */
    @Headers("Accept:application/json")
    @POST("api/core/form/answer/public")
    Call<SPResult> createPublicFormAnswer(@Body ModelFormAnswer modelFormAnswer);


    /**
     * Shares /api/core/tasks/ with createTask; the HTTP method, PUT here and POST there, is what
     * tells the two apart.
     */
    @Headers("Accept:application/json")
    @PUT("/api/core/tasks/")
    Call<SPResult> updateTask(@Body ModelTask modelTask);


    //search user
    @Deprecated
    @Headers("Accept:application/json")
    @GET("api/core/form/answers/{groupId}/{formId}/{startTime}/{endTime}")
    Call<SPResult> getFormAnswersForUser(@Path("groupId") UUID groupId,
                                              @Path("formId") UUID formId,
                                              @Path("startTime") long startTime,
                                              @Path("endTime") long endTime,
                                              @Query("user") String user
                                              );

    /**
     * Same template as getFormAnswersForUser minus the user query; startTime and endTime are longs
     * written as plain digits in the path, so 1000 and 2000 give .../1000/2000.
     */
    @Deprecated
    @Headers("Accept:application/json")
    @GET("api/core/form/answers/{groupId}/{formId}/{startTime}/{endTime}")
    Call<SPResult> getFormAnswers(@Path("groupId") UUID groupId,
                                  @Path("formId") UUID formId,
                                  @Path("startTime") long startTime,
                                  @Path("endTime") long endTime
                                  );


    /**
     * Looks up one answer by the group, form and answer UUIDs, filled into the path in that order.
     */
    @GET("/api/core/form/answer/{groupId}/{formId}/{answerId}")
    @Headers("Accept:application/json")
    Call<SPResult> getAnswer(@Path("groupId") UUID groupId,
                                   @Path("formId") UUID formId,
                                   @Path("answerId") UUID answerId
                    );

    /**
     * getForm and getPublicForm below take the same two UUIDs; only the public segment in the path
     * differs.
     */
    @GET("/api/core/form/{groupId}/{formId}")
    @Headers("Accept:application/json")
    Call<SPResult> getForm(@Path("groupId") UUID groupId,
                           @Path("formId") UUID formId
    );

    @GET("/api/core/form/public/{groupId}/{formId}")
    @Headers("Accept:application/json")
    Call<SPResult> getPublicForm(@Path("groupId") UUID groupId,
                                 @Path("formId") UUID formId
    );


    /**
     * Keyed by the same group, form and answer triple as getAnswer, but served from the
     * groups/chats hierarchy path.
     */
    @GET("/api/core/groups/chats/hierarchy/{groupId}/{formId}/{answerId}")
    @Headers("Accept:application/json")
    Call<SPResult> getAnswerHierarchy(@Path("groupId") UUID groupId,
                                             @Path("formId") UUID formId,
                                             @Path("answerId") UUID answerId
    );


    /**
     * Relative path, like the other entries without a leading slash; the response is still decoded
     * as SPResult.
     */
    @GET("api/core/form/answer/html/{groupId}/{formId}/{answerId}")
    @Headers("Accept:application/json")
    Call<SPResult> getAnswerHtml(@Path("groupId") UUID groupId,
                                 @Path("formId") UUID formId,
                                 @Path("answerId") UUID answerId
    );

    /**
     * The annotations, not parameter order, fix the URL, so the body can come first.
     * updateAnswerAssigneesByMap below posts to the same URL with an untyped map instead of an
     * AssigneesActionPojo.
     */
    @Headers("Accept:application/json")
    @POST("/api/core/workflows/assignees/{companyId}/{groupId}/{FormId}/{AnswerId}")
    Call<SPResult> updateAnswerAssignees(@Body AssigneesActionPojo assigneesActionPojo,
                                         @Path("companyId") UUID companyId,
                                         @Path("groupId") UUID groupId,
                                         @Path("FormId") UUID formId,
                                         @Path("AnswerId") UUID answerId
    );

    /**
     * Same request as updateAnswerAssignees, but the map's entries stand in for the typed pojo's
     * fields, so nothing checks the keys before sending.
     */
    @Headers("Accept:application/json")
    @POST("/api/core/workflows/assignees/{companyId}/{groupId}/{FormId}/{AnswerId}")
    Call<SPResult> updateAnswerAssigneesByMap(@Body HashMap assigneesActionPojo,
                                         @Path("companyId") UUID companyId,
                                         @Path("groupId") UUID groupId,
                                         @Path("FormId") UUID formId,
                                         @Path("AnswerId") UUID answerId
    );

    /**
     * Same four-UUID path shape as the assignee calls, under workflows/status, with an ActionValue
     * body.
     */
    @Headers("Accept:application/json")
    @POST("/api/core/workflows/status/{companyId}/{groupId}/{FormId}/{AnswerId}")
    Call<SPResult> updateAnswerStatus(@Body ActionValue actionValue,
                                      @Path("companyId") UUID companyId,
                                      @Path("groupId") UUID groupId,
                                      @Path("FormId") UUID formId,
                                      @Path("AnswerId") UUID answerId
                                            );

    /**
     * Also takes an ActionValue, but as a PUT on the forms/answers/tasks path and without the
     * company UUID.
     */
    @Headers("Accept:application/json")
    @PUT("/api/core/forms/answers/tasks/{groupId}/{formId}/{answerId}")
    Call<SPResult> updateAnswerTasks(@Body ActionValue actionValue,
                                     @Path("groupId") UUID groupId,
                                     @Path("formId") UUID formId,
                                     @Path("answerId") UUID answerId
                                            );

    /**
     * Only a PaymentRequestBody goes out; there are no path or query values.
     */
    @Headers("Accept:application/json")
    @POST("/api/core/workflows/payments/order")
    Call<SPResult> createPaymentOrder( @Body PaymentRequestBody paymentRequestBody
                                            );

    /**
     * Posts a PaymentVerificationRequestBody to the verify path beside the order path used by
     * createPaymentOrder.
     */
    @Headers("Accept:application/json")
    @POST("/api/core/workflows/payments/verify")
    Call<SPResult> verifyPayment( @Body PaymentVerificationRequestBody paymentVerificationRequestBody
                                       );

    /**
     * Only the company UUID is in the path; everything else about the bulk change travels in the
     * BulkActionAssigneeChange body.
     */
    @Headers("Accept:application/json")
    @POST("/api/core/workflows/bulk/assignees/{companyId}")
    Call<SPResult> updateBulkAssignees( @Body BulkActionAssigneeChange bulkAction,
                                        @Path("companyId") UUID companyId
                                        );

    /**
     * Mirrors updateBulkAssignees with a BulkActionStatusChange body and the bulk/status path.
     */
    @Headers("Accept:application/json")
    @POST("/api/core/workflows/bulk/status/{companyId}")
    Call<SPResult> updateBulkStatus( @Body BulkActionStatusChange bulkAction,
                                     @Path("companyId") UUID companyId
                                     );


    /**
     * Fetches prefilled public data by one UUID, with no group or form in the path.
     */
    @GET("/api/core/forms/answers/public/prefilled-data/{dataId}")
    @Headers("Accept:application/json")
    Call<SPResult> getPrefilledPublicData( @Path("dataId") UUID dataId);

    /**
     *  search employees to add as assignee
     */

    @GET("api/core/companies/masters/users/{CompanyId}/{companyMasterId}")
    Call<SPResult> getCompanyMasterUsers( @Path("CompanyId") UUID CompanyId,
                                          @Path("companyMasterId") UUID company_master_id);

    /**
     *  download tracker data for a tracker and specified date range
     */
    @GET("api/core/tracker/data/{group_id}/{tracker_id}/{user_id}/{startTime}/{endTime}")
    @Headers("Accept:application/json")
    Call<SPResult> getTrackerData(@Path("group_id") UUID groupId,
                                  @Path("tracker_id") UUID trackerId,
                                  @Path("user_id") UUID userId,
                                  @Path("startTime") String startTime,
                                  @Path("endTime") String endTime
    );

    /**
     *  upload tracker data to server
     */
    @POST("api/core/tracker/distance/{group_id}/{tracker_id}/{date}/{distance}")
    Call<SPResult> updateTrackerDistance(@Path("group_id") UUID groupId,
                                         @Path("tracker_id") UUID trackerId,
                                         @Path("date") String date,
                                         @Path("distance") float distance,
                                         @Body ArrayList<TrackerData> trackerDataArrayList
    );
    /**
     *  upload tracker data to server
     */
    @Headers("Accept:application/json")
    @POST("api/core/tracker/data/{groupId}/{trackerId}")
    Call<SPResult> updateTrackerData(@Path("groupId") UUID groupId,
                                     @Path("trackerId") UUID trackerId,
                                     @Body ArrayList trackerDataArrayList
    );

    /**
     * Goes to api/search rather than api/core, relative to the base URL's path.
     */
    @Headers("Accept:application/json")
    @POST("api/search/aggregate/field")
    Call<SPResult> aggregateFormField(@Body FormSearchQuery aggregateQueryDto
    );

    /**
     * POSTs a request body to the plural masters/data path; searchMasterDataRecords below is a GET
     * on the singular master/data path with its filters in the query instead.
     */
    @Headers("Accept:application/json")
    @POST("/api/search/masters/data/{masterId}/{groupId}/{formId}")
    Call<SPResult> searchMasterData(@Body MasterDataRequestDto masterDataRequestDto,
                                    @Path("masterId") UUID masterId,
                                    @Path("groupId") UUID groupId,
                                    @Path("formId") UUID formId
    );



    /**
     *  validate remotely
     */
    @Headers("Accept:application/json")
    @POST("/api/core/remote/validate/{groupId}/{formId}")
    Call<SPResult> validateRemoteForm(@Body RemoteValidateDto remoteValidateDto,
                                      @Path("groupId") UUID groupId,
                                      @Path("formId") UUID formId,
                                      @Query("formFieldKey") String formFieldId);


    /**
     * POST to the same path that updateTask uses with PUT.
     */
    @Headers("Accept:application/json")
    @POST("/api/core/tasks/")
    Call<SPResult> createTask(@Body ModelTask ModelTask);


    /**
     * companyId is a String placed in the path as given, apart from URL-encoding, while taskId is
     * a UUID written with toString().
     */
    @DELETE("/api/core/tasks/{companyId}/{taskId}")
    @Headers("Accept:application/json")
    Call<SPResult> deleteTask(@Path("companyId") String companyId,
                              @Path("taskId") UUID taskId);

    /**
     * Takes no arguments, so the URL is fixed.
     */
    @Headers("Accept:application/json")
    @GET("/api/core/users/")
    Call<SPResult> getUsers();

    /**
     * Each boxed query value is sent only when not null; updatedOn null, size 50 and key null
     * yield just ?size=50.
     */
    @GET("api/search/master/data/{masterId}/{groupId}/{formId}")
    Call<SPResult> searchMasterDataRecords(@Path("masterId") UUID masterId,
                                           @Path("groupId") UUID GroupId,
                                           @Path("formId") UUID formId,
                                           @Query("updatedOn") Long updatedOn,
                                           @Query("size") Integer size,
                                           @Query("key") String key
    );


    /**
     * Both ids are plain Strings in the path, and the body is an untyped map.
     */
    @Headers("Accept:application/json")
    @POST("/api/core/groups/chats/forward/{groupId}/{pickedformId}")
    Call<SPResult> forwardChat(@Path("groupId") String groupId,
                               @Path("pickedformId") String pickedformId,
                               @Body HashMap peopleWithFilterModels);
}
