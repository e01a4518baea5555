/*
 * Holds one row of the ORMLite table formAnswerDiff, and can also be filled from JSON, where
 * unknown properties are ignored. Each row links a list of diff maps to a chat, a hash and a form,
 * with an action string and created and updated dates. The object is filled through setters, and
 * the string constants give the column names used in queries.
 */
package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.UUID;

@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "formAnswerDiff")
public class ModelFormAnswerDiff extends BaseModel implements Serializable {
    /**
     * ORMLite lets the database assign this key when the row is created and then writes it back to
     * the object, so a new object holds 0 until then.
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
     * The whole list is stored as one Java-serialized blob, so every map and every value inside it
     * must be Serializable or the store fails; its contents cannot be searched column by column.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<HashMap> diffList;
    @DatabaseField
    private Date createdOn;
    @DatabaseField
    private Date updatedOn;

    /**
     * Fixed so that instances serialized earlier can still be read; changing it makes them
     * unreadable.
     */
    private static final long serialVersionUID = -8574181078791070657L;

    /**
     * Each constant equals its field name, which ORMLite uses as the column name by default, so
     * renaming a field means changing its constant too.
     */
    public static final String CHAT_ID = "chatId";
    public static final String HASH = "hash";
    public static final String FORM_ID = "formId";
    public static final String ACTION = "action";
    public static final String CREATED_ON = "createdOn";
    public static final String UPDATED_ON = "updatedOn";

    /**
     * ORMLite and Jackson both need this no-argument constructor to create the object before they
     * fill its fields.
     */
    public ModelFormAnswerDiff() {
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

    public ArrayList<HashMap> getDiffList() {
        return diffList;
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

    public void setDiffList(ArrayList<HashMap> diffList) {
        this.diffList = diffList;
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

    public void setUpdatedOn(Date updatedOn) {
        this.updatedOn = updatedOn;
    }

    /**
     * Prints the whole diff list through the list's own toString, so large diffs give long output.
     */
    @Override
    public String toString() {
        return "ModelFormAnswerDiff{" +
                "id=" + id +
                ", chatId=" + chatId +
                ", hash=" + hash +
                ", formId=" + formId +
                ", action='" + action + '\'' +
                ", diffList=" + diffList +
                ", createdOn=" + createdOn +
                ", updatedOn=" + updatedOn +
                '}';
    }
}
