/*
 * Holds one form query result that Jackson reads and ORMLite stores in form_query_result, keyed by
 * queryId. The aggregates (avg, min, max), column names, row maps and data points sit in plain
 * fields, and the collections are saved as serialized blobs. The dimension count lives inside the
 * lazily created additionalInfo map. token has no DatabaseField annotation, so it is kept in
 * memory but never persisted.
 */
package com.callevik.android.Jackson;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "form_query_result")
public class FormQueryResult {
    /**
     * Stored as one serialized blob, so every value put into the map must be Serializable for the
     * write to succeed.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private HashMap<String, Object> additionalInfo;
    /**
     * These match the field names formId and queryId, which ORMLite uses as column names by
     * default, so they can name those columns in queries.
     */
    public static final String FORM_ID = "formId";
    public static final String QUERY_ID = "queryId";
    @DatabaseField
    private Double avg;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<String> columnNames;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<HashMap<String, Object>> data;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private HashMap<String, Double> dataPoints;
    @DatabaseField
    private String dataPointsSerialized;
    @DatabaseField
    private UUID formId;
    @DatabaseField
    private Double max;
    @DatabaseField
    private Double min;
    /**
     * Primary key: an ORMLite createOrUpdate with an existing queryId replaces that row instead of
     * adding a new one.
     */
    @DatabaseField(id = true)
    private UUID queryId;
    private String token;
    @DatabaseField
    private Long updatedOn;

    /**
     * Creates the map on first access, so the dimension-count accessors work on an object whose
     * map was never set or was loaded as null.
     */
    private HashMap<String, Object> getAdditionalInfo() {
        if (additionalInfo == null) {
            additionalInfo = new HashMap<>();
        }
        return additionalInfo;
    }

    /**
     * Parses through toString, so it accepts the Integer put by setDimensionsCount as well as
     * other stored types: 3 becomes "3" and then 3, and a missing key gives 0. A text such as
     * "2.0" makes parseInt throw NumberFormatException.
     */
    public int getDimensionsCount() {
        Object temp = getAdditionalInfo().get("dimension_count");
        if (temp != null) {
            return Integer.parseInt(temp.toString());
        }
        return 0;
    }

    public Double getAvg() {
        return this.avg;
    }

    public ArrayList<String> getColumnNames() {
        return this.columnNames;
    }

    public ArrayList<HashMap<String, Object>> getData() {
        return this.data;
    }

    public HashMap<String, Double> getDataPoints() {
        return this.dataPoints;
    }

    public UUID getFormId() {
        return this.formId;
    }

    public Double getMax() {
        return this.max;
    }

    public Double getMin() {
        return this.min;
    }

    public UUID getQueryId() {
        return this.queryId;
    }

    public String getToken() {
        return this.token;
    }

    public Long getUpdatedOn() {
        return this.updatedOn;
    }

    public void setAvg(Double d) {
        this.avg = d;
    }

    public void setColumnNames(ArrayList<String> arrayList) {
        this.columnNames = arrayList;
    }

    public void setData(ArrayList<HashMap<String, Object>> arrayList) {
        this.data = arrayList;
    }

    /**
     * Stores the count boxed as an Integer under dimension_count. The change reaches the database
     * only when the object is persisted again.
     */
    public void setDimensionsCount(int i) {
        getAdditionalInfo().put("dimension_count", i);
    }

    public void setFormId(UUID uuid) {
        this.formId = uuid;
    }

    public void setMax(Double d) {
        this.max = d;
    }

    public void setMin(Double d) {
        this.min = d;
    }

    public void setQueryId(UUID uuid) {
        this.queryId = uuid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUpdatedOn(Long l) {
        this.updatedOn = l;
    }
}
