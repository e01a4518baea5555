/*
 * Stores a saved form analytics query as a row of the ORMLite table form_analytics_search_query,
 * and Jackson maps it from JSON while skipping unknown keys. Each @DatabaseField becomes a column,
 * and queryId is the primary key, so writing another object with the same queryId targets the same
 * row. The four list fields are written as Java-serialized blobs, not as columns that can be
 * queried. The COLUMN_NAME constants let query code name columns without repeating string
 * literals.
 */
package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.UUID;

@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "form_analytics_search_query")
public class FormSearchQuery extends BaseModel implements Serializable {

  /**
   * Each value must match its field name, because ORMLite uses the field name as the column name
   * when none is given. For example, COLUMN_NAME_SAVE_TO_DASHBOARD must stay "pinToDashBoard", so
   * renaming a field means updating its constant too. Some columns, such as chartAggregationType,
   * dateRange and timezoneOffset, have no constant.
   */
  public static final String COLUMN_NAME_CHART_TYPE = "chartType";
  public static final String COLUMN_NAME_DISPLAY = "display";
  public static final String COLUMN_NAME_END_DATE = "endDate";
  public static final String COLUMN_NAME_FIELD_NAME = "fieldName";
  public static final String COLUMN_NAME_FIELD_TYPE = "fieldType";
  public static final String COLUMN_NAME_FORMID = "formId";
  public static final String COLUMN_NAME_GROUP_BY = "groupBy";
  public static final String COLUMN_NAME_GROUPID = "groupId";
  public static final String COLUMN_NAME_HIDDEN = "hidden";
  public static final String COLUMN_NAME_MULTI = "multi";
  public static final String COLUMN_NAME_OPERATIONS = "operations";
  public static final String COLUMN_NAME_QUERY_ID = "queryId";
  public static final String COLUMN_NAME_QUERY_NAME = "queryName";
  public static final String COLUMN_NAME_SAVE_TO_DASHBOARD = "pinToDashBoard";
  public static final String COLUMN_NAME_SEQUENCE_NUMBER = "sequenceNumber";
  public static final String COLUMN_NAME_START_DATE = "startDate";
  public static final String COLUMN_NAME_USERIDS = "userIds";
  public static final String COLUMN_NAME_WHERE_CLAUSE = "whereClause";

  /**
   * A primitive int column reads as 0 when never set, so for this and the other chart ints, 0
   * cannot be told apart from unset.
   */
  @DatabaseField
  private int chartAggregationType;

  @DatabaseField
  private int chartPivotType;

  @DatabaseField
  private int chartType;

  @DatabaseField
  private String dateRange;

  @DatabaseField
  private String display;

  /**
   * Boxed Long, so endDate and startDate can be null when a query has no bound.
   */
  @DatabaseField
  private Long endDate;

  @DatabaseField
  private String fieldDescription;

  @DatabaseField
  private String fieldName;

  @DatabaseField
  private String fieldType;

  @DatabaseField
  private UUID formId;

  /**
   * DataType.SERIALIZABLE stores the whole list as one serialized blob. A WHERE clause cannot
   * filter by its elements, and reading it back needs the stored classes to deserialize.
   */
  @DatabaseField(dataType = DataType.SERIALIZABLE)
  private ArrayList<String> groupBy;

  @DatabaseField
  private UUID groupId;

  @DatabaseField
  private boolean hidden;

  /**
   * Boxed, so null (never set) is a separate state from false.
   */
  @DatabaseField
  private Boolean multi;

  @DatabaseField(dataType = DataType.SERIALIZABLE)
  private ArrayList<String> operations;

  @DatabaseField
  private boolean pinToDashBoard;

  /**
   * id = true makes this the primary key. Nothing here generates it, so it must be set before the
   * row is created or looked up.
   */
  @DatabaseField(id = true)
  private UUID queryId;

  @DatabaseField
  private String queryName;

  @DatabaseField
  private int sequenceNumber;


  @DatabaseField
  private Long startDate;

  @DatabaseField
  private String timezoneOffset;

  /**
   * Stored as one serialized blob of UUIDs, like the other list columns.
   */
  @DatabaseField(dataType = DataType.SERIALIZABLE)
  private ArrayList<UUID> userIds;

