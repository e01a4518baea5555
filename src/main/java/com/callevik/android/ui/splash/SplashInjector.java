package com.callevik.android.ui.splash;

/**
 * Entry point the object graph's activity component implements; the SplashActivity's injecting base calls it
 * once, when the activity first gets a context.
 */
public interface SplashInjector {
    void injectSplashActivity(SplashActivity splashActivity);
}
