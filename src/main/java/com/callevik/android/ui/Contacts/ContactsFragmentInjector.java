package com.callevik.android.ui.Contacts;

/**
 * Entry point the object graph's fragment component implements; the ContactsFragment's injecting base calls it
 * once, when the fragment first gets a context.
 */
public interface ContactsFragmentInjector {
    void injectContactsFragment(ContactsFragment contactsFragment);
}
