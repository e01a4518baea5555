/*
 * Serializable holder for the three UUIDs that together identify a form answer: the answer itself,
 * its group and its form schema.
 */
package com.callevik.android.models;

import java.io.Serializable;
import java.util.UUID;

public class AnswerIdentifier implements Serializable {
    private UUID formAnswerId,groupId,formSchemaId;

    private static final long serialVersionUID = 7594243752018773638L;

    /**
     * Every id stays null until a setter runs.
     */
    public AnswerIdentifier() {
    }

    /**
     * Argument order is answer, group, schema, and all three share one type, so a swapped argument
     * still compiles.
     */
    public AnswerIdentifier(UUID formAnswerId, UUID groupId, UUID formSchemaId) {
        this.formAnswerId = formAnswerId;
        this.groupId = groupId;
        this.formSchemaId = formSchemaId;
    }
    public UUID getFormAnswerId() {
        return formAnswerId;
    }

    public UUID getFormSchemaId() {
        return formSchemaId;
    }

    public UUID getGroupId() {
        return groupId;
    }

    public void setFormAnswerId(UUID formAnswerId) {
        this.formAnswerId = formAnswerId;
    }

    public void setFormSchemaId(UUID formSchemaId) {
        this.formSchemaId = formSchemaId;
    }

    public void setGroupId(UUID groupId) {
        this.groupId = groupId;
    }
}
