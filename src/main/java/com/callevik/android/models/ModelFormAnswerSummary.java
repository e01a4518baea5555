/*
 * Builds a short summary of one form answer: the form name and id, the answer and group ids,
 * status, priority and edited flag, plus a "first field". The first field is the key, schema
 * description and value of the first answered field, found in the form schema's order. The
 * (answer, form) constructor turns the form schema into a ModelSchemaProperty tree with the shared
 * ObjectMapper. firstFieldValueAndKey then walks that tree, going down into nested sections, and
 * the key and description it finds are also written back onto the answer. The links, creator
 * details, action and selection are set only through setters or by JSON.
 */
package com.callevik.android.models;

import app.bridatro.FileUtils2;
import app.util.Checks;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.FirstFieldObject;
import com.callevik.android.ApplicationFile;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelFormAnswerSummary implements Serializable {
    private UUID answerId;
    private String firstField;
    private String firstFieldType;
    private Object firstFieldValue;
    private UUID formId;
    private UUID groupId;
    private String name;
    private String priority;
    private String status;
    private String uniqueSequence;
    private Long scheduledOn;


    private Action action;
    private ArrayList<FormIdentifier> linkableFormDetails;
    private ModelLinkedFormAnswer linkedAnswer;
    private ArrayList<ModelFormAnswerSummary> linkedFormAnswerSummaries;
    private UUID createdBy;
    private String createdByName;
    private String createdByPhone;
    private boolean answerEdited;
    private UUID chatId;
    private String webHookSuccessMsg;

    /**
     * These two fields have no access modifier, so other classes in the package can reach them
     * directly. Because selected is a Boolean, it can be null as well as true or false.
     */
    ArrayList<FirstFieldObject> firstFieldObjectArrayList;
    Boolean selected;


    /**
     * Jackson needs this no-argument constructor to create the object before it fills the fields.
     */
    public ModelFormAnswerSummary() {
        // something for the json
    }

    /**
     * Walks the keys in order and stops at the first key whose answer value is not null. A
     * "section" whose type is array gives its first element. Any other section recurses into its
     * nested map, using the section's own order and properties. A field of array type gives its
     * first element, and any other field gives its raw value. Example: order [a, b], answers {b:
     * [x, y]}, and b has type "array" with description "Tags"; a is skipped, so the result is key
     * b, description Tags, value x. properties is expected to hold an entry for each answered key.
     */
    private FirstFieldObject firstFieldValueAndKey(List<String> order, Map answerMap, Map<String, ModelSchemaProperty> properties) {
        FirstFieldObject firstFieldObject = new FirstFieldObject();
        // A null or empty answer map gives null, and the constructor reads that as "no first
        // field". If no key in order has a value, the result is an object whose fields are all
        // null.
        if (answerMap == null || answerMap.size() == 0)
            return null;

        for (String key : order) {
            Object firstFieldValue = answerMap.get(key);
            // Keys with no answer are skipped, so the first answered field wins, not the first
            // field in the schema.
            if (firstFieldValue == null)
                continue;
            ModelSchemaProperty schemaProperty = properties.get(key);
            // A section is recognised by its description, not by its type, and the match ignores
            // case.
            if ("section".equalsIgnoreCase(schemaProperty.getDescription())) {
                if ("array".equalsIgnoreCase(schemaProperty.getType())) {
                    // section with array type: take the first item and stop
                    firstFieldObject.firstFieldKey = key;
                    firstFieldObject.firstFieldDescription = schemaProperty.getDescription();
                    // If the value is not an ArrayList, the key and description are still set but
                    // the value stays null.
                    if (firstFieldValue instanceof ArrayList) { // we know it is based on type  = array
                        ArrayList firstFieldValueAsArray = (ArrayList) firstFieldValue;
                        if (Checks.hasItems(firstFieldValueAsArray))
                            firstFieldObject.firstFieldValue = firstFieldValueAsArray.get(0);
                    }
                    // Stopping here makes the first usable key final, so later keys are never
                    // looked at.
                    break;
                } else {
                    // The result is returned at once, so a section whose nested map is empty ends
                    // the whole search with null and later top-level keys are not tried. The
                    // answer value must be a Map for this cast to work.
                    return firstFieldValueAndKey(schemaProperty.getOrder(), (Map) firstFieldValue, schemaProperty.getProperties());
                }
            } else if ("array".equalsIgnoreCase(schemaProperty.getType())) {
                // dig and find the first value of array
                firstFieldObject.firstFieldKey = key;
                firstFieldObject.firstFieldDescription = schemaProperty.getDescription();
                if (firstFieldValue instanceof ArrayList) { // we know it is based on type = array
                    ArrayList firstFieldValueAsArray = (ArrayList) firstFieldValue;
                    if (Checks.hasItems(firstFieldValueAsArray))
                        firstFieldObject.firstFieldValue = firstFieldValueAsArray.get(0);
                }
                break;
            } else {
                // A plain field keeps its answer value exactly as it is, whatever its type.
                firstFieldObject.firstFieldKey = key;
                firstFieldObject.firstFieldDescription = schemaProperty.getDescription();
                firstFieldObject.firstFieldValue = firstFieldValue;
                break;
            }
        }

        return firstFieldObject;
    }

    /**
     * Converts the raw form schema into a typed tree and searches it from the top level, using the
     * schema's order and properties against the answer map.
     */
    private FirstFieldObject getFormAnswerSummarForThisAnswer(ModelFormAnswer answer, ModelForm form) {
        ObjectMapper objectMapper = ApplicationFile.getInstance().getObjectMapper();
        // Jackson's convertValue rebuilds the schema object as a ModelSchemaProperty, which gives
        // the order list and the properties map the search needs.
        ModelSchemaProperty modelSchemaProperty = objectMapper.convertValue(form.getSchema(), ModelSchemaProperty.class);
        FileUtils2.convertThroughJson(modelSchemaProperty, ModelSchemaProperty.class);
        FirstFieldObject firstFieldObject = firstFieldValueAndKey(modelSchemaProperty.getOrder(), answer.getAnswer(), modelSchemaProperty.getProperties());
        return firstFieldObject;
    }

    /**
     * The form may be null; then the name, form id and first field stay unset. The answer is read
     * in every case, so it must not be null.
     */
    public ModelFormAnswerSummary(ModelFormAnswer answer, ModelForm form) {
        if (Checks.isNotNull(form)) {
            this.name = form.getName();
            this.formId = form.getFormId();
            FirstFieldObject firstFieldObject = getFormAnswerSummarForThisAnswer(answer, form);
            // A null result, from an empty answer map, leaves the first-field values unset.
            // Otherwise the key and description are also written back onto the caller's answer
            // object.
            if (firstFieldObject != null) {
                this.firstField = firstFieldObject.firstFieldKey;
                this.firstFieldValue = firstFieldObject.firstFieldValue;
                this.firstFieldType = firstFieldObject.firstFieldDescription;
                answer.setFirstFieldType(this.firstFieldType);
                answer.setFirstField(this.firstField);
            }
        }
        // These values are copied from the answer even when there is no form.
        this.priority = answer.getPriority();
        this.status = answer.getStatus();
        this.groupId = answer.getGroupId();
        this.answerId = answer.getAnswerId();
        this.answerEdited = answer.isFormAnswerEdited();
        this.status = answer.getStatus();
        this.priority = answer.getPriority();
    }

    /**
     * Sets only the three ids; every other field stays null or false until a setter fills it.
     */
    public ModelFormAnswerSummary(UUID formId, UUID answerId, UUID groupId) {
        this.formId = formId;
        this.answerId = answerId;
        this.groupId = groupId;
    }

    public Action getAction() {
        return action;
    }

    public UUID getAnswerId() {
        return answerId;
    }

    public UUID getChatId() {
        return chatId;
    }

    public UUID getCreatedBy() {
        return createdBy;
    }

    public String getCreatedByName() {
        return createdByName;
    }

    public String getCreatedByPhone() {
        return createdByPhone;
    }

    public String getFirstField() {
        return firstField;
    }

    public ArrayList<FirstFieldObject> getFirstFieldObjectArrayList() {
        return firstFieldObjectArrayList;
    }

    public String getFirstFieldType() {
        return firstFieldType;
    }

    public Object getFirstFieldValue() {
        return firstFieldValue;
    }

    public UUID getFormId() {
        return formId;
    }

    public UUID getGroupId() {
        return groupId;
    }

    public ArrayList<FormIdentifier> getLinkableFormDetails() {
        return linkableFormDetails;
    }

    public ModelLinkedFormAnswer getLinkedAnswer() {
        return linkedAnswer;
    }

    public ArrayList<ModelFormAnswerSummary> getLinkedFormAnswerSummaries() {
        return linkedFormAnswerSummaries;
    }


    public String getName() {

        return name;
    }

    public String getPriority() {
        return priority;
    }

    public Long getScheduledOn() {
        return scheduledOn;
    }

    public Boolean getSelected() {
        return selected;
    }

    public String getStatus() {
        return status;
    }

    public String getUniqueSequence() {
        return uniqueSequence;
    }

    public String getWebHookSuccessMsg() {
        return webHookSuccessMsg;
    }

    public boolean isAnswerEdited() {
        return answerEdited;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    public void setAnswerEdited(boolean answerEdited) {
        this.answerEdited = answerEdited;
    }

    public void setAnswerId(UUID answerId) {
        this.answerId = answerId;
    }

    public void setChatId(UUID chatId) {
        this.chatId = chatId;
    }

    public void setCreatedBy(UUID createdBy) {
        this.createdBy = createdBy;
    }

    public void setCreatedByName(String createdByName) {
        this.createdByName = createdByName;
    }

    public void setCreatedByPhone(String createdByPhone) {
        this.createdByPhone = createdByPhone;
    }

    public void setFirstField(String firstField) {
        this.firstField = firstField;
    }

    public void setFirstFieldObjectArrayList(ArrayList<FirstFieldObject> firstFieldObjectArrayList) {
        this.firstFieldObjectArrayList = firstFieldObjectArrayList;
    }

    public void setFirstFieldType(String firstFieldType) {
        this.firstFieldType = firstFieldType;
    }

    public void setFirstFieldValue(Object firstFieldValue) {
        this.firstFieldValue = firstFieldValue;
    }

    public void setFormId(UUID formId) {
        this.formId = formId;
    }

    public void setGroupId(UUID groupId) {
        this.groupId = groupId;
    }

    public void setLinkableFormDetails(ArrayList<FormIdentifier> linkableFormDetails) {
        this.linkableFormDetails = linkableFormDetails;
    }

    public void setLinkedAnswer(ModelLinkedFormAnswer linkedAnswer) {
        this.linkedAnswer = linkedAnswer;
    }

    public void setLinkedFormAnswerSummaries(ArrayList<ModelFormAnswerSummary> linkedFormAnswerSummaries) {
        this.linkedFormAnswerSummaries = linkedFormAnswerSummaries;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public void setScheduledOn(Long scheduledOn) {
        this.scheduledOn = scheduledOn;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUniqueSequence(String uniqueSequence) {
        this.uniqueSequence = uniqueSequence;
    }

    public void setWebHookSuccessMsg(String webHookSuccessMsg) {
        this.webHookSuccessMsg = webHookSuccessMsg;
    }

    /**
     * Prints only the ids, the first field and its value, and the name; status, links and creator
     * details are left out.
     */
    @Override
    public String toString() {
        return "ModelFormAnswerSummary{" +
                "answerId=" + answerId +
                ", firstField='" + firstField + '\'' +
                ", firstFieldValue='" + firstFieldValue + '\'' +
                ", formId=" + formId +
                ", groupId=" + groupId +
                ", name='" + name + '\'' +
                '}';
    }
}
