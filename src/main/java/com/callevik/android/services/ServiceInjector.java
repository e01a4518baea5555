/*
 * Declares the injection call HiltMessagingService makes once for its service.
 */
package com.callevik.android.services;

public interface ServiceInjector {
    void inject(SPGCMListenerService spgcmListenerService);
}
