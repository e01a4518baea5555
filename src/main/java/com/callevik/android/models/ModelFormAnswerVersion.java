/*
 * Holds one row of the ORMLite table formAnswerVersion. Each row stores a full snapshot of a
 * ModelFormAnswer and a ModelChat as serialized blobs, next to the chat, hash and form ids, an
 * action string and created and updated dates. The string constants give the column names, and the
 * object can also be read from JSON, where unknown properties are ignored.
 */
package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "formAnswerVersion")
public class ModelFormAnswerVersion extends BaseModel implements Serializable {
    /**
     * The database assigns this key when the row is created, and ORMLite writes it back to the
     * object.
     */
    @DatabaseField(generatedId = true)
    private long id;
    @DatabaseField
    private UUID chatId;
    @DatabaseField
    private UUID hash;
    @DatabaseField
    private UUID formId;
    @DatabaseField
    private String action;
    /**
     * The whole answer is stored as one Java-serialized blob, so ModelFormAnswer and every object
     * it refers to must be Serializable, or storing it fails. Changing that class's serialized
     * form can stop older rows from being read.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ModelFormAnswer modelFormAnswer;
    @DatabaseField
    private Date createdOn;
    @DatabaseField
    private Date updatedOn;
    /**
     * The chat snapshot is stored as a blob in the same way, so the same Serializable rule applies
     * to ModelChat.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ModelChat modelChat;

    /**
     * Fixed so that instances serialized earlier stay readable; changing it breaks them.
     */
    private static final long serialVersionUID = -5744487992427935978L;

    /**
     * Each constant equals its field name, which ORMLite uses as the column name by default; a
     * field rename needs the matching constant changed too.
     */
    public static final String CHAT_ID = "chatId";
    public static final String HASH = "hash";
    public static final String FORM_ID = "formId";
    public static final String MODEL_FORM_ANSWER = "modelFormAnswer";
    public static final String ACTION = "action";
    public static final String CREATED_ON = "createdOn";
    public static final String UPDATED_ON = "updatedOn";
    public static final String MODEL_CHAT = "modelChat";

    /**
     * ORMLite and Jackson need this no-argument constructor to create the object before they fill
     * it.
     */
    public ModelFormAnswerVersion() {
    }

    public String getAction() {
        return action;
    }

    public UUID getChatId() {
        return chatId;
    }

    public Date getCreatedOn() {
        return createdOn;
    }

    public UUID getFormId() {
        return formId;
    }

    public UUID getHash() {
        return hash;
    }

    public long getId() {
        return id;
    }

    public ModelChat getModelChat() {
        return modelChat;
    }

    public ModelFormAnswer getModelFormAnswer() {
        return modelFormAnswer;
    }

    public Date getUpdatedOn() {
        return updatedOn;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setChatId(UUID chatId) {
        this.chatId = chatId;
    }

    public void setCreatedOn(Date createdOn) {
        this.createdOn = createdOn;
    }

    public void setFormId(UUID formId) {
        this.formId = formId;
    }

    public void setHash(UUID hash) {
        this.hash = hash;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setModelChat(ModelChat modelChat) {
        this.modelChat = modelChat;
    }

    public void setModelFormAnswer(ModelFormAnswer modelFormAnswer) {
        this.modelFormAnswer = modelFormAnswer;
    }

    public void setUpdatedOn(Date updatedOn) {
        this.updatedOn = updatedOn;
    }

    /**
     * Prints the answer snapshot through its own toString, but leaves out the chat snapshot.
     */
    @Override
    public String toString() {
        return "ModelFormAnswerVersion{" +
                "id=" + id +
                ", chatId=" + chatId +
                ", hash=" + hash +
                ", formId=" + formId +
                ", action='" + action + '\'' +
                ", answer=" + modelFormAnswer +
                ", createdOn=" + createdOn +
                ", updatedOn=" + updatedOn +
                '}';
    }

}
