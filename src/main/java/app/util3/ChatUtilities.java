/*
 * Static helpers that move chats and form answers between the local database, the send job queue,
 * notifications and the event bus. Outgoing chats are built by the send-media methods or
 * queueFormAction and go through enqueueChat. enqueueChat cancels any notification for the chat
 * id, marks local media as queued, refreshes form media counts and starts SendChatJob. Server
 * results come back through processSentChat, processReceivedChat, handleFormResponse and
 * handleAssigneeResponse. These match the remote chat to a local one by hash or chat id, save it,
 * and refresh the group or contact preview text. Display settings written by
 * loadGroupDisplayConfiguration sit in public static fields that every caller shares, so a later
 * call overwrites what an earlier group set. processFormResponse serializes on the lock object,
 * while processSentChat, processReceivedChat, sendChat and enqueueChat synchronize on the class
 * monitor, which is a different monitor.
 */
package app.util3;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import app.analytics.AnalyticsEvent;
import app.events2.EventBus;
import navigation.AppContainer;
import app.events.ChatHolder;
import app.events.ChatHolderFive;
import app.events.GroupHolder;
import app.filter.NotificationFilter;
import app.form.FormFragment;
import logging.Logger;
import app.util.Checks;

import com.birbit.android.jobqueue.Params;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.Jobs.ChatStatusJob;
import com.callevik.android.Jobs.SendChatJob;
import com.callevik.android.R;
import com.callevik.android.analytics.events.Event;
import com.callevik.android.analytics.events.EventProperty;
import com.callevik.android.models.Action;
import com.callevik.android.models.ActionValue;
import com.callevik.android.models.AnswerIdentifier;
import com.callevik.android.models.GroupDisplayConfiguration;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelComment;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelFormAnswerSummary;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.types.Preferences;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.chat.ActivityChatScreen;
import com.callevik.android.ui.chat.ChatListFragment;
import com.callevik.android.ui.chat.ChatSearchUtils;
import com.callevik.android.ui.form.fields.ArrayFormField;

