package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelPayment implements Serializable {

    @JsonProperty("currency")
    private String currency;
    @JsonProperty("message")
    private String message;
    @JsonProperty("ledgerEntryId")
    private String ledgerEntryId;
    @JsonProperty("ledgerAmount")
    private Double ledgerAmount;

    public ModelPayment() {
    }

    public String getCurrency() {
        return currency;
    }

    public String getMessage() {
        return message;
    }

    public String getLedgerEntryId() {
        return ledgerEntryId;
    }

    public void setLedgerEntryId(String ledgerEntryId) {
        this.ledgerEntryId = ledgerEntryId;
    }

    public void setLedgerAmount(Double ledgerAmount) {
        this.ledgerAmount = ledgerAmount;
    }

}
