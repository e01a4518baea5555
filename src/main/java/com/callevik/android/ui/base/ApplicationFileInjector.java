package com.callevik.android.ui.base;

import android.location.LocationManager;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.callevik.android.types.Preferences;

import java.util.HashMap;

import navigation.AppContainer;
import events.EventHub;

/**
 * Static setters that write ApplicationFile fields whose names differ from the setters.
 * setSessionManager fills databaseHelper and setEventTracker fills eventBus. The three job queues
 * map as media to primary, plain to secondary and sync to tertiary.
 */
public final class ApplicationFileInjector {
    public static void setLocationManager(ApplicationFile application,
            LocationManager locationManager) {
        application.systemLocationManager = locationManager;
    }

    public static void setSessionManager(ApplicationFile application,
            AppContainer databaseHelper) {
        application.databaseHelper = databaseHelper;
    }

    public static void setAnalytics(ApplicationFile application,
            FirebaseAnalytics firebaseAnalytics) {
        application.firebaseAnalytics = firebaseAnalytics;
    }

    public static void setCache(ApplicationFile application, HashMap cacheMap) {
        application.cacheMap = cacheMap;
    }

    public static void setJobQueue(ApplicationFile application,
            com.birbit.android.jobqueue.JobManager jobQueue) {
        application.jobQueueSecondary = jobQueue;
    }

    public static void setObjectMapper(ApplicationFile application,
            ObjectMapper objectMapper) {
        application.objectMapper = objectMapper;
    }

    public static void setEventTracker(ApplicationFile application,
            EventHub eventTracker) {
        application.eventBus = eventTracker;
    }

    public static void setMediaJobQueue(ApplicationFile application,
            com.birbit.android.jobqueue.JobManager mediaJobQueue) {
        application.jobQueuePrimary = mediaJobQueue;
    }

    public static void setSyncJobQueue(ApplicationFile application,
            com.birbit.android.jobqueue.JobManager syncJobQueue) {
        application.jobQueueTertiary = syncJobQueue;
    }

    public static void setPreferences(ApplicationFile application, Preferences preferences) {
        application.preferences = preferences;
    }
}