  @DatabaseField(dataType = DataType.SERIALIZABLE)
  private ArrayList<String> whereClause;

  /**
   * ORMLite and Jackson need a no-argument constructor to create the object before filling its
   * fields.
   */
  public FormSearchQuery() {}

  /**
   * Sets only display and queryName, so queryId stays null and must be set before persisting.
   */
  public FormSearchQuery(String display, String queryName) {
    this.display = display;
    this.queryName = queryName;
  }

  public int getChartAggregationType() {
    return chartAggregationType;
  }

  public int getChartPivotType() {
    return chartPivotType;
  }

  public int getChartType() {
    return chartType;
  }

  public String getDateRange() {
    return dateRange;
  }

  public String getDisplay() {
    return display;
  }

  public Long getEndDate() {
    return endDate;
  }

  public String getFieldDescription() {
    return fieldDescription;
  }

  public String getFieldName() {
    return fieldName;
  }

  public String getFieldType() {
    return fieldType;
  }

  public UUID getFormId() {
    return formId;
  }


  /**
   * Returns the stored list itself, not a copy, so a caller's edits change this object and what
   * the next save writes.
   */
  public ArrayList<String> getGroupBy() {
    return groupBy;
  }

  public UUID getGroupId() {
    return groupId;
  }

  public Boolean getMulti() {
    return multi;
  }

  public ArrayList<String> getOperations() {
    return operations;
  }

  public UUID getQueryId() {
    return queryId;
  }

  public String getQueryName() {
    return queryName;
  }

  public int getSequenceNumber() {
    return sequenceNumber;
  }

  public Long getStartDate() {
    return startDate;
  }

  public String getTimezoneOffset() {
    return timezoneOffset;
  }

  public ArrayList<UUID> getUserIds() {
    return userIds;
  }

  public ArrayList<String> getWhereClause() {
    return whereClause;
  }

  public boolean isHidden() {
    return hidden;
  }

  public boolean isPinToDashBoard() {
    return pinToDashBoard;
  }

  public void setChartAggregationType(int chartAggregationType) {
    this.chartAggregationType = chartAggregationType;
  }


  public void setChartPivotType(int chartPivotType) {
    this.chartPivotType = chartPivotType;
  }

  public void setChartType(int chartType) {
    this.chartType = chartType;
  }

  public void setDateRange(String dateRange) {
    this.dateRange = dateRange;
  }

  public void setDisplay(String display) {
    this.display = display;
  }

  public void setEndDate(Long endDate) {
    this.endDate = endDate;
  }

  public void setFieldDescription(String fieldDescription) {
    this.fieldDescription = fieldDescription;
  }

  public void setFieldName(String fieldName) {
    this.fieldName = fieldName;
  }

  public void setFieldType(String fieldType) {
    this.fieldType = fieldType;
  }

  public void setFormId(UUID formId) {
    this.formId = formId;
  }

  public void setGroupBy(ArrayList<String> groupBy) {
    this.groupBy = groupBy;
  }

  public void setGroupId(UUID groupId) {
    this.groupId = groupId;
  }

  public void setHidden(boolean hidden) {
    this.hidden = hidden;
  }

  public void setMulti(Boolean multi) {
    this.multi = multi;
  }

  public void setOperations(ArrayList<String> operations) {
    this.operations = operations;
  }

  public void setPinToDashBoard(boolean pinToDashBoard) {
    this.pinToDashBoard = pinToDashBoard;
  }

  public void setQueryId(UUID queryId) {
    this.queryId = queryId;
  }

  public void setQueryName(String queryName) {
    this.queryName = queryName;
  }

  public void setSequenceNumber(int sequenceNumber) {
    this.sequenceNumber = sequenceNumber;
  }

  public void setStartDate(Long startDate) {
    this.startDate = startDate;
  }

  public void setTimezoneOffset(String timezoneOffset) {
    this.timezoneOffset = timezoneOffset;
  }

  public void setUserIds(ArrayList<UUID> userIds) {
    this.userIds = userIds;
  }

  public void setWhereClause(ArrayList<String> whereClause) {
    this.whereClause = whereClause;
  }
}
