package com.callevik.android.ui.Contacts;

/**
 * Entry point the object graph's activity component implements; the ViewSharedContactActivity's injecting base calls it
 * once, when the activity first gets a context.
 */
public interface ContactsActivityInjector {
    void injectViewSharedContactActivity(ViewSharedContactActivity viewSharedContactActivity);
}
