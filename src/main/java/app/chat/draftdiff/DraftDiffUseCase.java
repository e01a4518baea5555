/*
 * Turns edits to a chat's form answer into JSON Patch operations, saves them locally as a change
 * log and, for real-time audit actions, sends them to the server. execute takes the semaphore and
 * calls sendDraftDiff. sendDraftDiff first has syncLocalAnswer diff and save the log, then either
 * queues a SendDraftDiffJob when offline or diffs the draft against the last server-synced answer
 * and sends it. computeDiff runs both maps through cleanAnswerMap before diffing, and getFinalList
 * drops operations that carry nothing. The shared state is the VersionIdAndAnswerModel's synced
 * answers and version number, stored through saveChat.
 */
package app.chat.draftdiff;

import com.fasterxml.jackson.databind.JsonNode;
import com.flipkart.zjsonpatch.DiffFlags;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.Jobs.SendDraftDiffJob;
import com.callevik.android.models.Action;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.VersionIdAndAnswerModel;
import com.callevik.android.ApplicationFile;

import api.ApiClient;
import api.DirectoryCallback;
import api.FormApi;

import app.bridatro.FileUtils2;
import app.util3.AppUtils;
import app.util3.CollectionUtils;

import logging.Logger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;

import navigation.AppContainer;

import app.util.Checks;

public class DraftDiffUseCase {

    /**
     * Runs under the caller's semaphore. The local log diff is always attempted before the
     * real-time and network checks, so non-real-time and offline actions are still logged.
     */
    private void sendDraftDiff(
            ModelChat modelChat, Action action) throws SQLException {
        Logger.log("patch Update Value: SendDraftDiffUseCase execute private");
        // With no action there is no version model, so only the log diff of the whole stored form
        // answer is made, under the edit action that syncLocalAnswer picks.
        if (action == null)
        {
            syncLocalAnswer(null, modelChat, null, null);
            return;
        }
        VersionIdAndAnswerModel versionIdAndAnswerModel = modelChat.fetchVersionIdAndAnswerModelForVersionId(
                "", action);

        if (versionIdAndAnswerModel == null) {
            return;
        }
        // The same draft map feeds both the log diff and the server diff, and in onError it
        // becomes the new synced answer.
        HashMap answerMapDraft = FileUtils2.convertThroughJson(versionIdAndAnswerModel.getAnswer(), HashMap.class);

        syncLocalAnswer(action, modelChat, versionIdAndAnswerModel, answerMapDraft);

        //Don't send realtime audit diff if action is not realtime
        if (!action.isRealTimeAudit()) {
            return;
        }

        // When offline, nothing is diffed now: a job holding the chat id and action is queued, and
        // it will run the whole send again later.
        if (Checks.not(AppUtils.isNetworkConnected())) {
            Logger.log("patch Update Value: SendDraftDiffUseCase no internet");
            ApplicationFile.getInstance().getPrimaryJobQueue()
                    .addJob(new SendDraftDiffJob(modelChat.getChatId(), action));
            return;
        }

        // The diff is taken against the answer the server last accepted, not against the log
        // snapshot used by syncLocalAnswer.
        JsonNode diff = computeDiff(versionIdAndAnswerModel.getSyncedAnswer(),
                answerMapDraft);

        ArrayList<HashMap> finalList = getFinalList(diff);

        if (Checks.isEmptyList(finalList)) {
            Logger.log("patch Update Value: execute method finalList is empty");
            return;
        }

        FormApi formApi = ApiClient.getInstance().createService(FormApi.class);

        // The version is raised in memory before the request, and the value sent is never below 1.
        // For example, stored 4 sends 5, stored 0 sends 1, and stored -3 becomes -2 but sends 1.
        versionIdAndAnswerModel.setVersionNumber(versionIdAndAnswerModel.getVersionNumber() + 1);
        HashMap<String, Object> params = new HashMap<>();
        params.put("diff", finalList);

        params.put("versionNumber", versionIdAndAnswerModel.getVersionNumber() > 0 ? versionIdAndAnswerModel
                .getVersionNumber() : 1);


        // The form id for the request comes from the stored form answer. If there is none, the
        // method returns with the version already raised in memory.
        ModelFormAnswer modelFormAnswer = AppContainer.Companion.get().getFormAnswerRepository().getDao()
                .queryForId(modelChat.getChatId());
        if (modelFormAnswer == null) {
            return;
        }

        Call<SPResult> call = formApi.updateAnswerChanges(modelChat.getGroupId(),
                modelFormAnswer.getFormId(), modelChat.getChatId(), params);
        Logger.log("PATCH", diff.toPrettyString());
        ApiClient.executeSafely(call, new DirectoryCallback() {
            @Override
            public void onFailure(Throwable t) {
                Logger.log("PATCH", "API fail 2");

            }

            @Override
            public void onSuccess(SPResult object) {


                Logger.log("PATCH", "API fail 1");

            }

            @Override
            public void onError(SPResult errorResponse) {

                // The error body is read as a map, and its versionNumber must be present as an
                // Integer for the cast to succeed.
                HashMap map = ApplicationFile.getInstance().getObjectMapper()
                        .convertValue(errorResponse.getResponse(), HashMap.class);

                int version = (int) map.get("versionNumber");

                // The draft becomes the new synced base so the next diff starts from it, and the
                // version is taken from the server's number rather than the local count.
                versionIdAndAnswerModel.setSyncedAnswer(ApplicationFile.getInstance().getObjectMapper()
                        .convertValue(answerMapDraft, HashMap.class));

                versionIdAndAnswerModel.setVersionNumber(version);

                // Saving the chat stores the updated synced answer and version.
                AppContainer.Companion.get().getChatDao()
                        .saveChat(modelChat, true);

                Logger.log("PATCH", "API success");


            }
        });


        Logger.log("PATCH END");
    }

