package com.callevik.android.ui.profile;

/**
 * Entry point the object graph's activity component implements; the ProfileActivity's injecting base calls it
 * once, when the activity first gets a context.
 */
public interface ProfileActivity_GeneratedInjector {
    void inject(ProfileActivity profileActivity);
}
