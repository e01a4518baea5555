package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/*
 * Model class for remember functionality
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "remember")
public class ModelRemember implements Serializable {

    /*
     * Field for the  value for the remember member field
     */
    @DatabaseField
    String rememberTag;

    /*
     * Field for the SHA1 key of the field for which remember options exist
     */
    @DatabaseField(columnName = COLUMN_NAME_FIELD_SHA_1_KEY)
    String fieldSHA1Key;

    /**
     * The constant may be used in the annotation above its declaration because it is a
     * compile-time constant.
     */
    public static final String COLUMN_NAME_FIELD_SHA_1_KEY = "fieldSHA1Key";
    public static final String COLUMN_NAME_FORM_ID = "formId";

    /*
    * Empty Constructor
    * */
    public ModelRemember() {
    }

    /**
     * The parameter name differs from the field's case, so the plain assignment below targets the
     * field.
     */
    public ModelRemember(String rememberTag, String FieldSHA1Key) {
        this.rememberTag = rememberTag;
        fieldSHA1Key = FieldSHA1Key;
    }

    /*
     * getter for the fieldSHA1Key for which property exists
     */
    public String getFieldSHA1Key() {
        return fieldSHA1Key;
    }

    /*
     * getter for rememberTag value
     */

    public String getRememberTag() {
        return rememberTag;
    }

    /*
     * setter for fieldSHA1Key
     */

    public void setFieldSHA1Key(String fieldSHA1Key) {
        this.fieldSHA1Key = fieldSHA1Key;
    }

    /*
     * setter for rememberTag
     */
    public void setRememberTag(String rememberTag) {
        this.rememberTag = rememberTag;
    }
}
