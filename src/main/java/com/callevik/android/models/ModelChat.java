/*
 * Holds one chat message, both as a row in the ORMLite "chat" table and as a Jackson JSON object.
 * The static factories give each new message a fresh random UUID, used as both chatId and hash,
 * and stamp both timestamps with the current time. For form messages, the text field holds a
 * ModelFormAnswerSummary serialized to JSON. setUpFirstFields and updateModelChatForMediaAnswer
 * parse that JSON, change the summary's preview values and write it back, so text must keep that
 * shape for them to work. The status helpers test the status string, and setScreenId builds one
 * delimiter-joined string of screens.
 */
package com.callevik.android.models;

import app.form.FormFragment;

import android.content.Context;
import android.util.Log;

import app.util.Checks;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.callevik.android.FirstFieldObject;
import com.callevik.android.Jobs.FirstFieldConfigurationJob;
import com.callevik.android.R;
import com.callevik.android.types.Preferences;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.chat.ParentChat;
import com.callevik.android.ui.media.BaseMediaInterface;

import app.util3.AppUtils;
import app.util3.ChatUtilities;
import app.util3.CollectionUtils;

import logging.Logger;

import java.io.IOException;
import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.UUID;

import navigation.AppContainer;

/**
 * Rows go to the "chat" table. Because unknown JSON properties are ignored, extra keys in a
 * payload are dropped during parsing instead of failing it.
 */
