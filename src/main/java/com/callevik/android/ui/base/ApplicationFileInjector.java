/*
 * Static member-injection helpers that write dependencies straight into ApplicationFile's fields,
 * with no checks for null or repeat calls. Each call overwrites its field, so the last value
 * injected wins.
 */
package com.callevik.android.ui.base;

import android.location.LocationManager;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.callevik.android.ApplicationFile;
import com.callevik.android.data.AppDataManager;
import com.callevik.android.types.Preferences;

import java.util.HashMap;

import navigation.AppContainer;
import events.EventHub;

/**
 * Static setters that write ApplicationFile fields whose names differ from the setters.
 * injectAppClient fills databaseHelper and injectAppCache fills eventBus. The three job queues
 * map as first to jobQueueMain (primary, media), second to jobQueue (secondary, plain) and third
 * to jobManager (tertiary, sync).
 */
public final class ApplicationFileInjector {
    public static void injectLocationManager(ApplicationFile application,
            LocationManager locationManager) {
        application.locationManager = locationManager;
    }

    public static void injectAppClient(ApplicationFile application,
            AppContainer appClient) {
        // Unlike the other setters, this one does not store its argument: it wraps the container
        // in a new AppDataManager, so each call replaces the earlier wrapper with a fresh one.
        application.databaseHelper = new AppDataManager(appClient);
    }

    public static void injectAnalytics(ApplicationFile application,
            FirebaseAnalytics firebaseAnalytics) {
        application.firebaseAnalytics = firebaseAnalytics;
    }

    /**
     * Stores the caller's raw map itself rather than a copy, so later changes the caller makes to
     * that map show through cacheMap.
     */
    public static void injectHashMap(ApplicationFile application, HashMap cacheMap) {
        application.cacheMap = cacheMap;
    }

    /**
     * The three job-queue setters take the same type, so swapping two call sites still compiles
     * but crosses the queues; the class Javadoc lists which field each one fills.
     */
    public static void injectJobQueue(ApplicationFile application,
            com.birbit.android.jobqueue.JobManager mediaJobQueue) {
        application.jobQueueMain = mediaJobQueue;
    }

    public static void injectSecondJobQueue(ApplicationFile application,
            com.birbit.android.jobqueue.JobManager jobQueue) {
        application.jobQueue = jobQueue;
    }

    public static void injectThirdJobQueue(ApplicationFile application,
            com.birbit.android.jobqueue.JobManager syncJobQueue) {
        application.jobManager = syncJobQueue;
    }

    public static void injectObjectMapper(ApplicationFile application,
            ObjectMapper objectMapper) {
        application.objectMapper = objectMapper;
    }

    public static void injectAppCache(ApplicationFile application,
            EventHub eventTracker) {
        application.eventBus = eventTracker;
    }

    public static void injectPreferences(ApplicationFile application, Preferences preferences) {
        application.preferences = preferences;
    }
}