import events.EventHub;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ChatUtilities {
    /**
     * Captured once, when the class is initialized; only loadGroupDisplayConfiguration reads this
     * field, while the other methods fetch preferences again through getPreferences() at call
     * time.
     */
    public static Preferences preferences = ApplicationFile.getInstance().preferences;

    /**
     * Returned by getSeparateFlag while chat and form are shown separately, and changed only
     * through setEnabled; processReceivedChat compares it with whether an incoming chat is a form.
     */
    public static boolean enabled = true;
    /**
     * Written by loadGroupDisplayConfiguration and read by getShowChatAndFormSeparately; it stays
     * false until a company or group configuration sets it.
     */
    public static boolean showChatAndFormSeparately = false;
    /**
     * Only overwritten when a configuration supplies a non-null value, so once set it keeps the
     * last group's value even when a later group has no configuration at all.
     */
    public static String defaultContentTypeInTimelineView = "none";

    /**
     * Monitor held for the whole of processFormResponse, so two responses for the same form chat
     * cannot interleave their deletes and saves.
     */
    public static final Object lock = new Object();

    /**
     * Refreshes the preview of the group or contact conversation that the chat belongs to. It
     * first queries the newest stored chat in that group, or between the two users, and touches
     * the preview only when that newest chat is this one. SQLExceptions are printed and swallowed,
     * so callers never see a failure.
     */
    public static void updateLastReceivedMessage(ModelChat modelChat) {
        try {
            ModelChat parentChat = null;
            if (Checks.isNotNull(modelChat.getGroupId())) {
                parentChat = AppContainer.componentHolder
                        .getDatabase().getChatDao()
                        .whereLatestInGroup(ApplicationFile.getInstance().getWrappedAppContext(), modelChat.getGroupId()).queryForFirst();
            } else if (Checks.isNotNull(modelChat.getFromUserId()) && Checks.isNotNull(modelChat.getToUserId())) {
                parentChat = AppContainer.componentHolder.getDatabase().getChatDao()
                        .whereSentBetweenUsers(ApplicationFile.getInstance().getWrappedAppContext(), modelChat.getToUserId(), modelChat.getFromUserId()).queryForFirst();
            }
            // The query may return nothing when the chat has not been saved yet; callers such as
            // processSentChat save first for this reason.
            if (Checks.isNotNull(parentChat)) {
                if (Checks.isNotNull(parentChat.getChatId())) {
                    // Guards against late arrivals: if chat A is processed after a newer chat B is
                    // already stored, the query returns B, the ids differ and A leaves the preview
                    // unchanged.
                    if (Checks.uuidsEqual(parentChat.getChatId(), modelChat.getChatId())) {
                        if (Checks.isNotNull(modelChat.getGroupId())) {
                            ModelGroup modelGroup = AppContainer.componentHolder.getDatabase().getGroupRepository()
                                    .groupIdQuery(modelChat.getGroupId()).queryForFirst();
                            // A group chat with no stored group row has no preview to update.
                            if (Checks.isNull(modelGroup)) {
                                return;
                            }
                            if (Checks.isNotNull(modelGroup)) {
                                // The sender name resolves to the localized "you" for the
                                // logged-in user, so the group preview reads the same way as in
                                // the chat list.
                                modelGroup.setLastReceivedMessage(
                                        ChatTextUtils.buildChatNotificationText(
                                                modelChat,
                                                modelGroup,
                                                ChatUtilities.getSenderDisplayName(
                                                        modelChat.getFromUserId(),
                                                        modelChat.getSenderPhone(),
                                                        modelChat.getSenderName()
                                                ), true));
                                AppContainer.componentHolder.getDatabase().getGroupRepository().getDao().createOrUpdate(modelGroup);
                                // GroupHolder tells listeners that the group row changed and its
                                // preview should be redrawn.
                                EventBus.getInstance().post(new GroupHolder(modelGroup));
                            }
                        } else if (Checks.isNotNull(modelChat.getFromUserId()) && Checks.isNotNull(modelChat.getToUserId())) {
                            ModelContact modelContact = null;
                            Preferences preferences = ApplicationFile.getInstance().getPreferences();
                            // The contact to update is the other party: the recipient when the
                            // logged-in user sent the chat, otherwise the sender.
                            if (Checks.uuidsEqual(modelChat.getFromUserId(), preferences.getLoggedInUserId())) {
                                modelContact = AppContainer.componentHolder.getDatabase().getContactDao().findByUserId(modelChat.getToUserId());
                            } else {
                                modelContact = AppContainer.componentHolder.getDatabase().getContactDao().findByUserId(modelChat.getFromUserId());
                            }
                            if (Checks.isNull(modelContact)) {
                                return;
                            }
                            if (Checks.isNotNull(modelContact)) {
                                modelContact.setLastReceivedMessage(ChatTextUtils.chatPreviewText(modelChat, modelContact));
                                AppContainer.componentHolder.getDatabase().getContactDao().getDao().update(modelContact);
                                // The event carries the chat rather than the contact, unlike the
                                // group branch, which posts the group.
                                EventBus.getInstance().post(new ChatHolder(modelChat));
                            }
                        }
                    }
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses the display settings in a fixed priority order. Company configuration wins whenever
     * its showChatAndFormSeparately is non-null. Failing that, the group's own
     * "groupDisplayConfiguration" setting is used, and with neither the flag is reset to false.
     * The results land in the shared static fields rather than being returned, so callers read
     * them afterwards through the getters.
     */
    public static void loadGroupDisplayConfiguration(ModelGroup modelGroup) {
        if (preferences != null && preferences.getModelCompanyConfig() != null &&
                preferences.getModelCompanyConfig().getGroupSettings() != null &&
                preferences.getModelCompanyConfig().getGroupSettings().groupDisplayConfiguration != null &&
                preferences.getModelCompanyConfig().getGroupSettings().groupDisplayConfiguration.getShowChatAndFormSeparately() != null) {
            showChatAndFormSeparately = preferences.getModelCompanyConfig().getGroupSettings().groupDisplayConfiguration.getShowChatAndFormSeparately();
            if (preferences.getModelCompanyConfig().getGroupSettings().groupDisplayConfiguration.getDefaultContentTypeInTimelineView() != null) {
                defaultContentTypeInTimelineView = preferences.getModelCompanyConfig().getGroupSettings().groupDisplayConfiguration.getDefaultContentTypeInTimelineView();
            }
        } else if (modelGroup != null && modelGroup.getSettings() != null &&
                modelGroup.getSettings().get("groupDisplayConfiguration") != null) {
            // The settings map holds raw parsed JSON, so the object mapper converts that entry
            // into a typed configuration; each non-null field then overrides its static on its
            // own.
            GroupDisplayConfiguration groupDisplayConfiguration = ApplicationFile.getInstance()
                    .objectMapper.convertValue(modelGroup.getSettings().get("groupDisplayConfiguration"), GroupDisplayConfiguration.class);
            if (groupDisplayConfiguration.getShowChatAndFormSeparately() != null) {
                showChatAndFormSeparately = groupDisplayConfiguration.getShowChatAndFormSeparately();
            }
            if (groupDisplayConfiguration.getDefaultContentTypeInTimelineView() != null) {
                defaultContentTypeInTimelineView = groupDisplayConfiguration.getDefaultContentTypeInTimelineView();
            }
        } else {
            showChatAndFormSeparately = false;
        }
    }

    /**
     * Acts only on messages from other users that are still flagged unseen, and routes them to
     * NotificationHelper's group or contact handler with the final flag true. Messages the user
     * sent and chats already seen are left alone, and SQLExceptions are printed and swallowed.
     */
    private static void markUnseenChatAsSeen(ModelChat modelChat) {
        try {
            if (!modelChat.fromSelf()) { //It is other's message

                if (Checks.isNotNull(modelChat.getGroupId())) {
                    if (modelChat.isUnseen()) {
                        NotificationHelper.handleGroupChatMessage(null, modelChat, true);
                    }
                } else if (Checks.isNotNull(modelChat.getFromUserId()) || Checks.isNotNull(modelChat.getToUserId())) { //FromUserId/ToUserId not null - Must be from/to someone
                    if (modelChat.isUnseen()) {
                        NotificationHelper.handleContactMessage(null, modelChat, true);
                    }
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the total and uploaded media counts on a form chat in memory; it saves nothing, so the
     * caller must pass the chat on to be stored or sent. The form answer is found under the chat's
     * own id. CRUD calls count media in the stored answer, and other calls count media in the
     * answer attached to the chat's action value. If the answer, the form or the schema
     * "properties" is missing, the counts are not touched.
     */
    private static void updateFormMediaCounts(ModelChat modelChat) {
        Map answer = null;
        ModelForm modelFormConfiguration = null;
        ModelFormAnswer modelFormAnswer = AppContainer.componentHolder
                .getDatabase().getFormAnswerRepository()
                .findByAnswerId(modelChat.getChatId());
        if (Checks.isNotNull(modelFormAnswer) && Checks.isNotNull(modelFormAnswer.getFormId())) {
            modelFormConfiguration = AppContainer.componentHolder
                    .getDatabase().getFormDao()
                    .findForm(modelFormAnswer.getFormId());
            if (SendChatJob.isCRUDCall(modelChat)) {
                answer = modelFormAnswer.getAnswer();
            } else {
                answer = modelChat.getActionValue().getAnswer();
            }
        }
        if (Checks.isNotNull(answer) &&
                Checks.isNotNull(modelFormConfiguration) &&
                Checks.isNotNull(modelFormConfiguration.getSchema()) &&
                Checks.isNotNull(modelFormConfiguration.getSchema()
                        .get("properties"))) {
            // Both counts walk the same answer map against the schema's top-level properties, so
            // they describe the same set of fields; the log line prints them as "uploaded /
            // total".
            int totalCount = modelFormAnswer.getMediaCountForFormAnswer((HashMap<String, Object>) answer,
                    (HashMap<String, Object>) modelFormConfiguration.getSchema().get("properties"));
            modelChat.setTotalMediaCount(totalCount);
            int uploadedCount = modelFormAnswer.uploadedMediaCount((HashMap<String, Object>) answer,
                    (HashMap<String, Object>) modelFormConfiguration.getSchema().get("properties"));
            modelChat.setUploadedMediaCount(uploadedCount);
            Logger.log("ASASASAS", uploadedCount + " / " + totalCount);
        }
    }

    /**
     * Fills the group preview and its latest timestamp only while the preview is still empty, so
     * it never replaces a preview set by updateLastReceivedMessage. The group is written with
     * createOrUpdate either way, and a null chat or group makes the call do nothing.
     */
    public static void updateGroupLastMessage(ModelChat modelChat, ModelGroup modelGroup) {
        if (modelGroup != null && modelChat != null) {
            try {
                String senderDisplayName = ChatUtilities.getSenderDisplayName(
                        modelChat.getFromUserId(),
                        modelChat.getSenderPhone(),
                        modelChat.getSenderName()
                );
                if (Checks.isNullOrEmpty(modelGroup.getLastReceivedMessage())) {
                    modelGroup.setLastReceivedMessage(ChatTextUtils.buildChatNotificationText(
                            modelChat, modelGroup, senderDisplayName, true));
                    modelGroup.setLatestMessageTimeStamp(modelChat.getLocalTimestamp());
                }
                AppContainer.componentHolder
                        .getDatabase().getGroupRepository()
                        .getDao().createOrUpdate(modelGroup);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Keeps the parent answer's list of child identifiers in step with the child answer. It looks
     * for an entry whose id equals the child's current answer id and re-points it to chatId, or to
     * answerId when chatId is null. Without a match, a new identifier is appended with the child's
     * group and form ids. For example, with the child's answer id X and chatId Y, an entry X
     * becomes Y; with no entry X, Y is added. Nothing happens without a parent reference or a
     * stored parent.
     */
    public static void updateChildAnswerIdentifier(ModelFormAnswer answer, UUID answerId, UUID chatId) {
        if (answer != null && answer.getAnswerId() != null &&
                answer.getParentAnswerIdentifier() != null && answer.getParentAnswerIdentifier().getFormAnswerId() != null) {
            ModelFormAnswer parentAnswer = AppContainer.componentHolder.getDatabase()
                    .getFormAnswerRepository()
                    .findByAnswerId(answer.getParentAnswerIdentifier().getFormAnswerId());
            //Update parent answer
            if (parentAnswer != null) {
                boolean childAnswerIdentifierExists = false;
                ArrayList<AnswerIdentifier> childAnswerIdentifiers = parentAnswer.getChildAnswerIdentifiers();
                // An empty or missing list is replaced by a fresh one, so the loop below finds
                // nothing and the append branch stores the new list through
                // setChildAnswerIdentifiers.
                if (Checks.isEmptyList(childAnswerIdentifiers)) {
                    childAnswerIdentifiers = new ArrayList<AnswerIdentifier>();
                }
                for (AnswerIdentifier childAnswerIdentifier : childAnswerIdentifiers) {
                    if (childAnswerIdentifier.getFormAnswerId() != null &&
                            childAnswerIdentifier.getFormAnswerId().equals(answer.getAnswerId())) {
                        //Already added, so just update the answer id
                        childAnswerIdentifier.setFormAnswerId(chatId != null ? chatId : answerId);
                        // The parent is saved at once because the entry was edited in place inside
                        // the parent's own list.
                        AppContainer.componentHolder.getDatabase()
                                .getFormAnswerRepository()
                                .save(parentAnswer);
                        childAnswerIdentifierExists = true;
                        break;
                    }
                }
                if (Checks.not(childAnswerIdentifierExists)) { //No matching child answer identifier found, add a new one
                    childAnswerIdentifiers.add(new AnswerIdentifier(
                            chatId != null ? chatId : answerId, answer.getGroupId(), answer.getFormId()));
                    parentAnswer.setChildAnswerIdentifiers(childAnswerIdentifiers);
                    AppContainer.componentHolder.getDatabase()
                            .getFormAnswerRepository()
                            .save(parentAnswer);
                }
            }
        }
    }

    /**
     * Blank or whitespace-only text shows a toast and is rejected. The text must be non-null,
     * because trim is called on it directly.
     */
    public static boolean validateText(String text) {
        if (text.trim().equals("")) {
            UiUtils.showShortToastResource(R.string.please_enter_some_text_in_field);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Builds a one-to-one chat whose only media item is the given answer and whose text is that
     * answer's caption, in mode "CHAT". The chat is linked to the parent chat currently held by
     * ChatListFragment and sent as a new chat, not a resend.
     */
    public static void sendMediaToContact(ModelContact contact, MediaAnswer mediaAnswer, String hashId, String companyId) {
        ModelChat modelChatLocal = ModelChat.getNewOneToOneModelChat("", contact.getUserId(),
                ApplicationFile.getInstance().getPreferences().getLoggedInUserId(), hashId);
        modelChatLocal.setCompanyId(companyId);
        modelChatLocal.setText(mediaAnswer.getCaption());
        ArrayList<MediaAnswer> arrayListMedia = new ArrayList<MediaAnswer>();
        arrayListMedia.add(mediaAnswer);
        modelChatLocal.setMedia(arrayListMedia);
        modelChatLocal.setMode("CHAT");
        modelChatLocal.setParentChat(ChatListFragment.getStaticParentChat());

        ChatUtilities.sendChat(modelChatLocal, false);
    }

    /**
     * Builds a group chat with a fresh random chat id, the logged-in user as sender and the
     * caption as its text, then sends it. modelGroup must be non-null, because the chat is only
     * created when a group is given. The mode comes from ActivityChatScreen's current static chat
     * mode, so it follows whichever screen set it last.
     */
    public static void sendMediaToGroup(ModelGroup modelGroup, MediaAnswer mediaAnswer, String hashId, final ArrayList<UUID> recipients) {
        ModelChat modelChatLocal = null;
        if (modelGroup != null) {
            modelChatLocal = ModelChat.getNewGroupModelChat(UUID.randomUUID(),
                    ApplicationFile.getInstance().getPreferences().getLoggedInUserId(),
                    modelGroup.getGroupId(),
                    "",
                    hashId);
        }
        modelChatLocal.setText(mediaAnswer.getCaption());
        ArrayList<MediaAnswer> arrayListMedia = new ArrayList<MediaAnswer>();
        arrayListMedia.add(mediaAnswer);
        modelChatLocal.setMedia(arrayListMedia);
        modelChatLocal.setRecipients(recipients);

        modelChatLocal.setMode(ActivityChatScreen.chatMode);
        modelChatLocal.setParentChat(ChatListFragment.getStaticParentChat());
        ChatUtilities.sendChat(modelChatLocal, false);
    }

    /**
     * Same as sendMediaToGroup, but also builds mention-formatted text when tags is non-empty; the
     * plain text stays the raw caption. tags must be non-null, and modelGroup must be non-null
     * too.
     */
    public static void sendFormattedMediaToGroup(ModelGroup modelGroup, MediaAnswer mediaAnswer, String hashId, final ArrayList<UUID> recipients, List<ModelGroupMember> tags) {
        ModelChat modelChatLocal = null;
        if (modelGroup != null) {
            modelChatLocal = ModelChat.getNewGroupModelChat(UUID.randomUUID(),
                    ApplicationFile.getInstance().getPreferences().getLoggedInUserId(),
                    modelGroup.getGroupId(),
                    "",
                    hashId);
        }
        modelChatLocal.setText(mediaAnswer.getCaption());
        if (!tags.isEmpty()) {
            modelChatLocal.setFormattedText(ChatTextUtils.buildMentionTemplate(tags, mediaAnswer.getCaption()));
        }
        ArrayList<MediaAnswer> arrayListMedia = new ArrayList<MediaAnswer>();
        arrayListMedia.add(mediaAnswer);
        modelChatLocal.setMedia(arrayListMedia);
        modelChatLocal.setRecipients(recipients);

        modelChatLocal.setMode(ActivityChatScreen.chatMode);
        modelChatLocal.setParentChat(ChatListFragment.getStaticParentChat());
        ChatUtilities.sendChat(modelChatLocal, false);
    }

    /**
     * Sends one separate chat per contact. Every chat carries the same hashId, and every media
     * list holds the same MediaAnswer instance. An empty list sends nothing.
     */
    public static void sendMediaToContacts(List<ModelContact> contacts, MediaAnswer mediaAnswer, String hashId, String companyId) {
        for (ModelContact contact : contacts) {
            ModelChat modelChatLocal = ModelChat.getNewOneToOneModelChat("", contact.getUserId(),
                    ApplicationFile.getInstance().getPreferences().getLoggedInUserId(), hashId);
            modelChatLocal.setCompanyId(companyId);
            modelChatLocal.setText(mediaAnswer.getCaption());
            ArrayList<MediaAnswer> arrayListMedia = new ArrayList<MediaAnswer>();
            arrayListMedia.add(mediaAnswer);
            modelChatLocal.setMedia(arrayListMedia);
            modelChatLocal.setMode("CHAT");
            modelChatLocal.setParentChat(ChatListFragment.getStaticParentChat());

            ChatUtilities.sendChat(modelChatLocal, false);

        }
    }

    /**
     * Sends one chat per group, each with its own random chat id but the same hashId, recipients
     * and mentions. Groups of type "OPEN" get mode "CHAT" and "CLOSED" groups get "TOPIC",
     * compared without regard to case. Any other type keeps the mode that getNewGroupModelChat
     * set. Every group in the list must be non-null, and tags must be non-null as well.
     */
    public static void sendMediaToGroups(List<ModelGroup> groups, MediaAnswer mediaAnswer, String hashId, final ArrayList<UUID> recipients, List<ModelGroupMember> tags) {
        for (ModelGroup group : groups) {
            ModelChat modelChatLocal = null;
            if (group != null) {
                modelChatLocal = ModelChat.getNewGroupModelChat(UUID.randomUUID(),
                        ApplicationFile.getInstance().getPreferences().getLoggedInUserId(),
                        group.getGroupId(),
                        "",
                        hashId);
            }
            modelChatLocal.setText(mediaAnswer.getCaption());
            if (!tags.isEmpty()) {
                modelChatLocal.setFormattedText(ChatTextUtils.buildMentionTemplate(tags, mediaAnswer.getCaption()));
            }

            ArrayList<MediaAnswer> arrayListMedia = new ArrayList<MediaAnswer>();
            arrayListMedia.add(mediaAnswer);
            modelChatLocal.setMedia(arrayListMedia);
            modelChatLocal.setRecipients(recipients);
            if(Checks.stringsEqualIgnoreCase(group.getType(), "OPEN")){
                modelChatLocal.setMode("CHAT");
            }else if(Checks.stringsEqualIgnoreCase(group.getType(), "CLOSED")) {
                modelChatLocal.setMode("TOPIC");
            }

            modelChatLocal.setParentChat(ChatListFragment.getStaticParentChat());
            ChatUtilities.sendChat(modelChatLocal, false);
        }
    }

    /**
     * Walks the form schema recursively in its declared order and deletes the local media folders
     * of multimedia fields configured to be removed after submission. Each child's composite key
     * is its parent's key plus its name, with a "." between them when the parent is a section. For
     * example, a child "photo" of a section keyed "address" becomes "address.photo". These keys
     * are the paths used to read array lengths out of the answer map.
     */
    private static void removeLocalMedia(ModelSchemaProperty modelSchemaProperty,
                                         Map answer,
                                         UUID formId
    ) {
        if (modelSchemaProperty == null || answer == null) {
            return;
        }

        // The root may carry no key yet; starting from "" lets the first level's keys be built by
        // plain concatenation.
        if (modelSchemaProperty.getFieldCompositeKey() == null) {
            modelSchemaProperty.setFieldCompositeKey("");
        }

        // Keys listed in the order but missing from properties are skipped by the continue below.
        for (String key : modelSchemaProperty.getOrder()) {
            ModelSchemaProperty modelSchemaPropertyChild = modelSchemaProperty.getProperties().get(key);
            if (modelSchemaPropertyChild != null) {
                modelSchemaPropertyChild.setFieldName(key);
                // setFieldName and setFieldCompositeKey mutate the schema objects themselves, so
                // the keys stay on the passed schema after the walk.
                modelSchemaPropertyChild.setFieldCompositeKey(
                        (modelSchemaProperty.getDescription().equals("section")
                                ? modelSchemaProperty.getFieldCompositeKey() + "."
                                : modelSchemaProperty.getFieldCompositeKey())
                                + modelSchemaPropertyChild.getFieldName());
            } else {
                continue;
            }
            if ("multimedia".equalsIgnoreCase(modelSchemaPropertyChild.getDescription())) {

                // For a multimedia array, the answer's array length decides how many per-index
                // schemas are built. Each index has its own folder name, and its folder is deleted
                // only when that index's configuration asks for removal.
                if (modelSchemaPropertyChild.getType().equals("array")) {
                    Object answerValue = FormFragment.getAnswerValue(modelSchemaPropertyChild.getFieldCompositeKey(), (HashMap<String, Object>) answer);

                    if (answerValue != null && answerValue instanceof ArrayList) {
                        for (int arrayIndex = 0; arrayIndex < ((ArrayList) answerValue).size(); arrayIndex++) {
                            ModelSchemaProperty childSchemaProperty = ArrayFormField.createFieldModelSchemaProperty(
                                    modelSchemaPropertyChild, arrayIndex, true);
                            if (childSchemaProperty.getMultimediaConfig() != null &&
                                    childSchemaProperty.getMultimediaConfig().removeFromLocalStorageAfterSubmission &&
                                    "multimedia".equalsIgnoreCase(childSchemaProperty.getDescription())) {
                                // Folders sit under the form id, e.g. formId + "/" + the field's
                                // folder name, resolved through FileUtilities with the ".jpg"
                                // argument.
                                deleteDirectory(FileUtilities.getAppDirectory(".jpg", formId + "/" + childSchemaProperty.getFolderName()));
                            }

                        }
                    }
                } else {
                    //For normal fields
                    if (modelSchemaPropertyChild.getMultimediaConfig() != null &&
                            modelSchemaPropertyChild.getMultimediaConfig().removeFromLocalStorageAfterSubmission) {
                        deleteDirectory(FileUtilities.getAppDirectory(".jpg", formId + "/" + modelSchemaPropertyChild.getFolderName()));
                    }
                }
            }
            if ("section".equalsIgnoreCase(modelSchemaPropertyChild.getDescription())) {
                // Repeating sections are walked once per answered element. Converting items to a
                // plain object and back through the object mapper gives each element its own
                // schema instance, which is then derived from the section and indexed before
                // recursing. A non-array section is recursed into directly.
                if (modelSchemaPropertyChild.getType().equals("array")) {
                    Object answerValue = FormFragment.getAnswerValue(modelSchemaPropertyChild.getFieldCompositeKey(), (HashMap<String, Object>) answer);
                    if (answerValue != null && answerValue instanceof ArrayList) {
                        for (int j = 0; j < ((ArrayList) answerValue).size(); j++) {
                            Object json = ApplicationFile.getInstance().getObjectMapper().convertValue(modelSchemaPropertyChild.getItems(), Object.class);
                            ModelSchemaProperty derievedSchemaProperty = ApplicationFile.getInstance().getObjectMapper().convertValue(json,
                                    ModelSchemaProperty.class);
                            derievedSchemaProperty = ModelSchemaProperty.getDerievedModelSchemaProperty(derievedSchemaProperty, modelSchemaPropertyChild);
                            ModelSchemaProperty itemSchemaProperty = ArrayFormField.createFieldModelSchemaProperty(derievedSchemaProperty, j, true);
                            removeLocalMedia(itemSchemaProperty, answer, formId);
                        }
                    }
                } else {
                    removeLocalMedia(modelSchemaPropertyChild, answer, formId);
                }


            }
        }
    }

    /**
     * Entry point for removeLocalMedia; a null answer does nothing. Any exception is printed and
     * swallowed, so a failure part-way can leave some folders deleted and others in place.
     */
    public static void removeLocalMediaForAnswer(ModelSchemaProperty schema, ModelFormAnswer modelFormAnswer, UUID formId) {
        if (modelFormAnswer != null) {
            try {
                removeLocalMedia(schema, modelFormAnswer.getAnswer(), formId);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Deletes the direct children of path and then path itself, without recursing. Under
     * java.io.File rules a child directory that still has contents fails to delete quietly, and
     * then path.delete() also returns false. A null path, a failed delete or an exception all give
     * false.
     */
    public static boolean deleteDirectory(File path) {
        if (path != null) {
            try {
                File[] files = path.listFiles();
                if (Checks.isNotNull(files)) {
                    for (int i = 0; i < files.length; i++) {
                        files[i].delete();
                    }
                }
                return (path.delete());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Removes the local chat row and deletes the local answer only if at least one chat row was
     * actually deleted, so a failed chat delete keeps the pair together. modelFormAnswer must be
     * non-null, because its id is logged before the count check.
     */
    private static void deleteLocalChatAndAnswer(ModelChat modelChatLocal, ModelFormAnswer modelFormAnswer) {
        Log.e("modelChatLocal.delete()", "modelChatLocal.delete()");
        int deleteCount = 0;
        try {
            deleteCount = AppContainer.componentHolder
                    .getDatabase()
                    .getChatDao()
                    .deleteChat(modelChatLocal);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        Log.e("modelchatdelete", deleteCount + "");
        Log.e("modelchat id", modelChatLocal.getChatId().toString());
        Log.e("answer id", modelFormAnswer.getAnswerId().toString());
        if (deleteCount > 0) {
            modelFormAnswer.delete();
        }
    }

    /**
     * The notification id is the SHA-256 hash of the chat id string reduced with intValue, the
     * same derivation enqueueChat uses, so the two cancel the same notification. Any failure is
     * printed and ignored.
     */
    public static void cancelChatNotification(ModelChat modelChat) {
        try {
            Integer notificationId = AppUtils.sha256Hash(modelChat.getChatId().toString()).intValue();
            NotificationManager notificationManager = (NotificationManager) ApplicationFile.getInstance().
                    getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(notificationId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepts either a MediaAnswer, returned as it is, or a raw parsed value such as a map, which
     * the object mapper converts. Conversion failures are printed and the result is null.
     */
    public static MediaAnswer toMediaAnswer(Object job) {
        MediaAnswer mediaAnswer = null;
        try {
            if (job instanceof MediaAnswer) {
                mediaAnswer = (MediaAnswer) job;
            } else {
                mediaAnswer = ApplicationFile.getInstance().getObjectMapper().convertValue(job, MediaAnswer.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mediaAnswer;
    }

    /**
     * Resolves the label shown for a sender, in this order: localized "you" when the user id or
     * the phone matches the logged-in user, then a non-empty name, then a non-empty phone, then
     * localized "unknown". For example, a sender from another user with an empty name but a phone
     * set gets the phone. Without an application context, or on any exception, the result is the
     * empty string.
     */
    public static String getSenderDisplayName(UUID fromUserId, String senderPhone, String senderName) {
        String senderDisplayName = "";
        try {
            Context wrappedContext = ApplicationFile.getInstance().getWrappedAppContext();
            if (wrappedContext == null) {
                return senderDisplayName;
            }
            if (fromUserId != null && fromUserId.equals(ApplicationFile.getInstance().getPreferences().getLoggedInUserId())) {
                senderDisplayName = wrappedContext.getString(R.string.you);
            } else if (senderPhone != null && senderPhone.equals(ApplicationFile.getInstance().getPreferences().getLoggedInUserPhone())) {
                senderDisplayName = wrappedContext.getString(R.string.you);
            } else if (Checks.isNotEmpty(senderName)) {
                senderDisplayName = senderName;
            } else if (Checks.isNotEmpty(senderPhone)) {
                senderDisplayName = senderPhone;
            } else {
                // Both branches give the same "unknown" text, so every combination of null and
                // empty values ends here with the same label.
                if (fromUserId == null && senderPhone == null && senderName == null) {
                    senderDisplayName = wrappedContext.getString(R.string.unknown);
                } else {
                    senderDisplayName = wrappedContext.getString(R.string.unknown);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return senderDisplayName;
    }

    /**
     * Same order of rules as getSenderDisplayName, but resolved with the given context; a null
     * context returns the empty string before preferences are read.
     */
    public static String getSenderDisplayNameWithContext(UUID fromUserId, String senderPhone, String senderName, Context context) {
        String senderDisplayName = "";
        if (context == null) {
            return senderDisplayName;
        }
        try {

            if (fromUserId != null && fromUserId.equals(ApplicationFile.getInstance().getPreferences().getLoggedInUserId())) {
                senderDisplayName = context.getString(R.string.you);
            } else if (senderPhone != null && senderPhone.equals(ApplicationFile.getInstance().getPreferences().getLoggedInUserPhone())) {
                senderDisplayName = context.getString(R.string.you);
            } else if (Checks.isNotEmpty(senderName)) {
                senderDisplayName = senderName;
            } else if (Checks.isNotEmpty(senderPhone)) {
                senderDisplayName = senderPhone;
            } else {
                if (fromUserId == null && senderPhone == null && senderName == null) {
                    senderDisplayName = context.getString(R.string.unknown);
                } else {
                    senderDisplayName = context.getString(R.string.unknown);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return senderDisplayName;
    }

    /**
     * Handles a server response map that holds "formAnswer", "groupChat" and optionally
     * "comments". The remote answer and remote chat are merged into the local pair through
     * processFormResponse, after the local chat is marked SENT. The comments are then stored
     * against the remote chat id. Errors in processFormResponse are printed and the method carries
     * on, so comments are still stored and the remote chat is returned.
     */
    public static ModelChat handleAssigneeResponse(SPResult result, ModelChat modelChatLocal) {
        HashMap response = (HashMap) result.getResponse();
        ModelFormAnswer modelFormAnswerRemote = ApplicationFile.getInstance().getObjectMapper()
                .convertValue(response.get("formAnswer"), ModelFormAnswer.class);
        // The local answer is stored under the local chat's id, so this lookup must run before
        // processFormResponse replaces that id with the server's.
        ModelFormAnswer modelFormAnswerLocal = AppContainer.componentHolder
                .getDatabase().getFormAnswerRepository()
                .findByAnswerId(modelChatLocal.getChatId());
        ModelChat modelChatRemote = ApplicationFile.getInstance().getObjectMapper()
                .convertValue(response.get("groupChat"), ModelChat.class);
        modelChatLocal.setStatus("SENT");
        try {
            Logger.log("SendChatJob", "lock processFormResponse called by ChatUtilities handle Assignee");
            processFormResponse(modelChatRemote, modelChatLocal, modelFormAnswerLocal, modelFormAnswerRemote, false);
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (response.get("comments") != null) {
            Log.e("comments!=null", "comments!=null");
            List comments = (List) ApplicationFile.getInstance().getObjectMapper()
                    .convertValue(response.get("comments"),
                            ApplicationFile.getInstance().getObjectMapper().getTypeFactory()
                                    .constructCollectionType(List.class, ModelComment.class));
            if (Checks.hasItems(comments)) {
                for (int i = 0; i < comments.size(); i++) {
                    ModelComment comment = (ModelComment) comments.get(i);
                    comment.setStatus("SENT");
                    comment.setChatId(modelChatRemote.getChatId());
                    // The second argument is true for every comment except the last: with three
                    // comments the calls pass true, true, false.
                    ModelComment.upsert(comment, i != comments.size() - 1, true);
                }
            }
        }
        return modelChatRemote;
    }

    /**
     * Finalizes a chat the server confirms as sent. When no local chat is passed, it is looked up
     * by the remote hash, and when none is stored the remote chat itself is used. The chat is
     * marked SENT, takes the remote archived flag and poll id, and is saved.
     */
    public static synchronized void processSentChat(Bundle data, ModelChat modelChatLocal, ModelChat modelChatRemote) {
        ModelChat modelChatNew = null;
        if (Checks.isNull(modelChatLocal)) {
            try {
                modelChatLocal = AppContainer.componentHolder
                        .getDatabase().getChatDao()
                        .findByHash(modelChatRemote.getHash());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Falling back to the remote chat means a chat with no local record is still stored.
        modelChatNew = modelChatLocal;
        if (!Checks.isNotNull(modelChatNew)) {
            modelChatNew = modelChatRemote;
        }

        modelChatNew.setStatus("SENT");
        modelChatNew.setArchived(modelChatRemote.isArchived());
        if (modelChatNew.getPoll() != null && modelChatRemote.getPoll() != null) {
            modelChatNew.getPoll().setPollId(modelChatRemote.getPoll().getPollId());
        }

        // The save has to come first, because updateLastReceivedMessage queries the newest stored
        // chat and only updates the preview when it is this one.
        AppContainer
                .componentHolder
                .getDatabase()
                .getChatDao()
                .saveChat(modelChatNew);

        updateLastReceivedMessage(modelChatNew);

        // Runs after the preview update; only chats from other users that are still unseen reach
        // NotificationHelper.
        markUnseenChatAsSeen(modelChatNew);

    }

    /**
     * Stores an incoming group chat. A local copy matched by hash has its old row deleted and is
     * reused with the server chat id. A chat with no local copy is prepared for notification when
     * showNotifications is set: it gets a display-formatted phone, the device time and an unseen
     * flag, and for broadcasts a status job is queued. It then decides on media auto-download and
     * notification, and finally fills an empty group preview.
     */
    public static synchronized void processReceivedChat(Bundle data, ModelChat modelChatLocal, ModelChat modelChatRemote, boolean showNotifications) {
        ModelChat modelChatNew = null;
        if (Checks.isNull(modelChatLocal)) {
            try {
                modelChatLocal = AppContainer.componentHolder
                        .getDatabase().getChatDao()
                        .findByHash(modelChatRemote.getHash());
            } catch (IllegalArgumentException ex) {
                Log.d("ModelChat", ex.getLocalizedMessage());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (Checks.isNotNull(modelChatLocal)) {
            // The row is deleted because the chat is saved again below under the server chat id;
            // keeping it would leave a second row under the old id.
            modelChatLocal.delete();
            modelChatNew = modelChatLocal;
        } else {
            if (showNotifications) {

                Preferences preferences = ApplicationFile.getInstance().getPreferences();
                // The local timestamp is the device's receive time, not a server value.
                Long localTimestamp = System.currentTimeMillis();
                String senderPhone = AppUtils.formatPhoneForDisplay(
                        modelChatRemote.getSenderPhone());
                if (senderPhone != null) {
                    modelChatRemote.setSenderPhone(senderPhone);
                }
                modelChatRemote.setLocalTimestamp(localTimestamp);

                // The chat must have a group id here. chatScreenNotOpen starts true whenever
                // NotificationFilter does not match the chat's group.
                boolean chatScreenNotOpen = Checks.not(
                        NotificationFilter.getInstance().matchesGroup(modelChatRemote.getGroupId().toString(), null));
                ModelGroup modelGroup = AppContainer.componentHolder.getDatabase().getGroupRepository().findGroup(modelChatRemote.getGroupId());
                // This call overwrites the shared display statics with this group's settings
                // before the next lines read them.
                ChatUtilities.loadGroupDisplayConfiguration(modelGroup);

                // When chat and form are shown separately, chatScreenNotOpen stays true only if
                // "is a form" equals getSeparateFlag. For example, with enabled true, a "Form"
                // chat gives true == true and keeps the value, while a text chat gives false ==
                // true and clears it.
                if (ChatUtilities.getShowChatAndFormSeparately()) {
                    if (chatScreenNotOpen &&
                            (modelChatRemote.getType().equalsIgnoreCase("Form") ==
                                    ChatUtilities.getSeparateFlag())) {
                        chatScreenNotOpen = true;
                    } else {
                        chatScreenNotOpen = false;
                    }
                }
                // Unseen is set when chatScreenNotOpen is false and the chat was not sent by the
                // logged-in user.
                if (!chatScreenNotOpen &&
                        Checks.not(
                                ChatSearchUtils.isChatSentBy(modelChatRemote, preferences.getLoggedInUserId()))) {
                    modelChatRemote.setUnseen(true);
                }

                if (modelChatRemote.getMode() != null &&
                        modelChatRemote.getMode().equals("BROADCAST") &&
                        !modelChatRemote.fromSelf()) {
                    if (chatScreenNotOpen) {
                        // Broadcast chats from other users report a status back to the server:
                        // "SEEN" when chatScreenNotOpen is true, "DELIVERED" otherwise. Params(5)
                        // sets the job's priority in the job queue.
                        ApplicationFile.getInstance().getPrimaryJobQueue().addJobInBackground(new ChatStatusJob(
                                new Params(5),
                                modelChatRemote.getChatId(),
                                modelChatRemote.getGroupId(),
                                "SEEN"
                        ));
                    } else {
                        ApplicationFile.getInstance().getPrimaryJobQueue().addJobInBackground(new ChatStatusJob(
                                new Params(5),
                                modelChatRemote.getChatId(),
                                modelChatRemote.getGroupId(),
                                "DELIVERED"
                        ));
                    }
                }
            }
            modelChatNew = modelChatRemote;
        }
        // The server chat id always wins, so a reused local chat is written under the server's id
        // after its old row was removed.
        modelChatNew.setChatId(modelChatRemote.getChatId());
        modelChatNew.setStatus("SENT");
        if (modelChatNew.getPoll() != null && modelChatRemote.getPoll() != null) {
            modelChatNew.getPoll().setPollId(modelChatRemote.getPoll().getPollId());
        }
        AppContainer
                .componentHolder
                .getDatabase()
                .getChatDao()
                .saveChat(modelChatNew);
        // Auto-download needs storage permission and at least one of the wifi or mobile-data
        // preferences. Its first media item must also be present and not external. Every path ends
        // in handleGroupChatMessage, with its last argument true when the sender is not the
        // logged-in user, except image chats whose media is downloaded here. fromUserId must be
        // non-null for that comparison.
        if (PermissionUtils.hasStoragePermission() && ApplicationFile.getInstance().getPreferences() != null) {
            if (ApplicationFile.getInstance().getPreferences().getMediaAutoDownloadUsingWifi() ||
                    ApplicationFile.getInstance().getPreferences().getMediaAutoDownloadUsingMobileData()) {
                if (Checks.hasItems(modelChatNew.getMedia()) &&
                        Checks.isNotNull(modelChatNew.getMedia()) &&
                        Checks.isNotNull(modelChatNew.getMedia().get(0)) &&
                        Checks.not(modelChatNew.getMedia().get(0).isExternalMedia())) {
                    // Text and link chats carry no downloadable media; flagging the item as coming
                    // from a notification lets the download path tell it apart from a user-started
                    // download.
                    if (Checks.stringsDiffer(modelChatNew.getType(), "TEXT") &&
                            Checks.stringsDiffer(modelChatNew.getType(), "LINK")) {
                        modelChatNew.getMedia().get(0).setFromNotification(true);
                        MediaProgressManager.downloadMedia(modelChatNew, modelChatNew.getMedia().get(0));
                    }
                    if (Checks.stringsDiffer(modelChatNew.getType(), "IMAGE")) {
                        NotificationHelper.handleGroupChatMessage(data, modelChatNew, !modelChatNew.getFromUserId().equals(ApplicationFile.getInstance().getPreferences().getLoggedInUserId()));
                    }
                } else {
                    NotificationHelper.handleGroupChatMessage(data, modelChatNew, !modelChatNew.getFromUserId().equals(ApplicationFile.getInstance().getPreferences().getLoggedInUserId()));
                }
            } else {
                NotificationHelper.handleGroupChatMessage(data, modelChatNew, !modelChatNew.getFromUserId().equals(ApplicationFile.getInstance().getPreferences().getLoggedInUserId()));
            }
        } else {
            NotificationHelper.handleGroupChatMessage(data, modelChatNew, !modelChatNew.getFromUserId().equals(ApplicationFile.getInstance().getPreferences().getLoggedInUserId()));
        }
        // The group is looked up again by the chat's group id; the preview only changes if it is
        // still empty, per updateGroupLastMessage.
        ModelGroup modelGroup = AppContainer.componentHolder.getDatabase().getGroupRepository().findGroup(modelChatNew.getGroupId());
        if (Checks.isNotNull(modelGroup)) {
            updateGroupLastMessage(modelChatNew, modelGroup);
        }
    }

    /**
     * Outside the separate display mode this is always TRUE; inside it, it is the enabled switch.
     */
    public static Boolean getSeparateFlag() {
        return getShowChatAndFormSeparately() ? enabled : Boolean.TRUE;
    }

    /**
     * Prepares a form action chat and sends it. When both the action and its value are given, the
     * value is filled with the answer map, the action type and the action value, and both are
     * attached to the chat. The answer takes the chat's hash, and the chat is marked QUEUED with
     * the current time. The answer is saved only when hash is non-null. The chat is always saved,
     * then enqueued with hash as its job id.
     */
    public static void queueFormAction(ModelChat modelChat, ModelFormAnswer modelFormAnswer, Action action, ActionValue actionValue, String hash) {
        if (action != null && actionValue != null) {
            actionValue.setAnswer(modelFormAnswer.getAnswer());
            actionValue.setActionType(action.getActionType());
            actionValue.setValue(action.getValue());
            modelChat.setActionValue(actionValue);
            modelChat.setAction(action);
        }
        modelFormAnswer.setHash(modelChat.getHash());
        modelChat.setStatus("QUEUED");
        modelChat.setLocalTimestamp(System.currentTimeMillis());
        if (Checks.isNotNull(hash)) {
            AppContainer
                    .componentHolder
                    .getDatabase()
                    .getFormAnswerRepository()
                    .save(modelFormAnswer);
        }
        AppContainer
                .componentHolder
                .getDatabase()
                .getChatDao()
                .saveChat(modelChat);
        ChatUtilities.enqueueChat(modelChat, false, hash);
    }

    /**
     * Merges a server form reply into the local chat and answer pair, under the shared lock. The
     * new chat's text must be a JSON form-answer summary; a parse failure throws IOException to
     * the caller. Server fields overwrite local ones, and the local chat takes the server chat id.
     * Rows under an outdated id are deleted before the pair is saved again. Afterwards the parent
     * answer's child list, the group preview, listeners and the chat notification are updated.
     * modelChatLocal, modelFormAnswerLocal and modelFormAnswerRemote must be non-null.
     */
    public static void processFormResponse(ModelChat newModelChat, ModelChat modelChatLocal, ModelFormAnswer modelFormAnswerLocal, ModelFormAnswer modelFormAnswerRemote, boolean isAutoAction) throws SQLException, IOException {
        Log.e("SendChatJob", "processFormResponse called");
        synchronized (ChatUtilities.lock) {
            Log.e("SendChatJob", "processFormResponse started");

            Log.e("SendChatJob", "processFormResponse chatid " + modelChatLocal.getChatId().toString() + " newChatId " + newModelChat.getChatId().toString());
            Log.e("SendChatJob", "processFormResponse oldHash " + modelChatLocal.getHash() + " newHash " + modelFormAnswerRemote.getHash());

            ModelFormAnswerSummary modelFormAnswerSummary = ApplicationFile.getInstance().getObjectMapper().readValue(newModelChat.getText(), ModelFormAnswerSummary.class);
            ModelGroup modelGroup = AppContainer.componentHolder
                    .getDatabase().getGroupRepository().findGroup(newModelChat.getGroupId());


            /**
             * Update the latest action buttons from the server
             */
            newModelChat.setActions(modelFormAnswerRemote.getActionButtons());
            modelFormAnswerLocal.setActionButtons(modelFormAnswerRemote.getActionButtons());

            // Each of these fields is copied only when the server sent a value, so missing server
            // fields keep the local ones; a created timestamp of 0 counts as missing.
            if (modelFormAnswerRemote.getName() != null) {
                modelFormAnswerLocal.setName(modelFormAnswerRemote.getName());
            }

            if (modelFormAnswerRemote.getCreatedOnTimeStamp() != 0) {
                modelFormAnswerLocal.setCreatedOnTimeStamp(modelFormAnswerRemote.getCreatedOnTimeStamp());
            }

            if (modelFormAnswerRemote.getCreatedByName() != null) {
                modelFormAnswerLocal.setCreatedByName(modelFormAnswerRemote.getCreatedByName());
            }

            if (modelFormAnswerRemote.getPriority() != null) {
                modelFormAnswerLocal.setPriority(modelFormAnswerRemote.getPriority());
            }

            if (modelFormAnswerRemote.getStatus() != null) {
                modelFormAnswerLocal.setStatus(modelFormAnswerRemote.getStatus());
            }

            if (modelFormAnswerRemote.getPaymentStatus() != null) {
                modelFormAnswerLocal.setPaymentStatus(modelFormAnswerRemote.getPaymentStatus());
            }

            Log.e("modelChatLocal != null", "modelChatLocal != null");

            // The local summary is parsed before the text is replaced, because its first media
            // field still holds the on-device uri and upload progress.
            ModelFormAnswerSummary localSummary = null;
            try {
                localSummary = ApplicationFile.getInstance().getObjectMapper().readValue(modelChatLocal.getText(), ModelFormAnswerSummary.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
            /**
             * Keep the local uri and progress of the first media field from the local summary
             * **/
            modelChatLocal.setText(newModelChat.getText());
            // For a summary that starts with a multimedia field, the server value keeps the local
            // uri and progress and is serialized back into the chat text. Any failure here is
            // printed and leaves the plain server text in place.
            if (modelFormAnswerSummary.getFirstFieldType() != null && modelFormAnswerSummary.getFirstFieldType().equals("multimedia")) {
                try {
                    MediaAnswer ans = ApplicationFile.getInstance().getObjectMapper().convertValue(modelFormAnswerSummary.getFirstFieldValue(), MediaAnswer.class);
                    MediaAnswer ans2 = ApplicationFile.getInstance().getObjectMapper().convertValue(localSummary.getFirstFieldValue(), MediaAnswer.class);
                    ans.setLocalUri(ans2.getLocalUri());
                    ans.setProgress(ans2.getProgress());

                    modelFormAnswerSummary.setFirstFieldValue(ans);
                    String newText = null;
                    try {
                        newText = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(modelFormAnswerSummary);
                    } catch (JsonProcessingException e) {
                        e.printStackTrace();
                    }
                    modelChatLocal.setText(newText);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            modelChatLocal.setStatus("SENT");
            modelChatLocal.setRecipients(newModelChat.getRecipients());
            /**
             * Load the updated action buttons from the remote answer
             */
            modelChatLocal.setActions(modelFormAnswerRemote.getActionButtons());
            modelFormAnswerLocal.setActionButtons(modelFormAnswerRemote.getActionButtons());
            // The lookup uses the server chat id; a stored row under that id tells whether the
            // server copy already exists locally.
            ModelChat modelChatRemote = AppContainer
                    .componentHolder
                    .getDatabase()
                    .getChatDao()
                    .findByChatId(newModelChat.getChatId());
            /**
             * If the new chat is not stored locally, or is stored under another chat id,
             * delete the local chat and answer so that no duplicates remain
             */
            if (modelChatRemote == null) {
                // The local object is still saved again further down under the server id, so this
                // delete removes only the row under the local id.
                deleteLocalChatAndAnswer(modelChatLocal, modelFormAnswerLocal);
            } else if (Checks.not(Checks.uuidsEqual(modelChatLocal.getChatId(), modelChatRemote.getChatId()))) {
                // The local hash is carried over to the stored server chat and answer so later
                // hash lookups still find the pair.
                modelChatRemote.setHash(modelChatLocal.getHash());
                modelFormAnswerRemote.setHash(modelFormAnswerLocal.getHash());
                deleteLocalChatAndAnswer(modelChatLocal, modelFormAnswerLocal);
                modelChatLocal.setChatId(modelChatRemote.getChatId());
                //Use the remote answer from here on
                modelFormAnswerLocal = modelFormAnswerRemote;
            }
            // Runs on every path, so from here on the local chat always carries the server chat
            // id.
            modelChatLocal.setChatId(newModelChat.getChatId());
            if (Checks.isNotNull(modelFormAnswerRemote.getParentAnswerIdentifier())) {
                modelChatLocal.setParentFormAnswerId(modelFormAnswerRemote.getParentAnswerIdentifier().getFormAnswerId());
                modelFormAnswerLocal.setParentFormAnswerId(modelFormAnswerRemote.getParentAnswerIdentifier().getFormAnswerId());
            }
            modelFormAnswerLocal.setParentAnswerIdentifier(modelFormAnswerRemote.getParentAnswerIdentifier());
            modelFormAnswerLocal.setChildAnswerIdentifiers(modelFormAnswerRemote.getChildAnswerIdentifiers());
            // With pending actions, assignedToMe starts false and turns true if any action lists
            // the logged-in user, and the workflow reads "In Progress". Without actions the
            // workflow reads "Completed" and assignedToMe is not reset.
            if (Checks.hasItems(modelChatLocal.getActions())) {
                modelChatLocal.setAssignedToMe(Boolean.FALSE);
                newModelChat.setAssignedToMe(Boolean.FALSE);
                for (Action action : modelChatLocal.getActions()) {
                    if (action.getUserIds() != null &&
                            action.getUserIds().contains(ApplicationFile.getInstance().getPreferences().getLoggedInUserId())) {
                        modelChatLocal.setAssignedToMe(Boolean.TRUE);
                        newModelChat.setAssignedToMe(Boolean.TRUE);
                        break;
                    }
                }
                modelChatLocal.setWorkFlowStatus("In Progress");
                newModelChat.setWorkFlowStatus("In Progress");
            } else {
                modelChatLocal.setWorkFlowStatus("Completed");
                newModelChat.setWorkFlowStatus("Completed");
            }

            // Copy $task_status from the answer to both chats
            if (modelFormAnswerRemote.getAnswer() != null && modelFormAnswerRemote.getAnswer().get("$task_status") != null) {
                String subtaskStatus = (String) modelFormAnswerRemote.getAnswer().get("$task_status");
                if (Checks.isNotNull(subtaskStatus)) {
                    newModelChat.setTaskStatus(subtaskStatus);
                    modelChatLocal.setTaskStatus(subtaskStatus);
                }
            }
            // A task id is set on all three objects only when the server sends one; a null keeps
            // the existing values.
            UUID taskId = modelFormAnswerRemote.getTaskId();
            if (taskId != null) {
                modelChatLocal.setTaskId(taskId);
                modelFormAnswerLocal.setTaskId(taskId);
                newModelChat.setTaskId((taskId));
            }
            // Update payment status
            modelChatLocal.setPaymentStatus(modelFormAnswerRemote.getPaymentStatus());
            newModelChat.setPaymentStatus(modelFormAnswerRemote.getPaymentStatus());

            newModelChat.setCurrentAssignees(modelFormAnswerRemote.getCurrentAssignees());
            ArrayList<UUID> currentAssignees = modelFormAnswerRemote.getCurrentAssignees();
            modelFormAnswerLocal.setCurrentAssignees(currentAssignees);
            modelChatLocal.setCurrentAssignees(currentAssignees);
            // Being a current assignee can only turn assignedToMe on. For example, an empty action
            // list plus the user in currentAssignees ends with TRUE.
            if (Checks.hasItems(currentAssignees)) {
                for (int i = 0; i < currentAssignees.size(); i++) {
                    if (currentAssignees.get(i).equals(ApplicationFile.getInstance().getPreferences().getLoggedInUserId())) {
                        modelChatLocal.setAssignedToMe(Boolean.TRUE);
                        newModelChat.setAssignedToMe(Boolean.TRUE);
                        break;
                    }
                }
            }

            // The answer is re-keyed to the server answer id before it is saved, so the save and
            // updateChildAnswerIdentifier both use the new id.
            modelFormAnswerLocal.setAnswerId(modelFormAnswerRemote.getAnswerId());
            modelFormAnswerLocal.setCreatedBy(modelFormAnswerRemote.getCreatedBy());
            modelFormAnswerLocal.setDisableDelete(modelFormAnswerRemote.isDisableDelete());

            // Each linked summary's chat, when stored, is flagged as linked and saved with the
            // same auto-action flag as this response.
            if (modelFormAnswerSummary.getLinkedFormAnswerSummaries() != null) {
                Log.e("LinkedSummariesnotnull", "LinkedSummariesnotnull");
                for (ModelFormAnswerSummary mfas : modelFormAnswerSummary.getLinkedFormAnswerSummaries()) {
                    ModelChat modelChatLinked = AppContainer.componentHolder.getDatabase().getChatDao().findByChatId(mfas.getAnswerId());
                    if (modelChatLinked != null) {
                        modelChatLinked.setLinked(true);

                        AppContainer.componentHolder.getDatabase().getChatDao().saveChat(modelChatLinked, isAutoAction);
                    }
                }
            }

            // The answer map from the server replaces the local one wholesale before the save.
            if (Checks.isNotNull(modelFormAnswerLocal)) {
                modelFormAnswerLocal.setAnswer((LinkedHashMap<String, Object>) modelFormAnswerRemote.getAnswer());
                AppContainer
                        .componentHolder
                        .getDatabase()
                        .getFormAnswerRepository()
                        .save(modelFormAnswerLocal);
            }
            AppContainer
                    .componentHolder
                    .getDatabase()
                    .getChatDao()
                    .saveChat(modelChatLocal, isAutoAction);

            if (Checks.isNotNull(modelFormAnswerLocal)) {
                // The parent's child entry is matched on the already re-keyed answer id and
                // pointed to the server chat id.
                updateChildAnswerIdentifier(modelFormAnswerLocal, modelFormAnswerLocal.getAnswerId(), modelChatLocal.getChatId());
            }

            // Fills the preview only when the group has none yet; modelGroup may be null, in which
            // case nothing happens.
            updateGroupLastMessage(modelChatLocal, modelGroup);
            postChatEvent(modelChatLocal);
            cancelChatNotification(modelChatLocal);
            Log.e("SendChatJob", "processFormResponse completed");
        }
    }

    /**
     * Entry point for form chats received from the server. It finds the local chat and answer,
     * falls back to the remote objects when none are stored, and hands both to
     * processFormResponse. modelChatRemote must be non-null, because its hash is read outside the
     * first check. SQL and IO errors are printed and swallowed.
     */
    public static void handleFormResponse(ModelChat modelChatRemote, ModelFormAnswer modelFormAnswerRemote, boolean isAutoAction) {
        if (Checks.isNotNull(modelChatRemote)) {
            if (CollectionUtils.isNotEmpty(modelFormAnswerRemote.getActionButtons())) {
                modelChatRemote.setActions(modelFormAnswerRemote.getActionButtons());
            }
        }

        try {
            ModelChat modelChatLocal = null;
            ModelFormAnswer modelFormAnswerLocal = null;
            UUID hashUuid = null;
            String hash = modelChatRemote.getHash();
            // A hash that parses as a UUID is treated as the local chat and answer id; any other
            // hash, e.g. an empty or non-UUID string, falls back to lookup by the remote chat id.
            if (Checks.isNotEmpty(hash)) {
                try {
                    hashUuid = UUID.fromString(hash);
                } catch (IllegalArgumentException ilex) {
                    // Hash is not a UUID
                }
            }
            if (hashUuid == null) {
                modelChatLocal = AppContainer.componentHolder.getDatabase().getChatDao().findByChatId(modelChatRemote.getChatId());
                if (Checks.isNotNull(modelChatLocal)) {
                    modelFormAnswerLocal = AppContainer.componentHolder
                            .getDatabase().getFormAnswerRepository()
                            .findByAnswerId(modelChatLocal.getChatId());
                }
            } else {
                modelChatLocal = AppContainer.componentHolder.getDatabase().getChatDao().findByChatId(hashUuid);
                modelFormAnswerLocal = AppContainer.componentHolder
                        .getDatabase().getFormAnswerRepository()
                        .findByAnswerId(hashUuid);
            }
            if (modelChatLocal != null) {
                modelChatLocal.setStatus("SENT");
            }
            if (modelChatRemote.getSenderPhone() != null) {
                String senderPhone = AppUtils.formatPhoneForDisplay(modelChatRemote.getSenderPhone());
                if (senderPhone != null) {
                    modelChatRemote.setSenderPhone(senderPhone);
                }
            }
            if (modelChatLocal == null) {
                modelChatLocal = modelChatRemote;
            }
            // A stored answer keeps its local fields and takes only the server action buttons
            // here; the rest is merged in processFormResponse.
            if (modelFormAnswerLocal == null) {
                modelFormAnswerLocal = modelFormAnswerRemote;
            } else {
                modelFormAnswerLocal.setActionButtons(modelFormAnswerRemote.getActionButtons());
            }
            modelFormAnswerLocal.setAnswer((LinkedHashMap<String, Object>) modelFormAnswerRemote.getAnswer());
            // Same unseen rule as processReceivedChat, without the separate chat-and-form
            // adjustment; the chat needs a group id.
            boolean chatScreenNotOpen = Checks.not(
                    NotificationFilter.getInstance().matchesGroup(modelChatRemote.getGroupId().toString(), null));
            if (!chatScreenNotOpen &&
                    Checks.not(
                            ChatSearchUtils.isChatSentBy(modelChatRemote, ApplicationFile.getInstance().getPreferences().getLoggedInUserId()))) {
                modelChatRemote.setUnseen(true);
            }
            Logger.log("SendChatJob", "lock processFormResponse called by ChatUtilities 2");
            processFormResponse(modelChatRemote, modelChatLocal, modelFormAnswerLocal, modelFormAnswerRemote, isAutoAction);
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a chat with no job id; reSendChat is passed straight to SendChatJob.
     */
    public synchronized static void sendChat(ModelChat modelChatLocal, boolean reSendChat) {
        enqueueChat(modelChatLocal, reSendChat, null);
    }

    /**
     * Queues a chat for sending. Any notification for the chat id is cancelled first, using the
     * same hash derivation as cancelChatNotification. Media chats whose first item is local are
     * marked QUEUED along with that item. Form chats get their media counts, and
     * NotificationHelper is told about the chat before SendChatJob starts. The chat id must be
     * non-null.
     */
    public synchronized static void enqueueChat(
            ModelChat modelChatLocal,
            boolean reSendChat,
            String jobId
    ) {
        if (Checks.isNotEmpty(modelChatLocal.getChatId().toString())) {
            int notificationId = AppUtils.sha256Hash(modelChatLocal.getChatId().toString()).intValue();

            // A derived id of 0 is skipped and no cancel is attempted.
            if (notificationId != 0)
                NotificationHelper.cancelNotification(notificationId);
        }

        if (modelChatLocal.isMediaTypeChat() &&
                Checks.hasItems(modelChatLocal.getMedia()) &&
                Checks.isNotNull(modelChatLocal.getMedia()) &&
                Checks.isNotNull(modelChatLocal.getMedia().get(0)) &&
                Checks.not(modelChatLocal.getMedia().get(0).isExternalMedia()) &&
                (Checks.stringsDiffer(modelChatLocal.getType(), "TEXT") ||
                        Checks.stringsDiffer(modelChatLocal.getType(), "LINK"))) {
            modelChatLocal.getMedia().get(0).setQueued(Boolean.TRUE);
            modelChatLocal.setStatus("QUEUED");
        }
        // The type must be non-null and exactly "FORM" in upper case; other spellings skip the
        // media counts.
        if (modelChatLocal.getType().equals("FORM")) {
            ChatUtilities.updateFormMediaCounts(modelChatLocal);
        }
        // Notification errors are printed so that a display failure never stops the send job from
        // starting.
        try {
            if (Checks.isNotNull(modelChatLocal.getGroupId())) {
                NotificationHelper.handleGroupChatMessage(null, modelChatLocal, false);
            } else {
                NotificationHelper.handleContactMessage(null, modelChatLocal, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        SendChatJob.startSendChatJob(modelChatLocal, reSendChat, jobId);
    }

    /**
     * Publishes a chat-send analytics event through the given hub, adding only the chat fields
     * that are non-null. A null chat still publishes the event, with whatever parameters the empty
     * builder returns.
     */
    public static void trackChatSendEvent(ModelChat chat, Preferences preferences, EventHub eventHub) {
        EventProperty.EventPropertyBuilder eventPropertyBuilder = new EventProperty.EventPropertyBuilder();
        if (Checks.isNotNull(chat)) {
            if (Checks.isNotNull(chat.getChatId())) {
                eventPropertyBuilder.setId(chat.getChatId().toString());
            }
            if (Checks.isNotNull(chat.getHash())) {
                eventPropertyBuilder.setHashId(chat.getHash());
            }
            if (Checks.isNotNull(chat.getFromUserId())) {
                eventPropertyBuilder.setFromUserId(chat.getFromUserId().toString());
            }
            if (Checks.isNotNull(chat.getToUserId())) {
                eventPropertyBuilder.setToUserId(chat.getToUserId().toString());
            }
            if (Checks.isNotNull(chat.getSenderName())) {
                eventPropertyBuilder.setFromUserName(chat.getSenderName());
            }
            if (Checks.isNotNull(chat.getGroupId())) {
                eventPropertyBuilder.setToGroupId(chat.getGroupId().toString());
            }
            if (Checks.isNotNull(chat.getType())) {
                eventPropertyBuilder.setType(chat.getType());
            }
            if (Checks.isNotNull(chat.getMode())) {
                eventPropertyBuilder.setMode(chat.getMode());
            }
        }

        HashMap<String, Object> params = eventPropertyBuilder.getParams();

        AnalyticsEvent analyticsEvent = new AnalyticsEvent(Event.CHAT_SEND, params);
        eventHub.publishChat(analyticsEvent);
    }

    /**
     * Changes what getSeparateFlag returns while chat and form are shown separately.
     */
    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static Boolean getShowChatAndFormSeparately() {
        return showChatAndFormSeparately;
    }

    /**
     * Same value as getDefaultContentTypeInTimelineView.
     */
    public static String getDefaultContentType() {
        return getDefaultContentTypeInTimelineView();
    }

    public static String getDefaultContentTypeInTimelineView() {
        return defaultContentTypeInTimelineView;
    }

    /**
     * Wraps the chat in a ChatHolderFive on the shared event bus; processFormResponse calls it
     * after saving so listeners see the merged chat.
     */
    public static void postChatEvent(ModelChat chat) {
        EventBus.getInstance().post(new ChatHolderFive(chat));
    }
}
