/*
 * Member-less type joining the app's service injector with Hilt's ServiceComponent under the
 * generated-component marker.
 */
package com.callevik.android.ui.base;

import com.callevik.android.services.ServiceInjector;

public abstract class BaseServiceHolder implements ServiceInjector, dagger.hilt.android.components.ServiceComponent, dagger.hilt.internal.GeneratedComponent {}
