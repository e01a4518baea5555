package com.callevik.android.ui.alerts.rta;

/**
 * Entry point the object graph's activity component implements; the RealTimeAlertsActivity's injecting base calls it
 * once, when the activity first gets a context.
 */
public interface RealTimeAlertsInjector {
    void injectRealTimeAlertsActivity(RealTimeAlertsActivity realTimeAlertsActivity);
}
