/*
 * Serializable payload that pairs two string references, an order id and a payment id, with the
 * same four UUID identifiers that PaymentRequestBody carries for group, form, answer and company.
 * All six fields start as null and are reached only through plain getter/setter pairs with no
 * validation.
 */
package com.callevik.android.models.payment;

import java.io.Serializable;
import java.util.UUID;

public class PaymentVerificationRequestBody implements Serializable {

    private static final long serialVersionUID = -8715072906178140628L;

    /**
     * Both ids are kept as plain strings rather than UUIDs, so whatever text format arrives is
     * stored exactly as given.
     */
    private String orderId;
    private String paymentId;
    private UUID groupId;
    private UUID formId;
    private UUID answerId;
    private UUID companyId;

    public UUID getAnswerId() {
        return answerId;
    }

    public UUID getCompanyId() {
        return companyId;
    }

    public UUID getFormId() {
        return formId;
    }

    public UUID getGroupId() {
        return groupId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public void setAnswerId(UUID answerId) {
        this.answerId = answerId;
    }

    public void setCompanyId(UUID companyId) {
        this.companyId = companyId;
    }

    public void setFormId(UUID formId) {
        this.formId = formId;
    }

    public void setGroupId(UUID groupId) {
        this.groupId = groupId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }
}
