package com.callevik.android;

import com.callevik.android.di.component.activity.ActivityComponent;

/**
 * Base of the screens that take the activity component themselves: once a context is available
 * the component is handed to the screen's hook (injectDependencies, injectComponent,
 * setupComponent or inject), and the screen injects itself through it. A screen overrides the
 * hook it uses; the others do nothing.
 */
public abstract class BaseActivity extends com.callevik.android.ui.base.BaseActivity {

    private boolean componentInjected = false;

    @Override
    protected void inject() {
        // Once per instance, even if a context becomes available again.
        if (!componentInjected) {
            componentInjected = true;
            ActivityComponent component = (ActivityComponent) generatedComponent();
            injectDependencies(component);
            injectComponent(component);
            setupComponent(component);
            inject(component);
        }
    }

    /**
     * These screens report no screen name: no SCREEN_OPEN event is sent for them.
     */
    @Override
    public String getScreenName() {
        return "";
    }

    protected void injectDependencies(ActivityComponent activityComponent) {
    }

    protected void injectComponent(ActivityComponent activityComponent) {
    }

    protected void setupComponent(ActivityComponent activityComponent) {
    }

    protected void inject(ActivityComponent activityComponent) {
    }
}
