package com.callevik.android.analytics.provider;

/**
 * The places an analytics event can be sent to (see Event.trackEventToProvider).
 */
public enum AnalyticsProvider {
    FABRIC_ANALYTICS,
    FIREBASE_ANALYTICS,
    CALLEVIK_ANALYTICS,
}