    /**
     * Converts the patch array into maps and keeps each operation except an "add" whose value is
     * null or a list left empty after removing nulls, and any operation whose path contains
     * parentClassForMedia. For example,
     * [{op:add,path:/a,value:[null]},{op:replace,path:/b,value:1}] keeps only the replace. Any
     * exception ends the loop, and the operations collected so far are returned.
     */
    private ArrayList<HashMap> getFinalList(JsonNode diff) {
        ArrayList<HashMap> finalList = new ArrayList<>();
        try {

            ArrayList hashMapList = ApplicationFile.getInstance().getObjectMapper()
                    .convertValue(diff, ArrayList.class);

            if (Checks.isEmptyList(hashMapList)) {
                Logger.log("patch Update Value: execute method getFinalList is empty list");
                return finalList;
            }

            Logger.log("patch Update Value: execute method getFinalList is " + hashMapList
                    .toString());


            for (HashMap hashMap : (ArrayList<HashMap>) hashMapList) {
                // The op name is compared ignoring case, and operations other than add go straight
                // to the media-path check.
                if (hashMap.get("op").toString().equalsIgnoreCase("Add")) {
                    if (hashMap.get("value") == null) {
                        continue;
                    }
                    if (hashMap.get("value") instanceof ArrayList) {
                        ArrayList list = (ArrayList) hashMap.get("value");
                        CollectionUtils.removeNulls((list));

                        if (Checks.isEmptyList(list)) {
                            continue;
                        }
                    }
                }

                //ignore keys if its media array
                if (isParentClassForMedia((String) hashMap.get("path"))) {
                    continue;
                }


                finalList.add(hashMap);
            }

        } catch (Exception e) {
            Logger.log("patch Update Value: execute method getFinalList ERROR");
            e.printStackTrace();
        }
        return finalList;
    }

