/*
 * Names each tracked analytics event by pairing an EventType category with an action string.
 * getFullName joins the two with an underscore, so CHAT_SEND gives chat_send. trackEventToProvider
 * decides for each provider whether the event is sent, and all events answer the same way.
 */
package com.callevik.android.analytics.events;

import com.callevik.android.analytics.provider.AnalyticsProvider;

import static com.callevik.android.analytics.events.EventType.*;

public enum Event {
    COMMENT_SEND(COMMENT, "send"),

    CHAT_BACK_TO_ALL_CHAT_CLICK(CHAT, "back_to_all_chat"),
    /**
     * This and CHAT_NEW_CHAT_CLICK both give chat_new_chat_click, so their full names cannot tell
     * them apart.
     */
    CHAT_BROADCAST_CLICK(CHAT, "new_chat_click"),
    CHAT_FILTER_OPEN(CHAT, "filter_open"),
    CHAT_FILTER_CLOSE(CHAT, "filter_close"),
    CHAT_NEW_CHAT_CLICK(CHAT, "new_chat_click"),
    CHAT_SEND(CHAT, "send"),
    CHAT_SEARCH_OPEN(CHAT, "search_open"),
    CHAT_SEARCH_CLOSE(CHAT, "search_close"),
    CHAT_SEARCH_ADVANCE_OPEN(CHAT, "search_advanced_open"),
    CHAT_SELECT_RECIPIENTS_CLICK(CHAT, "select_recipients_click"),
    CHAT_SWIPE(CHAT, "swipe"),
    CHAT_DUPLICATE(CHAT, "duplicate"),

    ERROR_LOG(ERROR, "log"),

    FORM_OPEN(FORM, "open"),
    FORM_RENDERING(FORM, "rendering"),
    FORM_DRAFT(FORM, "draft"),
    FORM_SUBMISSION(FORM, "submission"),
    FORM_SUBMISSION_ERROR(FORM, "submission_error"),

    GCM_REFRESH(GCM, "refresh"),

    GROUP_REFRESH_START(GROUP, "refresh_start"),
    GROUP_REFRESH_SUCCESS(GROUP, "refresh_success"),

    LOG_IN(LOGIN, "login"),

    NODE_OPEN(NODE, "open"),

    PERMISSION_GRANTED(PERMISSION, "granted"),
    PERMISSION_DENIED(PERMISSION, "denied"),

    REPORT_LOAD_SUCCESSFULLY(REPORT, "load_successfully"),

    SCREEN_OPEN(SCREEN, "opened"),
    ;

    public final EventType type;
    /**
     * Not final, unlike type, so it can be reassigned at runtime, and getFullName follows the new
     * value.
     */
    public String name;

    Event(EventType type, String name) {
        this.type = type;
        this.name = name;
    }

    /**
     * Returns true for the three listed providers and false for any other, including null. The
     * answer does not depend on which event it is called on.
     */
    public boolean trackEventToProvider(AnalyticsProvider provider) {
        if (provider == AnalyticsProvider.FABRIC_ANALYTICS) {
            return true;
        }
        if (provider == AnalyticsProvider.FIREBASE_ANALYTICS) {
            return true;
        }
        if(provider==AnalyticsProvider.CALLEVIK_ANALYTICS){
            return true;
        }

        return false;
    }

    public String getFullName() {
        // For example, FORM_SUBMISSION_ERROR gives form + "_" + submission_error =
        // form_submission_error.
        return type.name + "_" + name;
    }
}
