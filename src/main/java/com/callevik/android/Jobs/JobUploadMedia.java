/*
 * Uploads one local media file for a chat, directory media entry, news feed post, group or user,
 * and reports progress and failures through MediaProgressManager. startMediaUploadJob tags the
 * MediaAnswer with ids and the parent's class and queues the job. onRun asks the backend for an
 * upload slot whose response carries putUrl and getUrl. uploadMediaOnServer then PUTs the file to
 * putUrl while onProgressUpdate relays progress, and afterwards stores getUrl back into the parent
 * through a path chosen by the parent's type. shouldReRunOnThrowable marks any thrown failure and
 * never retries.
 */
package com.callevik.android.Jobs;

import android.util.Log;

import app.util.Checks;

import app.events.TextUuidHolder;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.R;
import com.callevik.android.analytics.logger.CallevikLogger;
import com.callevik.android.exceptions.SPApiException;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.MediaUploadPojo;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelMedia;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.SPNewsFeedModel;
import com.callevik.android.ApplicationFile;

import app.util3.AppUtils;
import app.util3.FileUtilities;
import app.util3.MediaProgressManager;

import api.ApiClient;
import api.AuthHeaderInterceptor;
import api.BlobStorageApi;
import api.DirectoryApi;
import api.DirectoryCallback;
import api.FeedApi;
import api.MediaApi;
import api.ProgressRequestBody;

import app.formfields.FormFieldUtils;

import app.bridatro.AppLogger;

import logging.Logger;


import retrofit2.converter.jackson.JacksonConverterFactory;

import de.greenrobot.event.EventBus;

