/*
 * Holds one form answer as a record that ORMLite stores in the formAnswers table and Jackson fills
 * from JSON, with the field values kept in a nested map keyed by field name. Reads walk that map
 * with dot-separated keys whose segments may carry a '#n' list index. Writes go through
 * FormFragment.putAnswerValue, after which updateFormAnswerField saves the record through the app
 * database and posts change events. Two recursive counters walk the answer map in step with a
 * schema property map to count media entries, either all of them or only those with a URL. Child
 * answers are picked from childAnswerIdentifiers by form schema id, optionally starting from a
 * given child's position.
 */
package com.callevik.android.models;

import app.events.FormAnswerHolder;
import app.form.FormFragment;
import app.util.Checks;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.media.MediaAnswerItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import navigation.AppContainer;
import de.greenrobot.event.EventBus;

/**
 * Jackson skips JSON properties that have no matching field instead of failing, and ORMLite maps
 * the class to the formAnswers table, where only fields marked DatabaseField become columns.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "formAnswers")
public class ModelFormAnswer extends BaseModel implements Serializable {

    public static final String MODEL_FORM_ANSWER_CLASS_NAME="modelFormAnswer";

    /**
     * Column names for queries; COLUMN_NAME_ANSWER_ID names the primary-key column declared on
     * answerId below.
     */
    public static final String COLUMN_NAME_ANSWER_ID = "answerId";
    public static final String COLUMN_NAME_GROUP_ID = "groupId";
    public static final String COLUMN_NAME_FORM_ID = "formId";

    /**
     * Fields marked DataType.SERIALIZABLE are stored by ORMLite as Java-serialized byte blobs, so
     * every object put in them, nested values included, has to be Serializable to be stored.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    public ArrayList<UUID> linkedChatIds;

    /**
     * id = true makes answerId the primary key; it stays null on an instance built with the
     * no-argument constructor until setAnswerId is called.
     */
    @DatabaseField(columnName = COLUMN_NAME_ANSWER_ID,id = true)
    UUID answerId;
    @DatabaseField
    UUID groupId;
    @DatabaseField
    UUID formId;
    @DatabaseField
    Long clientTimestamp;
    @DatabaseField
    String clientTimeZone;
    /**
     * The annotation covers all three variables of this declaration, so firstField, firstFieldType
     * and name are each their own column.
     */
    @DatabaseField
    String firstField,firstFieldType,name;
    /**
     * Field values keyed by field name in insertion order; values may be strings, lists, nested
     * maps or other objects, as the addAnswer overloads allow, and the getAnswerBy methods and
     * media counters walk this structure.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    LinkedHashMap<String,Object> answer = new LinkedHashMap<>();
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private LinkedHashMap<String, HashMap<Object, Object>> localisedAnswer = new LinkedHashMap<>();
    /**
     * recipients has no DatabaseField annotation, so ORMLite does not store it; the same holds for
     * possibleDuplicate, userId, action, currentAssignees and taskId.
     */
    ArrayList<UUID> recipients;
    @DatabaseField
    boolean disableDelete;
    /**
     * Set by the three-argument constructor to the same random UUID string that becomes answerId.
     */
    @DatabaseField
    private String hash;
    @DatabaseField
    private String status;
    @DatabaseField
    private String priority;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<FormIdentifier> linkableForms;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<String> readOnlyfields;
    @DatabaseField
    private Date createdOn;
    @DatabaseField
    private long createdOnTimeStamp;
    @DatabaseField
    private java.util.UUID createdBy;
    @DatabaseField
    private String createdByName;
    @DatabaseField
    private String createdByPhone;
    @DatabaseField
    private Date updatedOn;
    /**
     * Boxed so it can be unset; getPossibleDuplicate reads null as false.
     */
    private Boolean possibleDuplicate;
    @DatabaseField
    private boolean formAnswerEdited;
    @DatabaseField
    private String paymentStatus;

    private String userId;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<Action> actionButtons;
    private ActionValue action;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private HashMap<String, Object> attachments;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<AnswerIdentifier> childAnswerIdentifiers;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private AnswerIdentifier parentAnswerIdentifier;

    private ArrayList<java.util.UUID> currentAssignees;

    @DatabaseField
    private UUID parentFormAnswerId;
    private UUID taskId;

    /**
     * Column names matching the fields createdOn, createdOnTimeStamp, createdBy, status, priority
     * and updatedOn, for use in queries.
     */
    public static final String COLUMN_DATE = "createdOn";
    public static final String COLUMN_DATE_TIMESTAMP = "createdOnTimeStamp";
    public static final String CREATED_BY = "createdBy";
    public static final String STATUS = "status";
    public static final String PRIORITY = "priority";
    public static final String COLUMN_UPDATED_ON = "updatedOn";

    /**
     * Stores the given answer map as is, stamps the device clock and time zone, and generates one
     * random UUID that serves both as hash (its string) and as answerId (parsed back), so
     * answerId.toString() equals hash.
     */
    public ModelFormAnswer(LinkedHashMap<String, Object> answer, UUID formId, UUID groupId) {
        this.answer = answer;
        this.formId = formId;
        this.groupId = groupId;
        clientTimestamp = System.currentTimeMillis();
        TimeZone mTimeZone = TimeZone.getDefault();
        // Passing false asks for the standard-time short name, so the name does not change during
        // daylight saving.
        clientTimeZone = mTimeZone.getDisplayName(false, TimeZone.SHORT);

        UUID uuid = UUID.randomUUID();
        hash = uuid.toString();
        answerId = java.util.UUID.fromString(hash);
    }

    /**
     * Writes value into the answer map under key, saves the whole record, then posts two events
     * through EventBus.getDefault().i. value must be a MediaAnswer or null. Any other type fails the cast only
     * after the save and the first post have already happened.
     */
    public static void updateFormAnswerField(ModelFormAnswer formAnswerToUpdate, Object value, String key) {
        if (!key.contains(".")) {
            key = key.replace("\\.", ".");
        }
        // The value goes into the live answer map first, so the save that follows persists it and
        // both events carry the updated record.
        updateFormAnswerByCompositeKey(formAnswerToUpdate.getAnswer(), value, key);
        AppContainer.getInstance().getDatabase().getFormAnswerRepository().save(formAnswerToUpdate);
        FormAnswerHolder formAnswerHolder = new FormAnswerHolder(formAnswerToUpdate, value, key);
        EventBus.getDefault().post(formAnswerHolder);
        MediaAnswer answerValue = (MediaAnswer) value;
        MediaAnswerItem mediaAnswerItem = new MediaAnswerItem(key, answerValue, formAnswerToUpdate.name);
        EventBus.getDefault().post(mediaAnswerItem);
    }

    /**
     * Looks the record up by its answer id through the app's form answer repository.
     */
    public static ModelFormAnswer get(UUID id) {
        return AppContainer.getInstance().getDatabase().getFormAnswerRepository().findByAnswerId(id);
    }

    /**
     * Collects, in list order, the answer ids of children whose form schema id matches, and
     * returns an empty list, never null, when there are no children. Example: children [A(s1),
     * B(s2), C(s1)] with schema s1 give [A, C].
     */
    public ArrayList<UUID> getChildAnswerUUIDs(final UUID childFormSchemaId){
        ArrayList<UUID> formAnswerIds = new ArrayList<>();
        if (Checks.hasItems(getChildAnswerIdentifiers())) {
            for (AnswerIdentifier item:getChildAnswerIdentifiers()) {
                if(Checks.uuidsEqual(item.getFormSchemaId(),childFormSchemaId)){
                    formAnswerIds.add(item.getFormAnswerId());
                }
            }
            return formAnswerIds;
        }
        return formAnswerIds;
    }

    /**
     * Index of the child whose form answer id equals includedChatId: 0 when includedChatId is
     * null, -1 when there are no children or none matches.
     */
    private int chatIdPosition(UUID includedChatId) {
        if (Checks.isNull(includedChatId))
            return 0;
        if (Checks.hasItems(getChildAnswerIdentifiers())) {
            for (int i = 0; i < getChildAnswerIdentifiers().size(); i++) {
                if (Checks.uuidsEqual(getChildAnswerIdentifiers().get(i).getFormAnswerId(), includedChatId)) {
                    return i;
                }
            }
        } else
            return -1;
        return -1;
    }

    /**
     * Like getChildAnswerUUIDs but scans from includedChatId's position, so children before it are
     * skipped and the matching child itself is kept if its schema fits. Math.max turns -1 into 0,
     * so a missing id or an empty list scans everything, as a null id does. Example: children
     * [A(s1), B(s2), C(s1)], includedChatId = B's id, schema s1: position 1, scan B and C, result
     * [C].
     */
    public ArrayList<UUID> getCountedChildAnswerUUIDs(final UUID childFormSchemaId, UUID includedChatId) {
        int chatIdPosition = chatIdPosition(includedChatId);
        ArrayList<UUID> formAnswerIds = new ArrayList<>();
        if (Checks.hasItems(getChildAnswerIdentifiers())) {
            for (int i = Math.max(0, chatIdPosition); i < getChildAnswerIdentifiers().size(); i++) {
                AnswerIdentifier item = getChildAnswerIdentifiers().get(i);
                if (Checks.uuidsEqual(item.getFormSchemaId(), childFormSchemaId)) {
                    formAnswerIds.add(item.getFormAnswerId());
                }
            }
            return formAnswerIds;
        }
        return formAnswerIds;
    }

    /**
     * Counts media values in valueMap by looking up each key's schema in valueData and recursing
     * into sections with the section's own property map. A multimedia array adds its non-null
     * elements, any other multimedia field adds 1 whatever its value, and a section array adds the
     * sum over its element maps. Example: {photos:[m1,null,m2], sig:x, sec:{p:m3}} with photos a
     * multimedia array, sig multimedia and sec a section holding multimedia p gives 2+1+1 = 4.
     */
    public int getMediaCountForFormAnswer(HashMap valueMap , HashMap valueData) {
        int mediaCount = 0;

        if (Checks.isNotNull(valueMap)) {
            // iterate over properties
            for (Object key : valueMap.keySet()) {
                // get key
                String objectKey = (String) key;
                ModelSchemaProperty singleModelSchema = null;
                // A schema entry may already be a ModelSchemaProperty or still a raw map from
                // JSON; raw maps are converted with the app's Jackson ObjectMapper.
                if(valueData.get(objectKey) instanceof ModelSchemaProperty){
                    singleModelSchema = (ModelSchemaProperty) valueData.get(objectKey);
                } else if(valueData.get(objectKey) instanceof HashMap){
                    HashMap singleModelSchemaMap = (HashMap) valueData.get(objectKey);
                    singleModelSchema = ApplicationFile.getInstance().getObjectMapper().convertValue(singleModelSchemaMap, ModelSchemaProperty.class);
                }  else {
                    // A key with no usable schema entry makes the whole call return 0, dropping
                    // what earlier keys added; inside a section this zeroes only that section's
                    // share.
                    return 0;
                }
                if (singleModelSchema.getDescription().equals("multimedia")){
                    if (singleModelSchema.getType().equals("array")){
                        ArrayList mediaObjectsListValue = (ArrayList) valueMap.get(objectKey);
                        // Removing nulls changes the list stored in the answer itself, so the
                        // stored list loses its empty slots as well.
                        mediaObjectsListValue.removeAll(Collections.singleton(null));
                        mediaCount =  mediaCount+mediaObjectsListValue.size();
                    } else{
                        mediaCount =  mediaCount+1;
                    }
                }
                if (singleModelSchema.getDescription().equals("section")){
                    if (singleModelSchema.getType().equals("array")){
                        ArrayList subSections = (ArrayList) valueMap.get(objectKey);
                        int totalCount = 0;
                        for (Object subSec : subSections){
                            HashMap subSec2 = (HashMap) subSec;
                            // Each element of a section array is a map of the section's fields,
                            // checked against the properties of the item schema.
                            int count = getMediaCountForFormAnswer(subSec2, (HashMap) singleModelSchema.getItems().getProperties());
                            totalCount = totalCount + count;
                        }
                        mediaCount =  mediaCount+totalCount;
                    } else{
                        mediaCount =  mediaCount+getMediaCountForFormAnswer((HashMap) valueMap.get(objectKey), (HashMap) singleModelSchema.getProperties());
                    }
                }

            }
            return mediaCount;

        }
        return 0;
    }

    /**
     * Keys with a dot go to the composite lookup and plain keys to the first-field lookup; any
     * exception on the way, such as a bad cast or index, is printed and turned into null.
     */
    public Object getAnswerByKey(String key)
    {
        try {
            if (key.contains(".")) {
                return getAnswerByFieldCompositeKey(key);
            } else {
                return getAnswerByServerSideFirstFieldKey(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Walks a dot-separated key where a segment 'name#n' takes element n of the list reached so
     * far and then reads name from that element, with n defaulting to 0; the first segment reads
     * straight from answer. Example: 'rows.qty#1' reads answer.rows, takes element 1, then its
     * qty. A missing first value or a step that is not a map throws, which getAnswerByKey turns
     * into null, and a non-numeric index throws NumberFormatException from parseInt.
     */
    public Object getAnswerByServerSideFirstFieldKey(String fieldCompositeKey) {
        String[] keys = fieldCompositeKey.split("\\.");
        Object mapToReturn = null;
        String[] innerKeys;
        boolean firstSegment = true;
        for (String key : keys) {
            String keyToAccess;
            int index = 0;
            innerKeys = key.split("#");
            keyToAccess = innerKeys[0];
            if (innerKeys.length == 2){
                index = Integer.parseInt(innerKeys[1]);
            }
            if (firstSegment && (mapToReturn == null) && (answer.get(keyToAccess) != null)) {
                mapToReturn = answer.get(keyToAccess);
            } else {
                if (mapToReturn instanceof ArrayList){
                    mapToReturn = ((ArrayList) mapToReturn).get(index);
                }
                try {
                    mapToReturn = ((Map) mapToReturn).get(keyToAccess);
                } catch (NumberFormatException exception) {
                    exception.printStackTrace();
                    return null;
                }
            }
            firstSegment = false;
        }
        return mapToReturn;
    }

    /**
     * Walks a dot-separated key where a segment 'name#n' reads name and then takes element n of
     * the list it found; the first segment reads from answer, later ones from the previous result.
     * Example: 'rows#1.qty' reads answer.rows, takes element 1, then its qty. Once a lookup gives
     * null the rest of the walk keeps null, and a list reached by a segment without '#n' is read
     * at index -1, which throws and yields null.
     */
    public Object getAnswerByFieldCompositeKey(String fieldCompositeKey) {
        String[] keys = fieldCompositeKey.split("\\.");
        Object mapToReturn = null;
        String[] innerKeys;
        boolean firstSegment = true;
        for (String key : keys) {
            String keyToAccess;
            int index = -1;
            innerKeys = key.split("#");
            keyToAccess = innerKeys[0];
            if (innerKeys.length == 2){
                index = Integer.parseInt(innerKeys[1]);
            }
            // The firstSegment flag keeps the top-level answer map to the first segment; without
            // it a null result mid-walk would restart from answer on the next segment.
            if (firstSegment && (mapToReturn == null) && (answer.get(keyToAccess) != null)) {
                mapToReturn = answer.get(keyToAccess);
            } else if (mapToReturn != null) {
                mapToReturn = ((Map) mapToReturn).get(keyToAccess);
            }
            if ((mapToReturn instanceof ArrayList) && (mapToReturn != null)){
                try {
                    mapToReturn = ((ArrayList) mapToReturn).get(index);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
            firstSegment = false;
        }
        return mapToReturn;
    }

    /**
     * Forwards to FormFragment.putAnswerValue, which takes a HashMap; the record's LinkedHashMap
     * answer qualifies.
     */
    public static void updateFormAnswerByCompositeKey(Object mainMapOFFields, Object value, String fieldKey) {
        FormFragment.putAnswerValue(fieldKey, value, (HashMap) mainMapOFFields, false);
    }

    /**
     * Same walk as getMediaCountForFormAnswer, but a media value counts only when, as a
     * MediaAnswer, it has a non-null URL; values that are not MediaAnswer yet, such as raw maps
     * from JSON, are converted first. Example: photos [m1 with URL, m2 without, null] count 1 here
     * and 2 in getMediaCountForFormAnswer.
     */
    public int uploadedMediaCount(HashMap valueMap , HashMap valueData){
        int mediaCount = 0;

        if (Checks.isNotNull(valueMap)) {
            // iterate over properties
            for (Object key : valueMap.keySet()) {
                // get key
                String objectKey = (String) key;
                ModelSchemaProperty singleModelSchema = null;
                if(valueData.get(objectKey) instanceof ModelSchemaProperty){
                    singleModelSchema = (ModelSchemaProperty) valueData.get(objectKey);
                } else if(valueData.get(objectKey) instanceof HashMap){
                    HashMap singleModelSchemaMap = (HashMap) valueData.get(objectKey);
                    singleModelSchema = ApplicationFile.getInstance().getObjectMapper().convertValue(singleModelSchemaMap, ModelSchemaProperty.class);
                }  else {
                    return 0;
                }
                if (singleModelSchema.getDescription().equals("multimedia")){
                    if (singleModelSchema.getType().equals("array")){
                        ArrayList mediaObjectsListValue = (ArrayList) valueMap.get(objectKey);
                        mediaObjectsListValue.removeAll(Collections.singleton(null));
                        for (Object object: mediaObjectsListValue){
                            MediaAnswer mediaAnswer;
                            if(object instanceof MediaAnswer){
                                mediaAnswer = (MediaAnswer) object;
                            } else {
                                mediaAnswer = ApplicationFile.getInstance().getObjectMapper().convertValue(object, MediaAnswer.class);
                            }
                            if ((Checks.isNotNull(mediaAnswer.getUrl()))){
                                mediaCount =  mediaCount+1;
                            }
                        }
                    } else{
                        MediaAnswer mediaAnswer;
                        if(valueMap.get(objectKey) instanceof MediaAnswer){
                            mediaAnswer = (MediaAnswer) valueMap.get(objectKey);
                        } else {
                            // Jackson's convertValue returns null for a null value, which the null
                            // check below then skips.
                            mediaAnswer = ApplicationFile.getInstance().getObjectMapper().convertValue(valueMap.get(objectKey), MediaAnswer.class);
                        }
                        if ((Checks.isNotNull(mediaAnswer)) && (Checks.isNotNull(mediaAnswer.getUrl()))){
                            mediaCount =  mediaCount+1;
                        }
                    }
                }
                if (singleModelSchema.getDescription().equals("section")){
                    if (singleModelSchema.getType().equals("array")){
                        ArrayList subSections = (ArrayList) valueMap.get(objectKey);
                        int totalCount = 0;
                        for (Object subSec : subSections){
                            HashMap subSec2 = (HashMap) subSec;
                            // Sections recurse with the item schema's properties, exactly as in
                            // getMediaCountForFormAnswer.
                            int count = uploadedMediaCount(subSec2, (HashMap) singleModelSchema.getItems().getProperties());
                            totalCount = totalCount + count;
                        }
                        mediaCount =  mediaCount+totalCount;
                    } else{
                        mediaCount =  mediaCount+uploadedMediaCount((HashMap) valueMap.get(objectKey), (HashMap) singleModelSchema.getProperties());
                    }
                }

            }
            return mediaCount;

        }
        return 0;
    }

    /**
     * The addAnswer overloads all put into the same answer map and differ only in the declared
     * parameter type picked at compile time; an existing key gets its value replaced but keeps its
     * place in the insertion order.
     */
    public void addAnswer(String key, String answer){
        this.answer.put(key, answer);
    }

    public void addAnswerAsGroupMemberIdentifier(String key, GroupMembersIdentifierPojo groupMembersIdentifierPojo){
        this.answer.put(key, groupMembersIdentifierPojo);
    }

    public void addAnswerAsGroupMemberIdentifiers(String key, ArrayList<GroupMembersIdentifierPojo> groupMembersIdentifierPojo){
        this.answer.put(key, groupMembersIdentifierPojo);
    }

    public void addAnswer(String key, LinkedHashMap answer){
        this.answer.put(key, answer);
    }

    public void addAnswer(String key, Object answer){
        this.answer.put(key, answer);
    }

    public void addAnswer(String key, ArrayList<String> answer){
        this.answer.put(key, answer);
    }

    public ActionValue getAction() {
        return action;
    }

    public ArrayList<Action> getActionButtons() {
        return actionButtons;
    }

    /**
     * Returns the record's own map, not a copy, so changes made through it, like
     * updateFormAnswerField's write, alter this record directly.
     */
    public Map getAnswer() {
        return answer;
    }

    public UUID getAnswerId() {
        return answerId;
    }

    public HashMap<String, Object> getAttachments() {
        return attachments;
    }

    public ArrayList<AnswerIdentifier> getChildAnswerIdentifiers() {
        return childAnswerIdentifiers;
    }

    public String getClientTimeZone() {
        return clientTimeZone;
    }

    public Long getClientTimestamp() {
        return clientTimestamp;
    }

    public java.util.UUID getCreatedBy() {
        return createdBy;
    }

    public String getCreatedByName() {
        return createdByName;
    }

    public String getCreatedByPhone() {
        return createdByPhone;
    }

    public Date getCreatedOn() {
        return createdOn;
    }

    public long getCreatedOnTimeStamp() {
        return createdOnTimeStamp;
    }

    public ArrayList<java.util.UUID> getCurrentAssignees() {
        return currentAssignees;
    }

    public String getFirstField() {
        return firstField;
    }

    public String getFirstFieldType() {
        return firstFieldType;
    }

    public UUID getFormId() {
        return formId;
    }

    public UUID getGroupId() {
        return groupId;
    }

    public String getHash() {
        return hash;
    }

    public ArrayList<FormIdentifier> getLinkableForms() {
        return linkableForms;
    }

    public ArrayList<UUID> getLinkedChatIds() {
        return linkedChatIds;
    }

    /**
     * Declared as HashMap; the stored LinkedHashMap is returned as is.
     */
    public HashMap<String, HashMap<Object, Object>> getLocalisedAnswer() {
        return localisedAnswer;
    }

    public String getName() {
        return name;
    }

    public AnswerIdentifier getParentAnswerIdentifier() {
        return parentAnswerIdentifier;
    }

    public UUID getParentFormAnswerId() {
        return parentFormAnswerId;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    /**
     * An unset flag reads as false, so callers never get null.
     */
    public Boolean getPossibleDuplicate() {
        return this.possibleDuplicate == null ? false : possibleDuplicate;
    }

    public String getPriority() {
        return priority;
    }

    public ArrayList<String> getReadOnlyfields() {
        return readOnlyfields;
    }

    public ArrayList<java.util.UUID> getRecipients() {
        return recipients;
    }

    public String getStatus() {
        return status;
    }

    public UUID getTaskId() {
        return taskId;
    }

    public Date getUpdatedOn() {
        return updatedOn;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isDisableDelete() {
        return disableDelete;
    }

    public boolean isFormAnswerEdited() {
        return formAnswerEdited;
    }

    /**
     * No-argument constructor for ORMLite and Jackson, which fill the fields afterwards; answerId,
     * hash and the timestamps stay unset and answer starts as an empty map.
     */
    public ModelFormAnswer() {
    }

    /**
     * Gives a blank record with only a random answerId; unlike the three-argument constructor,
     * hash and clientTimestamp stay null.
     */
    public static ModelFormAnswer getDefaultModelFormAnswerWithAnswerId() {
        ModelFormAnswer modelForm = new ModelFormAnswer();
        modelForm.setAnswerId(java.util.UUID.randomUUID());
        return modelForm;
    }

    public void setAction(ActionValue action) {
        this.action = action;
    }

    public void setActionButtons(ArrayList<Action> actionButtons) {
        this.actionButtons = actionButtons;
    }

    public void setAnswer(LinkedHashMap<String, Object> answer) {
        this.answer = answer;
    }

    public void setAnswerId(UUID answerId) {
        this.answerId = answerId;
    }

    public void setAttachments(HashMap<String, Object> attachments) {
        this.attachments = attachments;
    }

    public void setChildAnswerIdentifiers(ArrayList<AnswerIdentifier> childAnswerIdentifiers) {
        this.childAnswerIdentifiers = childAnswerIdentifiers;
    }

    public void setClientTimeZone(String clientTimeZone) {
        this.clientTimeZone = clientTimeZone;
    }

    public void setClientTimestamp(Long clientTimestamp) {
        this.clientTimestamp = clientTimestamp;
    }

    public void setCreatedBy(java.util.UUID createdBy) {
        this.createdBy = createdBy;
    }

    public void setCreatedByName(String createdByName) {
        this.createdByName = createdByName;
    }

    public void setCreatedByPhone(String createdByPhone) {
        this.createdByPhone = createdByPhone;
    }

    /**
     * Also copies the instant into createdOnTimeStamp so the two columns agree, and a null date
     * throws NullPointerException; setCreatedOnTimeStamp, by contrast, leaves createdOn untouched.
     */
    public void setCreatedOn(Date createdOn) {
        this.createdOn = createdOn;
        this.createdOnTimeStamp = createdOn.getTime();
    }

    public void setCreatedOnTimeStamp(long createdOnTimeStamp) {
        this.createdOnTimeStamp = createdOnTimeStamp;
    }

    public void setCurrentAssignees(ArrayList<java.util.UUID> currentAssignees) {
        this.currentAssignees = currentAssignees;
    }

    public void setDisableDelete(boolean disableDelete) {
        this.disableDelete = disableDelete;
    }

    public void setFirstField(String firstField) {
        this.firstField = firstField;
    }

    public void setFirstFieldType(String firstFieldType) {
        this.firstFieldType = firstFieldType;
    }

    public void setFormAnswerEdited(boolean formAnswerEdited) {
        this.formAnswerEdited = formAnswerEdited;
    }

    public void setFormId(UUID formId) {
        this.formId = formId;
    }

    public void setGroupId(UUID groupId) {
        this.groupId = groupId;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setLinkableForms(ArrayList<FormIdentifier> linkableForms) {
        this.linkableForms = linkableForms;
    }

    public void setLinkedChatIds(ArrayList<UUID> linkedChatIds) {
        this.linkedChatIds = linkedChatIds;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentAnswerIdentifier(AnswerIdentifier parentAnswerIdentifier) {
        this.parentAnswerIdentifier = parentAnswerIdentifier;
    }

    public void setParentFormAnswerId(UUID parentFormAnswerId) {
        this.parentFormAnswerId = parentFormAnswerId;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public void setPossibleDuplicate(Boolean possibleDuplicate) {
        this.possibleDuplicate = possibleDuplicate;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public void setReadOnlyfields(ArrayList<String> readOnlyfields) {
        this.readOnlyfields = readOnlyfields;
    }

    public void setRecipients(ArrayList<java.util.UUID> recipients) {
        this.recipients = recipients;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTaskId(UUID taskId) {
        this.taskId = taskId;
    }

    public void setUpdatedOn(Date updatedOn) {
        this.updatedOn = updatedOn;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass means an instance of a subclass is never equal to a plain
        // ModelFormAnswer.
        if (o == null || getClass() != o.getClass()) return false;

        ModelFormAnswer that = (ModelFormAnswer) o;

        // Reference checks: a JSON copy never equals its source, which
        // SubmitFormActivity.isAnswerUnchanged relies on to turn draft saving on.
        if (answerId != that.answerId) return false;
        if (groupId != that.groupId) return false;
        if (formId != that.formId) return false;
        if (recipients != that.recipients) return false;
        if (answer != that.answer) return false;
        // status, priority and userId compare ignoring letter case, and a null value equals only
        // another null.
        if (status != null ? !status.equalsIgnoreCase(that.status) : that.status != null) return false;
        if (priority != null ? !priority.equalsIgnoreCase(that.priority) : that.priority != null) return false;
        if (linkableForms != that.linkableForms) return false;
        return userId != null ? userId.equalsIgnoreCase(that.userId) : that.userId == null;
    }

    /**
     * String.hashCode's 31-based sum, taken over each char folded to upper and then lower case, so
     * strings that differ only in letter case hash alike. Example: 'Ab' gives 31*97 + 98 = 3105,
     * and null gives 0.
     */
    private static int caseInsensitiveHash(String s) {
        if (s == null) return 0;
        int h = 0;
        for (int i = 0; i < s.length(); i++) {
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(s.charAt(i)));
        }
        return h;
    }

    @Override
    public int hashCode() {
        // Chains each field's hash by multiplying by 31, with null counting as 0; status, priority
        // and userId go through caseInsensitiveHash to match their case-insensitive comparison in
        // equals.
        int result = answerId != null ? answerId.hashCode() : 0;
        result = 31 * result + (groupId != null ? groupId.hashCode() : 0);
        result = 31 * result + (formId != null ? formId.hashCode() : 0);
        result = 31 * result + (recipients != null ? recipients.hashCode() : 0);
        result = 31 * result + (answer != null ? answer.hashCode() : 0);
        result = 31 * result + caseInsensitiveHash(status);
        result = 31 * result + caseInsensitiveHash(priority);
        result = 31 * result + (linkableForms != null ? linkableForms.hashCode() : 0);
        result = 31 * result + caseInsensitiveHash(userId);
        return result;
    }
}
