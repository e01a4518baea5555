package com.callevik.android.ui.base;

/**
 * Abstract with no body; a concrete subclass implements every listed interface.
 */
public abstract class BaseTaskHolder
        implements pm.e_2, tm.d_2.b_2,
        wm.a_2 {}
