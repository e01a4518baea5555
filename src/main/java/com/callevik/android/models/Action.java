package com.callevik.android.models;

import android.content.Context;
import app.locale.LocaleUtils;
import com.callevik.android.R;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Action implements Serializable {

    @JsonProperty("actionId")
    private String actionId;
    @JsonProperty("actionType")
    private String actionType;
    @JsonProperty("actionText")
    private String actionText;
    @JsonProperty("localisationMap")
    private HashMap<String, HashMap<String, Object>> localisationMap;
    @JsonProperty("color")
    private String color;
    @JsonProperty("value")
    private String value;
    @JsonProperty("drawableStart")
    private int drawableStart;
    @JsonProperty("visibility")
    private ArrayList<String> visibility;
    @JsonProperty("userIds")
    private ArrayList<UUID> userIds;
    @JsonProperty("remark")
    private boolean remark;
    @JsonProperty("editFullForm")
    private boolean editFullForm;
    @JsonProperty("reviewActionButton")
    private boolean reviewActionButton;
    @JsonProperty("paymentActionButton")
    private boolean paymentActionButton;
    @JsonProperty("retryActionButton")
    private boolean retryActionButton;
    @JsonProperty("realTimeAudit")
    private boolean realTimeAudit;
    @JsonProperty("allowBulkOperation")
    private boolean allowBulkOperation;
    @JsonProperty("fields")
    private ArrayList<String> fields;
    @JsonProperty("assigneeList")
    private ArrayList<Object> assigneeList;
    @JsonProperty("ttl")
    private long ttl;
    @JsonProperty("formReportConfiguration")
    private FormReportConfiguration formReportConfiguration;
    @JsonProperty("paymentActionConfiguration")
    private PaymentActionConfiguration paymentActionConfiguration;
    @JsonProperty("actionButtonDisplayConfiguration")
    private ActionButtonDisplayConfiguration actionButtonDisplayConfiguration;

    public Action() {
    }

    public String getActionId() {
        return actionId;
    }

    public String getActionType() {
        return actionType;
    }

    public String getActionText() {
        return actionText;
    }

    public String getColor() {
        return color;
    }

    public String getValue() {
        return value;
    }

    public int getDrawableStart() {
        return drawableStart;
    }

    public ArrayList<String> getVisibility() {
        return visibility;
    }

    public ArrayList<UUID> getUserIds() {
        return userIds;
    }

    public boolean getRemark() {
        return remark;
    }

    public boolean isEditFullForm() {
        return editFullForm;
    }

    public boolean isReviewActionButton() {
        return reviewActionButton;
    }

    public boolean isPaymentActionButton() {
        return paymentActionButton;
    }

    public boolean isRetryActionButton() {
        return retryActionButton;
    }

    public boolean isRealTimeAudit() {
        return realTimeAudit;
    }

    public boolean isAllowBulkOperation() {
        return allowBulkOperation;
    }

    public ArrayList<String> getFields() {
        return fields;
    }

    public ArrayList<Object> getAssigneeList() {
        return assigneeList;
    }

    public FormReportConfiguration getFormReportConfiguration() {
        return formReportConfiguration;
    }

    public PaymentActionConfiguration getPaymentActionConfiguration() {
        return paymentActionConfiguration;
    }

    public ActionButtonDisplayConfiguration getActionButtonDisplayConfiguration() {
        return actionButtonDisplayConfiguration;
    }

    /**
     * Ids of the buttons the app adds by itself; they are never sent by the server.
     */
    public static final String EDIT_ACTION_ID = "EDIT_ACTION";
    public static final String DISCARD_ACTION_ID = "DISCARD_ACTION";
    public static final String UPDATE_ACTION_ID = "UPDATE_ACTION";
    public static final String RETRY_ACTION_ID = "RETRY_ACTION";

    /**
     * Time to live of the action in milliseconds; 0 when it does not expire.
     */
    public long getTTL() {
        return ttl;
    }

    @JsonIgnore
    public String getLocalisedActionText() {
        return LocaleUtils.getPreferenceValue(localisationMap, "actionText", String.class, actionText);
    }

    /**
     * True for the buttons the app adds by itself (edit, discard, update, retry).
     */
    public static boolean isCustomAction(String actionId) {
        return EDIT_ACTION_ID.equals(actionId) || DISCARD_ACTION_ID.equals(actionId)
                || UPDATE_ACTION_ID.equals(actionId) || RETRY_ACTION_ID.equals(actionId);
    }

    /**
     * Edit of a draft or failed submission: opens the whole form for editing.
     */
    public static Action getEditActionButton(UUID userId, Context context) {
        Action action = appAction(EDIT_ACTION_ID, "EDIT", context.getString(R.string.edit), userId);
        action.editFullForm = true;
        return action;
    }

    /**
     * Discard of a draft or failed submission.
     */
    public static Action getDiscardActionButton(UUID userId, Context context) {
        return appAction(DISCARD_ACTION_ID, "DISCARD", context.getString(R.string.discard), userId);
    }

    /**
     * Update of a submitted answer: opens the whole form for editing.
     */
    public static Action getUpdateActionButton(UUID userId, Context context) {
        Action action = appAction(UPDATE_ACTION_ID, "UPDATE", context.getString(R.string.update), userId);
        action.editFullForm = true;
        return action;
    }

    /**
     * Retry of a failed submission.
     */
    public static Action getRetryActionButton(UUID userId, Context context) {
        Action action = appAction(RETRY_ACTION_ID, "RETRY", context.getString(R.string.retry), userId);
        action.retryActionButton = true;
        return action;
    }

    private static Action appAction(String actionId, String actionType, String actionText, UUID userId) {
        Action action = new Action();
        action.actionId = actionId;
        action.actionType = actionType;
        action.actionText = actionText;
        action.userIds = new ArrayList<>();
        action.userIds.add(userId);
        return action;
    }
}
