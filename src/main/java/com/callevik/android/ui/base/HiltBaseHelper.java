package com.callevik.android.ui.base;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

/**
 * Abstract with no body; a concrete subclass implements every listed interface.
 */
public abstract class HiltBaseHelper implements pm.b_2, ActivityComponentManager.a_3,
        dagger.hilt.android.internal.managers.b_2.d_2, wm.a_2 {}
