/*
 * Injection entry point NewChatBaseActivity calls to fill NewChatActivity's dependencies.
 */
package com.callevik.android.staging;

public interface NewChatComponent {
    void injectNewChatActivity(NewChatActivity activity);
}
