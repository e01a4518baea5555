package com.callevik.android.services;

import com.google.firebase.messaging.FirebaseMessagingService;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.android.internal.managers.ServiceComponentManager;

/**
 * Base messaging service that creates the Hilt component and injects
 * {@link SPGCMListenerService}.
 */
abstract class HiltMessagingService extends FirebaseMessagingService
        implements GeneratedComponentManager {
    // Created lazily by componentManager().
    private volatile ServiceComponentManager componentManager;
    // Guards the lazy creation of the component manager.
    private final Object componentLock = new Object();
    // Makes sure the fields are injected only once.
    private boolean injected = false;

    /**
     * Injects the fields before the service is created.
     */
    @Override
    public void onCreate() {
        // Injection comes before super.onCreate, so the SPGCMListenerService fields are set before
        // any other onCreate work runs.
        inject();
        super.onCreate();
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked check see a manager fully built
     * by another thread, and the lock ensures only one manager is ever created.
     */
    public final ServiceComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }


    /**
     * Only SPGCMListenerService is supported, because the owner is cast to it and any other
     * subclass would throw ClassCastException. The flag stops a second call from injecting again.
     */
    protected void inject() {
        if (!injected) {
            injected = true;
            ServiceInjector injector  = (ServiceInjector) generatedComponent();
            injector.inject((SPGCMListenerService)UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    protected ServiceComponentManager createComponentManager() {
        return new ServiceComponentManager(this);
    }

}
