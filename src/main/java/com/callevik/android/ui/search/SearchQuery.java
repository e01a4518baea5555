package com.callevik.android.ui.search;

import com.callevik.android.models.ModelSchemaProperty;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SearchQuery implements Serializable {

    @JsonProperty("type")
    private String type;
    @JsonProperty("operator")
    private String operator;
    @JsonProperty("key")
    private String key;
    @JsonProperty("value")
    private String value;
    @JsonProperty("from")
    private String from;
    @JsonProperty("to")
    private String to;
    @JsonProperty("period")
    private String period;
    @JsonProperty("stringValues")
    private ArrayList<String> stringValues;
    @JsonProperty("searchQueries")
    private ArrayList<SearchQuery> searchQueries;

    public SearchQuery() {
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public ArrayList<String> getStringValues() {
        return stringValues;
    }

    public void setStringValues(ArrayList<String> stringValues) {
        this.stringValues = stringValues;
    }

    public ArrayList<SearchQuery> getSearchQueries() {
        return searchQueries;
    }

    /**
     * Keeps the caller's list when it is an ArrayList; any other list is copied.
     */
    public void setSearchQueries(List<SearchQuery> searchQueries) {
        this.searchQueries = searchQueries == null || searchQueries instanceof ArrayList
                ? (ArrayList<SearchQuery>) searchQueries : new ArrayList<>(searchQueries);
    }

    public static final String AND = "AND";
    public static final String EQUALS = "EQUALS";
    public static final String IN = "IN";
    public static final String RANGE = "RANGE";
    public static final String CONTAINS = "CONTAINS";
    public static final String STARTS_WITH = "STARTS_WITH";
    public static final String ENDS_WITH = "ENDS_WITH";
    public static final String GREATER_THAN = "GREATER_THAN";
    public static final String GREATER_THAN_EQUAL = "GREATER_THAN_EQUAL";
    public static final String LESS_THAN = "LESS_THAN";
    public static final String LESS_THAN_EQUAL = "LESS_THAN_EQUAL";

    public static final String FORM_ANSWER = "FORM_ANSWER";
    public static final String FORM_ANSWER_DICTIONARY = "FORM_ANSWER_DICTIONARY";
    public static final String GROUP_CHAT = "GROUP_CHAT";

    public static final String GROUP_ID = "GROUP_ID";
    public static final String FORM_ID = "FORM_ID";
    public static final String TYPE = "TYPE";
    public static final String TEXT = "TEXT";
    public static final String TIME_STAMP = "TIME_STAMP";
    public static final String CREATED_ON = "CREATED_ON";
    public static final String UPDATED_ON = "UPDATED_ON";
    public static final String ANSWER_AS_STRING = "ANSWER_AS_STRING";
    public static final String ACTION_BUTTONS_VALUE = "ACTION_BUTTONS_VALUE";
    public static final String PARENT_ANSWER_IDENTIFIER_FORM_ANSWER_ID = "PARENT_ANSWER_IDENTIFIER_FORM_ANSWER_ID";

    /**
     * What the filter screens keep beside the query while it is edited; never sent.
     */
    @JsonIgnore
    private ModelSchemaProperty modelSchemaProperty;
    @JsonIgnore
    private UUID masterId;
    @JsonIgnore
    private UUID formId;
    @JsonIgnore
    private String parentFieldKey;
    @JsonIgnore
    private String parentFieldName;

    @JsonIgnore
    public ModelSchemaProperty getModelSchemaProperty() {
        return modelSchemaProperty;
    }

    public void setModelSchemaProperty(ModelSchemaProperty modelSchemaProperty) {
        this.modelSchemaProperty = modelSchemaProperty;
    }

    @JsonIgnore
    public UUID getMasterId() {
        return masterId;
    }

    public void setMasterId(UUID masterId) {
        this.masterId = masterId;
    }

    @JsonIgnore
    public UUID getFormId() {
        return formId;
    }

    public void setFormId(UUID formId) {
        this.formId = formId;
    }

    @JsonIgnore
    public String getParentFieldKey() {
        return parentFieldKey;
    }

    public void setParentFieldKey(String parentFieldKey) {
        this.parentFieldKey = parentFieldKey;
    }

    @JsonIgnore
    public String getParentFieldName() {
        return parentFieldName;
    }

    public void setParentFieldName(String parentFieldName) {
        this.parentFieldName = parentFieldName;
    }
}
