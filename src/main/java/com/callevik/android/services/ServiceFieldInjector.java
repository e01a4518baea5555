/*
 * Static setters assigning the mapper and preferences fields of an SPGCMListenerService; those
 * fields are package-private, so this class must share its package.
 */
package com.callevik.android.services;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.types.Preferences;

public final class ServiceFieldInjector {
    public static void setObjectMapper(SPGCMListenerService instance, ObjectMapper mapper) {
        instance.objectMapper = mapper;
    }

    public static void setPreferences(SPGCMListenerService instance, Preferences preferences) {
        instance.preferences = preferences;
    }
}
