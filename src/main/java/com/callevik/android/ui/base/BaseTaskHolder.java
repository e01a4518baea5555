/*
 * Member-less type joining Hilt's ViewModelComponent and the ViewModel-factories entry point under
 * the generated-component marker.
 */
package com.callevik.android.ui.base;

public abstract class BaseTaskHolder
        implements dagger.hilt.android.components.ViewModelComponent, dagger.hilt.android.internal.lifecycle.HiltViewModelFactory.ViewModelFactoriesEntryPoint,
        dagger.hilt.internal.GeneratedComponent {}
