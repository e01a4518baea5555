package com.callevik.android.ui.chat.bulkaction;

import java.io.Serializable;
import java.util.Map;

/**
 * The action value of a bulk status change; the same fields as a single answer's ActionValue.
 */
public class ActionValueBulkStatus implements Serializable {
    private String actionType;
    private Map answer;
    private String orderId;
    private String paymentId;
    private String remark;
    private String status;
    private String value;

    public ActionValueBulkStatus(String actionType, Map answer, String orderId, String paymentId,
                                 String remark, String status, String value) {
        this.actionType = actionType;
        this.answer = answer;
        this.orderId = orderId;
        this.paymentId = paymentId;
        this.remark = remark;
        this.status = status;
        this.value = value;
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
}
