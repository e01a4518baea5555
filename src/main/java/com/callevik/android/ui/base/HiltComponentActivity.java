/*
 * Base activity that owns a lazily built Hilt ActivityComponentManager and injects itself through
 * it once, when its context first becomes available. generatedComponent is routed to that manager,
 * and the default ViewModel factory is wrapped with Hilt's.
 */
package com.callevik.android.ui.base;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

abstract class HiltComponentActivity extends androidx.appcompat.app.AppCompatActivity implements dagger.hilt.internal.GeneratedComponentManager {
    /**
     * Volatile together with the lock gives double-checked creation: one manager per activity,
     * even when two threads ask at once.
     */
    private volatile ActivityComponentManager componentManager;

    private final Object lock = new Object();

    private boolean injected = false;

    HiltComponentActivity() {
        registerContextListener();
    }

    public final ActivityComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    // Injects this activity once, as soon as its context becomes available.
    protected void inject() {
        // The flag makes later context-available callbacks do nothing. The cast requires the
        // generated component to implement ActivityInjector.
        if (!injected) {
            injected = true;
            ((ActivityInjector) generatedComponent()).inject((BaseScreenActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(
                this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }
}
