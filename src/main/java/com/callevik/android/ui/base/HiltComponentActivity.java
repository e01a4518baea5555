package com.callevik.android.ui.base;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

/**
 * Base activity that obtains its activity component lazily and injects itself the first time a
 * context becomes available.
 */
abstract class HiltComponentActivity extends fl.a_2 implements wm.c_2 {
    private volatile ActivityComponentManager componentManager;

    private final Object lock = new Object();

    private boolean injected = false;

    HiltComponentActivity() {
        // Registered in the constructor so the listener already exists when onCreate dispatches
        // context availability.
        registerContextListener();
    }

    public final ActivityComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (lock) {
                // Second check under the lock keeps two threads from building two managers; the
                // volatile field makes the unlocked first check see a fully built one.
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
        if (!injected) {
            injected = true;
            ((ActivityInjector) s2()).inject((BaseScreenActivity) wm.e_2.a(this));
        }
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new b.b_2() {
            @Override
            public void a(Context context) {
                inject();
            }
        });
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return tm.a_2.a(
                this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object s2() {
        return getComponentManager().s2();
    }
}
