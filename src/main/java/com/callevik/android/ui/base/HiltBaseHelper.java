/*
 * Member-less type joining Hilt's ActivityRetainedComponent with the entry points for building
 * activity components and for the retained lifecycle.
 */
package com.callevik.android.ui.base;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

public abstract class HiltBaseHelper implements dagger.hilt.android.components.ActivityRetainedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint,
        dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, dagger.hilt.internal.GeneratedComponent {}
