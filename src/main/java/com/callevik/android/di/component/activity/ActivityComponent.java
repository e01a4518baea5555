package com.callevik.android.di.component.activity;

/**
 * The activity component as the screens that take it in injectDependencies/injectComponent see it:
 * one inject method per screen. The object graph's activity component implements it.
 */
public interface ActivityComponent {
    void inject(com.callevik.android.FilterActivity filterActivity);

    void inject(com.callevik.android.SearchAllActivity searchAllActivity);
}
