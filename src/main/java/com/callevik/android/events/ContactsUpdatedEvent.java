package com.callevik.android.events;

public class ContactsUpdatedEvent {
}
