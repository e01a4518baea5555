package com.callevik.android.Jackson;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LedgerResult implements Serializable {

    @JsonProperty("entryId")
    private String entryId;
    @JsonProperty("groupId")
    private String groupId;
    @JsonProperty("creditorId")
    private String creditorId;
    @JsonProperty("creditorName")
    private String creditorName;
    @JsonProperty("amount")
    private Double amount;
    @JsonProperty("remarks")
    private String remarks;
    @JsonProperty("timestamp")
    private long timestamp;
    @JsonProperty("creditorPhone")
    private String creditorPhone;

    public String getEntryId() {
        return entryId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getCreditorId() {
        return creditorId;
    }

    public String getCreditorName() {
        return creditorName;
    }

    public Double getAmount() {
        return amount;
    }

    public String getRemarks() {
        return remarks;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getCreditorPhone() {
        return creditorPhone;
    }

}
