package com.callevik.android.models.payment;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PaymentOrder implements Serializable {

    @JsonProperty("orderId")
    private String orderId;
    @JsonProperty("key")
    private String key;
    @JsonProperty("name")
    private String name;
    @JsonProperty("amount")
    private Long amount;
    @JsonProperty("currency")
    private String currency;
    @JsonProperty("description")
    private String description;
    @JsonProperty("prefillEmail")
    private String prefillEmail;
    @JsonProperty("prefillContact")
    private String prefillContact;
    @JsonProperty("retry")
    private RetryConfig retry;

    public String getOrderId() {
        return orderId;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public Long getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDescription() {
        return description;
    }

    public String getPrefillEmail() {
        return prefillEmail;
    }

    public String getPrefillContact() {
        return prefillContact;
    }

    public RetryConfig getRetry() {
        return retry;
    }

}
