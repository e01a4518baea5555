package com.callevik.android.ui.base;

/**
 * Abstract with no body; a concrete subclass implements every listed interface.
 */
public abstract class BaseDialogHolder implements ApplicationInjector, qm.a_2.a_3,
        dagger.hilt.android.internal.managers.b_2.b_3,
        dagger.hilt.android.internal.managers.g_2.a_2, wm.a_2 {}