@DatabaseTable(tableName = "chat")
@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelChat extends BaseModel implements Serializable, BaseMediaInterface {

  public static final String MODEL_CHAT_CLASS_NAME = "modelChat";
  /**
   * SCHEDULED is one of the three status values that isScheduleChat accepts; the other two are
   * written inline there.
   */
  public static final String SCHEDULED = "SCHEDULED";
  /**
   * Each of these strings equals the name of a persisted field declared below, and ORMLite names a
   * column after its field by default. Two names differ from their constant: ID is "chatId" and
   * ASSIGNED_TO_ME is "isAssignedToMe".
   */
  public static final String TYPE = "type";
  public static final String GROUP_ID = "groupId";
  public static final String HASH = "hash";
  public static final String JOB_ID = "jobId";
  public static final String UNSEEN = "unseen";
  public static final String TEXT = "text";
  public static final String STATUS = "status";
  public static final String PARENT_FORM_ANSWER_ID = "parentFormAnswerId";
  public static final String SERVER_TIME_STAMP = "serverTimestamp";
  public static final String LOCAL_TIME_STAMP = "localTimestamp";
  public static final String TO_USER_ID = "toUserId";
  public static final String FROM_USER_ID = "fromUserId";
  public static final String ARCHIVED = "archived";
  public static final String ID = "chatId";
  public static final String FORM_NAME = "formName";
  public static final String SCREEN_IDS = "screenIds";
  public static final String MEDIA_JOB_ID = "mediaJobId";
  public static final String MEDIA_UPLOAD_STATUS = "mediaUploadStatus";
  public static final String SHOW_DATE = "showDate";
  public static final String SENDER_PHONE = "senderPhone";
  public static final String ASSIGNED_TO_ME = "isAssignedToMe";
  public static final String TASK_ID = "taskId";
  public static final String TASK_STATUS = "taskStatus";
  public static final String WORK_FLOW_STATUS = "workFlowStatus";
  /**
   * Screen constant. Used for setting its value in a ModelChat object to mark it as a part of that
   * particular screen.
   */
  public static final String SCREENID_SEARCH = "SEARCH";
  /**
   * The screen constants are the values passed to setScreenId, which joins them into the single
   * screenIds column.
   */
  public static final String SCREENID_CASE = "CASE";
  public static final String SCREENID_GROUP = "GROUP";
  public static final String SCREENID_MY_ASSIGNED_TASKS = "MY_ASSIGNED_TASKS";
  public static final String SCREENID_MY_CREATED_TASKS = "MY_CREATED_TASKS";
  /**
   * setScreenId puts this separator between screen ids, so adding CASE and then GROUP stores
   * "CASE--GROUP".
   */
  public static final String SCREENIDS_DILIMITER = "--";
  public static final int FORM_RETRY_COUNT = 1;

  /**
   * The database unique ID for this entry.
   */
  @DatabaseField(id = true)
  private UUID chatId;

  /**
   * SERIALIZABLE fields are stored as Java-serialized bytes, so Action and every type stored this
   * way below must implement Serializable.
   */
  @DatabaseField(dataType = DataType.SERIALIZABLE)
  private Action action;
  @DatabaseField(dataType = DataType.SERIALIZABLE)
  private ArrayList<Action> actions;

  @DatabaseField(dataType = DataType.SERIALIZABLE)
  private ActionValue actionValue;

  /**
   * A new message starts as seen unless a caller or a database load sets this flag.
   */
  @DatabaseField
  private boolean unseen = false;

  /**
   * Reads allCommentsSent, which defaults to true on a newly built object.
   */
  public boolean isAllCommentsSent() {
    return allCommentsSent;
  }

  public void setAllCommentsSent(boolean allCommentsSent) {
    this.allCommentsSent = allCommentsSent;
  }

  /**
   * The field initializer makes this true for any instance that is not loaded from a row with a
   * different value.
   */
  @DatabaseField
  boolean allCommentsSent = true;
  /* SHOW DATE */
  @DatabaseField
  private Boolean showDate;
  @DatabaseField
  private boolean linked;
  @DatabaseField
  private boolean archived;
  /**
   * May be null in storage; getHash then returns a new random string on each call rather than
   * null.
   */
  @DatabaseField
  private String hash;
  @DatabaseField
  private String type;
  /**
   * Stored as serialized bytes, separate from the plain text column.
   */
  @DatabaseField(dataType = DataType.SERIALIZABLE)
  private NotificationChatTemplate formattedText;
  /**
   * Holds plain message text, or, for form messages, the JSON of a ModelFormAnswerSummary that the
   * summary methods parse and rewrite.
   */
  @DatabaseField
  private String text;
  @DatabaseField
  private String formName;
  @DatabaseField
  private String status;
  /**
   * Has no DatabaseField, so ORMLite never stores it; the form factories attach it in memory.
   */
  public ModelForm modelForm;
  /**
   * JSON calls this "timestamp" while the column keeps the field name serverTimestamp.
   */
  @JsonProperty(value = "timestamp")
  @DatabaseField
  private Long serverTimestamp;
  @DatabaseField
  private Long localTimestamp;
  @DatabaseField
  private UUID toUserId;
  @JsonProperty(value = "groupId")
  @DatabaseField
  private UUID groupId;
  /**
   * Media items for the message; getMediaAnswer exposes only the first one.
   */
  @DatabaseField(dataType = DataType.SERIALIZABLE)
  private ArrayList<MediaAnswer> media;
  @DatabaseField
  private UUID fromUserId;
  @DatabaseField
  private String senderPhone;
  @DatabaseField
  private String senderName;
  /**
   * Has no DatabaseField, so it lives only in memory.
   */
  private String modifiedChatSenderName;
  @DatabaseField
  private String jobId;
  @DatabaseField
  private String mediaJobId;
  @DatabaseField
  private String mediaUploadStatus;
  /**
   * Stores the id of a parent form answer as its own column, next to the serialized parentChat
   * object.
   */
  @DatabaseField
  private UUID parentFormAnswerId;
  @DatabaseField
  private String formSubmissionErrorMessage; // If Set, it contain error for form submission.
  /**
   * Searched in order by fetchVersionIdAndAnswerModelForVersionId.
   */
  @DatabaseField(dataType = DataType.SERIALIZABLE)
  private ArrayList<VersionIdAndAnswerModel> versionIdAndTitleModelList;
  /* Used for storing all the screens under which a chat should appear */
  @DatabaseField
  private String screenIds;

  @DatabaseField
  private int retriedCount;

  @DatabaseField
  private int totalRetryCount;

  @DatabaseField
  private int totalMediaCount;

  @DatabaseField
  private int uploadedMediaCount;

  @DatabaseField
  private String workFlowStatus;

  @DatabaseField
  private UUID taskId;
  /**
   * companyId and comments have no DatabaseField, so they are not stored in the chat row.
   */
  private String companyId;
  public HashSet<ModelComment> comments;

  /**
   * Nullable in storage; the private getRetry reads null as false.
   */
  @DatabaseField
  private Boolean retry;

  @DatabaseField
  private String taskStatus;

  public ModelPoll getPoll() {
    return poll;
  }

  public void setPoll(ModelPoll poll) {
    this.poll = poll;
  }

  @DatabaseField(dataType = DataType.SERIALIZABLE)
  private ModelPoll poll;
  @DatabaseField
  private Boolean saveAsDraft;

  /**
   * Compares mode with "BROADCAST" ignoring case; a null mode yields false because
   * equalsIgnoreCase(null) is false.
   */
  public boolean isInBroadCastMode() {
    return "BROADCAST".equalsIgnoreCase(getMode());
  }

  /**
   * The form factories set this to "TOPIC".
   */
  @DatabaseField
  private String mode;// this will be Topic or Broadcast mode
  /**
   * Package-private and not persisted.
   */
  ArrayList<String> selectedFieldDescription;

  /**
   * A raw HashMap stored as serialized bytes; its getter and setter are private.
   */
  @DatabaseField(dataType = DataType.SERIALIZABLE)
  private HashMap deltaAnswer;

  @DatabaseField
  private String paymentStatus;

  /**
   * Starts as an empty map instead of null, so a fresh instance returns a usable map from
   * getSyncedLogAnswer.
   */
  @DatabaseField(dataType = DataType.SERIALIZABLE)
  HashMap<String, Object> syncedLogAnswer = new HashMap<>();

  @DatabaseField(dataType = DataType.SERIALIZABLE)
  private ArrayList<AssigneePojo> selectedAssigneeList;

  @DatabaseField(dataType = DataType.SERIALIZABLE)
  private ArrayList<ArrayList<ModelFormAnswerSummary>> summaries;

  /**
   * When this is present and carries media info, updateModelChatForMediaAnswer writes new media
   * into it instead of into the media list.
   */
  @DatabaseField(dataType = DataType.SERIALIZABLE)
  private ParentChat parentChat;// parent chat if present

  /**
   * Unboxing a null Boolean would throw, so null is mapped to false here.
   */
  public Boolean getShowDate() {
    return showDate == null ? false : showDate;
  }

  public void setShowDate(Boolean showDate) {
    this.showDate = showDate;
  }

  @DatabaseField(dataType = DataType.SERIALIZABLE)
  private ArrayList<UUID> recipients;

  /**
   * The annotation on the getter gives the JSON key "isAssignedToMe". The return value stays a
   * nullable Boolean.
   */
  @JsonProperty(value = "isAssignedToMe")
  public Boolean getAssignedToMe() {
    return isAssignedToMe;
  }

  public void setAssignedToMe(Boolean assignedToMe) {
    isAssignedToMe = assignedToMe;
  }

  @DatabaseField
  private Boolean isAssignedToMe;

  @DatabaseField
  private String latestComment;

  // stores user ids which are the currently assigned to current chat object/task
  @DatabaseField(dataType = DataType.SERIALIZABLE)
  private ArrayList<UUID> currentAssignees;

  @DatabaseField
  private int commentCount;

  /**
   * Not persisted; read through showHighlight, not through an is or get method.
   */
  private boolean highlight = false; // will be used in case where we need to highlight the item.


  /**
   * Maps a null flag to false.
   */
  public Boolean getPossibleDuplicate() {
    return possibleDuplicate == null ? false : possibleDuplicate;
  }

  public void setPossibleDuplicate(Boolean possibleDuplicate) {
    this.possibleDuplicate = possibleDuplicate;
  }

  /**
   * Not persisted, so it resets to null on every database load.
   */
  private Boolean possibleDuplicate;


  public ModelFormAnswer getModelFormAnswer() {
    return modelFormAnswer;
  }

  public void setModelFormAnswer(ModelFormAnswer modelFormAnswer) {
    this.modelFormAnswer = modelFormAnswer;
  }

  public ArrayList<MediaAnswer> getMedia() {
    return media;
  }

  public void setMedia(ArrayList<MediaAnswer> media) {
    this.media = media;
  }

  /**
   * JSON key "formAnswer". The field has no DatabaseField, so the answer is kept outside the chat
   * row.
   */
  @JsonProperty(value = "formAnswer")
  public ModelFormAnswer modelFormAnswer;

  public ModelForm getModelForm() {
    return modelForm;
  }

  public void setModelForm(ModelForm modelForm) {
    this.modelForm = modelForm;
  }

  @JsonIgnore
  public ModelFormAnswerSummary getFormAnswerSummaryObject() {
    ModelFormAnswerSummary summary = null;
    try {
      summary = ApplicationFile.getInstance().getObjectMapper().readValue(getText(),
          ModelFormAnswerSummary.class);
    } catch (IOException e) {
      e.printStackTrace();
    }
    return summary;
  }

  public int getCommentCount() {
    return commentCount;
  }

  public void setCommentCount(int commentCount) {
    this.commentCount = commentCount;
  }

  public String getFormSubmissionErrorMessage() {
    return formSubmissionErrorMessage;
  }

  public void setFormSubmissionErrorMessage(String formSubmissionErrorMessage) {
    this.formSubmissionErrorMessage = formSubmissionErrorMessage;
  }

  public NotificationChatTemplate getFormattedText() {
    return formattedText;
  }

  public void setFormattedText(NotificationChatTemplate formattedText) {
    this.formattedText = formattedText;
  }

  /**
   * Returns true only when the logged-in user id from preferences equals fromUserId. Missing
   * preferences, a missing logged-in id or a null fromUserId all give false, and only the last
   * case is logged with the chat id.
   */
  public boolean fromSelf() {
    Preferences preferences = ApplicationFile.getInstance().getPreferences();
    if (preferences == null || preferences.getLoggedInUserId() == null || fromUserId == null) {
      if (fromUserId == null) {
        Logger.log("from UserId is NULL for chat id",
            Checks.isNotNull(getChatId()) ? getChatId().toString() : "null");
      }
      return false;
    } else {
      return preferences.getLoggedInUserId().equals(fromUserId);
    }
  }

  /**
   * Private access to the serialized delta map.
   */
  private HashMap getDeltaAnswer() {
    return deltaAnswer;
  }

  private void setDeltaAnswer(HashMap deltaAnswer) {
    this.deltaAnswer = deltaAnswer;
  }

  public Action getAction() {
    return action;
  }

  public void setAction(Action action) {
    this.action = action;
  }


  /**
   * Scans the list in order and returns the first entry that matches on either test: versionId
   * equal ignoring case, or a non-empty action text equal ignoring case. For example, with
   * versionId "v2", action text "Approve" and the list [A(v1, "Approve"), B(v2, ...)], A is
   * returned because its action text matches before B is checked. A null action disables the
   * second test; an empty list or no match returns null.
   */
  public VersionIdAndAnswerModel fetchVersionIdAndAnswerModelForVersionId(String versionId,Action action) {
    String actionText= "";
    if(action!= null ){
      actionText = action.getActionText();
    }
    if (Checks.hasItems(versionIdAndTitleModelList)) {
      for (VersionIdAndAnswerModel model : versionIdAndTitleModelList) {
        if (Checks.isNotEmpty(versionId) && versionId.equalsIgnoreCase(model.getVersionId())) {
          return model;
        }else if(Checks.isNotEmpty(actionText) && Checks.isNotEmpty(model.getActionText()) && Checks.stringsEqualIgnoreCase(actionText,model.getActionText())){
          return model;
        }
      }
    }
    return null;
  }

  /**
   * Setup summary for Form Type Chat.
   */
  public void setUpFirstFields() {
    // The form answer shares the chat's id as its answerId, so it is looked up by getChatId();
    // with no answer or no form there is nothing to summarise and the method returns.
    try {
      //Prepare data of the preview fields
      ModelFormAnswer modelFormAnswer = AppContainer.holder.getComponent().getFormAnswerRepository()
          .findByAnswerId(getChatId());
      if (Checks.isNull(modelFormAnswer)) {
        return;
      }
      ModelForm modelForm = AppContainer.holder.getComponent().getFormDao()
          .findByFormAndGroup(modelFormAnswer.getFormId(), modelFormAnswer.getGroupId());
      if (Checks.isNull(modelForm)) {
        return;
      }
      // When the form has no stored preview fields, they are taken from the schema's previewFields
      // and saved through FirstFieldConfigurationJob.
      if (Checks.isEmptyList(modelForm.getPreviewFieldList())) {
        ModelSchemaProperty modelSchemaProperty = AppContainer.holder.getComponent()
            .getObjectMapper().convertValue(modelForm.getSchema(),
                ModelSchemaProperty.class);
        if (Checks.hasItems(modelSchemaProperty.getPreviewFields())) {
          FirstFieldConfigurationJob.savePreviewFields(modelSchemaProperty.getPreviewFields(),
              modelSchemaProperty, modelForm);
        }
      }

      // Read again after the save attempt; if it is still empty, no summary is built and text is
      // left unchanged.
      if (Checks.isEmptyList(modelForm.getPreviewFieldList())) {
        return;
      }

      // Each preview field gets its answer value, its schema-derived display flags and its
      // matching bubble config, then joins this list. The objects changed are the same ones the
      // form's list returned.
      ArrayList<FirstFieldObject> firstFieldObjectArrayList = new ArrayList<>();
      for (FirstFieldObject firstFieldObject : modelForm.getPreviewFieldList()) {
        Object formAnswerValue = FormFragment
            .getAnswerValue(firstFieldObject.getFirstFieldKey(),
                (HashMap) modelFormAnswer.getAnswer());
        ModelSchemaProperty modelSchemaProperty = getFirstFieldModelSchemaProperty(modelForm,
            firstFieldObject);
        // Marks a time-only field when the schema property sets timeOnly to true or has timeUnit
        // "ONLY_TIME" in any case. If no schema property is found, the flag is false.
        firstFieldObject.setTimeOnly(Checks.isNotNull(modelSchemaProperty) && ((Checks
            .isNotNull(modelSchemaProperty.isTimeOnly()) && Checks
            .isTrue(modelSchemaProperty.isTimeOnly())) || (Checks
            .isNotNull(modelSchemaProperty.getTimeUnit()) && Checks.stringsEqualIgnoreCase
            (modelSchemaProperty.getTimeUnit(), "ONLY_TIME"))));
        // The same test for date-only, using dateOnly or timeUnit "DAY".
        firstFieldObject.setDateOnly(Checks.isNotNull(modelSchemaProperty) && (
            (Checks.isNotNull(modelSchemaProperty.isDateOnly()) && Checks
                .isTrue(modelSchemaProperty.isDateOnly())) || (Checks
                .isNotNull(modelSchemaProperty.getTimeUnit()) && Checks.stringsEqualIgnoreCase
                (modelSchemaProperty.getTimeUnit(), "DAY"))));
        /*Set the format as received in Schema */
        if (Checks.isNotNull(modelSchemaProperty) && Checks
            .isNotEmpty(modelSchemaProperty.getFormat())) {
          firstFieldObject
              .setDateTimeFormat(modelSchemaProperty.getFormat());
        }
        firstFieldObject.setFirstFieldName(firstFieldObject.getFirstFieldName());
        firstFieldObject.setLocalisationMap(
            firstFieldObject.getLocalisationMap());
        // An empty list answer is stored as null, so a field answered with [] shows no value.
        firstFieldObject.setFirstFieldValue(
            getFirstFieldValueFromFormAnswer(formAnswerValue));
        firstFieldObject.setEnumList(
            firstFieldObject.getEnumList());

        // Every config whose key equals the field key, ignoring case, is applied in turn; if
        // several match, the last one stays.
        if (Checks.isNotNull(modelForm.getFormSetting())
            && Checks.isNotNull(modelForm.getFormSetting().getFormBubbleSetting())
            && Checks.isNotNull(modelForm.getFormSetting().getFormBubbleSetting().getPreviewFieldConfigs())) {
          for (PreviewFieldConfigs fieldConfig : modelForm.getFormSetting()
              .getFormBubbleSetting().getPreviewFieldConfigs()) {
            String fieldKey = fieldConfig.getKey();
            if (Checks.stringsEqualIgnoreCase(firstFieldObject.getFirstFieldKey(), fieldKey)) {
              firstFieldObject.setPreviewFieldConfigs(fieldConfig);
            }
          }
        }
        firstFieldObjectArrayList.add(firstFieldObject);
      }
      // Parses text again as the summary, marks it selected, attaches the built list and copies
      // its name into formName. Any parse failure leaves text untouched.
      ModelFormAnswerSummary summary = null;
      try {
        summary = ApplicationFile.getInstance().getObjectMapper().readValue(getText(),
            ModelFormAnswerSummary.class);
        if (summary != null) {
          summary.setSelected(true);
          summary.setFirstFieldObjectArrayList(firstFieldObjectArrayList);
          setFormName(summary.getName());
        }
      } catch (IOException e) {
        e.printStackTrace();
      }

      try {
        if (summary != null) {
          // Writes the updated summary back into text; this is the only place where the method
          // changes text.
          setText(ApplicationFile.getInstance().getObjectMapper().writeValueAsString(summary));
        }
      } catch (JsonProcessingException e) {
        e.printStackTrace();
      }
    } catch (Exception e) {
      e.printStackTrace();
      AppUtils.logException(e);
    }
  }

  /**
   * Null stays null and an empty ArrayList becomes null; any other value is returned unchanged.
   * For example, [] gives null and ["a"] gives ["a"].
   */
  private Object getFirstFieldValueFromFormAnswer(Object fieldValue) {
    Object firstFieldValue = null;
    if (Checks.isNotNull(fieldValue)) {
      if ((fieldValue instanceof ArrayList) && Checks.isEmptyList((ArrayList<? extends Object>)
          fieldValue)) {
        firstFieldValue = null;
      } else {
        firstFieldValue = fieldValue;
      }
    }
    return firstFieldValue;
  }

  /**
   * Parses a comment from JSON; returns null for empty input or when the parse throws IOException.
   */
  private ModelComment getModelComment(String commentJson) {
    if (Checks.isNotEmpty(commentJson)) {
      try {
        return ApplicationFile.getInstance().getObjectMapper().readValue(commentJson,
            ModelComment.class);
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    return null;
  }

  /**
   * Converts the form schema to a ModelSchemaProperty and walks its top-level order. Sections are
   * searched recursively, labels are skipped, and any other property is returned when its key
   * equals the field key, ignoring case. The schema is converted again on each call, so
   * setUpFirstFields converts it once per preview field.
   */
  private ModelSchemaProperty getFirstFieldModelSchemaProperty(
      ModelForm modelForm, FirstFieldObject firstFieldObject) {
    ModelSchemaProperty modelSchemaProperty = ApplicationFile.getInstance().getObjectMapper()
        .convertValue(modelForm.getSchema(), ModelSchemaProperty.class);
    for (String propertKey : modelSchemaProperty.getOrder()) {
      ModelSchemaProperty property = ApplicationFile.getInstance().getObjectMapper()
          .convertValue(modelSchemaProperty.getProperties().get(propertKey),
              ModelSchemaProperty.class);
      if (property.getDescription().equals("section")) {
        ModelSchemaProperty sectionProperty = getModelSchemaPropertyForSection(property,
            propertKey, firstFieldObject);
        if (sectionProperty != null) {
          return sectionProperty;
        }
      } else if ("label"
          .equalsIgnoreCase(property.getDescription())) {
        // do nothing
      } else if (Checks.stringsEqualIgnoreCase(propertKey,
          firstFieldObject.getFirstFieldKey())) {
        return property;
      }
    }
    return null;
  }

  /**
   * Builds the full key of each child and compares it with the field key. An object section joins
   * parent and child with ".", so "address" and "city" give "address.city". An array joins them as
   * parent#0.child, so "items" and "qty" give "items#0.qty". Nested sections keep adding to the
   * key, and the first match in order wins.
   */
  private ModelSchemaProperty getModelSchemaPropertyForSection(
      ModelSchemaProperty modelSchemaProperty, String propertKey, FirstFieldObject firstFieldObject) {
    if (modelSchemaProperty.getType().equals("object")
        && Checks.isNotNull(modelSchemaProperty.getOrder())
        && Checks.isNotNull(modelSchemaProperty.getProperties())) {
      for (int index = 0; index < modelSchemaProperty.getOrder().size(); index++) {
        String key = modelSchemaProperty.getOrder().get(index);
        ModelSchemaProperty property = ApplicationFile.getInstance().getObjectMapper()
            .convertValue(modelSchemaProperty.getProperties().get(key),
                ModelSchemaProperty.class);
        // The composite key is stored on the property and is also the prefix passed into the
        // recursive call for nested sections.
        property.setFieldCompositeKey(propertKey + "." + key);
        if (property.getDescription().equals("section")) {
          ModelSchemaProperty sectionProperty = getModelSchemaPropertyForSection(property,
              property.getFieldCompositeKey(), firstFieldObject);
          if (sectionProperty != null) {
            return sectionProperty;
          }
        } else if ("label"
            .equalsIgnoreCase(property.getDescription())) {
        } else if (Checks.stringsEqualIgnoreCase(property.getFieldCompositeKey(),
            firstFieldObject.getFirstFieldKey())) {
          return property;
        }
      }
    } else if (modelSchemaProperty.getType().equals("array")
        && Checks.isNotNull(modelSchemaProperty.getItems())
        && Checks.isNotNull(modelSchemaProperty.getItems().getOrder())
        && Checks.isNotNull(modelSchemaProperty.getItems().getProperties())) {
      for (int index = 0; index < modelSchemaProperty.getItems().getOrder().size(); index++) {
        String key = modelSchemaProperty.getItems().getOrder().get(index);
        ModelSchemaProperty property = ApplicationFile.getInstance().getObjectMapper()
            .convertValue(modelSchemaProperty.getItems().getProperties().get(key),
                ModelSchemaProperty.class);
        // Array children are always keyed at item index 0, so only a field key for the first item
        // can match.
        property.setFieldCompositeKey(propertKey + "#" + 0 + "." + key);
        if (property.getDescription().equals("section")) {
          ModelSchemaProperty sectionProperty = getModelSchemaPropertyForSection(property,
              property.getFieldCompositeKey(), firstFieldObject);
          if (sectionProperty != null) {
            return sectionProperty;
          }
        } else if ("label"
            .equalsIgnoreCase(property.getDescription())) {
        } else if (Checks.stringsEqualIgnoreCase(property.getFieldCompositeKey(),
            firstFieldObject.getFirstFieldKey())) {
          return property;
        }
      }
    } else if ("label"
        .equalsIgnoreCase(modelSchemaProperty.getDescription())) {
    } else if (Checks.stringsEqualIgnoreCase(propertKey, firstFieldObject.getFirstFieldKey())) {
      return modelSchemaProperty;
    }
    return null;
  }

  /**
   * Gives the same result as getNewModelChat: a random id that also serves as the hash, and both
   * timestamps set to now, with every other field left at its default.
   */
  public static ModelChat getLoaderModelChat() {
    ModelChat modelChat = new ModelChat();
    Long timestamp = System.currentTimeMillis();
    modelChat.setLocalTimestamp(timestamp);
    modelChat.setServerTimestamp(timestamp);
    UUID randomUUID = UUID.randomUUID();
    modelChat.setChatId(randomUUID);
    modelChat.setHash(randomUUID.toString());
    return modelChat;
  }

  /**
   * Builds exactly what getLoaderModelChat builds.
   */
  public static ModelChat getDummyModelChat() {
    ModelChat modelChat = new ModelChat();
    Long timestamp = System.currentTimeMillis();
    modelChat.setLocalTimestamp(timestamp);
    modelChat.setServerTimestamp(timestamp);
    UUID randomUUID = UUID.randomUUID();
    modelChat.setChatId(randomUUID);
    modelChat.setHash(randomUUID.toString());
    return modelChat;
  }

  /**
   * Create new ModelChat for a chat in SENDER's DEVICE.
   */
  public static ModelChat getNewOneToOneModelChat(String text, UUID toUserId, UUID senderId, String
      type) {
    // A one-to-one message has toUserId set and no groupId, and starts in status QUEUED.
    ModelChat modelChat = getNewModelChat();
    modelChat.setFromUserId(senderId);
    modelChat.setType(type);
    modelChat.setToUserId(toUserId);
    modelChat.setText(text);
    modelChat.setStatus("QUEUED");
    return modelChat;
  }

  public static ModelChat getNewGroupModelChat(UUID chatId, UUID senderId, UUID groupId, String text,
      String type) {
    // The caller's chatId replaces the random one, and the hash is rebuilt from it, so chatId must
    // be non-null. Both the message status and the media upload status start as QUEUED.
    ModelChat modelChat = getNewModelChat();
    modelChat.setChatId(chatId);
    modelChat.setHash(chatId.toString());
    modelChat.setGroupId(groupId);
    modelChat.setType(type);
    modelChat.setFromUserId(senderId);
    modelChat.setText(text);
    modelChat.setStatus("QUEUED");
    modelChat.setMediaUploadStatus("QUEUED");
    return modelChat;
  }

  /**
   * A null argument falls back to the current serverTimestamp. If that is also null,
   * localTimestamp stays null.
   */
  public void setLocalTimestamp(Long localTimestamp) {
    if (localTimestamp == null) {
      this.localTimestamp = getServerTimestamp();
    } else {
      this.localTimestamp = localTimestamp;
    }
  }

  public ArrayList<AssigneePojo> getSelectedAssigneeList() {
    return selectedAssigneeList;
  }

  public void setSelectedAssigneeList(
      ArrayList<AssigneePojo> selectedAssigneeList) {
    this.selectedAssigneeList = selectedAssigneeList;
  }

  public String getSenderPhone() {
    return senderPhone;
  }

  public void setSenderPhone(String senderPhone) {
    this.senderPhone = senderPhone;
  }

  /**
   * The displayed name comes from ChatUtilities, using the sender's id, phone and stored name.
   */
  @Override
  public String getName() {
    return ChatUtilities.getSenderDisplayName(fromUserId, senderPhone,
        senderName);
  }

  public String getModifiedChatSenderName() {
    return modifiedChatSenderName;
  }

  public void setModifiedChatSenderName(String modifiedChatSenderName) {
    this.modifiedChatSenderName = modifiedChatSenderName;
  }

  /**
   * Links the answer to the new message by copying the chat id into answerId and the chat hash
   * into the answer's hash, so setUpFirstFields can later find the answer by chat id.
   * modelFormAnswer must be non-null. The message starts as type FORM, status DRAFT, mode TOPIC.
   * If the summary cannot be serialized, text stays null.
   */
  public static ModelChat getNewFormModelChat(UUID senderId, UUID groupId, ModelForm modelForm,
      ModelFormAnswer modelFormAnswer) {
    ModelChat chat = getNewModelChat();
    modelFormAnswer.setAnswerId(chat.getChatId());
    chat.setModelFormAnswer(modelFormAnswer);
    modelFormAnswer.setHash(chat.getHash());
    chat.setFromUserId(senderId);
    chat.setGroupId(groupId);
    chat.setType("FORM");
    try {
      chat.setText(ApplicationFile.getInstance().getObjectMapper().writeValueAsString(new
          ModelFormAnswerSummary(modelFormAnswer, modelForm)));
    } catch (JsonProcessingException e) {
      e.printStackTrace();
    }
    chat.setStatus("DRAFT");
    chat.setMode("TOPIC");
    if (Checks.isNotNull(modelForm)) {
      chat.setModelForm(modelForm);
      if(Checks.isNotEmpty(modelForm.getName())) {
        chat.setFormName(modelForm.getName());
      }
    }
    return chat;
  }

  /**
   * Uses the caller's chatId, hash, type and status. Unlike the four-argument overload, it does
   * not write chatId or hash into the form answer.
   */
  public static ModelChat getNewFormModelChat(UUID chatId, UUID senderId, UUID groupId, String type,
      ModelForm modelForm, ModelFormAnswer modelFormAnswer, String messageHash, String status) {
    ModelChat chat = getNewModelChat();
    chat.setChatId(chatId);
    chat.setHash(messageHash);

    chat.setFromUserId(senderId);
    chat.setGroupId(groupId);
    chat.setType(type);
    try {
      chat.setText(ApplicationFile.getInstance().getObjectMapper().writeValueAsString(new
          ModelFormAnswerSummary(modelFormAnswer, modelForm)));
    } catch (JsonProcessingException e) {
      e.printStackTrace();
    }
    chat.setStatus(status);
    if (Checks.isNotNull(modelForm)) {
      chat.setModelForm(modelForm);
      if(Checks.isNotEmpty(modelForm.getName())) {
        chat.setFormName(modelForm.getName());
      }
    }
    chat.setModelFormAnswer(modelFormAnswer);
    chat.setMode("TOPIC");
    return chat;
  }

  /**
   * The shared starting point for the factories. The local timestamp is set first with a non-null
   * value, so the server-timestamp fallback in setLocalTimestamp is not involved.
   */
  private static ModelChat getNewModelChat() {
    ModelChat chat = new ModelChat();
    Long timestamp = System.currentTimeMillis();
    chat.setLocalTimestamp(timestamp);
    chat.setServerTimestamp(timestamp);
    UUID randomUUID = UUID.randomUUID();
    chat.setChatId(randomUUID);
    chat.setHash(randomUUID.toString());
    return chat;
  }

  /**
   * Builds the same object as getLoaderModelChat and getDummyModelChat.
   */
  public static ModelChat getFallbackModelChat() {
    ModelChat modelChat = new ModelChat();
    Long timestamp = System.currentTimeMillis();
    modelChat.setLocalTimestamp(timestamp);
    modelChat.setServerTimestamp(timestamp);
    UUID randomUUID = UUID.randomUUID();
    modelChat.setChatId(randomUUID);
    modelChat.setHash(randomUUID.toString());
    return modelChat;
  }

  /**
   * Puts an uploaded media answer into whichever place the message shows media, then saves the
   * message. For a form message, the summary in text gets the media as the value of each preview
   * field whose key equals the media's field key (case-sensitive), and the form answer field is
   * updated. Otherwise the parent chat's media info is replaced, or the matching item in media is.
   */
  public static void updateModelChatForMediaAnswer(MediaAnswer mediaAnswer, ModelChat modelChat,
      ModelFormAnswer modelFormAnswer) {
    if (modelFormAnswer != null) {
      try {
        ModelFormAnswerSummary modelFormAnswerSummary = null;
        try {
          modelFormAnswerSummary = ApplicationFile.getInstance().getObjectMapper().readValue
              (modelChat.getText(), ModelFormAnswerSummary.class);
        } catch (IOException e) {
          e.printStackTrace();
        }
        // If the text did not parse, the summary is null and this call throws. The outer catch
        // then skips the text update, while the answer update and the save below still run.
        ArrayList<FirstFieldObject> firstFieldObjectArrayList = modelFormAnswerSummary
            .getFirstFieldObjectArrayList();
        if (CollectionUtils.isNotEmpty(firstFieldObjectArrayList)) {
          for (FirstFieldObject firstFieldObject : firstFieldObjectArrayList) {
            if (firstFieldObject.getFirstFieldKey()
                .equals(mediaAnswer.getFormAnswerFieldKeyName())) {
              firstFieldObject.setFirstFieldValue(mediaAnswer);
            }
          }
        } else {
          // Used when the summary has no preview field list: its single firstField key is compared
          // instead.
          if (modelFormAnswerSummary.getFirstField() != null && modelFormAnswerSummary.getFirstField()
                  .equals(mediaAnswer.getFormAnswerFieldKeyName())) {
           modelFormAnswerSummary.setFirstFieldValue(mediaAnswer);
          }
        }
        try {
          modelChat.setText(ApplicationFile.getInstance().getObjectMapper().writeValueAsString
              (modelFormAnswerSummary));
        } catch (JsonProcessingException e) {
          e.printStackTrace();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }

      ModelFormAnswer
          .updateFormAnswerField(modelFormAnswer, mediaAnswer, mediaAnswer
              .getFormAnswerFieldKeyName());
      modelChat.setModelFormAnswer(modelFormAnswer);
    } else {
      if (Checks.isNotNull(modelChat.getParentChat()) && Checks
          .isNotNull(modelChat.getParentChat().getMediaInfo())) {
        modelChat.getParentChat().setMediaInfo(mediaAnswer);
      } else {
        // Only items with non-null local media ids can match, and iterating a null media list does
        // nothing.
        for (MediaAnswer chatMediaAnswer : CollectionUtils
            .nonNullIterable(modelChat.getMedia())) {
          if (mediaAnswer.getLocalMediaId() != null && chatMediaAnswer.getLocalMediaId() != null &&
              chatMediaAnswer.getLocalMediaId().equals(mediaAnswer.getLocalMediaId())) {
            // On the first match the whole media list is replaced by a list holding only the new
            // answer. For example, [m1, m2] with a match on m2 becomes [new].
            ArrayList<MediaAnswer> mediaAnswerArrayList = new ArrayList<>();
            mediaAnswerArrayList.add(mediaAnswer);
            modelChat.setMedia(mediaAnswerArrayList);
            break;
          }
        }
      }
    }
    // Runs in every branch, so the database row is written even when nothing matched.
    AppContainer.holder.getComponent().getDatabaseHelper().updateChat(modelChat);
  }

  /**
   * Each status helper returns false for a null chat and compares the status ignoring case.
   */
  public static boolean isInSentState(ModelChat chat) {
    return Checks.isNotNull(chat) && "SENT".equalsIgnoreCase(chat.getStatus());
  }

  public static boolean isInQueuedState(ModelChat chat) {
    return Checks.isNotNull(chat) && "QUEUED".equalsIgnoreCase(chat.getStatus());
  }

  public static boolean isInDraftState(ModelChat chat) {
    return Checks.isNotNull(chat) && "DRAFT".equalsIgnoreCase(chat.getStatus());
  }

  public static boolean isInSubmissionFailedState(ModelChat chat) {
    return Checks.isNotNull(chat) && "SUBMISSION_FAILED".equalsIgnoreCase(chat
        .getStatus());
  }

  /**
   * Returns true only for a version-1 UUID. Ids from UUID.randomUUID() are version 4, so a message
   * built by these factories reports false until its id is replaced.
   */
  public static boolean isChatExistOnServer(ModelChat chat) {
    if (chat == null) {
      return false;
    }
    if (chat.getChatId() == null) {
      return false;
    }
    return chat.getChatId().version() == 1;
  }

  /**
   * Maps a null retry flag to false.
   */
  private boolean getRetry() {
    return retry == null ? false : retry;
  }

  private void setRetry(Boolean retry) {
    this.retry = retry;
  }

  /**
   * Maps a null draft flag to false.
   */
  private boolean getSaveAsDraft() {
    return saveAsDraft == null ? false : saveAsDraft;
  }

  private void setSaveAsDraft(Boolean saveAsDraft) {
    this.saveAsDraft = saveAsDraft;
  }

  /* Restores the UUID object from the HASH string value, falling back to a random UUID
  * when the hash is missing or can not be parsed.
  * */
  public UUID getHashUUID() {
    UUID hashUUID = null;
    String hashString = null;
    try {
      hashString = getHash();
      if (hashString != null) {
        hashUUID = UUID.fromString(hashString);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (hashUUID != null) {
      return hashUUID;
    } else {
      return UUID.randomUUID();
    }
  }

  public ActionValue getActionValue() {
    return actionValue;
  }

  public HashMap<String, Object> getSyncedLogAnswer() {
    return syncedLogAnswer;
  }

  public void setSyncedLogAnswer(HashMap<String, Object> syncedLogAnswer) {
    this.syncedLogAnswer = syncedLogAnswer;
  }

  public String getScreenIds() {
    return screenIds;
  }

  /**
   * Appends each id through setScreenId. A null or empty list changes nothing, and ids already
   * stored are never removed.
   */
  public void setScreenIds(ArrayList<String> screenIdsList) {
    if (Checks.hasItems(screenIdsList)) {
      for (String item : screenIdsList) {
        setScreenId(item);
      }
    }
  }

  /**
   * The duplicate check is a substring test on the joined string. For example, starting from
   * "SEARCH", adding "CASE" gives "SEARCH--CASE" and adding "CASE" again changes nothing. An id
   * that only appears inside a longer stored id is skipped as well.
   */
  public void setScreenId(String screenId) {
    if (this.screenIds == null) {
      this.screenIds = screenId;
    } else if (this.screenIds != null && !this.screenIds.contains(screenId)) {
      /*If we have doesn't contain the new screen id value then only we need
      * to append that in the main string*/
      this.screenIds = this.screenIds + SCREENIDS_DILIMITER + screenId;
    }
  }

  public UUID getParentFormAnswerId() {
    return parentFormAnswerId;
  }

  public void setParentFormAnswerId(UUID parentFormAnswerId) {
    this.parentFormAnswerId = parentFormAnswerId;
  }


  public ParentChat getParentChat() {
    return parentChat;
  }

  public void setParentChat(ParentChat parentChat) {
    this.parentChat = parentChat;
  }

  public ArrayList<VersionIdAndAnswerModel> getVersionIdAndTitleModelList() {
    return versionIdAndTitleModelList;
  }

  public void setVersionIdAndTitleModelList(
      ArrayList<VersionIdAndAnswerModel> versionIdAndTitleModelList) {
    this.versionIdAndTitleModelList = versionIdAndTitleModelList;
  }

  public String getCompanyId() {
    return companyId;
  }

  public void setCompanyId(String companyId) {
    this.companyId = companyId;
  }

  public String getFormName() {
    return formName;
  }

  public void setFormName(String formName) {
    this.formName = formName;
  }

  /**
   * Only delegates to setHash.
   */
  public void setHashOnMigrationInstance(String hash) {
    setHash(hash);
  }

  public UUID getTaskId() {
    return taskId;
  }

  public void setTaskId(UUID taskId) {
    this.taskId = taskId;
  }

  /**
   * Deletes this row through the chat DAO. An SQLException is logged and swallowed, so the caller
   * cannot tell whether the delete succeeded.
   */
  @Override
  @JsonIgnore
  public void delete() {
    try {
      AppContainer.holder.getComponent().getDatabaseHelper().getChatDao().delete(this);
    } catch (SQLException e) {
      Log.e("deletechat", e.getLocalizedMessage());
      e.printStackTrace();
    }
  }

  /**
   * Returns the JSON from the application's ObjectMapper, or an empty string if serialization
   * fails.
   */
  @Override
  public String toString() {
    String json = "";
    try {
      json = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(this);
    } catch (JsonProcessingException e) {
      e.printStackTrace();
    }
    return json;
  }

  public String getWorkFlowStatus() {
    return workFlowStatus;
  }

  public void setWorkFlowStatus(String workFlowStatus) {
    this.workFlowStatus = workFlowStatus;
  }

  /**
   * Before returning the first media item, it copies serverTimestamp into that item's client
   * timestamp, so reading changes the stored item. Returns null when there is no media.
   */
  @Override
  public MediaAnswer getMediaAnswer() {
    if (Checks.hasItems(media)) {
      media.get(0).setClientTimestamp(serverTimestamp);
      return media.get(0);
    } else {
      return null;
    }
  }

  public String getMediaUploadStatus() {
    return mediaUploadStatus;
  }

  public void setMediaUploadStatus(String mediaUploadStatus) {
    this.mediaUploadStatus = mediaUploadStatus;
  }

  public String getMediaJobId() {
    return mediaJobId;
  }

  public void setMediaJobId(String mediaJobId) {
    this.mediaJobId = mediaJobId;
  }

  /**
   * chatId must be set; a null id throws NullPointerException here.
   */
  @Override
  public String getUniqueId() {
    return getChatId().toString();
  }

  public int getTotalMediaCount() {
    return totalMediaCount;
  }

  public void setTotalMediaCount(int totalMediaCount) {
    this.totalMediaCount = totalMediaCount;
  }

  public int getUploadedMediaCount() {
    return uploadedMediaCount;
  }

  public void setUploadedMediaCount(int uploadedMediaCount) {
    this.uploadedMediaCount = uploadedMediaCount;
  }

  /**
   * Never returns null, but when hash is unset each call gives a different value, so callers that
   * need a stable hash should store one with setHash.
   */
  public String getHash() {
    if (hash != null) {
      return hash;
    } else {
      return UUID.randomUUID().toString();
    }
  }

  public void setHash(String hash) {
    this.hash = hash;
  }

  public int getTotalRetryCount() {
    return totalRetryCount;
  }

  public void setTotalRetryCount(int totalRetryCount) {
    this.totalRetryCount = totalRetryCount;
  }

  public String getMode() {
    return mode;
  }

  public void setMode(String mode) {
    this.mode = mode;
  }

  public int getRetriedCount() {
    return retriedCount;
  }

  public void setRetriedCount(int retriedCount) {
    this.retriedCount = retriedCount;
  }

  public String getPaymentStatus() {
    return paymentStatus;
  }

  public void setPaymentStatus(String paymentStatus) {
    this.paymentStatus = paymentStatus;
  }

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public Long getLocalTimestamp() {
    return localTimestamp;
  }

  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
  }

  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public Long getServerTimestamp() {
    return serverTimestamp;
  }

  public void setServerTimestamp(Long serverTimestamp) {
    this.serverTimestamp = serverTimestamp;
  }

  public UUID getToUserId() {
    return toUserId;
  }

  public void setToUserId(UUID toUserId) {
    this.toUserId = toUserId;
  }

  public String getJobId() {
    return jobId;
  }

  public void setJobId(String jobId) {
    this.jobId = jobId;
  }

  public boolean isUnseen() {
    return unseen;
  }

  public void setUnseen(boolean unseen) {
    this.unseen = unseen;
  }

  public UUID getGroupId() {
    return groupId;
  }

  public void setGroupId(UUID groupId) {
    this.groupId = groupId;
  }

  public UUID getFromUserId() {
    return fromUserId;
  }

  public void setFromUserId(UUID fromUserId) {
    this.fromUserId = fromUserId;
  }

  public String getSenderName() {
    return senderName;
  }

  public void setSenderName(String senderName) {
    this.senderName = senderName;
  }

  public boolean isLinked() {
    return linked;
  }

  public void setLinked(boolean linked) {
    this.linked = linked;
  }

  public UUID getChatId() {
    return chatId;
  }

  public void setChatId(UUID chatId) {
    this.chatId = chatId;
  }

  public String getTaskStatus() {
    return taskStatus;
  }

  public void setTaskStatus(String taskStatus) {
    this.taskStatus = taskStatus;
  }

  public void setActions(ArrayList<Action> actions){
    this.actions = actions;
  }

  public ArrayList<Action> getActions() {
    return actions;
  }

  public void setActionValue(ActionValue actionValue) {
    this.actionValue = actionValue;
  }

  public String getLatestComment() {
    return latestComment;
  }

  public void setLatestComment(String latestComment) {
    this.latestComment = latestComment;
  }

  public ArrayList<UUID> getCurrentAssignees() {
    return currentAssignees;
  }

  public void setCurrentAssignees(ArrayList<UUID> currentAssignees) {
    this.currentAssignees = currentAssignees;
  }

  public boolean isArchived() {
    return archived;
  }

  public void setArchived(boolean archived) {
    this.archived = archived;
  }

  public boolean showHighlight() {
    return highlight;
  }

  public void setHighlight(boolean highlight) {
    this.highlight = highlight;
  }

  public ArrayList<UUID> getRecipients() {
    return recipients;
  }

  public void setRecipients(ArrayList<UUID> recipients) {
    this.recipients = recipients;
  }

  /**
   * True whenever a media list is present, even an empty one.
   */
  public boolean isMediaTypeChat() {
    return getMedia() != null;
  }

  /**
   * The switch is case-sensitive: only the five exact upper-case types get a localized label, and
   * null or any other type gives an empty string.
   */
  public String getLocalisedType(Context context) {

    if (type == null) {
      return "";
    }
    switch (type) {
      case "LOCATION":
        return context.getString(R.string.location);
      case "CONTACT":
        return context.getString(R.string.contact);
      case "VIDEO":
        return context.getString(R.string.video);
      case "IMAGE":
        return context.getString(R.string.image);
      case "AUDIO":
        return context.getString(R.string.audio);
      default:
        return "";
    }
  }

  /**
   * Unlike the isIn...State helpers, these comparisons are case-sensitive; a null status gives
   * false.
   */
  public boolean isScheduleChat() {
    return status != null && (status.equals(ModelChat.SCHEDULED) || status.equals(
        "SCHEDULE_SUBMISSION_FAILED") || status.equals("UPDATING_SCHEDULED_FORM"));
  }
}