import navigation.AppContainer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class JobUploadMedia extends SPJob implements ProgressRequestBody.ProgressListener {

    private final int notificationId;
    /**
     * True when a domain was given; this sends group uploads to the public-form endpoint on that
     * domain.
     */
    private final boolean publicForm;
    /**
     * Its runtime type (ModelChat, ModelMedia, SPNewsFeedModel or another type) chooses both the
     * endpoint and the bookkeeping after the upload.
     */
    Object parentObject;
    MediaAnswer mediaAnswer;
    /**
     * The last percentage passed to onProgressUpdate; starts at 0.
     */
    private int lastProgressNumber;
    private final String domain;


    @Override
    public void onAdded() {

    }

    /**
     * Sends the post through executeSafely and collects the callback's outcome in a list. onError
     * replaces the local post with the server's copy marked SENT and records true. onSuccess and
     * onFailure mark the local post RETRY and record false. The first recorded value is returned.
     */
    private Boolean apiToAppPost(SPNewsFeedModel post) {
        ArrayList results = new ArrayList();
        ApiClient.executeSafely(ApiClient.getInstance().createService(FeedApi.class).createPost(post.getPostId(),post), new DirectoryCallback() {
            @Override
            public void onError(SPResult result) {
                Object data = result.getResponse();
                SPNewsFeedModel post1 = ApplicationFile.getInstance().getObjectMapper().convertValue(data, SPNewsFeedModel.class);
                SPNewsFeedModel.deletePost(post);
                post1.setPostState("SENT");
                post1.setMediaInfo(post.getMediaInfo());
                SPNewsFeedModel.upsertPost(post1);
                results.add(true);
            }

            @Override
            public void onSuccess(SPResult result) {
                Log.d("", "");
                results.add(false);
                post.setPostState("RETRY");
                SPNewsFeedModel.upsertPost(post);
            }

            @Override
            public void onFailure(Throwable error) {
                Log.d("", "");
                results.add(false);
                post.setPostState("RETRY");
                SPNewsFeedModel.upsertPost(post);
            }
        });
        // If executeSafely ran no callback before returning, the list is empty and false is
        // returned.
        if (results.size() == 0) {
            results.add(false);
        }
        return (Boolean) results.get(0);
    }

    /**
     * Follows chat id as answer id, then form answer, form, parsed schema and property by key, to
     * give "(title : compositeKey)". For example, title "Photo" and key "photo_1" give "(Photo :
     * photo_1)". A missing property or any exception on the way gives "".
     */
    private String getFormFieldName(MediaAnswer mediaAnswer, ModelChat modelChat) {
        try {
            String formAnswerFieldKeyName = mediaAnswer.getFormAnswerFieldKeyName();
            ModelFormAnswer modelFormAnswer = AppContainer.holder.getComponent().getFormAnswerRepository().findByAnswerId(modelChat.getChatId());
            ModelForm modelForm = AppContainer.holder.getComponent().getFormDao().findByFormAndGroup(modelFormAnswer.getFormId(), modelFormAnswer.getGroupId());
            ModelSchemaProperty parsedSchema = ApplicationFile.getInstance().getObjectMapper().convertValue(modelForm.getSchema(), ModelSchemaProperty.class);
            ModelSchemaProperty property = FormFieldUtils.findPropertyByKey(formAnswerFieldKeyName, parsedSchema,modelFormAnswer);
            if (property != null) {
                return "(" + property.getTitle() + " : " + property.getFieldCompositeKey() + ")";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void onProgressUpdate(int progress, Call<Void> call) {
        // After cancellation the HTTP call is stopped. A failure is recorded only if the answer is
        // flagged as uploading or downloading; the null checks keep a null Boolean from being
        // unboxed.
        if (isCancelled()) {
            call.cancel();
            if ((Checks.isNotNull(mediaAnswer.isUploading()) && mediaAnswer.isUploading()) || (Checks.isNotNull(mediaAnswer.isDownloading()) && mediaAnswer.isDownloading())) {

                MediaProgressManager.getInstance().markUploadFailed(mediaAnswer, parentObject, ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.upload_failed) + ": Upload canceled onProgressUpdate");
            }
        } else {
            Logger.log("percentage", "percentage : " + progress);
            this.lastProgressNumber = progress;
            // 100 is not pushed from here; it is reported only after the post-upload bookkeeping
            // succeeds.
            if (progress != 100) {
                MediaProgressManager.getInstance().updateUploadProgress(mediaAnswer, parentObject, progress);
            }
        }
        // Logs at each multiple of ten (0, 10 … 100), on the cancelled path as well.
        if (progress % 10 == 0) {
            CallevikLogger.getInstance().logEvent("Media uploaded: " + progress + "% for url: " + mediaAnswer.getUrl());
        }
    }

    /**
     * Registers the uploaded file with its directory and then replaces the local row. It deletes
     * the old row, copies the server's url into the local answer, adopts the server's media id,
     * saves the row and posts a TextUuidHolder with the directory id.
     */
    private void sendUploadFileToDirectory() throws Exception {
        MediaApi mediaApi = ApiClient.getInstance().createService(MediaApi.class);
        // Object to HashMap
        HashMap hashMapMediaAnswer = ApplicationFile.getInstance().getObjectMapper().convertValue(mediaAnswer, HashMap.class);
        // Safe to cast only because this is called just when parentObject is a ModelMedia.
        ModelMedia modelMedia = (ModelMedia) parentObject;
        modelMedia.setMediaInfo(hashMapMediaAnswer);
        modelMedia.setGroupId(modelMedia.getGroupId());

        Call<SPResult> _call = mediaApi.uploadDirectoryMedia(modelMedia);
        try {
            Response<SPResult> response = ApiClient.executeOrThrow(_call);
            MediaProgressManager.getInstance().updateUploadProgress(mediaAnswer, parentObject, 100);
            // Saving new Server changes to ModelMedia and updating UI
            ModelMedia modelMedia1 = ApplicationFile.getInstance().getObjectMapper().convertValue(response.body().getResponse(), ModelMedia.class);
            // The row under the local media id is deleted before the id changes, so it is not left
            // beside the row saved under the server id.
            AppContainer.holder.getComponent().getMediaRepository().getDao().delete(modelMedia);
            MediaAnswer mediaAnswer1 = ModelMedia.getMediaAnswerObject(modelMedia1.getMediaInfo());
            MediaAnswer answer = ModelMedia.getMediaAnswerObject(modelMedia.getMediaInfo());
            answer.setUrl(mediaAnswer1.getUrl());
            modelMedia.setMediaInfo(ApplicationFile.getInstance().getObjectMapper().convertValue(answer, HashMap.class));
            mediaAnswer1.setLocalUri(answer.getLocalUri());
            modelMedia.deleteFromDb();
            modelMedia.setMediaId(modelMedia1.getMediaId());
            AppContainer.holder.getComponent().getMediaRepository().getDao().createOrUpdate(modelMedia);
            EventBus.getDefault().post(new TextUuidHolder(modelMedia.getDirectoryId()));

        } catch (SPApiException e) {
            String exceptionMessage = e.getMessage();
            String mediaUploadExceptionMessage = ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.upload_failed);
            // A null message falls back to a fixed suffix, giving, for example, "Upload failed:
            // Add Media to directory failed" when the string resource reads "Upload failed".
            exceptionMessage = exceptionMessage != null ? exceptionMessage : ": Add Media to directory failed";
            MediaProgressManager.getInstance().markUploadFailed(mediaAnswer, parentObject, mediaUploadExceptionMessage + exceptionMessage);
            throwException(e.getMessage());
        }
    }

    /**
     * Passes no domain, so group uploads take the non-public endpoint.
     */
    public static String startMediaUploadJob(Object parentObject, MediaAnswer mediaAnswer) {
        return startMediaUploadJob(parentObject, mediaAnswer, null);
    }

    public static String startMediaUploadJob(Object parentObject, MediaAnswer mediaAnswer, String domain) {

        // The local id must exist before the constructor, which groups the job by it and hashes
        // it. For chats it is replaced by the chat id below, so uploads for one chat share one
        // queue group and run one after another.
        if (Checks.isNullOrEmpty(mediaAnswer.getLocalMediaId())) {
            mediaAnswer.setLocalMediaId(UUID.randomUUID().toString());
        }

        boolean isChat=parentObject instanceof ModelChat;
        if (isChat) {
            ModelChat chat = (ModelChat) parentObject;
            mediaAnswer.setLocalMediaId(chat.getChatId().toString());
            mediaAnswer.setParentId(chat.getChatId().toString());
        } else if (parentObject instanceof ModelMedia) {
            mediaAnswer.setParentId(((ModelMedia) (parentObject)).getMediaId());
        }
        // Records the parent's class name for later reconstruction; a null parent leaves it unset.
        if (Checks.isNotNull(parentObject) && Checks.isNotNull(parentObject.getClass())) {
            mediaAnswer.setParentClassForMedia(parentObject.getClass().getName());
        }
        mediaAnswer.setQueued(true);
        Job job = new JobUploadMedia(parentObject, mediaAnswer,domain);
        // The media job id is stored and the chat is saved only when the chat already carries a
        // job id.
        if (isChat) {
            ModelChat chat = (ModelChat) parentObject;
            if (Checks.isNotEmpty(chat.getJobId())) {
                chat.setMediaJobId(job.getId());
                AppContainer.holder.getComponent().getChatDao().saveChat(chat, false);
            }
        }
        // Queued asynchronously; the job's id exists from construction, so it can be returned at
        // once.
        ApplicationFile.getInstance().getPrimaryJobQueue().addJobInBackground(job);
        return job.getId();
    }


    /**
     * responseMap must hold "putUrl" for the PUT and "getUrl" for the stored url.
     */
    private void uploadMediaOnServer(HashMap responseMap, MediaUploadPojo pojo, File file) throws Exception {

        // Without network the failure is recorded and the method returns normally, so the job ends
        // without a retry.
        if (Checks.not(AppUtils.isNetworkConnected())) {
            MediaProgressManager.getInstance().markUploadFailed(mediaAnswer, parentObject, ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.not_connected_to_network));
            return;
        }

        String putUrl = (String) responseMap.get("putUrl");
        ProgressRequestBody requestFile = new ProgressRequestBody(file, this);
        Call<Void> call = ApiClient.getInstance().createService(BlobStorageApi.class).uploadBlob(pojo.getContentType(), "BlockBlob", putUrl, requestFile);
        // The body keeps the call so the progress listener can cancel it.
        requestFile.call = call;
        Long timeUploadStarted = System.currentTimeMillis();

        CallevikLogger.getInstance().logEvent("Media uploaded: 0% for url: " + mediaAnswer.getUrl());
        // Blocks while the file is written; onProgressUpdate is called as the bytes go out.
        Response response = call.execute();

        CallevikLogger.getInstance().logEvent("Media Upload time: " + (System.currentTimeMillis() - timeUploadStarted));

        if (response.isSuccessful()) {
            mediaAnswer.setUrl((String) responseMap.get("getUrl"));
            // Directory media finishes in sendUploadFileToDirectory, which reports 100 itself; the
            // return skips the generic 100 below.
            if (parentObject instanceof ModelMedia) {
                sendUploadFileToDirectory();
                return;
            } else if (parentObject instanceof ModelChat) {
                // CRUD chats are updated through updateModelChatForMediaAnswer. Other chats write
                // the answer into the action's form answer map under its composite key and then
                // save the chat.
                boolean isCRUDCall = SendChatJob.isCRUDCall((ModelChat) parentObject);
                if (isCRUDCall) {
                    ModelChat.updateModelChatForMediaAnswer(mediaAnswer, (ModelChat) parentObject, ((ModelChat) parentObject).getModelFormAnswer());
                } else {
                    // Updating Value in FormAnswer
                    Map jsonAnswer = ((ModelChat) (parentObject)).getActionValue().getAnswer();
                    ModelFormAnswer.updateFormAnswerByCompositeKey(jsonAnswer, mediaAnswer, mediaAnswer.getFormAnswerFieldKeyName());
                    AppContainer.holder.getComponent().getChatDao().saveChat((ModelChat) parentObject);
                }
            }
            MediaProgressManager.getInstance().updateUploadProgress(mediaAnswer, parentObject, 100);
            // Posts get the answer and url and are then created on the server; the boolean result
            // of apiToAppPost is not used.
            if (parentObject instanceof SPNewsFeedModel) {
                SPNewsFeedModel applicationPost = (SPNewsFeedModel) parentObject;
                applicationPost.setMediaInfo(mediaAnswer);
                applicationPost.setUrl(mediaAnswer.getUrl());
                apiToAppPost(applicationPost);
            }
        } else {
            // A non-2xx PUT records a failure but returns normally, so the job ends without a
            // retry.
            MediaProgressManager.getInstance().markUploadFailed(mediaAnswer, parentObject, ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.upload_failed) + ": Upload Api Failed");
        }

    }

    public JobUploadMedia(Object parentObject, MediaAnswer mediaAnswer,String domain) {
        // Priority 9, persisted and grouped by local media id, so the answer needs its local id
        // before this runs; startMediaUploadJob sets it.
        super(new Params(9).requireNetwork().persist().groupBy(mediaAnswer.getLocalMediaId()));
        this.parentObject = parentObject;
        this.mediaAnswer = mediaAnswer;
        this.domain = domain;
        this.mediaAnswer.setDomain(domain);
        // A null or empty domain selects the default, non-public client.
        this.publicForm = Checks.isNotEmpty(domain);
        // SHA-256 of the local media id, narrowed to an int.
        this.notificationId = AppUtils.sha256Hash(mediaAnswer.getLocalMediaId()).intValue();
        this.lastProgressNumber = 0;

    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {
        // The failure text ends with the cancelling throwable's message, or "ERROR" when there is
        // none.
        MediaProgressManager.getInstance().markUploadFailed(mediaAnswer, parentObject, ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.upload_failed) + ": Upload Job Cancelled onCancel " + ((throwable != null && throwable.getMessage() != null) ? throwable.getMessage() : "ERROR"));
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        // Every thrown exception ends the job: the upload is marked failed and a no-retry
        // constraint is returned.
        MediaProgressManager.getInstance().markUploadFailed(mediaAnswer, parentObject, ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.upload_failed) + ": Upload Job Cancelled shouldReRunOnThrowable " + (throwable.getMessage() != null ? throwable.getMessage() : "ERROR"));
        return new RetryConstraint(false);
    }

    @Override
    public void onRun() throws Exception {
        try {
            // Without network the failure is recorded and the job completes quietly.
            if (Checks.not(AppUtils.isNetworkConnected())) {
                MediaProgressManager.getInstance().markUploadFailed(mediaAnswer, parentObject, ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.not_connected_to_network));
                return;
            }

            // Compression is treated as finished before the upload starts.
            mediaAnswer.setCompressing(false);
            mediaAnswer.setVideoCompressed(true);

            MediaProgressManager.getInstance().updateUploadProgress(mediaAnswer, parentObject, 0);


            // An answer that already has a url is treated as uploaded; nothing is sent and the job
            // completes.
            if (mediaAnswer != null && mediaAnswer.getUrl() == null) {

                // A missing local path fails at once; for chats the form field description is
                // appended to the message.
                if (mediaAnswer.getLocalUri() == null) {
                    if (parentObject instanceof ModelChat) {
                        MediaProgressManager.getInstance().markUploadFailed(mediaAnswer, parentObject, ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.upload_failed_due_to_local_uri_does_not_exist) + ": " + getFormFieldName(mediaAnswer, (ModelChat) parentObject));
                    } else {
                        MediaProgressManager.getInstance().markUploadFailed(mediaAnswer, parentObject, ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.upload_failed_due_to_local_uri_does_not_exist));
                    }
                    return;
                }

                File file = new File(mediaAnswer.getLocalUri());

                // Size and display size are recorded on the answer before it is wrapped into the
                // request.
                mediaAnswer.setDisplaySize(FileUtilities.getFormattedSize(file));
                mediaAnswer.setSize(file.length());

                MediaUploadPojo pojo = new MediaUploadPojo(mediaAnswer, parentObject);

                Call<SPResult> _call = null;

                // Example: a ModelChat whose pojo carries a group id, queued with a domain, goes
                // to uploadPublicGroupMedia on that domain. Without a group id it goes to
                // uploadUserMedia.
                if (parentObject instanceof ModelMedia) {
                    _call = ApiClient.getInstance().createService(DirectoryApi.class).uploadDirectoryMedia(pojo);
                } else if(parentObject instanceof SPNewsFeedModel){
                    // News feed posts are uploaded as company documents under the post's company
                    // id.
                    SPNewsFeedModel post = (SPNewsFeedModel) parentObject;
                    pojo.setCompanyId(post.getCompanyId());
                    pojo.setProfileType("COMPANY");
                    _call = ApiClient.getInstance().createService(DirectoryApi.class).uploadDocument(pojo);
                }
                else if (pojo.getGroupId() != null) {

                    if(publicForm){
                        // A separate client only for the public domain, with just the auth
                        // interceptor and Jackson. Retrofit rejects a base url that does not end
                        // in "/".
                        Retrofit retrofit = new Retrofit.Builder()
                                .baseUrl(domain)
                                .addConverterFactory(JacksonConverterFactory.create())
                                .client(new OkHttpClient.Builder().addInterceptor(new AuthHeaderInterceptor()).build())
                                .build();

                        MediaApi mediaApi = retrofit.create(MediaApi.class);
                        _call = mediaApi.uploadPublicGroupMedia(pojo);
                    } else
                        _call = ApiClient.getInstance().createService(MediaApi.class).uploadGroupMedia(pojo);
                } else {
                    _call = ApiClient.getInstance().createService(MediaApi.class).uploadUserMedia(pojo);
                }
                Long timeBeforeRequest = System.currentTimeMillis();

                try {
                    Response<SPResult> response = ApiClient.executeOrThrow(_call);
                    // The payload is cast to a map expected to hold putUrl and getUrl.
                    HashMap responseMap = (HashMap) response.body().getResponse();

                    CallevikLogger.getInstance().logEvent("Fetch GET/PUT url time: " + (System.currentTimeMillis() - timeBeforeRequest));
                    uploadMediaOnServer(responseMap, pojo, file);


                } catch (SPApiException e) {

                    // An SPApiException records a failure with the server's message or a fallback,
                    // and is not rethrown, so the job ends normally.
                    String message = e.getMessage();

                    if (message != null) {

                        CallevikLogger.getInstance().logDebug(message);
                        MediaProgressManager.getInstance().markUploadFailed(mediaAnswer, parentObject, message);
                    } else {
                        MediaProgressManager.getInstance().markUploadFailed(mediaAnswer, parentObject, ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.upload_failed_due_get_remote_url_failed));
                    }

                }

            }


        } catch (Exception e) {
            // Other exceptions are logged and rethrown, which leads to shouldReRunOnThrowable
            // marking the failure and stopping.
            AppLogger.logException(e);
            throw e;
        }
    }

    @Override
    protected int getRetryLimit() {
        // One run only.
        return 1;
    }
}
