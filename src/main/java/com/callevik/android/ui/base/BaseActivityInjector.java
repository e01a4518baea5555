/*
 * Static member-injection setters that write dependencies into a BaseActivity's public fields,
 * overwriting any earlier value.
 */
package com.callevik.android.ui.base;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.types.Preferences;

import navigation.AppContainer;
import permissions.PermissionManager;
import events.EventHub;

public final class BaseActivityInjector {
    /**
     * Writes one container into three fields, so sessionManager, databaseHelper and
     * databaseManager hold the same reference after this call; a null argument clears all three.
     */
    public static void injectAppClient(BaseActivity baseActivity,
            AppContainer sessionManager) {
        baseActivity.sessionManager = sessionManager;
        baseActivity.databaseHelper = sessionManager;
        baseActivity.databaseManager = sessionManager;
    }

    public static void injectAppCache(BaseActivity baseActivity,
            EventHub eventGatewayProvider) {
        baseActivity.eventTracker = eventGatewayProvider;
    }

    public static void injectObjectMapper(BaseActivity baseActivity, ObjectMapper objectMapper) {
        baseActivity.objectMapper = objectMapper;
    }

    /**
     * The PermissionManager ends up in the field named dataStore.
     */
    public static void injectAppStore(BaseActivity baseActivity, PermissionManager dataStore) {
        baseActivity.dataStore = dataStore;
    }

    public static void injectPreferences(BaseActivity baseActivity, Preferences preferences) {
        baseActivity.preferences = preferences;
    }
}
