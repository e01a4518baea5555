package com.callevik.android.di.component.fragment;

/**
 * The fragment component as the screens that take it in injectDependencies/injectComponent see it:
 * one inject method per screen. The object graph's fragment component implements it.
 */
public interface FragmentComponent {
    void inject(com.callevik.android.AllDataFragment allDataFragment);
}
