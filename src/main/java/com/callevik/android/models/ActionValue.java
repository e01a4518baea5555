/*
 * Serializable bean for one action result as read from JSON. It holds the action type, a free-form
 * answer map, order and payment ids, a remark, a status and a plain value.
 */
package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Map;

/**
 * Unknown JSON properties are dropped instead of failing deserialization, so payloads that carry
 * extra fields still map onto this class.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ActionValue implements Serializable {
    private static final long serialVersionUID = 2981276415675608463L;

    private String actionType;

    /**
     * The raw Map is not type-checked, so callers must cast keys and values themselves.
     */
    private Map answer;

    private String orderId;

    private String paymentId;

    private String remark;

    private String status;

    private String value;

    /**
     * The no-argument constructor leaves every field null until the setters or the JSON mapper
     * fill them.
     */
    public ActionValue() {
    }

    public String getActionType() {
        return actionType;
    }

    public Map getAnswer() {
        return answer;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public String getRemark() {
        return remark;
    }

    public String getStatus() {
        return status;
    }

    public String getValue() {
        return value;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setAnswer(Map answer) {
        this.answer = answer;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
