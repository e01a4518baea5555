/*
 * Abstract type with no members that only groups the application-level injector, the app component
 * and several Hilt entry points and builders under Hilt's GeneratedComponent marker.
 */
package com.callevik.android.ui.base;

public abstract class BaseDialogHolder implements ApplicationInjector, com.callevik.android.di.injection.app.AppComponent, dagger.hilt.android.flags.FragmentGetContextFix.FragmentGetContextFixEntryPoint,
        dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
        dagger.hilt.android.internal.managers.ServiceComponentManager.ServiceComponentBuilderEntryPoint, dagger.hilt.internal.GeneratedComponent {}
