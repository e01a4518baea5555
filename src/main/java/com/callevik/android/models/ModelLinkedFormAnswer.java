/*
 * Serializable holder for three ids, the group, form and answer that a link refers to. Unknown
 * JSON properties are ignored. It is not a database table, so it is stored only as part of
 * whatever serializes it.
 */
package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.UUID;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelLinkedFormAnswer implements Serializable {

    /**
     * Package-private with no annotations, so Jackson fills them through the public setters, which
     * use the matching property names.
     */
    UUID groupId;
    UUID formId;
    UUID answerId;

    public ModelLinkedFormAnswer() {
    }

    public ModelLinkedFormAnswer(UUID groupId, UUID formId, UUID answerId) {
        this.groupId = groupId;
        this.formId = formId;
        this.answerId = answerId;
    }

    public UUID getAnswerId() {
        return answerId;
    }

    public UUID getFormId() {
        return formId;
    }

    public UUID getGroupId() {
        return groupId;
    }

    public void setAnswerId(UUID answerId) {
        this.answerId = answerId;
    }

    public void setFormId(UUID formId) {
        this.formId = formId;
    }

    public void setGroupId(UUID groupId) {
        this.groupId = groupId;
    }
}