    /**
     * Returns null when there is no synced baseline. The flags stop zjsonpatch from folding
     * changes into move or copy operations, so getFinalList only sees operations built on value
     * changes.
     */
    private JsonNode computeDiff(
            HashMap syncedAnswerMap, HashMap localAnswerMap) {
        if (syncedAnswerMap == null) {
            return null;
        }
        syncedAnswerMap = cleanAnswerMap(syncedAnswerMap);
        localAnswerMap = cleanAnswerMap(localAnswerMap);
        JsonNode before = ApplicationFile.getInstance().getObjectMapper()
                .convertValue(syncedAnswerMap, JsonNode.class);
        JsonNode after = ApplicationFile.getInstance().getObjectMapper()
                .convertValue(localAnswerMap, JsonNode.class);
        EnumSet<DiffFlags> diffFlags = DiffFlags.dontNormalizeOpIntoMoveAndCopy().clone();
        JsonNode diff = com.flipkart.zjsonpatch.JsonDiff.asJson(before, after,
                diffFlags);


        return diff;
    }

    //removes empty list and empty maps
    private HashMap cleanAnswerMap(HashMap syncedAnswerMap) {
        // Works on a fresh map produced by the object mapper and recurses into nested maps. A map
        // with url is cut down to its media fields, and a map with localUri but no url becomes
        // null.
        syncedAnswerMap = ApplicationFile.getInstance().getObjectMapper()
                .convertValue(syncedAnswerMap, HashMap.class);

        //For concurrent modification exception
        List answerMapKeys = new ArrayList();


        for (Object key : syncedAnswerMap.keySet()) {
            answerMapKeys.add(key);
        }


        // Entries replaced by null during this pass are not visited again, so they stay. For
        // example, {a:{}, b:[null], c:{localUri:x}} becomes {c:null}. An exception stops cleaning
        // and returns the map as it is.
        try {
            for (Object key : answerMapKeys) {
                Object value = syncedAnswerMap.get(key);

                if (value != null) {
                    if (value instanceof HashMap) {
                        HashMap formMap = (HashMap) value;

                        if (formMap.size() == 0) {
                            syncedAnswerMap.remove(key);
                            continue;
                        }

                        if (formMap.containsKey("localUri")) {
                            if (formMap.containsKey("url")) {
                                syncedAnswerMap.put(key, extractMediaFields(formMap));
                            } else {
                                syncedAnswerMap.put(key, null);
                            }

                        } else if (formMap.containsKey("url")) {
                            syncedAnswerMap.put(key, extractMediaFields(formMap));
                        } else {

                            formMap = cleanAnswerMap(formMap);
                            syncedAnswerMap.put(key, formMap);
                        }
                    } else if (value instanceof ArrayList) {
                        ArrayList arrayList = (ArrayList) value;

                        CollectionUtils.removeNulls((arrayList));


                        if (arrayList.size() == 0) {
                            syncedAnswerMap.remove(key);
                            continue;
                        }
                        // Only the first element's type is checked, and every element is then cast
                        // to HashMap and cleaned. Empty or local-only media elements are set to
                        // null and removed below.
                        if (arrayList.get(0) instanceof HashMap) {
                            for (int i = 0; i < arrayList.size(); i++) {
                                HashMap map = cleanAnswerMap(
                                        (HashMap) arrayList.get(i));
                                if (map.size() == 0) {
                                    arrayList.set(i, null);
                                } else if (map.containsKey("localUri")) {
                                    if (map.containsKey("url")) {
                                        arrayList.set(i, extractMediaFields(map));
                                    } else {
                                        arrayList.set(i, null);
                                    }

                                } else if (map.containsKey("url")) {
                                    arrayList.set(i,
                                            extractMediaFields(map));
                                } else {
                                    arrayList.set(i, map);
                                }

                            }
                        }

                        CollectionUtils.removeNulls((arrayList));


                        if (arrayList.size() == 0) {
                            syncedAnswerMap.remove(key);
                            continue;
                        }
                    }
                } else {
                    syncedAnswerMap.remove(key);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return syncedAnswerMap;
    }

    /**
     * Keeps only the listed keys that are present. thumbnail keeps its key but its value is set to
     * null. For example, {url:u, thumbnail:t, localUri:l} becomes {url:u, thumbnail:null}.
     */
    private HashMap extractMediaFields(HashMap map) {
        HashMap fileMap = new HashMap<>();
        String[] set = new String[]{"url", "contentType", "name", "caption", "size", "longitude",
                "latitude", "address", "thumbnail"};

        for (String key : set) {
            if (map.containsKey(key)) {
                if (key.equalsIgnoreCase("thumbnail")) {
                    fileMap.put(key, null);
                } else {
                    fileMap.put(key, map.get(key));
                }
            }
        }

        return fileMap;
    }

    private boolean isParentClassForMedia(String path) {
        if (path == null) {
            return false;
        }

        // Matches the marker anywhere in the patch path, so nested paths under a media parent are
        // skipped too.
        return path.contains("parentClassForMedia");
    }

    /**
     * Makes the change-log diff. With a version model, it diffs that model's synced log answer
     * against the given draft. Without one, it diffs the chat's synced log answer against the
     * stored form answer. After saving the diff, it moves the matching baseline forward. A null
     * action is replaced by the edit action for the logged-in user.
     */
    private void syncLocalAnswer(Action action, ModelChat modelChat,
                                 VersionIdAndAnswerModel versionIdAndAnswerModel, HashMap localAnswerMap) {
        if (action == null) {
            action = Action.getEditActionButton(
                    ApplicationFile.getInstance().getPreferences()
                            .getLoggedInUserId(), ApplicationFile.getInstance().getApplicationContext());
        }

        //get diff
        ModelFormAnswer modelFormAnswer = AppContainer.Companion.get().getFormAnswerRepository()
                .findByAnswerId(modelChat.getChatId());
        if (modelFormAnswer == null) {
            return;
        }

        if (versionIdAndAnswerModel != null) {
            JsonNode diff = computeDiff(versionIdAndAnswerModel.getSyncedLogAnswer(),
                    localAnswerMap);

            ArrayList<HashMap> finalList = getFinalList(diff);

            // With an empty diff, nothing is saved and the chat is not written.
            if (Checks.isEmptyList(finalList)) {
                return;
            }

            AppContainer.Companion.get().getFormAnswerDiffRepository()
                    .saveDiff(action,
                            modelChat, modelFormAnswer.getFormId(), finalList);

            versionIdAndAnswerModel.setSyncedLogAnswer(ApplicationFile.getInstance().getObjectMapper()
                    .convertValue(localAnswerMap, HashMap.class));

        } else {
            JsonNode diff = computeDiff(modelChat.getSyncedLogAnswer(),
                    (HashMap) modelFormAnswer.getAnswer());

            ArrayList<HashMap> finalList = getFinalList(diff);

            if (Checks.isEmptyList(finalList)) {
                return;
            }

            AppContainer.Companion.get().getFormAnswerDiffRepository()
                    .saveDiff(
                            action,
                            modelChat, modelFormAnswer.getFormId(), finalList);

            modelChat.setSyncedLogAnswer((HashMap) modelFormAnswer.getAnswer());

        }



        //update chat
        AppContainer.Companion.get().getChatDao()
                .saveChat(modelChat, true);
    }

    /**
     * Waits up to 2000 ms for a permit. If none is free, the send is skipped without logging a
     * skip. Every exception, including SQLException and interruption, is logged and swallowed, and
     * the permit is released only if it was taken.
     */
    public void execute(
            ModelChat modelChat, Action action, Semaphore semaphore) {
        Logger.log("patch Update Value: SendDraftDiffUseCase execute called");
        boolean acquired = false;
        try {
            Logger.log("patch Update Value: SendDraftDiffUseCase semaphore locked");
            acquired = semaphore.tryAcquire(2000L, TimeUnit.MILLISECONDS);
            if (acquired) {
                Logger.log("patch Update Value: SendDraftDiffUseCase executing");
                sendDraftDiff(modelChat, action);
            }
        } catch (Exception e) {
            Logger.log("PATCH ERROR EXCEPTION: " + e.getLocalizedMessage());
            e.printStackTrace();
        } finally {
            if (acquired) {
                Logger.log("patch Update Value: SendDraftDiffUseCase semaphore released");
                semaphore.release();
            }
        }
    }


}
