package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.UUID;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PaymentEntry implements Serializable {

    @JsonProperty("paymentEntryId")
    private String paymentEntryId;
    @JsonProperty("groupId")
    private UUID groupId;
    @JsonProperty("amount")
    private Double amount;
    @JsonProperty("currency")
    private String currency;
    @JsonProperty("mode")
    private String mode;
    @JsonProperty("status")
    private String status;
    @JsonProperty("payerName")
    private String payerName;
    @JsonProperty("timestamp")
    private Long timestamp;
    @JsonProperty("pgName")
    private String pgName;
    @JsonProperty("pgPaymentId")
    private String pgPaymentId;
    @JsonProperty("pg_txn_id")
    private String pg_txn_id;
    @JsonProperty("orderInfo")
    private String orderInfo;
    @JsonProperty("message")
    private String message;

    public PaymentEntry() {
    }

    public void setGroupId(UUID groupId) {
        this.groupId = groupId;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPayerName() {
        return payerName;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setPgName(String pgName) {
        this.pgName = pgName;
    }

    public void setPgPaymentId(String pgPaymentId) {
        this.pgPaymentId = pgPaymentId;
    }

    public void setPg_txn_id(String pg_txn_id) {
        this.pg_txn_id = pg_txn_id;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
